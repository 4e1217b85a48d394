/*
 * Renders system-notice list rows for two kinds of join request: a branch asking to join a main
 * store, or a store asking to join a market. It also sends the reviewer's agree or refuse
 * decision. isForViewType claims the two notice types, and convert parses the notice's JSON ext
 * with the shared Gson into a MarketBranchImExtBean, then binds the store name, logo, status and
 * click handlers. The agree and refuse buttons go through ShoppingmallClickListener to
 * respStoreMarket or respStoreBranch, which call the API. On success these write the new
 * authentication state to both the bean and the chat database and, for an agree, post a refresh
 * event.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.ShoppingmallIMApi;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.simple.eventbus.EventBus;

/**
 * 商场分店申请加入  总店商品加入
 */
public class ChatSystemNoticeShoppingMallInvitationDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Context used to start every activity opened from a row's click handlers.
     */
    private Context context;
    /**
     * Shared parser for the notice ext JSON, used by both isForViewType and convert.
     */
    private Gson gson;
    /**
     * Optional progress indicator; each use checks for null first, so passing null only suppresses
     * it.
     */
    private ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall;

    public ChatSystemNoticeShoppingMallInvitationDelegate(Context context, Gson gson, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall) {
        this.context = context;
        this.loadingShowCall = loadingShowCall;
        this.gson = gson;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_shoppingmall_agree_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Only branch-join and market-join notices belong here, and a parsed ext with checkType
        // "0" is left for another delegate. A notice with empty or malformed ext is still claimed,
        // so convert must cope with a null extBean.
        if (SystemMsgTypeUtil.addSbranchType.equals(item.getMsgtype()) || SystemMsgTypeUtil.addSmarketType.equals(item.getMsgtype())) {
            if (!TextUtils.isEmpty(item.getExt())) {
                MarketBranchImExtBean extBean;
                try {
                    extBean = gson.fromJson(item.getExt(), MarketBranchImExtBean.class);
                } catch (Exception e) {
                    return true;
                }
                if (extBean != null) {
                    if ("0".equals(extBean.getCheckType())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean noticeBean, int position) {
        if (noticeBean == null) {
            return;
        }
        try {
            // Without a send time the timestamp view is hidden, so a recycled row does not keep a
            // stale time.
            if (StringUtil.isEmpty(noticeBean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(noticeBean.getSendtime()));
            }
            // Authentication maps to row state: 1 is pending, so the agree/refuse buttons show; 0
            // is approved ("已通过"); -1 is refused ("已拒绝"). A null or any other value leaves both
            // views as the recycled row last had them. The API callbacks below write 0 or -1 back
            // after a decision.
            if (noticeBean.getAuthentication() != null) {
                if (1 == noticeBean.getAuthentication()) {
                    holder.setVisible(R.id.layout_agreeOrRefuse, true);
                    holder.setVisible(R.id.tv_alreadyOperation, false);
                } else if (0 == noticeBean.getAuthentication()) {
                    holder.setVisible(R.id.layout_agreeOrRefuse, false);
                    holder.setVisible(R.id.tv_alreadyOperation, true);
                    holder.setText(R.id.tv_alreadyOperation, "已通过");
                } else if (-1 == noticeBean.getAuthentication()) {
                    holder.setVisible(R.id.layout_agreeOrRefuse, false);
                    holder.setVisible(R.id.tv_alreadyOperation, true);
                    holder.setText(R.id.tv_alreadyOperation, "已拒绝");
                }
            }

            MarketBranchImExtBean extBean = null;
            // The ext is parsed again here rather than reused from isForViewType; any exception in
            // this block jumps to the outer catch, so the remaining steps of this method are
            // skipped for that row.
            if (!AppTools.isEmpty(noticeBean.getExt())) {
                extBean = gson.fromJson(noticeBean.getExt(), MarketBranchImExtBean.class);
                TextView tvStoreName = (TextView) holder.getView(R.id.tv_storeName);
                // The store name is HTML-decoded, so entities or tags in it render as formatted
                // text.
                tvStoreName.setText(Html.fromHtml(extBean.getStorename()));
                ImageView imageView = (ImageView) holder.getView(R.id.iv_store_logo);
                ImageLoader.getInstance().displayImage(extBean.getLogo(), imageView, ImageLoaderConfig.initDisplayOptions(13), ImageLoaderConfig.getListner(13));
            }
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setText(Html.fromHtml(noticeBean.getOnceContent()));
            // Both buttons get a listener even when extBean is null, in which case the click does
            // nothing. Click type 2 is refuse and 1 is agree, the values the API methods take.
            holder.setOnClickListener(R.id.tv_refuse, new ShoppingmallClickListener(extBean, 2, noticeBean.getMsgtype(), noticeBean));
            holder.setOnClickListener(R.id.tv_agree, new ShoppingmallClickListener(extBean, 1, noticeBean.getMsgtype(), noticeBean));
            // Store-specific bindings need a parsed ext carrying a user id; without one, the store
            // link and the market settlement block are not bound here.
            if (extBean != null && !TextUtils.isEmpty(extBean.getUserid())) {
                // checkType "0" hides both the decision buttons and the status text, overriding
                // the authentication state applied above.
                if ("0".equals(extBean.getCheckType())) {
                    holder.setVisible(R.id.layout_agreeOrRefuse, false);
                    holder.setVisible(R.id.tv_alreadyOperation, false);
                }
                // Market-join notices show settlement terms and a store link chosen by marketType;
                // branch-join notices show the help icon and link to the store info page.
                if (SystemMsgTypeUtil.addSmarketType.equals(noticeBean.getMsgtype())) {
                    holder.setVisible(R.id.iv_question, false);
                    String jumpStoreId = extBean.getOtherStoreid();
                    final int marketType = extBean.getMarketType();
                    final String userid = extBean.getUserid();
                    holder.setOnClickListener(R.id.layout_goToStore, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // marketType 2 opens the store info page by user id; any other value
                            // opens the market index for the other store id.
                            if (marketType == 2) {
                                ActivityJumpManager.toNewStoreInfoActivity(context, userid);
                            } else {
                                ChattingActivityJumpManager.toStoreMaketIndexActivity(context, jumpStoreId);
                            }
                        }
                    });
                    holder.setVisible(R.id.layout_addMarkets, true);
                    // Points and day stay "--" unless the settle type is joint operation.
                    String settleType = "",settlePoint="--",settleDay="--";
                    //结算模式 1 联营模式，其余为租赁模式
                    if ("1".equals(extBean.getSettle_type())) {
                        settleType = "联营模式";
                        // For settle_points 15 and settle_day 5 the rows read "联营扣点率：15%" and
                        // "自动结算日期：每月5号".
                        settlePoint = extBean.getSettle_points()+"%";
                        settleDay = "每月"+extBean.getSettle_day()+"号";
                    } else {
                        settleType = "租赁模式";
                    }
                    holder.setText(R.id.tv_settleType,"结算模式："+settleType);
                    holder.setText(R.id.tv_settlePoint,"联营扣点率："+settlePoint);
                    holder.setText(R.id.tv_settleDay,"自动结算日期："+settleDay);
                    // The query icon opens the joint-operation explanation through StoreUtil.
                    holder.setOnClickListener(R.id.iv_query, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StoreUtil.gotoLianyingTip(context);

                        }
                    });

                } else {
                    holder.setVisible(R.id.layout_addMarkets, false);
                    holder.setVisible(R.id.iv_question, true);
                    // Opens the store info page by the ext's user id, the same target as
                    // marketType 2 in the market branch.
                    holder.setOnClickListener(R.id.layout_goToStore, new JumpIndexClickListener(extBean.getUserid()));
                }
            }
            // Bound for every row, including market rows where iv_question was hidden above; it
            // opens a fixed help page in the in-app web view titled "总店与分店".
            holder.setOnClickListener(R.id.iv_question, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommonWebviewActivity.class);
                    intent.putExtra("web_url", "https://mall.example/app/masterBranch");
                    intent.putExtra("title", "总店与分店");
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any binding failure is only logged, so the row keeps whatever was bound before the
            // exception.
            e.printStackTrace();
        }
    }

    /**
     * Captures what a decision needs at bind time, so each row's buttons act on their own notice
     * and ext.
     */
    private class ShoppingmallClickListener implements View.OnClickListener {

        int clickType;
        MarketBranchImExtBean extBean;
        String msgType;
        SystemNoticeBean noticeBean;

        public ShoppingmallClickListener(MarketBranchImExtBean extBean, int clickType, String msgType, SystemNoticeBean noticeBean) {
            this.clickType = clickType;
            this.extBean = extBean;
            this.msgType = msgType;
            this.noticeBean = noticeBean;
        }

        @Override
        public void onClick(View v) {
            // With no parsed ext there are no store ids to send, so the click is ignored.
            if (extBean == null)
                return;
            // The message type picks the endpoint: market joins send requestNum, branch joins send
            // branchType, and any other type does nothing.
            if (SystemMsgTypeUtil.addSmarketType.equals(msgType)) {
                respStoreMarket(extBean.getStoreid(), extBean.getOtherStoreid(), clickType, extBean.getRequestNum(), noticeBean);
            } else if (SystemMsgTypeUtil.addSbranchType.equals(msgType)) {
                respStoreBranch(extBean.getStoreid(), extBean.getOtherStoreid(), extBean.getBranchType(), clickType, noticeBean);
            }
        }
    }

    /**
     * Opens the store info page for the user id captured when the row was bound.
     */
    private class JumpIndexClickListener implements View.OnClickListener {

        String userId;

        public JumpIndexClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            ActivityJumpManager.toNewStoreInfoActivity(context, userId);
        }
    }


    /**
     * 总店审核分店请求加入商场
     *
     * @param storeId      总店id
     * @param otherStoreId 申请人id
     * @param clickType    确认标识  1加入 2拒绝
     */
    private void respStoreMarket(String storeId, String otherStoreId, final int clickType, int requestNum, final SystemNoticeBean noticeBean) {
        // The loading indicator is shown before the request; both callbacks below dismiss it.
        if (loadingShowCall != null) {
            loadingShowCall.showing();
        }
        // requestNum is sent as its decimal string, for example 3 becomes "3".
        ShoppingmallIMApi.respStoreMarket(storeId, otherStoreId, clickType, String.valueOf(requestNum), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {

                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }

                // On success the result is stored in the bean and in the chat database keyed by
                // message sequence, so the row shows "已通过" or "已拒绝" on its next bind and after a
                // reload. Only an agree posts "bus_add_market_refresh" with an empty payload for
                // subscribers to refresh market data.
                if (baseMetaResponse.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == clickType) {
                            noticeBean.setAuthentication(0);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);
                            EventBus.getDefault().post("", "bus_add_market_refresh");
                        } else if (2 == clickType) {
                            noticeBean.setAuthentication(-1);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                        synchronized (this) {
                            notify();
                        }
                    }
                } else {
                    // On a server-side failure the server's message is toasted and the notice
                    // keeps its pending state, so the buttons remain usable.
                    AppTools.showToast(baseMetaResponse.meta.msg);
                }
            }

            @Override
            public void onError(int i, String message, int statusCode) {

                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                // Request errors only toast the message; nothing is stored and the notice stays
                // pending.
                AppTools.showToast(message);
            }
        });
    }

    /**
     * 总店审核分店命令
     *
     * @param chooseType    1同意 2拒绝
     * @param type          1申请成为为分店 2为普通店
     */
    private void respStoreBranch(String mainStoreCode, String branchCode, int type, final int chooseType, final SystemNoticeBean noticeBean) {
        // Loading is shown before the request and dismissed in both callbacks, as in
        // respStoreMarket.
        if (loadingShowCall != null) {
            loadingShowCall.showing();
        }
        ShoppingmallIMApi.respStoreBranch(mainStoreCode, branchCode, type, chooseType, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }

                // Mirrors respStoreMarket: an agree stores 0 and posts
                // "bus_mainstore_agree_branch_refresh", a refuse stores -1, and both persist by
                // message sequence.
                if (baseMetaResponse.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == chooseType) {
                            noticeBean.setAuthentication(0);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);
                            EventBus.getDefault().post("", "bus_mainstore_agree_branch_refresh");
                        } else if (2 == chooseType) {
                            noticeBean.setAuthentication(-1);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                        synchronized (this) {
                            notify();
                        }
                    }
                } else {
                    // The server's failure message is toasted and the notice state is left
                    // unchanged.
                    AppTools.showToast(baseMetaResponse.meta.msg);
                }
            }

            @Override
            public void onError(int i, String message, int statusCode) {

                if (loadingShowCall != null) {
                    loadingShowCall.dissmising();
                }
                // Request errors only toast the message, leaving the notice pending.
                AppTools.showToast(message);
            }
        });
    }
}
