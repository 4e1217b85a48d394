/*
 * Shows the members of one chat group, read from the local chat database with a limit of
 * SEARCH_MAX_DEFAULT_NUM rows, and lets the user narrow the list with a search box. Typed text
 * usually goes to the list adapter's own Filter. When the loaded list is exactly at the limit, the
 * full member set may not be in memory, so SearchGroupFriendsTask queries the database instead and
 * hands its results to the adapter. Tapping a row opens that member's profile screen. initView
 * must run before initData, because initData attaches its listeners to the views that initView
 * looks up.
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
import com.normelin.royal.chat.adapter.GroupChatPeopleAdapter;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class Mine_activity_GroupChatPeople extends ChatBaseActivity {

    private ListView         lv_chatPeople;
    private List<ChatGroupUserBean> list = null;
    private GroupChatPeopleAdapter adapter;
    private String           groupid;
    private MyEditText searchView;
    /**
     * Serves both as the row limit for the first database read and as the sign that the read was
     * cut off: a 400-member group loads 250 rows, so list.size() equals this value.
     */
    private final int SEARCH_MAX_DEFAULT_NUM = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_group_chat_people);
        initView();
        initData();
    }

    private void initView() {
        lv_chatPeople = (ListView) findViewById(R.id.lv_chatPeople);
        searchView = (MyEditText) findViewById(R.id.et_search);
        lv_chatPeople.setTextFilterEnabled(true);
    }

    private void initData() {

        list = new ArrayList<ChatGroupUserBean>();
        // Null when the launching intent has no "groupId" extra; the background search reuses the
        // same value.
        groupid = getIntent().getStringExtra("groupId");
        List<ChatGroupUserBean> resultList = ChatDBUtils.getInstance().getGroupMemberList(groupid,SEARCH_MAX_DEFAULT_NUM);
        // A null or empty result leaves list empty, so the adapter starts with no rows.
        if (resultList!=null&&resultList.size()>0) {
            list.addAll(resultList);
        }
        adapter = new GroupChatPeopleAdapter(Mine_activity_GroupChatPeople.this, list);
        lv_chatPeople.setAdapter(adapter);

        lv_chatPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's getNewList() rather than list, so the position is
                // resolved against the adapter's current data after filtering or a database
                // search.
                ChatGroupUserBean bean = adapter.getNewList().get(position);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(Mine_activity_GroupChatPeople.this, PeopleInformationActivity.class);
                intent.putExtra("userid", bean.getUserid().toString());
                startActivity(intent);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String searchStr = s.toString();
                System.out.println("" + searchStr);
                // 成员数达到加载上限时本地过滤不全，改为查询数据库
                if (SEARCH_MAX_DEFAULT_NUM == list.size() && !AppTools.isEmpty(searchStr)) {
                    // Example: with 250 rows loaded and "li" typed, the database is searched; with
                    // 120 rows loaded, or with the box cleared, the local filter runs.
                    new SearchGroupFriendsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR,searchStr);
                } else {
                    filterAdapter(searchStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    private void filterAdapter(CharSequence charSequence){
        ListAdapter adapter = lv_chatPeople.getAdapter();
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            // Empty or null text reaches the filter as null, not as an empty string.
            if (charSequence == null || charSequence.length() == 0)
                filter.filter(null);
            else
                filter.filter(charSequence.toString());
        }
    }

    private class SearchGroupFriendsTask extends AsyncTask<String,Integer,List<ChatGroupUserBean>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog opened here is closed in onPostExecute.
            Mine_activity_GroupChatPeople.this.showMBaseWaitDialog();
        }

        @Override
        protected List<ChatGroupUserBean> doInBackground(String... params) {
            String searchStr = params[0];
            // Runs on SettingUtil.FULL_TASK_EXECUTOR off the main thread, so the query does not
            // block typing.
            return ChatDBUtils.getInstance().searchGroupFriends(groupid,searchStr);
        }

        @Override
        protected void onPostExecute(List<ChatGroupUserBean> searchlist) {
            super.onPostExecute(searchlist);
            // The dialog is closed only while the activity is not finishing, but the adapter
            // update below still runs.
            if (!Mine_activity_GroupChatPeople.this.isFinishing()) {
                Mine_activity_GroupChatPeople.this.closeMBaseWaitDialog();
            }

            // A null result leaves whatever the adapter already shows.
            if (searchlist != null) {
                Logger.d("--searchlist--"+searchlist.size());
                adapter.maxGroupSearchData(searchlist);
            }
        }
    }
}
