/*
 * Shows a web page in an in-app browser screen whose behaviour is set by intent extras. onCreate
 * reads those flags, initView builds the top bar, share popup and WebView, initData attaches the
 * web clients and the leave-confirmation dialog, and then the start URL is loaded unless it
 * redirects to the store screen. Each page start passes through onloadUrl, which lets IntentUtil
 * decide whether the app takes over the URL and closes this screen, and each page finish records
 * the URL used for sharing. The back button and back key compare FirstUrl with currentWebViewUrl
 * through shouldFinishActivity, and two JavaScript bridges let the page open the home tab or a
 * takeaway store.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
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
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.yingyong.App_activity_MoreActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.util.share.ShareDialogFragment;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.widget.AdvancedWebView;

public class LoadHtmlActivity extends BaseActivity implements OnClickListener {
	public static final String WEB_TITLE="portal_title";
	/**
	 * Built once when the class loads from the feedback URL plus the user id; shouldFinishActivity
	 * treats reaching it like being back on the start page.
	 */
	private static final String QuestionIndexUrl=UrlContainer.getFeedbackUrl()+ AppTools.getReleaseFunctionUserId();
	private String tag = LoadHtmlActivity.class.getSimpleName();
	private TopView topbar;
	private AdvancedWebView web_loadHtml;
	/**
	 * Starts as the intent URL and is replaced on every page finish, so the share actions always
	 * use the last loaded page.
	 */
	private String url = "";
	private ProgressBar bar;
	private boolean isClose = false;
	/**
	 * When true, the back button and back key close the screen at once instead of stepping through
	 * web history.
	 */
	private boolean isFinish = false;
	private PopupWindow popupWindow;
	private boolean isShowMorePop = false;
	/**
	 * When true and there is no web history, back shows the leave-confirmation dialog instead of
	 * closing.
	 */
	private boolean isKuaiqianPay = false;
	private Dialog myDialog;

	private boolean isFeedback = false;

	private boolean isAgreement = false;
	private boolean isAboutUs = false;
	private View popuWindowView;
	private TextView tv_shareFriend;
	private TextView tv_friendMessaged;
	private TextView tv_report;
	private String windowTitle = "";
	private String loadType;
	private String loadIcon;
	/**
	 * FirstUrl keeps the start URL for the whole life of the screen, while currentWebViewUrl is
	 * updated on each page start.
	 */
	private String FirstUrl;
	private String currentWebViewUrl;
	private boolean isScan=false;
	public static String IS_NEES_WEB_BACK="is_need_web_back";
	private boolean isNeedWebBack;
	public static final String JS_PROMOTION="promotion";

	public static final String WEB_TYPE = "web_type";
	public static final String TYPE_WINDOW = "window";
	public static final String WEB_ICON="web_icon";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_html);

		// The url extra is expected to be present, since startsWith is called on it below.
		url = getIntent().getStringExtra("url");
		isNeedWebBack=getIntent().getBooleanExtra(IS_NEES_WEB_BACK,false);
		currentWebViewUrl=FirstUrl=url;
		isClose = getIntent().getBooleanExtra("isClose", false);
		isFinish = getIntent().getBooleanExtra("isFinish", false);
		isShowMorePop = getIntent().getBooleanExtra("isShowMorePop", false);
		isKuaiqianPay = getIntent().getBooleanExtra("isKuaiqianPay", false);

		isFeedback = getIntent().getBooleanExtra("isFeedback", false);
		isAgreement = getIntent().getBooleanExtra("isAgreement", false);
		isScan = getIntent().getBooleanExtra("isScan", false);
		isAboutUs = getIntent().getBooleanExtra("isAboutus", false);
		windowTitle = getIntent().getStringExtra(WEB_TITLE);
		loadType = getIntent().getStringExtra(WEB_TYPE);
		loadIcon=getIntent().getStringExtra(WEB_ICON);

		// initView must run first because it creates web_loadHtml, which initData then gives its
		// WebViewClient and WebChromeClient.
		initView();
		initData();
		// For example "wolianwang123" splits on the prefix into ["", "123"], so split[1] is "123"
		// and is passed on as the store user id. Only users who are not enterprise users are sent
		// to StoreInfoActivity.
		if (LoadHtmlActivity.this.url.startsWith("wolianwang")) {
			String[] split = LoadHtmlActivity.this.url.split("wolianwang");
			if (split != null && split.length > 0) {
				if (!isEnterPriseUser(RoyalApplication.getInstance())) {
					String store_user_id = split[1];
	
					Intent intent = new Intent(LoadHtmlActivity.this,
							StoreInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("storeUserId", store_user_id);
					bundle.putBoolean("isScan", isScan);
					bundle.putInt("type", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		}
		// This line still runs after the redirect above, because finish only schedules the close.
		web_loadHtml.loadUrl(url);
	}

	/**
	 * Opens this screen with the about-us flag set, so initView shows the about-us title until a
	 * page title replaces it.
	 */
	public static void startAboutUs(Context context,String url) {
		Intent intent =new Intent(context,LoadHtmlActivity.class);
		intent.putExtra("isAboutus",true);
		intent.putExtra("url",url);
		context.startActivity(intent);
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		// The feedback entry on the right of the top bar is shown only in feedback mode; onloadUrl
		// later hides it on pages outside the feedback URL.
		if (isFeedback) {
			topbar.getTv_right().setVisibility(View.VISIBLE);
			topbar.getTv_right().setText("问题反馈");
			topbar.setRightTxtVListener(this);
		}
		if (isShowMorePop) {
			topbar.getIv_right().setVisibility(View.VISIBLE);
			topbar.getIv_right().setImageResource(R.drawable.top_menu);
			topbar.setRightImgVListener(this);
		}
		if (isAgreement) {
			topbar.setTitle("入驻协议");
		}
		if (isAboutUs) {
			topbar.setTitle(getResources().getString(R.string.about_us));
		}
		// A caller-given title is set last, so it overrides the agreement and about-us titles.
		// Page titles from the WebView replace it again once a page loads.
		if (!TextUtils.isEmpty(windowTitle)) {
			topbar.setTitle(windowTitle);
		}
		initShareLocalWindowView();

		// Only the announcement-details title adds the share icon to the top bar.
		if (getIntent().getStringExtra("title") != null
				&& getIntent().getStringExtra("title").equals("公告详情")) {
			topbar.getIv_share().setVisibility(View.VISIBLE);
			topbar.getIv_share().setImageResource(R.drawable.navbar_icon_menu);
			topbar.setShareImgVListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!AppTools.isLogin()) {
						ActivityJumpManager
								.toMine_activity_LoginActivity(LoadHtmlActivity.this);
					} else {
						ShareModel model = new ShareModel();
						// The shared title is whatever the top bar shows at that moment, which
						// after loading is the page title.
						model.setTitle(topbar.getTv_tital().getText().toString());
						model.setContent(url);
						model.setLink(url);
						model.setImageUrl("http://img.example/default/share.png");
						ShareDialogFragment fragment = ShareDialogFragment.newInstance();
						fragment.isShowWoxin = true;
						fragment.setData(model);
						fragment.show(getSupportFragmentManager(),
								ShareDialogFragment.TAG);
					}
				}
			});
		}
		initWebview();
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		popuWindowView = LayoutInflater.from(LoadHtmlActivity.this).inflate(
				R.layout.popupwindow_goodsdetail, null);
		tv_shareFriend = (TextView) popuWindowView
				.findViewById(R.id.tv_shareFriend);
		tv_friendMessaged = (TextView) popuWindowView
				.findViewById(R.id.tv_friendMessage);
		tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
		tv_report.setVisibility(View.GONE);
		tv_shareFriend.setOnClickListener(this);
		tv_friendMessaged.setOnClickListener(this);

		// The popup is 40 percent of the screen width; for example, 1080 px gives 432 px.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		popupWindow = new PopupWindow(popuWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setWidth((int) (screenWidth * 0.4));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private void initShareLocalWindowView(){
		// The share icon appears only for window-type pages that have a title. For this type,
		// onClick also skips the popup branch for the same icon.
		if(TYPE_WINDOW.equals(loadType)&&!TextUtils.isEmpty(windowTitle)){
			topbar.getIv_right().setVisibility(View.VISIBLE);
			topbar.getIv_right().setImageResource(R.drawable.good_detail_share);
			topbar.getIv_right().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					ShareModel model = new ShareModel();
					model.setTitle(windowTitle);
					model.setContent(url);
					model.setLink(url);
					// Falls back to the default share image when no icon was passed in.
					if(TextUtils.isEmpty(loadIcon)){
						model.setImageUrl("http://img.example/default/share.png");
					}else{
						model.setImageUrl(loadIcon);
					}
					ShareDialogFragment fragment = ShareDialogFragment.newInstance();
					fragment.isShowWoxin = true;
					fragment.setData(model);
					fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);

				}
			});
		}
	}

	/**
	 * Sets up the page view and registers two bridges: "webScanLoginSuccess" exposes
	 * JsInterfaceController.jumpToHome, and "promotion" exposes this activity's annotated methods.
	 */
	private void initWebview() {
		web_loadHtml = (AdvancedWebView) findViewById(R.id.web_load_html);
		web_loadHtml.requestFocusFromTouch();
		web_loadHtml.getSettings().setUseWideViewPort(true);
		web_loadHtml.getSettings().setLoadWithOverviewMode(true);
		web_loadHtml.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_loadHtml.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		web_loadHtml.getSettings().setJavaScriptEnabled(true);// js可用。
		web_loadHtml.getSettings().setDefaultTextEncodingName("UTF-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The mixed-content setting exists only from API 21, hence the version check.
			web_loadHtml.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		web_loadHtml.addJavascriptInterface(new JsInterfaceController(this), "webScanLoginSuccess");
		web_loadHtml.addJavascriptInterface(this, JS_PROMOTION);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WebView is resumed after the activity, and onPause pauses it before the activity, so
		// page timers follow the screen's lifecycle.
		web_loadHtml.onResume();
	}

	@Override
	protected void onPause() {
		web_loadHtml.onPause();
		super.onPause();
	}

	/**
	 * Builds the leave dialog, where confirm closes the screen and cancel only dismisses it. It is
	 * shown only in the payment-flag back paths.
	 */
	private void initData() {
		View  view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv_tishi=(TextView)view.findViewById(R.id.tv_tishi);
		tv_tishi.setText("确认离开页面？");
		myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示", new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		web_loadHtml.setWebViewClient(new WebViewClientHtml());
		web_loadHtml.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				topbar.setTitle(title);
			}
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 percent the bar is hidden; any lower value updates the bar's progress.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	/**
	 * Routes page starts to onloadUrl and keeps the share URL and title in step with page
	 * finishes.
	 */
	private class WebViewClientHtml extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String urll, Bitmap favicon) {
			super.onPageStarted(view, urll, favicon);
			// onloadUrl runs before currentWebViewUrl is updated, so at this point
			// shouldFinishActivity still sees the previous page.
			onloadUrl(view,urll);
			currentWebViewUrl = urll;
		}

		@Override
		public void onPageFinished(WebView view, String urll) {
			super.onPageFinished(view, urll);
			topbar.setTitle(view.getTitle());
			url = urll;
			// With the web-back flag set, a finished goods-detail page is not left on screen. The
			// view steps back one page, or the screen closes if there is no history.
			if(LoadHtmlActivity.this.web_loadHtml!=null&&url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL)&&isNeedWebBack){
				if(LoadHtmlActivity.this.web_loadHtml.canGoBack()){
					LoadHtmlActivity.this.web_loadHtml.goBack();
				}else{
					finish();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Asks IntentUtil.checkHtmlUrl, passing 1 when opened from a scan and 0 otherwise, whether
		 * the app takes over this URL. A true result closes the screen, except for a goods-detail
		 * page with the web-back flag set, which stays open for onPageFinished to step back. In
		 * feedback mode, the right-hand entry is visible only on pages under the feedback URL.
		 */
		public boolean onloadUrl(WebView view, String url) {
			boolean ret = IntentUtil.checkHtmlUrl(LoadHtmlActivity.this,url,isScan?1:0);
				if(ret&&url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL)&&isNeedWebBack){

				}else if (ret) {
					finish();
				}
			if(!ret&&isFeedback){
				if(url.startsWith(UrlContainer.getFeedbackUrl()))
					topbar.getTv_right().setVisibility(View.VISIBLE);
				else
					topbar.getTv_right().setVisibility(View.GONE);
			}
			return ret;
		}

		/**
		 * Returning false lets the WebView load every link itself; the app-handled links are
		 * caught in onPageStarted instead.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded so the web view can receive results for requests it
		// started.
		web_loadHtml.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// Back is decided in order: start or question page, then the finish flag, then web
		// history, then the payment dialog, and finally plain closing.
		if (v.getId() == topbar.getIv_left().getId()) {
			if(shouldFinishActivity()){
				this.finish();
			}else if (isFinish) {
				finish();
			}else if (web_loadHtml.canGoBack()) {
				// Uses the original intent URL, not the current page, so screens opened from the
				// more-apps URL close even when they have history.
				String backUrl = getIntent().getStringExtra("url");
				if (!AppTools.isEmptyString(backUrl)
						&& backUrl.contains(App_activity_MoreActivity.MOREURL)) {
					finish();
				} else {
					web_loadHtml.goBack();
				}
			} else {
				if (isKuaiqianPay) {
					myDialog.show();
				} else {
					finish();
				}
			}
		} else if (v.getId() == topbar.getTv_right().getId()) {
			// Loads the second feedback URL with the login id appended, inside this same view.
			web_loadHtml.loadUrl(UrlContainer.getFeedbackUrl2()+AppTools.getLoginId());
		}else if (v.getId() == topbar.getIv_right().getId()) {
			if (!TYPE_WINDOW.equals(loadType)) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
				}
			}
		}

		// This check runs after the top-bar branches and handles the two popup menu items.
		int id = v.getId();
		if (id == R.id.tv_shareFriend) {//转发好友
			popupWindow.dismiss();
			if (!AppTools.isLogin()) {// 没有登录进入登录界面
				ActivityJumpManager.toMine_activity_LoginActivity(LoadHtmlActivity.this);
			} else {
				ShareModel model = new ShareModel();
				model.setTitle(topbar.getTv_tital().getText().toString());
				model.setContent(url);
				model.setLink(url);
				model.setImageUrl("http://img.example/default/share.png");
				ShareDialogFragment fragment = ShareDialogFragment.newInstance();
				fragment.isShowWoxin = true;
				fragment.setData(model);
				fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
			}
		} else if (id == R.id.tv_friendMessage) {//信息好友
			popupWindow.dismiss();

			if (!AppTools.isLogin()) {
				ActivityJumpManager.toMine_activity_LoginActivity(LoadHtmlActivity.this);
			} else {
				Intent it=new Intent(LoadHtmlActivity.this,WoXinActivity.class);
				startActivity(it);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the start page or the question page, the back key closes the screen and still passes
		// the event on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&shouldFinishActivity()){
			finish();
			return super.onKeyDown(keyCode, event);
		}
		// The key is consumed only when there is history or the payment flag is set; otherwise
		// default back handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && (web_loadHtml.canGoBack() || isKuaiqianPay)) {
			if (isFinish) {
				finish();
			} else if (web_loadHtml.canGoBack()) {
				web_loadHtml.goBack();
			} else {
				if (isKuaiqianPay) {
					myDialog.show();
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The decor view's children are removed before the WebView is destroyed, detaching it from
		// the window first.
		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		vg.removeAllViews();
		if (web_loadHtml != null) {
			web_loadHtml.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns true when a start URL exists and the current page is either the start page or
	 * QuestionIndexUrl. For example, if FirstUrl and currentWebViewUrl are both the start link,
	 * back closes the screen instead of going back in history.
	 */
	private boolean shouldFinishActivity(){
		if(!StringUtil.isBlank(FirstUrl)&&(FirstUrl.equals(currentWebViewUrl)||QuestionIndexUrl.equals(currentWebViewUrl))){
			return true;
		}
		return false;
	}

	/**
	 * 控制跳转类
	 *
	 */
	public class JsInterfaceController {
        /**
         * Holds the activity passed in initWebview, which is this screen. It is used as the
         * context for opening the main tab.
         */
        Activity mActivity;

        public JsInterfaceController(Activity activity) {
            mActivity = activity;
        }

		/**
		 * 跳转到首页
		 *
		 */
		@JavascriptInterface
		public void jumpToHome() {
			// Closes this screen and then opens the main tab. The call arrives from page script on
			// the WebView's bridge thread.
			LoadHtmlActivity.this.finish();
			ActivityJumpManager.toMainTabActivity(mActivity);
		}
	}

	/**
	 * 跳转到外卖店铺详情页
	 *
	 * @param storeId
	 * @param goodsId
     */
	@JavascriptInterface
	public void toTakeAwayStoreWithStoreId(final String storeId, final String goodsId) {
		// Bridge calls arrive off the UI thread, so navigation is posted to it. Calls with an
		// empty store or goods id do nothing.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (AppTools.isEmpty(storeId) || AppTools.isEmpty(goodsId)) {
					return;
				}
				ActivityJumpManager.toTakeawayShopDetails(LoadHtmlActivity.this, storeId, goodsId);

			}
		});
	}
}
