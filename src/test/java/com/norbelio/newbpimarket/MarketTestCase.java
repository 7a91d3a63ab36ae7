package com.norbelio.newbpimarket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

import com.jallemex.providers.DownloadManager;
import com.norbelio.marketstub.MarketServer;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Shared set-up: a fresh market server stub on 127.0.0.1 for each test, the app pointed at it,
 * and the process-wide state of the app reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MarketTestCase {
	protected MarketServer server;

	@Before
	public void startServer() throws Exception {
		server = new MarketServer(0, new File("stubs/server/market-data.json"));
		MarketHttpHelpNew.ServerUrl = server.getUrl();
		MarketApplication.IsLogin = false;
		MainActivity.mDownloadManager = null;
		LandMainActivity.mDownloadManager = null;
		synchronized (DownloadManager.ROWS) {
			DownloadManager.ROWS.clear();
		}
		MarketStoreMethod.SaveUpdateAppList.clear();
		MarketStoreMethod.SaveAppInstalledList.clear();
		MarketStoreMethod.SaveAppInstalledMap.clear();
		MarketStoreMethod.SaveFileAppList.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the phone main screen and waits until its home list has arrived. */
	protected MainActivity_ startPhone() throws Exception {
		final MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		final PullToRefreshListView home = (PullToRefreshListView) main.findViewById(R.id.PullRefreshList);
		waitFor(() -> adapter(home).getCount() > 0);
		return main;
	}

	/** Starts an activity with the given intent and lets its fragments come up. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Turns a pager to a page and waits until that page's view is there. */
	public static void page(Activity a, int pager, int page, int view) throws Exception {
		((ViewPager) a.findViewById(pager)).setCurrentItem(page);
		waitFor(() -> a.findViewById(view) != null);
	}

	/** The app's own adapter of a pull-to-refresh list or grid (without its header and footer). */
	@SuppressWarnings("unchecked")
	public static <T extends ListAdapter> T adapter(PullToRefreshAdapterViewBase<?> view) {
		ListAdapter a = (ListAdapter) ((AdapterView<?>) view.getRefreshableView()).getAdapter();
		return (T) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** What the user's pull-up does: the list's refresh listener runs. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pullUp(PullToRefreshBase view) {
		((PullToRefreshBase.OnRefreshListener) ReflectionHelpers.getField(view, "mOnRefreshListener"))
				.onRefresh(view);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the app started, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Installs a package on the device, as the package manager would list it. */
	public static void install(String packageName, String label, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Adds an app to one of MarketStoreMethod's lists, as the scan or the update check would. */
	public static AppInfo listed(List<AppInfo> list, String title, String packageName, String downloadUrl) {
		AppInfo app = new AppInfo();
		app.id = 1;
		app.title = title;
		app.setPackageName(packageName);
		app.download_url = downloadUrl;
		list.add(app);
		return app;
	}

	/** Runs the main looper until the condition holds (requests answer in the background). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
