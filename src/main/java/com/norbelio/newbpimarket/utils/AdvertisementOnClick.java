/*
 * Click handler that opens the second screen for an advertised topic, choosing the landscape or
 * regular activity by the flag given at construction.
 */
package com.norbelio.newbpimarket.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norbelio.newbpimarket.SecondActivity;
import com.norbelio.newbpimarket.json.tanlet.bean.TopicBean;
import com.norbelio.newbpimarket.land.LandSecondActivity;

public class AdvertisementOnClick implements View.OnClickListener {
	TopicBean mBean;
	Context mContext ;
	boolean mIsLand = false;
	
	public AdvertisementOnClick(Context context,TopicBean bean,boolean isLand) {
		this.mBean = bean;
		this.mContext = context;
		this.mIsLand = isLand;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		if(mIsLand){
			mIntent.setClass(mContext,GeneratedClassUtils.get(LandSecondActivity.class));
		}else{
			mIntent.setClass(mContext,GeneratedClassUtils.get(SecondActivity.class));
		}			
		// The bean is read at click time; the target activity must read these exact keys,
		// including the spelling "desccription", and position_id arrives as a String.
		mIntent.putExtra("position_id", String.valueOf(mBean.getPosition_id()));
		mIntent.putExtra("desccription", mBean.getDesccription());		
		mContext.startActivity(mIntent);
	}
}
