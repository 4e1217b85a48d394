/*
 * Runs the settings screen for a one-to-one chat. onCreate reads the peer id, operation and mixId
 * from the launching Intent and derives combinationId, which keys the local pin flag, the cached
 * contact lookup and the chat background, while the plain settingUserId keys server calls,
 * do-not-disturb, history clearing and the screens opened from here. initData first shows the
 * cached contact read from the local database on an IO thread, then refreshes name and avatar from
 * the server and writes the result back to the database. The pin and do-not-disturb switches store
 * their new state and post "update_chat_list" on EventBus so the chat list can refresh.
 */
package com.normelin.royal.chat.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatDisturbBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.switchbutton.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @Description:单聊设置
 */

public class OneChatSettingActivty extends ChatBaseActivity implements View.OnClickListener {

    private SwitchButton mBtnTop;
    /**
     * Marker id for the placeholder bean emitted when the database has no row, because RxJava 2
     * rejects a null onNext; the subscriber recognises this id and ignores the bean.
     */
    private final String DEFAULT_FRIENDSID = "-100";

    private TextView tv_queryHistory;

    private TextView tv_clearHistory;

    private SwitchButton mBtnDisturb;

    private TextView tv_report;

    private TextView tv_set_bg;

    private TextView chatFileTV;

    private TextView tv_name;
    private ImageView iv_head;

    private ImageView iv_addChat;

    private Dialog myDialog;

    private String settingUserId = "";
    private String mixId = "";
    private String operation = "";


