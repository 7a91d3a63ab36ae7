/*
 * Lists application categories in two sets, software and games, which are fetched separately and
 * switched with two checkable tabs. initData sets up the pull-to-refresh list and the adapter,
 * then sends two category requests, "app" and "game". Each request's handler turns the response
 * text into a CategoryListBean and hands its categories to the adapter as the matching set.
 * Clicking a tab records checkID and passes it to the adapter. Tapping a row opens a second screen
 * with the category id, the category name and the current checkID. Whichever request returns first
 * hides the progress view.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norbelio.newbpimarket.SecondActivity;
import com.norbelio.newbpimarket.adapter.ClassificationAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean;
import com.norbelio.newbpimarket.ui.DrawableCenterTextView;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

import java.util.ArrayList;

@EFragment(resName = "classificationfragment")
public class ClassificationFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	public static final String TAG = "ClassificationFragment";
	
	@ViewById(R.id.ClassificationFragmentProgress)
	View mProgress;
	
	@ViewById(R.id.ClassificationListView)
	PullToRefreshListView mListView;
	
	@ViewById(R.id.TypeChange_ruanjian)
	DrawableCenterTextView TextRuanjian;
	@ViewById(R.id.TypeChange_youxi)
	DrawableCenterTextView TextYouxi;
	
	@ViewById(R.id.ClassificationListView_NoData)
	TextView NoData;
	
	@ViewById(R.id.typelayout)
	View typelayout;
	
	ClassificationAdapter adapter = null;
	
	/**
	 * Id of the active tab. It starts on the software tab to match the checked state set in
	 * initData, and it is sent along with every row click.
	 */
	int checkID = R.id.TypeChange_ruanjian;
	
	@AfterViews
	void initData(){
		// Both tabs are made checkable. Software starts checked, in line with the initial value of
		// checkID.
		TextRuanjian.IsNeedChecked(true);
		TextRuanjian.setChecked(true);
		TextYouxi.IsNeedChecked(true);
		TextYouxi.setChecked(false);
		mProgress.setVisibility(View.VISIBLE);
		mListView.setEmptyView(NoData);
		// Only pulling from the end of the list is enabled.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		adapter = new ClassificationAdapter(getActivity(), mListView);
		mListView.setAdapter(adapter);
		
		// Software categories: onResolve parses the response text with
		// CategoryListBean.analyzeJSon, and onSuccess casts the object it receives back to that
		// type.
		MarketHttpHelpNew.getApplicationCategoryList("app", new BpiHttpHandler.IBpiHttpHandler() {
			
			@Override
			public void setAsyncTask(AsyncTask asyncTask) {}
			
			@Override
			public void onSuccess(Object message) {
				// The null check covers the case where the view field is unset. With two requests
				// in flight, the visibility check means whichever returns first hides the
				// progress, and the second call does nothing.
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				if (message != null) {
					CategoryListBean beanlist = (CategoryListBean) message;
					// The result is stored as the software set. The cast assumes getCategory_list
					// returns an ArrayList.
					adapter.AddRuanJianDatas((ArrayList<CategoryListBean.CategoryBean>)beanlist.getCategory_list());
				}
			}
			
			@Override
			public Object onResolve(String result) {
				return CategoryListBean.analyzeJSon(result);
			}
			
			@Override
			public void onError(int id, String message) {
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				// Errors are only logged. If neither request fills the adapter, the list shows the
				// NoData empty view.
				Debug.verbose("getCategoryListHandler "+message);
			}

			@Override
			public void cancleAsyncTask() {}
		});
		
		// The same flow for game categories, whose results are stored through AddYouXiDatas.
		MarketHttpHelpNew.getApplicationCategoryList("game", new BpiHttpHandler.IBpiHttpHandler() {
			
			@Override
			public void setAsyncTask(AsyncTask asyncTask) {}
			
			@Override
			public void onSuccess(Object message) {
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				if (message != null) {
					CategoryListBean beanlist = (CategoryListBean) message;
					adapter.AddYouXiDatas((ArrayList<CategoryListBean.CategoryBean>)beanlist.getCategory_list());
				}
			}
			
			@Override
			public Object onResolve(String result) {
				return CategoryListBean.analyzeJSon(result);
			}
			
			@Override
			public void onError(int id, String message) {
				if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
					mProgress.setVisibility(View.GONE);
				}
				Debug.verbose("getCategoryListHandler "+message);
			}

			@Override
			public void cancleAsyncTask() {}
		});
		
		mListView.setOnItemClickListener(this);
	}

	@Click(R.id.TypeChange_ruanjian)
	void ClickRuanjian(){
		checkID = R.id.TypeChange_ruanjian;
		this.TextRuanjian.setChecked(true);
		this.TextYouxi.setChecked(false);
		// The adapter is told which tab is active.
		adapter.setCheckID(checkID);
		
	}
	@Click(R.id.TypeChange_youxi)
	void ClickYouxi(){
		checkID = R.id.TypeChange_youxi;
		this.TextRuanjian.setChecked(false);
		this.TextYouxi.setChecked(true);
		adapter.setCheckID(checkID);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Offsets the position by the one leading row the list puts before the adapter's items, so
		// position 1 maps to category 0.
		CategoryListBean.CategoryBean bean = adapter.getItem(position - 1);
		String typeid = String.valueOf(bean.getCategory_id());
		String typeName = bean.getCategory_name();
		Intent intent = new Intent();
		intent.putExtra("typeid", typeid);
		intent.putExtra("typeName", typeName);
		// Tells the next screen which tab was active when the row was tapped.
		intent.putExtra("CheckID", checkID);
		intent.setClass(getActivity(), GeneratedClassUtils.get(SecondActivity.class));
		getActivity().startActivity(intent);
	}
}
