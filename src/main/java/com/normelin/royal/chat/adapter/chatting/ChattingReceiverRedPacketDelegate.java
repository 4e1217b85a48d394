/*
 * Binds a received red packet message into a chat row, for items of type "page" that the user did
 * not send. The row shows the greeting text, timestamp, sender head and name, and a red or gray
 * packet look that follows the item's read state. Clicks on the packet background go to the
 * adapter's shared listener along with the row position.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverRedPacketDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverRedPacketDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_red_paper;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return "page".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew item, final int position) {
        if (item == null) {
            return;
        }

        // An empty greeting is replaced by a default wish and stored back into the item, so later
        // reads of this bean see that text instead of an empty one.
        if (AppTools.isEmptyString(item.getContent())) {

            item.setContent("恭喜发财,万事如意！");
        }

        holder.setText(R.id.tv_message, item.getContent());

        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());

        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));

        /**
         * 红包详情
         */
        if (null != item.getReadState() && 1 == item.getReadState()) {

            // Only a read state of exactly 1 grays the background and icon; null or any other
            // value gives the red look. The null test comes first because comparing a null boxed
            // value with 1 would throw on unboxing.
            holder.setBackgroundRes(R.id.ll_red_packet_top, R.drawable.redpacket_bg_left_gray);
            holder.setImageResource(R.id.iv_small_red_packet, R.drawable.redpacket_gray);

        } else {

            holder.setBackgroundRes(R.id.ll_red_packet_top, R.drawable.redpacket_bg_left);
            holder.setImageResource(R.id.iv_small_red_packet, R.drawable.redpacket);
        }

        // Only the packet background takes clicks, and each reports this row's position.
        if (null != onItemClickListener) {
            holder.setOnClickListener(R.id.iv_chatImagebg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });

            holder.setOnLongClickListener(R.id.iv_chatImagebg, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }

}
