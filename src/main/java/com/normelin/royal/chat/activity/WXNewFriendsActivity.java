/*
 * Shows the friend-request notices stored by ChatDBUtils in a list with a header row, an
 * empty-state label, and a long-press popup for deleting a notice. When started with the unread
 * flag set to true, it first updates the friend unread counts in the database and refreshes
 * ChatUnReadNumManager, and only then loads the list. Accepting a request opens
 * SelectFriendGroupActivity for a result. The returned group id is sent through
 * ChatHttpUtils.acceptFriend, and on "success" the remembered notice gets authentication 0 both in
 * memory and in the database. The activity edits mAddFriendNoticeList in place and then calls
 * notifyDataSetChanged on the adapter.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.WXNewFriendAdapter;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;

import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class WXNewFriendsActivity extends ChatBaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ChatTopView mTopBar;
    private final String TITLE_TAG = "新的朋友";

    /**
     * Intent extra key written by intentInto and read back in onCreate.
     */
    private static final String KEY_NOREAD_NUM = "isUpdateNoReadNum";

    private RelativeLayout mAddContact;

    private ListView mNewFriendLV;

    private WXNewFriendAdapter mWXNewFriendAdapter;

    private List<SystemNoticeBean> mAddFriendNoticeList;

    private TextView mEmptyView;

    /**
     * Lets onActivityResult recognise the result that comes back from SelectFriendGroupActivity.
     */
    private static final int SELECT_GROUP_REQUEST_CODE = 100;

    /**
     * The notice whose accept button was tapped, kept until the group choice returns.
     * onActivityResult reads it without a null check, so it must be set before
     * SelectFriendGroupActivity is started.
     */
    private SystemNoticeBean mAcceptFriendsBean;

    /**
     * 是否需要刷新未读记录
     */
    private boolean isUpdateNoReadNum = false;

    /**
     * Starts this screen and does nothing for a null context. Passing true makes initData reset
     * the friend unread counts before the list loads.
     */
    public static void intentInto(Context context, boolean isUpdateNoReadNum) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, WXNewFriendsActivity.class);

        intent.putExtra(KEY_NOREAD_NUM, isUpdateNoReadNum);
        context.startActivity(intent);

        return;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_new_friends_activity);

        mTopBar = (ChatTopView) findViewById(R.id.topbar);
        mTopBar.setTitle(TITLE_TAG);

        // Must be read before initData, which branches on it. It defaults to false when the extra
        // is absent.
        isUpdateNoReadNum = getIntent().getBooleanExtra(KEY_NOREAD_NUM, false);

        initView();
        initData();
    }

    private void initView() {
        mEmptyView = (TextView) findViewById(R.id.empty);

        mAddContact = (RelativeLayout) findViewById(R.id.add_contact);
        mAddContact.setOnClickListener(this);

        mTopBar.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setRightText("添加朋友");
        mNewFriendLV = (ListView) findViewById(R.id.listview);
        mNewFriendLV.setOnItemClickListener(this);

        // The header takes list position 0, so a list position is one more than the matching index
        // in mAddFriendNoticeList.
        View headView = getLayoutInflater().inflate(
                R.layout.wx_new_friends_listview_header, null);
        mNewFriendLV.addHeaderView(headView);
        mTopBar.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WXNewFriendsActivity.this, AddFriendActivity.class);
                startActivity(intent);
            }
        });

        mNewFriendLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

                // the list has a header view, so shift to the data index
                delPosition = position - 1;
                // delPosition is stored before the popup appears; the popup's button then reaches
                // onClick, which removes that index. A long press on the header gives delPosition
                // -1, so confirming removes nothing.
                showDialog(mNewFriendLV, "删除");
                return true;
            }
        });
    }

    private void initData() {
        // Unread counts are reset in the database before the list is read, so the loaded notices
        // already reflect the reset.
        if (isUpdateNoReadNum) {
            ChatDBUtils.getInstance().updateFriendNoReadNumber();
            ChatUnReadNumManager.refreshUnReadNum();
        }
        mAddFriendNoticeList = ChatDBUtils.getInstance().getAddFriendsList();
        mWXNewFriendAdapter = new WXNewFriendAdapter(this, mAddFriendNoticeList);

        mWXNewFriendAdapter
                .setOnClickAcceptFriendListener(new WXNewFriendAdapter.OnClickAcceptFriendListener() {

                    @Override
                    public void onClick(SystemNoticeBean info) {
                        mAcceptFriendsBean = info;
                        Intent intent = new Intent(WXNewFriendsActivity.this, SelectFriendGroupActivity.class);
                        startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
                    }
                });
        mNewFriendLV.setAdapter(mWXNewFriendAdapter);

        // Chooses between the list and the empty label based on how many notices were loaded at
        // creation.
        if (mAddFriendNoticeList.size() > 0) {
            mNewFriendLV.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mNewFriendLV.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For events with key "key_systemnoticebean", the value is compared with each notice's msgSeq.
     * Every matching notice gets unread count 0 and authentication 0, and the adapter is refreshed
     * once per match.
     */
    @Subscriber(tag = "mbase_event_tag_userinfo")
    public void updateUserInfo(MBaseEvent event) {
        if ("key_systemnoticebean".equals(event.getKey())) {
            String id = event.getValue();
            for (SystemNoticeBean info : mAddFriendNoticeList) {
                if (id.equals(info.getMsgSeq())) {
                    info.setUnReadNumber(0);
                    info.setAuthentication(0);
                    mWXNewFriendAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getAdapter returns the list's header-aware wrapper, so the raw position including the
        // header can be passed to getItem here.
        SystemNoticeBean info = (SystemNoticeBean) parent.getAdapter().getItem(position);

        // Authentication 0 opens the sender's profile by sender id; any other case opens the
        // verification screen with the notice.
        if (info != null && info.getAuthentication().intValue() == 0) {
            Intent intent = PeopleInformationActivity.obtainIntent(
                    WXNewFriendsActivity.this, String.valueOf(info.getSenderid()));
            startActivity(intent);
        } else {
            AgreeFriendVerificationActivity.intentInto(this, info);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, for example when the user backs out of group
        // selection with RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 选择好友的分组
        if (requestCode == SELECT_GROUP_REQUEST_CODE && data != null) {
            // The group id is read under the extra key spelled "groudId".
            String groudId = data.getStringExtra("groudId");
            // 同意好友请求
            showMBaseWaitDialog();
            ChatHttpUtils
                    .getInstance()
                    .acceptFriend(AppTools.getLoginId(), String.valueOf(mAcceptFriendsBean.getSenderid()), groudId,
                            new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

                                @Override
                                public void onError(Request request, Exception e) {
                                    // Once the screen is finishing, the callback returns before
                                    // touching the wait dialog or showing a toast.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    closeMBaseWaitDialog();
                                    showToast("网络加载失败！");
                                }

                                @Override
                                public void onResponse(ChatBaseResponse response) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    closeMBaseWaitDialog();
                                    // A null response or null status closes the wait dialog
                                    // without a toast. A status other than "success" shows the
                                    // failure toast.
                                    if (response != null
                                            && response.status != null) {
                                        if ("success"
                                                .equals(response.status)) {
                                            // The same change is made to the in-memory bean and to
                                            // the database row keyed by msgSeq, so a later reload
                                            // shows the same state.
                                            mAcceptFriendsBean.setAuthentication(0);
                                            ChatDBUtils
                                                    .getInstance()
                                                    .updateSystemNoticeFriendVer(
                                                            mAcceptFriendsBean.getMsgSeq());

                                            mWXNewFriendAdapter
                                                    .notifyDataSetChanged();
                                        } else {
                                            showToast("好友添加失败！");
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_contact) {
            Intent intent = new Intent(this, PhoneContactsActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv1) {
            dialogDismiss();
            // 删除好友请求
            if (delPosition >= 0 && delPosition < mAddFriendNoticeList.size()) {
                // The row is removed from the list first. A notice with no msgSeq disappears only
                // from the screen and stays in the database.
                SystemNoticeBean info = mAddFriendNoticeList.remove(delPosition);
                if (info != null && info.getMsgSeq() != null) {
                    ChatDBUtils.getInstance().delSystemNoticeFriend(info.getMsgSeq());
                }

                mWXNewFriendAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * tv_glfz is the popup's single action view, R.id.tv1, whose clicks go to onClick. The popup
     * is built once and reused.
     */
    private TextView tv_glfz;
    private TipsCenterOrBottomPopupWindow myPwDialog;
    private int delPosition = -1;

    /**
     * The popup is inflated and wired on the first call only; later calls just relabel the action
     * and show it again.
     */
    public void showDialog(View view, String str) {
        if (myPwDialog == null) {

            LinearLayout all = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.dialog_ios_common, null);
            tv_glfz = (TextView) all.findViewById(R.id.tv1);
            tv_glfz.setText(str);
            tv_glfz.setOnClickListener(this);
            myPwDialog = new TipsCenterOrBottomPopupWindow(this, view,
                    all, 1);
        } else {
            tv_glfz.setText(str);
        }
        myPwDialog.showPop();
    }

    public void dialogDismiss() {
        if (myPwDialog != null) {
            myPwDialog.dismiss();
        }
    }

}
