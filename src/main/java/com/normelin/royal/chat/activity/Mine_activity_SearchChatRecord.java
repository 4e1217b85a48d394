/*
 * Searches stored chat messages for a keyword, either in one group or in a one-to-one
 * conversation, and lists the matches with the sender's avatar and name. The launching intent
 * supplies groupId and receiverId, with a groupId of 0 meaning no group, plus an operation and an
 * optional keyword. With a keyword the screen hides its search bar, shows the chat's name as the
 * title and searches at once. Without one it shows the search box and searches on every edit. Both
 * paths post message 1 to handler, which runs the database query and replaces mListItem, the list
 * SearchAdapter reads directly.
 */
package com.normelin.royal.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索页面
 */
public class Mine_activity_SearchChatRecord extends ChatBaseActivity implements
		View.OnClickListener {

	private ChatTopView topView;
	private MBaseEditTextView et_search;
	private ListView lv_searchlist;
	private SearchAdapter adapter;
	private List<SendMsgBeanNew> mListItem;
	/**
	 * Zero doubles as "not a group chat"; handler, the click listener and the lookups all branch
	 * on it.
	 */
	private int groupId = 0;
	private int receiverId = 0;

	/**
	 * Maps the 0 value to null for cache and database lookups: groupId 15 gives "15", groupId 0
	 * gives null.
	 */
	private String groupIdStr() {
		return groupId == 0 ? null : String.valueOf(groupId);
	}

	private String operation ="";
	private String keyword ="";
	private RelativeLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_searchchatrecord);
		groupId = getIntent().getIntExtra("groupId", 0);
		receiverId = getIntent().getIntExtra("receiverId", 0);
		// operation and keyword are null when the intent lacks those extras; every later edit in
		// the search box overwrites keyword.
		operation = getIntent().getStringExtra("operation");
		keyword = getIntent().getStringExtra("keyword");
		initViews();
		initData();
	}

	private void initViews() {
		topView = (ChatTopView) findViewById(R.id.topbar);
		searchLayout= (RelativeLayout) findViewById(R.id.top_layout);
		lv_searchlist = (ListView) findViewById(R.id.lv_searchlist);
		et_search = (MBaseEditTextView) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Kept in the field so getView highlights the latest text in each row.
				keyword=s.toString();
				if(!TextUtils.isEmpty(keyword)){
					lv_searchlist.setVisibility(View.VISIBLE);
					// The query is posted instead of run inline, so it executes on the handler's
					// thread after this callback returns.
					Message msg = handler.obtainMessage(1, keyword);
					handler.sendMessage(msg);
				} else {
					// Hiding the list does not clear mListItem; old results stay there until the
					// next query replaces them.
					lv_searchlist.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
		mListItem = new ArrayList<SendMsgBeanNew>();
		adapter = new SearchAdapter(Mine_activity_SearchChatRecord.this);
		lv_searchlist.setAdapter(adapter);
		lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SendMsgBeanNew clickBean = (SendMsgBeanNew) adapter
						.getItem(position);
				boolean isgroupchat = false;
				// Only an operation of exactly "sendgroup" marks the tapped result as a group
				// chat; null or any other value counts as one-to-one.
				if(clickBean.getOperation()!= null && clickBean.getOperation().equals("sendgroup")){
					isgroupchat = true;
				}
				// The chat id is groupId when set and receiverId otherwise: with groupId 0 and
				// receiverId 42, "42" is passed along with the tapped message.
				ChattingActivity.gotoChattingActivity(Mine_activity_SearchChatRecord.this, String.valueOf(groupId == 0 ? receiverId : groupId), isgroupchat, operation, 0, null, 0, null, clickBean, null);
			}
		});
		if (!AppTools.isEmptyString(keyword)) {
			topView.setVisibility(View.VISIBLE);
			// For group searches the title lookup gets no user id; otherwise receiverId is passed
			// with the group key.
			if ("sendgroup".equals(operation)) {
				topView.setTitle(ChatCacheUtil.getInstance().getName(groupIdStr(),null));
			} else {
				topView.setTitle(ChatCacheUtil.getInstance().getName(groupIdStr(), String.valueOf(receiverId)));
			}
			searchLayout.setVisibility(View.GONE);
			lv_searchlist.setVisibility(View.VISIBLE);
			Message msg = handler.obtainMessage(1, keyword);
			handler.sendMessage(msg);
		} else {
			topView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void finishActivityOnClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
	/**
	 * Built while the activity is constructed, with no Looper given, so it is bound to that
	 * thread's Looper, and handleMessage, database query included, runs there.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String sousuo = (String) msg.obj;
				// Empty text is ignored here, and a null query result keeps the current rows.
				if(!AppTools.isEmptyString(sousuo)){
					List<SendMsgBeanNew> temp = null;
					// A nonzero groupId searches that group's messages; otherwise the one-to-one
					// search uses the logged-in user's id, receiverId and operation.
					if (groupId != 0) {
						temp =ChatDBUtils.getInstance()
								.seacherMsgGroup(groupIdStr(),sousuo );
					} else {
						temp = ChatDBUtils.getInstance()
								.seacherMsgOnce(AppTools.getLoginId(), String.valueOf(receiverId), sousuo, operation);
					}
					if (temp != null) {
						mListItem.clear();
						mListItem.addAll(temp);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
		TextView tv_message;
	}

	class SearchAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public SearchAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return mListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.searchchatrecord_item_layout, null);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_headimg);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_message = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SendMsgBeanNew msg = mListItem.get(position);
			holder.tv_message.setText(ChatUtil.getSearchHighLightText(msg.getContent(), keyword));
			// Group messages are shown under msg.getSenderid(); all others are shown under
			// receiverId.
			if ("sendgroup".equals(msg.getOperation())) {
				showImgAndText(String.valueOf(msg.getSenderid()), groupId, holder.iv_img, holder.tv_name);
			} else {
				String friendsId = "" + receiverId;
				// "sendUser" messages add a suffix to the id: receiverId 42 with mixId 7 gives
				// "42_7".
				if ("sendUser".equals(msg.getOperation()))
					friendsId += "_" + msg.getMixId();
				showImgAndText(friendsId, groupId, holder.iv_img, holder.tv_name);
			}
			return convertView;
		}
	}
	
	private void showImgAndText(String userId,int groupId, ImageView imgView, TextView textView){
		// Avatar and name both come from ChatCacheUtil, keyed by the group (null when groupId is
		// 0) and the user id.
		String photo = ChatCacheUtil.getInstance().getPhoto(groupId == 0 ? null : String.valueOf(groupId), userId);
		ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photo), imgView,ImageLoaderConfig.initDisplayOptions(13));
		String name = ChatCacheUtil.getInstance().getName(groupId == 0 ? null : String.valueOf(groupId), userId);
		// A missing name is written as "" so a recycled row does not keep the previous row's name.
		if(!AppTools.isEmptyString(name)){
			textView.setText(name);
		} else {
			textView.setText("");
		}
	}
}
