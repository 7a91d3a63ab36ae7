/*
 * Backs an expandable list of app groups, where each CenterFragmentBean holds a title and a list
 * of AppInfo children. Each child row shows an icon, a title and one action button. The position
 * of the row's group fixes what the button does: group 0 uninstalls, group 1 updates, group 2
 * deletes the saved apk file. Each listener carries its row's AppInfo. Update enqueues a download
 * through the DownloadManager given to the constructor, and delete asks for confirmation first.
 * Data only enters through AddNewData, which appends and refreshes.
 */
package com.norbelio.newbpimarket.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.bean.CenterFragmentBean;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.jallemex.providers.DownloadManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * 设置，卸载，更新ExpandableListView
 * 
 */
public class CenterExpandableListViewAdapter extends BaseExpandableListAdapter {
	Context mContext = null;
	/**
	 * Groups in display order; the list starts empty and only AddNewData appends to it.
	 */
	ArrayList<CenterFragmentBean> mListData = new ArrayList<CenterFragmentBean>();
	/**
	 * These labels are read once from string resources in the constructor and reused for every row
	 * and dialog.
	 */
	String Btn_Uninstall = "";
	String Btn_Delete = "";
	String Btn_OK = "";
	String Btn_Canle = "";
	String DeleteFile = "";
	String Btn_Update = "";
	ExpandableListView mExpandableListView = null;
	DownloadManager mManager = null;

	public CenterExpandableListViewAdapter(Context context,
			DownloadManager downloadManager) {
		mContext = context;
		Resources resources = mContext.getResources();
		Btn_Uninstall = resources.getString(R.string.Title_Uninstall);
		Btn_Delete = resources.getString(R.string.Btn_Delete);
		Btn_OK = resources.getString(R.string.Btn_OK);
		Btn_Canle = resources.getString(R.string.Btn_cancel);
		DeleteFile = resources.getString(R.string.Delete_App);
		Btn_Update = resources.getString(R.string.ButtonUpDate);
		mManager = downloadManager;
	}

