/*
 * Shows the home page of one store or one factory: a header with name, logo, address, rating,
 * distance, collect count and a rotating notice line, above a pager of two product fragments that
 * a category fragment can replace. The flow starts in onCreateView, which binds the views and then
 * calls initView, which calls getData and then getShopInfo. With a factoryId set, that method asks
 * FactoryApi for factory data. Without one, it posts to storeIndexTopInfo and passes the parsed
 * body to showHeadData, which fills shopBean and shopId, tags the child fragments, requests the
 * category list and starts the notice rotation through mHandler. EventBus subscribers, registered
 * sticky in onActivityCreated and removed in onDestroy and onDetach, reload data after a city
 * choice, a location fix or a change in collect status. The collect, uncollect and add-member
 * requests keep iv_collect_plus's tag, collectedId and the collect count in step with the server.
 */
package com.normelin.royal.home;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.HomPageNoticeActivity;
import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.activity.factory.FactoryDetailsActivity;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.bean.home_index.IndexHeadBean;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.eventbustag.HomeIndexEvent;
import com.normelin.royal.goods.IndexGoodsAllCategoryActivity;
import com.normelin.royal.home.index.CountryFragment;
import com.normelin.royal.home.index.FragmentsViewPagerAdapter;
import com.normelin.royal.home.index.IndexAllProductFragment;
import com.normelin.royal.home.index.IndexBaseFragment;
import com.normelin.royal.home.index.IndexShopFragment;
import com.normelin.royal.home.index.star.LocalWindowActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.shopdetail.ShopDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal.view.ContentViewPager;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.NewTextView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.ColorTransferImageView;
import com.normelin.ui.widgets.IndexCategoryShowView;
import com.normelin.ui.widgets.StoreTopView;
import com.normelin.ui.widgets.pager.IndexCategoryPager;
import com.normelin.utils.ToastUtil;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.elsabex.view.stick.HeaderViewPager;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.api.shareredpacket.RedPacketType;
import com.alrevex.bean.Meta;
import com.alrevex.bean.MetaBean;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.factories.FactoryChinaInfo;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryIndexTopInfoRequestBody;
import com.alrevex.bean.factories.FactoryIndexTopInfoResponse;
import com.alrevex.bean.index.CountryEvent;
import com.alrevex.bean.index.IndexCategoryBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shopcart.GetShopCartCountResponse;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.FragmentUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.DragTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/***
 * 首页fragment
 * 
 */
public class IndexFragment extends Fragment implements ViewSwitcher.ViewFactory, OnClickListener {

	/**
	 * Besides logging, this is the request tag passed to IndexStarApi.getStoreClassList, so
	 * category requests can be grouped under this class's name.
	 */
	public final String TAG = IndexFragment.class.getSimpleName();

	/**
	 * The only message code mHandler handles; each message advances the notice TextSwitcher by one
	 * title.
	 */
	private final static int CHANGE_NOTICE_TEXT = 0x01;

	/**
	 * Set by transferMode the first time factory mode is applied, so the jump to tab 2 happens
	 * once per switch into factory mode rather than on every onResume.
	 */
	private boolean isEnterpriseMode = false;

	/**
	 * Chooses which factory endpoint getShopInfo calls: getFactoryTopInfo when true (the default),
	 * getChinaFactoryInfo when false. It is also forwarded to FactoryDetailsActivity.
	 */
	private boolean wolianFactory = true;

	/**
	 * Starts at 1, and initView only configures the back and city buttons while it is 1. The login
	 * dialog's confirm button sets 2, so the next onResume runs ewmIsLogin's post-login block.
	 * isAssociator sets 3 after it opens the add-member dialog in scan mode.
	 */
	private int lookwifi = 1;

	/**
	 * Makes ewmIsLogin's lookwifi == 2 block run at most once for the life of this fragment.
	 */
	private boolean isAdd = false;

	ColorTransferImageView colorTransferImageViewCityName;

	ColorTransferImageView colorTransferImageViewLocation;

	// 扫码按钮
	ColorTransferImageView iv_box_richscan;

	/** 商家注册的区id、城市id ,省id 发请求用 */
	private String currentAreaId = "0";

	/**
	 * initView and refresh() reload all three region ids from RoyalApplication. getShopInfo sends
	 * each one only when AppTools.isEmptyString says it is not empty, and selectCityResult
	 * compares the area id with the newly chosen area.
	 */
	private String currentCityId = "0";

	private String currentProvinceId = "0";

	// 店铺信息
	private IndexHeadBean.Body shopBean;

	// 店铺id
	private String shopId;

	/**
	 * Read from the "s_userid" argument in getData and sent as s_userid to storeIndexTopInfo. It
	 * is also passed, together with shopId, to HomeIndexEvent and to the child fragment's refresh.
	 */
	private String shopUserId;

	// 收藏或取消收藏得id {"code":200,"desc":"收藏成功","body":"8"}
	private String collectedId;

	/**
	 * Set when the red packet response arrives while addeddialog is still on screen. The dialog's
	 * dismiss listener clears it and opens the red packet screen, so the two screens never
	 * overlap.
	 */
	private boolean needShowAfter = false;

	/**
	 * Indexed by setCurrentTab with the page position, so only positions 0 to 3 have a header
	 * background. Entries 1 and 2 share the same drawable.
	 */
	private static final int[] topBgRes = new int[]{R.drawable.bg_store_main, R.drawable.bg_store_new, R.drawable.bg_store_new, R.drawable.bg_store_status};

	// 加载图标
	private LoadingDialog loading;

	/**
	 * Its two child views come from makeView. changeText swaps the shown title, with the in and
	 * out animations set in initView.
	 */
	TextSwitcher sm_notice;

	private RatingBar ratingBar;

	TextView tv_shop_distance, tv_index_shop_collect, tv_index_shop_address, tv_index_shop_name, tv_prate;

	ImageView iv_certificate;

	ImageView img_shop_icon;

	/**
	 * showNetError(false) shows this layout and makes content INVISIBLE. showNetError(true)
	 * reverses both.
	 */
	RelativeLayout layout_net_error;

	// 主体内容
	RelativeLayout content;

	/**
	 * The view's tag holds the state string, either "to_collected" or "collected", set by
	 * showToCollect and showCollected. collectShop reads it to decide between collecting and
	 * cancelling.
	 */
	ImageView iv_collect_plus;

	LinearLayout ll_lastest_notice;

	LinearLayout ll_index_collect_count;

	// 未读消息
	TextView tv_message_number;

	// 购物车条数
	TextView tv_shoppingCartNumber;

	// 购物车布局
	LinearLayout layout_shopCart;

	// 聊天布局
	FrameLayout layout_chat;

	// 更多窗口
	private PopupWindow mPopWindow;

	/**
	 * Its visibility is driven by login state in showHeadData and by the membership status
	 * returned to isAssociator. A click goes to addMember.
	 */
	DragTextView iv_addmember;

	// 红点提示
	ImageView mRedDotPrompt;

	ImageView iv_index_businessif;

	// 重新加载按钮
	TextView tv_reload;

	// 碎片化页面
	CountryFragment countryFragment;

	// 查看wifi
	ImageView img_look_wifi;

	// 当前页下标
	private int currentPage = 0;

	/**
	 * Its background is swapped to topBgRes[position] each time setCurrentTab runs.
	 */
	LinearLayout layoutTopContent;

	/**
	 * Shown only when the header scroll ratio computed in initView's scroll listener is exactly 1,
	 * meaning fully scrolled.
	 */
	private View viewDivider;

	/**
	 * A non-empty value switches the fragment into factory mode. getShopInfo, toLocation,
	 * searchData, toShopDetail, toChooseCity, showMenu and transferMode all branch on it.
	 */
	private String factoryId;

	/**
	 * Filled together with factorylongtiude from either factory response, as strings. toLocation
	 * parses both and shows an error toast if either is empty or unparseable.
	 */
	private String factorylatute;

	private String factorylongtiude;

	private FragmentsViewPagerAdapter fragmentPagerAdapter;

	/**
	 * Built by intFragments with IndexShopFragment at index 0 and IndexAllProductFragment at index
	 * 1. The pager adapter and the header scroll container both read it by position.
	 */
	private List<IndexBaseFragment> fragmentList;

	// 所有商品列表fragment
	private IndexAllProductFragment indexAllProductFragment;

	// 店铺商品fragment
	private IndexShopFragment indexShopFragment;

	// 最新公告位置下标
	private int stId = 0;

	/**
	 * Created anew on each showLoginDialog call; onDestroy dismisses it and drops the reference.
	 */
	private MBaseSimpleDialog mLoginDialog;

	// 顶部下拉刷新
	PtrClassicFrameLayout mPtrFrame;

	// 标题栏
	StoreTopView storeTopView;

	/**
	 * Its scrollable container is re-pointed whenever the visible list changes (page change,
	 * category fragment, showIndexInfo), so its scroll tracking follows that list. Its canPtr()
	 * also decides whether pull-to-refresh may start.
	 */
	HeaderViewPager headerViewPager;

	/**
	 * Holds the two product fragments. It is hidden while the category fragment in
	 * frameLayoutCountry is shown, and shown again by showIndexInfo.
	 */
	ContentViewPager contentPager;

	/**
	 * Registered with this fragment as its click listener, then hidden straight away in
	 * onViewCreated.
	 */
	LinearLayout ll_window;

	/**
	 * The ll_content container that initCountryHeadView empties and refills with an
	 * IndexCategoryShowView.
	 */
	private LinearLayout headerView;

	// 原来的宝贝详情传过来的商品id
	private String goodsid;

	// 原来的宝贝详情过来的店铺id
	private String storeid;

	// 城市选择
	LinearLayout llCityName;
	// 返回
	LinearLayout ic_back;
	//城市名
	TextView tv_home_page_city;

	// 公告列表
	private List<IndexHeadBean.Notice> noticeList;

	/**
	 * Raw display size in pixels, taken in onCreateView. showAddedDialog and showLookWifiDialog
	 * use it to size their windows as fractions of the screen.
	 */
	private int screeWith, screeHeight;

	// 附近享的frameLayout
	private FrameLayout frameLayoutCountry;

	// 分类数据
	private IndexCategoryBean.BodyBean body;

	/**
	 * May be called before or after the views exist: setFactoryId() skips whichever targets are
	 * still null, and intFragments calls it again once the child fragments are built, so an early
	 * id still reaches them.
	 */
	public void setFactoryId(String facotyId) {
		this.factoryId = facotyId;
		setFactoryId();
	}

	/**
	 * 设置是否为沃联工厂
	 *
	 * @param wolian
	 */

	public void setWolian(boolean wolian) {
		// Read only when getShopInfo chooses an endpoint and when toShopDetail builds its intent,
		// so it needs to be set before a data load.
		this.wolianFactory = wolian;
	}

	/**
	 * 加载动画
	 */
	private void showLoading() {
		// Created lazily here, but initView also builds one unconditionally, so after initView
		// this reference is always non-null.
		if (loading == null) {
			loading = new LoadingDialog(getActivity(), "加载中...");
		}
		// Skips show() when the dialog is already up, so overlapping requests don't stack dialogs.
		if (!loading.isShowing()) {
			loading.show();
		}
	}

