/*
 * Radio group whose children get click listeners from a list, matched by position.
 */
package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MyBottomRadioGroup extends RadioGroup{

	public MyBottomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyBottomRadioGroup(Context context) {
		super(context);
	}
	
	public void SetOnClickListenerList(ArrayList<OnClickListener> OnClickListenerList){
		if(OnClickListenerList!=null){
			int ListSize = OnClickListenerList.size();
			int ChildCount = this.getChildCount();
			// Stops when either children or listeners run out, so with four buttons and three
			// listeners the fourth keeps its old one; each child reached must be a RadioButton or
			// the cast fails.
			for(int i = 0 ; i < ChildCount;i++){
				if(i<ListSize){
					RadioButton mRadioButton = (RadioButton) this.getChildAt(i);
					mRadioButton.setOnClickListener(OnClickListenerList.get(i));
				}else{
					break;
				}
			}
		}
	}
	
	
}
