/*
 * Shows a web page in a WebView under a top bar. onMBaseCreate reads the "web_url" and "title"
 * intent extras and wires the top bar, then initWebViewAndLoadData configures the WebView and
 * starts loading. Back presses walk the page history first and leave the screen only when none is
 * left, setting needReLoad so that onPause reloads the page. onDestroy hands teardown to the
 * AdvancedWebView.
 */
package com.normelin;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.StringUtils;
import com.alrevex.widget.AdvancedWebView;

/**
 * H5加载网页内容
 *
 */
public class AppLoadHtmlActivity extends ConsumerActivity {

    private TopView mTopView;
    private ProgressBar mLoadingProgressBar;

    private AdvancedWebView advancedWebView;

    private String mUrl, mTitle;

    private boolean needReLoad;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html_app_layout);

        mUrl = getIntent().getStringExtra("web_url");
        mTitle = getIntent().getStringExtra("title");

        // An empty URL finishes the screen before any view is looked up, so the view fields stay
        // null; onBackPressed and onDestroy check for that.
        if (StringUtils.isEmpty(mUrl)) {
            showSnackbarOnFoot("地址链接错误!!!");
            finish();
            return;
        }

        mTopView = (TopView) findViewById(R.id.top_view);
        // Without a title extra the top bar keeps the title the layout gives it.
        if (!StringUtils.isEmptyString(mTitle)) {
            mTopView.setTitle(mTitle);
        }
        // The left icon goes through onBackPressed, so it steps back through web history just like
        // the system back key.
        mTopView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopView.getTv_right().setVisibility(View.GONE);

        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);

        initWebViewAndLoadData();
    }

    /**
     * 初始化WEB
     *
     */
    private void initWebViewAndLoadData() {
        advancedWebView.requestFocusFromTouch();

        //settings 的设计
        WebSettings settings = advancedWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that declare no encoding of their own are decoded as UTF-8.
        settings.setDefaultTextEncodingName("UTF-8");

        // LOAD_DEFAULT uses cached content while it is still valid and goes to the network
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true); // 允许访问文件

        settings.setBuiltInZoomControls(false); // 不显示缩放按钮

        /**
         * const int MIXED_CONTENT_ALWAYS_ALLOW = 0; const int
         * MIXED_CONTENT_NEVER_ALLOW = 1; const int
         * MIXED_CONTENT_COMPATIBILITY_MODE = 2;
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain-HTTP content, such as images,
            // while blocking other kinds; the setting exists only from Lollipop, hence the version
            // check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        advancedWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            /** 显示网页加载进度 **/
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both ends hide the bar, so a progress of 45 shows it filled to 45, and 100 hides
                // it once loading is done.
                if (newProgress == 0 || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingProgressBar.setProgress(newProgress);
                }
            }
        });

        // Loading starts only after the chrome client is set, so the first progress updates reach
        // the bar.
        advancedWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        // needReLoad is set only when onBackPressed leaves the screen, so ordinary pauses such as
        // switching apps do not reload.
        if (needReLoad) {
            advancedWebView.reload();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (advancedWebView != null && advancedWebView.canGoBack()) {
            advancedWebView.goBack();
        } else {
            needReLoad = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This is null when creation stopped early on an empty URL.
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }
}
