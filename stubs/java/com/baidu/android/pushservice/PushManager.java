/*
 * Stand-in for the push service SDK (not to be had; no network): startWork answers at once with
 * the bind result broadcast a push service sends to the app. Messages are not produced here.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent result = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		result.setPackage(context.getPackageName());
		result.putExtra("method", "method_bind");
		result.putExtra("error_msg", apiKey == null ? 1 : 0);
		result.putExtra("content", ("{\"response_params\":{\"appid\":\"" + apiKey
				+ "\",\"user_id\":\"" + context.getPackageName() + "\"}}").getBytes());
		context.sendBroadcast(result);
	}
}
