/*
 * Shows a paged ranking list of apps, loads more pages on pull-up and opens an app's detail screen
 * on tap. After the views are bound, initData wires up the list and requests page 1. One download
 * handler, built around the progress view, the adapter and the shared mOnRefresh page bean, serves
 * that request and each later page request from onRefreshList. Paging reads totalPages from that
 * same bean, and destroying the fragment shuts down the adapter's executor.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelio.newbpimarket.AppActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.RankingsListViewAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

/**
 * 排行榜
 */
@EFragment(resName = "rankingsfragment")
public class  RankingsFragment extends BaseFragment implements OnItemClickListener{
	
	public static final String TAG = "RankingsFragment";
	
	@ViewById(R.id.RankingsFragmentProgress)
	View mProgress;
	@ViewById(R.id.RankingsPullRefreshList_NoData)
	TextView NoData;
	@ViewById(R.id.RankingsPullRefreshList)
	PullToRefreshListView mPullRefreshList;
	RankingsListViewAdapter adapter = null;
	IBpiHttpHandler mIbpi = null;
	PageBean mOnRefresh = new PageBean();
	Handler MyHandler = new Handler();

	/**
	 * 初始化数据
	 */
	@AfterViews
	void initData(){
		mProgress.setVisibility(View.VISIBLE);
		// Only pulling up from the end of the list triggers onRefresh, so the gesture always means
		// load the next page.
		mPullRefreshList.setMode(Mode.PULL_FROM_END);
		mPullRefreshList.setEmptyView(NoData);
		adapter = new RankingsListViewAdapter(getActivity(), mPullRefreshList);
		mPullRefreshList.setAdapter(adapter);
		mPullRefreshList.setOnItemClickListener(this);
		mPullRefreshList.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onRefreshList();
			}
		});
		mIbpi = DefaultFactoryNew.getIntance().getDownloadHandler(mProgress, adapter, mOnRefresh);
		MarketHttpHelpNew.getDownloadTopApplicationList("app", 1, "", mIbpi);
	}
	
	/**
	 * ListView 上拉更新
	 */
	private void onRefreshList(){
		// The next page number is getmCount()+1: with getmCount() at 2 and totalPages at 5 this
		// asks for page 3, while at 5 of 5 it only shows the end notice.
		if(adapter.getmCount() < mOnRefresh.totalPages){
			MarketHttpHelpNew.getDownloadTopApplicationList("app", adapter.getmCount()+1, "", mIbpi);
		}else{
			MarketApplication.ShowEnd();
		}
		// The refresh indicator is closed after a fixed 3000 ms in both branches, not when a
		// response arrives.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshList.onRefreshComplete();
			}
		}, 3*1000);
	}

	/**
	 * 页面跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Click positions count the pull-to-refresh list's leading header row, so position-1 gives
		// the adapter index; only a non-null item opens the detail screen with its title and id.
		AppInfo bean = adapter.getItem(position-1);
		if (bean != null) {
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(AppActivity.class));
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			getActivity().startActivity(mIntent);
		}
	}
	
	@Override
	public void onDestroy() {
		// Shutting down the adapter's executor stops it taking new tasks once the fragment goes
		// away, and this is done before super.onDestroy.
		if(adapter.getExecutorService() != null){
			adapter.getExecutorService().shutdown();
		}
		super.onDestroy();
	}
}
