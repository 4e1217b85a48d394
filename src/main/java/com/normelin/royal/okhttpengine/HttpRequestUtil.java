/*
 * Posts a request object to a URL as JSON and routes the reply. Each public overload ends in the
 * seven-argument postAsyn. That method optionally shows a loading dialog and hands the
 * Gson-serialized request to OkHttpClientManager. On a reply it dismisses the dialog and checks
 * meta.code: 200 reaches the success callback, and any other code shows meta.desc as a toast.
 * Failures go to the error callback or, when there is none, to a warning log.
 */
package com.normelin.royal.okhttpengine;

import android.content.Context;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.request.BaseRequest;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.orhanobut.logger.Logger;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtil {

    /**
     * Always shows a new LoadingDialog, and only logs failures instead of reporting them.
     */
    public static void postAsyn(final Context context, final String url, final BaseRequest request, final IHttpRequestSuccess success) {
        HttpRequestUtil.postAsyn(context, url, request, null, success, true, new LoadingDialog(context, null));
    }

    /**
     * Builds a dialog only when isLoadDialog is true, and failures are only logged.
     */
    public static void postAsyn(final Context context, final String url, final BaseRequest request, final IHttpRequestSuccess success, boolean isLoadDialog) {
        LoadingDialog loadingDialog = null;
        if (isLoadDialog) {
            loadingDialog = new LoadingDialog(context, null);
        }
        HttpRequestUtil.postAsyn(context, url, request, null, success, isLoadDialog, loadingDialog);
    }

    public static void postAsyn(final Context context, final String url, final BaseRequest request, final IHttpRequestError error, final IHttpRequestSuccess success, final boolean isLoadDialog, final LoadingDialog dlg) {
        // Without a context nothing is sent and no callback fires.
        if (context == null) {
            return;
        }
        if (isLoadDialog) {
            if (dlg != null) {
                dlg.show();
            }
        }
        // The dialog is dismissed in both callbacks, so it closes whether the call succeeds or
        // fails.
        HttpRequestUtil.postAsyn(url, request, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request okHttpRequest, Exception e) {
                if (isLoadDialog) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
                if (error != null) {
                    error.onError(okHttpRequest, e);
                } else {
                    // The log tag is the request's class name, falling back to this class's name.
                    String msg = e.getMessage();
                    String simpleName = HttpRequestUtil.class.getSimpleName();
                    if (request != null) {
                        simpleName = request.getClass().getSimpleName();
                    }
                    Logger.t(simpleName).w(msg);
                }

            }

            @Override
            public void onResponse(String response) {
                if (isLoadDialog) {
                    if (dlg != null) {
                        dlg.dismiss();
                    }
                }
                // request is non-null here, because the private postAsyn sends nothing for a null
                // request.
                String simpleName = request.getClass().getSimpleName();
                Logger.t(simpleName).d("response:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject metaObject = object.getJSONObject("meta");
                    // A missing or null code drops the reply: no callback or toast runs.
                    if (!metaObject.isNull("code")) {
                        int code = metaObject.getInt("code");
                        // Example: {"meta":{"code":200}} passes the whole raw string to success,
                        // while code 500 toasts meta.desc instead.
                        if (code == 200) {
                            if (success != null) {
                                success.onResponse(response);
                            }
                        } else {
                            // A non-200 meta without desc throws here and lands in the catch
                            // below, so no toast shows.
                            String message = metaObject.getString("desc");
                            AppTools.showToast(context, message);
                            Logger.t(simpleName).d("massage:" + message);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing meta object ends here, so the caller is not
                    // notified.
                    e.printStackTrace();
                }
            }
        });
    }

    private static void postAsyn(String url, BaseRequest request, OkHttpClientManager.ResultCallback callback) {
        if (request == null) {
            return;
        }
        // Gson writes the public fields, including ver, dvt and key from BaseRequest, into the
        // string passed to OkHttpClientManager.
        Gson gson = new Gson();
        String t_request = gson.toJson(request);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsyn(url, callback, t_request);
    }

}
