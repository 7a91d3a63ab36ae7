package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import com.ixtevan.market.R;

/**
 * An on/off switch: a tap toggles it, and its colour and word show the state.
 */
public class SwitchButtonDong extends CompoundButton {

	public SwitchButtonDong(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.switch_bg);
		setGravity(Gravity.CENTER);
		setText(isChecked() ? "开" : "关");
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setText(checked ? "开" : "关");
	}
}
