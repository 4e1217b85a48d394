/*
 * Binds a received link message into a chat row, for items of type "url" that the user did not
 * send and that are neither a person card nor a store card. The row shows a preview image from the
 * file path, an optional price, the title, optional text, timestamp and sender head and name.
 * Clicks on the row background go to the adapter's shared listener with the row position.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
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

public class ChattingReceiverUrlDelegate implements ItemViewDelegate<SendMsgBeanNew> {
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;
    private ChatMessageAdapter adapter;

    public ChattingReceiverUrlDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_msg_url;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew item, int position) {
        return "url".equals(item.getMsgtype()) && !MessageUtils.isSendMsg(item) && !MessageUtils.isPersonCard(item) && !MessageUtils.isStoreCard(item);
    }

    @Override
    public void convert(ViewHolder holder, final SendMsgBeanNew item, final int position) {
        if (item == null) {
            return;
        }

        // Received rows never show send progress or resend, so both are hidden on every bind.
        holder.setVisible(R.id.pb_sending, false);
        holder.setVisible(R.id.re_sending, false);

        // The preview is loaded by Universal Image Loader from the item's file path, with options
        // and a listener both taken from ImageLoaderConfig for the same argument.
        ImageLoader.getInstance().displayImage(item.getFilepath(), (ImageView) holder.getView(R.id.iv_goodsImg), ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));

        // The price is hidden when it is empty or holds one of two placeholder words meaning not
        // filled in or not set. Otherwise it gets a yen sign, so "99.00" shows as "¥99.00".
        if (AppTools.isEmptyString(item.getCountmoney()) || item.getCountmoney().equals("未填写") || item.getCountmoney().equals("未设置")) {

            holder.setVisible(R.id.tv_price, false);

        } else {

            holder.setText(R.id.tv_price, "¥" + item.getCountmoney());
            holder.setVisible(R.id.tv_price, true);
        }


        holder.setText(R.id.title, item.getTitle());

        // Content is optional, and its view is hidden when empty so a reused row does not keep old
        // text.
        if (!AppTools.isEmpty(item.getContent())) {

            holder.setText(R.id.tv_urlText, item.getContent());
            holder.setVisible(R.id.tv_urlText, true);

        } else {

            holder.setVisible(R.id.tv_urlText, false);
        }


        ChattingImtemShowUtil.getIntance().displayTimestamp(item, (TextView) holder.getView(R.id.tv_time_stamp));

        // This layout's head view has its own id, iv_received_userhead, which is used for both the
        // head display and the head listeners.
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(item, (ImageView) holder.getView(R.id.iv_received_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());

        holder.setOnClickListener(R.id.iv_received_userhead, new ChattingItemHeadClickListener(context, item));
        holder.setOnLongClickListener(R.id.iv_received_userhead, new ChattingHeadLongClickListener(onItemClickListener, item));

        // Click and long click cover the whole bubble background and report this row's position to
        // the shared listener.
        if (null != onItemClickListener) {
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
