/*
 * Stand-in for the barcode scanner screen (it needs a camera, a device): shows a plain notice
 * and, having no camera, returns no result (RESULT_CANCELED, no extras). A scan would return
 * RESULT_OK with the decoded text in the String extra "result".
 */
package com.alnonor.dongzxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView notice = new TextView(this);
		notice.setGravity(Gravity.CENTER);
		notice.setText("无可用摄像头");
		setContentView(notice);
		setResult(RESULT_CANCELED);
	}
}
