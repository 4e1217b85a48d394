/*
 * Encrypts text with a fixed RSA public key and returns Base64. The String overload encodes the
 * text as UTF-8, passes it with PUBLIC_KEY to the byte overload, and turns any exception into "".
 * The byte overload rebuilds the key from its X.509 Base64 form on every call, then encrypts the
 * data in consecutive chunks and joins the ciphertexts in order.
 */
package com.normelin.royal.tools;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密(提现接口的 reqJson 参数)。结果为 Base64 字符串。
 */
public class RSACoder {

	public static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	/** 1024位密钥每块最多加密 117 字节 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/** 提现服务的公钥(X.509, Base64); this build carries a stand-in key, the real server key is not in the source */
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDuSkpu+6Bxye+KykracibGGblm+5axTDAD1IrG+BUD1HxXU6cgtTcNWA2akkbQ5jMvx82a1iNEi9yLdvjkltNUxTjt2kWEJihoQhZ1CZMo+AxBdJnvwodUpV/tUwU+32UBk8DC8IdVB5A9P2FQ+02eJvlpX2Y3laFDZXwSDA9kuwIDAQAB";

	public static String encryptByPublicKey(String data) {
		// Null input and any failure during encryption both yield "", so the caller gets the same
		// result in either case.
		if (data == null) {
			return "";
		}
		try {
			byte[] encrypted = encryptByPublicKey(data.getBytes("UTF-8"), PUBLIC_KEY);
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
		byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		// Each chunk holds at most MAX_ENCRYPT_BLOCK bytes, which is the PKCS#1 v1.5 overhead of
		// 11 subtracted from the key size in bytes. For example, 300 bytes go in as 117 + 117 +
		// 66, and each doFinal output is appended in order. Empty data skips the loop and returns
		// an empty array.
		while (data.length - offSet > 0) {
			int len = Math.min(MAX_ENCRYPT_BLOCK, data.length - offSet);
			out.write(cipher.doFinal(data, offSet, len));
			offSet += len;
		}
		out.close();
		return out.toByteArray();
	}
}
