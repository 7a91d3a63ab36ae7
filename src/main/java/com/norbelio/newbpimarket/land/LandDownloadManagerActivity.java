/*
 * Shows the download list in landscape without a title bar. Both window settings are applied
 * before the parent's onCreate builds its UI.
 */
package com.norbelio.newbpimarket.land;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.jallemex.providers.downloads.ui.DownloadList;

public class LandDownloadManagerActivity extends DownloadList {

	@Override
	public void onCreate(Bundle icicle) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(icicle);
	}
}
