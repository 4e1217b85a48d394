/*
 * Renders one kind of system-notice row in a chat list by plugging into a multi-type list adapter.
 * The adapter first asks isForViewType whether this delegate owns a notice, which depends on its
 * message type and, for unbind requests, on a check status parsed from the notice's JSON ext.
 * convert then fills the timestamp, title and content. Inside the content, the store or mall name
 * named in ext becomes a blue, underlined, tappable link. The Context and Gson passed in are
 * shared state: Gson parses ext in both methods, and Context starts the screen a tapped link
 * opens.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChatSystemNoticeTitileAndContentDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Used only from link taps, to start the target activity.
     */
    private Context mContext;
    /**
     * Parses the ext JSON in both isForViewType and convert.
     */
    private Gson gson;

    public ChatSystemNoticeTitileAndContentDelegate(Context context, Gson gson) {

        mContext = context;
        this.gson = gson;

    }

    @Override
    public int getItemViewLayoutId() {
        // The layout must contain tv_time_stamp, tv_title and tv_content, since convert looks up
        // all three ids.
        return R.layout.chat_system_title_content_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean t, int position) {

        // These five types are claimed on type alone, whatever ext holds.
        if (SystemMsgTypeUtil.respSbranchType.equals(t.getMsgtype()) //入住申请确认
                || SystemMsgTypeUtil.delSbranchType.equals(t.getMsgtype()) //解绑通知
                || SystemMsgTypeUtil.delSmarketType.equals(t.getMsgtype())//商场删除
                || SystemMsgTypeUtil.lockedSmarketType.equals(t.getMsgtype())//商场锁定
                || SystemMsgTypeUtil.NO_JUMP.equals(t.getMsgtype()) //无跳转信息
        ) {
            return true;
        }

        // Unbind requests are claimed only when ext is present and its checkType is exactly "0".
        // For example, ext with checkType "1" makes this return false.
        if ((SystemMsgTypeUtil.unbindSbranchType.equals(t.getMsgtype()) //解绑申请
                || SystemMsgTypeUtil.unbindSMarketType.equals(t.getMsgtype())
        )
                && !TextUtils.isEmpty(t.getExt())) {
            MarketBranchImExtBean marketBean = gson.fromJson(t.getExt(), MarketBranchImExtBean.class);
            if (marketBean != null && "0".equals(marketBean.getCheckType())) { //只有待审核状态才显示
                return true;
            }
        }

        return false;
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean t, int position) {
        // With no send time, the stamp view is hidden rather than left with text from a previous
        // binding.
        if (!AppTools.isEmpty(t.getSendtime())) {
            holder.setVisible(R.id.tv_time_stamp, true);
            holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(t.getSendtime()));
        } else {
            holder.setVisible(R.id.tv_time_stamp, false);
        }
        holder.setText(R.id.tv_title, t.getTitle());
        TextView textView = holder.getView(R.id.tv_content);
        if (SystemMsgTypeUtil.lockedSmarketType.equals(t.getMsgtype())) { //商场锁定
            // Locked-mall content is shown as plain text, without HTML rendering.
            textView.setText(t.getOnceContent());
        } else if ("unfreezeSmarket".equals(t.getMsgtype()) //商场到期解锁
                || "closeSmarket".equals(t.getMsgtype()) //商场停用
        ) {
            if(!StringUtil.isEmpty(t.getExt())) {
                MallExtBean.UnFreezeSmarketBean unFreezeSmarketBean = gson.fromJson(t.getExt(), MallExtBean.UnFreezeSmarketBean.class);
                if (unFreezeSmarketBean != null) {
                    // Both strings are reduced to visible text so that indexOf compares what the
                    // user sees. For content "Mall ABC is unlocked" and name "ABC", startIndex is
                    // 5 and endIndex is 8, so the link covers "ABC".
                    final String storename = getFromHtml(t.getOnceContent());
                    final String smarketName = getFromHtml(unFreezeSmarketBean.getSmarketName());
                    int startIndex = storename.indexOf(smarketName);
                    int endIndex = startIndex + smarketName.length();

                    SpannableString spannableString = new SpannableString(storename);
                    // A match at index 0 is linked here, as in the branch below.
                    if (startIndex > -1) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if ("unfreezeSmarket".equals(t.getMsgtype())) { //解锁跳转商城
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(mContext, unFreezeSmarketBean.getSmarketId());
                                } else { //停用跳转我联自定义
                                    Intent intent = new Intent(mContext, WoLianCustomActivity.class);
                                    mContext.startActivity(intent);
                                }

                            }

                            // Overrides the default link look with #007aff and an underline.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#007aff"));
                                ds.setUnderlineText(true);
                            }
                        };
                        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    textView.setText(spannableString);
                    // Without LinkMovementMethod, taps on a ClickableSpan never reach onClick.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // If ext parses to null, the content falls back to HTML rendering with no
                    // link.
                    HtmlUtil.setTextWithHtml(textView, t.getOnceContent());
                }
            }else{
                HtmlUtil.setTextWithHtml(textView, t.getOnceContent());
            }
        } else {
            if (AppTools.isEmpty(t.getExt())) {
                // With no ext there is no name to link, so the HTML content is rendered as is.
                HtmlUtil.setTextWithHtml(textView, t.getOnceContent());
            } else {

                final MarketBranchImExtBean extBeanNormal = gson.fromJson(t.getExt(), MarketBranchImExtBean.class);
                // On a null parse this returns without setting the content text.
                if(extBeanNormal == null) return;
                final String storename = getFromHtml(t.getOnceContent());
                final String smarketName = getFromHtml(extBeanNormal.getStorename());
                SpannableString spannableString = new SpannableString(storename);
                int startIndex = storename.indexOf(smarketName);
                int endIndex = startIndex + smarketName.length();
                // rejectIndex marks the two characters right after the name. For content
                // "ABC拒绝了申请" and name "ABC", endIndex is 3 and rejectIndex is 5, so substring(3,
                // 5) is "拒绝".
                int rejectIndex = endIndex + 2;
                // A name that is not found (-1) gets no link.
                if (startIndex > -1) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // With a userid, the two listed titles open the mall home page for
                            // otherStoreid and any other title opens the store info for userid.
                            // Without a userid, the link falls back to the sender id's string
                            // form.
                            if (extBeanNormal != null && !TextUtils.isEmpty(extBeanNormal.getUserid())) {
                                if ("申请退出商场".equals(t.getTitle()) || "商场解约提醒".equals(t.getTitle())) { //我驻扎的商场 我想退出该商场（申请退出商场）和当前商场已经解绑（商场解约提醒）跳转到商场首页
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(mContext, extBeanNormal.getOtherStoreid());
                                } else {
                                    ActivityJumpManager.toNewStoreInfoActivity(mContext, extBeanNormal.getUserid());
                                }

                            } else {
                                ActivityJumpManager.toNewStoreInfoActivity(mContext, t.getSenderid().toString());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                            ds.setColor(Color.parseColor("#007aff"));
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The length check keeps substring inside bounds. The span applied here only
                // restyles "拒绝" as dark and bold with no underline, and its empty onClick makes a
                // tap on it do nothing.
                if (storename.length() >= rejectIndex
                        && "拒绝".equals(storename.substring(endIndex, rejectIndex))) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);

                            ds.setColor(Color.parseColor("#333333"));
                            ds.setFakeBoldText(true);
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan, endIndex, rejectIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(spannableString);
                // Needed here too, or the name link from the first span would not respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    /**
     * @param content 后台返回的 HTML 格式文本
     * @return 去掉标签后的纯文本，内容为空时返回空串
     */
    private String getFromHtml(String content) {
        // Html.fromHtml drops the tags and decodes entities, and toString keeps only the
        // characters.
        return !StringUtil.isEmpty(content) ? Html.fromHtml(content).toString() : "";
    }

}
