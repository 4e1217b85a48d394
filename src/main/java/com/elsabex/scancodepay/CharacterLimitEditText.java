/*
 * An EditText that blocks three kinds of input: text matching a fixed emoji pattern, any text
 * containing a space, and edits that make the text longer than maxCharacterLength as measured by
 * StringUtil.getChineseCharlength. The input filter drops emoji insertions before they reach the
 * text. The text watcher saves the trimmed text before each change and puts it back when the new
 * text breaks the space or length rule.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alrevex.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CharacterLimitEditText extends EditText {
    /**
     * Integer.MAX_VALUE means there is no limit until one is set. The watcher reads this field on
     * every change, so a limit set later applies from the next edit.
     */
    private int maxCharacterLength = Integer.MAX_VALUE;
    private String mBeforeTxt;

    /**
     * 过滤包含emoji的输入
     */
    private static InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole source, not only start to end. One match anywhere
            // returns an empty string, which drops the entire insertion; returning null keeps it
            // unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    public CharacterLimitEditText(Context context) {
        super(context);
        init();
    }

    public CharacterLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CharacterLimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CharacterLimitEditText(Context context, int maxCharacterLength) {
        // this(context) has already run init, so the limit is assigned after the watcher is
        // attached.
        this(context);
        this.maxCharacterLength = maxCharacterLength;
    }

    /**
     * 设置 最大字符数量
     *
     * @param maxCharacterLength
     */
    public void setMaxCharacterLength(int maxCharacterLength) {
        this.maxCharacterLength = maxCharacterLength;
    }

    private void init() {
        // setFilters replaces the whole filter array, so any filters set earlier on this view are
        // replaced by this one filter.
        setFilters(new InputFilter[]{emojiFilter});
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is trimmed, so a rollback restores the old text without leading or
                // trailing whitespace.
                mBeforeTxt = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                int len = StringUtil.getChineseCharlength(txt);
                // Over the limit only rolls back a change that made the text longer, so text that is
                // already over the limit can still be shortened.
                if ((len > maxCharacterLength && len > StringUtil.getChineseCharlength(mBeforeTxt))
                        || txt.contains(" ")) {
                    // setText runs this watcher again with the restored text. That pass stops
                    // because the restored text is no longer than the text it replaces.
                    setText(mBeforeTxt);
                    // Moves the caret to the end of the restored text instead of leaving it
                    // wherever setText put it.
                    setSelection(getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
