/*
 * Shows the user's friend categories in a list and returns the chosen category's id to the caller.
 * The list starts empty and is filled by an asynchronous request started in onCreate while a
 * loading dialog shows. Tapping a row stores its position in selectPosition and redraws the
 * adapter. The top bar's confirm button sends the selected item's id back with RESULT_OK under the
 * key "groudId".
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.FriendGroupAdapter;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：功能说明:选择分组
 */
public class Mine_activity_friend_Group extends ChatBaseActivity {

	private ChatTopView mTopBar;

	private ListView lv_groupFriend;

	/**
	 * Starts at 0, so the first row counts as selected once data arrives, even if the user taps
	 * nothing.
	 */
	public int selectPosition = 0;

	public final static String TITLE_TAG = "选择分组";

	private FriendGroupAdapter adapter;

	private List<FriendGroupBean> list;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_friend_group);
		// 初始化控件
		mTopBar = (ChatTopView) findViewById(R.id.topbar);
		mTopBar.setTitle(TITLE_TAG);
		mTopBar.setLeftLayoutOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBar.setRightText("确定");
		mTopBar.setRightLayoutOnClickListener(confirmClickListener);

		lv_groupFriend = (ListView) findViewById(R.id.lv_groupListView);



		// The list is filled in place later by getFriendGroup, which then calls
		// notifyDataSetChanged on the adapter built from it.
		list = new ArrayList<FriendGroupBean>();


		adapter = new FriendGroupAdapter(this,list);
		lv_groupFriend.setAdapter(adapter);

		loading = new LoadingDialog(this, "加载中...");
		if (loading != null) {
			loading.show();
		}

		getFriendGroup();

		lv_groupFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position;
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 获取好友分组
	 */
	private void getFriendGroup(){

		ChatHttpUtils.getInstance().getMyFriendCategory(AppTools.getLoginId(), new ChatHttpResponseHandler<ArrayList<FriendGroupBean>>() {
			@Override
			public void onSuccess(ArrayList<FriendGroupBean> response, String... params) {

					if(loading != null && loading.isShowing()){
						loading.dismiss();
					}

					// A null response keeps the current list; on failure the list is also left as
					// it was and only the dialog closes.
					if(response != null){
						list.clear();
						list.addAll(response);
						adapter.notifyDataSetChanged();
					}
			}
			@Override
			public void onFailure(Throwable e, String message) {
				super.onFailure(e, message);
				if(loading != null && loading.isShowing()){
					loading.dismiss();
				}
			}
		});
	}


	/**
	 * 确定的监听器
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The bounds check makes confirm do nothing while the list is empty, for example
			// before the request returns or after it fails.
			if (selectPosition >= 0 && selectPosition < list.size()) {
				Intent data = new Intent();
				data.putExtra("groudId", list.get(selectPosition).getFcgryid());
				setResult(RESULT_OK, data);
				finish();
			}

		}
	};
}
