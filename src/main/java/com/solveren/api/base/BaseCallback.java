/*
 * Turns OkGo HTTP results into one of two callbacks, onSuccess(T) or onError(code, message), and
 * reacts to session and version codes along the way. convertResponse parses the body with Gson
 * into T, which comes from an explicit Type, an explicit Class or the subclass's generic type
 * argument. OkGo then hands the parsed object to onSuccess(Response). That method calls
 * onSuccess(T) only when isSuccess() holds; otherwise codes 601 to 604 lead to logout and the
 * login screen, and 605 leads to a version check, before onError is called. Transport and parse
 * failures reach onError(Response), which maps the exception to a BaseResponseCode.
 */
package com.solveren.api.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.StorageException;
import com.orhanobut.logger.Logger;
import com.solveren.bean.BaseResponse;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.login.AppUpgradeResponse;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.dialog.MBaseSimpleDialog;
import com.solveren.utils.ActivityUtils;
import com.solveren.utils.Utils;
import com.alrevex.api.ApiManager;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * BaseApiImp的回调基类，其他CallBack请继承此类或其子类
 */
public abstract class BaseCallback<T extends BaseResponse> extends AbsCallback<T> {

    /**
     * Each constructor sets at most one of type and clazz. When both stay null, convertResponse
     * reads T by reflection.
     */
    private Type type;
    private Class<T> clazz;

    /**
     * 通过反射获取子类声明的泛型类型进行解析
     */
    public BaseCallback() {
    }

    /**
     * 按指定的 type 解析
     */
    public BaseCallback(Type type) {
        this.type = type;
    }

    /**
     * 按指定的 class 解析
     */
    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public T convertResponse(Response response) throws Throwable {
        if (this.type == null && this.clazz == null) {
            ResponseBody body = response.body();
            // An absent body yields a null result without any parse attempt.
            if (body == null) {
                return null;
            }
            // 通过反射解析，不用指定type
            Class<?> cls = getClass();
            // This needs the runtime class's direct superclass to be parameterized. For example,
            // new BaseCallback<LoginResponse>(){...} yields LoginResponse; if that superclass is
            // not parameterized, the cast below throws ClassCastException.
            Type type = cls.getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type actualTypeArgument = parameterizedType.getActualTypeArguments()[0];
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(body.charStream());
            return gson.fromJson(jsonReader, actualTypeArgument);
        } else {
            // 手动设置type类型
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            Gson gson = new Gson();
            JsonReader jsonReader = new JsonReader(body.charStream());
            // type is checked before clazz, but the constructors only ever set one of them.
            if (type != null) {
                return gson.fromJson(jsonReader, type);
            } else {
                return gson.fromJson(jsonReader, clazz);
            }
        }
    }

    public abstract void onSuccess(T t);

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        T t = response.body();
        if (t != null && t.isSuccess()) {
            onSuccess(t);
        } else {
            // A missing body or missing meta gives no code to report, so CODE_DATA_ERROR is used
            // instead.
            if (t == null || t.meta == null) {
                onError(BaseResponseCode.CODE_DATA_ERROR, "数据异常");
            } else {
                // The default onInterceptResponseCode returns false for every code, so codes 601
                // to 605 get their default handling. For example, code 603 clears login data,
                // opens the login screen and then reaches onError(603, msg).
                if (!onInterceptResponseCode(t.meta.code)) {
                    // 601~604：清除登录数据并跳转登录页
                    if (t.meta.code == 601) {
                        gotoLogin();
                    }
                    else if (t.meta.code == 602) {
                        gotoLogin();
                    }
                    else if (t.meta.code == 603) {
                        gotoLogin();
                    }
                    else if (t.meta.code == 604) {
                        gotoLogin();
                    }
                    else if (t.meta.code == 605) {

                        //检查APP最新版本，intent打开下载页面
                        checkVersionUpdate();
                    }
                }
                // This runs for every failed response that has meta, whether the code was
                // intercepted or not, so the caller still gets the code after a redirect to login.
                onError(t.meta.code, t.meta.msg);
            }
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        Throwable throwable = response.getException();
        // With no exception there is nothing to classify, and onError(int, String) is not called
        // at all.
        if (throwable == null) {
            return;
        }
        Logger.e(throwable, "");
        // All three Gson exception types map to the same CODE_DATA_ERROR that is used for a
        // response with missing meta.
        if (throwable instanceof JsonParseException
                || throwable instanceof JsonSyntaxException
                || throwable instanceof JsonIOException) {
            onError(BaseResponseCode.CODE_DATA_ERROR, "JSON解析异常");
        } else if (throwable instanceof StorageException) {
            onError(BaseResponseCode.CODE_STORAGE_ERROR, "SD卡不存在或者没有权限");
        } else {
            // Any exception that is not a Gson or storage exception is reported as CODE_NET_ERROR.
            onError(BaseResponseCode.CODE_NET_ERROR, "网络加载失败");
        }
    }

