/*
 * Renders HTML strings into a TextView. Each newline is first turned into a <br /> tag, because
 * HTML parsing treats a raw newline as ordinary whitespace and would otherwise drop the line
 * break.
 */
package com.alrevex.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Html格式的文本工具类
 */
public class HtmlUtil {
    /**
     * 将Html格式文本转换为SpannableString格式显示到View上
     *
     * @param view     TextView
     * @param htmlText Html格式文本
     */
    public static void setTextWithHtml(TextView view, String htmlText) {
        if (view == null) {
            return;
        }

        // Null or empty text clears the view instead of leaving its previous text.
        if (TextUtils.isEmpty(htmlText)) {
            view.setText("");
        } else {
            // 此处处理Html中 回车换行问题
            htmlText = htmlText.replace("\n", "<br />");
            view.setText(Html.fromHtml(htmlText));
        }
    }

    /**
     * 将Html格式文本转换为SpannableString格式显示到View上
     *
     * @param view     TextView
     * @param htmlText Html格式文本
     */
    public static void setTextWithHtml(TextView view, String htmlText, String defaultTxt) {
        if (view == null) {
            return;
        }

        // The fallback text gets the same newline conversion and HTML parsing as the main text.
        // When both are empty, the view is cleared.
        if (TextUtils.isEmpty(htmlText)) {
            if (TextUtils.isEmpty(defaultTxt)) {
                view.setText("");
            } else {
                // 此处处理Html中 回车换行问题
                defaultTxt = defaultTxt.replace("\n", "<br />");
                view.setText(Html.fromHtml(defaultTxt));
            }
        } else {
            // 此处处理Html中 回车换行问题
            htmlText = htmlText.replace("\n", "<br />");
            view.setText(Html.fromHtml(htmlText));
        }
    }
}
