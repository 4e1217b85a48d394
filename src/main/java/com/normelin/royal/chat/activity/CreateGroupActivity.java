/*
 * Picks friends either to start a new group chat ("create") or to invite into an existing group
 * ("add"), depending on the type extra. onCreate wires the views, then loadInfo fetches the
 * friends and filledData turns them into sorted FriendsModel rows. Taps on rows or on the head
 * strip keep selectUserMap, selectIdList and the row ticks in step. On confirm, the chosen ids are
 * joined into one comma string, and the names and photos of up to nine members feed a composite
 * group image, which is uploaded in up to three attempts when one is produced. Every network step
 * runs in a callback, so the create, upload and invite chain only moves forward from inside the
 * previous step's handler.
 */
package com.normelin.royal.chat.activity;

import android.annotation.SuppressLint;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Handles its own clicks for the confirm and select-group buttons; initViews registers the
 * activity as their listener.
 */
public class CreateGroupActivity extends ChatBaseActivity implements View.OnClickListener {
    private SideBar sideBar;
    private TextView tvShowTips;
    private ListView sortListView;
    /**
     * Users already in the group, passed in through groupFriendList, keyed by user id with their
     * photo as value. filledData fills it only in create mode, so in add mode it stays empty and
     * adds nothing to the id string built on confirm.
     */
    public Map<String, String> addedUserMap;
    private CharacterParser characterParser;
    /**
     * list is what the ListView adapter shows and is rebuilt by the search box; sourceList is the
     * full sorted friend set. Both hold the same FriendsModel objects, so a tick made through one
     * is seen through the other.
     */
    private List<FriendsModel> list, sourceList;
    /**
     * Selected friends, user id to display name; its size drives the confirm button label and its
     * keys are the ids sent to the server.
     */
    public Map<String, String> selectUserMap;
    private PinyinComparator pinyinComparator;
    private Mine_adapter_GroupChatadpater adapter;
    private EditText searchET;
    private ScrollGridView gv_select_img;
    /**
     * Selected ids in selection order, backing the head strip grid; the strip's click handler
     * treats a grid position as an index into this list.
     */
    private ArrayList<String> selectIdList;
    private LinearLayout layout_select_head;
    private SelectHeadAdapter selectHeadAdapter;
    private HorizontalScrollView horizontalScroView;
    private TextView tv_Determine;
    /**
     * Target group id: read from the intent for invites, and overwritten with the server's groupId
     * once a group is created, so later uploads and the chat screen use the new id.
     */
    private String groupid;
    private String type;
    private TextView tv_title;
    private int itemWidth;
    private int HSpacing;
    private TextView tvSelectGroup;// 选择群聊
    private boolean hideSelectGroup = false;// 隐藏选择群聊按钮
    /**
     * Comma-joined id list rebuilt on each confirm tap; the async callbacks later call
     * inviteFriend(sb.toString()), so they send whatever the last tap put here.
     */
    private StringBuffer sb;
    /**
     * Total upload attempts allowed for the group image, compared against uploadImgTime.
     */
    private final int IMAGE_UPLOAD_TIMES = 3; // 图片上传次数
    private AddGroupMemberUploadFragment mUploadFragment;
    /**
     * The same ids as sb without the trailing comma, kept for addGroupChat.
     */
    private String mCombinationId;

