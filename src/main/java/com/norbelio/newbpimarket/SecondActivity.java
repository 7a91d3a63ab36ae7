/*
 * Places a SecondFragment in the activity's container and forwards one group of intent extras to
 * it as arguments. The keyword, type and position filters exclude each other. Only the first
 * non-blank key among keyword, typeid and position_id is copied, together with its companion
 * values.
 */
package com.norbelio.newbpimarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbelio.newbpimarket.fragment.SecondFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixtevan.market.R;

@EActivity(resName="secondactivity")
public class SecondActivity extends BaseActivity {

	FragmentManager fm = null;

	@AfterViews
	void initData() {
		Intent mIntent = getIntent();
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SecondFragment mFragment = GeneratedClassUtils.newInstance(SecondFragment.class);

		if (mIntent != null) {
			String akeyword = mIntent.getStringExtra("keyword");
			String atypeid = mIntent.getStringExtra("typeid");
			String atypename = mIntent.getStringExtra("typeName");
			String apositionID = mIntent.getStringExtra("position_id");
			String Desccription = mIntent.getStringExtra("desccription");
			// getIntExtra gives 0 when the extra is absent, and the value is only forwarded in the
			// typeid branch.
			int checkID = mIntent.getIntExtra("CheckID", 0);

			Bundle mBundle = new Bundle();

			// Example: with keyword "  " and typeid "7", trim leaves the keyword empty, so the
			// bundle gets typeid, typeName and CheckID instead.
			if (akeyword != null && !akeyword.trim().equals("")) {
				mBundle.putString("keyword", akeyword);
			} else if (atypeid != null && !atypeid.trim().equals("")) {
				mBundle.putString("typeid", atypeid);
				mBundle.putString("typeName", atypename);
				mBundle.putInt("CheckID", checkID);
			} else if (apositionID != null && !apositionID.trim().equals("")) {
				mBundle.putString("position_id", apositionID);
				mBundle.putString("desccription", Desccription);
			}
			// Arguments are set even when no branch matched, so the fragment gets an empty bundle;
			// with a null intent it gets no arguments at all.
			mFragment.setArguments(mBundle);
		}
		ft.replace(R.id.SeacondActivityMainLayout, mFragment, "SecondFragment");
		ft.commit();
	}

	/**
	 * Returns the same container id that the fragment was placed in by initData.
	 */
	@Override
	public int RetrunLayoutID() {
		return R.id.SeacondActivityMainLayout;
	}

}
