/*
 * Binds a received person or store card message into its list row: card image, description, card
 * kind, title, timestamp, and sender avatar and name. ChatMessageAdapter asks isForViewType to
 * pick this delegate and then calls convert with a possibly recycled row, so each view whose
 * content depends on the message is set again on every call. Clicks on the bubble go to the
 * adapter's OnItemClickListener, and clicks on the avatar go to the head listeners.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverCardDelegate implements ItemViewDelegate<SendMsgBeanNew> {


    private ChatMessageAdapter adapter;
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverCardDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_msg_card;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew bean, int position) {
        // Only url-type messages not sent by the current user and recognised as a person or store
        // card match; other url messages fall to other delegates.
        return ("url".equals(bean.getMsgtype()) && !MessageUtils.isSendMsg(bean))
                && (MessageUtils.isPersonCard(bean) || MessageUtils.isStoreCard(bean));
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew smbn, int position) {
        if(smbn == null) return;
        //初始化
        holder.setVisible(R.id.pb_sending, false);
        // Received rows never show the sending spinner or the resend icon, so both are hidden on
        // every bind.
        holder.setVisible(R.id.re_sending, false);
        //LOGOicon
        ImageView iv_card_img = (ImageView) holder.getView(R.id.iv_cardImg);
        // The card image is loaded from getFilepath with display options built for -1.
        ImageLoader.getInstance().displayImage(smbn.getFilepath(), iv_card_img, ImageLoaderConfig.initDisplayOptions(-1), ImageLoaderConfig.getListner(-1));
        //显示内容
        TextView tv_urlText = (TextView) holder.getView(R.id.tv_urlText);
        // Empty content and the placeholders "未填写" and "未设置" both show as blank text.
        if (AppTools.isEmptyString(smbn.getContent()) || smbn.getContent().equals("未填写") || smbn.getContent().equals("未设置")) {
            tv_urlText.setText("");
        } else {
            tv_urlText.setText(smbn.getContent());
        }
        //名片类型
        int type = MessageUtils.getUrlType(smbn.getUrl());
        // Type 1 is shown as a one-line personal card and type 2 as a store card of up to two
        // lines. Any other value leaves the label and line settings from the row's previous use.
        if (type == 1) {
            holder.setText(R.id.cardtype, "个人名片");
            tv_urlText.setSingleLine(true);
            tv_urlText.setEllipsize(TextUtils.TruncateAt.END);
        } else if (type == 2) {
            holder.setText(R.id.cardtype, "店铺名片");
            tv_urlText.setEllipsize(TextUtils.TruncateAt.END);
            tv_urlText.setSingleLine(false);
            tv_urlText.setMaxLines(2);
        }
        //标题  单独位置
        if (!AppTools.isEmpty(smbn.getTitle())) {
            holder.setText(R.id.title, smbn.getTitle());
        } else {
            // Cleared explicitly so a recycled row does not keep an older title.
            holder.setText(R.id.title, "");
        }

        //时间戳
        ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
        //头像
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_received_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
        //头像点击事件
        holder.setOnClickListener(R.id.iv_received_userhead,new ChattingItemHeadClickListener(context,smbn));
        //头像长按事件
        holder.setOnLongClickListener(R.id.iv_received_userhead, new ChattingHeadLongClickListener(onItemClickListener, smbn));

        //设置点击事件
        if (onItemClickListener != null) {
            // With no listener, no bubble handlers are set here. The position used is the one
            // captured at this bind.
            holder.setOnClickListener(R.id.chatbg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });
            holder.setOnLongClickListener(R.id.chatbg, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }
}
