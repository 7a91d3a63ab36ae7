/*
 * Centres a left drawable together with its text by shifting the whole drawing, and adds the
 * checked drawable state only when checking is switched on.
 */
package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A tab label whose left drawable is drawn centred together with the text, and which shows a
 * checked state once IsNeedChecked(true) is set.
 */
public class DrawableCenterTextView extends TextView implements Checkable {
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean mNeedChecked = false;
	private boolean mChecked = false;

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void IsNeedChecked(boolean need) {
		mNeedChecked = need;
		refreshDrawableState();
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked; it is filled only when checking is enabled
		// and the view is checked, so selectors see no checked state otherwise.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mNeedChecked && mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float width = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
					+ getCompoundDrawablePadding();
			canvas.save();
			// Shifts by half the free width less the left padding: a 200 px view with 60 px text,
			// a 24 px icon and a 4 px gap moves by 56 px when there is no padding.
			canvas.translate((getWidth() - width) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
