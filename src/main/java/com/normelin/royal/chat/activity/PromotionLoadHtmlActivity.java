/*
 * Shows a web page in an in-app browser, which other screens start through
 * toPromotionLoadHtmlActivity with the URL and flags as extras. The page's title and load progress
 * drive the top bar and the progress bar. When isShowMorePop is set, a menu icon opens a popup
 * with share and store actions. WebViewClientHtml closes the screen when a started URL is reported
 * by IntentUtil.checkHtmlUrl. The exception is goods-detail URLs while isNeedWebBack is set: once
 * such a page finishes loading, the screen goes back in history instead, or closes if there is no
 * history.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.AdvancedWebView;

/**
 * 系统活动
 *
 */

public class PromotionLoadHtmlActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The extra key under which the launcher passes isNeedWebBack.
	 */
	public static String IS_NEES_WEB_BACK = "is_need_web_back";
	private TopView topbar;
	private AdvancedWebView web_loadHtml; // 加载html页面
	private ProgressBar bar;

	// More 弹窗
	private View popuWindowView;
	private PopupWindow popupWindow;
	private TextView tvShare, tvStore;

	private String url = "";
	private String sUserId = "";
	private  boolean isShowMorePop = false;
	private boolean isNeedWebBack;

	/**
	 * The extra keys written here must match the ones onCreate reads. A null context starts
	 * nothing.
	 */
	public static void toPromotionLoadHtmlActivity(Context context,String userId, String url, boolean isShowMorePop, boolean isNeedWebBack) {
		if (context != null) {
			Intent t = new Intent(context, PromotionLoadHtmlActivity.class);
			t.putExtra("url", url);
			t.putExtra("isShowMorePop", isShowMorePop);
			t.putExtra("user_id", userId);
			t.putExtra(IS_NEES_WEB_BACK,isNeedWebBack);
			context.startActivity(t);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_promotion_load_html);

		url = getIntent().getStringExtra("url");
		sUserId = getIntent().getStringExtra("user_id");
		// Both flags default to false when the launcher leaves them out.
		isShowMorePop = getIntent().getBooleanExtra("isShowMorePop",false);
		isNeedWebBack = getIntent().getBooleanExtra(IS_NEES_WEB_BACK,false);

		initView();
		initData();

		web_loadHtml.loadUrl(url);
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		// The right icon is shown and gets a click listener only in this case, so the popup cannot
		// be opened otherwise.
		if (isShowMorePop) {
			topbar.getIv_right().setVisibility(View.VISIBLE);
			topbar.getIv_right().setImageResource(R.drawable.top_menu);
			topbar.setRightImgVListener(this);
		}
		initWebview();

		bar = (ProgressBar) findViewById(R.id.myProgressBar);

		popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_sys_promotion, null);
		tvShare = (TextView) popuWindowView.findViewById(R.id.tv_share);
		tvStore = (TextView) popuWindowView.findViewById(R.id.tv_store);
		tvShare.setOnClickListener(this);
		tvStore.setOnClickListener(this);

		int width = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow = new PopupWindow(popuWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// The popup is 40% of the screen width; on a 1080-pixel-wide display that is 432.
		popupWindow.setWidth((int) (width * 0.4));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initWebview() {
		web_loadHtml = (AdvancedWebView) findViewById(R.id.web_load_html);
		web_loadHtml.requestFocusFromTouch();

		web_loadHtml.getSettings().setUseWideViewPort(true);
		web_loadHtml.getSettings().setLoadWithOverviewMode(true);
		web_loadHtml.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_loadHtml.getSettings().setCacheMode(-1);// 默认缓存模式
		web_loadHtml.getSettings().setJavaScriptEnabled(true);
		web_loadHtml.getSettings().setDefaultTextEncodingName("UTF-8");

		// 允许混合内容
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			web_loadHtml.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The web view is resumed after the activity and paused before it, in onPause below.
        web_loadHtml.onResume();
	}
	
	@Override
	protected void onPause() {
		web_loadHtml.onPause();
		super.onPause();
	}

	private void initData() {
		// Both clients must be set before onCreate calls loadUrl, or the first page's title,
		// progress and URL checks would be missed.
		web_loadHtml.setWebViewClient(new WebViewClientHtml());
		web_loadHtml.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				topbar.setTitle(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					// A bar hidden at 100% is shown again when a later load reports progress.
					if (View.VISIBLE != bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result is also passed to the web view.
		web_loadHtml.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// The top-bar checks and the switch below are both evaluated for every click. Popup items
		// fall through the if-chain to the switch.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		} else if (v.getId() == topbar.getTv_right().getId()) {
			// 反馈按钮跳转
			String feedbackUrl = UrlContainer.getFeedbackUrl2() + AppTools.getLoginId();
			web_loadHtml.loadUrl(feedbackUrl);
		}else if (v.getId() == topbar.getIv_right().getId()){
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
			}
		}

		switch (v.getId()){
			case R.id.tv_share:
				popupWindow.dismiss();
				// 未登录时先跳转登录
				if(!AppTools.isLogin()){
					ActivityJumpManager.toMine_activity_LoginActivity(this);
				}else{
					ShareModel model = new ShareModel();
					// The title comes from the top bar, which shows the last page title received.
					// The link is this.url, which onPageFinished overwrites, so the share is of
					// the last finished page, not the launch URL.
					String title = topbar.getTv_tital().getText().toString();
					String shareUrl = url;
					model.setTitle(title);
					model.setContent(shareUrl);
					model.setLink(shareUrl);
					model.setImageUrl("http://img.example/default/logo.png");
					ShareDialogFragment shareDf = ShareDialogFragment.newInstance();
					shareDf.isShowWoxin = true;
					shareDf.setData(model);
					shareDf.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
				}
				break;
			case R.id.tv_store:
				// The store screen opens with the user id from the launch intent, and this screen
				// closes.
				ActivityJumpManager.toNewStoreInfoActivity(this, sUserId);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();

		if (web_loadHtml != null){
			web_loadHtml.onDestroy();
		}
		super.onDestroy();
	}

	private class WebViewClientHtml extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view load every navigation itself.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			boolean isNativePage = IntentUtil.checkHtmlUrl(PromotionLoadHtmlActivity.this, url, 0);
			if (isNativePage){
				// A URL that checkHtmlUrl reports closes the screen right away, unless it is a
				// goods-detail URL and isNeedWebBack is set.
				if ( !( url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL) && isNeedWebBack ) ){
					finish();
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			topbar.setTitle(view.getTitle());
			PromotionLoadHtmlActivity.this.url = url;
			// For a goods-detail page with isNeedWebBack, the screen steps back once the page
			// finishes. If there is no history, it closes.
			if (web_loadHtml != null && PromotionLoadHtmlActivity.this.url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL) && isNeedWebBack){
				if (web_loadHtml.canGoBack()){
					web_loadHtml.goBack();
				}else {
					finish();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
