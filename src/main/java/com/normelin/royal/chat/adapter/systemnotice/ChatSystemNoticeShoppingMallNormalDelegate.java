package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import org.simple.eventbus.EventBus;

/**
 * 商圈相关系统消息
 */
public class ChatSystemNoticeShoppingMallNormalDelegate implements ItemViewDelegate<SystemNoticeBean> {

    private Context context;

    private Gson gson;

    private ChatSystemNoticeListsAdapter.LoadingShowCall mLoadingShowCall;

    /**
     * gson parses each message's ext JSON into the bean for its type. loadingShowCall may be null,
     * because every use checks it first.
     */
    public ChatSystemNoticeShoppingMallNormalDelegate(Context context, Gson gson, ChatSystemNoticeListsAdapter.LoadingShowCall loadingShowCall) {
        this.context = context;
        this.gson = gson;
        this.mLoadingShowCall = loadingShowCall;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_mall_setle_show_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Dispatch is by msgtype alone; these five types must not be claimed by another delegate
        // in the same adapter. A null msgtype matches none of them.
        return SystemMsgTypeUtil.addSmarketType.equals(item.getMsgtype()) ||
                "changeStatement".equals(item.getMsgtype()) ||
                "respChangeStatement".equals(item.getMsgtype()) ||
                "storeIntoMarketSuccess".equals(item.getMsgtype()) ||
                SystemMsgTypeUtil.respSmarketType.equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean bean, int position) {
        if (bean == null) {
            return;
        }
        try {

            if (StringUtil.isEmpty(bean.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(bean.getSendtime()));
            }

            String content = getFromHtml(bean.getOnceContent());
            String smarketName = "";
            String settleType = "";
            String settlePoint = "";
            String settleDay = "";
            // isUpdate is set only by changeStatement and respChangeStatement; the other types
            // leave it at 0, so no change marker is shown.
            int isUpdate = 0;
            if ("changeStatement".equals(bean.getMsgtype())) {
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(R.id.tv_title, false);

                // Gson returns null for a null or empty ext, which skips the block and leaves the
                // defaults. Malformed JSON throws and is swallowed by the catch below, leaving the
                // row partly bound.
                final MallExtBean.ChangeStatementBean changeStatementBean = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                if (changeStatementBean != null) {
                    settleType = changeStatementBean.getSettle_type();
                    settlePoint = changeStatementBean.getSettle_points();
                    settleDay = changeStatementBean.getSettle_day();
                    smarketName = getFromHtml(changeStatementBean.getStorename());
                    isUpdate = changeStatementBean.getUpdate_type();
                    // With marketType 2 neither the action buttons nor the result label are shown,
                    // whatever the authentication state.
                    if (changeStatementBean.getMarketType() == 2) {
                        holder.setVisible(R.id.layout_agreeOrRefuse, false);
                        holder.setVisible(R.id.btn_alreadyOperation, false);
                    } else {
                        holder.setVisible(R.id.layout_agreeOrRefuse, true);
                        // authentication codes: null leaves the button visibility unchanged, 1
                        // means pending and shows agree/refuse, 0 means agreed, and any other
                        // value is shown as refused. These match what the response callbacks write
                        // back: 0 on agree, -1 on refuse.
                        if (bean.getAuthentication() != null) {
                            if (bean.getAuthentication() == 1) {
                                holder.setVisible(R.id.layout_agreeOrRefuse, true);
                                holder.setVisible(R.id.btn_alreadyOperation, false);
                            } else {
                                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                                holder.setVisible(R.id.btn_alreadyOperation, true);
                                if (bean.getAuthentication() == 0) {
                                    holder.setText(R.id.btn_alreadyOperation, "已同意");
                                } else {
                                    holder.setText(R.id.btn_alreadyOperation, "已拒绝");
                                }
                            }
                        }
                    }

                    // Listeners are set on every bind so the recycled buttons act on this row's
                    // bean and parsed ext, not a previous row's.
                    holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respUpdateSettle(changeStatementBean.getOtherStoreid(), changeStatementBean.getSettleId(), changeStatementBean.getOwnStoreid(), 1, bean);
                        }
                    });

                    holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respUpdateSettle(changeStatementBean.getOtherStoreid(), changeStatementBean.getSettleId(), changeStatementBean.getOwnStoreid(), 2, bean);
                        }
                    });
                }

            } else if ("respChangeStatement".equals(bean.getMsgtype())) {
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_title, bean.getTitle());

                MallExtBean.RespChangeStatement extBean = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                if (extBean != null) {
                    settleType = extBean.getSettle_type();
                    settlePoint = extBean.getSettle_points();
                    settleDay = extBean.getSettle_day();
                    smarketName = getFromHtml(extBean.getStorename());
                    isUpdate = extBean.getUpdate_type();
                }
            } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, false);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_title, bean.getTitle());

                MallExtBean.RespSmarketBean respBean = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                if (respBean != null) {
                    settleType = respBean.getSettle_type();
                    settlePoint = respBean.getSettle_points();
                    settleDay = respBean.getSettle_day();
                    smarketName = getFromHtml(respBean.getStorename());
                }
            } else if ("storeIntoMarketSuccess".equals(bean.getMsgtype())) {
                holder.setVisible(R.id.layout_goToSmarket, false);
                holder.setVisible(R.id.tv_tips, true);
                holder.setVisible(R.id.btn_alreadyOperation, false);
                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_title, bean.getTitle());

                MallExtBean.StoreIntoMarketSuccess extBean = gson.fromJson(bean.getExt(), MallExtBean.StoreIntoMarketSuccess.class);
                if (extBean != null) {
                    settleType = extBean.getSettle_type();
                    settlePoint = extBean.getSettle_points();
                    settleDay = extBean.getSettle_day();
                    smarketName = getFromHtml(extBean.getSmarketName());
                    // The title set just above is replaced by the empower tips whenever ext
                    // parses.
                    holder.setText(R.id.tv_title, extBean.getEmpowerTips());
                }
            } else if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                holder.setVisible(R.id.tv_title, false);
                final MallExtBean.ClientReceiveIntoSmarket clientReceiveIntoSmarket = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                if (clientReceiveIntoSmarket != null) {
                    settleType = clientReceiveIntoSmarket.getSettle_type();
                    settlePoint = clientReceiveIntoSmarket.getSettle_points();
                    settleDay = clientReceiveIntoSmarket.getSettle_day();
                    smarketName = getFromHtml(clientReceiveIntoSmarket.getStorename());

                    // Only checkType 1 is an actionable request with the market name and logo. Any
                    // other value shows just the title.
                    if (clientReceiveIntoSmarket.getCheckType() == 1) {
                        holder.setVisible(R.id.layout_goToSmarket, false);
                        if (bean.getAuthentication() != null) {
                            if (bean.getAuthentication() == 1) {
                                holder.setVisible(R.id.layout_agreeOrRefuse, true);
                                holder.setVisible(R.id.btn_alreadyOperation, false);
                            } else {
                                holder.setVisible(R.id.layout_agreeOrRefuse, false);
                                holder.setVisible(R.id.btn_alreadyOperation, true);
                                if (bean.getAuthentication() == 0) {
                                    holder.setText(R.id.btn_alreadyOperation, "已同意");
                                } else {
                                    holder.setText(R.id.btn_alreadyOperation, "已拒绝");
                                }
                            }
                        }
                        HtmlUtil.setTextWithHtml(((TextView) holder.getView(R.id.tv_smarketName)), smarketName);
                        ImageLoader.getInstance().displayImage(clientReceiveIntoSmarket.getLogo(), ((ImageView) holder.getView(R.id.iv_smarketLogo)), ImageLoaderConfig.initDisplayOptions(13));

                        holder.setOnClickListener(R.id.layout_goToSmarket, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientReceiveIntoSmarket.getOtherStoreid());
                            }
                        });

                        holder.setOnClickListener(R.id.btn_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                respStoreMarket(clientReceiveIntoSmarket.getStoreid(), clientReceiveIntoSmarket.getOtherStoreid(), 1, clientReceiveIntoSmarket.getRequestNum(), bean);
                            }
                        });

                        holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                respStoreMarket(clientReceiveIntoSmarket.getStoreid(), clientReceiveIntoSmarket.getOtherStoreid(), 2, clientReceiveIntoSmarket.getRequestNum(), bean);
                            }
                        });
                    } else {
                        holder.setVisible(R.id.tv_title, true);
                        holder.setVisible(R.id.layout_agreeOrRefuse, false);
                        holder.setVisible(R.id.layout_goToSmarket, false);
                        holder.setVisible(R.id.btn_alreadyOperation, false);
                        holder.setText(R.id.tv_title, bean.getTitle());
                    }
                }
            }
            // Visibility is read back from the view rather than tracked in a variable, so the
            // branches above must run first. If no branch touched layout_goToSmarket (for example
            // when ext parsed to null), the state left over from a recycled row decides the path.
            if (holder.getView(R.id.layout_goToSmarket).getVisibility() == View.GONE) {

                // Only the first occurrence of the name is made clickable. Both strings are plain
                // text from getFromHtml, so the indices match what is displayed. For example,
                // content "店铺A申请加入" with name "店铺A" gives s1 = 0 and e1 = 3.
                int s1 = content.indexOf(smarketName);
                int e1 = (s1 + smarketName.length());
                SpannableString style = new SpannableString(content);

                if (s1 > -1) {
                    style.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View view) {
                            // The ext JSON is parsed again at click time instead of reusing the
                            // bind-time bean, and the target depends on marketType. A value of 2
                            // opens store info by userid, 1 opens the market index by a store id,
                            // and any other value does nothing. respChangeStatement always opens
                            // store info.
                            if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                                MallExtBean.ClientReceiveIntoSmarket extBean = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                                if (extBean != null) {
                                    if (extBean.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, extBean.getUserid());
                                    } else if (extBean.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, extBean.getStoreid());
                                    }
                                }
                            } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                                MallExtBean.RespSmarketBean respBean = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                                if (respBean != null) {
                                    if (respBean.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, respBean.getUserid());
                                    } else if (respBean.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, respBean.getStoreid());
                                    }
                                }
                            } else if ("changeStatement".equals(bean.getMsgtype())) {
                                MallExtBean.ChangeStatementBean changeStatementBean = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                                if (changeStatementBean != null) {
                                    if (changeStatementBean.getMarketType() == 2) {
                                        ActivityJumpManager.toNewStoreInfoActivity(context, changeStatementBean.getUserid());
                                    } else if (changeStatementBean.getMarketType() == 1) {
                                        ChattingActivityJumpManager.toStoreMaketIndexActivity(context, changeStatementBean.getOwnStoreid());
                                    }
                                }
                            } else if ("respChangeStatement".equals(bean.getMsgtype())) {
                                MallExtBean.RespChangeStatement extBean = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                                if (extBean != null) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, extBean.getUserid());
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {//修改样式
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#007aff"));
                            ds.setUnderlineText(true);
                        }
                    }, s1, e1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                    // For respSmarket, the two characters straight after the name are styled as
                    // bold dark text with a click that does nothing. With s1 = 2 and a name of
                    // length 3, that is e1 = 5 and a span over 5..7.
                    int s2 = e1;
                    int e2 = e1 + 2;
                    if (s1 > -1 && e2 <= content.length()) {
                        style.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View view) {
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {//修改样式
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setFakeBoldText(true);
                                ds.setUnderlineText(false);
                            }

                        }, s2, e2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                TextView tv_content = holder.getView(R.id.tv_content);
                tv_content.setText(style);
                // ClickableSpan.onClick fires only when the TextView has a LinkMovementMethod;
                // without it the spans are merely drawn.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                HtmlUtil.setTextWithHtml(((TextView) holder.getView(R.id.tv_content)), bean.getOnceContent());
            }
            // For example, settleType "1", settlePoint "5", settleDay "10" and isUpdate 2 give
            // "5%(申请变更项)" and "每月10号". Any settleType other than "1", including null, shows lease
            // mode and replaces both values with "--", so the change marker is dropped.
            String settlePointStr = settlePoint + "%";
            String settleDayStr = settleDay + "号";
            // 2 marks the rate as the changed item and 1 marks the settlement day.
            if (isUpdate == 2) {
                settlePointStr += "(申请变更项)";
            } else if (isUpdate == 1) {
                settleDayStr += "(申请变更项)";
            }
            String settleTypeStr;
            if ("1".equals(settleType)) {
                settleTypeStr = "联营模式";
                settleDayStr = "每月" + settleDayStr;
            } else {
                settleTypeStr = "租赁模式";
                settlePointStr = "--";
                settleDayStr = "--";
            }
            holder.setText(R.id.tv_settleType, "结算模式：" + settleTypeStr);
            holder.setText(R.id.tv_settlePoint, "联营扣点率：" + settlePointStr);
            holder.setText(R.id.tv_settleDay, "自动结算日期：" + settleDayStr);
            //问号问题的点击事件处理
            holder.setOnClickListener(R.id.iv_query, new QuestionClickListener(context));
        } catch (Exception ex) {
            // Any failure while binding is only logged, so the row keeps whatever was set before
            // the exception.
            ex.printStackTrace();
        }
    }

    /**
     * 获取内容
     */
    private String getFromHtml(String html) {
        // Returns "" for null or empty input so that indexOf and length above always get a
        // non-null string. Html.fromHtml strips markup and decodes entities.
        String s = "";
        if (!StringUtil.isEmpty(html)) {
            s = Html.fromHtml(html).toString();
        }
        return s;
    }

    /**
     * 处理修改联营结算模式申请
     */
    private void respUpdateSettle(String otherStoreId, String settleId, String storeid, final int check, final SystemNoticeBean bean) {
        // The loading indicator is shown before the request and dismissed in both callbacks. The
        // callback may be null, so every use is guarded.
        if (mLoadingShowCall != null) {
            mLoadingShowCall.showing();
        }
        // check is sent as the string "1" (agree) or "2" (refuse).
        ApiManager.respUpdateSettle(otherStoreId, settleId, storeid, check + "", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (mLoadingShowCall != null) {
                    mLoadingShowCall.dissmising();
                }
                // A response that is not successful leaves the bean and database unchanged and
                // shows no message here.
                if (response.isSuccess()) {
                    //请求成功，本地消息修改显示
                    if (bean != null) {
                        // The database code stays 0 unless the request was a refusal, which stores
                        // -1. It is kept in step with the bean so the state survives reloading the
                        // list.
                        int authType = 0;
                        if (check == 1) {
                            bean.setAuthentication(0);
                        } else if (check == 2) {
                            bean.setAuthentication(-1);
                            authType = -1;
                        }
                        ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), authType);
                        synchronized (this) {
                            notify();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (mLoadingShowCall != null) {
                    mLoadingShowCall.dissmising();
                }
                AppTools.showToast(msg);
            }
        });
    }

    /**
     * 是否同意进入或发起商圈
     *
     * @param checkType 1-同意 2-不同意
     */
    private void respStoreMarket(String smarketid, String storeid, final int checkType, int invite, final SystemNoticeBean bean) {

        if (mLoadingShowCall != null) {
            mLoadingShowCall.showing();
        }
        // requestNum is passed through as the invite value, sent as a string.
        ApiManager.respStoreMarket(smarketid, storeid, checkType, String.valueOf(invite), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (mLoadingShowCall != null) {
                    mLoadingShowCall.dissmising();
                }
                // Unlike respUpdateSettle, a server-side failure here shows the message from the
                // response meta.
                if (response.isSuccess()) {
                    //请求成功，本地消息修改显示
                    if (bean != null) {
                        if (1 == checkType) {
                            bean.setAuthentication(0);
                            ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), 0);
                            // Only an accepted request posts the refresh event under the tag
                            // "bus_add_market_refresh", with an empty payload.
                            EventBus.getDefault().post("", "bus_add_market_refresh");
                        } else if (2 == checkType) {
                            bean.setAuthentication(-1);
                            ChatDBUtils.getInstance().systemMsgAuth(bean.getMsgSeq(), -1);
                        }
                        synchronized (this) {
                            notify();
                        }
                    }
                } else {
                    AppTools.showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int code, String msg, int id) {
                if (mLoadingShowCall != null) {
                    mLoadingShowCall.dissmising();
                }
                AppTools.showToast(msg);
            }
        });
    }

    /**
     * A new instance is attached on every bind; it only opens the joint-operation tip page for the
     * given context.
     */
    private class QuestionClickListener implements View.OnClickListener {

        private Context context;

        public QuestionClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            StoreUtil.gotoLianyingTip(context);
        }
    }
}
