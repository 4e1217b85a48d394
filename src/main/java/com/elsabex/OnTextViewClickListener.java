/*
 * Callback that styles a clickable text's paint and handles its click.
 */
package com.elsabex;

import android.text.TextPaint;

public interface OnTextViewClickListener {
    /**
     * 设置文字样式
     *
     * @param ds
     */
    void setStyle(TextPaint ds);
    void clickTextView();
}
