/*
 * Extracts query parameters from a URL string and recognizes video links by their path suffix.
 * getParamMap splits the text itself on '?', '&' and '=', decoding each key and value through
 * decode; getUrlParamValue is a lookup in that map.
 */
package com.alrevex.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL 工具类
 */
public class UrlUtils {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".avi", ".mov", ".flv", ".mkv", ".rmvb", ".wmv", ".m3u8"};

    /**
     * URL 中 ? 后面的参数（值已 URL 解码）；没有参数时为空 Map
     */
    public static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        // Only the first '?' starts the query; any later '?' stays in the values.
        String query = url.substring(start + 1);
        // The fragment is cut off, so "a=1#top" gives a = "1".
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' maps its key to "", and values split at the first '=' ("b=x=y"
            // gives "x=y"). Repeated keys keep the last value, so "a=1&a=2" gives a = "2".
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            map.put(decode(key), decode(value));
        }
        return map;
    }

    /**
     * URL 中某个参数的值，没有时为 null
     */
    public static String getUrlParamValue(String url, String name) {
        return getParamMap(url).get(name);
    }

    /**
     * 是否是视频地址（按文件后缀判断）
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        // Only the path is checked, so ".mp4?v=1" still matches and a video name inside the query
        // does not count.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String suffix : VIDEO_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static String decode(String value) {
        try {
            // URLDecoder turns '+' into a space; a malformed escape such as "%zz" throws
            // IllegalArgumentException, and the raw text is kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
