/*
 * Binds a received location message into a chat list row. It takes items of type "position" that
 * MessageUtils does not mark as sent, and fills in the map image, timestamp, sender head and name,
 * and the place name. The list adapter calls isForViewType to pick this delegate, then calls
 * convert on each bind. The shared ChatMessageAdapter supplies the nickname setting, and its item
 * click listener is reused for taps here.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverMapDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverMapDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_map_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        // Both tests must hold, so a "position" item the user sent is not claimed by this
        // delegate.
        return "position".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew item, final int position) {
        if (item == null) {
            return;
        }
        ImageView iv_chatImage = holder.getView(R.id.iv_chatImage);

        // Received rows never show send progress or a resend control, so both are hidden on every
        // bind, which also resets a reused row.
        holder.setVisible(R.id.pb_sending, false);
        holder.setVisible(R.id.re_sending, false);

        // The map image is loaded from the item's file path as ChatUtil resolves it.
        ChattingImtemShowUtil.getIntance().displayOtherImage(ChatUtil.getFilePath(item), iv_chatImage);

        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());

        // Location rows show the place name and the select marker; any other type hides both.
        if (item.getMsgtype().equals("position")) {

            holder.setVisible(R.id.tv_positionName, true);

            // Empty content is written as an empty string rather than skipped, so a reused row
            // never keeps an earlier place name.
            if (!AppTools.isEmptyString(item.getContent())) {

                holder.setText(R.id.tv_positionName, item.getContent());

            } else {
                holder.setText(R.id.tv_positionName, "");
            }

            holder.setVisible(R.id.position_select, true);
        } else {
            holder.setVisible(R.id.tv_positionName, false);
            holder.setVisible(R.id.position_select, false);
        }
        // Head listeners are built again on each bind so they act on this item and not on one the
        // row showed before.
        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));

        // Taps on the map image pass this row's position to the shared listener, and the long
        // click returns that listener's result.
        if (null != onItemClickListener) {
            iv_chatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });

            iv_chatImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }

}
