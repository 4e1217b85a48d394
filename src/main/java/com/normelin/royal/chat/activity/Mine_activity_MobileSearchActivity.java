/*
 * Looks up other users by phone number through an HTTP search and lists the matches, each row with
 * a button that starts a friend request. A tap on the search icon takes the trimmed input and
 * rejects it with a toast when empty. Otherwise it calls loadSearch, which shows a loading dialog
 * and waits for the server callback. The callback parses the JSON reply into OtherUser objects and
 * refills listitem, the same list object SearchAdapter reads, then notifies the adapter so the
 * ListView redraws. The dialog is dismissed on both the success and the error path.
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

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_MobileSearchActivity extends ChatBaseActivity
		implements View.OnClickListener {
	private String Tag = Mine_activity_MobileSearchActivity.class
			.getCanonicalName();
	private ImageView iv_back;
	private ListView mAddUserlist;
	private MyEditText mSearchet;
	private ImageView mSearch;

	/**
	 * Holds a reference to listitem, not a copy, so changes to listitem appear after
	 * notifyDataSetChanged.
	 */
	private SearchAdapter adapter;
	private List<OtherUser> listitem;
	private LoadingDialog loading;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_mobilesearchactivity);
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mAddUserlist = (ListView) findViewById(R.id.lv_yhlist);
		mSearchet = (MyEditText) findViewById(R.id.et_ss);
		mSearch = (ImageView) findViewById(R.id.iv_search);
		mSearch.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void initData() {
		loading = new LoadingDialog(Mine_activity_MobileSearchActivity.this,
				null);
		listitem = new ArrayList<OtherUser>();
		adapter = new SearchAdapter(Mine_activity_MobileSearchActivity.this,
				listitem);
		mAddUserlist.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			// Whitespace-only input trims to empty and is rejected like empty input.
			String username = mSearchet.getText().toString().trim();
			if (AppTools.isEmptyString(username)) {
				AppTools.showToast(
						Mine_activity_MobileSearchActivity.this
								.getApplicationContext(), "请输入号码！");
				return;
			}

			loadSearch(username);
			break;

		}
	}

	private void loadSearch(String variable) {
		if (loading != null)
			loading.show();

		ChatHttpUtils.getInstance().cityWidePhoneSearch(variable,
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						// On a network error listitem is left as it was, so the previous results
						// stay visible.
						if (loading != null)
							loading.dismiss();
					}

					@Override
					public void onResponse(String response) {
						if (loading != null)
							loading.dismiss();

						try {
							// The list is cleared before parsing, so a reply that fails to parse
							// leaves it empty, and the catch block still refreshes the view to
							// show that.
							listitem.clear();
							// The body goes through AppTools.removeUtf8_BOM before parsing; its
							// "list" value is read as text and parsed again as a JSON array in
							// getlistItems.
							JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
							List<OtherUser> temp = getlistItems(object
									.getString("list"));
							if (temp != null)
								listitem.addAll(temp);

							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							adapter.notifyDataSetChanged();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds a new list, separate from the field of the same name, in which every array element
	 * must have "name", "phone" and "userid". One missing key throws JSONException, and nothing
	 * from that reply is added. Example: [{"name":"A","phone":"1","userid":"9"}] yields one
	 * OtherUser holding those values.
	 */
	private List<OtherUser> getlistItems(String jsonstr) throws JSONException {
		List<OtherUser> listitem = new ArrayList<Mine_activity_MobileSearchActivity.OtherUser>();
		JSONArray jsonarry = new JSONArray(jsonstr);
		for (int i = 0; i < jsonarry.length(); i++) {
			JSONObject obj = jsonarry.getJSONObject(i);
			OtherUser ou = new OtherUser();
			ou.setOusername(obj.getString("name"));
			ou.setOuserphone(obj.getString("phone"));
			ou.setOuserid(obj.getString("userid"));
			listitem.add(ou);
		}

		return listitem;
	}

	class ViewHolder {
		TextView mOuser;
		TextView mAdd;
	}

	class SearchAdapter extends BaseAdapter {
		private Context context;
		List<OtherUser> list;
		private LayoutInflater inflater;

		public SearchAdapter(Context context, List<OtherUser> list) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated and its two TextViews cached in a ViewHolder
			// only when convertView is null; otherwise the cached holder is reused.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.mobilesearclist, null);
				holder.mOuser = (TextView) convertView
						.findViewById(R.id.tv_ouser);

				holder.mAdd = (TextView) convertView
						.findViewById(R.id.tv_adduser);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final OtherUser oUser = list.get(position);
			if (oUser != null) {
				// Only the phone number is displayed; the name and id are passed on to the next
				// screen.
				holder.mOuser.setText(oUser.getOuserphone());

				// The listener is replaced on every bind because a recycled row must open the
				// request for the user now at this position, which the final oUser captures.
				holder.mAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								Mine_activity_FriendCertification.class);
						intent.putExtra("oname", oUser.getOusername());
						intent.putExtra("oid", oUser.getOuserid());
						context.startActivity(intent);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Holds one search hit, filled from the reply's "phone", "name" and "userid" fields.
	 */
	class OtherUser {
		private String ouserphone;
		private String ousername;
		private String ouserid;

		public String getOuserphone() {
			return ouserphone;
		}

		public void setOuserphone(String ouserphone) {
			this.ouserphone = ouserphone;
		}

		public String getOusername() {
			return ousername;
		}

		public void setOusername(String ousername) {
			this.ousername = ousername;
		}

		public String getOuserid() {
			return ouserid;
		}

		public void setOuserid(String ouserid) {
			this.ouserid = ouserid;
		}
	}

}
