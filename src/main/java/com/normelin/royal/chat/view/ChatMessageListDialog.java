/*
 * Long-press menu dialog for one row of the chat list in ChattingMsgListFragment. The owner
 * constructs it with a theme, then calls setDisplay with the row position. That call inflates the
 * shared operation layout, wires its three buttons, sizes the window and shows it. On a click, the
 * position indexes the fragment's messageList directly. Delete removes the row and refreshes the
 * adapter at once, then runs the database, cache-file and unread-count cleanup on a pool thread,
 * and finally broadcasts update_chat_list.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.ChattingMsgListFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import org.simple.eventbus.EventBus;

/**
 * 聊天列表（消息）长按 操作
 */

public class ChatMessageListDialog extends Dialog implements View.OnClickListener {


    private TextView tv_dialog_read, tv_dialog_top_chat, tv_dialog_delete_chat;
    /**
     * Starts at 400, but the constructor replaces it with the display width in pixels, which
     * setLocation uses.
     */
    private int screeWith = 400;//screeWith=获取實際屏幕的寬度

    private Context context;
    private int position = 0;
    /**
     * 聊天列表页
     */
    private ChattingMsgListFragment friendListFragment;

    public ChatMessageListDialog(ChattingMsgListFragment fragment, int theme) {
        super(fragment.getActivity(), theme);
        screeWith = ((WindowManager) fragment.getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.friendListFragment = fragment;
    }

    public void setDisplay(Context context, int position) {
        this.context = context;
        // requestWindowFeature must run before setContentView, or Android throws. Calling
        // setDisplay twice would request a feature after content exists, so call it once per
        // dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        this.setContentView(R.layout.view_dialog_chat_operation);
        this.position = position;
        initView();
        //设置坐标和位置
        setLocation();

        show();
    }

    public void setLocation() {

        Window window = this.getWindow();
        // Width is 80% of the screen, truncated by the int cast; a 1080-pixel display gives
        // (int)(1080 * 0.8) = 864.
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置坐标宽度
        wl.width = (int) (screeWith * 0.8);
        //透明度
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Touching outside the window cancels the dialog.
        this.setCanceledOnTouchOutside(true);

    }

    public void initView() {
        tv_dialog_read = (TextView) findViewById(R.id.dialog_read);
        tv_dialog_top_chat = (TextView) findViewById(R.id.dialog_top_chat);
        tv_dialog_delete_chat = (TextView) findViewById(R.id.dialog_delete_chat);
        tv_dialog_read.setOnClickListener(this);
        tv_dialog_top_chat.setOnClickListener(this);
        tv_dialog_delete_chat.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The position must still be within messageList when a button is clicked, or get throws
        // IndexOutOfBoundsException.
        final ChatListBean bean = friendListFragment.messageList.get(position);
        int id = v.getId();
        if (id == R.id.dialog_read) {
            dismiss();
        } else if (id == R.id.dialog_top_chat) {//置顶
            dismiss();
        } else if (id == R.id.dialog_delete_chat) {//删除

            if (bean != null) {
                // The list changes on the main thread before the background work starts, so the
                // row disappears at once even if cleanup is slow.
                friendListFragment.messageList.remove(bean);
                friendListFragment.adapter.notifyDataSetChanged();
                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                    @Override
                    public void run() {
                        super.run();
                        // On the pool thread, stored messages for this chat and the login id are
                        // deleted, and cached chat files are cleared, with the sendgroup operation
                        // marking a group chat.
                        String userid = AppTools.getLoginId();
                        ChatDBUtils.getInstance().deleteFriendMessage(bean.getChatid(), userid, bean.getOperation());
                        ChatCacheUtil.getInstance().clearChatFile(bean.getChatid(), "sendgroup".equals(bean.getOperation()));
                        // Readnum is boxed, hence the null check; null or 0 skips the unread
                        // recount.
                        if (bean.getReadnum() != null && bean.getReadnum() > 0) {
                            ChatUnReadNumManager.refreshUnReadNum();
                        }
                        // Posted after the database and cache work, so listeners that reload on
                        // update_chat_list see data without the row.
                        EventBus.getDefault().post("", "update_chat_list");
                    }
                });
            }
            dismiss();
        }
    }
}