    /**
     * 注意：这里的combinationId,在发送自定义会话的情况下，
     * 对联系人而言为“customId”_“mixId”的形式
     * 对全部自定义会话列表而言为“customId”的形式
     */
    private String combinationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_chat_setting);
        settingUserId = getIntent().getStringExtra("settingUserId");
        operation = getIntent().getStringExtra("operation");
        mixId = getIntent().getStringExtra("mixId");
        // Example: settingUserId "123", mixId "9", operation "sendCustom" gives "123_9"; any other
        // operation, or an empty mixId, leaves "123".
        combinationId = settingUserId;
        if (!AppTools.isEmptyString(mixId) && "sendCustom".equals(operation)) {
            combinationId = settingUserId + "_" + mixId;
        }
        // initView must run first, since initData attaches listeners to the switches it looks up.
        initView();
        initData();
    }

    private void initView() {
        mBtnTop = (SwitchButton) findViewById(R.id.toggle_btn_Top);
        mBtnDisturb = (SwitchButton) findViewById(R.id.toggle_btn_disturb);
        tv_queryHistory = (TextView) findViewById(R.id.tv_queryHistory);
        tv_clearHistory = (TextView) findViewById(R.id.tv_clearHistory);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_set_bg = (TextView) findViewById(R.id.tv_set_bg);
        chatFileTV = (TextView) findViewById(R.id.tv_chatfile);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_addChat = (ImageView) findViewById(R.id.iv_addChat);

        chatFileTV.setOnClickListener(this);
        tv_queryHistory.setOnClickListener(this);
        tv_clearHistory.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        iv_addChat.setOnClickListener(this);
        tv_set_bg.setOnClickListener(this);
        // Custom contacts get no group-creation icon and no avatar click listener, so onClick
        // never receives iv_head for them.
        if ("sendCustom".equals(operation)) {
            iv_addChat.setVisibility(View.GONE);
        } else {
            iv_head.setOnClickListener(this);
            iv_addChat.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {


        mBtnTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked state read inside the click is taken as the new value, stored
                // locally as 1 or 0 under combinationId; no server call is made for pinning.
                int gone = mBtnTop.isChecked() ? 1 : 0;
                ChatDBUtils.getInstance().gingleChatUpdateTop(combinationId, gone);
                EventBus.getDefault().post("", "update_chat_list");
            }
        });

        // 免打扰
        mBtnDisturb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String type = mBtnDisturb.isChecked() ? "add" : "del";
                // Sends "add" when the switch is now on and "del" when off; disturbSetting flips
                // the switch back if the server rejects the change.
                disturbSetting(type);
            }
        });

        // 从本地数据库读取会话对象信息
        Observable<ChatFriendBean> fridendFlowable = Observable.create(new ObservableOnSubscribe<ChatFriendBean>() {

            @Override
            public void subscribe(ObservableEmitter<ChatFriendBean> e) throws Exception {
                ChatFriendBean meBean = ChatDBUtils.getInstance().getFriends(combinationId);
                if (meBean == null) {
                    meBean = new ChatFriendBean();
                    meBean.setUserid(DEFAULT_FRIENDSID);
                }
                e.onNext(meBean);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        Consumer<ChatFriendBean> mDiposableState = new Consumer<ChatFriendBean>() {
            @Override
            public void accept(ChatFriendBean bean) throws Exception {
                // Skips the placeholder bean and results that arrive after the screen started
                // closing.
                if (DEFAULT_FRIENDSID.equals(bean.getUserid()) || isFinishing()) {
                    return;
                }
                // Chattop is checked for null before unboxing; this path only turns the pin switch
                // on, never off.
                if (bean.getChattop() != null && bean.getChattop() == 1) {
                    mBtnTop.setChecked(true);
                }
                // first is false here, so the cached row also drives the do-not-disturb switch.
                showInfo(bean, false);
            }
        };
        fridendFlowable.subscribe(mDiposableState);
        // The server request starts without waiting for the database read; both results set name
        // and avatar, so whichever arrives last decides them.
        if ("sendCustom".equals(operation)) {
            getCustomInfo();
        } else {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), settingUserId, new ChatHttpResponseHandler<ChatFriendBean>() {

            @Override
            public void onSuccess(ChatFriendBean data, String... args) {
                // Returns before closing the wait dialog when the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (data != null) {
                    // Saving the server copy means the next database read on this screen shows
                    // fresh data at once.
                    ChatDBUtils.getInstance().updateFriends(data);
                    showInfo(data, true);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                closeMBaseWaitDialog();
            }
        });
    }

    private void getCustomInfo() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getCustomInfo(settingUserId, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                try {
                    // getJSONObject throws if "data" is missing, which lands in the catch below
                    // and leaves the cached display unchanged; optString yields "" for absent
                    // keys.
                    JSONObject jData = new JSONObject(response);
                    JSONObject info = jData.getJSONObject("data");
                    // Builds the id in the same "customId_mixId" form as combinationId, so the
                    // saved row is found by the next getFriends lookup.
                    String userid = info.optString("customId") + "_" + info.optString("mixId");
                    ChatFriendBean bean = new ChatFriendBean();
                    bean.setUserid(userid);
                    bean.setName(info.optString("customName"));
                    bean.setFname(info.optString("nickName"));
                    bean.setPhone(info.optString("telephone"));
                    bean.setPhoto(info.optString("photo"));
                    ChatDBUtils.getInstance().updateFriends(bean);
                    showInfo(bean, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * first is true for server results, which refresh only name and avatar; the do-not-disturb
     * switch is set only from the locally stored row.
     */
    private void showInfo(ChatFriendBean bean, boolean first) {
        if (bean != null) {
            tv_name.setText(ChatUtil.getDisplayName(bean));
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), iv_head, ImageLoaderConfig.initDisplayOptions(14), ImageLoaderConfig.getListner(14));
            if (!first) {
                if (null != bean.getDisturb()) {
                    boolean disturb = bean.getDisturb() == 1;
                    mBtnDisturb.setChecked(disturb ? true : false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for the views registered in initView.
        int id = v.getId();
        if (id == R.id.tv_chatfile) {
            startActivity(ChatFileActivity.obtainIntent(this, settingUserId, false, operation));
        } else if (id == R.id.tv_queryHistory) {
            Intent intent = new Intent(OneChatSettingActivty.this, SearchChatRecordActivity.class);
            intent.putExtra("receiverId", settingUserId);
            intent.putExtra("operation", operation);
            startActivity(intent);
        } else if (id == R.id.tv_clearHistory) {
            // The confirmation dialog is built once and reused on later taps.
            if (null == myDialog) {
                showCheckOwnerDailog("是否清除消息记录？");
            } else {
                myDialog.show();
            }
        } else if (id == R.id.tv_report) {
            Intent intent1 = new Intent(OneChatSettingActivty.this, ReportActivity.class);
            intent1.putExtra("typeid", settingUserId);
            intent1.putExtra("ritemid", "4");
            startActivity(intent1);
        } else if (id == R.id.iv_addChat) {
            Intent groupIntent = new Intent(OneChatSettingActivty.this, CreateGroupActivity.class);
            groupIntent.putExtra("gourpid", "");
            groupIntent.putExtra("type", "create");
            groupIntent.putExtra("hideSelectGroup", true);
            Bundle bundle = new Bundle();
            ArrayList<String> groupFriendList = new ArrayList<String>();
            groupFriendList.add(settingUserId);
            bundle.putSerializable("groupFriendList", groupFriendList);
            groupIntent.putExtras(bundle);
            startActivity(groupIntent);
        } else if (id == R.id.iv_head) {
            Intent intent2 = new Intent(this, PeopleInformationActivity.class);
            intent2.putExtra("userid", settingUserId);
            startActivity(intent2);
        } else if (id == R.id.tv_set_bg) {
            // The background is stored per combinationId, unlike the other actions, which pass
            // settingUserId.
            ChatBgSelectMenuActivity.startIntent(this, false, combinationId,false);
        }
    }



    /**
     * 免打扰
     */
    private void disturbSetting(final String type) {
        String loginId = AppTools.getLoginId();
        // Do-not-disturb is registered on the server under the "sendmsg" category for
        // settingUserId, not combinationId.
        ChatHttpUtils.getInstance().settingDisturb(loginId, settingUserId, "sendmsg", type, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // Restores the state before the tap: a failed "add" unchecks the switch, a failed
                // "del" checks it again.
                mBtnDisturb.setChecked(!"add".equals(type));
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The UTF-8 byte order mark is stripped first so the text starts with the JSON
                    // object.
                    JSONObject jb = new JSONObject(AppTools.removeUtf8_BOM(response));

                    if (jb.optString("status").equals("success")) {
                        // Branches on the type echoed by the server, not the requested one; a
                        // success with any other type updates nothing but still posts the list
                        // refresh.
                        String t = jb.optString("type");
                        if (t.equals("add")) {
                            ChatDBUtils.getInstance().gingleChatUpdateDisturb(settingUserId, 1);
                            // The in-memory map uses the key "sendmsg_" plus the user id, matching
                            // the category sent to the server, so lookups elsewhere see the change
                            // without a database read.
                            CacheDisturbMapUtil.getIntance().putDisturbMap("sendmsg_" + settingUserId, new ChatDisturbBean());
                        } else if (t.equals("del")) {

                            ChatDBUtils.getInstance().gingleChatUpdateDisturb(settingUserId, 0);
                            CacheDisturbMapUtil.getIntance().removeMap("sendmsg_" + settingUserId);
                        }
                        EventBus.getDefault().post("", "update_chat_list");
                    } else {
                        // A non-success status reverts the switch, while a JSONException above is
                        // only logged and leaves the switch as the user set it.
                        mBtnDisturb.setChecked(!"add".equals(type));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 是否清除消息记录提示确认
     */
    @SuppressLint("InflateParams")
    private void showCheckOwnerDailog(String msg) {
        // Dismisses any earlier dialog before the field is replaced, so it is not left showing.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        // Inflated without a parent because the dialog supplies the container, which is why the
        // lint warning is suppressed.
        View tmView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) tmView.findViewById(R.id.tv_tishi);
        tv_tishi.setText(msg);
        myDialog = DialogUtil.createOkCancleDialog3(tmView, this, "提示", "取消", "删除", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the conversation in order: messages in the database, cached chat files,
                // then the chat list preview text, before notifying listeners of
                // "bus_click_chat_clear_history".
                ChatDBUtils.getInstance().gingleDeleteMsgHistory(settingUserId, AppTools.getLoginId(), operation);
                ChatCacheUtil.getInstance().clearChatFile(settingUserId, false);
                ChatDBUtils.getInstance().updateChatListContent(settingUserId, "", "sendmsg");

                if (myDialog != null && myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "清理完成");
                EventBus.getDefault().post("", "bus_click_chat_clear_history");
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // Only the two buttons close the dialog; taps outside it are ignored.
        myDialog.setCanceledOnTouchOutside(false);

        myDialog.show();
    }

}
