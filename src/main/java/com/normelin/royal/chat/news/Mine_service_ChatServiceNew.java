/*
 * Keeps the chat socket connected in the background and turns pushed chat traffic into stored
 * messages, unread counts, delivery receipts and user notices. onCreate registers EventBus and two
 * local receivers. The first logged-in startWork resets the message database state and starts URL
 * navigation, and onNavifationCallback then calls onlineChannel, which retries servers on a pool
 * thread every 2 seconds until openChannel returns a usable channel. Incoming broadcasts reach
 * notificationReceiver, which handles forced logout, send-state updates, reconnection after an
 * auth error, or new messages through noticeAndSaveInforMsg. The static flags sShouldStopService,
 * isOnceTime and isRunnableOnLine are shared by every instance and by the static stop and start
 * helpers.
 */
package com.normelin.royal.chat.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.UrlNavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.FloatWindown;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.ForceLineLoginUtil;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.bean.navigation.NavigationBean;
import com.normelin.royal.bean.navigation.ServerType;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatManager;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.adapter.chatting.SendingStateMapUtil;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.forward.ForwardMapUtil;
import com.normelin.royal.chat.updatecache.CacheRequestUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.NettyUtil;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.home.Home;
import com.normelin.royal.service.impl.AccountServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.alrevex.AbsWorkService;
import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.NetWorkUtil;
import com.alrevex.utils.StringUtil;

