/*
 * Click handler for a message's avatar that opens the sender's profile screen. Messages whose
 * operation is "sendUser" or "sendCustom" ignore the click. A null bean, context or sender id does
 * nothing either.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.view.View;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;

/**
 * 头像的点击事件监听
 */
public class ChattingItemHeadClickListener implements View.OnClickListener {

	private Context context;
	private SendMsgBeanNew bean;

	public ChattingItemHeadClickListener(Context context, SendMsgBeanNew bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (bean == null || context == null) {
			return;
		}

		String operation = bean.getOperation();

		if (!"sendUser".equals(operation) && !"sendCustom".equals(operation)) {
			if (bean.getSenderid() != null) {
				ChattingActivityJumpManager.toPeopleInformationActivity(context, bean.getSenderid().toString());
			}
		}
	}
}
