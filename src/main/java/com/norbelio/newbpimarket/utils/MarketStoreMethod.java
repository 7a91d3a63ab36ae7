/*
 * Keeps four static lists for the manage screens and refreshes them in getAPPInstalled: user apps
 * from PackageManager, also keyed by package name, and .apk files in the public Downloads folder,
 * after which the installed list goes to the server to find updates. The other methods act on
 * single apps through system intents or file deletion. The lists are static, so the lazily made
 * instance carries no state of its own.
 */
package com.norbelio.newbpimarket.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app lists kept for the manage screens: installed apps, apps with updates and downloaded
 * APK files, and the install / uninstall actions on them.
 */
public class MarketStoreMethod {
	public static ArrayList<AppInfo> SaveAppInstalledList = new ArrayList<AppInfo>();
	public static Map<String, AppInfo> SaveAppInstalledMap = new HashMap<String, AppInfo>();
	public static ArrayList<AppInfo> SaveUpdateAppList = new ArrayList<AppInfo>();
	public static ArrayList<AppInfo> SaveFileAppList = new ArrayList<AppInfo>();

	private static MarketStoreMethod mInstance = null;

	public static synchronized MarketStoreMethod getInstantiation() {
		if (mInstance == null) {
			mInstance = new MarketStoreMethod();
		}
		return mInstance;
	}

	/**
	 * Scans the installed user apps and the downloaded APK files, then asks the server which
	 * installed apps have a newer version.
	 */
	public void getAPPInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		ArrayList<AppInfo> installed = new ArrayList<AppInfo>();
		HashMap<String, AppInfo> map = new HashMap<String, AppInfo>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			// Apps flagged FLAG_SYSTEM are skipped, so only user-installed apps are listed and
			// sent for update checks.
			if (info.applicationInfo == null
					|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			AppInfo bean = toAppInfo(pm, info);
			installed.add(bean);
			map.put(bean.getPackageName(), bean);
		}
		ArrayList<AppInfo> files = new ArrayList<AppInfo>();
		// The same folder where ShowTheUpdateDialog saves its download; listFiles gives null when
		// the folder is missing.
		File[] apks = new File(MarketApplication.getSDCardPath() + "/"
				+ Environment.DIRECTORY_DOWNLOADS).listFiles();
		if (apks != null) {
			for (File apk : apks) {
				if (apk.isFile() && apk.getName().endsWith(".apk")) {
					AppInfo bean = new AppInfo();
					// Strips the four-character .apk ending: Notes 记事本.apk becomes Notes 记事本.
					bean.title = apk.getName().substring(0, apk.getName().length() - 4);
					bean.setSDSaveUrl(apk.getAbsolutePath());
					files.add(bean);
				}
			}
		}
		// The lists are filled in place only after both scans finish, so code holding these same
		// objects sees the new contents.
		SaveAppInstalledList.clear();
		SaveAppInstalledList.addAll(installed);
		SaveAppInstalledMap.clear();
		SaveAppInstalledMap.putAll(map);
		SaveFileAppList.clear();
		SaveFileAppList.addAll(files);
		// SaveUpdateAppList is handed to the handler DefaultFactoryNew builds and is not cleared
		// here.
		MarketHttpHelpNew.checkAppListUpdate(installed, DefaultFactoryNew.getIntance()
				.CheckAPPListUpDate(SaveUpdateAppList, new HashMap<String, AppInfo>()));
	}

	private static AppInfo toAppInfo(PackageManager pm, PackageInfo info) {
		AppInfo bean = new AppInfo();
		bean.title = pm.getApplicationLabel(info.applicationInfo).toString();
		bean.setPackageName(info.packageName);
		bean.setVersion(info.versionName);
		bean.setIconDrawable(pm.getApplicationIcon(info.applicationInfo));
		return bean;
	}

	/** Takes intent.getDataString(), "package:<name>", and describes that package. */
	public AppInfo getAppDetailsBeanByPackageName(Context context, String packageName) {
		// package:com.example.music becomes com.example.music.
		String name = packageName.replace("package:", "").trim();
		PackageManager pm = context.getPackageManager();
		try {
			return toAppInfo(pm, pm.getPackageInfo(name, 0));
		} catch (PackageManager.NameNotFoundException e) {
			// A package no longer installed still yields a bean with its name as title and
			// package, but no version or icon.
			AppInfo bean = new AppInfo();
			bean.title = name;
			bean.setPackageName(name);
			return bean;
		}
	}

	public void InstallApp(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		// Needed when context is not an Activity, since the activity then starts outside any task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void DeleteApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void DeleteApkFile(String path) {
		new File(path).delete();
	}
}
