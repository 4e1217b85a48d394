package com.alrevex.api.llpay.rsa;

import android.text.TextUtils;
import android.util.Base64;

import com.alrevex.core.host.ServerType;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SecretKeyReadUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 连连支付 RSA：请求签名（SHA1withRSA，私钥在 assets 中）和支付密码加密（公钥在 assets 中）。
 * 密钥读不到或出错时返回 ""。
 */
public class RsaUtils {

    private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 待签名串：参数按 key 排序，去掉 sign 和空值，拼成 k1=v1&k2=v2
     */
    public static String getContent(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if ("sign".equals(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * 用当前服务器对应的私钥给 content 签名，返回 Base64
     */
    public static String encodeByRSA(String url, String content) {
        String keyFile = UrlContainer.getBaseHost() != null && UrlContainer.getServerType() == ServerType.TYPE_RELEASE
                ? SecretKeyReadUtils.RSA_PAY_PRIVATE_KEY_PKSC8_FILE_NAME
                : SecretKeyReadUtils.RSA_TEST_PAY_PRIVATE_KEY_PKCS8_FILE_NAME;
        String key = SecretKeyReadUtils.getAssetsSecretKey(keyFile);
        if (TextUtils.isEmpty(key) || content == null) {
            return "";
        }
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 用支付密码公钥加密密码，返回 Base64
     */
    public static String encodePayPwdByRSA(String password) {
        String key = SecretKeyReadUtils.getAssetsSecretKey(SecretKeyReadUtils.RSA_PAY_PASSWORD_PUBLIC_KEY_FILE_NAME);
        if (TextUtils.isEmpty(key) || password == null) {
            return "";
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
