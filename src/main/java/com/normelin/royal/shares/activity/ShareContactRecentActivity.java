/*
 * Lets a logged-in user pick a recent chat or another contact as the destination for the ShareBean
 * passed in the starting intent. Recent chats are read from the local chat database on a worker
 * thread, and the handler posts the adapter to the main thread once they are loaded. Tapping a
 * recent chat opens the chat screen with the share. The select-contact row starts
 * ShareContactSelectActivity instead, and when it returns a friend or group, the share is
 * forwarded through ChatToolsNew. Both paths finish this screen.
 */
package com.normelin.royal.shares.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.shares.adapters.ShareRecentContactAdapter;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.shares.beans.ShareLoginSuccess;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class ShareContactRecentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView recentContactListView;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * loader thread run on the main thread.
     */
    private Handler handler = new Handler();
    private List<ChatListBean> chatBeanList;

    private ShareBean shareBean;

    /**
     * onActivityResult checks this code to recognise the reply from ShareContactSelectActivity.
     */
    private final static int RequestCodeSelectContact = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_recent_contact_select);

        // The share is read first so that every later path, including login completion, has it.
        initShareData();

        // Views must be bound before initContactData, because its posted runnable sets the adapter
        // on the list view.
        getViews();

        // A logged-out user is sent to login instead, and the list then loads when the
        // login-success event arrives.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        } else {
            initContactData();
        }
    }

    /**
     * Runs when an event tagged "tag_share_login_success" is delivered, and loads the list that
     * onCreate skipped for a logged-out user.
     */
    @Subscriber(tag = "tag_share_login_success")
    public void onMessage(ShareLoginSuccess loginSuccess) {
        initContactData();
    }

    private void getViews() {
        recentContactListView = findViewById(R.id.listview_recent_contacts);

        findViewById(R.id.iv_fh).setOnClickListener(this);
        findViewById(R.id.ll_select_contact).setOnClickListener(this);

        recentContactListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_fh) {
            finish();
        } else if (view.getId() == R.id.ll_select_contact) {
            Intent intent = new Intent(ShareContactRecentActivity.this, ShareContactSelectActivity.class);
            startActivityForResult(intent, RequestCodeSelectContact);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListBean chatBean = chatBeanList.get(position);
        // A chat id containing an underscore is cut to the part before the first underscore, e.g.
        // "12_34" becomes "12". The chat counts as a group when its operation is "sendgroup", and
        // the share bean goes along to the chat screen.
        if (chatBean != null) {
            // 跳转聊天界面
            ChattingActivity.gotoChattingActivity(this,
                    chatBean.getChatid().contains("_") ? chatBean.getChatid().split("_")[0] : chatBean.getChatid(),
                    "sendgroup".equals(chatBean.getOperation()), chatBean.getOperation(),
                    0, null, chatBean.getMixId(), null, null, shareBean);
            finish();
        }
    }

    private void initShareData() {
        Intent intent = getIntent();
        shareBean = intent.getParcelableExtra("shareBean");
    }

    private void initContactData() {
        new Thread() {
            public void run() {
                super.run();

                // 最近聊天记录从本地获取
                chatBeanList = ChatDBUtils.getInstance().getChatMsgList();
                // The list is read off the main thread, and the adapter is set back on the main
                // thread through the handler, because views may only be touched there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recentContactListView.setAdapter(new ShareRecentContactAdapter(ShareContactRecentActivity.this, chatBeanList));
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the contact picker that carries data is handled. Cancelled
        // or empty results leave this screen open.
        if (resultCode == RESULT_OK && requestCode == RequestCodeSelectContact && data != null) {
            ChatFriendBean chatFriendBean = (ChatFriendBean) data.getSerializableExtra("ChatFriendBean");
            boolean isGroupChat = data.getBooleanExtra("groupChat", false);

            if (chatFriendBean != null){
                // The picker's group flag becomes 0 for a group and 1 for a single friend when the
                // share is forwarded.
                ChatToolsNew.toWoXinWithShare(this, chatFriendBean.getUserid().toString(), isGroupChat ? 0 : 1, shareBean);
                finish();
            }
        }
    }
}
