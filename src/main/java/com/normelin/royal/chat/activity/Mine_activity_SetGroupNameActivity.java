/*
 * Lets the user edit either their own nickname in a group or the group's name, choosing the mode
 * from the "type" intent extra ("myname" or "groupname"). initViews reads the extras, fills the
 * input with the current value and wires the two buttons. The confirm button goes through
 * changeGroupNameAndNick to one of two server calls. On success the new text is returned to the
 * caller under "gname" with RESULT_OK, the local name caches for the group are cleared and the
 * screen closes; on failure a toast is shown and the screen stays open.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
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
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

/**
 * @Description 功能说明:群昵称或群名称修改
 */
public class Mine_activity_SetGroupNameActivity extends ChatBaseActivity implements View.OnClickListener {

	private ImageView iv_back;

	private TextView tv_title;

	private EditText et_inputname; // 输入框

	private TextView tv_Determine; // 确定

	private TextView tv_txt; // 群昵称说明文字，仅在修改群昵称时显示

	private String groupid;

	// 进入修改页面传递的用户群昵称和群名称
	private String groupNickName;

	private String groupName;

	// 判断是修改群昵称还是群名称
	// "groupname" "myname"
	private String type;

	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_setgroupmnameactivity);

		initViews();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		groupid = this.getIntent().getStringExtra("groupid");

		type = this.getIntent().getStringExtra("type");

		groupNickName = this.getIntent().getStringExtra("groupNickName");

		groupName = this.getIntent().getStringExtra("groupName");

		// Null extras become empty strings, so the HTML setter below always gets a non-null value.
		if(groupNickName == null){
			groupNickName = "";
		}

		if(groupName == null){
			groupName = "";
		}

		iv_back = (ImageView) findViewById(R.id.iv_fh);

		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);

		et_inputname = (EditText) findViewById(R.id.et_input_name);

		tv_Determine = (TextView) findViewById(R.id.tv_Determine);

		tv_txt = (TextView) findViewById(R.id.tv_txt);

		dialog = new LoadingDialog(this, null);

		tv_Determine.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// Any type other than "myname" or "groupname" leaves the title, hint text and input
		// untouched.
		if(type.equals("myname")){
			tv_title.setText("设置昵称");
			tv_txt.setVisibility(View.VISIBLE);
			HtmlUtil.setTextWithHtml(et_inputname, groupNickName);
		}else if(type.equals("groupname")){
			tv_title.setText("群聊名称");
			tv_txt.setVisibility(View.GONE);
			HtmlUtil.setTextWithHtml(et_inputname, groupName);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_Determine:
			// Only a group name must be non-empty; a blank nickname passes this check and is sent
			// as an empty string.
			if(type.equals("groupname") && AppTools.isEmptyString(et_inputname.getText().toString().trim())){
				AppTools.showToast(getApplicationContext(), "请填写名称！");
				return;
			}
			changeGroupNameAndNick();
			break;
		case R.id.iv_fh:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改群昵称
	 */
	private void changeGroupNickName() {

		// Captured as final so the callback reports and stores exactly the trimmed text that was
		// sent, even if the field changes while the request is pending.
		final String nickName = et_inputname.getText().toString().trim();

		ChatHttpUtils.getInstance().updateGroupUser(AppTools.getLoginId(), groupid, nickName,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse response, String... params) {
						dialog.dismiss();
						AppTools.showToast(getApplicationContext(), "设置成功!");
						Intent data =new Intent();
						data.putExtra("gname", nickName);
						setResult(RESULT_OK, data);
						// The locally stored member nickname is updated before the cached names
						// for this group and user are cleared, so the next lookup is built from
						// the new value.
						ChatDBUtils.getInstance().updateGroupMemberNickname(groupid, AppTools
								.getLoginId(), nickName);
						ChatCacheUtil.getInstance().clearCacheName(groupid, AppTools
								.getLoginId());
						ChatCacheUtil.getInstance().clearCacheStoreName(groupid, AppTools
								.getLoginId());
						finish();
					}

					@Override
					public void onFailure(Throwable e, String message) {
						super.onFailure(e, message);
						dialog.dismiss();
						AppTools.showToast(getApplicationContext(), "设置失败!");
					}
				});

	}

	/**
	 * 修改群名称
	 */
	private void changeGroupName() {
		// This local shadows the groupName field, which keeps the value passed in at start; the
		// field is not updated here.
		final String groupName = et_inputname.getText().toString().trim();

		if(AppTools.isEmptyString(groupName)){
			return;
		}

		// Only the name argument is filled; the four nulls leave the other group properties out of
		// this update.
		ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, groupName, null, null, null, null,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse response, String... params) {
						dialog.dismiss();
						AppTools.showToast(getApplicationContext(), "设置成功!");
						Intent data =new Intent();
						data.putExtra("gname", groupName);
						setResult(RESULT_OK, data);
						// Passing null as the user clears the group's cached name rather than one
						// member's.
						ChatCacheUtil.getInstance().clearCacheName(groupid, null);
						finish();
					}

					@Override
					public void onFailure(Throwable e, String message) {
						super.onFailure(e, message);
						dialog.dismiss();
						AppTools.showToast(getApplicationContext(), "设置失败!");
					}
				});
	}

	/**
	 * 修改群名称或群昵称
	 */
	private void changeGroupNameAndNick(){
		// Any type other than "myname" is treated as a group-name change.
		if(type.equals("myname")){
			changeGroupNickName();
		}else{
			changeGroupName();
		}
	}

}
