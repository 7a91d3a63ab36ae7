package com.norbelio.newbpimarket.utils;

import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import com.googlecode.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 设置页的集合
 */
@SharedPref
public interface SettingPre {

	/**
	 * 软件自动更新
	 * 
	 * @return
	 */
	@DefaultBoolean(false)
	boolean updateAuto();

	/**
	 * 软件提示更新
	 * 
	 * @return
	 */
	@DefaultBoolean(true)
	boolean updateNotice();

	/**
	 * 仅在wifi下更新
	 * 
	 * @return
	 */
	@DefaultBoolean(true)
	boolean updateWiFi();
}
