/*
 * Shows and edits the settings screen for one group chat, identified by the "groupid" intent
 * extra. onCreate binds views, builds the image options, then initData fills the screen from the
 * local chat database before refreshing it from the server through loadGroupInformation and, when
 * needed, loadHeadInformation, whose member JSON ParseGroupUserInfosTask parses off the main
 * thread. Shared fields such as groupUserid, mGroupBean and isNotGroupMember decide what each
 * click may do; owner-only actions compare groupUserid with the logged-in id. Switch changes,
 * dialogs and results from child screens write to the database, the server and the event bus so
 * that subscribers can refresh.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.GroupQrcodeBean;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.request.AllowInviteRequest;
import com.normelin.royal.okhttpengine.response.AllowInviteResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements View.OnClickListener so every row registered in initViews routes into the single
 * onClick switch, keyed by view id.
 */
public class Mine_activity_GroupChatInformation extends ChatBaseActivity implements View.OnClickListener {
    /**
     * Group id taken from the launching intent. It is the string key for database, cache and HTTP
     * calls, and is parsed to an int only for the chat-record search.
     */
    private String groupid;
    private TextView tv_groupname;
    private TextView tv_group_num;
    private TextView tv_Chatlog;
    private TextView tv_Empty;
    private TextView tv_report;
    private SwitchButton toggle_btn_nickname;
    private LinearLayout ll_groupname;
    private LinearLayout ll_Nickname;
    private RelativeLayout rl_qgg;
    private LinearLayout ll_ewm;
    private RelativeLayout rl_setallowinvite;
    private SwitchButton allow_check;
    private TextView chatFileTV;

    private TextView tv_signout;
    private TextView tv_set_bg;
    private ImageView iv_back;
    private TextView tvGroupNickname;


    private TextView tv_qgg;
    private TextView tv_wsz;
    /**
     * Member grid backed by friendlist through ImageFriendAdapter; item clicks are handled in
     * initData.
     */
    private ScrollGridView groupfriends;
    private SwitchButton toggle_btn_disturb;
    private SwitchButton toggle_btn_Top;

    /**
     * Owner's user id, copied from the group bean in showGroupInfo. It is compared with
     * AppTools.getLoginId() wherever an action is limited to the owner.
     */
    private String groupUserid = "";
    /**
     * Logged-in user's nickname in this group. initData reads it from the database,
     * showHeadInfomation fills it from the member list if it is still empty, and result code 2
     * replaces it.
     */
    private String groupNickName = "";
    private String groupName = "";

    /**
     * Passed to the notice screen only when non-empty, and refreshed from that screen's result.
     */
    private String groupNoticeTime = ""; // 群公告更新时间

    private ImageFriendAdapter adapter;
    /**
     * friendlist backs the grid and holds at most MAX_DISPLAY_FRIEND members plus the placeholder
     * tiles. allFriendlist keeps every member received, for id lists and nickname lookup. Both
     * lists hold the same bean objects.
     */
    private ArrayList<ChatGroupUserBean> friendlist;
    private ArrayList<ChatGroupUserBean> allFriendlist;

    /**
     * Placeholder tiles appended to friendlist. Userid "-1" is the add-member tile and "-2" the
     * remove-member tile; the adapter and the click handler recognise them only by these ids.
     */
    private ChatGroupUserBean addGroupFriend;
    private ChatGroupUserBean plusGroupFriend;

    /**
     * Cap on real member tiles in the grid. With 50 members the owner sees 38 member tiles plus
     * the add and remove tiles, 40 items in all.
     */
    private final int MAX_DISPLAY_FRIEND = 38;

    /**
     * Shared by ParseGroupUserInfosTask on its worker thread; created in initData before any parse
     * can start.
     */
    private Gson gson;

    /**
     * Image options used by the adapter for member thumbnails, built once in initImageDefOption.
     */
    private DisplayImageOptions option;

    /**
     * Latest group settings: first the database copy, then replaced by the server copy. It may
     * stay null if neither is available, so several handlers check for null before using it.
     */
    private ChatGroupBean mGroupBean;

    /**
     * Set by loadHeadInformation from the server reply. It is read before the invite, QR,
     * member-list and nickname actions.
     */
    private boolean isNotGroupMember = false;// 是否不是群成员

