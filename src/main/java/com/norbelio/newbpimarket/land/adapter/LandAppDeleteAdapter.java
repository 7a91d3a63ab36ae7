/*
 * List adapter for an app management screen with one action button per row. The action is
 * uninstall for installed apps (type 0) or delete for downloaded apk files (type 2), chosen once
 * at construction. Button and dialog labels are read from resources in the constructor and shared
 * by every row. getView binds each AppInfo to a recycled row and attaches a listener holding that
 * row's item. The delete path asks for confirmation, removes the file, drops the item from
 * MarketStoreMethod.SaveFileAppList and refreshes the list.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class LandAppDeleteAdapter extends BpiMarketBaseAdapter {

	Context mContext = null;
	/**
	 * Replaced in the constructor by the caller's list itself, so later changes to that list show
	 * up on the next getCount or getView.
	 */
	ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	String Btn_Uninstall = "";
	String Btn_Delete = "";
	String Btn_OK = "";
	String Btn_Canle = "";
	String DeleteFile = "";
	/**
	 * Row mode: 0 shows Uninstall and 2 shows Delete. Any other value, including the default -1,
	 * leaves the button's text, background and listener as the recycled row last had them.
	 */
	int mType = -1;

	public LandAppDeleteAdapter(Context context, int type,
			ArrayList<AppInfo> ListData) {
		mContext = context;
		mListData = ListData;
		mType = type;
		// The labels are looked up once here so that getView and the confirmation dialog need no
		// resource lookups.
		Resources resources = mContext.getResources();
		Btn_Uninstall = resources.getString(R.string.Title_Uninstall);
		Btn_Delete = resources.getString(R.string.Btn_Delete);
		Btn_OK = resources.getString(R.string.Btn_OK);
		Btn_Canle = resources.getString(R.string.Btn_cancel);
		DeleteFile = resources.getString(R.string.Delete_App);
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
		// A row is inflated only when no recycled view is offered. Its child views are found once
		// and kept in the tag, so later reuse skips findViewById.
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
		if (bean.getIconDrawable() != null) {
			mChildViewHole.Icon.setImageDrawable(bean.getIconDrawable());
		}
		mChildViewHole.Title.setText(bean.getTitle());

		// 0: installed apps (uninstall), 2: downloaded apk files (delete)
		switch (mType) {
		case 0:
			mChildViewHole.UpOrDelete.setBackgroundResource(R.drawable.btn_gray);
			mChildViewHole.UpOrDelete.setText(Btn_Uninstall);
			// A new listener is attached on every bind so a recycled button acts on this
			// position's item, not on the item it showed before.
			mChildViewHole.UpOrDelete.setOnClickListener(new DeleteAppListener(bean));
			break;
		case 2:
			mChildViewHole.UpOrDelete.setBackgroundResource(R.drawable.btn_gray);
			mChildViewHole.UpOrDelete.setText(Btn_Delete);
			mChildViewHole.UpOrDelete.setOnClickListener(new DeleteApkFile(bean));
			break;
		}

		return convertView;
	}

	/**
	 * Passes the item's package name to MarketStoreMethod for uninstalling; the adapter's list is
	 * not changed here.
	 */
	class DeleteAppListener implements View.OnClickListener {

		AppInfo mbean = null;

		public DeleteAppListener(AppInfo bean) {
			mbean = bean;
		}

		@Override
		public void onClick(View v) {
			MarketStoreMethod.getInstantiation().DeleteApp(mContext,
					mbean.getPackageName());
		}

	}

	class DeleteApkFile implements View.OnClickListener {
		AppInfo mbean = null;

		public DeleteApkFile(AppInfo bean) {
			mbean = bean;
		}

		@Override
		public void onClick(View v) {
			// setButton and setButton2 are the older dialog calls that set the positive and
			// negative buttons. Cancel only closes the dialog.
			AlertDialog ad = new AlertDialog.Builder(mContext).create();
			ad.setTitle(Btn_Delete);
			ad.setMessage(DeleteFile);
			ad.setButton(Btn_OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the file at the item's SD path, removes the item from the shared
					// SaveFileAppList, then redraws. The redraw shows the removal only when
					// SaveFileAppList is the same list this adapter was given.
					MarketStoreMethod.getInstantiation().DeleteApkFile(
							mbean.getSDSaveUrl());
					MarketStoreMethod.SaveFileAppList.remove(mbean);
					LandAppDeleteAdapter.this.notifyDataSetChanged();
				}
			});
			ad.setButton2(Btn_Canle, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			ad.show();
		}
		
	}

	/**
	 * Holds a row's child views in the row's tag; Company and Content are looked up but not filled
	 * by this adapter.
	 */
	private static class ViewHole {
		ImageView Icon;
		TextView Title;
		TextView Company;
		TextView Content;
		Button UpOrDelete;
	}
}
