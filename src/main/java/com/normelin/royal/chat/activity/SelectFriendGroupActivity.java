/*
 * Lets the user pick one of their friend categories and returns the chosen category's id to the
 * caller. The categories load from the server into a list. A row tap marks it in
 * FriendGroupAdapter, and "确定" (confirm) sends adapter.getFriendGroupId() back under
 * KEY_FOR_RESULT with RESULT_OK. Leaving through the back button in the top bar finishes without
 * setting a result.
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
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendGroupActivity extends ChatBaseActivity {
	private ListView lv_groupFriend;
	private List<FriendGroupBean> list;
	private FriendGroupAdapter adapter;
	private ChatTopView mTopBar;
	/**
	 * Screen title, meaning "choose category".
	 */
	private final String TITLE_TAG = "选择分组";
	public static final String KEY_FOR_RESULT = "groudId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_friend_group);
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
		list = new ArrayList<FriendGroupBean>();
		adapter = new FriendGroupAdapter(this, list);
		lv_groupFriend.setAdapter(adapter);
		getFriendGroup();
		lv_groupFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only marks the row in the adapter; nothing is returned until confirm is pressed.
				adapter.setSelected(position);
			}
		});
	}

	/**
	 * Sends whatever id the adapter reports, even if no row was tapped.
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra(KEY_FOR_RESULT, adapter.getFriendGroupId());
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private void getFriendGroup() {
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().getMyFriendCategory(AppTools.getLoginId(),
				new ChatHttpResponseHandler<ArrayList<FriendGroupBean>>() {

					@Override
					public void onSuccess(ArrayList<FriendGroupBean> result, String... or) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						// A null result keeps the current list; a non-null result replaces it
						// entirely.
						if (result != null) {
							list.clear();
							list.addAll(result);
							adapter.notifyDataSetChanged();
						}

					}

					// The dialog is closed only while the activity is still running, so a failure
					// that arrives after finish does not touch it.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
					}
				});
	}
}
