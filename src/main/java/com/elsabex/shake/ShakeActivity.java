/*
 * Hosts a web page in an AdvancedWebView, loaded from the URL that gotoShakeActivity passes under
 * the "shake_activity_detail_url" extra. Links on the starting host load in place, and other links
 * go to the system as ACTION_VIEW. The right share icon shows only on pages whose URL contains one
 * of two share paths. Page scripts call back through two JavaScript bridges to read location and
 * login data, play audio, open goods or store screens, or close the page. The Alrevex bridge is
 * always added, and the promotion bridge only when the start URL contains "promotion". mUrl
 * follows the last titled page and is reloaded when a location event arrives after the bridge
 * found no coordinates.
 */
package com.elsabex.shake;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.JsShakeInfoBean;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.AdvancedWebView;

import org.simple.eventbus.Subscriber;

@SuppressLint("SetJavaScriptEnabled") public class ShakeActivity extends MBaseActivity implements View.OnClickListener {

	public static final String KEY_SHAKE_WINNING_GOODS = "key_shake_winning_goods";
	/**
	 * 有分享功能的地址1
	 **/
	private final String SHOW_SHARE_URL = "/shake/actionPage?storeType=1";
	/**
	 * 有分享功能的地址2
	 **/
	private final String SHOW_SHARE_URL_02 = "/outbuy/order/promotion?carouselid=1";
	/**
	 * 地址2的JS
	 **/
	private final String JS_PROMOTION = "promotion";
	private TopView mTopView;
	/**
	 * Starts as the intent extra and is replaced in onPageFinished by each URL whose page has a
	 * non-empty title. The share action and the location reload use this latest value.
	 */
	private String mUrl;

	private AdvancedWebView advancedWebView;

	/**
	 * Set only when back leaves the activity, so onPause reloads the page on the way out.
	 */
	private boolean needReLoad;
	/**
	 * Set by JsGetUserInfo when either coordinate is zero; updateLocationData clears it and
	 * reloads once.
	 */
	private boolean isNeedLocationLoad = false;
	private ProgressBar mLoadingProgressBar;

	public ShakeActivity() {

	}

