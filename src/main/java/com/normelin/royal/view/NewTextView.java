/*
 * Reports itself as not editable through getDefaultEditable; everything else comes from TextView.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可选中复制的 TextView
 */
public class NewTextView extends TextView {

	public NewTextView(Context context) {
		super(context);
	}

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean getDefaultEditable() {
		return false;
	}
}
