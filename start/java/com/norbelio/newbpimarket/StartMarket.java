/*
 * main runs one test method of this class through JUnitCore, so RobolectricTestRunner sets up the
 * app as for a test. start() follows the real launch path. It lets the welcome screen finish and
 * builds whatever main activity the welcome screen started. It then runs the download service the
 * app asked for, waits for the home list, and prints what it shows. The process exit code tells
 * whether that run passed.
 */
package com.norbelio.newbpimarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.ixtevan.market.R;
import com.jallemex.providers.downloads.DownloadService;
import com.norbelio.marketstub.MarketServer;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Starts the app as its host would: the market server stub on this machine, then the launcher
 * activity under Robolectric, and prints what the main screen shows. "tablet" as the argument
 * picks a large landscape screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMarket {

	public static void main(String[] args) {
		// Any argument other than "tablet", or none at all, gives "phone". The value is also the
		// name of the test method to run.
		String ui = args.length > 0 && args[0].equals("tablet") ? "tablet" : "phone";
		// Request.method picks that single method by name; the @RunWith on the class makes it run
		// under Robolectric.
		Result result = new JUnitCore().run(Request.method(StartMarket.class, ui));
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		// Exit code 0 when the run passed, 1 when it failed; the failure traces are printed above.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void phone() throws Exception {
		start(R.id.PullRefreshList);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tablet() throws Exception {
		start(R.id.LandMainRefreshGridView);
	}

	private void start(int homeList) throws Exception {
		MarketServer server = new MarketServer(0, new File("stubs/server/market-data.json"));
		MarketHttpHelpNew.ServerUrl = server.getUrl();
		Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		MarketTestCase.waitFor(() -> welcome.isFinishing());
		// The welcome screen chooses the main activity. Its class is read from that intent, so
		// phone and tablet each get the screen the app picked.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Robolectric does not run a started service by itself. So the service the app started is
		// built here, and startCommand starts its worker.
		Robolectric.buildService(DownloadService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		PullToRefreshAdapterViewBase<?> home = (PullToRefreshAdapterViewBase<?>) main.findViewById(homeList);
		MarketTestCase.waitFor(() -> MarketTestCase.adapter(home).getCount() > 0);
		System.out.println("screen: " + main.getClass().getSimpleName() + " (server " + server.getUrl() + ")");
		TextView title = (TextView) main.findViewById(R.id.MainTitleText);
		// Only the phone layout has MainTitleText. A null here means the tablet screen, which
		// names its pages through MainLandpager's titles instead.
		if (title != null) {
			System.out.println("title: " + title.getText());
			ViewGroup pages = (ViewGroup) main.findViewById(R.id.MainActivityRadioGroup);
			StringBuilder names = new StringBuilder("pages:");
			// Each child of the radio group is read as a TextView holding the label of one page.
			for (int i = 0; i < pages.getChildCount(); i++) {
				names.append(' ').append(((TextView) pages.getChildAt(i)).getText());
			}
			System.out.println(names);
		} else {
			ViewPager pager = (ViewPager) main.findViewById(R.id.MainLandpager);
			StringBuilder names = new StringBuilder("tabs:");
			for (int i = 0; i < pager.getAdapter().getCount(); i++) {
				names.append(' ').append(pager.getAdapter().getPageTitle(i));
			}
			System.out.println(names);
		}
		System.out.println("home:");
		Adapter apps = MarketTestCase.adapter(home);
		// the phone list's count includes its banner row; the tablet grid's items 0 and 1 are banners
		for (int i = 0; i < apps.getCount(); i++) {
			Object item;
			try {
				// If the count runs past the items the adapter can give, getItem throws and the
				// loop ends quietly instead of failing the run.
				item = apps.getItem(i);
			} catch (IndexOutOfBoundsException e) {
				break;
			}
			// Banner items are not AppInfo and are skipped.
			if (item instanceof AppInfo) {
				System.out.println("  " + ((AppInfo) item).getTitle());
			}
		}
		// The server stub is stopped once the screen has been printed.
		server.stop();
	}

}
