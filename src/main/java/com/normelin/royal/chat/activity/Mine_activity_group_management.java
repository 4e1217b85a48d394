/*
 * Lists the user's friend groups fetched from the server, in one of two modes chosen by the "tag"
 * extra. In mode 0, the user can add a group from layout_add, rename a group by tapping it, and
 * delete one through the adapter's callback; after a successful add or rename the list is fetched
 * again, and after a delete the row is removed locally. In any other mode, tapping a group moves
 * the friend other_userid into it and returns the new group id as "gifd" with RESULT_OK. The
 * fields fcgryid, groupName and index carry the target of a request from the UI handler to its
 * network callback, so each is set before the call that reads it.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.adapter.MineGroupManagementAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Mine_activity_group_management extends ChatBaseActivity {
	/**
	 * In mode 0, tapping a group whose name is in this set opens no edit dialog.
	 */
	public static final HashSet<String> defalutGroupName = new HashSet<String>();
	/** 默认的分组名字 */
	static {
		defalutGroupName.add("我的好友");
		defalutGroupName.add("陌生人");
		defalutGroupName.add("生活服务");
		defalutGroupName.add("黑名单");
		defalutGroupName.add("亲人");
		defalutGroupName.add("家人");
		defalutGroupName.add("朋友");
		defalutGroupName.add("同事");
		defalutGroupName.add("客户");
	}
	private ChatTopView topbar;
	private LinearLayout layout_add;
	private ListView mylistview;
	private LoadingDialog loading;
	private List<FriendGroupBean> list = new ArrayList<FriendGroupBean>();
	private MineGroupManagementAdapter adapter;
	private Dialog myDialog;
	/**
	 * gifd is the friend's current group, taken from the intent; fcgryid, groupName and index hold
	 * the target of the latest request and are read later in its callback.
	 */
	private String groupName, fcgryid, gifd,other_userid;
	private int tag = 0, index;// tag为0是分组列表可以编辑，tag为1是转移分组
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_group_management);
		// Any tag other than 0 selects move mode; gifd and other_userid are only used in that
		// mode.
		tag = getIntent().getIntExtra("tag", 0);
		gifd = getIntent().getStringExtra("gifd");
		other_userid = getIntent().getStringExtra("other_userid");
		initView();
		getData();
	}

	private void initView() {
		topbar = (ChatTopView) findViewById(R.id.topbar);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		layout_add.setOnClickListener(viewOnClick);
		mylistview = (ListView) findViewById(R.id.mylistview);
		// The adapter shares list, so every refresh works by changing list in place and then
		// calling notifyDataSetChanged.
		adapter = new MineGroupManagementAdapter(this, list, callback, tag);

		if (tag == 0) {
			topbar.setTitle("分组管理");
			layout_add.setVisibility(View.VISIBLE);
		} else {
			topbar.setTitle("移动到分组");
			layout_add.setVisibility(View.GONE);
			adapter.setSelectedGifd(gifd);
		}
		mylistview.setAdapter(adapter);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item's id is stored before either branch, so both the edit dialog's
				// later request and the move request use it.
				fcgryid = list.get(position).getFcgryid();
				if (tag == 0) {
					if (!defalutGroupName.contains(list.get(position).getGroups())) {
						showDailog("编辑分组", list.get(position).getGroups(), 1);
					}
				}else{
					// The selection moves at once, before the server answers. On failure it returns
					// to the friend's current group.
					adapter.setSelectedGifd(fcgryid);
					adapter.notifyDataSetChanged();
					loading.show();
					ChatHttpUtils.getInstance().updateGoodFriend(AppTools.getLoginId(), other_userid, null, fcgryid, new ChatHttpResponseHandler<ChatBaseResponse>(){
						@Override
						public void onSuccess(ChatBaseResponse response, String... params) {
							// Code 0 closes the screen and returns the chosen id. A null response
							// or any other code keeps the screen open and restores the selection
							// below.
							if(response != null){
								AppTools.showToast(Mine_activity_group_management.this, response.message);
								if (response.code == 0) {//成功
									Intent intent = new Intent();
									intent.putExtra("gifd", fcgryid);
									Mine_activity_group_management.this.setResult(RESULT_OK,intent);
									Mine_activity_group_management.this.finish();
									
								}
							}
							if(response == null || response.code != 0){
								adapter.setSelectedGifd(gifd);
								adapter.notifyDataSetChanged();
							}
							if(loading != null){
								loading.dismiss();
							}
						}
						@Override
						public void onFailure(Throwable e, String message) {
							super.onFailure(e, message);
							adapter.setSelectedGifd(gifd);
							adapter.notifyDataSetChanged();
							if(loading != null){
								loading.dismiss();
							}
						}
					});
				}
			}
		});
		// Created at the end of initView; listeners fire only after onCreate, and getData runs
		// after initView, so the dialog exists before any show call.
		loading = new LoadingDialog(this, null);
	}

	/**
	 * Also called after a successful add or rename, so the whole list is reloaded from the server.
	 */
	private void getData() {
		getFriendGroup();
		if (loading != null) {
			loading.show();
		}
		
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_add:
				showDailog("添加分组", "请输入分组名称", 0);
				break;

			default:
				break;
			}

		}
	};
	private MineGroupManagementAdapter.DeleteCallback3 callback = new MineGroupManagementAdapter.DeleteCallback3() {

		@Override
		public void deleteGroup(final int position, final String fcgryid) {
			// Position and id are kept in fields because delFriendGroup takes no arguments; on
			// success, list.remove(index) drops that row without a new fetch.
			index = position;
			Mine_activity_group_management.this.fcgryid = fcgryid;
			delFriendGroup();
			if (loading != null) {
				loading.show();
			}
		}
	};

	


	/******* 分组网络接口start ************/
	/**
	 * 删除分组接口
	 */
	private void delFriendGroup() {
		ChatHttpUtils.getInstance().delFriendCategory(AppTools.getLoginId(), fcgryid,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse response, String... params) {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						// Success here means a status of "success", not a numeric code. A null
						// response or null status shows no toast; only the dialog is dismissed.
						if (response != null && response.status != null) {
							if ("success".equals(response.status)) {
								AppTools.showToast(getApplicationContext(), response.message);
								list.remove(index);
								adapter.notifyDataSetChanged();
							} else {
								AppTools.showToast(getApplicationContext(), response.message);
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String message) {
						super.onFailure(e, message);
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}

						AppTools.showToast(getApplicationContext(), "请求失败!");
					}

				});
	}

	/**
	 * 添加分组接口
	 */
	private void addFriendGroup() {
		ChatHttpUtils.getInstance().addFriendCategory(AppTools.getLoginId(), groupName,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse response, String... params) {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						if (response != null && response.status != null) {
							if ("success".equals(response.status)) {
								AppTools.showToast(getApplicationContext(), response.message);
								getData();
							} else {
								AppTools.showToast(getApplicationContext(), response.message);
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String message) {
						super.onFailure(e, message);
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}

						AppTools.showToast(getApplicationContext(), "请求失败!");
					}

				});
	}
	
	/**
	 * 编辑分组接口
	 */
	private void editFriendGroup() {
		ChatHttpUtils.getInstance().editFriendCategory(AppTools.getLoginId(), fcgryid, groupName,
				new ChatHttpResponseHandler<ChatBaseResponse>() {

					@Override
					public void onSuccess(ChatBaseResponse response, String... params) {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						if (response != null && response.status != null) {
							if ("success".equals(response.status)) {
								AppTools.showToast(getApplicationContext(), response.message);
								getData();
							} else {
								AppTools.showToast(getApplicationContext(), response.message);
							}
						}
					}

					@Override
					public void onFailure(Throwable e, String message) {
						super.onFailure(e, message);
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
						AppTools.showToast(getApplicationContext(), "请求失败!");
					}

				});
	}
	
	
	/**
	 * 获取分组接口
	 */
	private void getFriendGroup(){
		ChatHttpUtils.getInstance().getMyFriendCategory(AppTools.getLoginId(),new ChatHttpResponseHandler<ArrayList<FriendGroupBean>>(){

			@Override
			public void onSuccess(ArrayList<FriendGroupBean> response,
					String... params) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// A null response leaves the current list as it is; otherwise list is replaced in
				// full.
				if(response != null){
					list.clear();
					list.addAll(response);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable e, String message) {
				super.onFailure(e, message);
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
			
		});
	}
	
	/******* 分组网络接口end ************/

	/**
	 * 显示对话框
	 * @param title 对话框标题
	 * @param contentStr 输入框提示或初始内容
	 * @param type 操作类型 0：添加分组 1:编辑分组
	 */
	private void showDailog(String title, String contentStr, int type) {
		// Any earlier dialog is dismissed first, so myDialog always refers to the one now open.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_et, null);
		final EditText et = (EditText) view.findViewById(R.id.et_content);
		// When adding, contentStr is only a hint and the field starts empty; when editing, it is
		// the current name, prefilled for change.
		if(type == 0){
			et.setHint(contentStr);
		}else if(type == 1){
			et.setText(contentStr);
		}
		
		myDialog = DialogUtil.createOkCancleDialog2(view, this, title,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The trimmed text goes into groupName, which addFriendGroup or
						// editFriendGroup reads; editing also uses the fcgryid set by the tap.
						groupName = et.getText().toString().trim();
						if(type == 0){
							loading.show();
							addFriendGroup();
						}else if(type == 1){
							loading.show();
							editFriendGroup();
						}
						myDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		myDialog.show();
	}

}
