/*
 * Renders a chat system notice that offers a coupon or spend-threshold discount, and lets the user
 * claim it or open the sending store. convert parses the notice's ext JSON with the shared Gson,
 * fills the card, and wires the claim button to receiveCoupon. That call shows the adapter's
 * loading indicator, asks the server to claim the coupon, and on success marks the bean as
 * claimed, updates the local database and opens the success dialog from showCouponDialog. The
 * bean's authentication value drives the claim button: positive means it can still be claimed,
 * anything else shows it as claimed.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.PromotionDiscouponExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.PromotionDialogUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import okhttp3.Request;

/**
 * 优惠劵和满减的通知消息
 */

public class ChatSystemNoticePromotionDiscouponDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Used for the layout, toasts, navigation and the success dialog.
     */
    private Context mContext;
    /**
     * Optional hook into the list adapter's loading indicator; every use is null-checked.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall;
    private Gson gson;
    /**
     * Holds the latest success dialog so its button listeners can dismiss it.
     */
    private Dialog couponDialog;


    public ChatSystemNoticePromotionDiscouponDelegate(Context context, Gson gson,ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall) {
        mContext = context;
        this.loadingShowCall=loadingShowCall;
        this.gson=gson;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_promotion_discoupon_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Only notices whose msgtype is exactly "promotion_discoupon" use this layout.
        return "promotion_discoupon".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean noticeBean, int position) {

        // A null bean leaves the recycled view as it was.
        if (noticeBean == null) {
            return;
        }
        try {
            // An empty send time hides the timestamp row rather than showing blank text.
            if (StringUtil.isEmpty(noticeBean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(noticeBean.getSendtime()));
            }

            holder.setText(R.id.tv_title,noticeBean.getTitle());

            if(!StringUtil.isEmpty(noticeBean.getExt())){
                // A malformed ext throws here and is caught below, so the remaining views and the
                // store click are not set in this bind.
                final PromotionDiscouponExtBean discouponExtBean = gson.fromJson(noticeBean.getExt(), PromotionDiscouponExtBean.class);
                if(discouponExtBean!=null){
                    holder.setText(R.id.tv_content,discouponExtBean.getTheme());
                    // The int cast drops any fraction of the face amount, so 9.9 is shown as "9".
                    holder.setText(R.id.tv_faceAmount,""+(int)discouponExtBean.getFaceAmount());
                    holder.setText(R.id.tv_reachAmount,"满"+discouponExtBean.getReachAmount()+"可使用");
                    holder.setText(R.id.tv_usedTime,"有效期"+discouponExtBean.getEffectStartTime()+"至"+discouponExtBean.getEffectEndTime());
                    holder.setText(R.id.tv_instructions,discouponExtBean.getInstructions());
                    holder.setOnClickListener(R.id.tv_clickUsed, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                         // The sender id is later used as the store id when navigating from the
                         // dialog; type 2 selects the discount-coupon title in showCouponDialog.
                         receiveCoupon(""+noticeBean.getSenderid(),discouponExtBean.getStore_id(),discouponExtBean.getCouponid(),2,noticeBean);
                        }
                    });

                    // The button's original label is saved once in a view tag keyed by its own id.
                    // Recycled rows can then restore it after an earlier bind replaced it with
                    // "已领取".
                    TextView textView=(TextView)holder.getConvertView().findViewById(R.id.tv_clickUsed);
                    if(textView.getTag(R.id.tv_clickUsed)==null){
                        textView.setTag(R.id.tv_clickUsed,textView.getText());
                    }

                    // A null or non-positive authentication counts as already claimed, so the
                    // button stops responding and shows "已领取".
                    if(noticeBean.getAuthentication()!=null && noticeBean.getAuthentication()>0){
                        textView.setClickable(true);
                        textView.setText((CharSequence)textView.getTag(R.id.tv_clickUsed));
                    }else {
                        textView.setClickable(false);
                        textView.setText("已领取");
                    }
                }


            }


            // Set on every non-null bind, even when ext is empty, so the store link works without
            // coupon data.
            holder.setOnClickListener(R.id.layout_intoStore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpManager.toNewStoreInfoActivity(mContext,""+noticeBean.getSenderid());
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取优惠券和满减
     */
    private void receiveCoupon(final String userId ,String storeId, String couponId, final int type, final SystemNoticeBean noticeBean){
        // The indicator is shown before the request and dismissed in both callbacks, so each call
        // pairs one show with one dismiss.
        if (loadingShowCall!=null){
            loadingShowCall.showing();
        }
        ChatHttpUtils.getInstance().receiveCoupons(storeId, couponId, type, new OkHttpClientManager.ResultCallback<CommonVipManagerBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingShowCall!=null){
                    loadingShowCall.dissmising();
                }
            }

            @Override
            public void onResponse(CommonVipManagerBean response) {
               if (loadingShowCall!=null){
                   loadingShowCall.dissmising();
               }
               if(response!=null){
                   if(response.meta!=null){
                       if(response.meta.code==200){
                           if(noticeBean!=null){
                               // Setting authentication to 0 on the bean that the list holds makes
                               // the next bind of this row show it as claimed. The database update
                               // keyed by msgSeq keeps that state after a reload.
                               noticeBean.setAuthentication(0);
                               ChatDBUtils.getInstance().updateSystemNoticeFriendVer(noticeBean.getMsgSeq());
                           }
                           synchronized (this) {
                               notify();
                           }
                           showCouponDialog(userId,type);

                       } else if (response.meta.code==400){
                           AppTools.showToast(mContext,"已经过期，不可领取");

                       }
                   }else {

                       AppTools.showToast(mContext,"服务器异常");

                   }

               }
            }
        });
    }


    /**
     * 显示领取优惠券或满减的成功提示框
     */
    private void showCouponDialog(final String userId ,int type){
        // Type 1 and any unlisted type keep the voucher wording; only type 2 switches to the
        // coupon wording.
        String title="你已经领取了代金券，赶紧去享用吧！";
        if(type==1){
            title="你已经领取了代金券，赶紧去享用吧！";
        }else  if(type==2){
            title="你已经领取了优惠劵，赶紧去享用吧！";

        }
        // The first listener dismisses the dialog and opens the store page when a user id is
        // present; the second only dismisses it. Each call replaces the field with the new dialog.
        couponDialog= PromotionDialogUtil.receiveCouponsOkDialog(mContext,title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(couponDialog!=null){
                    couponDialog.dismiss();
                }
                if(!AppTools.isEmpty(userId)){
                    ActivityJumpManager.toNewStoreInfoActivity(mContext,userId);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(couponDialog!=null){
                    couponDialog.dismiss();
                }
            }
        });



    }


}
