/*
 * Sends a single-field profile edit for a user as an asynchronous POST and reports the outcome
 * through Callback. When the edited user is the logged-in one, a successful reply also clears that
 * user's cached photo, name and store name. It also removes their friends entry from the chat
 * database and posts an update_personal_info event.
 */
package com.normelin.models.requests.personals;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.models.beans.CommonRequestResult;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 编辑个人信息
 */
public class PersonalInfoEditRequest {
    /**
     * 编辑个人信息
     * key对应该传入的字段
     */
    public static void request(final String userid, final String key, final String value, final String extra, final Callback callback){
        String url = UrlContainer.getPersonInfoEditUrl();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        // key names the field to change; if key is "userid", value replaces the userid put just
        // above.
        params.put(key, value);

        // Called only once the map holds every field, so the whole request is passed to it.
        Util.generateKey(params);

        OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if(callback != null) {
                    callback.onFail("请求出错");
                }
            }

            @Override
            public void onResponse(String response) {
                // All response handling, including the cache clearing, sits inside this check, so
                // a null callback leaves the caches untouched.
                if(callback != null){
                    try {
                        CommonRequestResult result = new Gson().fromJson(response, CommonRequestResult.class);
                        if(result != null && result.getMeta().getCode() == 200) {
                            // A null userid throws here and is reported through the catch as 请求出错.
                            if(userid.equals(AppTools.getLoginId())) {
                                // 清除缓存，以及自己的会话人缓存信息
                                String loginId = AppTools.getLoginId();
                                if(!TextUtils.isEmpty(loginId)) {
                                    // The caches are cleared before the event is posted, so a
                                    // listener that reads them afterwards finds no old entries for
                                    // this id.
                                    ChatCacheUtil.getInstance().clearCachePhoto(null, loginId);
                                    ChatCacheUtil.getInstance().clearCacheName(null, loginId);
                                    ChatCacheUtil.getInstance().clearCacheStoreName(null, loginId);
                                    ChatDBUtils.getInstance().deleteFriendsItem(String.valueOf(loginId));
                                }
                                // 通知，更新个人信息
                                EventBus.getDefault().post("", "update_personal_info");
                            }

                            callback.onSuccess();
                        } else {
                            callback.onFail(result.getMeta().getDesc());
                        }
                    } catch (Exception e){
                        callback.onFail("请求出错");
                    }
                }
            }
        };
        OkHttpClientManager.postAsyn(url, resultCallback, params);
    }

    public interface Callback {
        void onSuccess();

        void onFail(String desc);
    }
}
