/*
 * Signs API requests by adding fields to the caller's parameter map in place. The one-map
 * generateKey adds version and device fields, then stores an MD5 of the salted, key-sorted values
 * under "key". The four-string generateKey, reached through generatePostKey and generateGetKey,
 * adds appkey, timestamp, nonce and device fields. It then stores a Base64-encoded HMACSHA1
 * signature of the method, the host and the getContent query string under "sign".
 */
package com.alrevex.api;

import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.HMACSHA1;
import com.alrevex.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParamHelper {
    /**
     * Charset passed to URLEncoder for both the host and the query string in the signed content.
     */
    public static final String ENCODING = "UTF-8";

    /**
     * Only values are joined, in sorted key order, with no names or separators: {a=x, b=y} plus
     * the added fields gives x, y, then the dvt, imei and ver values, then the salt. A "key"
     * already in the map is hashed as well.
     */
    public static void generateKey(Map<String, String> params) {
        params.put("ver", "" + AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext()));
        params.put("dvt", "2");
        params.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        StringBuffer sb = new StringBuffer();
        final Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            final String value = params.get(keys[i]);
            if (value == null) {
                // Removing is allowed here because the loop walks a copied key array, not the live
                // key set.
                params.remove(keys[i]);
                Logger.w(keys[i] + " 参数值为空");
            } else {
                sb.append(value);
            }
        }
        sb.append("YOUR_KEY_SALT");
        Md5Util md5Util = Md5Util.getInstance();
        params.put("key", md5Util.getMD5String(sb.toString()));
    }

    public static void generatePostKey(String url,Map<String, String> params) {
        generateKey(url, "POST", ConsumerApplication.getAppkey(), ConsumerApplication.getToken(), params);
    }

    public static void generateGetKey(String url, Map<String, String> params) {
        generateKey(url, "GET", ConsumerApplication.getAppkey(), ConsumerApplication.getToken(), params);
    }

    /**
     * 生成消费者api签名
     */
    public static void generateKey(String host, String httpMethod, String appkey, String token,
                                   Map<String, String> params) {
        // These fields are put before getContent runs, so they are covered by the signature;
        // "sign" is added last and is never part of its own content.
        params.put("appkey", appkey);//应用key
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
        params.put("dvt", "a");//移动终端类型，取值a代表android
        params.put("dvt_ver", DeviceUtils.getFirmware());  //移动终端版本号
        params.put("appver", String.valueOf(AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext())));//消费者app版本号
        // A UUID without dashes is 32 hex characters, and the first 16 are kept.
        params.put("nonce", UUID.randomUUID().toString().replace("-", "").substring(0, 16));//防重放攻击的随机数

        try {
            // getContent joins the values raw, and only the whole query string is URL-encoded,
            // once: GET, host h and {a=1} give GET&h&a%3D1%26appkey%3D..., with = and & escaped.
            String signatureContent = httpMethod + "&" + URLEncoder.encode(host, ENCODING) + "&" + URLEncoder.encode
                    (getContent(params), ENCODING);
            String signatureKey = appkey + "&" + token;
            String signature = HMACSHA1.getSignature(signatureContent, signatureKey);
            String param_sign = base64Encoder(signature);
            params.put("sign", param_sign);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 业务请求参数以“参数名=参数值”形式按参数名ASCII码从小到大排序（字典序）后使用QueryString的格式（即key1=value1&key2=value2…）拼接而成
     */
    public static String getContent(Map<String, String> params) {
        // Keys sort by String natural order, so uppercase names come before lowercase ones;
        // null-valued entries are removed from the caller's map as a side effect.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (value == null) {
                params.remove(key);
                Logger.w(key + " 参数值为空");
            } else {//拼接时，不包括最后一个&字符
                prestr = prestr + (prestr.isEmpty() ? "" : "&") + key + "=" + value;
            }
        }
        return prestr;
    }

    /**
     * BASE64 编码
     */
    public static String base64Encoder(String key) {
        // String.getBytes uses the platform default charset; NO_WRAP keeps the output on one line.
        byte[] encodedBytes = Base64.encode(key.getBytes(), Base64.NO_WRAP);
        return new String(encodedBytes);
    }

    /**
     * 返回UUID
     */
    public static String getUuid() {
        return UUID.randomUUID().toString();
    }
}
