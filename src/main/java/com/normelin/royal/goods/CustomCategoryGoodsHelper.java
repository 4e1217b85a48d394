/*
 * Requests one page of a store category's goods by POST and turns the result into
 * CustomCategoryGoodsInterface calls. A meta code of 200 passes the body to loadDataSuccess. Other
 * codes pass the meta description to loadDataFailure, and a null response or a transport error
 * passes a fixed failure text. The callback is held as given and checked for null before each
 * call.
 */
package com.normelin.royal.goods;

import android.text.TextUtils;

import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * 自定义分类下商品请求辅助类
 */
public class CustomCategoryGoodsHelper {
    private CustomCategoryGoodsInterface mGoodsInterface;

    public CustomCategoryGoodsHelper(CustomCategoryGoodsInterface goodsInterface) {
        mGoodsInterface = goodsInterface;
    }

    public void requestGoodsData(String storeId, String classId, int page) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/getStoreClassGoodsList";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppTools.getLoginId());
        params.put("store_id", storeId);
        //如果id为空值，则获取全部商品
        params.put("class_id", TextUtils.isEmpty(classId) ? "0" : classId);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 10 per request.
        params.put("page_size", String.valueOf(10));
        // Runs after every parameter is in the map and before posting, so it sees the complete
        // set.
        Util.generateKey(params);

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<CustomCategoryGoodsBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mGoodsInterface != null) {
                    mGoodsInterface.loadDataFailure("加载失败");
                }
            }

            @Override
            public void onResponse(CustomCategoryGoodsBean response) {
                if (response != null) {
                    // Only code 200 counts as success; any other code is reported with the
                    // server's description.
                    if (response.getMeta().getCode() == 200) {
                        if (mGoodsInterface != null) {
                            mGoodsInterface.loadDataSuccess(response.getBody());
                        }
                    } else {
                        if (mGoodsInterface != null) {
                            mGoodsInterface.loadDataFailure(response.getMeta().getDesc());
                        }
                    }
                } else {
                    if (mGoodsInterface != null) {
                        mGoodsInterface.loadDataFailure("加载失败");
                    }
                }
            }
        }, params);
    }
}
