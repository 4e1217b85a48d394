/*
 * Shows the logged-in user's friends in an expandable list grouped by friend group, with a header
 * strip that shows unread friend requests. When the activity is created, initViews wires views
 * found in the host activity. intiData then fills the list from the cached copy of the last
 * friends JSON and asks the server for a fresh copy, which replaces both the list and the cache. A
 * long press records a group and friend position in fields, along with the dialog type; the
 * popup's single button reads these in onClick to open group management or delete a friend.
 * EventBus registration runs from onCreateView to onDestroyView, and the
 * "update_friend_invite_list" event reruns showAddFriendsTips.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.AddFriendActivity;
import com.normelin.royal.chat.activity.FriendGroupManagementActivity;
import com.normelin.royal.chat.activity.SelectChatGroupActivity;
import com.normelin.royal.chat.activity.WXGlobalSearchActivity;
import com.normelin.royal.chat.activity.WXNewFriendsActivity;
import com.normelin.royal.chat.adapter.ChatContactsFragmentAdapter;
import com.normelin.royal.chat.adapter.SelectAddFriendHeadAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChatContactsFragment extends Fragment implements View.OnClickListener {

    private TextView tv_glfz;
    private ExpandableListView mContacts;
    private ChatContactsFragmentAdapter adapter;
    private ImageView mAddfriend;
    private TipsCenterOrBottomPopupWindow myPwDialog;
    private int showDialogType = -1;//显示弹框的类型，1分组管理，2删除好友
    /**
     * The group and friend positions of the last long-pressed row, with -1 meaning none. A
     * successful delete resets both to -1.
     */
    private int deleteGroupPosition = -1;
    private int deleteFriendPosition = -1;
    /**
     * The user id is captured at the long press, so deleteFriend does not look the friend up again
     * by position after the list has changed.
     */
    private String deleteFriendUserId;
    private LinearLayout mHyll;
    private LinearLayout ll_group;
    private ImageView ivBack;
    private LoadingDialog loading;
    private ACache mACache;
    private String mACacheKey;
    private LinearLayout layout_addNewFriends;
    private TextView friendNumberTV;
    /**
     * Read from the host activity in showAddFriendsTips. It keeps its last value when the host is
     * not a WoXinActivity.
     */
    private int addNewFriendNum = 0;//未读好友申请数量
    private ScrollGridView gv_select_img;
    private TextView tv_top_add_friend_tips;//加好友的提示语


    private LinearLayout layout_friends_head;

    /**
     * Image paths from the database for unread friend requests. The list is handed to
     * selectHeadAdapter once and later refilled in place rather than replaced.
     */
    private ArrayList<String> selectIdList;
    private SelectAddFriendHeadAdapter selectHeadAdapter;
    /**
     * Set in initViews to 35dp converted to pixels. HSpacing below is set to 5dp. Both feed the
     * header strip width in showAddFriendsTips.
     */
    private int itemWidth;//1个item的像素宽度
    private int HSpacing;//item之间的间距
    private LinearLayout layout_show_log;
    /**
     * Read once, when the fragment object is constructed, and used as the requesting user in the
     * friend-list and delete requests.
     */
    private String requestUserId = AppTools.getLoginId();

    private Gson gson = new Gson();

    /**
     * One header row of the expandable list and its friend rows. getListGroup fills only
     * packetname and children.
     */
    public class FriendGroup {
        private String packetname;
        private String fcgryid;
        private String num;
        private List<ChatFriendBean> children = new ArrayList<>();

        public FriendGroup() {
        }

        public String getFcgryid() {
            return fcgryid;
        }

        public void setFcgryid(String fcgryid) {
            this.fcgryid = fcgryid;
        }

        public String getPacketname() {
            return packetname;
        }

        public void setPacketname(String packetname) {
            this.packetname = packetname;
        }

        public void addChildrenItem(ChatFriendBean content) {
            children.add(content);
        }

        /**
         * Removes by index, so a caller removing several rows must walk backwards, as
         * removeFriendRows does.
         */
        public void removeChildrenItem(int childPosition) {
            children.remove(childPosition);
        }

        public int getChildrenCount() {
            return children.size();
        }

        public ChatFriendBean getChildItem(int index) {
            return children.get(index);
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_fragment_contactsfragment, null);
        // Paired with the unregister in onDestroyView, so showAddFriendsTips only receives events
        // while the view exists.
        EventBus.getDefault().registerSticky(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: intiData uses the views it looks up and the itemWidth and
        // HSpacing it computes.
        initViews();
        intiData();
    }

    private void initViews() {
        // Views are looked up on the activity's hierarchy rather than on the view returned by
        // onCreateView, so they must already be attached by onActivityCreated.
        layout_addNewFriends = (LinearLayout) getActivity().findViewById(R.id.layout_addNewFriends);
        friendNumberTV = (TextView) getActivity().findViewById(R.id.tv_friendNumber);
        ll_group = (LinearLayout) getActivity().findViewById(R.id.ll_qz);
        layout_friends_head = (LinearLayout) getActivity().findViewById(R.id.layout_friends_head);
        gv_select_img = (ScrollGridView) getActivity().findViewById(R.id.gv_select_img);
        mContacts = (ExpandableListView) getActivity().findViewById(R.id.elv_lxr);
        mHyll = (LinearLayout) getActivity().findViewById(R.id.ll_sshy);
        layout_show_log = (LinearLayout) getActivity().findViewById(R.id.layout_show_log);
        mAddfriend = (ImageView) getActivity().findViewById(R.id.iv_friendAdd);
        ivBack = (ImageView) getActivity().findViewById(R.id.iv_friendBack);
        tv_top_add_friend_tips = (TextView) getActivity().findViewById(R.id.tv_top_add_friend_tips);

        ivBack.setOnClickListener(this);
        mAddfriend.setOnClickListener(this);
        mHyll.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        layout_addNewFriends.setOnClickListener(this);


        mContacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tags, keyed by drawable ids, give its group and friend positions. A
                // friend position of -1 marks a group header. For example, tags (2, -1) open group
                // management, while (2, 0) targets the first friend in group 2.
                deleteGroupPosition = (Integer) view.getTag(R.drawable.lxr_down);
                deleteFriendPosition = (Integer) view.getTag(R.drawable.lxr_right);
                if (deleteFriendPosition == -1) {
                    showDialog(layout_addNewFriends, "分组管理");
                    showDialogType = 1;
                } else {
                    ChatFriendBean childFriend = adapter.getChild(deleteGroupPosition, deleteFriendPosition);
                    String currentFriendUserId = childFriend.getUserid();
                    // Long-pressing your own entry opens no dialog. The positions are still
                    // overwritten, but showDialogType keeps its old value. Returning true consumes
                    // the press, so no click follows.
                    if (currentFriendUserId != null && !currentFriendUserId.equals(requestUserId)) {
                        deleteFriendUserId = currentFriendUserId;
                        showDialog(layout_addNewFriends, "删除好友");
                        showDialogType = 2;
                    }
                }
                return true;
            }
        });

        mContacts.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The arrow shows the state the group is about to enter: an expanded group will
                // collapse, so it gets the right arrow. Returning false lets the list do the
                // expanding itself.
                ImageView iv = (ImageView) v.findViewById(R.id.iv_rd);
                if (parent.isGroupExpanded(groupPosition)) {
                    iv.setImageResource(R.drawable.lxr_right);
                } else {
                    iv.setImageResource(R.drawable.lxr_down);
                }
                return false;
            }
        });


        mContacts.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ChatFriendBean bean = adapter.getChild(groupPosition, childPosition);
                if (bean != null) {
                    ChatToolsNew.outSideToWoXin(getActivity(), bean.getUserid());
                }
                return true;
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        itemWidth = AppTools.dip2px(getActivity(), 35);
        HSpacing = AppTools.dip2px(getActivity(), 5);
    }

    private void intiData() {

        loading = new LoadingDialog(getActivity(), null);

        // Zero width keeps the avatar strip hidden until showAddFriendsTips computes its real
        // width.
        layout_friends_head.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));


        selectIdList = new ArrayList<>();
        selectHeadAdapter = new SelectAddFriendHeadAdapter(getActivity(), selectIdList);
        gv_select_img.setAdapter(selectHeadAdapter);

        ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);

        mACache = ACache.get(getActivity());
        mACacheKey = ChatUtil.getACacheKey("good_friends_list");

        adapter = new ChatContactsFragmentAdapter(getActivity());
        mContacts.setAdapter(adapter);
        // Shows the last cached server data at once. An empty cached string gives an empty list.
        List<FriendGroup> list = getListGroup(mACache.getAsString(mACacheKey));
        adapter.addData(list);

        // Refreshes from the server. onResponse replaces what the cache showed.
        getGoodFriendGroup();

        // Called once directly so the badge matches the current count without waiting for an
        // event.
        showAddFriendsTips("");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_addNewFriends) {
            boolean isHaveFriendApplay = false;
            // With unread requests, the host's count is reset and the header is switched back to
            // its no-request state before opening the new-friends screen. true is passed along to
            // that screen.
            if (addNewFriendNum > 0) {
                isHaveFriendApplay = true;
                if (getActivity() instanceof WoXinActivity) {
                    ((WoXinActivity) getActivity()).setUnReadFriendsNum(0);
                }
                //先将最新的好友申请提醒消除
                friendNumberTV.setVisibility(View.GONE);
                layout_show_log.setVisibility(View.VISIBLE);
                layout_friends_head.setVisibility(View.GONE);
                tv_top_add_friend_tips.setVisibility(View.GONE);
            }

            WXNewFriendsActivity.intentInto(getActivity(), isHaveFriendApplay);
        } else if (v.getId() == R.id.ll_qz) {
            SelectChatGroupActivity.intentInto(getActivity(), "", false);
        } else if (v.getId() == R.id.iv_friendAdd) {
            Intent intent = new Intent(getActivity(), AddFriendActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.iv_friendBack) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv1) {
            dialogDismiss();
            if (showDialogType == 1) {
                Intent intent_qz = new Intent(getActivity(), FriendGroupManagementActivity.class);
                // Request code 99 is matched in onActivityResult to reload the groups.
                startActivityForResult(intent_qz, 99);
            } else if (showDialogType == 2) {
                if (deleteGroupPosition != -1 && deleteFriendPosition != -1) {
                    deleteFriend();
                }
            }
            showDialogType = -1;
        } else if (v.getId() == R.id.ll_sshy) {
            Intent intent = new Intent(getActivity(), WXGlobalSearchActivity.class);
            startActivity(intent);
        }
    }

    public void showDialog(View v, String content) {
        // The popup is built once and reused, so the anchor view is used only on the first call.
        // Later calls only change the button text.
        if (myPwDialog == null) {
            LinearLayout layout;
            layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ios_common, null);
            tv_glfz = (TextView) layout.findViewById(R.id.tv1);

            tv_glfz.setText(content);
            tv_glfz.setOnClickListener(this);
            myPwDialog = new TipsCenterOrBottomPopupWindow(getActivity(), v, layout, 1);
        } else {
            tv_glfz.setText(content);
        }
        myPwDialog.showPop();
    }


    public void dialogDismiss() {
        if (myPwDialog != null) {
            myPwDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so any return from group management refetches the list and shows
        // the loading dialog until a callback dismisses it.
        if (requestCode == 99) {
            getGoodFriendGroup();
            if (loading != null) {
                loading.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除好友
     */
    private void deleteFriend() {
        // The user id was captured at the long press, so cleanup after success uses the friend that
        // was long-pressed.
        final String toUserId = deleteFriendUserId;
        if (loading != null)
            loading.show();
        ChatHttpUtils.getInstance().delFriend(requestUserId, toUserId,
                new ChatHttpResponseHandler<ChatBaseResponse>() {
                    @Override
                    public void onSuccess(ChatBaseResponse data, String... resultString) {
                        // The response can arrive after the user has left. Touching views or the
                        // activity then would act on a dead screen, so the callback returns early.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // A null response only dismisses the loading dialog.
                        if (data != null) {
                            // Code 0 means the server removed the friend. The rows with that
                            // friend's user id are removed from the current data. Any other code
                            // shows the server's message.
                            if (data.code == 0) {
                                // Local cleanup runs in this order: list rows, the friends table,
                                // message history, cached chat files, messages. Then other screens
                                // are told that the chat list changed.
                                removeFriendRows(toUserId);
                                adapter.notifyDataSetChanged();
                                deleteFriendPosition = -1;
                                deleteGroupPosition = -1;
                                //删除好友后，好友列表中对应的好友删除
                                ChatDBUtils.getInstance().deleteFriendsItem(toUserId);
                                //删除对应的消息历史和聊天缓存
                                ChatDBUtils.getInstance().gingleDeleteMsgHistory(toUserId, AppTools.getLoginId(), "sendmsg");
                                ChatCacheUtil.getInstance().clearChatFile(toUserId, false);
                                //删除聊天记录
                                ChatDBUtils.getInstance().deleteFriendMessage(toUserId, AppTools.getLoginId(), "sendmsg");
                                //通知聊天已经更新
                                EventBus.getDefault().post("", "update_chat_list");
                            } else if (getActivity() != null) {
                                AppTools.showToast(getActivity().getApplicationContext(), data.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }
                });
    }

    /**
     * Removes every row holding this user id, in every group. Empty groups stay as headers. The
     * walk runs backwards so each removal leaves unvisited indexes in place. For example, children
     * [A, B, A] lose index 2, then index 0, and end as [B].
     */
    private void removeFriendRows(String userId) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            FriendGroup group = adapter.getGroup(i);
            for (int j = group.getChildrenCount() - 1; j >= 0; j--) {
                if (userId.equals(group.getChildItem(j).getUserid())) {
                    group.removeChildrenItem(j);
                }
            }
        }
    }

    /*
     * 获取好友
     */
    public void getGoodFriendGroup() {
        ChatHttpUtils.getInstance().getGoodFriendWithGroup(requestUserId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, java.lang.Exception e) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    // A leading UTF-8 byte order mark would make the JSON parse fail, so it is
                    // stripped first.
                    response = AppTools.removeUtf8_BOM(response);
                    JSONObject jsonResult = new JSONObject(response);
                    if ("success".equals(jsonResult.optString("status"))) {
                        // getString throws if "dataList" is missing. That happens before the
                        // adapter or the cache is touched, so a bad response leaves both as they
                        // were.
                        adapter.clearAndAddData(getListGroup(jsonResult.getString("dataList")));
                        // The raw dataList text is cached, and intiData parses it on the next
                        // start.
                        mACache.put(mACacheKey, jsonResult.getString("dataList"));
                        adapter.notifyDataSetChanged();
                        // An empty group array means no friends, which gets a prompt to add some.
                        if (adapter.getGroupCount() == 0) {
                            AppTools.showToast(getActivity().getApplicationContext(), "您未有好友，请添加");
                        }
                    } else {
                        // A non-success status shows the server message only when it is present
                        // and not null.
                        if (!jsonResult.isNull("message")) {
                            AppTools.showToast(getActivity(), jsonResult.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses a JSON array of groups. Each group has a "groups" name and an optional "friends"
     * array of friend objects. Every parsed friend, including blacklisted ones, is saved to the
     * database, but blacklisted friends get no list row. If parsing fails partway, the groups
     * finished so far are returned and the database insert is skipped.
     */
    public List<FriendGroup> getListGroup(String request) {
        HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();

        List<FriendGroup> list_groups = new ArrayList<FriendGroup>();
        List<ChatFriendBean> friendChatList = new ArrayList<ChatFriendBean>();
        if (!AppTools.isEmptyString(request)) {
            try {
                JSONArray jsonArray = new JSONArray(request);
                ChatFriendBean hmTbFriend;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js_o1 = jsonArray.getJSONObject(i);
                    FriendGroup group = new FriendGroup();
                    group.setPacketname(js_o1.getString("groups"));
                    if (!js_o1.isNull("friends")) {
                        // Reading the value with getString and parsing it again accepts "friends"
                        // either as a nested array or as a string holding one.
                        JSONArray js_arry2 = new JSONArray(js_o1.getString("friends"));
                        for (int j = 0; j < js_arry2.length(); j++) {
                            hmTbFriend = gson.fromJson(js_arry2.getString(j), ChatFriendBean.class);

                            // With no blacklist, every friend is shown.
                            if (blackList == null || !blackList.contains(hmTbFriend.getUserid())) {
                                group.addChildrenItem(hmTbFriend);
                            }
                            friendChatList.add(hmTbFriend);
                        }
                    }
                    list_groups.add(group);
                }
                // Skips the database write when no friend was parsed.
                if (friendChatList.size() > 0) {
                    ChatDBUtils.getInstance().insertFriendsList(friendChatList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list_groups;

    }

    /**
     * Runs on the "update_friend_invite_list" event and once from intiData. The message argument
     * is not used. With a positive count it shows the badge and loads avatars; otherwise it hides
     * the request header.
     */
    @Subscriber(tag = "update_friend_invite_list")
    public void showAddFriendsTips(String messaeg) {

        if (getActivity() instanceof WoXinActivity) {
            addNewFriendNum = ((WoXinActivity) getActivity()).getUnReadFriendsNum();
        }

        if (addNewFriendNum > 0) {
            friendNumberTV.setVisibility(View.VISIBLE);
            friendNumberTV.setText(addNewFriendNum + "");
            layout_show_log.setVisibility(View.GONE);
            layout_friends_head.setVisibility(View.VISIBLE);
            tv_top_add_friend_tips.setVisibility(View.VISIBLE);
            //查询数据库较耗时，单独线程处理

            Observable.create(new ObservableOnSubscribe<List<String>>() {
                @Override
                public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                    List<String> list = ChatDBUtils.getInstance().addFriendsNoReadPhotoPath();
                    // A null result emits only completion, so the strip is resized around the
                    // previous paths.
                    if (list != null) {
                        emitter.onNext(list);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(List<String> list) {
                            selectIdList.clear();
                            selectIdList.addAll(list);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                return;
                            }

                            // The strip shows at most 6 avatars, each taking itemWidth plus
                            // HSpacing. For example, 8 paths give 6 × (35dp + 5dp) = 240dp, and 3
                            // paths give 120dp. A left margin of one spacing is added.
                            int numberItem = selectIdList.size() > 6 ? 6 : selectIdList.size();
                            int layoutTotleWith = numberItem * (itemWidth + HSpacing);
                            LinearLayout.LayoutParams leftParam = (LinearLayout.LayoutParams) layout_friends_head.getLayoutParams();
                            leftParam.leftMargin = HSpacing;
                            leftParam.width = layoutTotleWith;
                            leftParam.height = LinearLayout.LayoutParams.MATCH_PARENT;
                            layout_friends_head.setLayoutParams(leftParam);
                            ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
                            selectHeadAdapter.notifyDataSetChanged();
                        }
                    });
        } else {
            // With no unread requests, the "no request" layout shows and the badge, avatar strip
            // and tip are hidden.
            friendNumberTV.setVisibility(View.GONE);
            layout_show_log.setVisibility(View.VISIBLE);
            layout_friends_head.setVisibility(View.GONE);
            tv_top_add_friend_tips.setVisibility(View.GONE);
        }
    }
}
