/*
 * Shows the user's friends grouped in an expandable list and returns the chosen friend or group
 * chat to the caller as a RESULT_OK intent. A worker thread first reads the grouped list from the
 * ACache entry for "good_friends_list". When that gives no groups, the list is fetched from the
 * server and parsed with the same getListGroup. A choice can come from a child row in the list,
 * from SelectChatGroupActivity or from WXContactsSearchActivity, and each one goes to sendResult,
 * which sets the result and finishes.
 */
package com.normelin.royal.shares.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.activity.SelectChatGroupActivity;
import com.normelin.royal.chat.activity.WXContactsSearchActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shares.adapters.ContactExpandableListAdapter;
import com.normelin.royal.shares.beans.FriendGroup;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContactSelectActivity extends BaseActivity implements View.OnClickListener {

    private ExpandableListView expandableListView;
    /**
     * The loader thread, the server callback and the child click listener all use this list. The
     * server path refills it in place, so the listener always reads current data.
     */
    private List<FriendGroup> grouplist;
    private Handler handler;
    /**
     * These request codes tell apart replies from group-chat selection and from contact search in
     * onActivityResult.
     */
    private final static int RequestCodeGroupChat = 111;
    private final static int RequestCodeSearchContact = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_contact_select);

        // getViews runs first because initContacts uses the list view both in posted runnables and
        // to attach listeners.
        getViews();
        initContacts();

    }

    private void getViews() {
        findViewById(R.id.ll_qz).setOnClickListener(this);
        findViewById(R.id.iv_fh).setOnClickListener(this);
        findViewById(R.id.ll_sshy).setOnClickListener(this);

        expandableListView = findViewById(R.id.elv_lxr);
    }

    private void initContacts() {
        // The handler is created here on the main thread before the worker starts, so the thread
        // can post adapter updates back to the main thread.
        handler = new Handler();
        new Thread() {
            public void run() {
                super.run();
                ACache aCache = ACache.get(ShareContactSelectActivity.this);
                String groupObj = aCache.getAsString(ChatUtil.getACacheKey("good_friends_list"));
                // getListGroup never returns null, so an empty cache or a parse failure gives an
                // empty list, which leads to the server request.
                grouplist = getListGroup(groupObj);

                if (grouplist == null || grouplist.size() <= 0) {
                    // The request starts from the worker thread, and its response again posts the
                    // adapter through the handler.
                    getGoodFriendGroup();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            expandableListView.setAdapter(new ContactExpandableListAdapter(ShareContactSelectActivity.this, grouplist));

                        }
                    });
                }
            }
        }.start();

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The arrow shows the state before the click takes effect. An expanded group,
                // which is about to collapse, gets the right arrow, and a collapsed one gets the
                // down arrow.
                ImageView img = (ImageView) v.findViewById(R.id.iv_rd);
                if (parent.isGroupExpanded(groupPosition)) {
                    img.setImageResource(R.drawable.lxr_right);
                } else {
                    img.setImageResource(R.drawable.lxr_down);
                }
                // Returning false keeps the default expand and collapse behaviour.
                return false;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the friend in the current grouplist by position and returns it as a
                // single contact, not a group.
                FriendGroup group = grouplist.get(groupPosition);
                ChatFriendBean childItem = group.getChildItem(childPosition);
                sendResult(childItem, false);

                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_qz) {
            // Group chats are picked in a separate screen, and its reply is handled under
            // RequestCodeGroupChat.
            SelectChatGroupActivity.intentIntoForResult(ShareContactSelectActivity.this, RequestCodeGroupChat);
        } else if (viewId == R.id.iv_fh) {
            finish();
        } else if (viewId == R.id.ll_sshy) {//进入搜索页面
            Intent intent = new Intent(ShareContactSelectActivity.this, WXContactsSearchActivity.class);
            // The "type" extra of "needToReturn" goes to the search screen, and its reply is read
            // under RequestCodeSearchContact.
            intent.putExtra("type", "needToReturn");
            startActivityForResult(intent, RequestCodeSearchContact);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is returned for RESULT_CANCELED.
        if (data == null || resultCode == RESULT_CANCELED)
            return;
        // Any exception while reading the returned extras is swallowed, which leaves this screen
        // open with no result.
        try {
            if (requestCode == RequestCodeGroupChat) {// SelectChatGroupActivity 成功返回
                String groupName = data.getStringExtra("name");
                String groupId = data.getStringExtra("id");

                // A group reply is wrapped as a ChatFriendBean whose userid holds the group id,
                // but only when both name and id are non-empty. Otherwise nothing is returned.
                if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(groupId)) {
                    ChatFriendBean friend = new ChatFriendBean();
                    friend.setUserid(groupId);
                    friend.setName(groupName);

                    sendResult(friend, true);
                }
            } else if (requestCode == RequestCodeSearchContact) {// WXContactsSearchActivity
                // If the search screen returns no friend, the null is passed on and sendResult
                // ignores it.
                ChatFriendBean chatFriendBean = (ChatFriendBean) data.getSerializableExtra("chatFriendBean");
                sendResult(chatFriendBean, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null bean sets no result and keeps the screen open. ShareContactRecentActivity reads back
     * the extras "ChatFriendBean" and "groupChat".
     */
    private void sendResult(ChatFriendBean chatFriendBean, boolean isGroup) {
        //回传选择的群聊或好友信息
        if (chatFriendBean != null) {
            Intent intent = new Intent();
            intent.putExtra("ChatFriendBean", chatFriendBean);
            intent.putExtra("groupChat", isGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Parses a JSON array of group objects, each with a "groups" name and an optional "friends"
     * array whose entries Gson binds to ChatFriendBean. For example,
     * [{"groups":"A","friends":[{...},{...}]},{"groups":"B"}] gives two groups: A with two
     * children and B with none. Input that AppTools.isEmptyString treats as empty gives an empty
     * list. A JSONException, such as a missing "groups" key, stops parsing and returns the groups
     * finished so far.
     */
    public List<FriendGroup> getListGroup(String sMemberList) {
        Gson gson = new Gson();
        List<FriendGroup> listGroup = new ArrayList<FriendGroup>();
        List<ChatFriendBean> all = new ArrayList<ChatFriendBean>();
        try {
            if (!AppTools.isEmptyString(sMemberList)) {
                JSONArray jsonArray = new JSONArray(sMemberList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sub1Object = jsonArray.getJSONObject(i);
                    FriendGroup gData = new FriendGroup();
                    String kz = sub1Object.getString("groups");
                    gData.setPacketname(kz);

                    if (!sub1Object.isNull("friends")) {
                        // The friends value is read as text and parsed again, and each entry's
                        // JSON text is then bound by Gson.
                        JSONArray array = new JSONArray(sub1Object.getString("friends"));
                        for (int j = 0; j < array.length(); j++) {
                            ChatFriendBean chatFriendBean = gson.fromJson(array.getString(j), ChatFriendBean.class);
                            gData.addChildrenItem(chatFriendBean);
                            all.add(chatFriendBean);
                        }
                    }
                    listGroup.add(gData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listGroup;
    }


    // http获取

    /**
     * 获取服务器上的好友列表
     */
    public void getGoodFriendGroup() {
        // The grouped list is requested for the logged-in user id.
        ChatHttpUtils.getInstance().getGoodFriendWithGroup(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure only the loading dialog is hidden, and the list stays as it was.
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String response) {
                // A response that arrives while the activity is finishing is ignored, so no
                // adapter is set on a closing screen.
                if (isFinishing())
                    return;

                showLoadingDialog(false);

                try {
                    // A UTF-8 byte order mark is stripped first so the text starts with the JSON
                    // itself.
                    String result = AppTools.removeUtf8_BOM(response);
                    JSONObject json = new JSONObject(result);
                    String status = json.optString("status");
                    // Only a "success" status updates the list. Other statuses and JSON errors
                    // leave it unchanged.
                    if ("success".equals(status)) {
                        if (grouplist == null) {
                            return;
                        }
                        // The list is cleared and refilled in place, not replaced, so the child
                        // click listener and the new adapter share the same list object.
                        grouplist.clear();
                        grouplist.addAll(getListGroup(json.getString("dataList")));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                expandableListView.setAdapter(new ContactExpandableListAdapter(ShareContactSelectActivity.this, grouplist));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
