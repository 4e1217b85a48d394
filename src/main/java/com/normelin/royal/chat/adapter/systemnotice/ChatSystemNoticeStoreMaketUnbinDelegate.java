/*
 * Renders system notices that ask the user to agree to or refuse unbinding an allied market store
 * or a branch store, and sends the answer to the server. isForViewType claims the two unbind
 * message types unless the ext JSON carries check type "0". convert shows the time stamp, then
 * either the agree/refuse buttons or the settled result taken from the notice's authentication
 * value, then the content text with the store name made into a link. Each button gets a
 * ShoppingmallClickListener, which routes by message type to one of the two request methods. Those
 * methods wrap the call in the shared loading callback and, on success, write the new
 * authentication value to the bean and to the chat database.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.ShoppingmallIMApi;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.simple.eventbus.EventBus;

/**
 * 联盟商家，同意/拒绝
 */
public class ChatSystemNoticeStoreMaketUnbinDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Used to open the store info screen when the store name link is tapped.
     */
    private Context context;
    /**
     * One Gson instance serves both isForViewType and convert, and each of them parses the same
     * ext JSON into MarketBranchImExtBean.
     */
    private Gson gson;
    /**
     * May be null, so every request checks it before calling showing or dissmising. Each showing
     * is matched by a dissmising in both the success and the error callback.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCallListener;

    public ChatSystemNoticeStoreMaketUnbinDelegate(Context context, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall)
    {
        this.context = context;
        this.loadingShowCallListener = loadingShowCall;
        this.gson = new Gson();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_shoppingmall_nologo_agree_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Only the two unbind types qualify. A missing or empty ext still returns true, so such
        // rows use this layout while extBean stays null in convert.
        if (SystemMsgTypeUtil.unbindSbranchType.equals(item.getMsgtype())
                || SystemMsgTypeUtil.unbindSMarketType.equals(item.getMsgtype()))
        {
            if (!TextUtils.isEmpty(item.getExt())) {
                MarketBranchImExtBean extBean = gson.fromJson(item.getExt(), MarketBranchImExtBean.class);
                if (extBean != null) {
                    if ("0".equals(extBean.getCheckType())) {
                        // 公司类型，不存在通过或者拒绝操作
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final SystemNoticeBean item, int position) {

        if (!AppTools.isEmpty(item.getSendtime())) {
            holder.setVisible(R.id.tv_time_stamp, true);
            holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(item.getSendtime()));
        } else {
            holder.setVisible(R.id.tv_time_stamp, false);
        }

        // Authentication 1 means the request is still pending and shows the buttons. The values 0
        // and -1 are the ones the request methods store after agree and refuse. A null or any
        // other value changes neither view.
        if (item.getAuthentication() != null) {
            if (1 == item.getAuthentication()) {
                holder.setVisible(R.id.layout_agreeOrRefuse, true);
                holder.setVisible(R.id.tv_alreadyOperation, false);
            } else if (item.getAuthentication() == 0) {
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.tv_alreadyOperation, true);
                holder.setText(R.id.tv_alreadyOperation, "已通过");
            } else if (-1 == item.getAuthentication()) {
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.tv_alreadyOperation, true);
                holder.setText(R.id.tv_alreadyOperation, "已拒绝");
            }
        }

        MarketBranchImExtBean extBean = null;
        if (!AppTools.isEmpty(item.getExt())) {
            extBean =  gson.fromJson(item.getExt(), MarketBranchImExtBean.class);
            // A null parse result returns before the content, the title and the button listeners
            // are set.
            if (extBean == null)
                return;

            // A null onceContent becomes "", so targetString is never a null reference and never
            // shows the text "null".
            String targetString = item.getOnceContent() == null ? "" : item.getOnceContent();
            if (!StringUtil.isEmpty(targetString)) {
                // Html.fromHtml turns both the content and the store name into plain text, so the
                // indexOf below compares text with text.
                targetString = Html.fromHtml(targetString).toString();
            }
            String specialString = "" + extBean.getStorename();
            if (!StringUtil.isEmpty(specialString)) {
                specialString = Html.fromHtml(specialString).toString();
            }

            SpannableString spannedString = new SpannableString(targetString);

            // 设置特殊字段颜色属性
            int startIndex = targetString.indexOf(specialString);
            // The link covers the first occurrence of the store name. For content "Shop A requests
            // unbinding" and name "Shop A", startIndex is 0 and endIndex is 6. When the name is
            // not found, startIndex is -1 and the text is shown with no link.
            int endIndex = specialString.length() + startIndex;

            final String userid = extBean.getUserid();
            if (startIndex > -1) {
                spannedString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // An empty userid in the ext falls back to the notice's sender id as the
                        // store to open.
                        if (TextUtils.isEmpty(userid)) {
                            ActivityJumpManager.toNewStoreInfoActivity(context, item.getSenderid().toString());
                            return;
                        }
                        if (TextUtils.isEmpty(userid)) return;
                        ActivityJumpManager.toNewStoreInfoActivity(context, userid);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Overrides the link colour set by super with a fixed blue, and underlines
                        // the name.
                        ds.setColor(Color.parseColor("#007aff"));
                        ds.setUnderlineText(true);
                    }
                }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView tv_content = holder.getView(R.id.tv_content);
            tv_content.setText(spannedString);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // With no ext, extBean stays null, so the content is plain text and the listeners set
            // below return on every tap.
            holder.setText(R.id.tv_content, item.getOnceContent());
        }

        // 当前品牌商家名称
        holder.setText(R.id.tv_storeName, item.getTitle());

        // Click type 1 means agree and 2 means refuse; these codes go straight into the unbind
        // request. New listeners are attached on every bind, so a recycled row acts on the notice
        // it now shows.
        holder.setOnClickListener(R.id.tv_agree, new ShoppingmallClickListener(extBean, 1, item.getMsgtype(), item));
        holder.setOnClickListener(R.id.tv_refuse, new ShoppingmallClickListener(extBean, 2, item.getMsgtype(), item));
    }

    /**
     * Holds what one button needs to answer one notice. It picks the request from the message
     * type, and a type that matches neither unbind constant sends nothing.
     */
    private class ShoppingmallClickListener implements View.OnClickListener {

        int clickType;
        MarketBranchImExtBean extBean;
        String msgType;
        SystemNoticeBean noticeBean;

        public ShoppingmallClickListener(MarketBranchImExtBean extBean, int clickType, String msgType, SystemNoticeBean noticeBean){
            this.clickType = clickType;
            this.extBean = extBean;
            this.msgType = msgType;
            this.noticeBean = noticeBean;
        }

        @Override
        public void onClick(View v) {
            if (extBean == null)
                return;

            if (SystemMsgTypeUtil.unbindSMarketType.equals(msgType)) {
                respUnbinStoreMarket(extBean.getStoreid(), extBean.getOtherStoreid(), clickType, noticeBean);
            } else if (SystemMsgTypeUtil.unbindSbranchType.equals(msgType)) {
                unbinStoreBranch(extBean.getStoreid(), extBean.getOtherStoreid(), clickType, noticeBean);
            }

        }
    }

    /**
     * 联盟商家解绑，同意/拒绝接口
     * @param clickType     1:同意 2:拒绝
     */
    private void respUnbinStoreMarket(String storeId, String otherStoreId, final int clickType, final SystemNoticeBean noticeBean) {
        if (loadingShowCallListener != null) {
            loadingShowCallListener.showing();
        }
        ShoppingmallIMApi.respUnbindStoreMarket(storeId, otherStoreId, clickType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse data, int position) {
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
                // On success the bean and the database row keyed by msgSeq get the same value: 0
                // for agree or -1 for refuse. On its next bind, convert maps these to the passed
                // or refused label. Only agreeing posts the "bus_add_market_refresh" event, with
                // an empty payload.
                if (data.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == clickType) {
                            noticeBean.setAuthentication(0); // 通过解绑
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);

                            // 发送刷新指定页面的推送
                            EventBus.getDefault().post("", "bus_add_market_refresh");

                        } else if (2 == clickType) {
                            noticeBean.setAuthentication(-1); // 拒绝解绑
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                        // notify must run while holding the delegate's monitor, or Java throws
                        // IllegalMonitorStateException. It wakes one thread waiting on this
                        // delegate, if there is one.
                        synchronized (ChatSystemNoticeStoreMaketUnbinDelegate.this) {
                            ChatSystemNoticeStoreMaketUnbinDelegate.this.notify();
                        }
                    }
                } else {
                    // A failed response shows the message from the response meta and leaves the
                    // notice unchanged.
                    AppTools.showToast(data.meta.msg);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int position) {
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
                // A request error only shows the error text; the bean and the database keep their
                // authentication value.
                AppTools.showToast(errorMsg);
            }
        });
    }

    /**
     * 子公司商家解绑，同意/拒绝接口
     * @param clickType     1:同意 2:拒绝
     */
    private void unbinStoreBranch(String storeId, String otherStoreId, final int clickType, final SystemNoticeBean noticeBean) {
        if (loadingShowCallListener != null) {
            loadingShowCallListener.showing();
        }
        ShoppingmallIMApi.respUnbindStoreBranch(storeId, otherStoreId, clickType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse data, int position) {
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
                // Same handling as the market answer, except that for branch stores agreeing posts
                // "bus_mainstore_agree_branch_refresh".
                if (data.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == clickType) {
                            noticeBean.setAuthentication(0); // 通过解绑
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);

                            // 发送刷新指定页面的推送
                            EventBus.getDefault().post("", "bus_mainstore_agree_branch_refresh");
                        } else if (2 == clickType) {
                            noticeBean.setAuthentication(-1); // 拒绝解绑
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                        synchronized (ChatSystemNoticeStoreMaketUnbinDelegate.this) {
                            ChatSystemNoticeStoreMaketUnbinDelegate.this.notify();
                        }
                    }
                } else {
                    AppTools.showToast(data.meta.msg);
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg, int position) {
                if (loadingShowCallListener != null) {
                    loadingShowCallListener.dissmising();
                }
                AppTools.showToast(errorMsg);
            }
        });
    }
}
