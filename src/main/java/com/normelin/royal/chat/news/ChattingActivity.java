/*
 * Runs the chat screen for one friend or one group. It reads the receiver id, chat type,
 * operation, mix id, unread count, draft and optional beans from the launch extras, then marks the
 * conversation read. It binds the views and builds a set of helpers that all share one message
 * list, its adapter and a ChattingBean holding the conversation settings. Receipts and incoming
 * messages arrive through a broadcast receiver that is live from onCreate to onDestroy. Other
 * screens reach it through tagged EventBus subscriber methods, which edit the same list and then
 * refresh the adapter. On destroy, a pool task writes the last message, or the typed draft, back
 * as the conversation preview.
 */
package com.normelin.royal.chat.news;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.activity.GroupChatInformationActivity;
import com.normelin.royal.chat.activity.OneChatSettingActivty;
import com.normelin.royal.chat.adapter.chatting.ChatAudioManager;
import com.normelin.royal.chat.adapter.chatting.ChatMessageAdapter;
import com.normelin.royal.chat.adapter.chatting.ChattingActivityForResultUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingBean;
import com.normelin.royal.chat.adapter.chatting.ChattingFunctionItemClick;
import com.normelin.royal.chat.adapter.chatting.ChattingInstanceOperationUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingMsgClickUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingOnResult;
import com.normelin.royal.chat.adapter.chatting.ChattingSendFileUtil;
import com.normelin.royal.chat.adapter.chatting.ChattingSensorEventListener;
import com.normelin.royal.chat.adapter.chatting.ChattingVoiceOnTouchListener;
import com.normelin.royal.chat.adapter.chatting.EditViewOnKeyListener;
import com.normelin.royal.chat.adapter.chatting.EditViewOnTouchListener;
import com.normelin.royal.chat.adapter.chatting.EditViewTextWatchListener;
import com.normelin.royal.chat.adapter.chatting.GetChattingUserInfoAndSetBgUtil;
import com.normelin.royal.chat.adapter.chatting.InterfaceAddMsgUtil;
import com.normelin.royal.chat.adapter.chatting.ListViewOnScrollListener;
import com.normelin.royal.chat.adapter.chatting.LongClickMsgDialogUtil;
import com.normelin.royal.chat.adapter.chatting.MessageTypeUtil;
import com.normelin.royal.chat.adapter.chatting.SendSelectFileUtil;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupBean;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.ChatWithDrawBean;
import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBRxManagerImpl;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChattingFunctionLayout;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.chat.view.FaceLayout;
import com.normelin.royal.shares.beans.ShareBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.InputMethodUtils;
import com.orhanobut.logger.Logger;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChattingActivity extends ChatBaseActivity implements View.OnClickListener,
        FaceLayout.OnCorpusSelectedListener, ChatMessageAdapter.OnItemClickListener,
        ChattingSendFileUtil.UploadFileListener {

    /**
     * View fields are bound in initView by findViewById; layout_moer is the outer panel that holds
     * both the "more" input panel (layout_moer_input) and the face panel (layout_face).
     */
    RelativeLayout linear_chat;

    LinearLayout layout_moer, layout_moer_input, layout_face, layout_point;

    ViewPager vp_face, functionVpFace;

    ListView lv_chat;

    ImageView iv_groupchat, iv_show_record, iv_show_more, iv_face, iv_more, iv_noDisturb,
            iv_chat_setting, iv_intoShop;

    EditText et_input_message;

    Button btn_send_message, btn_press_voice;

    TextView tv_show_chatName, tv_group_num, tv_noRedMsgNum;

    private ProgressBar progressBar;

    ImageView iv_chat_message_banck;

    ImageView mIvChattingBg;

    LinearLayout functionLayoutPoint;

    /**
     * Also used as the wake lock tag in initData.
     */
    private final String TAG = ChattingActivity.class.getCanonicalName();

    private FaceConversionUtil conversionUtil;

    private ChatMessageAdapter chatListAdapter;

    private View headView;

    /**
     * This is the only message code the handler listener set in initData acts on;
     * listViewGoToButton sends it after a delay.
     */
    private final int LISTVIEW_TO_BOTTON = 1;// ListView滚动到底部

    private InputMethodManager inputMethodManager;

    private ChatAudioManager playVoiceUtil;

    private InterfaceAddMsgUtil interfaceAddMsgUtil;

    /**
     * Chooses the header icons in initView, the database queries in onResume and in the unread
     * banner click, and how the title is looked up.
     */
    private boolean isgroupchat = false;// 是否是群聊

    /**
     * Starts true, is overwritten in initData with the value held by chattingBean, and later
     * changes through updateShowNickName.
     */
    private boolean isShowNickname = true;

    /**
     * Passed to almost every helper; the value "sendCustom" also changes the conversation key
     * built by getChattingFriendsId.
     */
    private String operation = "";

    /**
     * Kept as an Integer so that null can mean no mix id; getIntentData turns the 0 read from the
     * extras into null.
     */
    private Integer mixId = null;

    /**
     * Friend id for one-to-one chats, group id for group chats; it is compared against senderid or
     * groupid of incoming messages.
     */
    private String recevierid = null;// 接收对象的ID号

    /**
     * Draft passed in by the launcher; initView pre-fills the input with it, and onDestroy checks
     * it when deciding whether to rewrite the preview.
     */
    private String drafts;

    private String chatWhiteName = "";

    /**
     * The one message list, shared by reference with the adapter, the scroll listener, the click
     * helper and interfaceAddMsgUtil; every change here must be followed by notifyDataSetChanged
     * so the ListView matches it.
     */
    private List<SendMsgBeanNew> list;

    private SensorManager sensorManager;

    private Sensor sensor;

    private ChattingSensorEventListener sensorEventListener;

    /**
     * Stays -1 until the first long-press on an allowed message; getAgainSendPosition hands it
     * out.
     */
    private int sendOthersAgainPosition = -1;

    private ShareBean shareBean;

    private ChatUrlBean urlBean;

    /**
     * Ids of users mentioned by long-pressing an avatar; the same id can be added twice, sending
     * dedupes and clears it, and it is also handed to the key listener and to the result handler.
     */
    private LinkedList<String> atList = new LinkedList<String>();

    /**
     * Created non-reference-counted, so one release undoes any number of acquires; setWakeLock
     * only acquires or releases when the held state actually changes.
     */
    private PowerManager.WakeLock mWakeLock;

    private ChattingMsgClickUtil chattingMsgClickUtil;

    private SendMessageOperationNew sendMessageOperation;

    private SendSelectFileUtil sendSelectFileUtil;

    private ChattingBean chattingBean;

    private GetChattingUserInfoAndSetBgUtil getChattingUserInfoAndSetBgUtil;

    private ChattingSendFileUtil chattingSendFileUtil;

    private ChattingOnResult chattingOnResult;

    /**
     * Message opened from a search; the initial database query receives it.
     */
    private SendMsgBeanNew searchBean = null;

    private ListViewOnScrollListener listViewOnScrollListener;

    /**
     * Unread count from the launcher, raised by offline broadcasts; the banner appears once it is
     * above 9, and clicking the banner loads that many messages.
     */
    private int noRedMsgNum = 0;

    private AudioManager mAudioManager;

    /**
     * Shared handler instance; initData replaces its message listener with one bound to this
     * activity.
     */
    private ChattingHandler mHandler = ChattingHandler.getIntance();

    /**
     * 跳转方法
     */
    public static void gotoChattingActivity(Context context, String receiver, boolean isGroupChat,
                                            String operation, int noRedMsgNum, String drafts, int mixId, ChatUrlBean urlBean, SendMsgBeanNew searchBean,
                                            ShareBean shareBean) {

        // A null context makes the call do nothing, without error.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChattingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("recevierid", receiver);
        bundle.putBoolean("isgroupchat", isGroupChat);
        bundle.putInt("noRedMsgNum", noRedMsgNum);
        bundle.putString("operation", operation);
        bundle.putString("drafts", drafts);
        // Stored as a plain int; getIntentData treats 0 as "no mix id".
        bundle.putInt("mixId", mixId);
        bundle.putParcelable("urlBean", urlBean);
        bundle.putParcelable("searchBean", searchBean);
        bundle.putParcelable("shareBean", shareBean);
        intent.putExtras(bundle);
        // Any activities above an existing ChattingActivity in the task are cleared when this one
        // is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Static, so it can be read without an instance; it is true from onCreate until onDestroy of
     * this activity.
     */
    public static boolean chattingIsLive = false;// 聊天界面的生死标志位

    /**
     * Exposes the base class loading dialog to the helper objects that receive this activity.
     */
    public LoadingDialog getLoadingDialog() {
        return mBaseLoadingDialog;
    }
    /**
     * Handles a chat broadcast as one of four cases, checked in order: a send receipt, a failure
     * push carrying a message id, an offline message that only bumps the unread banner, and any
     * other message, which is appended to the list. All failures, including missing extras or bad
     * JSON, end in the catch block.
     */
    private BroadcastReceiver chatMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the receipt branch reads the action string; the other branches read the bundle
            // extras fetched just below.
            if (intent == null)
                return;
            try {
                String action = intent.getStringExtra("action_chat_msg");
                String updateState = intent.getStringExtra("updateMsgState");
                Bundle extras = intent.getExtras();
                String failId = extras.getString("failMsgId");
                String failRemindMsg = extras.getString("msgFailState");
                SendMsgBeanNew msgBean = (SendMsgBeanNew) extras.getSerializable("chatBean");
                boolean isOffLineMsg = extras.getBoolean("isOffLineMsg");
                // Receipt case: the action extra holds JSON with msgId, status and sendtime.
                if (!AppTools.isEmptyString(updateState) && "updateMsgState"
                        .equals(updateState)) {// 对消息发送成功或失败的回执，在这里更新下UI
                    if (AppTools.isEmptyString(action))
                        return;
                    JSONObject msgStatejson = new JSONObject(action);
                    Logger.d("--消息状态--" + action);
                    // A receipt without a status field is ignored.
                    if (!msgStatejson.isNull("status")) {
                        String id = msgStatejson.optString("msgId");
                        String stateValue = msgStatejson.optString("status");
                        String state_time = msgStatejson.optString("sendtime");
                        // Only the exact text "success" maps to state 1; any other status, for
                        // example "fail", leaves -1, which the list shows as failed.
                        int msgState = -1;
                        if (stateValue.equals("success"))
                            msgState = 1;
                        interfaceAddMsgUtil.msgStateUpdate(id, msgState, state_time);
                    }
                } else if (!AppTools.isEmptyString(failRemindMsg)
                        && !AppTools.isEmptyString(failId)) {// 消息发送失败时的回执并且发送失败后的远程推送提示不为空，但是对方正在跟自己聊天并且没有阅读这条消息，进行这个处理
                    // Failure push case: the message is marked failed with an empty time, and no
                    // JSON is parsed.
                    interfaceAddMsgUtil.msgStateUpdate(failId, -1, "");
                } else if (isOffLineMsg) {// 离线消息拿到后主界面跳转到聊天界面，并且是非活跃好友列表，则进行这里的处理
                    // 收到的消息和当前聊天的好友是否为同一个人
                    boolean judgeIsGroup =
                            msgBean.getSenderid().equals(recevierid) && MessageTypeUtil.getIntance().isOneToOneMsg(msgBean)
                                    || MessageTypeUtil.getIntance().isGroupMsg(msgBean)
                                    && msgBean.getGroupid().equals(recevierid);
                    // The && operators bind tighter than ||, so this is true for a one-to-one
                    // message sent by this receiver, or for a group message whose group id equals
                    // it.
                    if (judgeIsGroup) {
                        ++noRedMsgNum;
                        // Same threshold as initView: with 9 unread on entry, one more offline
                        // message gives 10 and shows "10条新信息".
                        if (noRedMsgNum > 9) {// 没读消息的提示
                            tv_noRedMsgNum.setVisibility(View.VISIBLE);
                            tv_noRedMsgNum.setText(noRedMsgNum + "条新信息");
                        }
                    }
                } else {// 接收到消息的接收处理
                    // Everything else is treated as an incoming message for this screen and handed
                    // to interfaceAddMsgUtil.
                    interfaceAddMsgUtil.addReceiverMsgIntoList(msgBean);
                }
            } catch (Exception e) {
                // Any exception ends the broadcast after a stack trace, so a malformed intent
                // leaves the list unchanged.
                e.printStackTrace();
            }
        }
    };

    /**
     * Order matters: the extras must be read before the conversation key is built, and initView
     * must bind the views before initData wires listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat);
        // Set before anything else, so it is true while the receiver and helpers are being built.
        chattingIsLive = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_chat_receiver");
        // The receiver is registered before the views exist, so a broadcast arriving during setup
        // reaches code whose fields may still be null; the catch block absorbs that.
        registerReceiver(chatMsgReceiver, filter);
        getIntentData();
        // 进入会话即已读: 清掉它的未读数, 刷新会话列表和未读角标
        ChatDBUtils.getInstance().updateFriendNoReadNumber(getChattingFriendsId(), operation, false);
        EventBus.getDefault().post("", "update_chat_list");
        ChatUnReadNumManager.refreshUnReadNum();
        initView();
        initData();
    }

    // 取数据
    private void getIntentData() {
        // The extras bundle is always set by gotoChattingActivity; a launch without extras would
        // fail on the next line.
        Bundle extras = getIntent().getExtras();
        recevierid = extras.getString("recevierid");
        isgroupchat = extras.getBoolean("isgroupchat", false);
        noRedMsgNum = extras.getInt("noRedMsgNum", 0);
        operation = extras.getString("operation");
        drafts = extras.getString("drafts");
        mixId = extras.getInt("mixId", 0);
        urlBean = extras.getParcelable("urlBean");
        searchBean = extras.getParcelable("searchBean");
        shareBean = extras.getParcelable("shareBean");
        // getInt returns 0 both when the key is missing and when 0 was passed, and both cases
        // become null here.
        if (mixId == 0) {
            mixId = null;
        }
    }

    // 初始化控件
    private void initView() {
        // Views are bound first, then given this activity as click listener, then shown or hidden
        // by chat type, unread count and draft.
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_groupchat = (ImageView) findViewById(R.id.groupchat);
        et_input_message = (EditText) findViewById(R.id.et_input_message);
        btn_send_message = (Button) findViewById(R.id.btn_send_message);
        iv_show_more = (ImageView) findViewById(R.id.iv_show_more);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        iv_show_record = (ImageView) findViewById(R.id.iv_show_record);
        layout_moer = (LinearLayout) findViewById(R.id.layout_moer);
        layout_moer_input = (LinearLayout) findViewById(R.id.layout_moer_input);
        btn_press_voice = (Button) findViewById(R.id.btn_press_voice);
        linear_chat = (RelativeLayout) findViewById(R.id.linear_chat);
        mIvChattingBg = (ImageView) findViewById(R.id.iv_chattingBg);
        iv_chat_message_banck = (ImageView) findViewById(R.id.iv_chat_message_back);
        tv_show_chatName = (TextView) findViewById(R.id.tv_show_chatName);
        tv_group_num = (TextView) findViewById(R.id.tv_group_num);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        vp_face = (ViewPager) findViewById(R.id.vp_face);
        layout_face = (LinearLayout) findViewById(R.id.layout_face);
        layout_point = (LinearLayout) findViewById(R.id.layout_point);
        iv_noDisturb = (ImageView) findViewById(R.id.iv_noDisturb);
        iv_chat_setting = (ImageView) findViewById(R.id.iv_chat_setting);
        iv_intoShop = (ImageView) findViewById(R.id.iv_intoShop);
        tv_noRedMsgNum = (TextView) findViewById(R.id.tv_noRedMsgNum);
        // The header is inflated without a parent and holds the progress bar used when loading
        // older messages; it is added to the ListView in initData.
        headView = LayoutInflater.from(ChattingActivity.this).inflate(R.layout.chat_list_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.loading_more);
        functionVpFace = (ViewPager) findViewById(R.id.vp_function_face);
        functionLayoutPoint = (LinearLayout) findViewById(R.id.layout_function_point);

        iv_chat_message_banck.setOnClickListener(this);
        btn_send_message.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_show_record.setOnClickListener(this);
        iv_show_more.setOnClickListener(this);
        iv_groupchat.setOnClickListener(this);
        iv_face.setOnClickListener(this);
        iv_chat_setting.setOnClickListener(this);
        iv_intoShop.setOnClickListener(this);
        tv_noRedMsgNum.setOnClickListener(this);

        // Group chats show the group info icon and hide more, shop and settings; one-to-one chats
        // only force settings visible and keep the layout defaults for the rest.
        if (isgroupchat) {
            iv_more.setVisibility(View.GONE);
            iv_groupchat.setVisibility(View.VISIBLE);
            iv_intoShop.setVisibility(View.GONE);
            iv_chat_setting.setVisibility(View.GONE);
        } else
            iv_chat_setting.setVisibility(View.VISIBLE);

        // The banner only appears for more than 9 unread messages; with fewer it stays hidden.
        if (noRedMsgNum > 9) {// 没读消息的提示
            tv_noRedMsgNum.setVisibility(View.VISIBLE);
            tv_noRedMsgNum.setText(noRedMsgNum + "条新信息");
        } else {
            tv_noRedMsgNum.setVisibility(View.GONE);
        }

        // A non-empty draft is shown with the cursor at its end, and the send button takes the
        // place of the "more" button.
        if (!AppTools.isEmpty(drafts)) {
            et_input_message.setText(drafts);
            et_input_message.setSelection(drafts.length());
            btn_send_message.setVisibility(View.VISIBLE);
            iv_show_more.setVisibility(View.GONE);
        }
    }

    /**
     * Builds every helper around the shared list, the adapter and chattingBean, then starts the
     * first load from the database; helpers built later get objects created earlier, so the order
     * of the steps below must be kept.
     */
    private void initData() {
        // Prepares uploads for the logged-in user and sets the retry count to 0.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        AliyunUploadFileUtil.getInstance().setRetry(0);

        // The listener scrolls to the last row; getCount includes the header view, so count - 1 is
        // always the newest message.
        mHandler.setOnHandleMsgListener(new ChattingHandler.OnHandleMsgListener() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case LISTVIEW_TO_BOTTON:
                        if (lv_chat != null)
                            lv_chat.setSelection(lv_chat.getCount() - 1);
                        break;
                }
            }
        });

        // Keeps the screen bright while held; ON_AFTER_RELEASE lets it stay on briefly after
        // release.
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.setReferenceCounted(false);

        inputMethodManager = (InputMethodManager) ChattingActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sendMessageOperation = new SendMessageOperationNew(ChattingActivity.this);
        chattingSendFileUtil = new ChattingSendFileUtil();

        chattingSendFileUtil.setUploadFileListener(this);
        // The bean is filled before any helper is built, so each helper sees the settings when it
        // is constructed.
        chattingBean = new ChattingBean();

        chattingBean.setShowNickname(isShowNickname);
        chattingBean.setIsgroupchat(isgroupchat);
        chattingBean.setOperation(operation);
        chattingBean.setMixId(mixId);
        chattingBean.setSendMessageOperation(sendMessageOperation);
        chattingBean.setChattingSendFileUtil(chattingSendFileUtil);
        chattingBean.setRecevierid(recevierid);
        chattingBean.setChatWhiteName(chatWhiteName);
        sendSelectFileUtil = new SendSelectFileUtil(ChattingActivity.this, chattingBean);
        // The function panel is wired to its click handler near the end of this method, once
        // interfaceAddMsgUtil exists.
        ChattingFunctionLayout layout = new ChattingFunctionLayout(ChattingActivity.this,
                functionVpFace, functionLayoutPoint, operation);
        conversionUtil = FaceConversionUtil.getInstace();
        list = new ArrayList<SendMsgBeanNew>();

        et_input_message.setOnKeyListener(new EditViewOnKeyListener(ChattingActivity.this,
                btn_send_message, atList));
        et_input_message.addTextChangedListener(new EditViewTextWatchListener(ChattingActivity.this,
                chattingBean, iv_show_more, btn_send_message, et_input_message));
        // The header is added before setAdapter, as older ListView versions require.
        lv_chat.addHeaderView(headView);
        progressBar.setVisibility(View.GONE);
        getChattingUserInfoAndSetBgUtil = new GetChattingUserInfoAndSetBgUtil(ChattingActivity.this,
                mIvChattingBg, iv_intoShop, tv_group_num, tv_show_chatName, chattingBean);
        // Touching the list hides the keyboard and every panel; returning false lets the ListView
        // still scroll and receive clicks.
        lv_chat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppTools.hiddenSoftInput(ChattingActivity.this, et_input_message);
                setMoreGone();
                return false;
            }
        });

        // Read back from chattingBean after the helpers above have been given it, so the adapter
        // starts with the bean's value.
        isShowNickname = chattingBean.isShowNickname();
        chatListAdapter =
                new ChatMessageAdapter(ChattingActivity.this, list, isShowNickname, AppTools.getScreenWidth(ChattingActivity.this),
                        chattingSendFileUtil, ChattingActivity.this);
        lv_chat.setAdapter(chatListAdapter);

        playVoiceUtil = new ChatAudioManager(ChattingActivity.this, chatListAdapter, operation);

        btn_press_voice.setOnTouchListener(new ChattingVoiceOnTouchListener(ChattingActivity.this,
                playVoiceUtil, chattingBean));

        listViewOnScrollListener =
                new ListViewOnScrollListener(chatListAdapter, progressBar, lv_chat, tv_noRedMsgNum,
                        chattingBean, list);

        lv_chat.setOnScrollListener(listViewOnScrollListener);
        et_input_message.setOnTouchListener(new EditViewOnTouchListener(ChattingActivity.this,
                lv_chat));

        // Focusing the input closes the panels, scrolls to the newest message and opens the
        // keyboard.
        et_input_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    setMoreGone();
                    listViewGoToButton();
                    InputMethodUtils.showSoftInput(et_input_message);
                }
            }
        });

        // The face data must be parsed before its pages are asked for on the next statement.
        conversionUtil.ParseData(this);
        // The FaceLayout does its wiring in its constructor, so the local reference is not needed
        // afterwards.
        @SuppressWarnings("unused")
        FaceLayout faceLayout =
                new FaceLayout(this, vp_face, conversionUtil.getPageFaceList(), et_input_message,
                        layout_point);

        chattingMsgClickUtil =
                new ChattingMsgClickUtil(ChattingActivity.this, chatListAdapter, chattingBean,
                        list, lv_chat, playVoiceUtil);

        sensorEventListener =
                new ChattingSensorEventListener(ChattingActivity.this, sensor, playVoiceUtil);

        // Concatenating with "" gives the text "null" when recevierid is null.
        interfaceAddMsgUtil = new InterfaceAddMsgUtil(recevierid + "", list, chatListAdapter);

        // After a new message the list only jumps to the bottom if the scroll listener reports the
        // user was already there, so someone reading older messages stays where they are.
        interfaceAddMsgUtil.setNotifyUiListener(new InterfaceAddMsgUtil.NotifyUiListener() {
            @Override
            public void AdapterNotifyChange() {
                // Scrolling is posted with a delay, so the notify below runs first and the scroll
                // sees the new row count.
                if (listViewOnScrollListener.getScrollBottom()) {
                    listViewGoToButton();
                }
                chatListAdapter.notifyDataSetChanged();
            }

            @Override
            public void PlayVibration() {
                ChatToolsNew.shake(ChattingActivity.this, R.anim.shake, lv_chat);
            }
        });

        chattingOnResult =
                new ChattingOnResult(ChattingActivity.this, chattingBean, sendSelectFileUtil,
                        chattingSendFileUtil, interfaceAddMsgUtil);

        layout.setFunctionItemOnClickListener(new ChattingFunctionItemClick(ChattingActivity.this,
                lv_chat, chattingBean, interfaceAddMsgUtil));

        // The helper does its work in its constructor, using the launch beans (url, share, search)
        // passed to it.
        new ChattingInstanceOperationUtil(ChattingActivity.this, sendSelectFileUtil, urlBean,
                shareBean, searchBean);
        // The first page is loaded last, once the adapter and every listener exist.
        getDefaultMessge();
    }

    /**
     * 点击消息体事件
     */
    @Override
    public void onClick(View view, int position) {
        // position indexes the shared list directly; a null entry is ignored.
        SendMsgBeanNew smbn = list.get(position);
        if (smbn == null) {
            return;
        }
        AppTools.hiddenSoftInput(this, et_input_message);
        chattingMsgClickUtil.onClick(smbn);
    }

    /**
     * 长点击消息事件
     */
    @Override
    public boolean onLongClick(View view, int position) {

        // The excluded types are: text messages with pagetype "redpage", friend requests,
        // withdrawn messages and hints; they return without dialog or vibration.
        SendMsgBeanNew smbn = list.get(position);

        if (smbn != null && (("text".equals(smbn.getMsgtype()) && "redpage".equals(smbn.getPagetype()))
                || "newfriend".equals(smbn.getMsgtype()) || "withdraw".equals(smbn.getMsgtype())
                || "hint".equals(smbn.getMsgtype()))) {// 屏蔽长按红包消息、加好友消息、撤回消息和提示消息
            return false;
        }

        // Remembered so helpers can ask for it later through getAgainSendPosition.
        sendOthersAgainPosition = position;

        // The dialog helper works in its constructor, using the list, position and adapter.
        new LongClickMsgDialogUtil(ChattingActivity.this, chattingSendFileUtil, chattingOnResult,
                sendMessageOperation, list, position, chatListAdapter);

        // A 40 ms vibration confirms the long press; the method returns false whether or not the
        // dialog was opened.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);

        return false;
    }

    /**
     * 长点击头像事件
     */
    @Override
    public void headOnLongClick(String userId, String nickName) {

        // The name is looked up in the database first, and the cache is used only when that gives
        // nothing.
        String nickname = "";
        nickname = ChatDBUtils.getInstance().getNickName(userId, nickName);
        if (AppTools.isEmptyString(nickname))
            nickname = ChatCacheUtil.getInstance().getName(nickName, userId);
        // With no name found nothing is inserted and the id is not recorded; otherwise the visible
        // "@name " text and the id in atList are added together.
        if (!AppTools.isEmpty(nickname)) {
            et_input_message.append("@" + nickname + " ");
            atList.add(userId);
        }
    }

    /**
     * Upload callback: the local file message is added to the list and the view scrolls to it.
     */
    @Override
    public void sendAfterFile(SendMsgBeanNew smbn) {
        interfaceAddMsgUtil.addLocalFileMsgIntoList(smbn);
        listViewGoToButton();
    }

    /**
     * Upload progress may be reported off the UI thread, so the text update is posted to it;
     * process is shown as a percentage.
     */
    @Override
    public void sendingFile(SendMsgBeanNew smbn, final TextView tv_progress, final int process) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (tv_progress != null)
                    tv_progress.setText(process + "%");
            }
        });
    }

    /**
     * An empty id is ignored; an id not found in the adapter gives a position outside the list,
     * which the bounds check skips, though the adapter is still refreshed.
     */
    @Override
    public void sendFileResult(final String msgId, final int uploadState) {
        if (StringUtil.isEmpty(msgId))
            return;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int i = chatListAdapter.getPosition(msgId);
                if (i <= list.size() - 1 && i >= 0) {
                    SendMsgBeanNew sMbn = list.get(i);
                    if (sMbn != null) {
                        sMbn.setState(uploadState);
                    }
                }
                chatListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same as sendingFile, but for a video row's progress bar.
     */
    @Override
    public void sendingVideoFile(SendMsgBeanNew smbn, final ProgressBar pb, final int process) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (pb != null)
                    pb.setProgress(process);
            }
        });
    }

    /**
     * Removes the item at position and, when isNeedAdd is set, appends the bean at the end, so a
     * resent message moves to the bottom.
     */
    @Override
    public void reSendMsgUiListener(final SendMsgBeanNew sendMsgBeanNew, int position,
                                    final boolean isNeedAdd, final String json) {
        // The list is changed before the UI thread runs the notify below.
        list.remove(position);
        if (isNeedAdd)
            list.add(sendMsgBeanNew);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (sendMsgBeanNew != null && !StringUtil.isEmpty(sendMsgBeanNew.getMsgId())
                        && isNeedAdd) {
                    // Starts the delayed send timer for the resent message, only when it was
                    // re-added and has an id.
                    interfaceAddMsgUtil.msgPostDelayed(sendMsgBeanNew.getMsgId(), json);
                }
                chatListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lets helpers start the timer; it does nothing when called before initData has built
     * interfaceAddMsgUtil.
     */
    @Override
    public void addFileTimer(String msgId, String json) {
        if (interfaceAddMsgUtil != null) {
            interfaceAddMsgUtil.msgPostDelayed(msgId, json);
        }
    }

    /**
     * The 200 ms delay lets the keyboard, panels and adapter settle before the scroll; the actual
     * scroll runs in the handler listener set in initData.
     */
    private void listViewGoToButton() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(LISTVIEW_TO_BOTTON);
            }
        }, 200);
    }

    /**
     * Dispatches by view id: send, back, voice/text toggle, more panel, face panel, group info,
     * single-chat settings, shop and the unread banner.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_send_message) {// 点击发送按钮，发消息
            // The text is trimmed; an empty result or one longer than 2000 characters stops the
            // send with a toast.
            String content = et_input_message.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                AppTools.showToast(getApplicationContext(), "请输入聊天内容！");
                return;
            } else if (content.length() > 2000) {
                AppTools.showToast(getApplicationContext(), "字数不能大于2000！");
                return;
            }

            // One id links the JSON sent to the server with the bean added to the list, so later
            // receipts can find the row.
            String msgId = ChatToolsNew.getMsgId();

            // Mentions are deduplicated through a HashSet and joined with commas: atList [u1, u2,
            // u1] gives "u1,u2", in set order rather than insertion order.
            StringBuffer atStr = null;
            if (atList != null && atList.size() > 0) {
                HashSet<String> setList = new HashSet<String>(atList);
                atStr = new StringBuffer();
                for (String str : setList) {
                    atStr.append(str).append(",");
                }
            }
            // Removes the trailing comma: "u1,u2," becomes "u1,u2"; with no mentions str stays
            // null.
            if (atStr != null && atStr.length() > 1)
                atStr.deleteCharAt(atStr.length() - 1);
            String str = null;
            if (atStr != null)
                str = atStr.toString();
            String textMsg =
                    sendMessageOperation.sendMsgTextJson(content, str, recevierid,
                            operation, msgId, mixId, isgroupchat);
            SendMsgBeanNew smbn =
                    sendMessageOperation.sendMessageInLoadBody(content, "text", "", null, msgId, recevierid,
                            operation, mixId);
            // When no bean is built, nothing is sent, and the text and mentions are kept.
            if (smbn == null)
                return;
            atList.clear();
            // The row is added before the network send, so it appears at once and the receipt can
            // update it later.
            interfaceAddMsgUtil.addLocalMsgIntoList(smbn, textMsg);
            ChatToolsNew.sendMsg(textMsg);
            et_input_message.setText("");
        } else if (id == R.id.iv_chat_message_back) {
            AppTools.hiddenSoftInput(ChattingActivity.this, iv_chat_message_banck);
            finish();
        } else if (id == R.id.iv_show_record) {
            // Switches between text input and the hold-to-talk button; leaving voice mode brings
            // the keyboard up, entering it hides the keyboard.
            if (et_input_message.getVisibility() == View.GONE) {
                et_input_message.setVisibility(View.VISIBLE);
                btn_press_voice.setVisibility(View.GONE);
                iv_show_record.setImageResource(R.drawable.woxin_chat_voice);
                showInput();
            } else {
                et_input_message.setVisibility(View.GONE);
                btn_press_voice.setVisibility(View.VISIBLE);
                iv_show_record.setImageResource(R.drawable.woxin_keyboard);
                inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
            }
            listViewGoToButton();
            setMoreGone();
        } else if (id == R.id.iv_show_more) { // 显示选择更多的图库和照相机
            // Opens the "more" panel and hides face, voice and keyboard; pressing again while it
            // is open closes all panels.
            layout_moer.setVisibility(View.VISIBLE);
            if (layout_moer_input.getVisibility() == View.GONE) {
                layout_moer_input.setVisibility(View.VISIBLE);
                layout_face.setVisibility(View.GONE);
                btn_press_voice.setVisibility(View.GONE);
                et_input_message.setVisibility(View.VISIBLE);
                inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
            } else {
                setMoreGone();
            }
            listViewGoToButton();
        } else if (id == R.id.iv_face) {// 显示表情模块
            // Opens the face panel over the input, or closes all panels if it is already showing.
            layout_moer.setVisibility(View.VISIBLE);
            if (layout_face.getVisibility() == View.VISIBLE) {
                setMoreGone();
            } else {
                layout_face.setVisibility(View.VISIBLE);
                btn_press_voice.setVisibility(View.GONE);
                et_input_message.setVisibility(View.VISIBLE);
                layout_moer_input.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
            }
            listViewGoToButton();
        } else if (id == R.id.groupchat) {// 群聊
            // Started for a result so the group info screen can report back through
            // chattingOnResult.
            Intent ff = new Intent(ChattingActivity.this, GroupChatInformationActivity.class);
            ff.putExtra("groupid", recevierid + "");
            startActivityForResult(ff, ChattingActivityForResultUtil.REQUESTCODE_GROUP_FINISH);
        } else if (id == R.id.iv_chat_setting) {// 单聊设置
            Intent intent = new Intent(this, OneChatSettingActivty.class);
            intent.putExtra("settingUserId", recevierid + "");
            intent.putExtra("operation", operation);
            // The mix id is sent as a string and only when one is set.
            if (mixId != null)
                intent.putExtra("mixId", mixId + "");
            startActivity(intent);
        } else if (id == R.id.iv_intoShop) {
            ActivityJumpManager.toNewStoreInfoActivity(this, String.valueOf(recevierid));
        } else if (id == R.id.tv_noRedMsgNum) {
            // The banner hides itself; with a count of 0 nothing is loaded.
            tv_noRedMsgNum.setVisibility(View.GONE);
            if (noRedMsgNum > 0) {
                // The load is capped at 2000 messages, so a count of 3500 loads only the newest
                // 2000.
                if (noRedMsgNum > 2000) {
                    noRedMsgNum = 2000;
                }
                List<SendMsgBeanNew> newMsgList = null;
                if (isgroupchat) {
                    newMsgList =
                            ChatDBUtils.getInstance().getNewMsgGroupList(recevierid + "", noRedMsgNum);
                } else {
                    newMsgList =
                            ChatDBUtils.getInstance().getNewMsgList(recevierid + "", AppTools.getLoginId(),
                                    operation, noRedMsgNum);
                }
                // The newest N messages replace the whole list; with an empty or null result the
                // list is left as it was.
                if (newMsgList != null && newMsgList.size() > 0) {
                    list.clear();
                    list.addAll(newMsgList);
                    chatListAdapter.notifyDataSetChanged();
                    // After 100 ms, so the adapter has laid out the new rows, the view jumps to
                    // the top, where the oldest unread message is.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_chat.setSelection(0);
                        }
                    }, 100);
                }
            }
        }
    }

    @Override
    public void onCorpusSelected(FaceBean corpus) {
    }

    @Override
    public void onCorpusDeleted() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed on together with the list, the input field and the mention ids.
        chattingOnResult
                .onActivityResult(requestCode, resultCode, data, list, et_input_message, atList);

    }

    @Subscriber(tag = "bus_refresh_head_and_bus")
    public void refreshHeadAndName(String b) {

        // The outer if has no braces, so it covers the whole if/else; groups are named by group
        // id, friends by the conversation key.
        if (tv_show_chatName != null)
            if (isgroupchat) {
                tv_show_chatName.setText(ChatCacheUtil.getInstance().getName(recevierid, null));
            } else {
                tv_show_chatName.setText(ChatCacheUtil.getInstance().getName("",
                        getChattingFriendsId()));
            }
    }

    private void getDefaultMessge() {
        // Loads the first page for this conversation, centred on searchBean when one was given.
        ChatDBRxManagerImpl.getIntance().chatOnceDefaultMsgList(searchBean, recevierid + "",
                operation).subscribe(new Consumer<List<SendMsgBeanNew>>() {
            @Override
            public void accept(List<SendMsgBeanNew> returnList) throws Exception {

                // A result that arrives after the activity is finishing is dropped, so the adapter
                // is not changed after the activity is finishing.
                if (!ChattingActivity.this.isFinishing()) {
                    list.clear();
                    list.addAll(returnList);
                    chatListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys always change the music stream with UI and sound feedback and are
        // consumed; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isNoDisturb = false;
        // The group member count is shown only when it is above 0; a disturb value of 1 turns on
        // the do-not-disturb icon for groups and friends alike.
        if (isgroupchat) {
            ChatGroupBean cgb = ChatDBUtils.getInstance().getGroupInfo(recevierid);
            if (cgb != null && cgb.getHasNum() > 0)
                tv_group_num.setText("(" + cgb.getHasNum() + ")");
            if (cgb != null && cgb.getDisturb() == 1)
                isNoDisturb = true;
            tv_show_chatName.setText(ChatCacheUtil.getInstance().getName(recevierid, null));
        } else {
            ChatFriendBean cfb = ChatDBUtils.getInstance().getFriends(getChattingFriendsId());
            if (cfb != null && cfb.getDisturb() == 1)
                isNoDisturb = true;
            tv_show_chatName.setText(ChatCacheUtil.getInstance().getName("", getChattingFriendsId()));
        }

        iv_noDisturb.setVisibility(isNoDisturb ? View.VISIBLE : View.GONE);

        // The proximity listener is only registered in automatic voice mode, and onPause
        // unregisters it on the same condition.
        if (ChatSettings.getInstance().getVoiceMode() == ChatSettings.VOICE_MODE_AUTO)
            sensorManager.registerListener(sensorEventListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops and the wake lock is released whenever the screen leaves the foreground.
        if (ChatSettings.getInstance().getVoiceMode() == ChatSettings.VOICE_MODE_AUTO)
            sensorManager.unregisterListener(sensorEventListener);
        playVoiceUtil.stopMediaPlay();
        setWakeLock(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs first; the preview update is then queued on the thread pool so the database
        // write happens off the UI thread.
        chattingIsLive = false;
        playVoiceUtil.stopMediaPlay();
        unregisterReceiver(chatMsgReceiver);
        sensorEventListener.setNormalSound();
        ChatSpeech.getInstance(ChattingActivity.this).clean();
        // Uses the last list entry as the preview, stamped with this conversation's receiver,
        // operation and mix id.
        ThreadTaskObject tto = new ThreadTaskObject() {

            @Override
            public void run() {
                super.run();
                if (list.size() > 0) {

                    SendMsgBeanNew lastbean = list.get(list.size() - 1);

                    if (lastbean != null) {
                        lastbean.setRecevierid(recevierid);
                        lastbean.setOperation(operation);
                        lastbean.setMixId(mixId);
                        String sedittextString = et_input_message.getText().toString();
                        // No draft on entry, empty input, last message received: the preview is
                        // left alone. Non-empty input: the preview becomes "[草稿]" plus that text.
                        // Draft on entry but input now empty: the plain last message is written,
                        // replacing the old draft preview.
                        if (AppTools.isEmpty(drafts) && AppTools.isEmpty(sedittextString)) {
                            if (MessageUtils.isReceivedMsg(lastbean)) {
                                Logger.d("---不刷新---");
                                return;
                            }
                        } else if (!AppTools.isEmpty(sedittextString)) {
                            lastbean.setContent("[草稿]" + sedittextString);
                        }
                        // The bean changed here is the same object held by the list.
                        sendMessageOperation.updateChatListMessage(lastbean);
                        EventBus.getDefault().post("", "update_chat_list");
                    }
                }

            }
        };
        ThreadPoolFactory.getThreadPoolManager().addTask(tto);
    }

    /**
     * Makes the input focusable and focused before asking for the keyboard, so the keyboard opens
     * for this field.
     */
    public void showInput() {
        et_input_message.setFocusable(true);
        et_input_message.setFocusableInTouchMode(true);
        et_input_message.requestFocus();
        AppTools.showInput(ChattingActivity.this, et_input_message);
    }

    /**
     * Empties only the in-memory list shown here.
     */
    @Subscriber(tag = "bus_click_chat_clear_history")
    public void clearHistory(String s) {

        if (list != null) {
            list.clear();
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @Description:(更新聊天内容的图片)
     */
    @Subscriber(tag = "bus_update_file_path")
    public void updateFilePath(String[] paths) {
        // paths holds the message id, the new file path and the original path, in that order.
        if (paths == null) {
            return;
        }

        String msgId = paths[0];
        String path = paths[1];
        String originalPath = paths[2];
        // A message that is no longer in the list gives a position outside the list and is
        // skipped; the adapter is still refreshed.
        int i = chatListAdapter.getPosition(msgId);
        if (i <= list.size() - 1 && i >= 0) {
            // filepath
            list.get(i).setFilepath(path);
            list.get(i).setOriginalPath(originalPath);
        }
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the nickname display for every row and redraws.
     */
    @Subscriber(tag = "update_group_show_nickname")
    public void updateShowNickName(boolean showNickName) {
        isShowNickname = showNickName;
        chatListAdapter.setShowNickName(showNickName);
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * 删除消息时
     *
     * @param mBaseEvent
     */
    @Subscriber(tag = "mbase_event_tag_delete_message")
    public void deleteMessage(MBaseEvent mBaseEvent) {

        // args holds a list of message ids; other keys on this tag are ignored.
        if ("key_messageid".equals(mBaseEvent.getKey())) {
            List<String> keyList = (List<String>) mBaseEvent.args;
            // Matches are collected first and removed after the loop, because removing while
            // iterating the list would throw ConcurrentModificationException.
            List<SendMsgBeanNew> deleteList = new ArrayList<SendMsgBeanNew>();
            for (SendMsgBeanNew smbn : list) {
                if (keyList.contains(smbn.getMsgId())) {
                    deleteList.add(smbn);
                }
            }
            list.removeAll(deleteList);
            chatListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends a message built elsewhere; it is marked sent and added to this list if it belongs to
     * this conversation.
     */
    @Subscriber(tag = "mbase_event_tag_add_message")
    public void addMessage(MBaseEvent mBaseEvent) {
        if ("key_add_message".equals(mBaseEvent.getKey())) {
            String msgId = mBaseEvent.getValue();
            SendMsgBeanNew smbn = (SendMsgBeanNew) mBaseEvent.args;
            String msgJson = sendMessageOperation.getMsgJsonFromMsgBean(smbn);

            smbn.setState(2);// 发送成功

            // A message for another conversation only gets the delayed send timer and is not shown
            // here.
            if ((smbn.getRecevierid() != null && recevierid.equals(smbn.getRecevierid()))
                    || (smbn.getGroupid() != null && recevierid.equals(smbn.getGroupid()))) {// 这里包含了发送者同一台设备数据更新的情况，所以不需要执行interfaceAddMsgUtil.msgPostDelayed(msgId);
                interfaceAddMsgUtil.addLocalMsgIntoList(smbn,
                        sendMessageOperation.getMsgJsonFromMsgBean(smbn));
            } else {
                if (interfaceAddMsgUtil != null) {
                    interfaceAddMsgUtil.msgPostDelayed(msgId, msgJson);
                }
            }

            // The JSON is sent in both cases.
            ChatToolsNew.sendMsg(msgJson);
        }
    }

    @Subscriber(tag = "mbase_event_tag_down_file_success")
    public void downloadFileSuccess(MBaseEvent mBaseEvent) {
        // The key carries the remote file path and the value the downloaded local path.
        final String intentPath = mBaseEvent.getKey();
        final String filePath = mBaseEvent.getValue();

        if (list != null) {
            // Every received message pointing at that remote path switches to the local file and
            // keeps the remote path as its original.
            for (SendMsgBeanNew smbn : list) {
                if (MessageUtils.isReceivedMsg(smbn)
                        && intentPath.equals(smbn.getFilepath())) {
                    smbn.setFilepath(filePath);// 这里应该赋为压缩文件的本地路径
                    smbn.setOriginalPath(intentPath);// 压缩文件路径后台不会给我，所以只能用原图赋值了
                }
            }
            chatListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides all three panels but leaves the input and voice button as they are.
     */
    public void setMoreGone() {
        layout_moer.setVisibility(View.GONE);
        layout_moer_input.setVisibility(View.GONE);
        layout_face.setVisibility(View.GONE);
    }

    /**
     * 锁屏唤醒
     *
     * @param bool
     */
    public void setWakeLock(boolean bool) {
        if (mWakeLock != null) {
            // Calling with the state already in place does nothing, so repeated calls never
            // acquire or release twice in a row.
            if (bool == mWakeLock.isHeld())
                return;

            if (bool) {
                mWakeLock.acquire();
            } else {
                mWakeLock.release();
            }
        }
    }

    @Subscriber(tag = "bus_click_withDraw")
    private void withDrawMsg(ChatWithDrawBean bean)
    {
        if (bean == null) {
            return;
        }
        // A withdrawal is ignored unless the logged-in user is its sender or receiver.
        if (!AppTools.getLoginId().equals(bean.getSenderid())
                && !AppTools.getLoginId().equals(bean.getRecevierid())) {
            return;
        }
        // A null status counts as success; any other status only shows the server message as a
        // toast.
        if (("success".equals(bean.getStatus()) || bean.getStatus() == null)) {
            if(list.size() > 0){
                int listSize = list.size();
                // Only the last 30 messages are searched: with 45 in the list, indices 15 to 44
                // are checked.
                int startPisition = 0;
                // 只在最近的30条消息中查找
                if(listSize > 30){
                    startPisition = listSize - 30;
                }

                for(int i = startPisition; i < listSize; i++){
                    SendMsgBeanNew msg = list.get(i);
                    if(msg.getMsgId() != null){
                        if(msg.getMsgId().equals(bean.getMsgId())){
                            // Voice and movie playback is stopped first, so withdrawn media does
                            // not keep playing.
                            if ("voice".equals(msg.getMsgtype()) || "movie".equals(msg.getMsgtype())){
                                if (playVoiceUtil != null) {
                                    playVoiceUtil.stopMediaPlay();
                                    playVoiceUtil.stopPlay();
                                }
                            }

                            // The first match is turned into a withdraw row in memory and the
                            // method returns.
                            msg.setMsgtype("withdraw");
                            msg.setContent("你撤回了一条消息");
                            chatListAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }

        } else {
            AppTools.showToast(ChattingActivity.this, bean.getMessage());
        }
    }

    /**
     * The URL is sent after 500 ms, and only if chattingOnResult already exists by then.
     */
    @Subscriber(tag = "BUS_PERSON_CODE")
    public void personCodeEventBus(final ChatUrlBean bean) {
        if (bean == null)
            return;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (chattingOnResult != null)
                    chattingOnResult.sendUrl(bean);
            }
        }, 500);
    }

    /**
     * 功能：历史记录点击后，进行UI上的跳转
     *
     * @param smbn
     */
    public void searchHistoryIntoUI(SendMsgBeanNew smbn) {
        // Jumps to the row whose message id matches the search result.
        if (smbn == null) {
            return;
        }
        int position = chatListAdapter.getPosition(smbn.getMsgId());
        lv_chat.setSelection(position);
    }

    /**
     * The single path is sent as an image through the file sender; an empty path is ignored.
     */
    @Subscriber(tag = "BUS_GROUP_CODE")
    public void groupCodeEventBus(String bean) {
        if (!StringUtil.isEmpty(bean)) {
            List<String> groupList = new ArrayList<>();
            groupList.add(bean);
            if (sendSelectFileUtil != null)
                sendSelectFileUtil.sendSelectedFile(groupList, "image", false, null, 0);
        }
    }

    /**
     * Does nothing if the helper has not been created yet.
     */
    @Subscriber(tag = "update_chat_bg")
    public void setBackground(String bg) {
        if (getChattingUserInfoAndSetBgUtil != null) {
            getChattingUserInfoAndSetBgUtil.setBackground(bg);
        }

    }

    public int getAgainSendPosition() {
        return sendOthersAgainPosition;
    }

    /**
     * 获取 聊天人的ID 针对自定义菜单，operation为sendCustom时，chatId为 people_mxiId
     */
    private String getChattingFriendsId() {
        // With operation "sendCustom" and mix id 7, receiver "123" gives "123_7"; otherwise "123";
        // a null receiver gives "null".
        String id = recevierid + "";
        if ("sendCustom".equals(operation)) {
            if (mixId != null) {
                id += "_" + mixId;
            }
        }
        return id;
    }
}
