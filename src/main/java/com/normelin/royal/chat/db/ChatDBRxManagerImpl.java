/*
 * Wraps each chat-database call as a one-shot Observable. The shared io helper runs the callable
 * on the RxJava io scheduler and delivers the result on the Android main thread. List reads
 * replace a null result with an empty ArrayList, so subscribers get a list in place of an error.
 * Writes run the database call and emit RESULT_OK once it returns without throwing. Nothing
 * touches the database until a caller subscribes, and an exception from ChatDBUtils reaches the
 * subscriber's error callback. A single shared instance is created lazily through double-checked
 * locking.
 */
package com.normelin.royal.chat.db;

import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 聊天数据库的 Rx 封装：在 io 线程读写 ChatDBUtils，在主线程回调
 */
public class ChatDBRxManagerImpl implements ChatDBRxManager {

    /** 写操作完成后发出的值 */
    public static final String RESULT_OK = "ok";

    /** 打开会话时默认显示的消息条数 */
    private static final int DEFAULT_MSG_NUM = 20;

    /**
     * volatile lets the double-checked lock in getIntance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ChatDBRxManagerImpl instance;

    private ChatDBRxManagerImpl() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, made inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static ChatDBRxManagerImpl getIntance() {
        if (instance == null) {
            synchronized (ChatDBRxManagerImpl.class) {
                if (instance == null) {
                    instance = new ChatDBRxManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * fromCallable runs the callable once per subscription, so subscribing twice queries the
     * database twice. subscribeOn puts that work on the io pool, and observeOn moves the result
     * and any error to the main thread.
     */
    private static <T> Observable<T> io(Callable<T> callable) {
        return Observable.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从搜索结果进入时取该消息之后的记录，否则取最新的若干条
     */
    @Override
    public Observable<List<SendMsgBeanNew>> chatOnceDefaultMsgList(final SendMsgBeanNew sendMsgBeanNew, final String chatPk,
                                                                   final String chatType) {
        return io(new Callable<List<SendMsgBeanNew>>() {
            @Override
            public List<SendMsgBeanNew> call() throws Exception {
                List<SendMsgBeanNew> result;
                // A message passed in takes priority: the list is read from that message onward,
                // and chatPk and chatType are ignored in that branch.
                if (sendMsgBeanNew != null) {
                    result = ChatDBUtils.getInstance().searchHistoryChatMsg(sendMsgBeanNew);
                } else if ("sendgroup".equals(chatType)) {
                    result = ChatDBUtils.getInstance().getNewMsgGroupList(chatPk, DEFAULT_MSG_NUM);
                } else {
                    result = ChatDBUtils.getInstance().getNewMsgList(chatPk, AppTools.getLoginId(), chatType, DEFAULT_MSG_NUM);
                }
                // RxJava 2 treats a null emission from fromCallable as an error, so a null from
                // the database becomes an empty list here instead.
                return result == null ? new ArrayList<SendMsgBeanNew>() : result;
            }
        });
    }

    @Override
    public Observable<List<SystemNoticeBean>> getSysNoticeListBySenderId(final String sender_id) {
        return io(new Callable<List<SystemNoticeBean>>() {
            @Override
            public List<SystemNoticeBean> call() throws Exception {
                List<SystemNoticeBean> result = ChatDBUtils.getInstance().getSysNoticeListBySenderId(sender_id);
                // Same null-to-empty rule as the message list, so the subscriber can bind the
                // result directly.
                return result == null ? new ArrayList<SystemNoticeBean>() : result;
            }
        });
    }

    @Override
    public Observable<List<SystemNoticeBean>> getSysNoticeGroupList() {
        return io(new Callable<List<SystemNoticeBean>>() {
            @Override
            public List<SystemNoticeBean> call() throws Exception {
                List<SystemNoticeBean> result = ChatDBUtils.getInstance().getSysNoticeGroupList();
                return result == null ? new ArrayList<SystemNoticeBean>() : result;
            }
        });
    }

    @Override
    public Observable<String> deleteSystemNoticeBySenderId(final String sender_id) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The emitted RESULT_OK only signals that the call returned; it carries no count
                // of the rows removed.
                ChatDBUtils.getInstance().deleteSystemNoticeGroup(sender_id);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> deleteSystemNoticeByMsgSeq(final String msgSeq) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().deleteSystemNotice(msgSeq);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> updateSystemNoticeReadState(final String sysBean) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().updateSystemNoticeNumber(sysBean);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<List<OrderNoticeBean>> getOrderNoticeListBySenderId(final String sender_id) {
        return io(new Callable<List<OrderNoticeBean>>() {
            @Override
            public List<OrderNoticeBean> call() throws Exception {
                List<OrderNoticeBean> result = ChatDBUtils.getInstance().getOrderNoticeListBySenderId(sender_id);
                return result == null ? new ArrayList<OrderNoticeBean>() : result;
            }
        });
    }

    @Override
    public Observable<List<OrderNoticeBean>> getOrderNoticeGroupList() {
        return io(new Callable<List<OrderNoticeBean>>() {
            @Override
            public List<OrderNoticeBean> call() throws Exception {
                List<OrderNoticeBean> result = ChatDBUtils.getInstance().getOrderNoticeGroupList();
                return result == null ? new ArrayList<OrderNoticeBean>() : result;
            }
        });
    }

    @Override
    public Observable<String> deleteOrderNoticeBySenderId(final String sender_id) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().deleteOrderNotice(sender_id);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> deleteOrderNoticeByMsgSeq(final String msgSeq) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().deleteOrderNoticeByMsgSeq(msgSeq);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> updateOrderNoticeReadState(final String orderBean) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().updateOrderNoticeState(orderBean);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<Integer> sumSystemMessageNoRead() {
        return io(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Emits one unread count on the main thread; the summing itself happens in
                // ChatDBUtils.
                return ChatDBUtils.getInstance().sumSystemMessageNoRead();
            }
        });
    }

    @Override
    public Observable<Integer> sumOrderNoticNoRead() {
        return io(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return ChatDBUtils.getInstance().sumOrderNoticNoRead();
            }
        });
    }

    @Override
    public Observable<Integer> sumFriendMessageNoRead() {
        return io(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return ChatDBUtils.getInstance().sumFriendMessageNoRead();
            }
        });
    }

    @Override
    public Observable<Integer> sumAddNewFriend() {
        return io(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return ChatDBUtils.getInstance().sumAddNewFriend();
            }
        });
    }

    @Override
    public Observable<List<ChatGroupUserBean>> getGroupUserList(final String group_id) {
        return io(new Callable<List<ChatGroupUserBean>>() {
            @Override
            public List<ChatGroupUserBean> call() throws Exception {
                // The second argument 0 is passed to getGroupMemberList unchanged.
                List<ChatGroupUserBean> result = ChatDBUtils.getInstance().getGroupMemberList(group_id, 0);
                return result == null ? new ArrayList<ChatGroupUserBean>() : result;
            }
        });
    }

    @Override
    public Observable<String> insertAndUpdateFriends(final ChatFriendBean chatFriendBean) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The bean reference is captured when the method is called but read only when the
                // subscription runs, so the bean's state at that moment is what gets written.
                ChatDBUtils.getInstance().insertAndUpdateFriends(chatFriendBean);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> insertAndUpdateGroupSetting(final ChatGroupBean chatGroupBean) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().insertAndUpdateGroupSetting(chatGroupBean);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> insertAndUpdateGroupUser(final ChatGroupUserBean chatGroupUserBean) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ChatDBUtils.getInstance().insertAndUpdateGroupUser(chatGroupUserBean);
                return RESULT_OK;
            }
        });
    }

    @Override
    public Observable<String> insertGroupUserList(final List<ChatGroupUserBean> chatGroupUserBeans) {
        return io(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The list reference is passed as is, not copied, so changes made to it before the
                // write runs are included in the write.
                ChatDBUtils.getInstance().insertGroupUserList(chatGroupUserBeans);
                return RESULT_OK;
            }
        });
    }
}
