/*
 * Sets up process-wide state once in onCreate: the application context, whether the tablet UI
 * runs, the pixel sizes of the title bar, bottom bar and home banner, the image loader, and the
 * server root and client version that MarketHttpHelpNew sends. The static helpers that show toasts
 * or read resources go through mContext, so they work only after onCreate has run. The rest are
 * helpers for the update dialog, star scores, email checks, list heights and sharing.
 */
package com.norbelio.newbpimarket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norbelio.newbpimarket.json.tanlet.bean.VersionBean;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jallemex.providers.DownloadManager;
import com.ixtevan.market.R;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Process-wide state and helpers: screen sizes, login state, toasts, dialogs and the score scale.
 */
public class MarketApplication extends Application {

	/**
	 * Set in onCreate; every helper that shows a toast or reads resources goes through it.
	 */
	private static Context mContext = null;
	/** 标题栏高度 (px) */
	public static float MainTopHeight = 0;
	/** 底部按钮栏高度 (px) */
	public static float MainBottomHeight = 0;
	/** 首页广告条高度 (px) */
	public static int AdvertisementHeight = 0;
	public static boolean IsLogin = false;
	/** A large or xlarge screen runs the tablet UI. */
	public static boolean isTabletDevice = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// The mask keeps only the size bits of screenLayout; large and xlarge are the values at or
		// above SIZE_LARGE, so both select the tablet UI.
		int size = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		isTabletDevice = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		MainTopHeight = dip2px(48);
		MainBottomHeight = dip2px(52);
		// Half the shorter screen side, so the banner is the same in either orientation: 720x1280
		// px gives 360.
		AdvertisementHeight = Math.min(dm.widthPixels, dm.heightPixels) / 2;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		MarketHttpHelpNew.ServerUrl = getString(R.string.market_server);
		try {
			// If the package lookup fails, ClientVersion keeps its default.
			MarketHttpHelpNew.ClientVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.verbose(e.toString());
		}
	}

	public static int dip2px(float dp) {
		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 33 dp at density 1.5 is 49.5 and
		// becomes 50.
		return (int) (dp * scale + 0.5f);
	}

	/** The external storage root, without a trailing "/". */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void ShowToast(String msg, int duration) {
		Toast.makeText(mContext, msg, duration).show();
	}

	/** 已经是最后一页 */
	public static void ShowEnd() {
		ShowToast(mContext.getString(R.string.NoMore), Toast.LENGTH_SHORT);
	}

	/**
	 * Shows the new version and its notes; OK downloads the new APK. A null bean shows nothing.
	 */
	public static void ShowTheUpdateDialog(final Activity activity, final VersionBean bean,
			final DownloadManager manager) {
		if (bean == null) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.UpdateTitle) + " " + bean.version)
				.setMessage(bean.content)
				.setPositiveButton(R.string.Btn_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager.Request request = new DownloadManager.Request(
								Uri.parse(bean.url));
						// The same title names the download and, with .apk added, the file in the
						// public Downloads folder, where MarketStoreMethod later looks for
						// downloaded APKs.
						String title = activity.getString(R.string.app_name) + bean.version;
						request.setTitle(title);
						request.setDestinationInExternalPublicDir(
								Environment.DIRECTORY_DOWNLOADS, title + ".apk");
						manager.enqueue(request);
					}
				}).setNegativeButton(R.string.Btn_cancel, null).show();
	}

	/** Score 0-5 to the star drawable's level 0-100. */
	public static int GetLevelInteger(float score) {
		// 20 level steps per star: 3.5 gives 70, 4.26 gives 85.
		return Math.round(score * 20);
	}

	/** Star level 0-100 back to a score 0-5. */
	public static int GetLevelToScore(int level) {
		// The +10 rounds to the nearest whole score: 70 gives 4, 69 gives 3, 100 gives 5.
		return (level + 10) / 20;
	}

	public static boolean isEmail(String email) {
		// The domain needs at least one dot: a.b+c@x-y.com matches, a@b does not.
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** Gives a ListView inside a ScrollView the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build each row anew; measure(0, 0) asks each
			// row for its unconstrained natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 40 px rows with 2 px dividers give 120 + 4 = 124.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void shareMsg(Context context, String activityTitle, String msgTitle,
			String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Only an existing regular file is attached as an image; a null, empty or missing path
		// shares text alone.
		File f = imgPath == null || imgPath.equals("") ? null : new File(imgPath);
		if (f != null && f.exists() && f.isFile()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}
}
