/*
 * Highlights keyword matches by putting a foreground color span on each match in a
 * SpannableString. Keywords are used as regular expressions. When a keyword is not a valid
 * pattern, the single-keyword version falls back to plain substring search through changeString.
 * The array version has no such fallback.
 */
package com.alrevex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KeywordUtil {
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableString s = new SpannableString(text);
        if (keyword == null) {
            return s;
        }
        try {
            //用正则表达式来匹配关键字
            Pattern p = Pattern.compile(keyword);
            // Matching runs over the SpannableString, which holds the same characters as text, so
            // match offsets are valid span offsets.
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                //设置高亮
                s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            // For example, keyword "a(b" fails to compile, so every literal occurrence of "a(b" is
            // colored instead.
            changeString(text, keyword, 0, s, color);
        }

        return s;
    }

    /**
     * Recursive literal search: it colors the first occurrence at or after index, then continues
     * from that occurrence's end, so matches never overlap. For example, "aaa" with "aa" colors
     * only 0–2. Recursion depth grows with the number of occurrences.
     */
    public static void changeString(String content, String keyword, int index, SpannableString string, int color) {
        // Stops on empty content or keyword, a null target, an index past the end, or no further
        // occurrence.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword) || string == null || index >= content.length() || content.indexOf(keyword, index) == -1) {
            return;
        }
        int start = content.indexOf(keyword, index);
        int end = start + keyword.length();
        string.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeString(content, keyword, end, string, color);
    }


    public static SpannableString matcherSearchTitle(int color, String title, String[] keywords) {
        if (title == null) {
            title = "";
        }
        SpannableString s = new SpannableString(title);
        if (keywords == null) {
            return s;
        }
        // Each keyword adds its own spans, so matches from different keywords may overlap and
        // stack.
        for (int i = 0; i < keywords.length; i++) {
            String keyword = keywords[i];
            // Null entries are skipped; an invalid pattern here throws PatternSyntaxException to
            // the caller.
            if(keyword==null){
                continue;
            }
            //用正则表达式来匹配关键字
            Pattern p = Pattern.compile(keyword);
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                //设置高亮
                s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return s;
    }

}
