/*
 * ImageView that lays a translucent black tint over its image while pressed and removes the tint
 * when released.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的 ImageView
 */
public class TouchDarkImageView extends ImageView {

    /**
     * Black at alpha 0x55. With SRC_ATOP it darkens only pixels the image already covers and
     * leaves transparent areas clear.
     */
    private static final int PRESSED_COLOR = Color.argb(0x55, 0, 0, 0);

    public TouchDarkImageView(Context context) {
        super(context);
    }

    public TouchDarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Any colour filter set from outside is also removed here whenever the state changes
            // while the view is not pressed.
            clearColorFilter();
        }
    }
}
