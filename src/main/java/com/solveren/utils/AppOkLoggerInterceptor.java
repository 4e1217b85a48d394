/*
 * An OkHttp interceptor that logs each call to logcat at a level that can be changed at run time.
 * intercept reads the level once per call and logs the request line, headers and body as far as
 * that level allows. It then times chain.proceed and logs the response the same way. Text bodies
 * are printed and other types show only their length. The response is passed on unchanged, because
 * its body is read through peekBody and not consumed.
 */
package com.solveren.utils;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求日志拦截器：按级别打印请求与响应（BODY 级别打印文本内容，响应内容不被消耗）
 */
public class AppOkLoggerInterceptor implements Interceptor {

    public enum Level {
        /** 不打印 */
        NONE,
        /** 请求行与响应行 */
        BASIC,
        /** 另加请求头与响应头 */
        HEADERS,
        /** 另加请求体与响应体 */
        BODY
    }

    private static final String TAG = "AppOkLogger";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Limit of 64 KiB on the response bytes copied for logging, so a longer text body is logged
     * cut short.
     */
    private static final long MAX_BODY = 64 * 1024L;

    /**
     * volatile so a level set on one thread is seen by calls running on other threads; it starts
     * at NONE, so nothing is logged until setPrintLevel is called.
     */
    private volatile Level printLevel = Level.NONE;

    public void setPrintLevel(Level level) {
        // null maps to NONE, so intercept never compares against null.
        this.printLevel = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Read into a local once so a level change during the call cannot mix levels between the
        // request log and the response log.
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logRequest(request, level);
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and the same exception is rethrown, so the caller sees it
            // unchanged.
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Measures only the time spent inside proceed, from before the request goes down the chain
        // until a Response comes back.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        logResponse(response, tookMs, level);
        return response;
    }

    private void logRequest(Request request, Level level) {
        log("--> " + request.method() + ' ' + request.url());
        if (level == Level.BASIC) {
            return;
        }
        logHeaders(request.headers());
        RequestBody body = request.body();
        if (level == Level.BODY && body != null) {
            try {
                // The body is written into a separate buffer and decoded with the content type's
                // charset, or UTF-8 when none is given.
                if (isText(body.contentType())) {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    log("\tbody:" + buffer.readString(charset(body.contentType())));
                } else {
                    // contentLength may be -1 when the size is unknown.
                    log("\tbody: (binary " + body.contentLength() + " bytes)");
                }
            } catch (IOException e) {
                log("\tbody: " + e);
            }
        }
        log("--> END " + request.method());
    }

    private void logResponse(Response response, long tookMs, Level level) {
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (level == Level.BASIC) {
            return;
        }
        logHeaders(response.headers());
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            try {
                if (isText(body.contentType())) {
                    // peekBody copies up to MAX_BODY bytes while leaving the real body unread, so
                    // the caller can still consume it.
                    log("\tbody:" + response.peekBody(MAX_BODY).string());
                } else {
                    log("\tbody: (binary " + body.contentLength() + " bytes)");
                }
            } catch (IOException e) {
                log("\tbody: " + e);
            }
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log("\t" + headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * A null media type counts as binary; e.g. application/json;charset=utf-8 has subtype "json"
     * and counts as text. Only the subtype is lower-cased, so the type must equal "text" exactly.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String type = mediaType.type();
        String subtype = mediaType.subtype() == null ? "" : mediaType.subtype().toLowerCase();
        return "text".equals(type) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    private static Charset charset(MediaType mediaType) {
        // charset(UTF8) returns UTF8 when the type has no charset parameter, and the outer check
        // covers a null type.
        Charset charset = mediaType == null ? null : mediaType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }

    private static void log(String message) {
        Log.d(TAG, message);
    }
}
