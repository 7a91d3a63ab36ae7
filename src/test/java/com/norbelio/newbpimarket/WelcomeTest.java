/*
 * Checks the welcome screen's start-up from end to end. It binds push, and the push stub answers
 * at once with a bind broadcast. It scans the installed packages into the installed map, then
 * opens MainActivity_ and finishes.
 */
package com.norbelio.newbpimarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norbelio.newbpimarket.utils.MarketStoreMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeTest extends MarketTestCase {

	@Test
	public void welcomeStartsPushScansAppsAndOpensThePhoneMainScreen() throws Exception {
		install("com.example.snake", "Snake 贪吃蛇", "2.2");
		final WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		waitFor(() -> welcome.isFinishing());
		// Index 0 is the first broadcast the app saw: the bind result sent by the push stub's
		// startWork.
		Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.baidu.android.pushservice.action.RECEIVE", bind.getAction());
		assertEquals("method_bind", bind.getStringExtra("method"));
		assertTrue(MarketStoreMethod.SaveAppInstalledMap.containsKey("com.example.snake"));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
	}
}
