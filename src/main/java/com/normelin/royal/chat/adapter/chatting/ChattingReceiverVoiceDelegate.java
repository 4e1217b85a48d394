/*
 * Binds a received voice message row in the chat list, chosen by isForViewType for voice messages
 * not sent by the current user. convert fills the avatar, name, timestamp and duration text
 * through ChattingImtemShowUtil, then branches on whether the audio file is downloaded. A
 * downloaded row shows its icon, animated when the adapter reports this message as the one
 * playing, and forwards taps to the adapter's listener. A row not yet downloaded hides its
 * controls and starts the download. The adapter, screen width and listener come from the
 * constructor and are shared by every row.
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
import com.orhanobut.logger.Logger;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

/**
 * description:接收语音
 * 语音的iv_chatVoice如果正在播放是会变成animation
 */

public class ChattingReceiverVoiceDelegate implements ItemViewDelegate<SendMsgBeanNew> {


    private Context context;

    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    private int screenWidth;

    private ChatMessageAdapter adapter;

    public ChattingReceiverVoiceDelegate(Context context, int screenWidth, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_voice_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew smbn, int position) {

        // Sent messages are excluded so the sender-side delegate handles them; both conditions
        // must hold.
        return "voice".equals(smbn.getMsgtype()) && !MessageUtils.isSendMsg(smbn);
    }

    @Override
    public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {


        if (smbn == null) {
            return;
        }


        final ImageView view = (ImageView) holder.getView(R.id.iv_chatVoice);
        holder.setVisible(R.id.pb_sending, false);
        // The sending progress and resend views in the layout never apply to received messages, so
        // both are hidden on every bind.
        holder.setVisible(R.id.re_sending, false);

        holder.setText(R.id.tv_ack, smbn.getContent() + "''");

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_received_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
        ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
        // The blank spacer's width is derived from the content and the screen width, which is
        // passed in once through the constructor.
        ChattingImtemShowUtil.getIntance().setEmptyViewWidth(holder.getView(R.id.view_empty), smbn.getContent(), screenWidth);


        //点击事件
        holder.setOnClickListener(R.id.iv_received_userhead, new ChattingItemHeadClickListener(context, smbn));

        holder.setOnLongClickListener(R.id.iv_received_userhead, new ChattingHeadLongClickListener(onItemClickListener, smbn));

        if (MessageUtils.isDownLoadMsg(smbn)) {
            // Read state 1 shows the tips label and any other value hides it, which also resets a
            // reused row.
            if (smbn.getReadState() == 1) {
                holder.setVisible(R.id.tv_noSpeakTips, true);
            } else {
                holder.setVisible(R.id.tv_noSpeakTips, false);
            }

            holder.setVisible(R.id.tv_ack, true);
            holder.setVisible(R.id.iv_chatVoice, true);

            // The playing message is matched by msgSeq; an empty msgSeq never matches, so such a
            // message always gets the static icon.
            if (adapter != null && adapter.getPlayVoiceMessage() != null && !AppTools.isEmptyString(smbn.getMsgSeq()) && smbn.getMsgSeq().equals(adapter.getPlayVoiceMessage().getMsgSeq())) {

                view.setImageResource(R.drawable.chat_said_animation);
                // The cast relies on chat_said_animation being an animation drawable; the
                // animation is started again on each bind of the playing row.
                AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
                animationDrawable.start();
            } else {
                view.setImageResource(R.drawable.voice02_show);
            }

            if (onItemClickListener != null) {
                holder.setOnClickListener(R.id.layout_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onClick(view, position);
                    }
                });

                holder.setOnLongClickListener(R.id.layout_content, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemClickListener.onLongClick(v, position);
                    }
                });
            }
        } else {//没有下载完的消息

            holder.setVisible(R.id.tv_noSpeakTips, false);
            holder.setVisible(R.id.tv_ack, false);
            // INVISIBLE keeps the icon's space in the layout while the file is missing, unlike
            // GONE.
            view.setVisibility(View.INVISIBLE);

            holder.setOnClickListener(R.id.layout_content, null);
            // Clearing the listeners stops a reused row from keeping handlers bound to an earlier
            // message's position.
            holder.setOnLongClickListener(R.id.layout_content, null);

            if (MessageUtils.isVoiceMsg(smbn)) {

                Logger.d("--界面语音开始下载--");
                // Each bind of a voice message that is not yet downloaded calls downVoiceFile
                // again.
                MessageUtils.downVoiceFile(smbn);
            }
        }

    }


}
