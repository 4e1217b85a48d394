/*
 * Shows the page from the "web_url" extra in an AdvancedWebView, using the "title" extra as the
 * initial header, which is then replaced by the page's own title. A progress bar follows loading.
 * The back arrow and back key walk the web history before closing the screen, unless "is_finish"
 * is set, in which case they close it at once. Lifecycle calls and activity results are forwarded
 * to the web view.
 */
package com.solveren.consumer.cms.ui;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.StringUtils;
import com.alrevex.widget.AdvancedWebView;

public class CmsHtmlLoadingActivity extends ConsumerActivity implements View.OnClickListener {


	private String mTitle;
	private String mWebUrl;

	private TextView mTitleView;
	private ProgressBar mLoadingProgressBar;

	private AdvancedWebView advancedWebView;

    /**
     * From the "is_finish" extra; when true, back actions close the screen instead of navigating
     * the web history.
     */
    private boolean isFinish = false;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.cms_activity_load_html);
		mTitle = getIntent().getStringExtra("title");
		mWebUrl = getIntent().getStringExtra("web_url");
		isFinish = getIntent().getBooleanExtra("is_finish", false);
        initView();
	}

	private void initView() {
		findViewById(R.id.iv_back_arrow).setOnClickListener(this);
		mTitleView = (TextView)findViewById(R.id.tv_title);
		mTitleView.setText(mTitle);
		mLoadingProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
		advancedWebView = (AdvancedWebView)findViewById(R.id.web_load_html);
		initWebViewAndLoadData();
	}


	private void initWebViewAndLoadData() {
		// Enables JavaScript, file access and zoom; from Lollipop on, mixed content follows the
		// compatibility mode.
		advancedWebView.requestFocusFromTouch();
		WebSettings mWebSettings = advancedWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		advancedWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitleView.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 0 or 100 hides the bar; any value in between shows it at that value, so
				// 45 shows 45.
				if (0 == newProgress || 100 == newProgress) {
					mLoadingProgressBar.setVisibility(View.GONE);
				} else {
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mLoadingProgressBar.setProgress(newProgress);
				}
			}
		});
		advancedWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (StringUtils.isTrimEmpty(url)) {
                    return false;
                }
                if (url.contains("alrevex://app")) {
                    return true;
                }
                return false;
            }

            @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Replaces the header with the title of the finished page.
				mTitleView.setText(view.getTitle());
			}
			// A certificate error cancels the load instead of proceeding.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// https 证书问题
				handler.cancel();
			}
		});
		advancedWebView.loadUrl(mWebUrl);
	}


	//------------------------------------------------------ Override   ------------------------------------------------------
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back_arrow) {
            // With is_finish the arrow closes the screen even if the web view has history.
            if (isFinish) {
                finish();
                return;
            }
            if (advancedWebView.canGoBack()) {
                advancedWebView.goBack();
            } else {
                finish();
            }
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is handled here only while web history exists; otherwise the default back
		// handling runs and closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && advancedWebView.canGoBack()) {
            if (isFinish) {
                finish();
                return true;
            }
            if (advancedWebView.canGoBack()) {
                advancedWebView.goBack();
            }
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onResume() {
        super.onResume();
        advancedWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity and resumed after it.
        advancedWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the web view can complete requests it started.
        advancedWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        // The decor view's children are removed before the web view is destroyed.
        if (advancedWebView != null) {
            advancedWebView.onDestroy();
        }
        System.gc();
        super.onDestroy();
    }



}
