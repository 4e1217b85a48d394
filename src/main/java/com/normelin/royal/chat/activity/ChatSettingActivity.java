/*
 * Serves as the chat settings hub: most rows open a sub-screen, and two rows clear stored data
 * after the user confirms in a dialog. A clear runs on a thread-pool worker, then queues a delayed
 * message to the handler, which refreshes the unread count, closes the loading dialog and shows a
 * success dialog. The worker also posts a tagged EventBus event with an empty payload so
 * subscribers on that tag can reload their lists.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.activity.MineCleanChatListActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;

public class ChatSettingActivity extends ChatBaseActivity implements View.OnClickListener {
	RelativeLayout rlNewsNotify;
	RelativeLayout rlDisturbMode;
	RelativeLayout rlChat;
	RelativeLayout tv_textSize_lay;
	RelativeLayout tvBlacklistLay;
	RelativeLayout tvClearLay;
	RelativeLayout layout_clear_notice;
	RelativeLayout layout_clear_msg;
	
	/**
	 * Both codes go to the same handler, which treats them alike; separate codes only let each
	 * clear path check for its own pending message.
	 */
	private final int CLEAR_DATA_MSG = 1002;
	private final int CLEAR_NOTICE_MSG = 1003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting);
		rlNewsNotify = (RelativeLayout) findViewById(R.id.rl_news_notify);
		rlDisturbMode = (RelativeLayout) findViewById(R.id.rl_disturb_mode);
		rlChat = (RelativeLayout) findViewById(R.id.rl_chat);
		tv_textSize_lay = (RelativeLayout) findViewById(R.id.tv_textSize_lay);
		tvBlacklistLay = (RelativeLayout) findViewById(R.id.tv_blacklist_lay);
		tvClearLay = (RelativeLayout) findViewById(R.id.tv_clear_lay);
		layout_clear_notice = (RelativeLayout) findViewById(R.id.layout_clear_notice);
		layout_clear_msg = (RelativeLayout) findViewById(R.id.layout_clear_msg);

		rlNewsNotify.setOnClickListener(this);
		rlDisturbMode.setOnClickListener(this);
		rlChat.setOnClickListener(this);
		tv_textSize_lay.setOnClickListener(this);
		tvBlacklistLay.setOnClickListener(this);
		tvClearLay.setOnClickListener(this);
		layout_clear_notice.setOnClickListener(this);
		layout_clear_msg.setOnClickListener(this);
		// initData creates the loading dialog here, before any click can reach clearData, which
		// would otherwise skip showing it because it is still null.
		initView();
		initData();
	}

	/**
	 * Shown only by the chat message clear; the notice clear runs without it, and the handler
	 * dismisses it whenever it happens to be showing.
	 */
	private LoadingDialog	loading;
	
	private void initData() {
		loading = new LoadingDialog(this,"请稍候...");
 
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_news_notify) {
			startActivity(new Intent(this, ChatSettingNewsNotifyActivity.class));
		} else if (id == R.id.rl_disturb_mode) {
			startActivity(new Intent(this, ChatSettingDisturbModeActivity.class));
		} else if (id == R.id.rl_chat) {
			startActivity(new Intent(this, ChatSettingChatActivity.class));
		} else if (id == R.id.tv_textSize_lay) {// 字体设置
			startActivity(new Intent(this, ChatTextSizeSettingActivity.class));
		} else if (id == R.id.tv_blacklist_lay) {
			startActivity(new Intent(this, BlackListActivity.class));
		} else if (id == R.id.tv_clear_lay) {
			startActivity(new Intent(this, MineCleanChatListActivity.class));
		} else if (id == R.id.layout_clear_notice) {
			initDialogClearNotice();
		} else if (id == R.id.layout_clear_msg) {
			initDialogClearMsg();
		}
	}
	
	/**
	 * Only the right button starts clearing; the left button's callback is empty, so the data
	 * stays untouched.
	 */
	private void initDialogClearNotice() {
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定清空所有订单及系统通知消息？消息清空后将无法恢复。");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("清空");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				clearNoticeData();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
			}
		});
		dialog.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	private void clearNoticeData(){
		ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
									
			@Override
			public void run() {
				super.run();
				ChatDBUtils.getInstance().clearNoticeMessage();
				// The check keeps a second clear, finished within the 100 ms delay, from queuing
				// another message, so two quick clears end in one success dialog.
				if(!handler.hasMessages(CLEAR_NOTICE_MSG)){
					Message msg = new Message();
					msg.what = CLEAR_NOTICE_MSG;
					handler.sendMessageDelayed(msg, 100);
				}
				// Posted from the worker thread after the delete has returned, so subscribers on
				// this tag reload data that is already cleared.
				EventBus.getDefault().post("", "bus_clear_notice_refresh");
			}
		});
	}
	
	private void initDialogClearMsg() {
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定清空所有聊天消息？消息清空后将无法恢复。");
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("清空");
		dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				clearData();
			}
			
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
			}
		});
		dialog.show();
	}
	
	/**
	 * The loading dialog is shown on the UI thread before the work is queued, and ChatCacheUtil
	 * then clears messages and files without blocking the UI.
	 */
	private void clearData(){
		if(loading != null && !loading.isShowing()){
			loading.show();
		}
		ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
									
			@Override
			public void run() {
				super.run();
				ChatCacheUtil.getInstance().clearAllMessageAndFile();
				if(!handler.hasMessages(CLEAR_DATA_MSG)){
					Message msg = new Message();
					msg.what = CLEAR_DATA_MSG;
					handler.sendMessageDelayed(msg, 100);
				}
				EventBus.getDefault().post("", "bus_clear_msg_list_refresh");
			}
		});
	}
	
	/**
	 * Built with the no-argument Handler constructor while the activity is being created on the
	 * main thread, so handleMessage runs on the UI thread where dialogs may be touched. It ignores
	 * msg.what, so both clear paths end the same way.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The worker can finish after the user has left the screen; returning here avoids
			// opening a dialog on a closing activity.
			if(isFinishing()){
				return;
			}
			ChatUnReadNumManager.refreshUnReadNum();
			if(loading != null && loading.isShowing()){
				loading.dismiss();
			}
			showDialog();
		}
	};
	
	/**
	 * No click listener is set, so this dialog only reports the result.
	 */
	private void showDialog(){
		MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
		dialog.setMessage("清理成功！");
		dialog.setRightBtnText("确定");
		dialog.show();
	}
}
