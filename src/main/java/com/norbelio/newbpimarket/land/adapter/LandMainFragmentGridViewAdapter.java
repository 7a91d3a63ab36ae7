/*
 * Feeds the landscape main grid with two banner cells followed by app entries. Positions 0 and 1
 * are MyAdvertisementView banners built from topic data, and every later position maps to
 * mListData at index position - 2. App batches and topic batches arrive separately through the
 * AddNewDatas and AddTopData overloads, and each appends and then calls notifyDataSetChanged. The
 * banner views are created once and kept in fields, so each redraw reloads their URL and
 * click-listener lists into the same views.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.TopicBean;
import com.norbelio.newbpimarket.ui.MyAdvertisementView;
import com.norbelio.newbpimarket.utils.AdvertisementOnClick;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * 横屏下LandMainFragment主界面显示列表适配器
 */
public class LandMainFragmentGridViewAdapter extends BpiMarketBaseAdapter {
	 
	Context mContext = null;
	/**
	 * Banner views are created lazily in getView and then reused across calls, instead of being
	 * recycled through convertView.
	 */
	MyAdvertisementView TopView = null;
	MyAdvertisementView TopView2 = null;
	ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	/**
	 * Topic entries feed both banners: the first banner receives every entry, and the second
	 * receives only those from index 3 on.
	 */
	ArrayList<TopicBean> mTopListData = new ArrayList<TopicBean>();
	PullToRefreshGridView mGridView = null;

	public LandMainFragmentGridViewAdapter(Context mContext, PullToRefreshGridView mGridView) {
		super();
		this.mContext = mContext;
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		// The two banner cells exist only while at least one app is present: 5 apps give a count
		// of 7, but topics alone give 0 and no banner is shown.
		if(mListData.size() > 0){
			return mListData.size() + 2;
		}
		return 0;
	}
	

	@Override
	public AppInfo getItem(int position) {
		// Positions 0 and 1 are banners with no AppInfo, so callers get null there; position 2
		// maps to the first app.
		if(position < 2)
			return null;
		return mListData.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {	
		if(position == 0){
			if(TopView == null){
				TopView = new MyAdvertisementView(mContext);
			}
			if(mTopListData != null){
				ArrayList<String> UrlList = new ArrayList<String>();
				ArrayList<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
				// The first banner is given every topic; its view shows the first three.
				for(int i=0 ; i < mTopListData.size() ; i++){
					UrlList.add(mTopListData.get(i).getImage());	
					//设置单击监听事件
					listenerList.add(new AdvertisementOnClick(mContext ,mTopListData.get(i), true));
				}		
				//设置网络图片
				TopView.setImageBitmapUrlList(UrlList);
				
				//设置图片监听事件
				TopView.setImageViewOnClickListener(listenerList);
			}	
			return TopView;	
		}else if(position == 1){
			if(TopView2 == null){
				TopView2 = new MyAdvertisementView(mContext);
			}
			// With exactly three topics this branch runs but the loop adds nothing, so the second
			// banner receives empty lists; with five topics it receives indices 3 and 4.
			if(mTopListData != null && mTopListData.size() >= 3){
				ArrayList<String> UrlList = new ArrayList<String>();
				ArrayList<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
				for(int i=3;i < mTopListData.size();i++){
					UrlList.add(mTopListData.get(i).getImage());	
					listenerList.add(new AdvertisementOnClick(mContext ,mTopListData.get(i), true));
				}		
				//设置图片
				TopView2.setImageBitmapUrlList(UrlList);
				//设置图片监听事件
				TopView2.setImageViewOnClickListener(listenerList);
			}	
			return TopView2;	
		}else{
			ViewHole mViewHole = null;
			// A recycled view without a holder tag is not reused, and a fresh item layout is
			// inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pulltorefreshlistview_item, null);
				mViewHole = new ViewHole();
				mViewHole.mIcon = (ImageView) convertView.findViewById(R.id.PullListViewItem_Icon);
				mViewHole.Title = (TextView) convertView.findViewById(R.id.PullListViewItem_Title);
				mViewHole.Company = (TextView) convertView.findViewById(R.id.PullListViewItem_Company);
				mViewHole.Install = (ImageView) convertView.findViewById(R.id.PullListViewItem_Install);
				mViewHole.level = (ImageView) convertView.findViewById(R.id.PullListViewItem_Level);
				convertView.setTag(mViewHole);
			} else {
				mViewHole = (ViewHole) convertView.getTag();
			}
			// Offset by the two banner positions, so position 2 reads mListData index 0.
			AppInfo bean = mListData.get(position - 2);
			if(bean != null){
				mViewHole.Title.setText(bean.getTitle());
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
			}
			return convertView;
		}
	}
	private static class ViewHole {
		TextView Title;
		TextView Company;
		ImageView mIcon;
		ImageView Install;
		ImageView level;
	}
	/**
	 * 添加数据方式
	 */
	@Override
	public void AddNewDatas(Object NewDataList) {
		// Casting to ArrayList<AppInfo> makes overload resolution pick the more specific ArrayList
		// overload, so this call does not recurse into itself. A null argument also resolves there
		// and is ignored.
		super.AddNewDatas(NewDataList);
		AddNewDatas((ArrayList<AppInfo>) NewDataList);
	}

	@Override
	public void AddTopData(Object TopDataList) {
		// The same cast selects the ArrayList<TopicBean> overload below instead of re-entering
		// this method.
		super.AddTopData(TopDataList);
		AddTopData((ArrayList<TopicBean>) TopDataList);
	}

	public void AddNewDatas(ArrayList<AppInfo> NewDataList){
		if(NewDataList == null || NewDataList.size() == 0)
			return;
		mListData.addAll(NewDataList);
		this.notifyDataSetChanged();
	}

	/**
	 * Topics accumulate across calls, since nothing in this class clears mTopListData. Each
	 * non-empty batch extends the banner lists on the next redraw.
	 */
	public void AddTopData(ArrayList<TopicBean> TopDataList){
		if(TopDataList == null || TopDataList.size() == 0)
			return;
		mTopListData.addAll(TopDataList);
		this.notifyDataSetChanged();
	}
}
