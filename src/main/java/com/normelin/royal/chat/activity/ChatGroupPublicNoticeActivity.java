/*
 * Shows a group's notice and, when the caller allows it, lets the user edit and save it. onCreate
 * reads the group id, current text, edit flag, notice time and author id from the intent, and
 * initData fills the editor, turns editing and the done button on or off, and shows the author's
 * name and photo from ChatCacheUtil. Tapping done shows a wait dialog and sends only the notice to
 * updateGroupChat. On success, the screen posts an "@所有人" group text message, returns the new
 * notice and the current time through setResult, and finishes.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.simple.eventbus.EventBus;

/**
 * 修改群公告
 * 
 */
public class ChatGroupPublicNoticeActivity extends ChatBaseActivity {

	ChatTopView topbar;
	EditText etInputName;
	ImageView iv_userhead;
	TextView tv_name, tv_time;

	/**
	 * These empty-string defaults are replaced in onCreate by getStringExtra, which returns null
	 * for any extra the caller did not pass.
	 */
	private String groupId = "", originalText = "", groupNoticeTime = "",
			groupUserId = "";
	/**
	 * onCreate overwrites this field with a default of false, so the screen is read-only unless
	 * the caller passes isEdit as true.
	 */
	private boolean isEdit = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_input_activity);

		groupId = getIntent().getStringExtra("groupId");
		originalText = getIntent().getStringExtra("originalText");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		groupNoticeTime = getIntent().getStringExtra("groupNoticeTime");
		groupUserId = getIntent().getStringExtra("groupUserId");

		initViews();
		initData();
	}

	private void initViews() {
		topbar = (ChatTopView) findViewById(R.id.topbar);
		etInputName = (EditText) findViewById(R.id.et_input_name);
		iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void initData() {
		topbar.setRightTextColor(Color.parseColor("#21d720"));
		topbar.setRightText("完成");
		topbar.setRightLayoutOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMBaseWaitDialog();
				// The trimmed text is sent even when it is empty; sendQggMsg then skips the group
				// broadcast.
				updateGroupPublicNotice(etInputName.getText().toString().trim());
			}
		});

		if (!AppTools.isEmptyString(originalText)) {
			etInputName.setText(originalText);
		}

		if (isEdit) {
			topbar.setRightTextVisibility(View.VISIBLE);
			etInputName.setFocusable(true);
			etInputName.setFocusableInTouchMode(true);
		} else {
			topbar.setRightTextVisibility(View.GONE);
			// With both focus flags off, the editor only displays the text and cannot be typed
			// into.
			etInputName.setFocusable(false);
			etInputName.setFocusableInTouchMode(false);
		}

		// The author's photo and name are looked up by the pair of group id and member id.
		String userHeadPhoto = ChatCacheUtil.getInstance().getPhoto(groupId,
				groupUserId);
		String userName = ChatCacheUtil.getInstance()
				.getName(groupId, groupUserId);
		tv_name.setText(userName);
		// 用户头像
		if (!AppTools.isEmptyString(userHeadPhoto)) {
			ImageLoader.getInstance().displayImage(
					ChatUtil.getHeadPhotoThumb(userHeadPhoto), iv_userhead,
					ImageLoaderConfig.initDisplayOptions(13),
					ImageLoaderConfig.getListner(13));
		} else {
			iv_userhead.setImageResource(R.drawable.contact_photo);
		}
		if (!AppTools.isEmptyString(groupNoticeTime)) {
			tv_time.setText(groupNoticeTime);
		} else {
			tv_time.setText("");
		}
	}

	private void updateGroupPublicNotice(final String groupPublicNotice) {

		// Only the notice argument is filled; the other group fields are passed as null.
		ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(),
				groupId, null, null, null, groupPublicNotice, null,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse data, String... msg) {
						// Skips dialog, result and toast work once the activity is already
						// closing.
						if (isFinishing())
							return;
						closeMBaseWaitDialog();

						// 发送群公告通知给群成员
						sendQggMsg(groupPublicNotice);

						Intent data1 = new Intent();
						data1.putExtra("publicNoticeMsg", groupPublicNotice);
						// The returned time is the device's current time, taken when the request
						// succeeds.
						data1.putExtra("groupNoticeTime", AppTools.nowDateFrom());
						setResult(RESULT_OK, data1);

						AppTools.showToast(ChatGroupPublicNoticeActivity.this,
								"修改成功");
						finish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (isFinishing())
							return;
						closeMBaseWaitDialog();
						AppTools.showToast(ChatGroupPublicNoticeActivity.this,
								"请求失败");
					}
				});
	}

	/**
	 * 发送一条@所有人的群公告消息，并在本地显示
	 * 
	 * @param qgg
	 */
	private void sendQggMsg(String qgg) {
		if (AppTools.isEmptyString(qgg)) {
			return;
		}

		// 发送一条群公告消息
		SendMessageOperationNew sendMessageOperation = new SendMessageOperationNew(
				this);
		String operation = "sendgroup";
		// For example, a notice of "Meeting at 3" becomes "@所有人 Meeting at 3".
		String promitString = "@所有人 " + qgg;
		// The same msgId goes into both the sent JSON and the local bean, so the item shown
		// locally matches the sent message.
		String msgId = ChatToolsNew.getMsgId();
		String json = sendMessageOperation.sendMsgTextJson(promitString, "0",
				groupId, operation, msgId, null, true);

		SendMsgBeanNew sendMsgBean = sendMessageOperation
				.sendMessageInLoadBody(promitString, "text",
						null, null, msgId, groupId, operation, null);
		// This check comes before sendMsg, so if no local bean can be built, nothing is sent
		// either.
		if (sendMsgBean == null) {
			return;
		}

		// 发送
		ChatToolsNew.sendMsg(json);

		// 本地显示
		MBaseEvent event = new MBaseEvent("key_add_message", msgId);
		// The bean is posted under "mbase_event_tag_add_message" so a listener can add it to the
		// chat list.
		event.args = sendMsgBean;
		EventBus.getDefault().post(event, "mbase_event_tag_add_message");
	}


}
