/*
 * Linkifies all standard patterns in a TextView, then runs MyLinkify for web URLs.
 */
package com.alrevex.utils;

import android.text.util.Linkify;
import android.widget.TextView;

public class WebLinkUtils {

    public static void setAutoLink(TextView textView) {
        Linkify.addLinks(textView, Linkify.ALL);
        MyLinkify.addLinks(textView, Linkify.WEB_URLS);
    }

}
