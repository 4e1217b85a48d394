/*
 * Exposes the alrevex MBaseEditTextView in this package and adds only the (Context, AttributeSet)
 * constructor used when inflating from XML.
 */
package com.solveren.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带清除/显示密码按钮的输入框（消费端沿用 alrevex 的输入框）
 */
public class MBaseEditTextView extends com.alrevex.widget.MBaseEditTextView {

    public MBaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
