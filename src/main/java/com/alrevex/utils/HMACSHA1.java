/*
 * Computes an HMAC-SHA1 of UTF-8 data under a UTF-8 key and returns it as lowercase hex, two
 * characters per byte, so 40 characters for the 20-byte digest.
 */
package com.alrevex.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /**
     * A null data or key throws NullPointerException; crypto failures propagate through the
     * declared Exception.
     */
    public static String getSignature(String data, String key)
            throws Exception {
        byte[] keyBytes = key.getBytes(ENCODING);
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);

        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);

        byte[] bu = mac.doFinal(data.getBytes(ENCODING));
        
        String string = "";
		for (byte b : bu) {
			string += byteToHexString(b);
		}
        return string;
    }
    
    private static String byteToHexString(byte ib) {
    	char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f' };
    	char[] ob = new char[2];
    	// The unsigned shift and mask take the high nibble; for example, byte 0xAB gives 'a' then
    	// 'b'.
    	ob[0] = Digit[(ib >>> 4) & 0X0f];
    	ob[1] = Digit[ib & 0X0F];
    	return new String(ob);
    	}
}
