/*
 * Shows one contact's profile, keyed by the "userid" extra. A cached row from ChatDBUtils is shown
 * at once, then replaced by a fresh network copy that is saved back to the database; a second
 * request loads image thumbnails into a one-row grid. The top-right popup menu handles remark,
 * group move, card sharing, deletion, reporting and a blacklist toggle, all through the single
 * viewOnClick listener, which dispatches on view id. The state shared by these paths is mBean,
 * fname, gifd and the blackList set. Leaving the page returns the new remark only after a remark
 * change has succeeded.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.adapter.GridViewAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.ShareCardUtil;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 联系人详情activity
 */
public class PeopleInformationActivity extends ChatBaseActivity {
    /**
     * Row that opens the community screen, the same target as tapping any grid image.
     */
    private LinearLayout llPhoto;

    /**
     * Area row, made visible only when the contact is a friend.
     */
    private LinearLayout llArea;

    /**
     * 标题栏
     */
    private ChatTopView topbar;

    /**
     * 昵称
     */
    private TextView tv_name;

    /**
     * 备注昵称
     */
    private TextView tv_fname;

    /**
     * 地区
     */
    private TextView tv_area;

    /**
     * 头像
     */
    private ImageView iv_photo;

    /**
     * gridview，联系人的图片
     */
    private GridView gridview;


    /**
     * Created anew on each initGridView call over imgList.
     */
    private GridViewAdapter adapter;
    /**
     * 消息、发送好友认证按钮
     */
    private TextView tv_message;
    /**
     * Add-friend button, shown only when the contact is not a friend.
     */
    private TextView tv_addfriend;
    /**
     * 联系人信息
     */
    private ChatFriendBean mBean;

    /**
     * 备注姓名
     */
    private RelativeLayout rlSetFname;
    /**
     * Opens the remark dialog pre-filled with the current fname.
     */
    private TextView tv_set_fname;

    //右上角弹出更多菜单
    private PopupWindow window;
    /**
     * Popup content, inflated once in initMorePop and reused every time the menu opens.
     */
    private View more_layout;
    private TextView tv_rename;
    private TextView tv_delete;
    private TextView tv_report;
    private TextView tv_blacklist;
    private TextView tv_shop;
    private TextView tv_move;
    private TextView tvShareCard;//发送名片
    /**
     * Reassigned each time a type-0 dialog is built; the confirm listener reads whichever instance
     * is current.
     */
    private EditText et;
    private TextView tv;
    /**
     * Only one dialog is kept; showDailog dismisses the previous one before building a new one.
     */
    private Dialog myDialog;
    /**
     * Id of the contact being shown, taken from the intent. Every request, database call and cache
     * call on this page is keyed by it.
     */
    private String other_userid = "";
    /**
     * Current remark, filled from the bean by showPersonInfo and overwritten by the remark dialog.
     * It is returned to the caller when isResult is set.
     */
    private String fname = "";
    /**
     * Id of the contact's group, read from the bean, replaced by a successful group-change result,
     * and passed to the group management screen.
     */
    private String gifd = "";// 分组id
    private static final int REQUEST_CODE_CHANGE_GROUP = 100;

    /**
     * Blacklist ids from ChatCacheUtil, changed in place here on add and remove. A null set takes
     * the "remove" branch everywhere: it shows the remove label and a tap sends the remove
     * request.
     */
    private HashSet<String> blackList;

    /**
     * Thumbnail URLs appended by getPhoto; its size sets both the grid width and the column count.
     */
    private List<String> imgList = new ArrayList<String>();

    /**
     * Set to true only after the server accepts a remark change; both back paths then return
     * RESULT_OK with fname.
     */
    private boolean isResult = false;