	/**
	 * A null context is ignored silently. The url is not checked here; onMBaseCreate closes the
	 * screen when it is empty.
	 */
	public static void gotoShakeActivity(Context mContext, String url) {
		if (mContext != null) {
			Intent i = new Intent(mContext, ShakeActivity.class);
			i.putExtra("shake_activity_detail_url", url);
			mContext.startActivity(i);
		}
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_action_detail);
		mUrl = getIntent().getStringExtra("shake_activity_detail_url");
		mTopView = (TopView) findViewById(R.id.top_view);
		mTopView.setTitle("");
		mTopView.getIv_left().setOnClickListener(this);
		//设置加载进度
		this.mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
		this.advancedWebView = (AdvancedWebView) findViewById(R.id.web_load_html);
		// Checked after the views are found but before any web setup, so a missing or empty extra
		// shows a toast and closes without loading anything.
		if (StringUtil.isEmpty(mUrl)) {
			showToast("地址链接错误!!!");
			finish();
			return;
		}
		Logger.d(mUrl);
		initWebViewAndLoadData();
		initData();
	}

	private void initWebViewAndLoadData() {
		advancedWebView.requestFocusFromTouch();
		WebSettings settings = advancedWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置字符编码
		settings.setDefaultTextEncodingName("UTF-8");
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Both bridges are registered before the first loadUrl so the first page can already call
		// them.
		advancedWebView.addJavascriptInterface(new JsInterfaceController(), "Alrevex");
		// Decided once from the start URL; pages reached later keep or lack this bridge
		// accordingly.
		if (mUrl.contains("promotion")) {
			advancedWebView.addJavascriptInterface(new JsPromotionController(), JS_PROMOTION);
		}
		//内容进度回调
		advancedWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Both 0 and 100 hide the bar, so it only shows for progress strictly between
				// them; for example, 45 shows it at 45.
				if (newProgress == 0 || 100 == newProgress) {
					mLoadingProgressBar.setVisibility(View.GONE);
				} else {
					mLoadingProgressBar.setVisibility(View.VISIBLE);
					mLoadingProgressBar.setProgress(newProgress);
				}

			}
		});

		advancedWebView.setWebViewClient(new WebViewClient() {



			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs for every page start, so navigating away from a share page hides the icon
				// again.
				if (url.contains(SHOW_SHARE_URL) || url.contains(SHOW_SHARE_URL_02)) {
					mTopView.getIv_right().setVisibility(View.VISIBLE);

				} else {
					mTopView.getIv_right().setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL means the WebView never navigates on its own.
				// Same-host links are loaded explicitly, and an empty URL or a finishing activity
				// does nothing.
				if (!StringUtil.isEmpty(url) && !isFinishing()) {
					if (isSameHost(url)) {
						advancedWebView.loadUrl(url);
					} else {
						try {
							// A URL on another host, or one with no host such as a tel: link, goes
							// to whichever app handles ACTION_VIEW; if none exists it is only
							// logged.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Logger.d("---no activity for---" + url);
						}
					}
					Logger.d("---shouldOverrideUrlLoading---" + url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A page with an empty title leaves both the top bar title and mUrl at their
				// previous values.
				if (view != null && !StringUtil.isEmpty(view.getTitle())) {
					mTopView.setTitle(view.getTitle());
					mUrl = url;
					Logger.d("---onPageFinished---" + url);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

		});
		Logger.d(mUrl);
		advancedWebView.loadUrl(mUrl);
	}

	/**
	 * Compares with the original intent extra, not mUrl, so the allowed host stays fixed while the
	 * user navigates. Letter case is ignored, and a URL with no host never matches.
	 */
	private boolean isSameHost(String url) {
		String host = Uri.parse(url).getHost();
		String startHost = Uri.parse(getIntent().getStringExtra("shake_activity_detail_url")).getHost();
		return host != null && host.equalsIgnoreCase(startHost);
	}

	private void initData() {
		mTopView.getIv_right().setImageResource(R.drawable.pulldown_icon_share);

		mTopView.setRightImgVListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login instead. Otherwise the share uses the current
				// top bar title and mUrl as both content and link.
				if (!AppTools.isLogin()) {
					ActivityJumpManager.toMine_activity_LoginActivity(ShakeActivity.this);
				} else {
					ShareModel model = new ShareModel();
					model.setTitle(mTopView.getTv_tital().getText().toString());
					model.setContent(mUrl);
					model.setLink(mUrl);
					model.setImageUrl("http://img.mall.example/default/share_logo.png");
					ShareDialogFragment fragment = ShareDialogFragment.newInstance();
					fragment.isShowWoxin = true;
					fragment.setData(model);
					fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
				}
			}
		});
	}


	@Override
	protected void onPause() {
		// needReLoad is only true after back has left the activity, so this reload happens as the
		// page is closing.
		if (needReLoad) {
			advancedWebView.reload();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history; only when none is left does it leave the activity.
		if (advancedWebView != null && advancedWebView.canGoBack()){
			advancedWebView.goBack();
		}else {
			needReLoad = true;
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left icon is registered with this listener in onMBaseCreate, so a click on it
		// acts as back.
		switch (v.getId()) {
			case R.id.iv_left:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed on to the AdvancedWebView after the normal handling.
		advancedWebView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		// The WebView's own onDestroy runs after the decor's views are removed and before the
		// activity's teardown.
		if (advancedWebView != null) {
			advancedWebView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * 促销页JS交互
	 */
	public class JsPromotionController {
		@JavascriptInterface
		public void toTakeAwayStoreWithStoreId(final String storeId, final String goodId) {
			// JavaScript bridge methods are not called on the UI thread, so the screen change is
			// posted there. If either id is empty, nothing happens.
			ShakeActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!AppTools.isEmpty(storeId) && !AppTools.isEmpty(goodId)) {
						ActivityJumpManager.toTakeawayShopDetails(ShakeActivity.this, storeId, goodId);
					}
				}
			});
		}


	}

	@Subscriber(tag = "tag_location_changes")
	public void updateLocationData(String areaName) {
		// Reloads at most once per JsGetUserInfo call that saw a zero coordinate, and only while
		// the activity is still alive.
		if (!isFinishing() && isNeedLocationLoad) {
			isNeedLocationLoad = false;
			advancedWebView.loadUrl(mUrl);
		}
	}

	/**
	 * 摇一摇JS交互
	 */
	public class JsInterfaceController {

		/**摇一摇h5调用java取用户信息*/
		@JavascriptInterface public String JsGetUserInfo() {
			// A zero latitude or longitude counts as no location yet, so the next location change
			// event reloads the page to let it ask again.
			if (ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0 || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0) {
				isNeedLocationLoad = true;
			}
			JsShakeInfoBean jsShakeInfoBean = new JsShakeInfoBean();
			// Region ids are converted from strings with AppTools.stringChangeInt, and the filled
			// bean is returned to the page as a Gson JSON string.
			jsShakeInfoBean.setAreaid(AppTools.stringChangeInt(ConsumerApplication.getLatelyLocationInfoBean().mAreaId));
			jsShakeInfoBean.setCityid(AppTools.stringChangeInt(ConsumerApplication.getLatelyLocationInfoBean().mCityId));
			jsShakeInfoBean.setProvid(AppTools.stringChangeInt(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId));
			jsShakeInfoBean.setLatitude(ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
			jsShakeInfoBean.setLongitude(ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
			// Phone, password and login type come from LoginSharedPrefer, as empty strings when
			// absent.
			jsShakeInfoBean.setPhone(LoginSharedPrefer.getInstance().getString("phone", ""));
			jsShakeInfoBean.setPassword(LoginSharedPrefer.getInstance().getString("password", ""));
			jsShakeInfoBean.setType(LoginSharedPrefer.getInstance().getString("logintype", ""));
			return new Gson().toJson(jsShakeInfoBean);
		}

		/**摇一摇h5播放音频*/
		@JavascriptInterface public void getVoiceState(boolean b) {
			// false does nothing. true posts to the WebView because this call is off the UI
			// thread, and the injected script calls play() on the first element with id audi.
			if (b) {
				if (advancedWebView != null) {
					advancedWebView.post(new Runnable() {
						@Override public void run() {
							advancedWebView.loadUrl("javascript:$('#audi')[0].play()");
						}
					});
				}
			}
		}

		/**摇一摇h5跳转商品详情，1 普通商品，2 外卖商品*/
		@JavascriptInterface public void jsJumpGoodsDetail(int status, String busid, String type) {
			// Status 1 opens the goods detail and 2 the takeaway food screen with busid as
			// key_goods_id; any other status is ignored.
			if (status == 1) {
				ActivityJumpManager.toGoodDetail(ShakeActivity.this, busid);
			} else if (status == 2) {// 外卖
				Intent intent = new Intent(ShakeActivity.this, TakeAwayFoodDetailActivity.class);
				intent.putExtra("key_goods_id", busid);
				startActivity(intent);
			}
		}

		/**摇一摇h5跳转商家详情*/
		@JavascriptInterface public void jsJumpStoreInfo(String storeid, int storeType, boolean type, boolean isfinish) {
			// An empty storeid does nothing. isfinish closes this page only after the store screen
			// has been started.
			if (!StringUtil.isEmpty(storeid)) {
				ActivityJumpManager.toNewStoreInfoActivity(ShakeActivity.this, storeid, type);
				if (isfinish) {
					finish();
				}
			}
		}

		/**摇一摇h5获取原生关闭页面*/
		@JavascriptInterface public void jsFinshPage() {
			// Lets the page script close the activity.
			finish();
		}
	}

}
