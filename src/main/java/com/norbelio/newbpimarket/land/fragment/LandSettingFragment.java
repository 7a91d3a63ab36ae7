/*
 * Shows three switches for update notices, Wi-Fi and auto update. Their states are loaded from
 * LandMainActivity.settingPre when the views are bound and written back only in onDestroy. The
 * Wi-Fi switch is enabled only while the auto switch is on, kept in step by the listener on the
 * auto switch.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.widget.CompoundButton;

import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.ui.SwitchButtonDong;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

/**
 * 设置界面的fragemnt
 * 
 */
@EFragment(resName = "land_settingfragment")
public class LandSettingFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {

	public static final String TAG = "LandSettingFragment";

	@ViewById(R.id.LandSwitchUpdate)
	SwitchButtonDong mSUpdate;

	@ViewById(R.id.LandSwitchWifi)
	SwitchButtonDong mSWifi;

	@ViewById(R.id.LandSwitchAuto)
	SwitchButtonDong mSAuto;

	/**
	 * 初始化界面
	 */
	@AfterViews
	void initData() {

		mSUpdate.setChecked(LandMainActivity.settingPre.updateNotice().get());

		mSWifi.setChecked(LandMainActivity.settingPre.updateWiFi().get());

		mSAuto.setChecked(LandMainActivity.settingPre.updateAuto().get());
		//自动更新开启时wifi开关才可用
		if (!mSAuto.isChecked()) {
			mSWifi.setEnabled(false);
		}
		// The listener is attached after the initial setChecked calls, so loading the saved state
		// does not trigger it; the starting enabled state is set just above instead.
		mSAuto.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mSWifi.setEnabled(true);
		} else {
			mSWifi.setEnabled(false);
		}

	}

	/**
	 * Each switch is saved with its own edit and apply before super.onDestroy runs.
	 */
	@Override
	public void onDestroy() {
		// 设置预存储
		LandMainActivity.settingPre.edit().updateNotice()
				.put(mSUpdate.isChecked()).apply();

		LandMainActivity.settingPre.edit().updateAuto()
				.put(mSAuto.isChecked()).apply();

		LandMainActivity.settingPre.edit().updateWiFi()
				.put(mSWifi.isChecked()).apply();

		super.onDestroy();
	}

}
