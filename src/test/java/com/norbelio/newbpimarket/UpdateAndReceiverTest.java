/*
 * Covers four paths: the client's own update check, from its dialog to a queued download; the scan
 * of installed apps, with its update notice; the package-added and package-removed broadcasts
 * feeding the manage screen; and the push broadcasts that open the welcome screen. Each test
 * begins from the set-up in MarketTestCase: a new server stub, empty download rows and empty
 * MarketStoreMethod lists. So the sizes asserted here count only what the test itself caused.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixtevan.market.R;
import com.jallemex.providers.DownloadManager;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateAndReceiverTest extends MarketTestCase {

	@Test
	public void newerVersionShowsTheUpdateDialogWhoseOkDownloadsIt() throws Exception {
		startPhone();
		// startPhone returns once the home list has arrived; the version check answers in the
		// background on its own, so the dialog gets a wait of its own.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());
		// Pressing OK should queue the new client. ROWS was cleared in set-up, so a size of 1
		// means exactly one enqueue.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> DownloadManager.ROWS.size() == 1);
		// The queued URI is the server stub's address plus apk/1.apk, so the download comes from
		// the same server the check asked.
		assertEquals(server.getUrl() + "apk/1.apk", DownloadManager.ROWS.get(0).uri);
	}

	@Test
	public void alreadyNewestShowsNoDialog() throws Exception {
		// With the client reporting 1.1, the check finds nothing newer: it shows the toast and no
		// dialog.
		MarketHttpHelpNew.ClientVersion = "1.1";
		startPhone();
		waitFor(() -> "目前已经是最新版本".equals(toast()));
		// This null holds because Robolectric clears the latest dialog between tests.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Notifications go through the app's NotificationManager; its shadow's size() counts the ones
	 * posted.
	 */
	private NotificationManager notices() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void installedAppsWithANewerVersionRaiseTheUpdateNotice() throws Exception {
		// Two installed apps. The assertions expect only notes at 1.0 to be behind the server, and
		// snake at 2.2 to be current.
		install("com.example.notes", "Notes 记事本", "1.0");
		install("com.example.snake", "Snake 贪吃蛇", "2.2");
		startPhone();
		// Calling the scan directly makes it run now, on the packages installed above.
		MarketStoreMethod.getInstantiation().getAPPInstalled(RuntimeEnvironment.getApplication());
		waitFor(() -> shadowOf(notices()).size() == 1);
		assertEquals(1, MarketStoreMethod.SaveUpdateAppList.size());
		assertEquals("com.example.notes", MarketStoreMethod.SaveUpdateAppList.get(0).getPackageName());
		// An app that needs no update still goes into the installed map.
		assertTrue(MarketStoreMethod.SaveAppInstalledMap.containsKey("com.example.snake"));
	}

	@Test
	public void updateNoticeOffShowsNoNotice() throws Exception {
		install("com.example.notes", "Notes 记事本", "1.0");
		startPhone();
		// The notice setting is turned off before the scan. The wait is on the update list rather
		// than on the notice count, because no notice should ever come.
		MainActivity.settingPre.edit().updateNotice().put(false).apply();
		MarketStoreMethod.getInstantiation().getAPPInstalled(RuntimeEnvironment.getApplication());
		waitFor(() -> MarketStoreMethod.SaveUpdateAppList.size() == 1);
		assertEquals(0, shadowOf(notices()).size());
	}

	/** The system's package broadcast, handed to the receiver the manifest declares. */
	private static void packageBroadcast(String action, String packageName) {
		// onReceive is called directly with a package: URI, the form the system's package
		// broadcasts carry.
		new MarketAppReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(action, Uri.parse("package:" + packageName)));
	}

	@Test
	public void packageBroadcastsUpdateTheManageScreen() throws Exception {
		MainActivity_ main = startPhone();
		// Page 3 of the main pager is the manage screen; waiting for its list makes sure the
		// fragment is up.
		page(main, R.id.MainActivityViewPager, 3, R.id.CenterExpandableListView);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.CenterExpandableListView);
		// The package is installed before the broadcast; the title asserted next is this label, so
		// the receiver reads it from the package manager.
		install("com.example.chess", "Chess 象棋", "3.1");
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
		waitFor(() -> MarketStoreMethod.SaveAppInstalledList.size() == 1);
		assertEquals("Chess 象棋", MarketStoreMethod.SaveAppInstalledList.get(0).getTitle());
		// Group 0 is built fresh from the adapter (null convertView), so its title shows the
		// current count, 1 here.
		TextView title = (TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)
				.findViewById(R.id.CenterGroup_Title);
		assertEquals("已安装应用(1)", title.getText().toString());
		// Removing a package that was never listed should change nothing. There is nothing to wait
		// for, so one idle is enough before the size check.
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.never");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, MarketStoreMethod.SaveAppInstalledList.size());
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chess");
		// Removing chess must empty both the list and the map.
		waitFor(() -> MarketStoreMethod.SaveAppInstalledList.isEmpty());
		assertTrue(MarketStoreMethod.SaveAppInstalledMap.isEmpty());
	}

	@Test
	public void pushMessagesAndClicksOpenTheWelcomeScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		bind.putExtra("method", "method_bind");
		app.sendBroadcast(bind);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The bind result alone starts no activity.
		assertNull(started());
		Intent message = new Intent("com.baidu.android.pushservice.action.MESSAGE");
		message.putExtra("message_string", "新应用上架");
		app.sendBroadcast(message);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// started() takes the next started activity off the queue, so each check sees only the
		// activity started after its own broadcast.
		Intent opened = started();
		assertEquals(WelComeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("新应用上架", opened.getStringExtra("message"));
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
		click.putExtra("notification_title", "更新");
		click.putExtra("notification_content", "三款应用可更新");
		app.sendBroadcast(click);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		opened = started();
		assertEquals(WelComeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("三款应用可更新", opened.getStringExtra("notification_content"));
	}
}
