/*
 * Stand-in for the push service SDK (not to be had): its debug switch.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	static boolean debug = false;

	public static void enableDebugMode(Context context, boolean enable) {
		debug = enable;
	}
}
