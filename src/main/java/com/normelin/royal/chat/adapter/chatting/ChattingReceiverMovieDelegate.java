/*
 * Binds a received video message into a chat list row for items of type "movie" that the user did
 * not send. The row shows a thumbnail, size and length labels, timestamp, sender head and name,
 * and a load prompt. Whether the prompt shows depends on whether the row's circular progress bar
 * is already visible. Both views are tagged with the message id on each bind, and clicks on the
 * thumbnail and head go to listeners taken from ChatMessageAdapter.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.BubbleImageView;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverMovieDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverMovieDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_movie_message;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return "movie".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item);
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew item, final int position) {
        if (item == null) {
            return;
        }
        // A received video never offers a resend control, so it is hidden on every bind.
        holder.setVisible(R.id.re_sending, false);

        // Size and length are cleared first, so a reused row shows blanks until
        // displayMovieSizeAndLen fills them.
        holder.setText(R.id.tv_size, "");
        holder.setText(R.id.tv_len, "");
        if (holder.getView(R.id.circleProgressBar).getVisibility() == View.VISIBLE) {//判断加载进度条是否在显示
            holder.setVisible(R.id.tv_load, false);
        } else {
            holder.setVisible(R.id.tv_load, true);
            if (item.getFilepath().startsWith("file://")) {
                holder.setText(R.id.tv_load, "");
            } else {
                holder.setText(R.id.tv_load, "轻触载入");
            }
        }
        // Each tag is the message id plus a fixed suffix, so id "42" gives "42progressBar" and
        // "42tv_load". Tags are reset on each bind because rows are reused across messages.
        holder.setTag(R.id.circleProgressBar, item.getMsgId() + "progressBar");
        holder.setTag(R.id.tv_load, item.getMsgId() + "tv_load");
        BubbleImageView iv_chatImage = holder.getView(R.id.iv_chatImage);
        ChattingImtemShowUtil.getIntance().displayMovieThumbPic(context, item, iv_chatImage);

        ChattingImtemShowUtil.getIntance().displayMovieSizeAndLen(item, (TextView) holder.getView(R.id.tv_size), (TextView) holder.getView(R.id.tv_len));

        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));

        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());

        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));

        // Thumbnail click and long click pass this row's position to the shared listener, and that
        // listener decides the long click result.
        if (null != onItemClickListener) {
            holder.setOnClickListener(R.id.iv_chatImage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });

            holder.setOnLongClickListener(R.id.iv_chatImage, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener.onLongClick(v, position);
                }
            });
        }
    }
}
