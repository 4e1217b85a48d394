/*
 * Shows the members of one group from the local database and opens a member's profile when tapped.
 * Callers start it through intentInto, which puts the group id under KEY_GROUPID. Each change to
 * the search text starts a new SearchGroupFriendsTask on SettingUtil.FULL_TASK_EXECUTOR: an empty
 * key loads at most SEARCH_MAX_DEFAULT_NUM members, any other key runs a database search, and the
 * result replaces the adapter's contents.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.GroupChatPeopleAdapter;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.util.List;

public class GroupChatPeopleActivity extends ChatBaseActivity {


    private ListView lv_chatPeople;
    private MyEditText searchView;
    private GroupChatPeopleAdapter adapter;
    /**
     * Upper limit on rows loaded when the search key is empty.
     */
    private final int SEARCH_MAX_DEFAULT_NUM = 250;
    private String groupid;

    private static final String KEY_GROUPID = "key_groupid";

    /**
     * Does nothing when context is null.
     */
    public static void intentInto(Context context, String groupid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GroupChatPeopleActivity.class);
        intent.putExtra(KEY_GROUPID, groupid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_group_chat_people);
        groupid = getIntent().getStringExtra(KEY_GROUPID);
        initView();
        initData();
    }

    private void initView() {
        lv_chatPeople = (ListView) findViewById(R.id.lv_chatPeople);
        searchView = (MyEditText) findViewById(R.id.et_search);
        lv_chatPeople.setTextFilterEnabled(true);
    }


    private void initData() {
        adapter = new GroupChatPeopleAdapter(this);
        lv_chatPeople.setAdapter(adapter);
        // Initial load with an empty key, so the screen first shows up to 250 members.
        new SearchGroupFriendsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, "");
        lv_chatPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ChatGroupUserBean item = adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(GroupChatPeopleActivity.this, PeopleInformationActivity.class);
                    intent.putExtra("userid", item.getUserid().toString());
                    startActivity(intent);
                }
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                Logger.e("--查询群成员--" + key);
                // A task starts on every text change; when several run, the list shows whichever
                // result is posted last.
                new SearchGroupFriendsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR, key);
            }
        });
    }

    private class SearchGroupFriendsTask extends AsyncTask<String, Integer, List<ChatGroupUserBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showMBaseWaitDialog();
        }

        @Override
        protected List<ChatGroupUserBean> doInBackground(String... params) {
            String key = params[0];
            List<ChatGroupUserBean> list = null;
            // AppTools.isEmpty decides between the capped member list and a key search.
            if (AppTools.isEmpty(key)) {
                list = ChatDBUtils.getInstance().getGroupMemberList(groupid, SEARCH_MAX_DEFAULT_NUM);
            } else {
                list = ChatDBUtils.getInstance().searchGroupFriends(groupid, key);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ChatGroupUserBean> groupUserBeans) {
            super.onPostExecute(groupUserBeans);
            // The wait dialog is closed only while the activity is alive, but the adapter is still
            // refilled with the result.
            if (!isFinishing()) {
                closeMBaseWaitDialog();
            }
            adapter.clearAndAdd(groupUserBeans);
        }
    }
}
