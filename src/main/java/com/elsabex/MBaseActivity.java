/*
 * Serves as the abstract base for screens. It fixes portrait orientation, loads a Bundle of
 * arguments from the intent or saved state and passes it to subclass hooks, and offers navigation
 * helpers. It also keeps one reusable wait dialog, one warning dialog and two account tip dialogs,
 * and closes each of them in onDestroy. queryLLPayAccount shows the wait dialog and asks
 * LLPayUtils for the account state. It then shows an identity prompt, shows a create-account
 * prompt, or calls the listener's hasCreatedAccount.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.LLPayCreateAccountActivity;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.dialog.common.MBaseWaitDialog;

public abstract class MBaseActivity extends MBaseOthersOptionActivity {
    /**
     * Key under which mbaseBundle is saved in onSaveInstanceState and read back in getMBaseBundle.
     */
    public static final String   MBASEBUNDLE = "mbasebundle";
    /** bundle参数 */
    private Bundle               mbaseBundle = null;
    /**
     * Cached on the first call to getMyApplication. The cast requires the app's Application object
     * to be a RoyalApplication.
     */
    private RoyalApplication application;
    public RoyalApplication getMyApplication() {
        if (application == null) {
            application = (RoyalApplication) getApplication();
        }
        return application;
    }

    /**
     * 创建的时候，调用 {@link #onMBaseCreate(Bundle) }
     *
     * 保存bundle (不允许重写)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    @Deprecated
    final protected void onCreate(Bundle savedInstanceState) {
        // This order is fixed and cannot be overridden. Restored state reaches
        // onMBaseRestoreInstanceState first, then onMBaseCreate runs, and only after that does
        // onMBaseBundleCreate receive the arguments. A subclass therefore cannot read its
        // arguments inside onMBaseCreate.
        super.onCreate(savedInstanceState);
        // 设置为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (null != savedInstanceState) {
            onMBaseRestoreInstanceState(savedInstanceState);
        }

        onMBaseCreate(savedInstanceState);
        getMBaseBundle(savedInstanceState);
    }

    /**
     * {@link #onMBaseCreate(Bundle) } 可能用到的bundle参数
     */
    public void onMBaseRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Passing null makes getMBaseBundle read the new intent's extras instead of any saved
        // bundle, so onMBaseBundleCreate fires again with the new arguments.
        getMBaseBundle(null);
    }

    /**
     * Receives the screen's arguments. The bundle is never null: an empty Bundle is passed when
     * neither the intent nor saved state has one.
     */
    protected void onMBaseBundleCreate(Bundle filledBundle) {

    }

    protected void onMBaseCreate(Bundle savedInstanceState) {

    }

    /***
     * 跳转activity
     */
    @Override
    public void intentInto(Class<?> targetClass) {
        intentInto(targetClass, null);
    }

    /***
     * 跳转activity，可携带bundle参数
     */
    @Override
    public void intentInto(Class<?> targetClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /***
     * 跳转activity，有返回可以获取数据
     */
    public void intentInto(Class<?> targetClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 获取bundle参数 (如果intent有bundle的话，将加载到mbaseBundle)
     */
    private void getMBaseBundle(Bundle savedInstanceState) {
        // A fresh start or a new intent takes the intent's extras. A recreation takes the bundle
        // saved under MBASEBUNDLE, so after recreation the saved copy is used rather than the
        // intent.
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            if (intent != null) {
                mbaseBundle = intent.getExtras();
            }
        } else {
            mbaseBundle = savedInstanceState.getBundle(MBASEBUNDLE);
        }
        // mbaseBundle itself stays null in this case, and that null is what onSaveInstanceState
        // stores.
        if (null == mbaseBundle) {
            onMBaseBundleCreate(new Bundle());
        } else {
            onMBaseBundleCreate(mbaseBundle);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle(MBASEBUNDLE, mbaseBundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by all three showMBaseWaitDialog overloads and by closeMBaseWaitDialog. It is created
     * lazily and then reused.
     */
    private MBaseWaitDialog dialog;

    public void showMBaseWaitDialog() {
        // If the dialog is already visible it is dismissed and shown again, so repeated calls
        // reuse one dialog instead of stacking several.
        if (null == dialog) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show();
    }

    public void showMBaseWaitDialog(String hint) {
        if (null == dialog) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialog.show(hint);
    }

    public void showMBaseWaitDialog(DialogInterface.OnKeyListener onBackKeyListener) {
        if (null == dialog) {
            dialog = new MBaseWaitDialog(this);
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The key listener stays on the shared dialog after this call, so later show calls without
        // a listener still use it.
        dialog.setOnKeyListener(onBackKeyListener);
        dialog.show();
    }

    public void closeMBaseWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeMBaseWaitDialog();
        // Cleared so that a later show call builds a new dialog instead of reusing the one made
        // for this activity.
        dialog = null;
        if (null != mWarningDialog && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
        if (this.llpayCreateAccountTipDialog != null) {
            if (llpayCreateAccountTipDialog.isShowing()) {
                llpayCreateAccountTipDialog.dismiss();
            }
            llpayCreateAccountTipDialog = null;
        }

        if (this.lLPayEditIdCardTipDialog != null) {
            if (lLPayEditIdCardTipDialog.isShowing()) {
                lLPayEditIdCardTipDialog.dismiss();
            }
            lLPayEditIdCardTipDialog = null;
        }
    }

    private MBaseSimpleDialog mWarningDialog = null;

    /**
     * The dialog is built once, with a single confirm button and outside touches disabled. Each
     * call replaces the message and, if the dialog is visible, dismisses it before showing it
     * again.
     */
    public void showWarnDialog(String confirmText) {
        if (null == mWarningDialog) {
            mWarningDialog = new MBaseSimpleDialog(this);
            mWarningDialog.setMessage(confirmText);
            mWarningDialog.setLeftBtnText("确定");
            mWarningDialog.setCanceledOnTouchOutsides(false);
        }
        mWarningDialog.setMessage(confirmText);
        if (null != mWarningDialog && mWarningDialog.isShowing()) {
            mWarningDialog.dismiss();
        }
        mWarningDialog.show();
    }

    private Dialog llpayCreateAccountTipDialog;

    @Override
    protected void showLLPayCreateAccountTipDialog(String title) {
        // Each call stores the newly returned dialog, replacing the reference to any earlier one.
        // Choosing to create an account opens LLPayCreateAccountActivity.
        llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(this, title, new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {

            @Override
            public void gotoCreateLLPayAccount() {
                intentInto(LLPayCreateAccountActivity.class);
            }

        });
    }

    /**
     * 没有身份认证
     */
    private MBaseSimpleDialog lLPayEditIdCardTipDialog;

    @Override
    protected void showLLPayEditIdCardTipDialog(String mobile) {
        // The dialog is built only once, so its right button keeps the mobile passed on the first
        // call. Later calls only show it again if it is not already visible.
        if (lLPayEditIdCardTipDialog == null) {
            lLPayEditIdCardTipDialog = new MBaseSimpleDialog(this, "", "    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作", 3,
                "取消", "立即实名认证");
            lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    toEditIdCard(mobile);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }
            });
        }
        if (lLPayEditIdCardTipDialog != null && !lLPayEditIdCardTipDialog.isShowing()) {
            lLPayEditIdCardTipDialog.show();
        }
    }

    /**
     * 进入实名认证
     *
     * @param mobile 用户绑定的手机号
     */
    protected void toEditIdCard(String mobile) {
        // The mobile is passed as extras through intentInto, so the target screen receives it in
        // its intent.
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_mobile", mobile);
        intentInto(LLPayBasicSendPhoneCodeActivity.class, bundle);
    }

    @Override
    public void queryLLPayAccount(final String tip, final LLPayQueryAccountListener listener) {
        // When the user is not logged in, the login screen opens. When logged in with an empty id,
        // a toast is shown instead. In both cases no query is made and the listener is not called.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        String memberId = AppTools.getLoginId();
        if (AppTools.isEmpty(memberId)) {
            showToast("请先登录");
            return;
        }
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(memberId, new LLBaseCallBack<LLPayAccountInfoResponse>() {

            @Override
            public void onSuccess(LLPayAccountInfoResponse result, int tag) {
                closeMBaseWaitDialog();
                // The wait dialog is closed before this check so it does not stay up while the
                // activity finishes. All later UI is skipped in that case.
                if (isFinishing()) {
                    return;
                }
                // The status picks the branch. "0" prompts for identity with the returned mobile,
                // "-1" or an empty status prompts to create an account with the caller's tip, and
                // any other value calls hasCreatedAccount.
                if (!AppTools.isEmpty(result.getStatus())) {
                    // 已开户未实名认证，提醒实名认证
                    if ("0".equals(result.getStatus())) {
                        toCertifyIdentityCard(result.getMobile());
                    } else if ("-1".equals(result.getStatus())) {
                        // 未创建/未开通连连支付账户，需创建小金库连连支付账户
                        showLLPayCreateAccountTipDialog(tip);
                    } else {
                        // 已开户已实名认证，支持
                        listener.hasCreatedAccount();
                    }
                } else {
                    // 未创建/未开通连连支付账户，需创建小金库连连支付账户
                    showLLPayCreateAccountTipDialog(tip);
                }
            }

            @Override
            public void onError(String errorCode, String errorMassage, int tag) {
                closeMBaseWaitDialog();
                // On failure only the server message is shown, and the listener gets no call.
                showToast(errorMassage);
            }
        });
    }

    /**
     * 提醒实名认证
     *
     * @param mobile
     */
    private void toCertifyIdentityCard(String mobile) {
        showLLPayEditIdCardTipDialog(mobile);
    }

    /**
     * 查询连连支付是否有开通
     *
     * @param memberId
     * @param listener
     */
    protected void queryLLPayAccount(String memberId, final String tip, final LLPayQueryAccountListener listener) {
        // Same flow as the login-based overload, but the caller supplies the member id. An empty
        // id opens the login screen without a query.
        if (TextUtils.isEmpty(memberId)) {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        showMBaseWaitDialog();
        LLPayUtils.queryLLPayAccount(memberId, new LLBaseCallBack<LLPayAccountInfoResponse>() {

            @Override
            public void onSuccess(LLPayAccountInfoResponse data, int tag) {
                closeMBaseWaitDialog();
                if (isFinishing()) {
                    return;
                }
                if (!AppTools.isEmpty(data.getStatus())) {
                    // 已开户未实名认证，提醒实名认证
                    if ("0".equals(data.getStatus())) {
                        toCertifyIdentityCard(data.getMobile());
                    } else if ("-1".equals(data.getStatus())) {
                        // 未创建/未开通连连支付账户，需创建小金库连连支付账户
                        showLLPayCreateAccountTipDialog(tip);
                    } else {
                        // 已开户已实名认证，支持
                        listener.hasCreatedAccount();
                    }
                } else {
                    // 未创建/未开通连连支付账户，需创建小金库连连支付账户
                    showLLPayCreateAccountTipDialog(tip);
                }
            }

            @Override
            public void onError(String errorCode, String errorMassage, int tag) {
                closeMBaseWaitDialog();
                showToast(errorMassage);
            }
        });
    }

}
