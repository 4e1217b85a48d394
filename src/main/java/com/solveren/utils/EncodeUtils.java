/*
 * URL-encodes text as UTF-8 and turns null into "".
 */
package com.solveren.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * URL 编码（UTF-8），null 编码为 ""
     */
    public static String urlEncode(String input) {
        if (input == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so a space becomes "+" and not "%20".
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is not supported, the input is returned without encoding.
            return input;
        }
    }
}
