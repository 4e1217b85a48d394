/*
 * Shows a group's icon, name and member count before the user joins it, and skips that screen when
 * the server reports the user has already joined. onCreate reads the group id and builds the
 * views, then either sends the user to login or requests the group info. getData passes the reply
 * to setValue(AddGroupResponse), which fills the views, forwards to ChatToolsNew.toWoXin, or
 * finishes. The join button runs doJoinGroup, whose reply goes to the other setValue overload,
 * picked by the callback's response type. The loading dialog is shown before the join request and
 * dismissed on every reply path.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.AddGroupResponse;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.ScanGroupInfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

/**
 * 群信息页面：未加入时展示群信息并可加入，已加入则直接进入群聊。
 */
public class ScanGroupInfoActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick {
    public static final String TITLE_TAG = "群信息";
    private ImageView groupIcon;
    private TextView titleName;
    private TextView titleCount;
    private TextView textHint;
    private Button joinGroup;
    private ChatTopView topbar;

    private LinearLayout pLay;
    private MBaseLayoutContainer mbaseLayoutContainer;
    private ScanGroupInfoBean scanGroupInfoBean;
    private AddGroupResponse addGroupResponse;
    private LoadingDialog loading;
    /**
     * Read once from the "gchatid" intent extra and sent with both the info request and the join
     * request; getStringExtra gives null when the extra is missing.
     */
    private String gchatid;//群id， 群的唯一标识

    /**
     * Built in initView; one placeholder drawable covers loading, an empty URL and a failed load,
     * and images are cached in memory and on disk.
     */
    private DisplayImageOptions options_avatar = null;// 群头像显示配置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scangroupinfo_act_layout);
        gchatid = getIntent().getStringExtra("gchatid");
        initView();
        // Must run after initView because the container wraps pLay, which initView looks up.
        initLayout();
        // Without a login there is no login id to send, so the page opens login and closes itself
        // without requesting anything.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            finish();
        } else {
            getData(true);// 获取数据
        }
    }

    private void initLayout() {
        mbaseLayoutContainer = new MBaseLayoutContainer(pLay);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initView() {
        loading = new LoadingDialog(this, "加载中...");
        groupIcon = (ImageView) findViewById(R.id.groupIcon);
        titleName = (TextView) findViewById(R.id.titleName);
        titleCount = (TextView) findViewById(R.id.titleCount);
        textHint = (TextView) findViewById(R.id.textHint);
        joinGroup = (Button) findViewById(R.id.joinGroup);
        topbar = (ChatTopView) findViewById(R.id.topbar);
        pLay = (LinearLayout) findViewById(R.id.pLay);

        topbar.setTitle(TITLE_TAG);
        options_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(R.drawable.app_rect_image_load_def)
                .showImageOnFail(R.drawable.app_rect_image_load_def).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * 刷新页面
     */
    @Override
    public void mbaseLayoutClick(View view, View contentView, IMBaseLayout container) {
        // Called from the container's clickable state after a failed load, so a failure can be
        // retried; the loading view is shown again first.
        getData(true);
    }

    /**
     * 获取数据
     */
    private void getData(boolean isShowLoading) {
        if (isShowLoading) {
            mbaseLayoutContainer.showLoadingViewProgress();
        }
        ChatHttpUtils.getInstance().getAddGroupInfo(AppTools.getLoginId(), gchatid,
                new OkHttpClientManager.ResultCallback<AddGroupResponse>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // An error only switches the container to its exception view, and the
                        // retry then goes through mbaseLayoutClick.
                        e.printStackTrace();
                        mbaseLayoutContainer.showInternetExceptionView();
                    }

                    @Override
                    public void onResponse(AddGroupResponse response) {
                        setValue(response);
                    }
                });
    }

    private void setValue(AddGroupResponse response) {
        addGroupResponse = response;
        // A null reply is handled like a network failure and leaves the page open for a retry.
        if (addGroupResponse == null) {
            mbaseLayoutContainer.showInternetExceptionView();
            return;
        }
        if ("success".equals(addGroupResponse.status)) {
            // Only isJoin 0 shows the info page; any other value, e.g. 1, forwards into the group
            // and finishes this page, so Back does not return here.
            if (addGroupResponse.isJoin == 0) {// 进去加载数据，否则跳转到群聊界面
                ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(addGroupResponse.ico), groupIcon,
                        options_avatar);
                titleName.setText(addGroupResponse.name);
                titleCount.setText("(共" + addGroupResponse.hasNum + "人)");
                mbaseLayoutContainer.showContentView();
            } else {// 进入群聊界面，传入进入群聊天界面需要的信息
                ChatToolsNew.toWoXin(this, gchatid, 0);
                finish();
            }
        } else {
            // Any status other than "success" shows the server message and closes the page, since
            // there is no group info to display.
            AppTools.showToast(getApplicationContext(), addGroupResponse.message);
            finish();
        }
    }

    /**
     * 加入群聊
     */
    public void joinGroupOnClick(View v) {
        doJoinGroup();
    }

    /**
     * 加入群
     */
    private void doJoinGroup() {
        // The isShowing check stops repeated taps from calling show again while a join request is
        // running.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        ChatHttpUtils.getInstance().joinInvitedGroup(AppTools.getLoginId(), gchatid,
                new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        AppTools.showToast(ScanGroupInfoActivity.this, "网络加载失败！");
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(ChatBaseResponse response) {
                        setValue(response);
                    }
                });
    }

    private void setValue(ChatBaseResponse response) {
        // Dismissing first closes the dialog on every reply, whether success, failure or null.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (response != null) {
            if (response.status != null && "success".equals(response.status)) {
                // 进入群聊天页面
                ChatToolsNew.toWoXin(this, gchatid, 0);
                finish();
            } else {
                // On failure the page stays open with the join button still usable, so the user
                // can try again.
                AppTools.showToast(this, response.message);
            }
        } else {
            AppTools.showToast(this, "请求失败");
        }
    }
}
