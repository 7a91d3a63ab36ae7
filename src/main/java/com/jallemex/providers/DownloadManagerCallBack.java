/*
 * Declares one callback method that receives a description string and an Android Uri.
 */
package com.jallemex.providers;

import android.net.Uri;

public interface DownloadManagerCallBack {
	public void DownloadComplete(String description,Uri uri);

}
