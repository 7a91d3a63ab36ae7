/*
 * An EditText for layouts that adds nothing beyond the inflation constructor.
 */
package com.norbelio.newbpimarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
