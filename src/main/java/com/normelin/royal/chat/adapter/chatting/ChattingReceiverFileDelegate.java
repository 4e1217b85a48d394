/*
 * Binds a received file message into its list row: a logo chosen from the file path, optional
 * content, title, timestamp, and sender avatar and name. It is picked for "file" messages not sent
 * by the current user and works on recycled rows, so each field is set or cleared on every call.
 * Bubble clicks and long clicks go to the adapter's OnItemClickListener with the row position.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChattingReceiverFileDelegate implements ItemViewDelegate<SendMsgBeanNew> {

    private ChatMessageAdapter adapter;
    private Context context;
    private ChatMessageAdapter.OnItemClickListener onItemClickListener;

    public ChattingReceiverFileDelegate(Context context, ChatMessageAdapter adapter, ChatMessageAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.adapter = adapter;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_received_file;
    }

    @Override
    public boolean isForViewType(SendMsgBeanNew bean, int position) {
        // Beyond the type and the sender check, no other field is looked at, so every received
        // "file" message uses this row.
        return "file".equals(bean.getMsgtype()) && !MessageUtils.isSendMsg(bean);
    }

    @Override
    public void convert(ViewHolder holder, SendMsgBeanNew smbn, int position) {
        if(smbn == null) return;
        //初始化
        ProgressBar pb_sending = (ProgressBar) holder.getView(R.id.pb_sending);
        ImageView re_sending = (ImageView) holder.getView(R.id.re_sending);
        // Received rows have no send state, so the spinner and the resend icon are hidden on each
        // bind.
        pb_sending.setVisibility(View.GONE);
        re_sending.setVisibility(View.GONE);

        //文件颜色图标
        ImageView im = (ImageView) holder.getView(R.id.iv_fileImg);
        // The logo is picked by ChattingImtemShowUtil from the file path.
        ChattingImtemShowUtil.getIntance().showFileLogo(smbn.getFilepath(), im);

        //显示内容
        if (AppTools.isEmptyString(smbn.getContent()) || smbn.getContent().equals("未填写") || smbn.getContent().equals("未设置")) {
            // Unlike the card row, empty or placeholder content hides the view instead of blanking
            // it, and the view is made visible again when content exists.
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setText(R.id.tv_content, smbn.getContent());
            holder.setVisible(R.id.tv_content, true);
        }
        //文件标题  单独位置
        if (!AppTools.isEmptyString(smbn.getTitle())) {
            holder.setText(R.id.tv_title, smbn.getTitle());
        } else {
            // An empty title is cleared so a recycled row keeps no old title.
            holder.setText(R.id.tv_title, "");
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
            // Handlers are attached only when a listener exists, with the position captured at
            // this bind.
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
