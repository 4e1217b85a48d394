package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatTextSizeConfig;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.NotifyIntentUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我信(聊天首页): 底部三个 tab -- 消息(ChattingMsgListFragment)、通讯录(ChatContactsFragment)、
 * 通知(ChatMessageCenterFragment: 系统通知和订单通知); tab 上显示未读数, 双击 tab 定位到下一条未读.
 * 通知栏点击时 intent 的 msgType(NotifyIntentUtil) 决定打开哪个 tab.
 */
public class WoXinActivity extends ChatBaseActivity implements View.OnClickListener {

    public static final int TAB_MESSAGE = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_NOTICE = 2;

    private static final String[] FRAGMENT_TAGS = {"woxin_message", "woxin_contacts", "woxin_notice"};
    /**
     * 两次点击同一个 tab 的间隔小于该值时视为双击
     */
    private static final long DOUBLE_CLICK_TIME = 500;

    private View[] tabViews = new View[3];
    private TextView tv_message_num;
    private TextView tv_friends_num;
    private ImageView iv_notice_point;

    private Fragment[] fragments = new Fragment[3];
    private int currentTab = -1;
    private long lastTabClickTime = 0;

    /**
     * 未读的好友申请数量, 通讯录页面读取
     */
    private int unReadFriendsNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woxin);
        tabViews[TAB_MESSAGE] = findViewById(R.id.layout_tab_message);
        tabViews[TAB_CONTACTS] = findViewById(R.id.layout_tab_contacts);
        tabViews[TAB_NOTICE] = findViewById(R.id.layout_tab_notice);
        tv_message_num = (TextView) findViewById(R.id.tv_tab_message_num);
        tv_friends_num = (TextView) findViewById(R.id.tv_tab_friends_num);
        iv_notice_point = (ImageView) findViewById(R.id.iv_tab_notice_point);
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(FRAGMENT_TAGS[i]);
        }

        // 事件总线的注册和注销由 BaseActivity 完成
        // 进入聊天时确保 IM 服务在运行
        IntentUtil.startChatService(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnReadNum();
    }

    private void initTheme() {
        String theme = PreferenceUtils.getPrefString(this, ChatTextSizeConfig.WXTHEME, ChatTextSizeConfig.WXTHEME_TEXTSIZE_NORMAL);
        if (ChatTextSizeConfig.WXTHEME_TEXTSIZE_SMALL.equals(theme)) {
            setTheme(R.style.WXTheme_textSize_small);
        } else if (ChatTextSizeConfig.WXTHEME_TEXTSIZE_NORMAL.equals(theme)) {
            setTheme(R.style.WXTheme_textSize_normal);
        } else if (ChatTextSizeConfig.WXTHEME_TEXTSIZE_LARGE.equals(theme)) {
            setTheme(R.style.WXTheme_textSize_large);
        } else if (ChatTextSizeConfig.WXTHEME_TEXTSIZE_LARGER.equals(theme)) {
            setTheme(R.style.WXTheme_textSize_larger);
        } else if (ChatTextSizeConfig.WXTHEME_TEXTSIZE_LARGEST.equals(theme)) {
            setTheme(R.style.WXTheme_textSize_largest);
        }
    }

    /**
     * 通知栏进入时按消息类型打开对应的 tab, 否则打开消息列表
     */
    private void handleIntent(Intent intent) {
        int msgType = intent == null ? 0 : intent.getIntExtra("msgType", 0);
        if (msgType == NotifyIntentUtil.SYSTEM_MSG_TYPE) {
            showTab(TAB_NOTICE);
            ((ChatMessageCenterFragment) fragments[TAB_NOTICE]).showPage(ChatMessageCenterFragment.PAGE_SYSTEM);
        } else if (msgType == NotifyIntentUtil.ORDER_MSG_TYPE) {
            showTab(TAB_NOTICE);
            ((ChatMessageCenterFragment) fragments[TAB_NOTICE]).showPage(ChatMessageCenterFragment.PAGE_ORDER);
        } else if (msgType == NotifyIntentUtil.CHATTING_MSG_TYPE || currentTab < 0) {
            showTab(TAB_MESSAGE);
        }
    }

    private Fragment createFragment(int tab) {
        if (tab == TAB_CONTACTS) {
            return new ChatContactsFragment();
        } else if (tab == TAB_NOTICE) {
            return new ChatMessageCenterFragment();
        }
        return new ChattingMsgListFragment();
    }

    private void showTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab) {
                if (fragments[i] == null) {
                    fragments[i] = createFragment(i);
                    ft.add(R.id.layout_woxin_content, fragments[i], FRAGMENT_TAGS[i]);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitNowAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
    }

    @Override
    public void onClick(View v) {
        int tab = -1;
        int id = v.getId();
        if (id == R.id.layout_tab_message) {
            tab = TAB_MESSAGE;
        } else if (id == R.id.layout_tab_contacts) {
            tab = TAB_CONTACTS;
        } else if (id == R.id.layout_tab_notice) {
            tab = TAB_NOTICE;
        }
        if (tab < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (tab == currentTab) {
            if (now - lastTabClickTime < DOUBLE_CLICK_TIME) {
                // 双击: 消息页为 0, 系统通知为 1, 订单通知为 2
                int receiver = 0;
                if (tab == TAB_NOTICE) {
                    receiver = ((ChatMessageCenterFragment) fragments[TAB_NOTICE]).getCurrentPage() + 1;
                }
                if (tab != TAB_CONTACTS) {
                    EventBus.getDefault().post(receiver, "double_click_receiver");
                }
            }
        } else {
            showTab(tab);
        }
        lastTabClickTime = now;
    }

    public int getUnReadFriendsNum() {
        return unReadFriendsNum;
    }

    public void setUnReadFriendsNum(int num) {
        this.unReadFriendsNum = num;
        showFriendsNum();
    }

    private void showFriendsNum() {
        if (unReadFriendsNum > 0) {
            tv_friends_num.setVisibility(View.VISIBLE);
            tv_friends_num.setText(unReadFriendsNum > 99 ? "99+" : String.valueOf(unReadFriendsNum));
        } else {
            tv_friends_num.setVisibility(View.GONE);
        }
    }

    /**
     * 从数据库统计各 tab 的未读数: 聊天消息、好友申请、系统和订单通知
     */
    public void refreshUnReadNum() {
        Observable.fromCallable(new Callable<int[]>() {
            @Override
            public int[] call() throws Exception {
                ChatDBUtils db = ChatDBUtils.getInstance();
                return new int[]{db.sumFriendMessageNoRead(), db.sumAddNewFriend(),
                        db.sumSystemMessageNoRead() + db.sumOrderNoticNoRead()};
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<int[]>() {
                    @Override
                    public void accept(int[] nums) throws Exception {
                        if (isFinishing()) {
                            return;
                        }
                        if (nums[0] > 0) {
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText(nums[0] > 99 ? "99+" : String.valueOf(nums[0]));
                        } else {
                            tv_message_num.setVisibility(View.GONE);
                        }
                        unReadFriendsNum = nums[1];
                        showFriendsNum();
                        iv_notice_point.setVisibility(nums[2] > 0 ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscriber(tag = "update_chat_list")
    public void updateChatList(String str) {
        refreshUnReadNum();
    }

    /**
     * ChatService 收到消息后在子线程累加未读数, 完成后发出该事件; update_chat_list 可能早于累加到达
     */
    @Subscriber(tag = ChatUnReadNumManager.TAG_INDEX_CHANGE_MSG_NUMBER)
    public void unReadNumChanged(int num) {
        refreshUnReadNum();
    }

    @Subscriber(tag = "update_friend_invite_list")
    public void updateFriendInviteList(String str) {
        refreshUnReadNum();
    }

    @Subscriber(tag = "system_notice_broadcast")
    public void systemNoticeReceived(String str) {
        refreshUnReadNum();
    }

    @Subscriber(tag = "order_notice_broadcast")
    public void orderNoticeReceived(String str) {
        refreshUnReadNum();
    }
}
