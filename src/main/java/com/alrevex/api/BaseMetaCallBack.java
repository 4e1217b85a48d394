/*
 * Turns each HTTP reply into the caller's BaseMetaResponse subtype with Gson and routes it to one
 * of two abstract hooks. onSuccess runs when the response reports success; onError(code, message,
 * id) runs for server-reported failures, JSON errors and network errors. Parsing happens first,
 * then onResponse or the Call-based onError, and both end in those hooks. Along the way, some meta
 * codes trigger side actions: refreshing the stored appkey synchronously, opening the login
 * screen, or starting a version check that may show an update dialog.
 */
package com.alrevex.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.callback.BeanCallBack;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收到的是文本数据
 *
 * @param <T>
 */
public abstract class BaseMetaCallBack<T extends BaseMetaResponse> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {

        // The target type is read from the generic superclass of the runtime class. That class
        // must directly extend BaseMetaCallBack with a concrete type argument, as in new
        // BaseMetaCallBack<GetAppKeyResponse>() {...}. Otherwise the cast to ParameterizedType
        // fails or Gson gets an unusable type.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        Type type = params[0];

        // The body can be read only once, so it is kept as a string and parsed here.
        String string = response.body().string();
        BaseMetaResponse baseMetaResponse = new Gson().fromJson(string,
                type);


        // 607：appkey失效，同步重新获取
        if (baseMetaResponse.meta != null
                && baseMetaResponse.meta.code == 607) {
            // The new appkey is fetched with a blocking call on the parsing thread and stored for
            // later requests. The response being parsed is still returned with code 607, so this
            // call itself ends in onError.
            Response syncGetAppKey = ApiManager.syncGetAppKey();

            // string() consumes and closes a successful reply's body; an unsuccessful reply is
            // closed explicitly. Only a parsed success with a body updates the stored key.
            if (syncGetAppKey != null && syncGetAppKey.isSuccessful()) {
                GetAppKeyResponse appKeyResponse = new Gson().fromJson(syncGetAppKey.body()
                                .string(),
                        GetAppKeyResponse.class);

                if (appKeyResponse != null && appKeyResponse.isSuccess()
                        && appKeyResponse.body != null) {
                    ConsumerApplication.setAppkey(appKeyResponse.body.appkey);
                }

            } else if (syncGetAppKey != null) {
                syncGetAppKey.close();
            }
        }


        // Unchecked cast; Gson built the object from the type argument, which is T.
        return (T) baseMetaResponse;
    }

    @Override
    public void onResponse(T response, int id) {
        // A non-success response is handled in two steps. First comes the side action for its
        // code, then onError runs for every response with a meta block, so callers also see codes
        // 601 to 605. A non-empty desc is preferred over msg as the message.
        if (response.isSuccess()) {
            onSuccess(response, id);
        } else {
            if (response.meta != null) {
                // 601-604：token相关错误，需重新登录；605：版本过低
                if (response.meta.code == 601) {
                    gotoLogin();
                } else if (response.meta.code == 602) {
                    gotoLogin();
                } else if (response.meta.code == 603) {
                    gotoLogin();
                } else if (response.meta.code == 604) {
                    gotoLogin();
                } else if (response.meta.code == 605) {
                    checkVersionUpdate();
                }

                if (StringUtil.isEmpty(response.meta.desc)) {
                    onError(response.meta.code, response.meta.msg, id);
                } else {
                    onError(response.meta.code, response.meta.desc, id);
                }
            } else {
                // A response with no meta block at all is reported as CODE_DATA_ERROR.
                onError(ResponseReturnCode.CODE_DATA_ERROR, "数据异常 ！", id);
            }
        }
    }

    public abstract void onError(int errorCode, String errorMessage, int id);

    public abstract void onSuccess(T response, int id);


    @Override
    public void onError(Call call, Exception e, int id) {
        // Every exception is logged before it is classified.
        Logger.e(e, "", "");
        // Gson exceptions are reported even for cancelled calls. Any other exception becomes
        // CODE_NET_ERROR.
        if (e instanceof JsonParseException || e instanceof JsonSyntaxException || e instanceof
                JsonIOException) {
            onError(ResponseReturnCode.CODE_DATA_ERROR, "JSON解析异常", id);
        } else if (!call.isCanceled()) {
            // 只有请求取消时，才不回调onError方法。
            onError(ResponseReturnCode.CODE_NET_ERROR, "网络异常", id);
        }
    }

    /**
     * token过期统一跳转到登录页
     */
    public void gotoLogin() {
        // The current activity is used to start the login screen when one is known; otherwise the
        // application context is used. Android allows that only with FLAG_ACTIVITY_NEW_TASK, which
        // is set for both cases. The intent is implicit, resolved by the action and default
        // category, and carries intent_key_just_login = true.
        Activity context = OldBaseApplication.getInstance()
                .getCurrentActivity();
        Intent intent = new Intent();
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Bundle bb = new Bundle();
        bb.putBoolean("intent_key_just_login", true);
        intent.putExtras(bb);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context != null) {
            context.startActivity(intent);
        } else {
            OldBaseApplication.getInstance().getApplicationContext()
                    .startActivity(intent);
        }
    }

    /**
     * 检测是否需要升级
     */
    public void checkVersionUpdate() {
        // The version check is tagged with this callback's hashCode, and its errors are ignored.
        ApiManager.checkVersionUpdate(new BeanCallBack<AppUpgradeResponse>() {
            @Override
            public void onResponse(AppUpgradeResponse response, int id) {
                // The dialog appears only when all of these hold: the reply succeeds, its body
                // says an update is needed, a current activity exists and the download url is
                // non-empty. Otherwise nothing happens.
                if (response != null && response.isSuccess()) {
                    if (response.body != null && response.body.isNeedUpdate()) {
                        final Activity activity = OldBaseApplication.getInstance().getCurrentActivity();
                        if (activity != null) {
                            final String apkUrl = response.body.url;
                            String content = response.body.tipsContent;
                            if (!StringUtil.isEmpty(apkUrl)) {
                                MBaseSimpleDialog dialog = new
                                        MBaseSimpleDialog(activity);
                                dialog.setTitle("更新提示");
                                dialog.setMessage(content);
                                dialog.setRightBtnText("立即更新");
                                dialog.setOnMBaseSimpleDialogClickListener(new
                                                                                   MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                                                                                       @Override
                                                                                       public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                                                                           // The url opens through ACTION_VIEW. Any exception,
                                                                                           // such as no app able to handle the url, is only
                                                                                           // printed.
                                                                                           try {
                                                                                               //通过uri跳转到浏览器下载
                                                                                               Intent intent = new Intent();
                                                                                               intent.setAction(Intent.ACTION_VIEW);
                                                                                               intent.setData(Uri.parse(apkUrl));
                                                                                               activity.startActivity(intent);
                                                                                           } catch (Exception e) {
                                                                                               e.printStackTrace();
                                                                                           }
                                                                                       }

                                                                                       // The left button has no action of its own.
                                                                                       @Override
                                                                                       public void mbaseSimpleDialogLeftBtnClick
                                                                                               (View v, Dialog dialog) {

                                                                                       }
                                                                                   });
                                dialog.show();
                                // These calls come after show() and stop the dialog from being
                                // dismissed by back or by a touch outside it.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, this.hashCode());
    }
}
