/*
 * Runs the request that fetches one store's custom categories and relays the outcome to an
 * IndexGoodsAllCategoryInterface. The helper passes itself as the request tag, so destroyHelper
 * can cancel that same request by tag.
 */
package com.normelin.royal.goods;

import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetCustomCategoryResponse;

public class IndexGoodsAllCategoryHelper {

    private IndexGoodsAllCategoryInterface mCategoryInterface;

    public IndexGoodsAllCategoryHelper(IndexGoodsAllCategoryInterface categoryInterface) {
        mCategoryInterface = categoryInterface;
    }

    public void requestData(String storeId) {

        // The second argument is sent as an empty string, and the trailing this is the cancel tag.
        ApiManager.getStoreAllCategory(storeId, "", new BaseMetaCallBack<GetCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetCustomCategoryResponse response, int id) {

                // A null body is reported as a failure with a fixed no-data message. A non-null
                // but empty list still goes to loadDataSuccess, which shows the empty tip.
                if (response.body != null) {
                    if (mCategoryInterface != null) {
                        mCategoryInterface.loadDataSuccess(response.body);
                    }
                } else {
                    if (mCategoryInterface != null) {
                        mCategoryInterface.loadDataFailure("无数据");
                    }
                }
            }

            @Override
            public void onError(int id, String errmsg, int errCode) {
                if (mCategoryInterface != null) {
                    // The server's error message is passed through unchanged and shown as the tip
                    // text.
                    mCategoryInterface.loadDataFailure(errmsg);
                }
            }
        }, this);
    }

    public void destroyHelper() {
        ApiManager.cancel(this);
    }

}