	@Override
	public AppInfo getChild(int groupPosition, int childPosition) {
		// Indexes the group's own child list; both positions must be in range, or get throws
		// IndexOutOfBoundsException.
		return mListData.get(groupPosition).getListdata().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds is false, so they identify nothing once the
		// data changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHole mChildViewHole = null;
		// Rows are recycled: a row is inflated and its subviews are cached in a holder tag only
		// when convertView is null.
		if (convertView == null) {
			mChildViewHole = new ChildViewHole();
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
			// The text color never varies per row, so it is set only once, when the row is
			// inflated.
			mChildViewHole.UpOrDelete.setTextColor(Color.WHITE);
			convertView.setTag(mChildViewHole);
		} else {
			mChildViewHole = (ChildViewHole) convertView.getTag();
		}
		AppInfo bean = mListData.get(groupPosition).getListdata()
				.get(childPosition);
		// 给内容显示属性赋值

		if (bean.getIconDrawable() != null) {
			// When the AppInfo already holds a drawable, it is shown directly without going
			// through the image loader.
			mChildViewHole.Icon.setImageDrawable(bean.getIconDrawable());
		} else {
			// Otherwise the view is tagged with its icon URL before BpiUniveralImage loads the
			// image asynchronously.
			mChildViewHole.Icon.setTag(bean.getIcon());
			BpiUniveralImage.displayImage(bean.getIcon(), mChildViewHole.Icon,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (view.getTag() != null
									&& !view.getTag().equals(imageUri)) {

							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
		mChildViewHole.Title.setText(bean.getTitle());
		// The group's position alone chooses the button's background, label and listener, so the
		// group order in mListData must follow this mapping.
		switch (groupPosition) {
		case 0:
			mChildViewHole.UpOrDelete.setBackgroundResource(R.drawable.btn_gray);
			mChildViewHole.UpOrDelete.setText(Btn_Uninstall);
			// A new listener is made on every bind and captures the current AppInfo, so a recycled
			// button acts on the row it now shows.
			mChildViewHole.UpOrDelete.setOnClickListener(new DeleteAppListener(
					bean));
			break;
		case 1:
			mChildViewHole.UpOrDelete
					.setBackgroundResource(R.drawable.btn_orange);
			mChildViewHole.UpOrDelete.setText(Btn_Update);
			mChildViewHole.UpOrDelete
					.setOnClickListener(new UpDateAppListener(bean));
			break;
		case 2:
			mChildViewHole.UpOrDelete.setBackgroundResource(R.drawable.btn_gray);
			mChildViewHole.UpOrDelete.setText(Btn_Delete);
			mChildViewHole.UpOrDelete.setOnClickListener(new DeleteApkFile(
					bean));
			break;
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is read live from the group's list, so changes to that list appear after
		// notifyDataSetChanged.
		return mListData.get(groupPosition).getListdata().size();
	}

	@Override
	public CenterFragmentBean getGroup(int groupPosition) {
		return mListData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mListData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHole mGroupViewHole = null;
		if (convertView == null) {
			mGroupViewHole = new GroupViewHole();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.centergroup_item, null);
			mGroupViewHole.Title = (TextView) convertView
					.findViewById(R.id.CenterGroup_Title);
			mGroupViewHole.AllUpData = (ImageView) convertView
					.findViewById(R.id.CenterGroup_AllUpData);
			// 10 dp is converted to pixels for the left, top and right padding; the bottom padding
			// stays 0.
			int padding = MarketApplication.dip2px(10);
			convertView.setPadding(padding, padding, padding, 0);
			convertView.setTag(mGroupViewHole);
		} else {
			mGroupViewHole = (GroupViewHole) convertView.getTag();
		}

		CenterFragmentBean bean = mListData.get(groupPosition);
		mGroupViewHole.Title.setText(bean.getTitle());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 使外层调用方法
	 * 
	 * @param listData
	 */
	public void AddNewData(ArrayList<CenterFragmentBean> listData) {
		// Null or empty input is ignored. Other input is appended, so passing the same list twice
		// shows its groups twice.
		if (listData == null || listData.size() == 0) {
			return;
		} else {
			mListData.addAll(listData);
			notifyDataSetChanged();
		}
	}

	/**
	 * Asks for confirmation, then deletes one row's stored apk file.
	 */
	class DeleteApkFile implements android.view.View.OnClickListener {
		AppInfo mbean = null;

		public DeleteApkFile(AppInfo bean) {
			mbean = bean;
		}

		@Override
		public void onClick(View v) {
			AlertDialog ad = new AlertDialog.Builder(mContext).create();
			ad.setTitle(Btn_Delete);
			ad.setMessage(DeleteFile);
			ad.setButton(Btn_OK, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK deletes the file at the app's saved path, removes the bean from the
					// static MarketStoreMethod.SaveFileAppList and asks the list to redraw.
					MarketStoreMethod.getInstantiation().DeleteApkFile(
							mbean.getSDSaveUrl());
					MarketStoreMethod.SaveFileAppList.remove(mbean);
					notifyDataSetChanged();
				}
			});
			// Cancel only closes the dialog.
			ad.setButton2(Btn_Canle, new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			ad.show();
		}
	}

	private static class ChildViewHole {
		ImageView Icon = null;
		TextView Title = null;
		TextView Company = null;
		TextView Content = null;
		Button UpOrDelete = null;
	}

	private static class GroupViewHole {
		TextView Title = null;
		ImageView AllUpData = null;
	}

	/**
	 * 软件卸载事件
	 * 
	 */
	class DeleteAppListener implements android.view.View.OnClickListener {
		AppInfo mbean = null;

		public DeleteAppListener(AppInfo bean) {
			mbean = bean;
		}

		@Override
		public void onClick(View v) {
			// Uninstall is delegated with the context and the package name; this listener shows no
			// confirmation.
			MarketStoreMethod.getInstantiation().DeleteApp(mContext,
					mbean.getPackageName());
		}

	}

	/**
	 * 升级点击事件的具体实现
	 * 
	 * 
	 */
	class UpDateAppListener implements android.view.View.OnClickListener {
		AppInfo mBean = null;

		public UpDateAppListener(AppInfo bean) {
			mBean = bean;
		}

		@Override
		public void onClick(View v) {
			// A null or blank download URL makes the click do nothing.
			if (mBean.getDownload_url() == null
					|| mBean.getDownload_url().trim().equals("")) {
				return;
			}
			Uri srcUri = Uri.parse(mBean.download_url);

			DownloadManager.Request mRequest = new DownloadManager.Request(
					srcUri);

			mRequest.setTitle(mBean.getTitle());

			// The file is saved to the public Downloads folder under the app title; for example,
			// title Foo becomes Downloads/Foo.apk.
			mRequest.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, mBean.getTitle() + ".apk");
			mRequest.setDescription("下载中.....");
			// enqueue returns at once, and the download continues in the DownloadManager passed to
			// the constructor.
			mManager.enqueue(mRequest);

		}
	}
}
