/*
 * Binds a list of AppInfo entries to rows showing an icon, a title and a rating level. In list
 * mode each row also gets a download button and progress bar driven by the download provider. The
 * list constructor starts a fixed-rate timer that posts updateProgress to the handler;
 * updateProgress matches downloads to visible rows by title and sends per-row messages back to the
 * same handler, which updates the button and bar. getView sets each row's first state from a query
 * by stored id or by name, and the click listener installs the app, ignores the click or enqueues
 * a download, depending on the matching record. The grid constructor leaves the download provider
 * and timer unset and hides the download controls.
 */
package com.norbelio.newbpimarket.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MainActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.norbelio.newbpimarket.utils.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallemex.providers.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SeconFragmentListViewAdapter extends BpiMarketBaseAdapter {
	Context mContext = null;
	ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	/**
	 * Counts appended non-empty batches, not items; getCount uses the list size instead.
	 */
	int mCount = 0;
	PullToRefreshListView mListView = null;
	PullToRefreshGridView mGridView = null;
	/**
	 * Set only by the list constructor; the grid path never uses it because its download controls
	 * are hidden and no timer runs.
	 */
	DownloadManager downloadPro;
	boolean isShowDownButton = false;
	ScheduledExecutorService scheduledExecutorService;

	public SeconFragmentListViewAdapter(Context context,
			PullToRefreshGridView listview) {
		mContext = context;
		mGridView = listview;
		// With false, getView hides the button and bar and skips the download-state lookup.
		isShowDownButton=false;
	}

	public SeconFragmentListViewAdapter(Context context,
			PullToRefreshListView listview) {
		mContext = context;
		mListView = listview;
		// Shares the activity's static download manager, so both must be in place before this
		// adapter is built.
		downloadPro = MainActivity.mDownloadManager;
		isShowDownButton = true;
		// Created only in list mode; getExecutorService lets the owner shut it down, and returns
		// null for a grid adapter.
		scheduledExecutorService = Executors.newScheduledThreadPool(3);
		// Refresh the download state of the visible rows every two seconds, on the UI thread,
		// where the rows and the list change
		final Runnable runnable = new Runnable() {
	        public void run() {
	        	updateProgress();
	        }
	    };
	    // handler is a field initializer, so it already exists when this first fires with zero
	    // delay; the pool thread only posts, and the query and view changes happen on the
	    // handler's thread.
	    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
	        public void run() {
	        	handler.post(runnable);
	        }
	    }, 0, 2, TimeUnit.SECONDS);
	}
	
	public ScheduledExecutorService getExecutorService() {
		return scheduledExecutorService;
	}

	/**
	 * Scans every download shown in the downloads UI and, for each one whose title equals the
	 * title of a data row in the visible range, sends that row's holder and the download status to
	 * the handler.
	 */
	private void updateProgress(){
		Cursor cursor = null;
		try {
			int firstPosition = mListView.getRefreshableView().getFirstVisiblePosition();
			int lastPosition = mListView.getRefreshableView().getLastVisiblePosition();
			
			DownloadManager.Query baseQuery = new DownloadManager.Query();
			baseQuery.setOnlyIncludeVisibleInDownloadsUi(true);
	
			cursor = downloadPro.query(baseQuery);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String title = cursor.getString(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
					long id = cursor.getLong(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
					int status = cursor.getInt(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
	
					// Bounded by both the visible range and the data size, so a list that shrank
					// since layout is not indexed past its end.
					for(int i =firstPosition;i < lastPosition && i < mListData.size();i++){
						AppInfo appInfo = mListData.get(i);
						String appname = appInfo.title;
						if(appname.equals(title)){
							// The child index adds one to the data index relative to the first
							// visible position, so data row i is read from list position i + 1; a
							// null child means the row is not laid out and is skipped.
							View viewlist = mListView.getRefreshableView().getChildAt(i + 1 -firstPosition );
							if(null != viewlist){
								ViewHole viewHole = (ViewHole)viewlist.getTag();
								if(null != viewHole){
									// The bundle keys written below ("progress", "title", "id")
									// are the ones handleMessage reads for the same status, so
									// both sides must change together.
									Message msg = Message.obtain();
									msg.what = status;
									msg.obj = viewHole;
									Bundle bundle = new Bundle();
									msg.setData(bundle);
	
									switch (status) {
									case DownloadManager.STATUS_RUNNING: {
	
										// Only the running case reads byte counts;
										// Tools.getProgressValue turns them into the value shown
										// as a percent and on the bar.
										long totalBytes = cursor.getLong(cursor
												.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
										long currentBytes = cursor
												.getLong(cursor
														.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
										int progress = Tools.getProgressValue(
												totalBytes, currentBytes);
									
										bundle.putInt("progress", progress);
										break;
									}
									case DownloadManager.STATUS_SUCCESSFUL: {
										bundle.putString("title", title);
										bundle.putLong("id", id);
										break;
									}
	
									case DownloadManager.STATUS_FAILED: {
										bundle.putLong("id", id);
										break;
									}
									default:
										break;
									}
	
									handler.sendMessage(msg);
	
								}
	
								
							}
							
							
						}
						
					}
										
				}
			}
	
		} catch (Exception e) {
			// Any failure, such as a missing column or a row holding another tag, is printed and
			// the tick ends; the finally block still closes the cursor.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter; msg.what is a download status and msg.obj a row holder.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ViewHole viewHole = (ViewHole) msg.obj;
			Bundle bundle = msg.getData();
			if (viewHole != null) {
				switch (msg.what) {
				case DownloadManager.STATUS_RUNNING: {

					int progress = bundle.getInt("progress");
					viewHole.downloadButton.setText(progress + "%");
					viewHole.downProgressBar.setProgress(progress);

					break;
				}
				case DownloadManager.STATUS_SUCCESSFUL: {
					
					long id = bundle.getLong("id");
					String title = bundle.getString("title");
					// The install label is shown only when the apk is present; a successful record
					// whose file is gone is removed so later queries no longer find it, and the
					// row returns to the download label.
					if (Tools.isHaveApk(title)) {
						// Skips rewriting the label and bar on every two-second tick once the row
						// already shows them.
						if (!viewHole.downloadButton.getText().equals("安装")) {
							viewHole.downloadButton.setText("安装");
							viewHole.downProgressBar.setProgress(100);
						}
					} else {
						downloadPro.remove(id);
						viewHole.downProgressBar.setProgress(100);
						viewHole.downloadButton.setText("下载安装");
					}
					break;
				}

				case DownloadManager.STATUS_FAILED: {
					long id = bundle.getLong("id");
					// Removing the failed record means the next click finds no record and enqueues
					// a fresh download.
					downloadPro.remove(id);
					viewHole.downProgressBar.setProgress(100);
					viewHole.downloadButton.setText("下载安装");

					break;
				}

				default:
					break;
				}

			}
		}

	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the row position, re-set on every bind in getView, so a recycled button
			// acts on its current item.
			int position = (Integer) v.getTag();
			AppInfo appBean = mListData.get(position);

			// The progress bar is a sibling of the button, found through their shared parent.
			View parentView = (View) v.getParent();
			ProgressBar mProgressBar = (ProgressBar) parentView
					.findViewById(R.id.rankDownProgressBar);

			Button downbutton = (Button) v;
			if (Tools.isAvilible(mContext, appBean.title)) {
				Toast.makeText(mContext, "已安装" + appBean.title,
						Toast.LENGTH_SHORT).show();
				downbutton.setText("已安装");
				mProgressBar.setProgress(100);
			} else {
				// Stops when title + ".apk" would resolve outside the public Downloads directory,
				// for example a title like "../x" whose file's parent is not Downloads.
				if (!isInDownloadsDir(appBean.getTitle() + ".apk")) {
					return;
				}

				DownloadManager.Query baseQuery = new DownloadManager.Query()
						.setOnlyIncludeVisibleInDownloadsUi(true);

				Cursor cursor = downloadPro.query(baseQuery);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String title = cursor
								.getString(cursor
										.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
						if (title.equals(appBean.title)) {
							int status = cursor
									.getInt(cursor
											.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));

							// Running, pending or paused downloads are left alone so a second
							// click does not enqueue a duplicate; a successful one with its apk on
							// disk is installed from the Downloads path; a failed one, or a
							// successful one whose apk is missing, falls through to a new request.
							switch (status) {
							case DownloadManager.STATUS_RUNNING:
							case DownloadManager.STATUS_PENDING:
							case DownloadManager.STATUS_PAUSED:
								cursor.close();
								return;

							case DownloadManager.STATUS_SUCCESSFUL:
								if (Tools.isHaveApk(appBean.getTitle())) {
									String DOWNLOAD_PATH = MarketApplication
											.getSDCardPath()
											+ "/"
											+ Environment.DIRECTORY_DOWNLOADS
											+ "/" + appBean.getTitle() + ".apk";

									// The cursor is closed before each early return, since the
									// close after the loop is skipped on those paths.
									cursor.close();
									Tools.initApk(mContext, DOWNLOAD_PATH);
									return;
								}
								break;

							case DownloadManager.STATUS_FAILED:
								break;
							}

						}

					}
				}
				if (cursor != null) {
					cursor.close();
				}

				Uri srcUri = Uri.parse(appBean.download_url);
				DownloadManager.Request mRequest = new DownloadManager.Request(
						srcUri);
				mRequest.setTitle(appBean.getTitle());
				// The file name matches the path built in the successful branch and the
				// isInDownloadsDir check, so a finished download is found again by title.
				mRequest.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, appBean.getTitle()
								+ ".apk");
				mRequest.setDescription("下载中.....");
				downloadPro.enqueue(mRequest);

				// The row shows 0% at once; the timer then replaces it with real progress.
				int progress = 0;
				mProgressBar.setProgress(progress);
				downbutton.setText(progress + "%");
			}
		}
	};

	/**
	 * Canonical paths resolve ".." and links, so the check compares the resolved parent with the
	 * resolved base; an IOException while resolving counts as outside.
	 */
	private static boolean isInDownloadsDir(String fileName) {
		File base = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		try {
			File target = new File(base, fileName).getCanonicalFile();
			return base.getCanonicalFile().equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	public int getCount() {
		return mListData.size();
	}

	public AppInfo getItem(int position) {
		return mListData.get(position);
	}

	/**
	 * Items are only appended, so a position keeps its item and serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	/**
	 * Views are looked up and the click listener attached only when a row is inflated; every bind
	 * below overwrites the text, level, tags and download state so nothing from a recycled row's
	 * previous item remains.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHole mViewHole;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rankingslistview_item, null);
			mViewHole = new ViewHole();
			mViewHole.mIcon = (ImageView) convertView
					.findViewById(R.id.RankingsListView_Icon);
			mViewHole.Title = (TextView) convertView
					.findViewById(R.id.RankingsListView_Title);
			mViewHole.Company = (TextView) convertView
					.findViewById(R.id.RankingsListView_Company);
			mViewHole.Install = (ImageView) convertView
					.findViewById(R.id.RankingsListView_Install);
			mViewHole.level = (ImageView) convertView
					.findViewById(R.id.RankingsListView_Level);
			mViewHole.RankingsLayout = (LinearLayout) convertView
					.findViewById(R.id.RankingsLayout);
			mViewHole.downloadButton = (Button) convertView
					.findViewById(R.id.rankDownButton);
			mViewHole.downloadButton.setOnClickListener(listener);
			mViewHole.downProgressBar = (ProgressBar) convertView
					.findViewById(R.id.rankDownProgressBar);
			if(!isShowDownButton){
				mViewHole.downProgressBar.setVisibility(View.GONE);
				mViewHole.downloadButton.setVisibility(View.GONE);
			}
			convertView.setTag(mViewHole);
		} else {
			mViewHole = (ViewHole) convertView.getTag();
		}

		AppInfo bean = mListData.get(position);

		mViewHole.Title.setText(bean.getTitle());

		// The score is mapped to a level and applied to the background drawable, which selects
		// which of its levels is drawn.
		int level = MarketApplication.GetLevelInteger(bean.getScore());
		mViewHole.level.getBackground().setLevel(level);

		// Tagging the ImageView with the URL ties a recycled view to the icon its current item
		// wants.
		mViewHole.mIcon.setTag(bean.getIcon());
		BpiUniveralImage.displayImage(bean.getIcon(), mViewHole.mIcon,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						if(null != view.getTag() && !view.getTag().equals(imageUri)){
						
						}
											
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
		if(isShowDownButton){
			mViewHole.downloadButton.setTag(position);
			if (Tools.isAvilible(mContext, bean.title)) {
				mViewHole.downloadButton.setText("已安装");
				mViewHole.downProgressBar.setProgress(100);
			} else {
				Cursor cursor;
				// A non-zero stored id is queried directly; otherwise the record is found by title
				// and its id saved into the bean, so later binds of this item query by id.
				long downId = bean.getDownLoadId();
				if (downId != 0) {
					cursor = Tools.getCursorById(downloadPro, downId);
				} else {
					cursor = Tools.getCursorByAppName(downloadPro, bean.getTitle());
				}
				// Only the first matching record is read; with no record the row shows a full bar
				// and the download label.
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {

					long id = cursor.getLong(cursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
					bean.setDownLoadId(id);
					int status = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
					switch (status) {
					case DownloadManager.STATUS_RUNNING: {

						long totalBytes = cursor
								.getLong(cursor
										.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						long currentBytes = cursor
								.getLong(cursor
										.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int progress = Tools.getProgressValue(totalBytes,
								currentBytes);

						mViewHole.downProgressBar.setProgress(progress);
						mViewHole.downloadButton.setText(progress + "%");

						break;
					}
					case DownloadManager.STATUS_SUCCESSFUL: {
						if (Tools.isHaveApk(bean.title)) {
							mViewHole.downloadButton.setText("安装");
							mViewHole.downProgressBar.setProgress(100);
						} else {
							// Same rule as the handler: a successful record whose apk is gone is
							// removed so the next click downloads again.
							downloadPro.remove(id);
							mViewHole.downProgressBar.setProgress(100);
							mViewHole.downloadButton.setText("下载安装");
						}

						break;
					}

					case DownloadManager.STATUS_FAILED: {

						downloadPro.remove(id);
						mViewHole.downProgressBar.setProgress(100);
						mViewHole.downloadButton.setText("下载安装");
						break;
					}

					default:
						break;
					}

				} else {

					mViewHole.downProgressBar.setProgress(100);
					mViewHole.downloadButton.setText("下载安装");
				}
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag; updateProgress gets it back from visible
	 * children to change the button and bar without rebinding the list.
	 */
	private static class ViewHole {

		ImageView mIcon;
		TextView Title;
		TextView Company;
		ImageView Install;
		ImageView level;
		LinearLayout RankingsLayout;
		Button downloadButton;
		ProgressBar downProgressBar;

	}

	@Override
	public void AddNewDatas(Object NewDataList) {
		super.AddNewDatas(NewDataList);
		// Unchecked cast; a non-list argument throws ClassCastException here, after the superclass
		// has already received it.
		ArrayList<AppInfo> mNewDatas = (ArrayList<AppInfo>) NewDataList;
		AddNewDatas(mNewDatas);

	}

	public void AddNewDatas(ArrayList<AppInfo> NewDataList) {
		// Null or empty batches are ignored, so mCount and the list change only when rows are
		// added.
		if (NewDataList != null && NewDataList.size() != 0) {
			mListData.addAll(NewDataList);
			mCount++;
			notifyDataSetChanged();
		}
	}

}
