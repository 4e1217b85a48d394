/*
 * Shows and edits the settings of one group chat, whose id comes from the "groupid" intent extra.
 * On creation it reads the group record, the member list and the user's own group nickname from
 * the local database on an io thread and applies each on the main thread. The local group read
 * then starts a server refresh, and an empty local member list starts a server member fetch.
 * Server results are written back to the database and re-rendered through showGroupInfo and
 * showHeadInfomation. Owner checks compare groupUserid with the login id, and isNotGroupMember,
 * set from a failed member fetch, blocks several actions.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.GroupChatInformationAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.GroupQrcodeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群聊信息设置
 *
 */
public class GroupChatInformationActivity extends ChatBaseActivity implements
        View.OnClickListener {
    /**
     * Sentinel user ids for the extra grid cells: PLUS_TAG marks the add-member cell and
     * REDUCE_TAG the remove-member cell. The item click handler tells these cells apart from real
     * members by comparing against these strings.
     */
    public static final String PLUS_TAG = "-1";
    public static final String REDUCE_TAG = "-2";

    private LinearLayout ll_groupname, ll_Nickname, ll_ewm;
    /**
     * Grid of member avatars, backed by the adapter built in initData over friendlist.
     */
    private ScrollGridView groupfriends;
    private GroupChatInformationAdapter adapter;
    /**
     * The disturb and allow-invite switches get their click listeners in showGroupInfo. The top
     * switch gets a checked-change listener in initData.
     */
    private SwitchButton mBbtnDisturb, mBbtnTop, allow_check; // 消息免打扰,置顶消息，允许群成员邀请好友
    private SwitchButton mBtnNickname; // 显示群成员昵称
    private TextView mTvGroupNum;

    /**
     * friendlist is the adapter's backing list: up to MAX_DISPLAY_FRIEND members followed by the
     * sentinel cells. allFriendlist holds every member last shown. Both are cleared and refilled
     * in place so the adapter keeps the same list instance.
     */
    private ArrayList<ChatGroupUserBean> friendlist;
    private ArrayList<ChatGroupUserBean> allFriendlist;

    /**
     * Sentinel beans created once in initData and appended to friendlist by showHeadInfomation.
     * Only their user ids are set.
     */
    private ChatGroupUserBean reduceGroupFriend;
    private ChatGroupUserBean plusGroupFriend;
    private String groupid;
    /**
     * Evaluates to 38, the number of member avatars put in the grid before the sentinel cells are
     * added.
     */
    private final int MAX_DISPLAY_FRIEND = 46 - 8; // 最大显示好友头像数量

    /**
     * 功能列表
     */
    private ImageView mIvBack;
    private TextView tv_groupname; // 群名
    private TextView tv_set_bg, tv_signout, tv_Empty, tv_report,
            mTvSearchRecord, chatFileTV;
    private TextView mTvGroupTitleNum; // 标题中的人数

    private TextView tvGroupNickname; // 本人群昵称
    private TextView mTvNotice;
    private RelativeLayout mRlNotice;
    private RelativeLayout mRlAllowInvite;


    private Gson gson;
    /**
     * Group id put on a placeholder bean when the database has no record for this group. The Rx
     * stream then emits a non-null value, and the consumer recognises the placeholder by this id.
     */
    private final String RX_NULL_DEFAULT_GROUPID = "-100";  // 无群信息时默认群id
    /**
     * Owner's user id, copied from the group bean in showGroupInfo. Comparing it with
     * AppTools.getLoginId() decides the owner-only UI and actions throughout this class.
     */
    private String groupUserid = "";
    /**
     * Own group nickname. It is filled from the database, from the member list fallback in
     * showHeadInfomation, or from the nickname edit result.
     */
    private String groupNickName = "";
    private String groupName = "";
    /**
     * Passed to the notice screen when not empty, and replaced by the value that screen returns.
     */
    private String groupNoticeTime = ""; // 群公告设置时间

    /**
     * Latest group record, from the database or the server. It stays null until one of those loads
     * delivers, so readers check it for null.
     */
    private ChatGroupBean mGroupBean;


    /**
     * Set when a member fetch fails with a message containing the not-allowed-to-view text, and
     * cleared when a fetch succeeds. It hides the add cell and blocks the QR, nickname and
     * member-list actions.
     */
    private boolean isNotGroupMember = false; // 已经不是群成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_groupchatinformation);
        // groupid must be read before initData, because every database and server load started
        // there uses it.
        groupid = getIntent().getStringExtra("groupid");
        initViews();
        initData();
    }

    /**
     * Binds the layout views and registers this activity as click listener for the rows handled in
     * onClick.
     */
    private void initViews() {
        ll_groupname = (LinearLayout) findViewById(R.id.ll_qlmc);
        ll_Nickname = (LinearLayout) findViewById(R.id.ll_wonc);
        mRlNotice = (RelativeLayout) findViewById(R.id.rl_notice);
        ll_ewm = (LinearLayout) findViewById(R.id.ll_ewm);
        mRlAllowInvite = (RelativeLayout) findViewById(R.id.rl_setallowinvite);
        mTvGroupTitleNum = (TextView) findViewById(R.id.tv_title_group_num);

        allow_check = (SwitchButton) findViewById(R.id.allow_check);
        chatFileTV = (TextView) findViewById(R.id.tv_chatfile);
        mTvSearchRecord = (TextView) findViewById(R.id.tv_searchRecord);
        tv_Empty = (TextView) findViewById(R.id.tv_clean);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_signout = (TextView) findViewById(R.id.tv_signout);
        tv_set_bg = (TextView) findViewById(R.id.tv_set_bg);
        tv_groupname = (TextView) findViewById(R.id.tv_qlmc);
        tvGroupNickname = (TextView) findViewById(R.id.tv_group_nickname);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);

        groupfriends = (ScrollGridView) findViewById(R.id.gv_groupf);
        mBbtnDisturb = (SwitchButton) findViewById(R.id.toggle_btn_disturb);
        mBbtnTop = (SwitchButton) findViewById(R.id.toggle_btn_Top);
        mBtnNickname = (SwitchButton) findViewById(R.id.toggle_btn_nickname);
        mTvGroupNum = (TextView) findViewById(R.id.tv_groupPeopleNum);

        ll_ewm.setOnClickListener(this);
        mTvGroupNum.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tv_signout.setOnClickListener(this);
        ll_groupname.setOnClickListener(this);
        ll_Nickname.setOnClickListener(this);
        mTvSearchRecord.setOnClickListener(this);
        tv_Empty.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        mRlNotice.setOnClickListener(this);
        chatFileTV.setOnClickListener(this);
        tv_set_bg.setOnClickListener(this);

    }

    /**
     * Sets up the lists, sentinels and grid click handling, then starts three independent
     * background reads. Each read posts its result back on the main thread, so their order of
     * arrival is not fixed.
     */
    private void initData() {
        gson = new Gson();
        friendlist = new ArrayList<ChatGroupUserBean>();
        allFriendlist = new ArrayList<ChatGroupUserBean>();

        // Only the user id of each sentinel is set. That is enough for the click handler and,
        // presumably, the adapter to recognise the cell.
        reduceGroupFriend = new ChatGroupUserBean();
        reduceGroupFriend.setUserid(REDUCE_TAG);
        plusGroupFriend = new ChatGroupUserBean();
        plusGroupFriend.setUserid(PLUS_TAG);

        adapter = new GroupChatInformationAdapter(GroupChatInformationActivity.this, friendlist);
        groupfriends.setAdapter(adapter);
        groupfriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes friendlist, so a tap can land on a real member or on one of
                // the sentinel cells appended after the members.
                ChatGroupUserBean user = friendlist.get(position);
                // Owner branch: the remove cell, the add cell and member cells are all handled. A
                // non-owner never has a remove cell in the grid.
                if (groupUserid.equals(AppTools.getLoginId())) {
                    if (REDUCE_TAG.equals(user.getUserid())) {
                        Intent intent = new Intent(GroupChatInformationActivity.this,
                                DeleteGroupMemberActivity.class);
                        intent.putExtra("groupId", groupid);
                        startActivity(intent);
                    } else if (PLUS_TAG.equals(user.getUserid())) {
                        // Builds the ids of every member in allFriendlist plus a preselected list
                        // of the first nine member beans. For example, 12 members give 12 ids and
                        // 9 beans, and 5 members give 5 ids and 5 beans.
                        ArrayList<String> groupFriendList = new ArrayList<String>();
                        int i = 0;
                        ArrayList<ChatGroupUserBean> selectedList = new ArrayList<ChatGroupUserBean>();
                        for (ChatGroupUserBean friend : allFriendlist) {
                            groupFriendList.add(friend.getUserid().toString());
                            if (i < 9) {
                                selectedList.add(friend);
                            }
                            i++;
                        }


                        // Opens the group creation screen in "add" mode for this group, with the
                        // existing member ids and the preselected members.
                        Intent intent = CreateGroupActivity.obtainIntent(GroupChatInformationActivity.this,
                                "add", groupid, true, groupFriendList, selectedList);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GroupChatInformationActivity.this, PeopleInformationActivity.class);
                        intent.putExtra("userid", friendlist.get(position).getUserid().toString());
                        startActivity(intent);
                    }
                } else {
                    // Non-owner branch. The add cell exists here only if showHeadInfomation found
                    // invites allowed, but membership is checked again before opening the picker.
                    if (PLUS_TAG.equals(user.getUserid())) {
                        if (isNotGroupMember) {
                            AppTools.showToast(GroupChatInformationActivity.this, "你已不是群成员");
                            return;
                        }
                        // Builds the intent by hand instead of through obtainIntent. It passes the
                        // group id, the "add" type and the member id list as a serializable bundle
                        // entry, without preselected members.
                        Intent intent = new Intent(GroupChatInformationActivity.this, CreateGroupActivity.class);
                        intent.putExtra("gourpid", groupid);
                        intent.putExtra("type", "add");
                        Bundle bundle = new Bundle();
                        ArrayList<String> groupFriendList = new ArrayList<String>();
                        for (ChatGroupUserBean friend : allFriendlist) {
                            groupFriendList.add(friend.getUserid().toString());
                        }
                        bundle.putSerializable("groupFriendList", groupFriendList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(GroupChatInformationActivity.this, PeopleInformationActivity.class);
                        intent.putExtra("userid", friendlist.get(position).getUserid().toString());
                        startActivity(intent);
                    }
                }
            }
        });
        // 基础数据
        Observable.create(new ObservableOnSubscribe<ChatGroupBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChatGroupBean> emitter) throws Exception {
                // A missing database record is replaced by a placeholder carrying
                // RX_NULL_DEFAULT_GROUPID, so onNext always gets a non-null bean.
                ChatGroupBean temp = ChatDBUtils.getInstance().getGroupInfo(groupid);
                if (temp == null) {
                    temp = new ChatGroupBean();
                    temp.setGroupId(RX_NULL_DEFAULT_GROUPID);
                }
                emitter.onNext(temp);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatGroupBean>() {
                    @Override
                    public void accept(ChatGroupBean chatGroupBean) throws Exception {
                        // The result arrives asynchronously, so views are left alone once the
                        // activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // Only a real local record is shown. The placeholder skips straight to the
                        // server load below.
                        if (!RX_NULL_DEFAULT_GROUPID.equals(chatGroupBean.getGroupId())) {
                            mGroupBean = chatGroupBean;
                            showGroupInfo(mGroupBean);
                            // The top switch is set only when the stored value is 1. Otherwise it
                            // keeps its layout default.
                            if (mGroupBean.getChattop() == 1) {
                                // 置顶
                                mBbtnTop.setChecked(true);
                            }
                            if (mGroupBean.getShowmember() == 0) {
                                // 显示群成员昵称
                                mBtnNickname.setChecked(false);
                            } else {
                                mBtnNickname.setChecked(true);
                            }
                        }
                        // Runs for both a real record and the placeholder, so the server copy is
                        // fetched every time the screen opens.
                        loadGroupInformation();
                    }
                });
        // 注册置顶
        mBbtnTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the top flag to the local database only. No server request is made for
                // it.
                ChatDBUtils.getInstance().groupChatUpdateTop(groupid, isChecked ? 1 : 0);
            }
        });
        // 显示群成员昵称
        mBtnNickname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the flag locally and posts it under "update_group_show_nickname" so
                // listening screens can update their nickname display.
                ChatDBUtils.getInstance().groupChatUpdateDisplayNickname(groupid, isChecked ? 1 : 0);
                EventBus.getDefault().post(isChecked, "update_group_show_nickname");
            }
        });
        // 获取Head信息，使用本地数据库
        Observable.create(new ObservableOnSubscribe<List<ChatGroupUserBean>>() {

            @Override
            public void subscribe(ObservableEmitter<List<ChatGroupUserBean>> emitter) throws Exception {
                // Reads at most 50 members from the local database. A null result becomes an empty
                // list so the consumer can test its size.
                List<ChatGroupUserBean> chatGroupUserBeans = ChatDBUtils.getInstance().getGroupMemberList(groupid, 50);
                emitter.onNext(chatGroupUserBeans == null ? new ArrayList<>() : chatGroupUserBeans);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatGroupUserBean>>() {

                    @Override
                    public void accept(List<ChatGroupUserBean> list) throws Exception {
                        // A non-empty local list is shown directly. The else branch, which fetches
                        // from the server, runs when the list is empty or when the activity is
                        // finishing.
                        if (!isFinishing() && list.size() > 0) {
                            showHeadInfomation(list);
                        } else {
                            loadHeadInformation();
                        }
                    }
                });

        // 获取本人群昵称

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The lookup takes the parsed group id and the login id. A missing nickname is
                // emitted as an empty string, which lets showHeadInfomation fill in a fallback
                // later.
                String nickName = ChatDBUtils.getInstance().getGroupMemberNickname(
                        ChatUtil.parseId(groupid), AppTools.getLoginId());
                emitter.onNext(nickName == null ? "" : nickName);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {

            @Override
            public void accept(String s) throws Exception {
                if (isFinishing()) {
                    return;
                }
                // Stored before the member list arrives. A non-empty value here stops
                // showHeadInfomation from overwriting it with the fallback name.
                groupNickName = s;
                HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
            }
        });


    }


    /**
     * 显示群信息
     */
    private void showGroupInfo(ChatGroupBean groupBean) {
        // Applies a group record to the views. It may run more than once: first for the local
        // record, then for each server refresh.
        if (null == groupBean) {
            return;
        }

        // Name and notice time are kept in fields because onClick passes them to the edit screens.
        groupName = groupBean.getName();
        groupNoticeTime = groupBean.getPublicNoticeTime();
        HtmlUtil.setTextWithHtml(tv_groupname, groupName);
        mTvGroupNum.setText("全部群成员(" + groupBean.getHasNum() + ")");
        mTvGroupTitleNum.setText("(" + groupBean.getHasNum() + ")");
        // From here on the owner checks have a real value to compare with. Before the first call
        // they compare the login id against the empty initial value.
        groupUserid = groupBean.getUserid().toString();
        // 群消息免打扰
        boolean disturbFlag = groupBean.getDisturb() == 1;
        mBbtnDisturb.setChecked(disturbFlag);
        // setOnClickListener replaces any earlier listener, so repeated calls do not stack
        // handlers. The click handler reads the switch after it has toggled, so turning it on
        // sends "add" and turning it off sends "del".
        mBbtnDisturb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String type = mBbtnDisturb.isChecked() ? "add" : "del";
                disturbSetting(type);
            }
        });

        // 是否可以邀请人
        if (groupUserid.equals(AppTools.getLoginId())) {
            mRlAllowInvite.setVisibility(View.VISIBLE);
            boolean isAllowInvite = groupBean.getAllowInvite() == 1;
            allow_check.setChecked(isAllowInvite);
            allow_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Captured as final because the response handler below needs the value that
                    // was sent.
                    final int allowInvite = allow_check.isChecked() ? 1 : 0;
                    // Sends the new allow-invite value. The four null arguments are passed through
                    // unchanged, and the value goes as a string, "1" or "0".
                    ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(),
                            groupid,
                            null,
                            null,
                            null,
                            null,
                            String.valueOf(allowInvite),
                            new ChatHttpResponseHandler<ChatBaseResponse>() {

                                @Override
                                public void onSuccess(ChatBaseResponse response, String... extras) {
                                    if (null != response) {
                                        // On success the flag is written to the database and to
                                        // mGroupBean, so showHeadInfomation and the QR action see
                                        // the new value. Otherwise the server message is shown.
                                        if ("success".equals(response.status)) {
                                            ChatDBUtils.getInstance().groupChatUpdateAllowInvite(groupid, allowInvite);
                                            if (mGroupBean != null) {
                                                mGroupBean.setAllowInvite(allowInvite);
                                            }
                                        } else {
                                            AppTools.showToast(GroupChatInformationActivity.this, response.message);
                                        }
                                    }
                                }
                            }
                    );
                }
            });
        } else {
            mRlAllowInvite.setVisibility(View.GONE);
        }

        // 公告信息
        if (!AppTools.isEmptyString(groupBean.getPublicNotice())) {
            mTvNotice.setText(groupBean.getPublicNotice());
            mTvNotice.setVisibility(View.VISIBLE);
        } else {
            mTvNotice.setVisibility(View.GONE);
        }

        // 群主信息到达后重绘成员头像
        if (allFriendlist.size() > 0) {
            showHeadInfomation(new ArrayList<ChatGroupUserBean>(allFriendlist));
        }

    }


    /**
     * 加载群信息<br>
     * 1.服务器请求数据<br>
     * 2.更新数据库<br>
     * 3.刷新界面显示<br>
     */
    private void loadGroupInformation() {
        // Does nothing when no group id was passed in.
        if (AppTools.isEmpty(groupid)) {
            return;
        }
        ChatHttpUtils.getInstance().getGroupChat(groupid, new ChatHttpResponseHandler<ChatGroupBean>() {
            @Override
            public void onSuccess(final ChatGroupBean chatGroupBean, String... extras) {
                if (null != chatGroupBean) {
                    // 1.更新数据库
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupSetting(chatGroupBean).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (isFinishing()) {
                                return;
                            }
                            // 2.界面刷新
                            if (mGroupBean != null) {
                                // When a record was already shown, the disturb value from the
                                // server is replaced by the current switch state before the new
                                // bean is displayed.
                                chatGroupBean.setDisturb(mBbtnDisturb.isChecked() ? 1 : 0);
                            }
                            mGroupBean = chatGroupBean;
                            showGroupInfo(mGroupBean);
                        }
                    });
                    // Runs alongside the database update. It counts this group's members in the
                    // local database on an io thread.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                            emitter.onNext(ChatDBUtils.getInstance().exitGroupAllUsers(groupid));
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {

                                @Override
                                public void accept(Integer integer) throws Exception {
                                    // A count that differs from the server's member total triggers
                                    // a server member fetch. For example, 10 local rows against a
                                    // total of 12 reloads the list, while 12 against 12 does not.
                                    if (integer.intValue() != chatGroupBean.getHasNum()) {
                                        Logger.e("--人数不一致，更新--");
                                        loadHeadInformation();
                                    }
                                }
                            });
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Failure content is shown as a toast only when non-empty.
                if (!AppTools.isEmptyString(content)) {
                    AppTools.showToast(getApplicationContext(), content);
                }
            }

        });
    }


    /**
     * 加载群成员头像信息<br>
     * 1.服务器请求数据<br>
     * 2.更新数据库<br>
     * 3.刷新界面<br>
     */
    private boolean isGettingUser = false;

    private void loadHeadInformation() {
        if (isGettingUser) {
            Logger.e("--已经在请求了不再次进行请求--");
            return;
        }
        isGettingUser = true;
        // Fetches the member list for the login user and group as a raw string. It is parsed here
        // for status and later in the background task for the members.
        ChatHttpUtils.getInstance().getGroupUserInfos(AppTools.getLoginId(), groupid, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                isGettingUser = false;
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    // Strips a UTF-8 byte order mark so that JSONObject can parse the body.
                    response = AppTools.removeUtf8_BOM(response);
                    JSONObject obj = new JSONObject(response);
                    String status = obj.optString("status");
                    if ("success".equals(status)) {
                        // On success the flag stays set until ParseGroupUserInfosTask finishes,
                        // which keeps a second fetch from starting mid-parse.
                        isNotGroupMember = false;
                        parseGroupUserInfos(response);
                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!obj.isNull("message")) {
                            String message = obj.optString("message");
                            // A message containing the not-allowed-to-view text marks the user as
                            // no longer a member. Any message is also shown as a toast.
                            if (null != message && message.contains("不能看群信息")) {
                                isNotGroupMember = true;
                            }
                            AppTools.showToast(GroupChatInformationActivity.this, message);
                        }
                        isGettingUser = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isGettingUser = false;
                }
            }
        });
    }

    /**
     * 解析群成员信息
     */
    private void parseGroupUserInfos(String response) {
        // Parsing, the database write and trimming run on a background thread. The result is
        // delivered to showHeadInfomation on the main thread.
        ParseGroupUserInfosTask task = new ParseGroupUserInfosTask();
        task.execute(response);
    }

    /**
     * 群聊成员头像列表
     */
    private void showHeadInfomation(List<ChatGroupUserBean> list) {
        // A null or empty list leaves the grid unchanged.
        if (null == list || 0 == list.size()) {
            return;
        }

        // Both lists are cleared before refilling, so a caller must not pass allFriendlist itself.
        // showGroupInfo passes a copy for this reason.
        friendlist.clear();
        allFriendlist.clear();

        allFriendlist.addAll(list);
        // For example, 50 members put the first 38 into friendlist, while allFriendlist keeps all
        // 50. With 20 members all 20 go in.
        if (allFriendlist.size() > MAX_DISPLAY_FRIEND) {
            friendlist.addAll(allFriendlist.subList(0, MAX_DISPLAY_FRIEND));
        } else {
            friendlist.addAll(allFriendlist);
        }

        // The owner always gets an add cell. A non-owner gets one only when the loaded group
        // allows invites and the user is still a member.
        if (groupUserid.equals(AppTools.getLoginId())) {
            friendlist.add(plusGroupFriend);
        } else {
            if (mGroupBean != null && mGroupBean.getAllowInvite() == 1 && !isNotGroupMember) {
                friendlist.add(plusGroupFriend);
            }
        }

        // The remove cell is owner-only and goes after the add cell. An owner's grid therefore
        // holds at most 38 members plus 2 sentinel cells.
        if (groupUserid.equals(AppTools.getLoginId())) {
            friendlist.add(reduceGroupFriend);
        }

        // The adapter wraps friendlist, so it is told to redraw after the in-place changes.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

        // Used when no nickname came from the database. It takes the user's own member entry and
        // falls back in order to the member nickname, ChatUtil.getDisplayName, then
        // ConsumerApplication.getUserId_2().
        if (StringUtil.isEmpty(groupNickName)) {
            for (ChatGroupUserBean user : allFriendlist) {
                if (null != user.getUserid() && user.getUserid().equals(AppTools.getLoginId())) {
                    groupNickName = user.getNickname();
                    if (StringUtil.isEmpty(groupNickName)) {
                        groupNickName = ChatUtil.getDisplayName(user);
                        if (AppTools.isEmpty(groupNickName)) {
                            groupNickName = ConsumerApplication.getUserId_2();
                        }
                    }
                    HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
                    break;
                }
            }
        }

    }


    /**
     * Routes row clicks by view id. The name, nickname and notice edits return through
     * onActivityResult with request codes 1, 2 and 7.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_qlmc) {
            if (groupUserid.equals(AppTools.getLoginId())) {
                // Request code 1 makes onActivityResult treat the returned "gname" as the new
                // group name.
                SetGroupNameActivity.intentIntoForResult(this, "groupname", groupid, groupName, "", 1);
            } else {
                AppTools.showToast(this, "只有群主才能修改群聊名称");
            }
        } else if (id == R.id.rl_notice) {
            // The owner opens the notice editor for a result. A non-owner only views an existing
            // notice; with none, or with no group loaded, a toast says only the owner can edit.
            if (groupUserid.equals(AppTools.getLoginId())) { // 群主才可以修改公告
                Intent intentGroupNoticeActicity = new Intent(this,
                        ChatGroupPublicNoticeActivity.class);
                intentGroupNoticeActicity.putExtra("groupId", groupid);
                // Passes the notice as currently displayed, trimmed, rather than the value in
                // mGroupBean, so an edit returned earlier is included.
                intentGroupNoticeActicity.putExtra("originalText", mTvNotice.getText().toString().trim());
                intentGroupNoticeActicity.putExtra("isEdit", true);
                intentGroupNoticeActicity.putExtra("groupUserId", groupUserid);
                if (!StringUtil.isEmpty(groupNoticeTime)) {
                    intentGroupNoticeActicity.putExtra("groupNoticeTime", groupNoticeTime);
                }
                startActivityForResult(intentGroupNoticeActicity, 7);
            } else {
                if (mGroupBean == null || AppTools.isEmptyString(mGroupBean.getPublicNotice())) {
                    AppTools.showToast(this, "只有群主才能修改群公告");
                } else {
                    Intent intentGroupNoticeActicity = new Intent(this,
                            ChatGroupPublicNoticeActivity.class);
                    intentGroupNoticeActicity.putExtra("groupId", groupid);
                    intentGroupNoticeActicity.putExtra("originalText", mTvNotice.getText().toString().trim());
                    if (!StringUtil.isEmpty(groupNoticeTime)) {
                        intentGroupNoticeActicity.putExtra("groupNoticeTime", groupNoticeTime);
                    }
                    intentGroupNoticeActicity.putExtra("groupUserId", groupUserid);
                    startActivity(intentGroupNoticeActicity);
                }

            }
        } else if (id == R.id.ll_ewm) {
            if (isNotGroupMember) {
                AppTools.showToast(this, "你已不是群成员");
                return;
            }
            // The QR code is requested only when the loaded group allows invites. The toast text
            // depends on whether the user is the owner. Nothing happens if no group record has
            // loaded.
            if (null != mGroupBean) {
                if (mGroupBean.getAllowInvite() == 1) {
                    getEwm();
                } else {
                    if (groupUserid.equals(AppTools.getLoginId())) {
                        AppTools.showToast(this, "你已禁止邀请新成员");
                    } else {
                        AppTools.showToast(this, "群主禁止邀请新成员");
                    }
                }
            }

        } else if (id == R.id.ll_wonc) {
            if (isNotGroupMember) {
                AppTools.showToast(this, "你已不是群成员");
                return;
            }
            // Request code 2 makes onActivityResult treat the returned "gname" as the user's own
            // group nickname.
            SetGroupNameActivity.intentIntoForResult(this, "myname", groupid, "", groupNickName, 2);
        } else if (id == R.id.tv_chatfile) {
            startActivity(ChatFileActivity.obtainIntent(this, groupid, true, "sendgroup"));
        } else if (id == R.id.tv_searchRecord) {
            Intent searchChatRecordActivity = new Intent(this,
                    SearchChatRecordActivity.class);
            searchChatRecordActivity.putExtra("groupId", groupid);
            searchChatRecordActivity.putExtra("operation", "sendgroup");
            startActivity(searchChatRecordActivity);
        } else if (id == R.id.tv_clean) {
            // Asks for confirmation before deleting the local history; see showCheckOwnerDailog.
            showCheckOwnerDailog("是否清除消息记录？");
        } else if (id == R.id.tv_report) {
            Intent reportActivity = new Intent(this,
                    ReportActivity.class);
            // The report screen gets the group id as "typeid" with a fixed "ritemid" of "5".
            reportActivity.putExtra("typeid", groupid);
            reportActivity.putExtra("ritemid", "5");
            startActivity(reportActivity);
        } else if (id == R.id.tv_signout) {
            String what = "退出后不会通知群中其他成员，且不会再接收此群消息";
            // The owner sees a warning that leaving dissolves the group. Other members see that
            // leaving is silent.
            if (groupUserid.equals(AppTools.getLoginId())) {
                what = "你是群主，退出后将解散此群，群员之间将不能互相接收发送群信息";
            }
            exitGroupDailogs(what);
        } else if (id == R.id.tv_groupPeopleNum) {
            if (isNotGroupMember) {
                AppTools.showToast(this, "你已不是群成员");
                return;
            }
            GroupChatPeopleActivity.intentInto(this, groupid);
        } else if (id == R.id.tv_set_bg) {
            ChatBgSelectMenuActivity.startIntent(this, false, groupid, true);
        }
    }

    /**
     * 清除后，把会话记录里面的信息清空<br>
     */
    private void showCheckOwnerDailog(String what) {
        MBaseSimpleDialog msd = new MBaseSimpleDialog(this);
        msd.setMessage(what);
        msd.setLeftBtnText("取消");
        msd.setRightBtnText("删除");
        msd.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // 点击删除按钮
                ChatDBUtils.getInstance().groupDeleteMsgHistory(groupid);
                ChatCacheUtil.getInstance().clearChatFile(groupid, true);
                ChatDBUtils.getInstance().updateChatListContent(groupid, "", "sendgroup");
                AppTools.showToast(GroupChatInformationActivity.this, "清理完成");
                EventBus.getDefault().post("", "bus_click_chat_clear_history");

            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        msd.show();
    }

    /**
     * Confirmation for leaving the group. Only the right button acts, by calling exitGroupRequest.
     */
    private void exitGroupDailogs(String what) {
        MBaseSimpleDialog msd = new MBaseSimpleDialog(this);
        msd.setMessage(what);
        msd.setLeftBtnText("取消");
        msd.setRightBtnText("退出");
        msd.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // 点击退出按钮
                exitGroupRequest();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });
        msd.show();
    }

    /**
     * Sends the leave request behind a wait dialog. Success, or a reply saying the user is no
     * longer in the group or the group no longer exists, is treated as having left. All three
     * clean up local data, notify the chat and group lists, and finish with RESULT_OK and "finish"
     * set to true.
     */
    private void exitGroupRequest() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delMyGroupChat(AppTools.getLoginId(),
                groupid, new ChatHttpResponseHandler<ChatBaseResponse>() {

                    @Override
                    public void onSuccess(ChatBaseResponse response, String... extras) {
                        closeMBaseWaitDialog();
                        // A null response or null status only closes the wait dialog and shows
                        // nothing.
                        if (null != response && null != response.status) {
                            if ("success".equals(response.status) || "已不在该群".equals(response.message)
                                    || "该群不存在".equals(response.message)) {
                                ChatDBUtils.getInstance().groupDeleteMsgHistory(groupid);
                                ChatCacheUtil.getInstance().clearChatFile(groupid, true);
                                ChatDBUtils.getInstance().deleteFriendMessage(groupid, ConsumerApplication.getUserId_2(),
                                        "sendgroup");
                                //更新会话列表
                                EventBus.getDefault().post("", "update_chat_list");
                                // 通知更新群列表信息
                                EventBus.getDefault().post("", "update_group_list");
                                Intent intent = new Intent();
                                intent.putExtra("finish", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                AppTools.showToast(getApplicationContext(), response.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        closeMBaseWaitDialog();
                        AppTools.showToast(getApplicationContext(), "请求失败!");
                    }

                }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-cancelled result for codes 1, 2 and 7 reads its extras from data.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            if (requestCode == 1) { // 设置群信息
                // The new name updates the label, the stored bean and the database. It then posts
                // "bus_refresh_head_and_bus" so the chat header can refresh.
                groupName = data.getExtras().getString("gname");
                HtmlUtil.setTextWithHtml(tv_groupname, groupName);
                mGroupBean.setName(groupName);
                if (null != mGroupBean) {
                    ChatDBUtils.getInstance().updateGroupSetting(mGroupBean);
                }
                // 刷新头部组件
                EventBus.getDefault().post("", "bus_refresh_head_and_bus");

            } else if (requestCode == 2) { // 群昵称
                groupNickName = data.getExtras().getString("gname");
                HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
                // friendlist holds the same bean objects as the first entries of allFriendlist.
                // Setting the nickname on the matching member therefore shows in the grid after
                // notifyDataSetChanged when that member is among the first 38.
                for (ChatGroupUserBean user : allFriendlist) {
                    if (null != user.getUserid() && user.getUserid().toString().equals(AppTools.getLoginId())) {
                        user.setNickname(groupNickName);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            } else if (requestCode == 7) { // 群公告

                // The returned notice updates only the label and groupNoticeTime. An empty notice
                // hides the label.
                Bundle bundle = data.getExtras();
                String publicNoticeMsg = bundle.getString("publicNoticeMsg");
                groupNoticeTime = bundle.getString("groupNoticeTime");
                if (!AppTools.isEmptyString(publicNoticeMsg)) {
                    mTvNotice.setText(publicNoticeMsg);
                    mTvNotice.setVisibility(View.VISIBLE);
                } else {
                    mTvNotice.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 生成二维码
     */
    private void getEwm() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getAddgroupQrcode(groupid, new OkHttpClientManager.ResultCallback<GroupQrcodeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                AppTools.showToast(GroupChatInformationActivity.this, "请求失败");
            }

            @Override
            public void onResponse(GroupQrcodeBean response) {
                // Returns without touching the dialog or views once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (null != response) {
                    if (null != response.status && "success".equals(response.status)) {
                        EwmHolder holder = new EwmHolder();
                        if (null != mGroupBean) {
                            holder.name = mGroupBean.getName();
                            holder.photoUrl = mGroupBean.getPhoto();
                        }
                        holder.addr = "";
                        holder.ewm = response.QrCodeUrl;
                        holder.type = 2;
                        new QRCodeDialog(GroupChatInformationActivity.this, R.style.info_dialog, holder).show();
                    } else {
                        AppTools.showToast(GroupChatInformationActivity.this, response.message);
                    }
                } else {
                    AppTools.showToast(GroupChatInformationActivity.this, "请求失败");
                }
            }
        });
    }


    /**
     * 设置免打扰
     */
    private void disturbSetting(final String type) {
        String loginId = AppTools.getLoginId();
        ChatHttpUtils.getInstance().settingDisturb(loginId, groupid, "sendgroup", type, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                if (isFinishing()) {
                    return;
                }
                mBbtnDisturb.setChecked("del".equals(type));
                AppTools.showToast(GroupChatInformationActivity.this, "请求失败");
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    // An empty response returns silently and leaves the switch as the user set it.
                    if (AppTools.isEmpty(response)) {
                        return;
                    }
                    JSONObject obj = new JSONObject(AppTools.removeUtf8_BOM(response));
                    if (obj.optString("status").equals("success")) {
                        // Acts on the type echoed by the server, not the requested one. "add"
                        // stores 1 and puts an empty ChatDisturbBean into the disturb cache under
                        // "sendgroup_" plus the group id; "del" stores 0 and removes that key.
                        String resultType = obj.optString("type");
                        if (resultType.equals("add")) {
                            // 消息免打扰
                            ChatDBUtils.getInstance().groupChatUpdateDisturb(groupid, 1);
                            // 改缓存中的值
                            CacheDisturbMapUtil.getIntance().putDisturbMap("sendgroup_" + groupid, new ChatDisturbBean());
                        } else if (resultType.equals("del")) {
                            // 消息通知
                            ChatDBUtils.getInstance().groupChatUpdateDisturb(groupid, 0);
                            // 从缓存中移除掉
                            CacheDisturbMapUtil.getIntance().removeMap("sendgroup_" + groupid);
                        }
                    } else {
                        mBbtnDisturb.setChecked("del".equals(type));
                        AppTools.showToast(GroupChatInformationActivity.this, obj.optString("message", "请求失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析群成员成员信息
     */
    class ParseGroupUserInfosTask extends AsyncTask<String, Integer, List<ChatGroupUserBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ChatGroupUserBean> doInBackground(final String... params) {
            List<ChatGroupUserBean> list = null;
            // Each "dataList" element is turned into a member bean with Gson. A JSONException
            // before the list is created leaves it null; one inside the loop returns the members
            // parsed so far.
            if (!AppTools.isEmptyString(params[0])) {
                try {
                    JSONObject jo = new JSONObject(params[0]);
                    JSONArray j = jo.getJSONArray("dataList");
                    list = new ArrayList<ChatGroupUserBean>();
                    int len = j.length();
                    for (int i = 0; i < len; i++) {
                        list.add(gson.fromJson(j.getString(i),
                                ChatGroupUserBean.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // 更新数据库中的群成员信息
            if (null != list && 0 != list.size()) {
                ChatDBUtils.getInstance().updateGroupUserList(groupid, list);
            }
            if (list != null && 46 - 8 < list.size()) {
                list.subList(0, 46 - 8);
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<ChatGroupUserBean> friendlist) {
            super.onPostExecute(friendlist);
            if (isFinishing()) {
                return;
            }
            isGettingUser = false;
            if (friendlist == null || friendlist.size() == 0) {
                return;
            }
            showHeadInfomation(friendlist);
        }
    }

    /**
     * Handles the "update_group_info" event by refreshing the group record and the members from
     * the server. The isGettingUser guard drops the member fetch if one is already running.
     */
    @Subscriber(tag = "update_group_info")
    public void refresh(String nothing) {
        loadGroupInformation();
        loadHeadInformation();
    }

}