	/**
	 * 加载关闭动画
	 */
	private void hideLoading() {
		// Safe to call from any callback, even before showLoading has run, because of the null
		// check.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * 去购物车
	 */
	public void toShoppingCard() {
		ActivityJumpManager.toMine_activity_ShoppingCart(getActivity());
	}

	/**
	 * EventBus entry point for unread-message counts. initView also calls it directly with -1
	 * before any event arrives, letting ChatUnReadNumManager set the badge's initial state.
	 */
	@Subscriber(tag = "tag_index_change_msg_number")
	public void changeMsg(int msgNumber) {
		ChatUnReadNumManager.setMessageNum(tv_message_number, msgNumber);
	}

	/**
	 * 去添加会员
	 */
	public void addMember() {
		// Logged-in users get the add-member dialog; others are sent to the login screen, and
		// nothing reopens the dialog when they come back.
		if (AppTools.isLogin()) {
			showAddDialog();
		} else {
			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
		}
	}

	/**
	 * tag行的消息，购物车popwindow
	 */
	private void showMenu() {
		// Builds a fresh popup on every call, half of Constants.scrrenWidth wide and anchored
		// below layout_chat. The previous popup is simply replaced in mPopWindow.
		View mMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_index_menu, null);
		mMenuView.findViewById(R.id.menu_msg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				if (AppTools.isLogin()) {
					IntentUtil.startChatService(getActivity());
					ActivityJumpManager.toMine_fragment_chat_main(getActivity());
				} else {
					ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
				}
			}
		});
		LinearLayout layout1 = mMenuView.findViewById(R.id.ll_menu_share);
		// The share row and its unread-count badge appear only in store mode, meaning factoryId is
		// empty. Factory mode hides the whole row.
		if (TextUtils.isEmpty(factoryId)) {
			layout1.setVisibility(View.VISIBLE);
			mMenuView.findViewById(R.id.tv_menu_share).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopWindow.dismiss();
					share();
				}
			});

			String count = tv_message_number.getText().toString().trim();
			TextView menu_msg_count = mMenuView.findViewById(R.id.menu_msg_count);
			// Mirrors the title bar badge: shown when the text has a "+" or parses to more than 0.
			// For example "5" and "99+" are shown, while "0" hides the menu badge.
			if (tv_message_number != null && tv_message_number.getVisibility() == View.VISIBLE && !AppTools.isEmpty(count) && (count.contains("+") || (!count.contains("+") && Integer.parseInt(count) > 0))) {
				menu_msg_count.setVisibility(View.VISIBLE);
				menu_msg_count.setText(count);
			} else {
				menu_msg_count.setVisibility(View.GONE);
			}
		} else {
			layout1.setVisibility(View.GONE);
		}

		// In both modes, tv_scan leads to the same detail page as tapping the logo.
		mMenuView.findViewById(R.id.tv_scan).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				if (getActivity() != null) {
					toShopDetail();
				}

			}
		});

		View rlScanCode = mMenuView.findViewById(R.id.rl_scan_code_store_collection);
		rlScanCode.setOnClickListener(this);
		rlScanCode.setVisibility((null != shopBean && "".equalsIgnoreCase(shopBean.getStoreid())) ? View.VISIBLE : View.GONE);
		// Width is half of Constants.scrrenWidth and height wraps the menu content.
		mPopWindow = new PopupWindow(mMenuView, Constants.scrrenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		// A non-null background, together with setOutsideTouchable and setFocusable, lets a touch
		// outside the popup or the back key close it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopWindow.showAsDropDown(layout_chat);

	}

	private Dialog oldStoreAdsDialog;

	/**
	 * 完善地址提示
	 */
	private void createAddressDialog() {
		// The dialog is built once and reused; later calls only show it again if it is hidden. Its
		// button reads the user's store bean at click time, and if that bean is null the dialog
		// just closes.
		if (oldStoreAdsDialog == null) {
			oldStoreAdsDialog = DialogUtil.centerNoCannelDialog(getActivity(), "系统检测到您的店铺地址未完善，会导致用户无法查看或导航到你的店铺，请立即完善地址。", "立即完善", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (oldStoreAdsDialog != null) {
						oldStoreAdsDialog.dismiss();
					}
					UserStoreBean bean = RoyalApplication.getInstance().getUserStoreBean();
					if (bean != null) {
						ActivityJumpManager.toShopDetailChangeAddrActivity(getActivity(), bean.getStoreid(), bean.getPca(), bean.getDetail_addr(), bean.getAreaid());
					}
				}
			});
		}
		if (!oldStoreAdsDialog.isShowing()) {
			oldStoreAdsDialog.show();
		}
	}

	/**
	 * 跳转到店铺详情
	 */
	public void logo() {
		// The activity check keeps toShopDetail from building intents while the fragment is
		// detached.
		if (getActivity() != null) {
			toShopDetail();
		}
	}

	/**
	 * 去位置
	 */
	public void toLocation() {
		// In factory mode the stored factory coordinates are parsed, and any parse exception
		// becomes the same error toast. The method then returns whatever the outcome, so the store
		// branch below never runs for factories.
		Intent mIntent = new Intent(getActivity(), BNInitActivity.class);
		if (!TextUtils.isEmpty(factoryId)) {
			try {
				if (TextUtils.isEmpty(factorylatute) || TextUtils.isEmpty(factorylongtiude)) {
					ToastUtil.show("获取工厂位置出错");
				} else {
					double needToGoLatitude = Double.parseDouble(factorylatute);
					double needToGoLongitude = Double.parseDouble(factorylongtiude);
					mIntent.putExtra("needToGoLongitude", needToGoLongitude);
					mIntent.putExtra("needToGoLatitude", needToGoLatitude);
					startActivity(mIntent);
				}

			} catch (Exception e) {
				ToastUtil.show("获取工厂位置出错");
			}
			return;
		}

		// Store mode needs both coordinates non-empty, and a value of 0 or -360 on either axis
		// takes the toast branch instead of navigating. For example latitude "30.5" with longitude
		// "0" still shows the toast.
		if (shopBean != null && !AppTools.isEmpty(shopBean.getLatitude()) && !AppTools.isEmpty(shopBean.getLongitude())) {
			double needToGoLatitude = Double.parseDouble(shopBean.getLatitude());
			double needToGoLongitude = Double.parseDouble(shopBean.getLongitude());
			if (needToGoLatitude == 0 || needToGoLatitude == 0 || needToGoLatitude == -360 || needToGoLongitude == 0
					|| needToGoLongitude == 0 || needToGoLongitude == -360) {
				AppTools.showToast(getActivity(), "该店铺地址未完善，无法提供导航服务.");
			} else {
				mIntent.putExtra("needToGoLongitude", needToGoLongitude);
				mIntent.putExtra("needToGoLatitude", needToGoLatitude);
				startActivity(mIntent);
			}

		} else {
			AppTools.showToast(getActivity(), "该店铺地址未完善，无法提供导航服务.");
		}

	}

	/**
	 * 网络不好，重新加载
	 */
	public void netReload() {
		// A manual reload counts as a first load (isRefresh false), so it broadcasts
		// tag_change_user_update instead of refreshing only the current page.
		getData(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_window = view.findViewById(R.id.ll_window);
		headerView = view.findViewById(R.id.ll_content);
		ll_window.setOnClickListener(this);
		ll_window.setVisibility(View.GONE);
		// Posted to run after the current main-thread work, so the pager's current item is
		// re-applied through setCurrentTab. This keeps the header background and
		// Constants.HOME_POSITION in step with the visible page.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (contentPager != null) {
					setCurrentTab(contentPager.getCurrentItem());
				}
			}
		});
	}

	/**
	 * 显示无网络
	 *
	 * @param islink
	 */
	private void showNetError(boolean islink) {
		// false means no connection: the error layout becomes visible and the main content is
		// hidden but keeps its space.
		if (!islink) {
			layout_net_error.setVisibility(View.VISIBLE);
			content.setVisibility(View.INVISIBLE);
		} else {
			layout_net_error.setVisibility(View.INVISIBLE);
			content.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 显示工厂头部信息
	 *
	 * @param enterPriseIndexBean
	 */
	private void handlerEnterpriseRequest(FactoryIndexTopInfoRequestBody enterPriseIndexBean, boolean isRefresh) {
		// Caches the factory data through FactoryCache, then fills the header. An approval status
		// of "1" or "2" gets the certified icon. The 10-point score is halved for the 5-star bar:
		// "8.6" gives 4.3 stars and the text "8.6分". A missing or unparseable score shows 5 stars
		// and "10分". Any other exception is caught and printed, and the coordinates are stored
		// last, so an early failure keeps the previous ones.
		if (enterPriseIndexBean == null) {
			return;
		}
		try {
			FactoryCache.saveCacheData(enterPriseIndexBean);
			tv_index_shop_name.setText(enterPriseIndexBean.getFactory_name() + "");
			// 工厂logo
			ImageLoader.getInstance().displayImage(enterPriseIndexBean.getLogo(), img_shop_icon, ImageLoaderConfigFactory.getImageOptions(R.drawable.factory_defaultround_head));
			if (!TextUtils.isEmpty(enterPriseIndexBean.getAddress())) {
				if (enterPriseIndexBean.getAddress().equals("未填写")) {
					tv_index_shop_address.setText("商家未公布详细地址");
				} else {
					tv_index_shop_address.setText(enterPriseIndexBean.getAddress());
				}
			} else {
				tv_index_shop_address.setText("商家未公布详细地址");
			}
			if ("1".equals(enterPriseIndexBean.getApproval_status()) || "2".equals(enterPriseIndexBean.getApproval_status())) {
				iv_certificate.setImageResource(R.drawable.icon_certificate);
			} else {
				iv_certificate.setImageResource(R.drawable.icon_uncertificate);
			}
			// 商家评分
			String rate = enterPriseIndexBean.getHprate();
			if (!TextUtils.isEmpty(rate)) {

				try {
					float rate_1 = Float.parseFloat(rate);
					ratingBar.setRating(rate_1 / 2);
					tv_prate.setText(rate + "分");
				} catch (NumberFormatException e) {
					ratingBar.setRating(5);
					tv_prate.setText("10分");
				}
			} else {
				ratingBar.setRating(5);
				tv_prate.setText("10分");
			}
			// Only a first load broadcasts an empty HomeIndexEvent on tag_change_user_update; a
			// refresh skips it.
			if (!isRefresh) {
				HomeIndexEvent event = new HomeIndexEvent();
				EventBus.getDefault().post(event, "tag_change_user_update");
			}
			showDistance(enterPriseIndexBean.getLatitude(), enterPriseIndexBean.getLongitude());
			factorylatute = enterPriseIndexBean.getLatitude();
			factorylongtiude = enterPriseIndexBean.getLongitude();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same layout as the other factory handler, but the icon is always uncertified and the score
	 * text is fixed at "10分" without touching ratingBar. Here the coordinates are stored before
	 * showDistance uses them.
	 */
	private void handerChinaFactoryRequest(FactoryChinaInfo enterPriseIndexBean, boolean isRefresh) {
		if (enterPriseIndexBean == null) {
			return;
		}
		try {
			tv_index_shop_name.setText(enterPriseIndexBean.getName() + "");
			if (!TextUtils.isEmpty(enterPriseIndexBean.getAddress())) {
				if (enterPriseIndexBean.getAddress().equals("未填写")) {
					tv_index_shop_address.setText("商家未公布详细地址");
				} else {
					tv_index_shop_address.setText(enterPriseIndexBean.getAddress());
				}
			} else {
				tv_index_shop_address.setText("商家未公布详细地址");
			}

			iv_certificate.setImageResource(R.drawable.icon_uncertificate);
			ImageLoader.getInstance().displayImage(enterPriseIndexBean.getLogo(), img_shop_icon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
			if (!isRefresh) {
				HomeIndexEvent event = new HomeIndexEvent();
				EventBus.getDefault().post(event, "tag_change_user_update");
			}
			tv_prate.setText("10分");
			factorylatute = enterPriseIndexBean.getLatitude();
			factorylongtiude = enterPriseIndexBean.getLongitude();
			showDistance(factorylatute, factorylongtiude);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取商家信息
	 *
	 * @param isRefresh 刷新并且不首次进来
	 */
	private void getShopInfo(final boolean isRefresh) {
		// The factory branch returns straight after starting its async call. It never calls
		// showNetError or showLoading, and each callback checks that the activity is alive before
		// it touches views or ends the pull-to-refresh.
		if (!TextUtils.isEmpty(factoryId)) {
			if (wolianFactory) {
				FactoryApi.getFactoryTopInfo(factoryId, RoyalApplication.getInstance().getProvinceId(), RoyalApplication.getInstance().getCityId(), RoyalApplication.getInstance().getAreaId(), new BaseMetaCallBack<FactoryIndexTopInfoResponse>() {

					@Override
					public void onSuccess(FactoryIndexTopInfoResponse s, int id) {

						if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
							return;
						}
						handlerEnterpriseRequest(s.body, isRefresh);
						hideLoading();
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onError(int code, String msg, int id) {
						if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
							return;
						}
						hideLoading();
						mPtrFrame.refreshComplete();
					}
				});
			} else {
				FactoryApi.getChinaFactoryInfo(factoryId, new BaseMetaCallBack<FactoryChinaInfoResponse>() {

					@Override
					public void onSuccess(FactoryChinaInfoResponse s, int id) {

						if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
							return;
						}
						handerChinaFactoryRequest(s.body, isRefresh);
						hideLoading();
						mPtrFrame.refreshComplete();
					}

					@Override
					public void onError(int code, String msg, int id) {
						if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
							return;
						}
						hideLoading();
						mPtrFrame.refreshComplete();
					}
				});
			}
			return;
		} else if (getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {
			showNetError(true);
		} else {
			showNetError(AppTools.checkNetworkEnable(getActivity()));// 显示无网络
		}
		// With no connection the store request is never sent and no loading dialog appears.
		if (AppTools.checkNetworkEnable(getActivity())) {
			showLoading();
			String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/storeIndexTopInfo";

			HashMap<String, String> params = new HashMap<>();
			// s_userid is included only when the fragment was opened for a particular store user;
			// otherwise the server gets only userid, ver, dvt and the region ids.
			if (!TextUtils.isEmpty(shopUserId)) {
				params.put("s_userid", shopUserId);
			}
			params.put("userid", AppTools.getReleaseFunctionUserId());
			params.put("ver", Constants_Register.VersionCode + "");
			params.put("dvt", "2");
			if (!AppTools.isEmptyString(currentProvinceId)) {
				params.put("provid", currentProvinceId);
			}
			if (!AppTools.isEmptyString(currentCityId)) {
				params.put("cityid", currentCityId);
			}
			if (!AppTools.isEmptyString(currentAreaId)) {
				params.put("areaid", currentAreaId);
			}
			// In all three request builders of this class, generateKey runs on the finished map
			// just before the post.
			Util.generateKey(params);

			OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					hideLoading();
					if (!(getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password")))) {
						AppTools.showToast(getActivity(), "网络访问异常");
					}
					mPtrFrame.refreshComplete();
				}

				@Override
				public void onResponse(String response) {
					mPtrFrame.refreshComplete();
					hideLoading();
					if (response != null) {
						try {
							Gson gson = new Gson();
							IndexHeadBean indexHeadBean = gson.fromJson(response, IndexHeadBean.class);
							Meta meta = indexHeadBean.getMeta();
							// Only meta code 200 is acted on. Any other code, or a JSON parse
							// error, leaves the header as it was, with only the stack trace
							// printed.
							if (meta != null && meta.getCode() == 200) {

								// Drops pending notice ticks and resets the index before the new
								// body is shown, so the old rotation can't keep running against a
								// new list.
								mHandler.removeCallbacksAndMessages(null);
								stId = 0;
								// A store_type of "1" with a registered callback hands the storeid
								// to that callback, and this fragment then skips showHeadData
								// entirely.
								if (indexHeadBean.getBody() != null && StringUtil.equals(indexHeadBean.getBody().getStore_type(), "1") && mOnNormalStoreShowTakeawayStoreCallback != null) {
									mOnNormalStoreShowTakeawayStoreCallback.onNormalStoreShowTakeawayStore(indexHeadBean.getBody().getStoreid());
								} else {
									showHeadData(indexHeadBean.getBody(), isRefresh);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			OkHttpClientManager.postAsyn(url, resultCallback, params);
		}
	}

	private long currentCreateTime = 0;

	/**
	 * shopBean is assigned before the null check, so a null body clears the current shop. Each
	 * load stamps both child fragments and the event with a tag built from the same millisecond
	 * time, which ties the broadcast to this particular load.
	 */
	private void showHeadData(IndexHeadBean.Body body, boolean isRefresh) {
		shopBean = body;
		if (body == null) {
			return;
		}
		shopId = shopBean.getStoreid();
		currentCreateTime = System.currentTimeMillis();
		indexShopFragment.setRefreshTag(IndexShopFragment.TAG + currentCreateTime);
		indexShopFragment.setAuthorized(body.getAuthorized());

		indexAllProductFragment.setRefreshTag(IndexAllProductFragment.TAG + currentCreateTime);
		HomeIndexEvent event = new HomeIndexEvent(shopId, shopUserId);
		event.setShopTag(IndexShopFragment.TAG + currentCreateTime);
		event.setAllTag(IndexAllProductFragment.TAG + currentCreateTime);
		event.setMine(false);
		// true only when is_country is exactly "1". Both children are told, and transferMode then
		// skips its mode-specific layout changes.
		isCountry = !(AppTools.isEmpty(body.getIs_country())) && "1".equals(body.getIs_country());
		indexShopFragment.setCountry(isCountry);
		indexAllProductFragment.setCountry(isCountry);
		// Requests the category list on every header load, first load or refresh, so the category
		// header is rebuilt each time.
		showCountry();
		// On a first load, a logged-in user triggers isAssociator("1") to ask the server for
		// membership status, and outside scan mode the store owner's userid is taken as
		// storeUserId first. A logged-out user sees the add-member button.
		if (isRefresh == false) {
			Bundle bundle = getArguments();
			if (bundle == null) {
				bundle = new Bundle();
			}
			if (AppTools.isLogin()) {
				if (event.isMine()) {
					iv_addmember.setVisibility(View.INVISIBLE);
				} else {
					if (!bundle.getBoolean("isScanEwm")) {
						storeUserId = shopBean.getUserid();
						isAssociator("1");
					} else {
						iv_addmember.setVisibility(View.INVISIBLE);
						isAssociator("1");
					}
				}
			} else {
				iv_addmember.setVisibility(View.VISIBLE);
			}
		}

		// A refresh only reloads the page at currentPage through IndexBaseFragment.refresh. A
		// first load instead broadcasts the event to every subscriber.
		if (isRefresh) {
			if (fragmentPagerAdapter != null) {
				if (fragmentPagerAdapter.getItem(currentPage) != null) {
					IndexBaseFragment fragment = (IndexBaseFragment) fragmentPagerAdapter.getItem(currentPage);
					fragment.refresh(shopId, shopUserId);
				}
			}
		} else {
			EventBus.getDefault().post(event, "tag_change_user_update");
		}

		if (!TextUtils.isEmpty(shopBean.getLogo())) {
			ImageLoader.getInstance().displayImage(shopBean.getLogo(), img_shop_icon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_shop_logo_over));
		}
		if (!TextUtils.isEmpty(shopBean.getStorename())) {
			tv_index_shop_name.setText(shopBean.getStorename());
		}
		if (!TextUtils.isEmpty(shopBean.getAddress())) {
			if (shopBean.getAddress().equals("未填写")) {
				tv_index_shop_address.setText("商家未公布详细地址");
			} else {
				tv_index_shop_address.setText(shopBean.getAddress());
			}

		} else {
			tv_index_shop_address.setText("商家未公布详细地址");
		}
		// Only an authorized value of 2 gets the certified icon; every other value gets the
		// uncertified one.
		if (shopBean.getAuthorized() == 2) {
			// 店铺已经验证为实名认证
			iv_certificate.setImageResource(R.drawable.icon_certificate);
		} else {
			// 店铺未验证为实名认证
			iv_certificate.setImageResource(R.drawable.icon_uncertificate);

		}

		String shopkeeper = shopBean.getShopkeeper();
		String col_condition = shopBean.getCol_condition();

		String member_count = shopBean.getMember_count();
		String collect_count = shopBean.getCollect_count();
		collectedId = "";
		// The shown count is members plus collectors, and the raw total is kept in the view's tag
		// so collect and uncollect can adjust it. Above 10000 it is shown in whole units of ten
		// thousand: 25300 gives "2万", and exactly 10000 shows "10000". Both strings must be
		// numeric, because parseInt is not guarded here.
		if (!AppTools.isEmpty(member_count) && !AppTools.isEmpty(collect_count)) {
			int total = Integer.parseInt(member_count) + Integer.parseInt(collect_count);
			tv_index_shop_collect.setTag(total);
			if (total > 10000) {
				tv_index_shop_collect.setText((total / 10000) + "万");
			} else {
				tv_index_shop_collect.setText(total + "");
			}
		}

		// shopkeeper "-2" shows the collect button and "1" hides it. For other values,
		// col_condition "-1" or "-2" shows the collect button, and any other value is taken as the
		// collect record id needed to cancel. An empty shopkeeper leaves the button in its
		// previous state.
		if (!TextUtils.isEmpty(shopkeeper)) {
			if (shopkeeper.equals("-2")) {
				showToCollect();
			} else if (shopkeeper.equals("1")) {
				showCollectedNum();
			} else if (!TextUtils.isEmpty(col_condition)) {
				if ("-1".equals(col_condition) || "-2".equals(col_condition)) {
					showToCollect();
				} else {
					collectedId = col_condition;
					showCollected();
				}
			}
		}
		showDistance(shopBean.getLatitude(), shopBean.getLongitude());
		// hprate is on a 10-point scale, so 9 gives 4.5 stars in the bar and "9分" in the text.
		ratingBar.setRating((float) (shopBean.getHprate() / 2.0));
		tv_prate.setText(shopBean.getHprate() + "分");
		if (noticeList != null) {
			noticeList.clear();
		}

		noticeList = shopBean.getNotice();
		// The message carries the new list. The handler adopts it, shows the next title and
		// re-posts itself every 3000 ms while there are at least two notices.
		Message msg = mHandler.obtainMessage(CHANGE_NOTICE_TEXT);
		msg.obj = noticeList;
		msg.sendToTarget();
	}

	private OnNormalStoreShowTakeawayStoreCallback mOnNormalStoreShowTakeawayStoreCallback;

	/**
	 * Lets the host take over when the loaded store has store_type "1". It receives that store's
	 * id in place of the normal header display.
	 */
	public interface OnNormalStoreShowTakeawayStoreCallback {

		void onNormalStoreShowTakeawayStore(String storeId);
	}

	public void setOnNormalStoreShowTakeawayStoreCallback(OnNormalStoreShowTakeawayStoreCallback callback) {
		this.mOnNormalStoreShowTakeawayStoreCallback = callback;
	}

	/**
	 * 加入头部
	 */
	private void initCountryHeadView() {
		// Always removes the old category view first. A new one is added only when the category
		// body has at least one entry and the activity is attached; then showIndexInfo returns to
		// the pager's first tab. With an empty body the header is left empty and the visibility of
		// pager and container is unchanged.
		headerView.removeAllViews();
		if (body != null && body.list != null && body.list.size() > 0 && getActivity() != null) {
			IndexCategoryShowView categoryShowView = new IndexCategoryShowView(getActivity(), body, callBack);
			headerView.addView(categoryShowView);
			showIndexInfo();
		}
	}

	/**
	 * 请求附近享的分类列表
	 */
	private void getStoreCategoryList() {
		// A success replaces body even when the response body is null, and then rebuilds the
		// header. Errors are toasted through the application context, which doesn't depend on this
		// fragment still being attached.
		IndexStarApi.getStoreClassList(shopId, new BaseMetaCallBack<IndexCategoryBean>() {

			@Override
			public void onSuccess(IndexCategoryBean s, int id) {
				body = s.body;

				initCountryHeadView();
			}

			@Override
			public void onError(int code, String msg, int id) {
				AppTools.showToast(RoyalApplication.getInstance(), msg);
			}
		}, TAG);
	}

	/**
	 * more
	 */
	public void clickToMoreClass() {

		// Opens the full category page only once a shop has loaded and shopId is set; otherwise
		// the tap does nothing.
		if (!TextUtils.isEmpty(shopId)) {
			Intent intent = new Intent(getActivity(), IndexGoodsAllCategoryActivity.class);
			intent.putExtra("shopId", shopId);
			startActivity(intent);
		}

	}

	/**
	 * 搜索
	 */
	public void searchData() {
		// Factory mode opens the search with the factoryid extra and returns. Store mode opens it
		// only when the loaded shop has a storeid.
		if (!TextUtils.isEmpty(factoryId)) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("factoryid", factoryId);
			startActivity(intent);
			return;
		}
		if (shopBean != null && !TextUtils.isEmpty(shopBean.getStoreid())) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("", shopBean.getStoreid());
			intent.putExtra("factoryid", factoryId);
			startActivity(intent);
		}
	}

	/**
	 * 显示碎片化页面
	 */
	private void showCountry() {
		// The category header is built only after the category request returns, in
		// getStoreCategoryList's success callback.
		getStoreCategoryList();
	}

	/**
	 * click showCountryFragmenttabIndex
	 *
	 * @param groupIndex
	 * @param childIndex
	 */
	private void showCountryTab(int groupIndex, int childIndex) {
		// Hides the pager and shows the category container. The first call creates a
		// CountryFragment and commits it under the tag "countryFragment"; later calls re-query the
		// existing instance with the class id at body.list[groupIndex].son[childIndex]. Indexes
		// out of range throw.
		contentPager.setVisibility(View.GONE);
		frameLayoutCountry.setVisibility(View.VISIBLE);
		if (getChildFragmentManager().findFragmentByTag("countryFragment") == null) {
			countryFragment = new CountryFragment();
			countryFragment.setEvent(new CountryEvent(shopId, body.list.get(groupIndex).son.get(childIndex).classId));
			getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
		} else {
			countryFragment.refreshCountry(new CountryEvent(shopId, body.list.get(groupIndex).son.get(childIndex).classId));
		}
		// Points sticky-header scrolling at the category list that is now visible.
		headerViewPager.setCurrentScrollableContainer(countryFragment);
	}

	/**
	 * 按分类id显示countryFragment
	 *
	 * @param classId
	 */
	private void showCountryData(String classId) {
		// Works like showCountryTab, but the class id comes straight from the category view
		// instead of being looked up by group and child position.
		contentPager.setVisibility(View.GONE);
		frameLayoutCountry.setVisibility(View.VISIBLE);
		if (getChildFragmentManager().findFragmentByTag("countryFragment") == null) {
			countryFragment = new CountryFragment();
			countryFragment.setEvent(new CountryEvent(shopId, classId));
			getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
		} else {
			countryFragment.refreshCountry(new CountryEvent(shopId, classId));
		}
		headerViewPager.setCurrentScrollableContainer(countryFragment);
	}

	/**
	 * The reverse of the category views: shows the pager, hides the category container, selects
	 * tab 0 and points header scrolling at the first product fragment.
	 */
	private void showIndexInfo() {
		contentPager.setVisibility(View.VISIBLE);
		frameLayoutCountry.setVisibility(View.GONE);
		setCurrentTab(0);
		headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
	}


	/**
	 * Passed to IndexCategoryShowView in initCountryHeadView. It sends category clicks to the
	 * category fragment, "more" clicks to the full category page, and "all" back to the product
	 * pager.
	 */
	private IndexCategoryPager.ButtonCallBack callBack = new IndexCategoryPager.ButtonCallBack() {
		@Override
		public void categoryClick(int groupPos, int childPos) {
			showCountryTab(groupPos, childPos);
		}

		@Override
		public void categoryClick(String classId) {
			showCountryData(classId);
		}

		@Override
		public void buttomClick(int pos) {
			// The position is ignored; any bottom button opens the same full category page.
			clickToMoreClass();
		}

		@Override
		public void moreClick() {
			clickToMoreClass();
		}

		@Override
		public void allCategoryClick() {

			showIndexInfo();
		}

		// For a group without children, the group's own class id at body.list[pos] is used, with
		// the same create-or-refresh logic as showCountryTab.
		@Override
		public void nullSonClassClick(int pos) {
			contentPager.setVisibility(View.GONE);
			frameLayoutCountry.setVisibility(View.VISIBLE);
			if (getChildFragmentManager().findFragmentByTag("countryFragment") == null) {
				countryFragment = new CountryFragment();
				countryFragment.setEvent(new CountryEvent(shopId, body.list.get(pos).classId));
				getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutCountry, countryFragment, "countryFragment").commit();
			} else {
				countryFragment.refreshCountry(new CountryEvent(shopId, body.list.get(pos).classId));
			}
			headerViewPager.setCurrentScrollableContainer(countryFragment);
		}

		@Override
		public void rebound() {
			// Scrolls the header view to a vertical offset of 1000 pixels.
			headerViewPager.scrollTo(0, 1000);
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		// The region ids are read before anything is requested. In scan mode, the wifi button is
		// visible only when both ssid and password arguments are present, and a logged-out user is
		// asked to log in straight away.
		this.currentAreaId = RoyalApplication.getInstance().getAreaId();
		this.currentCityId = RoyalApplication.getInstance().getCityId();
		this.currentProvinceId = RoyalApplication.getInstance().getProvinceId();
		img_look_wifi.setImageResource(R.drawable.home_button_wifi);
		img_look_wifi.setOnClickListener(this);
		if (getArguments() != null && getArguments().getBoolean("isScanEwm")) {

			if (!TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password"))) {
				img_look_wifi.setVisibility(View.VISIBLE);
			} else {
				img_look_wifi.setVisibility(View.INVISIBLE);
			}
			if (!AppTools.isLogin()) {
				showLoginDialog();
			}
		}

		// A pull may start only when headerViewPager.canPtr() allows it. The reload runs 100 ms
		// after the pull begins, and getData(true) makes the response callbacks call
		// refreshComplete.
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
				return headerViewPager.canPtr();
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						getData(true);
					}
				}, 100);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts when the finger is released past the
		// threshold (1.2 times the header height), not while still pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {
				// The title bar fades in with scroll: at 150 of 300 px it is half opaque, and the
				// divider appears only at the full 300. This is float division, so a maxY of 0
				// gives NaN or infinity instead of throwing.
				float alpha = 1.0f * currentY / maxY;
				storeTopView.setAlpha(alpha);
				viewDivider.setVisibility(alpha == 1 ? View.VISIBLE : View.GONE);
			}
		});

		tv_home_page_city.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
		noticeList = new ArrayList<>();
		loading = new LoadingDialog(getActivity(), "加载中...");
		sm_notice.setFactory(this);
		sm_notice.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.switch_in));
		sm_notice.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.switch_out));
		showNormal();
		changeMsg(-1);

		// The child fragments must exist before initViewpager, because it hands fragmentList to
		// the adapter and reads element 0.
		intFragments();
		initViewpager();
		// When opened for a specific store user through s_userid, the back button replaces the
		// city picker, the scan button is hidden, and storeUserId and mType come from the
		// arguments. In factory mode, setDisplayBack(true) shows the city name in place of the
		// back button.
		if (lookwifi == 1) {
			if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
				ic_back.setVisibility(View.VISIBLE);
				llCityName.setVisibility(View.GONE);
				iv_box_richscan.setVisibility(View.GONE);
				mType = getArguments().getInt("type", 0);
				storeUserId = getArguments().getString("s_userid");
			} else {
				if (!AppTools.isEmptyString(factoryId)) {
					if (mIsDisplayBack) {
						ic_back.setVisibility(View.GONE);
						llCityName.setVisibility(View.VISIBLE);
					} else {
						ic_back.setVisibility(View.VISIBLE);
						llCityName.setVisibility(View.GONE);
					}

				} else {
					ic_back.setVisibility(View.GONE);
					llCityName.setVisibility(View.VISIBLE);
				}
				iv_box_richscan.setVisibility(View.VISIBLE);
			}
		}

		// A page opened for a specific store always starts on tab 0. Other pages restore the tab
		// kept in the global Constants.HOME_POSITION.
		if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
			setCurrentTab(0);
		} else {
			setCurrentTab(Constants.HOME_POSITION);
		}
		initLoactionFailureDialog();
		// Runs after the branch above, so the scan button ends up visible in every case here;
		// transferMode later makes it INVISIBLE in factory mode.
		iv_box_richscan.setVisibility(View.VISIBLE);
		getData(false);
		if (getArguments() != null) {
			// The "key_shake_winning_goods" argument shows the prize notice once, right after the
			// first data request is sent.
			shakeIsShow = getArguments().getBoolean("key_shake_winning_goods");
			if (shakeIsShow) {
				shakePrizeTips();
			}
		}

	}

	/**
	 * Returns without a dialog if the activity is gone. Confirming sets lookwifi to 2 before
	 * opening login, which makes the next onResume reload the shop and check membership.
	 */
	private void showLoginDialog() {
		if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
			return;
		}
		mLoginDialog = new MBaseSimpleDialog(getActivity(), null, "您还未登录，请登录", "取消", "立即登录");
		mLoginDialog.setMessageGravity(Gravity.CENTER);
		mLoginDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
			@Override
			public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
				mLoginDialog.dismiss();
			}

			@Override
			public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
				if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
					return;
				}
				mLoginDialog.dismiss();
				lookwifi = 2;
				ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
			}
		});
		// With outside taps turned off, the user has to choose one of the two buttons.
		mLoginDialog.setCanceledOnTouchOutsides(false);
		if (!mLoginDialog.isShowing()) {
			mLoginDialog.show();
		}
	}

	private void showNormal() {
		showToCollect();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The cart badge is filled from the static ShoppingCartBean count, which getCartCountApi
		// updates.
		int netWorkNumber = ShoppingCartBean.getProductsCount();
		if (netWorkNumber > 0) {
			tv_shoppingCartNumber.setVisibility(View.VISIBLE);
			tv_shoppingCartNumber.setText(String.valueOf(netWorkNumber));
		} else {
			tv_shoppingCartNumber.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroyView() {
		// While false, selectCityResult only stores the chosen city and its ids, and skips any
		// reload or event.
		mOnActivity = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Cancels the OkHttp requests tagged with this fragment, such as the cart count and red
		// packet calls. Then it unregisters from EventBus and dismisses and drops every popup and
		// dialog it holds.
		OkHttpUtils.getInstance().cancelTag(this);
		//取消绑定
		EventBus.getDefault().unregister(this);
		stId = 0;
		if (backPopupWindow != null) {
			if (backPopupWindow.isShowing()) {
				backPopupWindow.dismiss();
			}
			backPopupWindow = null;
		}
		if (oldStoreAdsDialog != null) {
			if (oldStoreAdsDialog.isShowing()) {
				oldStoreAdsDialog.dismiss();
			}
			oldStoreAdsDialog = null;
		}
		if (mLoginDialog != null) {
			if (mLoginDialog.isShowing()) {
				mLoginDialog.dismiss();
			}
			mLoginDialog = null;
		}

		super.onDestroy();
		dismissLocationFailureDialog();
	}

	/**
	 * 初始化头部区域
	 *
	 * @param view
	 */

	private void initStoreView(View view) {

		// Binds the title bar widgets from storeTopView and routes its callbacks: the message icon
		// opens showMenu, back finishes the host activity, and the city and search entries call
		// toChooseCity and searchData.
		storeTopView = view.findViewById(R.id.storeTopView);

		tv_message_number = storeTopView.findViewById(R.id.tv_message_number);
		layoutTopContent = view.findViewById(R.id.layoutTopContent);
		viewDivider = view.findViewById(R.id.viewDivider);
		tv_home_page_city = storeTopView.findViewById(R.id.tv_home_page_city);

		colorTransferImageViewCityName = storeTopView.findViewById(R.id.colorTransferImageViewCityName);
		colorTransferImageViewLocation = storeTopView.findViewById(R.id.colorTransferImageViewLocation);
		iv_box_richscan = storeTopView.findViewById(R.id.colorTransferImageViewScan);
		ic_back = storeTopView.findViewById(R.id.llBack);
		llCityName = storeTopView.findViewById(R.id.llCityName);

		layout_chat = storeTopView.findViewById(R.id.layout_chat);
		storeTopView.setStoreTopViewCallback(new StoreTopView.StoreTopViewCallback() {
			@Override
			public void clickMsgPoint() {
				showMenu();
			}

			@Override
			public void clickBack() {
				if (getArguments() != null) {
					getArguments().getBoolean("toHomeCity");
				}
				getActivity().finish();

			}

			@Override
			public void clickToChooseCity() {
				toChooseCity();
			}

			@Override
			public void clickToSearch() {
				searchData();
			}
		});

	}

	// 是否显示摇奖中奖提示
	private boolean shakeIsShow = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All views are bound before initStoreView and initView, because initView sets them up at
		// once and starts the first data request.
		View view = inflater.inflate(R.layout.fragment_index, container, false);
		goodsid = getArguments().getString("goodsid");
		storeid = getArguments().getString("storeid");
		// 红点提示
		mRedDotPrompt = view.findViewById(R.id.iv_prompt_red_dot);
		// 添加会员
		iv_addmember = view.findViewById(R.id.iv_addmember);
		// 最新公告
		ll_lastest_notice = view.findViewById(R.id.ll_lastest_notice);
		// contentViews
		contentPager = view.findViewById(R.id.contentViewPager);
		// 网络问题
		layout_net_error = view.findViewById(R.id.layout_net_error);
		// 主体内容
		content = view.findViewById(R.id.content);
		// 收藏图标
		iv_collect_plus = view.findViewById(R.id.iv_collect_plus);
		// 收藏人数背景布局
		ll_index_collect_count = view.findViewById(R.id.ll_index_collect_count);
		// 购物车布局
		layout_shopCart = view.findViewById(R.id.layout_shopCart);
		// 购物车个数
		tv_shoppingCartNumber = view.findViewById(R.id.tv_shoppingCartNumber);
		// 重新加载
		tv_reload = view.findViewById(R.id.tv_reload);
		// 查看wifi
		img_look_wifi = view.findViewById(R.id.img_look_wifi);
		// 商家距离店铺
		tv_shop_distance = view.findViewById(R.id.tv_shop_distance);
		// (店铺)收藏总人数
		tv_index_shop_collect = view.findViewById(R.id.tv_index_shop_collect);
		// 店铺地址
		tv_index_shop_address = view.findViewById(R.id.tv_index_shop_address);
		// 店铺标题
		tv_index_shop_name = view.findViewById(R.id.tv_index_shop_name);
		iv_index_businessif = view.findViewById(R.id.iv_index_businessif);
		// icon_certificate
		iv_certificate = view.findViewById(R.id.iv_certificate);
		// 店铺图标
		img_shop_icon = view.findViewById(R.id.img_shop_icon);
		// 店铺评分
		tv_prate = view.findViewById(R.id.tv_prate);
		// 顶部下拉刷新
		mPtrFrame = view.findViewById(R.id.ptr_frame);
		// 头部滚动
		headerViewPager = view.findViewById(R.id.headerViewPager);
		// 购物车
		view.findViewById(R.id.iv_shoppingCart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShopCartActivity.class);
				intent.putExtra("storeid", shopId);
				intent.putExtra("goodsid", goodsid);
				startActivity(intent);
			}
		});
		// 添加会员
		view.findViewById(R.id.iv_addmember).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addMember();
			}
		});
		// 到店铺位置
		view.findViewById(R.id.ll_location).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toLocation();
			}
		});
		// 重新加载
		view.findViewById(R.id.tv_reload).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				netReload();
			}
		});

		// 点击LOGO
		view.findViewById(R.id.index_top_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logo();
			}
		});
		// 收藏图标
		view.findViewById(R.id.iv_collect_plus).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				collectShop();
			}
		});
		// Raw display width and height in pixels, stored for dialog sizing.
		final WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		screeWith = manager.getDefaultDisplay().getWidth();
		screeHeight = manager.getDefaultDisplay().getHeight();

		// 最新公告条
		sm_notice = (TextSwitcher) view.findViewById(R.id.sm_notice);
		// ratingbar
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
		frameLayoutCountry = (FrameLayout) view.findViewById(R.id.frameLayoutCountry);
		initStoreView(view);
		sm_notice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHomPageNotice();
			}
		});

		initView();
		// The open-GPS prompt appears only when GPS is off and no location name has been stored
		// yet.
		if (!AppTools.isOPenGPS(getActivity())) {
			//未开启GPS
			if (AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
				//允许弹出框
				DialogUtil.showOpenGps(getActivity(), true);
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A sticky registration also delivers events posted before this fragment registered, such
		// as an earlier location update.
		EventBus.getDefault().registerSticky(this);
		if (isAdded() && TextUtils.isEmpty(factoryId) && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
		}

	}

	/**
	 * 更新自己发布的靠单
	 *
	 * @param update
	 */
	@Subscriber(tag = "tag_self_release_good_update")
	private void updateReleasedGood(String update) {
		// Any update to the user's own released goods reloads the header as a first load.
		getShopInfo(false);
	}

	public void toChooseCity() {
		// In factory mode, tapping the city only toasts the current location name, when there is
		// one.
		if (!TextUtils.isEmpty(factoryId)) {
			if (!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
				AppTools.showToast(getActivity(), ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
			}
			return;
		}
		Intent i = new Intent(getActivity(), CityListActivity.class);
		String nowSeleced = tv_home_page_city.getText().toString().trim();
		if (!TextUtils.isEmpty(nowSeleced)) {
			i.putExtra("nowSelectArea", nowSeleced);
			// cityId is the last id chosen through selectCityResult, still "0" if none has been
			// chosen.
			i.putExtra("nowSelectCityId", cityId);
		}
		startActivity(i);
	}

	/**
	 * Last city choice, filled by selectCityResult, all "0" until a choice is made.
	 */
	private String provid = "0", areaid = "0", cityId = "0";

	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void selectCityResult(SelectCityInfo selectCityInfo) {
		String selectName = selectCityInfo.selectName;
		if (AppTools.isEmptyString(selectName)) {
			return;
		}
		provid = selectCityInfo.provid;
		cityId = selectCityInfo.cityid;
		areaid = selectCityInfo.areaid;
		tv_home_page_city.setText(selectName);
		if (!mOnActivity) {
			return;
		}

		if (AppTools.isEmpty(currentAreaId) || AppTools.isEmpty(areaid)) {
			DisplayType displayType = new DisplayType(false, areaid, cityId, provid, selectName, true);
			EventBus.getDefault().post(displayType, "tag_change_to_star");
			return;
		}

		if (currentAreaId.equals(areaid) == false) {
			DisplayType displayType = new DisplayType(false, areaid, cityId, provid, selectName, true);
			EventBus.getDefault().post(displayType, "tag_change_to_star");
			return;
		} else {
			// 选择完城市，刷新数据
			getData(false);
		}

	}

	/**
	 * 根据定位完成后的回调数据，获取店铺信息
	 *
	 * @param string
	 */
	@org.simple.eventbus.Subscriber(tag = "tag_location_update_provid_cityid_areaid")
	private void refresh(String string) {
		// With a location name, the failure dialog and loading are cleared, the region ids are
		// re-read, and on general pages the shop reloads only if the name differs from the city
		// text. Without one, the saved last coordinates are geocoded again through LocationCheck;
		// latitude is parsed as well whenever longitude is present.
		if (!TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)) {
			dismissLocationFailureDialog();
			this.currentAreaId = RoyalApplication.getInstance().getAreaId();
			this.currentCityId = RoyalApplication.getInstance().getCityId();
			this.currentProvinceId = RoyalApplication.getInstance().getProvinceId();
			if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("s_userid"))) {
				String oldCityId = tv_home_page_city.getText().toString().trim();
				tv_home_page_city.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
				// 定位城市变化时重新获取店铺信息
				if (ConsumerApplication.getLatelyLocationInfoBean().mLocationName != null
						&& !ConsumerApplication.getLatelyLocationInfoBean().mLocationName.equals(oldCityId)) {
					getShopInfo(false);
				}
			}
		} else if (!TextUtils.isEmpty("")) {
			getShopInfo(false);
		} else {
			String longtitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_longtitude", "");
			String latitude = RoyalHomeGlobalSharedPrefer.getInstance().getString("last_correct_latitude", "");
			if (!TextUtils.isEmpty(longtitude)) {
				LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longtitude));
				LocationCheck.geoCode(getActivity(), latLonPoint);
				AppTools.showToast(getActivity(), "网络异常");
			} else {
				showLocationFailureDialog();
			}
		}
	}

	/**
	 * Also hides the loading dialog, because the retry button in the location failure dialog
	 * reuses it with the "定位中..." text.
	 */
	private void dismissLocationFailureDialog() {
		if (locationFailureDialog != null && locationFailureDialog.isShowing()) {
			locationFailureDialog.dismiss();
		}
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * Built once in initView and made non-cancelable. Retry asks NavigationManager for a new
	 * location and shows the shared loading dialog; refresh() later dismisses both once a location
	 * name arrives.
	 */
	private void initLoactionFailureDialog() {
		View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv, null);
		TextView textView = errorView.findViewById(R.id.tv_tishi);
		textView.setText("定位失败，请检查网络或GPS是否已关闭。");
		locationFailureDialog = DialogUtil.createOkCancleNoTitleDialog(errorView, getActivity(), true, "取消",
				"重新定位", new OnClickListener() {

					@Override
					public void onClick(View v) {
						locationFailureDialog.dismiss();
						NavigationManager.requestLocation(getActivity());
						loading.setLoadtext("定位中...");
						loading.show();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						locationFailureDialog.dismiss();

					}
				});
		locationFailureDialog.setCancelable(false);
	}

	private Dialog locationFailureDialog;

	/**
	 * 首页更新收藏状态
	 *
	 * @param update
	 */
	@org.simple.eventbus.Subscriber(tag = "tag_change_collect_status")
	private void changeCollectStatus(String update) {
		getShopInfo(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		//取消绑定
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);

		try {
			Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManagerField.setAccessible(true);
			childFragmentManagerField.set(this, null);

			return;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * An empty or missing list shows "暂无公告". Otherwise stId always advances, but the text changes
	 * only when the new title is non-empty, so a blank title leaves the previous one on screen.
	 */
	private void changeText() {

		if (noticeList == null || noticeList.size() <= 0) {
			sm_notice.setText("暂无公告");
			return;
		}

		stId = next();
		if (stId < noticeList.size() && !TextUtils.isEmpty(noticeList.get(stId).getTitle())) {
			sm_notice.setText(noticeList.get(stId).getTitle());
		}
	}

	/**
	 * Advances with wrap-around. With 3 notices: 0 goes to 1, 1 to 2, and 2 back to 0. Since stId
	 * is reset to 0 for each new list, the first tick after a load shows index 1 when there are
	 * several notices.
	 */
	private int next() {
		if (noticeList == null || noticeList.size() == 0) {
			return 0;
		}
		int index = stId + 1;
		if (index <= noticeList.size() - 1) {
			return index;
		} else {
			return index - noticeList.size();
		}
	}

	/**
	 * Created on the main thread, so its messages run there. It keeps re-posting itself until
	 * getShopInfo's success path or onDetach removes its pending messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CHANGE_NOTICE_TEXT:
					// Only the first message, from showHeadData, carries a list. The delayed ticks
					// are empty messages and keep rotating the current list.
					if (msg.obj != null) {
						noticeList = (List<IndexHeadBean.Notice>) msg.obj;
					}
					changeText();

					if (noticeList != null && noticeList.size() > 1) {
						mHandler.sendEmptyMessageDelayed(CHANGE_NOTICE_TEXT, 3000);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View makeView() {
		TextView t = new TextView(getActivity());
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		t.setTextColor(Color.parseColor("#FFFFFF"));
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setSingleLine();
		t.setEllipsize(TextUtils.TruncateAt.END);

		FrameLayout.LayoutParams height = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		height.gravity = Gravity.CENTER_VERTICAL;
		t.setLayoutParams(height);

		if (noticeList != null && noticeList.size() > 0) {
			if (!TextUtils.isEmpty(noticeList.get(stId).getTitle())) {
				t.setText(noticeList.get(stId).getTitle());
			}
		}
		return t;
	}

	/**
	 * 设置当前页的选中状态
	 *
	 * @param position
	 */

	private void setCurrentTab(int position) {
		// Pages opened for a specific store don't overwrite the global Constants.HOME_POSITION.
		// currentPage is what showHeadData's refresh path uses to find the child to reload.
		if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("s_userid"))) {
			Constants.HOME_POSITION = position;
		}
		layoutTopContent.setBackgroundResource(topBgRes[position]);

		currentPage = position;
		contentPager.setCurrentItem(position);
	}

	/**
	 * 初始化ViewPager及翻页监听
	 */

	private void initViewpager() {
		// With both children within the offscreen limit of 2, both stay alive. The page listener
		// moves the sticky-header scroll container to each newly selected page.
		contentPager.setOffscreenPageLimit(2);
		fragmentPagerAdapter = new FragmentsViewPagerAdapter(getChildFragmentManager(), fragmentList);
		contentPager.setAdapter(fragmentPagerAdapter);
		headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
		contentPager.setCurrentItem(0);
		contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				headerViewPager.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) fragmentList.get(position));
			}
		});

	}

	/**
	 * 初始化各个fragment
	 */

	private void intFragments() {
		// The order matters: index 0 is the shop fragment and index 1 the all-products fragment,
		// matching topBgRes and the initial scroll container.
		fragmentList = new ArrayList<>();
		indexShopFragment = new IndexShopFragment();
		indexAllProductFragment = new IndexAllProductFragment();
		setFactoryId();
		fragmentList.add(indexShopFragment);
		fragmentList.add(indexAllProductFragment);
	}

	/**
	 * Each target is null-checked, because this runs from the public setter as well as from
	 * intFragments, possibly before the views or fragments exist.
	 */
	private void setFactoryId() {
		if (indexShopFragment != null)
			indexShopFragment.setFactoryId(factoryId);
		if (indexAllProductFragment != null)
			indexAllProductFragment.setFactoryId(factoryId);
		if (storeTopView != null) {
			storeTopView.setFactoryId(factoryId);
		}
	}

	/**
	 * Taken from the "type" argument. In ewmIsLogin, membership is queried only when it is greater
	 * than 0.
	 */
	private int mType = 0;

	/**
	 * 请求获取添加会员的值状态
	 *
	 * @param type
	 */
	private void isAssociator(String type) {
		// Queries membership with mode 1. Status 2 hides the add button and shows the member
		// popup, only if none was ever created. Status 3 shows the button and, in scan mode, opens
		// the add dialog and sets lookwifi to 3. Errors are ignored.
		if (shopBean == null || TextUtils.isEmpty(shopBean.getStoreid())) {
			return;
		}
		ApiManager.addMemberCollection(shopBean.getStoreid(), storeUserId, AppTools.getLoginId(), 1,
				new BaseMetaCallBack<AddMemberCollection>() {

					@Override
					public void onSuccess(AddMemberCollection s, int id) {

						if (getActivity() == null || isDetached()) {
							return;
						}
						if (s == null || s.body == null) {
							return;
						}
						if (s.body.status == 2) {
							iv_addmember.setVisibility(View.INVISIBLE);
							if (backPopupWindow == null) {
								showBackPopwindow();
							}
						} else if (s.body.status == 3) {
							if ((getArguments() != null) && getArguments().getBoolean("isScanEwm")) {
								showAddDialog();
								lookwifi = 3;

							}
							iv_addmember.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onError(int code, String msg, int id) {

					}
				});

	}

	/**
	 * Created on the first showBackPopwindow call and nulled in onDestroy. isAssociator shows it
	 * only while this reference is null.
	 */
	private PopupWindow backPopupWindow;

	/**
	 * A touch outside dismisses the popup. Any other touch calls timer.start() again, which moves
	 * the 3-second auto-dismiss deadline forward. The timer is also started when the popup is
	 * first shown.
	 */
	private void showBackPopwindow() {
		if (!FragmentUtil.isUsable(IndexFragment.this)) {
			return;
		}
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_callback_member, null);
		ImageView pop_close = view.findViewById(R.id.pop_close);

		if (backPopupWindow == null) {
			backPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		backPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (backPopupWindow != null && backPopupWindow.isShowing() && FragmentUtil.isUsable(IndexFragment.this)) {
						backPopupWindow.dismiss();
						return true;
					}
					return true;

				} else {
					timer.start();
				}
				return false;
			}
		});
		pop_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (backPopupWindow != null && backPopupWindow.isShowing() && FragmentUtil.isUsable(IndexFragment.this)) {
					backPopupWindow.dismiss();
				}
			}
		});
		ColorDrawable cd = new ColorDrawable(222220);
		backPopupWindow.setBackgroundDrawable(cd);
		backPopupWindow.update();
		backPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		backPopupWindow.setTouchable(true);
		backPopupWindow.setOutsideTouchable(true);
		backPopupWindow.setFocusable(true);
		if (backPopupWindow != null && !backPopupWindow.isShowing()) {
			backPopupWindow.showAsDropDown(storeTopView);
			timer.start();
		}
	}

	private Button close_added_assciator, close_add_assciator;

	private Dialog addeddialog;

	/**
	 * 加载添加会员的dialog显示的图片
	 */
	private Dialog addDialog;

	private ImageView dlg_add_assciator;

	/**
	 * Tapping the image dismisses the dialog and sends the mode 2 add request. Status 1 clears the
	 * star display type, requests the membership red packet, reloads in refresh mode, shows the
	 * success dialog and, for normal users, renames the "mine" tab. Status 2 means already a
	 * member, and 0 means adding oneself.
	 */
	private void showAddDialog() {

		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.dlg_add_assciator, null);
		dlg_add_assciator = view.findViewById(R.id.dlg_add_assciator);
		close_add_assciator = (Button) view.findViewById(R.id.close_add_assciator);

		dlg_add_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
				// 进行添加会员操作
				showLoading();
				if (shopBean == null) {
					return;
				}

				ApiManager.addMemberCollection(shopBean.getStoreid(), storeUserId, AppTools.getLoginId(), 2,
						new BaseMetaCallBack<AddMemberCollection>() {

							@Override
							public void onSuccess(AddMemberCollection s, int id) {

								if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
									return;
								}
								hideLoading();
								iv_addmember.setVisibility(View.INVISIBLE);
								if (s == null || s.body == null) {
									AppTools.showToast(getActivity(), "添加会员失败");
									return;
								}
								if (s.body.status == 1) {
									Constants_Register.clearIndexStarDisplayType();
									// 进入领取红包界面
									requestOrderRedPacketInfo();
									getData(true);
									showAddedDialog();
									// 修改我的-》我的商家
									if (RoyalApplication.getInstance().isNormalUser()) {
										EventBus.getDefault().post("我的商家", "tag_refresh_tab_name");
									}
								} else if (s.body.status == 2) {
									AppTools.showToast(getActivity(), "已经是店铺会员");
								} else if (s.body.status == 0) {
									AppTools.showToast(getActivity(), "不能添加自己成为会员");
								}

							}

							@Override
							public void onError(int code, String msg, int id) {
								hideLoading();
								AppTools.showToast(getActivity(), msg);
							}
						});
			}
		});
		close_add_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addDialog.dismiss();
			}
		});
		if (addDialog == null) {
			addDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			addDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			WindowManager.LayoutParams params = addDialog.getWindow().getAttributes();
			addDialog.onWindowAttributesChanged(params);
			addDialog.setCanceledOnTouchOutside(true);
		}

		if (!addDialog.isShowing()) {
			addDialog.show();
		}
	}

	private ImageView dlg_added_assciator;

	/**
	 * Created once, centred and sized from the screen: on a 1080x1920 display that is 734x768 px.
	 * Both the image and the close button dismiss it, and the dismiss listener then opens any red
	 * packet waiting in needShowAfter.
	 */
	private void showAddedDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		View view = getActivity().getLayoutInflater().inflate(R.layout.dlg_added_assciator, null);
		dlg_added_assciator = view.findViewById(R.id.dlg_added_assciator);
		close_added_assciator = (Button) view.findViewById(R.id.close_added_assciator);
		dlg_added_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				addeddialog.dismiss();

			}
		});
		close_added_assciator.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				addeddialog.dismiss();

			}
		});
		if (addeddialog == null) {
			addeddialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
			addeddialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			WindowManager.LayoutParams params = addeddialog.getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = (int) (screeWith * 0.68);
			params.height = (int) (screeHeight * 0.4);
			addeddialog.onWindowAttributesChanged(params);
			addeddialog.setCanceledOnTouchOutside(true);
			addeddialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (needShowAfter) {
						needShowAfter = false;
						try {
							showOpenRedPacketDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		if (!addeddialog.isShowing()) {
			addeddialog.show();
		}
	}

	// 商家红包id
	private String mHbInfoId;

	private String mTrdneo;

	/**
	 * 请求获取成为会员类型的红包信息
	 */
	private void requestOrderRedPacketInfo() {
		// Stores the red packet ids from the response. If the success dialog is still showing,
		// opening is deferred through needShowAfter; otherwise it opens now. Error 203 shows the
		// no-red-packet dialog and 201 a toast. A local parameter check failure is only logged.
		if (shopBean.getStoreid() == null) {
			return;
		}
		int result = ConsumerRedPacketApi.completeRedPacketTask(RoyalApplication.getInstance().getProvinceId(), RoyalApplication.getInstance().getCityId(), shopBean.getStoreid(), RedPacketType.BECOME_TO_MEMBER,
				new BaseMetaCallBack<RedPacketTaskComplateResponse>() {
					@Override
					public void onSuccess(RedPacketTaskComplateResponse info, int id) {
						if (info.body != null && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
							mHbInfoId = info.body.getHbreceiveinfoid();
							mTrdneo = info.body.getTrdeno();
							if (addeddialog != null && addeddialog.isShowing()) {
								needShowAfter = true;
							} else {
								needShowAfter = false;
								showOpenRedPacketDialog();
							}
						}

					}

					@Override
					public void onError(int code, String msg, int id) {
						needShowAfter = false;
						if (code == 203 && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
							Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(getActivity());
							if (dialog != null) {
								dialog.show();
							}
						} else if (code == 201) {
							AppTools.showToast(msg);
						}
						Logger.d(msg);
					}
				}, this);
		if (result != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
			Logger.d(ParamVerifyCodeContainer.getErrorMsg(result));
		}
	}

	/**
	 * Each id is added only when non-empty, and the receiving screen is told it is not already
	 * opening.
	 */
	private void showOpenRedPacketDialog() {
		Intent mIntentReceiveRedPacket = new Intent(getActivity(), OpenRedPacketDialogActivity.class);
		if (!AppTools.isEmptyString(mHbInfoId)) {
			mIntentReceiveRedPacket.putExtra("open_red_packet_id", mHbInfoId);
		}
		if (!AppTools.isEmptyString(mTrdneo)) {
			mIntentReceiveRedPacket.putExtra("open_red_packet_trdneo", mTrdneo);
		}
		mIntentReceiveRedPacket.putExtra("open_red_packet_opening", false);
		startActivity(mIntentReceiveRedPacket);
	}

	/**
	 * true between onResume and onDestroyView.
	 */
	private boolean mOnActivity = false;

	@Override
	public void onResume() {
		// The cart count is fetched only for a logged-in user. ewmIsLogin and transferMode run on
		// every resume, so returning from login or a mode change updates the header.
		mOnActivity = true;
		super.onResume();
		if (!AppTools.isEmptyString(AppTools.getLoginId())) {
			getCartCountApi();
		}

		// 添加会员以及扫描二维码情况
		ewmIsLogin();
		transferMode();
	}

	/**
	 * Clears the location failure dialog once a location name exists, or for a store-specific
	 * page. After a login started from the scan dialog (lookwifi 2), it reloads the shop once, and
	 * checks membership when the "type" argument is positive. The user's own store is excluded.
	 */
	private void ewmIsLogin() {
		if (!TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName) || !TextUtils.isEmpty("") || (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid")))) {
			dismissLocationFailureDialog();
		}
		if (lookwifi == 2 && isAdd == false) {
			isAdd = true;
			if (AppTools.isLogin() && getArguments() != null && !TextUtils.isEmpty(getArguments().getString("s_userid"))) {
				mType = getArguments().getInt("type", 0);
				storeUserId = getArguments().getString("s_userid");
				if (!AppTools.isEmptyString(storeUserId) && !AppTools.getReleaseFunctionUserId().equals(storeUserId)) {
					getShopInfo(true);
					if (mType > 0) {
						isAssociator("1");
					}
				}
			}

		}
	}

	/***
	 * 获取购物车数量
	 */
	private void getCartCountApi() {
		// The shared loading dialog is shown before the request and dismissed after it, on success
		// or error. The badge is redrawn from ShoppingCartBean after the returned count is added.
		// The call is tagged with this fragment so onDestroy cancels it.
		int container = ApiManager.getShopCartGoodsCount(AppTools.getLoginId(), new BaseMetaCallBack<GetShopCartCountResponse>() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				loading.show();
			}

			@Override
			public void onSuccess(GetShopCartCountResponse response, int id) {
				Logger.d("GoodsDetailsActivity", "getShopCartGoodsCount onSuccess, response=" + response);
				if (response.body != null && getActivity() != null && !isDetached()) {
					ShoppingCartBean.addProducts(response.body.count);
					if (ShoppingCartBean.getProductsCount() > 0) {
						tv_shoppingCartNumber.setVisibility(View.VISIBLE);
						tv_shoppingCartNumber.setText(String.valueOf(ShoppingCartBean.getProductsCount()));
					} else {
						tv_shoppingCartNumber.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(int code, String msg, int id) {
				Logger.e("GoodsDetailsActivity", "getShopCartGoodsCount onError, code=" + code + ", message=" + msg);
				if (!(getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password")))) {
					AppTools.showToast(getActivity(), msg);
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				loading.dismiss();
			}
		}, this);
		Logger.d("getShopCartGoodsCount codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(container), this);
	}

	/**
	 * 收藏商店
	 */
	public void collectShop() {
		// Requires login, a loaded shop with a userid and a connection, and the shop must not be
		// the user's own. The button's tag then decides: "collected" with a known collectedId asks
		// to confirm the cancel, and "to_collected" collects.
		if (AppTools.isLogin()) {
			// 店铺信息
			if (shopBean == null) {
				AppTools.showToast(getActivity(), "请刷新数据再重试！");
				return;
			}
			if (AppTools.isEmpty(shopBean.getUserid())) {
				AppTools.showToast(getActivity(), "请刷新数据再重试！");
				return;
			}

			if (AppTools.checkNetworkEnable(getActivity())) {
				if (!AppTools.getReleaseFunctionUserId().equals(shopBean.getUserid())) {

					String status = (String) iv_collect_plus.getTag();

					if (iv_collect_plus.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(status) && status.equals("collected") && !TextUtils.isEmpty(collectedId)) {
						// 取消收藏
						DialogUtil.showCancelCollectDialog(getActivity(), new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
							@Override
							public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
								doCancelCollect(collectedId);
							}
						});
					} else if (iv_collect_plus.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(status) && status.equals("to_collected")) {
						// 去收藏
						if (shopBean != null)
							doCollect(shopBean);
					}
				} else {
					AppTools.showToast(getActivity(), "不能收藏自己的店铺哦");
				}
			} else {
				AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network));
			}

		} else {
			ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
		}
	}

	/**
	 * 执行取消收藏
	 *
	 * @param colectids
	 */
	private void doCancelCollect(String colectids) {
		// On code 200 the stored total is lowered by one, for example 12 becomes "11". The text is
		// written raw, so a "2万" display becomes the full number. The button returns to its
		// collect state, collectedId is cleared and tag_collect_refresh_index_star is posted. The
		// toast uses the server's desc, or "取消失败" when meta is missing or parsing fails.
		if (AppTools.checkNetworkEnable(getActivity())) {
			showLoading();
			HashMap<String, String> params = new HashMap<>();
			params.put("colectids", colectids);
			params.put("userid", AppTools.getLoginId());
			params.put("ver", Constants_Register.VersionCode + "");
			params.put("dvt", "2");
			Util.generateKey(params);
			String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/delCollect";

			OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					hideLoading();
					AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
				}

				@Override
				public void onResponse(String response) {
					hideLoading();
					if (response != null) {

						try {
							Gson gson = new Gson();
							CollectResultResponse result = gson.fromJson(response, CollectResultResponse.class);
							String reason = "";
							MetaBean meta = result.meta;
							if (meta != null) {
								if (meta.code == 200) {
									if (tv_index_shop_collect.getTag() instanceof Integer) {
										int count = (int) tv_index_shop_collect.getTag();
										count = count - 1;
										tv_index_shop_collect.setText(count + "");
										tv_index_shop_collect.setTag(count);
									}
									showToCollect();
									collectedId = "";
									EventBus.getDefault().post("", "tag_collect_refresh_index_star");// 首页刷新收藏状态下标
								}
								if (!TextUtils.isEmpty(meta.desc)) {
									reason = meta.desc;
								}
							} else {
								reason = "取消失败";
							}
							AppTools.showToast(getActivity(), reason);
						} catch (Exception e) {
							e.printStackTrace();
							AppTools.showToast(getActivity(), "取消失败");
						}
					}
				}
			};

			OkHttpClientManager.postAsyn(url, resultCallback, params);
		}
	}

	/**
	 * The three button states: collectable, collected (its tag enables cancel), and hidden for the
	 * store's own keeper.
	 */
	private void showToCollect() {
		iv_collect_plus.setVisibility(View.VISIBLE);
		iv_collect_plus.setTag("to_collected");
		iv_collect_plus.setImageResource(R.drawable.btn_collect_to);
	}

	private void showCollected() {
		iv_collect_plus.setVisibility(View.VISIBLE);
		iv_collect_plus.setTag("collected");
		iv_collect_plus.setImageResource(R.drawable.btn_collect_sel);
	}

	private void showCollectedNum() {
		iv_collect_plus.setVisibility(View.GONE);
	}

	/**
	 * 执行收藏
	 *
	 * @param shopBean2
	 */
	private void doCollect(IndexHeadBean.Body shopBean2) {
		// Sends the storeid with ccid "2". On code 200 the stored total goes up by one, and the
		// response body becomes collectedId, which a later cancel sends back as colectids.
		if (shopBean2 != null) {

			if (AppTools.checkNetworkEnable(getActivity())) {
				showLoading();
				String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addCollect";

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("storeid", shopBean2.getStoreid());
				params.put("userid", AppTools.getLoginId());
				params.put("ver", Constants_Register.VersionCode + "");
				params.put("dvt", "2");
				params.put("ccid", "2");
				Util.generateKey(params);
				OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						hideLoading();
						if (!(getArguments() != null && getArguments().getBoolean("isScanEwm") && !TextUtils.isEmpty(getArguments().getString("ssid")) && !TextUtils.isEmpty(getArguments().getString("password")))) {
							AppTools.showToast(getActivity(), "网络访问异常");
						}
					}

					@Override
					public void onResponse(String response) {
						hideLoading();
						if (response != null) {

							Gson gson = new Gson();
							CollectResultResponse result = gson.fromJson(response, CollectResultResponse.class);
							String reason = "";
							MetaBean meta = result.meta;
							if (meta != null) {
								if (meta.code == 200) {
									if (tv_index_shop_collect.getTag() instanceof Integer) {
										int count = (int) tv_index_shop_collect.getTag();
										count = count + 1;
										tv_index_shop_collect.setText(count + "");
										tv_index_shop_collect.setTag(count);
									}
									collectedId = result.getBody();
									EventBus.getDefault().post("", "tag_collect_refresh_index_star");// 首页刷新收藏状态下标
									showCollected();
								}
								if (!TextUtils.isEmpty(meta.desc)) {
									reason = meta.desc;
								}
							} else {
								reason = "收藏失败";
							}
							AppTools.showToast(getActivity(), reason);
						}
					}
				};
				OkHttpClientManager.postAsyn(url, resultCallback, params);
			}
		} else {
			AppTools.showToast(getActivity(), "店铺不存在");
		}

	}

	/**
	 * Taken from the "s_userid" argument, or from the loaded shop's userid outside scan mode. Sent
	 * with every membership request.
	 */
	private String storeUserId;

	/***
	 * 获取店铺数据
	 *
	 * @param isRefresh 刷新
	 */
	private void getData(boolean isRefresh) {
		// With arguments, shopUserId is refreshed from "s_userid", which may be null for general
		// pages. Without arguments, both ids are cleared before the header request.
		if (getArguments() != null) {
			shopUserId = getArguments().getString("s_userid");
		} else {
			shopId = "";
			shopUserId = "";

		}

		getShopInfo(isRefresh);

	}

	/**
	 * 跳转到店铺单页
	 */
	private void toShopDetail() {
		// Factory mode goes to the factory details page with the factory id and the wolian flag.
		// Store mode needs a loaded storeid; otherwise it asks the user to refresh.
		if (!TextUtils.isEmpty(factoryId)) {
			Intent mIntent = new Intent(getActivity(), FactoryDetailsActivity.class);
			mIntent.putExtra("factoryid", factoryId);
			mIntent.putExtra("wolianFactory", wolianFactory);
			startActivity(mIntent);
			return;
		}
		if (shopBean != null && !AppTools.isEmptyString(shopBean.getStoreid())) {
			Intent mIntent = new Intent(getActivity(), ShopDetailActivity.class);
			mIntent.putExtra("storeid", shopBean.getStoreid());
			startActivity(mIntent);
		} else {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
		}
	}

	/**
	 * 分享店铺，生成二维码
	 */
	public void share() {
		// Passes the store's id, logo, name and owner userid to the QR-code share page. Nothing
		// happens until a shop has loaded.
		if (getActivity() == null) {
			return;
		}
		if (shopBean != null) {
			Intent intent = new Intent(getActivity(), Mine_activity_shop_detail_code.class);
			intent.putExtra("storeCodeId", shopBean.getStoreid());
			intent.putExtra("storeLogo", shopBean.getLogo());
			Bundle bundle = new Bundle();
			ShopBean shop = new ShopBean();
			shop.setStorename(shopBean.getStorename());
			shop.setStoreid(shopBean.getStoreid());
			shop.setSotreUserId(shopBean.getUserid());
			shop.setInformation("");
			bundle.putSerializable("shopBean", shop);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Runs for 3000 ms, ticking every 10 ms with nothing done on each tick. On finish it dismisses
	 * the member popup if the activity is still alive.
	 */
	CountDownTimer timer = new CountDownTimer(3 * 1000, 10) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}

			if (getActivity() != null && !getActivity().isFinishing()) {
				if (backPopupWindow != null && backPopupWindow.isShowing()) {
					backPopupWindow.dismiss();
				}
			}
		}
	};

	/**
	 * 查看店铺公告
	 */
	public void showHomPageNotice() {
		// Needs a loaded storeid; otherwise it asks the user to refresh.
		if (shopBean != null && !TextUtils.isEmpty(shopBean.getStoreid())) {
			Intent intent = new Intent(getActivity(), HomPageNoticeActivity.class);
			intent.putExtra("storid", shopBean.getStoreid());
			startActivity(intent);

		} else {
			AppTools.showToast(getActivity(), "请刷新数据再重试！");
		}
	}

	/**
	 * The ssid and password come from SystemSettingSharedPrefer, with placeholder defaults when
	 * none are saved. A long press copies the password to the clipboard and returns false, so the
	 * view's default long-press handling still runs. A new dialog, 82% by 52% of the screen, is
	 * built on each call.
	 */
	private void showLookWifiDialog() {

		View view = getActivity().getLayoutInflater().inflate(R.layout.look_wifi_info, null);
		TextView dlg_wifi_user_name = (TextView) view.findViewById(R.id.dlg_wifi_user_name);
		final NewTextView dlg_wifi_user_pwd = (NewTextView) view.findViewById(R.id.dlg_wifi_user_pwd);
		dlg_wifi_user_pwd.setTextIsSelectable(true);
		String ssid = SystemSettingSharedPrefer.getInstance().getString("wifi_store_ssid", "userName");
		String password = SystemSettingSharedPrefer.getInstance().getString("wifi_store_password", "passWord");
		dlg_wifi_user_name.setText(ssid);
		dlg_wifi_user_pwd.setText(password);
		dlg_wifi_user_pwd.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(dlg_wifi_user_pwd.getText().toString().trim());
				cmb.getText();
				return false;
			}
		});
		Button close = (Button) view.findViewById(R.id.close_look_wifi);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lookWifiDialog.dismiss();
			}
		});
		lookWifiDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		lookWifiDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams params = lookWifiDialog.getWindow().getAttributes();
		params.y = 15;
		params.gravity = Gravity.CENTER;
		params.width = (int) (screeWith * 0.82);
		params.height = (int) (screeHeight * 0.52);
		lookWifiDialog.onWindowAttributesChanged(params);
		lookWifiDialog.setCanceledOnTouchOutside(true);
		lookWifiDialog.show();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_look_wifi) {
			showLookWifiDialog();
		} else if (id != R.id.ll_window && id == R.id.rl_scan_code_store_collection) {
			if (mPopWindow != null && mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			}
			if (FragmentUtil.isUsable(IndexFragment.this)) {
				startActivity(new Intent(getActivity(), ScanCodeStoreReceiveActivity.class));
			}
		}
	}

	private Dialog lookWifiDialog;

	private void toLocalWindow() {
		// Passes the app's current region ids and location name on to the local window screen. It
		// requires a loaded shop.
		if (shopBean != null) {
			Intent intent = new Intent(getActivity(), LocalWindowActivity.class);
			intent.putExtra("provinceId", RoyalApplication.getInstance().getProvinceId());
			intent.putExtra("cityId", RoyalApplication.getInstance().getCityId());
			intent.putExtra("areaId", RoyalApplication.getInstance().getAreaId());
			intent.putExtra("selectName", ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
			intent.putExtra("other_local_window", true);
			startActivity(intent);

		} else {
			AppTools.showToast(getActivity(), "请先刷新");
		}
	}

	private boolean isCountry = false;

	// 工厂与店铺两种模式下的头部布局切换
	private void transferMode() {
		if (isCountry) {
			return;
		}
		if (!TextUtils.isEmpty(factoryId)) {
			ll_lastest_notice.setVisibility(View.GONE);
			iv_collect_plus.setVisibility(View.GONE);
			ll_index_collect_count.setVisibility(View.GONE);
			layout_chat.setVisibility(View.GONE);
			colorTransferImageViewCityName.setVisibility(View.GONE);
			colorTransferImageViewLocation.setVisibility(View.VISIBLE);
			layout_shopCart.setVisibility(View.GONE);
			iv_box_richscan.setVisibility(View.INVISIBLE);
			if (!isEnterpriseMode) {
				isEnterpriseMode = true;
				setCurrentTab(2);
			}

		} else {
			colorTransferImageViewCityName.setVisibility(View.VISIBLE);
			colorTransferImageViewLocation.setVisibility(View.GONE);
			ll_lastest_notice.setVisibility(View.VISIBLE);
			ll_index_collect_count.setVisibility(View.VISIBLE);
			layout_chat.setVisibility(View.VISIBLE);
			layout_shopCart.setVisibility(View.VISIBLE);
			if (isEnterpriseMode) {
				isEnterpriseMode = false;
			}
		}
	}

	/**
	 * 显示距离
	 *
	 * @param lat
	 * @param lon
	 */
	private void showDistance(String lat, String lon) {
		// Missing coordinates, 0 or -360 on either axis, an unknown user position or a parse error
		// all show "--". Distances over 1000 m are divided by 1000 and passed to AppTools.round
		// with one decimal plus "公里" (1534 m gives round(1.534, 1)). Anything up to 1000 m is
		// truncated to whole meters, so 850.7 gives "850米".
		try {
			if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
				tv_shop_distance.setText("--");
				return;
			}
			double shop_lat = Double.parseDouble(lat);
			double shop_lon = Double.parseDouble(lon);
			if (shop_lat == 0.0 || shop_lat == 0 || shop_lat == -360 || shop_lon == 0 || shop_lon == 0 || shop_lon == -360) {
				tv_shop_distance.setText("--");
			} else {

				if (ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0) {
					tv_shop_distance.setText("--");
					return;
				}

				LatLng shopLatLng = new LatLng(shop_lat, shop_lon);
				LatLng mylatLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
				float distance = AMapUtils.calculateLineDistance(shopLatLng, mylatLng);

				String display = null;
				if (distance > 1000) {
					display = AppTools.round((distance / 1000), 1) + "公里";
				} else {
					display = (int) distance + "米";
				}
				tv_shop_distance.setText(display);
			}
		} catch (NumberFormatException e) {

			tv_shop_distance.setText("--");
		}
	}

	private boolean mIsDisplayBack = false;

	/**
	 * 设置工厂首页是否显示城市名（为true时隐藏返回按钮）
	 */
	public void setDisplayBack(boolean display) {
		mIsDisplayBack = display;
	}

	private void showLocationFailureDialog() {
	}

	/**
	 * A single-button notice; the fragment keeps no reference to it, so onDestroy doesn't dismiss
	 * it.
	 */
	private void shakePrizeTips() {
		MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity(), null, "你的奖品将在1-5个工作日审核后发出敬请期待", "确定", null);
		simpleDialog.setMessageGravity(Gravity.CENTER);
		simpleDialog.show();

	}
}
