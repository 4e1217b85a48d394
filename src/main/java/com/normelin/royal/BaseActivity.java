/*
 * Abstract base for the app's fragment activities that gathers shared screen behaviour. onCreate
 * works around the Android 8.0 orientation rule for translucent or floating windows, registers
 * with the EventBus, records the screen size in Constants and creates the loading dialog that
 * showLoadingDialog toggles; onDestroy undoes the registration and dismisses the dialogs and toast
 * it holds. Activity results are pushed down the whole fragment tree, and onResume/onPause report
 * page start and end to TalkingDataManager. Login-gated helpers send users to the login screen,
 * and queryLLPayAccount turns an async account lookup into one of two prompt dialogs or a callback
 * on the caller's listener.
 */
package com.normelin.royal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.LLPayUtils;
import com.elsabex.llpay.ToCreateLLPayAccountDialog;
import com.elsabex.llpay.account.LLPayBasicSendPhoneCodeActivity;
import com.elsabex.llpay.account.LLPayCreateAccountActivity;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.bean.llpay.LLPayAccountInfoResponse;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created in onCreate, so showLoadingDialog and setLoadingText do nothing (null checks) if
     * they are called before it.
     */
    public LoadingDialog mBaseLoadingDialog;
    /**
     * Single reused Toast for showToast(String), so a new message replaces the text on screen
     * instead of queueing another toast.
     */
    public Toast toast;
    private String TAG = "BaseActivity";

    public TopView topBar = null;

    /**
     * Kept so onDestroy can dismiss the create-account prompt and not leave a window attached to a
     * dead activity.
     */
    private Dialog llpayCreateAccountTipDialog;
    private MBaseSimpleDialog lLPayEditIdCardTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //    Android 8.0 上透明或浮动的 Activity，在 super.onCreate 之前重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Must run before super.onCreate, because on API 26 the platform rejects a fixed
            // orientation for a translucent or floating activity during that call.
            boolean result = fixOrientation();
            Log.d("Log.d", "onCreate fixOrientation when Oreo, result =" + result);
        }

        super.onCreate(savedInstanceState);
        // Sticky registration, so events posted before this screen existed are still delivered; it
        // is paired with the unregister call in onDestroy.
        EventBus.getDefault().registerSticky(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Overwritten by every activity that is created, so Constants holds the size reported by
        // the most recently created screen.
        Constants.scrrenWidth = dm.widthPixels;
        Constants.scrrenHeight = dm.heightPixels;

        mBaseLoadingDialog = new LoadingDialog(BaseActivity.this, "加载中...");
    }

    /**
     * 通过反射将 mActivityInfo 的 screenOrientation 重置为 -1（未指定）
     *
     * @return true-重置成功
     * false-反射失败
     */
    private boolean fixOrientation() {
        try {
            // mActivityInfo is a private field of Activity, so it can only be reached by
            // reflection; any failure (field renamed, access refused) is caught and reported as
            // false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            // Restores the field's accessibility flag once the orientation value has been written.
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断activity是否有设置透明背景或者isFloating
     *
     * @return true-有设置透明背景或者isFloating
     * false-没有设置透明背景或者isFloating
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the framework's internal Window styleable array and calls the hidden static
            // ActivityInfo.isTranslucentOrFloating with the activity's styled attributes.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            // Any reflection failure leaves the result false, so the orientation workaround is
            // then skipped rather than crashing the screen.
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    public void showLoadingDialog(boolean show) {

        // A finishing activity's window is going away, so showing or dismissing the dialog is
        // skipped.
        if (isFinishing()) {
            return;
        }
        if (show) {
            // The isShowing checks make repeated show(true) or show(false) calls harmless.
            if (null != mBaseLoadingDialog && !mBaseLoadingDialog.isShowing())
                mBaseLoadingDialog.show();
        } else {
            if (null != mBaseLoadingDialog && mBaseLoadingDialog.isShowing())
                mBaseLoadingDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentsList;
        fragmentsList = supportFragmentManager.getFragments();

        // No attached fragments means there is nothing to forward, so the method returns after the
        // default handling.
        if (null == fragmentsList || fragmentsList.size() <= 0) {
            return;
        }
        for (int i = 0; i < fragmentsList.size(); i++) {
            Fragment fragment = fragmentsList.get(i);
            if (fragment == null) {
                Log.w(this.TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
                // Every top-level fragment gets the result with the original requestCode,
                // whichever fragment actually started the request.
                this.handleResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Depth-first walk: delivers the result to this fragment, then recurses into each non-null
     * child from its child FragmentManager, so nested fragments at any depth see it too.
     */
    private void handleResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        Log.e(this.TAG, "MyBaseFragmentActivity");
        List<Fragment> currentFragments = fragment.getChildFragmentManager().getFragments();
        if (currentFragments != null) {
            for (Fragment rxFragment : currentFragments) {
                if (rxFragment != null) {
                    this.handleResult(rxFragment, requestCode, resultCode, data);
                }
            }
        }
        if (currentFragments == null) {
            Log.e(this.TAG, "MyBaseFragmentActivity1111");
        }
    }


    public void setLoadingText(String tip) {
        // Empty or null text is ignored, so the dialog keeps its previous label (the default set
        // in onCreate).
        if (!StringUtil.isEmpty(tip) && mBaseLoadingDialog != null)
            mBaseLoadingDialog.setLoadtext(tip);
    }

    /**
     * 跳转
     *
     * @param cls 需要打开的Activity.class
     */
    public void intentInto(Class<?> cls) {
        intentInto(cls, null);
    }


    /**
     * 跳转
     *
     * @param cls    需要打开的Activity.class
     * @param bundle 需要传给下一个Activity的bundle
     */
    public void intentInto(Class<?> cls, Bundle bundle) {
        // Explicit intent to the given class; with a null bundle no extras are attached.
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        this.startActivity(intent);
    }

    protected void setTitle(final String title) {

        // Works only on layouts that contain R.id.topbar; otherwise topBar stays null and the call
        // does nothing.
        topBar = findViewById(R.id.topbar);
        if (topBar != null) {
            topBar.setTitle(title);
            // The back arrow calls finish(), so subclasses that override finish (such as the
            // unsaved-changes check) also apply to this button.
            topBar.setLeftImgVListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void OnBack() {
    }

    protected void setTitleWithoutBackListener(final String title) {

        // Same lookup as setTitle but leaves the back arrow without a listener, for screens that
        // handle back themselves.
        topBar = findViewById(R.id.topbar);
        if (topBar != null) {
            topBar.setTitle(title);
        }
    }

    public void showToast(String msg) {
        // Empty or null messages are dropped, so a blank error text from a server callback shows
        // nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            // Built on the application context, so the reused toast does not hold a reference to
            // this activity.
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showToast(int msgid) {
        // This overload creates a new toast each time and does not touch the shared toast field.
        if (!TextUtils.isEmpty(getString(msgid))) {
            Toast.makeText(this, msgid, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing when the activity is destroyed are dismissed and the references
        // cleared.
        if (llpayCreateAccountTipDialog != null) {
            if (llpayCreateAccountTipDialog.isShowing()) {
                llpayCreateAccountTipDialog.dismiss();
            }
            llpayCreateAccountTipDialog = null;
        }

        if (lLPayEditIdCardTipDialog != null) {
            if (lLPayEditIdCardTipDialog.isShowing()) {
                lLPayEditIdCardTipDialog.dismiss();
            }
            lLPayEditIdCardTipDialog = null;
        }
        // Balances registerSticky in onCreate so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (null != mBaseLoadingDialog && mBaseLoadingDialog.isShowing())
            mBaseLoadingDialog.dismiss();
        if (toast != null) {
            // Cancels the shared toast so a pending message does not appear after the screen has
            // closed.
            toast.cancel();
        }
    }

    @Override
    public Resources getResources() {
        try {
            // On every call, the returned resources get a fresh default Configuration, so user
            // settings such as font scale revert to defaults; if that update throws, the
            // unmodified resources are returned.
            Resources res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        } catch (Exception e) {
            return super.getResources();
        }

    }

    public boolean isEnterPriseUser() {
        return isEnterPriseUser(BaseActivity.this);
    }

    /**
     * True only when a factory id is cached, the stored login type is exactly "enterprise" and the
     * cached status is "1"; for example, type "enterprise" with status "0" gives false.
     */
    public static boolean isEnterPriseUser(Context context) {
        String factoryId = FactoryCache.getFactoryid();
        if (TextUtils.isEmpty(factoryId))
            return false;
        return "enterprise".equals(getLoginType()) && "1".equals(FactoryCache.getStatus());
    }

    public static boolean isCustomUser() {
        return false;
    }

    private static String getLoginType() {
        // When no login type is stored, the default "logintype" is returned, which never matches
        // "enterprise".
        return LoginSharedPrefer.getInstance().getString("logintype", "logintype");
    }

    public void startActivityWithLogin(Intent intent) {
        startActivityWithLogin(this, intent);
    }

    /**
     * Opens the intent only when AppTools.isLogin() is true; otherwise the user goes to the login
     * screen and the requested intent is not started later.
     */
    public static void startActivityWithLogin(Context context, Intent intent) {
        if (!AppTools.isLogin()) {
            goLoginActivity(context);
        } else {
            context.startActivity(intent);
        }

    }

    public void goLoginActivity() {
        goLoginActivity(BaseActivity.this);
    }

    public static void goLoginActivity(Context activity) {
        ActivityJumpManager.toMine_activity_LoginActivity(activity);
    }

    public static String getLoginUserId() {
        return AppTools.getLoginId();
    }

    public void closeKeyboard(final EditText editText, final int actionType) {
        // Replaces any editor-action listener already on the field; the keyboard closes only for
        // the given IME action id.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
                if (actionId == actionType) {
                    KeyBoardUtil.closeKeybord(editText, BaseActivity.this);
                }
                // Returning false lets the default handling of the editor action continue after
                // the keyboard is closed.
                return false;
            }
        });
    }


    /**
     * 展示提示创建连连钱包的对话框
     */
    protected void showLLPayCreateAccountTipDialog(final String tip) {
        // The returned dialog is stored so onDestroy can dismiss it; confirming in the dialog
        // opens LLPayCreateAccountActivity.
        llpayCreateAccountTipDialog = ToCreateLLPayAccountDialog.showCreateLLPayAccountDialog(this, tip, new ToCreateLLPayAccountDialog.IToCreateLLPayAccountListener() {
            @Override
            public void gotoCreateLLPayAccount() {
                Intent intent = new Intent(BaseActivity.this, LLPayCreateAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 查询连连支付账户
     * <p/>
     * 根据用户id查询连连钱包状态：
     * 状态为0：提示进行实名认证。
     * 状态为空或-1：提示用户开通连连钱包。
     * 其他状态：回调 listener.hasCreatedAccount()。
     */
    public void queryLLPayAccount(final String tip, final LLPayQueryAccountListener listener) {
        // Users who are not logged in go to the login screen, and the listener is never called.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(BaseActivity.this);
            return;
        }
        String userid = AppTools.getLoginId();
        if (AppTools.isEmpty(userid)) {
            showToast("请先登录");
            return;

        }
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog(true);

        LLPayUtils.queryLLPayAccount(userid, new LLBaseCallBack<LLPayAccountInfoResponse>() {
            @Override
            public void onSuccess(LLPayAccountInfoResponse response, int resultCode) {
                showLoadingDialog(false);
                // A screen left before the answer came shows nothing and opens nothing.
                if (isFinishing()) {
                    return;
                }
                // Status routing, for example: null or empty and "-1" show the create-account
                // prompt, "0" shows the identity prompt with the returned mobile, and any other
                // value such as "1" calls listener.hasCreatedAccount().
                if (AppTools.isEmpty(response.getStatus())) {
                    showLLPayCreateAccountTipDialog(tip);
                } else if ("0".equals(response.getStatus())) {
                    toCertifyIdentityCard(response.getMobile());
                } else if ("-1".equals(response.getStatus())) {
                    showLLPayCreateAccountTipDialog(tip);
                } else {
                    listener.hasCreatedAccount();
                }
            }

            @Override
            public void onError(String responseCode, String msg, int resultCode) {
                // On failure only the server message is shown; showToast drops it if it is empty,
                // and the listener is not called.
                showLoadingDialog(false);
                showToast(msg);
            }
        });
    }


    protected void showLLPayEditIdCardTipDialog(final String mobile) {
        // Built once and cached, so later calls only show the existing dialog again and do not
        // rebuild it.
        if (lLPayEditIdCardTipDialog == null) {
            lLPayEditIdCardTipDialog = new MBaseSimpleDialog(BaseActivity.this, "",
                    "    您的钱包还没有通过实名认证，根据国家相关规定，为了您的资金安全，实名认证后才能进行相关操作",
                    3, "取消", "立即实名认证");
            lLPayEditIdCardTipDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    Bundle bundle = new Bundle();
                    // The mobile from the account query is handed to the phone-code screen under
                    // the "llpay_key_mobile" extra.
                    bundle.putString("llpay_key_mobile", mobile);
                    Intent intent = new Intent(BaseActivity.this,
                            LLPayBasicSendPhoneCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
        }

        if (lLPayEditIdCardTipDialog != null) {
            if (!lLPayEditIdCardTipDialog.isShowing()) {
                lLPayEditIdCardTipDialog.show();
            }
        }
    }

    /**
     * 跳转到认证身份证信息界面
     */
    private void toCertifyIdentityCard(String mobile) {
        showLLPayEditIdCardTipDialog(mobile);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pages are keyed by the runtime subclass's simple name, and onPause sends the matching
        // end event under the same name.
        TalkingDataManager.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataManager.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent or floating activity ignores the request silently instead of
        // passing it to the platform; every other case falls through to the normal call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            //Android 8.0 上透明或浮动的 Activity 不设置屏幕方向
            Log.d("Log.d", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
