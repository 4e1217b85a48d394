/*
 * Shows the logged-in user's friends, fetched from the server and flattened out of their groups,
 * as a list sorted by pinyin initial. A letter side bar jumps through the list, and a search box
 * feeds the adapter's Filter. A tap's result depends on the launch extras: "transfer" returns the
 * friend's phone as the activity result, and QR-code mode posts a ChatUrlBean tagged
 * BUS_PERSON_CODE. Any other tap goes through jumpInto, which either returns the pick ("relay") or
 * passes it with urlBean to ChatToolsNew.toWoXin. The header row opens group selection, and its
 * result returns through onActivityResult with request code 1.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.Mine_adapter_FriendsAdapter;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_activity_FriendsActivity extends ChatBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView sortListView;
	private View headview;// 头部布局
	private SideBar sideBar;
	private TextView dialog;
	private Mine_adapter_FriendsAdapter adapter;
	private MyEditText editText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private ArrayList<FriendsModel> sourceDateList = new ArrayList<FriendsModel>();
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private LoadingDialog loading;
	/**
	 * Set only from obtainCodeIntent's extra; when true, item taps build an add-friend QR payload
	 * and the header opens group selection without waiting for a result.
	 */
	private boolean isQRCodeFlag = false;
	public static final String isQRCodeKey = "isQRCodeKey";
	private static final String URLBEAN = "urlBean";
	private static final String REQUEST_TYPE = "requestFrendsType";
	/**
	 * "transfer" hides the header row and returns the tapped friend's phone; "relay" makes
	 * jumpInto return the pick instead of opening a chat. It is null when the launch intent
	 * carries no request type, as with obtainCodeIntent.
	 */
	private String requestFrendsType = "";

	/**
	 * Forwarded unchanged to ChatToolsNew.toWoXin in jumpInto; null when the screen was opened
	 * through obtainCodeIntent.
	 */
	private ChatUrlBean urlBean;
	private Gson gson = new Gson();

	public static Intent obtainIntent(Context context, String requestType,
			ChatUrlBean urlBean) {
		Intent intent = new Intent(context, Mine_activity_FriendsActivity.class);
		intent.putExtra(REQUEST_TYPE, requestType);
		intent.putExtra(URLBEAN, urlBean);
		return intent;
	}

	public static Intent obtainCodeIntent(Context context, boolean isQRCode) {
		Intent intent = new Intent(context, Mine_activity_FriendsActivity.class);
		intent.putExtra(isQRCodeKey, isQRCode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_friendsactivity);
		ViewSetUtil.setChatActivityTranslucentStatus(this);
		Intent intent = getIntent();
		// Extras must be read before initViews, because initViews decides from requestFrendsType
		// whether to add the header row.
		if (null != intent) {
			requestFrendsType = intent.getStringExtra(REQUEST_TYPE);
			urlBean = intent.getParcelableExtra(URLBEAN);
			isQRCodeFlag = intent.getBooleanExtra(isQRCodeKey, false);
		}
		initViews();
		initData();
	}

	/**
	 * 页面布局
	 */
	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		editText = (MyEditText) findViewById(R.id.et_search);
		headview = getLayoutInflater().inflate(R.layout.listviewhearderview,
				null);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		// The header is added before any adapter is set; in "transfer" mode it is left out, and
		// its click handler also returns early.
		if (AppTools.isEmptyString(requestFrendsType)
				|| !requestFrendsType.equals("transfer"))
			sortListView.addHeaderView(headview);
		sortListView.setFocusable(true);
		sortListView.setOnItemClickListener(this);
		sortListView.setFocusableInTouchMode(true);

		// 输入框
		editText.addTextChangedListener(new TextWatcher() {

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
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterAdapter(s.toString());
			}
		});
	}

	/**
	 * Before the friend list loads, getAdapter returns null, the instanceof test fails and typing
	 * does nothing. Once a header is attached, ListView wraps the adapter in a
	 * HeaderViewListAdapter, which is Filterable and hands back the wrapped adapter's filter.
	 * Empty text sends a null constraint rather than an empty string.
	 */
	private void filterAdapter(CharSequence s) {
		ListAdapter adapter1 = sortListView.getAdapter();
		if (adapter1 instanceof Filterable) {
			Filterable adapter2 = (Filterable) adapter1;
			Filter filter = adapter2.getFilter();
			if (s == null || s.length() == 0) {
				filter.filter(null);
			} else {
				filter.filter(s.toString());
			}
		}
	}

	/**
	 * 页面数据
	 */
	private void initData() {
		// 进度条
		loading = new LoadingDialog(this, null);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// -1 means no friend has that initial. Otherwise the header count is added
					// because ListView positions include the header: a first "B" entry at adapter
					// index 3 with one header selects row 4.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position
								+ sortListView.getHeaderViewsCount());
					}
				}
			}
		});

		// 点击头部进入群组选择
		headview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppTools.isEmptyString(requestFrendsType)
						&& requestFrendsType.equals("transfer"))
					return;
				// Only the non-QR path waits for a result, which comes back with request code 1 to
				// onActivityResult.
				if (isQRCodeFlag)
					SelectChatGroupActivity.intentInto(
							Mine_activity_FriendsActivity.this, "", isQRCodeFlag);
				else
					SelectChatGroupActivity.intentIntoForResult(
							Mine_activity_FriendsActivity.this,
							1);

			}
		});

		loadMyFriend();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 查询普通的朋友列表
	 */
	private void loadMyFriend() {
		// 进度条
		if (null != loading && !loading.isShowing()) {
			loading.show();
		}
		ChatHttpUtils.getInstance().getGoodFriendWithGroup(
				AppTools.getLoginId(),
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						if (null != loading && loading.isShowing()) {
							loading.dismiss();
						}
					}

					@Override
					public void onResponse(String result) {
						try {
							String response = AppTools.removeUtf8_BOM(result);
							JSONObject obj = new JSONObject(response);
							String status = obj.optString("status");
							if ("success".equals(status)) {
								String dataList = obj.getString("dataList");
								List<FriendsModel> list = parseFriendList(dataList);
								// An empty result leaves the previous list and adapter untouched
								// and only shows a toast.
								if (null != list && list.size() > 0) {
									sourceDateList.clear();
									sourceDateList.addAll(list);
									// Sorting happens in place on sourceDateList before that same
									// list is handed to a new adapter.
									Collections.sort(sourceDateList,
											pinyinComparator);
									adapter = new Mine_adapter_FriendsAdapter(
											Mine_activity_FriendsActivity.this,
											sourceDateList);
									sortListView.setAdapter(adapter);
								} else {
									AppTools.showToast(
											getApplicationContext(),
											"还未添加好友");
								}
								if (null != loading && loading.isShowing()) {
									loading.dismiss();
								}
							} else if ("failed".equals(status)
									|| "error".equals(status)) {
								if (null != loading && loading.isShowing()) {
									loading.dismiss();
								}
								// The server's message is toasted only when the key exists and is
								// not JSON null.
								if (!obj.isNull("message")) {
									AppTools.showToast(getApplicationContext(),
											obj.optString("message"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Flattens an array of groups, each with an optional "friends" array, into one list.
	 * Blacklisted users and the logged-in user are skipped. A JSON error stops parsing and returns
	 * whatever was collected up to that point.
	 */
	private List<FriendsModel> parseFriendList(String data) {

		HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();

		List<FriendsModel> list = new ArrayList<FriendsModel>();
		try {
			JSONArray array = new JSONArray(data);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject json = array.getJSONObject(i);
				if (!json.isNull("friends")) {
					// Reading via getString and re-parsing accepts "friends" both as a nested
					// array and as a string holding array text.
					JSONArray friends = new JSONArray(json.getString("friends"));
					for (int j = 0; j < friends.length(); j++) {
						ChatFriendBean bean = gson.fromJson(
								friends.getString(j), ChatFriendBean.class);
						// The bean may be null, for example when the element is JSON null. The
						// blacklist may itself be null, in which case no one is filtered out.
						if (null == bean
								|| (null != blackList && blackList.contains(bean
										.getUserid()))) {
							continue;
						}
						FriendsModel model = new FriendsModel();
						model.setName(ChatUtil.getDisplayName(bean));
						model.setPhone(bean.getPhone());
						model.setImgSrc(bean.getPhoto());
						model.setOther_userid(bean.getUserid().toString());
						if (null != bean.getSex())
							model.setSex(bean.getSex());

						// 汉字转换成拼音
						String pinyin = "";
						// Only the first letter of the spelling is kept and uppercased; for
						// example, a spelling starting with "w" gives "W". Empty names, or
						// spellings starting with a digit or symbol, fall into the "#" group.
						if (!AppTools.isEmptyString(model.getName()))
							pinyin = characterParser.getSelling(model.getName())
									.substring(0, 1).toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (pinyin.matches("[A-Z]")) {
							model.setSortLetters(pinyin.toUpperCase());
						} else {
							model.setSortLetters("#");
						}
						// The user's own entry is dropped only when a login id is available.
						if (!AppTools.isEmptyString(AppTools.getLoginId()) && model.getOther_userid().equals(AppTools.getLoginId())) {
							continue;
						}
						list.add(model);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions inside the header range map to the first friend rather than going negative.
		int realPos = position - sortListView.getHeaderViewsCount();
		if (realPos < 0) {
			realPos = 0;
		}
		final FriendsModel bean = (FriendsModel) adapter.getItem(realPos);
		if (!AppTools.isEmptyString(requestFrendsType)
				&& requestFrendsType.equals("transfer")) {
			Intent intent = new Intent();
			intent.putExtra("phone", bean.getPhone());
			setResult(1, intent);
			finish();
		} else if (isQRCodeFlag) {
			// The configured "add_friend_url" prefix, or QRCodeUrlConfigManager.ADD_FRIEND_URL
			// when none is stored, has the friend's user id appended.
			String url = SystemSettingSharedPrefer.getInstance().getString(
					"add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL)
					+ bean.getOther_userid();
			String des = "";
			// Sex 0 is labelled male; any other value, including unset, is labelled female.
			if (bean.getSex() == 0) {
				des = "性别：男";
			} else {
				des = "性别：女";
			}
			ChatUrlBean urlBean = new ChatUrlBean(url, bean.getImgSrc(),
					bean.getName(), des, "");
			EventBus.getDefault().post(urlBean, "BUS_PERSON_CODE");
			finish();
		} else
			jumpInto(bean.getOther_userid(), bean.getName(),
					false);
	}

	/**
	 * Closes this screen when a BUS_GROUP_CODE event is delivered to it.
	 */
	@Subscriber(tag = "BUS_GROUP_CODE")
	public void groupCodeEventBus(String result) {
		finish();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the header's group picker, is handled. The result code is not
        // checked, and a null intent, as when the picker is left without choosing, is ignored. The
        // returned "id" and "name" are always treated as a group.
        if(data != null && requestCode == 1 && data != null){
            String name = data.getStringExtra("name");
            String userid = data.getStringExtra("id");
            jumpInto(userid, name, true);
        }
    }

    /**
     * In "relay" mode the pick goes back with result code 1 as userid, name and wheatherGroup.
     * Otherwise toWoXin receives 0 for a group and 1 for a person, and a shared_to_woxin_friend
     * event is posted. Both paths close the screen.
     */
    private void jumpInto(String userId, String name, boolean isGroup){
        if (!AppTools.isEmptyString(requestFrendsType)
            && requestFrendsType.equals("relay")) {
            Intent intent = new Intent();
            intent.putExtra("userid", userId);
            intent.putExtra("name", name);
            intent.putExtra("wheatherGroup", isGroup);
            setResult(1, intent);
        } else {
            ChatToolsNew.toWoXin(
                Mine_activity_FriendsActivity.this, userId,
                isGroup ? 0 : 1,
                urlBean);
            EventBus.getDefault().post(new MBaseEvent(""),
                "shared_to_woxin_friend");
        }
        Mine_activity_FriendsActivity.this.finish();
    }
}
