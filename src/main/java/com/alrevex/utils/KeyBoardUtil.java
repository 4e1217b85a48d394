/*
 * Shows or hides the soft keyboard through InputMethodManager and, per instance, keeps a content
 * view clear of it. enable() registers a global-layout listener on the window's decor view that
 * compares the visible frame with the screen height and adds the hidden height to the content
 * view's bottom padding. disable() removes the listener and restores the padding captured in the
 * constructor, so bottom padding set on that view later is overwritten.
 */
package com.alrevex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具：打开 / 关闭软键盘；enable() 后软键盘弹出时给内容布局加底部内边距，使输入框不被遮挡
 */
public class KeyBoardUtil {

    private final View mDecorView;
    private final View mContentView;
    private final int mOriginalPaddingBottom;

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    mDecorView.getWindowVisibleDisplayFrame(r);
                    int height = mDecorView.getContext().getResources().getDisplayMetrics().heightPixels;
                    // Height hidden below the visible frame: with heightPixels 1920 and visible
                    // bottom 1080 the diff is 840, above 1920/5 = 384, so padding becomes original
                    // + 840; a smaller diff keeps the original.
                    int diff = height - r.bottom;
                    // 高度差超过屏幕的 1/5 认为软键盘弹出
                    int paddingBottom = diff > height / 5 ? mOriginalPaddingBottom + diff : mOriginalPaddingBottom;
                    // Set only on change, so the layout pass the new padding triggers doesn't
                    // apply it again.
                    if (mContentView.getPaddingBottom() != paddingBottom) {
                        mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(),
                                mContentView.getPaddingRight(), paddingBottom);
                    }
                }
            };

    public KeyBoardUtil(Activity activity, View contentView) {
        this.mDecorView = activity.getWindow().getDecorView();
        this.mContentView = contentView;
        this.mOriginalPaddingBottom = contentView.getPaddingBottom();
    }

    public void enable() {
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    public void disable() {
        mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        mContentView.setPadding(mContentView.getPaddingLeft(), mContentView.getPaddingTop(),
                mContentView.getPaddingRight(), mOriginalPaddingBottom);
    }

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus first, since showSoftInput acts on the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The EditText only supplies its window's token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
