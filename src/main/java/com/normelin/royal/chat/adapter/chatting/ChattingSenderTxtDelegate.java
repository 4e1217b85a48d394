/*
 * Renders a text or vibration message sent by the current user as one chat row, and makes links in
 * its text clickable through a custom span. The adapter selects this delegate with isForViewType
 * and then calls convert with a recycled ViewHolder. convert fills the send-state indicators, the
 * emoji text, the timestamp, the avatar and the name, and it binds click handlers. A tapped link
 * runs MyURLSpan: phone links open a dialog built by showNumberOptDialog, and other links go to a
 * browser helper or a view intent.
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

public class ChattingSenderTxtDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChattingSendFileUtil chattingSendFileUtil;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    /**
     * Each tap on a tel: link builds a new dialog into this field, so it only refers to the most
     * recent one.
     */
    private MBaseBottomDialog numberOptDialog;

    public ChattingSenderTxtDelegate(Context context, ChatMessageAdapter adapter, ChattingSendFileUtil chattingSendFileUtil, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
        this.chattingSendFileUtil = chattingSendFileUtil;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_text_sent_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew sendMsgBeanNew, int position) {
        // Matches "text" or "vibration" messages that MessageUtils reports as sent by this side.
        return (("text".equals(sendMsgBeanNew.getMsgtype()) || "vibration".equals(sendMsgBeanNew.getMsgtype())) && !"redpage".equals(sendMsgBeanNew.getMsgtype()) && MessageUtils.isSendMsg(sendMsgBeanNew));
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew sendMsgBean, int position) {
        if (sendMsgBean == null) {
            return;
        }
        // State 2 shows the progress bar, -1 shows the resend control wired to
        // SendAgainClickListener, and 1 hides both. Any other value leaves both views as the
        // recycled row last set them.
        if (sendMsgBean.getState() == 2) {
            holder.setVisible(R.id.pb_sending, true);
            holder.setVisible(R.id.re_sending, false);
        } else if (sendMsgBean.getState() == -1) {
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, true);
            holder.setOnClickListener(R.id.re_sending, new SendAgainClickListener(context, sendMsgBean, position, chattingSendFileUtil));
        } else if (sendMsgBean.getState() == 1) {
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, false);
        }

        TextView chatContent = holder.getView(R.id.tv_chatcontent);
        // The content is turned into a SpannableString carrying emoji images, and this same object
        // gets the link spans below.
        SpannableString spanString = FaceConversionUtil.getInstace().getExpressionString(context, sendMsgBean.getContent());
        chatContent.setText(spanString);
        WebLinkUtils.setAutoLink(chatContent);

        TextView tvTimeStamp = holder.getView(R.id.tv_time_stamp);
        ChattingImtemShowUtil.getIntance().displayTimestamp(sendMsgBean, tvTimeStamp);

        ImageView userImg = holder.getView(R.id.iv_userhead);
        TextView userName = holder.getView(R.id.tv_userName);
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(sendMsgBean, userImg, userName, adapter.isShowNickName());
        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, sendMsgBean));

        // Reads the view's text back after setAutoLink and copies each URLSpan's range onto
        // spanString as a MyURLSpan, so that taps run MyURLSpan.onClick. Setting spanString again
        // shows the emoji text with these spans.
        CharSequence text = chatContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) chatContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                spanString.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            chatContent.setText(spanString);
        }
        // Click and long-click are bound only when a listener was given. Each forwards the
        // position captured in this convert call, and the long-click result decides whether the
        // event is consumed.
        if (onItemClickListener != null) {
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
     * Takes the place of a plain URLSpan so that link taps go through the scheme checks below.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (mUrl.startsWith("tel:")) {
                showNumberOptDialog(mUrl);
            } else if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                // Web links open only when the context is an Activity; with any other context the
                // tap does nothing.
                if (context instanceof Activity) {
                    IntentUtil.loadUrl((Activity) context, mUrl);
                }
            } else {
                // Any exception from starting the activity, such as no app handling the scheme, is
                // swallowed, so the tap has no effect.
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
     * Shows a bottom dialog with a single item; choosing it (position 0) fires ACTION_VIEW with
     * the tel: URI. Returns without a dialog when context is null.
     */
    public void showNumberOptDialog(final String url) {
        if (context == null) {
            return;
        }
        numberOptDialog = new MBaseBottomDialog(context);
        numberOptDialog.addItemView("呼叫");
        numberOptDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog mDialog) {
                switch (position) {
                    case 0:
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        numberOptDialog.show();
    }
}
