/*
 * Shows a promotion web page in a WebView. Its address and a separate share link are built from
 * intent extras (a promotion cell or a raw URL with a type), the passed coordinates and the login
 * state. Page navigations and script calls on the "promotion" bridge are turned into app screens
 * such as stores, goods, recharge, login and create-promotion, but only while isStartPage accepts
 * the page now shown against mUrl. Event-bus subscribers rewrite mUrl after login or recharge and
 * reload it. The title-bar share button, or a share link from the page, builds ShareModel pairs
 * and passes them to a share dialog whose callbacks fill each channel.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.VouchersRechargeActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.areas.CoordinateJsonData;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.widget.AdvancedWebView;

import java.net.URLDecoder;

import org.simple.eventbus.Subscriber;

/**
 * Description: 包运营的更多活动
 */
public class MorePromotionWebActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Besides choosing how mUrl is built, 0 selects the promotion share texts and logo and every
     * other value selects the sale ones; only 1 gets the timed-sale title image.
     */
    private int urlType = -1;//未传入时为-1，此时用cell拼接地址
    /**
     * Used only when urlType is -1; its URL is the base of both mUrl and shareUrl.
     */
    private PromotionFysNewResponse.DatasBean cell;
    /**
     * Address loaded into the WebView; isStartPage compares the shown page's host against it, and
     * updateVoucher and loginedToBack rewrite it in place before reloading.
     */
    private String mUrl;
    /**
     * Intent extra keys for the goods id and the coordinates that are appended as latitude and
     * longitude.
     */
    public static final String GOODSID = "gid";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    private String goodsid = "";

    private TopView mTopView;
    private AdvancedWebView advancedWebView;
    private String title;
    private String content;
    private String logo;
    /**
     * Link handed to the default share models; it is built without coordinates or voucher, and a
     * page share link in ShowShareDialog overwrites it.
     */
    private String shareUrl;
    private int shareTtype = 0;
    private String typeid;
    private String lat = "";
    private String lon = "";

    /**
     * Set by every back press; once true, each later onPause reloads the page.
     */
    private boolean needReLoad;
    private String mStoreName;
    private String mStoreLogoFilePath;
    private String mStoreLogo;
    private String mShareUrl;

    private ProgressBar mLoadingProgressBar;
    private final String TITLE_PROMOTION = "怪你长得太好看，我连网又想给你省钱了嘤";
    private final String CONTENT_PROMOTION = "点外卖，上我连，代金券充100=500，天天享受满抵优惠，快来吃一顿吧~";
    private final String TITLE_SALE = "老板任性放“价”啦！外卖低至1折起";
    private final String CONTENT_SALE = "优惠无底价，限量秒杀，戳我吃顿好的吧";
    /**
     * Stays false until the API reply sets it, and is passed to the create-promotion screen as it
     * stands at the time of the call.
     */
    private boolean canPushPromotionIm = false;

    /**
     * State for a share payload pushed by page script: inOuterChain turns true once
     * shareWebPromotionSaleAd gets a non-empty URL, and isLoadRoyalLocalWeb, when true, makes
     * toShare ignore those models again.
     */
    private String outerChainUrl = "";
    private ShareModel outerChainShareModel;
    private ShareModel outerChainShareModel2;
    private boolean inOuterChain = false;
    private boolean isLoadRoyalLocalWeb = false;
    /**
     * Written in onPageStarted and read by bridge methods, which the WebView calls on its own
     * background thread, so the field is volatile; null before the first page starts, when
     * isStartPage falls back to mUrl.
     */
    private volatile String mPageUrl;

    /**
     * Type 0 gets the promotion text; -1, 1 and any other value get the sale text.
     */
    private String getShareContent() {
        if (urlType == 0) {
            return CONTENT_PROMOTION;
        }
        return CONTENT_SALE;
    }

    /**
     * Same split as getShareContent: only type 0 gets the first image link.
     */
    private String getShareLogo() {
        if (urlType == 0) {
            return "http://img.example/promotion/20170410/daijiquanfenxiang%402x.png";
        }
        return "http://img.example/promotion/20170410/xianshiqianggoufenxiang%402x.png";
    }

    private String getShareTitle() {
        if (urlType == 0) {
            return TITLE_PROMOTION;
        }
        return TITLE_SALE;
    }

    /**
     * Order matters: the extras must be read and mUrl built before initWebViewAndLoadData loads
     * it, and the views must be found before listeners are attached.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_more_promotion_web);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("key_takeaway_home_promotion_more_url");
            urlType = getIntent().getIntExtra("key_takeaway_home_promotion_type", -1);
            cell = getIntent().getParcelableExtra("key_takeaway_home_promotion_cell");
            goodsid = getIntent().getStringExtra(GOODSID);
            lat = getIntent().getStringExtra(LAT);
            lon = getIntent().getStringExtra(LON);
        }
        // The cell path has no empty-URL check; only the explicit-type path finishes early when
        // the URL extra is empty.
        if (urlType == -1) {
            initPromotionCell(cell);
        } else {
            if (StringUtil.isEmpty(mUrl)) {
                showToast("地址链接错误!!!");
                finish();
                return;
            }
            initWebUrl(urlType);
        }
        ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ImageView ivMiddle = (ImageView) findViewById(R.id.ivMiddle);
        ImageView ivShare = (ImageView) findViewById(R.id.ivShare);
        ivLeft.setOnClickListener(this);
        if (urlType == 1) {
            ivMiddle.setImageResource(R.drawable.sp_time_img_title);
        } else {
            ivMiddle.setImageResource(R.drawable.sp_arrived_img_title);
        }
        ivShare.setOnClickListener(this);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);
        // Must run after the layout views are bound, since it configures and loads
        // advancedWebView.
        initWebViewAndLoadData();
        // Errors are ignored, so canPushPromotionIm keeps false; a null body also leaves it
        // unchanged.
        PromotionApi.getCanPushPromotionIm("", new BaseMetaCallBack<CanPushPromotionImResponse>() {
            @Override
            public void onSuccess(CanPushPromotionImResponse o, int code) {
                if (o.getBody() != null)
                    canPushPromotionIm = o.getBody().getCanPushPromotionIm();
            }

            @Override
            public void onError(int errCode, String errMessage, int errorMark) {

            }
        }, "getCanPushPromotionIm");
    }

    /**
     * Appends with '&' only, so the cell URL is expected to carry a query already. Example: base
     * ending in "p?id=3", lat 30.1, lon 120.2, logged in with 12 points in takeaway mode gives
     * "p?id=3&latitude=30.1&longitude=120.2&voucher=12.0&storeOwer=1&app=1", and the share link
     * "p?id=3&storeOwer=1".
     */
    private void initPromotionCell(PromotionFysNewResponse.DatasBean cell) {
        StringBuilder sb = new StringBuilder(cell.getUrl());
        StringBuilder sbShare = new StringBuilder(cell.getUrl());
        sb.append("&latitude=");
        sb.append(lat);
        sb.append("&longitude=");
        sb.append(lon);
        if (AppTools.isLogin()) {
            sb.append("&voucher=");
            // The double cast makes whole points print with a decimal, e.g. 12 becomes "12.0".
            sb.append((double) ConsumerApplication.getUserPoints() + "");
            if (RoyalApplication.getInstance().isTakeaway()) {
                sb.append("&storeOwer=1");
                sbShare.append("&storeOwer=1");
            }
        }
        sb.append("&app=1");
        mUrl = sb.toString().trim();
        shareUrl = sbShare.toString().trim();
    }

    /**
     * Types other than 0 and 1 leave mUrl as the raw extra and shareUrl null.
     */
    private void initWebUrl(int urlType) {
        switch (urlType) {
            case 0:
                initPromotionMoreUrl(mUrl);
                break;
            case 1:
                initLimitUrl(mUrl);
                break;
        }
    }

    /**
     * Opens the query with '?', so the given URL must have none. Example: base "s", lat 30.1, lon
     * 120.2, login id u9 gives "s?latitude=30.1&longitude=120.2&userId=u9", while shareUrl stays
     * the bare base. No voucher parameter is added, so updateVoucher leaves this address
     * unchanged.
     */
    private void initLimitUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        shareUrl = url;
        sb.append("?latitude=");
        sb.append(lat);
        sb.append("&longitude=");
        sb.append(lon);
        if (AppTools.isLogin() && !TextUtils.isEmpty(AppTools.getLoginId())) {
            sb.append("&userId=" + AppTools.getLoginId());
        }
        mUrl = sb.toString().trim();
    }

    /**
     * Example: base "m", lat 30.1, lon 120.2, logged in with 5 points in takeaway mode gives
     * "m?latitude=30.1&longitude=120.2&app=1&storeOwer=1&voucher=5.0", and the share link
     * "m?storeOwer=1". Logged out, only the coordinates and app=1 are added and shareUrl is the
     * bare base.
     */
    private void initPromotionMoreUrl(String url) {
        StringBuilder sb = new StringBuilder(url);
        StringBuilder sbShare = new StringBuilder(url);
        sb.append("?latitude=");
        sb.append(lat);
        sb.append("&longitude=");
        sb.append(lon);
        sb.append("&app=1");
        if (AppTools.isLogin()) {
            if (RoyalApplication.getInstance().isTakeaway()) {
                sb.append("&storeOwer=1");
                sbShare.append("?storeOwer=1");
            }
            sb.append("&voucher=");
            sb.append((double) ConsumerApplication.getUserPoints() + "");
        }
        mUrl = sb.toString().trim();
        shareUrl = sbShare.toString().trim();
    }

    /**
     * 刷新登录代金券
     */
    private void loginedToBack() {
        // Appends to the current mUrl rather than rebuilding it; for shareUrl the separator is
        // chosen by whether a query exists, so "m" becomes "m?storeOwer=1" and "m?a=1" becomes
        // "m?a=1&storeOwer=1". Nothing is reloaded when the user is still logged out.
        if (AppTools.isLogin()) {
            mUrl += "&voucher=";
            double userPoints = ConsumerApplication.getUserPoints();
            mUrl += userPoints;
            if (RoyalApplication.getInstance().isTakeaway()) {
                mUrl += "&storeOwer=1";
                shareUrl += (shareUrl.contains("?") ? "&" : "?") + "storeOwer=1";
            }
            advancedWebView.loadUrl(mUrl);
        }
    }

    /**
     * Replaces only the first voucher value. Example: "…&voucher=5.0&storeOwer=1" with "105.0"
     * becomes "…&voucher=105.0&storeOwer=1"; when voucher is the last parameter, endIndex is -1
     * and nothing follows the new value. Without a voucher parameter there is no reload.
     */
    private void updateVoucher(String voucher) {
        int lastIndex = mUrl.indexOf("voucher=");
        if (lastIndex != -1) {
            // The +1 steps past the '=' so the old value starts at startIndex.
            int startIndex = lastIndex + "voucher".length() + 1;
            int endIndex = mUrl.indexOf("&", startIndex);
            mUrl = mUrl.substring(0, startIndex) + voucher + (endIndex == -1 ? "" : mUrl.substring(endIndex));
            advancedWebView.loadUrl(mUrl);
        }
    }

    /**
     * The bridge and both clients are attached before the first loadUrl, so the first page already
     * sees the "promotion" object and its links already go through shouldOverrideUrlLoading.
     */
    private void initWebViewAndLoadData() {

        advancedWebView.requestFocusFromTouch();
        WebSettings webSettings = advancedWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches JsInterfaceController under the name "promotion"; each of its
        // methods checks isStartPage itself.
        advancedWebView.addJavascriptInterface(new JsInterfaceController(), "promotion");
        advancedWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Progress 0 and 100 both hide the bar, so it shows only while a load is part way.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (0 != newProgress && 100 != newProgress) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                } else {
                    mLoadingProgressBar.setVisibility(View.GONE);
                }

            }
        });

        advancedWebView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never follows a link on its own: allowed pages
            // are loaded with an explicit loadUrl, and app links are turned into screens. Branches
            // are tested in order and the first match wins, e.g. any URL containing "login" opens
            // login before the goStore checks run.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Empty URLs and navigations while the screen is finishing are swallowed.
                if (StringUtil.isEmpty(url) || isFinishing()) {
                    return true;
                }

                // Off the start page, every link is just loaded as a page and no app action is
                // taken.
                if (!isStartPage()) {
                    advancedWebView.loadUrl(url);
                } else if (url.contains("androidwolianwang://app/store")) {
                    intoStoreIndex(url);
                } else if (url.contains("androidshare://app/share")) {
                    ShowShareDialog(url);
                } else if (url.toLowerCase().contains("createAction".toLowerCase())) {
                    toCreatePromotion();
                } else if (url.toLowerCase().contains("goDeposit".toLowerCase())) {
                    toRecharge();
                } else if (url.contains("login")) {
                    ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
                } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase().contains("storeid=".toLowerCase())
                        && url.toLowerCase().contains("goodsid=".toLowerCase())) {
                    toTakeAwayStoreWithGood(url);
                } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase().contains("storeid=".toLowerCase())) {
                    toTakeAwayStore(url);
                } else if (url.toLowerCase().contains("goStore".toLowerCase()) && url.toLowerCase().contains("goodsid=".toLowerCase())) {
                    toTakeAwayStoreWithGood(url);
                } else {
                    advancedWebView.loadUrl(url);
                }

                return true;
            }

            // Records the URL that began loading, so isStartPage judges the page being shown
            // rather than the one the screen started with.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Any certificate error cancels the load, leaving that page unloaded.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        advancedWebView.loadUrl(mUrl);
    }

    /**
     * Whether the page now shown is on the host of the page this screen opened, and not an http page
     * where that page was https; only such pages may use the "promotion" bridge and the app links.
     */
    private boolean isStartPage() {
        Uri start = Uri.parse(mUrl);
        Uri page = Uri.parse(mPageUrl == null ? mUrl : mPageUrl);
        // Example: a start page on https with host H accepts https pages on H in any letter case,
        // rejects http pages on H and rejects other hosts; a start page on http accepts both
        // schemes on H.
        return start.getHost() != null && start.getHost().equalsIgnoreCase(page.getHost())
                && ("https".equalsIgnoreCase(page.getScheme()) || !"https".equalsIgnoreCase(start.getScheme()));
    }


    /**
     * Example: "goStore?storeId=7&goodsId=9" gives store 7 and good 9; the case-insensitive split
     * keeps everything before "&goodsid=" in storeId and everything after it in goodId, so
     * "…&goodsId=9&x=1" gives good "9&x=1". Either part empty shows the toast instead.
     */
    private void toTakeAwayStoreWithGood(String url) {
        String storeId = "";
        String goodId = "";

        int lastIndex = url.toLowerCase().indexOf("storeid=");
        if (lastIndex != -1) {
            int startIndex = lastIndex + "storeid=".length();
            String substring = url.substring(startIndex);
            String[] array = substring.split("(?i)&goodsid=");
            if (array != null) {
                if (array.length > 0) {
                    storeId = array[0];
                }
                if (array.length > 1) {
                    goodId = array[1];
                }
            }
        }

        if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodId)) {
            ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId, goodId);
        } else {
            showToast("店铺ID为空");
        }

    }

    /**
     * 充值
     */
    private void toRecharge() {
        // Opens recharge with an amount of 0.0 when logged in, otherwise login; the voucher in the
        // page is refreshed later by refreshRecharge.
        if (AppTools.isLogin()) {
            VouchersRechargeActivity.intoIntent(this, 0.0);
        } else {
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        }
    }

    /**
     * 充值回来
     */
    @Subscriber(tag = "tag_refresh_voucher_wallet")
    private void refreshRecharge(String voucher) {
        // The event payload is ignored; the current points are read again and written into the
        // voucher parameter.
        updateVoucher(ConsumerApplication.getUserPoints() + "");
    }

    /**
     * 登录回来
     */
    @Subscriber(tag = "tag_refresh_login_from_h5")
    private void loginedToBack(String fromH5) {
        // The payload is ignored; this only forwards to the no-argument overload that appends
        // login parameters and reloads.
        loginedToBack();
    }

    /**
     * Takes the text after the first "storeid=", case-insensitive, up to the next '&', e.g.
     * "goStore?storeId=7&x=1" gives "7"; with no '&' the rest of the URL is used.
     */
    private void toTakeAwayStore(String url) {
        String storeId = "";
        int lastIndex = url.toLowerCase().indexOf("storeid=");
        if (lastIndex != -1) {
            int startIndex = lastIndex + "storeid=".length();
            storeId = url.substring(startIndex).split("&")[0];
        }
        if (!AppTools.isEmpty(storeId)) {
            ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId);
        } else {
            showToast("店铺ID为空");
        }
    }

    /**
     * 解析分享链接：url&title&content&logo&type&typeid
     */
    private void ShowShareDialog(String url) {
        // The link must split into exactly six '&' pieces, else nothing happens, so the shared
        // link itself cannot contain '&'. Title, logo, type and typeid need exactly one '=' and
        // the expected key; content only drops "content=" so its value may contain '='. A
        // non-numeric type value makes Integer.parseInt throw.
        String[] array = url.split("&");
        if (array.length == 6) {
            String shareUrlBefore = "androidshare://app/share?url=";
            shareUrl = array[0].replace(shareUrlBefore, "");
            if (array[1].contains("=")) {
                String[] params = array[1].split("=");
                if (params.length == 2 && "title".equalsIgnoreCase(params[0])) {
                    // URLDecoder turns %XX escapes into characters and '+' into a space.
                    title = URLDecoder.decode(params[1]);
                }
            }
            if (array[2].contains("=")) {
                content = URLDecoder.decode(array[2].replace("content=", ""));
            }
            if (array[3].contains("=")) {
                String[] params = array[3].split("=");
                if (params.length == 2 && "logo".equalsIgnoreCase(params[0])) {
                    logo = URLDecoder.decode(params[1]);
                }
            }
            if (array[4].contains("=")) {
                String[] params = array[4].split("=");
                if (params.length == 2 && "type".equalsIgnoreCase(params[0])) {
                    shareTtype = Integer.parseInt(params[1]);
                }
            }
            if (array[5].contains("=")) {
                String[] params = array[5].split("=");
                if (params.length == 2 && "typeid".equalsIgnoreCase(params[0])) {
                    typeid = params[1];
                }
            }

            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            shareModel.setLink(shareUrl);
            shareModel.setContent(content);
            shareModel.setImageUrl(logo);
            // The same model is passed twice, so every channel shares these values.
            inToShareDialog(shareModel, shareModel);
        }

    }

    /**
     * Passes canPushPromotionIm as known at the moment, false if the API has not answered yet.
     */
    private void toCreatePromotion() {
        ActivityJumpManager.toCreatePromotionFullInFull(this, 0, "", canPushPromotionIm);
    }

    /**
     * 分享网络广告
     */
    private void shareWebAd(String url, String title, String logoUrl, String content) {
        // Builds two identical models from the script's values; inToShareDialog uses the first for
        // copy and in-app moments and the second for the other channels. The logo is set only when
        // non-empty.
        outerChainUrl = url;

        outerChainShareModel = new ShareModel();
        outerChainShareModel2 = new ShareModel();
        //朋友圈
        outerChainShareModel.setTitle(title);
        outerChainShareModel.setLink(url);
        outerChainShareModel.setContent(content);
        if (!TextUtils.isEmpty(logoUrl)) {
            outerChainShareModel.setImageUrl(logoUrl);
        }

        outerChainShareModel2.setTitle(title);
        outerChainShareModel2.setLink(url);
        outerChainShareModel2.setContent(content);
        if (!TextUtils.isEmpty(logoUrl)) {
            outerChainShareModel2.setImageUrl(logoUrl);
        }
    }


    /**
     * Accepts only a single "userId=value" query, e.g. "…store?userId=42" opens StoreInfoActivity
     * with 42; "?userId=42&x=1" splits into three parts on '=' and does nothing.
     */
    private void intoStoreIndex(String url) {
        if (url.contains("?")) {
            String[] params = url.split("[?]");
            if (params.length > 1 && params[1].contains("=")) {
                String[] values = params[1].split("=");
                if (values.length == 2 && "userId".equalsIgnoreCase(values[0])) {
                    Intent intent = new Intent(MorePromotionWebActivity.this, StoreInfoActivity.class);
                    intent.putExtra("storeUserId", values[1]);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Methods run on the WebView's bridge thread, not the UI thread; every one first checks
     * isStartPage and otherwise does nothing, or returns an empty string for the coordinate call.
     */
    public class JsInterfaceController {
        @JavascriptInterface
        public void toGoodDetail(String goodId) {
            if (!isStartPage()) {
                return;
            }
            ActivityJumpManager.toGoodDetail(MorePromotionWebActivity.this, goodId);
        }

        @JavascriptInterface
        public void toTakeAwayGoodDetail(String goodId) {
            if (!isStartPage()) {
                return;
            }
            Intent mIntent = new Intent(MorePromotionWebActivity.this, TakeAwayFoodDetailActivity.class);
            mIntent.putExtra("key_goods_id", goodId);
            startActivity(mIntent);
        }

        @JavascriptInterface
        public void toRecharge() {
            if (!isStartPage()) {
                return;
            }
            if (AppTools.isLogin()) {
                VouchersRechargeActivity.intoIntent(MorePromotionWebActivity.this, 0.0);
            } else {
                ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
            }
        }

        @JavascriptInterface
        public void toCreatePromotion() {
            if (!isStartPage()) {
                return;
            }
            ActivityJumpManager.toCreatePromotionFullInFull(MorePromotionWebActivity.this, 0,
                    "", canPushPromotionIm);
        }

        @JavascriptInterface
        public void toLogin() {
            if (!isStartPage()) {
                return;
            }
            ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
        }

        @JavascriptInterface
        public void toNormalStore(String storeId) {
            if (!isStartPage()) {
                return;
            }
            if (!AppTools.isEmpty(storeId)) {
                ActivityJumpManager.toNewStoreInfoActivity(MorePromotionWebActivity.this, storeId);
            } else {
                showToast("店铺ID为空");
            }
        }

        @JavascriptInterface
        public void toTakeAwayStore(String storeId) {
            if (!isStartPage()) {
                return;
            }
            if (!AppTools.isEmpty(storeId)) {
                ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId);
            } else {
                showToast("店铺ID为空");
            }
        }

        @JavascriptInterface
        public void toTakeAwayStoreWithStoreId(String storeId, String goodId) {
            if (!isStartPage()) {
                return;
            }
            if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodId)) {
                ActivityJumpManager.toTakeawayShopDetails(MorePromotionWebActivity.this, storeId, goodId);
            }
        }

        @JavascriptInterface
        public String JsGetCoordinateWithStoreType() {
            if (!isStartPage()) {
                return "";
            }
            CoordinateJsonData data = new CoordinateJsonData(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                    ConsumerApplication.getLatelyLocationInfoBean().mLongitude, "1",
                    Constants.scrrenWidth, Constants.scrrenHeight);
            Gson gson = new Gson();
            return gson.toJson(data);
        }

        @JavascriptInterface
        public void shareWebPromotionSaleAd(String url, String title, String logoUrl, String content) {
            if (!isStartPage()) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                inOuterChain = true;
                isLoadRoyalLocalWeb = false;
                shareWebAd(url, title, logoUrl, content);
            }
        }

        @JavascriptInterface
        public void loadRoyalLocalWeb(boolean type) {
            if (!isStartPage()) {
                return;
            }
            isLoadRoyalLocalWeb = true;
        }

    }

    /**
     * The reload runs before super.onPause, and only after a back press has set needReLoad.
     */
    @Override
    protected void onPause() {
        if (needReLoad) {
            advancedWebView.reload();
        }
        super.onPause();
    }


    /**
     * WebView history is used first; needReLoad is set even when the back press closes the screen.
     */
    @Override
    public void onBackPressed() {
        needReLoad = true;
        if (advancedWebView.canGoBack()) {
            advancedWebView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * Sends the back key through onBackPressed on ACTION_DOWN only and consumes it with true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The share button asks for login first; toShare repeats that check for its other callers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLeft) {
            onBackPressed();
        } else if (id == R.id.ivShare) {
            if (!AppTools.isLogin()) {
                ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
            } else {
                toShare();
            }
        }
    }

    /**
     * Script-supplied models win only when both exist, inOuterChain is true and
     * isLoadRoyalLocalWeb is false; otherwise the title, text and logo are chosen by urlType and
     * linked to shareUrl.
     */
    private void toShare() {
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(MorePromotionWebActivity.this);
        } else {
            if (!isLoadRoyalLocalWeb && inOuterChain && outerChainShareModel != null && outerChainShareModel2 != null) {
                inToShareDialog(outerChainShareModel, outerChainShareModel2);
                return;
            }
            String title = getShareTitle();
            String contentStr = getShareContent();
            String shareLogoUrl = getShareLogo();

            ShareModel shareModel = new ShareModel();
            //朋友圈
            shareModel.setTitle(title);
            shareModel.setLink(shareUrl);
            shareModel.setContent(contentStr);
            if (!TextUtils.isEmpty(shareLogoUrl)) {
                shareModel.setImageUrl(shareLogoUrl);
            }

            ShareModel shareModel2 = new ShareModel();
            shareModel2.setTitle(title);
            shareModel2.setLink(shareUrl);
            shareModel2.setContent(contentStr);
            if (!TextUtils.isEmpty(shareLogoUrl)) {
                shareModel2.setImageUrl(shareLogoUrl);
            }
            inToShareDialog(shareModel, shareModel2);

        }
    }

    /**
     * shareModel feeds the copy and in-app moments callbacks; shareModel2 feeds every other
     * channel and in-app chat. The dialog is only built and filled here; each callback runs when
     * the user picks that channel.
     */
    private void inToShareDialog(final ShareModel shareModel, final ShareModel shareModel2) {

        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
        shareDialogFragment.isShowWoxin = true;
        shareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(MorePromotionWebActivity.this, shareModel.getLink());
                ToastUtil.show("链接已复制到剪切板");
            }

            @Override
            public void initSina(ShareDialogFragment shareDialogFragment) {
                // Title and link are joined with no separator.
                shareDialogFragment.initSina(shareModel2.getTitle() + shareModel2.getLink(), shareModel2.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQzone(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechat(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initWechatMoments(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment shareDialogFragment) {
                shareDialogFragment.initQQ(shareModel2.getTitle(), shareModel2.getLink(), shareModel2.getContent(), shareModel2.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                String contentStr = shareModel.getTitle() + "\n链接：" + shareModel.getLink();
                Intent intent = new Intent(MorePromotionWebActivity.this, ReleaseTalkActivity.class);
                // Only a non-http image value is passed as file_path; null or http images give an
                // empty path.
                if (shareModel.getImageUrl() == null || shareModel.getImageUrl().startsWith("http")) {
                    intent.putExtra("file_path", "");
                } else {
                    intent.putExtra("file_path", shareModel.getImageUrl());
                }
                intent.putExtra("contentStr", contentStr);
                intent.putExtra("ShareModelKey", shareModel);
                startActivity(intent);
            }

            @Override
            public void initWoxin(ShareDialogFragment shareDialogFragment) {
                // Adds "&app=1" when urlType is not 1 and the app is in takeaway mode, e.g.
                // "m?storeOwer=1" becomes "m?storeOwer=1&app=1".
                ChatUrlBean bean = new ChatUrlBean(shareModel2.getLink() + ((urlType != 1 && RoyalApplication.getInstance().isTakeaway()) ? "&app=1" : ""),
                        shareModel2.getImageUrl(), shareModel2.getTitle(), shareModel2.getContent(), shareModel2.getMoney(), "");
                Intent intent = Mine_activity_FriendsActivity
                        .obtainIntent(MorePromotionWebActivity.this, null,
                                bean);
                startActivity(intent);
            }
        });
        // Skips showing when the screen is finishing, when a fragment transaction would no longer
        // apply.
        if (!isFinishing()) {
            shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    /**
     * The task is removed and the decor views detached before the WebView is destroyed, and all of
     * it happens before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ThreadPoolFactory.getThreadPoolManager().removeTask(mThreadTaskObject);
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 将店铺头像下载到本地
     */
    ThreadTaskObject mThreadTaskObject = new ThreadTaskObject() {
        // Loads the thumbnail of mStoreLogo through ImageLoader, with a placeholder for loading,
        // empty and failed cases, caching in memory and on disk.
        @Override
        @SuppressWarnings("deprecation")
        public void run() {
            super.run();
            //获取到店铺头像
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.contact_photo)//default image
                    .showImageForEmptyUri(R.drawable.contact_photo)//empty uri image
                    .showImageOnFail(R.drawable.contact_photo)//fail image
                    .cacheInMemory(true)//cache in memory
                    .cacheOnDisk(true)//cache in disk
                    .build();
            String url = ChatUtil.getHeadPhotoMiddleThumb(mStoreLogo);
            ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Each completion writes to a new file named by the current milliseconds, and
                    // mStoreLogoFilePath is set only when the save succeeds.
                    String cache = Constants.TEMP_PATH + System.currentTimeMillis();
                    //保存图片
                    if (BitmapUtil.saveBitmapToFile(bitmap, cache)) {
                        mStoreLogoFilePath = cache;
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    };
}