    public abstract void onError(int errorCode, String errorMsg);

    /**
     * 可重写以拦截特定错误码，返回true时跳过默认处理，之后仍会回调onError
     */
    public boolean onInterceptResponseCode(int errorCode) {
        // Every branch returns false, so by default no code is intercepted. A subclass overrides
        // this method to skip the logout or version check for the codes it chooses.
        if (errorCode == 601) {
            return false;
        }
        if (errorCode == 601) {
            return false;
        }
        if (errorCode == 602) {
            return false;
        }
        if (errorCode == 603) {
            return false;
        }
        if (errorCode == 604) {
            return false;
        }
        return false;
    }

    /**
     * 过期登录，清除数据
     */
    private void gotoLogin() {
        // Login data is cleared before the login screen opens, so that screen starts in a
        // logged-out state.
        ConsumerApplication.cleanDataAsLoginOut();
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent();
        // This is an implicit intent, so the target activity needs a filter with this action and
        // CATEGORY_DEFAULT. FLAG_ACTIVITY_NEW_TASK is required when the activity is started from
        // the application context.
        intent.setAction("com.solveren.consumer.action.LOGIN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (topActivity != null) {
            topActivity.startActivity(intent);
        } else {
            Utils.getApplicationContext().startActivity(intent);
        }
    }

    private void showErrorDialog(String message) {
        // Without a top activity, the dialog is built on the application context.
        Activity topActivity = ActivityUtils.getTopActivity();
        MBaseSimpleDialog dialog;
        if (topActivity != null) {
            dialog = new MBaseSimpleDialog(topActivity);
        } else {
            dialog = new MBaseSimpleDialog(Utils.getApplicationContext());
        }
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setRightBtnText("我知道了");
        dialog.show();
    }

    /**
     * 检查APP版本，需要更新时弹窗提示下载
     */
    public void checkVersionUpdate() {
        // Failures of the version check are ignored. Nothing is shown when no update is needed, no
        // activity is on top, or the download url is empty.
        ApiManager.checkVersionUpdate(new BeanCallBack<AppUpgradeResponse>() {

            @Override
            public void onResponse(AppUpgradeResponse appUpgradeResponse, int i) {
                if (appUpgradeResponse != null && appUpgradeResponse.isSuccess()) {
                    if (appUpgradeResponse.body != null
                            && appUpgradeResponse.body.isNeedUpdate()) {
                        final Activity activity = ActivityUtils.getTopActivity();
                        if (activity == null) {
                            return;
                        }
                        final String apkUrl = appUpgradeResponse.body.url;
                        String tipsContent = appUpgradeResponse.body.tipsContent;
                        if (!TextUtils.isEmpty(apkUrl)) {
                            MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity);
                            dialog.setTitle("更新提示");
                            dialog.setMessage(tipsContent);
                            dialog.setRightBtnText("立即更新");
                            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                                    // ACTION_VIEW hands the url to any app that can open it. An
                                    // exception, for example when no app matches, is caught and
                                    // printed, and the dialog stays open.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(apkUrl);
                                        intent.setData(content_url);
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                                }
                            });
                            dialog.show();
                            // The dialog cannot be cancelled, so the back key and outside touches
                            // do not close it. The left button does nothing.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        }, hashCode());
    }

}
