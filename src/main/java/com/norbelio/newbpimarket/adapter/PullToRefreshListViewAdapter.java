/*
 * Drives the app list: row 0 is an advertisement banner built from topic images, and each later
 * row shows one app with a download button and progress bar. A button click reports the app as
 * installed, installs a finished package, does nothing while a download is under way, or queues a
 * new download into the public Downloads folder. A scheduler started in the constructor posts
 * updateProgress to the handler every two seconds; updateProgress matches downloads to visible
 * rows by title and hands each row's holder to handleMessage, which rewrites the button text and
 * bar. Within this class, app data and banner topics are only appended.
 */
package com.norbelio.newbpimarket.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MainActivity;
import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.TopicBean;
import com.norbelio.newbpimarket.ui.MyAdvertisementView;
import com.norbelio.newbpimarket.utils.AdvertisementOnClick;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.norbelio.newbpimarket.utils.Tools;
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

public class PullToRefreshListViewAdapter extends BpiMarketBaseAdapter {
	Context mContext = null;
	MyAdvertisementView TopView = null;
	/**
	 * App rows; list position p maps to index p-1 because position 0 is the banner.
	 */
	ArrayList<AppInfo> mRuanjianListData = new ArrayList<AppInfo>();
	ArrayList<TopicBean> mTopListData = new ArrayList<TopicBean>();
	PullToRefreshListView mListView = null;
	/**
	 * Download manager taken from MainActivity at construction; every query, enqueue and removal
	 * here goes through it.
	 */
	DownloadManager downloadPro = null;
	ScheduledExecutorService scheduledExecutorService = null;

