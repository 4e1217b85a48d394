/*
 * Hides the soft keyboard when a touch begins outside the focused EditText. init wraps the
 * window's existing callback in HideCallback. HideCallback checks each ACTION_DOWN against the
 * focused view's on-screen bounds, then hands every event to the wrapped callback, so normal touch
 * handling goes on as before.
 */
package com.solveren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方时隐藏软键盘
 */
public final class HideUtil {

    private HideUtil() {
    }

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // The window is already wrapped, so a second init does not stack a second checker on top.
        if (callback instanceof HideCallback) {
            return;
        }
        window.setCallback(new HideCallback(callback, activity));
    }

    private static final class HideCallback extends WindowCallbackWrapper {
        private final Activity activity;

        HideCallback(Window.Callback wrapped, Activity activity) {
            super(wrapped);
            this.activity = activity;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only the start of a gesture is tested; move and up events pass straight through.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View focus = activity.getCurrentFocus();
                if (focus instanceof EditText) {
                    Rect rect = new Rect();
                    // The global visible rect is in screen coordinates, the same as getRawX and
                    // getRawY. E.g. a tap at (500, 1200) against a field at (0,300)-(1080,420)
                    // hides the keyboard.
                    focus.getGlobalVisibleRect(rect);
                    if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                        }
                    }
                }
            }
            // Every event is forwarded and the wrapped callback's result returned, so a tap that
            // hides the keyboard still reaches the views.
            return super.dispatchTouchEvent(event);
        }
    }
}
