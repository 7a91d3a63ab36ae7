/*
 * Entry screen of the market. onCreate prepares the download directory, a DownloadManager, a
 * receiver for download-notification clicks and the download service, then registers on two
 * event-bus topics. The @AfterViews step starts a version check, sizes the title and bottom bars,
 * creates UIHandler and links the ViewPager with the bottom radio group. A page change checks the
 * matching tab and sends the page index to UIHandler, which swaps the title text and title
 * buttons. onDestroy releases the registrations and service, closes the database and kills the
 * process.
 */
package com.norbelio.newbpimarket;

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
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.adapter.ViewpagerFragmentAdapter;
import com.norbelio.newbpimarket.db.MarketDB;
import com.norbelio.newbpimarket.json.tanlet.bean.VersionBean;
import com.norbelio.newbpimarket.ui.MyBottomRadioGroup;
import com.norbelio.newbpimarket.ui.MyViewPager;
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
import com.ixtevan.market.R;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 整个框架的入口Activity
 * 
 * 
 * 
 */
@SuppressWarnings("deprecation")
@EActivity
public class MainActivity extends BaseActivity {
	/**
	 * Read by onEventMainThread(String) to decide whether an update notification is shown.
	 */
	@Pref
	public static SettingPre_ settingPre;
	/**
	 * Filled from R.array.TitleString in onCreate; UIHandler indexes it by page position 0 to 3,
	 * so the array needs at least four entries.
	 */
	public static String[] TitleString = null;// 四个标题内容
	/**
	 * Set by InitDownloadManager to the SD card root plus "/Download".
	 */
	public static String DOWNLOAD_PATH = "";// 存放文件的路径

	/**
	 * Created once in InitDownloadManager and handed to the update dialog by mHandlerCallBack.
	 */
	public static DownloadManager mDownloadManager = null;

	@ViewById(R.id.MainTitleText)
	TextView MainTitle;
	@ViewById(R.id.MainActivityRadioGroup)
	MyBottomRadioGroup mMainBottom;
	@ViewById(R.id.MainTopTile)
	RelativeLayout mTitleRelativeLayout;
	@ViewById(R.id.MainActivityViewPager)
	MyViewPager mViewpager;
	@ViewById(R.id.MainActivityContentView)
	LinearLayout MainActivityContentView;
	@ViewById(R.id.MainTitleLogo)
	ImageView mLogo;
	@ViewById(R.id.MainTitleQrcode)
	ImageButton mCode;
	@ViewById(R.id.MainTitleSearch)
	ImageButton mSearch;
	@ViewById(R.id.MainTitleMore)
	ImageButton mMore;
	/**
	 * 是否标题栏处于隐藏状态
	 */
	private boolean mIsTitleHide = false;
	/**
	 * Viewpager对应的Adapter类
	 */
	private ViewpagerFragmentAdapter mAdapter = null;
	/**
	 * 更新UI的UIHandler
	 */
	public Handler UIHandler = null;

	/**
	 * 显示更多操作(比如账号，设置，已下载)的PopWindow
	 */
	public PopupWindow mMorePop = null;

	/**
	 * 对应数据库操作类
	 */
	MarketDB db = null;
	/**
	 * 界面显示String资源文件
	 */
	private String Text_Logged = "";// 已经登入
	/**
	 * Dialog and toast texts, loaded in onCreate and used by the exit dialog in onKeyDown.
	 */
	String Text_OK = "";
	String Text_Canle = "";
	String Title_exit = "";
	String Exit_App = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Also starts DownloadService and registers mReceiver; onDestroy stops and unregisters
		// both.
		InitDownloadManager(this);
		db = new MarketDB(this);
		// MarketAppReceiver posts the integer 0 on this topic after a package is installed or
		// removed.
		BpiEventBus.resgist("notifyDataSetChanged", this);

