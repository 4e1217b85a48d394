/*
 * Refreshes cached chat data from the server by request type: do-not-disturb settings and
 * blacklist, a group's member list, a single group member, a group's settings, and friend or
 * customer-service contact details. requestCache reads the type and ids from an Intent. While
 * AfterOffLineMsgRequestCache reports that offline messages are arriving, it parks the intent
 * there; otherwise it calls the matching fetch method. Each fetch makes an HTTP call through
 * ChatHttpUtils and writes the result to the local database via ChatDBRxManagerImpl or
 * ChatDBUtils. For groups and friends it then tells ChatCacheUtil the data is ready.
 */
package com.normelin.royal.chat.updatecache;

import android.content.Intent;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.GetGroupUserInfosResponse;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 单例用来缓存重连后的网络请求业务处理
 */
public class CacheRequestUtil {

    /**
     * Log tag used by getCustomInfo's failure message.
     */
    private final String TAG = CacheRequestUtil.class.getCanonicalName();

    private static CacheRequestUtil cacheRequestUtil;
    /**
     * Counts every requestCache call, for logging only; it is bumped before the null check, so
     * null intents are counted too.
     */
    private int requestTimes = 0;

    private CacheRequestUtil() {
    }

    public static CacheRequestUtil getIntance() {
        if (cacheRequestUtil == null) {
            synchronized (CacheRequestUtil.class) {
                if (cacheRequestUtil == null) {
                    cacheRequestUtil = new CacheRequestUtil();
                }
            }
        }
        return cacheRequestUtil;
    }

    /**
     * 拉取免打扰信息
     */
    public static final int No_DISTURB_TYPE = 0;
    /**
     * 获取单个群成员
     */
    public static final int ONCE_GROUP_MEMBERS_TYPE = 1;
    /**
     * 获取单个群
     */
    public static final int GROUP_INFO_TYPE = 2;
    /**
     * 获取单个群里的单个成员
     */
    public static final int ONCE_GROUP_ONCE_MEMBER = 3;
    /**
     * 获取单个好友信息
     */
    public static final int USER_FRIEND_INFO_TYPE = 4;
    /**
     * 获取单个自定义好友信息
     */
    public static final int USER_CUSTOM_INFO_TYPE = 5;

    /**
     * 按请求类型拉取缓存，正在接收离线消息时先暂存请求
     *
     * @param resultIntent
     */
    public void requestCache(Intent resultIntent) {
        requestTimes++;
        Logger.e("--拉去缓存次数--requestTimes==" + requestTimes);
        if (resultIntent == null)
            return;
        // A missing "type" extra gives -1, which matches no branch below; outside the offline
        // window nothing is fetched.
        int requestType = resultIntent.getIntExtra("type", -1);
        String requestChatId = resultIntent.getStringExtra("chatId");
        String requestUserId = resultIntent.getStringExtra("requestUserId");
        // While offline messages are arriving, the intent is parked under type_chatId; for
        // example, type 2 with chat "g9" gives "2_g9". A later request with the same pair replaces
        // it, and AfterOffLineMsgRequestCache.startRequestCache replays it.
        if (AfterOffLineMsgRequestCache.getIntance().getOffLineMsgState()) {
            String afterMapKey = requestType + "_" + requestChatId;
            AfterOffLineMsgRequestCache.getIntance().putRequestMap(afterMapKey, resultIntent);
            Logger.e("--afterMapKey--" + afterMapKey);
        } else {
            if (requestType == No_DISTURB_TYPE) {
                noDisturb();
            } else if (requestType == ONCE_GROUP_MEMBERS_TYPE) {
                getOnceGroupMembers(requestChatId);
            } else if (requestType == GROUP_INFO_TYPE) {
                getGroupInfo(requestChatId);
            } else if (requestType == ONCE_GROUP_ONCE_MEMBER) {
                getOnceGroupOnceMember(requestChatId, requestUserId);
            } else if (requestType == USER_FRIEND_INFO_TYPE && !AppTools.isEmptyString(requestChatId)) {
                if (requestChatId.contains("_")) {
                    getCustomInfo(requestChatId.split("_")[0]);
                } else {
                    getUserInfo(requestChatId);
                }
            }
        }
    }

    /**
     * 设置了免打扰的人
     */
    private void noDisturb() {
        // Both loads use the logged-in id: disturb settings here, and the blacklist through
        // ChatCacheUtil.
        loadDisturbInfo(AppTools.getLoginId());
        ChatCacheUtil.getInstance().loadBlackList(AppTools.getLoginId());
    }

