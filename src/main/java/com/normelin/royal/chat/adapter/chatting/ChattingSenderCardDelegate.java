/*
 * Binds an outgoing card message row for url messages sent by the current user that are person or
 * store cards. convert sets the sending indicators from the message state, shows the card image,
 * text, type label and title, and then the timestamp and avatar. It also wires clicks: a failed
 * message gets a resend handler that uses the shared ChattingSendFileUtil, and the card body
 * forwards taps and long presses to the adapter's listener.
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

/**
 * description:发送卡片
 */

public class ChattingSenderCardDelegate implements ItemViewDelegate<SendMsgBeanNew> {


    private Context context;

    private ChatMessageAdapter adapter;

    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    private ChattingSendFileUtil chattingSendFileUtil;


    public ChattingSenderCardDelegate(Context context,ChatMessageAdapter adapter,ChattingSendFileUtil chattingSendFileUtil,ChatMessageAdapter.OnItemClickListener onItemClickListener){

        this.context=context;
        this.adapter=adapter;
        this.onItemClickListener=onItemClickListener;
        this.chattingSendFileUtil=chattingSendFileUtil;

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send_msg_card;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew smbn, int position) {

        // All three conditions must hold; other url messages are left to other delegates.
        return "url".equals(smbn.getMsgtype())&& MessageUtils.isSendMsg(smbn)&&(MessageUtils.isPersonCard(smbn)||MessageUtils.isStoreCard(smbn));
    }

    @Override
    public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {


        if (smbn==null){
            return;
        }

        // State 2 shows the progress bar, -1 shows the resend button and 1 hides both; any other
        // state leaves both as the reused view had them.
        if (smbn.getState() == 2) {//正在发送
            holder.setVisible(R.id.pb_sending, true);
            holder.setVisible(R.id.re_sending, false);
        } else if (smbn.getState() == -1) {//发送失败
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, true);

            // Only failed messages get a resend listener, which receives the position and the
            // shared upload helper.
            holder.setOnClickListener(R.id.re_sending, new SendAgainClickListener(context, smbn, position,chattingSendFileUtil));

        } else if (smbn.getState() == 1) {//发送成功
            holder.setVisible(R.id.pb_sending, false);
            holder.setVisible(R.id.re_sending, false);
        }

        // The card image is loaded from filepath, with the display options and listener built for
        // -1.
        ImageLoader.getInstance().displayImage(smbn.getFilepath(), (ImageView) holder.getView(R.id.iv_cardImg), ImageLoaderConfig.initDisplayOptions(-1), ImageLoaderConfig.getListner(-1));

        TextView textView=(TextView) holder.getView(R.id.tv_urlText);
        // Empty content and the two placeholder texts are shown as an empty string.
        if (AppTools.isEmptyString(smbn.getContent())||smbn.getContent().equals("未填写")||smbn.getContent().equals("未设置")){
            textView.setText("");
        }else {
            textView.setText(smbn.getContent());
        }
        // The url decides the card type: 1 is a person card shown on one ellipsized line, and 2 is
        // a store card with up to two lines; other values leave the label and line settings
        // unchanged.
        int type=MessageUtils.getUrlType(smbn.getUrl());

        //卡片类型

        if (type==1){

            holder.setText(R.id.cardtype,"个人名片");
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }else if (type==2){
            holder.setText(R.id.cardtype,"店铺名片");
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(false);
            textView.setMaxLines(2);
        }

        // An empty title is cleared explicitly so a reused row does not keep the previous card's
        // name.
        if (!AppTools.isEmpty(smbn.getTitle())){
            holder.setText(R.id.title,smbn.getTitle());//卡片名称
        }else {
            holder.setText(R.id.title,"");//卡片名称
        }

        ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
        ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead), (TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());//用户头像信息显示

        holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));

        //点击事件
        if (onItemClickListener != null) {

            // Without a listener, no click handlers are set on the card body.
            holder.setOnClickListener(R.id.chatbg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onClick(view, position);
                }
            });

            holder.setOnLongClickListener(R.id.chatbg, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return onItemClickListener.onLongClick(view, position);
                }
            });
        }

    }


}
