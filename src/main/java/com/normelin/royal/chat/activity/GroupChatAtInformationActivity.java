/*
 * Lets the user pick a group member to mention in a group chat and returns the choice to the
 * caller. Members are first read from the local database on a background task; if that yields
 * nothing they are fetched from the server and written back to the database. When the signed-in
 * user is the group's owner, an extra entry with id AT_ALL_USER_ID is placed first to stand for
 * everyone. Typing in the search box filters the adapter through its Filter, and a click finishes
 * with result code 1 and the extras "friendId" and "friendName".
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.GroupChatAtPeopleAdapter;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.GetGroupUserInfosResponse;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class GroupChatAtInformationActivity extends ChatBaseActivity {

    private MyEditText searchView;
    private GroupChatAtPeopleAdapter adapter;
    private String groupid;
    private ListView lv_chatPeople;

    /**
     * Backing list shared with the adapter; it is refilled in place rather than replaced.
     */
    private List<ChatGroupUserBean> list;

    /**
     * User id of the extra everyone entry, public so the caller can recognize it in the returned
     * "friendId".
     */
    public static final String AT_ALL_USER_ID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_at_people);
        initViews();
        initData();
    }

    private void initViews() {
        // Read here because initData, called next, starts the load that needs it.
        groupid = getIntent().getStringExtra("groupid");
        searchView = (MyEditText) findViewById(R.id.et_search);
        lv_chatPeople = (ListView) findViewById(R.id.lv_chatPeople);
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new GroupChatAtPeopleAdapter(this, list);
        lv_chatPeople.setAdapter(adapter);
        lv_chatPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from the adapter's filtered list, not list, because the position refers to
                // visible rows: with two rows left after filtering, position 1 is the second
                // filtered row, not list.get(1).
                ChatGroupUserBean item = adapter.getNewList().get(i);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("friendId", item.getUserid());
                    // The everyone entry returns its own name; real members go through
                    // ChatUtil.getDisplayNameNoFname.
                    if (AT_ALL_USER_ID.equals(item.getUserid())) {
                        intent.putExtra("friendName", item.getName());
                    } else {
                        intent.putExtra("friendName", ChatUtil.getDisplayNameNoFname(item));
                    }
                    // Result code is 1 rather than RESULT_OK, so the caller has to check for 1.
                    setResult(1, intent);
                    finish();
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("" + s.toString());
                filterAdapter(s.toString());
            }
        });
        loadLocalGroupInfo();
    }

    private void filterAdapter(CharSequence constraint) {
        ListAdapter adapter = lv_chatPeople.getAdapter();
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            // Empty text and null both call the filter with null, so clearing the box is handled
            // the same way by the adapter's filter.
            if (constraint == null || constraint.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(constraint.toString());
            }
        }
    }

    public void loadLocalGroupInfo() {
        new LoadLocalGroupInfoTask().execute();
    }



    class LoadLocalGroupInfoTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute on the main thread, only when
         * doInBackground returned true.
         */
        private List<ChatGroupUserBean> loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showMBaseWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            ChatGroupBean groupInfo = ChatDBUtils.getInstance().getGroupInfo(groupid);
            List<ChatGroupUserBean> groupMemberList = ChatDBUtils.getInstance().getGroupMemberList(groupid, 0);
            boolean b = false;
            // A null or empty member list returns false and leaves loaded null, so onPostExecute
            // copies nothing and falls through to the server request.
            if (groupMemberList != null && groupMemberList.size() != 0) {
                loaded = new ArrayList<>();
                // 添加@所有人
                if (groupInfo != null && groupInfo.getUserid() != null && groupInfo.getUserid().toString().equals(AppTools.getLoginId())) {
                    ChatGroupUserBean chatGroupUserBean = new ChatGroupUserBean();
                    chatGroupUserBean.setUserid(AT_ALL_USER_ID);
                    chatGroupUserBean.setName("所有人");
                    loaded.add(chatGroupUserBean);
                }
                loaded.addAll(groupMemberList);
                b = true;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            closeMBaseWaitDialog();
            if (aBoolean) {
                list.clear();
                list.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
            // The server is asked only when the list is still empty after the local load.
            if (list.size() == 0) {
                loadGroupInfo();
            }
        }
    }

    private void loadGroupInfo() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getGroupUserInfosForResponse(AppTools.getLoginId(),
                groupid, new OkHttpClientManager.ResultCallback<GetGroupUserInfosResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onResponse(GetGroupUserInfosResponse bean) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (bean != null) {
                            if (bean.list != null && bean.list.size() > 0) {
                                // Group info is read from the database on the main thread here, to
                                // decide again whether the everyone entry goes first.
                                ChatGroupBean groupInfo = ChatDBUtils.getInstance().getGroupInfo(groupid);
                                list.clear();

                                // 添加@所有人
                                if (groupInfo != null && groupInfo.getUserid() != null && groupInfo.getUserid().toString().equals(AppTools.getLoginId())) {
                                    ChatGroupUserBean chatGroupUserBean = new ChatGroupUserBean();
                                    chatGroupUserBean.setUserid(AT_ALL_USER_ID);
                                    chatGroupUserBean.setName("所有人");
                                    list.add(chatGroupUserBean);
                                }
                                list.addAll(bean.list);
                                adapter.notifyDataSetChanged();
                                // Stores the displayed list in the database, so the next local
                                // load can find these members without a request.
                                ChatDBUtils.getInstance().insertGroupUserList(list);
                            }
                        }
                    }
                });
    }
}
