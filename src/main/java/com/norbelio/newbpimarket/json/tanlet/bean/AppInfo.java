package com.norbelio.newbpimarket.json.tanlet.bean;

import android.graphics.drawable.Drawable;

/**
 * One app: from the server's lists, or an installed app or downloaded APK found on the device.
 */
public class AppInfo {
	public int id;
	public String title;
	public String icon;
	public float score;
	public String download_url;
	public String packageName;
	public String version;
	/** Local only: the installed app's icon. */
	private transient Drawable iconDrawable;
	/** Local only: the path of a downloaded APK. */
	private transient String SDSaveUrl;
	/** Local only: the download row of this app, 0 for none. */
	private transient long downLoadId;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public float getScore() {
		return score;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public void setIconDrawable(Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public String getSDSaveUrl() {
		return SDSaveUrl;
	}

	public void setSDSaveUrl(String sDSaveUrl) {
		SDSaveUrl = sDSaveUrl;
	}

	public long getDownLoadId() {
		return downLoadId;
	}

	public void setDownLoadId(long downLoadId) {
		this.downLoadId = downLoadId;
	}
}
