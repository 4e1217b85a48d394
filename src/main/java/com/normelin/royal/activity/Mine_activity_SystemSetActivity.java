/*
 * Builds the system settings screen: it wires each settings row to one shared click handler, hides
 * the account-security row and logout button when no user is logged in, and opens other activities
 * or web pages for each row. A switch saves a float-window display flag in ChatSettings; turning
 * it off also clears notifications and unregisters push. Logout goes from a bottom confirmation
 * dialog into exitLogin. exitLogin sends a server logout, clears local login state, notifies other
 * components by broadcast and event bus, then closes the screen. A user-info event carrying the
 * password key also closes it.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.AppLoadHtmlActivity;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.push.PushManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseEvent;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/***
 * 系统设置
 */
public class Mine_activity_SystemSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its left image view acts as the back button; onClick matches it by comparing view ids.
     */
    private TopView topbar;
    private RelativeLayout mGxsz;
    private RelativeLayout mZhaq;
    private RelativeLayout mSetSysRL;
    private RelativeLayout mJcgx;
    private TextView mExitTV;
    private RelativeLayout MGywm;
    private SwitchButton toggleBtnFloatwindow;
    private RelativeLayout ll_set_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_systemsetactivity);
        // initViews must run first because initData reads mExitTV and mZhaq, which are only
        // assigned there.
        initViews();

        initData();
    }

    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("系统设置");
        mGxsz = (RelativeLayout) findViewById(R.id.ll_setgxsz);
        mZhaq = (RelativeLayout) findViewById(R.id.ll_setzhaq);
        mSetSysRL = (RelativeLayout) findViewById(R.id.ll_setsysm);
        MGywm = (RelativeLayout) findViewById(R.id.ll_setgywm);
        mJcgx = (RelativeLayout) findViewById(R.id.ll_setjcgx);
        ll_set_protocol = (RelativeLayout) findViewById(R.id.ll_set_protocol);
        toggleBtnFloatwindow = (SwitchButton) findViewById(R.id.toggle_btn_floatwindow);
        // The saved state is applied before any listener is attached, so restoring it does not
        // fire the toast or push teardown below.
        toggleBtnFloatwindow.setCheckedImmediately(ChatSettings.getInstance().getFloatWindowDisplay());
        toggleBtnFloatwindow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean newValue) {
                ChatSettings.getInstance().setFloatWindowDisplay(newValue);
                // Turning the switch on only stores the flag and shows a toast; nothing here
                // registers push again.
                if (newValue) {
                    ToastUtil.show("您已开启推送");
                } else {
                    // Turning the switch off clears notifications already shown before
                    // unregistering push.
                    PushManager.clearNotification();
                    PushManager.unRegisterPush();
                    ToastUtil.show("您已关闭推送");
                }
            }
        });
        ll_set_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy page goes to AppLoadHtmlActivity under the "web_url" key, unlike the
                // LoadHtmlActivity launches in onClick, which use "url".
                String protocol = UrlContainer.getProtocol();
                Intent intent = new Intent(Mine_activity_SystemSetActivity.this, AppLoadHtmlActivity.class);
                intent.putExtra("web_url", protocol);
                intent.putExtra("title", "我连网隐私政策");
                startActivity(intent);
            }
        });

        // initData repeats this hiding for the logged-out case.
        if (!ConsumerApplication.isLogin()) {
            mZhaq.setVisibility(View.GONE);
        }
        // These rows and the exit text all call this activity's onClick, which dispatches by view
        // id.
        mGxsz.setOnClickListener(this);
        mZhaq.setOnClickListener(this);
        mSetSysRL.setOnClickListener(this);
        MGywm.setOnClickListener(this);
        mJcgx.setOnClickListener(this);
        mExitTV = (TextView) findViewById(R.id.tv_exit);
        mExitTV.setOnClickListener(this);
    }

    private void initData() {
        if (ConsumerApplication.isLogin()) {
            mExitTV.setVisibility(View.VISIBLE);
        } else {
            mExitTV.setVisibility(View.GONE);
            mZhaq.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The back arrow has no fixed id in this layout, so its id is read from the TopView at
        // click time.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.ll_setgxsz) { // 个性设置
            startActivity(new Intent(this, Mine_activity_PreferencesActivity.class));
        } else if (v.getId() == R.id.ll_setzhaq) {// 账户安全
            Intent intent = new Intent(this, AccountSafeSettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_setgywm) {// 关于我们
            // The version name is appended directly to the about-us base URL, with no separator
            // added here.
            String url = UrlContainer.getAbountUsUrl() + AppTools.getVersionName(this);
            LoadHtmlActivity.startAboutUs(this, url);
        } else if (v.getId() == R.id.ll_setsysm) {// 意见反馈
            // The feedback URL gets the user id appended directly; the boolean extras configure
            // how LoadHtmlActivity shows the page.
            String url = UrlContainer.getFeedbackUrl() + AppTools.getReleaseFunctionUserId();
            Intent intent = new Intent(this, LoadHtmlActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("isShowMorePop", false);
            intent.putExtra("isFinish", false);
            intent.putExtra("isFeedback", true);
            this.startActivity(intent);
        } else if (v.getId() == R.id.ll_setjcgx) {// 检查更新
            startActivity(new Intent(this, Mine_activity_UpdateActivity.class));
        } else if (v.getId() == R.id.tv_exit) {// 退出
            showTipsDialog();
        }
    }

    /**
     * 退出登陆
     */
    private void exitLogin() {
        // The request is asynchronous and both callbacks are empty, so the local cleanup below
        // runs at once and does not depend on the server reply.
        ApiManager.loginOut(new BaseMetaCallBack<BaseMetaResponse>() {

            @Override
            public void onError(int errorCode, String errorMsg, int id) {

            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {

            }
        }, this);
        new ExitLoginUtil(this).exitLogin();
        // Receivers registered for the "SignOut" action learn of the logout; a second broadcast
        // with "ExitCustomCentet" follows.
        this.sendBroadcast(new Intent("SignOut"));
        // Resets the stored referee store id to "0" so the next session does not reuse it.
        SystemSettingSharedPrefer.getInstance().setString("refereeStorId", "0");
        // Posts true under the shop-cart tag so cart subscribers can react to the logout.
        EventBus.getDefault().post(true, "tag_login_out_shop_cart_change");
        Intent intent = new Intent();
        intent.setAction("ExitCustomCentet");
        this.sendBroadcast(intent);

        if (mExitTV.getVisibility() == View.VISIBLE) {
            mExitTV.setVisibility(View.GONE);
        }
        // Runs after the broadcasts and event post and just before finish closes the screen.
        ConsumerApplication.cleanDataAsLoginOut();

        this.finish();
    }

    /**
     * Called when an event with this tag is delivered; only the "key_password" key closes the
     * screen, and all other keys are ignored.
     */
    @Subscriber(tag = "mbase_event_tag_userinfo")
    public void updateUserInfo(MBaseEvent event) {
        if ("key_password".equals(event.getKey())) {
            finish();
        }
    }

    /**
     * @方法说明 退出提示对话框
     */
    private void showTipsDialog() {
        // The callback does not check position, so any item click the dialog reports starts the
        // logout.
        DialogUtil.showExitLoginDialog(this, new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {

            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                exitLogin();
            }
        });
    }

    /**
     * 打开账户安全设置
     *
     * @param view
     */

    public void safeSetOnClick(View view) {
        // Opens the same screen as the account-security row in onClick.
        Intent intent = new Intent(this, AccountSafeSettingActivity.class);
        startActivity(intent);
    }

}
