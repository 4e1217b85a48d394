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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatManager;
import com.normelin.royal.chat.adapter.chatting.SendingStateMapUtil;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.forward.ForwardMapUtil;
import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.chat.updatecache.CacheRequestUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.AbsWorkService;
import com.alrevex.DaemonEnv;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.NetWorkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 启动微聊服务和发送
 *
 */
public class ChatService extends AbsWorkService {

    private final String TAG = ChatService.class.getCanonicalName();

    private MBaseSimpleDialog mBaseSimpleDialog;
    private SendMessageOperationNew sendMsgOperation;
    private NavigationManager mNavigationManager;
    private NotificationManager mNotificationManager;

    private static boolean isOnceTime = true;
    public static boolean isRunnableOnLine = false;// 是否启动socket线程
    public static Disposable sDisposable;
    public static boolean sShouldStopService;
    StringBuffer msgOkBuffer = new StringBuffer();

    //关闭微聊
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) {
            sDisposable.dispose();
        }
        cancelJobAlarmSub();

        isOnceTime = true;
        isRunnableOnLine = false;
        ChatManager.getInstance().setForceOutLine(false);
    }


    //开启微聊
    public static void startService(Context mContext, Intent intent) {
        sShouldStopService = false;
        if (mContext == null) return;
        if (intent == null) {
            DaemonEnv.startServiceMayBind(ChatService.class);
        }else {
            mContext.startService(intent);
        }
    }


    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
        if (intent != null &&
                "com.royal.action.REQUEST_LOCATION".equals(intent.getAction())) {
            mNavigationManager.startOpenLocation(NavigationManager.LOCATION_INTERVAL_APP_FOREGROUND);
            return;
        }
        if (!AppTools.isEmptyString(AppTools.getLoginId())) {
            if (isOnceTime) {
                Logger.t(TAG).d("--重置数据，初始化数据库--");
                ChatDBUtils.setNullChatDB();
                ChatUtil.initUserFolder();
                ChatDBUtils.getInstance().updateSendingMsgStateToFail();
                sendMsgOperation = new SendMessageOperationNew(this);
                isOnceTime = false;
                ChatUnReadNumManager.refreshUnReadNum();
            } else if (sendMsgOperation == null) {
                sendMsgOperation = new SendMessageOperationNew(this);
            }
            Logger.d("--------------open state-----" + ChannelManage
                    .getInstance().isChannelOpen());
            if (!ChatManager.getInstance().isForceOutLine()) {
                if (!ChannelManage.getInstance().isChannelOpen()) {
                    onlineChannel();
                }
            }

        }

    }


    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        Logger.d("---Mine_service_ChatServiceNew--stopWork----");
        stopService();
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        return null;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return sDisposable != null && sDisposable.isDisposed() == false;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        Logger.d("--onServiceKilled---");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().registerSticky(this);
        mNavigationManager = new NavigationManager(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction("notificationReceiver");
        registerReceiver(notificationReceiver, netWorkFilter);

        IntentFilter cachefilter = new IntentFilter();
        cachefilter.addAction("broadCastCache");
        registerReceiver(cacheBroadcast, cachefilter);
    }

    private void onlineChannel() {
        if (isRunnableOnLine) {
            Logger.t(TAG).d("--已经在链接socket服务器--");
            return;
        }


        if (!NetWorkUtil.checkNetworkEnable(RoyalApplication.getInstance())) {
            isRunnableOnLine = false;
            Logger.t(TAG).d("--没有网络，不进行重新链接--");
            return;
        }
        isRunnableOnLine = true;
        EventBus.getDefault().post(getResources().getString(R.string.chat_connecting), "bus_connect_server_status");
        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
            @Override
            public void run() {
                super.run();
                while (isRunnableOnLine) {
                    if (AppTools.checkNetworkEnable(ChatService.this)) {
                        if (ChannelManage.getInstance().openChannel() != null) {

                            isRunnableOnLine = false;
                            ChatToolsNew.chatOnLine();
                            EventBus.getDefault().post("", "bus_connect_server_status");
                            Logger.t(ChatService.this.TAG).d("--socket服务链接成功--");
                        } else {
                            Logger.t(TAG).d("--socket服务链接失败，睡眠2s后再进行链接--");
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        isRunnableOnLine = false;
                        Logger.t(ChatService.this.TAG).d("--没有网络，关闭链接线程--");
                        break;
                    }

                }

            }
        });


    }

    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            final String content = intent.getStringExtra("content");
            final String authError = intent.getStringExtra("auth_error");
            String s = intent.getStringExtra("updateMsgState");
            boolean isOffLine = intent.getBooleanExtra("offLine", false);
            String isForceOff = intent.getStringExtra("forceLine");
            if (isOffLine) {
                return;
            }
            if (!AppTools.isEmptyString(isForceOff) && isForceOff.equals("forceLine")) {
                try {
                    unregisterReceiver(notificationReceiver);
                } catch (Exception e) {
                }
                ChatManager.getInstance().setForceOutLine(true);
                showCheckOwnerDailog("您的账号已经在别处登录");
                isRunnableOnLine = false;
                ChannelManage.getInstance().closeChannel();

                if (sendMsgOperation == null) {
                    sendMsgOperation = new SendMessageOperationNew(ChatService.this);
                }
                sendMsgOperation.notification("您的账号已经在别处登录", 3);

                return;
            } else if (!AppTools.isEmptyString(s) && "updateMsgState".equals(s)) {
//消息发送失败，成功,已读,getmsgok
                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {

                    @Override
                    public void run() {
                        super.run();
                        try {
                            JSONObject reqObjTemp = new JSONObject(content);
                            if (!reqObjTemp.isNull("status")) {

                                String msgId = reqObjTemp.getString("msgId");
                                if (!AppTools.isEmptyString(msgId)) {
                                    int state = 1;//成功
                                    int forwardstate = 0;
                                    if ("failed".equals(reqObjTemp.getString("status"))) {
                                        state = -1;
                                        forwardstate = 1;
                                    }

                                    ChatDBUtils.getInstance().changeMsgState(
                                            msgId, state);//更新该条状态信息
                                    ForwardMapUtil.getIntance().forwardMsgUpdateChatList(msgId, forwardstate);
                                }

                                Runnable runnable = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
                                if (runnable != null) {
                                    Logger.d("--service remove runnable--");
                                    ChattingHandler.getIntance().removeCallbacks(runnable);
                                }
                                SendingStateMapUtil.getIntance().
                                        removeSendAgainHashMap(msgId);
                                SendingStateMapUtil.getIntance().
                                        removeSendingStateMap(msgId);
                                SendingStateMapUtil.getIntance().
                                        removeRunnableHashMap(msgId);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {

                try {

                    if ("auth_error".equals(authError)) {
                        Logger.t(TAG).d("--服务异常，接收重新链接广播进行链接--");
                        if (AppTools.isLogin()) {
                            //收到接口返回服务异常广播，进行链接
                            if (isRunnableOnLine) {
                                return;
                            }
                            Logger.t(TAG).d("--服务异常，接收重新链接广播进行链接--开始重新链接--");
                            onlineChannel();
                        } else {
                            Logger.t(TAG).d("--服务异常，接收重新链接广播进行链接---用户没登录舍弃--");
                        }

                    } else {
                        if (AppTools.isEmptyString(content)) {
                            return;
                        }
                        noticeAndSaveInforMsg(content, msgOkBuffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    };

    private BroadcastReceiver cacheBroadcast = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            CacheRequestUtil.getIntance().requestCache(intent);
        }

    };

    private final int MSG_CACHE_ORDER_TIPS = 1001;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            SendMsgBeanNew msgBean = data.getParcelable("orderTipsSendMsg");
            if (msgBean != null) {
                if (sendMsgOperation != null) {
                    sendMsgOperation.orderTipsInMsg(msgBean);
                }
            }
        }
    };

    /**
     * 播放离线语音
     *
     * @param sendMsgBeanNewParcelable
     */
    @Subscriber(tag = "bus_play_offLine_voice")
    public void playOffLineVoice(SendMsgBeanNew sendMsgBeanNewParcelable) {
        if (sendMsgBeanNewParcelable == null) {
            return;
        }
        if (handler.hasMessages(MSG_CACHE_ORDER_TIPS)) {
            return;
        }
        Message msgCache = new Message();
        Bundle dataCache = new Bundle();
        dataCache.putParcelable("orderTipsSendMsg", sendMsgBeanNewParcelable);
        msgCache.what = MSG_CACHE_ORDER_TIPS;
        msgCache.setData(dataCache);

        handler.sendMessageDelayed(msgCache, 2000);
    }


    private void noticeAndSaveInforMsg(String content, StringBuffer msgOkBuffer) {

        final SendMsgBeanNew resultMsgBean = sendMsgOperation.checkMsgTypeAndInsert(content, this);
        if (resultMsgBean == null) {
            return;
        }
        if (resultMsgBean.getRecevierid() != null
                && !AppTools.getLoginId().equals(resultMsgBean.getRecevierid().toString())) {
            return;
        }
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {

                            /*********************************************下载语音文件***************************/
                        if (MessageUtils.isVoiceMsg(resultMsgBean)) {
                            MessageUtils.downVoiceFile(resultMsgBean);
                        }
                        /*********************************************发送广播，更新对应的聊天界面***************************/
                        String senderIdStr = "";
                        String type = "user";
                        if ("sendgroup".equals(resultMsgBean.getOperation())) {
                            senderIdStr = resultMsgBean.getGroupid();
                            type = "group";
                        }
                        if (resultMsgBean.getOperation().equals("sendgroup")
                                || resultMsgBean.getOperation().equals("sendmsg")
                                || "sendCustom".equals(resultMsgBean.getOperation())
                                || "sendUser".equals(resultMsgBean.getOperation())
                                ) {
                            if (ChatUtil.isLiveChattingActivity()) {
                                if (resultMsgBean.getOperation().equals("sendmsg")
                                        || resultMsgBean.getOperation().equals("sendgroup")
                                        || "sendCustom".equals(resultMsgBean.getOperation())
                                        || "sendUser".equals(resultMsgBean.getOperation())) {
                                    Intent intent = new Intent();
                                    intent.setAction("action_chat_receiver");
                                    Bundle b = new Bundle();
                                    b.putSerializable("chatBean", resultMsgBean);
                                    b.putBoolean("isOffLineMsg", false);
                                    intent.putExtras(b);
                                    RoyalApplication.getInstance().sendBroadcast(intent);
                                }
                            } else {
                                    if ("sendmsg".equals(resultMsgBean.getOperation())
                                        || "sendUser".equals(resultMsgBean.getOperation())
                                        || "sendCustom".equals(resultMsgBean.getOperation())
                                        || "notice".equals(resultMsgBean.getOperation())
                                        ) {

                                    String senderId = "" + resultMsgBean.getSenderid();// 用户id，如果是用户，
                                    String opration = resultMsgBean.getOperation();
                                    if ("sendUser".equals(resultMsgBean.getOperation())) {
                                        senderId = resultMsgBean.getSenderid() + "_" + resultMsgBean.getMixId();// 用户id
                                        opration = "sendCustom";
                                    } else if ("sendCustom".equals(resultMsgBean.getOperation())) {
                                        opration = "sendUser";
                                    }



                                    ChatDBUtils.getInstance().updateFriendNoReadNumber(
                                            senderId, opration, true);
                                } else {
                                    if (resultMsgBean.getOperation().equals("sendgroup")) {
                                        ChatDBUtils.getInstance().updateFriendNoReadNumber(
                                                "" + resultMsgBean.getGroupid(),
                                                resultMsgBean.getOperation(), true);

                                    }
                                }

                            }

                            int version1 = 0;
                            if (resultMsgBean.getV1() != null) {
                                version1 = resultMsgBean.getV1();
                            }
                            int version2 = resultMsgBean.getV2() != null ? resultMsgBean.getV2() : 0;//更新群组的版本，和群组的版本

                            if (resultMsgBean.getOperation().equals("sendgroup")) {
                                ChatCacheUtil.getInstance().compareGroupFriendsVersion(
                                        resultMsgBean.getSenderid(),
                                        resultMsgBean.getGroupid(), version1);
                                ChatCacheUtil.getInstance().compareGroupVersion(
                                        resultMsgBean.getGroupid(), version2);
                            } else {//好友

                                String senderId = "" + resultMsgBean.getSenderid();// 用户id
                                if ("sendUser".equals(resultMsgBean.getOperation())) {
                                    senderId = resultMsgBean.getSenderid() + "_" + resultMsgBean.getMixId();// 用户id
                                }

                                ChatCacheUtil.getInstance().compareFriendsVersion(senderId, version1);


                            }

                        }

                        if (!AppTools.isEmptyString(resultMsgBean.getMsgSeq()) && msgOkBuffer != null) {
                            msgOkBuffer.append(resultMsgBean.getMsgSeq());
                            msgOkBuffer.append(",");
                        }

                        if (msgOkBuffer != null && msgOkBuffer.length() > 1) {
                            msgOkBuffer.deleteCharAt(msgOkBuffer.length() - 1);
                            ChatToolsNew.readOffMsgOk(msgOkBuffer.toString(), type, senderIdStr, "getMsgOk");
                            msgOkBuffer.delete(0, msgOkBuffer.length());
                        }

                        e.onNext("--noticeAndSaveInforMsg operation is success--");
                        e.onComplete();


                    }
                })
                // single: after SendMessageOperationNew inserted the chat_list row that readnum+1 updates
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ChatUnReadNumManager.refreshUnReadNum();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });


    }


    //撤回消息
    @Subscriber(tag = "bus_click_withDraw")
    private void withDrawMsg(ChatWithDrawBean withDrawBean) {

        if (withDrawBean == null) return;
        if (sendMsgOperation == null) {
            sendMsgOperation = new SendMessageOperationNew(this);
        }

        sendMsgOperation.notification(withDrawBean.getMessage(), 1);

    }

    // 账号在别处登录：退出登录并弹出提示框
    private void showCheckOwnerDailog(String str) {
        try {
            if (mBaseSimpleDialog != null) {
                mBaseSimpleDialog.dismiss();
                mBaseSimpleDialog = null;
            }
            View targetView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.dialog_tv, null);
            TextView tishiTV = (TextView) targetView.findViewById(R.id.tv_tishi);
            tishiTV.setText(str);


            Activity liveActivity = RoyalApplication.getInstance().getCurrentActivity();
            boolean isActivityAlive = ActivityIsAline(liveActivity);
            Context context;
            if (!isActivityAlive) {
                context = this.getApplicationContext();
            } else {
                context = liveActivity;
            }
            exitLogin();

            mBaseSimpleDialog = new MBaseSimpleDialog(context);
            mBaseSimpleDialog.setTitle("温馨提示");
            mBaseSimpleDialog.setMessageGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
            mBaseSimpleDialog.setMessage(str);
            mBaseSimpleDialog.setLeftBtnText("重新登录");
            mBaseSimpleDialog.setRightBtnText("确认");

            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);

            mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                    try {
                        IntentFilter netWorkFilter = new IntentFilter();
                        netWorkFilter.addAction("notificationReceiver");
                        ChatService.this.registerReceiver(notificationReceiver, netWorkFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ChatManager.getInstance().setForceOutLine(false);
                    Intent intent = new Intent();
                    intent.setAction("com.solveren.consumer.action.MAIN");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ChatService.this.startActivity(intent);
                    ActivityJumpManager.toJustLogin(ChatService.this);
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    try {
                        IntentFilter netWorkFilter = new IntentFilter();
                        netWorkFilter.addAction("notificationReceiver");
                        ChatService.this.registerReceiver(notificationReceiver, netWorkFilter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ChatManager.getInstance().setForceOutLine(false);
                    Intent intent = new Intent();
                    intent.setAction("com.solveren.consumer.action.MAIN");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ChatService.this.startActivity(intent);
                }
            });

            if (!isActivityAlive) {
                mBaseSimpleDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
            mBaseSimpleDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                IntentFilter netWorkFilter = new IntentFilter();
                netWorkFilter.addAction("notificationReceiver");
                registerReceiver(notificationReceiver, netWorkFilter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private boolean ActivityIsAline(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    private void exitLogin() {
        ConsumerApplication.cleanDataAsLoginOut();
        ApiManager.loginOut(new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {

            }

            @Override
            public void onError(int status, String result, int id) {
            }
        }, this);
        sendBroadcast(new Intent("SignOut"));
        SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
        EventBus.getDefault().post(true, "tag_login_out_shop_cart_change");
        new ExitLoginUtil(this).exitLogin();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mNavigationManager.destroy();
        isRunnableOnLine = false;

        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cacheBroadcast);
        } catch (Exception e) {
        }

    }

    @Subscriber(tag = "update_network_live")
    public void updateNetWorkLive(String action) {
        // 互斥操作，不能同时运行
        if (!ChannelManage.getInstance().isChannelOpen() && !isRunnableOnLine) {
            onlineChannel();
        }
    }


}
