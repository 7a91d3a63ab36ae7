/*
 * ViewPager with a touch listener that swallows diagonal drags, so those move events never reach
 * the pager's own touch handling.
 */
package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
	private float lastX = 0 ;
	private float lastY = 0 ;
	public MyViewPager(Context context) {
		super(context);
		this.initUI();
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initUI();
	}
	
	public void initUI(){
		OnTouchListener mTouchListener= new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float x = event.getX();
				float y = event.getY();
				switch(action&MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_DOWN:
						lastX = event.getX();
						lastY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						lastX =0;
						lastY = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						float dY = Math.abs(y-lastY);
						float dX = Math.abs(x-lastX);
						// The reference point moves with every event, so the test compares
						// consecutive move events rather than distance from the press.
						lastY = y;
						lastX = x;
						// Both axes must change by more than 10 px at once: (100,100) to (115,112)
						// is consumed, while (100,100) to (130,105) falls through to the pager.
						if(dX>10&&dY>10){
							return true;
						}
						break;
				}
				return false;
			}
		};
	
		this.setOnTouchListener(mTouchListener);
	}

}
