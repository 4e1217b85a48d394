package com.normelin.models.managers.chats;

import android.view.View;
import android.widget.TextView;

import com.normelin.royal.chat.db.ChatDBUtils;
import com.alrevex.widget.badgeview.QBadgeView;

import org.simple.eventbus.EventBus;

/**
 * 聊天未读消息总数：从数据库统计，通过 "tag_index_change_msg_number" 事件通知各个界面的角标
 */
public class ChatUnReadNumManager {

    public static final String TAG_INDEX_CHANGE_MSG_NUMBER = "tag_index_change_msg_number";

    private static volatile int sUnReadNum = 0;

    public static int getUnReadNum() {
        return sUnReadNum;
    }

    public static void setUnReadNum(int num) {
        sUnReadNum = num < 0 ? 0 : num;
    }

    /** 保存并通知新的未读数 */
    public static void noticeUnReadNum(int num) {
        setUnReadNum(num);
        EventBus.getDefault().post(sUnReadNum, TAG_INDEX_CHANGE_MSG_NUMBER);
    }

    /** 在子线程重新统计未读数（订单通知、系统通知、未免打扰的会话），然后通知 */
    public static void refreshUnReadNum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int num = 0;
                try {
                    num = ChatDBUtils.getInstance().sumAllMessageNoRead();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noticeUnReadNum(num);
            }
        }).start();
    }

    /** 显示未读数角标；num 为 -1 时取保存的未读数，超过 99 显示 99+ */
    public static void setMessageNum(TextView textView, int num) {
        if (textView == null) {
            return;
        }
        int count = num == -1 ? sUnReadNum : num;
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static void setMessageNum(QBadgeView badgeView, int num) {
        if (badgeView == null) {
            return;
        }
        int count = num == -1 ? sUnReadNum : num;
        badgeView.setBadgeNumber(count > 0 ? count : 0);
    }
}
