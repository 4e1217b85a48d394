/*
 * Hashes a string with MD5 over its UTF-8 bytes and spells the 16-byte digest as 32 lowercase hex
 * characters; the singleton holds no state, and null is hashed like an empty string.
 */
package com.alrevex.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class Md5Util {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private static final Md5Util INSTANCE = new Md5Util();

    public static Md5Util getInstance() {
        return INSTANCE;
    }

    private Md5Util() {
    }

    /**
     * UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public String getMD5String(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Two digits per byte, high nibble first; the mask undoes sign extension, e.g.
                // byte 0xF3 is -13, -13 >> 4 is -1 and -1 & 0x0f is 15, giving 'f' then '3'.
                chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Wrapped unchecked, since MD5 and UTF-8 are required on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