import io.netty.channel.Channel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_service_ChatServiceNew extends AbsWorkService implements UrlNavigationManager.Callback {

    /**
     * Tag passed to Logger.t in openChannel when there is no login id or no network.
     */
    private final String tag = Mine_service_ChatServiceNew.class.getCanonicalName();

    /**
     * Returned as is by shouldStopService; stopService sets it and startService clears it before
     * starting.
     */
    public static boolean sShouldStopService;
    /**
     * Its state alone decides isWorkRunning, which is true only while it is non-null and not
     * disposed; stopService disposes it.
     */
    public static Disposable sDisposable;

    /**
     * Created on the first logged-in startWork, or in the forced-logout branch if still null.
     * noticeAndSaveInforMsg, withDrawMsg and the tone handler use it, so startWork's one-time
     * setup must have run before messages arrive.
     */
    private SendMessageOperationNew sendMsgOperation;
    public NotificationManager mNotificationManager;

    private MBaseSimpleDialog mBaseSimpleDialog;

    /**
     * True means the next logged-in startWork does the one-time setup. It is static, so it
     * survives service re-creation and is reset only by stopService.
     */
    private static boolean isOnceTime = true;

    /**
     * Guards against a second reconnection loop. onlineChannel sets it before queuing the loop,
     * and the loop runs while it stays true. It is cleared on success, when chat is not allowed,
     * when there is no network, and on forced logout, stopService and onDestroy.
     */
    public static boolean isRunnableOnLine = false;
    /**
     * Server list from the last navigation callback. A null callback value never overwrites an
     * earlier list, and while it is null or empty the loop reuses the current chat address.
     */
    NavigationBean resultNavigationBean = null;

    /**
     * Collects message sequence numbers for the delivery receipt. It is only touched inside a
     * block synchronized on this service, because receipt work runs on io threads.
     */
    StringBuffer msgOkBuffer = new StringBuffer();
    /**
     * 导航模块
     */
    private NavigationManager mNavigationManager;
    /**
     * Both managers are built in onCreate, so startWork and onDestroy can use them without null
     * checks.
     */
    private UrlNavigationManager mUrlNavigationManager;

    /**
     * Static so that code without a service reference can end the work. Clearing isRunnableOnLine
     * ends a running reconnection loop at its next check, and resetting isOnceTime makes the next
     * logged-in start repeat the one-time setup.
     */
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) sDisposable.dispose();
        cancelJobAlarmSub();
        isOnceTime = true;
        isRunnableOnLine = false;
        FloatWindown.getIntance(RoyalApplication.getInstance()).removeWindown();

    }

    /**
     * Clears the stop flag before starting so shouldStopService does not report a stop right away.
     * A null intent becomes an explicit intent for this class, and a null context does nothing.
     */
    public static void startService(Context context, Intent intent) {
        sShouldStopService = false;
        if (context != null) {
            if (intent == null) {
                context.startService(new Intent(context, Mine_service_ChatServiceNew.class));
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Only reports the static flag, so a stop requested through stopService is seen on the next
     * start request.
     */
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    /**
     * A location request picks a polling interval and does nothing else. Any other intent while
     * logged in either does the one-time setup or, on later calls, reconnects if needed. When
     * logged out nothing happens.
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {


        if (intent != null && "com.royal.action.REQUEST_LOCATION".equals(intent.getAction())) {
            // Only an is_deliver value of exactly "1" selects the deliver interval; null or any
            // other value, or no user bean, uses the foreground interval.
            if (RoyalApplication.getInstance().getUserInfoBean() != null
                    && RoyalApplication.getInstance().getUserInfoBean().getIs_deliver() != null
                    && "1".equals(RoyalApplication.getInstance().getUserInfoBean().getIs_deliver())) {// 员工版
                mNavigationManager.startOpenLocation(NavigationManager.LOCATION_INIERVAL_DELIVER);
            } else {//普通版
                mNavigationManager.startOpenLocation(NavigationManager.LOCATION_INTERVAL_APP_FOREGROUND);
            }
        } else {
            if (AppTools.isLogin()) {
                if (isOnceTime) {
                    Logger.d("--------------startWork-----isOnceTime=" + isOnceTime);
                    // The database handle is reset before the sending-to-failed update, so that
                    // update runs against a fresh instance.
                    ChatDBUtils.setNullChatDB();
                    // 修改发送中状态为发送失败
                    ChatDBUtils.getInstance().updateSendingMsgStateToFail();
                    sendMsgOperation = new SendMessageOperationNew(this);
                    // Cleared before navigation starts, so any startWork that arrives meanwhile
                    // takes the reconnect branch instead of repeating setup.
                    isOnceTime = false;
                    // No connection is opened here; onNavifationCallback calls onlineChannel once
                    // navigation answers.
                    mUrlNavigationManager.startNavigation();

                    ChatUnReadNumManager.refreshUnReadNum();
                    FloatWindown.getIntance(getApplicationContext()).createFloatView();
                    // The float view is created first so that changeMsg has a view to update.
                    if (ChatSettings.getInstance().getFloatWindowDisplay() && AppTools.isLogin()) {
                        FloatWindown.getIntance(getApplicationContext()).changeMsg(-1);
                    }
                } else {
                    Logger.d("--------------startWork-----isOnceTime=" + isOnceTime);
                    // Logs true when the chat channel is closed.
                    Logger.d("--------------open state-----" + (ChatManager.getInstance().isChatChannelOpen() ? false : true));
                    // While forced offline, nothing reconnects here; only a successful re-login
                    // from the dialog clears that state.
                    if (!ChatManager.getInstance().isForceOutLine()) {
                        if (!ChatManager.getInstance().isChatChannelOpen()) {
                            onlineChannel();
                        }
                    }

                }
            }
        }
    }

    /**
     * Ends the work the same way as the static stopService.
     */
    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        Logger.d("---Mine_service_ChatServiceNew--stopWork----");
        stopService();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return sDisposable != null && !sDisposable.isDisposed();
    }

    /**
     * Only logs; no state is cleaned up here.
     */
    @Override
    public void onServiceKilled(Intent rootIntent) {
        Logger.d("--onServiceKilled---");
    }

    /**
     * registerSticky also delivers sticky events posted before this service existed. The managers
     * are built here because startWork and onDestroy use them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().registerSticky(this);
        mUrlNavigationManager = new UrlNavigationManager(this, this);
        mNavigationManager = new NavigationManager(this);
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter notificationReceiveFilter = new IntentFilter();
        notificationReceiveFilter.addAction("notificationReceiver");
        // notificationReceiver handles pushed content, send-state updates, auth errors and forced
        // logout; cacheBroadcast passes its intents to CacheRequestUtil.
        registerAppReceiver(notificationReceiver, notificationReceiveFilter);

        IntentFilter cacheReceiveFilter = new IntentFilter();
        cacheReceiveFilter.addAction("broadCastCache");
        registerAppReceiver(cacheBroadcast, cacheReceiveFilter);

    }

    /**
     * From API 33 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; older
     * versions use the two-argument form. Every registration in this class goes through here.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Updates the float window count only when the float window setting is on; otherwise the count
     * is ignored.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        if (ChatSettings.getInstance().getFloatWindowDisplay()) {
            FloatWindown.getIntance(
                    getApplicationContext()).changeMsg(num);
        }
    }

    /**
     * Binding is not supported; the service is used only through start requests.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        return null;
    }

    /**
     * Starts at most one background loop. It does nothing when chat is not allowed or a loop is
     * already running. Example: with servers A and B, A fails and the thread waits 2 seconds, B
     * fails and it waits 2 seconds, then the while loop starts again at A until one opens or a
     * guard clears the flag.
     */
    private void onlineChannel() {
        if (!ChatManager.getInstance().isChatable()) {
            isRunnableOnLine = false;
        } else {
            if (!isRunnableOnLine) {
                // Without network no loop starts; a later update_network_live event, an auth_error
                // broadcast or a new startWork can try again.
                boolean isNetConnect = NetWorkUtil.checkNetworkEnable(RoyalApplication.getInstance());
                if (!isNetConnect) {
                    isRunnableOnLine = false;
                } else {
                    // The flag is set before the task is queued, so a second call arriving
                    // meanwhile sees true and returns.
                    isRunnableOnLine = true;
                    // Subscribers of bus_connect_server_status get a connecting text now and an
                    // empty string once a channel opens.
                    EventBus.getDefault().post(
                            getResources().getString(R.string.chat_connecting),
                            "bus_connect_server_status");
                    ThreadPoolFactory.getThreadPoolManager().addTask(
                            new ThreadTaskObject() {
                                @Override
                                public void run() {
                                    super.run();
                                    while (isRunnableOnLine) {
                                        // Checked on every pass so that the loop ends as soon as
                                        // chat stops being allowed.
                                        if (!ChatManager.getInstance().isChatable()) {
                                            isRunnableOnLine = false;
                                            break;
                                        }

                                        if (resultNavigationBean != null
                                                && resultNavigationBean
                                                .getServerType_17() != null
                                                && resultNavigationBean
                                                .getServerType_17().size() > 0) {
                                            for (ServerType serverTypeBean : resultNavigationBean
                                                    .getServerType_17()) {
                                                if (AppTools
                                                        .checkNetworkEnable(Mine_service_ChatServiceNew.this)) {
                                                    // The chosen server is written to the global
                                                    // Constants fields that openChannel reads, so the
                                                    // last server tried stays the current address.
                                                    // Example: a port of " 9000 " is trimmed and parsed
                                                    // to 9000.
                                                    Constants.CHAT_IP = serverTypeBean
                                                            .getServerIp().trim();
                                                    Constants.CHAT_PORT = Integer
                                                            .parseInt(serverTypeBean.getServerPort()
                                                                    .trim());
                                                    // Non-null only when the channel passed every
                                                    // readiness check in openChannel.
                                                    Channel channel = openChannel();
                                                    if (channel != null) {
                                                        // Clearing the flag and breaking out of the for loop
                                                        // also ends the outer while loop.
                                                        isRunnableOnLine = false;
                                                        EventBus.getDefault()
                                                                .post("",
                                                                        "bus_connect_server_status");
                                                        break;
                                                    } else {
                                                        try {
                                                            // 2 second pause before the next server, so failing
                                                            // servers are not hammered.
                                                            Thread.sleep(2000);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                } else {
                                                    // Loss of network ends the whole loop rather than
                                                    // only skipping this server.
                                                    isRunnableOnLine = false;
                                                    break;
                                                }
                                            }
                                        } else {

                                            // Without a server list the same current address is
                                            // retried every 2 seconds until it opens or the
                                            // network drops.
                                            if (AppTools
                                                    .checkNetworkEnable(Mine_service_ChatServiceNew.this)) {
                                                Channel channel = openChannel();
                                                if (channel != null) {
                                                    isRunnableOnLine = false;
                                                    EventBus.getDefault().post("",
                                                            "bus_connect_server_status");
                                                } else {
                                                    try {
                                                        Thread.sleep(2000);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            } else {
                                                isRunnableOnLine = false;
                                            }
                                        }

                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * checkMsgTypeAndInsert parses and stores the message on the calling thread. The follow-up
     * work then runs on an io thread, and the unread total is refreshed on the main thread. The
     * receipt buffer passed in is the shared msgOkBuffer.
     */
    private void noticeAndSaveInforMsg(String msg, final StringBuffer msgOkBuffer) {
        // 每接收一条消息，通知是否是离线消息还是在线消息，
        // 离线消息只接收和存数据不做任何通知
        // 在线消息，做通知和存数据

        final SendMsgBeanNew resultMsgBean = sendMsgOperation.checkMsgTypeAndInsert(msg, this);
        // A null result skips all follow-up, including the receipt.
        if (resultMsgBean != null) {

            // A message addressed to another user id is already stored by then but gets no UI
            // update, unread change or receipt. The ids are compared as strings.
            if (resultMsgBean.getRecevierid() != null) {
                String nowUserId = AppTools.getLoginId();
                if (!nowUserId.equals(resultMsgBean.getRecevierid().toString())) {
                    return;
                }
            }

            // subscribeOn moves the body to an io thread, which suits the voice download and
            // database calls; observeOn brings the result back to the main thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> observableEmitter) throws Exception {
                    // The receipt type defaults to user with no group id; only sendgroup switches
                    // it to group with the message's group id.
                    String responseMsgType = "user";
                    Integer responseGroupId = null;

                    // 在线接收语音消息后自动下载语音文件
                    if (MessageUtils.isVoiceMsg(resultMsgBean)) {
                        MessageUtils.downVoiceFile(resultMsgBean);
                    }

                    if ("sendgroup".equals(resultMsgBean.getOperation())) {
                        responseMsgType = "group";
                        responseGroupId = resultMsgBean.getGroupid();
                    }

                    // Only these four operations affect the UI and unread counts; any other
                    // operation goes straight to the receipt step.
                    if (resultMsgBean.getOperation().equals("sendgroup")
                            || resultMsgBean.getOperation().equals("sendmsg")
                            || "sendCustom".equals(resultMsgBean.getOperation())
                            || "sendUser".equals(resultMsgBean.getOperation())) {
                        // While a chat screen is live, the screen is told to refresh and versions
                        // are compared, but no unread count is changed.
                        if (ChatUtil.isLiveChattingActivity()) {
                            if (resultMsgBean.getOperation().equals("sendmsg")
                                    || resultMsgBean.getOperation().equals("sendgroup")
                                    || "sendCustom".equals(resultMsgBean.getOperation())
                                    || "sendUser".equals(resultMsgBean.getOperation())) {
                                // 代表在聊天activiy中.通知聊天页面进行刷新
                                Intent intentChatUI = new Intent();
                                intentChatUI.setAction("action_chat_receiver");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("chatBean", resultMsgBean);
                                bundle.putBoolean("isOffLineMsg", false);
                                intentChatUI.putExtras(bundle);
                                RoyalApplication.getInstance().sendBroadcast(intentChatUI);

                                // Missing version numbers are compared as 0.
                                int v1 = 0;
                                int v2 = 0;
                                if (resultMsgBean.getV1() != null) {
                                    v1 = resultMsgBean.getV1();
                                }
                                if (resultMsgBean.getV2() != null) {
                                    v2 = resultMsgBean.getV2();
                                }
                                // Group messages compare both the member version and the group
                                // version; other operations compare the friend version.
                                if (resultMsgBean.getOperation().equals("sendgroup")) {
                                    ChatCacheUtil.getInstance()
                                            .compareGroupFriendsVersion(resultMsgBean.getSenderid(),
                                                    resultMsgBean.getGroupid(), v1);
                                    ChatCacheUtil.getInstance().compareGroupVersion(
                                            resultMsgBean.getGroupid(), v2);
                                } else {

                                    String id = "" + resultMsgBean.getSenderid();
                                    if ("sendUser".equals(resultMsgBean.getOperation())) {
                                        // A sendUser conversation is keyed by sender and mix id,
                                        // so sender 42 with mix id 7 gives "42_7".
                                        id = resultMsgBean.getSenderid() + "_" + resultMsgBean.getMixId();
                                    }

                                    ChatCacheUtil.getInstance().compareFriendsVersion(id, v1);
                                }
                            }
                        } else {
                            //在线不在聊天界面，目前做未读数更新操作
                            if (resultMsgBean.getOperation().equals("sendmsg")
                                    || "sendUser".equals(resultMsgBean.getOperation())
                                    || "sendCustom".equals(resultMsgBean.getOperation())) {
                                String id = "" + resultMsgBean.getSenderid();
                                String receiverOperation = resultMsgBean.getOperation();
                                if ("sendUser".equals(resultMsgBean.getOperation())) {
                                    id = resultMsgBean.getSenderid() + "_" + resultMsgBean.getMixId();
                                    receiverOperation = "sendCustom";
                                } else if ("sendCustom".equals(resultMsgBean.getOperation())) {
                                    receiverOperation = "sendUser";
                                }

                                ChatDBUtils.getInstance().updateFriendNoReadNumber("" + id,
                                        receiverOperation, true);

                                // 用于检查是否是好友
                                if (resultMsgBean.getSenderid() != null) {
                                    int v1 = 0;
                                    if (resultMsgBean.getV1() != null) {
                                        v1 = resultMsgBean.getV1();
                                    }
                                    ChatCacheUtil.getInstance().compareFriendsVersion(id, v1);
                                }

                            } else if (resultMsgBean.getOperation().equals("sendgroup")) {
                                ChatDBUtils.getInstance().updateFriendNoReadNumber(
                                        "" + resultMsgBean.getGroupid(),
                                        resultMsgBean.getOperation(), true);

                                if (resultMsgBean.getSenderid() != null && resultMsgBean.getV1() != null) {
                                    ChatCacheUtil.getInstance().compareGroupFriendsVersion(
                                            resultMsgBean.getSenderid(), resultMsgBean.getGroupid(),
                                            resultMsgBean.getV1());
                                    if (resultMsgBean.getV2() != null) {
                                        ChatCacheUtil.getInstance().compareGroupVersion(
                                                resultMsgBean.getGroupid(), resultMsgBean.getV2());
                                    }
                                }

                            }
                        }
                    }

                    // The buffer is shared by io threads handling different messages, so
                    // appending, sending and clearing happen as one step.
                    synchronized (Mine_service_ChatServiceNew.this) {
                        // An empty sequence adds nothing, so an empty buffer sends no receipt.
                        if (!AppTools.isEmptyString(resultMsgBean.getMsgSeq()) && msgOkBuffer != null) {
                            msgOkBuffer.append(resultMsgBean.getMsgSeq());
                            msgOkBuffer.append(",");
                        }

                        // Example: sequence "15" makes the buffer "15,", its length 3 is above 1,
                        // the trailing comma is dropped and "15" is acknowledged.
                        if (msgOkBuffer != null && msgOkBuffer.length() > 1) {
                            msgOkBuffer.deleteCharAt(msgOkBuffer.length() - 1);
                            // 回执该消息已经收到
                            ChatToolsNew.readOffMsgOk(msgOkBuffer.toString(), responseMsgType,
                                    responseGroupId, "getMsgOk");
                            // Cleared after each receipt, so each call acknowledges only its own
                            // sequence.
                            msgOkBuffer.delete(0, msgOkBuffer.length());
                        }
                    }

                    // One item is emitted so that the main-thread consumer refreshes the unread
                    // total once per message.
                    observableEmitter.onNext("--noticeAndSaveInforMsg operation is success--");
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                            ChatUnReadNumManager.refreshUnReadNum();
                        }
                    }, new Consumer<Throwable>() {
                        // Any failure in the io work is only printed, so the unread refresh for
                        // that message is skipped.
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }

    }

    /**
     * Reacts to a withdraw click by sending a notification for the withdrawn message text; a null
     * event is ignored.
     */
    @Subscriber(tag = "bus_click_withDraw")
    private void withDrawMsg(ChatWithDrawBean chatWithDrawBean) {
        // 撤回消息的通知
        if (chatWithDrawBean != null) {
            sendMsgOperation.notification(chatWithDrawBean.getMessage(), true, 1);
        }
    }

    /**
     * 提示重新登录的提示框
     */
    private void showCheckOwnerDailog(String contentStr, final String forceType) {

        // Any earlier dialog is dismissed first, so only one forced-logout dialog is on screen at
        // a time.
        try {
            if (mBaseSimpleDialog != null) {
                mBaseSimpleDialog.dismiss();
                mBaseSimpleDialog = null;
            }

            View layout = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.dialog_tv, null);
            TextView tv = (TextView) layout.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
            Activity activity = RoyalApplication.getInstance()
                    .getCurrentActivity();
            // A live activity hosts the dialog. Otherwise it uses the application context with a
            // system-alert window type. If showing it fails, the catch below registers the
            // receiver again and no dialog appears.
            boolean isAline = ActivityIsAline(activity);
            Context mContext = null;
            if (isAline) {
                mContext = activity;
            } else {
                mContext = getApplicationContext();
            }

            // Touching outside does not close the dialog, so the user must pick one of the two
            // buttons.
            mBaseSimpleDialog = new MBaseSimpleDialog(mContext);
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessageGravity(Gravity.LEFT
                    | Gravity.CENTER_VERTICAL);
            mBaseSimpleDialog.setMessage(contentStr);
            mBaseSimpleDialog.setLeftBtnText("退出登录");
            mBaseSimpleDialog.setRightBtnText("重新登录");

            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);

            mBaseSimpleDialog
                    .setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        // Logout path. The account record is rewritten before exitLogin so that
                        // AppTools.getLoginId still returns the user who is leaving.
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                            String oldPhone = "";

                            // The stored account key depends on Home.loginType: the custom
                            // account, the factory name for enterprise, or the user phone
                            // otherwise. A missing bean leaves the key empty, and then no record
                            // is changed.
                            if (Home.loginType.equals("custom")) {
                                CustomBean mCustomBean = RoyalApplication.getInstance().getCustomBean();
                                if (mCustomBean != null) oldPhone = mCustomBean.getCustom_account();
                            } else if (Home.loginType.equals("enterprise")) {
                                FactoryBean factoryBean = RoyalApplication.getInstance().getFactoryBean();
                                if (factoryBean != null) oldPhone = factoryBean.getName();
                            } else {
                                UserInfoBean userBean = RoyalApplication.getInstance().getUserInfoBean();
                                if (userBean != null) oldPhone = userBean.getPhone();
                            }

                            if (!StringUtil.isEmpty(oldPhone)) {
                                AccountServiceImpl accountService = new AccountServiceImpl();
                                // Any old record for this key is deleted and replaced by one with
                                // the current login id and an empty third value.
                                accountService.deleteAccount(oldPhone);
                                accountService.insertAccount(AppTools.getLoginId(), oldPhone, "");
                            }
                            // 清除首页显示类型
                            Constants_Register.clearIndexStarDisplayType();
                            ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Mine_service_ChatServiceNew.this);
                            exitLoginUtil.exitLogin();
                            try {
                                IntentFilter notificationReceiveFilter = new IntentFilter();
                                notificationReceiveFilter.addAction("notificationReceiver");
                                // Restores push handling that was switched off when the forced
                                // logout arrived.
                                registerAppReceiver(notificationReceiver, notificationReceiveFilter);
                            } catch (Exception e) {
                            }
                            EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");
                            Intent intent = new Intent(Mine_service_ChatServiceNew.this, Home.class);
                            // A service context has no task of its own, so the new activity needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        // Re-login path. The receiver is registered again first, then
                        // ForceLineLoginUtil tries to log in again.
                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                            try {
                                IntentFilter notificationReceiveFilter = new IntentFilter();
                                notificationReceiveFilter.addAction("notificationReceiver");
                                registerAppReceiver(notificationReceiver, notificationReceiveFilter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            new ForceLineLoginUtil(new ForceLineLoginUtil.LoginCallBack() {
                                // On success the forced-offline flag is cleared before going
                                // online, so later startWork calls may reconnect again.
                                @Override
                                public void loginSuccess() {
                                    ChatManager.getInstance().setForceOutLine(false);
                                    ChatToolsNew.chatOnLine();

                                    EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");
                                }

                                // On failure the user is logged out and sent to the login screen,
                                // and isJumpHome is passed along with it.
                                @Override
                                public void loginFaile() {
                                    // 清除首页显示类型
                                    Constants_Register.clearIndexStarDisplayType();
                                    ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Mine_service_ChatServiceNew.this);
                                    exitLoginUtil.exitLogin();

                                    EventBus.getDefault().post(true, "tag_force_login_out_to_refresh_tab_name");

                                    Intent intent = new Intent(Mine_service_ChatServiceNew.this, Mine_activity_LoginActivity.class);
                                    intent.putExtra("isJumpHome", true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

                        }
                    });

            // Without a live activity, the dialog needs an overlay window type. From Android O on,
            // TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT for this.
            if (!isAline) {
                mBaseSimpleDialog.getWindow().setType(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
            mBaseSimpleDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            IntentFilter notificationReceiveFilter = new IntentFilter();
            notificationReceiveFilter.addAction("notificationReceiver");
            registerAppReceiver(notificationReceiver, notificationReceiveFilter);
        }

    }

    /**
     * A null or finishing activity cannot host the dialog.
     */
    private boolean ActivityIsAline(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * Stops the reconnection loop, removes the float window and unregisters EventBus and both
     * receivers. It does not change isOnceTime, so a re-created service skips the one-time setup
     * until stopService runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("--chatService-onDestroy--");
        EventBus.getDefault().unregister(this);
        mNavigationManager.destroy();
        FloatWindown.getIntance(
                getApplicationContext()).removeWindown();
        isRunnableOnLine = false;
        // Each call is wrapped in its own try because notificationReceiver may already be
        // unregistered after a forced logout, and unregistering twice throws.
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cacheBroadcast);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a channel only when there is a login id, the network is up and the channel is open,
     * active, registered and writable. Any earlier channel is closed first. A channel that fails a
     * check is closed and null is returned.
     */
    private Channel openChannel() {
        Channel channel = null;
        try {
            if (!AppTools.isEmptyString(AppTools.getLoginId()) && AppTools.checkNetworkEnable(this)) {
                closeChannel();
                channel = NettyUtil.getInstance().getChannel(Constants.CHAT_IP, Constants.CHAT_PORT);

                if (channel != null && channel.isOpen() && channel.isActive()
                        && channel.isRegistered() && channel.isWritable()) {
                    // On success the channel is stored in the application, the client goes online
                    // and the user's chat folder is set up, in that order.
                    RoyalApplication.getInstance().setChannel(channel);
                    ChatToolsNew.chatOnLine();
                    //初始化聊天文件
                    ChatUtil.initUserFolder();
                } else {
                    if (channel != null) channel.close();
                    channel = null;
                }
            } else {
                Logger.t(tag).d("---网络异常---");
            }
        } catch (Throwable e) {
        }

        return channel;
    }

    private void closeChannel() {
        ChatManager.getInstance().closeChannel();
    }

    /**
     * A network-change event reconnects only if the channel is closed and no loop is running.
     */
    @Subscriber(tag = "update_network_live")
    public void updateNetWorkLive(String flag) {
        if (!ChatManager.getInstance().isChatChannelOpen()) {
            if (!isRunnableOnLine) {
                onlineChannel();
            }
        }
    }

    /**
     * Broadcasts with offLine set to true are ignored. Otherwise the cases are checked in this
     * order: forced logout, send-state update, auth error, then new message content.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String content = intent.getStringExtra("content");
                String auther_error = intent.getStringExtra("auth_error");
                final String updateStateMsg = intent.getStringExtra("updateMsgState");
                final boolean OffLineState = intent.getBooleanExtra("offLine", false);
                String forceLineMsg = intent.getStringExtra("forceLine");
                final String forceType = intent
                        .getStringExtra("forceType");

                if (!OffLineState) {
                    if (!AppTools.isEmptyString(forceLineMsg) && forceLineMsg.equals("forceLine")) {
                        try {
                            // After a forced logout this receiver unregisters itself, so no
                            // further pushes are handled. Both dialog buttons register it again,
                            // as does a failure to show the dialog. Until then, chat notifications
                            // are dropped.
                            unregisterReceiver(notificationReceiver);
                        } catch (Exception e) {
                        }
                        // Marking forced offline stops startWork from reconnecting, and clearing
                        // isRunnableOnLine ends any running loop.
                        ChatManager.getInstance().setForceOutLine(true);

                        showCheckOwnerDailog("您的账号已经在别处登录", forceType);
                        isRunnableOnLine = false;

                        // The channel is closed on a separate thread, away from the main thread
                        // that runs onReceive.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                closeChannel();
                            }
                        }).start();
                        // A forced logout can come before the first startWork, so the operation
                        // object may still be missing here.
                        if (sendMsgOperation == null) {
                            sendMsgOperation = new SendMessageOperationNew(Mine_service_ChatServiceNew.this);
                        }
                        sendMsgOperation.notification(
                                "您的账号已经在别处登录",
                                false, 3);
                    } else {
                        if (!AppTools.isEmptyString(updateStateMsg)
                                && "updateMsgState".equals(updateStateMsg)) {
                            ThreadPoolFactory.getThreadPoolManager().addTask(
                                    new ThreadTaskObject() {
                                        // Runs on a pool thread. Example: status "failed" stores
                                        // send state -1 and chat-list state 1; any other status
                                        // stores 1 and 0. Nothing changes when status is null or
                                        // absent.
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                JSONObject contentObject = new JSONObject(
                                                        content);
                                                if (!contentObject.isNull("status")) {
                                                    String msgId = contentObject
                                                            .getString("msgId");
                                                    if (!AppTools.isEmptyString(msgId)) {
                                                        int chatListStatus = 0;
                                                        int sendStatus = 1;
                                                        if ("failed".equals(contentObject.getString("status"))) {
                                                            sendStatus = -1;
                                                            chatListStatus = 1;
                                                        }

                                                        ChatDBUtils.getInstance().changeMsgState(msgId, sendStatus);

                                                        ForwardMapUtil.getIntance().forwardMsgUpdateChatList(msgId, chatListStatus);
                                                    }

                                                    // Any queued resend for this message is removed from
                                                    // the handler before its entries are dropped from
                                                    // the retry maps.
                                                    Runnable runnable = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
                                                    if (runnable != null) {
                                                        // 移除handler中等待的重发任务
                                                        Logger.d("--service remove runnable--");
                                                        ChattingHandler.getIntance().removeCallbacks(runnable);
                                                    }

                                                    // 消息已经接收到的，进行成功处理
                                                    SendingStateMapUtil.getIntance().removeSendAgainHashMap(msgId);
                                                    SendingStateMapUtil.getIntance().removeSendingStateMap(msgId);
                                                    SendingStateMapUtil.getIntance().removeRunnableHashMap(msgId);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                    });
                        } else {
                            try {
                                // After an auth error, a logged-in user gets a new connection
                                // unless a loop is already running.
                                if ("auth_error".equals(auther_error)) {
                                    if (AppTools.isLogin()) {
                                        // 重新在线就进行重连
                                        if (!isRunnableOnLine) {
                                            onlineChannel();
                                        }
                                    }
                                } else {
                                    // 有消息推送
                                    if (!AppTools.isEmptyString(content)) {
                                        noticeAndSaveInforMsg(content, msgOkBuffer);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }

            }
        }
    };

    /**
     * Every cache intent is passed on unchanged.
     */
    private BroadcastReceiver cacheBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CacheRequestUtil.getIntance().requestCache(intent);
        }
    };

    /**
     * Keeps the last non-null server list and always calls onlineChannel, so a failed navigation
     * still tries the current address.
     */
    @Override
    public void onNavifationCallback(NavigationBean resultNavigationBean) {
        if (resultNavigationBean != null) {
            this.resultNavigationBean = resultNavigationBean;
        }
        onlineChannel();

    }

    /**
     * 离线消息提示音相关处理
     */
    private final int MSG_CACHE_ORDER_TIPS = 1001;

    /**
     * Built on the main thread with the service, so tones play on the main looper. A message
     * without a bean, or arriving before sendMsgOperation exists, does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SendMsgBeanNew orderTipsSend = msg.getData().getParcelable("orderTipsSendMsg");
            if (orderTipsSend != null) {
                if (sendMsgOperation != null) {
                    sendMsgOperation.orderTipsInMsg(orderTipsSend);
                }
            }
        }
    };

    /**
     * 收到离线消息后延时播放提示音，已有待播放的提示时不重复安排
     *
     * @param msgBean
     */
    @Subscriber(tag = "bus_play_offLine_voice")
    public void playOffLineVoice(SendMsgBeanNew msgBean) {
        // Offline messages share one delayed tone. Example: messages at 0, 0.5 and 1.5 seconds
        // schedule one tone at 2 seconds using the first bean; a message at 2.5 seconds schedules
        // a new one.
        Logger.d("--service响铃playOffLineVoice--");
        if (msgBean != null) {
            if (handler.hasMessages(MSG_CACHE_ORDER_TIPS)) {
                Logger.d("离线响铃--handler已启用===");
            } else {
                Message msg = new Message();
                msg.what = MSG_CACHE_ORDER_TIPS;
                Bundle data = new Bundle();
                data.putParcelable("orderTipsSendMsg", msgBean);
                msg.setData(data);
                handler.sendMessageDelayed(msg, 2000);
            }
        }


    }
}