	public PullToRefreshListViewAdapter(Context mContext,
			PullToRefreshListView mListView) {
		super();
		this.mContext = mContext;
		this.mListView = mListView;
		downloadPro = MainActivity.mDownloadManager;
		// Three threads, though only the one periodic task below is scheduled; it starts at once
		// and repeats every two seconds until the executor returned by getExecutorService is shut
		// down.
		scheduledExecutorService = Executors.newScheduledThreadPool(3);
		// The rows and the list are read on the UI thread, where they change.
		final Runnable runnable = new Runnable() {
			public void run() {
				updateProgress();
			}
		};
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			public void run() {
				handler.post(runnable);
			}
		}, 0, 2,TimeUnit.SECONDS);
	}

	public ScheduledExecutorService getExecutorService() {
		return scheduledExecutorService;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the adapter. Each message carries a row holder in obj, the download status in what
	 * and status details in its Bundle; a null holder or any other status changes nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ViewHole viewHole = (ViewHole) msg.obj;
			Bundle bundle = null;
			if (viewHole != null) {
				bundle = msg.getData();
				switch (msg.what) {
				case DownloadManager.STATUS_RUNNING:
					int progress = bundle.getInt("progress");
					viewHole.downloadButton.setText(progress + "%");
					viewHole.downProgressBar.setProgress(progress);
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					long id = bundle.getLong("id");
					String title = bundle.getString("title");
					if (Tools.isHaveApk(title)) {
						// The poll resends this status every two seconds for a finished download,
						// so the label is rewritten only when it differs.
						if (!viewHole.downloadButton.getText().equals("安装")) {
							viewHole.downloadButton.setText("安装");
							viewHole.downProgressBar.setProgress(100);
						}
					} else {
						// 下载已完成但安装包不存在
						downloadPro.remove(id);
						// Once the record is removed, later polls and binds no longer find this
						// title, so the row stays at the download label.
						viewHole.downProgressBar.setProgress(100);
						viewHole.downloadButton.setText("下载安装");
					}
					break;
				case DownloadManager.STATUS_FAILED:
					long id_FAILED = bundle.getLong("id");
					// A failed record is dropped the same way, leaving the row ready for a fresh
					// download on the next click.
					downloadPro.remove(id_FAILED);
					viewHole.downProgressBar.setProgress(100);
					viewHole.downloadButton.setText("下载安装");
					break;
				}
			}
		}
	};

	/**
	 * Bound to every row's download button; the button's tag holds the list position set in
	 * getView, and the progress bar is found through the button's parent.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View view) {
			int position = (Integer) view.getTag();
			// Position 1 is the first app, so one is subtracted for the banner row.
			AppInfo appBean = mRuanjianListData.get(position-1);
			ProgressBar progressBar = (ProgressBar) ((View)view.getParent()).findViewById(R.id.pullDownProgressBar);
			Button button = (Button) view;
			if (Tools.isAvilible(mContext, appBean.title)) {
				Toast.makeText(mContext, "已安装"+ appBean.title, Toast.LENGTH_SHORT).show();
				button.setText("已安装");
				progressBar.setProgress(100);
			} else {
				// 下载
				DownloadManager.Query baseQuery = new DownloadManager.Query()
						.setOnlyIncludeVisibleInDownloadsUi(true);
				// Every listed download is scanned and matched by title, so an app whose download
				// already exists is not queued a second time.
				Cursor cursor = downloadPro.query(baseQuery);
				if (cursor != null && cursor.getCount()>0) {
					while (cursor.moveToNext()) {
						String title = cursor.getString(cursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
						if (title.equals(appBean.title)) {
							int status = cursor.getInt(cursor
									.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
							switch (status) {
							case DownloadManager.STATUS_SUCCESSFUL:
								if (Tools.isHaveApk(appBean.getTitle())) {
									// Installs from the SD card's Download folder as <title>.apk;
									// the canonical-path check first makes sure that name stays
									// inside the folder, and a name resolving elsewhere, such as
									// one with ../ parts, only ends this match.
									final String DOWNLOAD_DIR = MarketApplication
											.getSDCardPath()
											+ "/"
											+ Environment.DIRECTORY_DOWNLOADS;
									if (!isInDirectory(new File(DOWNLOAD_DIR), appBean.getTitle() + ".apk")) {
										break;
									}
									final String DOWNLOAD_PATH = DOWNLOAD_DIR
											+ "/"
											+ appBean.getTitle()
											+ ".apk";
									Tools.initApk(mContext, DOWNLOAD_PATH);
									if (cursor != null)
										cursor.close();
									return;
								}
								// A finished record whose package is gone falls through, so the
								// scan goes on and a new download is queued below.
								break;
							case DownloadManager.STATUS_PENDING:
							case DownloadManager.STATUS_PAUSED:
							case DownloadManager.STATUS_RUNNING:
								// A pending, paused or running download is left alone and the
								// click does nothing more.
								if (cursor != null)
									cursor.close();
								return;
							}

						}
					}
				}
				if (cursor != null)
					cursor.close();
				// Same containment check against the public Downloads directory the request writes
				// to; a title that would resolve outside it queues nothing.
				if (!isInDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						appBean.getTitle() + ".apk")) {
					return;
				}
				Uri srcUri = Uri.parse(appBean.download_url);
				DownloadManager.Request mRequest = new DownloadManager.Request(srcUri);
				mRequest.setTitle(appBean.getTitle());
				mRequest.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, appBean.getTitle()+".apk");
				mRequest.setDescription("下载中.....");
				// The button shows 0% at once; the periodic poll updates it from here.
				downloadPro.enqueue(mRequest);
				progressBar.setProgress(0);
				button.setText("0%");
			}

		}
	};

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test; the trailing separator keeps a sibling such as Downloads2 from matching Downloads. An
	 * IOException while resolving either path counts as outside.
	 */
	private static boolean isInDirectory(File dir, String fileName) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Cost grows with downloads times visible rows: for each listed download it walks
	 * firstPosition to lastPosition and compares titles, sending one message per matching row per
	 * poll with the status and, for a running download, its progress value.
	 */
	private void updateProgress() {
		int firstPosition = mListView.getRefreshableView()
				.getFirstVisiblePosition();
		int lastPosition = mListView.getRefreshableView().getLastVisiblePosition();
		DownloadManager.Query baseQuery = new DownloadManager.Query();
		baseQuery.setOnlyIncludeVisibleInDownloadsUi(true);
		Cursor cursor = downloadPro.query(baseQuery);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE));
				long id = cursor.getLong(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
				int status = cursor.getInt(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				
				for (int i = firstPosition; i <= lastPosition; i++) {
					// Position 0 is the banner, and positions beyond size() would overrun the
					// list.
					if (i != 0 && i <= mRuanjianListData.size()) {
						AppInfo info = mRuanjianListData.get(i-1);
						String appname = info.title;
						if (appname.equals(title)) {
							// 这里的算法:i表示整个列表的位置,firstPosition表示整个列表第一个可见的位置
							// 第一个可见的位置可能为任意位置即（刷新的位置依赖于第一个可见的位置）
							// ,这里由于列表头部添加了头布局,所以头布局所在的位置也要加一，即i+1
							View viewlist = mListView.getRefreshableView()
									.getChildAt(i + 1 - firstPosition);
							if (viewlist != null) {
								ViewHole viewHole = (ViewHole) viewlist
										.getTag();
								if (viewHole != null) {
									// obtain(handler) sets the target, so sendMessage delivers
									// back to handleMessage; the bundle is attached before the
									// switch fills it, which works because the same object is
									// shared.
									Message msg = Message.obtain(handler);
									msg.what = status;
									msg.obj = viewHole;
									Bundle bundle = new Bundle();
									msg.setData(bundle);
									switch (status) {
									case DownloadManager.STATUS_RUNNING:
										long totalBytes = cursor
												.getLong(cursor
														.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
										long currentBytes = cursor
												.getLong(cursor
														.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
										// Shown on the button before a % sign and set on the bar,
										// so it is treated as a percentage.
										int progress = Tools.getProgressValue(
												totalBytes, currentBytes);
										bundle.putInt("progress", progress);
										break;
									case DownloadManager.STATUS_SUCCESSFUL:
										bundle.putString("title", title);
										bundle.putLong("id", id);
										break;
									case DownloadManager.STATUS_FAILED:
										bundle.putLong("id", id);
										break;
									}
									handler.sendMessage(msg); // 给handler发送消息  
								}
							}
						}
					}
				}
			}

		}
		if (cursor != null)
			cursor.close();
	}
	@Override
	public int getCount() {
		// One extra row for the banner when there are apps; with no apps the list is empty and
		// even the banner is hidden. Example: 5 apps give 6 rows, and row 3 shows index 2.
		return mRuanjianListData.size() > 0 ? mRuanjianListData.size()+1 : 0;
	}

	@Override
	public AppInfo getItem(int position) {
		return mRuanjianListData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The banner view is created once and reused, but its image URLs and click handlers are
		// rebuilt from mTopListData on every bind of row 0.
		if (position == 0) {
			if (TopView == null) {
				TopView = new MyAdvertisementView(mContext);
				TopView.setBackgroundColor(Color.WHITE);
			}

			if (mTopListData != null) {
				ArrayList<String> UrlList = new ArrayList<String>();
				ArrayList<View.OnClickListener>  listenerList = new ArrayList<View.OnClickListener>(); 
				for (int i = 0; i < mTopListData.size(); i++) {
					UrlList.add(mTopListData.get(i).getImage());
					listenerList.add(new AdvertisementOnClick(mContext, mTopListData.get(i), false));
				}
				TopView.setImageBitmapUrlList(UrlList);
				TopView.setImageViewOnClickListener(listenerList);
			}
			return TopView;
		} else {
			ViewHole mViewHole = null;
			// A recycled view without a holder tag is inflated afresh rather than reused as an app
			// row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pulltorefreshlistview_item, null);
				mViewHole = new ViewHole();
				mViewHole.mIcon = (ImageView) convertView.findViewById(R.id.PullListViewItem_Icon);
				mViewHole.Title = (TextView) convertView.findViewById(R.id.PullListViewItem_Title);
				mViewHole.Company = (TextView) convertView.findViewById(R.id.PullListViewItem_Company);
				mViewHole.Install = (ImageView) convertView.findViewById(R.id.PullListViewItem_Install);
				mViewHole.level = (ImageView) convertView.findViewById(R.id.PullListViewItem_Level);
				mViewHole.downloadButton = (Button) convertView.findViewById(R.id.pullDownButton);
				mViewHole.downloadButton.setOnClickListener(listener);
				mViewHole.downProgressBar = (ProgressBar) convertView.findViewById(R.id.pullDownProgressBar);
				convertView.setTag(mViewHole);
			} else {
				mViewHole = (ViewHole) convertView.getTag();
			}

			// Set on every bind because recycled buttons move between positions; onClick reads it
			// back.
			mViewHole.downloadButton.setTag(position);
			AppInfo bean = mRuanjianListData.get(position-1);
			mViewHole.Title.setText(bean.getTitle());
			int level = MarketApplication.GetLevelInteger(bean.getScore());
			mViewHole.level.getBackground().setLevel(level);
			// The icon view is tagged with its URL, which the loading callback compares against
			// the image that finished.
			mViewHole.mIcon.setTag(bean.getIcon());
			BpiUniveralImage.displayImage(bean.getIcon(), mViewHole.mIcon,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if ((view.getTag() != null)&& (!view.getTag().equals(imageUri))) {
					}
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
			if (Tools.isAvilible(mContext, bean.title)) {
				mViewHole.downloadButton.setText("已安装");
				mViewHole.downProgressBar.setProgress(100);
			} else {
				long DownloadId = bean.getDownLoadId();
				Cursor mookCursor = null;
				// A remembered download id is looked up directly; otherwise the record is searched
				// by app title, and the id read below is stored on the bean so later binds use it.
				if (DownloadId != 0) {
					mookCursor = Tools.getCursorById(downloadPro, DownloadId);
				}else{
					mookCursor = Tools.getCursorByAppName(downloadPro, bean.getTitle());
				}
				
				if ((mookCursor == null) || (mookCursor != null&& mookCursor.getCount() <= 0)) {
					// 没有下载记录
					mViewHole.downProgressBar.setProgress(100);
					mViewHole.downloadButton.setText("下载安装");
				} else if (mookCursor.moveToNext()) {

					// Only the first record in the cursor is read.
					long id = mookCursor.getLong(mookCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
					bean.setDownLoadId(id);
					int status = mookCursor.getInt(mookCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
					// Mirrors handleMessage's cases, applied directly during the bind; a status
					// not listed here leaves the recycled button and bar as they were.
					switch (status) {
					case DownloadManager.STATUS_RUNNING:
						long totalBytes = mookCursor.getLong(mookCursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						long currentBytes = mookCursor.getLong(mookCursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						int progress = Tools.getProgressValue(totalBytes, currentBytes);
						mViewHole.downProgressBar.setProgress(progress);
						mViewHole.downloadButton.setText(progress + "%");
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						if (Tools.isHaveApk(bean.title)) {
							mViewHole.downloadButton.setText("安装");
							mViewHole.downProgressBar.setProgress(100);
						} else {
							// 下载已完成但安装包不存在
							downloadPro.remove(id);
							mViewHole.downProgressBar.setProgress(100);
							mViewHole.downloadButton.setText("下载安装");
						}
						break;
					case DownloadManager.STATUS_FAILED:
						downloadPro.remove(id);
						mViewHole.downProgressBar.setProgress(100);
						mViewHole.downloadButton.setText("下载安装");
						break;
					}

				} else {
					// 没有下载记录
					mViewHole.downProgressBar.setProgress(100);
					mViewHole.downloadButton.setText("下载安装");
				}
				
				if (mookCursor != null) {
					mookCursor.close();
				}
			}

			return convertView;
		}
	}

	/**
	 * Holder kept in each app row's tag; updateProgress fetches it from visible children to
	 * address messages to one row.
	 */
	public class ViewHole {
		ImageView mIcon;
		TextView Title;
		TextView Company;
		ImageView Install;
		ImageView level;
		Button downloadButton;
		ProgressBar downProgressBar;
	}

	@Override
	public void AddNewDatas(Object NewDataList) {
		// The base class runs first, then the list is cast and appended; a null or empty list adds
		// nothing here.
		super.AddNewDatas(NewDataList);
		AddRuanJianDatas((ArrayList<AppInfo>)NewDataList);
	}

	@Override
	public void AddTopData(Object TopDataList) {
		super.AddTopData(TopDataList);
		// The cast makes the static type ArrayList<TopicBean>, so this calls the typed overload
		// below rather than recursing into itself.
		AddTopData((ArrayList<TopicBean>)TopDataList);
	}

	public void AddRuanJianDatas(ArrayList<AppInfo> NewDataList) {
		if (NewDataList == null || NewDataList.size() == 0) {
			return;
		}
		mRuanjianListData.addAll(NewDataList);
		this.notifyDataSetChanged();
	}

	public void AddTopData(ArrayList<TopicBean> TopDataList) {
		if (TopDataList == null || TopDataList.size() == 0) {
			return;
		}
		mTopListData.addAll(TopDataList);
		// Redraws the list so row 0 rebuilds the banner with the added topics.
		this.notifyDataSetChanged();
	}
}
