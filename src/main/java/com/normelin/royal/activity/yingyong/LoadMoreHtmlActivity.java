/*
 * Shows a web page in an AdvancedWebView, with a top bar, a share menu and native handling of back
 * navigation and file uploads. onCreate reads the launch URL and display flags from the intent,
 * builds the views and WebView clients, then loads the URL. MBaseWebViewClient records each
 * started page in currentWebViewUrl, and shouldFinishActivity compares it with FirstUrl, so the
 * back button and back key close the screen on the first page and walk WebView history elsewhere.
 * The WebChromeClient stores the page's file-upload callback and opens a system chooser, and
 * onActivityResult hands the picked Uri back to that stored callback.
 */
package com.normelin.royal.activity.yingyong;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.activity.ScanGroupInfoActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.widget.AdvancedWebView;

/**
 * @category 加载更多页面
 */
public class LoadMoreHtmlActivity extends BaseActivity implements View.OnClickListener {
    private TopView topbar;
    private AdvancedWebView web_loadHtml;
    WebSettings webSettings;
    private String tag = LoadMoreHtmlActivity.class.getSimpleName();
    /**
     * Starts as the "url" extra; the share item sends it as the link, and
     * WebViewClientHtml.onPageFinished would overwrite it with the finished page's URL.
     */
    private String url = "";
    private boolean isClose = false;
    /**
     * When true, the back key closes the screen instead of stepping back through WebView history.
     */
    private boolean isFinish = false;
    private boolean isShowMorePop = true;
    private ProgressBar bar;
    private TextView tv_shareFriend;
    private TextView tv_friendMessaged;
    private PopupWindow popupWindow;
    private View popuWindowView;
    private Dialog myDialog;
    private String Maintitle;
    /**
     * Updated by MBaseWebViewClient.onPageStarted on every page start; shouldFinishActivity
     * compares it with FirstUrl.
     */
    private String currentWebViewUrl;
    /**
     * Marker substring that WebViewClientHtml.onloadUrl looks for to open a goods page natively.
     */
    public static final String KETWORD_WXGOODSINFO = "wxgoodsinfo";