    /**
     * Packs the launch arguments under the keys initViews reads back; the group id travels under
     * the key "gourpid", so both sides must use that spelling. type should be "create" or "add":
     * other values leave the title unset, and initData calls equals on it, so it must not be null.
     */
    public static Intent obtainIntent(Context ctx, String type, String gourpid,
                                      boolean hideSelectGroup, ArrayList<String> groupFriendList,
                                      ArrayList<ChatGroupUserBean> nineGroupUserList) {
        Intent intent = new Intent(ctx, CreateGroupActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gourpid", gourpid);
        intent.putExtra("hideSelectGroup", hideSelectGroup);
        intent.putStringArrayListExtra("groupFriendList", groupFriendList);
        intent.putParcelableArrayListExtra("nineGroupUserList", nineGroupUserList);
        return intent;
    }

    /**
     * Ids of current group members from groupFriendList; filledData makes them unselectable, and
     * whether its size is below nine decides whether an invite redraws the group image.
     */
    List<String> invitationList = null;
    /**
     * Existing members passed in by the caller; the invite path puts them first when it rebuilds
     * the group name and photo lists.
     */
    List<ChatGroupUserBean> nineGroupUserList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_groupchatactivity);
        // Order matters: initData needs the views found by initViews, and loadInfo fills the list
        // and the adapter that initData creates.
        initViews();
        initData();
        loadInfo();
    }

    @SuppressLint("CutPasteId")
    private void initViews() {
        groupid = getIntent().getStringExtra("gourpid");
        type = getIntent().getStringExtra("type");
        hideSelectGroup = getIntent().getBooleanExtra("hideSelectGroup", false);
        invitationList = getIntent().getStringArrayListExtra("groupFriendList");
        nineGroupUserList = getIntent().getParcelableArrayListExtra("nineGroupUserList");
        // The upload fragment is declared in the layout, so it can only be found after
        // setContentView; uploadGroupPhoto uses it without a null check.
        mUploadFragment = (AddGroupMemberUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);

        tv_title = (TextView) findViewById(R.id.tv_title);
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

        // 点击搜索框时允许获取焦点
        searchET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText's own handling, so the same tap
                // that enables focus still reaches the field.
                searchET.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    private void initData() {
        // Invite mode always hides the select-group button; create mode hides it only when the
        // caller asked for that.
        if (type.equals("create")) {
            tv_title.setText("发起群聊");
            if (hideSelectGroup)
                tvSelectGroup.setVisibility(View.GONE);
        } else if (type.equals("add")) {
            tv_title.setText("邀请群聊");
            tvSelectGroup.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Head strip cell width (35dp) and gap (5dp), converted to pixels; updateUI sizes the
        // strip from these two values.
        itemWidth = AppTools.dip2px(this, 35); // item图片宽度
        HSpacing = AppTools.dip2px(this, 5); // 图片间隔距离

        selectUserMap = new HashMap<String, String>();
        addedUserMap = new HashMap<>();

        characterParser = CharacterParser.getInstance(); // 汉字转拼音类
        pinyinComparator = new PinyinComparator();// 排序工具
        sb = new StringBuffer();
        sideBar.setTextView(tvShowTips);
        list = new ArrayList<FriendsModel>();
        sourceList = new ArrayList<FriendsModel>();
        adapter = new Mine_adapter_GroupChatadpater(this, list);
        sortListView.setAdapter(adapter);

        // Width 0 and MATCH_PARENT height (-1) keep the head strip collapsed until updateUI gives
        // it a width.
        layout_select_head.setLayoutParams(new LinearLayout.LayoutParams(0, -1));
        selectIdList = new ArrayList<String>();
        // The head adapter shares selectIdList and selectUserMap by reference, so changes to them
        // show up after notifyDataSetChanged.
        selectHeadAdapter = new SelectHeadAdapter(this, selectIdList, selectUserMap);
        gv_select_img.setAdapter(selectHeadAdapter);
        ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);

        gv_select_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside selectIdList are acted on. The removed id is then dropped
                // from the map as well, which keeps both selection structures in step.
                if (position >= 0 && position < selectIdList.size()) {
                    String remove = selectIdList.remove(position);
                    selectUserMap.remove(remove);
                    // The row is looked up in sourceList so it is unticked even when the filter
                    // hides it. list and sourceList hold the same FriendsModel objects, so a row
                    // found here is unticked in both.
                    for (FriendsModel model : sourceList) {
                        if (model.getOther_userid() != null && model.getOther_userid().equals(remove)) {
                            model.setWheatherSelect(false);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateUI();
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The section is the first character of the touched letter; -1 means no row starts
                // with it, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        searchET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim(); // 搜索框里的值
                // An empty or blank query restores every friend. Otherwise the rows kept are those
                // whose name or phone contains the trimmed text as a case-sensitive substring; for
                // example, the query "138" keeps every friend whose phone contains those digits in
                // a row.
                if (TextUtils.isEmpty(str)) {
                    list.clear();
                    list.addAll(sourceList);
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    for (FriendsModel fm : sourceList) {
                        if ((!TextUtils.isEmpty(fm.getName()) && fm.getName().contains(str))// 通過名字搜索
                                || (!TextUtils.isEmpty(fm.getPhone()) && fm.getPhone().contains(str))) {// 通過電話號碼搜索
                            list.add(fm);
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
            case R.id.iv_addqd://添加
                try {
                    if (sb != null) {
                        // sb is reused across taps; clearing it first stops ids from a previous
                        // tap leaking into this one.
                        sb.delete(0, sb.length());
                    } else {
                        sb = new StringBuffer();
                    }
                    // Selected ids come first, then existing members (create mode only), each
                    // followed by a comma; because HashMap iteration order is used, the ids are
                    // not in selection order.
                    Iterator<Map.Entry<String, String>> iterator = selectUserMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> next = iterator.next();
                        sb.append(next.getKey() + ",");
                    }

                    Iterator<Map.Entry<String, String>> iterator2 = addedUserMap.entrySet().iterator();
                    while (iterator2.hasNext()) {
                        Map.Entry<String, String> next = iterator2.next();
                        sb.append(next.getKey() + ",");
                    }
                    // The name and photo lists are rebuilt from the current maps on every tap,
                    // even one with nothing selected.
                    generateGroupNameAndPhotoMap();
                    if (sb.length() <= 0) {
                        AppTools.showToast(getApplicationContext(), "请选择好友！");
                    } else {
                        // Drops the trailing comma: ids a and b give "a,b," and then "a,b".
                        sb.deleteCharAt(sb.length() - 1);
                        mCombinationId = sb.toString();
                        // Resets the retry counter so each confirm gets the full
                        // IMAGE_UPLOAD_TIMES attempts.
                        uploadImgTime = 1;
                        if ("create".equals(type)) {
                            createGroupImg();
                        } else {
                            // An invite redraws the group image only when the group has fewer than
                            // nine members and the caller passed their details; otherwise the
                            // group keeps its image and the ids are sent straight away.
                            if ((invitationList.size() < 9)
                                    && (nineGroupUserList != null && nineGroupUserList.size() > 0)) {
                                createGroupImg();
                            } else {
                                inviteFriend(sb.toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this chain is only printed, and the screen is left as it
                    // was.
                    e.printStackTrace();
                }

                break;
            case R.id.tv_select_group:// 跳转选择群聊
                SelectChatGroupActivity.intentInto(this, "justSelectGroup", false);
                break;
        }
    }

    /**
     * Names and photo sources of the members shown in the composite image, kept in matching order;
     * generateGroupNameAndPhotoMap refills them, while makeGroupName and createGroupImg read them.
     */
    private ArrayList<String> mGroupNameList = new ArrayList<String>();
    private ArrayList<String> mGroupPhotoList = new ArrayList<String>();
    private CreateGroupPhotoTask createGroupPhotoTask;
    /**
     * Path of the composite image from the last createGroupImg callback; addGroupChat uploads it
     * to the app server when the group was created without an icon URL.
     */
    private String localFilePath = "";
    /**
     * Current attempt number for the image upload, starting at 1.
     */
    private int uploadImgTime = 1; // 用于判断上传图片次数

    // 构造群名称
    private void generateGroupNameAndPhotoMap() {
        // Clearing first lets a repeated confirm tap start from an empty list.
        mGroupNameList.clear();
        mGroupPhotoList.clear();
        // Create mode walks sourceList in its sorted order and takes the selected friends, the
        // existing members and the logged-in user, stopping at nine. For example, with twelve
        // qualifying rows, only the first nine in sorted order appear in the image and the name.
        if ("create".equals(type)) {
            // 创建
            int i = 0;
            for (FriendsModel fm : sourceList) {
                if (selectUserMap.containsKey(fm.getOther_userid())
                        || addedUserMap.containsKey(fm.getOther_userid())
                        || (fm.getOther_userid() != null && fm.getOther_userid().equals(AppTools.getLoginId()))) {// 最大选择九个就可以了
                    mGroupNameList.add(fm.getNoFname()); // 名称
                    mGroupPhotoList.add(fm.getImgSrc()); // 图片
                    i++;
                } else {
                    continue;
                }
                if (i >= 9)
                    return;
            }
        } else if ("add".equals(type)) {
            // 拉人
            int i = 0;
            // In add mode the existing members come first and count toward nine, so with four
            // members shown only five selected friends are added. The limit is checked only after
            // each selected friend, not after the members.
            if (invitationList.size() < 9) {// 只有小于9人时候才算上群成员
                if (nineGroupUserList != null && nineGroupUserList.size() > 0) {
                    for (ChatGroupUserBean bean : nineGroupUserList) {
                        mGroupNameList.add(ChatUtil.getDisplayNameNoFname(bean)); // 名称
                        mGroupPhotoList.add(bean.getPhoto()); // 图片
                        i++;
                    }
                }
            }
            for (FriendsModel fm : sourceList) {
                if (selectUserMap.containsKey(fm.getOther_userid())) {// 最大选择九个就可以了
                    mGroupNameList.add(fm.getNoFname()); // 名称
                    mGroupPhotoList.add(fm.getImgSrc()); // 图片
                    i++;
                } else {
                    continue;
                }
                if (i >= 9)
                    return;
            }
        }
    }

    // 创建群头像
    private void createGroupImg() {
        // The wait dialog opened here is closed in the callback. Both modes then branch the same
        // way: a non-empty image path is uploaded, while an empty one skips the image and goes
        // straight to creating the group without an icon, or to inviting.
        showMBaseWaitDialog();
        createGroupPhotoTask.createImg(mGroupPhotoList, new CreateGroupPhotoTask.OnCreateListener() {
            @Override
            public void callBack(String groupImagePath) {
                closeMBaseWaitDialog();
                localFilePath = groupImagePath;
                Logger.d("头像路径==groupImagePath=" + groupImagePath);
                if ("create".equals(type)) {
                    if (!AppTools.isEmptyString(groupImagePath)) {
                        uploadGroupPhoto(groupImagePath);
                    } else {
                        addGroupChat(mCombinationId, makeGroupName(), null);
                    }
                } else if ("add".equals(type)) {
                    // 邀请好友
                    if (!StringUtil.isEmpty(groupImagePath)) {
                        uploadGroupPhoto(groupImagePath);
                    } else {
                        inviteFriend(sb.toString());
                    }
                }
            }
        });
    }

    // 上传群头像到阿里云服务器
    private void uploadGroupPhoto(String filePath) {
        // Each call installs a fresh callback on the shared upload fragment before starting the
        // upload, so a retry replaces the previous callback.
        AbstractBlankUploadFragment.BlankUploadFragemntCallback cb = new AbstractBlankUploadFragment.BlankUploadFragemntCallback() {
            @Override
            public void onBlankUploadChoose(String localPath) {
            }

            @Override
            public void onBlankUploadProgress(int progress, String localPath) {
            }

            @Override
            public void onBlankUpploadSuccess(String localPath, String url) {
                if ("create".equals(type)) {
                    // The icon URL passed to addGroupChat comes from the fragment's
                    // getOssObjectUrl for the local path, not from the url argument.
                    addGroupChat(mCombinationId, makeGroupName(), mUploadFragment.getOssObjectUrl(localPath));
                } else if ("add".equals(type)) {
                    Logger.d("上传头像到阿里云===成功---开始添加好友");
                    // In add mode the photo update runs first, and inviteFriend follows from its
                    // handler whichever way that update ends.
                    if (!StringUtil.isEmpty(localPath)) {
                        updateGroupImageAndName(makeGroupName(),
                                mUploadFragment.getOssObjectUrl(localPath));
                    } else {
                        inviteFriend(sb.toString());
                    }
                }
            }

            @Override
            public void onBlankUpploadFail(String localPath) {
                // Attempts count from 1: the first and second failures retry (counter 2, then 3),
                // and the third raises it to 4, above IMAGE_UPLOAD_TIMES, so the flow continues
                // without the image.
                uploadImgTime++;
                if (uploadImgTime > IMAGE_UPLOAD_TIMES) {
                    closeMBaseWaitDialog();
                    if ("create".equals(type)) {
                        // After the last failed attempt, "create" still creates the group without
                        // an icon. "add" invites without a new photo.
                        addGroupChat(mCombinationId, makeGroupName(), null);
                    } else if ("add".equals(type)) {
                        inviteFriend(sb.toString());
                    }
                } else {
                    uploadGroupPhoto(localPath);
                }
                // 上传图片失败,在上传一次
            }
        };
        mUploadFragment.setBlankUploadFragemntCallback(cb);
        UploadImage uploadImage = new UploadImage();
        uploadImage.setFilePath(filePath);
        mUploadFragment.uploadFile(uploadImage);
    }

    // 创建群聊
    private void addGroupChat(String userIds, String groupName, String ico) {
        // userIds is the comma string and ico is the uploaded URL or null; on error only the
        // dialog is closed, and the user stays on the picker.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().addGroupChat(AppTools.getLoginId(), userIds, groupName, ico, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        closeMBaseWaitDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        closeMBaseWaitDialog();
                        try {
                            // The response is parsed after AppTools.removeUtf8_BOM, and its
                            // message is shown whatever the outcome.
                            JSONObject jsonObject = new JSONObject(AppTools.removeUtf8_BOM(response));
                            AppTools.showToast(getApplicationContext(), jsonObject.optString("message"));
                            // Only a response carrying groupId counts as created: it posts
                            // "update_group_list" on the EventBus and stores the new id in groupid
                            // before anything else uses it.
                            if (!jsonObject.isNull("groupId")) {
                                EventBus.getDefault().post("", "update_group_list");
                                groupid = jsonObject.optString("groupId");
                                // Without an icon URL, the local composite file goes to
                                // uploadPhotoToServer, which opens the chat once that upload
                                // answers; with an icon URL, the chat opens at once.
                                if (AppTools.isEmpty(ico)) {
                                    uploadPhotoToServer(localFilePath);
                                } else {
                                    // 群聊创建成功，进入到聊天界面
                                    ChatToolsNew.toWoXin(CreateGroupActivity.this, groupid, 0);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /***
     * 更新群头像和群名称
     */
    private void updateGroupImageAndName(final String groupName, String groupImage) {
        // 更新群头像
        if ("create".equals(type)) {
            // Create branch: updates the name and photo together and, on success, clears both
            // cached entries for the group before writing the new values to the local database.
            ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, groupName,
                    groupImage, null, null, null, new ChatHttpResponseHandler<ChatBaseResponse>() {
                        @Override
                        public void onSuccess(ChatBaseResponse data, String... headers) {
                            ChatCacheUtil.getInstance().removeGroupPhotoMap(groupid);
                            ChatCacheUtil.getInstance().removeGroupNameMap(groupid);
                            ChatDBUtils.getInstance().updateGroupPhotoAndName(groupid, groupName,
                                    groupImage);
                        }
                    });
        } else {
            // Photo-only update: success clears the cached photo and stores the new one. Both
            // success and error end in inviteFriend, so a failed photo update never stops the
            // invite.
            ChatHttpUtils.getInstance().updateGroupChatPhoto(AppTools.getLoginId(), groupid, groupImage,
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            inviteFriend(sb.toString());
                            return;
                        }

                        @Override
                        public void onResponse(String response) {
                            ChatCacheUtil.getInstance().removeGroupPhotoMap(groupid);
                            ChatDBUtils.getInstance().updateGroupPhoto(groupid, groupImage);
                            inviteFriend(sb.toString());
                        }
                    });
        }
    }

    /**
     * 构造群名称
     */
    private String makeGroupName() {
        // Joins names with commas, so ["A","B","C"] gives "A,B,C". An empty first name leaves name
        // empty, so the next name is added without a leading comma; if nothing remains, "群聊" is
        // used.
        String name = "";
        for (String groupName : mGroupNameList) {
            if (TextUtils.isEmpty(name)) {
                name += groupName;
            } else {
                name += "," + groupName;
            }
        }
        if (AppTools.isEmptyString(name))
            name = "群聊";
        return name;
    }

    /**
     * Friends are appended, sorted once, then copied into sourceList, so both lists hold the same
     * objects in the same order. A non-success status changes nothing, and both handlers close the
     * dialog.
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
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("success".equals(status)) {
                        String datalist = jsonObject.optString("dataList");
                        List<FriendsModel> fs = filledData(datalist);
                        if (fs != null && fs.size() > 0) {
                            list.addAll(fs);
                            // 根据a-z进行排序源数据
                            Collections.sort(list, pinyinComparator);
                            sourceList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            AppTools.showToast(getApplicationContext(), "还未添加好友");
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<FriendsModel> filledData(String date) {
        // dataList is a JSON array of groups, each of which may hold a "friends" array; each
        // friend is parsed by Gson into ChatFriendBean, and ids on the cached blacklist are
        // skipped.
        HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();
        List<FriendsModel> mSortList = new ArrayList<FriendsModel>();
        try {
            JSONArray jsonArray = new JSONArray(date);
            int jsonLength = jsonArray.length();
            for (int i = 0; i < jsonLength; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.isNull("friends")) {
                    JSONArray friendsArray = new JSONArray(jsonObject.getString("friends"));
                    for (int j = 0; j < friendsArray.length(); j++) {
                        ChatFriendBean o = gson.fromJson(friendsArray.getString(j), ChatFriendBean.class);
                        if (o == null)
                            continue;
                        if (blackList != null && blackList.contains(o.getUserid()))
                            continue;
                        FriendsModel sortModel = new FriendsModel();
                        sortModel.setName(ChatUtil.getDisplayName(o));
                        sortModel.setNoFname(ChatUtil.getDisplayNameNoFname(o));
                        sortModel.setPhone(o.getPhone());
                        sortModel.setImgSrc(o.getPhoto());
                        sortModel.setOther_userid(o.getUserid());

                        // The section letter is the first character of the name's pinyin,
                        // upper-cased: a pinyin starting with w gives "W", and one starting with a
                        // digit or symbol gives "#".
                        String pinyin = characterParser.getSelling(sortModel.getName());
                        String sortLetters = pinyin.substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortLetters.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortLetters.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }

                        // Existing members stay in the list but cannot be ticked; in create mode
                        // they also go into addedUserMap, so the new group includes them.
                        if (invitationList != null) {
                            for (String string : invitationList) {
                                if (sortModel.getOther_userid().equals(string)) {
                                    sortModel.setWheatherCanSelect(false);
                                    if ("create".equals(type)) {
                                        addedUserMap.put(sortModel.getOther_userid(), sortModel.getImgSrc());
                                    }
                                    break;
                                }
                            }
                        }
                        // The logged-in user can never be ticked.
                        if (sortModel.getOther_userid().equals(AppTools.getLoginId())) {
                            sortModel.setWheatherCanSelect(false);
                        }
                        mSortList.add(sortModel);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON ends parsing early, but the rows built before it are still returned.
            e.printStackTrace();
        }
        return mSortList;
    }

    /***
     * inviteGroupChat(邀请群聊)
     *
     * @param useridlist ,分隔(如：123456,888888)
     */
    private void inviteFriend(String useridlist) {
        // Sends the target groupid with the comma id list. On success, the isFinishing check skips
        // all work for a screen that is closing. A success status posts "update_group_info" and
        // closes the screen; any other status shows the server's message and keeps the selection.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().inviteGroupChat(AppTools.getLoginId(), groupid, useridlist,
                new ChatHttpResponseHandler<ChatBaseResponse>() {
                    @Override
                    public void onSuccess(ChatBaseResponse data, String... headers) {
                        if (isFinishing())
                            return;
                        closeMBaseWaitDialog();
                        if (data != null && data.status != null) {
                            if ("success".equals(data.status)) {
                                EventBus.getDefault().post("", "update_group_info");
                                finish();
                            } else {
                                AppTools.showToast(getApplicationContext(), data.message);
                            }
                        }
                    }

                    // A transport failure only shows a generic toast, leaving the selection in
                    // place so confirm can be tapped again.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        closeMBaseWaitDialog();
                        AppTools.showToast(getApplicationContext(), "请求失败!");
                    }
                });
    }

    /**
     * 选中或取消选中好友
     *
     * @param addanddel true:添加，false:删除
     */
    public void selectPeopleMap(String userid, String name, boolean addanddel) {
        // Keeps the map and the strip list in step: adding puts the id in the map and appends it
        // to selectIdList, and removing drops it from both by value. Adding the same id twice
        // leaves one map entry but two list entries.
        if (addanddel) {
            // 处理选中身份head
            selectUserMap.put(userid, name);
            selectIdList.add(userid);
        } else {
            selectUserMap.remove(userid);
            selectIdList.remove(userid);
        }
        updateUI();
    }

    private void updateUI() {
        // The strip grows with the selection up to six heads and then keeps that width: with 35dp
        // heads and 5dp gaps, seven selections still give 6 × 40dp = 240dp. The scroll to the
        // right end shows the newest head, which is appended last.
        int size = selectIdList.size();
        if (size > 6) {
            size = 6;
        }
        int width = (itemWidth + HSpacing) * size;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_select_head
                .getLayoutParams();
        layoutParams.leftMargin = HSpacing;
        layoutParams.width = width;
        layoutParams.height = -1;
        layout_select_head.setLayoutParams(layoutParams);
        ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);

        selectHeadAdapter.notifyDataSetChanged();
        horizontalScroView.fullScroll(View.FOCUS_RIGHT);

        updateDoneButton();
    }

    @SuppressLint("SetTextI18n")
    private void updateDoneButton() {
        // The count comes from selectUserMap only, so members held in addedUserMap are not
        // counted. Three ticked friends show a green "确定(3)"; none shows a gray "确定".
        int size = selectUserMap != null ? selectUserMap.size() : 0;
        if (size == 0) {
            if (tv_Determine != null) {
                tv_Determine.setText("确定");
                tv_Determine.setTextColor(getResources().getColor(R.color.gray));
            }
        } else {
            if (tv_Determine != null) {
                tv_Determine.setText("确定(" + size + ")");
                tv_Determine.setTextColor(Color.parseColor("#21d720"));
            }

        }
    }

    /**
     * Closes the screen without creating a group or sending an invite.
     */
    public void onCallBack(View v) {
        this.finish();
    }

    /**
     * Shared Gson used by filledData; it is created with the instance, so it is ready before
     * loadInfo's response arrives.
     */
    private Gson gson = new Gson();

    // 上传群组头像
    private void uploadPhotoToServer(final String filePath) {
        // Sends the local composite image to the app's own server for the new group. Only a
        // response opens the chat and closes this screen; an error is just logged.
        ChattingApi.fileUploadGroupPhoto(filePath, groupid, AppTools.getLoginId(), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.d("--头像上传我们自己的服务器--" + "失败--");
            }

            @Override
            public void onResponse(String res, int id) {
                Logger.d("--头像上传我们自己的服务器--" + res);
                ChatToolsNew.toWoXin(CreateGroupActivity.this, groupid, 0);
                finish();
            }
        });
    }
}
