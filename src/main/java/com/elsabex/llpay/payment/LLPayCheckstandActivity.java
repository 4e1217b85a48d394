/*
 * Runs a checkout screen that asks the payment API for a checkout page address and shows that page
 * in a web view. A caller starts it through intoIntent or intoIntent1, which pass the parameter
 * bean, order id, type and optional store and goods data. onMBaseCreate reads these extras, sets
 * up the web view and then calls openPay, whose reply URL is loaded into the page. The page
 * reports back through JsInterfaceController; a success leads to llPayOk, which uses mType to
 * choose where to go next. An event-bus refresh runs openPay again and can rebuild the web view.
 */
package com.elsabex.llpay.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.TakeAwayEatInOrderActivity;
import com.elsabex.llpay.LLPayConstant;
import com.elsabex.llpay.LLPayQueryAccountListener;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.orhanobut.logger.Logger;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.EncodeUtils;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.llpay.LLPayOpenResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.AdvancedWebView;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * 收银台
 */

public class LLPayCheckstandActivity extends LLPayBaseActivity {

    /**
     * The extra keys are shared between the two intoIntent builders and onMBaseCreate, so renaming
     * one side would leave the other reading nothing.
     */
    private static final String TYPE_KEY = "type_key";

    private static final String TOH5BEAN_KEY = "toh5Bean_key";

    private static final String ORDERID_KEY = "orderId_key";

    private static final String STOREID = "storeid";

    private static final String GOODSID = "goodsid";

    private static final String BUYNUMBER = "buyNumber";

    /**
     * Page scripts reach JsInterfaceController through a global object with exactly this name.
     */
    private final String JS_CONTROL_TAG = "LLPayCenter";

    private AdvancedWebView mWebView;

    private ProgressBar mProgressBar;

    private MBaseLayoutContainer mBaseLayoutContainer;

    private ToH5PayParameterBean mH5ParameterBean;

    private LinearLayout content;

    /**
     * Defaults to 0 when the extra is missing; llPayOk and jsGoToOrderCenter branch on 0, 1 and 2.
     */
    private int mType;

    private String orderId;

    /**
     * These defaults are overwritten in onMBaseCreate, and getStringExtra returns null when the
     * screen was opened with intoIntent, which does not pass these extras.
     */
    private String storeid = "";

    private String goodsid = "";

    private String buyNumber = "";

