/*
 * Download list screen from the downloads library, with the title bar removed and portrait fixed
 * before super.onCreate builds the content.
 */
package com.norbelio.newbpimarket;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.jallemex.providers.downloads.ui.DownloadList;

/**
 * 
 * 下载管理器 采用第三方 MozillaOnline框架
 * 
 * 
 */
public class DownloadManagerActivity extends DownloadList {

	@Override
	public void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(icicle);
	}
}
