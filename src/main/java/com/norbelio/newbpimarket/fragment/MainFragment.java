/*
 * Builds the home screen, combining topics and recommended apps in one pull-to-refresh list.
 * initData sets up the adapter and sends two requests. Topics go through a factory handler bound
 * to the progress view and the adapter. Recommended apps of type "app" go through an inline
 * handler that parses an AppInfoList and passes its application_list to the adapter. Tapping an
 * app row opens the app detail screen, and onDestroy shuts down the adapter's executor.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.AppActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.PullToRefreshListViewAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfoList;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

import java.util.ArrayList;

@EFragment(resName = "mainfragment")
public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	public static final String TAG = "MainFragment";
	
	@ViewById(R.id.MainFragmentProgress)
    View mProgress;
    
    @ViewById(R.id.PullRefreshList)
    PullToRefreshListView mPullRefreshList;
    
    @ViewById(R.id.PullRefreshList_NoData)
    TextView NoData;
    
    PullToRefreshListViewAdapter adapter = null;
    /**
     * Topic handler from the factory, bound to the progress view and the adapter.
     */
    BpiHttpHandler.IBpiHttpHandler mSpecialIbpi = null;
	
	@AfterViews
    void initData(){
		mProgress.setVisibility(View.VISIBLE);
    	// Only pulling from the end of the list is enabled.
    	mPullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    	mPullRefreshList.setEmptyView(NoData);
    	adapter = new PullToRefreshListViewAdapter(getActivity(), mPullRefreshList);
    	mPullRefreshList.setAdapter(adapter);
    	//专题
    	mSpecialIbpi = DefaultFactoryNew.getIntance().getSpecialHandler(mProgress, adapter);
    	MarketHttpHelpNew.getTopicList(6, mSpecialIbpi);
    	//推荐软件
    	MarketHttpHelpNew.getRecommendedAppList(12, new BpiHttpHandler.IBpiHttpHandler() {
			
			@Override
			public void setAsyncTask(AsyncTask asyncTask) {}
			
			@Override
			public void onSuccess(Object message) {
				// The progress view is hidden only if it is still visible, because the topic
				// handler was also given it.
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				AppInfoList bean = (AppInfoList) message;
				if (bean != null) {
					// The cast assumes application_list is an ArrayList.
					adapter.AddRuanJianDatas((ArrayList<AppInfo>) bean.application_list);
				}
			}
			
			@Override
			public Object onResolve(String result) {
				// Parsing happens here. A null result is passed on, and onSuccess then skips it.
				AppInfoList bean = AppInfoList.analyJson(result);
				if(bean != null){
					Debug.verbose("The size of Appinfo is"+bean.application_list.size());
				}
				return bean;
			}
			
			@Override
			public void onError(int id, String message) {
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				// The handler's error message is shown to the user as a toast.
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
			}

			@Override
			public void cancleAsyncTask() {}
		}, "app");
    	mPullRefreshList.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 is ignored, and position p maps to adapter item p - 2, so position 2 opens
		// item 0. The null check skips rows for which the adapter returns no app.
		if (position != 1) {
			AppInfo bean = adapter.getItem(position - 2);
			if (bean != null) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), GeneratedClassUtils.get(AppActivity.class));
				mIntent.putExtra("name", bean.getTitle());
				mIntent.putExtra("Appid", bean.getId());
				getActivity().startActivity(mIntent);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Shuts down the adapter's executor, when there is one, before the fragment's own teardown
		// runs.
		if(adapter.getExecutorService() != null) {
			adapter.getExecutorService().shutdown();
		}
		super.onDestroy();
	}
}