    /**
     * Pending upload callbacks; each is stored when a chooser opens and cleared once
     * onActivityResult answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Request codes that let onActivityResult tell which callback field the chooser result belongs
     * to.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    // 原始地址
    private String FirstUrl;
    /**
     * Reads the intent extras before building views, because initView already needs isShowMorePop
     * and Maintitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html);
        url = getIntent().getStringExtra("url");
        isClose = getIntent().getBooleanExtra("isClose", false);
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        isShowMorePop = getIntent().getBooleanExtra("isShowMorePop", true);
        Maintitle = getIntent().getStringExtra("Maintitle");

        // Both start out equal, so shouldFinishActivity is true until another page starts loading.
        currentWebViewUrl = FirstUrl = url;

        // initView must run first: it looks up web_loadHtml, which initData then uses to install
        // the chrome client; loading comes last so both clients are in place for the first
        // request.
        this.initView();
        this.initData();

        web_loadHtml.loadUrl(url);


    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        if (!StringUtil.isBlank(Maintitle)) {
            topbar.setTitle(Maintitle);
        }

        // The overflow menu icon appears only when the extra allows it and isEnterPriseUser
        // returns false; otherwise the right image gets no listener.
        if (isShowMorePop && !isEnterPriseUser()) {
            topbar.getIv_right().setVisibility(View.VISIBLE);
            topbar.getIv_right().setImageResource(R.drawable.top_menu);
            topbar.setRightImgVListener(this);
        }

        web_loadHtml = (AdvancedWebView) findViewById(R.id.web_load_html);

        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        this.popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
        tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
        tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
        tv_shareFriend.setOnClickListener(this);
        tv_friendMessaged.setOnClickListener(this);
        // The popup is 40% of the display width, e.g. 1080 px gives (int)(1080 * 0.4) = 432 px.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popuWindowView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth((int) (width * 0.4));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        web_loadHtml.requestFocusFromTouch();
        web_loadHtml.getSettings().setUseWideViewPort(true);
        web_loadHtml.getSettings().setLoadWithOverviewMode(true);
        web_loadHtml.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        web_loadHtml.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // MBaseWebViewClient lets the WebView load every link itself and only records the started
        // URL.
        web_loadHtml.setWebViewClient(new MBaseWebViewClient());

    }

    /**
     * Builds a confirm dialog whose OK button dismisses it and finishes the activity, then
     * installs the WebChromeClient.
     */
    private void initData() {
        View tipView = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv_tishi = (TextView) tipView.findViewById(R.id.tv_tishi);
        tv_tishi.setText("确认离开页面？");
        myDialog = DialogUtil.createOkCancleDialog2(tipView, this, "提示", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                LoadMoreHtmlActivity.this.finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        // The three openFileChooser overloads and onShowFileChooser all open an ACTION_GET_CONTENT
        // chooser and keep the page's callback for onActivityResult.
        web_loadHtml.setWebChromeClient(new WebChromeClient() {
            //扩展支持5.0以下选择

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");//设置类型为图片
                startActivityForResult(Intent.createChooser(intent, "请选择"), FILECHOOSER_RESULTCODE);
            }

            // This two-argument variant is the only one that accepts any MIME type; the others
            // limit the chooser to images.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "请选择"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "请选择"), FILECHOOSER_RESULTCODE);
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one callback is kept; a second chooser request before a result arrives
                // replaces the first.
                mUploadMessageForAndroid5 = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                Intent contentSelectionIntent = new Intent(Intent.ACTION_CHOOSER);
                contentSelectionIntent.putExtra(Intent.EXTRA_INTENT, intent);
                contentSelectionIntent.putExtra(Intent.EXTRA_TITLE, "请选择");
                startActivityForResult(contentSelectionIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                // Returning true tells the WebView that the activity will answer filePathCallback
                // itself.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, java.lang.String title) {
                super.onReceivedTitle(view, title);
                // A non-blank Maintitle extra always beats the page's own title.
                if (!StringUtil.isBlank(Maintitle)) {
                    topbar.setTitle(Maintitle);
                } else {
                    topbar.setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden with GONE at 100. Below that it is re-shown when it is not
                // visible, and its progress is updated.
                if (progress == 100) {
                    LoadMoreHtmlActivity.this.bar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != LoadMoreHtmlActivity.this.bar.getVisibility())
                        LoadMoreHtmlActivity.this.bar.setVisibility(View.VISIBLE);
                    LoadMoreHtmlActivity.this.bar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches on the request code to the matching callback; if that callback is null, as
        // when it was already answered, the result is dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent turns into a null Uri, so the page still gets
            // an answer.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // The array callback gets either a one-element array or an empty array on cancel,
            // never null.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Cleared so a later result cannot reach a callback that was already answered.
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // Left button: close on the first page, otherwise step back in WebView history when
        // possible.
        if (v.getId() == topbar.getIv_left().getId()) {

            if (shouldFinishActivity()) {
                finish();
            } else {
                if (web_loadHtml.canGoBack()) {
                    Intent intent = getIntent();
                    // Reads the original "url" extra rather than the url field, so the check
                    // always uses the launch URL.
                    String url = intent.getStringExtra("url");
                    // If the launch URL contains App_activity_MoreActivity.MOREURL, the button
                    // closes the screen even when WebView history exists.
                    if (AppTools.isEmptyString(url) ? false : url.contains(App_activity_MoreActivity.MOREURL))
                        this.finish();
                    else
                        web_loadHtml.goBack();
                } else {
                    this.finish();
                }
            }
            return;
        }
        // Right button toggles the share popup, showing it anchored below the menu icon.
        if (v.getId() == topbar.getIv_right().getId()) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
            }

        }
        // 分享给朋友
        switch (v.getId()) {
            // Both popup items dismiss the popup first and send a logged-out user to the login
            // screen instead of going on.
            case R.id.tv_shareFriend:
                popupWindow.dismiss();
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(this);
                    return;
                }
                ShareModel model = new ShareModel();
                // The shared title is the title shown in the top bar, so it follows Maintitle or
                // the page title.
                model.setTitle(topbar.getTv_tital().getText().toString());
                model.setContent(url);
                model.setLink(url);
                model.setImageUrl("http://goodsimg.shop.example/default/logo114.png");
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                // isShowWoxin is set on the share dialog before it is shown.
                shareDialogFragment.isShowWoxin = true;
                shareDialogFragment.setData(model);
                shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                break;
            case R.id.tv_friendMessage:
                popupWindow.dismiss();
                if (!AppTools.isLogin()) {
                    ActivityJumpManager.toMine_activity_LoginActivity(this);
                    return;
                }
                startActivity(new Intent(this, WoXinActivity.class));
                break;

            default:
                break;
        }


    }

    /**
     * Back key priority: close on the first page; else, when history exists, close if isFinish is
     * set or go back one page; else default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first page it finishes and still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldFinishActivity()) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        // The event is consumed (returns true) only in this history branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_loadHtml.canGoBack()) {
            if (isFinish) {
                finish();
                return true;
            } else {
                if (web_loadHtml.canGoBack()) {
                    web_loadHtml.goBack();
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Clears the window's view tree and detaches the WebView's children before destroying the
     * WebView, then calls super last.
     */
    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (web_loadHtml != null) {
            web_loadHtml.removeAllViews();
            web_loadHtml.destroy();
        }
        super.onDestroy();
    }

    /**
     * True only when the last started page is the launch URL, e.g. launched with A: after A starts
     * it is true; after navigating to B it is false. If A redirects to another address, it stays
     * false.
     */
    private boolean shouldFinishActivity() {
        return !StringUtil.isBlank(FirstUrl) && FirstUrl.equals(currentWebViewUrl);
    }

