package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallemex.providers.downloads.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeTest extends MarketTestCase {

	@Test
	public void welcomeScansAppsAndOpensThePhoneMainScreen() throws Exception {
		final WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		waitFor(() -> welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
	}
}
