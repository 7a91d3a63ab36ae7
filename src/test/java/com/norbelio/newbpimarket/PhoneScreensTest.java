/*
 * Exercises the phone's secondary screens one at a time. Each screen is opened directly from a
 * hand-built intent, not reached by navigating from the main screen. Most tests first set up and
 * drop a MainActivity_. The settings test later reads MainActivity.settingPre, a static field of
 * that class. Login, registration, search history and comment tests go through the stub server or
 * the app's SearchHelp database. Their results are checked through toasts, started intents, view
 * state and a direct HTTP read of the stub.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;
import com.jallemex.providers.DownloadManager;
import com.norbelio.newbpimarket.adapter.SeconFragmentListViewAdapter;
import com.norbelio.newbpimarket.db.SearchBean;
import com.norbelio.newbpimarket.db.SearchHelp;
import com.norbelio.newbpimarket.ui.SwitchButtonDong;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class PhoneScreensTest extends MarketTestCase {

	/**
	 * Integer values become int extras, so getIntExtra finds them. For example, with("type", 1) is
	 * read by getIntExtra("type", 0) as 1. Any other value is cast to String, so a different type
	 * would throw ClassCastException.
	 */
	static Intent with(String key, Object value) {
		Intent intent = new Intent();
		if (value instanceof Integer) {
			intent.putExtra(key, (Integer) value);
		} else {
			intent.putExtra(key, (String) value);
		}
		return intent;
	}

	/**
	 * Opens a new login form (type 1) on every call, fills both fields and taps the login button.
	 * It returns without waiting, so callers wait for the answer themselves.
	 */
	private MoreActivity_ login(String name, String password) throws Exception {
		MoreActivity_ more = open(MoreActivity_.class, with("type", 1));
		type(more, R.id.LoginUserEdit, name);
		type(more, R.id.LoginPswEdit, password);
		click(more, R.id.ToLogin);
		return more;
	}

	@Test
	public void searchOpensResultsAndKeepsTenKeywords() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		SearchActivity_ search = open(SearchActivity_.class, new Intent());
		// An empty keyword only shows the prompt toast and starts no search.
		click(search, R.id.SearchFragmentButton);
		assertEquals("请输入搜索关键字", toast());
		// Eleven searches, word1 to word11, pass the history's limit of 10. The oldest entry,
		// word1, is dropped, so selectAll starts at word2.
		for (int i = 1; i <= 11; i++) {
			type(search, R.id.SearchFragmentKeyWord, "word" + i);
			click(search, R.id.SearchFragmentButton);
		}
		ArrayList<SearchBean> history = new SearchHelp(search).selectAll();
		assertEquals(10, history.size());
		assertEquals("word2", history.get(0).getKeyWord());
		// This twelfth search also pushes out word2. The ten entries then run word3 to word11 and
		// then NOTES, and the list's position 9 is NOTES.
		type(search, R.id.SearchFragmentKeyWord, "NOTES");
		click(search, R.id.SearchFragmentButton);
		Intent results = started();
		assertEquals(SecondActivity_.class.getName(), results.getComponent().getClassName());
		// tapping a history item searches it again
		ListView list = (ListView) search.findViewById(R.id.SearchFragmentListView);
		list.performItemClick(null, 9, 9);
		assertEquals("NOTES", started().getStringExtra("keyword"));
		click(search, R.id.SearchFragmentClean);
		assertEquals(0, new SearchHelp(search).selectAll().size());
		// The results intent from the NOTES search is reused. The upper-case keyword still finds
		// the single app titled Notes.
		SecondActivity_ second = open(SecondActivity_.class, results);
		PullToRefreshListView found = (PullToRefreshListView) second.findViewById(R.id.SecondPullRefreshList);
		waitFor(() -> adapter(found).getCount() == 1);
		assertEquals("Notes 记事本", ((SeconFragmentListViewAdapter) adapter(found)).getItem(0).getTitle());
		// One result fits on one page, so a pull-up only reports the end.
		pullUp(found);
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void categoryAppsPageToTheEnd() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		// The category id travels as a String extra and the checked tab as an int extra.
		Intent intent = with("typeid", "2");
		intent.putExtra("typeName", "影音");
		intent.putExtra("CheckID", R.id.TypeChange_ruanjian);
		SecondActivity_ second = open(SecondActivity_.class, intent);
		assertEquals("影音", text(second, R.id.SecondTitleText));
		PullToRefreshListView list = (PullToRefreshListView) second.findViewById(R.id.SecondPullRefreshList);
		waitFor(() -> adapter(list).getCount() == 4);
		pullUp(list);
		assertEquals("已经是最后一页了", toast());
	}

	@Test
	public void detailsShowTheAppCommentsAndShare() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		Intent intent = with("name", "Notes 记事本");
		intent.putExtra("Appid", 1);
		AppActivity_ app = open(AppActivity_.class, intent);
		// The publisher text starts with a four-character label. Waiting for more than 4
		// characters means the detail data has arrived.
		waitFor(() -> text(app, R.id.AppDetailsFragmentPublishers).length() > 4);
		assertEquals("开发者：Example Soft", text(app, R.id.AppDetailsFragmentPublishers));
		assertTrue(text(app, R.id.AppDetailsFragmentEdition).endsWith("版本：2.1"));
		assertEquals(90, app.findViewById(R.id.AppDetailsFragmentLevel).getBackground().getLevel());
		assertEquals("下载安装", text(app, R.id.btn_detail_download));
		click(app, R.id.btn_detail_download);
		click(app, R.id.btn_detail_download); // while the first is still pending
		// The second tap, made while the first download is pending, adds no row.
		assertEquals(1, DownloadManager.ROWS.size());
		ListView comments = (ListView) app.findViewById(R.id.AppDetailsFragmentListView);
		// Five comments plus one footer row. The footer offers the one remaining comment.
		waitFor(() -> comments.getAdapter().getCount() == 5 + 1);
		TextView footer = (TextView) comments.getAdapter().getView(5, null, comments);
		assertEquals("查看其余1条评论", footer.getText().toString());
		// The same footer view is read again after the load. Its text then shows the total of 6,
		// and the count becomes 6 + 1.
		footer.performClick();
		waitFor(() -> comments.getAdapter().getCount() == 6 + 1);
		assertEquals("共6条评论", footer.getText().toString());
		click(app, R.id.SecondTitleLayoutShare);
		Intent share = started();
		// Sharing goes through a chooser wrapping a text/plain send intent.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void commentNeedsLoginTextAndTakesTheTouchedScore() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		Intent intent = with("name", "Notes 记事本");
		intent.putExtra("Appid", 1);
		AppActivity_ app = open(AppActivity_.class, intent);
		// Signed out, the comment button opens the login form (type 1) instead of the comment
		// form.
		click(app, R.id.SecondTitleLayoutComment);
		assertEquals(1, started().getIntExtra("type", 0));
		login("demo", "demo123");
		waitFor(() -> MarketApplication.IsLogin);
		click(app, R.id.SecondTitleLayoutComment);
		View stars = app.findViewById(R.id.CommentScore);
		assertNotNull(stars);
		// The star view gets a 200-pixel width by hand. A release at x = 160 is 80 percent of it,
		// which matches level 80 and the score of 4 in the posted comment.
		stars.layout(0, 0, 200, 40);
		long now = SystemClock.uptimeMillis();
		stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 10, 0));
		assertEquals(80, stars.getBackground().getLevel());
		// With the text empty, submitting starts nothing, and the progress view stays gone.
		click(app, R.id.CommentSubmit);
		assertEquals(View.GONE, app.findViewById(R.id.CommentFragmentProgress).getVisibility());
		// The text is padded with spaces. The server later shows it trimmed.
		type(app, R.id.CommentSubmitText, "  提醒很准时 ");
		click(app, R.id.CommentSubmit);
		// The comment fragment leaves the back stack once the submission is accepted.
		waitFor(() -> app.getSupportFragmentManager().getBackStackEntryCount() == 0);
		// Reads the stub's comment list over HTTP. The \A delimiter makes Scanner return the whole
		// body as one token, and the new comment comes first.
		InputStream in = new URL(server.getUrl() + "comments?id=1&page=1").openStream();
		String newest = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		assertTrue(newest, newest.startsWith("{\"comment_list\":[{\"app\":1,\"user_name\":\"demo\""));
		assertTrue(newest, newest.contains("\"content\":\"提醒很准时\",\"score\":4}"));
	}

	@Test
	public void loginChecksFieldsAndShowsTheServersAnswer() throws Exception {
		MoreActivity_ more = login("", "");
		assertEquals("请输入用户名", toast());
		// A password of a single space counts as empty.
		more = login("demo", " ");
		assertEquals("请输入密码", toast());
		more = login("demo", "wrong");
		MoreActivity_ wrong = more;
		// The progress view going away means the server has answered the wrong password.
		waitFor(() -> wrong.findViewById(R.id.LoginProgress).getVisibility() == View.GONE);
		assertEquals("用户名或密码错误", toast());
		assertFalse(MarketApplication.IsLogin);
		MoreActivity_ good = login("demo", "demo123");
		// A successful login finishes the login screen.
		waitFor(() -> good.isFinishing());
		assertEquals("登录成功", toast());
		assertTrue(MarketApplication.IsLogin);
	}

	@Test
	public void registerChecksFieldsInOrderThenReturnsToLogin() throws Exception {
		MoreActivity_ more = open(MoreActivity_.class, with("type", 1));
		click(more, R.id.ToRegistration);
		// Each row holds the user, password, confirmation, mail and expected toast. The first
		// failing field in form order decides the toast, so an empty confirmation still reports
		// the password.
		String[][] steps = { { "", "", "", "", "请输入用户名" }, { "bob", "", "", "", "请输入密码" },
				{ "bob", "pw1", "", "", "请输入密码" }, { "bob", "pw1", "pw2", "", "两次输入的密码不一致" },
				{ "bob", "pw1", "pw1", "", "请输入邮箱" }, { "bob", "pw1", "pw1", "bob@mail", "邮箱格式不正确" } };
		for (String[] step : steps) {
			type(more, R.id.RegisterUserEdit, step[0]);
			type(more, R.id.RegisterPswEdit, step[1]);
			type(more, R.id.RegisterPswEdit2, step[2]);
			type(more, R.id.RegisterMailEdit, step[3]);
			click(more, R.id.RegisterSumbit);
			assertEquals(step[4], toast());
		}
		// The passwords from the last row stay in the form. Only the user and mail change, and the
		// stub already knows demo.
		type(more, R.id.RegisterUserEdit, "demo");
		type(more, R.id.RegisterMailEdit, "bob@mail.com");
		click(more, R.id.RegisterSumbit);
		waitFor(() -> "用户名已存在".equals(toast()));
		type(more, R.id.RegisterUserEdit, "bob");
		click(more, R.id.RegisterSumbit);
		// After a successful registration the form is replaced by the login form. bob can then log
		// in with pw1, so the stub kept the new account.
		waitFor(() -> more.findViewById(R.id.RegisterSumbit) == null);
		assertEquals("注册成功", toast());
		assertNotNull(more.findViewById(R.id.ToLogin));
		MoreActivity_ bob = login("bob", "pw1");
		waitFor(() -> bob.isFinishing());
	}

	@Test
	public void settingsAreSavedWhenTheScreenCloses() throws Exception {
		Robolectric.buildActivity(MainActivity_.class).setup();
		// The controller is kept so the screen can be taken through pause, stop and destroy, when
		// the settings are expected to be written.
		ActivityController<MoreActivity_> controller = Robolectric.buildActivity(MoreActivity_.class, with("type", 2)).setup();
		MoreActivity_ more = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		SwitchButtonDong auto = (SwitchButtonDong) more.findViewById(R.id.SwitchAuto);
		SwitchButtonDong wifi = (SwitchButtonDong) more.findViewById(R.id.SwitchWifi);
		// Defaults: update notice on, auto update off, and the Wi-Fi switch disabled until auto
		// update is turned on.
		assertTrue(((SwitchButtonDong) more.findViewById(R.id.SwitchUpdate)).isChecked());
		assertFalse(auto.isChecked());
		assertFalse(wifi.isEnabled());
		auto.performClick();
		assertTrue(wifi.isEnabled());
		more.findViewById(R.id.SwitchUpdate).performClick();
		controller.pause().stop().destroy();
		assertTrue(MainActivity.settingPre.updateAuto().get());
		assertFalse(MainActivity.settingPre.updateNotice().get());
		// The same value is read straight from the SharedPreferences file named after the
		// generated preferences class.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
				"com.norbelio.newbpimarket.MainActivity__SettingPre", 0).getBoolean("updateAuto", false));
	}
}
