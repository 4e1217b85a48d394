/*
 * Shows the recent-conversation list, reloading it from the local database on every resume and
 * whenever either of two EventBus tags is posted. Loading runs getChatMsgList on the io thread and
 * refills the shared messageList in place on the main thread, so the adapter, the item listeners
 * and the long-press dialog all work from one list. Tapping a row opens the chat, and a long press
 * hands the position to ChatMessageListDialog. The add icon opens a popup menu of four screens,
 * and a double tap on the tab walks through the unread conversations.
 */
package com.normelin.royal.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.normelin.royal.chat.activity.AddFriendActivity;
import com.normelin.royal.chat.activity.ChatCollectActivity;
import com.normelin.royal.chat.activity.ChatSettingActivity;
import com.normelin.royal.chat.activity.CreateGroupActivity;
import com.normelin.royal.chat.activity.WXGlobalSearchActivity;
import com.normelin.royal.chat.adapter.ChattingMsgListAdapter;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.view.ChatMessageListDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我信 -- 消息(最近会话列表): 数据来自本地 chat_list 表, 收到 update_chat_list 时重新读取;
 * 点击进入聊天, 长按弹出操作框(ChatMessageListDialog)
 */
public class ChattingMsgListFragment extends Fragment implements View.OnClickListener {

    /**
     * Item ids for the add menu; onMenuItemClick switches on them, so they must stay distinct.
     */
    private static final int MENU_CREATE_GROUP = 1;
    private static final int MENU_ADD_FRIEND = 2;
    private static final int MENU_COLLECT = 3;
    private static final int MENU_SETTING = 4;

    /**
     * 会话列表, ChatMessageListDialog 直接按位置读取和删除
     */
    public List<ChatListBean> messageList = new ArrayList<ChatListBean>();
    /**
     * Built in onCreateView from messageList; loadChatList calls notifyDataSetChanged on it after
     * refilling that list.
     */
    public ChattingMsgListAdapter adapter;