		// 接受服务器更新通知
		BpiEventBus.resgist("Notification", this);
		TitleString = getResources().getStringArray(R.array.TitleString);
		// The @ViewById fields are usable only after setContentView, which is why the title is set
		// after it.
		MainTitle.setText(TitleString[0]);
		Resources resources = getResources();
		Text_OK = resources.getString(R.string.Btn_OK);
		Text_Canle = resources.getString(R.string.Btn_cancel);
		Title_exit = resources.getString(R.string.Tilte_Exit);
		Exit_App = resources.getString(R.string.Exit_App);
		Text_Logged = resources.getString(R.string.Logged);
	}

	/**
	 * 初始化下载管理器
	 */
	public void InitDownloadManager(Context mContext) {
		// For example, an SD card root of /sdcard gives /sdcard/Download, since
		// Environment.DIRECTORY_DOWNLOADS is "Download".
		DOWNLOAD_PATH = MarketApplication.getSDCardPath() + "/"
				+ Environment.DIRECTORY_DOWNLOADS;
		File file = new File(DOWNLOAD_PATH);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so the SD card root must already exist.
			file.mkdir();
		}

		mDownloadManager = new DownloadManager(getContentResolver(),
				getPackageName());
		mDownloadManager.SetAutoInstallApp(true);
		// Any broadcast with this action opens the download manager screen.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				showDownloadManager();
			}
		};
		registerReceiver(mReceiver, new IntentFilter(
				"android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"));
		// The intent is kept in a field so onDestroy can stop the same service it started.
		mServiceIntent = new Intent();
		mServiceIntent.setClass(this, DownloadService.class);
		startService(mServiceIntent);

	}

	private BroadcastReceiver mReceiver = null;
	private Intent mServiceIntent = null;

	@AfterViews
	public void initUI() {
		// CheckUpDate only starts a request; the dialog appears later through mHandlerCallBack.
		// InitUIHandler runs before initListener so page changes have a handler to post to, though
		// the listener also checks for null.
		CheckUpDate();// 检查版本更新
		RefreshLayoutHeight();// 刷新高度
		InitUIHandler();// 初始化
		initListener();
	}

	/**
	 * 接收服务端消息
	 */
	public void onEventMainThread(String mObject) {
		// The notification is posted only while the update-notice preference is on.
		if (settingPre.updateNotice().get()) {
			ShowNotification();
		}
	}

	public void onEventMainThread(Object mObject) {
		if (mAdapter != null) {
			// The event's text must parse as an integer, or Integer.valueOf throws
			// NumberFormatException. A value of 0 tells the centre fragment to refresh, and other
			// values are ignored.
			int type = Integer.valueOf(mObject.toString());
			switch (type) {
			case 0:
				mAdapter.ReturnCenterFragment().OnChange();// 中间三个界面变换写这里
				break;
			}
		}
	}

	/**
	 * 初始化UIHandler
	 */
	private void InitUIHandler() {
		// msg.what is the page index sent by onPageSelected. Pages 0 to 2 show search and scan,
		// hide More and close its popup; page 3 does the reverse. Other values go to the default
		// Handler.
		UIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
				case 1:
				case 2:
					MainTitle.setText(TitleString[msg.what]);
					if (mSearch.getVisibility() == View.GONE) {
						mSearch.setVisibility(View.VISIBLE);
					}
					if (mCode.getVisibility() == View.GONE) {
						mCode.setVisibility(View.VISIBLE);
					}
					if (mMore.getVisibility() == View.VISIBLE) {
						mMore.setVisibility(View.GONE);
					}
					if (mMorePop != null && mMorePop.isShowing()) {
						mMorePop.dismiss();
					}
					break;
				case 3:
					MainTitle.setText(TitleString[3]);
					if (mSearch.getVisibility() == View.VISIBLE) {
						mSearch.setVisibility(View.GONE);
					}
					if (mCode.getVisibility() == View.VISIBLE) {
						mCode.setVisibility(View.GONE);
					}
					if (mMore.getVisibility() == View.GONE) {
						mMore.setVisibility(View.VISIBLE);
					}
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}

		};
	}

	/**
	 * 将布局高度修改
	 */
	private void RefreshLayoutHeight() {
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleRelativeLayout.getLayoutParams();
			// The float height is truncated, so 72.8 becomes 72.
			lp.height = (int) MarketApplication.MainTopHeight;
			mTitleRelativeLayout.setLayoutParams(lp);
		}
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMainBottom.getLayoutParams();
			lp.height = (int) MarketApplication.MainBottomHeight;
			mMainBottom.setLayoutParams(lp);
		}

		{
			// The logo is as wide as the bar and 90% as tall; with MainTopHeight 80 it is 80 by
			// 72.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) (mLogo
					.getLayoutParams());
			rlp.width = (int) MarketApplication.MainTopHeight;
			rlp.height = (int) (MarketApplication.MainTopHeight * 0.9);
			mLogo.setLayoutParams(rlp);
		}
		{
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) (mSearch
					.getLayoutParams());
			// Each title button is a square at 90% of the bar height, 72 by 72 when the height is
			// 80.
			rlp.width = (int) (MarketApplication.MainTopHeight * 0.9);
			rlp.height = (int) (MarketApplication.MainTopHeight * 0.9);
			mSearch.setLayoutParams(rlp);
		}
		{
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) (mCode
					.getLayoutParams());
			rlp.width = (int) (MarketApplication.MainTopHeight * 0.9);
			rlp.height = (int) (MarketApplication.MainTopHeight * 0.9);
			mCode.setLayoutParams(rlp);
		}
		{
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) (mMore
					.getLayoutParams());
			rlp.width = (int) (MarketApplication.MainTopHeight * 0.9);
			rlp.height = (int) (MarketApplication.MainTopHeight * 0.9);
			mMore.setLayoutParams(rlp);
		}
		// 下面内容为让Title监听Touch事件，不穿透至主界面fragment或者Activity
		mTitleRelativeLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	private void initListener() {
		// The listener is set before the adapter so the first page selection already reaches the
		// tabs and UIHandler.
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mMainBottom != null) {
					// Keeps the bottom tab in step with a swiped page; this needs a radio-group
					// child at every page index.
					mMainBottom.check(mMainBottom.getChildAt(position).getId());
				}
				if (UIHandler != null) {
					UIHandler.sendEmptyMessage(position);// 通过UIHandler来进行界面更新修改
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mAdapter = new ViewpagerFragmentAdapter(
				getSupportFragmentManager());
		mViewpager.setAdapter(mAdapter);
		/**
		 * 绑定触发事件
		 */
		int count = mMainBottom.getChildCount();
		// Builds one listener per radio-group child, and child i selects page i.
		final ArrayList<View.OnClickListener> OnClickListenerList = new ArrayList<View.OnClickListener>();
		View.OnClickListener listener = null;
		for (int i = 0; i < count; i++) {
			// Copied to a final local so each listener captures its own index rather than the loop
			// variable.
			final int page = i;
			listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewpager.getAdapter() != null) {
						int ItemCount = mViewpager.getAdapter().getCount() - 1;
						// ItemCount is the last page index, so a fifth child does nothing when the
						// adapter has four pages.
						if (ItemCount >= page) {
							mViewpager.setCurrentItem(page);
						}
					}
				}
			};
			OnClickListenerList.add(listener);
		}
		mMainBottom.SetOnClickListenerList(OnClickListenerList);
	}

	// 动画监控器，当View展示或者隐藏时触发事件
	Animation.AnimationListener mTopAnimationListener = new Animation.AnimationListener() {

		// The bar is made visible when an animation starts so a show animation can be seen; it is
		// hidden only at the end, and only when mIsTitleHide is true.
		@Override
		public void onAnimationStart(Animation animation) {
			mTitleRelativeLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mIsTitleHide) {
				mTitleRelativeLayout.setVisibility(View.GONE);
			}
		}
	};
	// 动画监控器，当View展示或者隐藏时触发事件
	Animation.AnimationListener mBottomAnimationListener = new Animation.AnimationListener() {

		// Same scheme for the bottom bar, driven by the same mIsTitleHide flag.
		@Override
		public void onAnimationStart(Animation animation) {
			mMainBottom.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mIsTitleHide) {
				mMainBottom.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * 初始化右上角更多按钮的点击事件，生成PopupWindow
	 */
	@Click(R.id.MainTitleMore)
	void initMorePop() {
		// The popup is built on the first tap only and reused afterwards.
		if (mMorePop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.morepopupwindow, null);
			TextView account = (TextView) contentView
					.findViewById(R.id.MorePopupWindowAccount);
			TextView setting = (TextView) contentView
					.findViewById(R.id.MorePopupWindowSetting);
			TextView downloadManager = (TextView) contentView
					.findViewById(R.id.MorePopupWindowDownload);
			View.OnClickListener mOnclClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The popup closes before the chosen screen opens, so it is not left showing
					// behind the new activity.
					if (mMorePop != null && mMorePop.isShowing()) {
						mMorePop.dismiss();
					}
					switch (v.getId()) {
					case R.id.MorePopupWindowAccount:
						showAccount();
						break;
					case R.id.MorePopupWindowSetting:
						showSetting();
						break;
					case R.id.MorePopupWindowDownload:
						showDownloadManager();
						break;
					}

				}
			};
			account.setOnClickListener(mOnclClickListener);
			setting.setOnClickListener(mOnclClickListener);
			downloadManager.setOnClickListener(mOnclClickListener);

			// 100 by 150 dp converted to pixels; the height is final because the touch listener
			// below reads it.
			int width = MarketApplication.dip2px(100);
			final int height = MarketApplication.dip2px(150);
			mMorePop = new PopupWindow(contentView, width, height, false);
			mMorePop.setOutsideTouchable(true);

			contentView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 如果不是点击在气泡窗口范围内，则点击窗口外范围就关闭
					if (event.getX() < 0 || event.getY() > height) {
						if (mMorePop != null && mMorePop.isShowing()) {
							mMorePop.dismiss();
						}
					}
					// Returning false lets the touch still reach the item views, so their clicks
					// keep working.
					return false;
				}
			});

		}
		// A tap while the popup is open closes it and shows it again at the same place rather than
		// toggling it.
		if (mMorePop.isShowing()) {
			mMorePop.dismiss();
		}
		// Anchored top-right and offset by MainTopHeight, so the popup sits just under the title
		// bar.
		mMorePop.showAtLocation(MainActivityContentView,Gravity.TOP| Gravity.RIGHT, 0, (int) MarketApplication.MainTopHeight);
	}

	/**
	 * 打开SearchActivity
	 */
	@Click(R.id.MainTitleSearch)
	void ToSearchActivity() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, GeneratedClassUtils.get(SearchActivity.class));
		startActivity(mIntent);

	}

	/**
	 * 打开扫描二维码Activity
	 */
	@Click(R.id.MainTitleQrcode)
	void ToCaptureActivity() {
		// 打开扫描界面扫描条形码或二维码
		Intent i = new Intent();
		i.setClass(this, MarketCaptureActivity.class);
		// Request code 0; onActivityResult reads the result without checking the request code.
		startActivityForResult(i, 0);
	}

	/**
	 * 显示个人信息账号页面
	 */

	private void showAccount() {
		// A logged-in user only gets a toast; otherwise MoreActivity opens on its account page.
		if (MarketApplication.IsLogin) {
			MarketApplication.ShowToast(Text_Logged, Toast.LENGTH_LONG);
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra(MoreActivity.FRAGMENTTYPE, MoreActivity.TYPE_ACCOUNT);
			mIntent.setClass(this, GeneratedClassUtils.get(MoreActivity.class));
			startActivity(mIntent);
		}
	}

	/**
	 * 显示设置页面
	 */
	private void showSetting() {
		Intent mIntent = new Intent();
		mIntent.putExtra(MoreActivity.FRAGMENTTYPE, MoreActivity.TYPE_SETTING);
		mIntent.setClass(this, GeneratedClassUtils.get(MoreActivity.class));
		startActivity(mIntent);
	}

	/**
	 * 显示下载管理页面
	 */
	private void showDownloadManager() {
		Intent mIntent = new Intent();
		mIntent.setClass(this, DownloadManagerActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 获取二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Returns early when the scanner sent back no intent or no extras.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String result = intent.getExtras().getString("result");
		// Only text that starts with http, https, ftp or file followed by :// is opened; plain
		// text is ignored.
		Pattern p = Pattern
				.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
		Matcher m = p.matcher(result);
		// The pattern is anchored at the start of the input, so find succeeds at most once. The
		// whole result, not just the matched part, is opened.
		while (m.find()) {
			// 打开二维码中的地址
			Intent in = new Intent();
			in.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(result);
			in.setData(content_url);
			startActivity(in);
		}
	}

	@Override
	protected void onDestroy() {
		// The bus registrations are removed first so no event arrives while the activity is being
		// torn down.
		BpiEventBus.unResgist("Notification", this);
		BpiEventBus.unResgist("notifyDataSetChanged", this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		if (mServiceIntent != null) {
			stopService(mServiceIntent);
		}
		// The process is killed after cleanup, ending the download service and receivers along
		// with the activity.
		db.close();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always returns true. With an empty fragment back stack it asks before finishing;
		// otherwise it pops the top fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				AlertDialog ad = ab.create();
				ad.setTitle(Title_exit);
				ad.setMessage(Exit_App);

				ad.setButton(Text_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				});
				// Cancel does nothing beyond closing the dialog.
				ad.setButton2(Text_Canle,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				ad.show();
			} else {
				getSupportFragmentManager().popBackStack();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
	/**
	 * 检测服务器版本号，有新版本时提示用户更新
	 */
	private void CheckUpDate() {
		// Builds an HTTP handler that delivers its result to mHandlerCallBack, then starts the
		// version request with it.
		BpiHttpHandler.IBpiHttpHandler mBpiHttpHandler = DefaultFactoryNew.getIntance()
				.checkVersion(null, mHandlerCallBack);
		MarketHttpHelpNew.checkVersion(mBpiHttpHandler);
	}
	/**
	 * 检测成功后调用的CallBack，弹出提示框
	 */
	private HandlerCallBack mHandlerCallBack = new HandlerCallBack() {

		@Override
		public void callback(Object mObject) {
			// The result must be a VersionBean; the shared download manager is passed on so the
			// dialog can start the download.
			MarketApplication.ShowTheUpdateDialog(MainActivity.this,
					(VersionBean) mObject, mDownloadManager);
		}
	};

	/**
	 * 在手机通知栏显示服务器有更新的软件可以下载
	 */
	@SuppressWarnings("deprecation")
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
		// Counts the entries in SaveUpdateAppList; three entries give 共有3款软件需要升级.
		CharSequence contentText = "共有"
				+ MarketStoreMethod.SaveUpdateAppList.size() + "款软件需要升级";
		Intent notificationIntent = new Intent(this,
				GeneratedClassUtils.get(MainActivity.class));
		// Tapping the notification reopens the main activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		// Fixed id 1, so each new update notice replaces the last one instead of adding another.
		mNotificationManager.notify(1, notification);
	}
}
