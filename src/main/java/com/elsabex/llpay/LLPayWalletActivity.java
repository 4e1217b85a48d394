/*
 * Shows a wallet web page in a WebView and links it to the app. The page calls into Java through
 * the LLPayCenter JavaScript object, and the activity answers with user data or opens other
 * screens. On first open it may fetch the balance and show a mask layer that the user can dismiss.
 * When an event with the account-success tag arrives, it fetches a fresh wallet URL and swaps in a
 * new WebView to load it. While the page has history, the back key runs a page script instead of
 * leaving.
 */
package com.elsabex.llpay;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayGetWalletUrlResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.bean.llpay.WalletRemainResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.AdvancedWebView;

import org.simple.eventbus.Subscriber;

/**
 * 连连钱包，使用webView加载的页面。
 */
public class LLPayWalletActivity extends MBaseActivity {

    private ProgressBar mLoadingProgressBar;

    /**
     * Overlay shown or hidden by the balance check, and hidden for good once tapped.
     */
    private FrameLayout flMask;

    /**
     * Container whose first child is the initial web view; each replacement view is added here.
     */
    private LinearLayout content;

    /**
     * Replaced by a new instance after each successful URL refresh, so any other reference to the
     * old view goes stale.
     */
    private AdvancedWebView advancedWebView;

    /**
     * Name under which JsInterfaceController is visible to page scripts as window.LLPayCenter.
     */
    private static final String JS_CONTROL_TAG = "LLPayCenter"; // 与h5 相互交互的tag

    /**
     * Set only from savedInstanceState; on a fresh launch it stays null.
     */
    private String mUrlData;

