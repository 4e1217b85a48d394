/*
 * Shows one web page whose URL and optional title come from the launching intent's "web_url" and
 * "title" extras, under a top bar with a back button and a thin loading bar. onMBaseCreate checks
 * the URL, sets up the top bar, finds the views and then calls initWebViewAndLoadData, which
 * configures the web view and starts the load. A missing URL closes the screen before any view is
 * looked up. Back steps through the page's own history first, and only finishes the activity when
 * no history is left.
 */
package com.solveren.consumer.login;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.normelin.royal.view.TopView;
import com.solveren.consumer.R;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.StringUtils;
import com.alrevex.widget.AdvancedWebView;

public class AppLoadHtmlActivity extends ConsumerActivity {

    /**
     * Stays null when onMBaseCreate returns early on a missing URL, which is why onBackPressed and
     * onDestroy test it before use.
     */
    private AdvancedWebView advancedWebView;
    private ProgressBar mLoadingProgressBar;
    private TopView mTopView;
    private String mUrl;
    private String mTitle;
    private boolean needReLoad;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html_app_layout);

        mUrl = getIntent().getStringExtra("web_url");
        mTitle = getIntent().getStringExtra("title");

        // Stops before the views are looked up, so nothing below runs for an empty URL.
        if (StringUtils.isEmpty(mUrl)) {
            showSnackbarOnFoot("地址链接错误!!!");
            finish();
            return;
        }

        mTopView = (TopView) findViewById(R.id.top_view);
        // With an empty title the top bar keeps whatever title the layout gives it.
        if (!StringUtils.isEmptyString(mTitle)) {
            mTopView.setTitle(mTitle);
        }
        mTopView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTopView.getTv_right().setVisibility(View.GONE);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);

        initWebViewAndLoadData();
    }

    private void initWebViewAndLoadData() {
        advancedWebView.requestFocusFromTouch();
        WebSettings settings = advancedWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  https页面可加载http图片, 不加载http脚本
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //  显示网页加载进度
        advancedWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at both ends of a load and shown in between; for example 45
                // shows the bar at 45, while 100 hides it.
                if (0 == newProgress || 100 == newProgress) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    return;
                }
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                mLoadingProgressBar.setProgress(newProgress);
            }
        });
        advancedWebView.loadUrl(mUrl);
    }

    @Override
    protected void onPause() {
        // needReLoad is set only in onBackPressed, just before finish, so a normal pause never
        // reloads the page.
        if (needReLoad) {
            advancedWebView.reload();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (null != advancedWebView && advancedWebView.canGoBack()) {
            advancedWebView.goBack();
        } else {
            needReLoad = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the base class tears down the activity.
        if (null != advancedWebView) {
            advancedWebView.onDestroy();
        }
        super.onDestroy();
    }
}
