/*
 * Shows a grid of apps for one of three sources taken from the fragment arguments: a search
 * keyword, a topic position id, or a category type id. They are checked in that order, so the
 * first non-empty one wins. After the views are bound it sizes the title bar, shows the progress
 * view, attaches a SeconFragmentListViewAdapter and sends one request whose handler gets that
 * progress view and adapter. Tapping an item opens the app detail screen; the back area finishes
 * the host activity.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.SeconFragmentListViewAdapter;
import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.land.LandAppActivity;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixtevan.market.R;

/**
 * 离线版本二级fragmnet
 *
 */
@EFragment(resName = "land_secondfragment")
public class LandSecondFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	public static final String TAG = "Land_SecondFragment";
	//标题栏
	@ViewById(R.id.SecondTitleLayout)
	RelativeLayout SecondTitleLayout;
	//标题
	@ViewById(R.id.SecondTitleText)
	TextView TitleText;
	//grid加载更多
	@ViewById(R.id.LandSecondPullRefreshList)
	PullToRefreshGridView mPullToRefreshGridView;
	//无数据视图
	@ViewById(R.id.LandSecondPullRefreshGrid_NoData)
	TextView NoData;
	//加载进度布局
	@ViewById(R.id.LandSecondFragmentProgress)
	View mProgress;
	
	SeconFragmentListViewAdapter adapter = null;
	
	/**
	 * These start as empty strings; a key missing from the arguments turns its field into null,
	 * which the source checks below allow for.
	 */
	String akeyword = "";
	String aTypeid = "";
	String aTypeName = "";
	String apositionID = "";
	String Desccription = "";
	
	BpiHttpHandler.IBpiHttpHandler mSearchIbpi = null;
	BpiHttpHandler.IBpiHttpHandler mCategoryIbpi = null;
	BpiHttpHandler.IBpiHttpHandler mTopicListIbpi = null;
	

	@AfterViews
	void initData(){

		//设置标题栏的高度
		ViewGroup.LayoutParams lp = SecondTitleLayout.getLayoutParams();
		// The title bar takes its height from MarketApplication.MainTopHeight, cast to int.
		lp.height=(int) MarketApplication.MainTopHeight;
		SecondTitleLayout.setLayoutParams(lp);
		
		//显示加载界面
		mProgress.setVisibility(View.VISIBLE);
		//设置模式
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshGridView.setEmptyView(NoData);
		adapter = new SeconFragmentListViewAdapter(getActivity(), mPullToRefreshGridView);
		//设置适配器
		mPullToRefreshGridView.setAdapter(adapter);
		
		Bundle mBundle = getArguments();
		if(mBundle!=null){
			akeyword = mBundle.getString("keyword");
			
			aTypeid = mBundle.getString("typeid");
			
			aTypeName = mBundle.getString("typeName");
			
			apositionID = mBundle.getString("position_id");
			
			Desccription = mBundle.getString("desccription");
		}
		//不为空时使用搜索得到的关键字
		if(akeyword!=null&&!akeyword.equals("")){
			// Unlike the other two sources, the keyword is not trimmed, so a keyword made only of
			// spaces still triggers a search.
			TitleText.setText(akeyword);
			mSearchIbpi = DefaultFactoryNew.getIntance().getSearchHandler(mProgress, adapter);
			MarketHttpHelpNew.searchApplication(akeyword, mSearchIbpi);
			//使用id时
		}else if(apositionID!=null&&!apositionID.trim().equals("")){
			// For a topic, the title shows the desccription argument rather than the id.
			TitleText.setText(Desccription);
			mTopicListIbpi = DefaultFactoryNew.getIntance().getApplicationByPostionID(mProgress, adapter);
			MarketHttpHelpNew.getApplicationByPostionId(apositionID, mTopicListIbpi);
		}else if(aTypeid!=null&&!aTypeid.trim().equals("")){
			TitleText.setText(aTypeName);
			mCategoryIbpi = DefaultFactoryNew.getIntance().getCategoryHandler(mProgress, adapter, new PageBean());
			// The type id must parse as an integer after trimming, or Integer.valueOf throws
			// NumberFormatException. Page "1" is requested with a new PageBean that this class
			// keeps no reference to.
			MarketHttpHelpNew.getApplicationListByCategoryId(Integer.valueOf(aTypeid.trim()), "", "1", mCategoryIbpi);
		}
		// When no source is given, no request is sent, and nothing here hides the progress view
		// shown above.
		mPullToRefreshGridView.setOnItemClickListener(this);
	}
	
	/**
	 * 返回
	 */
	@Click(R.id.SecondTitleBackLayout)
	void back(){
		getActivity().finish();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes straight from this fragment's adapter by position; a null item opens
		// nothing.
		AppInfo bean = adapter.getItem(position);
		if(bean!=null){
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(LandAppActivity.class));
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			getActivity().startActivity(mIntent);
		}
		
	}
}
