/*
 * Binds a received image message into its list row: the picture, timestamp, and sender avatar and
 * name. It matches "image" messages not sent by the current user, and the picture's path comes
 * from ChatUtil.getFilePath rather than directly from a message field. Unlike the card and file
 * rows, click and long click are attached to the image view itself rather than to a chatbg bubble,
 * and the avatar view is iv_userhead.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverImageDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private ChatMessageAdapter adapter;
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverImageDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_image_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew bean, int position) {
        // Only the type and the sender check decide the match.
        return "image".equals(bean.getMsgtype()) && !MessageUtils.isSendMsg(bean);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew smbn, int position) {

        if(smbn == null) return;
        //初始化
        ImageView im = (ImageView) holder.getView(R.id.iv_chatImage);
        // Received images have no send state, so the spinner and the resend icon are hidden on
        // each bind.
        holder.setVisible(R.id.pb_sending, false);
        holder.setVisible(R.id.re_sending, false);

        //设置图片
        ChattingImtemShowUtil.getIntance().displayMyImage(ChatUtil.getFilePath(smbn), im);
        //时间戳
        ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
        //头像
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
        //头像点击事件
        holder.setOnClickListener(R.id.iv_userhead,new ChattingItemHeadClickListener(context,smbn));
        //头像长按事件
        holder.setOnLongClickListener(R.id.iv_userhead, new ChattingHeadLongClickListener(onItemClickListener, smbn));
        //设置点击事件
        if (onItemClickListener != null) {
            // Attached only when a listener exists; taps outside the image are not forwarded, and
            // the position is the one captured at this bind.
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });

            im.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });

        }
    }
}
