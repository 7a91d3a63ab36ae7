/*
 * List adapter for apps that have updates. Each row shows the app title, an icon loaded from its
 * URL, and an orange Update button. Pressing the button builds a DownloadManager request from the
 * app's download URL and queues it on the manager passed in at construction. The file is saved to
 * the public Downloads directory and named after the app's title.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.jallemex.providers.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class LandAppUpdateAdapter extends BpiMarketBaseAdapter {

	Context mContext = null;
	/**
	 * Replaced in the constructor by the caller's list itself, so later changes to that list show
	 * up on the next refresh.
	 */
	ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	String Btn_Update = "";
	/**
	 * Supplied by the caller; every Update click enqueues on this same manager.
	 */
	DownloadManager mManager = null;
	GridView mGridView = null;

	public LandAppUpdateAdapter(Context context,

	ArrayList<AppInfo> ListData, GridView gridview, DownloadManager mDownload) {
		mContext = context;
		mGridView = gridview;
		mListData = ListData;
		Btn_Update = mContext.getResources().getString(R.string.ButtonUpDate);
		mManager = mDownload;
		mGridView = gridview;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHole mChildViewHole;
		// A row is inflated only when no recycled view is offered, and its child views are cached
		// in the tag for reuse.
		if (convertView == null) {
			mChildViewHole = new ViewHole();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.centerchild_item, null);

			mChildViewHole.Icon = (ImageView) convertView
					.findViewById(R.id.CenterChild_Icon);
			mChildViewHole.Title = (TextView) convertView
					.findViewById(R.id.CenterChild_Title);
			mChildViewHole.Company = (TextView) convertView
					.findViewById(R.id.CenterChild_Company);
			mChildViewHole.Content = (TextView) convertView
					.findViewById(R.id.CenterChild_Content);
			mChildViewHole.UpOrDelete = (Button) convertView
					.findViewById(R.id.CenterChild_UpOrDelete);
			mChildViewHole.UpOrDelete.setTextColor(Color.WHITE);
			convertView.setTag(mChildViewHole);
		} else {
			mChildViewHole = (ViewHole) convertView.getTag();
		}
		AppInfo bean = mListData.get(position);
		// The view's tag carries the URL this row currently wants. onLoadingComplete compares it
		// with the finished URI to tell whether a recycled row has since moved on to another app.
		mChildViewHole.Icon.setTag(bean.getIcon());
		String IconUrl = bean.getIcon();
		// 加载图片
		BpiUniveralImage.displayImage(
				IconUrl,
				mChildViewHole.Icon,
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
						if (view.getTag() != null
								&& !view.getTag().equals(imageUri)) {

						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

		mChildViewHole.Title.setText(bean.getTitle());

		mChildViewHole.UpOrDelete
				.setBackgroundResource(R.drawable.btn_orange);
		mChildViewHole.UpOrDelete.setText(Btn_Update);
		// A new listener per bind ties the recycled button to this position's app.
		mChildViewHole.UpOrDelete.setOnClickListener(new UpDateAppListener(
				bean));

		return convertView;
	}

	class UpDateAppListener implements View.OnClickListener {

		AppInfo mBean = null;

		public UpDateAppListener(AppInfo bean) {
			mBean = bean;
		}

		@Override
		public void onClick(View v) {
			// A missing or blank download URL makes the click do nothing.
			if (mBean.getDownload_url() != null
					&& !mBean.getDownload_url().trim().equals("")) {
				Uri srcUri = Uri.parse(mBean.download_url);
				DownloadManager.Request mRequest = new DownloadManager.Request(srcUri);
				mRequest.setTitle(mBean.getTitle());

				// The download goes to <public Downloads>/<title>.apk; for example, title "Notes"
				// gives Notes.apk.
				mRequest.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, mBean.getTitle()
								+ ".apk");
				mRequest.setDescription("下载中.....");

				// enqueue only queues the request; the manager runs the download, not this
				// adapter.
				mManager.enqueue(mRequest);
			}
		}

	}

	private static class ViewHole {
		ImageView Icon;
		TextView Title;
		TextView Company;
		TextView Content;
		Button UpOrDelete;
	}
}