    /**
     * Shows the member count and opens the full member list when clicked.
     */
    private TextView tv_groupPeopleNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_groupchatinformation);
        // Read before anything else because every later load and click is keyed by this id.
        groupid = getIntent().getStringExtra("groupid");
        initViews();
        // Options are built before initData attaches the adapter and may fill it, so getView never
        // runs with option unset.
        initImageDefOption();
        initData();

    }


    private void initViews() {

        ll_groupname = (LinearLayout) findViewById(R.id.ll_qlmc);
        ll_Nickname = (LinearLayout) findViewById(R.id.ll_wonc);

        rl_qgg = (RelativeLayout) findViewById(R.id.rl_qgg);
        ll_ewm = (LinearLayout) findViewById(R.id.ll_ewm);
        rl_setallowinvite = (RelativeLayout) findViewById(R.id.rl_setallowinvite);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        allow_check = (SwitchButton) findViewById(R.id.allow_check);
        chatFileTV = (TextView) findViewById(R.id.tv_chatfile);
        tv_Chatlog = (TextView) findViewById(R.id.tv_ltjl);
        tv_Empty = (TextView) findViewById(R.id.tv_clean);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_signout = (TextView) findViewById(R.id.tv_signout);
        tv_set_bg = (TextView) findViewById(R.id.tv_set_bg);
        tv_groupname = (TextView) findViewById(R.id.tv_qlmc);
        tvGroupNickname = (TextView) findViewById(R.id.tv_group_nickname);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_qgg = (TextView) findViewById(R.id.tv_qgg);
        tv_wsz = (TextView) findViewById(R.id.tv_wsz);
        groupfriends = (ScrollGridView) findViewById(R.id.gv_groupf);
        toggle_btn_disturb = (SwitchButton) findViewById(R.id.toggle_btn_disturb);
        toggle_btn_Top = (SwitchButton) findViewById(R.id.toggle_btn_Top);
        toggle_btn_nickname = (SwitchButton) findViewById(R.id.toggle_btn_nickname);
        tv_groupPeopleNum = (TextView) findViewById(R.id.tv_groupPeopleNum);
        // This activity is the listener for each row, so onClick needs a case for every id
        // registered here.
        rl_setallowinvite.setOnClickListener(this);
        ll_ewm.setOnClickListener(this);
        tv_groupPeopleNum.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_signout.setOnClickListener(this);
        ll_groupname.setOnClickListener(this);
        ll_Nickname.setOnClickListener(this);
        tv_Chatlog.setOnClickListener(this);
        tv_Empty.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        rl_qgg.setOnClickListener(this);
        chatFileTV.setOnClickListener(this);
        tv_set_bg.setOnClickListener(this);

    }

    private void initData() {
        gson = new Gson();
        friendlist = new ArrayList<ChatGroupUserBean>();
        allFriendlist = new ArrayList<ChatGroupUserBean>();
        addGroupFriend = new ChatGroupUserBean();
        // These photo values are never displayed: getView checks the userid first and shows fixed
        // drawables for "-1" and "-2".
        addGroupFriend.setPhoto("drawable://2130838117");
        addGroupFriend.setUserid("-1");

        plusGroupFriend = new ChatGroupUserBean();
        plusGroupFriend.setPhoto("drawable://2130838118");
        plusGroupFriend.setUserid("-2");

        // The adapter keeps a reference to friendlist itself, so later changes to that list only
        // need notifyDataSetChanged.
        adapter = new ImageFriendAdapter(this, friendlist);
        groupfriends.setAdapter(adapter);

        groupfriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes friendlist, which includes the placeholder tiles, so the tile's
                // role comes from its userid. Only the owner branch can open the remove screen.
                // Any other tile opens that member's profile.
                ChatGroupUserBean clickBean = friendlist.get(position);
                if (groupUserid.equals(AppTools.getLoginId())) {
                    if ("-2".equals(clickBean.getUserid())) {
                        Intent intent = new Intent(Mine_activity_GroupChatInformation.this, DeleteGroupMemberActivity.class);
                        intent.putExtra("groupId", groupid);
                        startActivity(intent);
                    } else if ("-1".equals(clickBean.getUserid())) {
                        // Collects every member id and the first nine members. With 12 members,
                        // allFriendIdList has 12 ids and nineGroupUserList the first 9 beans, both
                        // passed to obtainIntent with the "add" type.
                        ArrayList<String> allFriendIdList = new ArrayList<>();
                        ArrayList<ChatGroupUserBean> nineGroupUserList = new ArrayList<>();
                        int count = 0;
                        for (ChatGroupUserBean bean : allFriendlist) {
                            allFriendIdList.add(bean.getUserid().toString());
                            if (count < 9) {
                                nineGroupUserList.add(bean);
                            }
                            count++;
                        }
                        Intent intent = Mine_activity_GroupChatactivity.obtainIntent(Mine_activity_GroupChatInformation.this, "add", groupid, true, allFriendIdList, nineGroupUserList);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(Mine_activity_GroupChatInformation.this, PeopleInformationActivity.class);
                        intent.putExtra("userid", friendlist.get(position).getUserid().toString());
                        startActivity(intent);
                    }
                } else {
                    if ("-1".equals(clickBean.getUserid())) {
                        // Checked again here because loadHeadInformation can set isNotGroupMember
                        // after the grid, add tile included, was built from cached data.
                        if (isNotGroupMember) {
                            AppTools.showToast(Mine_activity_GroupChatInformation.this, "你已不是群成员");
                        } else {
                            // Non-owners launch the picker with plain extras and the full id list
                            // under "groupFriendList" instead of going through obtainIntent.
                            Intent intent = new Intent(Mine_activity_GroupChatInformation.this, Mine_activity_GroupChatactivity.class);
                            intent.putExtra("gourpid", groupid);
                            intent.putExtra("type", "add");
                            Bundle bundle = new Bundle();
                            ArrayList<String> allFriendIdList = new ArrayList<>();
                            for (ChatGroupUserBean bean : allFriendlist) {
                                allFriendIdList.add(bean.getUserid().toString());
                            }
                            bundle.putSerializable("groupFriendList", allFriendIdList);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {

                        Intent intent = new Intent(Mine_activity_GroupChatInformation.this, PeopleInformationActivity.class);
                        intent.putExtra("userid", friendlist.get(position).getUserid().toString());
                        startActivity(intent);
                    }
                }

            }

        });

        // Cached settings are shown first so the screen is filled before the server replies.
        // showGroupInfo also sets groupUserid, which showHeadInfomation below needs to decide on
        // the owner tiles.
        mGroupBean = ChatDBUtils.getInstance().getGroupInfo(groupid);
        if (mGroupBean != null) {
            showGroupInfo(mGroupBean);
            // Initial states are set before the listeners are attached, so restoring them writes
            // nothing back to the database.
            if (mGroupBean.getChattop() != null && mGroupBean.getChattop().intValue() == 1) {
                toggle_btn_Top.setChecked(true);
            }
            // A stored value of 0 unchecks the nickname switch; any other value checks it.
            if (mGroupBean.getShowmember().intValue() == 0) {
                //不显示群成员
                toggle_btn_nickname.setChecked(false);
            } else {
                toggle_btn_nickname.setChecked(true);
            }
        }

        // Pinning is stored only in the local database, as 1 or 0; no server call is made.
        toggle_btn_Top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                int state = ischeck ? 1 : 0;
                ChatDBUtils.getInstance().groupChatUpdateTop(groupid, state);
            }
        });

        // Stores the choice locally and posts it under "update_group_show_nickname", so
        // subscribers to that tag receive the new boolean.
        toggle_btn_nickname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                int state = ischeck ? 1 : 0;
                ChatDBUtils.getInstance().groupChatUpdateDisplayNickname(groupid, state);
                EventBus.getDefault().post(ischeck,"update_group_show_nickname");
            }
        });

        // Cached members are shown if any exist; otherwise they are fetched from the server.
        // loadGroupInformation may fetch them again if the member count changed.
        List<ChatGroupUserBean> userList = ChatDBUtils.getInstance().getGroupMemberList(groupid, 50);
        if (userList != null && userList.size() > 0) {
            showHeadInfomation(userList);
        } else {
            loadHeadInformation();
        }

        loadGroupInformation();

        // The group id goes through ChatUtil.parseId for this lookup. An empty result is filled
        // later by showHeadInfomation from the member list.
        groupNickName = ChatDBUtils.getInstance().getGroupMemberNickname(ChatUtil.parseId(groupid), AppTools.getLoginId());
        HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
    }

    /**
     * Copies a group bean into the fields and views. It runs once from initData and again after
     * each server load, and each call replaces the switch listeners, so each switch has only the
     * latest listener.
     */
    private void showGroupInfo(ChatGroupBean bean) {
        if (bean != null) {

            groupName = bean.getName();
            groupNoticeTime = bean.getPublicNoticeTime();
            HtmlUtil.setTextWithHtml(tv_groupname, groupName);
            // The same member count feeds both the member-list link and the count beside the grid.
            tv_groupPeopleNum.setText("全部群成员(" + bean.getHasNum() + ")");
            tv_group_num.setText("(" + bean.getHasNum() + ")");

            groupUserid = bean.getUserid().toString();
            // setCheckedNoEvent restores the stored state without calling the listener, so
            // displaying the value never sends a disturb request. A null value leaves the switch
            // as it is.
            if (null != bean.getDisturb()) {
                boolean z = bean.getDisturb().intValue() == 1 ? true : false;
                toggle_btn_disturb.setCheckedNoEvent(z);
            }

            // Checked maps to "add" and unchecked to "del" for disturbSetting.
            toggle_btn_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                    String type = "add";
                    if (!ischeck) {
                        type = "del";
                    }
                    disturbSetting(type);
                }
            });

            // Only the owner sees the allow-invite row; for everyone else it is hidden and no
            // listener is attached.
            if (groupUserid.equals(AppTools.getLoginId())) {
                rl_setallowinvite.setVisibility(View.VISIBLE);
                if (null != bean.getAllowInvite()) {
                    boolean z = bean.getAllowInvite().intValue() == 1 ? true : false;
                    allow_check.setCheckedNoEvent(z);
                }

                // Sends the new value through updateGroupChat with the other fields null. Only
                // after a "success" status is it stored in the database and in mGroupBean, which
                // the QR check and add-tile check read.
                allow_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                        int i = ischeck ? 1 : 0;
                        final int allowInvite = i;
                        ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, null, null, null, null, String.valueOf(i), new ChatHttpResponseHandler<ChatBaseResponse>() {
                            @Override
                            public void onSuccess(ChatBaseResponse response, String... params) {
                                if (response != null) {
                                    if ("success".equals(response.status)) {
                                        ChatDBUtils.getInstance().groupChatUpdateAllowInvite(groupid, allowInvite);
                                        if (mGroupBean != null) {
                                            mGroupBean.setAllowInvite(allowInvite);
                                        }
                                    } else {
                                        AppTools.showToast(Mine_activity_GroupChatInformation.this, response.message);
                                    }
                                }
                            }

                        });
                    }
                });
            } else {
                rl_setallowinvite.setVisibility(View.GONE);
            }

            // A non-empty notice replaces tv_wsz; otherwise tv_wsz is shown and the notice view
            // hidden.
            if(!AppTools.isEmptyString(bean.getPublicNotice())){
                tv_wsz.setVisibility(View.GONE);
                tv_qgg.setText(bean.getPublicNotice());
                tv_qgg.setVisibility(View.VISIBLE);
            }else{
                tv_wsz.setVisibility(View.VISIBLE);
                tv_qgg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches the group from the server and saves it through insertAndUpdateGroupSetting. Only
     * when that save emits does the screen update, and the consumer returns early if the activity
     * is finishing.
     */
    private void loadGroupInformation() {
        ChatHttpUtils.getInstance().getGroupChat(groupid, new ChatHttpResponseHandler<ChatGroupBean>() {
            @Override
            public void onSuccess(final ChatGroupBean bean, String... params) {
                if (bean != null) {
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupSetting(bean).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            if (isFinishing()) {
                                return;
                            }
                            if (bean != null) {
                                if (mGroupBean != null) {
                                    // A member count that differs from the cached bean's triggers
                                    // a fresh member fetch. For example, cached 10 and server 11
                                    // reloads the grid, while equal counts or a null count skip
                                    // it.
                                    if (mGroupBean.getHasNum() != null && bean.getHasNum() != null) {
                                        if (mGroupBean.getHasNum().intValue() != bean.getHasNum().intValue()) {
                                            loadHeadInformation();
                                        }
                                    }
                                    // The server bean's disturb value is replaced by the switch
                                    // state, so showGroupInfo keeps what the user sees instead of
                                    // resetting it.
                                    bean.setDisturb(toggle_btn_disturb.isChecked() ? 1 : 0);
                                }
                                // mGroupBean is replaced only after the count comparison, which
                                // needs the old bean.
                                mGroupBean = bean;
                                showGroupInfo(bean);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // Server failures show the message only when one is given.
                super.onFailure(e, message);
                if (!AppTools.isEmptyString(message)) {
                    AppTools.showToast(getApplicationContext(), message);
                }
            }
        });
    }


    /**
     * Requests members as raw text and strips a UTF-8 BOM so JSONObject can parse it. The "status"
     * field routes the reply: "success" clears isNotGroupMember and hands the text to the parsing
     * task, while "failed" or "error" shows any message.
     */
    private void loadHeadInformation() {
        ChatHttpUtils.getInstance().getGroupUserInfos(AppTools.getLoginId(), groupid, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    String s = AppTools.removeUtf8_BOM(response);
                    JSONObject jsonobject = new JSONObject(s);
                    String status = jsonobject.optString("status");
                    if ("success".equals(status)) {
                        isNotGroupMember = false;
                        parseGroupUserInfos(s);
                    } else if ("failed".equals(status) || "error".equals(status)) {
                        if (!jsonobject.isNull("message")) {
                            String message = jsonobject.optString("message");
                            // A message containing this text marks the user as no longer a member,
                            // which blocks the invite, QR, member-list and nickname actions.
                            if(message != null && message.contains("不能看群信息")){
                                isNotGroupMember = true;
                            }
                            AppTools.showToast(Mine_activity_GroupChatInformation.this, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parsing and the database write run on an AsyncTask so the main thread is not blocked;
     * results come back through onPostExecute.
     */
    private void parseGroupUserInfos(String response) {
        ParseGroupUserInfosTask task = new ParseGroupUserInfosTask();
        task.execute(response);
    }

    /**
     * Rebuilds the grid list from a full member list: allFriendlist gets every member, friendlist
     * the first MAX_DISPLAY_FRIEND plus the placeholders. Null or empty input returns before
     * clearing, so the previous grid stays.
     */
    private void showHeadInfomation(List<ChatGroupUserBean> beanList) {
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        friendlist.clear();

        allFriendlist.clear();
        allFriendlist.addAll(beanList);
        if (allFriendlist.size() > MAX_DISPLAY_FRIEND) {
            friendlist.addAll(allFriendlist.subList(0, MAX_DISPLAY_FRIEND));
        } else {
            friendlist.addAll(allFriendlist);
        }

        // The add tile appears for the owner, or for a member when invites are allowed and
        // membership was not revoked. The remove tile is for the owner only. An owner with 5
        // members gets 5 + add + remove = 7 items.
        if (groupUserid.equals(AppTools.getLoginId()) || (mGroupBean != null && mGroupBean.getAllowInvite().intValue() == 1 && !isNotGroupMember)) {
            friendlist.add(addGroupFriend);
        }

        if (groupUserid.equals(AppTools.getLoginId())) {
            friendlist.add(plusGroupFriend);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Fills the nickname only when none was found earlier. It tries the user's group nickname,
        // then ChatUtil.getDisplayName, then the app's logged-in user name, and stops at the first
        // match on the login id.
        if (StringUtil.isEmpty(groupNickName)) {
            for (ChatGroupUserBean bean : allFriendlist) {
                if (bean.getUserid() != null && bean.getUserid().toString().equals(AppTools.getLoginId())) {
                    groupNickName = bean.getNickname();
                    if (StringUtil.isEmpty(groupNickName)) {
                        groupNickName = ChatUtil.getDisplayName(bean);
                        UserInfoBean beanInfo = RoyalApplication.getInstance().getUserInfoBean();
                        if (AppTools.isEmpty(groupNickName) && beanInfo != null) {
                            groupNickName = beanInfo.getName();
                        }
                    }
                    HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Several cases return early with a toast when isNotGroupMember is set, before any screen
        // is opened.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_report:
                Intent intent2 = new Intent(this, ReportActivity.class);
                intent2.putExtra("typeid", groupid);
                intent2.putExtra("ritemid", "5");
                startActivity(intent2);
                break;
            case R.id.ll_ewm:
                if (isNotGroupMember) {
                    AppTools.showToast(this, "你已不是群成员");
                    return;
                }

                // The QR code is requested only when mGroupBean allows invites. The toast wording
                // depends on whether the user is the owner, and nothing happens while mGroupBean
                // is null.
                if (mGroupBean != null) {
                    if (mGroupBean.getAllowInvite().intValue() == 1) {
                        getEwm();
                    } else {
                        if (groupUserid.equals(AppTools.getLoginId())) {
                            AppTools.showToast(this, "你已禁止邀请新成员");
                        } else {
                            AppTools.showToast(this, "群主禁止邀请新成员");
                        }
                    }
                }

                break;


            case R.id.tv_groupPeopleNum: {
                if (isNotGroupMember) {
                    AppTools.showToast(this, "你已不是群成员");
                    return;
                }

                Intent groupPeopleIntent = new Intent(this, Mine_activity_GroupChatPeople.class);
                groupPeopleIntent.putExtra("groupId", groupid);
                startActivity(groupPeopleIntent);
            }
            break;
            case R.id.ll_qlmc:
                // Renaming is owner-only; the new name comes back under request code 1 and is
                // handled in onActivityResult.
                if (groupUserid.equals(AppTools.getLoginId())) {
                    Intent intent = new Intent(this, Mine_activity_SetGroupNameActivity.class);
                    intent.putExtra("type", "groupname");
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("groupName", groupName);
                    startActivityForResult(intent, 1);
                } else {
                    AppTools.showToast(this, "只有群主才能修改群聊名称");
                }

                break;
            case R.id.rl_qgg:
                // The owner opens the notice editor for a result (request code 7). Others may only
                // view an existing notice, with no result expected.
                if (groupUserid.equals(AppTools.getLoginId())) {
                    Intent intent = new Intent(this, ChatGroupPublicNoticeActivity.class);
                    intent.putExtra("groupId", groupid);
                    intent.putExtra("originalText", tv_qgg.getText().toString().trim());
                    intent.putExtra("isEdit", true);
                    intent.putExtra("groupUserId", groupUserid);
                    if (!StringUtil.isEmpty(groupNoticeTime)) {
                        intent.putExtra("groupNoticeTime", groupNoticeTime);
                    }
                    startActivityForResult(intent, 7);
                } else {
                    // Non-owners with no notice to view only get a toast.
                    if (mGroupBean == null || AppTools.isEmptyString(mGroupBean.getPublicNotice())) {
                        AppTools.showToast(this, "只有群主才能修改群公告");
                        return;
                    }

                    Intent intent = new Intent(this, ChatGroupPublicNoticeActivity.class);
                    intent.putExtra("groupId", groupid);
                    intent.putExtra("originalText", tv_qgg.getText().toString().trim());
                    if (!StringUtil.isEmpty(groupNoticeTime)) {
                        intent.putExtra("groupNoticeTime", groupNoticeTime);
                    }
                    intent.putExtra("groupUserId", groupUserid);
                    startActivity(intent);
                }

                break;
            case R.id.ll_wonc:
                if (isNotGroupMember) {
                    AppTools.showToast(this, "你已不是群成员");
                    return;
                }

                // Request code 2 returns the new nickname under the "gname" extra.
                Intent intent1 = new Intent(this, Mine_activity_SetGroupNameActivity.class);
                intent1.putExtra("type", "myname");
                intent1.putExtra("groupid", groupid);
                intent1.putExtra("groupNickName", groupNickName);
                startActivityForResult(intent1, 2);
                break;
            case R.id.rl_setallowinvite:
                // Sends the switch's current state; the switch itself is flipped only when the
                // server replies with meta code 200.
                setAllowInvite(allow_check.isChecked());
                break;

            case R.id.tv_set_bg:
                // Opens background selection with this group's string id.
                ChatBgSelectMenuActivity.startIntent(this, false, groupid, true);
                break;

            // 聊天记录
            case R.id.tv_ltjl:
                Intent groupIntent = new Intent(this, Mine_activity_SearchChatRecord.class);
                // A missing or non-numeric id leaves groupId at 0; the parse exception is logged,
                // not rethrown.
                int groupId = 0;
                if (!AppTools.isEmptyString(groupid)) {
                    try {
                        groupId = Integer.parseInt(groupid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                groupIntent.putExtra("groupId", groupId);
                groupIntent.putExtra("operation", "sendgroup");
                startActivity(groupIntent);
                break;
            case R.id.tv_chatfile:
                // The chat-file screen gets the string id and the "sendgroup" type.
                Intent intent = ChatFileActivity.obtainIntent(this, groupid, true, "sendgroup");
                startActivity(intent);
                break;

            case R.id.tv_clean:
                // This dialog confirms clearing the chat history, despite the method's name.
                showCheckOwnerDailog("是否清除消息记录？");
                break;

            case R.id.tv_signout:
                // The owner's text warns that leaving dissolves the group; a member's text says
                // others are not notified.
                String tips = "";
                if (groupUserid.equals(AppTools.getLoginId())) {
                    tips = "你是群主，退出后将解散此群，群员之间将不能互相接收发送群信息";
                } else {
                    tips = "退出后不会通知群中其他成员，且不会再接收此群消息";
                }
                exitGroupDailogs(tips);


                break;

            default:
                break;
        }
    }

    /****
     * 显示对话框
     *
     * @param contentStr
     */
    private void showCheckOwnerDailog(String contentStr) {
        // The right button deletes stored messages, clears cached chat files, blanks this group's
        // chat-list content, then posts "bus_click_chat_clear_history". The left button's handler
        // does nothing.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this);
        mBaseSimpleDialog.setMessage(contentStr);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("删除");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // 删除聊天记录
                ChatDBUtils.getInstance().groupDeleteMsgHistory(groupid);
                ChatCacheUtil.getInstance().clearChatFile(groupid, true);
                ChatDBUtils.getInstance().updateChatListContent(groupid, "", "sendgroup");
                AppTools.showToast(Mine_activity_GroupChatInformation.this, "清理完成");
                EventBus.getDefault().post("", "bus_click_chat_clear_history");
            }
        });
        mBaseSimpleDialog.show();
    }

    /**
     * 显示对话框
     *
     * @param contentStr
     */
    private void exitGroupDailogs(String contentStr) {
        // Confirming runs exitGroupRequest; the cancel handler does nothing.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this);
        mBaseSimpleDialog.setMessage(contentStr);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("退出");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                exitGroupRequest();
            }
        });
        mBaseSimpleDialog.show();
    }

    /**
     * Shows the wait dialog, asks the server to remove the user from the group, and closes the
     * dialog in both callbacks.
     */
    private void exitGroupRequest() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delMyGroupChat(AppTools.getLoginId(), groupid, new ChatHttpResponseHandler<ChatBaseResponse>() {
            @Override
            public void onSuccess(ChatBaseResponse response, String... params) {
                closeMBaseWaitDialog();
                if (response != null && response.status != null) {
                    // Besides "success", replies saying the user is already out of the group or
                    // the group no longer exists count as done, so local data is removed in those
                    // cases too.
                    if ("success".equals(response.status) || "已不在该群".equals(response.message) || "该群不存在".equals(response.message)) {
                        // 删除聊天记录
                        ChatDBUtils.getInstance().groupDeleteMsgHistory(groupid);
                        // 删除缓存文件
                        ChatCacheUtil.getInstance().clearChatFile(groupid, true);
                        // 从聊天比表中删除数据
                        ChatDBUtils.getInstance().deleteFriendMessage(groupid, RoyalApplication.getInstance().getUserInfoBean() != null ? RoyalApplication.getInstance().getUserInfoBean().getUserid() : AppTools.getLoginId(), "sendgroup");
                        // Notifies subscribers of both tags, then returns RESULT_OK with "finish"
                        // set to true before closing.
                        EventBus.getDefault().post("", "update_chat_list");
                        EventBus.getDefault().post("", "update_group_list");
                        Intent intent1 = new Intent();
                        intent1.putExtra("finish", true);
                        setResult(RESULT_OK, intent1);
                        finish();
                    } else {
                        AppTools.showToast(getApplicationContext(), response.message);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                super.onFailure(e, message);
                closeMBaseWaitDialog();
                // A transport failure shows a fixed toast and leaves all local data in place.
                AppTools.showToast(getApplicationContext(), "请求失败!");
            }
        });
    }

    /**
     * Caches a cell's two views on the cell's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView iv_friendimg;
        TextView tv_friendname;
    }

    /**
     * Grid adapter over the activity's friendlist. It does not copy the list, so the activity's
     * changes appear after notifyDataSetChanged.
     */
    class ImageFriendAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ChatGroupUserBean> list;

        public ImageFriendAdapter(Context context, List<ChatGroupUserBean> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new cells are inflated; recycled cells reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.imagefriendadapter, null);
                holder.iv_friendimg = (ImageView) convertView.findViewById(R.id.iv_friendimg);
                holder.tv_friendname = (TextView) convertView.findViewById(R.id.tv_friendname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChatGroupUserBean groupFriend = list.get(position);
            if (groupFriend != null) {
                String url = groupFriend.getPhoto();
                HtmlUtil.setTextWithHtml(holder.tv_friendname, ChatUtil.getDisplayName(groupFriend));

                // Placeholder ids get fixed drawables. Real members load a thumbnail with the
                // shared option, which shows contact_photo while loading, for empty URLs and on
                // failure.
                if ("-1".equals(groupFriend.getUserid())) {
                    holder.iv_friendimg.setImageResource(R.drawable.cxxx_jcp);
                } else if ("-2".equals(groupFriend.getUserid())) {
                    holder.iv_friendimg.setImageResource(R.drawable.cxxx_pcp);
                } else {
                    ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(url), holder.iv_friendimg, option);
                }
            }

            return convertView;
        }

    }

    /**
     * Cancelled results return at once, so each case below expects data to carry the extras its
     * screen sets.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if (resultCode == RESULT_CANCELED) {
            // 取消返回什么也不做
            return;
        }

        switch (requestCode) {
            case 1:
                // The new name is shown, stored in mGroupBean and saved to the database. Posting
                // "bus_refresh_head_and_bus" then tells subscribers the name changed.
                groupName = data.getExtras().getString("gname");
                HtmlUtil.setTextWithHtml(tv_groupname, groupName);
                mGroupBean.setName(groupName);
                if (mGroupBean != null) {
                    ChatDBUtils.getInstance().updateGroupSetting(mGroupBean);
                }

                EventBus.getDefault().post("","bus_refresh_head_and_bus");
                break;
            case 2: //修改群昵称

                // friendlist shares bean objects with allFriendlist, so changing the nickname here
                // and notifying the adapter updates the visible cell.
                groupNickName = data.getExtras().getString("gname");
                HtmlUtil.setTextWithHtml(tvGroupNickname, groupNickName);
                for (ChatGroupUserBean bean : allFriendlist) {
                    if (bean.getUserid() != null && bean.getUserid().toString().equals(AppTools.getLoginId())) {
                        bean.setNickname(groupNickName);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                break;
            case 7:
                // Request 7 returns the new notice text and its time. An empty notice shows tv_wsz
                // again.
                bundle = data.getExtras();
                String qgg = bundle.getString("publicNoticeMsg");
                groupNoticeTime = bundle.getString("groupNoticeTime");
                if(!AppTools.isEmptyString(qgg)){
                    tv_wsz.setVisibility(View.GONE);
                    tv_qgg.setText(qgg);
                    tv_qgg.setVisibility(View.VISIBLE);
                }else{
                    tv_wsz.setVisibility(View.VISIBLE);
                    tv_qgg.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 获取二维码
    private void getEwm() {
        // The wait dialog closes on error, but on a response only if the activity is still alive.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getAddgroupQrcode(groupid, new OkHttpClientManager.ResultCallback<GroupQrcodeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                AppTools.showToast(Mine_activity_GroupChatInformation.this, "请求失败");
            }

            @Override
            public void onResponse(GroupQrcodeBean response) {

                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (response != null) {
                    if (response.status != null && "success".equals(response.status)) {
                        // Filled with the group name and photo when mGroupBean is known, the QR
                        // URL from the reply, an empty address and type 2.
                        EwmHolder ewmholder = new EwmHolder();
                        if (mGroupBean != null) {
                            ewmholder.name = mGroupBean.getName();
                            ewmholder.photoUrl = mGroupBean.getPhoto();
                        }
                        ewmholder.addr = "";
                        ewmholder.ewm = response.QrCodeUrl;
                        ewmholder.type = 2;
                        QRCodeDialog qrCodeDialog = new QRCodeDialog(Mine_activity_GroupChatInformation.this, R.style.info_dialog, ewmholder);
                        qrCodeDialog.show();
                    } else {
                        AppTools.showToast(Mine_activity_GroupChatInformation.this, response.message);
                    }
                } else {
                    AppTools.showToast(Mine_activity_GroupChatInformation.this, "请求失败");
                }
            }
        });
    }

    //设置是否允许群成员邀请
    private void setAllowInvite(boolean is) {
        // Builds a signed request from ainvite 1 or 0, the group id, the numeric login id, the app
        // version and dvt "2".
        AllowInviteRequest request = new AllowInviteRequest();
        request.gchatid = groupid;
        int ainvite = is ? 1 : 0;
        request.ainvite = ainvite;
        int userId = ChatUtil.parseId(AppTools.getLoginId());
        request.userid = userId;
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";

        // The key is the MD5 of ainvite, "2", groupid, userId, the version code and a fixed salt,
        // concatenated in that order. With ainvite 1, group "88" and user 7, the input starts
        // "12887" and continues with the version code. Any change in the order gives a different
        // hash.
        String key = MD5.getInstance().getMD5String(ainvite + "2" + groupid + userId + Constants_Register.VersionCode + "YOUR_SIGN_SALT");
        request.key = key;
        String url = Constants.indexPhpUrl + "/Im/Index/setAllowInvite";
        IHttpRequestSuccess requestSuccessLister = new IHttpRequestSuccess() {
            @Override
            public void onResponse(String response) {
                Logger.t("setAllowInvite").d("response:" + response);
                Gson gson = new Gson();
                AllowInviteResponse baseResponse = gson.fromJson(response, new TypeToken<AllowInviteResponse>() {
                }.getType());
                if (baseResponse != null && baseResponse.meta != null) {
                    // Code 200 flips the switch with setChecked, which fires the allow_check
                    // listener from showGroupInfo. That listener sends the flipped value through
                    // updateGroupChat. Other codes leave the switch unchanged.
                    if (baseResponse.meta.code == 200) {
                        if (allow_check.isChecked()) {
                            allow_check.setChecked(false);
                        } else {
                            allow_check.setChecked(true);
                        }
                    }
                    Logger.t("login").d("解析成功!");
                }
            }
        };
        HttpRequestUtil.postAsyn(this, url, request, requestSuccessLister);
    }

    /**
     * 群消息免打扰设置
     *
     * @param type{"del" or "add"}
     */
    private void disturbSetting(final String type) {
        // The user id comes from the app's user bean when present, else from the login id.
        showMBaseWaitDialog();
        String userId = "";
        if (RoyalApplication.getInstance().getUserInfoBean() != null) {
            userId = RoyalApplication.getInstance().getUserInfoBean().getUserid();
        } else {
            userId = AppTools.getLoginId();
        }
        ChatHttpUtils.getInstance().settingDisturb(userId, groupid, "sendgroup", type, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
                e.printStackTrace();
                // On network error the switch is reset without firing the listener: a failed "add"
                // leaves it unchecked and a failed "del" leaves it checked.
                toggle_btn_disturb.setCheckedNoEvent(!"add".equals(type));
                AppTools.showToast(getApplicationContext(), "请求失败!");
            }

            @Override
            public void onResponse(String response) {
                closeMBaseWaitDialog();
                try {
                    // Any message in the reply is shown whether or not the call succeeded.
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    if (!object.isNull("message")) {
                        AppTools.showToast(getApplicationContext(), object.getString("message"));
                    }

                    if (object.optString("status").equals("success")) {
                        // The type echoed in the reply decides the update, not the parameter.
                        // "add" stores 1 and caches an entry under "sendgroup_" plus the group id;
                        // "del" stores 0 and removes that entry.
                        String type = object.optString("type");
                        if (type.equals("add")) {
                            //开启消息免打扰
                            ChatDBUtils.getInstance().groupChatUpdateDisturb(groupid, 1);
                            CacheDisturbMapUtil.getIntance().putDisturbMap("sendgroup_" + groupid, new ChatDisturbBean());
                        } else if (type.equals("del")) {
                            //取消消息免打扰
                            ChatDBUtils.getInstance().groupChatUpdateDisturb(groupid, 0);
                            CacheDisturbMapUtil.getIntance().removeMap("sendgroup_" + groupid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs when an event tagged "update_group_info" is delivered and reloads both the group
     * settings and the member list.
     */
    @Subscriber(tag = "update_group_info")
    public void refresh(String TAG) {
        loadGroupInformation();
        loadHeadInformation();
    }

    private void initImageDefOption() {
        // The same contact_photo placeholder covers loading, empty URLs and failures. Images are
        // cached in memory and on disk.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo)
                .showImageOnFail(R.drawable.contact_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Parses the "dataList" array element by element with Gson and writes the parsed members to
     * the database on the worker thread. It returns null when the input is empty or no member was
     * parsed.
     */
    class ParseGroupUserInfosTask extends AsyncTask<String, Integer, List<ChatGroupUserBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ChatGroupUserBean> doInBackground(String... params) {
            List<ChatGroupUserBean> beanList = null;
            if (!AppTools.isEmptyString(params[0])) {
                try {
                    JSONArray array = new JSONObject(params[0]).getJSONArray("dataList");
                    beanList = new ArrayList<ChatGroupUserBean>();
                    ChatGroupUserBean bean;
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        bean = gson.fromJson(array.getString(i), ChatGroupUserBean.class);
                        beanList.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (beanList == null || beanList.size() == 0) {
                // Returning null here makes onPostExecute leave the current grid unchanged.
                return null;
            }

            // 缓存头像和群成员到数据库
            ChatDBUtils.getInstance().updateGroupUserList(groupid, beanList);

            if (beanList.size() > MAX_DISPLAY_FRIEND) {
                beanList.subList(0, MAX_DISPLAY_FRIEND);
            }

            return beanList;
        }

        @Override
        protected void onPostExecute(List<ChatGroupUserBean> beanList) {
            super.onPostExecute(beanList);
            // The finishing check avoids touching views of a closing activity. showHeadInfomation
            // applies the MAX_DISPLAY_FRIEND cap to the grid.
            if (isFinishing()) {
                return;
            }

            if (beanList == null || beanList.size() == 0) {
                return;
            }
            showHeadInfomation(beanList);
        }
    }

}
