/*
 * Landscape screen that shows one application's details. It places a LandAppDetailsFragment in its
 * layout and forwards the name and Appid intent extras to it as fragment arguments.
 */
package com.norbelio.newbpimarket.land;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbelio.newbpimarket.land.fragment.LandAppDetailsFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixtevan.market.R;

@EActivity(resName = "appactivity")
public class LandAppActivity extends LandBaseActivity {
	FragmentManager fm = null;

	@AfterViews
	void initData() {
		Intent mIntent = getIntent();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		LandAppDetailsFragment mFragment = GeneratedClassUtils
				.newInstance(LandAppDetailsFragment.class);
		if (mIntent != null) {
			String appname = mIntent.getStringExtra("name");
			// A missing Appid becomes -1, which the fragment receives unchanged.
			int appid = mIntent.getIntExtra("Appid", -1);
			Bundle mBundle = new Bundle();
			mBundle.putString("name", appname);
			mBundle.putInt("Appid", appid);
			mFragment.setArguments(mBundle);
		}
		// Uses replace, not add, so any fragment already in the container is removed first. The
		// tag lets the fragment be looked up later.
		ft.replace(R.id.AppActivityMainLayout, mFragment,
				"Land_AppDetailsFragment");
		ft.commit();
	}

	@Override
	public int RetrunLayoutID() {
		return R.id.AppActivityMainLayout;
	}

}
