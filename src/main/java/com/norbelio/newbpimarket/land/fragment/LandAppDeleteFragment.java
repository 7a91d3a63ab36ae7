/*
 * Shows the shared list MarketStoreMethod.SaveAppInstalledList in a grid through a
 * LandAppDeleteAdapter, with the no-data text taking the grid's place while it is empty.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.widget.GridView;
import android.widget.TextView;

import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.land.adapter.LandAppDeleteAdapter;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

/**
 * APP管理界面
 * 
 * 
 */
@EFragment(resName = "land_appdeletefragment")
public class LandAppDeleteFragment extends BaseFragment{

	public final static String TAG = "LandAppDeleteFragment";

	@ViewById(R.id.LandAppManageDelete)
	GridView mGridView;

	@ViewById(R.id.LandAppManageDelete_NoData)
	TextView nodata;
	
	/**
	 * Stays null until initData runs after the views are injected.
	 */
	LandAppDeleteAdapter mAdapter=null;

	@AfterViews
	void initData() {
		mGridView.setEmptyView(nodata);
		mAdapter = new LandAppDeleteAdapter(getActivity(), 0,
				MarketStoreMethod.SaveAppInstalledList);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Redraws the grid after the shared list has changed; a call made before initData has run
	 * finds mAdapter null and is ignored.
	 */
	public void OnChange() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}
