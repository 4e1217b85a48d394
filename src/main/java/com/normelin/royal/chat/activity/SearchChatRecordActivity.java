/*
 * Searches stored chat messages for a keyword, either within one group or within one one-to-one
 * conversation, and opens the chat at a tapped result. Typing in the search box, or a keyword
 * passed in the intent, posts a message to the handler. The handler queries ChatDBUtils and
 * replaces the adapter's contents. With an intent keyword the page starts in a titled result mode
 * with the search box hidden; otherwise only the search box shows until text is entered.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.adapter.SearchChatRecordAdapter;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.widget.MBaseEditTextView;

import java.util.List;

/**
 * 聊天记录搜索（单聊/群聊），点击结果跳转到对应的聊天窗口。
 */
public class SearchChatRecordActivity extends ChatBaseActivity {
    private SearchChatRecordAdapter adapter;
    private ChatTopView topView;
    private RelativeLayout searchLayout;
    private ListView lv_searchlist;
    private MBaseEditTextView et_search;

    /**
     * These defaults are overwritten in onCreate by getStringExtra, which gives null for any
     * missing extra; a non-empty groupId selects group search, otherwise receiverId and operation
     * define the conversation.
     */
    private String groupId = "";//群id
    private String receiverId = "";//正在聊天的好友id
    private String operation = "";
    private String keyword = "";// 查询关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_searchchatrecord);
        groupId = getIntent().getStringExtra("groupId");
        receiverId = getIntent().getStringExtra("receiverId");
        operation = getIntent().getStringExtra("operation");
        keyword = getIntent().getStringExtra("keyword");// 查询的关键字
        initViews();
        initData();
    }

    private void initViews() {
        topView = (ChatTopView) findViewById(R.id.topbar);
        searchLayout = (RelativeLayout) findViewById(R.id.top_layout);
        lv_searchlist = (ListView) findViewById(R.id.lv_searchlist);
        et_search = (MBaseEditTextView) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Clearing the box only hides the list; the old rows stay in the adapter until the
                // next non-empty search replaces them.
                if (!TextUtils.isEmpty(keyword)) {
                    lv_searchlist.setVisibility(View.VISIBLE);
                    // Each non-empty edit posts one query, with what 1 marking a search and the
                    // text carried as obj.
                    Message m = handler.obtainMessage(1, keyword);
                    handler.sendMessage(m);
                } else {
                    lv_searchlist.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 查询
     **/
    Handler handler = new Handler() {
        // The Handler is created as a field with no looper given, so the database queries run on
        // the thread that built the activity. Group search is used when groupId is set; otherwise
        // the search takes the login id, receiverId and operation.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String msgstr = (String) msg.obj;
                if (AppTools.isEmptyString(msgstr)) return;
                List<SendMsgBeanNew> list = null;
                if (!AppTools.isEmpty(groupId)) {// 群id不为空
                    list = ChatDBUtils.getInstance().seacherMsgGroup(groupId, msgstr);
                } else {
                    list = ChatDBUtils.getInstance().seacherMsgOnce(AppTools.getLoginId(), receiverId, msgstr, operation);
                }
                // When a query returns null, the previous results remain on screen.
                if (list != null) {
                    adapter.clearData();
                    adapter.addData(list);
                }
            }
        }
    };

    private void initData() {
        // The adapter must exist before any what 1 message is handled, because handleMessage
        // writes into it; initData creates it before posting the intent keyword.
        adapter = new SearchChatRecordAdapter(this, groupId, receiverId, keyword);
        lv_searchlist.setAdapter(adapter);
        lv_searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SendMsgBeanNew sendMsgBean = (SendMsgBeanNew) adapter.getItem(position);
                boolean isSendGroup = false;
                // Group mode is decided per result from its own operation field. The id passed on
                // is the group when one was given, otherwise the friend, and the operation and the
                // tapped message go along with it.
                if (sendMsgBean.getOperation() != null && sendMsgBean.getOperation().equals("sendgroup")) {
                    isSendGroup = true;
                }
                // 跳到相对应的窗口
                ChattingActivity.gotoChattingActivity(SearchChatRecordActivity.this, AppTools.isEmpty(groupId) ? receiverId : groupId, isSendGroup, operation, 0, null, 0, null, sendMsgBean, null);
            }
        });
        if (!AppTools.isEmptyString(keyword)) {
            topView.setVisibility(View.VISIBLE);
            // For a group only the group id names the title; for a one-to-one chat receiverId is
            // passed as well.
            if ("sendgroup".equals(operation)) {
                topView.setTitle(ChatCacheUtil.getInstance().getName(groupId, null));
            } else {
                topView.setTitle(ChatCacheUtil.getInstance().getName(groupId, String.valueOf(receiverId)));
            }
            searchLayout.setVisibility(View.GONE);
            lv_searchlist.setVisibility(View.VISIBLE);
            // The intent keyword is searched right away, since the text watcher never fires for
            // it.
            Message m = handler.obtainMessage(1, keyword);
            handler.sendMessage(m);
        } else {
            topView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    public void finishActivityOnClick(View view) {
        this.finish();
    }
}
