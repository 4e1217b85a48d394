/*
 * Adds clickable web links using its own pattern of ASCII URL characters. Each match becomes a
 * URLSpan replacing any URLSpan it overlaps, then the link movement method is installed if needed
 * and a copied text is set back. A mask without WEB_URLS, or no match, returns false and leaves
 * the view untouched.
 */
package com.alrevex.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网址识别：只把 ASCII 字符算作网址（系统 Linkify 会把紧跟在网址后的中文也算进去），
 * 与已有链接重叠时替换成这里识别的网址
 */
public class MyLinkify {

    private static final Pattern WEB_URL = Pattern.compile(
            "((https?|ftp)://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    public static boolean addLinks(TextView text, int mask) {
        if ((mask & Linkify.WEB_URLS) == 0) {
            return false;
        }
        CharSequence t = text.getText();
        Spannable s = t instanceof Spannable ? (Spannable) t : SpannableString.valueOf(t);
        ArrayList<LinkSpec> links = new ArrayList<>();
        Matcher m = WEB_URL.matcher(s);
        while (m.find()) {
            LinkSpec spec = new LinkSpec();
            String url = m.group();
            spec.url = url.toLowerCase(Locale.ROOT).startsWith("www.") ? "http://" + url : url;
            spec.start = m.start();
            spec.end = m.end();
            links.add(spec);
        }
        if (links.isEmpty()) {
            return false;
        }
        for (LinkSpec link : links) {
            // getSpans returns every URLSpan touching the range, including partly overlapping
            // ones.
            for (URLSpan old : s.getSpans(link.start, link.end, URLSpan.class)) {
                s.removeSpan(old);
            }
            s.setSpan(new URLSpan(link.url), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MovementMethod movementMethod = text.getMovementMethod();
        if (!(movementMethod instanceof LinkMovementMethod) && text.getLinksClickable()) {
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Text that wasn't Spannable was copied into a SpannableString and must be set back;
        // Spannable text was changed in place.
        if (s != t) {
            text.setText(s);
        }
        return true;
    }
}
