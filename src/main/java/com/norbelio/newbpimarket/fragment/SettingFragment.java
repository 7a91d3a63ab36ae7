/*
 * Shows three switches backed by MainActivity.settingPre and writes them back only when the
 * fragment is destroyed. The Wi-Fi switch can be used only while the auto switch is on, both at
 * start and whenever auto changes.
 */
package com.norbelio.newbpimarket.fragment;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.norbelio.newbpimarket.MainActivity;
import com.norbelio.newbpimarket.ui.SwitchButtonDong;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

/**
 * 设置界面
 */
@EFragment(resName = "settingfragment")
public class SettingFragment extends BaseFragment implements OnCheckedChangeListener{

	public static final String TAG = "SettingFragment";
	
	@ViewById(R.id.SwitchUpdate)
	SwitchButtonDong mSUpdate;
	@ViewById(R.id.SwitchAuto)
	SwitchButtonDong mSAuto;
	@ViewById(R.id.SwitchWifi)
	SwitchButtonDong mSWifi;
	
	@AfterViews
	void initData(){
		mSUpdate.setChecked(MainActivity.settingPre.updateNotice().get());
		mSWifi.setChecked(MainActivity.settingPre.updateWiFi().get());
		mSAuto.setChecked(MainActivity.settingPre.updateAuto().get());
		// Disabling keeps the Wi-Fi switch's checked state, and onDestroy still saves that state.
		if(!mSAuto.isChecked()){
			mSWifi.setEnabled(false);
		}
		mSAuto.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		// Each setting is committed with its own edit and apply, so until onDestroy runs, changes
		// exist only in the switches.
		MainActivity.settingPre.edit().updateNotice().put(mSUpdate.isChecked()).apply();
		MainActivity.settingPre.edit().updateAuto().put(mSAuto.isChecked()).apply();
		MainActivity.settingPre.edit().updateWiFi().put(mSWifi.isChecked()).apply();
		super.onDestroy();
	}

	@Click(R.id.SettingTitleBack)
	void back(){
		getActivity().finish();
	}

	/**
	 * 选择框改变
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Registered only on mSAuto, whose state enables or disables the Wi-Fi switch.
		if(isChecked){
			mSWifi.setEnabled(true);
		}else{
			mSWifi.setEnabled(false);
		}
	}
}
