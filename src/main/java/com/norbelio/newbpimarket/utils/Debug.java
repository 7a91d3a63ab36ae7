/*
 * Logs verbose messages under a given tag or the default newMarket; when BuildConfig.DEBUG is
 * false, nothing is written.
 */
package com.norbelio.newbpimarket.utils;

import android.util.Log;

import com.ixtevan.market.BuildConfig;

/**
 * Verbose logging, written only in debug builds.
 */
public class Debug {
	public static final String TAG = "newMarket";

	public static void verbose(String msg) {
		verbose(TAG, msg);
	}

	public static void verbose(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.v(tag, msg);
		}
	}
}
