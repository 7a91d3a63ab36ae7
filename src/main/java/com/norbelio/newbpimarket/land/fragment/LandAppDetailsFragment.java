/*
 * Shows one app's details and its comments, taking the app's name and id from the fragment
 * arguments. After view injection, initData sets up the comment list and, when an id was given,
 * starts one request for the app details and one for the first comment page. The details come back
 * through mCallBack, which fills the views and keeps the bean in appBean. Pulling from the list
 * end asks for the next comment page while pages remain. The download button enqueues the stored
 * bean's URL with the shared download manager, and the report button opens the comment screen or,
 * when logged out, the account dialog.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.CommentListAdapter;
import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.fragment.CommentFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfoDetail;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.land.LandBaseActivity;
import com.norbelio.newbpimarket.land.LandDialogActivity;
import com.norbelio.newbpimarket.land.LandMainActivity;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallemex.providers.DownloadManager;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * APP详情界面
 * 
 * 
 */
@EFragment(resName = "land_appdetailsfragment")
public class LandAppDetailsFragment extends BaseFragment {

	public final static String TAG = "Land_AppDetailsFragment";
	
	public final static String APK_SUFFIXES = ".apk";
	/**
	 * Filled from the "name" argument; an empty title is shown when no arguments were passed.
	 */
	public String mAppName = "";
	/**
	 * -1 means no "Appid" argument was found, and then no request is made and the list, download
	 * manager and fragment manager are left unset.
	 */
	public int mAppId = -1;
	private String Text_Publisher = "";
	private String Text_AppVersion = "";
	private String Text_ShareAppString = "";
	private String Text_AppName = "";
	/**
	 * Stays null until the details callback runs, so downladApp does nothing before then.
	 */
	private AppInfoDetail appBean;

	//手机截屏图片
	@ViewById(R.id.LandAppDetailsFragmentImageScroll)
	LinearLayout mImageScroll;

	//应用详情进度条
	@ViewById(R.id.LandAppDetailsFragmentProgress)
	View mProgress;

	//应用名称
	@ViewById(R.id.LandAPPDetailsTitleText)
	TextView mTitle;

	//应用大小
	@ViewById(R.id.LandFileSize)
	TextView mFileSize;

	//应用图标
	@ViewById(R.id.LandAppDetailsFragmentIcon)
	ImageView mIcon;

	//应用版本
	@ViewById(R.id.LandAppDetailsFragmentType)
	TextView mType;

	//应用开发者
	@ViewById(R.id.LandAppDetailsFragmentPublishers)
	TextView mPublishers;

	//更新时间
	@ViewById(R.id.LandSummaryText)
	TextView mSummaryText;
	
	//WEBVIEW
	@ViewById(R.id.LandAppDetailsFragmentWebView)
	WebView mWebView;

	//App Star
	@ViewById(R.id.LandAppDetailsFragmentLevel)
	ImageView mLevel;

	@ViewById(R.id.Land_CommentListView)
	com.handmark.pulltorefresh.library.PullToRefreshListView mCommentListView;

	@ViewById(R.id.Land_CommentListView_NoData)
	TextView mCommentListView_NoData;
	
	private DownloadManager downloadPro;
	private FragmentManager ft = null;
	private BpiHttpHandler.IBpiHttpHandler mIbpi = null;
	private BpiHttpHandler.IBpiHttpHandler mCommentIbpi = null;
	private CommentListAdapter mAdapter = null;
	/**
	 * Paging state filled by the comment handler; onRefreshMore reads its total page count.
	 */
	private PageBean mCommentPageBean = null;

