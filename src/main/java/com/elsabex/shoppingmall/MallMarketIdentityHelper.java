/*
 * Asks the server for a store's mall mode type and status, then routes the user by the result. A
 * success opens the mall page, a "not opened" dialog or a "frozen" dialog, and each dialog can
 * send the user to the service page or to a chat with the mall. The error path shows a toast, and
 * the onAfter hook posts a finish event on the bus. destroy clears the context, and the callbacks
 * check it before doing any work.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 商场模式身份判断跳转辅助类
 */
public class MallMarketIdentityHelper {

    /**
     * Set to null by destroy; the request callbacks use that as the sign to do nothing.
     */
    private Context mContext;

    public MallMarketIdentityHelper(Context context) {
        mContext = context;
    }


    public void requestStoreType(String ruid) {
        StoreMarketApi.getStoreMarketType(ruid, new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean storeMarketTypeBean, int id) {
                if (mContext != null) {
                    // Only the body is passed on, so distributeResult reads the type and status
                    // fields directly from it.
                    distributeResult(storeMarketTypeBean.body);
                }
            }

            @Override
            public void onError(int ret, String errMsg, int id) {
                if (mContext != null) {
                    AppTools.showToast(mContext, errMsg);
                }

            }

            @Override
            public void onAfter(int id) {

                if (mContext != null) {
                    // Posted from onAfter under this tag so listeners can end their waiting state,
                    // unless destroy has already run.
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_mall_iddentity_finish");
                }
            }
        });
    }

    /**
     * 分发服务器返回的结果，进行业务处理
     */
    private void distributeResult(final StoreMarketTypeBean.BodyBean result) {
        // 未开通商场模式，请联系运营中心开通
        if (result.marketType == 0) {
            showNotOpenMallModeDialog();
        }
        // 被冻结的商场不允许进入商场
        else if (result.marketStatus == 2) {
            showMarketClosedDialog(result);
        }
        // 商场类型为 1 时进入商场
        else if (result.marketType == 1) {
            Intent intent = new Intent(mContext, MyStationedMallActivity.class);
            // The whole body is passed to the mall page as an extra.
            intent.putExtra("mall_store_info", result);
            mContext.startActivity(intent);
        }
    }

    /**
     * 未开通商场模式时的弹窗
     */
    private void showNotOpenMallModeDialog() {
        String msg = "您尚未开通商场模式，请联系您店铺归属地的我连网县区运营中心开通。（如果你是商场的入驻店铺，请联系你所在的商场确认入驻信息。）";
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(mContext,
                "您尚未开通商场模式", msg, "下次再说", "联系运营中心");
        // Only the right button has an action; the left one just closes the dialog.
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                inToWolianCustom();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * 被冻结的商场不允许进入商场
     */
    private void showMarketClosedDialog(final StoreMarketTypeBean.BodyBean result) {
        String msg;
        String leftTitle;
        // Type 2 is a frozen mall the user owns, so the user is sent to the service centre. Any
        // other type is a store inside a frozen mall, so the user is pointed to that mall.
        if (result.marketType == 2) {
            msg = "您的商场存在违规操作，当前已被冻结，请尽快联系县区运营中心处理。";
            leftTitle = "联系运营中心";
        } else {
            msg = "您入驻的商场处于冻结状态，当前无法进入商场模式，请联系你所在的商场确认详情。";
            leftTitle = "联系商场";
        }
        MBaseSimpleDialog dialog;
        dialog = new MBaseSimpleDialog(mContext, "", msg, "下次再说", leftTitle);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // The same type test as above picks the action that matches the label shown; other
                // types open a chat with the mall using result.userid.
                if (result.marketType == 2) {
                    inToWolianCustom();
                } else {
                    inToMarketWoxin(result.userid);
                }
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * 进入我连网客服页面
     */
    private void inToWolianCustom() {
        Intent intent = new Intent(mContext, WoLianCustomActivity.class);
        // The province, city and area ids of the current user's store are passed on to the service
        // page.
        String province_id = RoyalApplication.getInstance().getUserStoreBean().getProvid();
        String city_id = RoyalApplication.getInstance().getUserStoreBean().getCityid();
        String area_id = RoyalApplication.getInstance().getUserStoreBean().getAreaid();
        intent.putExtra("province_id", province_id);
        intent.putExtra("city_id", city_id);
        intent.putExtra("area_id", area_id);
        mContext.startActivity(intent);
    }

    /**
     * 进入商场我信页面
     */
    private void inToMarketWoxin(String marketRuid) {
        // Without a mall id no chat is opened and the tap does nothing.
        if (StringUtil.isEmpty(marketRuid)) {
            return;
        }
        ChatToolsNew.toWoXin(mContext, marketRuid, 1);
    }

    public void destroy() {

        // Clearing the context makes any callback that arrives later skip its UI work and skip the
        // finish event.
        mContext = null;
    }
}
