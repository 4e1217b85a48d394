/*
 * Long-press handler for a chat message's avatar. It forwards the sender id, plus the group id for
 * group messages only, to the adapter's item listener, and it consumes the event even when there
 * is no bean or listener.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.View;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

public class ChattingHeadLongClickListener implements View.OnLongClickListener{

	private SendMsgBeanNew bean;
	private ChatMessageAdapter.OnItemClickListener onItemClickListener;
	
	public ChattingHeadLongClickListener(ChatMessageAdapter.OnItemClickListener onItemClickListener ,SendMsgBeanNew bean) {
		this.bean = bean;
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if(bean == null){
			return true;
		}
		
		String groupId = "";
		// Messages whose operation is not "sendgroup" pass an empty group id, not null.
		if("sendgroup".equals(bean.getOperation())){
			groupId = bean.getGroupid();
		}
		
		if(onItemClickListener != null){
			onItemClickListener.headOnLongClick(bean.getSenderid(), groupId);
		}
		
		return true;
	}

}
