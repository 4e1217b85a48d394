package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

public class SystemItemMallSettleHelper {
    private Gson gson;
    private static SystemItemMallSettleHelper systemItemTitleAndContentHelper;

    private SystemItemMallSettleHelper() {
        GsonBuilder builder = new GsonBuilder();
        gson = builder.disableHtmlEscaping().create();//禁用HTML转义
    }

    /**
     * The helper is created lazily, and every adapter shares one instance, together with its Gson.
     */
    public static SystemItemMallSettleHelper getIntance() {
        if (systemItemTitleAndContentHelper == null) {
            synchronized (SystemItemMallSettleHelper.class) {
                if (systemItemTitleAndContentHelper == null) {
                    systemItemTitleAndContentHelper = new SystemItemMallSettleHelper();
                }
            }
        }
        return systemItemTitleAndContentHelper;
    }


    public void showItemContent(LoadingShowCall call, Context context, ChatSystemNoticeListAdapter adapter, ChatSystemNoticeListAdapter.MallSettleViewHolder holder, SystemNoticeBean bean) {
        if (bean == null || holder == null) {
            return;
        }
        // There is one shared helper, so each request is handed the loading callback of the row
        // whose button started it, and shows and hides through that one.
        // This is converted to plain text so that indexOf and the span offsets below match the
        // characters actually shown. getFromHtml never returns null, so onceContent is at least
        // "".
        String onceContent = getFromHtml(bean.getOnceContent());//content原文
        int updateType = 0;//0不确定是申请变更项还是整个点击跳转，1申请变更结算日期，2申请变更联营扣点率
        String settleType = "";
        String tipsMsg = "";
        String sendSmarketName = "";
        String settlePoint = "";
        String settleDay = "";
        String settlePoints = "";
        if ("changeStatement".equals(bean.getMsgtype())) {
            holder.layout_goToSmarket.setVisibility(View.GONE);//申请变更项不显示商城标题
            holder.tv_tips.setVisibility(View.GONE);//商家入驻自定义标题（消息内容）
            holder.tv_title.setVisibility(View.GONE);//系统消息标题
            MallExtBean.ChangeStatementBean clientSettleBean = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);//实体类
            if (clientSettleBean != null) {
                settleType = clientSettleBean.getSettle_type();
                settlePoints = clientSettleBean.getSettle_points();
                settleDay = clientSettleBean.getSettle_day();
                sendSmarketName = getFromHtml(clientSettleBean.getStorename());
                String introduceUrl = clientSettleBean.getIntroduceUrl();
                updateType = clientSettleBean.getUpdate_type();
                //开始判断 1 是招商经理 2是商家
                if (clientSettleBean.getMarketType() == 2) {
                    //是商家，隐藏操作按钮
                    holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                    holder.btn_alreadyOperation.setVisibility(View.GONE);
                } else {
                    holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                    // Authentication values: 1 means not yet handled, 0 means agreed, and any
                    // other value means refused. When it is null, the buttons keep the visibility
                    // set just above.
                    if (bean.getAuthentication() != null) {
                        if (bean.getAuthentication() == 1) {
                            //未操作过,此时显示layout_agreeOrRefuse，隐藏btn_alreadyOperation
                            holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                            holder.btn_alreadyOperation.setVisibility(View.GONE);
                        } else {
                            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                            //显示btn_alreadyOperation
                            holder.btn_alreadyOperation.setVisibility(View.VISIBLE);
                            if (bean.getAuthentication() == 0) {
                                holder.btn_alreadyOperation.setText("已同意");
                            } else {
                                holder.btn_alreadyOperation.setText("已拒绝");
                            }
                        }
                    }
                }

                holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // checkType 1 means agree and 2 means refuse. respUpdateSettle maps these
                        // to authentication 0 and -1.
                        respUpdateSettle(call, adapter, clientSettleBean.getOtherStoreid(), clientSettleBean.getSettleId(), clientSettleBean.getOwnStoreid(), 1, bean);
                    }
                });
                holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        respUpdateSettle(call, adapter, clientSettleBean.getOtherStoreid(), clientSettleBean.getSettleId(), clientSettleBean.getOwnStoreid(), 2, bean);
                    }
                });
            }
        } else if ("respChangeStatement".equals(bean.getMsgtype())) {
            holder.layout_goToSmarket.setVisibility(View.GONE);//申请变更项不显示商城标题
            holder.tv_tips.setVisibility(View.GONE);//商家入驻自定义标题（消息内容）
            holder.btn_alreadyOperation.setVisibility(View.GONE);//已操作
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);//同意拒绝按钮
            holder.tv_title.setVisibility(View.VISIBLE);//系统消息标题
            holder.tv_title.setText(bean.getTitle());
            MallExtBean.RespChangeStatement statement = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);//实体类
            if (statement != null) {
                settleType = statement.getSettle_type();
                settlePoints = statement.getSettle_points();
                settleDay = statement.getSettle_day();
                sendSmarketName = getFromHtml(statement.getStorename());
                String introduceUrl = statement.getIntroduceUrl();
                updateType = statement.getUpdate_type();
            }
        } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
            holder.layout_goToSmarket.setVisibility(View.GONE);//申请变更项不显示商城标题
            holder.tv_tips.setVisibility(View.GONE);//商家入驻自定义标题（消息内容）
            holder.btn_alreadyOperation.setVisibility(View.GONE);//已操作
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);//同意拒绝按钮
            holder.tv_title.setVisibility(View.VISIBLE);//系统消息标题
            holder.tv_title.setText(bean.getTitle());
            MallExtBean.RespSmarketBean bean2 = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
            if (bean2 != null) {
                settleType = bean2.getSettle_type();
                settlePoints = bean2.getSettle_points();
                settleDay = bean2.getSettle_day();
                sendSmarketName = getFromHtml(bean2.getStorename());
                String introduceUrl = bean2.getIntroduceUrl();
            }
        } else if ("storeIntoMarketSuccess".equals(bean.getMsgtype())) {
            holder.layout_goToSmarket.setVisibility(View.GONE);//申请变更项不显示商城标题
            holder.tv_tips.setVisibility(View.VISIBLE);//商家入驻自定义标题（消息内容）
            holder.btn_alreadyOperation.setVisibility(View.GONE);//已操作
            holder.layout_agreeOrRefuse.setVisibility(View.GONE);//同意拒绝按钮
            holder.tv_title.setText(bean.getTitle());
            holder.tv_title.setVisibility(View.VISIBLE);//系统消息标题
            MallExtBean.StoreIntoMarketSuccess success = gson.fromJson(bean.getExt(), MallExtBean.StoreIntoMarketSuccess.class);
            if (success != null) {
                settleType = success.getSettle_type();
                settlePoints = success.getSettle_points();
                settleDay = success.getSettle_day();
                // This type takes the displayed name from smarketName rather than storename.
                sendSmarketName = getFromHtml(success.getSmarketName());
                String introduceUrl = success.getIntroduceUrl();
                // The empower tips fill tv_tips, which only this type makes visible.
                tipsMsg = success.getEmpowerTips();
                holder.tv_tips.setText(tipsMsg);
            }
        } else if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
            holder.tv_tips.setVisibility(View.GONE);//商家入驻自定义标题（消息内容）
            // For this type, title visibility depends on checkType. Only checkType 1 allows the
            // agree/refuse flow.
            MallExtBean.ClientReceiveIntoSmarket clientReceiveIntoSmarket = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
            if (clientReceiveIntoSmarket != null) {
                settleType = clientReceiveIntoSmarket.getSettle_type();
                settlePoints = clientReceiveIntoSmarket.getSettle_points();
                settleDay = clientReceiveIntoSmarket.getSettle_day();
                sendSmarketName = getFromHtml(clientReceiveIntoSmarket.getStorename());
                String introduceUrl = clientReceiveIntoSmarket.getIntroduceUrl();
                int checkType = clientReceiveIntoSmarket.getCheckType();
                if (checkType == 1) {//校验通过，商家允许添加
                    holder.tv_title.setVisibility(View.GONE);//系统消息标题
                    holder.layout_goToSmarket.setVisibility(View.VISIBLE);//去向商城
                    if (bean.getAuthentication() != null) {
                        if (bean.getAuthentication() == 1) {
                            //未操作过,此时显示layout_agreeOrRefuse，隐藏btn_alreadyOperation
                            holder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                            holder.btn_alreadyOperation.setVisibility(View.GONE);
                        } else {
                            holder.layout_agreeOrRefuse.setVisibility(View.GONE);
                            //显示btn_alreadyOperation
                            holder.btn_alreadyOperation.setVisibility(View.VISIBLE);
                            if (bean.getAuthentication() == 0) {
                                holder.btn_alreadyOperation.setText("已同意");
                            } else {
                                holder.btn_alreadyOperation.setText("已拒绝");
                            }
                        }
                    }
                    HtmlUtil.setTextWithHtml(holder.tv_smarketName, sendSmarketName);
                    // The logo and name are set only when the go-to-mall row is visible, because
                    // other cases hide that row.
                    ImageLoader.getInstance().displayImage(clientReceiveIntoSmarket.getLogo(), holder.iv_smarketLogo, ImageLoaderConfig.initDisplayOptions(13));
                    holder.layout_goToSmarket.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is read when the click happens, from the object parsed during
                            // this bind.
                            String otherStoreid = clientReceiveIntoSmarket.getOtherStoreid();
                            ChattingActivityJumpManager.toStoreMaketIndexActivity(context, otherStoreid);
                        }
                    });
                    holder.btn_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respStoreMarket(call, adapter,
                                    clientReceiveIntoSmarket.getStoreid(),
                                    clientReceiveIntoSmarket.getOtherStoreid(),
                                    1,
                                    clientReceiveIntoSmarket.getRequestNum(), bean);
                        }
                    });
                    holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            respStoreMarket(call, adapter,
                                    clientReceiveIntoSmarket.getStoreid(),
                                    clientReceiveIntoSmarket.getOtherStoreid(),
                                    2,
                                    clientReceiveIntoSmarket.getRequestNum(), bean);
                        }
                    });
                } else {
                    // When the check fails, no action is offered. The row shows only the title and
                    // the text content.
                    holder.tv_title.setVisibility(View.VISIBLE);//系统消息标题
                    holder.layout_agreeOrRefuse.setVisibility(View.GONE);//同意拒绝按钮
                    holder.layout_goToSmarket.setVisibility(View.GONE);//去向商城
                    holder.btn_alreadyOperation.setVisibility(View.GONE);//已操作
                    holder.tv_title.setText(bean.getTitle());
                }
            }
        }
        // layout_goToSmarket is made visible only for addSmarketType with checkType 1. In every
        // other bound case the content becomes a span string, and in that case it is shown as HTML
        // instead.
        if (holder.layout_goToSmarket.getVisibility() == View.GONE) {
            // The name is searched in the plain-text content, so both sides went through
            // getFromHtml and their indexes line up. Only the first occurrence is linked, and -1
            // means no link is added.
            int storeStartIndex = onceContent.indexOf(sendSmarketName);
            int storeEndIndex = storeStartIndex + sendSmarketName.length();
            SpannableString spannableString = new SpannableString(onceContent);
            if (storeStartIndex > -1) {
                // The click parses ext again instead of reusing the objects parsed above. A
                // marketType of 2 opens store info by userid, 1 opens the mall index, and any
                // other value does nothing. respChangeStatement always opens store info.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                            //发起个性化结算邀请
                            MallExtBean.ClientReceiveIntoSmarket clientReceiveIntoSmarket = gson.fromJson(bean.getExt(), MallExtBean.ClientReceiveIntoSmarket.class);
                            if (clientReceiveIntoSmarket != null) {
                                if (clientReceiveIntoSmarket.getMarketType() == 2) {
                                    //是商家
                                    ActivityJumpManager.toNewStoreInfoActivity(context, clientReceiveIntoSmarket.getUserid());
                                } else if (clientReceiveIntoSmarket.getMarketType() == 1) {
                                    //是招商经理
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, clientReceiveIntoSmarket.getStoreid());
                                }
                            }
                        } else if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                            //通过入驻申请
                            MallExtBean.RespSmarketBean bean2 = gson.fromJson(bean.getExt(), MallExtBean.RespSmarketBean.class);
                            if (bean2 != null) {
                                if (bean2.getMarketType() == 2) {
                                    //是商家
                                    ActivityJumpManager.toNewStoreInfoActivity(context, bean2.getUserid());
                                } else if (bean2.getMarketType() == 1) {
                                    //是招商经理
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, bean2.getStoreid());
                                }
                            }
                        } else if ("changeStatement".equals(bean.getMsgtype())) {
                            MallExtBean.ChangeStatementBean bean2 = gson.fromJson(bean.getExt(), MallExtBean.ChangeStatementBean.class);
                            if (bean2 != null) {
                                if (bean2.getMarketType() == 2) {
                                    //是商家
                                    ActivityJumpManager.toNewStoreInfoActivity(context, bean2.getUserid());
                                } else if (bean2.getMarketType() == 1) {
                                    //是招商经理
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, bean2.getOwnStoreid());
                                }
                            }
                        } else if ("respChangeStatement".equals(bean.getMsgtype())) {
                            MallExtBean.RespChangeStatement statement = gson.fromJson(bean.getExt(), MallExtBean.RespChangeStatement.class);
                            if (statement != null) {
                                //是商家
                                ActivityJumpManager.toNewStoreInfoActivity(context, statement.getUserid());
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#007aff"));
                        ds.setUnderlineText(true);
                    }
                }, storeStartIndex, storeEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only the respSmarketType message styles the two characters that follow the store
            // name.
            if (SystemMsgTypeUtil.respSmarketType.equals(bean.getMsgtype())) {
                //名称后的两个字符加粗
                int brStartIndex = storeEndIndex;
                int brEndIndex = brStartIndex + 2;
                // setSpan rejects an end past the text length, so the bold range is added only
                // when the name was found and two more characters follow it.
                if (storeStartIndex > -1 && brEndIndex <= spannableString.length()) {
                    // This is a ClickableSpan only so that updateDrawState can restyle the text.
                    // Its onClick is empty, so tapping these two characters does nothing.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#333333"));
                            ds.setFakeBoldText(true); //加粗
                            ds.setUnderlineText(false);
                        }
                    }, brStartIndex, brEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tv_content.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            //按html显示原文
            HtmlUtil.setTextWithHtml(holder.tv_content, bean.getOnceContent());
        }
        // Worked example: settlePoints "5" gives "5%", or "5%(申请变更项)" when updateType is 2.
        // settleDay "15" gives "15号", shown as "每月15号". Message types that never set updateType
        // keep 0 and get no marker.
        settlePoint = settlePoints + "%";
        settleDay = settleDay + "号";
        if (updateType == 2) {//申请变更联营扣点率
            settlePoint = settlePoint + "(申请变更项)";
        } else if (updateType == 1) {//申请变更结算日期
            settleDay = settleDay + "(申请变更项)";
        }

        String pattern = "结算模式：";
        String textSettlePoint = "--";
        String textSettleDay = "--";
        // Only the exact string "1" means the joint-operation mode. Any other value, including "",
        // shows lease mode and leaves both figures as "--".
        if ("1".equals(settleType)) {
            //联营费率
            pattern = pattern + "联营模式";
            textSettlePoint = settlePoint;
            textSettleDay = "每月" + settleDay;
        } else {
            pattern = pattern + "租赁模式";
        }
        holder.tv_settleType.setText(pattern);
        holder.tv_settlePoint.setText("联营扣点率：" + textSettlePoint);
        holder.tv_settleDay.setText("自动结算日期：" + textSettleDay);
        holder.iv_query.setOnClickListener(new QuestionClickListener(context));
    }

    /**
     * Holds the context from the bind that created it and opens the joint-operation explanation.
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

    /**
     * After a successful response, the chosen action is written to the bean and to the database by
     * msgSeq. The adapter is then refreshed so that the row rebinds with the handled label. A
     * response that is not successful only hides the loading indicator.
     */
    private void respUpdateSettle(final LoadingShowCall showCall, ChatSystemNoticeListAdapter adapter, String otherStoreId, String settleId, String ownStoreId, int checkType, SystemNoticeBean noticeBean) {
        if (showCall != null) {
            showCall.showing();
        }
        ApiManager.respUpdateSettle(otherStoreId, settleId, ownStoreId, checkType + "", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                if (showCall != null) {
                    showCall.dissmising();
                }
                if (response.isSuccess()) {
                    if (noticeBean != null) {
                        // Starts at 0 (agreed) and becomes -1 only for refuse. The database value
                        // therefore follows checkType 1 and 2 the same way the bean does.
                        int authentication = 0;
                        if (checkType == 1) {
                            noticeBean.setAuthentication(0);//同意
                        } else if (checkType == 2) {
                            noticeBean.setAuthentication(-1);//拒绝
                            authentication = -1;
                        }
                        ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), authentication);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, int requestCode) {
                if (showCall != null) {
                    showCall.dissmising();
                }
                // Errors only hide the loading indicator and show the message. The bean and the
                // database keep their previous authentication.
                AppTools.showToast(msg);
            }
        });
    }

    //响应【发起个性化结算邀请】api
    private void respStoreMarket(final LoadingShowCall showCall, ChatSystemNoticeListAdapter adapter, String storeId, String otherStoreId, int clickType, int requestNum, SystemNoticeBean noticeBean) {
        if (showCall != null) {
            showCall.showing();
        }
        // clickType is sent as an int, while requestNum is sent as its decimal string.
        ApiManager.respStoreMarket(storeId, otherStoreId, clickType, String.valueOf(requestNum), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int requestCode) {
                if (showCall != null) {
                    showCall.dissmising();
                }
                if (response.isSuccess()) {
                    if (noticeBean != null) {
                        if (1 == clickType) {
                            noticeBean.setAuthentication(0);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), 0);
                            // Only agree broadcasts this tag, with an empty payload, so that
                            // market lists subscribed to it can reload.
                            EventBus.getDefault().post("", "bus_add_market_refresh");
                        } else if (2 == clickType) {
                            noticeBean.setAuthentication(-1);
                            ChatDBUtils.getInstance().systemMsgAuth(noticeBean.getMsgSeq(), -1);
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                } else {
                    // Unlike respUpdateSettle, a response that is not successful here shows the
                    // server message.
                    AppTools.showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int errorCode, String msg, int requestCode) {
                if (showCall != null) {
                    showCall.dissmising();
                }
                AppTools.showToast(msg);
            }
        });
    }

    /**
     * Html转String
     */
    private String getFromHtml(String source) {
        // Returns "" for null or empty input, so callers can use indexOf and length without null
        // checks. Html.fromHtml removes the tags and turns entities into characters.
        String result = "";
        if (!StringUtil.isEmpty(source)) {
            result = Html.fromHtml(source).toString();
        }

        return result;
    }

    /**
     * showing is called before each request. dissmising is called on both success and error, but
     * only when a callback is set.
     */
    public interface LoadingShowCall {
        void showing();

        void dissmising();
    }
}
