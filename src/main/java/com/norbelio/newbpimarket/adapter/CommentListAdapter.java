/*
 * Feeds a list of user comments, each row showing name, date, text and a score-driven rating
 * image. Pages of comments arrive through AddNewDatas, which appends them, counts the call in
 * mCount, redraws the list and then notifies the optional callback. Rows reuse inflated views
 * through a small holder kept in each view's tag.
 */
package com.norbelio.newbpimarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.CommentBean;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class CommentListAdapter extends BpiMarketBaseAdapter {
	private Context mContext = null;
	private ArrayList<CommentBean> mDatas = new ArrayList<CommentBean>();

	public CommentListAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row already carries its holder in the tag, so the four child lookups run only
	 * when a row is first inflated.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHole mViewHole = null;
		if (convertView == null) {
			mViewHole = new ViewHole();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commentlist_item,parent, false);
			mViewHole.Name = (TextView) convertView.findViewById(R.id.Comment_Name);
			mViewHole.Time = (TextView) convertView.findViewById(R.id.Comment_Time);
			mViewHole.Content = (TextView) convertView.findViewById(R.id.Comment_content);
			mViewHole.Level = (ImageView) convertView.findViewById(R.id.Comment_level);
			convertView.setTag(mViewHole);
		} else {
			mViewHole = (ViewHole) convertView.getTag();
		}

		CommentBean bean = mDatas.get(position);
		mViewHole.Name.setText(bean.getUser_name());
		mViewHole.Time.setText(bean.getDate());
		mViewHole.Content.setText(bean.getContent());
		// The score-derived integer becomes the level of the row's background drawable, which
		// picks the image shown.
		mViewHole.Level.getBackground().setLevel(MarketApplication.GetLevelInteger(bean.getScore()));
		return convertView;
	}

	@Override
	public void AddNewDatas(Object NewDataList) {
		// The cast is checked at run time, so a non-ArrayList argument throws ClassCastException
		// before anything is added.
		AddNewDatas((ArrayList<CommentBean>)NewDataList);
	}

	private static class ViewHole {
		TextView Name;
		TextView Time;
		TextView Content;
		ImageView Level;
	}

	/**
	 * mCount rises once per call, even for an empty page, and a null list throws from addAll after
	 * the count is already raised; the callback only learns that a page arrived, as it gets a new
	 * blank Object.
	 */
	private void AddNewDatas(ArrayList<CommentBean> newDatas) {
		mCount++;
		mDatas.addAll(newDatas);
		notifyDataSetChanged();
		if (mCallBack != null) 
		{
			mCallBack.callback(new Object());
		}
	}

	public int mCount = 0;
	public int getmCount() {
		return mCount;
	}
	public HandlerCallBack mCallBack = null;

	public void setmCallBack(HandlerCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
}
