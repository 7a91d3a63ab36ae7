/*
 * Static helpers for the market's install and download flow. They check for an installed app by
 * label, open the package installer on an APK file, and look up rows in the download provider by
 * title or id. They also check for a downloaded APK on external storage, turn byte counts into a
 * percentage and fetch the view for a list position. They share no state, and any cursor they
 * return is left open for the caller to close.
 */
package com.norbelio.newbpimarket.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.norbelio.newbpimarket.MarketApplication;
import com.jallemex.providers.DownloadManager;

import java.io.File;
import java.util.List;

public class Tools {
	/**
	 * check whether an app with the given label is installed already
	 * 
	 * @param appName
	 * @return
	 */
	public static boolean isAvilible(Context context, String appName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		boolean isContains = false;
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				// This matches the user-visible label, not the package name, with an exact
				// case-sensitive comparison; no match or a null list gives false.
				String pn = packageManager.getApplicationLabel(pinfo.get(i).applicationInfo).toString(); // 循环判断是否存在指定应用名
				if (pn.equals(appName)) {
					isContains = true;
					break;
				}
			}
		}
		return isContains;
	}

	/**
	 * invoke apk
	 * 
	 * @param path
	 */
	public static void initApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		// If the file is missing, the method returns without starting anything.
		if (file.exists()) {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}

	/**
	 * 根据app名称来获取游标
	 * 
	 * @param downLoadManager
	 * @param name
	 *            app名字
	 * @return
	 */
	public static Cursor getCursorByAppName(DownloadManager downLoadManager, String name) {
		Cursor cursor = null;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setOnlyIncludeVisibleInDownloadsUi(true);
		// This cursor is only used to scan titles and is closed in both branches. The caller gets
		// a new cursor filtered to the id of the first matching title, or null.
		Cursor c = downLoadManager.query(query);
		if (c != null && c.getCount() > 0) {
			for (; c.moveToNext();) {
				String title = c.getString(c.getColumnIndexOrThrow("title"));
				if (title.equals(name)) {
					long id = c.getLong(c.getColumnIndexOrThrow("_id"));
					query = new DownloadManager.Query();
					query.setOnlyIncludeVisibleInDownloadsUi(true);
					query.setFilterById(id);
					cursor = downLoadManager.query(query);
					break;
				}
			}
			c.close();
		} else {
			if (c != null) {
				c.close();
			}
		}
		return cursor;
	}

	/**
	 * 根据下载id来获取游标
	 * 
	 * @param downloadManager
	 * @param id
	 *            下载id
	 * @return
	 */
	public static Cursor getCursorById(DownloadManager downloadManager, long id) {
		Cursor cursor = null;
		DownloadManager.Query query = new DownloadManager.Query();
		query.setOnlyIncludeVisibleInDownloadsUi(true);
		query.setFilterById(id);
		Cursor cursorTemp = downloadManager.query(query);
		if (cursorTemp != null && cursorTemp.getCount() > 0) {
			// On success the cursor is already on its first row and stays open; an empty result is
			// closed and null is returned.
			if (cursorTemp.moveToNext()) {
				cursor = cursorTemp;
			}
		} else {
			if (cursorTemp != null) {
				cursorTemp.close();
			}
		}
		return cursor;
	}

	/**
	 * check the file path is ok
	 * 
	 * @param appName
	 * @return
	 */
	public static boolean isHaveApk(String appName) {
		// 下载路径和文件名
		String DOWNLOAD_PATH = MarketApplication.getSDCardPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + appName + ".apk";
		File file = new File(DOWNLOAD_PATH);
		return file.exists();
	}

	/**
	 * get percent of downloading
	 * 
	 * @param total
	 * @param downloaded
	 * @return
	 */
	public static int getProgressValue(long total, long downloaded) {
		// -1 means the total size is still unknown
		if (total == -1L) {
			return 0;
		} else {
			// Multiplying before dividing keeps precision: total 2000 and downloaded 500 give
			// 50000 / 2000 = 25.
			return (int) (downloaded * 100 / total);
		}
	}

	public static View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		// The visible children span first to first + childCount - 1. With first 10 and 5 children,
		// positions 10 to 14 are on screen, and position 12 maps to child index 2.
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			// An off-screen position gets a view newly built by the adapter, not one attached to
			// the list.
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
}
