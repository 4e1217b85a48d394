/*
 * A TextView subclass that adds no behavior; its constructors pass straight through so it can be
 * built in code or inflated from XML.
 */
package com.elsabex.view.cityselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 模板输入框布局
 */
public class TemplateEditText extends TextView {
    public TemplateEditText(Context context) {
        super(context);
    }

    public TemplateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
