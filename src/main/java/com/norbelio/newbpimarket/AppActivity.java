/*
 * Shows one app's detail page. Once the views are injected, it copies the "name" and "Appid"
 * extras from the launching intent into the arguments of a new AppDetailsFragment. It then places
 * that fragment in the container returned by RetrunLayoutID.
 */
package com.norbelio.newbpimarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbelio.newbpimarket.fragment.AppDetailsFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixtevan.market.R;

/**
 * 
 * 单独显示单个App窗口类
 * 
 * 
 */
@EActivity(resName = "appactivity")
public class AppActivity extends BaseActivity {
	FragmentManager fm = null;

	@AfterViews
	void initData() {
		Intent mIntent = getIntent();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AppDetailsFragment mFragment = GeneratedClassUtils
				.newInstance(AppDetailsFragment.class);
		if (mIntent != null) {
			String appname = mIntent.getStringExtra("name");
			// A missing Appid extra becomes -1, and the fragment receives that value unchanged.
			int appid = mIntent.getIntExtra("Appid", -1);
			Bundle mBundle = new Bundle();
			mBundle.putString("name", appname);
			mBundle.putInt("Appid", appid);
			mFragment.setArguments(mBundle);
		}
		// No addToBackStack call is made, so Back leaves the activity instead of removing the
		// fragment.
		ft.replace(RetrunLayoutID(), mFragment, "AppDetailsFragment");
		ft.commit();
	}

	@Override
	public int RetrunLayoutID() {
		return R.id.AppActivityMainLayout;
	}
}
