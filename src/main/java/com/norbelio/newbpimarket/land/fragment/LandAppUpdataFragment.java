/*
 * Shows the shared list MarketStoreMethod.SaveUpdateAppList in a grid through a
 * LandAppUpdateAdapter, which is also given the grid and LandMainActivity's download manager. It
 * uses the same layout and view ids as the installed-apps grid, with the no-data text shown while
 * the list is empty. Tapping an item opens LandAppActivity with the app's title and id under
 * "name" and "Appid", the keys LandAppDetailsFragment reads from its arguments.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.land.LandAppActivity;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.land.adapter.LandAppUpdateAdapter;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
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
public class LandAppUpdataFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	public final static String TAG = "LandAppUpdataFragment";

	@ViewById(R.id.LandAppManageDelete)
	GridView mGridView;

	@ViewById(R.id.LandAppManageDelete_NoData)
	TextView nodata;
	
	LandAppUpdateAdapter adapter=null;

	@AfterViews
	void initData() {
		mGridView.setEmptyView(nodata);
		adapter = new LandAppUpdateAdapter(getActivity(),MarketStoreMethod.SaveUpdateAppList, mGridView,LandMainActivity.mDownloadManager);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// A null item at the tapped position is ignored and no screen opens.
		AppInfo bean = (AppInfo) adapter.getItem(position);
		if (bean != null) {
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(),
					GeneratedClassUtils.get(LandAppActivity.class));
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			getActivity().startActivity(mIntent);
		}
	}
}
