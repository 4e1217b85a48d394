/*
 * Rejects any text insertion whose characters match EMOJI.
 */
package com.elsabex.store.vip.manager;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 输入过滤：不允许输入表情符号
 */
public class EmotionInputFilter implements InputFilter {

    private static final Pattern EMOJI = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // One match anywhere in source drops the whole insert by returning ""; null keeps it
        // unchanged.
        if (EMOJI.matcher(source).find()) {
            return "";
        }
        return null;
    }
}
