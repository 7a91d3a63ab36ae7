/*
 * QR and barcode scanner with no title bar and portrait fixed before super.onCreate adds the
 * content.
 */
package com.norbelio.newbpimarket;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.alnonor.dongzxing.CaptureActivity;

/**
 * 
 * 二维码扫描界面
 * 
 * 
 * 
 */
public class MarketCaptureActivity extends CaptureActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 无标题栏，固定竖屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}
}
