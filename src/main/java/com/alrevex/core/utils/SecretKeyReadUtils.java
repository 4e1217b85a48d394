/*
 * Loads a PEM key file from the app's assets and returns its body. Each non-empty line that does
 * not start with '-' is kept with a trailing newline, which drops the BEGIN and END armor lines.
 */
package com.alrevex.core.utils;

import com.solveren.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取秘钥
 */
public class SecretKeyReadUtils {
	/**
	 * assets中的密钥文件名
	 */
	public static final String RSA_OLD_PAY_PRIVATE_KEY_PKCS8_FILE_NAME = "rsa_old_pay_private_key_pkcs8.pem";
	public static final String RSA_TEST_PAY_PRIVATE_KEY_PKCS8_FILE_NAME = "rsa_test_pay_private_key_pkcs8.pem";
	public static final String RSA_PAY_PRIVATE_KEY_PKSC8_FILE_NAME = "rsa_pay_private_key_pkcs8.pem";
	public static final String RSA_PAY_PASSWORD_PUBLIC_KEY_FILE_NAME = "rsa_password_public_key.pem";

	/**
	 * 读取assets中的密钥，跳过以'-'开头的行
	 */
	public static String getAssetsSecretKey(String fileName) {
		try (InputStream inPrivate = Utils.getApplication()
					.getApplicationContext().getResources().getAssets()
					.open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inPrivate))) {
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// isEmpty is checked first so that charAt(0) never runs on a blank line. For
				// example, the lines "-----BEGIN X-----", "AB", "", "CD" give "AB\nCD\n".
				if (!line.isEmpty() && line.charAt(0) != '-') {
					sb.append(line + "\n");
				}
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This return is reached only after an IOException, so callers cannot tell a missing or
		// unreadable file from one with no body lines.
		return "";
	}
}
