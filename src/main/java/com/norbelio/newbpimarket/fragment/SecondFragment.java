/*
 * Lists apps for one of three sources chosen from the fragment arguments: a search keyword, a
 * category id or a position id. They are checked in that order, so the first non-empty one wins.
 * Each source gets its own handler from DefaultFactoryNew, bound to the progress view and the
 * shared adapter, and only the category handler also gets mOnRefreshPageBean. Pull-up paging
 * compares the page counter count with that bean's totalPages and requests the next category page.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelio.newbpimarket.AppActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.SeconFragmentListViewAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

@EFragment(resName = "secondfragment")
public class SecondFragment extends BaseFragment implements OnItemClickListener{
	
	public static final String TAG= "SecondFragment";
	
	@ViewById(R.id.SecondFragmentProgress)
	View mProgress;
	@ViewById(R.id.SecondPullRefreshList_NoData)
	TextView NoData;
	@ViewById(R.id.SecondPullRefreshList)
	PullToRefreshListView mPullToRefreshListView;
	@ViewById(R.id.SecondTitleText)
	TextView TitleText;
	@ViewById(R.id.SecondTitleLayout)
	RelativeLayout SecondTitleLayout;
	SeconFragmentListViewAdapter adapter = null;
	/**
	 * Filled from the arguments in initData; Bundle.getString gives null for a missing key, which
	 * the checks below allow for.
	 */
	String akeyword = "", aTypeid = "", aTypeName = "", apositionID = "", Desccription = "";
	/**
	 * Id of the radio button chosen for the type, used to pick "app" or "game"; it is 0 when not
	 * passed.
	 */
	int CheckID = 0;
	IBpiHttpHandler mSearchIbpi = null, mCategoryIbpi = null, mTopicListIbpi = null;
	/**
	 * Current category page; it starts at 1 and is raised by ListViewOnRefresh before each
	 * next-page request.
	 */
	int count = 1;
	PageBean mOnRefreshPageBean = new PageBean();
	Handler mHandler = new Handler();

	/**
	 * 初始化数据
	 */
	@AfterViews
	void initData(){
		ViewGroup.LayoutParams lp = SecondTitleLayout.getLayoutParams();
		lp.height = (int) MarketApplication.MainTopHeight;
		SecondTitleLayout.setLayoutParams(lp);
		mProgress.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setMode(Mode.PULL_FROM_END);
		mPullToRefreshListView.setEmptyView(NoData);
		adapter = new SeconFragmentListViewAdapter(getActivity(), mPullToRefreshListView);
		mPullToRefreshListView.setAdapter(adapter);
		Bundle mBundle = getArguments();
		if(mBundle != null){
			// With no arguments, all fields keep their empty defaults and no request is sent.
			akeyword = mBundle.getString("keyword");
			aTypeid = mBundle.getString("typeid");
			aTypeName = mBundle.getString("typeName");
			apositionID = mBundle.getString("position_id");
			Desccription = mBundle.getString("desccription");
			CheckID = mBundle.getInt("CheckID", 0);
		}
		if(akeyword != null && !akeyword.equals("")){
			TitleText.setText(akeyword);
			mSearchIbpi = DefaultFactoryNew.getIntance().getSearchHandler(mProgress, adapter);
			MarketHttpHelpNew.searchApplication(akeyword, mSearchIbpi);
		} else if(aTypeid != null && !aTypeid.trim().equals("")){
			TitleText.setText(aTypeName);
			mCategoryIbpi = DefaultFactoryNew.getIntance().getCategoryHandler(mProgress, adapter, mOnRefreshPageBean);
			String type = "";
			// Any other CheckID, including 0, sends an empty type.
			if(CheckID == R.id.TypeChange_ruanjian){
				type = "app";
			}else if(CheckID == R.id.TypeChange_youxi){
				type = "game";
			}
			// typeid must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException; the page is sent as text, so the first request carries "1".
			MarketHttpHelpNew.getApplicationListByCategoryId(Integer.valueOf(aTypeid.trim()), type, count+"", mCategoryIbpi);
		} else if(apositionID != null && !apositionID.trim().equals("")){
			TitleText.setText(Desccription);
			mTopicListIbpi = DefaultFactoryNew.getIntance().getApplicationByPostionID(mProgress, adapter); 
			MarketHttpHelpNew.getApplicationByPostionId(apositionID, mTopicListIbpi);
		}
		// Search and topic lists have one page, so their pull-up only tells the end.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ListViewOnRefresh();
			}
		});
		mPullToRefreshListView.setOnItemClickListener(this);
	}
	
	public void ListViewOnRefresh(){
		// count rises before the request, so with count at 1 and totalPages at 3 the pulls ask for
		// pages "2" and then "3", and the next pull shows the end notice.
		if(count<mOnRefreshPageBean.totalPages){
			count++;
			String type = "";
			// The type is recomputed exactly as in initData, so later pages match the first
			// request.
			if(CheckID == R.id.TypeChange_ruanjian){
				type = "app";
			}else if(CheckID == R.id.TypeChange_youxi){
				type = "game";
			}
			MarketHttpHelpNew.getApplicationListByCategoryId(Integer.valueOf(aTypeid.trim()), type, count+"", mCategoryIbpi);
		}else{
			MarketApplication.ShowEnd();
		}
		// The indicator closes after a fixed 3000 ms in either branch, independent of any
		// response.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 3*1000);
	}

	/**
	 * 模拟返回
	 */
	@Click(R.id.SecondTitleBack)
	void back(){
		getActivity().finish();
	}

	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Click positions include the pull-to-refresh list's header row, so position-1 is the
		// adapter index; null items are ignored.
		AppInfo bean = adapter.getItem(position-1);
		if(bean != null){
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(AppActivity.class));
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			getActivity().startActivity(mIntent);
		}
	}
	
	/**
	 * 页面退出
	 */
	@Override
	public void onDestroy() {
		// Stops the adapter's executor before the fragment's own teardown.
		if(adapter.getExecutorService() != null)
			adapter.getExecutorService().shutdown();
		super.onDestroy();
	}
}