    /**
     * 拉取单个群成员
     *
     * @param requestChatId
     */
    private void getOnceGroupMembers(final String requestChatId) {
        // Empty chat ids are skipped; otherwise the HTTP call starts from a pool thread.
        if (!AppTools.isEmptyString(requestChatId))
            ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                @Override
                public void run() {
                    super.run();
                    ChatHttpUtils.getInstance().getGroupUserInfosForResponse(AppTools.getLoginId(), requestChatId, new OkHttpClientManager.ResultCallback<GetGroupUserInfosResponse>() {
                        // Errors are ignored, and stored members stay as they were.
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(GetGroupUserInfosResponse response) {
                            // Only a non-empty member list is written; a null or empty response
                            // leaves stored members untouched.
                            if (response != null && response.list != null && response.list.size() > 0) {
                                ChatDBRxManagerImpl.getIntance().insertGroupUserList(response.list).subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String result) throws Exception {
                                        Logger.d("---获取单个群的成员信息---" + result);
                                    }
                                });
                            }
                        }
                    });
                }
            });
    }

    /**
     * 拉去群中单个成员
     *
     * @param requestChatId
     * @param requestUserId
     */
    private void getOnceGroupOnceMember(final String requestChatId, final String requestUserId) {
        // Only the chat id is checked; the user id is passed on as received.
        if (!AppTools.isEmptyString(requestChatId))
            ChatHttpUtils.getInstance().getGroupUserInfo(requestUserId, AppTools.getLoginId(), requestChatId + "", new ChatHttpResponseHandler<ChatGroupUserBean>() {
                @Override
                public void onSuccess(ChatGroupUserBean response, String... extra) {
                    // The returned member record is inserted or updated, and the emitted result is
                    // only logged.
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupUser(response).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            Logger.d("--缓存-群中单个成员信息---" + result);
                        }
                    });
                }
            });
    }

    /**
     * 拉去单个群的信息
     *
     * @param requestChatId
     */
    public void getGroupInfo(final String requestChatId) {
        // Public so that ChattingUpdateCacheUtil can refresh a group directly, without
        // requestCache and its offline parking.
        if (!AppTools.isEmptyString(requestChatId))
            ChatHttpUtils.getInstance().getGroupChat(requestChatId + "", new ChatHttpResponseHandler<ChatGroupBean>() {
                @Override
                public void onSuccess(final ChatGroupBean response, String... extra) {
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateGroupSetting(response).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            // Completion is reported with the group id from the response, and only
                            // after the database write has emitted.
                            ChatCacheUtil.getInstance().onGroupInfoGetComplete(response.getGroupId());
                        }
                    });
                }
            });
    }

    /**
     * 拉取自定义好友信息
     *
     * @param requestChatId
     */
    private void getCustomInfo(String requestChatId) {
        if (StringUtil.isEmpty(requestChatId)) {
            return;
        }
        // Errors are only logged under TAG; nothing is stored.
        ChatHttpUtils.getInstance().getCustomInfo(requestChatId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Logger.t(TAG).d("--拉取请求客服失败--");
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The response must be JSON with a "data" object; if parsing fails or the
                    // object is missing, the exception is printed and nothing is stored.
                    JSONObject jo = new JSONObject(response);
                    JSONObject data = jo.getJSONObject("data");
                    // optString gives an empty string for absent fields, so the id is always
                    // customId_mixId; for example "77" and "3" give "77_3", the underscore form
                    // that requestCache routes here.
                    final String customerId = data.optString("customId") + "_" + data.optString("mixId");
                    final ChatFriendBean bean = new ChatFriendBean();
                    bean.setUserid(customerId);
                    bean.setName(data.optString("customName"));
                    bean.setFname(data.optString("nickName"));
                    bean.setPhone(data.optString("telephone"));
                    bean.setPhoto(data.optString("photo"));
                    ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(bean).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // Listeners get the combined id, not the bare id that was requested.
                            ChatCacheUtil.getInstance().onFriendInfoGetComplete(customerId);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 拉去普通好友信息
     *
     * @param requestChatId
     */
    private void getUserInfo(final String requestChatId) {
        if (StringUtil.isEmpty(requestChatId))
            return;
        // Any failure goes to ChatHttpResponseHandler's own handling, since no failure method is
        // overridden here.
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), requestChatId + "", new ChatHttpResponseHandler<ChatFriendBean>() {
            @Override
            public void onSuccess(final ChatFriendBean response, String... extra) {
                ChatDBRxManagerImpl.getIntance().insertAndUpdateFriends(response).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        // Listeners are notified with the user id carried in the response.
                        ChatCacheUtil.getInstance().onFriendInfoGetComplete(response.getUserid());
                    }
                });
            }
        });
    }

    /**
     * Fetches the do-not-disturb list for the given id, replaces the whole cached map with it, and
     * sets the disturb flag to 1 for each listed chat in the database.
     */
    public void loadDisturbInfo(final String optid) {
        ChatHttpUtils.getInstance().getMyDisturbs(optid, new ChatHttpResponseHandler<ArrayList<ChatDisturbBean>>() {
            @Override
            public void onSuccess(final ArrayList<ChatDisturbBean> response, String... extra) {
                // The map is cleared as soon as the response arrives, before the rebuild on the io
                // scheduler, so lookups in between find no records.
                CacheDisturbMapUtil.getIntance().clearMap();
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        for (ChatDisturbBean bean : response) {
                            // Null entries and entries without an operation are skipped.
                            if (bean != null && bean.getOperation() != null) {
                                String operation = bean.getOperation();
                                String othid = bean.getOtherid() + "";
                                //缓存数据
                                CacheDisturbMapUtil.getIntance().putDisturbMap(operation + "_" + othid, bean);
                                // "sendmsg" marks a single chat; every other operation treats the
                                // other id as a group chat.
                                if (operation.equals("sendmsg")) {
                                    ChatDBUtils.getInstance().gingleChatUpdateDisturb(othid, 1);
                                } else {
                                    ChatDBUtils.getInstance().groupChatUpdateDisturb(othid, 1);
                                }
                            }
                        }
                        // One summary string is emitted after the loop and logged on the main
                        // thread.
                        e.onNext("--no disturb info update is ok--");
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Logger.d("--免打扰信息更新--" + s);
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On failure the map and database flags keep their old values, since only the
                // success path clears or writes them.
                super.onFailure(error, content);
            }
        });
    }

}
