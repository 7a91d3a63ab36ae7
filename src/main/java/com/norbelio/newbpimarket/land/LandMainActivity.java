/*
 * Landscape main screen. It hosts the tabbed fragment pager, starts the download service with a
 * shared DownloadManager, checks for a new version, and opens the account, settings, download
 * list, app management, search and scan screens. onCreate registers for Notification bus events
 * and sets up downloading before the views are bound. The @AfterViews step then starts the version
 * check, whose callback passes that manager to the update dialog. onDestroy undoes the receiver,
 * service and bus registration.
 */
package com.norbelio.newbpimarket.land;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.MarketCaptureActivity;
import com.norbelio.newbpimarket.json.tanlet.bean.VersionBean;
import com.norbelio.newbpimarket.land.adapter.LandViewpagerFragmentAdapter;
import com.norbelio.newbpimarket.utils.BpiEventBus;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.norbelio.newbpimarket.utils.SettingPre_;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.downloads.DownloadService;
import com.viewpagerindicator.TabPageIndicator;
import com.ixtevan.market.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EActivity(resName = "land_mainactivity")
public class LandMainActivity extends LandBaseActivity {
	@Pref
	public static SettingPre_ settingPre;
	/**
	 * Static and rewritten by every InitDownloadManager call. It is empty until the first instance
	 * is created.
	 */
	public static String DOWNLOAD_PATH = "";
	/**
	 * Static, so each new instance replaces the manager built by the previous one.
	 */
	public static DownloadManager mDownloadManager = null;
	@ViewById(R.id.LandMainContextView)
	LinearLayout MainActivityContentView;
	@ViewById(R.id.MainLandpager)
	ViewPager mPager;

	@ViewById(R.id.MainLandIndicator)
	TabPageIndicator mTab;

	LandViewpagerFragmentAdapter mLandAdapter = null;

	PopupWindow mMorePop = null;

	/**
	 * Shown as a toast when the account entry is chosen while already logged in.
	 */
	private String Text_Logged = "";

	/**
	 * Texts for the exit dialog. They are loaded in initData and stay empty until then.
	 */
	String Text_OK = "";
	String Text_Canle = "";
	String Title_exit = "";
	String Exit_App = "";

	/**
	 * Held in a field so onDestroy can unregister it.
	 */
	private BroadcastReceiver mReceiver = null;
	private Intent mServiceIntent = null;

	@Override
	protected void onCreate(Bundle arg0) {
		// Subscribes this activity to the bus named Notification, whose events reach
		// onEventMainThread. onDestroy holds the matching unregister.
		BpiEventBus.resgist("Notification", this);
		super.onCreate(arg0);
		// Runs after super.onCreate and before the @AfterViews step, so mDownloadManager exists
		// before CheckUpDate can hand it to the update dialog.
		InitDownloadManager(this);
	}

