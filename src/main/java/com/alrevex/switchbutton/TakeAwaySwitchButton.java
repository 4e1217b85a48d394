/*
 * SwitchButton variant with its own checked track color, set right after the superclass
 * constructor so the first draw already uses it.
 */
package com.alrevex.switchbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 外卖营业状态开关
 */
public class TakeAwaySwitchButton extends SwitchButton {

    public TakeAwaySwitchButton(Context context) {
        this(context, null);
    }

    public TakeAwaySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCheckedColor = Color.parseColor("#FF8A00");
    }
}
