/*
 * An EditText that appends an InputFilter removing characters matched by the EMOJI pattern from
 * every insertion, after any filters already set from layout attributes.
 */
package com.alrevex.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 不能输入 emoji 的输入框（保留布局里设置的其它 InputFilter）
 */
public class FilterEmojiEditText extends EditText {

    private static final Pattern EMOJI = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDD00-\uD83E\uDFFF]|[\u2600-\u27FF]");

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted span is checked; text already in the field is left alone.
            CharSequence input = source.subSequence(start, end);
            if (EMOJI.matcher(input).find()) {
                // Matches are removed from the insertion and a plain String comes back, so spans
                // on the source are lost; returning null keeps the input as typed.
                return EMOJI.matcher(input).replaceAll("");
            }
            return null;
        }
    };

    public FilterEmojiEditText(Context context) {
        super(context);
        init();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Filters already present, such as a maxLength set in XML, are kept and the emoji filter
        // runs last; a later setFilters call by other code replaces them all, this one included.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = EMOJI_FILTER;
        setFilters(newFilters);
    }
}
