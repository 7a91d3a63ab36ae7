/*
 * Dialog-style landscape activity that shows either the login fragment or the settings fragment,
 * chosen by the integer extra named type. Clicking the image closes it.
 */
package com.norbelio.newbpimarket.land;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norbelio.newbpimarket.land.fragment.LandLoginFragment;
import com.norbelio.newbpimarket.land.fragment.LandSettingFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixtevan.market.R;

@EActivity(resName = "land_fragmentdialog")
public class LandDialogActivity extends LandBaseActivity {

	/**
	 * Intent extra key read by InitData. Callers set it to TYPE_ACCOUNT or TYPE_SETTING.
	 */
	public static final String FRAGMENTTYPE = "type";

	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_SETTING = 2;

	private int type = 0;

	FragmentManager mFt = null;

	@AfterViews
	void InitData() {
		if (getIntent() != null) {
			// A missing extra gives -1 and nothing is added. Any value other than 1 or 2 likewise
			// leaves LandDialogLayout empty.
			type = getIntent().getIntExtra(FRAGMENTTYPE, -1);
			if (type != -1) {
				mFt = getSupportFragmentManager();
				if (type == TYPE_ACCOUNT) {
					FragmentTransaction fm = mFt.beginTransaction();
					LandLoginFragment mFragment = GeneratedClassUtils
							.newInstance(LandLoginFragment.class);
					// The fragment is added, not replaced, into LandDialogLayout under a fixed
					// tag.
					fm.add(R.id.LandDialogLayout, mFragment,
							"LandLoginFragment");
					fm.commit();
				} else if (type == TYPE_SETTING) {
					FragmentTransaction fm = mFt.beginTransaction();
					LandSettingFragment mFragment = GeneratedClassUtils
							.newInstance(LandSettingFragment.class);
					fm.add(R.id.LandDialogLayout, mFragment,
							"LandSettingFragment");
					fm.commit();
				}
			}
		}
	}

	@Click(R.id.LandDialodImag)
	void DialogADissmiss() {
		this.finish();
	}

}
