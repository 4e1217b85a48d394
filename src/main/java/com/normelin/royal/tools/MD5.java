/*
 * Computes MD5 digests of strings or byte arrays and renders each 16-byte result as 32 lowercase
 * hex characters. It uses a lazily created shared instance.
 */
package com.normelin.royal.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制字符串
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static MD5 instance;

    private MD5() {
    }

    public static synchronized MD5 getInstance() {
        if (instance == null) {
            instance = new MD5();
        }
        return instance;
    }

    public String getMD5String(String s) {
        if (s == null) {
            // A null string hashes the same as the empty string.
            s = "";
        }
        try {
            return getMD5String(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is reported unsupported.
            return getMD5String(s.getBytes());
        }
    }

    public String getMD5String(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md = digest.digest(bytes);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // Each byte yields two characters, high nibble first. The mask after the shift
                // drops the sign-extended bits, so byte 0xAB gives "a" and then "b".
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
