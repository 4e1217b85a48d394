/*
 * Hosts a multi-step factory registration screen. onCreate reads a status code, a detail bean and
 * an invite flag from the launching intent, and initView uses them to pick which fragment fills
 * register_container, while three non-clickable radio buttons mark the current step. The public
 * jump methods swap the fragment and the step markers so other code can move the flow forward.
 * Leaving by the top bar's left image or the back key goes through a confirmation dialog, which
 * clears login and cached registration data before returning to the login screen.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.registers.FactoryCertificateTryAginFragment;
import com.normelin.ui.activities.registers.FactoryInviteRegisterFragment;
import com.normelin.ui.activities.registers.Register_Factory_BaseFragment;
import com.normelin.ui.activities.registers.Register_Factory_CertificateFragment;
import com.normelin.ui.activities.registers.Register_Factory_OpenFragment;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;

public class Register_FactoryActivity extends BaseActivity implements OnClickListener {

    @InjectView(R.id.tv_info_write)
    RadioButton tv_info_write;
    @InjectView(R.id.tv_factory_open)
    RadioButton tv_factory_open;
    @InjectView(R.id.tv_factory_certification)
    RadioButton tv_factory_certification;

    @InjectView(R.id.topbar)
    TopView topbar;
    /**
     * Step indicators filled in initView; index 1 holds the certification button and index 2 the
     * open button, so the array order differs from the field order.
     */
    private RadioButton menus[] = new RadioButton[3];
    private FragmentManager mFragmentManager;
    public String factoryId = "";
    private FactoryDetailInfoBean factoryDetailInfoBean;
    private Dialog myDialog;
    public LoadingDialog loading;
    private String status = "";
    private boolean mIsInvite = false;
    /**
     * Set once exit is confirmed so that later focus loss no longer re-caches certificate data
     * that has just been cleared.
     */
    private boolean mExitConfirmed = false;

    /**
     * Each fragment is created on first use and kept in its field, so later jumps show the same
     * instance again.
     */
    private Register_Factory_BaseFragment factoryBaseFrm;
    private Register_Factory_OpenFragment factoryOpenFrm;
    private Register_Factory_CertificateFragment factoryCtfFrm;
    private FactoryCertificateTryAginFragment factoryEditFrm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_factory);
        // Views must be injected before initView, which dereferences topbar and the radio buttons.
        ButterKnife.inject(this);
        if (getIntent() != null) {
            status = getIntent().getStringExtra("status");
            // The bean is only used later by jumpFactoryEdit, which passes it to its fragment as
            // an argument; it is null when the intent carries no such extra.
            factoryDetailInfoBean = (FactoryDetailInfoBean) getIntent().getSerializableExtra("factoryDetailInfoBean");
            mIsInvite = getIntent().getBooleanExtra("invite_register", false);
        }
        initView();
        loading = new LoadingDialog(getApplicationContext(), null);
    }

    private void initView() {
        topbar.setLeftImgVListener(this);
        topbar.setTitle("企业注册");

        topbar.getIv_right().setVisibility(View.GONE);

        mFragmentManager = getSupportFragmentManager();
        menus[0] = tv_info_write;
        menus[2] = tv_factory_open;
        menus[1] = tv_factory_certification;
        // The buttons act only as progress markers: unchecking them and disabling clicks means the
        // user cannot switch steps by tapping, and each branch below checks the marker for the
        // step it shows.
        for (RadioButton menu : menus) {
            menu.setChecked(false);
            menu.setClickable(false);
        }
        // An empty status starts a fresh registration with either the invite fragment (not kept in
        // a field) or the base fragment. Status 2 and 3 both open the certificate fragment, 4
        // opens the open fragment and 5 the edit fragment, and any other value falls back to the
        // base fragment, as a fresh start does.
        if (AppTools.isEmptyString(status)) {// 注册流程开始吧
            if (mIsInvite) {// 邀请注册流程
                FactoryInviteRegisterFragment inviteRegisterFragment = new FactoryInviteRegisterFragment();
                FragmentTransaction codeFt = mFragmentManager.beginTransaction();
                codeFt.replace(R.id.register_container, inviteRegisterFragment);
                codeFt.commit();
            } else {
                if (factoryBaseFrm == null) {
                    factoryBaseFrm = new Register_Factory_BaseFragment();
                }
                FragmentTransaction codeFt = mFragmentManager.beginTransaction();
                codeFt.replace(R.id.register_container, factoryBaseFrm);
                codeFt.commit();
            }

            menus[0].setChecked(true);
        } else if (status.equals("2")) {// 直接跳转到审核信息页
            jumpFactoryVerl();
        } else if (status.equals("3")) {// 直接跳转到审核信息页
            jumpFactoryVerl();
        } else if (status.equals("4")) {// 直接跳转到续费信息页
            jumpFactoryPay();
        } else if (status.equals("5")) { // 直接跳转填写信息页
            jumpFactoryEdit();
        } else {
            if (factoryBaseFrm == null) {
                factoryBaseFrm = new Register_Factory_BaseFragment();
            }
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, factoryBaseFrm);
            codeFt.commit();

            menus[0].setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        // The top bar's left image opens the same exit confirmation that the back key does.
        if (v.getId() == topbar.getIv_left().getId()) {
            okDialog();
        }
    }

    public void jumpFactoryPay() {
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(true);
        tv_factory_certification.setChecked(false);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (factoryOpenFrm == null) {
            factoryOpenFrm = new Register_Factory_OpenFragment();
        }
        fragmentTransaction.replace(R.id.register_container, factoryOpenFrm);
        // Uses plain commit, unlike the other two jump methods, so calling this after the activity
        // state has been saved throws IllegalStateException instead of dropping the change.
        fragmentTransaction.commit();
    }

    public void jumpFactoryEdit() {
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(false);
        tv_factory_certification.setChecked(true);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (factoryEditFrm == null) {
            factoryEditFrm = new FactoryCertificateTryAginFragment();
        }
        // A new Bundle is set on every call, so the fragment receives the bean currently held by
        // the activity, which may be null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("factoryDetailInfoBean", factoryDetailInfoBean);
        factoryEditFrm.setArguments(bundle);

        fragmentTransaction.replace(R.id.register_container, factoryEditFrm);
        // commitAllowingStateLoss lets this run even after state is saved, at the cost that the
        // transaction can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    public void jumpFactoryVerl() {
        tv_info_write.setChecked(false);
        tv_factory_open.setChecked(false);
        tv_factory_certification.setChecked(true);

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (factoryCtfFrm == null) {
            factoryCtfFrm = new Register_Factory_CertificateFragment();
        }
        fragmentTransaction.replace(R.id.register_container, factoryCtfFrm);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus, for instance when the exit dialog itself appears, saves the
        // certificate fragment's data; the flag check stops this once the user has confirmed exit.
        if (!hasFocus && !mExitConfirmed) {
            if (factoryCtfFrm != null) {
                factoryCtfFrm.cacheData();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an already running instance are forwarded to the handler registered
        // through setFramentWeixinPlay; with no handler set they are ignored.
        if (framentWeixinPlay != null)
            framentWeixinPlay.callBackWinxinPlay(intent);
    }

    private FramentWeixinPlay framentWeixinPlay;

    public FramentWeixinPlay getFramentWeixinPlay() {
        return framentWeixinPlay;
    }

    public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
        this.framentWeixinPlay = framentWeixinPlay;
    }

    public interface FramentWeixinPlay {
        void callBackWinxinPlay(Intent intent);
    }

    public void back() {
        // Opens the login screen and finishes this activity so it does not stay in the back stack.
        Intent intent = new Intent(Register_FactoryActivity.this, Mine_activity_LoginActivity.class);
        startActivity(intent);
        finish();
    }

    // 确认弹窗
    public void okDialog() {
        View view = LayoutInflater.from(Register_FactoryActivity.this).inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
        String context = "退出企业注册流程，您将无法完成本次注册，确认退出吗？\n(下次登录企业账号，可回到当前注册阶段)";
        SpannableStringBuilder style = new SpannableStringBuilder(context);
        // The gray span starts at the ASCII '(' after the line break and runs to the end of the
        // string, so the whole parenthesized second line is gray while the first line keeps the
        // default color.
        int istart = context.indexOf("(");
        style.setSpan(new ForegroundColorSpan(Color.GRAY), istart, context.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
        // The dialog is kept in a field because both button listeners dismiss it through that
        // reference.
        myDialog = DialogUtil.createOkCancleNoTitleDialog(view, Register_FactoryActivity.this, "取消", "确认退出", new OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  if (null != myDialog)
                                                                      myDialog.dismiss();

                                                                  // The flag is set before the cache is cleared so
                                                                  // that the focus loss when the login screen opens
                                                                  // does not write certificate data back.
                                                                  mExitConfirmed = true;
                                                                  if (factoryCtfFrm != null) {
                                                                      factoryCtfFrm.clearCacheData();
                                                                  }

                                                                  // Teardown order: remove the stored login type, run
                                                                  // the shared logout, clear the factory cache, then
                                                                  // navigate away with back.
                                                                  LoginSharedPrefer.getInstance().remove("logintype");
                                                                  // 调用退出登录的统一方法
                                                                  ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Register_FactoryActivity.this);
                                                                  exitLoginUtil.exitLogin();
                                                                  FactoryCache.clearData();
                                                                  back();
                                                              }
                                                          }, new OnClickListener() {

                                                              @Override
                                                              public void onClick(View v) {
                                                                  if (null != myDialog)
                                                                      myDialog.dismiss();
                                                              }
                                                          }
        );
        myDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled and consumed, so holding the key shows a single
        // dialog; repeat events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            okDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
