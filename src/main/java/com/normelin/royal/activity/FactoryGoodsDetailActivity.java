/*
 * Shows a factory market product. onCreate reads the factory_goods_id extra, builds the views and
 * the description WebView, then initData builds the overflow popup and requests the product over
 * OkHttp. handleFactoryResult parses the JSON with Gson and fills the banner, name, price, factory
 * logo, shop name and description page. It also stores factoryId and telephone for later clicks.
 * onClick routes taps by view id to back, the popup, login-guarded share and messaging, calling
 * the factory or opening the store. A WebChromeClient swaps the page for a full-screen video
 * container and back, and the WebView follows the activity's pause, resume and destroy.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryGoodsInfoRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GoodReviewAdapter;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryGoodsInfo;
import com.alrevex.bean.factories.FactoryGoodsInfoPicture;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResult;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResultBody;
import com.alrevex.bean.goods.GoodsDetailBean;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.widget.AdvancedWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/*
 * 工厂集市的商品详情页
 */
public class FactoryGoodsDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	private final String tag = FactoryGoodsDetailActivity.class.getCanonicalName();
	private TopView topbar;// 顶部导航
	private ImageView iv_shopLogo;// 店铺头像
	private TextView tv_friendMessaged, tv_shopName, tv_attridute_attr;
	private TextView tv_goodsName, tv_goodsMemberPrice, tv_goodsAddress, tv_attributeGoodsName;// 商品信息
	private TextView tv_intoStore, tv_inventory;// 进入店铺，库存
	private TextView tv_prate, tv_chooseattribute;// 购买属性

	private ListViewInScrollView lv_goodsReview;// 商品评价
	private GoodReviewAdapter reviewAdapter;
	private List<GoodsReviewBean> reviewBeanList;
	private LoadTipView loadView;
	private PullToRefreshView mPullToRefreshView;
	private BannerLayout banner_img;

	private RatingBar rb_starratingbar;// 评分

	private AdvancedWebView web_goodsDesc;

	private TextView tv_ask_enterprise;// 向行业代理咨询
	private LinearLayout layout_kefu, layout_phone;// 客服和联系电话

	private PopupWindow popupWindow;
	private View popuWindowView;
	private TextView tv_shareFriend;
	private TextView tv_report;// 举报

	// 展示数据的view 和无数据的view
	private ScrollView goods_scroll_view;
	private LinearLayout layout_hasdata, layout_nodata; // 无数据时的提示，和有数据时显示的未加载时为空
	// 全屏
	private FrameLayout videoview;
	/**
	 * A non-null xCustomView means full-screen video is showing; its callback is kept so
	 * onHideCustomView can report the view gone.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private xWebChromeClient xwebchromeclient;

	/**
	 * Read by the restock, share and store branches of onClick; share and the store fallback act
	 * only when it is non-null.
	 */
	private GoodsDetailBean goodsDetailBean = null;
	/**
	 * Refilled by handleFactoryResult; the same list feeds the banner and the image pager opened
	 * on tap.
	 */
	private ArrayList<String> bannerImgList = new ArrayList<String>();

	/**
	 * Raw list of maps with the key "num", rebuilt on each phone tap and passed to
	 * DialogUtil.showCallDailog.
	 */
	private ArrayList numList;

	/**
	 * Factory contact phone from the response; null or empty leads to the no-phone toast.
	 */
	private String telephone;

	private String factoryGoodsId;

	// 屏幕相关的
	private int screenWidth;
	private int screenHeight;

	// 跳转到企业
	private String factoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_goods_detail);
		this.numList = new ArrayList();
		this.screenHeight = AppTools.getScreenHeight(this);
		this.screenWidth = AppTools.getScreenWidth(this);

		// When this extra is null or empty, initData sends no request and the page keeps its empty
		// views.
		this.factoryGoodsId = getIntent().getStringExtra("factory_goods_id");

		// Order matters: views from initView and initWebview must exist before initData's callback
		// writes into them.
		initView();
		initWebview();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("商品详情");
		topbar.setLeftImgVListener(this);
		tv_inventory = (TextView) findViewById(R.id.tv_inventory);
		videoview = (FrameLayout) findViewById(R.id.video_view);
		banner_img = (BannerLayout) findViewById(R.id.banner_img);
		banner_img.setImageType(2);
		// Square banner, with width and height both set to Constants.scrrenWidth.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.scrrenWidth, Constants.scrrenWidth);
		banner_img.setLayoutParams(params);

		banner_img.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// 跳转
				Intent intent = new Intent(FactoryGoodsDetailActivity.this, ImagePagerActivity.class);
				// Passes the banner URLs and the tapped position so the pager can open at that
				// image.
				intent.putExtra("image_urls", bannerImgList);
				intent.putExtra("image_index", position);
				startActivity(intent);
			}
		});

		goods_scroll_view = (ScrollView) findViewById(R.id.goods_scroll_view);
		goods_scroll_view.smoothScrollTo(0, 0);

		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);// 商品名称
		tv_goodsMemberPrice = (TextView) findViewById(R.id.tv_goodsMemberPrice);// 商品价格
		tv_chooseattribute = (TextView) findViewById(R.id.tv_chooseattribute);// 选购商品属性
		tv_chooseattribute.setOnClickListener(this);
		tv_ask_enterprise = (TextView) findViewById(R.id.tv_ask_enterprise);// 向行业代理购买
		tv_ask_enterprise.setOnClickListener(this);

		// 商品评价
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Both pull directions are turned off, so the footer listener registered above never gets
		// a pull from the user.
		mPullToRefreshView.setWheatherTopRefresh(false);
		mPullToRefreshView.setWheatherbuttomRefresh(false);

		lv_goodsReview = (ListViewInScrollView) findViewById(R.id.lv_goodsEvaluationView);// 商品评价
		reviewBeanList = new ArrayList<>();
		// The adapter wraps reviewBeanList, which starts empty.
		reviewAdapter = new GoodReviewAdapter(this, reviewBeanList);
		lv_goodsReview.setAdapter(reviewAdapter);

		iv_shopLogo = (ImageView) findViewById(R.id.iv_shopLogo);// 商店头像
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);// 商店名称
		tv_intoStore = (TextView) findViewById(R.id.tv_intoStore);// 进入商铺
		tv_intoStore.setOnClickListener(this);
		rb_starratingbar = (RatingBar) findViewById(R.id.rb_starratingbar);// 星星
		tv_prate = (TextView) findViewById(R.id.tv_prate);// 评价几分

		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);// 客服
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);// 客服电话
		layout_hasdata = (LinearLayout) findViewById(R.id.layout_hasdata);
		layout_kefu.setOnClickListener(this);
		layout_phone.setOnClickListener(this);

		// 向行业采购等
		tv_goodsAddress = (TextView) findViewById(R.id.tv_goodsAddress);// 商品产地
		tv_attributeGoodsName = (TextView) findViewById(R.id.tv_attributeGoodsName);// 商品多属性
																					// 名称
		tv_attridute_attr = (TextView) findViewById(R.id.tv_attridute_attr);// 多属性
		loadView = (LoadTipView) findViewById(R.id.loadView);
		loadView.setRelevanceView(lv_goodsReview);
	}

	private void initWebview() {
		web_goodsDesc = (AdvancedWebView) findViewById(R.id.web_photoAndText);// 商品详情页
																				// 图文详情
		web_goodsDesc.requestFocusFromTouch();
		web_goodsDesc.getSettings().setUseWideViewPort(true);
		// Wide viewport plus overview mode makes the page lay out at its full width and zoom out
		// to fit the screen.
		web_goodsDesc.getSettings().setLoadWithOverviewMode(true);
		web_goodsDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		web_goodsDesc.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存
		// Its shouldOverrideUrlLoading returns false, so tapped links load inside this WebView.
		web_goodsDesc.setWebViewClient(new MBaseWebViewClient());
		xwebchromeclient = new xWebChromeClient();
		web_goodsDesc.setWebChromeClient(xwebchromeclient);
	}

	// 退出页面，暂停所有信息
	@Override
	protected void onPause() {
		web_goodsDesc.onPause();
		super.onPause();
	}

	// 返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result is also forwarded to the description WebView.
		web_goodsDesc.onActivityResult(requestCode, resultCode, intent);
	}

	/*
	 * 初始化数据
	 */
	private void initData() {

		popuWindowView = LayoutInflater.from(this).inflate(R.layout.popupwindow_goodsdetail, null);
		tv_shareFriend = (TextView) popuWindowView.findViewById(R.id.tv_shareFriend);
		tv_friendMessaged = (TextView) popuWindowView.findViewById(R.id.tv_friendMessage);
		tv_report = (TextView) popuWindowView.findViewById(R.id.tv_report);
		tv_shareFriend.setOnClickListener(this);
		tv_friendMessaged.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		// Focusable popup; with outside touch enabled and a background drawable set, a tap outside
		// it dismisses it.
		popupWindow = new PopupWindow(popuWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);// 设置主体的焦点
		// Width is 40% of the screen width, e.g. 1080 px gives 432 px.
		popupWindow.setWidth((int) (screenWidth * 0.4));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (!TextUtils.isEmpty(factoryGoodsId)) {
			showLoadingDialog(true);

			FactoryGoodsInfoRequest.request(factoryGoodsId, new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// The response can arrive after the screen is closing; returning early avoids
					// touching its views and the loading dialog.
					if (isFinishing()) {
						return;
					}
					showLoadingDialog(false);
					ToastUtil.show("网络错误");
				}

				@Override
				public void onResponse(String response) {
					if (isFinishing()) {
						return;
					}
					showLoadingDialog(false);

					handleFactoryResult(response);
				}
			});
		}
	}

	/**
	 * 处理返回的结果
	 * @param response
	 */
	private void handleFactoryResult(String response) {
		try {
			// Any exception from parsing or from a null field below is caught and printed, leaving
			// the page as it was.
			FactoryGoodsInfoRequestResult result = new Gson().fromJson(response, FactoryGoodsInfoRequestResult.class);
			// Only a meta code of 200 counts as success; a missing meta or any other code is
			// ignored without a message.
			if (result.getMeta() != null && result.getMeta().getCode() == 200) {
				FactoryGoodsInfoRequestResultBody result_body = result.getBody();
				if (result_body == null) {
					return;
				}

				// 图片信息
				FactoryGoodsInfoPicture[] image_list = result_body.getGoodspic();
				// The banner is replaced only when pictures arrive; a null or empty array keeps
				// the earlier URLs.
				if (image_list != null && image_list.length > 0) {
					bannerImgList.clear();
					for (int i = 0, len = image_list.length; i < len; i++) {
						FactoryGoodsInfoPicture item = image_list[i];
						// Null items and empty URLs are skipped, e.g. three pictures with one null
						// and one empty URL give a one-image banner.
						if (item == null) {
							continue;
						}
						if (!TextUtils.isEmpty(item.getGoods_img())) {// 不等于空
							bannerImgList.add(item.getGoods_img());
						}
					}

					// 展示banner
					banner_img.setViewUrls(bannerImgList);
				}

				FactoryGoodsInfo goodsInfo = result_body.getList();
				if (goodsInfo == null) {
					return;
				}
				// 设置名称
				tv_goodsName.setText(goodsInfo.getGoodsname());
				// 设置单价
				tv_goodsMemberPrice.setText("¥" + goodsInfo.getGdiscount() + "/" + goodsInfo.getUnit());

				// 设置供应商ID 和电话号码
				this.factoryId = goodsInfo.getFactoryid();
				// factoryId, set just above, and telephone, set below, feed the store and phone
				// taps in onClick.
				FactoryDetailInfoBean factory_info = goodsInfo.getFactory();
				if (factory_info != null) {// 工厂logo头像
					ImageLoader.getInstance().displayImage(factory_info.getLogo(), iv_shopLogo, ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));
					this.telephone = factory_info.getContact_phone();
				}

				// 暂时写死
				rb_starratingbar.setRating(5);
				tv_prate.setText("10分");
				// 企业展示
				if (factory_info != null) {
					tv_shopName.setText(""+factory_info.getFactory_name());
				}
				// 详细信息加载
				if (!TextUtils.isEmpty(goodsInfo.getGoods_desc_url())) {
					// The description page loads only when the response gives a non-empty URL.
					web_goodsDesc.loadUrl(goodsInfo.getGoods_desc_url());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		web_goodsDesc.onResume();
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(final View v) {
		// Top bar icons are matched by their runtime ids; the other branches compare against
		// layout ids.
		if (v.getId() == topbar.getIv_left().getId()) {// 返回
			finish();
		} else if (v.getId() == topbar.getIv_right().getId()) {// 弹出菜单
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// The same icon toggles the popup open and closed.
				popupWindow.showAsDropDown(topbar.getIv_right(), 0, 0);
			}
		} else if (v.getId() == R.id.tv_needToRetail) {// 进货

			// Restock needs a logged-in user; otherwise the login screen opens.
			if (!AppTools.isLogin()) {// 没有登录
				ActivityJumpManager.toMine_activity_LoginActivity(this);
			} else {
				Intent intent = new Intent(this, RetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("goodsDetail", goodsDetailBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.tv_shareFriend) {
			// 分享 需要跳转到微友相关的地方
			// 首先需要判断用户是否登录
			popupWindow.dismiss();

			if (!AppTools.isLogin()) {// 没有登录
				ActivityJumpManager.toMine_activity_LoginActivity(this);
			} else {
				// The share link is this prefix from system settings, with a fixed default,
				// followed by the goods id, e.g. prefix P and id 42 give P42.
				String goodsUrl = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", "wolianwang");
				if (goodsDetailBean != null) {
					ChatUrlBean urlBean = new ChatUrlBean();
					// The share card uses the first goods image as its logo.
					urlBean.setLogo(goodsDetailBean.getGoodsImgList().get(0).getGoods_img());
					urlBean.setUrl(goodsUrl + goodsDetailBean.getGoodsId());
					urlBean.setTitle(goodsDetailBean.getGoodsName());
					urlBean.setMoney(String.valueOf(goodsDetailBean.getMemberPrice()));
					urlBean.setContent(AppTools.getShareInfoOfGoodsDetail(this));
					startActivity(Mine_activity_FriendsActivity.obtainIntent(this, null, urlBean));
				}
			}

		} else if (v.getId() == R.id.tv_friendMessage) {// 好友消息
			popupWindow.dismiss();
			if (!AppTools.isLogin()) {// 没有登录
				ActivityJumpManager.toMine_activity_LoginActivity(this);
			} else {
				startActivity(new Intent(this, WoXinActivity.class));
			}
		} else if (v.getId() == R.id.layout_kefu) {// 客服
			ToastUtil.show("本地区暂无行业代理");
		} else if (v.getId() == R.id.layout_phone) {// 拨打工厂电话
			// The list is cleared on each tap so repeated taps do not add the number again; it
			// holds at most one entry.
			numList.clear();

			if (!TextUtils.isEmpty(this.telephone)) {
				Map<String, String> map = new HashMap<>();
				map.put("num", this.telephone);
				numList.add(map);
			}

			if (numList.size() > 0) {// 拨打电话
				DialogUtil.showCallDailog(this, numList);
			} else {
				AppTools.showToast(this.getApplicationContext(), "该店铺没有设置电话");
			}
		} else if (v.getId() == R.id.tv_intoStore) {// 进入商铺
			// Prefers the factoryId from the response; when that is empty it falls back to the
			// store ids in goodsDetailBean.
			if (!TextUtils.isEmpty(this.factoryId)) {
				Intent intent2 = new Intent(this, StoreInfoActivity.class);
				intent2.putExtra("factoryId", this.factoryId);
				startActivity(intent2);
			} else {
				if (goodsDetailBean != null && !AppTools.isEmptyString(goodsDetailBean.getStoreUserId())) {
					// 跳转到商铺界面
					ActivityJumpManager.toNewStoreInfoActivity(this, goodsDetailBean.getStoreUserId(), goodsDetailBean.getStoreId());
				}
			}
		} else if (v.getId() == R.id.tv_ask_enterprise) {
			ToastUtil.show("本地区暂无行业代理");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the popup dismissed before the activity goes away, so
		// neither outlives its window.
		web_goodsDesc.onDestroy();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	// 继承WebViewClient，为了监听WebView中的每一个请求
	public class MBaseWebViewClient extends WebViewClient {

		/** 重写这个方法，在当前页面加载链接 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself instead of handing it to
			// another app.
			return false;
		}

	}

	public class xWebChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Page content and the top bar are hidden first, so the video container can fill the
			// screen.
			web_goodsDesc.setVisibility(View.GONE);
			topbar.setVisibility(View.GONE);
			if (layout_nodata != null) {
				layout_nodata.setVisibility(View.GONE);
			}
			layout_hasdata.setVisibility(View.GONE);
			// While one view is already full screen, the new one is declined through its callback
			// and the current one stays.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			// The view and callback are kept so onHideCustomView can remove the view and notify
			// the WebView.
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Only acts while a full-screen view is showing.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// Leaving full screen forces portrait orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// Tells the WebView the custom view is gone, then restores the page, top bar and
			// content.
			xCustomViewCallback.onCustomViewHidden();
			web_goodsDesc.setVisibility(View.VISIBLE);
			topbar.setVisibility(View.VISIBLE);
			layout_hasdata.setVisibility(View.VISIBLE);
		}
	}
}
