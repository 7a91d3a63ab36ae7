/*
 * Keeps MarketStoreMethod's installed-app list and map in step with package install and removal
 * broadcasts. After each change it posts 0 on the notifyDataSetChanged bus so listeners such as
 * MainActivity refresh. Removals strip the "package:" prefix before looking up the map.
 */
package com.norbelio.newbpimarket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.BpiEventBus;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;

/**
 * 
 * 接收关于App安装或者卸载广播事件 新增或者卸载，修改本地app列表内容，自动更新UI
 * 
 * 
 * 
 */
public class MarketAppReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// getDataString returns the data URI as text, such as package:com.example.app, and
			// this branch passes it to the lookup unchanged.
			String packageName = intent.getDataString();
			Debug.verbose("newMarket", "安装了 :" + packageName);
			AppInfo bean = MarketStoreMethod.getInstantiation()
					.getAppDetailsBeanByPackageName(context, packageName);
			MarketStoreMethod.SaveAppInstalledList.add(bean);
			MarketStoreMethod.SaveAppInstalledMap.put(bean.getPackageName(),
					bean);
			BpiEventBus.getBpiBus("notifyDataSetChanged").post(0);
		}

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String packageName = intent.getDataString();
			Debug.verbose("newMarket", "卸载了 :" + packageName);
			AppInfo bean = MarketStoreMethod.SaveAppInstalledMap.get(packageName
					.replace("package:", "").trim());
			// Only packages already in the map are removed, and both collections change together
			// so they stay consistent.
			if (bean != null) {
				MarketStoreMethod.SaveAppInstalledMap.remove(packageName
						.replace("package:", "").trim());
				MarketStoreMethod.SaveAppInstalledList.remove(bean);
			}
			BpiEventBus.getBpiBus("notifyDataSetChanged").post(0);
		}

	}
}
