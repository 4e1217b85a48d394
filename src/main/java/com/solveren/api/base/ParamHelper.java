/*
 * Signs request parameters. It adds appkey, timestamp, platform, system version, app version and a
 * 16-character nonce to the caller's map, then a signature from HMACSHA1.getSignature under sign.
 * The signed string is the method, the url-encoded path and the url-encoded sorted parameter
 * string, joined by &, and the key is appkey&token. The GET and POST entry points read the appkey
 * and token from ConsumerApplication. The map is changed in place, including the removal of blank
 * values, so the parameters sent are the ones that were signed.
 */
package com.solveren.api.base;

import android.util.Base64;

import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.AppUtils;
import com.solveren.utils.DeviceUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HMACSHA1;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 请求参数签名辅助类
 */
public class ParamHelper {

    public static final String ENCODING = "UTF-8";

    /**
     * 生成POST请求签名
     */
    public static void generatePostKey(String subPath, Map<String, String> paramMap) {
        ParamHelper.generateKey(subPath, //path
                "POST",//method
                ConsumerApplication.getAppkey(), //appkey
                ConsumerApplication.getToken(), //token
                paramMap//paramMap
        );
    }

    /**
     * 生成GET请求签名
     */
    public static void generateGetKey(String subPath, Map<String, String> paramMap) {
        ParamHelper.generateKey(subPath, //path
                "GET",//method
                ConsumerApplication.getAppkey(), //appkey
                ConsumerApplication.getToken(), //token
                paramMap//paramMap
        );
    }

    public static void generateKey(String path, String method, String appkey, String token, Map<String, String> paramMap) {
        // paramMap must be mutable. These puts run outside the try, so a failure here reaches the
        // caller.
        paramMap.put("appkey", appkey); // 应用标识
        paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));// 时间戳，精确到毫秒
        paramMap.put("dvt", "2"); // 平台类型
        paramMap.put("dvt_ver", DeviceUtils.getFirmware());  // 系统版本号
        paramMap.put("appver", String.valueOf(AppUtils.getAppVersionCode()));// 应用版本号
        // A UUID string has 32 hex digits once its four dashes are removed, and the first 16 are
        // kept.
        paramMap.put("nonce", UUID.randomUUID().toString().replace("-", "").substring(0, 16));// 16位随机串
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(method).append("&");
            sb.append(URLEncoder.encode(path, ENCODING)).append("&");
            // getContent also removes blank values from paramMap, which keeps the sent map in line
            // with the signed string.
            String parameters = ParamHelper.getContent(paramMap);
            sb.append(URLEncoder.encode(parameters, ENCODING));
            String secretKey = appkey + "&" + token;
            String result = HMACSHA1.getSignature(sb.toString(), secretKey);
            // sign is added after the string is built, so it is not part of what it signs. If any
            // step throws, the stack trace is printed and no sign is added.
            paramMap.put("sign", ParamHelper.base64Encoder(result));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按参数名排序拼接参数，并移除值为空的参数
     */
    public static String getContent(Map<String, String> params) {
        // 按照参数名称进行排序
        List<String> keys = new ArrayList<String>(params.keySet());
        // Keys are copied into a list first, so removing entries from params inside the loop is
        // allowed. For example, {b=2, a=1, c=" "} gives "a=1&b=2", and c is removed from params.
        Collections.sort(keys);

        String content = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i).toString();
            String value = params.get(key);
            if (StringUtils.isTrimEmpty(value)) {
                params.remove(key);
                Logger.w(key + " 参数值为空");
                continue;
            }
            if (content.isEmpty()) {
                content = content + key + "=" + value;
            } else {
                content = content + "&" + key + "=" + value;
            }
        }
        return content;
    }

    /**
     * Base64编码（不换行）
     */
    public static String base64Encoder(String content) {
        // getBytes uses the platform default charset. NO_WRAP keeps the output on one line so it
        // fits in a single parameter value.
        byte[] base64 = Base64.encode(content.getBytes(), Base64.NO_WRAP);
        return new String(base64);
    }

    /**
     * UUID
     */
    public static String getUuid() {
        // Returns the dashed 36-character form, unlike the 16-character nonce.
        return UUID.randomUUID().toString();
    }
}
