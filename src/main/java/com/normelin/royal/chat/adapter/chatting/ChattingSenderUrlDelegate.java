/*
 * Renders a sent link-preview message as a chat row: picture, optional price, title, optional
 * description, send-state indicators, timestamp, avatar and name. The adapter selects it with
 * isForViewType and fills a recycled ViewHolder in convert. Clicks on the whole bubble go back to
 * the adapter's listener with the row position.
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

public class ChattingSenderUrlDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private Context context;
    private ChattingSendFileUtil chattingSendFileUtil;
    private ChatMessageAdapter adapter;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingSenderUrlDelegate(Context context,
                                     ChatMessageAdapter adapter,
                                     ChattingSendFileUtil chattingSendFileUtil,
                                     ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
        this.chattingSendFileUtil = chattingSendFileUtil;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_msg_url;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew sendMsgBeanNew, int position) {
        // Matches sent "url" messages except those MessageUtils classifies as person cards or
        // store cards, which this delegate does not draw.
        return "url".equals(sendMsgBeanNew.getMsgtype()) && MessageUtils.isSendMsg(sendMsgBeanNew) && !MessageUtils.isPersonCard(sendMsgBeanNew) && !MessageUtils.isStoreCard(sendMsgBeanNew);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew sendMsgBean, int position) {
        if (sendMsgBean == null) {
            return;
        }

        // Uses the same three send states as the text row: 2 shows progress, -1 shows the resend
        // button, 1 shows neither. Other values leave the views untouched.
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

        ImageView ivGoodsImg = holder.getView(R.id.iv_goodsImg);
        // The picture is loaded from the message's file path with display options and listener
        // preset 3 from ImageLoaderConfig.
        ImageLoader.getInstance().displayImage(sendMsgBean.getFilepath(), ivGoodsImg, ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));

        // The price shows only for a non-empty amount that is not one of two placeholder strings.
        // For example, "25" becomes "¥25", while an empty amount or a placeholder hides the view.
        if (!AppTools.isEmptyString(sendMsgBean.getCountmoney()) && !sendMsgBean.getCountmoney().equals("未填写") && !sendMsgBean.getCountmoney().equals("未设置")) {
            holder.setText(R.id.tv_price, "¥" + sendMsgBean.getCountmoney());
            holder.setVisible(R.id.tv_price, true);
        } else {
            holder.setVisible(R.id.tv_price, false);
        }

        holder.setText(R.id.title, sendMsgBean.getTitle());

        // Each optional field is either set and shown or explicitly hidden, because the row may be
        // recycled from another message.
        if (!AppTools.isEmpty(sendMsgBean.getContent())) {
            holder.setText(R.id.tv_urlText, sendMsgBean.getContent());
            holder.setVisible(R.id.tv_urlText, true);
        } else {
            holder.setVisible(R.id.tv_urlText, false);
        }

        TextView tvTimeStamp = holder.getView(R.id.tv_time_stamp);
        ChattingImtemShowUtil.getIntance().displayTimestamp(sendMsgBean, tvTimeStamp);

        ImageView userImg2 = holder.getView(R.id.iv_userhead);
        TextView userName = holder.getView(R.id.tv_userName);
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(sendMsgBean, userImg2, userName, adapter.isShowNickName());
        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, sendMsgBean));
        // Click and long-click target the bubble background, so the whole card is the tap area.
        // They are bound only when a listener exists.
        if (onItemClickListener != null) {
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