    /**
     * Intercepting client that opens matching URLs in native screens; unmatched URLs are loaded in
     * the same WebView.
     */
    private class WebViewClientHtml extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Unhandled URLs are loaded explicitly, and the method returns true so the WebView
            // does not also load them.
            if (!onloadUrl(view, url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs the same interception on page start, so URLs that never pass through
            // shouldOverrideUrlLoading are still caught; the result is ignored here.
            onloadUrl(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            // Here the page title replaces the top bar title even when Maintitle is set, and the
            // url field follows the finished page.
            topbar.setTitle(view.getTitle());
            LoadMoreHtmlActivity.this.url = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * @category 拦截的url处理，已处理时返回true
         */
        public boolean onloadUrl(WebView view, String url) {
            // Prefixes come from system settings, falling back to the built-in defaults when no
            // value is stored; only add_friend_url and goods_detail_url are kept.
            SystemSettingSharedPrefer.getInstance().getString("store_url", "http://appapi.shop.example/app/app.html?t=store&sid=");
            String mfriendUrl = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", "http://appapi.shop.example/app/app.html?t=user&uid=");
            String mGoodsDetail = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", "http://appapi.shop.example/app/detail.php?gid=");
            SystemSettingSharedPrefer.getInstance().getString("order_url", "http://appapi.shop.example/app/promotion.php?gid=");
            SystemSettingSharedPrefer.getInstance().getString("refereeStorId", "0");
            // 匹配到地址后再出错也视为已处理
            boolean handled = false;
            try {
                // Checks run in order and the first match wins; every match but a group link
                // without gchatid finishes this activity after starting the native screen.
                if (url.contains(KETWORD_WXGOODSINFO)) {
                    // The id is the text between the first and second "=", e.g.
                    // "...wxgoodsinfo?gid=123" splits into ["...wxgoodsinfo?gid", "123"] and gives
                    // "123"; with no "=" the URL is left unhandled.
                    String[] urlStrs = url.split("=");
                    if (urlStrs.length <= 1) {
                        return false;
                    }
                    handled = true;
                    Intent i = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
                    i.putExtra("GoodsId", urlStrs[1]);
                    startActivity(i);
                    LoadMoreHtmlActivity.this.finish();
                    return true;
                } else if (url.contains("addgroupInterface")) {
                    handled = true;
                    if (url.contains("gchatid")) {
                        // Cuts from "gchatid" onward, e.g. "...?x=1&gchatid=77&y=2" becomes
                        // "gchatid=77&y=2", whose first "&" part "gchatid=77" gives chatid "77".
                        url = url.substring(url.indexOf("gchatid"));
                        String[] strs = url.split("&");
                        if (strs == null || strs.length < 1 || strs[0] == null) return true;

                        String chatid = strs[0].substring(strs[0].lastIndexOf("=") + 1);

                        // A group link is reported as handled even when it has no gchatid or an
                        // empty id, so the WebView does not load it.
                        if (!AppTools.isEmptyString(chatid)) {
                            Intent intent = new Intent(LoadMoreHtmlActivity.this, ScanGroupInfoActivity.class);
                            intent.putExtra("gchatid", chatid);
                            startActivity(intent);
                            LoadMoreHtmlActivity.this.finish();
                        }
                    }
                    return true;
                } else if (url.indexOf(mGoodsDetail) != -1) {
                    handled = true;
                    // Whatever is left after removing the prefix is the goods id, e.g. prefix +
                    // "45" gives "45"; any trailing query text stays in the id.
                    String GoodsId = url.replace(mGoodsDetail, "");
                    Intent i = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
                    i.putExtra("GoodsId", GoodsId);
                    startActivity(i);
                    LoadMoreHtmlActivity.this.finish();
                    return true;
                } else if (url.indexOf("http://weixin.mall.example/app/detail.php?gid=") != -1) {
                    handled = true;
                    String GoodsId = url.replace("http://weixin.mall.example/app/detail.php?gid=", "");
                    Intent i = new Intent(LoadMoreHtmlActivity.this, GoodsDetailsActivity.class);
                    i.putExtra("GoodsId", GoodsId);
                    startActivity(i);
                    LoadMoreHtmlActivity.this.finish();
                    return true;
                } else if (url.indexOf(mfriendUrl) != -1
                        || url.indexOf("http://weixin.mall.example/app/detail.php?t=user&uid=") != -1) {
                    handled = true;
                    // Takes the third "=" segment, e.g. "prefix?t=user&uid=9" splits into
                    // ["prefix?t", "user&uid", "9"] and gives "9"; with fewer than three segments
                    // the exception handler returns true.
                    String userid = url.split("=")[2];
                    // The user id is saved as refereeStorId before the profile screen opens.
                    SystemSettingSharedPrefer.getInstance().setString("refereeStorId", userid);
                    Intent i = new Intent(LoadMoreHtmlActivity.this, PeopleInformationActivity.class);
                    i.putExtra("userid", userid);
                    startActivity(i);
                    LoadMoreHtmlActivity.this.finish();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returns true when the exception happened after a branch matched, false when it
                // happened before any match.
                return handled;
            }
            // No pattern matched, so the caller loads the URL normally.
            return false;
        }
    }

    /**
     * @category webview处理类
     */
    public class MBaseWebViewClient extends WebViewClient {
        /**
         * Records every started URL, including redirects, so shouldFinishActivity sees the page
         * actually being shown.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            currentWebViewUrl = url;
        }

        /**
         * Returning false lets the WebView load every link itself with no native interception.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }


}
