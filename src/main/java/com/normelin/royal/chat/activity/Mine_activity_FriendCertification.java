/*
 * Sends a friend request to the user given by the launching intent's "oid" and "oname", with the
 * trimmed text from the edit field as the message and a friend-group id. Tapping the right side of
 * the top bar opens Mine_activity_friend_Group for a result. When it returns RESULT_OK with data,
 * a non-empty "groudId" replaces the group id and the request goes out at once. A loading dialog
 * covers the request, and the activity finishes once the reply parses as JSON. A text view shows
 * or hides a group list whose adapter writes the tapped group's id into the same static field.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.alrevex.bean.login.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_FriendCertification extends ChatBaseActivity implements View.OnClickListener {
	private static final int SELECT_GROUP_REQUEST_CODE = 1001;
	private ChatTopView mTopBar;
	private TextView mHyfz;
	private ListView mHylist;
	/**
	 * true means the group list is hidden; each tap on the header flips it and the list's
	 * visibility together.
	 */
	private boolean flag=true;
	private List<FriendGroupBean> listitem;
	private AuthenticateAdapter adapter;
	private MyEditText mZzxx;
	private LoadingDialog loading;
	private UserInfoBean userInfoBean;
	private String oid, oname;
	/**
	 * Being static, a chosen group id outlives this activity instance for the life of the process;
	 * "1" is the id sent when nothing was chosen.
	 */
	private static String fcgryid="1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_friendcertification);
		userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
		initView();
	}
	
	private void initView() {
		mHyfz = (TextView) findViewById(R.id.tv_hffz);
		mHylist = (ListView) findViewById(R.id.lv_fz);
		mZzxx = (MyEditText) findViewById(R.id.et_zzxx);
		mHyfz.setOnClickListener(this);
		
		// Target id and name come only from the intent; requestAddFriends sends them unchanged, so
		// a missing extra goes out as null.
		oname=getIntent().getStringExtra("oname");
		oid=getIntent().getStringExtra("oid");
		
		listitem = new ArrayList<FriendGroupBean>();
		loading = new LoadingDialog(this, "加载中...");
		mTopBar = (ChatTopView) findViewById(R.id.topbar);
		
		mTopBar.setRightLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mine_activity_FriendCertification.this, Mine_activity_friend_Group.class);
				startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hffz:
			if(flag){
				flag=false;//状态为展开
				mHylist.setVisibility(View.VISIBLE);
			}else{
				flag=true;//状态为收起
				mHylist.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	private void requestAddFriends() {
		if (loading != null) {
			loading.show();
		}
		// The account name is the remark; if it is empty, the display name of the user's own
		// record in the local chat database is used, and a missing record keeps the empty value.
		String remarks = userInfoBean.getName();
		if (AppTools.isEmptyString(remarks)) {
			ChatFriendBean friendList = ChatDBUtils.getInstance().getFriends(AppTools.getLoginId());
			if (friendList != null) {
				remarks = ChatUtil.getDisplayNameNoFname(friendList);
			}
		}
		// Argument order: own login id, target id, remark, target name, group id, then the
		// verification message.
		ChatHttpUtils.getInstance().addFriend(AppTools.getLoginId(), oid, remarks, oname, fcgryid, mZzxx.getText().toString().trim(),
			new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// On failure only the dialog closes; the activity stays open so the user can
					// try again.
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
				}

				@Override
				public void onResponse(String response) {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
					// A null response also leaves the activity open after the dialog closes.
					if (response != null) {
						try {
							JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(response));
							if (!jsonObject.isNull("message")) {
								AppTools.showToast(getApplicationContext(), jsonObject.getString("message"));
							}
							// The activity finishes only after the reply parses as JSON, whether
							// or not it has a "message". Unparseable text goes to the catch block
							// and the screen stays.
							Mine_activity_FriendCertification.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
	
	
	class AuthenticateAdapter  extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Row that shows the check mark; it starts at 0, so the first row is marked until another
		 * is tapped.
		 */
		private int position;

		public AuthenticateAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listitem.size();
		}

		@Override
		public Object getItem(int index) {
			return listitem.get(index);
		}

		public void seclect(int post) {
			this.position = post;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View view, ViewGroup parent) {
			ViewHolder vh = null;
			if (view == null) {
				vh = new ViewHolder();
				view = inflater.inflate(R.layout.authenticate_item_layout, null);
				vh.mGname=(TextView) view.findViewById(R.id.tv_dpflchild);
				vh.iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			final FriendGroupBean group = listitem.get(index);
			vh.mGname.setText(group.getGroups());
			// The listener is set again on every bind, so the captured index and group match the
			// current row even when the view is reused.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					seclect(index);//标注选中的item
					// Writes the shared static field, so the next requestAddFriends call sends
					// this group's id.
					fcgryid=group.getFcgryid();
					notifyDataSetChanged();
				}
			});
			// Visibility is set in both branches because a reused row may still carry the mark
			// from its previous position.
			if (position == index) {//刷新状态
				vh.iv_selected.setVisibility(View.VISIBLE);
			} else {
				vh.iv_selected.setVisibility(View.GONE);
			}
			return view;
		}
	}

	class ViewHolder {
		TextView mGname;
		ImageView iv_selected;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection sends nothing. With data present, an empty "groudId" keeps the
		// earlier group id, but the request is still sent.
		if (resultCode == RESULT_OK) {// 如果成功获取到就返回数据
			switch (requestCode) {
			case SELECT_GROUP_REQUEST_CODE:
				if (data != null) {
					String groudId = data.getStringExtra("groudId");
					if (!AppTools.isEmptyString(groudId)) {
						fcgryid = groudId;
					}
					requestAddFriends();
				}
				break;
			}
		}
	}
}
