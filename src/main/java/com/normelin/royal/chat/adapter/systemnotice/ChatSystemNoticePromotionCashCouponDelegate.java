/*
 * Shows a store's cash voucher promotion notice and lets the user claim it. convert parses the
 * notice's ext JSON into a PromotionCashcouponExtBean to fill in the amount, instructions and
 * validity, and sets the claim button from the notice's authentication value. Tapping claim calls
 * receiveCoupon. It wraps the request in the LoadingShowCall, marks the notice as claimed on
 * success, updates the local database and opens a confirmation dialog. Tapping the store area
 * opens the sender's store page.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.PromotionCashcouponExtBean;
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

public class ChatSystemNoticePromotionCashCouponDelegate implements ItemViewDelegate<SystemNoticeBean>{
    private Context mContext;
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall;
    private Gson gson;
    public ChatSystemNoticePromotionCashCouponDelegate(Context context, Gson gson,  ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall){
        mContext = context;
        this.loadingShowCall = loadingShowCall;
        this.gson = gson;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_promotion_cashcoupon_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        return "promotion_cashcoupon".equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder viewHolder, SystemNoticeBean item, int position) {
        if (item == null){
            return;
        }

        // Any exception while binding, such as malformed ext JSON, lands in the catch below. The
        // remaining steps of this row are then left unbound, including the store click.
        try {
            if (StringUtil.isEmpty(item.getSendtime())){
                viewHolder.setVisible(R.id.tv_time_stamp, false);
            }else {
                viewHolder.setVisible(R.id.tv_time_stamp, true);
                viewHolder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(item.getSendtime()));
            }
            viewHolder.setText(R.id.tv_title, item.getTitle());
            viewHolder.setText(R.id.tv_content, item.getOnceContent());

            // Without ext, the amount, instructions, validity and claim button keep whatever the
            // layout or a recycled row already had.
            if (!StringUtil.isEmpty(item.getExt())){
                PromotionCashcouponExtBean bean = gson.fromJson(item.getExt(), PromotionCashcouponExtBean.class);
                viewHolder.setText(R.id.tv_instructions, bean.getInstructions());
                // Appending an empty string turns the amount into text for setText.
                viewHolder.setText(R.id.tv_faceAmount, bean.getFaceAmount() + "");
                viewHolder.setText(R.id.tv_usedTime, "有效期" + bean.getEffectStartTime() + "至" + bean.getEffectEndTime());
                viewHolder.setOnClickListener(R.id.tv_clickUsed, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the sender id as the store page target for the dialog and the ext
                        // store and coupon ids for the request. The value 1 selects the cash
                        // voucher wording in the dialog.
                        receiveCoupon(item.getSenderid() + "", bean.getStore_id(), bean.getCouponid(), 1, item);
                    }
                });
                TextView textView = (TextView) viewHolder.getConvertView().findViewById(R.id.tv_clickUsed);
                // The first time this button is bound, its layout label is saved in the tag. A
                // recycled row that was changed to claimed or expired can then be restored to the
                // original label.
                if (textView.getTag() == null) {
                    textView.setTag(textView.getText());
                }
                // A positive value shows the original label and stays clickable, zero shows
                // claimed, and a negative value shows expired. A null value leaves the button's
                // text and clickability as they were.
                if (item.getAuthentication() != null) {
                    if (item.getAuthentication() > 0) {
                        textView.setText((CharSequence) textView.getTag());
                        textView.setClickable(true);
                    } else if (item.getAuthentication() == 0) {
                        textView.setText("已领取");
                        textView.setClickable(false);
                    } else if (item.getAuthentication() < 0) {
                        textView.setText("已过期");
                        textView.setClickable(false);
                    }
                }
            }

            viewHolder.setOnClickListener(R.id.layout_intoStore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpManager.toNewStoreInfoActivity(mContext, item.getSenderid() + "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Last dialog opened by this delegate, kept so that the dialog's own buttons can dismiss it;
     * one field serves all rows.
     */
    private Dialog couponDialog;
    /**
     * Shows the loading indicator, then asks the server to claim the coupon. The indicator is
     * hidden on error and on every response before the result is examined.
     */
    private void receiveCoupon(String userId, String storeId, String couponId, final int showPopCode, final SystemNoticeBean systemNoticeBean){
        if (loadingShowCall != null){
            loadingShowCall.showing();
        }
        ChatHttpUtils.getInstance().receiveCoupons(storeId, couponId, showPopCode, new OkHttpClientManager.ResultCallback<CommonVipManagerBean>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingShowCall != null){
                    loadingShowCall.dissmising();
                }
            }

            @Override
            public void onResponse(CommonVipManagerBean response) {
                if (loadingShowCall != null){
                    loadingShowCall.dissmising();
                }
                if (response != null){
                    if (response.meta != null){
                        // Code 200 is treated as success and 400 as expired. Any other code leaves
                        // the row unchanged and shows nothing.
                        if (response.meta.code == 200){
                            if (systemNoticeBean != null){
                                // Setting authentication to zero makes the next bind of this row
                                // show the claimed label and disable the button. ChatDBUtils is
                                // also told to update using this notice's message sequence.
                                systemNoticeBean.setAuthentication(0);
                                ChatDBUtils.getInstance().updateSystemNoticeFriendVer(systemNoticeBean.getMsgSeq());
                            }
                            // notify must be called while holding the monitor of the object it is
                            // called on, here the callback instance, or Java throws
                            // IllegalMonitorStateException.
                            synchronized (this) {
                                notify();
                            }
                            showCouponDialog(userId, showPopCode);
                        }else if (response.meta.code == 400){
                            AppTools.showToast(mContext, "已经过期，不可领取");
                        }
                    }else {
                        AppTools.showToast(mContext, "服务器异常");
                    }
                }
            }
        });
    }

    private void showCouponDialog(final String userId, int showCode){
        String content = "你已经领取了代金券，赶紧去享用吧！";
        // Code 2 picks the coupon wording. Any other code, including the 1 passed from convert,
        // keeps the cash voucher wording.
        if (showCode == 2){
            content = "你已经领取了优惠劵，赶紧去享用吧！";
        }
        couponDialog = PromotionDialogUtil.receiveCouponsOkDialog(mContext, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponDialog != null){
                    couponDialog.dismiss();
                }
                // The confirm button opens the store page only when a user id is present; the
                // other button just closes the dialog.
                if (!AppTools.isEmpty(userId)) {
                    ActivityJumpManager.toNewStoreInfoActivity(mContext, userId);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponDialog != null){
                    couponDialog.dismiss();
                }
            }
        });
    }


}
