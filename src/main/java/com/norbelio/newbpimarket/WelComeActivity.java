/*
 * Splash screen that goes full screen, locks orientation by device kind and starts push
 * registration with the api_key meta value. It then runs MarketStoreMethod.getAPPInstalled on a
 * background thread. When that call finishes, a handler message opens LandMainActivity on tablets
 * or MainActivity otherwise, then closes this screen, so the splash stays up until the background
 * call returns.
 */
package com.norbelio.newbpimarket;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.norbelio.newbpimarket.baidu.push.BaiduUtils;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.ixtevan.market.R;

public class WelComeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and the full-screen flags come before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Tablets get landscape and every other device gets portrait, set before super.onCreate
        // and before the layout is inflated.
        if(MarketApplication.isTabletDevice) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.welcome);

        // Push: 关闭调试模式
        PushSettings.enableDebugMode(this.getApplicationContext(), false);
        // Push: 无账号版本使用
        PushManager.startWork(this.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, BaiduUtils.getMetaValue(this, "api_key"));

        
        intiData();
    }

    void intiData() {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Called only for its side effects; the task always returns null.
                MarketStoreMethod.getInstantiation().getAPPInstalled(WelComeActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread. The handler does not check the message's
                // what value, so any message opens the main screen.
                handler.sendEmptyMessage(1);
            }
        }.execute("");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(MarketApplication.isTabletDevice) {
				Intent i = new Intent(WelComeActivity.this, GeneratedClassUtils.get(LandMainActivity.class));
				startActivity(i);
			} else {
				Intent i = new Intent(WelComeActivity.this, GeneratedClassUtils.get(MainActivity.class));
				startActivity(i);
			}
            // finish removes the splash from the back stack, so pressing Back on the main screen
            // does not return here.
            finish();
        }
    };
}
