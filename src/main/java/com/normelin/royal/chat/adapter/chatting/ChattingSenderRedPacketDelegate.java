/*
 * Binds a sent red-packet message (type "page", marked as sent by MessageUtils) into a chat row.
 * It shows the message text, timestamp, avatar and sender name, and forwards clicks on the packet
 * background to the adapter's listener with the row position. It has no send-state or resend
 * handling and takes no ChattingSendFileUtil.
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

/***
 * 发送红包
 *
 */
public class ChattingSenderRedPacketDelegate implements ItemViewDelegate<SendMsgBeanNew>{
	
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	private ChatMessageAdapter adapter;
	private Context context ;
	
	public ChattingSenderRedPacketDelegate(Context context,ChatMessageAdapter adapter,ChatMessageAdapter.OnItemClickListener onItemClickListener) {
		this.context = context ;
		this.adapter = adapter ;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_chat_send_red_paper;
	}

	@Override
	public boolean isForViewType(SendMsgBeanNew smbn, int postion) {
		return "page".equals(smbn.getMsgtype()) && MessageUtils.isSendMsg(smbn);
	}

	@Override
	public void convert(final ViewHolder holder, final SendMsgBeanNew smbn, final int position) {
		if(smbn==null){
			return ;
		}
		
		// Empty content is replaced in the message object itself with a fixed default text, so
		// later binds and any other code reading this message see that text instead of an empty
		// string.
		if (AppTools.isEmptyString(smbn.getContent())) {
			smbn.setContent("恭喜发财,万事如意！");
		}
		holder.setText(R.id.tv_message, smbn.getContent());
		
		ChattingImtemShowUtil.getIntance().displayTimestamp(smbn, (TextView) holder.getView(R.id.tv_time_stamp));
		holder.setOnClickListener(R.id.iv_userhead, new ChattingItemHeadClickListener(context, smbn));
		ChattingImtemShowUtil.getIntance().displayHeadPhotoAndName(smbn, (ImageView) holder.getView(R.id.iv_userhead),(TextView) holder.getView(R.id.tv_userName), adapter.isShowNickName());
		
		// Without a listener, no click or long-click handlers are attached to the packet
		// background.
		if(onItemClickListener != null){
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