    private ListView lv_chatList;
    private TextView tv_empty;
    private ImageView iv_add;
    /**
     * 双击 tab 时上一次定位到的未读会话
     */
    private int lastSelectPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_msg_list, container, false);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_msg_list_back);
        iv_add = (ImageView) view.findViewById(R.id.iv_msg_list_add);
        LinearLayout layout_search = (LinearLayout) view.findViewById(R.id.layout_msg_list_search);
        lv_chatList = (ListView) view.findViewById(R.id.lv_msg_list);
        tv_empty = (TextView) view.findViewById(R.id.tv_msg_list_empty);
        iv_back.setImageResource(R.drawable.chat_title_back);
        iv_add.setImageResource(R.drawable.chat_title_add);
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        adapter = new ChattingMsgListAdapter(getActivity(), messageList);
        lv_chatList.setAdapter(adapter);
        lv_chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the current list is ignored rather than letting get throw.
                if (position < 0 || position >= messageList.size()) {
                    return;
                }
                openChat(messageList.get(position));
            }
        });
        lv_chatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= messageList.size()) {
                    // Returning true, even for an invalid position, consumes the long press so no
                    // item click follows it.
                    return true;
                }
                ChatMessageListDialog dialog = new ChatMessageListDialog(ChattingMsgListFragment.this, R.style.info_dialog);
                dialog.setDisplay(getActivity(), position);
                return true;
            }
        });
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, so the subscriber methods can use lv_chatList and the adapter.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in a chat screen show up when the user returns.
        loadChatList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void openChat(ChatListBean bean) {
        // A row without a chat id is ignored.
        if (bean == null || bean.getChatid() == null) {
            return;
        }
        // Missing values fall back to a one-to-one chat with operation sendmsg, 0 unread and mixId
        // 0.
        String operation = bean.getOperation() == null ? "sendmsg" : bean.getOperation();
        int noReadNum = bean.getReadnum() == null ? 0 : bean.getReadnum();
        int mixId = bean.getMixId() == null ? 0 : bean.getMixId();
        // Only the part of the chat id before the first underscore is passed on, and group mode is
        // chosen when operation is sendgroup. For example, chatid 123_456 with operation sendgroup
        // opens group 123.
        ChattingActivity.gotoChattingActivity(getActivity(), bean.getChatid().split("_")[0], "sendgroup".equals(operation),
                operation, noReadNum, bean.getDrafts(), mixId, null, null, null);
    }

    /**
     * 从数据库读取会话列表(置顶在前, 按最后消息时间倒序)
     */
    private void loadChatList() {
        Observable.fromCallable(new Callable<List<ChatListBean>>() {
            @Override
            public List<ChatListBean> call() throws Exception {
                return ChatDBUtils.getInstance().getChatMsgList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChatListBean>>() {
                    @Override
                    public void accept(List<ChatListBean> list) throws Exception {
                        // Once the screen is gone the result is dropped, so a late load never
                        // touches a destroyed view.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        // The same list object is cleared and refilled rather than replaced, so
                        // anything holding this reference sees the current rows.
                        messageList.clear();
                        messageList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // The empty text appears only when the loaded list has no rows.
                        tv_empty.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 会话列表更新(新消息、删除、撤回、离线消息读取完毕等)
     */
    @Subscriber(tag = "update_chat_list")
    public void updateChatList(String str) {
        // The string payload is ignored, and any post with this tag triggers a full reload.
        loadChatList();
    }

    /**
     * 清空聊天记录后刷新
     */
    @Subscriber(tag = "bus_clear_msg_list_refresh")
    public void clearMsgListRefresh(String str) {
        loadChatList();
    }

    /**
     * 双击"消息"tab: 依次定位到下一个有未读消息的会话
     */
    @Subscriber(tag = "double_click_receiver")
    private void moveToNoReadNum(int tag) {
        // Only tag 0 is handled; any other value returns at once.
        if (tag != 0) {
            return;
        }
        int size = messageList.size();
        for (int i = 0; i < size; i++) {
            ChatListBean bean = messageList.get(i);
            // Picks the first row after the last one jumped to whose unread count is above 0. For
            // example, with unread rows at 2 and 5, successive calls select 2, then 5, then fall
            // through to the top with the position reset.
            if (bean != null && bean.getReadnum() != null && bean.getReadnum() > 0 && i > lastSelectPosition) {
                lastSelectPosition = i;
                lv_chatList.setSelection(i);
                return;
            }
        }
        // 已经到最后一个未读会话, 回到顶部重新开始
        lastSelectPosition = -1;
        // The position is reset to -1 so the next double tap can find the first unread row again,
        // even when that is row 0.
        lv_chatList.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_msg_list_back) {
            getActivity().finish();
        } else if (id == R.id.layout_msg_list_search) {
            startActivity(new Intent(getActivity(), WXGlobalSearchActivity.class));
        } else if (id == R.id.iv_msg_list_add) {
            showAddMenu();
        }
    }

    private void showAddMenu() {
        // The menu is anchored to the add icon, so it opens beside it.
        PopupMenu popupMenu = new PopupMenu(getActivity(), iv_add);
        Menu menu = popupMenu.getMenu();
        // The order argument sets the display order: create group, add friend, collection, then
        // settings.
        menu.add(0, MENU_CREATE_GROUP, 0, "发起群聊");
        menu.add(0, MENU_ADD_FRIEND, 1, "添加朋友");
        menu.add(0, MENU_COLLECT, 2, "我的收藏");
        menu.add(0, MENU_SETTING, 3, "聊天设置");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case MENU_CREATE_GROUP:
                        Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
                        // The extra keys are kept exactly as spelled, because the receiving screen
                        // reads extras by key; the group id is empty and the type is create.
                        intent.putExtra("gourpid", "");
                        intent.putExtra("type", "create");
                        startActivity(intent);
                        return true;
                    case MENU_ADD_FRIEND:
                        startActivity(new Intent(getActivity(), AddFriendActivity.class));
                        return true;
                    case MENU_COLLECT:
                        startActivity(new Intent(getActivity(), ChatCollectActivity.class));
                        return true;
                    case MENU_SETTING:
                        startActivity(new Intent(getActivity(), ChatSettingActivity.class));
                        return true;
                    default:
                        // Unknown ids return false, so the menu treats the click as unhandled.
                        return false;
                }
            }
        });
        popupMenu.show();
    }
}