    /**
     * Does the same as intoIntent, but also passes the store, goods and buy-number values that
     * cacheStorePromotionGoodBuyNum sends; it does nothing when context is null.
     */
    public static void intoIntent1(Context context, String orderId, ToH5PayParameterBean bean, int type, String storeid, String goodsid, String buyNumber) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LLPayCheckstandActivity.class);
            intent.putExtra(ORDERID_KEY, orderId);
            intent.putExtra(TOH5BEAN_KEY, bean);
            intent.putExtra(TYPE_KEY, type);
            intent.putExtra(STOREID, storeid);
            intent.putExtra(GOODSID, goodsid);
            intent.putExtra(BUYNUMBER, buyNumber);
            context.startActivity(intent);
        }
    }

    public static void intoIntent(Context context, String orderId, ToH5PayParameterBean bean, int type) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, LLPayCheckstandActivity.class);
            intent.putExtra(ORDERID_KEY, orderId);
            intent.putExtra(TOH5BEAN_KEY, bean);
            intent.putExtra(TYPE_KEY, type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_llpay_checkstand);
        // The bean may be null; initLoadData calls openPay only when it is present.
        mH5ParameterBean = getIntent().getParcelableExtra(TOH5BEAN_KEY);
        orderId = getIntent().getStringExtra(ORDERID_KEY);
        mType = getIntent().getIntExtra(TYPE_KEY, 0);

        storeid = getIntent().getStringExtra(STOREID);
        goodsid = getIntent().getStringExtra(GOODSID);
        buyNumber = getIntent().getStringExtra(BUYNUMBER);
        Log.d("storeid:", "storeid: " + storeid);
        Log.d("goodsid:======", "goodsid: " + goodsid);
        Log.d("buyNumber:", "buyNumber: " + buyNumber);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mWebView = (AdvancedWebView) findViewById(R.id.web_loadPay);
        content = (LinearLayout) findViewById(R.id.content);
        // The web view must be set up before initLoadData, because the container wraps mWebView
        // and openPay loads its result into it.
        initWebView(mWebView);
        initLoadData();
    }

    //缓存购买数量
    public void cacheStorePromotionGoodBuyNum() {
        // All fields are put in the map before Util.generateKey receives it and the request is
        // posted.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", AppTools.getLoginId());
        params.put("storeid", storeid);
        params.put("goodsid", goodsid);
        params.put("number", buyNumber);
        params.put("ver", Constants_Register.VersionCode + "");
        params.put("dvt", "2");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(ConstantsShopping.cacheStorePromotionGoodBuyNum, new OkHttpClientManager.ResultCallback<BaseMetaResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only transport failures give feedback; a server reply leads to no visible
                // action.
                AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(BaseMetaResponse response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        int code = response.meta.code;
                    }
                }
            }
        }, params);
    }

    private void initLoadData() {
        // The container's empty or error view reruns openPay when tapped, which gives a retry
        // after a failed load.
        mBaseLayoutContainer = new MBaseLayoutContainer(mWebView);
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View emptyView, View loadingView, IMBaseLayout iMbaseLayout) {
                openPay();
            }
        });
        if (mH5ParameterBean != null) {
            openPay();
        }
    }

    private void initWebView(final AdvancedWebView mWebView) {
        mWebView.requestFocusFromTouch();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes each checkout visit fetch the page again instead of showing stored
        // content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // setMixedContentMode exists only from Lollipop, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Below KitKat, image loading is held back here and turned on in onPageFinished, so text
        // can render first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        mWebView.addJavascriptInterface(new JsInterfaceController(), JS_CONTROL_TAG);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 0 and at 100 and shown between them; for example, 40 shows
                // the bar at 40.
                if (newProgress == 0 || 100 == newProgress) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The browser's own error page is replaced with a blank document before the empty
                // view with retry is shown.
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mBaseLayoutContainer.showEmptyView("网络异常");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mBaseLayoutContainer.showEmptyView("网络异常");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        mWebView = null;
    }

    /**
     * The WebView calls these methods on a background thread rather than the main thread, which is
     * why jsNoOpenAccount posts its work to the main looper.
     */
    public class JsInterfaceController {
        @JavascriptInterface
        public void jsGoToAliPay(String str) {
            if (!TextUtils.isEmpty(str))
                goToAliPay(str);
        }

        @JavascriptInterface
        public void jsGoToWeiXinPay(String str) {
            if (!TextUtils.isEmpty(str))
                goToWeiXinPay(str);
        }

        //连连支付支付结果
        @JavascriptInterface
        public void jsLLPayResult(boolean result) {
            // The page passes true or false; each case only starts the matching local handler.
            if (result) {
                // 支付成功
                llPayOk();
            } else {
                // 支付失败
                llPayFailed();
            }
        }

        @JavascriptInterface
        public void jsNoOpenAccount() {
            //查询连连支付账户
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The bean's user id is written into the application-wide user info, which is
                    // created and stored if absent, before the account query runs.
                    UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                    if (userInfoBean != null) {
                        userInfoBean.setUserid(mH5ParameterBean.getUserId());
                    } else {
                        userInfoBean = new UserInfoBean();
                        userInfoBean.setUserid(mH5ParameterBean.getUserId());
                        RoyalApplication.getInstance().setUserInfoBean(userInfoBean);
                    }
                    // The eighth entry of the tips list is passed to the query, and the listener
                    // ignores the created-account callback.
                    queryLLPayAccount(mH5ParameterBean.getUserId(), LLPayConstant.LLPAY_TIPS_ARRAY.get(7), new LLPayQueryAccountListener() {
                        @Override
                        public void hasCreatedAccount() {
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void jsFinish() {
            finish();
        }

        @JavascriptInterface
        public void jsGoToOrderCenter() {
            // Type 2 opens the order list with an extra true flag; types 1, 0 and any other value
            // make the same three-argument call.
            if (mType == 1) {
                ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0);
            } else if (mType == 2) {
                ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0, true);
            } else {
                ActivityJumpManager.toMyOrdersActivity(LLPayCheckstandActivity.this, 1, 0);
            }
        }

        //连连支付 ---实名认证 验证手机
        @JavascriptInterface
        public void jsRealNameCheck(String params) {
            Gson gson = new Gson();
            // Expects a JSON object with a mobile field; the ID-card edit screen opens only when
            // that field is not empty.
            LLPayRegisterInfo info = gson.fromJson(params, LLPayRegisterInfo.class);
            if (!AppTools.isEmpty(info.getMobile()))
                toEditIdCard(info.getMobile());
        }

        /**
         * get app版本名称
         */
        @JavascriptInterface
        public String getAppVersionName() {
            // The returned string goes back to the calling page script as the result of the call.
            return AppTools.getVersionName(getApplicationContext());
        }
    }

    @Override
    protected void llPayAliWeixinFaile(String errorMsg) {
        // Shows the error message, then records the failure event through llPayFailed.
        super.llPayAliWeixinFaile(errorMsg);
        showToast(errorMsg);
        llPayFailed();
    }

    @Override
    protected void llPayAliWeixinCancel() {
        super.llPayAliWeixinCancel();
    }

    @Override
    protected void llPayAliWeixinSuccess() {
        super.llPayAliWeixinSuccess();
        Log.d("shopChatChild===", "llPayAliWeixinSuccess: 支付成功之后调用缓存接口");
        //支付成功
        if (mType != 0) {
            cacheStorePromotionGoodBuyNum();
        }
        llPayOk();
    }

    private void openPay() {
        // The wait dialog opened here is closed in both callbacks unless the screen is already
        // finishing.
        showMBaseWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("token", mH5ParameterBean.getToken());
        params.put("trade_no", mH5ParameterBean.getTradeNo());
        params.put("user_id", mH5ParameterBean.getUserId());
        params.put("user_type", mH5ParameterBean.getUserType());
        params.put("type", mH5ParameterBean.getType());
        // The amount is sent as the bean's raw number turned into a string, with no scaling.
        params.put("amount", "" + mH5ParameterBean.getAmount());
        params.put("origin", mH5ParameterBean.getOrigin());
        params.put("order_time", mH5ParameterBean.getOrderTime());
        params.put("biz_code", mH5ParameterBean.getBizCode());
        params.put("biz_type", mH5ParameterBean.getBizType());
        params.put("notify_url", mH5ParameterBean.getNotifyUrl());
        params.put("subject", mH5ParameterBean.getGoodsName());
        params.put("client_ip", mH5ParameterBean.getClientIp());
        // Receiver fields are sent only when not empty; every other field is always put, even when
        // its value is null.
        if (!TextUtils.isEmpty(mH5ParameterBean.getReceiverId()))
            params.put("receiver_id", mH5ParameterBean.getReceiverId());
        if (!TextUtils.isEmpty(mH5ParameterBean.getReceiverType()))
            params.put("receiver_type", mH5ParameterBean.getReceiverType());
        params.put("from", mH5ParameterBean.getFrom());
        // The API version is fixed here, not taken from the bean.
        params.put("api_version", "1.2");
        params.put("app_type", mH5ParameterBean.getAppType() + "");
        HashMap<String, String> resultParams = new HashMap<>();
        // Every value is URL-encoded into a new map before the call, so the page request receives
        // encoded values.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            resultParams.put(entry.getKey(), EncodeUtils.urlEncode(entry.getValue()));
        }
        LLPayApi.payOpenLianLian(resultParams, "payOpen", new LLBaseCallBack<LLPayOpenResponse>() {
            @Override
            public void onSuccess(LLPayOpenResponse response, int statusCode) {
                // If the screen is already closing, the reply is dropped so that no views are
                // touched.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                mBaseLayoutContainer.showContentView();
                if (response != null) {
                    if (response.isSuccess()) {
                        // On success, the response's params field holds the address of the
                        // checkout page.
                        String params = response.params;

                        // A normal open simply loads the address; a refresh destroys the old web
                        // view and builds a new one, so no cache, history or session from the
                        // earlier page is kept.
                        if (!isRefresh) {
                            mWebView.loadUrl(params);
                        } else {
                            mWebView.clearCache(true);
                            mWebView.clearHistory();
                            mWebView.removeAllViews();
                            mWebView.onDestroy();
                            mWebView = null;
                            mWebView = new AdvancedWebView(LLPayCheckstandActivity.this);
                            initWebView(mWebView);
                            // The new view replaces everything inside content, then isRefresh is
                            // cleared so that the next open loads normally.
                            content.removeAllViews();
                            content.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            mWebView.loadUrl(params);
                            isRefresh = false;
                        }
                    } else {
                        // On failure, params holds the server's message, which is logged and shown
                        // in the empty view.
                        Logger.e(response.params);
                        mBaseLayoutContainer.showEmptyView(response.params);
                    }
                }
            }

            @Override
            public void onError(String params, String strId, int statusCode) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // strId is shown as the empty-view text, and tapping that view retries openPay.
                mBaseLayoutContainer.showEmptyView(strId);
            }
        });
    }

    private void llPayOk() {
        // Type 0 shows the common success result and sends the buy-count cache; other types open
        // the order screen, with type 2 marked as a store order.
        TalkingDataManager.onEvent("H0005");
        if (mType == 0) {
            //支付成功
            llPaySuccess();
            //支付成功
            cacheStorePromotionGoodBuyNum();
        } else {
            boolean isStoreOrder = false;
            if (mType == 2) {
                isStoreOrder = true;
            }
            // The amount is divided by 100 before display, so 1250 becomes "12.5".
            String amount = "" + (mH5ParameterBean.getAmount() / 100d);
            // A null or empty order id is passed on as an empty string.
            TakeAwayEatInOrderActivity.intoIntent(this, AppTools.isEmptyString(orderId) ? "" : orderId, mH5ParameterBean.getTradeNo(), amount, mH5ParameterBean.getOrderCodeType(), isStoreOrder);
        }
        // The checkout screen closes after either branch.
        finish();
    }

    private void llPayFailed() {
        // A failure only records an analytics event and leaves the page open.
        TalkingDataManager.onEvent("H0006");
    }

    /**
     * Set by refreshData, read in openPay's success callback to decide whether to rebuild the web
     * view, and cleared after a rebuild.
     */
    private boolean isRefresh = false;

    /**
     * Receives the event-bus post with this tag, stores the flag and requests the checkout page
     * again.
     */
    @Subscriber(tag = "tag_llpay_create_or_check_account_success")
    public void refreshData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        openPay();
    }
}
