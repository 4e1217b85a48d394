/*
 * Renders a system notice's one-line content into a TextView, choosing the format by the notice's
 * message type. For a discount promotion, the discount figure in the text is coloured red. For two
 * payment types, HTML is stripped and the store or market name becomes an underlined clickable
 * span that opens a store page. One type is shown as raw text, and every other type goes through
 * HtmlUtil. A single lazily created instance holds one Gson, which is reused to parse each
 * notice's ext JSON.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.bean.MallExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.view.TextViewFixTouchConsume;
import com.normelin.royal.tools.AppTools;
import com.elsabex.shoppingmall.StoreMaketIndexActivity;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import org.json.JSONObject;

public class SystemItemNormalHelper {
    /**
     * Holds the one instance created by getIntance; it stays null until the first call.
     */
    private static SystemItemNormalHelper systemItemTitleAndContentHelper;

    private Gson gson;

    private SystemItemNormalHelper() {
        // Built once here and reused by every showNormalContent call to parse ext JSON into bean
        // classes.
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static SystemItemNormalHelper getIntance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock makes two threads racing on the first call create only one instance.
        if (systemItemTitleAndContentHelper == null) {
            synchronized (SystemItemNormalHelper.class) {
                if (systemItemTitleAndContentHelper == null) {
                    systemItemTitleAndContentHelper = new SystemItemNormalHelper();
                }
            }
        }
        return systemItemTitleAndContentHelper;
    }

    /**
     * A null notice returns without touching contentTV, so whatever it showed before stays. An
     * empty onceContent clears the view whatever the message type.
     */
    public void showNormalContent(Context context, TextView contentTV, SystemNoticeBean systemNoticeBean) {
        if (null == systemNoticeBean){
            return;
        }
        String onceContent =systemNoticeBean.getOnceContent();
        if (!AppTools.isEmptyString(onceContent)){
            if ("promotion_discount".equals(systemNoticeBean.getMsgtype())){
                SpannableString style =new SpannableString(onceContent);
                try {
                    // ext is parsed as a JSON object and only its discount field is read;
                    // optString gives an empty string when the key is absent, which skips the
                    // highlight.
                    if (!AppTools.isEmpty(systemNoticeBean.getExt())){
                        JSONObject jsonObject = new JSONObject(systemNoticeBean.getExt());
                        String discount =jsonObject.optString("discount");
                        if (!AppTools.isEmpty(discount)){
                            // Only the first occurrence is coloured. Example: onceContent "Save
                            // 20% today" with discount "20%" gives start 5 and a span over 5..8.
                            // If the discount is not in the text, start is -1, setSpan throws, and
                            // the catch still lets the uncoloured text be set below.
                            int start = onceContent.indexOf(discount);
                            style.setSpan(new ForegroundColorSpan(Color.RED), start, start+discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contentTV.setText(style);
            }else if ("smarketPayMoney".equals(systemNoticeBean.getMsgtype())){
                // The HTML is stripped to plain text and set at once, so the notice still shows
                // when ext is empty or parses to null; the styled version below replaces it.
                String content = getFromHtml(onceContent);
                contentTV.setText(content);
                if (!StringUtil.isEmpty(systemNoticeBean.getExt())) {
                    MallExtBean.SmarketPayMoneyBean smarketPayMoneyBean = gson.fromJson(systemNoticeBean.getExt(), MallExtBean.SmarketPayMoneyBean.class);
                    if (smarketPayMoneyBean != null) {
                        // The name is stripped the same way so it can match the stripped content;
                        // a null or empty name becomes "".
                        String storeName = getFromHtml(smarketPayMoneyBean.getStoreName());
                        int startPosition = content.indexOf(storeName);
                        int endPosition = startPosition + storeName.length();
                        SpannableString style = new SpannableString(content);
                        // Only a name found in the content gets the link; otherwise the unstyled
                        // SpannableString is still set below.
                        if (startPosition > -1) {
                            style.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Opens the store info screen for the store user id read from
                                    // ext.
                                    ActivityJumpManager.toNewStoreInfoActivity(context, smarketPayMoneyBean.getStoreUserId());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // A fixed link colour plus underline, applied over the default
                                    // paint set by super.
                                    ds.setColor(Color.parseColor("#007aff"));
                                    ds.setUnderlineText(true);
                                }
                            }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        contentTV.setText(style);
                        // A movement method is what routes taps to the ClickableSpan; without one,
                        // the name would be styled but not clickable.
                        contentTV.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    }
                }
            }else if ("receiveSmarketMoney".equals(systemNoticeBean.getMsgtype())){
                // Same flow as smarketPayMoney, but the name comes from smarketName and a tap
                // opens the market page through jumpMarket with smarketId.
                String content = getFromHtml(onceContent);
                contentTV.setText(content);
                if (!StringUtil.isEmpty(systemNoticeBean.getExt())) {
                    MallExtBean.ReceiveSmarketMoneyBean receiveSmarketMoneyBean = gson.fromJson(systemNoticeBean.getExt(), MallExtBean.ReceiveSmarketMoneyBean.class);
                    if (receiveSmarketMoneyBean != null) {
                        String storeName = getFromHtml(receiveSmarketMoneyBean.getSmarketName());
                        int startPosition = content.indexOf(storeName);
                        int endPosition = startPosition + storeName.length();
                        SpannableString style = new SpannableString(content);
                        if (startPosition > -1) {
                            style.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    jumpMarket(context, receiveSmarketMoneyBean.getSmarketId());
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
                        contentTV.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
                    }
                }
            }else if ("openSmarket".equals(systemNoticeBean.getMsgtype())){
                // Shown as given, with no HTML parsing.
                contentTV.setText(onceContent);
            }else {
                // Any other message type is rendered as HTML by HtmlUtil.
                HtmlUtil.setTextWithHtml(contentTV, onceContent);
            }
        }else {
            contentTV.setText("");
        }
    }

    /**
     * 解析富文本
     */
    private String getFromHtml(String html) {
        // Null or empty input yields "" rather than null, so callers can use indexOf and length on
        // the result; only the text of the markup is kept.
        return !StringUtil.isEmpty(html) ? Html.fromHtml(html).toString() : "";
    }

    private void jumpMarket(Context context, String smarketId) {
        // Starts the market index screen with the market id passed under the "store_id" extra.
        Intent intent = new Intent(context, StoreMaketIndexActivity.class);
        intent.putExtra("store_id",smarketId);
        context.startActivity(intent);
    }
}
