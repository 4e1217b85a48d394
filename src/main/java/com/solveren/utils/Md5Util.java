/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters, through one
 * shared instance.
 */
package com.solveren.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Md5Util INSTANCE = new Md5Util();

    private Md5Util() {
    }

    public static Md5Util getInstance() {
        return INSTANCE;
    }

    public String getMD5String(String s) {
        if (s == null) {
            // null is hashed the same as "".
            s = "";
        }
        try {
            // A new MessageDigest on each call means concurrent calls share no digest state.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each byte gives two characters, high nibble first; the masks drop the sign
                // extension, e.g. byte -1 (0xff) becomes "ff".
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The Java platform always provides MD5 and UTF-8, so this is rethrown as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
