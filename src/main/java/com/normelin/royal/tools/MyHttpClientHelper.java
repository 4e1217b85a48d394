/*
 * Sends a blocking form-encoded POST with HttpURLConnection and returns the response body decoded
 * as UTF-8. Parameters are URL-encoded into one body, which is written with a matching
 * Content-Length. The response is read only when the status is 200, and every failure path returns
 * null.
 */
package com.normelin.royal.tools;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步表单 POST（在子线程调用）
 */
public class MyHttpClientHelper {

    private static final int TIMEOUT = 30 * 1000;

    /**
     * 提交表单，返回响应内容；网络错误或非 200 时返回 null
     */
    public static String doPostSubmit(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // Pairs without a name are skipped. A null value is sent as an empty string,
                    // so name b with no value becomes "b=".
                    if (pair == null || pair.getName() == null) {
                        continue;
                    }
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            // The body is encoded to bytes before connecting, so Content-Length can state its
            // exact byte count.
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            // Any status other than 200, including other 2xx codes, yields null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
