/*
 * Opens the second-level listing screen. It reads one search criterion from the launching Intent
 * and copies it into the arguments of a new LandSecondFragment. It then places that fragment in
 * the container whose id RetrunLayoutID also returns.
 */
package com.norbelio.newbpimarket.land;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbelio.newbpimarket.land.fragment.LandSecondFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixtevan.market.R;

@EActivity(resName = "secondactivity")
public class LandSecondActivity extends LandBaseActivity {
	FragmentManager fm = null;
	
	@AfterViews
	void initData(){
		Intent mIntent = getIntent();
		
		fm = getSupportFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();

		LandSecondFragment mFragment = GeneratedClassUtils.newInstance(LandSecondFragment.class);
		
		// Only one criterion is passed on, in this priority: keyword, then typeid with typeName,
		// then position_id with desccription. For example, an Intent carrying keyword "go" and
		// typeid "7" yields arguments holding only keyword. Blank or whitespace-only values count
		// as absent.
		if (mIntent != null){
			String akeyword = mIntent.getStringExtra("keyword");
			String atypeid = mIntent.getStringExtra("typeid");
			String atypename = mIntent.getStringExtra("typeName");
			String apositionID = mIntent.getStringExtra("position_id");
			String Desccription = mIntent.getStringExtra("desccription");

			Bundle mBundle = new Bundle();

			if (akeyword != null && !akeyword.trim().equals("")) {
				mBundle.putString("keyword", akeyword);
			} else if (atypeid != null && !atypeid.trim().equals("")) {
				mBundle.putString("typeid", atypeid);
				mBundle.putString("typeName", atypename);
			} else if (apositionID != null && !apositionID.trim().equals("")) {
				mBundle.putString("position_id", apositionID);
				mBundle.putString("desccription", Desccription);
			}
			// Arguments are set even when no criterion matched, so the fragment then gets an empty
			// Bundle instead of none. This must happen before commit attaches the fragment.
			mFragment.setArguments(mBundle);
		}
		ft.replace(R.id.SeacondActivityMainLayout, mFragment,
				"Land_SecondFragment");
		ft.commit();
	}
	
	/**
	 * Reports the same container id that initData fills.
	 */
	@Override
	public int RetrunLayoutID() {
		return R.id.SeacondActivityMainLayout;
	}
}
