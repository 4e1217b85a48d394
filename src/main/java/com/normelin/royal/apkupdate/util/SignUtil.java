/*
 * Computes a file's MD5 digest by streaming the file in 8 KB chunks and returns the digest as hex
 * text.
 */
package com.normelin.royal.apkupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * 文件 MD5 (小写十六进制), 用于校验下载的安装包
 */
public class SignUtil {

    public static String md5EncodeFile(File file) {
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff and padding to two digits turns each of the 16 digest bytes
                // into exactly two characters. For example, byte 0x0a gives "0a", so a result is
                // always 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing file, returns an empty string, which never equals a
            // 32-character digest.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
