/*
 * Drives the phone main screen against the stub server that MarketTestCase starts for each test.
 * Each test calls startPhone, which returns once the home list holds rows, then turns pages,
 * clicks views or calls adapters directly and checks the intents, toasts, adapter contents and
 * DownloadManager.ROWS that result. started() takes the next started activity off the shadow
 * application, so consecutive calls read launches in the order they happened. Tests that need
 * installed apps or updates fill the MarketStoreMethod lists before startPhone, so the lists are
 * already filled when the screens are built.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;
import com.norbelio.newbpimarket.adapter.CenterExpandableListViewAdapter;
import com.norbelio.newbpimarket.adapter.ClassificationAdapter;
import com.norbelio.newbpimarket.adapter.PullToRefreshListViewAdapter;
import com.norbelio.newbpimarket.adapter.RankingsListViewAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.ui.MyViewPager;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.jallemex.providers.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhoneMainTest extends MarketTestCase {

	@Test
	public void homeShowsRecommendedAppsAndTopicBanners() throws Exception {
		MainActivity_ main = startPhone();
		PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.PullRefreshList);
		PullToRefreshListViewAdapter adapter = adapter(home);
		// A count above zero is not enough here: the test also waits until position 0 yields a
		// view, because that view is then used as the banner.
		waitFor(() -> adapter.getView(0, null, home.getRefreshableView()) != null);
		assertEquals("Notes 记事本", adapter.getItem(0).getTitle());
		// Reads as six apps from the stub data plus one banner row. getItem(0) still returns the
		// first app, so item indexes do not count the banner while view positions do.
		assertEquals(6 + 1, adapter.getCount());
		// the banner's first image opens topic 1
		ViewGroup banner = (ViewGroup) adapter.getView(0, null, home.getRefreshableView());
		banner.getChildAt(0).performClick();
		Intent topic = started();
		assertEquals(SecondActivity_.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("position_id"));
		assertEquals("装机必备", topic.getStringExtra("desccription"));
		// list position 2 is the first app
		home.getRefreshableView().performItemClick(null, 2, 2);
		Intent details = started();
		assertEquals(AppActivity_.class.getName(), details.getComponent().getClassName());
		// Tapping the first app opens its details with its id, which is 1 in the stub data.
		assertEquals(1, details.getIntExtra("Appid", -1));
	}

	@Test
	public void rankingsPageOnPullUpAndTellTheEnd() throws Exception {
		MainActivity_ main = startPhone();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.RankingsPullRefreshList);
		RankingsListViewAdapter adapter = adapter(list);
		// The first rankings page holds 5 rows. One pull-up appends the next page, giving 8. A
		// second pull-up has nothing left to load.
		waitFor(() -> adapter.getCount() == 5);
		assertEquals("Music Player 音乐", adapter.getItem(0).getTitle());
		pullUp(list);
		waitFor(() -> adapter.getCount() == 8);
		assertEquals("Radio 收音机", adapter.getItem(7).getTitle());
		pullUp(list);
		// Checked right after pullUp, with no waitFor, so the end-of-list toast is expected
		// without waiting for a server answer.
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void categoriesSwitchTabsAndOpenACategory() throws Exception {
		MainActivity_ main = startPhone();
		// Page 2 of the pager is the categories page. Its list is looked up only after page() has
		// waited for the view to exist.
		page(main, R.id.MainActivityViewPager, 2, R.id.ClassificationListView);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.ClassificationListView);
		ClassificationAdapter adapter = adapter(list);
		waitFor(() -> adapter.getCount() == 2);
		assertEquals("工具", adapter.getItem(0).getCategory_name());
		// waitFor passes at once if the old rows are still there. The assertion after it therefore
		// expects the tab switch to have replaced the rows of this same adapter.
		click(main, R.id.TypeChange_youxi);
		waitFor(() -> adapter.getCount() > 0);
		assertEquals("休闲", adapter.getItem(0).getCategory_name());
		// The intent carries both the category id and the id of the checked tab, so the next
		// screen knows which tab the category came from.
		list.getRefreshableView().performItemClick(null, 2, 2);
		Intent intent = started();
		assertEquals(SecondActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals("4", intent.getStringExtra("typeid"));
		assertEquals(R.id.TypeChange_youxi, intent.getIntExtra("CheckID", 0));
	}

	@Test
	public void manageListsInstalledAppsAndUpdates() throws Exception {
		listed(MarketStoreMethod.SaveAppInstalledList, "Snake 贪吃蛇", "com.example.snake", null);
		AppInfo update = listed(MarketStoreMethod.SaveUpdateAppList, "Notes 记事本", "com.example.notes",
				server.getUrl() + "apk/1.apk");
		MainActivity_ main = startPhone();
		page(main, R.id.MainActivityViewPager, 3, R.id.CenterExpandableListView);
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.CenterExpandableListView);
		CenterExpandableListViewAdapter adapter = (CenterExpandableListViewAdapter) list.getExpandableListAdapter();
		// Group titles carry the list sizes. With one seeded installed app and one seeded update,
		// both show 1.
		assertEquals("已安装应用(1)", title(adapter, list, 0));
		assertEquals("1款应用可更新", title(adapter, list, 1));
		// the uninstall button asks the system to delete the package
		adapter.getChildView(0, 0, false, null, list).findViewById(R.id.CenterChild_UpOrDelete).performClick();
		Intent delete = started();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.snake", delete.getDataString());
		// the update button downloads the new version
		View updateRow = adapter.getChildView(1, 0, false, null, list);
		assertEquals("更新", ((TextView) updateRow.findViewById(R.id.CenterChild_UpOrDelete)).getText().toString());
		updateRow.findViewById(R.id.CenterChild_UpOrDelete).performClick();
		// ROWS is cleared in startServer, so a size of 1 means exactly this click queued one
		// download, for the update's download_url.
		assertEquals(1, DownloadManager.ROWS.size());
		assertEquals(update.download_url, DownloadManager.ROWS.get(0).uri);
		// tapping an update opens its details
		list.expandGroup(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals(1, started().getIntExtra("Appid", -1));
	}

	/**
	 * Builds a fresh group view from the adapter, so the title can be read without the row being
	 * on screen.
	 */
	private static String title(CenterExpandableListViewAdapter adapter, ExpandableListView list, int group) {
		return ((TextView) adapter.getGroupView(group, false, null, list).findViewById(R.id.CenterGroup_Title))
				.getText().toString();
	}

	@Test
	public void titleBarFollowsThePagesAndBottomButtons() throws Exception {
		MainActivity_ main = startPhone();
		MyViewPager pager = (MyViewPager) main.findViewById(R.id.MainActivityViewPager);
		// MainRadio3 maps to pager page 3, the manage page. That page shows the More button and
		// hides Search.
		main.findViewById(R.id.MainRadio3).performClick();
		// Runs whatever the click posted to the main looper, so the pager and the title bar are
		// updated before they are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("管理", text(main, R.id.MainTitleText));
		assertEquals(View.VISIBLE, main.findViewById(R.id.MainTitleMore).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.MainTitleSearch).getVisibility());
		// MainRadio1 maps to page 1, the rankings. There the More button is hidden and the QR code
		// button is shown.
		main.findViewById(R.id.MainRadio1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("排行", text(main, R.id.MainTitleText));
		assertEquals(View.GONE, main.findViewById(R.id.MainTitleMore).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.MainTitleQrcode).getVisibility());
	}

	@Test
	public void morePopupOpensAccountSettingsAndDownloads() throws Exception {
		MainActivity_ main = startPhone();
		click(main, R.id.MainTitleMore);
		View content = main.mMorePop.getContentView();
		assertTrue(main.mMorePop.isShowing());
		content.findViewById(R.id.MorePopupWindowAccount).performClick();
		Intent account = started();
		assertEquals(MoreActivity_.class.getName(), account.getComponent().getClassName());
		// The type extra picks the form MoreActivity_ shows: 1 for the account entry and 2 for
		// settings, as the next click shows.
		assertEquals(1, account.getIntExtra("type", 0));
		// Choosing an entry also dismisses the popup. The later clicks still work on its content
		// view.
		assertFalse(main.mMorePop.isShowing());
		content.findViewById(R.id.MorePopupWindowSetting).performClick();
		assertEquals(2, started().getIntExtra("type", 0));
		content.findViewById(R.id.MorePopupWindowDownload).performClick();
		assertEquals(DownloadManagerActivity.class.getName(), started().getComponent().getClassName());
		// Sets the static flag directly. startServer resets it to false before the next test.
		MarketApplication.IsLogin = true;
		content.findViewById(R.id.MorePopupWindowAccount).performClick();
		// Null means no activity was started. When the user is already signed in, only a toast is
		// shown.
		assertNull(started());
		assertEquals("您已登录", toast());
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		MainActivity_ main = startPhone();
		// onKeyDown is called on the activity directly, not dispatched through the window.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出云知宝吗？", shadowOf(ask).getMessage().toString());
		// The negative button only closes the dialog and leaves the activity running. The positive
		// button below finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
