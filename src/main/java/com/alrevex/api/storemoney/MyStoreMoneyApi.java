/*
 * Sends a user id and store id to the store-money index endpoint after signing the parameter map.
 * getStoreMoneyInfo fills the map, generateKey adds the version field, the "dvt" field and the
 * hash in place, and OkHttpUtils posts the result, with the reply going to the callback.
 */
package com.alrevex.api.storemoney;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MyStoreMoneyApi extends BaseApiImp {

    public static int getStoreMoneyInfo(String userId, String storeId, String tag, BaseMetaCallBack<MallIndexResponse> callBack){
        String url = UrlContainer.storeMoneyIndex();
        HashMap<String,String>map = new HashMapNotNull<>();
        map.put("userid",userId);
        map.put("storeid",storeId);
        // Must run after every business parameter is put, because only entries already in the map
        // feed the hash.
        generateKey(map);
        OkHttpUtils.post().url(url).params(map).tag(tag).build().execute(callBack);
        // The success code only means the request was handed to OkHttpUtils; the server's answer
        // arrives through callBack.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    // Signs the request: values ordered by key, joined, salted and hashed into "key".
    private static void generateKey(Map map) {
        map.put("ver", AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext())+"");
        map.put("dvt", "2");
        StringBuffer stringBuffer = new StringBuffer();
        Object[] keys = map.keySet().toArray();
        // Sorting the key names fixes the join order, e.g. dvt, storeid, userid, ver, so the
        // joined text is "2", then the store id, the user id and the version, with no separators.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            stringBuffer.append(map.get(keys[i]));
        }
        stringBuffer.append("YOUR_SIGN_SALT");
        // key is put after hashing, so it never feeds its own hash.
        map.put("key", Md5Util.getInstance().getMD5String(stringBuffer.toString()));
    }
}