	@AfterViews
	void initData() {

		Bundle mBundle = getArguments();
		if (mBundle != null) {
			mAppName = mBundle.getString("name");
			mAppId = mBundle.getInt("Appid");
		}

		mTitle.setText(mAppName);
		mProgress.setVisibility(View.VISIBLE);

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		// With a transparent colour and a zero-alpha background, the layout behind the web view
		// shows through the HTML content.
		mWebView.getBackground().setAlpha(0);

		if (mAppId != -1) {
			// Resource
			Resources resources = getResources();
			Text_Publisher = resources.getString(R.string.Publisher);
			Text_AppVersion = resources.getString(R.string.AppVersion);
			Text_ShareAppString = resources.getString(R.string.ShareAppString);
			Text_AppName = resources.getString(R.string.app_name);

			// Only pulling up from the bottom is enabled, because this list loads older pages and
			// has no refresh from the top.
			mCommentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mCommentListView.setEmptyView(mCommentListView_NoData);
			// 适配器
			mAdapter = new CommentListAdapter(getActivity());

			mCommentListView.setAdapter(mAdapter);
			mCommentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							onRefreshMore();
							// This runs as soon as onRefreshMore returns, not from the response
							// handler, so the pull indicator closes without waiting for the next
							// page.
							mCommentListView.onRefreshComplete();
						}
			});

			// Reuses the download manager held statically by LandMainActivity rather than making a
			// new one.
			downloadPro = LandMainActivity.mDownloadManager;
			
			ft = getFragmentManager();
			
			//获取app详情
			mIbpi = DefaultFactoryNew.getIntance().getApplicationInfo(mProgress, mCallBack);
			// The details handler is given mProgress and mCallBack, so the reply reaches
			// initAppDetails through the callback below.
			MarketHttpHelpNew.getApplicaitionInfo(mAppId, mIbpi);
			mCommentPageBean = new PageBean();
			// The comment handler gets no progress view, plus the adapter to fill and the page
			// bean to update.
			mCommentIbpi = DefaultFactoryNew.getIntance().getComment(null, mAdapter, mCommentPageBean);
			
			//获取评论
			MarketHttpHelpNew.getCommentList(mAppId, 1, mCommentIbpi);
		}

	}
	
	//加载更多评论内容
	private void onRefreshMore() {
		// The adapter's count is used as the number of pages loaded: with a count of 2 and 5 total
		// pages, page 3 is requested; once the count reaches 5, ShowEnd is called instead.
		if (mAdapter.getmCount() < mCommentPageBean.getTotalPages()) {
			MarketHttpHelpNew.getCommentList(mAppId, mAdapter.getmCount() + 1,
					mCommentIbpi);
		} else {
			MarketApplication.ShowEnd();
		}
	}

	//返回键
	@Click(R.id.LandAppDetailsFragmentBack)
	void back() {
		getActivity().finish();
	}
	
	//分享
	@Click(R.id.LandAppDetailsFragmentShare)
	void share() {
		// Shares the share-text and app-name strings read in initData; both stay empty if no app
		// id was given.
		MarketApplication.shareMsg(getActivity(), Text_ShareAppString,
				Text_AppName, "Text_云知宝", "");
	}
	
	//填充应用数据
	private void initAppDetails(AppInfoDetail bean) {
		appBean = bean;
		
		BpiUniveralImage.displayImage(bean.getIcon(), mIcon);
		mPublishers.setText(Text_Publisher + bean.getAuthor());
		mType.setText(Text_AppVersion + bean.getVersion());
		mSummaryText.setText(bean.getUpdate_time());

		// The score is turned into an integer that sets the level of the star image's background
		// drawable.
		int level = MarketApplication.GetLevelInteger(bean.getScore());
		mLevel.getBackground().setLevel(level);

		// The content is loaded as HTML with an empty base URL, so it is shown as given without a
		// page origin.
		mWebView.loadDataWithBaseURL("", bean.getContent() + "\n",
				"text/html", "UTF-8", "");

		ArrayList<String> screenshot = bean.getScreenshot();
		// Each screenshot becomes a 160 by 270 dp image with a 10 dp right margin, added in list
		// order to the scroll row.
		for (int i = 0; i < screenshot.size(); i++) {
			ImageView mImageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					MarketApplication.dip2px(160),
					MarketApplication.dip2px(270));
			lp.setMargins(0, 0, MarketApplication.dip2px(10), 0);
			mImageView.setLayoutParams(lp);
			BpiUniveralImage.displayImage(screenshot.get(i), mImageView);
			mImageScroll.addView(mImageView);
		}
		
	}

	//展示评论
	@Click(R.id.LandAppDetailsFragmentReport)
	void report() {
		// A logged-out user is sent to the account dialog rather than the comment screen.
		if (MarketApplication.IsLogin) {
			FragmentTransaction fm = ft.beginTransaction();
			CommentFragment fragment = GeneratedClassUtils.newInstance(CommentFragment.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("Appid", mAppId);
			fragment.setArguments(mBundle);
			// This fragment is hidden, not replaced, and the transaction goes on the back stack,
			// so pressing back removes the comment screen and shows these details again.
			fm.hide(this);
			fm.add(((LandBaseActivity) getActivity()).RetrunLayoutID(),fragment, "CommentFragment");
			fm.addToBackStack(null);
			fm.commit();
		} else {
			Intent mIntent = new Intent();
			mIntent.putExtra(LandDialogActivity.FRAGMENTTYPE, LandDialogActivity.TYPE_ACCOUNT);
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(LandDialogActivity.class));
			getActivity().startActivity(mIntent);
		}
	}
	
	//下载应用
	@Click(R.id.LandAppDetailsFragmentDownLoad)
	protected void downladApp() {
		// Blank or whitespace-only URLs are skipped, as is any click before the details have
		// arrived.
		if (appBean != null
				&& appBean.getDownload_url() != null
				&& !appBean.getDownload_url().trim().equals("")) {
			Uri srcUri = Uri.parse(appBean.download_url);
			DownloadManager.Request mRequest = new DownloadManager.Request(
					srcUri);
			mRequest.setTitle(appBean.getTitle());
			// The file goes to the public Downloads folder, named from the title plus ".apk".
			mRequest.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, toFileName(appBean.getTitle())
							+ APK_SUFFIXES);
			mRequest.setDescription("下载中.....");
			downloadPro.enqueue(mRequest);

		}
	}

	private static String toFileName(String title) {
		// String.valueOf turns a null title into "null", and slashes become underscores, so
		// "a/b\c" gives the file name "a_b_c".
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

	//HANDLER
	HandlerCallBack mCallBack = new HandlerCallBack() {
		@Override
		public void callback(Object mObject) {
			initAppDetails((AppInfoDetail) mObject);
		}
	};
}
