/*
 * Base activity that removes the title bar and locks portrait before super.onCreate. It also
 * supplies a default fragment container id for subclasses to override.
 */
package com.norbelio.newbpimarket;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 
 * 基础Activity类，用于初始化比较通用的方法
 * 
 * 
 * 
 */
public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题栏，固定竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns 0, meaning no container; AppActivity overrides it with its own layout id.
	 */
	public  int RetrunLayoutID(){
		return 0;
	}
}
