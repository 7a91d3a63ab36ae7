/*
 * Backs the landscape classification grid. It holds a list of AppInfo entries and appends batches
 * through AddNewDatas or AddData. Each entry becomes a rankings-style item showing its title,
 * score level and an asynchronously loaded icon. Every change to the list is followed by
 * notifyDataSetChanged so the attached grid redraws.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * 功    能:横屏分类界面GridView适配器
 */
public class LandClassificationGridViewAdapter extends BpiMarketBaseAdapter {
	 
	Context mContext = null;
	/**
	 * Created eagerly and never reassigned, so getCount and getView never see null; list order is
	 * display order, so position n shows element n.
	 */
	ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	PullToRefreshGridView mGridView = null;
	
	public LandClassificationGridViewAdapter(Context mContext, PullToRefreshGridView mGridView) {
		super();
		this.mContext = mContext;
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycles views through the holder stored as the view tag: a null convertView triggers one
	 * inflate and the findViewById lookups, while a recycled view reuses its cached references and
	 * only the bound data changes per position.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {	
		ViewHole mViewHole = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rankingslistview_item, null);
			mViewHole = new ViewHole();
			mViewHole.mIcon = (ImageView) convertView.findViewById(R.id.RankingsListView_Icon);
			mViewHole.Title = (TextView) convertView.findViewById(R.id.RankingsListView_Title);
			mViewHole.Company = (TextView) convertView.findViewById(R.id.RankingsListView_Company);
			mViewHole.Install = (ImageView) convertView.findViewById(R.id.RankingsListView_Install);
			mViewHole.level = (ImageView) convertView.findViewById(R.id.RankingsListView_Level);
			mViewHole.RankingsLayout = (LinearLayout) convertView.findViewById(R.id.RankingsLayout);
			convertView.setTag(mViewHole);
		} else {
			mViewHole = (ViewHole) convertView.getTag();
		}
		AppInfo bean = mListData.get(position);
		mViewHole.Title.setText(bean.getTitle());
		// The score is turned into an integer by MarketApplication.GetLevelInteger and applied as
		// the background drawable's level, so the drawable can vary with the score.
		int level = MarketApplication.GetLevelInteger(bean.getScore());
		mViewHole.level.getBackground().setLevel(level);	
		//异步处理图片，每次都重新设置IMAGEVIEW的地址
		mViewHole.mIcon.setTag(bean.getIcon());
		BpiUniveralImage.displayImage(bean.getIcon(), mViewHole.mIcon, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if(view.getTag()!=null){
					if(!view.getTag().equals(imageUri)){
					}
				}	
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		return convertView;
	}
	private static class ViewHole {
		TextView Title;
		TextView Company;
		ImageView mIcon;
		ImageView Install;
		ImageView level;
        LinearLayout RankingsLayout;
	}
	/**
	 * 添加数据方式
	 */
	@Override
	public void AddNewDatas(Object NewDataList) {
		// The base class sees the batch first, then the argument is cast to ArrayList; a null
		// batch passes the cast and is ignored by AddData, while any other non-list type throws
		// ClassCastException.
		super.AddNewDatas(NewDataList);
		AddData((ArrayList<AppInfo>) NewDataList);
	}

	/**
	 * Clears and notifies only when entries exist, so clearing an already empty adapter triggers
	 * no redraw.
	 */
	public void ClearData(){
		if(mListData != null && mListData.size()>0){
			mListData.clear();
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Appends rather than replaces, and a null or empty batch returns before notifyDataSetChanged.
	 * Example: 20 entries plus a batch of 10 gives getCount 30.
	 */
	public void AddData(ArrayList<AppInfo> NewDataList){
		if(NewDataList == null || NewDataList.size() == 0)
			return;
		mListData.addAll(NewDataList);
		this.notifyDataSetChanged();
	}
}
