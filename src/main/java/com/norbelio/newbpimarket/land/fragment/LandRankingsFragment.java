/*
 * Shows three download rankings, labelled day, week and month in the file's own comments, each in
 * its own pull-to-refresh list with a progress view, an empty view and a RankingsListViewAdapter.
 * After the views are bound, initData wires each list. It then calls getFristData, which builds
 * one handler per list from DefaultFactoryNew, sharing that list's progress view, adapter and
 * PageBean, and asks for page 1 of each period. Pulling from the end of a list requests the next
 * page through the same handler, or shows the end notice once every page is loaded. Tapping any
 * row opens the app detail screen.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.RankingsListViewAdapter;
import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.land.LandAppActivity;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

/**
 * 下载排行Fragment
 */
@EFragment(resName = "land_rankingfragment")
public class LandRankingsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	public static final String TAG = "LandRankingsFragment";
	//每天排行
	@ViewById(R.id.LandRankingsDownLoad)
	PullToRefreshListView mDownLoad;
	//加载进度
	@ViewById(R.id.LandRankingsDownLoadProgress)
	View mDownLoadProgress;
	//空试图
	@ViewById(R.id.LandRankingsDownLoad_NoData)
	TextView mDownLoadNoData;
	
	//每周排行
	@ViewById(R.id.LandRankingsAPP)
	PullToRefreshListView mApp;
	//加载进度
	@ViewById(R.id.LandRankingsAppProgress)
	View mAppProgress;
	//空视图
	@ViewById(R.id.LandRankingsApp_NoData)
	TextView mAppNoData;
	
	//每月排行
	@ViewById(R.id.LandRankingsGame)
	PullToRefreshListView mGame;
	//加载进度
	@ViewById(R.id.LandRankingsGameProgress)
	View mGameProgress;
	//空试图
	@ViewById(R.id.LandRankingsGame_NoData)
	TextView mGameNoData;

	//天的adapter
	RankingsListViewAdapter mDayAdapter = null;
	//周的adapter
	RankingsListViewAdapter mWeeklyAdapter = null;
	//月的adapter
	RankingsListViewAdapter mMonthAdapter = null;
	
	/**
	 * Created in getFristData at the end of initData; the refresh methods pass them on to
	 * requests, so a refresh before that point would send a null handler.
	 */
	BpiHttpHandler.IBpiHttpHandler mDayHandler = null;
	BpiHttpHandler.IBpiHttpHandler mWeeklyHandler = null;
	BpiHttpHandler.IBpiHttpHandler mMonthHandler = null;
	
	/**
	 * Each PageBean is handed to its list's handler in getFristData and read back by the refresh
	 * methods through getTotalPages, so both sides use the same instance per period.
	 */
	PageBean mDayPageBean = new PageBean();
	PageBean mWeeklyPageBean = new PageBean();
	PageBean mMonthPageBean = new PageBean();
	
	/**
	 * 主线程结束刷新状态
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Codes 1, 2 and 3 are posted by the day, week and month refresh listeners; any other
			// code falls through to the default Handler handling.
			switch (msg.what) {
			case 1:
				mDownLoad.onRefreshComplete();
				break;
			case 2:
				mApp.onRefreshComplete();
				break;
			case 3:
				mGame.onRefreshComplete();
				break;

			default:
				super.handleMessage(msg);
				break;
			}
			
		}
		
	};
	
	/**
	 * 初始化数据
	 */
	@AfterViews
	void initData(){
		
		//显示加载界面
		mDownLoadProgress.setVisibility(View.VISIBLE);
		//添加上拉加载更多
		mDownLoad.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		//空数据界面
		mDownLoad.setEmptyView(mDownLoadNoData);
		//每天排行adapter
		mDayAdapter=new RankingsListViewAdapter(getActivity(), mDownLoad);
		// The adapter is built with the list it will fill and then set on it; the week and month
		// lists repeat this setup with their own views.
		mDownLoad.setAdapter(mDayAdapter);
		//监听回调
		mDownLoad.setOnItemClickListener(this);
		
		//显示加载界面
		mAppProgress.setVisibility(View.VISIBLE);
		//添加上拉加载更多
		mApp.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		//空数据界面
		mApp.setEmptyView(mAppNoData);
		//每周排行adapter
		mWeeklyAdapter=new RankingsListViewAdapter(getActivity(), mApp);
		mApp.setAdapter(mWeeklyAdapter);
		//监听回调
		mApp.setOnItemClickListener(this);
		
		//显示加载界面
		mGameProgress.setVisibility(View.VISIBLE);
		//添加上拉加载更多
		mGame.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		//空数据界面
		mGame.setEmptyView(mGameNoData);
		//每月排行adapter
		mMonthAdapter=new RankingsListViewAdapter(getActivity(), mGame);
		mGame.setAdapter(mMonthAdapter);
		//监听回调
		mGame.setOnItemClickListener(this);
		
		//每天的数据上拉刷新
		mDownLoad.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshDay();
				// The refresh indicator is ended by message 1 half a second later, on a fixed
				// delay rather than when the page request completes.
				mHandler.sendEmptyMessageDelayed(1, 500);

			}
		});
		
		//每周的数据上拉刷新
		mApp.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshWeekly();
				mHandler.sendEmptyMessageDelayed(2, 500);
			}
		});
		
		//每月的数据上拉刷新
		mGame.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshMonth();
				mHandler.sendEmptyMessageDelayed(3, 500);
			}
		});
		// Runs last so all three adapters exist before the handlers that fill them are built.
		getFristData();
	}
	
	/**
	 * 刷新每天列表
	 */
	private void refreshDay(){
		// The next page number is the loaded page count plus one, so with 3 pages loaded page 4 is
		// requested. Once the page count reaches getTotalPages(), no request is sent and only the
		// end notice is shown.
		if(mDayAdapter.getmCount()>=mDayPageBean.getTotalPages()){
			//显示加载结束加载更多功能
			MarketApplication.ShowEnd();
		}else{
			MarketHttpHelpNew.getDownloadTopApplicationList("app",mDayAdapter.getmCount()+1, "day", mDayHandler);
		}
	}
	
	/**
	 * 刷新每周列表
	 */
	private void refreshWeekly(){
		// Same page rule as the day list, using the week adapter's count and PageBean; with 2 of 2
		// pages loaded only the end notice appears.
		if(mWeeklyAdapter.getmCount()>=mWeeklyPageBean.getTotalPages()){
			//显示加载结束加载更多功能
			MarketApplication.ShowEnd();
		}else{
			MarketHttpHelpNew.getDownloadTopApplicationList("app",mWeeklyAdapter.getmCount()+1, "week", mWeeklyHandler);
		}
	}
	
	/**
	 * 刷新每月列表
	 */
	private void refreshMonth(){
		if(mMonthAdapter.getmCount()>=mMonthPageBean.getTotalPages()){
			//显示加载结束加载更多功能
			MarketApplication.ShowEnd();
		}else{
			// A request here asks for the month list's page count plus one, with the period set to
			// month.
			MarketHttpHelpNew.getDownloadTopApplicationList("app",mMonthAdapter.getmCount()+1, "month", mMonthHandler);
		}
	}
	
	/**
	 * 获取第一页数据
	 */
	private void getFristData(){
		//得到天的handler
		mDayHandler = DefaultFactoryNew.getIntance()
				.getDownloadHandler(mDownLoadProgress, mDayAdapter, mDayPageBean);
		//得到周的handler
		mWeeklyHandler = DefaultFactoryNew.getIntance()
				.getDownloadHandler(mAppProgress, mWeeklyAdapter, mWeeklyPageBean);
		//得到月的handler
		mMonthHandler = DefaultFactoryNew.getIntance()
				.getDownloadHandler(mGameProgress, mMonthAdapter, mMonthPageBean);
		//获取天的数据
		MarketHttpHelpNew.getDownloadTopApplicationList("app",1, "day", mDayHandler);
		
		// The three first-page requests are sent back to back, one per period, each reporting to
		// its own handler.
		MarketHttpHelpNew.getDownloadTopApplicationList("app",1, "week", mWeeklyHandler);
		
		MarketHttpHelpNew.getDownloadTopApplicationList("app",1, "month", mMonthHandler);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the tapped list's adapter, so one listener serves all three lists;
		// a null item opens nothing.
		AppInfo bean = (AppInfo) parent.getAdapter().getItem(position);
		if(bean!=null){
			Intent mIntent = new Intent();
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			// The detail activity receives the app's title as name and its id as Appid, with the
			// activity class resolved through GeneratedClassUtils.
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(LandAppActivity.class));
			getActivity().startActivity(mIntent);
		}
	}
	
	
	
}
