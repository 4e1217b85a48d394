/*
 * Issues the store custom category request and forwards its outcome to the screen through the
 * interface. requestData passes the helper itself as the request tag so that destroyHelper can
 * cancel in-flight calls by that tag. Clearing the listener makes any callback that still arrives
 * a no-op.
 */
package com.normelin.royal.goods;

import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GetStoreCustomCategoryResponse;
import com.zhy.http.okhttp.OkHttpUtils;

public class GoodsReleaseCompileCategoryChooseHelper {
    private GoodsReleaseCompileCategoryChooseInterface mChooseInterface;

    public GoodsReleaseCompileCategoryChooseHelper(GoodsReleaseCompileCategoryChooseInterface chooseInterface) {
        mChooseInterface = chooseInterface;
    }

    public void requestData(String storeId, String goodsId) {
        ApiManager.getStoreCustomCategory(storeId, goodsId, new BaseMetaCallBack<GetStoreCustomCategoryResponse>() {
            @Override
            public void onSuccess(GetStoreCustomCategoryResponse model, int id) {
                if (mChooseInterface != null) {
                    // The body list is passed on unchanged, and the screen handles a null or empty
                    // list.
                    mChooseInterface.loadDataSuccess(model.body);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                if (mChooseInterface != null) {
                    mChooseInterface.loadDataFailure(errMsg);
                }
            }
        }, this);
    }

    public void destroyHelper(){
        if (mChooseInterface != null){
            mChooseInterface = null;
        }
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
