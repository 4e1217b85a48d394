/*
 * Adds shortcuts over the parent's showCustomView for the empty, no-network and other-error
 * states. Default variants replace an image id of 0 and a null text with the library's built-in
 * drawable and strings. NoBtn variants pass a null button text, and Custom variants forward every
 * argument unchanged. Each method passes the parent's layout tag for its state.
 */
package com.solveren.mbaselayout;

import android.content.Context;
import android.util.AttributeSet;

import com.alrevex.views.R;

/**
 * 内容/加载/空/异常视图切换布局（基于 alrevex 的 MBaseLayout），
 * 另可按“默认”（未给的图片、文字、按钮文字用默认值）或“自定义”（完全按给的显示）显示空、无网络、其它异常视图
 */
public class MBaseLayout extends com.alrevex.mbaselayout.MBaseLayout {

    public MBaseLayout(Context context) {
        super(context);
    }

    public MBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CharSequence orDefault(CharSequence value, int defaultRes) {
        // Only null falls back to the default; an empty string is kept as is.
        return value == null ? getResources().getString(defaultRes) : value;
    }

    /** 空视图 默认的 */
    public void showEmptyViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        // A zero image id means none was given, so showEmptyViewAsDefault(0, null, "Retry") uses
        // the default empty image and no-data text with Retry as the button text.
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_empty : imageID,
                orDefault(message, R.string.MBaseLayout_no_data),
                orDefault(btnText, R.string.MBaseLayout_btn_text), LAYOUT_TAG_EMPTYVIEW);
    }

    /** 空视图 无按钮 默认的 */
    public void showEmptyViewNoBtnAsDefault(int imageID, CharSequence message) {
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_empty : imageID,
                orDefault(message, R.string.MBaseLayout_no_data), null, LAYOUT_TAG_EMPTYVIEW);
    }

    /** 空视图 自定义的 */
    public void showEmptyViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        // Arguments pass through unchanged, so 0 and null reach showCustomView as given.
        showCustomView(imageID, message, btnText, LAYOUT_TAG_EMPTYVIEW);
    }

    /** 网络异常视图 默认的 */
    public void showInternetExceptionViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_no_internet : imageID,
                orDefault(message, R.string.MBaseLayout_Internet_Exception),
                orDefault(btnText, R.string.MBaseLayout_btn_text), LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
    }

    /** 网络异常视图 无按钮 默认的 */
    public void showInternetExceptionViewNoBtnAsDefault(int imageID, CharSequence message) {
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_no_internet : imageID,
                orDefault(message, R.string.MBaseLayout_Internet_Exception), null, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
    }

    /** 网络异常视图 自定义的 */
    public void showInternetExceptionViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        showCustomView(imageID, message, btnText, LAYOUT_TAG_INTERNETEXCEPTIONVIEW);
    }

    /** 其它异常 默认的 */
    public void showOtherExceptionViewAsDefault(int imageID, CharSequence message, CharSequence btnText) {
        // Unlike the other Default methods, this one passes message as given, so a null message
        // gets no default text.
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_other_exception : imageID,
                message, orDefault(btnText, R.string.MBaseLayout_btn_text), LAYOUT_TAG_OTHEREXCEPTIONVIEW);
    }

    /** 其它异常 无按钮 默认的 */
    public void showOtherExceptionViewNoBtnAsDefault(int imageID, CharSequence message) {
        showCustomView(imageID == 0 ? R.drawable.mbaselayout_other_exception : imageID,
                message, null, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
    }

    /** 其它异常 自定义的 */
    public void showOtherExceptionViewAsCustom(int imageID, CharSequence message, CharSequence btnText) {
        showCustomView(imageID, message, btnText, LAYOUT_TAG_OTHEREXCEPTIONVIEW);
    }
}
