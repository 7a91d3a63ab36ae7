/*
 * Drives the phone UI under Robolectric against the test server: a download button fetches an APK
 * through the download service, the row label moves through its states, and a file in Downloads
 * leads to an install intent. Further cases download from lists whose end is in view, check that a
 * URL the server lacks ends as a failed row, and check that only URL scan results open a view
 * intent. Each download test starts the service from the intent the main screen sent and destroys
 * it at the end.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;
import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.DownloadService;
import com.norbelio.newbpimarket.adapter.RankingsListViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

public class DownloadAndScanTest extends MarketTestCase {

	/** Starts the download service from the intent the main screen sent, as Android would. */
	private static ServiceController<DownloadService> startService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		// create then startCommand(0, 1) runs onCreate and onStartCommand with that intent, flags
		// 0 and start id 1.
		return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	private static int status(long id) {
		// Holds the list's monitor while scanning it; 0 means no row has the id, so a wait on a
		// status keeps polling.
		synchronized (DownloadManager.ROWS) {
			for (DownloadManager.Row row : DownloadManager.ROWS) {
				if (row.id == id) {
					return row.status;
				}
			}
		}
		return 0;
	}

	@Test
	public void downloadButtonFetchesTheApkAndInstallsIt() throws Exception {
		MainActivity_ main = startPhone();
		ServiceController<DownloadService> service = startService();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.RankingsPullRefreshList);
		RankingsListViewAdapter adapter = adapter(list);
		waitFor(() -> adapter.getCount() > 0);
		// getView with no convertView builds a fresh row, so its button reads the current download
		// state; the later lookups rebuild the row for the same reason.
		View row = adapter.getView(0, null, list.getRefreshableView());
		Button button = (Button) row.findViewById(R.id.rankDownButton);
		assertEquals("下载安装", button.getText().toString());
		button.performClick();
		// The click queues the download at once, and the label shows progress from 0%.
		assertEquals("0%", button.getText().toString());
		// The click made the first row in the download list.
		long id = DownloadManager.ROWS.get(0).id;
		waitFor(() -> status(id) == DownloadManager.STATUS_SUCCESSFUL);
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/Music Player 音乐.apk");
		// (64 + 16 * 5) * 1024 = 147,456 bytes must arrive complete.
		assertEquals((64 + 16 * 5) * 1024, apk.length());
		waitFor(() -> {
			Intent install = started();
			// An ACTION_VIEW on the downloaded file's URI marks the install step.
			return install != null && Intent.ACTION_VIEW.equals(install.getAction())
					&& Uri.fromFile(apk).equals(install.getData());
		});
		button = (Button) adapter.getView(0, null, list.getRefreshableView()).findViewById(R.id.rankDownButton);
		assertEquals("安装", button.getText().toString());
		// Installing the package with version 2.0 turns the label to 已安装.
		install("com.example.music", "Music Player 音乐", "2.0");
		button = (Button) adapter.getView(0, null, list.getRefreshableView()).findViewById(R.id.rankDownButton);
		assertEquals("已安装", button.getText().toString());
		// the download manager screen lists it with its state
		Activity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
		assertTrue(rowText(manager).contains("Music Player 音乐  下载完成"));
		service.destroy();
	}

	private static String rowText(Activity manager) {
		ListView list = (ListView) ((android.view.ViewGroup) manager.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			text.append(list.getAdapter().getItem(i)).append('\n');
		}
		return text.toString();
	}

	@Test
	@Config(qualifiers = "w320dp-h1000dp")
	public void homeListFollowsADownloadWithTheListEndInView() throws Exception {
		MainActivity_ main = startPhone();
		ServiceController<DownloadService> service = startService();
		PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.PullRefreshList);
		ListView rows = home.getRefreshableView();
		waitFor(() -> rows.getLastVisiblePosition() == rows.getCount() - 1 && rows.getCount() == 9);
		// Child 2 of the visible rows; its download must still finish and flip its own button to
		// 安装.
		Button button = (Button) rows.getChildAt(2).findViewById(R.id.pullDownButton);
		synchronized (server) { // held past one progress refresh, so the download is still running
			button.performClick();
			Thread.sleep(2500);
		}
		waitFor(() -> "安装".equals(button.getText().toString()));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/Notes 记事本.apk").exists());
		service.destroy();
	}

	/** Downloads the first two apps of a list whose end is in view, one after the other; each row reaches 安装. */
	private static void downloadTwoInARow(PullToRefreshListView list, int rowCount) throws Exception {
		ServiceController<DownloadService> service = startService();
		ListView rows = list.getRefreshableView();
		// rowCount counts two rows beyond the apps, as getCount includes them: 4 + 2 for the
		// category list, 5 + 2 for the rankings.
		waitFor(() -> rows.getCount() == rowCount && rows.getLastVisiblePosition() == rowCount - 1);
		for (int row = 1; row <= 2; row++) {
			// Children 1 and 2 are the first two app rows; the second download starts only after
			// the first reads 安装.
			Button button = (Button) rows.getChildAt(row).findViewById(R.id.rankDownButton);
			button.performClick();
			waitFor(() -> "安装".equals(button.getText().toString()));
		}
		service.destroy();
	}

	@Test
	@Config(qualifiers = "w320dp-h1000dp")
	public void categoryResultsFollowASecondDownloadWithTheListEndInView() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		// Opens the category screen for type 2 with the software tab checked.
		Intent intent = new Intent().putExtra("typeid", "2").putExtra("CheckID", R.id.TypeChange_ruanjian);
		SecondActivity_ second = open(SecondActivity_.class, intent);
		downloadTwoInARow((PullToRefreshListView) second.findViewById(R.id.SecondPullRefreshList), 4 + 2);
	}

	@Test
	@Config(qualifiers = "w320dp-h1000dp")
	public void rankingsFollowASecondDownloadWithTheListEndInView() throws Exception {
		MainActivity_ main = startPhone();
		// Moves the view pager to page 1, the rankings list.
		page(main, R.id.MainActivityViewPager, 1, R.id.RankingsPullRefreshList);
		downloadTwoInARow((PullToRefreshListView) main.findViewById(R.id.RankingsPullRefreshList), 5 + 2);
	}

	@Test
	public void aUrlTheServerLacksEndsFailed() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		ServiceController<DownloadService> service = startService();
		// Queued straight through the manager MainActivity keeps, for an APK path the server does
		// not have; the row must end STATUS_FAILED.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(server.getUrl() + "apk/99.apk"));
		request.setTitle("missing");
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "missing.apk");
		long id = MainActivity.mDownloadManager.enqueue(request);
		waitFor(() -> status(id) == DownloadManager.STATUS_FAILED);
		service.destroy();
	}

	@Test
	public void scanResultsOpenOnlyUrls() throws Exception {
		MainActivity_ main = startPhone();
		click(main, R.id.MainTitleQrcode);
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		started();
		assertEquals(MarketCaptureActivity.class.getName(), scan.getComponent().getClassName());
		// A cancelled scan and a scan of plain text must start nothing; only a URL opens
		// ACTION_VIEW with that exact string.
		shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertNull(started());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "just text"));
		assertNull(started());
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://example.com/app?id=3"));
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/app?id=3", view.getDataString());
	}
}
