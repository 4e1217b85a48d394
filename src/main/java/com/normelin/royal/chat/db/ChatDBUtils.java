package com.normelin.royal.chat.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.ChatListBean;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.ChatMessageCollectionBeanColumn;
import com.normelin.royal.chat.bean.MsgExtendBean;
import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.bean.SearchResultChild;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Function:操作用户聊天相关数据库,以及缓存相关数据
 */
public class ChatDBUtils extends CacheOperationChatDb {
    /**
     * 单例对象
     */
    private static ChatDBUtils mInstance;

    /**
     * Public, so other code can build its own instance; getInstance() is the path that returns the
     * shared one, which setNullChatDB() later drops.
     */
    public ChatDBUtils() {
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static ChatDBUtils getInstance() {
        // Double-checked creation: the unlocked test skips the lock once an instance exists, and
        // the second test inside the lock stops two threads that both saw null from each creating
        // one.
        if (mInstance == null) {
            synchronized (ChatDBUtils.class) {
                if (mInstance == null) {
                    mInstance = new ChatDBUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 置空用于归零
     */
    public static void setNullChatDB() {
        // Both the helper's database and the shared instance are cleared, so the next
        // getInstance() call builds a fresh ChatDBUtils rather than reusing one tied to the old
        // database.
        ChatDatabaseHelper.setNullDB();
        mInstance = null;
    }

    private final String TAG = ChatDBUtils.class.getCanonicalName();

    //查询出应该显示的items
    public List<ChatListBean> getChatMsgList() {
        List<ChatListBean> list = new ArrayList<ChatListBean>();
        // Pinned rows (chattop 1) come before unpinned ones, and within each part the latest
        // lasttime comes first. The setters below read by index, so this select list must stay in
        // step with cursor positions 0 to 10.
        final String sql = "select chatid,operation,content,lasttime,readnum,atme,chattop,disturb,sendMsgState,mixid,drafts from chat_list order by chattop DESC,lasttime DESC";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatListBean bean = new ChatListBean();
                bean.setChatid(cursor.getString(0));
                bean.setOperation(cursor.getString(1));
                bean.setContent(cursor.getString(2));
                bean.setLasttime(cursor.getString(3));
                bean.setReadnum(cursor.getInt(4));
                bean.setAtme(cursor.getInt(5));
                bean.setChattop(cursor.getInt(6));
                bean.setDisturb(cursor.getInt(7));
                bean.setSendMsgState(cursor.getInt(8));
                bean.setMixId(cursor.getInt(9));
                bean.setDrafts(cursor.getString(10));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 插入和更新消息
     *
     * @param isUpdate 是否是更新
     */
    public void insertAndUpdateFriendMessage(ChatListBean bean, boolean isUpdate) {
        if (bean == null) return;
        try {
            // Quotes in content are doubled before either branch, because both the insert and the
            // update splice the text between single quotes.
            if (!AppTools.isEmptyString(bean.getContent())) {
                bean.setContent(sqlReplaceComma(bean.getContent()));
            }
            if (!isUpdate) {
                insertFriendMsg(bean);
            } else {
                // The update rewrites only content, lasttime, atme, sendMsgState and drafts for
                // the row matching both chatid and operation; readnum, chattop, disturb and mixid
                // keep their stored values. When drafts is null the concatenation writes the text
                // null between the quotes.
                String sql = "update chat_list set "
                        + "content='"
                        + bean.getContent()
                        + "',"
                        + "lasttime='"
                        + bean.getLasttime()
                        + "',"
                        + "atme='"
                        + bean.getAtme()
                        + "',"
                        + "sendMsgState='"
                        + bean.getSendMsgState()
                        + "',"
                        + "drafts='"
                        + (bean.getDrafts() == null ? null : sqlReplaceComma(bean.getDrafts()))
                        + "' "
                        + " where chatid='"
                        + bean.getChatid()
                        + "' "
                        + " and operation='"
                        + bean.getOperation() + "'";
                //执行更新操作
                getDbHelper().update(sql);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal that the row was
            // not written.
            e.printStackTrace();
        }
    }

    /**
     * Does not escape quotes itself; insertAndUpdateFriendMessage escapes content before calling
     * it, while other callers pass their text as given. Every value, numbers too, is written as a
     * quoted literal, and a null field becomes the text null.
     */
    public void insertFriendMsg(ChatListBean bean) {
        if (bean == null) return;
        final String sql = "insert into chat_list "
                + "(chatid,operation,content,lasttime,readnum,atme,chatname,sendMsgState,mixid) values "
                + "("
                + "'" + bean.getChatid() + "',"
                + "'" + bean.getOperation() + "',"
                + "'" + bean.getContent() + "',"
                + "'" + bean.getLasttime() + "',"
                + "'" + bean.getReadnum() + "',"
                + "'" + bean.getAtme() + "',"
                + "'" + bean.getChatname() + "',"
                + "'" + bean.getSendMsgState() + "',"
                + "'" + bean.getMixId() + "'"
                + ")";
        //先执行插入操作
        getDbHelper().insert(sql);

        // After the row is written, a matching settings row is made for the peer if none exists
        // yet, so later reads of chattop and disturb for this chat find a record. A null operation
        // skips both this step and the info broadcast.
        if (bean.getOperation() != null) {
            //群组插入
            if (bean.getOperation().equals("sendgroup")) {
                //检查群组是否存在
                if (existGroupSetting(bean.getChatid()) < 1) {
                    ChatGroupBean myBean = new ChatGroupBean();
                    myBean.setGroupId(bean.getChatid());
                    myBean.setChattop(0);
                    // The mute flag is seeded from CacheDisturbMapUtil under the key
                    // operation_chatid, for example sendgroup_1001; any non-null cached value
                    // gives disturb 1, no entry gives 0.
                    if (CacheDisturbMapUtil.getIntance().getDisturbValue(bean.getOperation() + "_" + bean.getChatid()) != null) {
                        myBean.setDisturb(1);
                    } else {
                        myBean.setDisturb(0);
                    }
                    insertGroupSetting(myBean);
                }
            } else {//单聊
                // Both branches give the same id text for a non-null chatid; they differ only for
                // null, where chatid + "" produces the string null for ordinary chats while
                // sendCustom keeps a real null.
                String userId = bean.getChatid() + "";
                if ("sendCustom".equals(bean.getOperation())) {//客服
                    userId = bean.getChatid();
                }

                //检查好友是否存在
                if (existFriends(userId) < 1) {
                    ChatFriendBean myBean = new ChatFriendBean();
                    myBean.setUserid(userId);
                    myBean.setChattop(0);
                    if (CacheDisturbMapUtil.getIntance().getDisturbValue(bean.getOperation() + "_" + userId) != null) {
                        myBean.setDisturb(1);
                    } else {
                        myBean.setDisturb(0);
                    }
                    insertFriends(myBean);
                }
            }
            //广播获取联系人和群组信息
            loadServerInfo(bean);
        }
    }

    //查询是否有了这个chat_list
    public boolean wheatherHaveChatItem(String chatId, String operation) {
        // Existence is decided only by whether rawQuery returned a cursor, not by counting rows,
        // so the answer rests on how the helper reports a query with no matching row.
        boolean exist = false;
        final String sql = "select chatid from chat_list where chatid='" + chatId + "' and operation='" + operation + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            exist = true;
            cursor.close();
        }
        return exist;
    }
    //删除chat_list中item
    public void deleteFriendMessage(String chatId, String otherId, String operation) {
        // The conversation row goes first, then the stored messages; chatId is matched together
        // with operation, so the same id under another operation is left alone.
        String sql = "delete from chat_list where chatid='" + chatId + "' and operation='" + operation + "'";
        boolean isGroupChat = false;
        if ("sendgroup".equals(operation)) {
            isGroupChat = true;
        } else {
            sql = "delete from chat_list where chatid='" + chatId + "' and operation='" + operation + "'";
        }
        //执行删除
        getDbHelper().delete(sql);
        if (!isGroupChat) { // 删除关联了的单聊
            // For customer-service chats whose id carries an underscore, only the part before the
            // first underscore names the peer in chat_message, for example 88_3 deletes history
            // with 88; otherId is the local user on the other side of each message.
            if ("sendCustom".equals(operation) && chatId.contains("_")) {
                gingleDeleteMsgHistory(chatId.split("_")[0], otherId, operation);
            } else {
                gingleDeleteMsgHistory(chatId, otherId, operation);
            }
        } else { // 删除关联群聊
            groupDeleteMsgHistory(chatId);
        }
    }
    //更新@我的未读标记
    public void updateAtMeReadState(int chatId, boolean read) {
        // The flag is stored inverted from the argument: read true clears atme to 0, read false
        // sets it to 1. Only group rows are touched, since operation is fixed to sendgroup.
        int atme = 1;
        if (read) {
            atme = 0;
        }
        String sql = "update chat_list set atme=" + atme + " where chatid='" + chatId + "' and operation='sendgroup'";
        getDbHelper().update(sql);
    }

    /**
     * 更新会话列表显示内容，会话不存在时插入新的会话
     */
    public void updateChatListContent(String chatId, String content, String operation) {
        // When the row exists only content changes; otherwise a new row is inserted with the
        // current time, zero unread and no chatname, which also runs the settings-row and
        // info-fetch steps of insertFriendMsg.
        if (ChatDBUtils.getInstance().wheatherHaveChatItem(chatId, operation)) {
            final String sql = "update chat_list set content='" + content + "' where chatid='" + chatId + "' and operation='" + operation + "'";
            getDbHelper().update(sql);
        } else {//插入一个新的数据
            ChatListBean myBean = new ChatListBean();
            myBean.setChatid(chatId);
            myBean.setLasttime(AppTools.nowDateFrom());
            myBean.setContent(content);
            myBean.setReadnum(0);
            myBean.setOperation(operation);
            insertFriendMsg(myBean);
        }
    }

    public void updateChatListContentWithDraw(String chatId, String content, String operation) {
        // Writes the withdrawal text over the preview, then lowers the unread count by one; the
        // readnum>=1 guard keeps the count from going below zero, so 0 stays 0 and 3 becomes 2.
        final String sql = "update chat_list set content='" + content + "' where chatid='" + chatId + "' and operation='" + operation + "'";
        getDbHelper().update(sql);

        //撤回消息减少未读
        final String sql2 = "update chat_list set readnum=readnum-1 where chatid='" + chatId + "' and operation='" + operation + "' and readnum>=1";
        getDbHelper().update(sql2);
    }

    /**
     * 更新未读数量
     *
     * @param chatId
     * @param operation
     * @param isIncome
     */
    public void updateFriendNoReadNumber(String chatId, String operation, boolean isIncome) {
        // An incoming message adds one to readnum; any other call marks the chat read by zeroing
        // both readnum and the @-me flag.
        if (isIncome) {
            final String sql = "update chat_list set readnum=readnum+1 where chatid='" + chatId + "' and operation='" + operation + "'";
            getDbHelper().update(sql);
        } else {
            final String sql = "update chat_list set readnum=0,atme=0 where chatid='" + chatId + "' and operation='" + operation + "'";
            getDbHelper().update(sql);
        }
    }

    public int sumAddNewFriend() {
        int noReadNum = 0;
        // SUM over no matching rows yields NULL, which Cursor.getInt reads as 0, so the method
        // returns 0 when there are no friend requests.
        final String sql = "select sum(readnum) from system_notice where msgtype='addfriends' ";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            noReadNum = cursor.getInt(0);
            cursor.close();
        }
        return noReadNum;
    }

    public int sumFriendMessageNoRead() {
        int noReadNum = 0;
        // Counts unread across every conversation, muted ones included; sumAllMessageNoRead is the
        // variant that leaves muted chats out.
        final String sql = "select sum(readnum) from chat_list";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            noReadNum = cursor.getInt(0);
            cursor.close();
        }
        return noReadNum;
    }

    public int sumSystemMessageNoRead() {
        int noReadNum = 0;
        // Covers every notice type except friend requests, which sumAddNewFriend counts on their
        // own.
        final String sql = "select sum(readnum) from system_notice where msgtype<>'addfriends' ";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            noReadNum = cursor.getInt(0);
            cursor.close();
        }
        return noReadNum;
    }

    public int sumOrderNoticNoRead() {
        int noReadNum = 0;
        // Each order notice row holds 0 or 1, so the sum is the number of unread order notices.
        final String sql = "select sum(readnum) from order_notice";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            noReadNum = cursor.getInt(0);
            cursor.close();
        }
        return noReadNum;
    }

    public List<String> addFriendsNoReadPhotoPath() {
        List<String> list = new ArrayList<String>();
        // Collects photo paths for friend requests still marked unread (readnum 1), in whatever
        // order the table returns them.
        final String sql = "select photo from system_notice where readnum='1' and msgtype='addfriends'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 插入单聊消息
     * 返回新的插入数据在数据库中的ID值
     *
     * @param msg
     */
    public long insterMsg(SendMsgBeanNew msg) {
        // A null message returns -1 without touching the database. When msgSeq is empty it is
        // filled from msgId, and msgId itself is generated first if also empty, so the passed bean
        // is changed and both ids are equal afterwards.
        if (msg == null) return -1;
        if (TextUtils.isEmpty(msg.getMsgSeq())) {
            if (TextUtils.isEmpty(msg.getMsgId())) {
                msg.setMsgId(ChatToolsNew.getMsgId());
            }
            msg.setMsgSeq(msg.getMsgId());
        }
        // Values travel as ContentValues and are bound by the insert call, so no quote escaping is
        // applied on this path. The returned long is the row id reported by the helper's insert.
        ContentValues cv = new ContentValues();
        cv.put("msgid", msg.getMsgId());
        cv.put("senderid", msg.getSenderid());
        cv.put("recevierid", msg.getRecevierid());
        cv.put("operation", msg.getOperation());
        cv.put("msgtype", msg.getMsgtype());
        cv.put("content", msg.getContent());
        cv.put("title", msg.getTitle());
        cv.put("redpagenum", msg.getRedpagenum());
        cv.put("countmoney", msg.getCountmoney());
        cv.put("pagetype", msg.getPagetype());
        cv.put("filepath", msg.getFilepath());
        cv.put("sendtime", msg.getSendtime());
        cv.put("readstate", msg.getReadState());
        cv.put("state", msg.getState());
        cv.put("url", msg.getUrl());
        cv.put("originalpath", msg.getOriginalPath());
        cv.put("latitude", msg.getLatitude());
        cv.put("longitude", msg.getLongitude());
        cv.put("msgseq", msg.getMsgSeq());
        cv.put("textorfile", msg.getTextorfile());
        cv.put("filesize", msg.getFileSize());
        cv.put("videotime", msg.getVideoTime());
        cv.put("mixid", msg.getMixId());
        cv.put("thumb", msg.getThumb());
        return getDbHelper().insert("chat_message", cv);
    }

    public void insterMsgAsyn(final SendMsgBeanNew bean) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                // insterMsg runs on the io scheduler and its row id is handed to the main thread,
                // where the consumer ignores it; no error consumer is given, so an exception from
                // the insert goes to RxJava's global error handler.
                e.onNext(insterMsg(bean));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }

    /**
     * 插入群聊消息
     *
     * @return
     */
    public long insterMsgGroup(SendMsgBeanNew msg) {
        // Same id rules as insterMsg, but the row goes to chat_message_group with groupid in place
        // of recevierid and no mixid column.
        if (msg == null) return -1;
        if (TextUtils.isEmpty(msg.getMsgSeq())) {
            if (TextUtils.isEmpty(msg.getMsgId())) {
                msg.setMsgId(ChatToolsNew.getMsgId());
            }
            msg.setMsgSeq(msg.getMsgId());
        }
        ContentValues cv = new ContentValues();
        cv.put("msgid", msg.getMsgId()); // 消息id
        cv.put("senderid", msg.getSenderid()); // 发送人ID
        cv.put("groupid", msg.getGroupid()); // 群组id
        cv.put("operation", msg.getOperation()); // 操作类型
        cv.put("msgtype", msg.getMsgtype()); // 消息类型
        cv.put("content", msg.getContent()); // 消息内容
        cv.put("title", msg.getTitle()); // 消息标题
        cv.put("redpagenum", msg.getRedpagenum());
        cv.put("countmoney", msg.getCountmoney());
        cv.put("pagetype", msg.getPagetype());
        cv.put("filepath", msg.getFilepath());
        cv.put("sendtime", msg.getSendtime());
        cv.put("readstate", msg.getReadState()); // 阅读状态
        cv.put("state", msg.getState());
        cv.put("url", msg.getUrl());
        cv.put("originalpath", msg.getOriginalPath());
        cv.put("latitude", msg.getLatitude());
        cv.put("longitude", msg.getLongitude());
        cv.put("msgseq", msg.getMsgSeq());
        cv.put("textorfile", msg.getTextorfile());
        cv.put("filesize", msg.getFileSize());
        cv.put("videotime", msg.getVideoTime());
        cv.put("thumb", msg.getThumb());

        return getDbHelper().insert("chat_message_group", cv);
    }

    public void insterMsgGroupAsyn(final SendMsgBeanNew bean) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                // Group counterpart of insterMsgAsyn, with the same threading and the same
                // discarded result.
                e.onNext(insterMsgGroup(bean));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                });
    }

    /**
     * 本方法仅供群聊消息入库专用，如果其他功能要用，请换个方法！
     *
     * @param msgList
     * @return
     */
    public boolean insertGroupMsgList(List<SendMsgBeanNew> msgList) {
        // Returns true when the whole batch committed and false when the statement could not be
        // compiled or any row failed; a failure rolls back every row of the batch because they
        // share one transaction.
        boolean isResult = true;

        SQLiteDatabase writeableDB = getDbHelper().openWriteDB();
        SQLiteStatement ss = null;
        try {
            // Twenty-two columns and twenty-two placeholders; the bind indexes below follow this
            // column order, and thumb is not part of a batch insert.
            ss = getDbHelper().getStatement("insert into chat_message_group "
                    + "(msgid,senderid,groupid"
                    + ",operation,msgtype,content,title"
                    + ",redpagenum,countmoney,pagetype"
                    + ",filepath,sendtime,readstate"
                    + ",state,url,originalpath"
                    + ",latitude,longitude,msgseq,textorfile"
                    + ",filesize,videotime) values (" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ")");
            // Returning here still passes through finally, which calls endTransaction before any
            // transaction began; that call sits in its own try so whatever it throws there is
            // dropped.
            if (ss == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                isResult = false;
                return isResult;
            }
            // The transaction opens only after the statement is ready, so every executeInsert
            // below commits together once setTransactionSuccessful is reached and is rolled back
            // otherwise.
            writeableDB.beginTransaction();
            int i = 0;
            for (SendMsgBeanNew msgBeanNew : msgList) {
                // bindString and bindLong take no null, so each missing field is bound as an empty
                // string or 0 and stored that way rather than as NULL.
                ss.bindString(1, msgBeanNew.getMsgId() == null ? "" : msgBeanNew.getMsgId());
                ss.bindString(2, msgBeanNew.getSenderid() == null ? "" : msgBeanNew.getSenderid());
                ss.bindString(3, msgBeanNew.getGroupid() == null ? "" : msgBeanNew.getGroupid());
                ss.bindString(4, msgBeanNew.getOperation() == null ? "" : msgBeanNew.getOperation());
                ss.bindString(5, msgBeanNew.getMsgtype() == null ? "" : msgBeanNew.getMsgtype());
                ss.bindString(6, msgBeanNew.getContent() == null ? "" : msgBeanNew.getContent());
                ss.bindString(7, msgBeanNew.getTitle() == null ? "" : msgBeanNew.getTitle());
                ss.bindLong(8, msgBeanNew.getRedpagenum() == null ? 0 : msgBeanNew.getRedpagenum());
                ss.bindString(9, msgBeanNew.getCountmoney() == null ? "" : msgBeanNew.getCountmoney());
                ss.bindString(10, msgBeanNew.getPagetype() == null ? "" : msgBeanNew.getPagetype());
                ss.bindString(11, msgBeanNew.getFilepath() == null ? "" : msgBeanNew.getFilepath());
                ss.bindString(12, msgBeanNew.getSendtime() == null ? "" : msgBeanNew.getSendtime());
                ss.bindLong(13, msgBeanNew.getReadState() == null ? 0 : msgBeanNew.getReadState());
                ss.bindLong(14, msgBeanNew.getState() == null ? 0 : msgBeanNew.getState());
                ss.bindString(15, msgBeanNew.getUrl() == null ? "" : msgBeanNew.getUrl());
                ss.bindString(16, msgBeanNew.getOriginalPath() == null ? "" : msgBeanNew.getOriginalPath());
                ss.bindString(17, msgBeanNew.getLatitude() == null ? "" : msgBeanNew.getLatitude());
                ss.bindString(18, msgBeanNew.getLongitude() == null ? "" : msgBeanNew.getLongitude());
                // A missing msgSeq gets a generated id with the loop index appended, for example
                // base+0, base+1, so rows in one batch stay distinct even if getMsgId returns the
                // same base twice.
                ss.bindString(19, msgBeanNew.getMsgSeq() == null ? ChatToolsNew.getMsgId() + i : msgBeanNew.getMsgSeq());
                ss.bindLong(20, msgBeanNew.getTextorfile() == null ? 0 : msgBeanNew.getTextorfile());
                ss.bindLong(21, msgBeanNew.getFileSize() == null ? 0 : msgBeanNew.getFileSize());
                ss.bindLong(22, msgBeanNew.getVideoTime() == null ? 0 : msgBeanNew.getVideoTime());
                ss.executeInsert();
                i++;
            }
            writeableDB.setTransactionSuccessful();
            return isResult;
        } catch (Exception e) {
            e.printStackTrace();
            isResult = false;
            return isResult;
        } finally {
            if (ss != null) {
                ss.close();
            }
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 本方法仅供单聊消息入库专用，如果其他功能要用，请换个方法！
     *
     * @param msgList
     */
    public void insertMsgList(List<SendMsgBeanNew> msgList) {
        // Same batch pattern as insertGroupMsgList, for chat_message with recevierid and mixid,
        // but failures are only printed and nothing is returned to the caller.
        SQLiteDatabase writeableDB = getDbHelper().openWriteDB();
        SQLiteStatement ss = null;
        try {
            ss = getDbHelper().getStatement("insert into chat_message "
                    + "(msgid,senderid,recevierid"
                    + ",operation,msgtype,content,title"
                    + ",redpagenum,countmoney,pagetype"
                    + ",filepath,sendtime,readstate"
                    + ",state,url,originalpath"
                    + ",latitude,longitude,msgseq,textorfile"
                    + ",filesize,videotime,mixid) values (" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ")");
            if (ss == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }

            writeableDB.beginTransaction();
            int i = 0;
            for (SendMsgBeanNew msgBeanNew : msgList) {
                ss.bindString(1, msgBeanNew.getMsgId() == null ? "" : msgBeanNew.getMsgId());
                ss.bindString(2, msgBeanNew.getSenderid() == null ? "" : msgBeanNew.getSenderid());
                ss.bindString(3, msgBeanNew.getRecevierid() == null ? "" : msgBeanNew.getRecevierid());
                ss.bindString(4, msgBeanNew.getOperation() == null ? "" : msgBeanNew.getOperation());
                ss.bindString(5, msgBeanNew.getMsgtype() == null ? "" : msgBeanNew.getMsgtype());
                ss.bindString(6, msgBeanNew.getContent() == null ? "" : msgBeanNew.getContent());
                ss.bindString(7, msgBeanNew.getTitle() == null ? "" : msgBeanNew.getTitle());
                ss.bindLong(8, msgBeanNew.getRedpagenum() == null ? 0 : msgBeanNew.getRedpagenum());
                ss.bindString(9, msgBeanNew.getCountmoney() == null ? "" : msgBeanNew.getCountmoney());
                ss.bindString(10, msgBeanNew.getPagetype() == null ? "" : msgBeanNew.getPagetype());
                ss.bindString(11, msgBeanNew.getFilepath() == null ? "" : msgBeanNew.getFilepath());
                ss.bindString(12, msgBeanNew.getSendtime() == null ? "" : msgBeanNew.getSendtime());
                ss.bindLong(13, msgBeanNew.getReadState() == null ? 0 : msgBeanNew.getReadState());
                ss.bindLong(14, msgBeanNew.getState() == null ? 0 : msgBeanNew.getState());
                ss.bindString(15, msgBeanNew.getUrl() == null ? "" : msgBeanNew.getUrl());
                ss.bindString(16, msgBeanNew.getOriginalPath() == null ? "" : msgBeanNew.getOriginalPath());
                ss.bindString(17, msgBeanNew.getLatitude() == null ? "" : msgBeanNew.getLatitude());
                ss.bindString(18, msgBeanNew.getLongitude() == null ? "" : msgBeanNew.getLongitude());
                ss.bindString(19, msgBeanNew.getMsgSeq() == null ? ChatToolsNew.getMsgId() + i : msgBeanNew.getMsgSeq());
                ss.bindLong(20, msgBeanNew.getTextorfile() == null ? 0 : msgBeanNew.getTextorfile());
                ss.bindLong(21, msgBeanNew.getFileSize() == null ? 0 : msgBeanNew.getFileSize());
                ss.bindLong(22, msgBeanNew.getVideoTime() == null ? 0 : msgBeanNew.getVideoTime());
                // A null mixId is written back to the bean as 0 before binding, so the caller's
                // object changes too.
                if (msgBeanNew.getMixId() == null) {
                    msgBeanNew.setMixId(0);
                }
                ss.bindLong(23, msgBeanNew.getMixId());
                i++;
                ss.executeInsert();
            }
            writeableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ss != null) {
                ss.close();
            }
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * --------------------------单聊------------------------------------
     */
    private final String ONE_CHAT_SELECT = "select msgid,senderid,recevierid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime,thumb,mixid from chat_message";
    /**
     * With ONE_CHAT_SELECT above, these are the select lists for the readers: onceChatAddList
     * reads ONE_CHAT_SELECT by positions 0 to 23 with mixid last, and groupChatAddList reads this
     * one by positions 0 to 22, so a column added here must be read at the same index there.
     */
    private final String GROUP_SELECT = "select msgid,senderid,groupid,operation,msgtype,content,title,redpagenum,countmoney,pagetype,filepath,sendtime,readstate,state,url,originalpath,latitude,longitude,msgseq,textorfile,filesize,videotime,thumb from chat_message_group";

    public List<SendMsgBeanNew> getNewMsgList(String senderid, String receverid, String operation, int num) {
        String sql2 = "";
        // sendCustom and sendUser are treated as one conversation, so messages stored under either
        // operation come back together; any other operation is matched exactly.
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {//单聊查询语句
            sql2 = "(operation='sendCustom' or operation='sendUser')";
        } else {
            sql2 = "operation='" + operation + "'";
        }
        // Both directions of the pair are matched. The newest num rows are taken by sendtime DESC
        // and re-sorted ascending below, so num 20 gives the latest 20 messages, oldest first.
        final String sql = ONE_CHAT_SELECT + " where (( senderid='" + receverid + "' and recevierid='" + senderid + "') or (recevierid='" + receverid + "' and senderid='" + senderid + "')) and " + sql2 + " order by sendtime DESC limit " + num;
        List<SendMsgBeanNew> myList = onceChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            // sendtime is compared as text, so the order is chronological only while every stored
            // sendtime has the same fixed-width layout.
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    int difference = lhs.getSendtime().compareTo(rhs.getSendtime());
                    if (difference != 0) {
                        return difference;
                    } else {
                        return 0;
                    }
                }
            });
        }//数据库查出的具体聊天记录

        // Each message after the first gets showtime 1 when AppTools.dateCompare of its
        // predecessor's and its own sendtime is below 1.5; the first message, and any that miss
        // the test, keep the showtime the bean already holds.
        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }
        return myList;
    }

    /**
     * Same pair and operation matching as getNewMsgList, limited to image, movie and file messages
     * and with no row limit, so all stored media for the chat is loaded.
     */
    public List<SendMsgBeanNew> getMediaNewMsgList(String senderid, String receverid, String operation) {
        String sql2 = "";

        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {//单聊查询语句
            sql2 = "(operation='sendCustom' or operation='sendUser')";
        } else {
            sql2 = "operation='" + operation + "'";
        }
        final String sql = ONE_CHAT_SELECT + " where (( senderid='" + receverid + "' and recevierid='" + senderid + "') or (recevierid='" + receverid + "' and senderid='" + senderid + "')) and "
                + sql2
                + " and (msgtype='image' or msgtype ='movie' or msgtype ='file') order by sendtime DESC";
        List<SendMsgBeanNew> myList = onceChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }//数据库查出的具体聊天记录

        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }
        return myList;
    }

    /**
     * --------------------------群聊------------------------------------
     */
    public List<SendMsgBeanNew> getNewMsgGroupList(String groupid, int num) {
        // groupid is concatenated without quotes here, so groupId must be text SQL can read as a
        // value on its own, such as a plain number; selectChatGroupPageMessage quotes it instead.
        final String sql = GROUP_SELECT + " where groupid=" + groupid + " order by sendtime DESC limit " + num;
        List<SendMsgBeanNew> myList = groupChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }//数据库查出的具体聊天记录

        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {//如果上条消息存在
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }

        return myList;
    }

    /**
     * Every image, movie and file message in the group, with no limit, sorted oldest first like
     * the other readers.
     */
    public List<SendMsgBeanNew> getMediaNewMsgGroupList(String groupid) {
        final String sql = GROUP_SELECT + " where groupid=" + groupid
                + " and (msgtype='image' or msgtype ='movie' or msgtype ='file') order by sendtime DESC";
        List<SendMsgBeanNew> myList = groupChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }//数据库查出的具体聊天记录

        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }
        return myList;
    }

    /**
     * A non-null cursor from the chat_message probe is taken to mean a one-to-one message;
     * otherwise the same msgid is updated in chat_message_group. The elapsed milliseconds are
     * logged.
     */
    public void changeMsgState(String msgid, int state) {
        long time = System.currentTimeMillis();
        String sql = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set state='" + state + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        } else {
            //单聊中不存在，更新群聊消息
            sql = "update chat_message_group set state='" + state + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        }
        Logger.d("--更新状态时间--" + (System.currentTimeMillis() - time));
    }

    /**
     * 更新所有正在发送到失败
     */
    public void updateSendingMsgStateToFail() {
        // Every message still in state 2 in either message table, and every conversation whose
        // sendMsgState is 2, is set to -1; rows in other states are left as they are.
        String sql = "update chat_message set state='-1' where state='2'";
        getDbHelper().update(sql);

        sql = "update chat_message_group set state='-1' where state='2'";
        getDbHelper().update(sql);

        sql = "update chat_list set sendMsgState='-1' where sendMsgState='2'";
        getDbHelper().update(sql);
    }

    /**
     * Same probe as changeMsgState: the one-to-one table is updated when the probe returns a
     * cursor, the group table otherwise. Sets the originalpath column and replaces sendtime with
     * the given time.
     */
    public void changeMsgFilePath(String msgid, String path, String time) {
        String sql = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set originalpath='" + path + "',sendtime='" + time + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        } else {
            //发现数据是在chat_message_group群聊中
            sql = "update chat_message_group set originalpath='" + path + "',sendtime='" + time + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * Stores both the originalpath and filepath columns for a downloaded attachment, choosing the
     * table by the same msgid probe.
     */
    public void changeMsgDownloadFilePath(String msgid, String path, String jPath) {
        String sql = "select msgid from chat_message where msgid = '" + msgid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set originalpath='" + path + "',filepath='" + jPath + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        } else {
            sql = "update chat_message_group set originalpath='" + path + "',filepath='" + jPath + "' where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * Replaces the url column, using the msgid probe on chat_message to pick the table.
     */
    public void changeUrl(String msgId, String url) {
        String sql = "select msgid from chat_message where msgid = '" + msgId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set url='" + url + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        } else {
            sql = "update chat_message_group set url='" + url + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * thumb exists in both message tables, so the same probe decides which one gets the local
     * thumbnail path.
     */
    public void changeLocalThumbPath(String msgId, String thumbPath) {
        String sql = "select msgid from chat_message where msgid = '" + msgId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set thumb='" + thumbPath + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        } else {
            sql = "update chat_message_group set thumb='" + thumbPath + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * Writes file size and video length for one message, picking the table with the msgid probe;
     * both numbers are spliced in as quoted text.
     */
    public void updateFileSizeAndVideoTime(String msgId, int filesize, int videotime) {
        String sql = "select msgid from chat_message where msgid = '" + msgId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();

            sql = "update chat_message set filesize='" + filesize + "', videotime='" + videotime + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        } else {
            sql = "update chat_message_group set filesize='" + filesize + "', videotime='" + videotime + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * Matches chatid alone, so when the same id exists under several operations the first row the
     * query returns is used. The select order differs from getChatMsgList, so the indexes here
     * follow this query's own column list.
     */
    public ChatListBean getChatListOnce(String chatId) {
        ChatListBean myBean = null;
        String sql = "select chatid,operation,content,lasttime,readnum,atme,sendMsgState,drafts,mixid,chattop,disturb from chat_list where chatid='" + chatId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            myBean = new ChatListBean();
            myBean.setChatid(cursor.getString(0));
            myBean.setOperation(cursor.getString(1));
            myBean.setContent(cursor.getString(2));
            myBean.setLasttime(cursor.getString(3));
            myBean.setReadnum(cursor.getInt(4));
            myBean.setAtme(cursor.getInt(5));
            myBean.setSendMsgState(cursor.getInt(6));
            myBean.setDrafts(cursor.getString(7));
            myBean.setMixId(cursor.getInt(8));
            myBean.setChattop(cursor.getInt(9));
            myBean.setDisturb(cursor.getInt(10));
            cursor.close();
        }
        return myBean;
    }

    /**
     * operation picks the table; readstate 0 is stored for the voice message with that msgid.
     */
    public void changeVoiceReadState(String msgid, String operation) {
        if ("sendgroup".equals(operation)) {
            String sql = "update chat_message_group set readstate=0 where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        } else {
            String sql = "update chat_message set readstate=0 where msgid='" + msgid + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * page is a row offset, not a page number: limit page,15 skips that many newest rows and takes
     * the next 15, so page 30 returns rows 31 to 45 counted from the newest, which are then sorted
     * oldest first.
     */
    public List<SendMsgBeanNew> selectChatPageMessage(String senderid, String receverid, String operation, int page) {
        String sql2 = "";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {//单聊查询语句
            sql2 = "(operation='sendCustom' or operation='sendUser')";
        } else {
            sql2 = "operation='" + operation + "'";
        }
        final String sql = ONE_CHAT_SELECT
                + " where ((senderid='" + senderid + "' and recevierid='" + receverid + "') or (recevierid='"
                + senderid + "' and senderid='" + receverid + "')) and "
                + sql2 + " order by sendtime desc limit " + page + ",15";
        List<SendMsgBeanNew> myList = onceChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }//数据库查出的具体聊天记录

        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }
        return myList;
    }

    /**
     * Same offset rule as selectChatPageMessage, for a group; groupId is quoted here.
     */
    public List<SendMsgBeanNew> selectChatGroupPageMessage(String groupId, int page) {
        final String sql = GROUP_SELECT
                + " where  groupid='" + groupId + "' "
                + " order by sendtime desc limit " + page + ",15";
        List<SendMsgBeanNew> myList = groupChatAddList(getDbHelper().rawQuery(sql, null));
        //进行排序
        if (myList.size() > 0) {
            Collections.sort(myList, new Comparator<SendMsgBeanNew>() {
                @Override
                public int compare(SendMsgBeanNew lhs,
                                   SendMsgBeanNew rhs) {
                    return lhs.getSendtime().compareTo(rhs.getSendtime());
                }
            });
        }//数据库查出的具体聊天记录

        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew msg : myList) {
            if (tempMsg != null) {//如果上条消息存在
                if (AppTools.dateCompare(tempMsg.getSendtime(), msg.getSendtime()) < 1.5) {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }

        return myList;
    }

    /**
     * Sets sendtime and state together, choosing the table with the msgid probe on chat_message.
     */
    public void updateMsgSendTimeAndState(String msgId, String time, int state) {
        String sql = "select msgid from chat_message where msgid='" + msgId
                + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.close();
            sql = "update chat_message set sendtime='" + time + "', state='" + state + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        } else {
            sql = "update chat_message_group set sendtime='" + time + "', state='" + state + "' where msgid='" + msgId + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * 删除联系人
     *
     * @param userId
     */
    public void deleteFriendsItem(String userId) {
        // Removes only the friends row; conversation rows and message history for that user are
        // not touched.
        String sql = "delete from friends where userid='" + userId + "'";
        getDbHelper().update(sql);
    }

    /**
     * operation picks the table: sendgroup rows leave chat_message_group, everything else leaves
     * chat_message.
     */
    public void deleteItemMsgInDB(String msgid, String operation) {
        String sql = "";
        if ("sendgroup".equals(operation)) {
            sql = "delete from chat_message_group where msgid='" + msgid + "'";
        } else {
            sql = "delete from chat_message where msgid='" + msgid + "'";
        }
        getDbHelper().update(sql);
    }

    /**
     * 插入通知
     *
     * @param msg
     */
    public boolean insertOrderNotice(SendMsgBeanNew msg) {
        // Content quotes are doubled and an empty msgSeq is generated before the insert, both
        // changing the passed message. The notice is stored unread (readnum 1) and its orderid is
        // taken from the message's url field.
        if (!AppTools.isEmptyString(msg.getContent())) {
            msg.setContent(sqlReplaceComma(msg.getContent()));
        }
        if (AppTools.isEmptyString(msg.getMsgSeq())) {
            msg.setMsgSeq(ChatToolsNew.getMsgId());
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("orderid", msg.getUrl());
            cv.put("senderid", msg.getSenderid());
            cv.put("saletype", msg.getSaletype());
            cv.put("msgseq", msg.getMsgSeq());
            cv.put("time", msg.getSendtime());
            cv.put("content", msg.getContent());
            cv.put("readnum", 1);
            cv.put("ext", msg.getExtJson());
            cv.put("msgtype", msg.getMsgtype());
            // Success means a row id above 0; an Exception during the insert returns false.
            long ret = getDbHelper().insert("order_notice", cv);
            if (ret > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * 删除通知
     *
     * @param msgseq
     */
    public void deleteOrderNoticeByMsgSeq(String msgseq) {
        // Deletes one order notice by its sequence id.
        final String sql = "delete from order_notice where msgseq='" + msgseq + "'";
        getDbHelper().delete(sql);
    }

    /**
     * 删除通知
     *
     * @param senderid
     */
    public void deleteOrderNotice(String senderid) {
        // Deletes every notice from this sender, which removes the sender's whole entry from
        // getOrderNoticeGroupList.
        final String sql = "delete from order_notice where senderid='" + senderid + "'";
        getDbHelper().delete(sql);
    }

    /**
     * 更新通知状态
     */
    public void updateOrderNoticeState(String senderid) {
        // Marks every notice from this sender as read; readnum is a 0/1 flag per row, so summing
        // it gives the unread count.
        String sql = "update order_notice set readnum=0 where senderid='" + senderid + "'";
        getDbHelper().update(sql);
    }

    public List<SearchResultChild> searchChatMessage(String content) {
        List<SearchResultChild> list = new ArrayList<SearchResultChild>();
        // Quotes in the search text are doubled so it can sit inside the LIKE literal; % and _ in
        // it still act as LIKE wildcards.
        String likeValue = content == null ? null : sqlReplaceComma(content);

        HashMap<Object, Object> map = new HashMap<Object, Object>();//用于查询结果归类
        // Counts matching messages per sender and receiver pair, so one conversation shows up as
        // two rows, one for each direction.
        String sql = "select senderid,recevierid,operation,count(*) from chat_message where content like '%" + likeValue + "%' group by senderid,recevierid";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // When the local user sent the messages the peer is the receiver column, otherwise
                // the sender column; counts from both directions add up under that peer id. For
                // example 3 matches sent to user 42 and 2 received from 42 give 42 -> 5, shown as
                // 5条相关聊天记录.
                if (String.valueOf(cursor.getInt(0)).equals(AppTools.getLoginId())) {
                    // Keys are Integers from getInt, so ids are compared as numbers and must fit
                    // an int.
                    if (map.containsKey(cursor.getInt(1))) {//存在
                        int num = (int) map.get(cursor.getInt(1));
                        num = cursor.getInt(3) + num;
                        map.put(cursor.getInt(1), num);
                    } else {//不存在
                        map.put(cursor.getInt(1), cursor.getInt(3));
                    }
                } else {
                    if (map.containsKey(cursor.getInt(0))) {//存在
                        int num = (int) map.get(cursor.getInt(0));
                        num = cursor.getInt(3) + num;
                        map.put(cursor.getInt(0), num);
                    } else {//不存在
                        map.put(cursor.getInt(0), cursor.getInt(3));
                    }
                }

                cursor.moveToNext();
            }

            cursor.close();
        }
        // Single-chat results come first in HashMap iteration order, which is not sorted; group
        // results follow in query order.
        Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> entry = iterator.next();
            SearchResultChild child = new SearchResultChild();
            child.setChatId(String.valueOf(entry.getKey()));
            child.setContent(entry.getValue() + "条相关聊天记录");
            child.setGroup(false);
            list.add(child);
        }

        //群聊聊天记录
        sql = "select groupid,count(*) from chat_message_group where content like '%" + likeValue + "%' group by groupid";
        // Groups are counted per groupid directly, since each group message belongs to exactly one
        // group row value.
        cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SearchResultChild child = new SearchResultChild();
                child.setChatId(String.valueOf(cursor.getInt(0)));
                child.setContent(cursor.getInt(1) + "条相关聊天记录");
                child.setGroup(true);
                list.add(child);

                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    public List<OrderNoticeBean> getOrderNoticeGroupList() {
        List<OrderNoticeBean> myList = new ArrayList<OrderNoticeBean>();
        // One row per sender with the newest time and the sum of unread flags; because max is the
        // only min/max aggregate, SQLite takes content from the row holding that newest time, so
        // the preview is the latest notice.
        final String sql = "select senderid,content,max(time),sum(readnum) from order_notice group by senderid order by time desc";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OrderNoticeBean bean = new OrderNoticeBean();
                bean.setSenderid(cursor.getString(0));
                bean.setOneContent(cursor.getString(1));
                bean.setTime(cursor.getString(2));
                bean.setUnReadNumber(cursor.getInt(3));
                myList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    /**
     * @param senderid
     * @return
     */
    public List<OrderNoticeBean> getOrderNoticeListBySenderId(String senderid) {
        // All notices from one sender, newest first, mapped in the order of this select list.
        String sql = "select orderid,senderid,saletype,msgseq,time,content,readnum,ext,msgtype "
                + " from order_notice "
                + "where senderid = '" + senderid + "' order by time DESC ";
        List<OrderNoticeBean> myList = new ArrayList<OrderNoticeBean>();
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OrderNoticeBean bean = new OrderNoticeBean();
                bean.setOrderId(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setSaletype(cursor.getInt(2));
                bean.setMsgSeq(cursor.getString(3));
                bean.setTime(cursor.getString(4));
                bean.setOneContent(cursor.getString(5));
                bean.setUnReadNumber(cursor.getInt(6));
                bean.setExt(cursor.getString(7));
                bean.setMsgType(cursor.getString(8));
                myList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    /**
     * 添加系统提醒
     *
     * @param msg
     */
    public void insertSystemNotice(SendMsgBeanNew msg) {
        if (msg == null) {
            return;
        }
        // An empty msgSeq is filled with a generated id on the passed bean before either the
        // update or the insert path runs.
        if (AppTools.isEmptyString(msg.getMsgSeq())) {
            msg.setMsgSeq(ChatToolsNew.getMsgId());
        }
        try {
            String storeid = null;
            // storeid is pulled from the ext JSON; a parse failure is printed, storeid stays null
            // and the notice is still saved.
            if (!AppTools.isEmpty(msg.getExtJson())) {
                try {
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    MsgExtendBean obj = gson.fromJson(msg.getExtJson(), MsgExtendBean.class);
                    if (obj != null) {
                        storeid = obj.getStoreid();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //好友请求和加入门店提醒，同一发送人已存在时只更新
            if (msg.getMsgtype() != null && msg.getMsgtype().equals("addfriends")) {
                // The existing row is marked unread and pending again (readnum 1, authentication
                // 1) with the new content and time, and the method returns without inserting, so
                // one sender keeps a single request row.
                if (addFriendsState(msg.getSenderid())) {//存在好友请求信息
                    String sql = "update system_notice set readnum=1,authentication=1,"
                            + "content='" + (msg.getContent() == null ? null : sqlReplaceComma(msg.getContent())) + "',"
                            + "sendtime='" + msg.getSendtime() + "' "
                            + "where senderid='" + msg.getSenderid() + "' " + " and msgtype='addfriends'";
                    getDbHelper().update(sql);
                    return;
                }//else 不存在添加请求信息提醒，进行插入操作
            } else if (msg.getMsgtype() != null && msg.getMsgtype().equals("addstore")) {
                if (addStoreState(msg.getSenderid())) {//存在加入门店提醒信息
                    String sql = "update system_notice set readnum=1,authentication=1,content='"
                            + (msg.getContent() == null ? null : sqlReplaceComma(msg.getContent()))
                            + "',sendtime='"
                            + msg.getSendtime()
                            + "' where senderid='"
                            + msg.getSenderid()
                            + "' "
                            + " and msgtype='addstore'";
                    getDbHelper().update(sql);
                    return;
                }//否则提醒没有的话，则添加提醒
            }
            //插入新的系统提醒
            ContentValues cv = new ContentValues();
            // New notices start unread with authentication 1; values are bound through
            // ContentValues, so content is not escaped on this path.
            cv.put("recevierid", msg.getRecevierid());
            cv.put("senderid", msg.getSenderid());
            cv.put("photo", msg.getPhoto());
            cv.put("url", msg.getUrl());
            cv.put("filepath", msg.getFilepath());
            cv.put("name", msg.getChatname());
            cv.put("msgseq", msg.getMsgSeq());
            cv.put("sendtime", msg.getSendtime());
            cv.put("msgtype", msg.getMsgtype());
            cv.put("operation", msg.getOperation());
            cv.put("content", msg.getContent());
            cv.put("readnum", 1);
            cv.put("storeid", storeid);
            cv.put("authentication", 1);
            cv.put("title", msg.getTitle());
            cv.put("ext", msg.getExtJson());

            getDbHelper().insert("system_notice", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已存在该发送人的好友申请提醒
     *
     * @param senderid
     * @return
     */
    public boolean addFriendsState(String senderid) {
        // Like wheatherHaveChatItem, existence depends only on rawQuery returning a cursor.
        boolean exist = false;
        final String sql = "select senderid from system_notice where senderid='" + senderid + "' " + " and  msgtype='addfriends'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            exist = true;
            cursor.close();
        }
        return exist;
    }

    /**
     * 是否已存在该发送人的加入门店提醒
     *
     * @param senderid
     * @return
     */
    public boolean addStoreState(String senderid) {
        // Same cursor-based existence test as addFriendsState, for store invitations.
        boolean exist = false;
        final String sql = "select senderid from system_notice where senderid='" + senderid + "' " + " and  msgtype='addstore'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            exist = true;
            cursor.close();
        }
        return exist;
    }

    /**************************************************************
     * 联系人
     **************************************************************/
    /**
     * 用于批量插入联系人，已存在的联系人跳过
     *
     * @param fList
     */
    public void insertFriendsList(List<ChatFriendBean> fList) {
        // The write database is opened before the null check; the early endTransaction sits in a
        // try because no transaction has begun at that point.
        SQLiteDatabase writeableDB = getDbHelper().openWriteDB();
        if (fList == null) {
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
            return;
        }
        SQLiteStatement ss = null;
        try {
            // 获取当前数据库中的好友id
            HashSet<String> idSet = getFriendIdMap();
            List<ChatFriendBean> insertFFList = new ArrayList<>();
            // Ids already in friends are skipped, so existing contacts keep their stored rows
            // untouched. When the id set is null, meaning the query gave no cursor, or the list is
            // empty, every bean is queued instead.
            if (idSet != null && fList.size() > 0) {
                for (ChatFriendBean bean : fList) {
                    if (!idSet.contains(bean.getUserid())) { // 不包含 - 新好友
                        insertFFList.add(bean);
                    }
                }
            } else {
                insertFFList.addAll(fList);
            }

            ss = getDbHelper().getStatement("insert into friends "
                    + "(userid,photo,name,nickname,username,phone,isfriend,ulid,sex,v1,groupingid,storename)"
                    + " values(?,?,?,?,?,?,?,?,?,?,?,?)");

            // A failed statement returns here; finally still runs, and its endTransaction is
            // guarded the same way.
            if (ss == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }

            writeableDB.beginTransaction();
            for (ChatFriendBean friendBean : insertFFList) {
                // Beans without a userid are skipped, since userid is bound with no null fallback.
                if (friendBean.getUserid() == null) {
                    continue;
                }

                ss.bindString(1, friendBean.getUserid());
                ss.bindString(2, friendBean.getPhoto() == null ? "" : friendBean.getPhoto());
                ss.bindString(3, friendBean.getName() == null ? "" : friendBean.getName());
                ss.bindString(4, friendBean.getFname() == null ? "" : friendBean.getFname());
                ss.bindString(5, friendBean.getUsername() == null ? "" : friendBean.getUsername());
                ss.bindString(6, friendBean.getPhone() == null ? "" : friendBean.getPhone());
                // Every inserted contact is stored as a friend: isFriend is forced to 1 on the
                // caller's bean before binding.
                friendBean.setIsFriend(1);
                ss.bindLong(7, friendBean.getIsFriend());
                ss.bindLong(8, friendBean.getUlid() == null ? 0 : friendBean.getUlid());
                ss.bindLong(9, friendBean.getSex() == null ? 0 : friendBean.getSex());
                ss.bindLong(10, friendBean.getV1() == null ? 0 : friendBean.getV1());
                ss.bindLong(11, friendBean.getGroupingid() == null ? 0 : friendBean.getGroupingid());
                ss.bindString(12, friendBean.getStoreName() == null ? "" : friendBean.getStoreName());
                ss.executeInsert();
            }
            writeableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ss != null) {
                ss.close();
            }
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null, not an empty set, when rawQuery gives no cursor; insertFriendsList treats that
     * as nothing to skip.
     */
    private HashSet<String> getFriendIdMap() {
        HashSet<String> idSet = null;
        String sql = "select userid from friends";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            idSet = new HashSet<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                idSet.add(cursor.getString(0));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return idSet;
    }

    /**
     * Removes one system notice by its sequence id.
     */
    public void deleteSystemNotice(String msgseq) {
        final String sql = "delete from system_notice where msgseq='" + msgseq + "'";
        getDbHelper().delete(sql);
    }

    /**
     * Removes every system notice from the sender, friend requests included.
     */
    public void deleteSystemNoticeGroup(String senderid) {
        final String sql = "delete from system_notice where senderid='" + senderid + "'";
        getDbHelper().delete(sql);
    }

    //更新SystemNotice未读状态
    public void updateSystemNoticeNumber(String senderid) {
        // Clears unread on every notice from this sender except friend requests, matching how
        // getSysNoticeGroupList groups them.
        final String sql = "update system_notice set readnum=0 where senderid='" + senderid + "' And msgtype <> 'addfriends'";
        getDbHelper().delete(sql);
    }

    /**
     * The flag works opposite to its name: true adds one to readnum, marking the notice unread
     * again, and false sets it to 0.
     */
    public void updateSystemNoticeNumber(String msgseq, boolean isRead) {
        if (isRead) {
            final String sql = "update system_notice set readnum=readnum+1 where msgseq='" + msgseq + "'";
            getDbHelper().update(sql);
        } else {
            final String sql = "update system_notice set readnum=0 where msgseq='" + msgseq + "'";
            getDbHelper().update(sql);
        }
    }

    /**
     * Marks all friend requests read at once, which brings sumAddNewFriend to 0.
     */
    public void updateFriendNoReadNumber() {
        final String sql = "update system_notice set readnum=0 where msgtype='addfriends'";
        getDbHelper().update(sql);
    }

    public void updateSystemNoticeFriendVer(String msgseq) {
        // Writes authentication 0 for one request; systemMsgAuth writes any given value instead.
        final String sql = "update system_notice set authentication=0 where msgseq='" + msgseq + "'";
        getDbHelper().update(sql);
    }

    public void systemMsgAuth(String msgseq, int authentication) {
        final String sql = "update system_notice set authentication=" + authentication + " where msgseq='" + msgseq + "'";
        getDbHelper().update(sql);
    }

    // 删除系统消息缓存中的数据
    public void delSystemNoticeFriend(String msgseq) {
        // Same statement as deleteSystemNotice: removes one notice by msgseq.
        final String sql = "delete from system_notice where msgseq='" + msgseq + "'";
        getDbHelper().delete(sql);
    }

    /**
     * 系统通知
     */
    public List<SystemNoticeBean> getSysNoticeGroupList() {
        List<SystemNoticeBean> myList = new ArrayList<SystemNoticeBean>();
        // Friend requests are left out; grouping by sender uses the same SQLite max rule as the
        // order notice list, so content, ext and msgtype come from each sender's newest notice.
        final String sql = "select senderid,content,max(sendtime),sum(readnum),ext,msgtype from system_notice where msgtype <> 'addfriends' group by senderid order by sendtime desc";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setSenderid(cursor.getString(0));
                bean.setOnceContent(cursor.getString(1));
                bean.setSendtime(cursor.getString(2));
                bean.setUnReadNumber(cursor.getInt(3));
                bean.setExt(cursor.getString(4));
                bean.setMsgtype(cursor.getString(5));
                myList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    public List<SystemNoticeBean> getSysNoticeListBySenderId(String senderid) {

        String sql = "select recevierid,senderid,photo,url,filepath,name,msgseq,sendtime,msgtype,operation,content,readnum,storeid,authentication,title,ext"
                + " from system_notice "
                + "where msgtype<>'addfriends' And senderid= '" + senderid + "' order by sendtime DESC";
        List<SystemNoticeBean> myList = new ArrayList<SystemNoticeBean>();
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setRecevierid(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setPhoto(cursor.getString(2));
                bean.setUrl(cursor.getString(3));
                bean.setFilepath(cursor.getString(4));
                bean.setName(cursor.getString(5));
                bean.setMsgSeq(cursor.getString(6));
                bean.setSendtime(cursor.getString(7));
                bean.setMsgtype(cursor.getString(8));
                bean.setOperation(cursor.getString(9));
                bean.setOnceContent(cursor.getString(10));
                bean.setUnReadNumber(cursor.getInt(11));
                bean.setStoreid(cursor.getString(12));
                bean.setAuthentication(cursor.getInt(13));
                bean.setTitle(cursor.getString(14));
                bean.setExt(cursor.getString(15));
                myList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The list is newest first, so each notice is compared with the newer one before it and
        // the arguments run the other way from the message readers. A gap below 1.5 sets showtime
        // 0, otherwise 1; the first notice keeps its default.
        SystemNoticeBean tempMsg = null;
        for (SystemNoticeBean msg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(msg.getSendtime(), tempMsg.getSendtime()) < 1.5) {
                    msg.setShowtime(0);
                } else {
                    msg.setShowtime(1);
                }
            }
            tempMsg = msg;
        }
        return myList;
    }

    /**
     * 获取添加好友的系统消息
     *
     * @return
     */
    public List<SystemNoticeBean> getAddFriendsList() {

        // All friend requests newest first; unlike getSysNoticeListBySenderId no showtime is set.
        String sql = "select recevierid,senderid,photo,url,filepath,name,msgseq,sendtime,msgtype,operation,content,readnum,storeid,authentication,title,ext"
                + " from system_notice "
                + " where msgtype='addfriends'"
                + " order by sendtime DESC ";
        List<SystemNoticeBean> myList = new ArrayList<SystemNoticeBean>();
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SystemNoticeBean bean = new SystemNoticeBean();
                bean.setRecevierid(cursor.getString(0));
                bean.setSenderid(cursor.getString(1));
                bean.setPhoto(cursor.getString(2));
                bean.setUrl(cursor.getString(3));
                bean.setFilepath(cursor.getString(4));
                bean.setName(cursor.getString(5));
                bean.setMsgSeq(cursor.getString(6));
                bean.setSendtime(cursor.getString(7));
                bean.setMsgtype(cursor.getString(8));
                bean.setOperation(cursor.getString(9));
                bean.setOnceContent(cursor.getString(10));
                bean.setUnReadNumber(cursor.getInt(11));
                bean.setStoreid(cursor.getString(12));
                bean.setAuthentication(cursor.getInt(13));
                bean.setTitle(cursor.getString(14));
                bean.setExt(cursor.getString(15));
                myList.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    public int sumAllMessageNoRead() {
        int line = 0;
        //查询所有未读条数
        long time = System.currentTimeMillis();
        // Adds three partial sums: all order notices, system notices other than friend requests,
        // and conversations with disturb 0, so muted chats and friend requests do not count. A
        // part with no rows gives NULL, which the outer sum ignores; for example 2, NULL and 5
        // give 7.
        final String sql = "select sum(num) from("
                + " select sum(readnum) as num from "
                + " order_notice" + " union all"
                + " select sum(readnum) as num from system_notice where msgtype<>'addfriends'" + " union all"
                + " select sum(readnum) from chat_list where disturb=0" + ")";

        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            line = cursor.getInt(0);
            cursor.close();
        }
        Logger.d("未读消息数量====" + line + "---消耗时间---" + (System.currentTimeMillis() - time));
        return line;
    }

    /**
     * The pin flag goes to the friends row and to the chat_list row whose operation is exactly
     * sendmsg; conversation rows stored under other operations keep their old chattop.
     */
    public void gingleChatUpdateTop(String chatId, int top) {
        String sql = "update friends set chattop=" + top + " where userid='" + chatId + "'";
        getDbHelper().update(sql);
        chatListUpdateTop(chatId, "sendmsg", top);
    }

    /**
     * 更新单聊免打扰
     *
     * @param chatId
     * @param openChatMsgTime
     */
    public void gingleChatUpdateDisturb(String chatId, int openChatMsgTime) {
        // The parameter is stored as the disturb flag in friends and in the sendmsg chat_list row,
        // whatever its name says.
        String sql = "update friends set disturb=" + openChatMsgTime + " where userid='" + chatId + "'";
        getDbHelper().update(sql);
        chatListUpdateDisturb(chatId, "sendmsg", openChatMsgTime);
    }

    /**
     * 单聊删除历史记录
     *
     * @param chatId
     * @param myId
     * @param operation
     */
    public void gingleDeleteMsgHistory(String chatId, String myId, String operation) {
        // Deletes messages in both directions between chatId and myId; sendCustom and sendUser
        // history is cleared together as one conversation.
        String sql2 = "";
        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {//单聊查询语句
            sql2 = "(operation='sendCustom' or operation='sendUser')";
        } else {
            sql2 = "operation='" + operation + "'";
        }
        final String sql = "delete from chat_message where ((senderid='" + chatId + "'  and recevierid='" + myId + "') or (senderid='" + myId + "'  and recevierid='" + chatId + "')) and " + sql2;
        getDbHelper().delete(sql);
    }

    public void groupChatUpdateTop(String groupId, int top) {
        // groupid is unquoted in the group setting updates, so groupId must be usable as a bare
        // SQL value; the chat_list row is then updated with a quoted id.
        final String sql = "update chat_group_setting set chattop=" + top + " where groupid=" + groupId;
        getDbHelper().update(sql);
        chatListUpdateTop("" + groupId, "sendgroup", top);
    }

    public void groupChatUpdateDisplayNickname(String groupId, int displayNickname) {
        final String sql = "update chat_group_setting set showmember=" + displayNickname + " where groupid=" + groupId;
        getDbHelper().update(sql);
    }

    public void groupChatUpdateAllowInvite(String groupId, int allowInvite) {
        String sql = "update chat_group_setting set allowinvite=" + allowInvite + " where groupid=" + groupId;
        getDbHelper().update(sql);
    }

    /**
     * 更新群聊免打扰
     *
     * @param chatId
     * @param disturb
     */
    public void groupChatUpdateDisturb(String chatId, int disturb) {
        // Writes the mute flag to the group settings and to the sendgroup conversation row, which
        // sumAllMessageNoRead reads when leaving muted chats out.
        String sql = "update chat_group_setting set disturb=" + disturb + " where groupid=" + chatId;
        getDbHelper().update(sql);
        chatListUpdateDisturb("" + chatId, "sendgroup", disturb);
    }

    /**
     * @param chatId
     * @param operation
     * @param disturb
     */
    public void chatListUpdateDisturb(String chatId, String operation, int disturb) {
        String sql = "update chat_list set disturb=" + disturb + " where chatid='" + chatId + "' and operation='" + operation + "'";
        getDbHelper().update(sql);
    }

    public void chatListUpdateTop(String chatId, String operation, int chattop) {
        String sql = "update chat_list set chattop=" + chattop + " where chatid='" + chatId + "' and operation='" + operation + "'";
        getDbHelper().update(sql);
    }

    // 获取 disturb
    public int getDisturb(String userId, boolean isGroup) {
        // Reads the flag from chat_group_setting or friends by isGroup; no cursor gives 0, meaning
        // not muted.
        if (isGroup) {
            final String sql = "select disturb from chat_group_setting where groupid='" + userId + "'";
            Cursor cursor = getDbHelper().rawQuery(sql, null);
            int value = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                value = cursor.getInt(0);
                cursor.close();
            }
            return value;
        } else {
            final String sql = "select disturb from friends where userid='" + userId + "'";
            Cursor cursor = getDbHelper().rawQuery(sql, null);
            int value = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                value = cursor.getInt(0);
                cursor.close();
            }
            return value;
        }
    }

    /**
     * 群聊删除历史记录
     *
     * @param groupId
     */
    public void groupDeleteMsgHistory(String groupId) {
        // Removes every message of the group; the chat_list row is not touched here.
        final String sql = "delete from chat_message_group where groupid='" + groupId + "'";
        getDbHelper().delete(sql);
    }

    /**
     * 获取联系人
     *
     * @param userId
     * @return
     */
    public ChatFriendBean getFriends(String userId) {
        // Returns null when no cursor comes back; otherwise fields are read by position from this
        // 20-column select, with nickname feeding setFname.
        ChatFriendBean myFriendsBean = null;
        String sql = "select userid,photo,name,nickname,username,groupingid,chattop,disturb,background,phone,modiVer,localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1,storename from friends where userid='" + userId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            myFriendsBean = new ChatFriendBean();
            myFriendsBean.setUserid(cursor.getString(0));
            myFriendsBean.setPhoto(cursor.getString(1));
            myFriendsBean.setName(cursor.getString(2));
            myFriendsBean.setFname(cursor.getString(3));
            myFriendsBean.setUsername(cursor.getString(4));
            myFriendsBean.setGroupingid(cursor.getInt(5));
            myFriendsBean.setChattop(cursor.getInt(6));
            myFriendsBean.setDisturb(cursor.getInt(7));
            myFriendsBean.setBackground(cursor.getString(8));
            myFriendsBean.setPhone(cursor.getString(9));
            myFriendsBean.setModiVer(cursor.getInt(10));
            myFriendsBean.setLocalphoto(cursor.getString(11));
            myFriendsBean.setGoodFriendModiVer(cursor.getInt(12));
            myFriendsBean.setIsFriend(cursor.getInt(13));
            myFriendsBean.setUlid(cursor.getInt(14));
            myFriendsBean.setProv(cursor.getString(15));
            myFriendsBean.setCity(cursor.getString(16));
            myFriendsBean.setSex(cursor.getInt(17));
            myFriendsBean.setV1(cursor.getInt(18));
            myFriendsBean.setStoreName(cursor.getString(19));
            cursor.close();
        }
        return myFriendsBean;
    }

    /**
     * @param groupId
     * @return
     */
    public ChatGroupBean getGroupInfo(String groupId) {
        // Returns null when no cursor comes back; number feeds setHasNum and groupname feeds
        // setName.
        ChatGroupBean myGroupBean = null;
        String sql = "select groupid,photo,groupname,chattop,disturb,background,showmember,saveinphone,number,localphoto,userid,modiVer,v2,allowinvite from chat_group_setting where groupid='" + groupId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            myGroupBean = new ChatGroupBean();
            myGroupBean.setGroupId(cursor.getString(0));
            myGroupBean.setPhoto(cursor.getString(1));
            myGroupBean.setName(cursor.getString(2));
            myGroupBean.setChattop(cursor.getInt(3));
            myGroupBean.setDisturb(cursor.getInt(4));
            myGroupBean.setBackground(cursor.getString(5));
            myGroupBean.setShowmember(cursor.getInt(6));
            myGroupBean.setSaveinphone(cursor.getInt(7));
            myGroupBean.setHasNum(cursor.getInt(8));
            myGroupBean.setLocalphoto(cursor.getString(9));
            myGroupBean.setUserid(cursor.getString(10));
            myGroupBean.setModiVer(cursor.getInt(11));
            myGroupBean.setV2(cursor.getInt(12));
            myGroupBean.setAllowInvite(cursor.getInt(13));
            cursor.close();
        }
        return myGroupBean;
    }

    /***************************************************************************
     * 联系人
     ***************************************************************************/
    /**
     * 更新单个插入
     *
     * @param bean
     */
    public void insertAndUpdateFriends(ChatFriendBean bean) {
        // On the update path a null v1 becomes 1, and the friend's name, photo and version cache
        // entries are dropped so the next read reloads them; a fresh insert drops nothing.
        if (bean == null) return;
        if (existFriends(bean.getUserid()) < 1) {//如果不存在，插入
            insertFriends(bean);
        } else {//如果存在
            if (null == bean.getV1()) {
                bean.setV1(1);
            }
            updateFriends(bean);
            ChatCacheUtil.getInstance().removeFriendNameMap(bean.getUserid());
            ChatCacheUtil.getInstance().removeFriendPhotoMap(bean.getUserid());
            ChatCacheUtil.getInstance().removeFriendsVersion(bean.getUserid());
        }
    }

    /**
     * Quotes are doubled in nickname, name, username and store name on the bean itself, so a
     * caller that reuses the bean sees the escaped text. Other text fields such as photo, phone,
     * prov and city go in as given.
     */
    public void insertFriends(ChatFriendBean bean) {
        if (bean == null) return;

        if (bean.getFname() != null) {
            bean.setFname(sqlReplaceComma(bean.getFname()));//处理非法字符
        }

        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }

        if (bean.getUsername() != null) {
            bean.setUsername(sqlReplaceComma(bean.getUsername()));//处理非法字符
        }

        if (bean.getStoreName() != null) {
            bean.setStoreName(sqlReplaceComma(bean.getStoreName()));//处理非法字符
        }

        // Twenty columns, each value a quoted literal in the same order as the column list; a null
        // field becomes the text null and numeric fields are written as quoted text.
        String sql = "insert into friends "
                + "(userid,photo,name,nickname,username,storename,groupingid,"
                + "chattop,disturb,background,phone,modiVer,localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1)  values("

                + "'" + bean.getUserid() + "',"
                + "'" + bean.getPhoto() + "',"
                + "'" + bean.getName() + "',"
                + "'" + bean.getFname() + "',"
                + "'" + bean.getUsername() + "',"
                + "'" + bean.getStoreName() + "',"
                + "'" + bean.getGroupingid() + "',"

                + "'" + bean.getChattop() + "',"
                + "'" + bean.getDisturb() + "',"
                + "'" + bean.getBackground() + "',"
                + "'" + bean.getPhone() + "',"
                + "'" + bean.getModiVer() + "',"
                + "'" + bean.getLocalphoto() + "',"
                + "'" + bean.getGoodFriendModiVer() + "',"

                + "'" + bean.getIsFriend() + "',"
                + "'" + bean.getUlid() + "',"
                + "'" + bean.getProv() + "',"
                + "'" + bean.getCity() + "',"
                + "'" + bean.getSex() + "',"
                + "'" + bean.getV1() + "'"

                + ")";
        getDbHelper().insert(sql);

    }

    /**
     * 查询所有好友
     *
     * @return
     */
    public List<ChatFriendBean> queryAllChatFriends() {
        // Only rows with isfriend above 0 are returned, so contacts stored with 0 are left out.
        String sql = "select userid,photo,name,nickname,username,groupingid,chattop,disturb,background,phone,modiVer,localphoto,goodFriendModiVer,isfriend,ulid,prov,city,sex,v1,storename "
                + "from friends where isfriend > 0 ; ";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        List<ChatFriendBean> contactList = new ArrayList<ChatFriendBean>();
        // moveToFirst guards the do-while so an empty cursor adds nothing, and close runs
        // afterwards for both the empty and the filled case.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChatFriendBean mContact = new ChatFriendBean();
                mContact.setUserid(cursor.getString(0));
                mContact.setPhoto(cursor.getString(1));
                mContact.setName(cursor.getString(2));
                mContact.setFname(cursor.getString(3));
                mContact.setUsername(cursor.getString(4));
                mContact.setGroupingid(cursor.getInt(5));
                mContact.setChattop(cursor.getInt(6));
                mContact.setDisturb(cursor.getInt(7));
                mContact.setBackground(cursor.getString(8));
                mContact.setPhone(cursor.getString(9));
                mContact.setModiVer(cursor.getInt(10));
                mContact.setLocalphoto(cursor.getString(11));
                mContact.setGoodFriendModiVer(cursor.getInt(12));
                mContact.setIsFriend(cursor.getInt(13));
                mContact.setUlid(cursor.getInt(14));
                mContact.setProv(cursor.getString(15));
                mContact.setCity(cursor.getString(16));
                mContact.setSex(cursor.getInt(17));
                mContact.setV1(cursor.getInt(18));
                mContact.setStoreName(cursor.getString(19));
                contactList.add(mContact);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * 更新群好友名称
     *
     * @param userid
     * @param fname
     */
    public void updateGroupUserFname(String userid, String fname) {
        // The new fname is applied to the user in every group, then each of those groups has its
        // cached name for this user evicted so it is reread.
        String sql = "update chat_group_members set fname='" + fname + "'  where userid='" + userid + "'";
        getDbHelper().update(sql);

        /* 清理缓存 */
        String sqlMixId = "select distinct groupid from chat_group_members where userid ='" + userid + "'";
        Cursor cursor = getDbHelper().rawQuery(sqlMixId, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatCacheUtil.getInstance().removeGroupFriendsNameMap(cursor.getString(0), userid);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * 更新联系人部分属性信息
     *
     * @param bean
     */
    public void updateFriends(ChatFriendBean bean) {
        // Overwrites profile fields only; chattop, disturb, background, groupingid, modiVer,
        // localphoto and goodFriendModiVer are not in the set list and keep their values. Quotes
        // are doubled in the same four fields as insertFriends.
        if (bean == null) return;

        if (bean.getFname() != null) {
            bean.setFname(sqlReplaceComma(bean.getFname()));//处理非法字符
        }

        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }

        if (bean.getUsername() != null) {
            bean.setUsername(sqlReplaceComma(bean.getUsername()));//处理非法字符
        }

        if (bean.getStoreName() != null) {
            bean.setStoreName(sqlReplaceComma(bean.getStoreName()));//处理非法字符
        }

        String sql = "update friends set "
                + "photo='" + bean.getPhoto() + "',"
                + "name='" + bean.getName() + "',"
                + "nickname='" + bean.getFname() + "',"
                + "username='" + bean.getUsername() + "',"
                + "storename='" + bean.getStoreName() + "',"

                + "phone='" + bean.getPhone() + "',"
                + "isfriend='" + bean.getIsFriend() + "',"
                + "ulid='" + bean.getUlid() + "',"
                + "prov='" + bean.getProv() + "',"
                + "city='" + bean.getCity() + "',"
                + "sex='" + bean.getSex() + "',"
                + "v1='" + bean.getV1() + "' "

                + " where userid='" + bean.getUserid() + "'";
        getDbHelper().update(sql);
    }

    /***************************************************************************
     * 群聊
     ***************************************************************************/
    /**
     * 插入和更新组设置
     *
     * @param bean
     */
    public void insertAndUpdateGroupSetting(ChatGroupBean bean) {
        // Unlike insertAndUpdateFriends, the group's name, photo and version cache entries are
        // dropped after both the insert and the update.
        if (bean == null) return;
        if (existGroupSetting(bean.getGroupId() + "") < 1) {//如果不存在，插入
            insertGroupSetting(bean);
        } else {//如果存在
            updateGroupSetting(bean);
        }
        ChatCacheUtil.getInstance().removeGroupNameMap(bean.getGroupId());
        ChatCacheUtil.getInstance().removeGroupPhotoMap(bean.getGroupId());
        ChatCacheUtil.getInstance().removeGroupVersion(bean.getGroupId());
    }

    /**
     * 插入组设置
     *
     * @param bean
     */
    public void insertGroupSetting(ChatGroupBean bean) {
        if (bean == null) return;
        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }
        // Only the group name is escaped; every value is a quoted literal in the order of the
        // column list.
        String sql = "insert into chat_group_setting "
                + "(groupid,photo,groupname,chattop"
                + ",disturb,background,showmember"
                + ",saveinphone,number,localphoto,userid"
                + ",modiVer,v2,allowinvite)  values("

                + "'" + bean.getGroupId() + "',"
                + "'" + bean.getPhoto() + "',"
                + "'" + bean.getName() + "',"
                + "'" + bean.getChattop() + "',"

                + "'" + bean.getDisturb() + "',"
                + "'" + bean.getBackground() + "',"
                + "'" + bean.getShowmember() + "',"

                + "'" + bean.getSaveinphone() + "',"
                + "'" + bean.getHasNum() + "',"
                + "'" + bean.getLocalphoto() + "',"
                + "'" + bean.getUserid() + "',"

                + "'" + bean.getModiVer() + "',"
                + "'" + bean.getV2() + "',"
                + "'" + bean.getAllowInvite() + "'"
                + ")";
        getDbHelper().insert(sql);

    }

    /**
     * 更新组设置
     *
     * @param bean
     */
    public void updateGroupSetting(ChatGroupBean bean) {
        if (bean == null) return;
        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }
        // Updates server-side details only; chattop, disturb, background, showmember, saveinphone
        // and localphoto stay as stored, so local chat settings survive this refresh.
        String sql = "update chat_group_setting set "
                + "photo='" + bean.getPhoto() + "',"
                + "groupname='" + bean.getName() + "',"

                + "number='" + bean.getHasNum() + "',"
                + "modiVer='" + bean.getModiVer() + "',"
                + "v2='" + bean.getV2() + "',"
                + "allowinvite='" + bean.getAllowInvite() + "',"

                + "userid='" + bean.getUserid() + "' "
                + "where groupid='" + bean.getGroupId() + "'";
        getDbHelper().update(sql);
    }

    /**
     * Returns the number of rows for the id, 0 when there are none or no cursor; callers test < 1
     * for absence.
     */
    public int existFriends(String userid) {
        int count = 0;
        final String sql = "select count(*) from friends where userid='" + userid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    public int existGroupSetting(String groupid) {
        int count = 0;
        final String sql = "select count(*) from chat_group_setting where groupid='" + groupid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Counts stored members of a group; loadServerInfo asks for a member fetch when this is 0.
     */
    public int exitGroupAllUsers(String groupid) {
        int count = 0;
        final String sql = "select count(*) from chat_group_members where groupid='" + groupid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Counts rows for one user in one group; insertAndUpdateGroupUser inserts when this is 0.
     */
    public int exitGroupUser(String groupid, String userid) {
        int count = 0;
        final String sql = "select count(*) from chat_group_members where userid='" + userid + "' and groupid='" + groupid + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 更新单个
     *
     * @param bean
     */
    public void insertAndUpdateGroupUser(ChatGroupUserBean bean) {
        // On the update path the member's group name, photo and group version cache entries are
        // evicted; a new member is only inserted.
        if (bean == null) return;
        if (exitGroupUser(bean.getGroupid(), bean.getUserid()) < 1) {//如果不存在，插入
            insertGroupUser(bean);
        } else {//如果存在
            updateGroupFrendInfo(bean.getGroupid(), bean.getUserid(), bean);
            ChatCacheUtil.getInstance().removeGroupFriendsNameMap(bean.getGroupid(), bean.getUserid());
            ChatCacheUtil.getInstance().removeFriendPhotoMap(bean.getUserid());
            ChatCacheUtil.getInstance().removeGroupFriendsVersion(bean.getGroupid(), bean.getUserid());
        }
    }

    /**
     * Quotes are doubled in username, nickname and name on the bean itself; fname, photo and phone
     * go in as given.
     */
    public void insertGroupUser(ChatGroupUserBean bean) {
        if (bean == null) return;

        if (bean.getUsername() != null) {
            bean.setUsername(sqlReplaceComma(bean.getUsername()));//处理非法字符
        }

        if (bean.getNickname() != null) {
            bean.setNickname(sqlReplaceComma(bean.getNickname()));//处理非法字符
        }

        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }

        String sql = "insert into chat_group_members "
                + "(groupid,userid,username,nickname,name,photo,fname,phone,localphoto,userModiVer,goodFriendModiVer,modiVer,v1) "
                + "values("

                + "'" + bean.getGroupid() + "',"
                + "'" + bean.getUserid() + "',"
                + "'" + bean.getUsername() + "',"

                + "'" + bean.getNickname() + "',"
                + "'" + bean.getName() + "',"
                + "'" + bean.getPhoto() + "',"

                + "'" + bean.getFname() + "',"
                + "'" + bean.getPhone() + "',"
                + "'" + bean.getLocalphoto() + "',"

                + "'" + bean.getUserModiVer() + "',"
                + "'" + bean.getGoodFriendModiVer() + "',"
                + "'" + bean.getModiVer() + "',"
                + "'" + bean.getV1() + "'"

                + ")";

        getDbHelper().insert(sql);
    }

    /**
     * 先删除群内全部成员，再批量插入
     *
     * @param groupId
     * @param users
     */
    public void updateGroupUserList(String groupId, List<ChatGroupUserBean> users) {
        SQLiteDatabase writeableDB = getDbHelper().openWriteDB();
        SQLiteStatement ss = null;
        try {
            //del sql
            String sql = "delete from chat_group_members where groupid='" + groupId + "'";
            // The delete executes before beginTransaction, so it stays applied even when the
            // insert batch below is rolled back or the statement fails to compile.
            getDbHelper().delete(sql);

            // 再操作多条录入
            ss = getDbHelper().getStatement("insert into chat_group_members (groupid,userid,username,"
                    + "nickname,name,photo,fname,"
                    + "phone,userModiVer,goodFriendModiVer,"
                    + "modiVer,v1) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?)");
            if (ss == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            writeableDB.beginTransaction();
            for (ChatGroupUserBean bean : users) {//循环操作
                // Unlike insertGroupUser, localphoto is not in the batch column list, so rebuilt
                // member rows get no local photo path from here.
                ss.bindString(1, bean.getGroupid() == null ? "" : bean.getGroupid());
                ss.bindString(2, bean.getUserid() == null ? "" : bean.getUserid());
                ss.bindString(3, bean.getUsername() == null ? "" : bean.getUsername());
                ss.bindString(4, bean.getNickname() == null ? "" : bean.getNickname());
                ss.bindString(5, bean.getName() == null ? "" : bean.getName());
                ss.bindString(6, bean.getPhoto() == null ? "" : bean.getPhoto());
                ss.bindString(7, bean.getFname() == null ? "" : bean.getFname());
                ss.bindString(8, bean.getPhone() == null ? "" : bean.getPhone());
                ss.bindLong(9, bean.getUserModiVer());
                ss.bindLong(10, bean.getGoodFriendModiVer());
                ss.bindLong(11, bean.getModiVer());
                ss.bindLong(12, bean.getV1());
                ss.executeInsert();
            }
            writeableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ss != null) {
                ss.close();
            }
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 群用户本地初始化批量操作
     *
     * @param users
     */
    public void insertGroupUserList(List<ChatGroupUserBean> users) {
        // Adds the given members without deleting the group's current rows first, which is what
        // separates it from updateGroupUserList.
        SQLiteDatabase writeableDB = getDbHelper().openWriteDB();
        SQLiteStatement ss = null;
        try {
            ss = getDbHelper().getStatement("insert into chat_group_members (groupid,userid,username,"
                    + "nickname,name,photo,fname,"
                    + "phone,userModiVer,goodFriendModiVer,"
                    + "modiVer,v1) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?)");
            if (ss == null) {
                Logger.e("--IM数据库--SQLiteStatement--初始化失败--");
                return;
            }
            writeableDB.beginTransaction();
            for (ChatGroupUserBean bean : users) {//循环操作
                ss.bindString(1, bean.getGroupid() == null ? "" : bean.getGroupid());
                ss.bindString(2, bean.getUserid() == null ? "" : bean.getUserid());
                ss.bindString(3, bean.getUsername() == null ? "" : bean.getUsername());
                ss.bindString(4, bean.getNickname() == null ? "" : bean.getNickname());
                ss.bindString(5, bean.getName() == null ? "" : bean.getName());
                ss.bindString(6, bean.getPhoto() == null ? "" : bean.getPhoto());
                ss.bindString(7, bean.getFname() == null ? "" : bean.getFname());
                ss.bindString(8, bean.getPhone() == null ? "" : bean.getPhone());
                ss.bindLong(9, bean.getUserModiVer());
                ss.bindLong(10, bean.getGoodFriendModiVer());
                ss.bindLong(11, bean.getModiVer());
                ss.bindLong(12, bean.getV1());
                ss.executeInsert();
            }
            writeableDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ss != null) {
                ss.close();
            }
            try {
                writeableDB.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * ROWID ascending returns members in insertion order; a Num of 0 or less returns the whole
     * group.
     */
    public List<ChatGroupUserBean> getGroupMemberList(String groupid, int Num) {
        String sql = "select groupid,userid,username,nickname,name,photo,fname,phone,localphoto,userModiVer,goodFriendModiVer,modiVer,v1 from chat_group_members where groupid='"
                + groupid + "' order by ROWID asc";
        if (Num > 0) {
            sql = sql + " limit " + Num;
        }
        return obtainGroupUserList(getDbHelper().rawQuery(sql, null));
    }

    /**
     * Maps the 13-column member select by position and closes the cursor; a null cursor gives an
     * empty list.
     */
    private List<ChatGroupUserBean> obtainGroupUserList(Cursor cursor) {
        List<ChatGroupUserBean> myBeans = new ArrayList<ChatGroupUserBean>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatGroupUserBean myBean = new ChatGroupUserBean();
                myBean.setGroupid(cursor.getString(0));
                myBean.setUserid(cursor.getString(1));
                myBean.setUsername(cursor.getString(2));
                myBean.setNickname(cursor.getString(3));
                myBean.setName(cursor.getString(4));
                myBean.setPhoto(cursor.getString(5));
                myBean.setFname(cursor.getString(6));
                myBean.setPhone(cursor.getString(7));
                myBean.setLocalphoto(cursor.getString(8));
                myBean.setUserModiVer(cursor.getInt(9));
                myBean.setGoodFriendModiVer(cursor.getInt(10));
                myBean.setModiVer(cursor.getInt(11));
                myBean.setV1(cursor.getInt(12));
                myBeans.add(myBean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myBeans;
    }


    /**
     * 修改群头像和群名称
     *
     * @param groupid
     * @param groupName
     * @param photo
     */
    public void updateGroupPhotoAndName(String groupid, String groupName, String photo) {
        // Name and photo are written as given, with no quote escaping.
        String sql = "update chat_group_setting"
                + " set photo='" + photo + "'"
                + ",groupname='" + groupName + "'"
                + " where groupid='" + groupid + "'";
        getDbHelper().update(sql);
    }

    public void updateGroupPhoto(String groupid, String photo) {
        String sql = "update chat_group_setting"
                + " set photo='" + photo + "'"
                + " where groupid='" + groupid + "'";
        getDbHelper().update(sql);
    }

    /**
     * 更新每一个人在群聊的信息
     *
     * @param groupId
     * @param userId
     * @param bean
     */
    public void updateGroupFrendInfo(String groupId, String userId, ChatGroupUserBean bean) {
        // Quotes are doubled in username, nickname and name; every listed column, versions and
        // localphoto included, is overwritten for the one member matched by group and user id.
        if (bean == null) return;

        if (bean.getUsername() != null) {
            bean.setUsername(sqlReplaceComma(bean.getUsername()));//处理非法字符
        }

        if (bean.getNickname() != null) {
            bean.setNickname(sqlReplaceComma(bean.getNickname()));//处理非法字符
        }

        if (bean.getName() != null) {
            bean.setName(sqlReplaceComma(bean.getName()));//处理非法字符
        }

        String sql = "update chat_group_members set "
                + "username='" + bean.getUsername() + "',"
                + "nickname='" + bean.getNickname() + "',"
                + "name='" + bean.getName() + "',"

                + "photo='" + bean.getPhoto() + "',"
                + "fname='" + bean.getFname() + "',"
                + "phone='" + bean.getPhone() + "',"

                + "localphoto='" + bean.getLocalphoto() + "',"
                + "userModiVer='" + bean.getUserModiVer() + "',"
                + "goodFriendModiVer='" + bean.getGoodFriendModiVer() + "',"

                + "modiVer='" + bean.getModiVer() + "',"
                + "v1='" + bean.getV1() + "'"

                + " where groupid='" + groupId + "' and userid='" + userId + "'";
        getDbHelper().update(sql);
    }

    public void updateChatListContent(String chatId, SendMsgBeanNew newMsg, String content, int readmax, boolean isUpdateLastTime) {
        if (newMsg == null) return;
        // The operation is swapped between sendCustom and sendUser before matching, so a message
        // stored under one updates the conversation row kept under the other; other operations
        // match as they are.
        String operation = newMsg.getOperation();
        if ("sendCustom".equals(operation)) {
            operation = "sendUser";
        } else if ("sendUser".equals(operation)) {
            operation = "sendCustom";
        }
        // By default the preview, unread count and last time all move together; readmax is added
        // to readnum as given, so 0 keeps the count and 1 adds one.
        String sql = "update chat_list set content='" + content + "',readnum=readnum+" + readmax
                + ",lasttime='" + newMsg.getSendtime() + "'"
                + " where chatid='" + chatId + "'"
                + " and operation='" + operation + "'";
        if (isUpdateLastTime) {
            // With isUpdateLastTime set, a conversation with no stored lasttime is left unchanged,
            // not even its unread count; when AppTools.compare_date of the new and old times
            // returns 1 or 0 the full update stands, and any other result cuts it down to the
            // unread increment.
            String oldTime = selectChatListTime(chatId, operation);
            if (!AppTools.isEmptyString(oldTime)) {
                int time = AppTools.compare_date(newMsg.getSendtime(), oldTime);
                if (time != 1 && time != 0) {
                    // 新消息不比会话时间新，只增加未读数
                    sql = "update chat_list set readnum=readnum+" + readmax
                            + " where chatid='" + chatId + "'"
                            + " and operation='" + operation + "'";
                }
            } else {
                return;
            }
        }
        getDbHelper().update(sql);
    }

    //更新发送状态
    public void updateChatListSendState(String chatId, String operation, int sendMsgState) {
        // The plus sign becomes SQL unary plus, which leaves the number as it is: a state of -1
        // yields sendMsgState=+-1, stored as -1.
        String sql = "update chat_list set sendMsgState=+" + sendMsgState
                + " where chatid='" + chatId + "'"
                + " and operation='" + operation + "'";
        getDbHelper().update(sql);
    }

    //查询会话的最后时间
    public String selectChatListTime(String chatId, String operation) {
        // Returns null when no cursor comes back; updateChatListContent reads that as no stored
        // time.
        String oldTime = null;
        final String sql = "select lasttime from chat_list where"
                + " chatid='" + chatId + "'"
                + " and operation='" + operation + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            oldTime = cursor.getString(0);
            cursor.close();
        }
        return oldTime;
    }


    //---------------------------------------------------------------------------

    public void loadServerInfo(ChatListBean bean) {
        // Each request goes out as a broadcast with action broadCastCache, the chat id and a type:
        // 1 when the group has no stored members, 2 when the group settings row is missing or has
        // neither photo nor name, 4 when a single-chat peer's friends row is missing or has
        // neither photo nor name.
        if (bean == null) return;
        if (bean.getOperation() != null) {
            if (bean.getOperation().equals("sendgroup")) {
                if (bean.getChatid() != null) {
                    //广播获取群成员信息
                    if (exitGroupAllUsers(bean.getChatid()) < 1) {
                        Intent intent = new Intent();
                        intent.setAction("broadCastCache");
                        intent.putExtra("type", 1);
                        intent.putExtra("chatId", bean.getChatid());
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }
                    //获取群基本信息
                    ChatGroupBean group = getGroupInfo(bean.getChatid());
                    if (group == null ||//没有取到数据或者取到数据但是头像名称为空
                            (AppTools.isEmptyString(group.getPhoto()) && AppTools.isEmptyString(group.getName()))) {
                        try {
                            // The calling thread pauses 50 ms before the type 2 broadcast, and
                            // only when that broadcast is sent.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setAction("broadCastCache");
                        intent.putExtra("type", 2);
                        intent.putExtra("chatId", bean.getChatid());
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }
                }
            } else {
                if (bean.getChatid() != null) {
                    ChatFriendBean userBean = getFriends(bean.getChatid());
                    if (userBean == null || (AppTools.isEmptyString(userBean.getPhoto()) && AppTools.isEmptyString(userBean.getName()))) {
                        Intent intent = new Intent();
                        intent.setAction("broadCastCache");
                        intent.putExtra("type", 4);
                        intent.putExtra("chatId", bean.getChatid());
                        RoyalApplication.getInstance().sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取好友昵称
     */
    public String getNickName(String userId, String groupId) {

        // With no group id the name comes from friends, otherwise from the member row in that
        // group. The first non-empty of nickname, name, username and phone wins; an empty string
        // comes back when all four are empty or there is no cursor.
        String sql;
        if (AppTools.isEmpty(groupId)) {
            sql = "select nickname,name,username,phone from friends where userid='" + userId + "'";
        } else {
            sql = "select nickname,name,username,phone from chat_group_members where userid='" + userId + "' and groupid='" + groupId + "'";
        }
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = "";
        if (cursor != null) {
            cursor.moveToFirst();
            if (!AppTools.isEmptyString(cursor.getString(0))) {
                str = cursor.getString(0);
            } else if (!AppTools.isEmptyString(cursor.getString(1))) {
                str = cursor.getString(1);
            } else if (!AppTools.isEmptyString(cursor.getString(2))) {
                str = cursor.getString(2);
            } else if (!AppTools.isEmptyString(cursor.getString(3))) {
                str = cursor.getString(3);
            }
            cursor.close();
        }
        return str;
    }


    public String getMsgNewTime(String senderid, String receverid, String groupId, String operation) {
        // The group query is the default and is replaced by the one-to-one query when groupId is
        // empty; either way only the newest sendtime is read, and null comes back when there is no
        // cursor.
        String sql = "SELECT sendtime from chat_message_group where groupid='" + groupId + "' order by sendtime desc limit 1";
        if (AppTools.isEmpty(groupId)) {
            String sql2 = "operation='" + operation + "'";
            if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {
                sql2 = "(operation='sendCustom' or operation='sendUser')";
            }
            sql = "SELECT sendtime from chat_message where ("
                    + "(senderid='" + receverid + "' and recevierid='" + senderid + "')"
                    + " or (senderid='" + senderid + "' and recevierid='" + receverid + "')"
                    + ") and "
                    + sql2
                    + "  order by sendtime desc limit 1";
        }

        Cursor cursor = getDbHelper().rawQuery(sql, null);
        String str = null;
        if (cursor != null) {
            cursor.moveToFirst();
            str = cursor.getString(0);
            cursor.close();
        }
        return str;
    }

    /**
     * Up to the 200 newest matches in the conversation, left newest first and without showtime
     * flags; quotes in the search text are doubled first.
     */
    public List<SendMsgBeanNew> seacherMsgOnce(String senderid, String receverid, String con, String operation) {
        String sql2 = "";

        if ("sendCustom".equals(operation) || "sendUser".equals(operation)) {//单聊查询语句
            sql2 = "(operation='sendCustom' or operation='sendUser')";
        } else {
            sql2 = "operation='" + operation + "'";
        }

        String likeValue = con == null ? null : sqlReplaceComma(con);
        String sql = ONE_CHAT_SELECT
                + " where ((senderid='" + receverid + "' and recevierid='" + senderid + "') or (senderid='" + senderid + "' and recevierid='" + receverid + "') )and "
                + sql2 + " and content like '%" + likeValue + "%'  order by sendtime desc limit 200";
        return onceChatAddList(getDbHelper().rawQuery(sql, null));
    }

    /**
     * Group version of seacherMsgOnce, with the same 200-row cap and newest-first order.
     */
    public List<SendMsgBeanNew> seacherMsgGroup(String groupid, String con) {
        String likeValue = con == null ? null : sqlReplaceComma(con);
        String sql = GROUP_SELECT + " where groupid='" + groupid + "' and content like '%" + likeValue + "%'  order by sendtime desc limit 200";
        return groupChatAddList(getDbHelper().rawQuery(sql, null));
    }

    /**
     * 清空所有记录
     */
    public void clearAllMessage() {
        // where 1=1 matches every row, so all single and group messages and all conversation rows
        // are removed; contacts, groups and notices stay.
        getDbHelper().delete("delete from chat_message where 1=1");
        getDbHelper().delete("delete from chat_message_group where 1=1");
        getDbHelper().delete("delete from chat_list where 1=1");
    }

    /**
     * 清空通知消息
     */

    public void clearNoticeMessage() {
        // Empties both notice tables and leaves chats untouched.
        getDbHelper().delete("delete from order_notice where 1=1");
        getDbHelper().delete("delete from system_notice where 1=1");
    }

    /**
     * 更新聊天背景
     *
     * @param chatId
     * @param isgroup
     * @param bgImg
     */
    public void updateChatBg(String chatId, boolean isgroup, String bgImg) {
        // The group statement is the default and is swapped for the friends one when isgroup is
        // false; the image path is written without escaping.
        String sql = "update chat_group_setting set background='" + bgImg + "' where groupid='" + chatId + "'";
        if (!isgroup) {
            sql = "update friends set background='" + bgImg + "' where userid='" + chatId + "'";
        }
        getDbHelper().update(sql);
    }

    /**
     * Returns an empty string when no cursor comes back, otherwise the stored value, which is null
     * when the column is NULL.
     */
    public String getChatBg(String chatId, boolean isgroup) {
        String bg = "";
        String sql = "select background from chat_group_setting where groupid='" + chatId + "'";
        if (!isgroup) {
            sql = "select background from friends where userid='" + chatId + "'";
        }
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            bg = cursor.getString(0);
            cursor.close();
        }
        return bg;
    }

    /**
     * 插入消息集合
     *
     * @param bean
     */
    public long insertChatMessageCollection(ChatMessageCollectionBean bean) {
        // The bean builds its own ContentValues, and the helper returns the new row id.
        return getDbHelper().insert("ChatMessageCollectionBean", bean.toContentValues());
    }

    /**
     * 删除消息集合
     *
     * @param beanId
     */
    public void deleteChatMessageCollectionById(int beanId) {
        // The id is bound as a selection argument rather than spliced into the text.
        String where = ChatMessageCollectionBeanColumn.ID + " = ?";
        getDbHelper().delete("ChatMessageCollectionBean", where, new String[]{beanId + ""});
    }

    /**
     * 是否是收藏的消息
     *
     * @param bean
     * @return true 已收藏 false 没收藏
     */
    public boolean isExistChatMessageCollection(ChatMessageCollectionBean bean) {
        // Returns false for a null bean or a null message list. Otherwise the list is serialized
        // with a default Gson and compared for equality with the stored collection content, so a
        // match needs the stored text to equal that serialization exactly.
        boolean isExist = false;
        if (bean == null) {
            return false;
        }
        List<SendMsgBeanNew> collectionMsgList = bean.sendMsgBeanNewList;
        if (collectionMsgList == null) {
            return false;
        }

        String json = new Gson().toJson(collectionMsgList);
        String where = ChatMessageCollectionBeanColumn.COLLECTION_CONTENT + " = ?";
        Cursor mCursor = getDbHelper().query("ChatMessageCollectionBean",
                ChatMessageCollectionBean.CONTENT_PROJECTION, where, new String[]{json}, null, null, null);
        if (null != mCursor) {
            isExist = mCursor.moveToFirst() ? true : false;
            mCursor.close();
        }
        return isExist;
    }

    /**
     * 查询所有收藏的消息
     *
     * @return
     */
    public List<ChatMessageCollectionBean> queryChatMessageCollection() {
        // Newest collections first by collection time; each row becomes a bean through
        // ChatMessageCollectionBean.toBean.
        List<ChatMessageCollectionBean> list = new ArrayList<>();
        Cursor mCursor = getDbHelper().query("ChatMessageCollectionBean",
                ChatMessageCollectionBean.CONTENT_PROJECTION, null, null, null, null, ChatMessageCollectionBeanColumn.COLLECTION_TIME + " DESC");
        if (null != mCursor) {
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                ChatMessageCollectionBean bean = ChatMessageCollectionBean.toBean(mCursor);
                list.add(bean);
                mCursor.moveToNext();
            }
            mCursor.close();
        }
        return list;
    }

    /**
     * 根据收藏的id来修改收藏的内容
     *
     * @param collectionBeanId 收藏的id
     * @param content          修改的内容
     */
    public void updateCollectionLabel(int collectionBeanId, String content) {
        // Only the label column changes, for the row whose id is bound as an argument.
        ContentValues cv = new ContentValues();
        cv.put(ChatMessageCollectionBeanColumn.COLLECTION_LABEL, content);
        String where = ChatMessageCollectionBeanColumn.ID + " = ?";
        getDbHelper().update("ChatMessageCollectionBean", cv, where, new String[]{String.valueOf(collectionBeanId)});
    }

    /**
     * 搜索指定消息及其之后的聊天记录
     *
     * @param msg
     * @return
     */
    public List<SendMsgBeanNew> searchHistoryChatMsg(SendMsgBeanNew msg) {
        // A null message returns null, not an empty list. The message's own row is included
        // because of sendtime >=, and at most 30 messages from it onward come back oldest first.
        if (msg == null) {
            return null;
        }

        List<SendMsgBeanNew> myList;
        if (AppTools.isEmpty(msg.getGroupid())) {//单聊
            // This branch matches both directions of the pair but does not filter by operation,
            // unlike the other single-chat readers.
            String sql = ONE_CHAT_SELECT
                    + " where((senderid='" + msg.getSenderid() + "' and recevierid='" + msg.getRecevierid() + "') or (senderid='" + msg.getRecevierid() + "' and recevierid='" + msg.getSenderid() + "') )"
                    + " and  "
                    + " sendtime >= '" + msg.getSendtime() + "'"
                    + " order by sendtime asc limit 30";
            myList = onceChatAddList(getDbHelper().rawQuery(sql, null));
        } else {//群聊
            String sql = GROUP_SELECT + " where groupid='" + msg.getGroupid() + "'"
                    + " and  "
                    + " sendtime >= '" + msg.getSendtime() + "'"
                    + " order by sendtime asc limit 30";
            myList = groupChatAddList(getDbHelper().rawQuery(sql, null));
        }

        // Same showtime rule as the other readers; the query already sorts ascending, so no extra
        // sort is needed.
        SendMsgBeanNew tempMsg = null;
        for (SendMsgBeanNew omsg : myList) {
            if (tempMsg != null) {
                if (AppTools.dateCompare(tempMsg.getSendtime(), omsg.getSendtime()) < 1.5) {
                    omsg.setShowtime(1);
                }
            }
            tempMsg = omsg;
        }
        return myList;
    }

    /**
     * 私有单聊数据库,对象转换公共出口
     *
     * @param cursor
     * @return
     */
    private List<SendMsgBeanNew> onceChatAddList(Cursor cursor) {
        // Reads ONE_CHAT_SELECT rows by position, mixid at index 23, and closes the cursor; a null
        // cursor gives an empty list.
        List<SendMsgBeanNew> myList = new ArrayList<SendMsgBeanNew>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendMsgBeanNew small = new SendMsgBeanNew();
                small.setMsgId(cursor.getString(0));
                small.setSenderid(cursor.getString(1));
                small.setRecevierid(cursor.getString(2));
                small.setOperation(cursor.getString(3));
                small.setMsgtype(cursor.getString(4));
                small.setContent(cursor.getString(5));
                small.setTitle(cursor.getString(6));
                small.setRedpagenum(cursor.getInt(7));
                small.setCountmoney(cursor.getString(8));
                small.setPagetype(cursor.getString(9));
                small.setFilepath(cursor.getString(10));
                small.setSendtime(cursor.getString(11));
                small.setReadState(cursor.getInt(12));
                small.setState(cursor.getInt(13));
                small.setUrl(cursor.getString(14));
                small.setOriginalPath(cursor.getString(15));
                small.setLatitude(cursor.getString(16));
                small.setLongitude(cursor.getString(17));
                small.setMsgSeq(cursor.getString(18));
                small.setTextorfile(cursor.getInt(19));
                small.setFileSize(cursor.getInt(20));
                small.setVideoTime(cursor.getInt(21));
                small.setThumb(cursor.getString(22));
                small.setMixId(cursor.getInt(23));
                myList.add(small);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    /**
     * 私有群聊数据库,对象转换公共出口
     *
     * @param cursor
     * @return
     */
    private List<SendMsgBeanNew> groupChatAddList(Cursor cursor) {
        // Reads GROUP_SELECT rows by position; group rows carry no mixid, so the bean keeps its
        // default for it.
        List<SendMsgBeanNew> myList = new ArrayList<SendMsgBeanNew>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SendMsgBeanNew small = new SendMsgBeanNew();
                small.setMsgId(cursor.getString(0));
                small.setSenderid(cursor.getString(1));
                small.setGroupid(cursor.getString(2));
                small.setOperation(cursor.getString(3));
                small.setMsgtype(cursor.getString(4));
                small.setContent(cursor.getString(5));
                small.setTitle(cursor.getString(6));
                small.setRedpagenum(cursor.getInt(7));
                small.setCountmoney(cursor.getString(8));
                small.setPagetype(cursor.getString(9));
                small.setFilepath(cursor.getString(10));
                small.setSendtime(cursor.getString(11));
                small.setReadState(cursor.getInt(12));
                small.setState(cursor.getInt(13));
                small.setUrl(cursor.getString(14));
                small.setOriginalPath(cursor.getString(15));
                small.setLatitude(cursor.getString(16));
                small.setLongitude(cursor.getString(17));
                small.setMsgSeq(cursor.getString(18));
                small.setTextorfile(cursor.getInt(19));
                small.setFileSize(cursor.getInt(20));
                small.setVideoTime(cursor.getInt(21));
                small.setThumb(cursor.getString(22));
                myList.add(small);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return myList;
    }

    /**
     * 转义字符串中的单引号
     *
     * @param sql
     * @return
     */
    private String sqlReplaceComma(String sql) {
        // Doubles every single quote so the text can sit inside a quoted SQL literal, for example
        // it's becomes it''s. Callers check for null first, since replace on a null reference
        // throws.
        return sql.replace("'", "''");
    }

    /**
     * 更新单聊消息为撤回内容
     *
     * @param msgId
     * @param content
     */
    public void updateWithDrawMsg(String msgId, String content) {
        // Turns a stored single message into a withdraw entry by msgid; content goes in as given.
        String sql = "update chat_message set msgtype='withdraw',content='" + content + "' "
                + "where msgid='" + msgId + "'";
        getDbHelper().update(sql);
    }

    /**
     * Group counterpart of updateWithDrawMsg, keyed by msgid in chat_message_group.
     */
    public void updateWithDrawMsgGroup(String msgId, String content) {
        String sql = "update chat_message_group set msgtype='withdraw',content='" + content + "' "
                + "where msgid='" + msgId + "'";
        getDbHelper().update(sql);
    }

    /**
     * Returns the receiver id of a one-to-one message; the local is named groupId but holds
     * recevierid. An empty string comes back when no cursor is returned.
     */
    public String getReceiverIdInMsgId(String msgId) {
        String groupId = "";
        String sql = "select recevierid from chat_message where msgid='" + msgId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            groupId = cursor.getString(0);
            cursor.close();
        }
        return groupId;
    }

    /**
     * Returns the group id of a group message, or an empty string when no cursor comes back.
     */
    public String getReceiverIdInMsgIdGroup(String msgId) {
        String groupId = "";
        String sql = "select groupid from chat_message_group where msgid='" + msgId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            groupId = cursor.getString(0);
            cursor.close();
        }
        return groupId;
    }

    /**
     * 获取好友信息
     *
     * @param userId
     * @return
     */
    public ChatFriendBean selectFriend(String userId) {
        // Reads only the 12 profile columns that insertFriendsList writes; chat settings such as
        // chattop and disturb are not loaded.
        ChatFriendBean bean = null;
        String sql = "select userid,photo,name,nickname,username,phone,isfriend,ulid,sex,v1,groupingid,storename from friends where userid='" + userId + "'";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            bean = new ChatFriendBean();
            bean.setUserid(cursor.getString(0));
            bean.setPhoto(cursor.getString(1));
            bean.setName(cursor.getString(2));
            bean.setFname(cursor.getString(3));
            bean.setUsername(cursor.getString(4));
            bean.setPhone(cursor.getString(5));
            bean.setIsFriend(cursor.getInt(6));
            bean.setUlid(cursor.getInt(7));
            bean.setSex(cursor.getInt(8));
            bean.setV1(cursor.getInt(9));
            bean.setGroupingid(cursor.getInt(10));
            bean.setStoreName(cursor.getString(11));
            cursor.close();
        }
        return bean;
    }

    /**
     * 聊天内找群用户
     */
    public List<ChatGroupUserBean> searchGroupFriends(String groupId, String value) {
        // Returns null when no cursor comes back but an empty list when the cursor has no rows.
        // Members match when either nickname or fname contains the search text.
        List<ChatGroupUserBean> list = null;
        String likeValue = value == null ? null : sqlReplaceComma(value);
        String sql = "select groupid,userid,username,nickname,name,photo,fname,phone,localphoto from chat_group_members where groupid='" + groupId + "'"
                + " and (nickname like '%" + likeValue + "%'"
                + " or fname like '" + "%" + likeValue + "%')";
        Cursor cursor = getDbHelper().rawQuery(sql, null);
        if (cursor != null) {
            list = new ArrayList<ChatGroupUserBean>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatGroupUserBean bean = new ChatGroupUserBean();
                bean.setGroupid(cursor.getString(0));
                bean.setUserid(cursor.getString(1));
                bean.setUsername(cursor.getString(2));
                bean.setNickname(cursor.getString(3));
                bean.setName(cursor.getString(4));
                bean.setPhoto(cursor.getString(5));
                bean.setFname(cursor.getString(6));
                bean.setPhone(cursor.getString(7));
                bean.setLocalphoto(cursor.getString(8));
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 设置红包领取完毕后的内容
     *
     * @param msg
     */
    public void setGradRedPackOkState(SendMsgBeanNew msg) {
        // A null message does nothing. The row is found by msgseq rather than msgid, marked
        // readstate 1 and given the new content without escaping; operation sendgroup picks the
        // group table.
        if (msg != null) {
            final String sql;
            if ("sendgroup".equals(msg.getOperation())) {
                sql = "update chat_message_group set "
                        + "readstate=1,content='" + msg.getContent() + "' "
                        + "where msgseq='" + msg.getMsgSeq() + "'";
            } else {
                sql = "update chat_message set "
                        + "readstate=1,content='" + msg.getContent() + "' "
                        + "where msgseq='" + msg.getMsgSeq() + "'";
            }
            getDbHelper().update(sql);
        }
    }

}
