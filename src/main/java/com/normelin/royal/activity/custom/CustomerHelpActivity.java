/*
 * Shows a help page in a web view loaded from the "web_url" extra and connects the page to native
 * features. onMBaseCreate checks the URL, then initView finds the views and calls
 * initWebViewAndLoadData, which configures the web view, installs the JavaScript bridge and loads
 * the page. onPageStarted records the current host and switches the header buttons by URL path,
 * and those buttons call JavaScript functions in the page. For sharing, the page calls back into
 * JsInterfaceController.getQaInfo, which builds a ShareModel and opens the share dialog.
 * getUserInfo returns user data only while the current page host matches the host of the start
 * URL.
 */
package com.normelin.royal.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.widget.AdvancedWebView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomerHelpActivity extends MBaseActivity implements View.OnClickListener {
    private ProgressBar mLoadingProgressBar;
    private TextView mTvTitle;
    private AdvancedWebView mWebView;
    private String mTitle;
    private String mUrl;
    private ImageView mIvShare;
    private ImageView mCustomerShare;
    private String mShareUrl;
    private ImageView mIvFind;
    private TextView mTvSearch;
    private ImageView mIvFinish;
    /**
     * Counts onPageStarted calls and is never reset, so it also counts redirects and reloads; for
     * example, the first page gives 1 and the close button stays hidden, and the next start gives
     * 2 and shows it.
     */
    private int isShowIvFinish;
    /**
     * Written on the UI thread in onPageStarted and read by getUserInfo, which runs on the web
     * view's JavaScript bridge thread; volatile makes the latest write visible there.
     */
    private volatile String mPageHost;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_help);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("web_url");
        mTitle = intent.getStringExtra("title");
        // A missing extra, an empty string and the literal text "null" are all rejected with a
        // toast and finish(), and initView never runs, so mWebView stays null for the rest of the
        // activity.
        if (TextUtils.isEmpty(mUrl) || mUrl.equals("null")) {
            UIUtil.showToastShort("\u5730\u5740\u94fe\u63a5\u9519\u8bef!!!");
            finish();
        } else {
            initView();
        }
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(mTitle);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mWebView = (AdvancedWebView) findViewById(R.id.wv);
        // The header buttons are looked up after loading starts, but web view callbacks arrive on
        // the UI thread only after this method returns, so onPageStarted sees them assigned.
        initWebViewAndLoadData();
        mIvFind = (ImageView) findViewById(R.id.iv_find);
        mIvFind.setOnClickListener(this);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvShare.setOnClickListener(this);
        mIvFinish = (ImageView) findViewById(R.id.iv_finish);
        mIvFinish.setOnClickListener(this);
    }

    private void initWebViewAndLoadData() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on both for the bridge and for the javascript: URLs that gotoPost,
        // gotoFind and gotoShare load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        // Exposes only the @JavascriptInterface methods of JsInterfaceController to the page, as a
        // global object under this name.
        mWebView.addJavascriptInterface(new JsInterfaceController(this), "Alrevex");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which are blocked
            // by default from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageHost = Uri.parse(url).getHost();
                // the close button appears once the user has navigated past the first page
                isShowIvFinish++;
                if (isShowIvFinish >= 2) {
                    mIvFinish.setVisibility(View.VISIBLE);
                }
                // Checked in this order by substring: the FAQ list shows the search icon,
                // auto-feedback shows the submit text, FAQ detail shows share and stores the share
                // link, and any other page hides all three; each branch changes only the views it
                // names.
                if (url.contains("/customerService/faqPage")) {
                    mIvFind.setVisibility(View.VISIBLE);
                    mTvSearch.setVisibility(View.GONE);
                    mIvShare.setVisibility(View.GONE);
                } else if (url.contains("/customerService/autoFeedback")) {
                    mTvSearch.setVisibility(View.VISIBLE);
                    mIvFind.setVisibility(View.GONE);
                } else if (url.contains("/customerService/faqDetail")) {
                    // For example, ".../faqDetail?id=5" becomes
                    // ".../faqDetail?id=5&FORM=appShare"; getQaInfo later puts this value into the
                    // ShareModel.
                    mShareUrl = url + "&FORM=appShare";
                    mIvShare.setVisibility(View.VISIBLE);
                    mIvFind.setVisibility(View.GONE);
                } else {
                    mIvShare.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.GONE);
                    mIvFind.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title falls back to the "title" extra from the intent.
                if (TextUtils.isEmpty(title)) {
                    title = mTitle;
                }
                mTvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden at both ends of the range, 0 and 100, and any value from 1 to
                // 99 shows it with that progress.
                if (progress == 0 || 100 == progress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(progress);
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the web view as well as to the base class.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_finish) {
            finish();
        } else if (id == R.id.iv_left) {
            // The back arrow walks back through page history first and closes the activity only
            // when none is left, while iv_finish closes at once.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_share) {
            gotoShare();
        } else if (id == R.id.iv_find) {
            gotoFind();
        } else if (id == R.id.tv_search) {
            gotoPost();
        }
    }

    private void gotoPost() {
        // Runs the page's global onsubmit() function; the submission itself is handled by the
        // page.
        mWebView.loadUrl("javascript:onsubmit()");
    }

    private boolean isStartPageHost(String host) {
        // equalsIgnoreCase returns false for a null argument, so a null mPageHost or a start URL
        // without a host both give false.
        String startHost = Uri.parse(mUrl).getHost();
        return startHost != null && startHost.equalsIgnoreCase(host);
    }

    private void gotoFind() {
        // Runs the page's jumpSearch() function; the icon that triggers it is shown only on the
        // FAQ list page.
        mWebView.loadUrl("javascript:jumpSearch()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also goes through web history first, like the back arrow and
        // onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* the page answers through JsInterfaceController.getQaInfo */
    private void gotoShare() {
        // The share dialog does not open here; it opens only when the page calls getQaInfo with
        // its data.
        mWebView.loadUrl("javascript:getFaqInfo()");
    }

    /**
     * woxinModel feeds copy-link and the in-app moments post, and shareModel feeds every other
     * channel; getQaInfo passes the same model for both.
     */
    private void inToShareDialog(final ShareModel woxinModel, final ShareModel shareModel) {
        ShareDialogFragment mShareDialogFragment = ShareDialogFragment.newInstance();
        mShareDialogFragment.isShowWoxin = true;
        mShareDialogFragment.setInitShareData(new ShareDialogFragment.InitShareData() {
            @Override
            public void initCopy() {
                ClipBordUtil.copyToClipBord(CustomerHelpActivity.this, woxinModel.getLink());
                ToastUtil.show("\u94fe\u63a5\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
            }

            @Override
            public void initSina(ShareDialogFragment dialog) {
                dialog.initSina(shareModel.getTitle() + shareModel.getLink(), shareModel.getImageUrl());
            }

            @Override
            public void initQzone(ShareDialogFragment dialog) {
                dialog.initQzone(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
            }

            @Override
            public void initWechat(ShareDialogFragment dialog) {
                dialog.initWechat(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
            }

            @Override
            public void initWechatMoments(ShareDialogFragment dialog) {
                dialog.initWechatMoments(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
            }

            @Override
            public void initQQ(ShareDialogFragment dialog) {
                dialog.initQQ(shareModel.getTitle(), shareModel.getLink(), shareModel.getContent(), shareModel.getImageUrl());
            }

            @Override
            public void initWoxinMoments(ShareDialogFragment dialog) {
                String contentStr = woxinModel.getTitle() + "\n\u94fe\u63a5\uff1a" + woxinModel.getLink();
                Intent mIntent = new Intent(CustomerHelpActivity.this, ReleaseTalkActivity.class);
                // A URL starting with "http" (so "https" too) gives an empty file_path, and only
                // other values are passed as a path; the model built in getQaInfo always takes the
                // empty branch, and the full model still travels under ShareModelKey.
                if (woxinModel.getImageUrl().startsWith("http")) {
                    mIntent.putExtra("file_path", "");
                } else {
                    mIntent.putExtra("file_path", woxinModel.getImageUrl());
                }
                mIntent.putExtra("contentStr", contentStr);
                mIntent.putExtra("ShareModelKey", woxinModel);
                startActivity(mIntent);
            }

            @Override
            public void initWoxin(ShareDialogFragment dialog) {
                // Link, image, title, content and money go into the bean with an empty last field,
                // and the intent built by Mine_activity_FriendsActivity.obtainIntent carries it.
                ChatUrlBean urlBean = new ChatUrlBean(shareModel.getLink(), shareModel.getImageUrl(), shareModel.getTitle(), shareModel.getContent(), shareModel.getMoney(), "");
                Intent mIntent = Mine_activity_FriendsActivity.obtainIntent(CustomerHelpActivity.this, null, urlBean);
                startActivity(mIntent);
            }
        });
        // The page calls back asynchronously, so the dialog is skipped if the activity has started
        // finishing by then.
        if (!isFinishing()) {
            mShareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // mWebView is null when onMBaseCreate rejected the URL and finished before initView.
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }

    // bridge exposed to the page's JavaScript
    public class JsInterfaceController {
        Activity mActivity;

        public JsInterfaceController(Activity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void givePhone(String Tel) {
            // Strips every hyphen, so "400-123-4567" dials as "4001234567"; ACTION_DIAL only opens
            // the dialer with the number filled in.
            if (Tel.contains("-")) {
                Tel = Tel.replace("-", "");
            }
            Uri telUri = Uri.parse("tel:" + Tel);
            Intent intentTel = new Intent(Intent.ACTION_DIAL, telUri);
            startActivity(intentTel);
        }

        @JavascriptInterface
        public void contactCustomer(String customerId, String storeId, String storeName) {
            // A non-empty storeId opens the store chat with storeName; otherwise the chat goes to
            // customerId, with 1 as a fixed argument.
            if (!TextUtils.isEmpty(storeId)) {
                ChatToolsNew.storeToCustom(CustomerHelpActivity.this, storeId, storeName, null);
            } else {
                ChatToolsNew.toWoXin(CustomerHelpActivity.this, customerId, 1, null);
            }
        }

        // returns the logged-in user's info as JSON, or an empty string when not logged in
        @JavascriptInterface
        public String getUserInfo() {
            // Pages on any host other than the start URL's host, or a null host, get an empty
            // string, the same result as a logged-out user.
            if (!isStartPageHost(mPageHost)) {
                return "";
            }
            // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they
            // are put below.
            Map<String, String> infoMap = new LinkedHashMap<String, String>();
            String mHeadImg = ConsumerApplication.getUserPhoto();
            String mUserName = ConsumerApplication.getUserName();
            String mUserId = AppTools.getReleaseFunctionUserId();
            String mCityId = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
            String mAreaId = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
            String mProId = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
            int verCode = Constants_Register.VersionCode;
            if (AppTools.isLogin()) {
                infoMap.put("userAvatar", mHeadImg);
                infoMap.put("userName", mUserName);
                infoMap.put("userId", mUserId);
                infoMap.put("storeid", "");
                infoMap.put("factoryid", "");
                infoMap.put("areaid", mAreaId);
                infoMap.put("cityid", mCityId);
                infoMap.put("provinceid", mProId);
                // The fixed "dvt" value 2 and the version code as text are the same pair that
                // loadListData in WoLianCustomActivity sends.
                infoMap.put("dvt", "2");
                infoMap.put("ver", verCode + "");
                Gson gson = new Gson();
                return gson.toJson(infoMap);
            }
            return "";
        }

        // pulls title and content out of a "key":"value","key":"value" string by position
        @JavascriptInterface
        public void getQaInfo(String qaInfo) {
            // Gson turns a JSON object into a map that keeps the input key order, so for
            // {"title":"A","content":"B"} the title is "A" and the content "B"; a numeric value
            // comes out as text such as "5.0", and an object with fewer than two values throws at
            // the array access.
            Map<?, ?> qaMap = new Gson().fromJson(qaInfo, Map.class);
            Object[] qaValues = qaMap.values().toArray();
            String shareTitle = String.valueOf(qaValues[0]);
            String shareContent = String.valueOf(qaValues[1]);
            ShareModel model = new ShareModel();
            model.setTitle(shareTitle);
            // The link set by onPageStarted for the most recent FAQ detail page, or null if no
            // detail page has started.
            model.setLink(mShareUrl);
            model.setContent(shareContent);
            model.setImageUrl("http://img.example/default/logo.png");
            inToShareDialog(model, model);
        }

        @JavascriptInterface
        public void gotoLogin() {
            // goLoginActivity comes from the base activity and is called here on the bridge
            // thread.
            goLoginActivity();
        }
    }
}
