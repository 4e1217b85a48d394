/*
 * Asks the server through FactoryApi.autoPullGoods to copy a factory item, using three keys from
 * the caller plus the cached area id and the latest known longitude and latitude. On success it
 * opens GoodsDetailsActivity for the returned goods id. A loading dialog is shown before the
 * request and closed in both callbacks. The caller may pass its own dialog or null, in which case
 * one is created on first use and then reused.
 */
package com.normelin.ui.activities.factories;

import android.content.Context;
import android.content.Intent;

import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.AutoPullGoodsResult;
import com.alrevex.utils.StringUtil;

public class FactoryGoodsAutoPullUtil {


    private LoadingDialog   loading;
    private Context         context;
    private final String    Tag = FactoryGoodsAutoPullUtil.class.getName();

    public FactoryGoodsAutoPullUtil(Context context, LoadingDialog loading){
        this.context = context;
        this.loading = loading;
    }

    public void initRequest(String key1, String key2, String key3){
        String areaId = CurrentAreaIdCache.getAreaId();
        showWaittingDialog();
        // Coordinates are turned into strings by concatenating them with an empty string before
        // they are sent with the area id.
        FactoryApi.autoPullGoods(key1, key2, key3, areaId, ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "",
                ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "", new BaseMetaCallBack<AutoPullGoodsResult>() {
                    @Override
                    public void onSuccess(AutoPullGoodsResult response, int stateCode) {
                        closeWaittingDialog();
                        // Only a non-empty gid opens the details screen; an empty one is only
                        // logged, so the user just sees the dialog close.
                        if(!StringUtil.isEmpty(response.body.gid)){
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", response.body.gid);
                            context.startActivity(intent);
                            Logger.t(Tag).d("工厂商品自动搬家成功");
                        }else Logger.t(Tag).d("工厂商品自动搬家后返回的商品id为空");
                    }

                    @Override
                    public void onError(int stateCode, String errMessage, int what) {
                        closeWaittingDialog();
                        // The error text from the callback is shown to the user as given.
                        AppTools.showToast(errMessage);
                    }
                });
    }

    private void showWaittingDialog() {
        // Created lazily so a null dialog from the constructor still works; the same instance
        // serves later calls on this object.
        if(loading == null){
            loading = new LoadingDialog(context, null);
        }
        loading.show();
    }


    private void closeWaittingDialog() {
        // The isShowing check means dismiss is skipped when the dialog is already closed.
        if(loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }
}
