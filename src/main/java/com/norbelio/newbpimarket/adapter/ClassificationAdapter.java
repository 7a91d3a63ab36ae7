/*
 * List adapter for category entries kept in two separate lists, ruanjian and youxi; checkID picks
 * which list is counted, returned and drawn. New data goes into the list of the currently selected
 * id. Switching ids with setCheckID redraws from the other list without clearing either one. Each
 * row shows the category image, loaded through BpiUniveralImage, and the category name.
 */
package com.norbelio.newbpimarket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean.CategoryBean;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class ClassificationAdapter extends BpiMarketBaseAdapter {
	Context mContext = null;
	ArrayList<CategoryBean> mRuanjianListData = new ArrayList<CategoryListBean.CategoryBean>();
	ArrayList<CategoryBean> mYouxiListData = new ArrayList<CategoryListBean.CategoryBean>();
	PullToRefreshListView mListView = null;
	/**
	 * The adapter starts on the ruanjian list.
	 */
	int checkID = R.id.TypeChange_ruanjian;
	
	public ClassificationAdapter(Context context,PullToRefreshListView ListView){
		mContext = context;
		mListView = ListView;
	}
	@Override
	public int getCount() {
		// Returns the size of the selected list; any checkID other than the two known ids gives 0.
		int i=0;
		if (checkID == R.id.TypeChange_ruanjian) {
			if (mRuanjianListData.size() > 0) {
				i = mRuanjianListData.size();
				return i;				
			}
		} else if (checkID == R.id.TypeChange_youxi) {
			if (mYouxiListData.size() > 0) {
				i = mYouxiListData.size();				
				return i;
			}
		}
		return 0;
	}

	@Override
	public CategoryBean getItem(int position) {
		// Returns null when checkID matches neither id.
		if (checkID == R.id.TypeChange_ruanjian) {
			return mRuanjianListData.get(position);
		} else if (checkID == R.id.TypeChange_youxi) {
			return mYouxiListData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHole mViewHole = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.classification_item, null);
			mViewHole = new ViewHole();
			mViewHole.Icon = (ImageView) convertView.findViewById(R.id.ClassificationItem_Icon);
			mViewHole.Title = (TextView) convertView.findViewById(R.id.ClassificationItem_Title);
			int padding = MarketApplication.dip2px(10);
			convertView.setPadding(padding, 0, padding, 0);
			convertView.setTag(mViewHole);
		} else {
			mViewHole = (ViewHole) convertView.getTag();
		}
		CategoryBean bean = null;
		// bean stays null for an unknown checkID, but getCount returns 0 in that case, so no rows
		// are drawn for that id.
		if (checkID == R.id.TypeChange_ruanjian) {
			bean = mRuanjianListData.get(position);
		} else if (checkID == R.id.TypeChange_youxi) {
			bean = mYouxiListData.get(position);
		}
		// The tag holds the image URL this row expects.
		mViewHole.Icon.setTag(bean.getImage());
		BpiUniveralImage.displayImage(bean.getImage(), mViewHole.Icon,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
				if (view.getTag() != null && !view.getTag().equals(imageUri)) {
					
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		BpiUniveralImage.displayImage(bean.getImage(),mViewHole.Icon);
		mViewHole.Title.setText(bean.getCategory_name());
		return convertView;
	}
	/**
	 * The base class receives the object first. The list is then cast to an ArrayList of
	 * CategoryBean, which fails for any other type. It goes to the youxi list when that id is
	 * selected and to the ruanjian list for every other id.
	 */
	@Override
	public void AddNewDatas(Object NewDataList) {
		super.AddNewDatas(NewDataList);
		// Added to the list of the tab shown.
		if (checkID == R.id.TypeChange_youxi)
			AddYouXiDatas((ArrayList<CategoryBean>)NewDataList);
		else
			AddRuanJianDatas((ArrayList<CategoryBean>)NewDataList);
	}
	
	public void AddRuanJianDatas(ArrayList<CategoryBean> NewDataList) {
		// Null or empty lists are ignored; otherwise the items are appended and the view is
		// refreshed.
		if (NewDataList == null || NewDataList.size() == 0) {
			return;
		}
		mRuanjianListData.addAll(NewDataList);
		notifyDataSetChanged();
	}
	
	public void AddYouXiDatas(ArrayList<CategoryBean> NewDataList) {
		// Same rule as AddRuanJianDatas, applied to the youxi list.
		if (NewDataList == null || NewDataList.size() == 0) {
			return;
		}
		mYouxiListData.addAll(NewDataList);
		notifyDataSetChanged();
	}
	
	
	/**
	 * 当前显示的类型
	 * @param newCheckID
	 */
	public void setCheckID(int newCheckID) {
		// Neither list is cleared; notifyDataSetChanged redraws the view from the newly selected
		// list.
		checkID = newCheckID;
		notifyDataSetChanged();
	}

	/**
	 * 类型显示item
	 * 
	 */
	private static class ViewHole {
		ImageView Icon;
		TextView Title;
	}
}
