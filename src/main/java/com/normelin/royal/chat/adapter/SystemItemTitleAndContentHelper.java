/*
 * Fills a TextView with a system notice's content, choosing the rendering by message type.
 * Locked-market notices show their text as is. Unfreeze and close notices, and any other type that
 * carries ext JSON, have their HTML stripped and the store or market name linked to a screen
 * chosen by type, title or ext fields. For those other types, a "拒绝" right after the name is also
 * restyled bold. The singleton keeps no state, and a fresh Gson is built on each call.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.custom.WoLianCustomActivity;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

public class SystemItemTitleAndContentHelper {
    /**
     * The single instance, created on the first getIntance call.
     */
    private static SystemItemTitleAndContentHelper systemItemTitleAndContentHelper;

    private SystemItemTitleAndContentHelper() {
    }

    public static SystemItemTitleAndContentHelper getIntance() {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // keeps racing first calls from creating two instances.
        if (systemItemTitleAndContentHelper == null) {
            synchronized (SystemItemTitleAndContentHelper.class) {
                if (systemItemTitleAndContentHelper == null) {
                    systemItemTitleAndContentHelper = new SystemItemTitleAndContentHelper();
                }
            }
        }
        return systemItemTitleAndContentHelper;
    }

    public void showTitleAndContent(Context context, TextView contentTV, SystemNoticeBean systemNoticeBean) {
        if (null == systemNoticeBean){
            return;
        }
        // Created on each call and used only to parse ext into bean classes.
        final Gson gson =new GsonBuilder().disableHtmlEscaping().create();
        if (SystemMsgTypeUtil.lockedSmarketType.equals(systemNoticeBean.getMsgtype())){
            // Set without HTML parsing; ext is ignored for this type.
            contentTV.setText(systemNoticeBean.getOnceContent());
        }else if ("unfreezeSmarket".equals(systemNoticeBean.getMsgtype())
                || "closeSmarket".equals(systemNoticeBean.getMsgtype())) {
            // An empty ext, or one that parses to null, skips the link and falls through to the
            // HtmlUtil rendering below.
            if (!StringUtil.isEmpty(systemNoticeBean.getExt())) {
                MallExtBean.UnFreezeSmarketBean unFreezeSmarketBean = gson.fromJson(systemNoticeBean.getExt(), MallExtBean.UnFreezeSmarketBean.class);
                if (unFreezeSmarketBean != null) {
                    String content = getFromHtml(systemNoticeBean.getOnceContent());
                    String storeName = getFromHtml(unFreezeSmarketBean.getSmarketName());
                    // Only the first occurrence of the stripped name is linked; if the name is not
                    // in the content, the text is set with no span.
                    int startPosition = content.indexOf(storeName);
                    int endPosition = startPosition + storeName.length();
                    SpannableString style = new SpannableString(content);
                    if (startPosition > -1) {
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The message type is read again at tap time: unfreeze opens the
                                // market index for the market id, and close opens
                                // WoLianCustomActivity with no extras.
                                if ("unfreezeSmarket".equals(systemNoticeBean.getMsgtype())) {
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, unFreezeSmarketBean.getSmarketId());
                                } else {
                                    Intent toWolian = new Intent(context, WoLianCustomActivity.class);
                                    context.startActivity(toWolian);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#007aff"));
                                ds.setUnderlineText(true);
                            }
                        }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentTV.setText(style);
                    contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                    // Returning here keeps the HtmlUtil call below from overwriting the spanned
                    // text.
                    return;
                }
            }
            HtmlUtil.setTextWithHtml(contentTV, systemNoticeBean.getOnceContent());
        }else {
            // Covers every type not handled above. A non-empty ext is parsed as
            // MarketBranchImExtBean, while an empty one falls through to plain onceContent at the
            // end.
            if (!AppTools.isEmpty(systemNoticeBean.getExt())) {
                final MarketBranchImExtBean extBeanNormal = gson.fromJson(systemNoticeBean.getExt(), MarketBranchImExtBean.class);
                // A null parse result leaves contentTV unchanged, so it keeps whatever it showed
                // before.
                if (extBeanNormal == null) {
                    return;
                }
                String content = getFromHtml(systemNoticeBean.getOnceContent());
                String storeName = getFromHtml(extBeanNormal.getStorename());
                final SpannableString style = new SpannableString(content);
                final int startPosition = content.indexOf(storeName);
                final int endPosition = startPosition + storeName.length();

                // Marks the two characters right after the name. Example: a name found at 3 with
                // length 4 gives endPosition 7 and refuseEndPosition 9.
                final int refuseEndPosition = endPosition + 2;  //"拒绝"两个字
                if (startPosition > -1) {
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // A non-empty user id in ext picks the target: the two titles matched
                            // below open the market index for otherStoreid, and any other title
                            // opens that user's store info. With no user id, the notice's sender
                            // id is used instead.
                            if (extBeanNormal != null && !TextUtils.isEmpty(extBeanNormal.getUserid())) {
                                if ("申请退出商场".equals(systemNoticeBean.getTitle()) ||
                                        "商场解约提醒".equals(systemNoticeBean.getTitle())) {
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, extBeanNormal.getOtherStoreid());
                                } else {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, extBeanNormal.getUserid());
                                }
                            } else {
                                ActivityJumpManager.toNewStoreInfoActivity(context, systemNoticeBean.getSenderid().toString());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#007aff"));
                            ds.setUnderlineText(true);
                        }
                    }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The length check keeps substring within the content.
                if (content.length() >= refuseEndPosition){
                    String lastHand = content.substring(endPosition, refuseEndPosition);
                    if ("拒绝".equals(lastHand)){
                        // A ClickableSpan with an empty onClick is used only for styling: dark
                        // bold text with no underline, so tapping those characters does nothing.
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#333333"));
                                ds.setFakeBoldText(true);
                                ds.setUnderlineText(false);
                            }
                        }, endPosition, refuseEndPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                contentTV.setText(style);
                // LinkMovementMethod delivers taps to the ClickableSpans; the name link depends on
                // it.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
            // Reached only when ext is empty; the text is set as is.
            contentTV.setText(systemNoticeBean.getOnceContent());
        }
    }

    /**
     * 解析富文本
     */
    private String getFromHtml(String html) {
        // Returns "" for null or empty input so indexOf and length are safe on the result; only
        // the text of the HTML is kept.
        return !StringUtil.isEmpty(html) ? Html.fromHtml(html).toString() : "";
    }
}