	public void InitDownloadManager(Context mContext) {
		// The download folder is the standard downloads directory name under MarketApplication's
		// SD card path.
		DOWNLOAD_PATH = MarketApplication.getSDCardPath() + "/"
				+ Environment.DIRECTORY_DOWNLOADS;
		File file = new File(DOWNLOAD_PATH);
		// mkdir creates only the final directory, and its result is not checked.
		if (!file.exists())
			file.mkdir();
		mDownloadManager = new DownloadManager(getContentResolver(),
				getPackageName());
		mDownloadManager.SetAutoInstallApp(true);
		mServiceIntent = new Intent();
		mServiceIntent.setClass(this, DownloadService.class);
		// Started with mServiceIntent so onDestroy can stop the same service.
		startService(mServiceIntent);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				showDownloadManager();
			}
		};
		// Each DOWNLOAD_NOTIFICATION_CLICKED broadcast opens the download list.
		registerReceiver(mReceiver, new IntentFilter(
				"android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
	}

	@AfterViews
	void initData() {
		// Starts the version check. Its result arrives later through mHandlerCallBack.
		CheckUpDate();
		Text_Logged = getResources().getString(R.string.Logged);
		mLandAdapter = new LandViewpagerFragmentAdapter(this,
				getSupportFragmentManager());
		mPager.setAdapter(mLandAdapter);
		// The indicator reads tabs from the pager's adapter, so the adapter must be set first.
		mTab.setViewPager(mPager);
		Resources resources = getResources();
		Text_OK = resources.getString(R.string.Btn_OK);
		Text_Canle = resources.getString(R.string.Btn_cancel);
		Title_exit = resources.getString(R.string.Tilte_Exit);
		Exit_App = resources.getString(R.string.Exit_App);
	}

	@Click(R.id.LandMainMore)
	void initMorePop() {
		// Built once and reused. Later clicks only show it again.
		if (mMorePop == null) {

			View contentView = LayoutInflater.from(this).inflate(
					R.layout.morepopupwindow, null);
			TextView account = (TextView) contentView
					.findViewById(R.id.MorePopupWindowAccount);
			TextView setting = (TextView) contentView
					.findViewById(R.id.MorePopupWindowSetting);
			TextView downloadManager = (TextView) contentView
					.findViewById(R.id.MorePopupWindowDownload);
			TextView manage = (TextView) contentView
					.findViewById(R.id.MorePopupWindowManage);
			manage.setVisibility(View.VISIBLE);
			View.OnClickListener mOnclClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every choice closes the popup before opening the chosen screen.
					if (mMorePop != null && mMorePop.isShowing())
						mMorePop.dismiss();
					switch (v.getId()) {
					case R.id.MorePopupWindowAccount:
						showFragmentDialog();
						break;
					case R.id.MorePopupWindowSetting:
						showSettingDialog();
						break;
					case R.id.MorePopupWindowDownload:
						showDownloadManager();
						break;
					case R.id.MorePopupWindowManage:
						showManage();
						break;
					}
				}
			};
			account.setOnClickListener(mOnclClickListener);
			setting.setOnClickListener(mOnclClickListener);
			downloadManager.setOnClickListener(mOnclClickListener);
			manage.setOnClickListener(mOnclClickListener);
			// Fixed size of 100 by 150 dp converted to pixels. height is final because the touch
			// listener compares against it.
			int width = MarketApplication.dip2px(100.0F);
			final int height = MarketApplication.dip2px(150.0F);
			mMorePop = new PopupWindow(contentView, width, height, false);
			mMorePop.setOutsideTouchable(true);
			// Dismiss the popup on touches outside its content area
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only touches left of x 0 or below the popup height count as outside.
					// Returning false lets the event continue to the child views.
					if (event.getX() < 0 || event.getY() > height) {
						if (mMorePop != null && mMorePop.isShowing())
							mMorePop.dismiss();
					}
					return false;
				}
			});
		}
		// An open popup is dismissed and shown again, so the button re-opens it rather than
		// toggling it.
		if (mMorePop.isShowing()) {
			mMorePop.dismiss();
		}
		mMorePop.showAtLocation(MainActivityContentView, Gravity.RIGHT
				| Gravity.TOP, 0, MarketApplication.dip2px(60.0F));
	}

	@Click(R.id.LandMainSearch)
	void ToSearchActivity() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, GeneratedClassUtils.get(LandSearchActivity.class));
		startActivity(mIntent);
	}

	@Click(R.id.LandMainScan)
	void ToCaptureActivity() {
		Intent i = new Intent();
		i.setClass(this, MarketCaptureActivity.class);
		// Request code 0. The scan result returns through onActivityResult.
		startActivityForResult(i, 0);
	}

	private void showFragmentDialog() {
		// Logged-in users only get a toast. Otherwise the dialog activity opens on the login
		// fragment.
		if (MarketApplication.IsLogin) {
			MarketApplication.ShowToast(Text_Logged, Toast.LENGTH_LONG);
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra(LandDialogActivity.FRAGMENTTYPE,
					LandDialogActivity.TYPE_ACCOUNT);
			mIntent.setClass(this,
					GeneratedClassUtils.get(LandDialogActivity.class));
			startActivity(mIntent);
		}
	}

	private void showSettingDialog() {
		Intent mIntent = new Intent();
		mIntent.putExtra(LandDialogActivity.FRAGMENTTYPE,
				LandDialogActivity.TYPE_SETTING);
		mIntent.setClass(this, GeneratedClassUtils.get(LandDialogActivity.class));
		startActivity(mIntent);
	}

	private void showManage() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, GeneratedClassUtils.get(LandAppManage.class));
		startActivity(mIntent);
	}

	private void showDownloadManager() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, LandDownloadManagerActivity.class);
		startActivity(mIntent);
	}

	@Override
	protected void onDestroy() {
		BpiEventBus.unResgist("Notification", this);
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
		if (mServiceIntent != null)
			stopService(mServiceIntent);
		super.onDestroy();
	}

	public void onEventMainThread(String mObject) {
		// The content of the String event is ignored. Only the updateNotice preference decides
		// whether a notification is shown.
		if (settingPre.updateNotice().get()) {
			ShowNotification();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no fragments on the back stack, back asks whether to exit; otherwise it pops
			// the top fragment. Either way the key is consumed.
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				AlertDialog ad = new AlertDialog.Builder(this).create();
				ad.setTitle(Title_exit);
				ad.setMessage(Exit_App);
				ad.setButton(Text_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LandMainActivity.this.finish();
					}
				});
				ad.setButton2(Text_Canle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				ad.show();
			} else
				getSupportFragmentManager().popBackStack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void CheckUpDate() {
		// The factory builds a handler that passes its result to mHandlerCallBack, and
		// checkVersion sends the request with it.
		BpiHttpHandler.IBpiHttpHandler mBpiHttpHandler = DefaultFactoryNew
				.getIntance().checkVersion(null, mHandlerCallBack);
		MarketHttpHelpNew.checkVersion(mBpiHttpHandler);
	}

	private HandlerCallBack mHandlerCallBack = new HandlerCallBack() {
		@Override
		public void callback(Object mObject) {
			// Casts whatever the handler passes to VersionBean, so the handler must deliver that
			// type.
			MarketApplication.ShowTheUpdateDialog(LandMainActivity.this,
					(VersionBean) mObject, mDownloadManager);
		}
	};

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent intent) {
		super.onActivityResult(arg0, arg1, intent);
		// Returns early when the scan screen sends back no extras.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String result = intent.getExtras().getString("result");
		// The text must begin with an http, https, ftp or file scheme. Characters after the
		// matched prefix do not need to match.
		Pattern p = Pattern
				.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
		Matcher m = p.matcher(result);
		// Because of the ^ anchor, find succeeds at most once, so at most one view intent is
		// started.
		while (m.find()) {
			Intent in = new Intent();
			in.setAction("android.intent.action.VIEW");
			// The whole scanned string is opened, not just the matched part.
			Uri content_url = Uri.parse(result);
			in.setData(content_url);
			startActivity(in);
		}
	}

	public void ShowNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "云知宝";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults |= Notification.DEFAULT_SOUND;
		Context context = getApplicationContext();
		CharSequence contentTitle = "有软件需要进行更新";
		// The body text includes the current size of MarketStoreMethod.SaveUpdateAppList.
		CharSequence contentText = "共有"
				+ MarketStoreMethod.SaveUpdateAppList.size() + "款软件需要升级";
		Intent notificationIntent = new Intent(this,
				GeneratedClassUtils.get(LandAppManage.class));
		// Tapping the notification opens the app management screen.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Fixed id 1, so a new notification replaces the previous one instead of stacking.
		mNotificationManager.notify(1, notification);
	}

}
