/*
 * Stand-in for the push service SDK (not to be had): its login type constant.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
