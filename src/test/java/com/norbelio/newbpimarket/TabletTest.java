/*
 * Runs the tablet variant of the app under xlarge-land resource qualifiers, where
 * MarketApplication.isTabletDevice is expected to be true and the Land activities are used.
 * startTablet plays the part of startPhone and waits until the home grid has rows. The tests then
 * page, tap, pull up and read adapters as the phone tests do. One test locks the stub server
 * object to hold back answers while two category taps are made, to check that only the later
 * request fills the grid. Private members such as mMorePop are reached through ReflectionHelpers,
 * and logged events are read through ShadowLog.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;
import com.jallemex.providers.DownloadManager;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.land.LandAppActivity_;
import com.norbelio.newbpimarket.land.LandAppManage_;
import com.norbelio.newbpimarket.land.LandDialogActivity_;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.land.LandMainActivity_;
import com.norbelio.newbpimarket.land.LandSearchActivity_;
import com.norbelio.newbpimarket.land.LandSecondActivity_;
import com.norbelio.newbpimarket.ui.SwitchButtonDong;
import com.norbelio.newbpimarket.utils.BpiEventBus;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@Config(qualifiers = "xlarge-land")
public class TabletTest extends MarketTestCase {

	/**
	 * Same idea as startPhone: the grid's app adapter holding any row means the home data has
	 * arrived.
	 */
	private LandMainActivity_ startTablet() throws Exception {
		LandMainActivity_ main = Robolectric.buildActivity(LandMainActivity_.class).setup().get();
		PullToRefreshGridView home = (PullToRefreshGridView) main.findViewById(R.id.LandMainRefreshGridView);
		waitFor(() -> adapter(home).getCount() > 0);
		return main;
	}

	@Test
	public void welcomeOpensTheTabletMainScreen() throws Exception {
		// Depends only on the class's Config qualifiers, checked before any screen is built.
		assertTrue(MarketApplication.isTabletDevice);
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// The welcome screen finishes itself and starts the tablet main screen.
		waitFor(() -> welcome.isFinishing());
		assertEquals(LandMainActivity_.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void homeGridShowsBannersAndAppsAndTheUpdateNotice() throws Exception {
		LandMainActivity_ main = startTablet();
		PullToRefreshGridView home = (PullToRefreshGridView) main.findViewById(R.id.LandMainRefreshGridView);
		ListAdapter adapter = adapter(home);
		// Reads as six apps plus two banner rows at positions 0 and 1, so the first app is item 2.
		assertEquals(6 + 2, adapter.getCount());
		assertEquals("Notes 记事本", ((AppInfo) adapter.getItem(2)).getTitle());
		// the second banner holds only the topic after the first three
		ViewGroup second = (ViewGroup) adapter.getView(1, null, home.getRefreshableView());
		// performClick returns false when the view has no click listener. So this slot of the
		// second banner has nothing to open.
		assertFalse(((ViewGroup) second.getChildAt(1)).getChildAt(0).performClick());
		// On the grid, position 2 is the first app, with id 1.
		home.getRefreshableView().performItemClick(null, 2, 2);
		Intent details = started();
		assertEquals(LandAppActivity_.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getIntExtra("Appid", -1));
		// Posting "update" on the Notification bus makes the main screen raise exactly one
		// notification, delivered once the looper runs.
		BpiEventBus.getBpiBus("Notification").post("update");
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());
	}

	@Test
	public void categoriesShowTheFirstCategoryAndReloadOnTap() throws Exception {
		LandMainActivity_ main = startTablet();
		page(main, R.id.MainLandpager, 1, R.id.LandClassificationGridView);
		PullToRefreshListView categories = (PullToRefreshListView) main.findViewById(R.id.LandClassificationListView);
		PullToRefreshGridView apps = (PullToRefreshGridView) main.findViewById(R.id.LandClassificationGridView);
		// The first category holds 4 apps, and the category list holds 2 entries.
		waitFor(() -> adapter(apps).getCount() == 4);
		assertEquals(2, adapter(categories).getCount());
		assertEquals("Notes 记事本", ((AppInfo) adapter(apps).getItem(0)).getTitle());
		categories.getRefreshableView().performItemClick(null, 2, 2);
		// Both categories hold 4 apps, so the wait also checks the first title. Otherwise it would
		// pass before the reload.
		waitFor(() -> adapter(apps).getCount() == 4 && "Music Player 音乐".equals(((AppInfo) adapter(apps).getItem(0)).getTitle()));
		// the same row on the other tab loads that tab's category
		click(main, R.id.TypeChange_youxi);
		// The game tab's category at the same row holds 2 apps.
		waitFor(() -> adapter(apps).getCount() == 2 && "Bubble Pop 泡泡".equals(((AppInfo) adapter(apps).getItem(0)).getTitle()));
		categories.getRefreshableView().performItemClick(null, 2, 2);
		waitFor(() -> adapter(apps).getCount() == 2 && "Sudoku 数独".equals(((AppInfo) adapter(apps).getItem(0)).getTitle()));
		pullUp(apps);
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void tappingAnotherCategoryCancelsTheEarlierRequest() throws Exception {
		LandMainActivity_ main = startTablet();
		page(main, R.id.MainLandpager, 1, R.id.LandClassificationGridView);
		PullToRefreshListView categories = (PullToRefreshListView) main.findViewById(R.id.LandClassificationListView);
		PullToRefreshGridView apps = (PullToRefreshGridView) main.findViewById(R.id.LandClassificationGridView);
		waitFor(() -> adapter(apps).getCount() == 4);
		synchronized (server) { // the server answers nothing until the second tap
			categories.getRefreshableView().performItemClick(null, 2, 2);
			// The pause lets the first request reach the server and block before the second tap is
			// made.
			Thread.sleep(200);
			categories.getRefreshableView().performItemClick(null, 1, 1);
		}
		// This wait is met by the answer for the first category. The sleep and idle then give the
		// held-back answer for the other category time to arrive. The final checks show that it
		// did not replace the grid: Notes stays first, where the other category would start with
		// Music Player.
		waitFor(() -> adapter(apps).getCount() == 4);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, adapter(apps).getCount());
		assertEquals("Notes 记事本", ((AppInfo) adapter(apps).getItem(0)).getTitle());
	}

	@Test
	public void rankingsPageEachPeriodByLoadedPages() throws Exception {
		LandMainActivity_ main = startTablet();
		// Page 2 holds three rankings lists at once, each loading its own first page of 5.
		page(main, R.id.MainLandpager, 2, R.id.LandRankingsDownLoad);
		PullToRefreshListView day = (PullToRefreshListView) main.findViewById(R.id.LandRankingsDownLoad);
		PullToRefreshListView week = (PullToRefreshListView) main.findViewById(R.id.LandRankingsAPP);
		PullToRefreshListView month = (PullToRefreshListView) main.findViewById(R.id.LandRankingsGame);
		waitFor(() -> adapter(day).getCount() == 5 && adapter(week).getCount() == 5 && adapter(month).getCount() == 5);
		assertEquals("Flashlight 手电筒", ((AppInfo) adapter(day).getItem(0)).getTitle());
		assertEquals("Music Player 音乐", ((AppInfo) adapter(week).getItem(0)).getTitle());
		assertEquals("File Manager 文件管理", ((AppInfo) adapter(month).getItem(2)).getTitle());
		pullUp(day);
		// Paging is tracked per list: the day list grows from 5 to 8, then reports the end, while
		// the other lists keep 5 rows.
		waitFor(() -> adapter(day).getCount() == 8);
		pullUp(day);
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void detailsShowSizeCommentsAndDownload() throws Exception {
		startTablet();
		// App 11 is the Sudoku entry in the stub data.
		Intent intent = new Intent().putExtra("name", "Sudoku 数独").putExtra("Appid", 11);
		LandAppActivity_ app = open(LandAppActivity_.class, intent);
		waitFor(() -> text(app, R.id.LandAppDetailsFragmentPublishers).contains("Brain Apps"));
		assertEquals("Sudoku 数独", text(app, R.id.LandAPPDetailsTitleText));
		assertEquals("版本：1.0", text(app, R.id.LandAppDetailsFragmentType));
		assertEquals(100, app.findViewById(R.id.LandAppDetailsFragmentLevel).getBackground().getLevel());
		click(app, R.id.LandAppDetailsFragmentDownLoad);
		// The download address is the server URL plus apk/ and the app id, here 11.
		assertEquals(server.getUrl() + "apk/11.apk", DownloadManager.ROWS.get(0).uri);
		click(app, R.id.LandAppDetailsFragmentReport);
		assertEquals(LandDialogActivity_.class.getName(), started().getComponent().getClassName());
		click(app, R.id.LandAppDetailsFragmentShare);
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		PullToRefreshListView comments = (PullToRefreshListView) app.findViewById(R.id.Land_CommentListView);
		// This app has no comments, so the list stays empty and a pull-up only reports the end.
		waitFor(() -> adapter(comments).getCount() == 0);
		pullUp(comments);
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void dialogsLogInRegisterAndKeepSettings() throws Exception {
		startTablet();
		// Type 1 opens the login dialog. Registration is reached from it and left again through
		// LandRegisterToLogin.
		LandDialogActivity_ dialog = open(LandDialogActivity_.class, new Intent().putExtra("type", 1));
		click(dialog, R.id.LandRegistration);
		assertNotNull(dialog.findViewById(R.id.LandRegisterSumbit));
		type(dialog, R.id.LandRegisterUserEdit, "demo");
		type(dialog, R.id.LandRegisterPswEdit, "pw");
		type(dialog, R.id.LandRegisterPswEdit2, "pw");
		type(dialog, R.id.LandRegisterMailEdit, "demo@mail.com");
		click(dialog, R.id.LandRegisterSumbit);
		waitFor(() -> "用户名已存在".equals(toast()));
		click(dialog, R.id.LandRegisterToLogin);
		type(dialog, R.id.LandLoginUserEdit, "demo");
		type(dialog, R.id.LandLoginPswEdit, "demo123");
		click(dialog, R.id.LandLogin);
		waitFor(() -> MarketApplication.IsLogin);
		// Type 2 opens the settings. The controller is kept so the dialog can be closed, which
		// writes LandMainActivity.settingPre.
		ActivityController<LandDialogActivity_> settings = Robolectric.buildActivity(LandDialogActivity_.class,
				new Intent().putExtra("type", 2)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		SwitchButtonDong auto = (SwitchButtonDong) settings.get().findViewById(R.id.LandSwitchAuto);
		assertFalse(settings.get().findViewById(R.id.LandSwitchWifi).isEnabled());
		auto.performClick();
		assertTrue(settings.get().findViewById(R.id.LandSwitchWifi).isEnabled());
		settings.pause().stop().destroy();
		assertTrue(LandMainActivity.settingPre.updateAuto().get());
	}

	@Test
	public void appManageListsInstalledAppsAndUpdates() throws Exception {
		// Seeded before startTablet, so the lists are already filled when the manage screen is
		// built.
		listed(MarketStoreMethod.SaveAppInstalledList, "Snake 贪吃蛇", "com.example.snake", null);
		AppInfo update = listed(MarketStoreMethod.SaveUpdateAppList, "Notes 记事本", "com.example.notes",
				server.getUrl() + "apk/1.apk");
		LandMainActivity_ main = startTablet();
		click(main, R.id.LandMainMore);
		// mMorePop is read through reflection. The manage entry must be visible in it.
		View manage = ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(main, "mMorePop"))
				.getContentView().findViewById(R.id.MorePopupWindowManage);
		assertEquals(View.VISIBLE, manage.getVisibility());
		manage.performClick();
		Intent intent = started();
		assertEquals(LandAppManage_.class.getName(), intent.getComponent().getClassName());
		LandAppManage_ appManage = open(LandAppManage_.class, intent);
		assertTrue(ShadowLog.getLogsForTag("Event").stream().noneMatch(l -> l.msg.contains("LandAppManage"))); // its start event is taken without error
		GridView uninstall = (GridView) appManage.findViewById(R.id.LandAppManageDelete);
		// The first row of the uninstall grid is the seeded Snake entry. Its button requests a
		// package delete.
		View row = uninstall.getAdapter().getView(0, null, uninstall);
		assertEquals("Snake 贪吃蛇", ((TextView) row.findViewById(R.id.CenterChild_Title)).getText().toString());
		row.findViewById(R.id.CenterChild_UpOrDelete).performClick();
		assertEquals(Intent.ACTION_DELETE, started().getAction());
		((ViewPager) appManage.findViewById(R.id.LandAppManageViewpager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		GridView updates = null;
		ViewPager pager = (ViewPager) appManage.findViewById(R.id.LandAppManageViewpager);
		// Both pager pages contain a grid with the id LandAppManageDelete. The loop keeps the one
		// that is not the uninstall grid, and if there were more than two pages, the last such
		// grid.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.LandAppManageDelete);
			if (grid != uninstall) {
				updates = grid;
			}
		}
		View updateRow = updates.getAdapter().getView(0, null, updates);
		updateRow.findViewById(R.id.CenterChild_UpOrDelete).performClick();
		// ROWS starts empty in each test, so its first row comes from this update click.
		assertEquals(update.download_url, DownloadManager.ROWS.get(0).uri);
	}

	@Test
	public void searchShowsResultsInAGrid() throws Exception {
		startTablet();
		LandSearchActivity_ search = open(LandSearchActivity_.class, new Intent());
		type(search, R.id.SearchFragmentKeyWord, "player");
		click(search, R.id.SearchFragmentButton);
		Intent intent = started();
		assertEquals(LandSecondActivity_.class.getName(), intent.getComponent().getClassName());
		LandSecondActivity_ results = open(LandSecondActivity_.class, intent);
		PullToRefreshGridView grid = (PullToRefreshGridView) results.findViewById(R.id.LandSecondPullRefreshList);
		// The keyword matches two apps in the stub data, and the results title repeats the
		// keyword.
		waitFor(() -> adapter(grid).getCount() == 2);
		assertEquals("player", text(results, R.id.SecondTitleText));
	}
}
