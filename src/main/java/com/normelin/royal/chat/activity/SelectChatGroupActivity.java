/*
 * Shows the signed-in user's group chats in two expandable sections, "launched" and "join", with a
 * search box that filters the joined groups in a separate flat list. Data comes first from the
 * per-user ACache entry and then from the server, and each non-empty server answer replaces the
 * cache. getListItem parses the answer: it builds the sections for GroupChatAdapter and also swaps
 * the joined groups into SearchAdapter. A tap on a group from either list takes one of three
 * paths: it shares the group's QR code, returns the group to the caller, or opens the chat. An
 * "update_group_list" EventBus event reloads the list from the server.
 */
package com.normelin.royal.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.ShareCardUtil;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelectChatGroupActivity extends ChatBaseActivity implements View.OnClickListener {
	
	/** 根据此标记判断进入选择群群的方式  **/
	private static final String KEY_TYPE = "type";
	/** 类型标记，如果是二维码上传群ID **/
	private static final String KEY_QRCODE = "isQRCodeKey";
	private ImageView iv_back, iv_Initiate;
	private ExpandableListView elv_groupchat;
	/**
	 * Cleared and refilled in place by showList, so GroupChatAdapter, which holds this same list
	 * object, sees every update.
	 */
	private List<Group> grouplists;
	/**
	 * Replaced by a fresh copy of the joined groups on each parse; the search click handler reads
	 * rows from adapter_search, not from this field.
	 */
	private List<GroupChild> searchlist;
	private GroupChatAdapter adapter;
	private SearchAdapter adapter_search;
	private Gson gson;
	private ListView lv_groupchatlist;
	private MyEditText ed_txt;
	private LinearLayout ll_eblsgroup, ll_lsgroup;
	private ACache mACache;
	private String mACacheKey;
	/**
	 * 可选值为 TYPE_SELECT_GROUP，进入聊天群列表；TYPE_SELECT_GROUP_RETURN,返回选择的群id
	 **/
	private String type;
	public static final String TYPE_SELECT_GROUP = "justSelectGroup";
	public static final String TYPE_SELECT_GROUP_RETURN = "needToReturn";
	/**
	 * Both click handlers test this before type, so QR sharing wins even when type is
	 * TYPE_SELECT_GROUP_RETURN.
	 */
	private boolean isQRCodeFlag = false;

	/**
	 * The type extra is added only when non-empty, so a null or empty type leaves type null in the
	 * new activity and keeps the create-group button visible.
	 */
	public static void intentInto(Context context, String type, boolean isQRCode) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, SelectChatGroupActivity.class);
			if (!AppTools.isEmpty(type)) {
				intent.putExtra(KEY_TYPE, type);
			}
			intent.putExtra(KEY_QRCODE, isQRCode);
			context.startActivity(intent);
		}
	}

	/**
	 * Always opens in return mode without the QR flag; the chosen group comes back with result
	 * code 1, not RESULT_OK.
	 */
	public static void intentIntoForResult(Activity context, int requestCode) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, SelectChatGroupActivity.class);
			intent.putExtra(KEY_TYPE, TYPE_SELECT_GROUP_RETURN);
			context.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_groupchatgroup);
		// initViews must run first: it reads the intent extras and finds the views that initData
		// attaches adapters and listeners to.
		initViews();
		initData();
	}

	private void initViews() {
		type = getIntent().getStringExtra(KEY_TYPE);
		isQRCodeFlag = getIntent().getBooleanExtra(KEY_QRCODE, false);
		ll_eblsgroup = (LinearLayout) findViewById(R.id.ll_eblsgroup);
		ll_lsgroup = (LinearLayout) findViewById(R.id.ll_lsgroup);
		ed_txt = (MyEditText) findViewById(R.id.et_ssfriend);
		iv_back = (ImageView) findViewById(R.id.iv_fh);
		iv_Initiate = (ImageView) findViewById(R.id.iv_fqql);
		iv_back.setOnClickListener(this);
		iv_Initiate.setOnClickListener(this);
		elv_groupchat = (ExpandableListView) findViewById(R.id.elv_groupchat);
		lv_groupchatlist = (ListView) findViewById(R.id.lv_groupchatlist);
		// Any non-empty type, including TYPE_SELECT_GROUP, hides the create-group button.
		if (!AppTools.isEmpty(type))
			iv_Initiate.setVisibility(View.GONE);
	}

	private void initData() {
		gson = new Gson();
		grouplists = new ArrayList<Group>();
		adapter = new GroupChatAdapter(this, grouplists);
		searchlist = new ArrayList<GroupChild>();
		adapter_search = new SearchAdapter(this, searchlist);
		elv_groupchat.setAdapter(adapter);
		lv_groupchatlist.setAdapter(adapter_search);
		ed_txt.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Filtering runs first, then the text length picks the container: empty
						// text shows the sectioned list and non-empty text shows the search
						// results.
						filterAdapter(s.toString());
						if (ed_txt.getText().toString().length() == 0) {
							ll_eblsgroup.setVisibility(View.VISIBLE);
							ll_lsgroup.setVisibility(View.GONE);
						} else {
							ll_eblsgroup.setVisibility(View.GONE);
							ll_lsgroup.setVisibility(View.VISIBLE);
						}
					}
				});

		lv_groupchatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchlist != null) {
					// Position indexes the adapter's current filtered list, so it is read through
					// adapter_search rather than searchlist.
					GroupChild groupChild = adapter_search.getItem(position);
					if (isQRCodeFlag) {
						sharedGroupQRCode(groupChild.getGchatid());
					} else if (TYPE_SELECT_GROUP_RETURN.equals(type)) {
						Intent data = new Intent();
						data.putExtra("name", groupChild.getName());
						data.putExtra("id", groupChild.getGchatid());
						data.putExtra("headPhoto", groupChild.getIco());
						// Result code 1 is used instead of RESULT_OK (-1), so callers must check
						// for 1.
						setResult(1, data);
						finish();
					} else {
						intoChat(groupChild);
					}
				}
			}
		});
		elv_groupchat.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				if (grouplists != null) {
					// Group and child positions index grouplists directly, since GroupChatAdapter
					// shows that same list.
					GroupChild groupChild2 = grouplists.get(groupPosition).getChildItem(childPosition);
					if (isQRCodeFlag) {
						sharedGroupQRCode(groupChild2.getGchatid());
						return false;
					} else if (TYPE_SELECT_GROUP_RETURN.equals(type)) {
						Intent data = new Intent();
						data.putExtra("name", groupChild2.getName());
						data.putExtra("id", groupChild2.getGchatid());
						data.putExtra("headPhoto", groupChild2.getIco());
						setResult(1, data);
						finish();
					} else {
						intoChat(groupChild2);
					}
				}
				// Every path returns false and so reports the click as not handled.
				return false;
			}
		});
		// The cache key comes from ChatUtil.getACacheKey, so each account gets its own cached
		// list.
		mACache = ACache.get(this);
		mACacheKey = ChatUtil.getACacheKey("group_chat_list");
		String cacheMessage = mACache.getAsString(mACacheKey);
		// Nothing is cached before the first answer of loadGroupListInfomation.
		if (cacheMessage != null) {
			showList(cacheMessage);
		}
		// The server request runs even after a cache hit; its answer later replaces the cached
		// list on screen.
		loadGroupListInfomation();
	}

	/**
	 * On success the URL is posted under tag "BUS_GROUP_CODE" and this screen closes; on failure
	 * nothing happens and the list stays open.
	 */
	private void sharedGroupQRCode(String groupId) {
		ShareCardUtil.sendGroupCode(this, groupId, new ShareCardUtil.IgroupQRCodeCallback() {

			@Override
			public void QRCodeSucess(String groupChatCodeUrl) {
				// 通过EventBus 传递群二维码
				EventBus.getDefault().post(groupChatCodeUrl, "BUS_GROUP_CODE");
				SelectChatGroupActivity.this.finish();
			}

			@Override
			public void QRCodeFail() {

			}
		});
	}

	/**
	 * A null or empty query is passed to the filter as null, which makes performFiltering return
	 * the full originList.
	 */
	private void filterAdapter(CharSequence str) {
		ListAdapter adapter = lv_groupchatlist.getAdapter();
		if (adapter instanceof Filterable) {
			Filter filter = ((Filterable) adapter).getFilter();
			if (str != null && str.length() != 0) {
				filter.filter(str.toString());
			} else {
				filter.filter(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The create-group screen gets an empty group id, type "create" and hideSelectGroup true.
		int id = v.getId();
		if (id == R.id.iv_fh) {
			finish();
		} else if (id == R.id.iv_fqql) {
			Intent intent = new Intent(this, CreateGroupActivity.class);
			intent.putExtra("gourpid", "");
			intent.putExtra("type", "create");
			intent.putExtra("hideSelectGroup", true);
			startActivity(intent);
		}
	}

	private void intoChat(GroupChild groupChild2) {
		ChatToolsNew.toWoXin(this, groupChild2.getGchatid(), 0);

	}

	/**
	 * The wait dialog is closed on both success and error, but only while the activity is not
	 * finishing.
	 */
	private void loadGroupListInfomation() {
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().getMyGroupChatList(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
					}

					@Override
					public void onResponse(String response) {
						if (isFinishing()) {
							return;
						}
						closeMBaseWaitDialog();
						// A response that is empty after the BOM is removed only shows a toast (it
						// says "no data yet"), and the list and cache stay unchanged.
						String errorResult = AppTools.removeUtf8_BOM(response);
						if (!AppTools.isEmptyString(errorResult)) {
							showList(errorResult);
							// The response is cached whatever its status field holds, because
							// getListItem decides on status only when the cache is read back.
							mACache.put(mACacheKey, errorResult);
						} else {
							AppTools.showToast(SelectChatGroupActivity.this, "暂无数据");
						}
					}
				});

	}

	/**
	 * getListItem always returns a list, so the null check never skips; a non-success status
	 * yields an empty list and clears both sections.
	 */
	private void showList(String errorResult) {
		List<Group> groups = getListItem(errorResult);
		if (groups != null) {
			grouplists.clear();
			grouplists.addAll(groups);
		}
		adapter.notifyDataSetChanged();
		// Every section is expanded after each refresh, so both sections open expanded.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			elv_groupchat.expandGroup(i);
		}
	}

	public List<Group> getListItem(String json) {
		String[] key = {"launched", "join"};
		String[] _groupname = {"我发起的群", "我加入的群"};
		List<Group> list = new ArrayList<Group>();
		json = AppTools.removeUtf8_BOM(json);
		try {
			JSONObject obj = new JSONObject(json);
			if ("success".equals(obj.optString("status"))) {
				for (int i = 0; i < key.length; i++) {
					Group group = new Group();
					group.setGroupname(_groupname[i]);
					// Each array item is read as a string and mapped by Gson onto GroupChild
					// fields by name: gchatid, ico, name and num.
					JSONArray array = new JSONArray(obj.getString(key[i]));
					for (int j = 0; j < array.length(); j++) {
						group.addChildrenItem(gson.fromJson(array.getString(j), GroupChild.class));
					}
					// Only joined groups feed the search list. A new list replaces the old one
					// so a filter still running keeps iterating a list that no longer changes.
					if (key[i].equals("join") && group.getChildlsit() != null) {
						List<GroupChild> joined = new ArrayList<GroupChild>(group.getChildlsit());
						// Identity check: list equals originList only when no search is active, so
						// the new data goes on screen at once. Otherwise the filtered results stay
						// until the next filter run.
						if (adapter_search.list == adapter_search.originList) {
							adapter_search.list = joined;
						}
						adapter_search.originList = joined;
						searchlist = joined;
						adapter_search.notifyDataSetChanged();
					}
					list.add(group);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The string payload is ignored; any post under this tag triggers a full reload from the
	 * server.
	 */
	@Subscriber(tag = "update_group_list")
	public void udpateList(String t) {
		loadGroupListInfomation();
	}

	/**
	 * One holder type is used by both adapters; group rows fill only tv_gname and tv_gnum, and
	 * child rows fill tv_name, tv_num and iv_head.
	 */
	class ViewHolder {
		TextView tv_gname;
		TextView tv_gnum;
		TextView tv_name;
		TextView tv_num;
		ImageView iv_head;
	}

	/**
	 * One list section: a title plus its groups. getListchild and getChildlsit return the same
	 * backing list.
	 */
	class Group {

		String groupname;
		String number;
		private List<GroupChild> listchild = new ArrayList<GroupChild>();

		public List<GroupChild> getListchild() {
			return listchild;
		}

		public void setListchild(List<GroupChild> listchild) {
			this.listchild = listchild;
		}

		public void addListchild(GroupChild child) {
			listchild.add(child);
		}

		public GroupChild getChildItem(int index) {
			return listchild.get(index);
		}

		public int getChildrenCount() {
			return listchild.size();
		}

		public Group() {
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public List<GroupChild> getChildlsit() {
			return listchild;
		}

		public void setChildlsit(List<GroupChild> listchild) {
			this.listchild = listchild;
		}

		public String getGroupname() {
			return groupname;
		}

		public void setGroupname(String group) {
			this.groupname = group;
		}

		public void addChildrenItem(GroupChild children) {
			listchild.add(children);
		}
	}

	/**
	 * One group chat as parsed from the server JSON; num is shown as the member count.
	 */
	class GroupChild {
		private String gchatid;
		private String ico;
		private String name;
		private String num;

		public String getGchatid() {
			return gchatid;
		}

		public void setGchatid(String gchatid) {
			this.gchatid = gchatid;
		}

		public String getIco() {
			return ico;
		}

		public void setIco(String ico) {
			this.ico = ico;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

	}

	/**
	 * Sections and rows are read straight from the shared grouplists, so only notifyDataSetChanged
	 * is needed after showList refills it.
	 */
	class GroupChatAdapter extends BaseExpandableListAdapter {

		private Context context;
		private LayoutInflater inflater;
		private List<Group> list;

		public GroupChatAdapter(Context context, List<Group> list) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getChildItem(childPosition);
		}

		/**
		 * IDs are positions, and hasStableIds returns false to match.
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.groupchatgroupchild, null);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupChild child = list.get(groupPosition).getChildItem(childPosition);
			holder.tv_name.setText(child.getName());
			// A group with 12 members shows "(12人)"; 人 is the member-count unit.
			holder.tv_num.setText("(" + child.getNum() + "人)");
			ImageLoader.getInstance().displayImage(child.getIco(), holder.iv_head,
					ImageLoaderConfig.initDisplayOptions(13));
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getChildrenCount();
		}

		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		public int getGroupCount() {
			return list.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.groupchatgroup, null);
				holder.tv_gname = (TextView) convertView.findViewById(R.id.tv_wdedl);
				holder.tv_gnum = (TextView) convertView.findViewById(R.id.gnum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Group group = list.get(groupPosition);
			holder.tv_gname.setText(group.getGroupname());
			// The header shows the number of groups in the section, for example "(3)" for three
			// joined groups.
			holder.tv_gnum.setText("(" + list.get(groupPosition).getChildrenCount() + ")");
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}
	}

	/**
	 * list is what the ListView shows and originList is the unfiltered set of joined groups; with
	 * no search active both refer to the same object.
	 */
	class SearchAdapter extends BaseAdapter implements Filterable {

		GroupFilter filter;
		Context context;
		LayoutInflater inflater;
		List<GroupChild> list;
		List<GroupChild> newList;
		/**
		 * Volatile because performFiltering reads it on the filter's worker thread while
		 * getListItem replaces it on the main thread.
		 */
		volatile List<GroupChild> originList;

		public void setNewList(List<GroupChild> newList) {
			this.newList = newList;
		}

		private SearchAdapter(Context context, List<GroupChild> list) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			originList = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public GroupChild getItem(int position) {
			return list.get(position);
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
				convertView = inflater.inflate(R.layout.groupchatgroupchild, null);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GroupChild child = list.get(position);
			if (child != null) {
				// The name is highlighted against the box's current text, not against the query
				// that produced list, so highlights follow typing right away.
				holder.tv_name.setText(ChatUtil.getSearchHighLightText(child.getName(), ed_txt.getText().toString()));
				holder.tv_num.setText("(" + child.getNum() + "人)");
				ImageLoader.getInstance().displayImage(child.getIco(), holder.iv_head,
						ImageLoaderConfig.initDisplayOptions(13));
			}
			return convertView;
		}

		@Override
		public Filter getFilter() {
			if (filter == null)
				filter = new GroupFilter();
			return filter;
		}

		private class GroupFilter extends Filter {

			/**
			 * Runs off the main thread and reads originList once into a local variable, so a swap
			 * during the loop doesn't affect this pass.
			 */
			protected FilterResults performFiltering(CharSequence prefix) {

				FilterResults results = new FilterResults();
				List<GroupChild> listChilds = new ArrayList<GroupChild>();

				String prefixString = "";
				// The query is trimmed and lower-cased before use, so " Ab " becomes "ab".
				if (!TextUtils.isEmpty(prefix))
					prefixString = prefix.toString().trim().toLowerCase();

				if (TextUtils.isEmpty(prefixString)) {
					// An empty query returns originList itself, not a copy, which restores the
					// identity that getListItem checks.
					listChilds = originList;
				} else {
					final List<GroupChild> valuesList = originList;
					for (final GroupChild value : valuesList) {
						String groupchatName = value.getName();
						// Case-insensitive substring match: "ab" matches "Lab Team". Groups with
						// null or empty names are never matched.
						if (!TextUtils.isEmpty(groupchatName) && (groupchatName.toLowerCase().indexOf(prefixString) != -1))
							listChilds.add(value);
					}
				}
				setNewList(listChilds);
				results.values = listChilds;
				results.count = listChilds.size();
				return results;
			}

			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the main thread and replaces the shown list with the filter output;
				// either count refreshes the view.
				list = (List<GroupChild>) results.values;
				if (results.count > 0)
					notifyDataSetChanged();
				else
					notifyDataSetChanged();
			}
		}
	}
}