    /**
     * When true, the first-open balance check and mask are skipped.
     */
    private boolean fromOther = false;

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);

        setContentView(R.layout.activity_llpay_wallet_web);

        // Restored before initView, because initView reads fromOther to decide on the balance
        // check.
        if (null != savedInstanceState) {
            mUrlData = savedInstanceState.getString("llpay_key_wallet_url");
            fromOther = savedInstanceState.getBoolean("llpay_key_to_wallet_from_other",false);
        }


        // initView must run first: it assigns advancedWebView, which the next call configures and
        // loads.
        initView();

        initWebViewAndLoadData(advancedWebView);

    }

    /**
     * Requests the wallet balance behind a wait dialog and sets the mask visibility from the
     * reply.
     */
    private void appgetBalance() {
        showMBaseWaitDialog();
        LLPayApi.appgetBalance(AppTools.getLoginId(), "1", "appgetBalance",
                new LLBaseCallBack<WalletRemainResponse>() {
                    @Override
                    public void onSuccess(WalletRemainResponse t, int statusCode) {
                        closeMBaseWaitDialog();

                        // An empty total leaves the mask unchanged. Dividing by 100 keeps the
                        // sign, so "5" gives 0.05 and shows the mask, while "0" falls through to
                        // the isshow flag.
                        if (!AppTools.isEmpty(t.getTotalremain())) {
                            // 余额大于0时显示遮罩
                            if (Double.parseDouble(t.getTotalremain()) / 100 > 0) {
                                flMask.setVisibility(View.VISIBLE);
                            } else {
                                // With a total of zero or less, the mask still shows when isshow
                                // is exactly "1".
                                if("1".equals(t.getIsshow())){
                                    flMask.setVisibility(View.VISIBLE);
                                }else{
                                    flMask.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg, int statusCode) {
                        // On error only the wait dialog closes; the mask keeps its current
                        // visibility.
                        closeMBaseWaitDialog();
                    }
                });
    }

    private void initView() {
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        flMask = (FrameLayout) findViewById(R.id.flMask);
        content = (LinearLayout) findViewById(R.id.content);

        // Relies on the layout placing the AdvancedWebView as content's first child.
        advancedWebView = (AdvancedWebView)content.getChildAt(0);

        // Tapping the mask hides it and clears the first-open flag, so later opens skip the
        // balance request.
        flMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().setBoolean("llpay_wallet_first_tag",false);
                flMask.setVisibility(View.GONE);
            }
        });

        // The flag defaults to true, so the check runs on every open until the mask is tapped, and
        // never when fromOther is set.
        if(SPUtils.getInstance().getBoolean("llpay_wallet_first_tag",true) && !fromOther){
            appgetBalance();
        }

    }

    /**
     *  初始化webView
     * @param webView
     */
    private void initWebViewAndLoadData(final AdvancedWebView webView) {

        // Configures any web view passed in the same way, both the initial one and each
        // replacement from getLLPayWalletUrl, then loads mUrlData into it.
        webView.requestFocusFromTouch();

        WebSettings webSetting = webView.getSettings();

        // JavaScript is needed for the page to reach the LLPayCenter bridge and for the
        // goBackAnimation call in onKeyDown.
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDefaultTextEncodingName("UTF-8");

        // Always fetches from the network instead of the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setAllowFileAccess(true);

        webSetting.setBuiltInZoomControls(false);

        // Mixed-content mode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }

        // Registered before any load, so the object exists when the page's scripts run.
        webView.addJavascriptInterface(new JsInterfaceController(), JS_CONTROL_TAG);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both 0 and 100 hide the bar; 45, for example, shows it at 45.
                if ((100 == newProgress) || (0 == newProgress)) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }

            }

        });

        webView.setWebViewClient(new WebViewClient() {

            // Loads each non-empty URL in this same view unless the activity is finishing;
            // returning true keeps the system from handling it, so links never open elsewhere.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtil.isEmpty(url) && !isFinishing()) {
                    webView.loadUrl(url);
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than proceeding.
                handler.cancel();
            }
        });


        webView.loadUrl(mUrlData);
    }

    /**
     * 重写物理 "返回键"
     *
     * @param keyCode
     * @param event
     * @return
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key keeps the activity open while the page animates back; when there is no
        // history, the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (advancedWebView.canGoBack()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        advancedWebView.loadUrl("javascript:goBackAnimation()");
                    }
                });
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        // By this point every view has been detached from the window, so the web view is destroyed
        // outside the hierarchy.
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * tag_llpay_create_or_check_account_success 连连运营验证返回，
     *
     * @param tag 标记返回数据。
     */
    @Subscriber(tag = "tag_llpay_create_or_check_account_success")
    public void refreshData(boolean tag) {
        // 数据更新
        getLLPayWalletUrl();
    }

    /**
     * 获取连连钱包的Url
     */
    private void getLLPayWalletUrl() {
        // Reached from refreshData whenever an event with the account-success tag is delivered;
        // that event's boolean is ignored.
        String token = ConsumerApplication.getToken();

        // 从我的钱包 进入进行更新操作
        LLPayApi.openLianLianWallet(AppTools.getLoginId(), token, "1",
                LLPayUtils.getIpAddress(), LLPayUtils.getLocalMac(this),
                "gotoMyWallet", new LLBaseCallBack<LLPayGetWalletUrlResponse>() {
                    @Override
                    public void onSuccess(LLPayGetWalletUrlResponse t, int statusCode) {
                        // The new URL comes from the response's params field; the view work is
                        // posted to the UI thread.
                        final String url = t.getParams();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // An empty URL keeps the current page. Otherwise the old view is
                                // cleared and destroyed, a new one is configured, swapped into
                                // content, and pointed at the new URL.
                                if (!AppTools.isEmpty(url)) {
                                    advancedWebView.clearHistory();
                                    advancedWebView.removeAllViews();
                                    advancedWebView.clearCache(true);
                                    advancedWebView.onDestroy();
                                    advancedWebView = null;
                                    // 重新创建webView并加载新的地址
                                    advancedWebView = new AdvancedWebView(LLPayWalletActivity.this);
                                    // Configuring before adding sets the bridge and clients in
                                    // place first; this call also loads mUrlData, which the
                                    // loadUrl below replaces.
                                    initWebViewAndLoadData(advancedWebView);

                                    content.removeAllViews();
                                    // Only the new view remains in content, filling it in both
                                    // directions.
                                    content.addView(advancedWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    advancedWebView.loadUrl(url);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String msg, int statusCode) {
                        // On failure only the server message is shown; the current page stays.
                        showToast(msg);
                    }
                });

    }

    /**
     * js调用java接口类
     */
    public class JsInterfaceController {

        /*
        * 从钱包里面选择 身份证前往修改资料
        * */
        @JavascriptInterface
        public void jsRealNameCheck(String json) {
            // Page scripts call these methods on the WebView's bridge thread, not the UI thread.
            // The JSON is parsed into LLPayRegisterInfo; a non-empty mobile is passed to
            // toEditIdCard, and the activity finishes in every case.
            LLPayRegisterInfo payRegisterInfo = new Gson().fromJson(json, LLPayRegisterInfo.class);

            if (!AppTools.isEmpty(payRegisterInfo.getMobile())) {
                toEditIdCard(payRegisterInfo.getMobile());
            }

            finish();
        }

        @JavascriptInterface
        public void jsFinish() {
            // Lets the page close the activity.
            finish();
        }

        @JavascriptInterface
        public String getUserId() {
            // Returns the logged-in user's id to the page.
            return AppTools.getLoginId();
        }

        @JavascriptInterface
        public String getUserName() {
            // 当前用户的昵称
            return RoyalApplication.getInstance().getUserInfoBean().getName();
        }

        @JavascriptInterface
        public String getUserMobile() {
            // Name and phone both come from the application's user info bean.
            return RoyalApplication.getInstance().getUserInfoBean().getPhone();
        }

        /**
         * 店钱和余额的跳转
         * @param type “余额 = 1” “店钱 = 2”
         */
        @JavascriptInterface
        public void jsGoToOldWallet(String type) {
            // Any value other than "1" or "2" does nothing.
            if("1".equals(type)){
                // 余额
                ActivityJumpManager.toMine_activity_BalanceActivity(LLPayWalletActivity.this);

            }else if("2".equals(type)){
                // 店钱
                ActivityJumpManager.toStoreMoneyActivity(LLPayWalletActivity.this);
            }
        }

        @JavascriptInterface
        public String getAppVersionName() {
            // Reports the app's version name to the page.
            return AppTools.getVersionName(getApplicationContext());
        }

    }

}
