/*
 * Renders a sent voice message as a chat row. The row has the send state, a duration label, the
 * avatar, the name, the timestamp, a spacer sized from the content, and a speaker icon that
 * animates while this message plays. Which message is playing comes from the adapter's
 * getPlayVoiceMessage. The icon therefore reflects playback only as of the last convert call for
 * the row.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingSenderVoiceDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    /**
     * Passed to setEmptyViewWidth together with the content to size the spacer.
     */
    private int screenWidth;
    private Context context;
    private ChattingSendFileUtil chattingSendFileUtil;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingSenderVoiceDelegate(Context context,
                                       int screenWidth,
                                       ChatMessageAdapter adapter,
                                       ChattingSendFileUtil chattingSendFileUtil,
                                       ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
        this.chattingSendFileUtil = chattingSendFileUtil;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_voice_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew sendMsgBeanNew, int position) {
        return "voice".equals(sendMsgBeanNew.getMsgtype()) && MessageUtils.isSendMsg(sendMsgBeanNew);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew sendMsgBean, int position) {
        if (sendMsgBean == null) {
            return;
        }

        ImageView ivChatVoice = holder.getView(R.id.iv_chatVoice);
        // Besides the progress and resend controls, the duration label tv_ack is shown only in
        // state 1 and is hidden while sending or after a failure.
        if (sendMsgBean.getState() == 2) {
            holder.setVisible(R.id.pb_sending, true);
            holder.setVisible(R.id.re_sending, false);
            holder.setVisible(R.id.tv_ack, false);
        } else if (sendMsgBean.getState() == -1) {
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, true);
            holder.setOnClickListener(R.id.re_sending, new SendAgainClickListener(context, sendMsgBean, position, chattingSendFileUtil));
            holder.setVisible(R.id.tv_ack, false);
        } else if (sendMsgBean.getState() == 1) {
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, false);
            holder.setVisible(R.id.tv_ack, true);
        }

        // The content is used as the duration text: content "5" is shown as 5''. The text is
        // written even when the label is hidden.
        holder.setText(R.id.tv_ack, sendMsgBean.getContent() + "\'\'");

        ImageView userImg3 = holder.getView(R.id.iv_userhead);
        TextView userName = holder.getView(R.id.tv_userName);
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(sendMsgBean, userImg3, userName, adapter.isShowNickName());

        TextView tvTimeStamp = holder.getView(R.id.tv_time_stamp);
        ChattingImtemShowUtil.getIntance().displayTimestamp(sendMsgBean, tvTimeStamp);

        View emptyView = holder.getView(R.id.view_empty);
        ChattingImtemShowUtil.getIntance().setEmptyViewWidth(emptyView, sendMsgBean.getContent(), screenWidth);

        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, sendMsgBean));
        // The animated icon is used only when the adapter has a playing message whose id is
        // non-empty and equal to this message's id. Otherwise the static icon is set, which also
        // clears an animation left on a recycled row.
        if (adapter != null && adapter.getPlayVoiceMessage() != null && !AppTools.isEmptyString(adapter.getPlayVoiceMessage().getMsgId()) && adapter.getPlayVoiceMessage().getMsgId().equals(sendMsgBean.getMsgId())) {
            ivChatVoice.setImageResource(R.drawable.chat_said_white_animation);
            // This cast holds only while chat_said_white_animation is an animation-list drawable;
            // any other drawable type would throw ClassCastException.
            AnimationDrawable animation = (AnimationDrawable) ivChatVoice.getDrawable();
            animation.start();
        } else {
            ivChatVoice.setImageResource(R.drawable.voice_show);
        }

        // Clicks and long clicks on the content area go to the adapter's listener with this row's
        // position, but only when a listener was given.
        if (onItemClickListener != null) {
            holder.setOnClickListener(R.id.layout_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });
            holder.setOnLongClickListener(R.id.layout_content, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }
}
