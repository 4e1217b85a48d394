/*
 * Builds the list adapter for system notices by registering one view delegate per notice category,
 * so each row takes its layout and binding from the delegate whose isForViewType accepts that
 * notice. One Gson instance is created here and shared by the delegates that parse a notice's ext
 * JSON. The same LoadingShowCall is handed to the delegates that make network requests.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;

import com.google.gson.Gson;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

public class ChatSystemNoticeListsAdapter extends MultiItemTypeAdapter<SystemNoticeBean> {

    private Gson gson = null;
    public ChatSystemNoticeListsAdapter(Context context, List<SystemNoticeBean> list, LoadingShowCall loadingShowCall) {
        super(context, list);

        gson = new Gson();

        //优惠代金券相关的显示
        addItemViewDelegate(new ChatSystemNoticePromotionCashCouponDelegate(context, gson, loadingShowCall));

        //优惠券相关
        addItemViewDelegate(new ChatSystemNoticePromotionDiscouponDelegate(context, gson, loadingShowCall));

        //会员升级通知相关的
        addItemViewDelegate(new ChatSystemNoticePromotionMemberDelegate(context, loadingShowCall));

        //扫码相关
        addItemViewDelegate(new ChatSystemNoticeSacnCodeDelegate(context));

        //商城加店接收
        addItemViewDelegate(new ChatSystemNoticeShoppingMallAddStoreReceiveDelegate(context, gson));

        //商城加店通知
        addItemViewDelegate(new ChatSystemNoticeShoppingMallInvitationDelegate(context, gson, loadingShowCall));

        //商城通用格式
        addItemViewDelegate(new ChatSystemNoticeShoppingMallNormalDelegate(context, gson, loadingShowCall));

        addItemViewDelegate(new ChatSystemNoticeStoreMaketUnbinDelegate(context, loadingShowCall));

        //店铺红包
        addItemViewDelegate(new ChatSystemNoticeStoreRedPacketDelegate(gson));

        //系统通用显示
        addItemViewDelegate(new ChatSystemNoticeNormalDelegate(context));

        //未识别类型的默认显示
        addItemViewDelegate(new ChatSystemNoticeNoItemTypeDelegate());

    }

    /**
     * Callback the caller supplies so delegates can show a loading indicator before a request and
     * hide it when the request answers or fails. The shown delegate checks it for null before each
     * call.
     */
    public interface LoadingShowCall{

        void showing();

        void dissmising();

    }
}