    /**
     * 获得【联系人详情】意图
     *
     * @param context
     * @param userid  【联系人】的id
     */
    public static Intent obtainIntent(Context context, String userid) {
        // The extra key must match the one onCreate reads.
        Intent intent = new Intent(context, PeopleInformationActivity.class);
        intent.putExtra("userid", userid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_information);
        other_userid = getIntent().getStringExtra("userid");

        // initView must run first, because initData can call showPersonInfo synchronously when a
        // cached row exists, and that writes to these views.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        // Back and more both go to viewOnClick, which tells them apart by comparing layout ids.
        topbar.setLeftLayoutOnClickListener(viewOnClick);
        topbar.setTitle("详细资料");
        topbar.setRightImageResource(R.drawable.woxin_more);
        topbar.setRightLayoutOnClickListener(viewOnClick);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(viewOnClick);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_shop.setOnClickListener(viewOnClick);

        tv_set_fname = (TextView) findViewById(R.id.tv_set_fname);
        tv_set_fname.setOnClickListener(viewOnClick);

        //设置备注、朋友圈
        rlSetFname = (RelativeLayout) findViewById(R.id.rl_set_fname);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llPhoto.setOnClickListener(viewOnClick);
        llArea = (LinearLayout) findViewById(R.id.ll_area);

        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setOnClickListener(viewOnClick);
        tv_addfriend = (TextView) findViewById(R.id.tv_addfriend);
        tv_addfriend.setOnClickListener(viewOnClick);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must be loaded before initMorePop, which chooses the blacklist label from this set.
        blackList = ChatCacheUtil.getInstance().getBlackList();
        initMorePop();

        // 先从数据库取
        mBean = ChatDBUtils.getInstance().getFriends(other_userid);
        // The cached copy gives immediate content; getUserInfo overwrites it once the network
        // answers.
        if (mBean != null) {
            showPersonInfo();
        }

        // The profile and photo requests run independently, and either may finish first.
        getUserInfo();

        getPhoto();
    }

