/*
 * Extends the download library's receiver. Each broadcast is logged with its action and then
 * handled by the parent. otherAppInstall passes the given file path to
 * MarketStoreMethod.InstallApp.
 */
package com.norbelio.newbpimarket;

import android.content.Context;
import android.content.Intent;

import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.jallemex.providers.downloads.DownloadReceiver;

/**
 * 
 * 广播接受类，继承MozillaOnline框架中的DownloadReceiver，
 * 由MarketStoreMethod安装下载好的应用
 * 
 * 
 * 
 */
public class MarketReceiver extends DownloadReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("dev=====action:" + intent.getAction());
		super.onReceive(context, intent);
	}

	@Override
	public void otherAppInstall(Context context, String path) {
		MarketStoreMethod.getInstantiation().InstallApp(context, path);
	}
}
