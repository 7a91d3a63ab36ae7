/*
 * List adapter for the category screen. It keeps two separate category lists, one per tab
 * (TypeChange_ruanjian and TypeChange_youxi), and shows whichever list checkID selects. setCheckID
 * switches tabs, AddNewDatas appends incoming data to the list of the tab on screen, and
 * SetSelectID highlights one row. Each of these refreshes the view. Rows show a category name and
 * an image loaded from its URL.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean.CategoryBean;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class LandClassificationAdapter extends BpiMarketBaseAdapter {

	Context mContext = null;
	ArrayList<CategoryBean> mRuanjianListData = new ArrayList<CategoryBean>();
	ArrayList<CategoryBean> mYouxiListData = new ArrayList<CategoryBean>();
	/**
	 * Position of the highlighted row in the shown tab. It starts at 0, so the first row is
	 * highlighted until SetSelectID is called, and switching tabs does not reset it.
	 */
	int Select = 0;
	int color = 0;
	PullToRefreshListView mListView = null;
	/**
	 * Chooses which list the adapter reads, defaulting to the ruanjian tab. Any other id makes
	 * getCount return 0 and getItem return null.
	 */
	int checkID = R.id.TypeChange_ruanjian;

	public LandClassificationAdapter(Context context,
			PullToRefreshListView ListView) {
		mContext = context;
		mListView = ListView;
		color = context.getResources().getColor(R.color.SelectColor);
	}

	@Override
	public int getCount() {
		// Returns 0 when the current list is empty or checkID matches neither tab.
		int i = 0;
		if (checkID == R.id.TypeChange_ruanjian) {
			if (mRuanjianListData.size() > 0) {
				i = mRuanjianListData.size();
			}
		} else if (checkID == R.id.TypeChange_youxi) {
			if (mYouxiListData.size() > 0) {
				i = mYouxiListData.size();
			}
		}

		return i;
	}

	@Override
	public CategoryBean getItem(int position) {
		CategoryBean mBean = null;
		if (checkID == R.id.TypeChange_ruanjian) {
			mBean = mRuanjianListData.get(position);
		} else if (checkID == R.id.TypeChange_youxi) {
			mBean = mYouxiListData.get(position);
		}

		return mBean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHole mViewHole;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.classification_item, null);
			mViewHole = new ViewHole();
			mViewHole.Icon = (ImageView) convertView
					.findViewById(R.id.ClassificationItem_Icon);
			mViewHole.Title = (TextView) convertView
					.findViewById(R.id.ClassificationItem_Title);
			convertView.setTag(mViewHole);
		} else {
			mViewHole = (ViewHole) convertView.getTag();
		}

		// Both branches set a colour because a recycled row keeps whatever background it was last
		// given.
		if (Select == position) {
			convertView.setBackgroundColor(color);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		// bean stays null only for an unknown checkID, and getCount is then 0, so no row is
		// requested.
		CategoryBean bean = null;
		if (checkID == R.id.TypeChange_ruanjian) {
			bean = mRuanjianListData.get(position);
		} else if (checkID == R.id.TypeChange_youxi) {
			bean = mYouxiListData.get(position);
		}

		// The tag holds the image URL this row wants, so the load callback can compare it with the
		// URI that finished loading.
		mViewHole.Icon.setTag(bean.getImage());
		String IconUrl = bean.getImage();
		// 加载图片
		BpiUniveralImage.displayImage(IconUrl, mViewHole.Icon,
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

		mViewHole.Title.setText(bean.getCategory_name());

		return convertView;
	}

	@Override
	public void AddNewDatas(Object NewDataList) {
		// After super runs, the object is cast to ArrayList<CategoryBean>, so any other type
		// throws ClassCastException. Data goes to the youxi list only while that tab is shown;
		// otherwise it goes to the ruanjian list.
		super.AddNewDatas(NewDataList);
		// Added to the list of the tab shown.
		if (checkID == R.id.TypeChange_youxi)
			AddYouXiDatas((ArrayList<CategoryBean>) NewDataList);
		else
			AddRuanJianDatas((ArrayList<CategoryBean>) NewDataList);
	}

	public void SetSelectID(int position) {
		Select = position;
		notifyDataSetChanged();
	}

	public void AddRuanJianDatas(ArrayList<CategoryBean> NewDataList) {
		// Null or empty input is ignored and causes no refresh.
		if (NewDataList != null && NewDataList.size() != 0) {
			mRuanjianListData.addAll(NewDataList);
			notifyDataSetChanged();
		}
	}

	public void AddYouXiDatas(ArrayList<CategoryBean> NewDataList) {
		if (NewDataList != null && NewDataList.size() != 0) {
			mYouxiListData.addAll(NewDataList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Both lists are kept on a switch, so returning to a tab shows its loaded data without
	 * refetching.
	 */
	public void setCheckID(int ID) {
		checkID = ID;
		notifyDataSetChanged();
	}

	private static class ViewHole {
		ImageView Icon;
		TextView Title;
	}
}
