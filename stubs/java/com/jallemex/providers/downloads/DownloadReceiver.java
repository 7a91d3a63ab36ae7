/*
 * Stand-in for the download-provider library's receiver (that library can't be had): hands a
 * finished download to otherAppInstall when auto-install is on.
 */
package com.jallemex.providers.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallemex.providers.DownloadManager;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETED.equals(intent.getAction())
				&& DownloadManager.isAutoInstall()) {
			otherAppInstall(context, intent.getStringExtra("path"));
		}
	}

	/** Installs the downloaded file at path; the app overrides it. */
	public void otherAppInstall(Context context, String path) {
	}
}
