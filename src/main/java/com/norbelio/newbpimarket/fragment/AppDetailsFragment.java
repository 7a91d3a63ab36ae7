/*
 * Shows one market app's detail page and drives its download. After the views are injected,
 * initData reads the app id and name from the arguments and requests the details and the first
 * page of comments. The callbacks then fill the header, the description web view, the screenshot
 * strip and the comment footer. initAppDetails and downladApp find the app's row in the shared
 * download manager by title, keep that row id in appId, and start a scheduled executor that calls
 * updateProgress. updateProgress queries the row off the UI thread, stores the percentage in
 * progressValue and posts the status to handler, which updates the button and progress bar and
 * stops the executor when the download succeeds, fails or is gone; onDestroy also stops it.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.BaseActivity;
import com.norbelio.newbpimarket.MainActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.MoreActivity;
import com.norbelio.newbpimarket.adapter.CommentListAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfoDetail;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.norbelio.newbpimarket.utils.Tools;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.jallemex.providers.DownloadManager;
import com.ixtevan.market.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@EFragment(resName = "appdetailsfragment")
public class AppDetailsFragment extends BaseFragment {

	/**
	 * Shared with mCommentCallBack and onRefreshMore, and created only in initData when an app id
	 * was given.
	 */
	private CommentListAdapter mAdapter = null;
	/**
	 * Passed to the comment request handler, then read for the row and page totals that drive the
	 * footer text and decide whether another page exists.
	 */
	private PageBean mCommentPageBean = null;
	@ViewById(R.id.SecondTitleLayout)
	RelativeLayout mSecondTitleLayout;
	@ViewById(R.id.SecondTitleText)
	TextView mTitle;

	/**
	 * Read from the "name" and "Appid" arguments; mAppId stays -1 only when there are no arguments
	 * at all, and initData then loads nothing.
	 */
	public String mAppName = "";
	public int mAppId = -1;

	@ViewById(R.id.AppDetailsFragmentListView)
	ListView mListView;
	@ViewById(R.id.AppDetailsFragmentImageScroll)
	LinearLayout mImageScrool;
	@ViewById(R.id.AppDetailsFragmentProgress)
	View mProgress;
	@ViewById(R.id.AppDetailsFragmentListView_NoData)
	TextView mNoneData;
	@ViewById(R.id.AppDetailsFragmentCheckLayout)
	LinearLayout AppDetailsFragmentCheckLayout;
	
	
	@ViewById(R.id.AppDetailsFragmentWebView)
	WebView mWebView;
	@ViewById(R.id.AppDetailsFragmentCheckAll)
	Button mCheckAll;
	@ViewById(R.id.btn_detail_download)
	Button downloadButton;
	@ViewById(R.id.downProgressBar)
	ProgressBar downProgressBar;
	@ViewById(R.id.AppDetailsFragmentIcon)
	ImageView mIcon;
	@ViewById(R.id.AppDetailsFragmentEdition)
	TextView mEdition;
	@ViewById(R.id.AppDetailsFragmentLevel)
	ImageView mLevel;
	@ViewById(R.id.AppDetailsFragmentPublishers)
	TextView mPublishers;
 	
	
	/**
	 * Set in initData; back() pops its stack and report() pushes CommentFragment onto it.
	 */
	FragmentManager ft = null;
	public static final String TAG = "AppDetailsFragment";
	/**
	 * Localized label pieces loaded in initData and joined with data to build the header, share
	 * and footer texts.
	 */
	private String Text_Publisher = "";
	private String Text_AppVersion = "";
	private String Text_ShareAppString = "";
	private String Text_AppName="";
	private String Text_OtherString = "";
	private String Text_ReviewString ="";
	private String Text_Altogether ="";
	
	/**
	 * Request handler for the app details, built from mProgress and mCallBack.
	 */
	private BpiHttpHandler.IBpiHttpHandler mIbpi = null;
	
	/**
	 * Appended to the app title to form the file name in the public Downloads directory.
	 */
	public static final String APK_SUFFIXES = ".apk";
	/**
	 * 下载管理类对象
	 */
	private DownloadManager downloadPro;
	/**
	 * 下载应用的appID
	 */
	long appId;
	/**
	 * Null until the detail callback runs, so downladApp ignores clicks that come before the
	 * details arrive.
	 */
	private AppInfoDetail appBean;
	/**
	 * 下载进度条对应的值
	 */
	int progressValue;
	/**
	 * 循环更新的线程池
	 */
	ScheduledExecutorService scheduledExecutorService;
	/**
	 * 用于更新下载进度
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Fed by updateProgress from the polling thread; msg.what is the row status, or 100
			// when no row was found for appId.
			switch (msg.what) {
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_RUNNING:
				// progressValue was written by the polling thread just before the message was
				// sent.
				downProgressBar.setProgress(progressValue);
				downloadButton.setText(progressValue + "%");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				downloadButton.setText("安装");
				downProgressBar.setProgress(100);
				// Shutting the executor down ends polling once the download has finished.
				scheduledExecutorService.shutdown();
				break;
			case DownloadManager.STATUS_FAILED:
				// The failed row is removed so the next click enqueues a fresh download.
				downloadPro.remove(appId);
				downloadButton.setText("下载安装");
				scheduledExecutorService.shutdown();
				break;
			default:
				// Catches 100 and any status without its own case: the button resets to download
				// and polling stops.
				downProgressBar.setProgress(100);
				downloadButton.setText("下载安装");
				scheduledExecutorService.shutdown();
				break;
			}
		}
	};
	HandlerCallBack mCallBack = new HandlerCallBack() {
		
		@Override
		public void callback(Object mObject) {
			// Receives the parsed details and hands them to initAppDetails to fill the page.
			initAppDetails((AppInfoDetail)mObject);
		}
	};
	HandlerCallBack mCommentCallBack = new HandlerCallBack() {
		
		@Override
		public void callback(Object mObject) {
			// Example: with 25 rows in total and 10 loaded, the footer shows Text_OtherString + 15
			// + Text_ReviewString; once all are loaded, it shows the total instead.
			if(mAdapter.getCount() < mCommentPageBean.getTotalRows()){
				mFooterView.setText(Text_OtherString + (mCommentPageBean.getTotalRows() - mAdapter.getCount()) + Text_ReviewString);
			}else{
				mFooterView.setText(Text_Altogether + mCommentPageBean.getTotalRows() + Text_ReviewString);
			}
			// Recomputes the list height from its rows after each page so every comment stays
			// visible.
			MarketApplication.setListViewHeightBasedOnChildren(mListView);
			
		}
	};
	/**
	 * Clickable footer built by getFooterView; mCommentCallBack sets its text and a tap asks for
	 * the next page.
	 */
	private TextView mFooterView = null;
	
	@AfterViews
	void initData() {
		ft = getFragmentManager();
		// Makes the secondary title bar as tall as the main top bar.
		ViewGroup.LayoutParams lp = mSecondTitleLayout.getLayoutParams();
		lp.height = (int) MarketApplication.MainTopHeight;
		mSecondTitleLayout.setLayoutParams(lp);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mAppName = mBundle.getString("name");
			mAppId = mBundle.getInt("Appid");
		}
		mTitle.setText(mAppName);
		mProgress.setVisibility(View.VISIBLE);
		// Colour 0 is fully transparent, and the alpha call clears the background drawable, so the
		// description shows over the page background.
		mWebView.setBackgroundColor(0); 
		mWebView.getBackground().setAlpha(0);
			// Without a valid id nothing is requested and the progress view stays visible.
			if (mAppId != -1) {
				Resources resources = getResources();
				Text_Publisher = resources.getString(R.string.Publisher);
				Text_AppVersion = resources.getString(R.string.AppVersion);
				Text_ShareAppString = resources.getString(R.string.ShareAppString);
				Text_AppName= resources.getString(R.string.app_name);	
				Text_OtherString = resources.getString(R.string.ShowOtherComment);
				Text_ReviewString = resources.getString(R.string.Review);
				Text_Altogether = resources.getString(R.string.altogether);
				// The adapter and its callback are set up before the comment request, because that
				// request's handler is built from them.
				mListView.setEmptyView(mNoneData);
				mAdapter = new CommentListAdapter(getActivity());
				mAdapter.setmCallBack(mCommentCallBack);
				mFooterView = getFooterView();
				// The footer is added before setAdapter, which older ListView versions require.
				mListView.addFooterView(mFooterView);
				mListView.setAdapter(mAdapter);
				//获取应用详情
				mIbpi = DefaultFactoryNew.getIntance().getApplicationInfo(mProgress, mCallBack);		
				MarketHttpHelpNew.getApplicaitionInfo(mAppId,mIbpi);
				//下载安装过程
				downloadPro = MainActivity.mDownloadManager;
				
				// Page 1 is requested here; onRefreshMore requests later pages through the same
				// handler.
				mCommentPageBean = new PageBean();
				mCommentIbpi = DefaultFactoryNew.getIntance().getComment(null, mAdapter, mCommentPageBean);
				//分页下载 第一页评论
				MarketHttpHelpNew.getCommentList(mAppId, 1, mCommentIbpi);
				
			}
	}
	/**
	 * Reused for every comment page request so all pages feed the same adapter and PageBean.
	 */
	private BpiHttpHandler.IBpiHttpHandler mCommentIbpi = null;

	private TextView getFooterView() {
		TextView mFooterView = new TextView(getActivity());
		mFooterView.setGravity(Gravity.CENTER);
		// A 60 dp tap target, converted to pixels.
		mFooterView.setHeight(MarketApplication.dip2px(60.0F));
		mFooterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRefreshMore();
			}
		});
		return mFooterView;
	}

	private void onRefreshMore(){
		// getmCount is compared with the page total and its next value is requested as a page
		// number; for example, with 2 of 5 pages loaded, page 3 is fetched, and nothing happens
		// once all pages are in.
		if(mAdapter.getmCount() < mCommentPageBean.getTotalPages()){
			MarketHttpHelpNew.getCommentList(mAppId, mAdapter.getmCount() + 1, mCommentIbpi);
		}
	}
	
	// 返回
	@Click(R.id.SecondTitleLayoutBack)
	void back() {
		// Returns to the previous fragment when this one was pushed onto the stack, otherwise
		// closes the host activity.
		if (ft.getBackStackEntryCount() != 0) {
			ft.popBackStack();
		}else{
			getActivity().finish();
		}
	}
	
	@Click(R.id.AppDetailsFragmentCheckAll)
	void checkAll() {
		// Hides the expand control and lets the web view wrap its content so the full description
		// shows.
		AppDetailsFragmentCheckLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mWebView.setLayoutParams(lp);
		
	}
	
	// 评论
	@Click(R.id.SecondTitleLayoutComment)
	void report() {
		// Logged-in users get CommentFragment over this one on the back stack, so back() returns
		// here; other users are sent to the account screen instead.
		if (MarketApplication.IsLogin) {
			FragmentTransaction fm = ft.beginTransaction();
			CommentFragment fragment = GeneratedClassUtils.newInstance(CommentFragment.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("Appid", mAppId);
			fragment.setArguments(mBundle);
			// Hiding instead of replacing keeps this fragment's views and state for when the stack
			// is popped.
			fm.hide(this);
			fm.add(((BaseActivity) getActivity()).RetrunLayoutID(), fragment,"CommentFragment");
			fm.addToBackStack(null);
			fm.commit();
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra(MoreActivity.FRAGMENTTYPE, MoreActivity.TYPE_ACCOUNT);
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(MoreActivity.class));
			getActivity().startActivity(mIntent);
		}
	}

	// 分享
	@Click(R.id.SecondTitleLayoutShare)
	void share() {
		MarketApplication.shareMsg(getActivity(), Text_ShareAppString,Text_AppName, "Text_云知宝", "");
	}

	// 初始化应用详情
	private void initAppDetails(AppInfoDetail bean) {
		// Stores the details for downladApp, fills the header, description and screenshots, then
		// sets the download button from the install state and any existing download row.
		appBean = bean;
		BpiUniveralImage.displayImage(bean.getIcon(), mIcon);
		mPublishers.setText(Text_Publisher + bean.getAuthor());
		mEdition.setText(bean.getPost_time() + "\t\t" + Text_AppVersion
				+ bean.getVersion());
		// The score is mapped to an integer that sets the level of the rating image's background
		// drawable.
		int level = MarketApplication.GetLevelInteger(bean.getScore());
		mLevel.getBackground().setLevel(level);
		//content 的内容
		mWebView.loadDataWithBaseURL("", bean.getContent()+"\n", "text/html", "UTF-8", "");
		ArrayList<String> screenshot = bean.getScreenshot();
		
		// Each screenshot becomes a 160 x 270 dp image with a 10 dp right gap, appended to the
		// horizontal strip; an empty list adds nothing.
		for (int i = 0; i < screenshot.size(); i++) {
			ImageView mImageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MarketApplication.dip2px(160.0F), MarketApplication.dip2px(270.0F));
			lp.setMargins(0, 0, MarketApplication.dip2px(10.0F), 0);
			mImageView.setLayoutParams(lp);
			BpiUniveralImage.displayImage(screenshot.get(i), mImageView);
			mImageScrool.addView(mImageView);
		}
		// The install check goes by app title; download rows are read only when the app is not
		// installed.
		if(Tools.isAvilible(getActivity(), appBean.title)){
			downloadButton.setText("已安装");
			downProgressBar.setProgress(100);
		}else{
		// Scans every visible download row and matches on title, since this page has no stored
		// download id yet.
		DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
		Cursor cursor = downloadPro.query(baseQuery);
		if (cursor != null && cursor.getCount() > 0) {
			boolean isContans = false;
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow("title"));
				if (title.equals(appBean.title)) {
					long id = cursor.getLong(cursor
							.getColumnIndexOrThrow("_id"));
					// Keeps the row id so updateProgress and the handler work on this row.
					appId = id;
					//判断下载状态
					int status = cursor.getInt(cursor
							.getColumnIndexOrThrow("status"));
					switch (status) {
					case DownloadManager.STATUS_PAUSED:
						title += "下载暂停";
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						title += "下载成功";
						if (Tools.isHaveApk(appBean.title)) {
							downloadButton.setText("安装");
							downProgressBar.setProgress(100);
						} else {
							// A finished row whose APK is gone is removed so a new download can
							// start.
							downloadPro.remove(id);
							downProgressBar.setProgress(100);
						}
						break;
					case DownloadManager.STATUS_PENDING:
						title += "等待开始";
						break;
					case DownloadManager.STATUS_RUNNING:
						title += "下载进行中";
						long totalBytes = cursor.getLong(cursor
								.getColumnIndexOrThrow("total_size"));
						long currentBytes = cursor
								.getLong(cursor
										.getColumnIndexOrThrow("bytes_so_far"));
						// This local shadows the field, which only updateProgress sets. Example:
						// 3,000,000 of 12,000,000 bytes gives 25.
						int progressValue = getProgressValue(totalBytes,
								currentBytes);
						downProgressBar.setProgress(progressValue);
						downloadButton.setText(progressValue + "%");

						// Resumes polling of the running download every 2 seconds; the method
						// returns right after, so the cursor is closed here.
						scheduledExecutorService = Executors
								.newScheduledThreadPool(3);
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								updateProgress();
							}
						};
						scheduledExecutorService.scheduleAtFixedRate(runnable,
								0, 2, TimeUnit.SECONDS);
						cursor.close();
						return;
					case DownloadManager.STATUS_FAILED:
						title += "下载失败";
						// The failed row is dropped so the next click enqueues again.
						downloadPro.remove(id);
						downProgressBar.setProgress(100);
						break;
					}
					System.out.println(title);
					isContans = true;
				}
			}
			// No row matched this title, so the button offers a fresh download.
			if (!isContans) {
				downProgressBar.setProgress(100);
				downloadButton.setText("下载安装");
			}
		} else {
			System.out.println("无下载任务");
			downProgressBar.setProgress(100);
		}
		if (cursor != null)
			cursor.close();
		}
	}

	/**
	 * 当前下载进度
	 * 
	 * @param totalBytes
	 * @param currentBytes
	 */
	public int getProgressValue(long totalBytes,long currentBytes) {
		// A total of -1 means the size is not known yet, so the bar shows 0; otherwise the result
		// is an integer percent, e.g. 250 of 1000 bytes gives 25, and multiplying before dividing
		// keeps the long arithmetic from truncating to 0.
		if (totalBytes == -1) {
			return 0;
		} else {
			return (int) (100 * currentBytes / totalBytes);
		}
	}

	/**
	 * Runs on the executor thread each tick: reads the row for appId, stores the percentage in
	 * progressValue while it runs, and posts the status so that handler makes all view changes on
	 * its own thread.
	 */
	public void updateProgress() {
		DownloadManager.Query baseQuery = new DownloadManager.Query()
				.setOnlyIncludeVisibleInDownloadsUi(true);
		baseQuery.setFilterById(appId);
		Cursor cursor = downloadPro.query(baseQuery);
		// The message is taken from the pool with handler already set as its target.
		Message mesage = Message.obtain(handler);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(cursor
						.getColumnIndexOrThrow("status"));
				mesage.what = status;
				switch (status) {
				case DownloadManager.STATUS_RUNNING:
					long totalBytes = cursor
							.getLong(cursor
									.getColumnIndexOrThrow("total_size"));
					long currentBytes = cursor
							.getLong(cursor
									.getColumnIndexOrThrow("bytes_so_far"));
					progressValue = getProgressValue(totalBytes, currentBytes);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					break;
				}
			}
		} else {
			// 100 marks that no row exists for appId.
			mesage.what = 100;
		}
		if (cursor != null)
			cursor.close();
		handler.sendMessage(mesage);
	}

	/**
	 * Needs details with a non-blank URL; if the app is already installed, it only shows a toast
	 * and sets the button.
	 */
	@Click(R.id.btn_detail_download)
	protected void downladApp() {
		if (appBean != null && appBean.getDownload_url() != null
				&& !appBean.getDownload_url().trim().equals("")) {
			if(Tools.isAvilible(getActivity(), appBean.title)){
				Toast.makeText(getActivity(), "已安装"+appBean.title, Toast.LENGTH_SHORT).show();
				downloadButton.setText("已安装");
				downProgressBar.setProgress(100);
			}else{
			// Refuses titles whose resolved file would fall outside the Downloads directory.
			if (!isInDownloadDir(appBean.getTitle() + APK_SUFFIXES)) {
				return;
			}
			DownloadManager.Query baseQuery = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true);
			Cursor cursor = downloadPro.query(baseQuery);
			if (cursor != null && cursor.getCount() > 0) {
				// Looks for an existing row with this title so an active download is not enqueued
				// twice.
				while (cursor.moveToNext()) {
					String title = cursor.getString(cursor
							.getColumnIndexOrThrow("title"));

					if (title.equals(appBean.title)) {
						int status = cursor.getInt(cursor
										.getColumnIndexOrThrow("status"));
						
						switch (status) {
						case DownloadManager.STATUS_SUCCESSFUL:
							// A finished download whose APK is present is installed from
							// Downloads/<title>.apk instead of being fetched again; if the APK is
							// missing, the loop goes on and a new request follows.
							if (Tools.isHaveApk(appBean.getTitle())) {
								String DOWNLOAD_PATH = MarketApplication.getSDCardPath()
										+ "/" + Environment.DIRECTORY_DOWNLOADS
										+ "/" + appBean.getTitle()
										+ APK_SUFFIXES;
								cursor.close();
								Tools.initApk(getActivity(), DOWNLOAD_PATH);
								return;
							}
							break;
						// A waiting, paused or running row already covers this app, so the click
						// does nothing.
						case DownloadManager.STATUS_PENDING:
						case DownloadManager.STATUS_PAUSED:
						case DownloadManager.STATUS_RUNNING:
							cursor.close();
							return;
						}
					}
				}
			}
			if (cursor != null)
				cursor.close();

			// Reached when no row matches, or when only failed or APK-less finished rows were
			// found.
			Uri srcUri = Uri.parse(appBean.download_url);
			DownloadManager.Request mRequest = new DownloadManager.Request(
					srcUri);
			mRequest.setTitle(appBean.getTitle());
			mRequest.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, appBean.getTitle()
							+ APK_SUFFIXES);
			mRequest.setDescription("下载中.....");
			// The new row id replaces appId so polling follows this download.
			appId = downloadPro.enqueue(mRequest);
			// Any earlier poller is stopped before a 1-second poller for the new row starts.
			if (scheduledExecutorService != null)
				scheduledExecutorService.shutdown();
			scheduledExecutorService = Executors.newScheduledThreadPool(3);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					updateProgress();
				}
			};

			scheduledExecutorService.scheduleAtFixedRate(runnable, 0, 1,
					TimeUnit.SECONDS);
		}
		}
	}

	/**
	 * Resolves both paths canonically so .. segments and symlinks are followed, then requires the
	 * target to lie under the directory; e.g. app.apk passes and ../x.apk fails. An I/O error
	 * counts as outside.
	 */
	private static boolean isInDownloadDir(String fileName) {
		try {
			File base = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		// Stops polling so no more queries or messages are issued after the fragment is destroyed.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}
}
