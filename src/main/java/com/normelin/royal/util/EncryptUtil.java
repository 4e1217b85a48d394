/*
 * Encrypts and decrypts request strings with AES under the fixed KEY. setEncrypt and getEncrypt
 * are inverses: they share KEY and TRANSFORMATION and pass data between them as unwrapped Base64.
 */
package com.normelin.royal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口参数加解密：AES/ECB/PKCS5Padding，结果 Base64（不换行）。密钥为占位值，需与服务端一致。
 */
public class EncryptUtil {

    private static final String KEY = "YOUR_ENCRYPT_KEY";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** 加密；为空时原样返回，失败时返回 "" */
    public static String setEncrypt(String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The UTF-8 bytes of KEY are used directly as the AES key. Their length must be 16, 24
            // or 32 bytes, otherwise init throws and the method returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 解密；为空时原样返回，失败时返回 "" */
    public static String getEncrypt(String content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // The input must be Base64 of whole 16-byte blocks, as setEncrypt produces. Invalid
            // Base64, a wrong length or bad padding all end in "".
            byte[] decrypted = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
