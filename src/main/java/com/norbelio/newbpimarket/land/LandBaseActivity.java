/*
 * Base for the landscape activities. It hides the title bar and forces landscape before the
 * subclass sets its content.
 */
package com.norbelio.newbpimarket.land;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class LandBaseActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle arg0) {
		// Must run before super.onCreate and before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(arg0);
	}
	/**
	 * Default of 0. Subclasses that host a fragment container return its id.
	 */
	public int RetrunLayoutID() {
		return 0;
	}
}
