/*
 * Shows either the login fragment or the settings fragment inside the activity's main layout,
 * picked by the int extra stored under FRAGMENTTYPE in the launching intent. The choice runs once
 * in initData, which AndroidAnnotations calls after the views are bound. A value of 1 adds
 * LoginFragment and 2 adds SettingFragment; a missing extra or any other value leaves the layout
 * empty.
 */
package com.norbelio.newbpimarket;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.norbelio.newbpimarket.fragment.LoginFragment;
import com.norbelio.newbpimarket.fragment.SettingFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EActivity(resName = "moreactivity")
public class MoreActivity extends BaseActivity {

	/**
	 * FragMent Type : 1.登录 2.设置
	 */
	public static final String FRAGMENTTYPE = "type";
	/**
	 * Callers put one of these two values under FRAGMENTTYPE; initData ignores any other value.
	 */
	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_SETTING = 2;
	
	//控制主布局显示FragMent
	@ViewById(R.id.MoreActivityLayout)LinearLayout mLinearLayout;
	
	FragmentManager mFt = null;
	/**
	 * -1 means no fragment was requested, and it is also the fallback getIntExtra returns when the
	 * extra is absent.
	 */
	int type = -1;

	@AfterViews
	void initData(){
		
		Intent mIntent = getIntent();
		if (mIntent != null){
			type = mIntent.getIntExtra(FRAGMENTTYPE, -1);
			if (type != -1){
				mFt = getSupportFragmentManager();
				if (type == TYPE_ACCOUNT){//FragMent为登录
					FragmentTransaction fm = mFt.beginTransaction();
					LoginFragment mFragment = GeneratedClassUtils.newInstance(LoginFragment.class);
					fm.add(R.id.MoreActivityLayout, mFragment,"LoginFragment");
					fm.commit();	
				}else if (type == TYPE_SETTING){
					FragmentTransaction fm = mFt.beginTransaction();
					SettingFragment mFragment = GeneratedClassUtils.newInstance(SettingFragment.class);
					fm.add(R.id.MoreActivityLayout, mFragment,"SettingFragment");
					fm.commit();
				}
			}
		}
	}
}
