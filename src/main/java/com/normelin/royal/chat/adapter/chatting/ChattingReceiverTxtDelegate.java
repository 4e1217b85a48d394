/*
 * Binds received text and vibration messages into a chat row and makes the links in them clickable
 * through a local span type. The text becomes a spannable with expressions and is auto-linked by
 * WebLinkUtils. Then every URLSpan on the shown text is covered by a MyURLSpan over the same
 * range, so taps go through onClick here. A tel: link opens a bottom dialog whose single call item
 * starts a view intent. Web links open through IntentUtil when the context is an Activity, and any
 * other scheme goes to a system view intent.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.WebLinkUtils;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverTxtDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverTxtDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_text_received_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Takes "text" or "vibration" items the user did not send, except those whose page type is
        // "redpage".
        return ("text".equals(item.getMsgtype()) || "vibration".equals(item.getMsgtype())) && !"redpage".equals(item.getPagetype()) && !MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew item, final int position) {
        if (item == null) {
            return;
        }

        // Received rows never show send progress or resend, so both are hidden on every bind.
        holder.setVisible(R.id.pb_sending, false);
        holder.setVisible(R.id.re_sending, false);
        TextView tv_chatcontent = holder.getView(R.id.tv_chatcontent);
        // This spannable is the object that later receives the custom link spans and is set on the
        // view again.
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, item.getContent());
        tv_chatcontent.setText(spannableString);

        WebLinkUtils.setAutoLink(tv_chatcontent);
        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());

        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));

        //获取TextView上的字符
        CharSequence charSequence = tv_chatcontent.getText();
        // Link spans are looked up on the text the view holds after setAutoLink has run. A text
        // that is not spannable carries no spans, so it is left as set.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannable = (Spannable) tv_chatcontent.getText();
            // All URLSpans from 0 to the full length are collected; a 30-character message with
            // one link covering 10 to 25 yields one span.
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);

            for (URLSpan span : urlSpans) {
                //用自定义的MyURLSpan处理链接点击
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL());
                int s = spannable.getSpanStart(span);
                int e = spannable.getSpanEnd(span);
                // Each MyURLSpan copies the link's URL and range onto spannableString, and
                // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the span. The text
                // is then set again so the view shows the spannable with these spans.
                spannableString.setSpan(myURLSpan, s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_chatcontent.setText(spannableString);
        }

        if (null != onItemClickListener) {
            holder.setOnClickListener(R.id.tv_chatcontent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });

            holder.setOnLongClickListener(R.id.tv_chatcontent, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }

    /**
     * Click handler for a single link, holding the URL taken from the URLSpan it covers.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // A tel: link goes to the call dialog. An http or https link opens through IntentUtil
            // only when the context is an Activity, and does nothing otherwise.
            if (mUrl.startsWith("tel:")) {// 点击链接是电话号码 弹出拨打对话框
                showNumberOptDialog(mUrl);
            } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                if (context instanceof Activity) {
                    IntentUtil.loadUrl((Activity) context, mUrl);
                }
            } else {
                // Other schemes, such as mailto:, use a generic view intent. Any exception,
                // including no app able to handle the URI, is ignored, so the tap has no effect.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mUrl));
                    context.startActivity(intent);
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * The last dialog built by showNumberOptDialog; each call replaces it with a new one.
     */
    private MBaseBottomDialog numberOptDialog;

    /**
     * Shows a bottom dialog with one call item for a tel: URL, and does nothing when there is no
     * context.
     */
    public void showNumberOptDialog(final String url) {
        if (context == null) {
            return;
        }

        numberOptDialog = new MBaseBottomDialog(context);
        numberOptDialog.addItemView("呼叫");
        numberOptDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                // Position 0 is the only item added, the call entry. Viewing a tel: URI opens a
                // dialer with the number, and a launch failure is ignored.
                if (position == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
        numberOptDialog.show();
    }
}