    /**
     * 获取用户信息（从网络取）
     */
    private void getUserInfo() {
        // Fetches the profile as seen by the logged-in user, which is why both ids are sent.
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), other_userid, new ChatHttpResponseHandler<ChatFriendBean>() {

            @Override
            public void onSuccess(ChatFriendBean bean, String... str) {

                // Stops before touching views or the database once the page is finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // A null bean leaves the cached copy on screen.
                if (bean != null) {
                    mBean = bean;
                    // Saved before display, so the next visit's database read starts from this
                    // fresher copy.
                    ChatDBUtils.getInstance().insertAndUpdateFriends(mBean);
                    showPersonInfo();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                closeMBaseWaitDialog();
                // On failure the cached copy, if any, stays visible and only the message is shown.
                showToast(msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the group screen that carries data updates gifd, so the
        // next move request starts from the new group.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHANGE_GROUP && data != null) {// 分组修改成功
            gifd = data.getStringExtra("gifd");
        }
    }

    /**
     * 将用户添加到黑名单
     */
    private void addToBlackList() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().addToBlackList(AppTools.getLoginId(), other_userid, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(PeopleInformationActivity.this, "请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(ChatBaseResponse response) {
                closeMBaseWaitDialog();
                // The server message is toasted whether or not status equals "success".
                if (response != null) {
                    if ("success".equals(response.status)) {
                        if (blackList != null) {
                            // Updates the shared set in place, so later label checks and toggle
                            // taps see the contact as blocked.
                            blackList.add(other_userid);
                        }

                        // Message deletion and chat file cleanup run on a pool thread instead of
                        // in the response callback; the menu label is then updated on the UI thread.
                        ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {

                            @Override
                            public void run() {
                                super.run();
                                // Deletes local messages with this contact and the cached chat
                                // files on a pool thread.
                                ChatDBUtils.getInstance().deleteFriendMessage(other_userid, AppTools.getLoginId(), "sendmsg");
                                ChatCacheUtil.getInstance().clearChatFile(other_userid, false);
                                // updateMorePop changes a view, so it is posted back to the UI
                                // thread after the cleanup.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateMorePop();
                                    }
                                });
                            }
                        });

                    }
                    AppTools.showToast(PeopleInformationActivity.this, response.message);
                }

            }
        });
    }

    /**
     * 把用户从黑名单中移除
     */
    private void removeFromBlackList() {
        showMBaseWaitDialog();
        // Mirrors addToBlackList, but clears no local data and calls updateMorePop directly in the
        // callback.
        ChatHttpUtils.getInstance().delFromBlackList(AppTools.getLoginId(), other_userid, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                AppTools.showToast(PeopleInformationActivity.this, "请求失败");
                closeMBaseWaitDialog();
            }

            @Override
            public void onResponse(ChatBaseResponse response) {
                closeMBaseWaitDialog();
                if (response != null) {
                    if ("success".equals(response.status)) {
                        AppTools.showToast(PeopleInformationActivity.this, response.message);
                        if (blackList != null) {
                            blackList.remove(other_userid);
                        }
                        updateMorePop();

                    } else {
                        AppTools.showToast(PeopleInformationActivity.this, response.message);
                    }
                }

            }
        });
    }

    /**
     * 显示联系人信息
     */
    private void showPersonInfo() {
        if (mBean != null) {

            // The numeric group id is kept as text, e.g. 3 becomes "3", because it is passed on as
            // a string extra.
            gifd = String.valueOf(mBean.getFcgryid());
            fname = mBean.getFname();

            // 人名
            tv_name.setText(ChatUtil.getDisplayNameNoFname(mBean));

            // 设置性别样式
            if (mBean.getSex() == 1) {// 女性
                // Only sex value 1 gets the female icon; any other value, including 0 or unknown
                // codes, gets the male icon.
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sex_female);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            } else {// 男性
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.sex_male);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            }

            // 判断是否是好友，控制按钮显示
            if (mBean.getIsFriend() > 0) {// 好友
                // Local variable that shadows the field; an empty or null remark is shown as the
                // label alone.
                String fname = "";
                if (!AppTools.isEmptyString(mBean.getFname())) {
                    fname = mBean.getFname();
                }
                tv_fname.setText("备注:" + fname);

                tv_message.setTextColor(ContextCompat.getColor(this,R.color.white));
                tv_message.setBackgroundResource(R.drawable.btn_green_bg);

                // 显示标题栏“更多”按钮
                topbar.setRightImgVisibility(View.VISIBLE);

                // Friends get the area row and a hidden add-friend button.
                tv_addfriend.setVisibility(View.GONE);
                llArea.setVisibility(View.VISIBLE);

                //除了自己 任何都可以设置备注
                rlSetFname.setVisibility(View.VISIBLE);
            } else {// 不是好友
                // For non-friends this branch changes neither the more button nor the message
                // button style, so those keep their earlier state.
                rlSetFname.setVisibility(View.GONE);
                tv_addfriend.setVisibility(View.VISIBLE);
                llArea.setVisibility(View.GONE);
            }

            // Viewing your own profile overrides the friend branch above: the more menu and the
            // remark row are hidden either way.
            if (AppTools.getLoginId().equals(mBean.getUserid())) {
                topbar.setRightImgVisibility(View.GONE);
                rlSetFname.setVisibility(View.GONE);
            }

            // 地区
            String area = "";
            // Province and city are joined with no separator, e.g. "Hubei" and "Wuhan" give
            // "HubeiWuhan"; both empty gives an empty label.
            if (!AppTools.isEmptyString(mBean.getProv())) {
                area += mBean.getProv();
            }
            if (!AppTools.isEmptyString(mBean.getCity())) {
                area += mBean.getCity();
            }
            tv_area.setText(area);

            // 根据联系人的ulid属性值控制【企业账号】按钮的显示
            if (mBean.getUlid() >= 2) {// 是企业账号
                // Nothing here hides the button again, so once shown it stays visible while the
                // page is open.
                tv_shop.setVisibility(View.VISIBLE);
            }

            // 头像
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(mBean.getPhoto()), iv_photo,
                    ImageLoaderConfig.initDisplayOptions(13));
        }
    }

    /**
     * 初始化gridview
     */
    private void initGridView() {
        // Called only after thumbnails are parsed, so the grid is set up only when dataList was
        // present.
        gridview = (GridView) findViewById(R.id.gridview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new GridViewAdapter(PeopleInformationActivity.this, imgList, inflater);

        gridview.setAdapter(adapter);

        // The grid is as wide as all its columns, so every image sits in one row. For example, if
        // dip2px gives 150 px for 50 dp, four images make (150+10)*4 = 640 px.
        int size = imgList.size();
        int length = AppTools.dip2px(PeopleInformationActivity.this, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((length + 10) * size, LinearLayout.LayoutParams.FILL_PARENT);
        gridview.setLayoutParams(params);
        gridview.setStretchMode(GridView.NO_STRETCH);// 禁止拉伸
        gridview.setColumnWidth(length); // 设置列表项宽
        // The 10 px spacing matches the +10 added per column in the width above.
        gridview.setHorizontalSpacing(10); // 设置列表项水平间距
        gridview.setNumColumns(size); // 设置列数量=列表集合数

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item position is ignored; every image opens the same community page.
                startCommunityActivity();
            }
        });
    }

    /**
     * 跳转到圈子界面
     */
    public void startCommunityActivity() {
        // The target user is passed through static fields of the community activity, so they must
        // be assigned before startActivity.
        App_activity_CommunityActivity.isNotSelf = true;
        App_activity_CommunityActivity.releasid = other_userid;
        startActivity(new Intent(this, App_activity_CommunityActivity.class));
    }

    /**
     * 删除联系人
     *
     * @param other_userid
     */
    private void deleteFriend(final String other_userid) {
        // Removes the friendship on the server and, after success, clears every local trace before
        // leaving.
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delFriend(AppTools.getLoginId(), other_userid, new ChatHttpResponseHandler<ChatBaseResponse>() {

            @Override
            public void onSuccess(ChatBaseResponse response, String... str) {
                closeMBaseWaitDialog();
                if (response != null) {
                    AppTools.showToast(PeopleInformationActivity.this, response.message);
                    // Code 0 means success; the message is toasted in every case.
                    if (response.code == 0) {
                        // 1、删除数据库中的好友及记录
                        ChatDBUtils.getInstance().deleteFriendsItem(other_userid);
                        ChatDBUtils.getInstance().gingleDeleteMsgHistory(other_userid,
                                ConsumerApplication.getUserId_2(), "sendmsg");
                        ChatCacheUtil.getInstance().clearChatFile(other_userid, false);

                        ChatDBUtils.getInstance().deleteFriendMessage(other_userid, ConsumerApplication.getUserId_2(), "sendmsg");
                        // 通知更新最近联系人列表
                        EventBus.getDefault().post("", "update_chat_list");

                        // 2、跳到最近联系人界面
                        Intent intent = new Intent(PeopleInformationActivity.this, WoXinActivity.class);
                        // CLEAR_TOP drops the screens above an existing WoXinActivity in the task,
                        // and finish removes this page as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                // Only the wait dialog is closed here; the contact and the local data stay
                // untouched.
                closeMBaseWaitDialog();
            }

        });

    }

    /**
     * 获取联系人的图片
     */
    private void getPhoto() {
        // The response arrives as a raw string and is parsed by hand below.
        ChatHttpUtils.getInstance().getPhoto(other_userid, new OkHttpClientManager.ResultCallback<String>() {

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
                // A leading UTF-8 BOM is stripped before parsing, so the JSON parser sees the
                // object's opening brace.
                String result = AppTools.removeUtf8_BOM(response);

                try {
                    JSONObject job = new JSONObject(result);
                    // A missing or null dataList leaves imgList empty and the grid never set up.
                    if (!job.isNull("dataList")) {
                        JSONArray jsonArray = job.getJSONArray("dataList");
                        String kk = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            // optString returns an empty string when imageThumb is absent, so such
                            // entries still add an item to the grid.
                            kk = object.optString("imageThumb");
                            imgList.add(kk);
                        }
                        initGridView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Re-derives the blacklist label from the shared set, using the same rule as initMorePop.
     */
    private void updateMorePop() {
        if (!isFinishing()) {
            if (blackList != null && !blackList.contains(other_userid)) {
                tv_blacklist.setText("加入黑名单");
            } else {
                tv_blacklist.setText("移出黑名单");
            }
        }
        // The event is posted even when the page is finishing, so other screens still refresh
        // their blacklist.
        EventBus.getDefault().post("", "update_black_list");
    }

    /**
     * 初始化右上角更多弹出菜单
     */
    private void initMorePop() {

        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, used to make the popup 40% wide, e.g. 1080 gives 432.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        // Inflated with no parent because the PopupWindow becomes its container.
        more_layout = LayoutInflater.from(this).inflate(R.layout.chat_pop_more_item, null);
        more_layout.setBackgroundColor(getResources().getColor(R.color.chat_title_bg));

        tv_rename = (TextView) more_layout.findViewById(R.id.tv1);
        tv_move = (TextView) more_layout.findViewById(R.id.tv2);
        tvShareCard = (TextView) more_layout.findViewById(R.id.tvShareCard);
        tv_delete = (TextView) more_layout.findViewById(R.id.tv3);
        tv_report = (TextView) more_layout.findViewById(R.id.tv4);
        tv_blacklist = (TextView) more_layout.findViewById(R.id.tv5);

        tv_rename.setText("设置备注");
        tv_move.setText("移动到分组");
        tv_delete.setText("删除联系人");
        tvShareCard.setText("发送该名片");
        tv_report.setText("投诉");

        // The same rule as updateMorePop: a null set gets the remove label.
        if (blackList != null && !blackList.contains(other_userid)) {
            tv_blacklist.setText("加入黑名单");
        } else {
            tv_blacklist.setText("移出黑名单");
        }

        tv_rename.setOnClickListener(viewOnClick);
        tv_move.setOnClickListener(viewOnClick);
        tvShareCard.setOnClickListener(viewOnClick);
        tv_delete.setOnClickListener(viewOnClick);
        tv_report.setOnClickListener(viewOnClick);
        tv_blacklist.setOnClickListener(viewOnClick);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        window = new PopupWindow(more_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 设置一个透明的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // Focusable, together with the background set above, lets outside touches and the back key
        // close the popup.
        window.setFocusable(true);
        window.setWidth((int) (screenWidth * 0.4));
        window.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置点击弹框外部，弹框消失
        window.setOutsideTouchable(true);
        window.setContentView(more_layout);

    }

    /**
     * 显示设置备注或删除联系人的dialog
     */
    private void showDailog(String title, String content, final int type) {
        // Only one dialog can be open; the old one is dismissed before the new one replaces it.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentV = null;
        // Type 0 builds an edit box pre-filled with the current remark; any other type builds a
        // plain message for delete confirmation.
        if (type == 0) {
            contentV = inflater.inflate(R.layout.dialog_et, null);
            et = (EditText) contentV.findViewById(R.id.et_content);
            et.setText(content);
        } else {
            contentV = inflater.inflate(R.layout.dialog_tv, null);
            tv = (TextView) contentV.findViewById(R.id.tv_tishi);
            tv.setText(content);
        }
        myDialog = DialogUtil.createOkCancleDialog2(contentV, this, title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // The text is trimmed, so a blank entry sends an empty remark.
                    fname = et.getText().toString().trim();

                    showMBaseWaitDialog();
                    // The empty argument after fname is sent unchanged with every remark update.
                    ChatHttpUtils.getInstance().updateGoodFriend(AppTools.getLoginId(), other_userid, fname, "", new ChatHttpResponseHandler<ChatBaseResponse>() {

                        @Override
                        public void onSuccess(ChatBaseResponse response, String... str) {
                            if (response != null) {
                                if (response.code == 0) {
                                    // Marks the change so that leaving the page returns the new
                                    // remark to the caller.
                                    isResult = true;
                                    tv_fname.setText("备注:" + fname);
                                    if (mBean != null) {
                                        mBean.setFname(fname);
                                        ChatDBUtils.getInstance().updateFriends(mBean);
                                        // Also writes the remark into group member rows, so group
                                        // chats show it too.
                                        ChatDBUtils.getInstance().updateGroupUserFname(mBean.getUserid(), fname);
                                    }
                                    // 备注改变了，清除缓存
                                    ChatCacheUtil.getInstance().clearCacheName(null, other_userid);
                                    // 备注改变了，清除缓存
                                    ChatCacheUtil.getInstance().clearCacheStoreName(null, other_userid);

                                    // 通知界面刷新
                                    EventBus.getDefault().post("", "update_chat_message_list");
                                }
                            }
                            closeMBaseWaitDialog();
                        }

                        @Override
                        public void onFailure(Throwable error, String msg) {
                            super.onFailure(error, msg);
                            closeMBaseWaitDialog();
                        }
                    });
                    // The dialog closes right after the request starts, without waiting for the
                    // reply.
                    myDialog.dismiss();
                } else {
                    showMBaseWaitDialog();
                    // deleteFriend shows the wait dialog itself, and the result arrives in its
                    // callbacks.
                    deleteFriend(other_userid);
                    myDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is made.
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * One listener for every clickable view here; it branches on view id, and the topbar layouts
     * are compared by their ids.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getLeftLayout().getId()) {// 返回
                // Returns the remark to the caller only after a successful change; otherwise the
                // page just finishes.
                if (isResult) {
                    // 通知聊天界面刷新数据
                    Intent intent = new Intent();
                    intent.putExtra("fname", fname);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else if (v.getId() == topbar.getRightLayout().getId()) {// 更多按钮
                // Tapping more while the menu is open closes it.
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    window.showAsDropDown(topbar.getRightLayout(), 0, 0);
                }
            } else if (v.getId() == R.id.tv1) {// 设置备注
                window.dismiss();
                showDailog("设置备注", fname, 0);

            } else if (v.getId() == R.id.tv2) {// 移动个人到另一分组
                window.dismiss();
                Intent intent = new Intent(PeopleInformationActivity.this, FriendGroupManagementActivity.class);
                // Tag 1 and the current group id go to the group screen; its result returns
                // through onActivityResult.
                intent.putExtra("tag", 1);
                intent.putExtra("gifd", gifd);
                intent.putExtra("other_userid", other_userid);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP);
            } else if (v.getId() == R.id.tvShareCard) {// 发送名片
                // This branch checks window for null and whether it is showing before dismissing
                // it.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
                if (mBean != null) {
                    // Copies only the id, photo, name, username and phone into the card that is
                    // sent.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setUserid(mBean.getUserid());
                    userInfoBean.setPhoto(mBean.getPhoto());
                    userInfoBean.setName(mBean.getName());
                    userInfoBean.setUsername(mBean.getUsername());
                    userInfoBean.setPhone(mBean.getPhone());


                    ShareCardUtil.sendPersonCode(PeopleInformationActivity.this, userInfoBean);
                }
            } else if (v.getId() == R.id.tv3) {// 删除好友
                window.dismiss();
                showDailog("删除联系人", "同时会将我从对方列表中删除。", 1);
            } else if (v.getId() == R.id.tv4) {// 投诉
                window.dismiss();
                Intent intent = new Intent(PeopleInformationActivity.this, ReportActivity.class);
                intent.putExtra("typeid", other_userid);
                intent.putExtra("ritemid", "4");
                startActivity(intent);
            } else if (v.getId() == R.id.tv5) {// 拉黑
                window.dismiss();
                if (blackList != null && !blackList.contains(other_userid)) {
                    addToBlackList();
                } else {
                    removeFromBlackList();
                }
            } else if (v.getId() == R.id.tv_message) {// 发消息
                // Users who are not logged in go to login, and this page stays open.
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(PeopleInformationActivity.this);
                    return;
                }
                if (mBean != null) {
                    // The bean's id is preferred over the intent id; the page then finishes,
                    // leaving the chat on top.
                    ChatToolsNew.toWoXin(PeopleInformationActivity.this, mBean.getUserid().toString(), 1);
                } else {
                    ChatToolsNew.toWoXin(PeopleInformationActivity.this, other_userid, 1);
                }
                finish();
            } else if (v.getId() == R.id.tv_set_fname) {// 设置备注
                showDailog("设置备注", fname, 0);
            } else if (v.getId() == R.id.tv_shop) {// 企业店铺
                // The user id is turned into a string for the store page.
                ActivityJumpManager.toNewStoreInfoActivity(PeopleInformationActivity.this, mBean.getUserid() + "");
            } else if (v.getId() == R.id.iv_photo) {//看头像
                // Nothing opens without a bean, with an empty photo, or with a photo value ending
                // in the placeholder text.
                if (mBean == null || AppTools.isEmptyString(mBean.getPhoto()) || mBean.getPhoto().endsWith("未上传")) {
                    return;
                }
                // 查看大图
                Intent intentTou = new Intent(PeopleInformationActivity.this, ImagePagerActivity.class);
                // A one-item list starting at index 0 with the indicator hidden shows the avatar
                // alone.
                ArrayList<String> al = new ArrayList<>();
                al.add(mBean.getPhoto());
                intentTou.putExtra("image_urls", al);
                intentTou.putExtra("image_index", 0);
                intentTou.putExtra("show_indicator", false);
                startActivity(intentTou);
            } else if (v.getId() == R.id.ll_photo) {//圈子
                startCommunityActivity();
            } else if (v.getId() == R.id.tv_addfriend) {// 好友认证
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(PeopleInformationActivity.this);
                    return;
                }
                // The name is empty when no bean has loaded yet.
                String friendName = "";
                if (mBean != null) {
                    friendName = mBean.getName();
                }
                //跳至发送好友认证界面
                SendFriendCertificationActivity.intentInto(PeopleInformationActivity.this, other_userid, friendName);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the topbar back logic, so the remark result is returned
        // either way; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isResult) {
                // 通知聊天界面刷新数据
                Intent intent = new Intent();
                intent.putExtra("fname", fname);
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
