/*
 * Lets the user pick friends either to start a new group chat or to invite them into an existing
 * one. Start-up reads the intent extras, builds the views and loads the friend list, which is
 * sorted by pinyin and kept in sourceList, while list holds the filtered copy the adapter shows.
 * Choices live in selectUserMap and selectIdList and appear as a strip of heads. Confirming joins
 * the ids, composes a group photo from up to nine members and uploads it, then creates the group
 * or updates its photo and invites. Async callbacks share sb, mCombinationId, groupid,
 * localFilePath and uploadImgTime.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.Mine_adapter_GroupChatadpater;
import com.normelin.royal.chat.adapter.SelectHeadAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.CreateGroupPhotoTask;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.AddGroupMemberUploadFragment;
import com.elsabex.util.SimpleTextWatcher;
import com.orhanobut.logger.Logger;
import com.alrevex.api.chat.ChattingApi;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class Mine_activity_GroupChatactivity extends ChatBaseActivity implements View.OnClickListener {
	private Mine_adapter_GroupChatadpater adapter;
	private SideBar sideBar;
	private TextView tvShowTips;
	private TextView tv_Determine;
	private TextView tvSelectGroup;
	private ListView sortListView;
	private List<FriendsModel> list;
	private List<FriendsModel> sourceList;
	/**
	 * Friends chosen on this screen, keyed by user id with the photo as value; its size drives the
	 * confirm button count.
	 */
	public Map<String, String> selectUserMap;
	/**
	 * Filled only in create mode by filledData with friends already in invitationList, so their
	 * ids are still sent when the group is created.
	 */
	public Map<String, String> addedUserMap;
	private CharacterParser characterParser;
	/**
	 * Holds the comma-joined id string built on confirm; invite callbacks read it later, so it
	 * must stay intact until the flow ends.
	 */
	private StringBuffer sb;
	private PinyinComparator pinyinComparator;
	private EditText searchET;
	private TextView tv_title;
	private String type;
	private String groupid;
	private LinearLayout layout_select_head;
	private HorizontalScrollView horizontalScroView;
	private ScrollGridView gv_select_img;
	private SelectHeadAdapter selectHeadAdapter;
	private int itemWidth;
	private int HSpacing;
	private boolean hideSelectGroup;
	/**
	 * Limit for uploadImgTime, which starts at 1: fails at 1 and 2 retry, the fail that makes it 4
	 * gives up, so three attempts in all.
	 */
	private final int IMAGE_UPLOAD_TIMES = 3;
	/**
	 * Ids of current group members; in add mode a size under 9 is what triggers a new composite
	 * photo.
	 */
	List<String> invitationList = null;
	List<ChatGroupUserBean> nineGroupUserList = null;
	private Gson gson = new Gson();
	private ArrayList<String> mGroupNameList = new ArrayList<>();
	private ArrayList<String> mGroupPhotoList = new ArrayList<>();
	/**
	 * Selected ids in tap order for the head strip, kept in step with the keys of selectUserMap.
	 */
	private ArrayList<String> selectIdList;
	private CreateGroupPhotoTask createGroupPhotoTask;
	/**
	 * Path of the composed image, kept so uploadPhotoToServer can send it once the new group id is
	 * known.
	 */
	private String localFilePath = "";
	private String mCombinationId;
	private int uploadImgTime = 1;
	private AddGroupMemberUploadFragment mUploadFragment;

	/**
	 * The extra keys, including the spelling "gourpid", must match those read in initViews.
	 */
	public static Intent obtainIntent(final Context from, final String type, String gourpid, boolean hideSelectGroup, ArrayList<String> groupFriendList, ArrayList<ChatGroupUserBean> nineGroupUserList) {
		Intent intent = new Intent(from, Mine_activity_GroupChatactivity.class);
		intent.putExtra("type", type);
		intent.putExtra("gourpid", gourpid);
		intent.putExtra("hideSelectGroup", hideSelectGroup);
		intent.putStringArrayListExtra("groupFriendList", groupFriendList);
		intent.putParcelableArrayListExtra("nineGroupUserList", nineGroupUserList);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_groupchatactivity);
		// initViews must run first because initData reads type and the views; loadInfo runs last
		// since its callback fills the list and adapter made in initData.
		initViews();
		initData();
		loadInfo();
	}

	private void initViews() {
		groupid = getIntent().getStringExtra("gourpid");
		type = getIntent().getStringExtra("type");
		hideSelectGroup = getIntent().getBooleanExtra("hideSelectGroup", false);
		invitationList = getIntent().getStringArrayListExtra("groupFriendList");
		nineGroupUserList = getIntent().getParcelableArrayListExtra("nineGroupUserList");

		// The upload fragment comes from the layout; uploadGroupPhoto relies on it being present.
		mUploadFragment=(AddGroupMemberUploadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_upload);

		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tvShowTips = (TextView) findViewById(R.id.tv_show_tips);
		tv_Determine = (TextView) findViewById(R.id.iv_addqd);
		tvSelectGroup = (TextView) findViewById(R.id.tv_select_group);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		gv_select_img = (ScrollGridView) findViewById(R.id.gv_select_img);
		searchET = (EditText) findViewById(R.id.et_ssfriend);
		layout_select_head = (LinearLayout) findViewById(R.id.layout_select_head);
		horizontalScroView = (HorizontalScrollView) findViewById(R.id.horizontalScroView);
		tv_Determine.setOnClickListener(this);
		tvSelectGroup.setOnClickListener(this);
		searchET.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Touch mode focus is switched on at the first touch; returning false lets the
				// normal caret and keyboard handling go on.
				searchET.setFocusableInTouchMode(true);
				return false;
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Only the title and the group picker button depend on the mode; any other type leaves the
		// layout default.
		if (type.equals("create")) {
			tv_title.setText("发起群聊");
			// 隐藏群组按钮
			if (hideSelectGroup) {
				tvSelectGroup.setVisibility(View.GONE);
			}
		} else if (type.equals("add")) {
			tv_title.setText("邀请群聊");
			// 隐藏群组按钮
			tvSelectGroup.setVisibility(View.GONE);
		}

		/** 头像栏 宽度计算 */
		DisplayMetrics disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
		// Head size and gap in pixels, used by updateUI to size the strip.
		itemWidth = AppTools.dip2px(this, 35);
		HSpacing = AppTools.dip2px(this, 5);
		selectUserMap = new HashMap<String, String>();
		addedUserMap = new HashMap<>();
		// 实例化汉字转拼音的类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sb = new StringBuffer();
		sideBar.setTextView(tvShowTips);
		list = new ArrayList<FriendsModel>();
		sourceList = new ArrayList<>();
		adapter = new Mine_adapter_GroupChatadpater(Mine_activity_GroupChatactivity.this, list);
		sortListView.setAdapter(adapter);
		// 头像栏
		layout_select_head.setLayoutParams(new LinearLayout.LayoutParams(0, -1));
		selectIdList = new ArrayList<String>();
		selectHeadAdapter = new SelectHeadAdapter(this, selectIdList, selectUserMap);
		gv_select_img.setAdapter(selectHeadAdapter);
		ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
		// Tapping a head deselects that user; list and sourceList hold the same FriendsModel
		// objects, so clearing the flag in sourceList also updates the visible row.
		gv_select_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				if (position >= 0 && position < selectIdList.size()) {
					String id = selectIdList.remove(position);
					selectUserMap.remove(id);
					for (FriendsModel ch : sourceList) {
						if (null != ch.getOther_userid() && ch.getOther_userid().equals(id)) {
							ch.setWheatherSelect(false);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					updateUI();
				}
			}
		});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A letter with no matching section gives -1 and the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		searchET.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Blank text restores the full list; otherwise names or phones that contain the
				// text (case sensitive) are kept, and the result is re-sorted each time.
				String searchStr = s.toString().trim();
				if (TextUtils.isEmpty(searchStr)) {
					list.clear();
					list.addAll(sourceList);
					Collections.sort(list, pinyinComparator);
					adapter.notifyDataSetChanged();
				} else {
					list.clear();
					for (FriendsModel friendsModel : sourceList) {
						if ((!TextUtils.isEmpty(friendsModel.getName()) && friendsModel.getName().contains(searchStr))
								|| (!TextUtils.isEmpty(friendsModel.getPhone()) && friendsModel.getPhone().contains(searchStr))) {
							list.add(friendsModel);
						}
					}
					Collections.sort(list, pinyinComparator);
					adapter.notifyDataSetChanged();
				}
			}
		});
		createGroupPhotoTask = new CreateGroupPhotoTask(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addqd:
			try {
				if (sb != null) {
					sb.delete(0, sb.length());
				} else {
					sb = new StringBuffer();
				}
				// With chosen a, b and already added c this gives "a,b,c," before the trailing
				// comma is cut; HashMap order makes the id order arbitrary.
				for (Map.Entry<String, String> entry : selectUserMap.entrySet()) {
					sb.append(entry.getKey() + ",");
				}
				for (Map.Entry<String, String> entry : addedUserMap.entrySet()) {
					sb.append(entry.getKey() + ",");
				}
				generateGroupNameAndPhotoMap();
				// In create mode existing members in addedUserMap alone are enough to pass this
				// check.
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
					mCombinationId = sb.toString();
					uploadImgTime = 1;
					// Create always composes a photo; add does so only for a group under nine
					// members whose member list was passed, else it invites and keeps the current
					// photo.
					if ("create".equals(type)) {
						createGroupImg();
					} else {
						//群组人数小于9人，先拉取成员头像，创建群组头像并上传，再邀请
						if (invitationList.size() < 9 && nineGroupUserList != null && nineGroupUserList.size() > 0) {
							createGroupImg();
						} else {
							inviteFriend(sb.toString());
						}
					}
				} else {
					AppTools.showToast(getApplicationContext(), "请选择好友！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_select_group:
			// Opens the group picker in a just-select mode; no result is read back here.
			Intent intent = new Intent(this, Mine_activity_GroupChatGroup.class);
			intent.putExtra("type", "justSelectGroup");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 收集生成群头像和群名所用的成员，最多9人
	 */
	private void generateGroupNameAndPhotoMap() {
		// Cleared first so repeated taps on confirm do not pile up names.
		mGroupNameList.clear();
		mGroupPhotoList.clear();
		if ("create".equals(type)) {
			int num = 0;
			for (FriendsModel bean : sourceList) {
				// In sorted sourceList order this takes chosen friends, existing members and the
				// user's own entry if it appears, stopping after 9.
				if (selectUserMap.containsKey(bean.getOther_userid()) || addedUserMap.containsKey(bean.getOther_userid()) || (bean.getOther_userid() != null && bean.getOther_userid().equals(AppTools.getLoginId()))) {
					mGroupNameList.add(bean.getNoFname());
					mGroupPhotoList.add(bean.getImgSrc());
					num++;
					if (num >= 9) {
						break;
					}
				}
			}
		} else if ("add".equals(type)) {
			int num = 0;
			// Existing members are added without a cap, then chosen friends until the count
			// reaches 9, e.g. 4 members and 7 chosen gives 4 + 5 = 9.
			if (invitationList.size() < 9 && nineGroupUserList != null && nineGroupUserList.size() > 0) {
				for (ChatGroupUserBean bean : nineGroupUserList) {
					mGroupNameList.add(ChatUtil.getDisplayNameNoFname(bean));
					mGroupPhotoList.add(bean.getPhoto());
					num++;
				}
			}
			for (FriendsModel bean : sourceList) {
				if (selectUserMap.containsKey(bean.getOther_userid())) {
					mGroupNameList.add(bean.getNoFname());
					mGroupPhotoList.add(bean.getImgSrc());
					num++;
					if (num >= 9) {
						break;
					}
				}
			}
		}
	}

	/**
	 * 创建群头像,创建成功后上传头像,失败则不带头像继续
	 * create 创建群，add 改群头像后邀请
	 */
	private void createGroupImg() {
		// The dialog covers photo composition and is closed in the callback; an empty path sends
		// create without an icon and add straight to the invite.
		showMBaseWaitDialog();
		createGroupPhotoTask.createImg(mGroupPhotoList, new CreateGroupPhotoTask.OnCreateListener() {
			@Override public void callBack(String filePath) {
				closeMBaseWaitDialog();
				localFilePath = filePath;
				Logger.d("头像路径==groupImagePath=" + filePath);
				if ("create".equals(type)) {
					if (!AppTools.isEmptyString(filePath)) {
						uploadGroupPhoto(filePath);
					} else {
						addGroupChat(mCombinationId, makeGroupName(), null);
					}
				} else if ("add".equals(type)) {
					if (!StringUtil.isEmpty(filePath)) {
						uploadGroupPhoto(filePath);
					} else {
						inviteFriend(sb.toString());
					}
				}
			}
		});
	}

	/**
	 * 上传群组头像，失败时重试
	 *
	 * @param filePath
	 */
	private void uploadGroupPhoto(String filePath) {
		//上传本地头像到阿里云服务器
		AbstractBlankUploadFragment.BlankUploadFragemntCallback callback=new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
			@Override
			public void onBlankUploadChoose(String filePath) {

			}

			@Override
			public void onBlankUploadProgress(int progress, String filePath) {

			}

			@Override
			public void onBlankUpploadSuccess(String mRemoteUrl, String filePath) {
				// In create mode the group is made with the remote object URL as its icon; in add
				// mode an empty remote URL skips the photo update.
				if ("create".equals(type)) {
					addGroupChat(mCombinationId, makeGroupName(), mUploadFragment.getOssObjectUrl(mRemoteUrl));
				} else if ("add".equals(type)) {
					Logger.d("上传头像到阿里云===成功---开始添加好友");
					if (!StringUtil.isEmpty(mRemoteUrl)) {
						updateGroupImageAndName(makeGroupName(), mUploadFragment.getOssObjectUrl(mRemoteUrl));
					} else {
						inviteFriend(sb.toString());
					}
				}
			}

			@Override
			public void onBlankUpploadFail(String filePath) {
				// Count goes up before the test, so the third failure ends the retries and the
				// flow goes on without a photo.
				uploadImgTime++;
				if (uploadImgTime > IMAGE_UPLOAD_TIMES) {
					closeMBaseWaitDialog();
					if ("create".equals(type)) {
						addGroupChat(mCombinationId, makeGroupName(), null);
					} else if ("add".equals(type)) {
						// After the last failed upload in add mode, the invite goes on without a
						// new photo.
						inviteFriend(sb.toString());
					}
				} else {
					// Retries with the same local file and re-registers the callback.
					uploadGroupPhoto(filePath);
				}
			}
		};
		mUploadFragment.setBlankUploadFragemntCallback(callback);
		UploadImage uploadImage=new UploadImage();
		uploadImage.setFilePath(filePath);
		mUploadFragment.uploadFile(uploadImage);
	}

	/**
	 * 创建群
	 *
	 * @param ids
	 * @param convName
	 * @param groupIcon 为空时创建后再上传本地头像
	 */
	private void addGroupChat(String ids, String convName, String groupIcon) {
		// Shown again because the photo flow closes its dialog before uploading.
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().addGroupChat(AppTools.getLoginId(), ids, convName, groupIcon, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// On a network error only the dialog closes; the user can tap confirm again.
				closeMBaseWaitDialog();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					// The BOM is stripped before parsing; the server message is shown whether or
					// not a group was made.
					JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
					AppTools.showToast(getApplicationContext(), object.optString("message"));
					if (!object.isNull("groupId")) {
						// Other screens are told to reload groups, and groupid is switched to the
						// new group for later calls.
						EventBus.getDefault().post("", "update_group_list");
						String groupId = object.optString("groupId");
						groupid = groupId;
						// Without an icon the local image goes to the own server, which then opens
						// the chat; with one the chat opens at once.
						if (AppTools.isEmpty(groupIcon)) {
							uploadPhotoToServer(localFilePath); // 上传到我们服务器
						} else {
							ChatToolsNew.toWoXin(Mine_activity_GroupChatactivity.this, groupid, 0);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 上传群头像和群昵称
	 */
	private void updateGroupImageAndName(String groupName, String imagePath) {
		//创建
		if ("create".equals(type)) {
			// Create branch: after the server update, cached photo and name are dropped so the
			// next read uses the new values saved in the database.
			ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, groupName, imagePath, null, null, null, new ChatHttpResponseHandler<ChatBaseResponse>() {
				@Override
				public void onSuccess(ChatBaseResponse response, String... params) {
					ChatCacheUtil.getInstance().removeGroupPhotoMap(groupid);
					ChatCacheUtil.getInstance().removeGroupNameMap(groupid);
					ChatDBUtils.getInstance().updateGroupPhotoAndName(groupid, groupName, imagePath);
				}
			});
		} else {
			//邀请
			ChatHttpUtils.getInstance().updateGroupChatPhoto(AppTools.getLoginId(), groupid, imagePath, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					inviteFriend(sb.toString());
				}

				@Override
				public void onResponse(String response) {
					ChatCacheUtil.getInstance().removeGroupPhotoMap(groupid);
					ChatDBUtils.getInstance().updateGroupPhoto(groupid, imagePath);
					inviteFriend(sb.toString());
				}
			});
		}
	}

	/**
	 * Joins names with commas, e.g. A, B, C gives "A,B,C"; while the text is still empty no comma
	 * is added, and an empty result becomes the default name.
	 */
	private String makeGroupName() {
		String groupName = "";
		for (String name : mGroupNameList) {
			if (TextUtils.isEmpty(groupName)) {
				groupName += name;
			} else {
				groupName += "," + name;
			}
		}
		if (AppTools.isEmptyString(groupName)) {
			groupName = "群聊";
		}
		return groupName;
	}

	/**
	 * The list is filled once and copied into sourceList, the master that search filters from;
	 * lists are not cleared, so a second call would duplicate rows.
	 */
	private void loadInfo() {
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().getGoodFriendWithGroup(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
			}

			@Override
			public void onResponse(String response) {
				closeMBaseWaitDialog();
				try {
					JSONObject jsonobject = new JSONObject(response);
					String status = jsonobject.optString("status");
					if ("success".equals(status)) {
						List<FriendsModel> resultList = filledData(jsonobject.optString("dataList"));
						if (resultList != null && resultList.size() > 0) {
							list.addAll(resultList);
							Collections.sort(list, pinyinComparator);// 根据a-z进行排序源数据
							sourceList.addAll(list);
							adapter.notifyDataSetChanged();
						} else {
							AppTools.showToast(getApplicationContext(), "还未添加好友");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private List<FriendsModel> filledData(String jsonstr) {
		// dataList is an array of groups, each with a "friends" array parsed entry by entry with
		// Gson.
		HashSet<String> blacklist = ChatCacheUtil.getInstance().getBlackList();
		List<FriendsModel> mSortList = new ArrayList<FriendsModel>();
		try {
			JSONArray array = new JSONArray(jsonstr);
			int count = array.length();
			for (int i = 0; i < count; i++) {
				JSONObject object = array.getJSONObject(i);
				if (!object.isNull("friends")) {
					JSONArray array_two = new JSONArray(object.getString("friends"));
					int j = 0;
					while (j < array_two.length()) {
						ChatFriendBean fc = gson.fromJson(array_two.getString(j), ChatFriendBean.class);
						if (fc != null) {
							// 添加好友界面，过滤到黑名单中的好友
							if (blacklist != null) {
								if (blacklist.contains(fc.getUserid())) {
									// j must be raised before continue, or the while loop would
									// spin on the same blacklisted entry.
									j++;
									continue;
								}
							}
							FriendsModel sortModel = new FriendsModel();
							sortModel.setName(ChatUtil.getDisplayName(fc));
							sortModel.setNoFname(ChatUtil.getDisplayNameNoFname(fc));
							sortModel.setPhone(fc.getPhone());
							sortModel.setImgSrc(fc.getPhoto());// 设置头像
							sortModel.setOther_userid(fc.getUserid());
							// 汉字转换成拼音
							String pinyin = characterParser.getSelling(sortModel.getName());
							// The first pinyin letter in upper case becomes the section; anything
							// outside A to Z goes under "#".
							String sortString = pinyin.substring(0, 1).toUpperCase();

							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								sortModel.setSortLetters(sortString.toUpperCase());
							} else {
								sortModel.setSortLetters("#");
							}
							//对于已经在群的好友显示灰色
							if (invitationList != null) {
								for (String id : invitationList) {
									if (sortModel.getOther_userid().equals(id)) {
										sortModel.setWheatherCanSelect(false);   //在群号中已经存在的好友，不可多选
										if ("create".equals(type)) {
											addedUserMap.put(sortModel.getOther_userid(), sortModel.getImgSrc());  //创建群时，群成员加入到已添加map
										}
										break;
									}
								}
							}
							// 自己设置不可选中
							if (sortModel.getOther_userid().equals(AppTools.getLoginId())) {
								sortModel.setWheatherCanSelect(false); //自己不可再次选择
							}
							mSortList.add(sortModel);
						}
						j++;
					}
				}
			}
		} catch (JSONException e) {
			// On a parse error the friends read so far are still returned.
			e.printStackTrace();
		}
		return mSortList;
	}

	/**
	 * 邀请好友加入群
	 *
	 * @param combinationId 邀请id
	 */
	private void inviteFriend(String combinationId) {
		showMBaseWaitDialog();
		ChatHttpUtils.getInstance().inviteGroupChat(AppTools.getLoginId(), groupid, combinationId, new ChatHttpResponseHandler<ChatBaseResponse>() {
			@Override
			public void onSuccess(ChatBaseResponse response, String... params) {
				// If the screen is closing, the reply is ignored and the dialog left alone.
				if (isFinishing()) return;
				closeMBaseWaitDialog();
				// A null response or status closes the dialog and does nothing else; success
				// notifies other screens and closes this one.
				if (response != null && response.status != null) {
					if ("success".equals(response.status)) {
						EventBus.getDefault().post("", "update_group_info");
						finish();
					} else {
						AppTools.showToast(getApplicationContext(), response.message);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
				closeMBaseWaitDialog();
				AppTools.showToast(getApplicationContext(), "请求失败!");
			}
		});
	}

	/**
	 * Adds or removes one user in both the map and the ordered list, then refreshes the strip and
	 * button; adding an id twice gives two list entries but one map entry.
	 */
	public void selectPeopleMap(String userid, String photo, boolean add) {
		if (add) {
			selectUserMap.put(userid, photo);
			selectIdList.add(userid);
		} else {
			selectUserMap.remove(userid);
			selectIdList.remove(userid);
		}
		updateUI();
	}

	/**
	 * Strip width is (item + gap) times the count capped at 6; with 70 and 10 pixels, 3 heads give
	 * 240 and 8 heads stay at 480, the rest scrolled to.
	 */
	private void updateUI() {
		int numPhoto = selectIdList.size();
		if (numPhoto > 6) {
			numPhoto = 6;
		}
		int width = (itemWidth + HSpacing) * numPhoto;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_select_head.getLayoutParams();
		params.leftMargin = HSpacing;
		params.width = width;
		params.height = LinearLayout.LayoutParams.FILL_PARENT;
		layout_select_head.setLayoutParams(params);
		ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
		selectHeadAdapter.notifyDataSetChanged();
		// Scrolled to the right end so the newest head is visible.
		horizontalScroView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		updateDoneButton();
	}

	// 显示确定按钮
	private void updateDoneButton() {
		// Counts only newly chosen friends, not existing members in addedUserMap.
		int selectSize = 0;
		if (selectUserMap != null) {
			selectSize = selectUserMap.size();
		}
		if (selectSize == 0) {
			if (tv_Determine != null) {
				tv_Determine.setText("确定");
				tv_Determine.setTextColor(getResources().getColor(com.alrevex.api.R.color.gray));
			}
		} else {
			if (tv_Determine != null) {
				tv_Determine.setText("确定(" + selectSize + ")");
				tv_Determine.setTextColor(Color.parseColor("#21d720"));
			}
		}
	}

	/**
	 * Closes the screen without returning a result.
	 */
	public void onCallBack(View v) {
		finish();
	}

	/**
	 * 上传头像到我们自己的服务
	 *
	 * @param imagePath
	 */
	private void uploadPhotoToServer(String imagePath) {
		// Runs after the group exists; the chat opens only on success, while a failed upload is
		// just logged and the screen stays open.
		ChattingApi.fileUploadGroupPhoto(imagePath, groupid, AppTools.getLoginId(), new BeanCallBack<String>() {
			@Override public void onError(Call call, Exception e, int id) {
				Logger.d("--头像上传我们自己的服务器--失败--");
			}

			@Override public void onResponse(String response, int id) {
				Logger.d("--头像上传我们自己的服务器--" + response);
				ChatToolsNew.toWoXin(Mine_activity_GroupChatactivity.this, groupid, 0);
				finish();
			}
		});


	}
}
