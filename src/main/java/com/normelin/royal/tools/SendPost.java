/*
 * Sends HTTP POST requests through HttpURLConnection and returns the response body as a string, or
 * a JSON error from toErrorJson when a request fails. Two methods send URL-encoded form fields.
 * The others build multipart/form-data bodies by hand, from text fields and optionally files or
 * compressed images. The static SESSION_ID carries a session cookie between calls: the two
 * form-posting methods send it when it is set, and replace it with the name=value part of a
 * Set-Cookie response header. Exceptions become the error JSON; other Throwables propagate after
 * the connection is closed.
 */
package com.normelin.royal.tools;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.bean.ErrorBean;
import com.normelin.royal.bean.ErrorBoday;
import com.normelin.royal.util.SignUtil;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SendPost {
    /**
     * Log tag for the multipart methods and the non-200 log line in sendPostRequestSOSO.
     */
    private static final String tag = SendPost.class.getSimpleName();

    /**
     * Mutable and shared. toErrorJson copies its current value into the message and solution of
     * every error JSON, and every caller here also passes it as the sub-error text, so changing it
     * changes all later error replies.
     */
    public static String ErrorMsg = "网络访问异常,请检查网络连接";
    /**
     * Milliseconds, used as both the connect timeout and the read timeout in every method, so a
     * stalled request fails after 15 seconds in either phase.
     */
    private static int connectTimeout = 15000;

    /**
     * Sent as the cookie header by the two form-posting methods unless AppTools.isEmptyString
     * reports it empty. Only those methods overwrite it, on a 200 reply that carries Set-Cookie.
     * The multipart methods neither send nor change it.
     */
    public static String SESSION_ID = "";

    /**
     * Posts nvps as an application/x-www-form-urlencoded body and returns the UTF-8 response text
     * on status 200, or error JSON otherwise. When method_name is non-null, url is appended to the
     * base host's server URL, and "action" is added both to nvps and to signValues, so the
     * caller's collections are changed. When CodeIsEmpty is true, a "key" entry from
     * SignUtil.SignKey is put after action has been added. A new key therefore lands last in the
     * LinkedHashMap and last in the body.
     */
    public static String sendPostRequest(LinkedHashMap<String, Object> nvps, List<String> signValues, String url, String method_name, boolean CodeIsEmpty) {
        Map.Entry entry;
        HttpURLConnection conn = null;
        StringBuilder params = new StringBuilder();
        String result = "";
        if (method_name != null) {
            // Plain concatenation with no separator inserted, so url must be the path that
            // completes the server URL exactly.
            url = UrlContainer.getBaseHost().getServerUrl() + url;
            // put replaces any action value the caller already set but keeps that entry's position
            // in the map.
            nvps.put("action", method_name);
            signValues.add("action");
        }

        if (CodeIsEmpty) {
            nvps.put("key", SignUtil.SignKey(nvps, signValues));
        }
        try {
            // An empty map gives an empty body, and Content-Length is then 0.
            if ((nvps != null) && (!(nvps.isEmpty()))) {
                for (Iterator iterator = nvps.entrySet().iterator(); iterator.hasNext(); ) {
                    entry = (Map.Entry) iterator.next();
                    // Keys are written as they are, and only values are URL-encoded. A non-String
                    // key or a null value throws here, and the request ends in the generic
                    // Exception handler's error JSON. Example: {"a":"x y","b":1} builds
                    // "a=x+y&b=1".
                    params.append((String) entry.getKey());
                    params.append('=');
                    params.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    params.append('&');
                }
                // Drops the '&' left after the last pair. This runs only when the loop added at
                // least one pair, so the builder is never empty here.
                params.deleteCharAt(params.length() - 1);
            }
            // Content-Length below is taken from this byte array, so it counts bytes, not
            // characters.
            byte[] json = params.toString().getBytes();


            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            if (!AppTools.isEmptyString(SESSION_ID)) {
                conn.setRequestProperty("cookie", SESSION_ID);
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(json.length));

            // Writing and closing the body must come before getResponseCode, which waits for the
            // server's reply to the request sent here.
            OutputStream out = conn.getOutputStream();
            out.write(json);
            out.flush();
            out.close();
            // Only exactly 200 counts as success. Any other status, including other 2xx codes,
            // yields the error JSON and leaves SESSION_ID unchanged.
            if (conn.getResponseCode() == 200) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] b = new byte[100];
                int len = 0;
                // Collects the whole body in 100-byte chunks before decoding. A multi-byte UTF-8
                // character split across two chunks would decode wrongly if each chunk were
                // decoded separately.
                while ((len = conn.getInputStream().read(b, 0, 100)) > 0) {
                    baos.write(b, 0, len);
                }
                byte[] datas = baos.toByteArray();
                result = new String(datas, "UTF-8");
                // HttpURLConnection returns only the last value when the header appears several
                // times, so only that cookie is kept.
                String agent = conn.getHeaderField("set-cookie");
                if (agent != null) {
                    // a cookie without attributes has no ';'
                    int end = agent.indexOf(";");
                    // Example: "JSESSIONID=abc; Path=/; HttpOnly" is stored as "JSESSIONID=abc",
                    // and later requests send it back as their cookie header.
                    SESSION_ID = end >= 0 ? agent.substring(0, end) : agent;
                }


            } else {
                result = toErrorJson(ErrorMsg);
            }

            return result;
        } catch (UnsupportedEncodingException e) {
            result = toErrorJson(ErrorMsg);
            e.printStackTrace();
            return result;
        } catch (MalformedURLException e) {
            result = toErrorJson(ErrorMsg);
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            result = toErrorJson(ErrorMsg);
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            result = toErrorJson(ErrorMsg);
            return result;
        } finally {
            // Runs on every exit path, including the returns inside the try and catch blocks.
            if (conn != null)
                conn.disconnect();
        }
    }


    /**
     * Same request and response handling as sendPostRequest, but url is used as given, and no
     * action or key entries are added. Fields follow HashMap iteration order, so their order in
     * the body is not fixed.
     */
    public static String sendPostRequestSOSO(HashMap<String, Object> nvps, String url) {
        HttpURLConnection conn = null;
        StringBuilder params = new StringBuilder();
        String result = "";
        try {
            if (nvps != null && !nvps.isEmpty()) {
                for (Map.Entry entry : nvps.entrySet()) {
                    // Same encoding as in sendPostRequest: {"a":"x y"} becomes "a=x+y", and the
                    // final '&' is removed below.
                    params.append((String) entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8")).append('&');
                }
                params.deleteCharAt(params.length() - 1);
            }
            byte[] json = params.toString().getBytes();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            if (!AppTools.isEmptyString(SESSION_ID)) {
                conn.setRequestProperty("cookie", SESSION_ID);
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(json.length));
            OutputStream out = conn.getOutputStream();
            out.write(json);
            out.flush();
            out.close();
            if (conn.getResponseCode() == 200) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] b = new byte[100];
                while (true) {
                    int len = conn.getInputStream().read(b, 0, 100);
                    if (len <= 0) {
                        break;
                    }
                    baos.write(b, 0, len);
                }
                result = new String(baos.toByteArray(), "UTF-8");
                // Updates the shared SESSION_ID exactly as sendPostRequest does, so cookies from
                // either method are used by the other.
                String agent = conn.getHeaderField("set-cookie");
                if (agent != null) {
                    // a cookie without attributes has no ';'
                    int end = agent.indexOf(";");
                    SESSION_ID = end >= 0 ? agent.substring(0, end) : agent;
                }
            } else {
                // getResponseCode returns the status already read above. It is logged before the
                // generic error JSON replaces it.
                Log.e(tag, "连接接口出现" + conn.getResponseCode());
                result = toErrorJson(ErrorMsg);
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            result = toErrorJson(ErrorMsg);
            e.printStackTrace();
            return result;
        } catch (MalformedURLException e2) {
            result = toErrorJson(ErrorMsg);
            e2.printStackTrace();
            return result;
        } catch (IOException e3) {
            result = toErrorJson(ErrorMsg);
            e3.printStackTrace();
            return result;
        } catch (Exception e4) {
            result = toErrorJson(ErrorMsg);
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Posts a multipart form holding the map's fields, followed by at most one file part named
     * "uploadFile". It returns the reply lines joined without line breaks, or error JSON. No
     * status check is made. For 4xx and 5xx replies HttpURLConnection.getInputStream throws an
     * IOException, which leads to the error JSON. SESSION_ID is not used.
     */
    public static String sendChatFilePostRequest(String url, String uploadFile, Map<String, Object> map, boolean isImgFile) {
        String result = "";
        String TWO_HYPHENS = "--";
        String LINE_END = "\r\n";
        // Fixed delimiter. The server splits parts on it, so it must not occur inside any field
        // value or file content.
        String BOUNDARY = "---------7d4a6d158c9";
        StringBuilder params = new StringBuilder();
        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary here must match the "--" + BOUNDARY lines written for each part and the
            // closing "--" + BOUNDARY + "--" line.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (map != null && map.size() > 0) {
                for (Map.Entry entry : map.entrySet()) {
                    params.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
                    // Each field becomes "--" + BOUNDARY, a Content-Disposition line, a blank
                    // line, the value and CRLF. StringBuilder.append writes a null value as the
                    // text "null".
                    params.append("Content-Disposition:form-data;name=\"" + entry.getKey() + "\"" + LINE_END);
                    params.append(LINE_END);
                    params.append(entry.getValue());
                    params.append(LINE_END);
                }
            }

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(params.toString().getBytes());
            // A null or empty path, or a file that does not exist, only leaves out the file part.
            // The fields are still sent and the reply still returned.
            if (!(uploadFile == null || "".equals(uploadFile))) {
                File file = new File(uploadFile);
                if (file.exists()) {
                    ds.write((TWO_HYPHENS + BOUNDARY + LINE_END).getBytes());

                    ds.writeBytes("Content-Disposition: form-data;name=\"uploadFile\";filename=\"" + file.getName() + "\"" + "\r\n" + "Content-Type: application/msword" + "\r\n");
                    ds.writeBytes(LINE_END);
                    InputStream fs = null;
                    if (isImgFile) {
                        // For images, the file is decoded and compressed by the AppTools helpers,
                        // then re-encoded at quality 100 before streaming. Other files are sent
                        // byte for byte.
                        fs = AppTools.Bitmap2InputStream(AppTools.compressImage200(AppTools.getimage(uploadFile)), 100);
                    } else {
                        fs = new FileInputStream(file);
                    }
                    byte[] buffer = new byte[1024];


                    // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
                    while (true) {
                        int len = fs.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        ds.write(buffer, 0, len);
                    }
                    // CRLF ends the file content so that the closing delimiter starts on its own
                    // line.
                    ds.writeBytes(LINE_END);
                    fs.close();

                }
            }
            // The closing delimiter ends with an extra "--" and is written even when no part was
            // added.
            ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            ds.flush();
            ds.close();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            // readLine strips line terminators, so a reply of "{", "\"a\":1" and "}" on three
            // lines comes back as "{\"a\":1}".
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            conn.getInputStream().close();
            in.close();
            conn.disconnect();
        } catch (UnsupportedEncodingException e) {
            // There is no finally block, so each handler repeats the cleanup: close the reader if
            // it was opened, then disconnect.
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e.getMessage());

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e2.getMessage());

                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (MalformedURLException e3) {
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e3.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e4.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

        } catch (IOException e5) {
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e5.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e6.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e7) {
            result = toErrorJson(ErrorMsg);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e8) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e8.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e9) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e9.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
        // Either the joined reply lines or the error JSON set by a handler.
        return result;
    }

    /**
     * Like sendChatFilePostRequest, but the file part is named by fileName and labelled
     * image/pjpeg. Unlike there, there is no exists() check: any non-empty filePath gets a part
     * header, and the file is always run through AppTools.compressImage. A failure while reading
     * the image ends in the error JSON.
     */
    public static String sendPhotoPostRequest(String url, String filePath, Map<String, Object> map, String fileName) {
        String result = "";
        String BOUNDARY = "---------7d4a6d158c9";
        String TWO_HYPHENS = "--";
        String LINE_END = "\r\n";
        HttpURLConnection conn = null;
        StringBuilder params = new StringBuilder();
        BufferedReader in = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (map != null && map.size() > 0) {
                for (Map.Entry entry : map.entrySet()) {
                    params.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
                    params.append("Content-Disposition:form-data;name=\"" + entry.getKey() + "\"" + LINE_END);
                    params.append(LINE_END);
                    params.append(entry.getValue());
                    params.append(LINE_END);
                }
            }
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(params.toString().getBytes());
            if (!(filePath == null || "".equals(filePath))) {
                ds.write((TWO_HYPHENS + BOUNDARY + LINE_END).getBytes());
                // The part name comes from fileName and the filename attribute from the path's
                // last segment. For example, fileName "avatar" with path "/x/p.jpg" gives
                // name="avatar" and filename="p.jpg".
                ds.writeBytes("Content-Disposition: form-data;name=\"" + fileName + "\";filename=\"" + new File(filePath).getName() + "\"" + "\r\n" + "Content-Type:image/pjpeg" + "\r\n");
                ds.writeBytes(LINE_END);
                // The compressed bitmap is re-encoded at quality 100 and streamed into the body in
                // 1024-byte blocks.
                InputStream fs = AppTools.Bitmap2InputStream(AppTools.compressImage(AppTools.getimage(filePath)), 100);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = fs.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    ds.write(buffer, 0, len);
                }
                ds.writeBytes(LINE_END);
                fs.close();
            }
            ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            ds.flush();
            ds.close();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            conn.getInputStream().close();
            in.close();
            conn.disconnect();
        } catch (UnsupportedEncodingException e) {
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e2.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (MalformedURLException e3) {
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e3.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e4) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e4.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e5) {
            result = toErrorJson(ErrorMsg);
            Log.e(tag, e5.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e6) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e6.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e7) {
            result = toErrorJson(ErrorMsg);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e8) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e8.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e9) {
                    result = toErrorJson(ErrorMsg);
                    Log.e(tag, e9.getMessage());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
        return result;
    }

    /**
     * Posts the map's fields and one part per existing file, pairing logoPath[i] with fileName[i]
     * as the part name. fileName must therefore have an entry for each index of an existing path,
     * or the request ends in error JSON. A new random UUID boundary is made for each call. Paths
     * that FileUtil.isExist rejects are skipped without a trace in the body. For images, each one
     * is reduced by ImageCompressUtil.compressImageTo1080P and encoded at quality 85.
     */
    public static String sendPhotoPostRequest(String[] logoPath, String[] fileName, String url, Map<String, Object> map, boolean isImgFile) {
        String result = "";
        String BOUNDARY = UUID.randomUUID().toString();
        String TWO_HYPHENS = "--";
        String LINE_END = "\r\n";
        HttpURLConnection conn = null;
        StringBuilder params = new StringBuilder();
        BufferedReader in = null;
        try {
            URL url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Sets a fixed browser user-agent string on this request.
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (map != null && map.size() > 0) {
                for (Map.Entry entry : map.entrySet()) {
                    params.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
                    params.append("Content-Disposition:form-data;name=\"" + entry.getKey() + "\"" + LINE_END);
                    params.append(LINE_END);
                    params.append(entry.getValue());
                    params.append(LINE_END);
                }
            }
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(params.toString().getBytes());

            if (logoPath != null && logoPath.length > 0) {
                // One builder is reused across iterations and cleared at the start of each one. It
                // holds the delimiter line, which is written only once the file is confirmed to
                // exist, so skipped paths leave no empty part.
                StringBuilder s = null;
                for (int i=0;i<logoPath.length;i++) {
                    if (s == null) {
                        s = new StringBuilder();
                    } else {
                        s.delete(0, s.length());
                    }
                    if (!FileUtil.isExist(logoPath[i])) {
                        continue;
                    }
                    s.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
                    File file = null;
                    try {
                         file = new File(logoPath[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        s.delete(0, s.length());
                        continue;
                    }
                    // Second existence check through java.io.File. The part header and content are
                    // written only when it passes.
                    if (file.exists()) {
                        ds.write(s.toString().getBytes());
                        ds.writeBytes("Content-Disposition: form-data;name=\"" + fileName[i] + "\";filename=\"" + file.getName() + "\"" + "\r\n" + "Content-Type: image/pjpeg; charset=UTF-8" + "\r\n");
                        ds.writeBytes(LINE_END);
                        InputStream fs = null;
                        if (isImgFile) {
                            Bitmap bitmap = ImageCompressUtil.compressImageTo1080P(logoPath[i]);
                            fs = AppTools.Bitmap2InputStream(bitmap, 85);
                        } else {
                            fs = new FileInputStream(file);
                        }
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int len = fs.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            ds.write(buffer, 0, len);
                        }
                        fs.close();
                        // Ends this file part with CRLF so the next delimiter, or the closing one,
                        // starts on a new line.
                        ds.writeBytes(LINE_END);
                    }
                }
            }
            // Written even when no field or file part was added, in which case the body is only
            // this closing line.
            ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            ds.flush();
            ds.close();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            conn.getInputStream().close();
            in.close();

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    result = toErrorJson(ErrorMsg);
                }
            }
            // Disconnects on the success path as well, since this method has no finally block.
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = toErrorJson(ErrorMsg);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    result = toErrorJson(ErrorMsg);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            throw th;
        }
        return result;
    }

    /**
     * Sends only text fields as multipart/form-data, with a random UUID boundary, and returns the
     * reply lines joined without line breaks, or error JSON. Keys and values are Strings here, so
     * a null value is appended as "null".
     */
    public static String sendPhotoPostRequest(String url, Map<String, String> map) {
        String result = "";
        String BOUNDARY = UUID.randomUUID().toString();
        String TWO_HYPHENS = "--";
        String LINE_END = "\r\n";
        HttpURLConnection conn = null;
        StringBuilder params = new StringBuilder();
        BufferedReader in = null;
        try {
            URL url3 = new URL(url);
            conn = (HttpURLConnection) url3.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(connectTimeout);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            if (map != null && map.size() > 0) {
                for (Map.Entry entry : map.entrySet()) {
                    params.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
                    params.append("Content-Disposition:form-data;name=\"" + ((String) entry.getKey()) + "\"" + LINE_END);
                    params.append(LINE_END);
                    params.append((String) entry.getValue());
                    params.append(LINE_END);
                }
            }

            // The body is flushed but not closed before reading. The output stream is closed only
            // after the whole reply has been read.
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(params.toString().getBytes());
            ds.flush();
            // Asking for the input stream sends the request and waits for the reply. Statuses of
            // 400 and above throw here and lead to the error JSON.
            InputStream isr = conn.getInputStream();
            InputStreamReader isr2 = new InputStreamReader(isr, "utf-8");
            in = new BufferedReader(isr2);
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            // Closes the output stream, both readers and the raw input, then disconnects, all on
            // the success path.
            ds.close();
            isr2.close();
            isr.close();
            in.close();
            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            result = toErrorJson(ErrorMsg);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    result = toErrorJson(ErrorMsg);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

            throw th;
        }
        return result;
    }

    /**
     * Builds the local failure reply returned by every method in this class. Its code is "-1", it
     * carries a fixed token string, and its message and solution both come from the current
     * ErrorMsg. There is one sub-error with code "Local" whose message is the argument. Gson
     * serializes the result, so callers parse it like a server JSON reply.
     */
    public static String toErrorJson(String code) {
        ErrorBean error = new ErrorBean();
        error.setErrorToken("@@$-ERROR_TOKEN$-@@");
        error.setCode("-1");
        error.setMessage(ErrorMsg);
        error.setSolution(ErrorMsg);
        List<ErrorBoday> bodies = new ArrayList();
        ErrorBoday boday = new ErrorBoday();
        boday.setCode("Local");
        boday.setMessage(code);
        bodies.add(boday);
        error.setSubErrors(bodies);
        // The anonymous TypeToken subclass gives Gson the declared type ErrorBean. ErrorBean has
        // no type parameters, so the output is the same as serializing with ErrorBean.class.
        return new Gson().toJson(error, new TypeToken<ErrorBean>() {
        }.getType());
    }
}
