/*
 * Builds a three-slot advertisement banner: one wide image on top and two half-height images side
 * by side beneath it. The constructors run initUI once to create the views; callers then fill the
 * slots by position (0 top, 1 bottom left, 2 bottom right) with ready drawables, with URLs loaded
 * through BpiUniveralImage, or with click listeners.
 */
package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.utils.BpiUniveralImage;

import java.util.ArrayList;

public class MyAdvertisementView extends LinearLayout {
	Context mContext = null;

	ImageView TopImageView = null;
	ImageView BottomLeftImageView = null;
	ImageView BottomRightImageView = null;

	LinearLayout BottomLinearLayout = null;
	/**
	 * Reassigned for each child, so every addView gets its own params object and the left and
	 * right margins do not carry over between children.
	 */
	LinearLayout.LayoutParams lp = null;

	public MyAdvertisementView(Context context) {
		super(context);
		// Must be set before initUI, which builds every child view from this context.
		mContext = context;
		initUI();
	}

	public MyAdvertisementView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public void initUI() {
		// 设置整体布局为纵向布局
		this.setOrientation(LinearLayout.VERTICAL);
		// 设置落地首页的上层分类广告条
		TopImageView = new ImageView(mContext);

		// The top slot asks for the full configured advertisement height across the whole width.
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				MarketApplication.AdvertisementHeight);
		lp.weight = 1;

		this.addView(TopImageView, lp);

		// 设置落地首页的下层分类广告条
		BottomLinearLayout = new LinearLayout(mContext);
		// 设置新的布局的方向
		BottomLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		BottomLeftImageView = new ImageView(mContext);
		BottomRightImageView = new ImageView(mContext);

		// 分别将俩个布局准备加入新的布局
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				MarketApplication.AdvertisementHeight / 2);
		// Each bottom image asks for half the advertisement height, so 300 px gives 150 and
		// integer division turns 301 into 150 too; this 5 dp right margin plus the 5 dp left
		// margin below leave a 10 dp gap between the pair.
		lp.weight = 1;
		lp.topMargin = MarketApplication.dip2px(10);
		lp.rightMargin = MarketApplication.dip2px(5);

		BottomLinearLayout.addView(BottomLeftImageView, lp);

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				MarketApplication.AdvertisementHeight / 2);
		lp.weight = 1;
		lp.topMargin = MarketApplication.dip2px(10);
		lp.leftMargin = MarketApplication.dip2px(5);

		BottomLinearLayout.addView(BottomRightImageView, lp);

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		lp.bottomMargin = MarketApplication.dip2px(5);
		lp.weight = 2;

		this.addView(BottomLinearLayout, lp);
	}

	public void setImageBitmapList(ArrayList<Drawable> DrawableList) {
		// Needs all three drawables; with fewer than three nothing changes, and entries past the
		// third are ignored.
		if (DrawableList != null && DrawableList.size() >= 3) {
			if (TopImageView != null && BottomLeftImageView != null
					&& BottomRightImageView != null) {
				TopImageView.setBackgroundDrawable(DrawableList.get(0));
				BottomLeftImageView.setBackgroundDrawable(DrawableList.get(1));
				BottomRightImageView.setBackgroundDrawable(DrawableList.get(2));
			}
		}
	}
	public void setImageBitmapUrlList(ArrayList<String> UrlList) {
		if (UrlList != null ) {
			if (TopImageView != null && BottomLeftImageView != null
					&& BottomRightImageView != null) {
				// Fills only as many slots as there are URLs, in slot order, so a list of two
				// leaves the bottom right image untouched.
				if(UrlList.size()>=1){
					BpiUniveralImage.displayImage(UrlList.get(0), TopImageView);
				}
				if(UrlList.size()>=2){
					BpiUniveralImage.displayImage(UrlList.get(1), BottomLeftImageView);
				}
				if(UrlList.size()>=3){
					BpiUniveralImage.displayImage(UrlList.get(2), BottomRightImageView);
				}
				postInvalidate();
			}
		}
	}

	public void setImageViewOnClickListener(ArrayList<OnClickListener> OnClickListenerList) {
		if (OnClickListenerList != null) {
			if (TopImageView != null && BottomLeftImageView != null
					&& BottomRightImageView != null) {
				// Same slot order as the images; a slot with no matching entry keeps whatever
				// listener it already had.
				if(OnClickListenerList.size()>=1){
					TopImageView.setOnClickListener(OnClickListenerList.get(0));
				}
				if(OnClickListenerList.size()>=2){
					BottomLeftImageView.setOnClickListener(OnClickListenerList.get(1));
				}
				if(OnClickListenerList.size()>=3){
					BottomRightImageView.setOnClickListener(OnClickListenerList.get(2));
				}
			}
		}
	}
}
