/*
 * Shows a single web page in an AdvancedWebView, taking its title, address, type and share icon
 * from the launch intent. onCreate calls initWebview before loadData because loadData and its
 * back-arrow handler use the webView field. loadData sets the title, falling back to a default
 * when none is given, and loads the address when one is present. It then adds a share button to
 * the top bar, but only for the window type. Lifecycle callbacks and activity results are
 * forwarded to the web view, and back presses walk through its page history before leaving the
 * screen.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.widget.AdvancedWebView;

public class NewPortalActivity extends BaseActivity {
    /*传过来的标题*/
    public static final String WEB_TITLE = "portal_title";
    /*传过来的链接*/
    public static final String WEB_URL = "portal_url";
    /*传过来的类型*/
    public static final String WEB_TYPE = "web_type";
    /*图标*/
    public static final String WEB_ICON = "web_icon";

    /**
     * The WEB_TYPE value that turns on the share button in initShareView.
     */
    public static final String TYPE_WINDOW = "window";

    private AdvancedWebView webView;


    private String title;
    private String loadUrl;
    private String loadType;
    private String loadIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_portal);

        if (getIntent() != null) {
            title = getIntent().getStringExtra(WEB_TITLE);
            loadUrl = getIntent().getStringExtra(WEB_URL);
            loadType = getIntent().getStringExtra(WEB_TYPE);
            loadIcon = getIntent().getStringExtra(WEB_ICON);
        }
        initWebview();
        loadData();

    }

    private void initShareView() {
        if (TYPE_WINDOW.equals(loadType)) {
            // topBar comes from BaseActivity; its right-hand image becomes the share button.
            topBar.getIv_right().setVisibility(View.VISIBLE);
            topBar.getIv_right().setImageResource(R.drawable.good_detail_share);
            topBar.getIv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        ShareModel shareModel = new ShareModel();
                        shareModel.setTitle(title);
                        // The page address serves as both the share text and the link; when no
                        // icon extra was given, a fixed default image is shared instead.
                        shareModel.setContent(loadUrl);
                        shareModel.setLink(loadUrl);
                        if (TextUtils.isEmpty(loadIcon)) {
                            shareModel.setImageUrl("http://images.example/default/share_icon.png");
                        } else {
                            shareModel.setImageUrl(loadIcon);
                        }

                        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                        shareDialogFragment.isShowWoxin = true;
                        shareDialogFragment.setData(shareModel);
                        shareDialogFragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
                    }


                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause runs, the reverse of onResume,
        // which resumes it after super.
        webView.onPause();
        super.onPause();
    }

    private void loadData() {
        if (AppTools.isEmpty(title))
            title = "本地之窗";
        setTitle(title);
        // The top bar's back arrow first steps back through web history and leaves the activity
        // only when there is no page to go back to.
        topBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*这个跳转有多种可能*/
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        if (!AppTools.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
        initShareView();
    }

    private void initWebview() {
        webView = (AdvancedWebView) findViewById(R.id.advanceWebView);
        webView.requestFocusFromTouch();
        WebSettings seting = webView.getSettings();

        // A wide viewport together with overview mode makes pages laid out for desktop width start
        // zoomed out to fit the screen.
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        seting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClientHtml());
        webView.setWebChromeClient(new WebChromeClient() {
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key behaves like the top bar's back arrow: it is consumed while the
        // page has history and otherwise handled normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    private class WebViewClientHtml extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
