/*
 * Runs the app's main screen: a five-button bottom RadioGroup whose checked button decides which
 * fragment fills home_container. onCreate works out the store state, seeds the static location
 * fields, binds the views, registers three broadcast receivers, starts the update check and then
 * lets initData pick the first page. Later page changes come from the tab listener, from event-bus
 * subscribers and from the login, sign-out and GPS receivers, and they often relabel the middle
 * tab as well. Public static fields carry location, ids and loginType for other screens to read.
 * The branches in most methods follow the loginType values "custom", "user", "shop" and
 * "enterprise".
 */
package com.normelin.royal.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.ConfigurationChangedReceiver;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.apkupdate.dialog.UpdateDialog;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.service.DownloadApkService;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.home.citywide.HomeCityWideFragment;
import com.normelin.royal.home.index.star.IndexExcessiveFragment;
import com.normelin.royal.home.index.star.IndexStarFragment;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.NetManager;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.util.StoreStateIsOkUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayCustomCenterActivity;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.fragments.takeaways.CountdownServer;
import com.normelin.ui.fragments.takeaways.TakeAwayShopDetailFragment;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.WorkService;
import com.elsabex.MBaseEvent;
import com.elsabex.shareredpacket.OpenRedPacketDialogActivity;
import com.elsabex.shareredpacket.RedPacketActivityDialogUtis;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.bean.login.AppUpgradeInfoBean;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemCityWindowSharedPrefer;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.solveren.bean.login.AppUpgradeResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.callback.BeanCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.simple.eventbus.Subscriber;

/**
 * Implements two callbacks. IndexFragment asks it to show a takeaway shop in place of the index
 * page, and TakeAwayFoodAdapter events are passed on to the current takeaway shop fragment.
 */
public class Home extends BaseActivity implements IndexFragment.OnNormalStoreShowTakeawayStoreCallback,
        TakeAwayFoodAdapter.Callback {

    /**
     * Broadcast action that signOutReceiver filters on, so any sender must use this exact string.
     */
    public static final String SignOut = "SignOut";

    public static int selectCityPage = -1;
    /**
     * The fields down to areaid are overwritten by takeLocation with the latest saved location.
     * Until then they keep their zero or "0" defaults, and provid and cityId are later sent with
     * red packet task completion.
     */
    public static double latitude = 0;
    public static double longitude = 0;
    public static String provid = "0";
    public static String cityId = "0";
    public static String areaid = "0";
    public static String areaCode = "0";
    // 定位到得县级市名称
    public static String areaName = "";
    public static ArrayList<SelectCityInfo> selectCityList = new ArrayList<>();
    public static String hotSaleAreaName = "";
    // 选择城市标志---县级市名称
    public static String nowLocationName = "";
    // 选择城市标志---区县名称，用于商圈搜索
    public static String nowLocationNameInsteadofTown = "";

    public static HashMap<String, String> whiteAreaMap = new HashMap<String, String>();

    // 首页定位到的县级市信息
    public static String province = "";
    // 首页定位到的县级市信息
    public static String city = "";
    // 首页定位到的县级市信息
    public static String area = "";
    // 首页定位到的县级市信息
    public static String locationAddress = "";

    /**
     * Static, so it outlives the activity. onCreate writes it only when the user's store bean has
     * a non-empty store id, and the takeaway shop pages read it.
     */
    public static String storid = "";

    public static String factoryid = "";

    // 登录类型：user、shop、enterprise、custom
    public static String loginType = "user";

    // 主页打开模式
    public static String homePage_openMode = "auto";

    // 首页第一次启动判断
    public static boolean wheatherFirstNoSelectCityIntoHomePage = true;

    /**
     * Written in onCreate: true when there is no store bean or its store id is empty, false when a
     * store id exists.
     */
    public static boolean isNormal = true;

    // =========ui===========
    private RadioGroup rg_home_tab;
    private HomeCityWideFragment mHomeCityWide;
    private HomeHotSale2 mHomeMessage;
    private HomeFindFragment homeFindFragment;
    private HomeMinePersonalFragment mHomeMinePersonalFragment;
    private HomeMineFactoryFragment mHomeMineFactoryFragment;
    private HomeMineStoreFragment mHomeMineStoreFragment;
    private TakeAwayShopDetailFragment mTakeAwayShopFragment;
    private View mFirstGuideContainer;
    private View mCityWindowGuide;
    /**
     * Index order matters throughout the class: 0 is the first tab, 1 hot sale, 2 the middle tab
     * whose text and icon get rewritten, 3 find and 4 mine. Several handlers act only when
     * menus[2] is checked.
     */
    private RadioButton[] menus = new RadioButton[5];
    private FragmentManager mFragmentManager;
    private TextView tv_messageNumber;

    public RoyalApplication royalApplecation;
    private boolean isShopping = false;
    private ConfigurationChangedReceiver configurationChangedReceiver;
    Dialog updateDialog;
    /**
     * Replaced with a new IndexFragment on every getIndextFragment call, so it always holds the
     * most recently built index page.
     */
    private IndexFragment homePageNew;

    // 是否点击中间的本地之窗 显示遮罩
    private boolean isShowCityWindow = false;

    /**
     * Marker passed to showGuideView: this value also shows the city-window guide image, and any
     * other value shows only the overlay container.
     */
    private int CITY_WIDE_GUIDE_TYPE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home);

        // Only the presence of a non-empty store id is checked here. Whether the store is approved
        // or a takeaway store is decided later by the tab logic.
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserInfoBean().getUserStoreBean();
        if (userStoreBean == null) {
            isNormal = true;
        } else {
            if (TextUtils.isEmpty(userStoreBean.getStoreid())) {
                isNormal = true;
            } else {
                isNormal = false;
                storid = userStoreBean.getStoreid();
            }

        }

        // A non-empty storeUserId extra opens the store page on top of Home before any fragment is
        // set up. A launch from onCreate always passes false for toHomeCity.
        String storeUserId = getIntent().getStringExtra("storeUserId");
        toStore(storeUserId, false);

        // Seeds the static location fields at once. The argument is ignored by takeLocation.
        takeLocation("");
        initView();
        // Must run only once per instance, because onDestroy unregisters each receiver exactly
        // once.
        registeredBroadcast();
        checkUpdateVersion();
        // Runs after initView because it checks RadioButtons in menus, and checking one fires the
        // tab listener, which needs the fragment manager that initData assigns first.
        initData();

        // 获取是否总店或分店的信息
        Mine_activity_LoginActivity.getHeadAndSubbranchType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 6, which falls into the default branch. Only 9 is treated
        // specially.
        int action = intent.getIntExtra("key_home_action", 6);
        switch (action) {
            default:
                // usual operation
                setIntent(intent);
                // Puts the shared home position back to the first page for a fresh navigation into
                // Home.
                Constants.HOME_POSITION = 0;

                // Posting defers the fragment switch until onNewIntent has returned. The store
                // launch below still runs at once, in this call.
                new Handler(Home.this.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        initData();
                    }

                });

                // 跳转到店铺
                String storeUserId = getIntent().getStringExtra("storeUserId");
                boolean toHomeCity = getIntent().getBooleanExtra("toHomeCity", false);
                toStore(storeUserId, toHomeCity);
                break;
            case 9:
                Logger.e("Home页面重启app中--------------->>>>>>");
                // Action 9 restarts the app flow: HomePanDuan is started and this Home finishes.
                Intent home_pan_duan = new Intent(this, HomePanDuan.class);
                startActivity(home_pan_duan);
                finish();
                break;
        }
    }

    /**
     * 跳转到店铺
     *
     * @param storeUserId
     * @param toHomeCity  本地之窗进去的为true 其他为false
     */
    private void toStore(String storeUserId, boolean toHomeCity) {
        // Nothing happens when AppTools reports the id as empty. The intent is built from the
        // application context and carries the id and the toHomeCity flag.
        if (!AppTools.isEmptyString(storeUserId)) {
            Intent intentStore = new Intent(this.getApplicationContext(), StoreInfoActivity.class);
            intentStore.putExtra("storeUserId", storeUserId);
            intentStore.putExtra("toHomeCity", toHomeCity);
            startActivity(intentStore);
        }
    }

    private void toImChat(boolean isGo) {
        // Opens the chat shortcut screen only for a true flag, which initData reads from the
        // im_shortcut extra.
        if (isGo) {
            ActivityJumpManager.toMineFragmentChatMainShotCut(this);
        }
    }

    @Subscriber(tag = "city_window_to_show_mask_tag")
    private void showCityWindowMask(Boolean isShow) {
        if (menus[0].isChecked()) {
            isShowCityWindow = true;
            showGuideView(CITY_WIDE_GUIDE_TYPE);
        }
    }

    /**
     * 取应用保存的定位（NavigationManager 定位成功时保存并发出 tag_location_changes）
     */
    @Subscriber(tag = "tag_location_changes")
    private void takeLocation(String cityAndArea) {
        // The String payload is unused. Every location field is copied from the application's most
        // recently stored location bean.
        MapLocationInfoBean fix = ConsumerApplication.getLatelyLocationInfoBean();
        latitude = fix.mLatitude;
        longitude = fix.mLongitude;
        provid = fix.mProvinceId;
        cityId = fix.mCityId;
        areaid = fix.mAreaId;
    }

    private void hideCityWindowMask() {
        isShowCityWindow = false;
        hideGuideView();
        // Stores true under the city_window_to_show_mask key after the overlay closes.
        SystemCityWindowSharedPrefer.getInstance().setBoolean("city_window_to_show_mask", true);
    }

    private void initView() {
        royalApplecation = RoyalApplication.getInstance();
        mFirstGuideContainer = findViewById(R.id.first_guide_container_layout);
        mCityWindowGuide = findViewById(R.id.iv_city_window_guide);
        mFirstGuideContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the overlay does nothing unless the city-window mask was shown through
                // showCityWindowMask.
                if (isShowCityWindow) {
                    // 关闭 中间按钮地方显示的 本地之窗 引导
                    hideCityWindowMask();
                }
            }
        });
        // The guide overlay starts hidden. Only showGuideView makes it visible.
        mFirstGuideContainer.setVisibility(View.GONE);

        rg_home_tab = (RadioGroup) findViewById(R.id.rg_home_tab);
        // The listener is attached before menus is filled. That works because it fires only on a
        // later check change, when every button is already bound.
        rg_home_tab.setOnCheckedChangeListener(onCheckedChangeListener);
        menus[0] = (RadioButton) findViewById(R.id.btn_rolay_home);
        menus[1] = (RadioButton) findViewById(R.id.btn_message);// 最热特惠
        menus[2] = (RadioButton) findViewById(R.id.btn_city_wide);// 本地之窗
        menus[3] = (RadioButton) findViewById(R.id.btn_application);// 发现
        menus[4] = (RadioButton) findViewById(R.id.btn_mine);// 个人中心
        tv_messageNumber = (TextView) findViewById(R.id.tv_messageNumber);
        // Asks the unread-count manager to refresh. changeMsg renders counts that arrive on its
        // event tag into tv_messageNumber.
        ChatUnReadNumManager.refreshUnReadNum();
    }

    /**
     * 显示私聊未读消息数目
     *
     * @param readNum
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    private void changeMsg(int readNum) {
        // The manager decides how the count is shown in the badge TextView.
        ChatUnReadNumManager.setMessageNum(tv_messageNumber, readNum);
    }

    private void initData() {
        this.mFragmentManager = getSupportFragmentManager();
        // Custom-login users never get a tab page here. Another activity is started on top, picked
        // by whether the app is the takeaway client.
        if (loginType.equals("custom")) {
            // 判断是不是快送平台 客户端
            if (RoyalApplication.getInstance().isTakeaway()) {
                Intent home_custom = new Intent(this, TakeAwayCustomCenterActivity.class);
                startActivity(home_custom);
            } else {
                // 打开客户管理主页
                Intent goCustom = new Intent(this, CustomCenterActivity.class);
                startActivity(goCustom);
            }

        } else {
            // 是否为购物车跳转过来的
            isShopping = getIntent().getBooleanExtra("isShopping", false);
            if (isShopping) {
                menus[1].setChecked(true);
            } else {
                int personal = 0;
                Bundle bundleRec = getIntent().getExtras();
                if (null != bundleRec) {
                    // getInt returns 0 when "personal" is absent, so only an explicit 1 takes the
                    // mine-page path.
                    personal = bundleRec.getInt("personal");
                }
                if (personal == 1) {
                    // bundleRec cannot be null here, because personal can only be 1 if it was read
                    // from the bundle.
                    if (bundleRec.getBoolean("isOpenStoreSuccess")) {
                        FragmentTransaction centerTransaction = mFragmentManager.beginTransaction();
                        // A successful store opening shows the mine page directly through
                        // switchCenter without checking menus[4], so the mine button stays
                        // unchecked.
                        switchCenter(centerTransaction);
                        centerTransaction.commitAllowingStateLoss();
                    } else {
                        menus[4].setChecked(true);
                    }
                } else {
                    if (mHomeCityWide == null) {
                        mHomeCityWide = new HomeCityWideFragment();
                    }

                    // The explicit replace matters when menus[0] is already checked (for example,
                    // on onNewIntent), because setChecked on an already checked button fires no
                    // change event. When it was not checked, the listener replaces again with the
                    // same cached fragment.
                    this.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.home_container, mHomeCityWide).commitAllowingStateLoss();

                    menus[0].setChecked(true);
                }

                // Checked on every non-custom path, after the first page is chosen, so the chat
                // screen opens over the selected tab.
                boolean isImShotCut = getIntent().getBooleanExtra("im_shortcut", false);
                Logger.d("---home--isImShotCut--" + isImShotCut);
                toImChat(isImShotCut);

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume may start a location request. reqeustLocation decides whether one is
        // actually sent.
        reqeustLocation();

    }

    private void reqeustLocation() {
        // Home never writes nowLocationName, so requests keep firing on each resume and GPS change
        // until other code sets a non-empty name.
        if ("".equals(nowLocationName)) {// 只发起这一次
            NavigationManager.requestLocation(this);
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reacts only to the login-success action. guideToLoginToRefreshTabName also sends it,
            // which routes that event through autoLoginDo.
            if (action.equals("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS")) {
                autoLoginDo();
            }
        }

    };

    private BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SignOut)) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                // The old personal fragment is removed first, then a fresh instance from
                // getInstance replaces the container content. The checked bottom button is left
                // unchanged.
                if (mHomeMinePersonalFragment != null) {
                    ft.remove(mHomeMinePersonalFragment);
                }

                mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();

                ft.replace(R.id.home_container, mHomeMinePersonalFragment);

                ft.commitAllowingStateLoss();

                // After sign-out the middle tab always goes back to the 本地之窗 label with the
                // picture icon, whatever loginType holds.
                setBottomMiddleTabName("本地之窗", R.drawable.btn_home_pic);

            }
        }

    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // One transaction per check change, committed at the end. The middle-tab case adds
            // nothing to it because loginToSwitchStar commits its own, so that commit is empty.
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            switch (checkedId) {

                case R.id.btn_rolay_home:
                    if (mHomeCityWide == null) {
                        mHomeCityWide = new HomeCityWideFragment();
                    }

                    fragmentTransaction.replace(R.id.home_container, mHomeCityWide);

                    break;

                case R.id.btn_message:
                    if (mHomeMessage == null) {
                        mHomeMessage = new HomeHotSale2();
                    }

                    fragmentTransaction.replace(R.id.home_container, mHomeMessage);

                    break;

                case R.id.btn_city_wide:
                    loginToSwitchStar();
                    break;

                case R.id.btn_application:
                    if (homeFindFragment == null) {
                        homeFindFragment = new HomeFindFragment();
                    }

                    fragmentTransaction.replace(R.id.home_container, homeFindFragment);

                    break;

                case R.id.btn_mine:
                    switchCenter(fragmentTransaction);

                    break;
            }
            // commitAllowingStateLoss lets the switch happen even after the activity state was
            // saved, at the cost of losing this change if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    };

    /**
     * Every receiver registered here must be unregistered in onDestroy. Each call adds one more
     * registration, so it is called only once, from onCreate.
     */
    private void registeredBroadcast() {
        // 登录成功
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");
        registerReceiver(loginReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(SignOut);
        registerReceiver(signOutReceiver, filter2);

        IntentFilter filterGps = new IntentFilter();
        filterGps.addAction(LocationManager.MODE_CHANGED_ACTION);
        filterGps.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(gpsStatusReceiver, filterGps);

    }

    /**
     * 快捷返回本地之窗
     *
     * @param reflesh
     */
    @Subscriber(tag = "tag_shortcut_back_to_citywide")
    public void backToCityWide(boolean reflesh) {
        // Same replace-then-check order as initData: the explicit replace refreshes the page even
        // when menus[0] was already checked. The boolean payload is not used.
        if (mHomeCityWide == null) {
            mHomeCityWide = new HomeCityWideFragment();
        }

        mFragmentManager.beginTransaction().replace(R.id.home_container, mHomeCityWide).commitAllowingStateLoss();
        menus[0].setChecked(true);
    }

    /**
     * 快捷方式返回最热特惠
     *
     * @param reflesh
     */
    @Subscriber(tag = "tag_shortcut_back_to_hotsale")
    public void backToHotSale(boolean reflesh) {
        // Mirrors backToCityWide for the hot-sale tab. The payload is likewise unused.
        if (mHomeMessage == null) {
            mHomeMessage = new HomeHotSale2();
        }
        mFragmentManager.beginTransaction().replace(R.id.home_container, mHomeMessage).commitAllowingStateLoss();
        menus[1].setChecked(true);
    }

    /**
     * 切换快速购物
     *
     * @param displayType
     */
    @Subscriber(tag = "tag_change_to_star")
    public void switchToStar(DisplayType displayType) {
        // Ignored unless the middle tab is the current tab, so a late event cannot swap the
        // content of another tab.
        if (menus[2].isChecked()) {
            // With toLoadStore true, takeaway-client users whose store business flag is "2" get
            // the takeaway shop page for storid. Everyone else gets a freshly built IndexFragment.
            if (displayType.toLoadStore()) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                boolean showTakeaway = false;

                if (RoyalApplication.getInstance().isTakeaway()) {
                    UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
                    if (userInfoBean != null) {
                        UserStoreBean userStoreBean = userInfoBean.getUserStoreBean();

                        if (userStoreBean != null && StringUtil.equals(userStoreBean.getBusinessif(), "2")) {
                            showTakeaway = true;
                        }
                    }
                }

                if (showTakeaway) {
                    // 展示配送店铺页面
                    mTakeAwayShopFragment = TakeAwayShopDetailFragment.getIntance(storid);

                    ft.replace(R.id.home_container, mTakeAwayShopFragment);
                } else {
                    ft.replace(R.id.home_container, getIndextFragment(true));
                }

                ft.commitAllowingStateLoss();
            } else {

                // Otherwise a new IndexStarFragment is built each time, and its area, city,
                // province, name and isFromStore arguments come straight from the event's
                // DisplayType.
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                IndexStarFragment starFragment = new IndexStarFragment();

                Bundle bundle = new Bundle();
                bundle.putString("areaId", displayType.getAreaId());
                bundle.putString("cityId", displayType.getCityId());
                bundle.putString("provinceId", displayType.getProvinceId());
                bundle.putString("selectName", displayType.getSelectName());
                bundle.putBoolean("isFromStore", displayType.isFromStore());

                starFragment.setArguments(bundle);

                ft.replace(R.id.home_container, starFragment);

                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Only adds a replace to the caller's transaction and leaves the commit to the caller.
     * Enterprise users get the factory page, shops with business flag "2" and audit status "2" get
     * the store page, and any other user gets the personal page.
     */
    private void switchCenter(final FragmentTransaction fragmentTransaction) {
        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

        if (isEnterPriseUser()) {
            if (mHomeMineFactoryFragment == null) {
                mHomeMineFactoryFragment = HomeMineFactoryFragment.getInstance();
            }

            fragmentTransaction.replace(R.id.home_container, mHomeMineFactoryFragment);

            // 恢复中间底部显示
            resetBottomMiddleTabName();
        } else if (loginType.equals("shop") && userInfoBean != null && userInfoBean.getUserStoreBean() != null) {

            // 商家的情况下
            String businessiIf = userInfoBean.getUserStoreBean().getBusinessif();
            String audit_status = userInfoBean.getUserStoreBean().getAudit_status();
            // Both values must equal "2". For example, businessif "2" with audit_status "1" falls
            // through to the personal page.
            if ("2".equals(businessiIf) && !TextUtils.isEmpty(audit_status) && "2".equals(audit_status)) {

                if (RoyalApplication.getInstance().isTakeaway()) {
                    // 快送客户端：延迟切换到个人中心
                    new Handler(Home.this.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!Home.this.isFinishing()) {
                                if (mHomeMinePersonalFragment == null) {
                                    mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
                                }

                                FragmentTransaction transaction = mFragmentManager.beginTransaction();

                                transaction.replace(R.id.home_container, mHomeMinePersonalFragment);

                                transaction.commitAllowingStateLoss();

                            }
                        }
                    }, 300);

                } else {
                    if (mHomeMineStoreFragment == null) {
                        mHomeMineStoreFragment = HomeMineStoreFragment.getInstance();
                    }

                    fragmentTransaction.replace(R.id.home_container, mHomeMineStoreFragment);
                }

            } else {
                if (mHomeMinePersonalFragment == null) {
                    mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
                }

                fragmentTransaction.replace(R.id.home_container, mHomeMinePersonalFragment);
            }
        } else {

            if (mHomeMinePersonalFragment == null) {
                mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
            }

            fragmentTransaction.replace(R.id.home_container, mHomeMinePersonalFragment);

        }

    }

    /**
     * 检查app版本是否更新
     */
    private void checkUpdateVersion() {
        // Network errors are ignored silently. The dialog appears only when the server says an
        // update is needed and a full day has passed since the user last closed the dialog.
        ApiManager.checkVersionUpdate(new BeanCallBack<AppUpgradeResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(AppUpgradeResponse response, int id) {
                try {
                    if (response != null && response.body != null) {
                        if (response.body.isNeedUpdate()) {// 如果弹出 那么再判断弹出时间 和用户是否"忽略"
                            long hasIgnoreTime = AlrevexSharedPrefer.getInstance().getLong(
                                    "key_app_update_ignore_opt_time", 0);

                            // 距上次忽略已满一天
                            if (System.currentTimeMillis() - hasIgnoreTime >= DateUtils.DAY_IN_MILLIS) {
                                showUpdateDialog(response);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("返回数据错误！");
                }
            }
        }, this);
    }

    /**
     * 显示版本升级dialog
     *
     * @param response
     */
    private void showUpdateDialog(AppUpgradeResponse response) {
        // The returned dialog is kept so that onDestroy can dismiss it if it is still showing.
        this.updateDialog = UpdateDialog.showUpdateDialog(this, response.body, new UpdateDialog.IUpdateDialogListener() {

                    @Override
                    public void updateDownLoad(final AppUpgradeInfoBean versionInfoBean, View tvLoad,
                                               final Dialog versionDialog) {

                        // A null version bean, or a URL that DownloadApkService already reports as
                        // downloading, ends the click with no effect.
                        if (versionInfoBean == null || DownloadApkService.urlIsDownloading(versionInfoBean.url)) {
                            return;
                        }

                        royalApplecation.setDownload(true);
                        final String apkUrl = versionInfoBean.url;

                        if (royalApplecation.isDownload()) {// 正在下载
                            if (!TextUtils.isEmpty(apkUrl)) {// 下载链接不为空

                                // Only a connected, non-Wi-Fi network asks for confirmation. With
                                // no connection at all, the else branch starts the download at
                                // once.
                                if (NetManager.instance().isNetworkConnected() && !NetManager.instance().isWifi()) {
                                    // 有网情况下非wifi 弹出提示框，继续完成下载
                                    mBaseSimpleDialog = new MBaseSimpleDialog(Home.this);
                                    mBaseSimpleDialog.setTitle(R.string.common_dialog_title);
                                    mBaseSimpleDialog.setMessage(getString(R.string.app_update_download_nowifi_tips));
                                    mBaseSimpleDialog.setLeftBtnText(getString(R.string.dialog_cancel));
                                    mBaseSimpleDialog.setRightBtnText(getString(R.string.dialog_ok));
                                    mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {// 升级

                                        @Override
                                        public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

                                            AppUpdateManager.getInstance().startDownloadApk(apkUrl, "", false, false,
                                                    false);

                                            // For a forced update the dialog stays open and its
                                            // button text changes to the updating string.
                                            // Otherwise a toast is shown and the dialog closes.
                                            if (versionInfoBean != null && versionInfoBean.isForceUpdate()) {
                                                if (tvLoad != null && tvLoad instanceof TextView) {
                                                    ((TextView) tvLoad).setText(R.string.app_update_updating);
                                                }
                                            } else {
                                                showToast(R.string.app_update_updating);
                                                versionDialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                                            // 什么也不做
                                        }

                                    });
                                    mBaseSimpleDialog.show();

                                    // Once shown, the mobile-data confirmation can be closed only
                                    // by one of its two buttons.
                                    mBaseSimpleDialog.setCancelable(false);
                                    mBaseSimpleDialog.setCanceledOnTouchOutside(false);
                                } else {
                                    AppUpdateManager.getInstance().startDownloadApk(apkUrl, "", false, false, false);

                                    if (versionInfoBean != null && versionInfoBean.isForceUpdate()) {
                                        if (tvLoad != null && tvLoad instanceof TextView) {
                                            ((TextView) tvLoad).setText(R.string.app_update_updating);
                                        }
                                    } else {
                                        showToast(R.string.app_update_updating);
                                        versionDialog.dismiss();
                                    }
                                }

                            } else {
                                showToast("下载链接为空");
                                versionDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void closeUpdateDialog(AppUpgradeInfoBean versionInfoBean, Dialog dialog) {
                        // Saving the current time here is what holds back the next update prompt
                        // for a day in checkUpdateVersion.
                        AlrevexSharedPrefer.getInstance().setLong("key_app_update_ignore_opt_time",
                                System.currentTimeMillis());

                        // Closing a forced update exits the whole application before the dialog is
                        // dismissed.
                        if (versionInfoBean != null && versionInfoBean.isForceUpdate()) {
                            // 强制更新就退出app关闭所有界面
                            RoyalApplication.getInstance().exit();
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Logger.d("--home-----onBackPressed----");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing dialogs that are still showing before the window goes away keeps them from
        // outliving the activity.
        if (mBaseSimpleDialog != null && mBaseSimpleDialog.isShowing()) {
            mBaseSimpleDialog.dismiss();
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        // 停统一本地服务
        CountdownServer.getDownInstance().unregisterAll();

        // These three calls match the three registrations in registeredBroadcast one for one.
        unregisterReceiver(loginReceiver);
        unregisterReceiver(signOutReceiver);
        unregisterReceiver(gpsStatusReceiver);

        // Stops the work service and clears any Bluetooth service instance along with the main
        // screen.
        stopService(new Intent(this, WorkService.class));

        if (BluetoothService.getInstance() != null) {// 清空蓝牙连接
            BluetoothService.getInstance().clearBlueToothService();
        }

    }

    @Subscriber(tag = "mbase_event_tag_not_enough_memory")
    public void onNotEnoughMemory(MBaseEvent mBaseEvent) {
        // A single dialog instance is created lazily and reused, and it is shown only when not
        // already on screen, so repeated events do not stack dialogs.
        if (simpleDialog == null) {
            simpleDialog = new MBaseSimpleDialog(this, "提示", "内存不足，请清理内存!", "", "确定");
        }

        if (simpleDialog != null && !simpleDialog.isShowing()) {
            simpleDialog.show();
        }

    }

    BroadcastReceiver gpsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both a location-mode change and a provider change lead to the same check. A location
            // request follows only when GPS ends up enabled.
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)
                    || action.equals(LocationManager.MODE_CHANGED_ACTION)) {
                boolean getGPS = getGPSState(context);
                if (getGPS) {
                    reqeustLocation();
                }
            }
        }
    };

    /*
     * 获取GPS状态
     * @param context
     * @return true表示开启
     */
    private boolean getGPSState(Context context) {
        boolean gpsOn;
        // Looks only at the GPS provider, so a device with only network location enabled counts as
        // off.
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsOn;
    }

    /**
     * 发送登录成功广播以刷新tab名称
     */
    @Subscriber(tag = "tag_login_refresh_tab_name")
    private void guideToLoginToRefreshTabName(boolean isGuide) {
        // Sends the same action that loginReceiver listens for, so the tab refresh runs through
        // autoLoginDo. The broadcast is not local, so other receivers registered for the action
        // get it too.
        Intent intent = new Intent("com.normelin.royal_home.ATUO_TO_LOGIN_SUCCESS");

        sendBroadcast(intent);
    }

    /**
     * 强制退出登录恢复为 未登录状态
     *
     * @param isForce
     */
    @Subscriber(tag = "tag_force_login_out_to_refresh_tab_name")
    private void forceLoginOutToRefreshTabName(boolean isForce) {
        // The boolean payload is ignored. The middle tab is relabelled from the current loginType
        // and user info.
        resetBottomMiddleTabName();
    }

    private void autoLoginDo() {
        // The middle tab is relabelled before any page change, so a shop or enterprise label is in
        // place when the new page appears.
        resetBottomMiddleTabName();
        if (loginType.equals("custom")) {
            // 判断是否为快送平台客户端
            if (RoyalApplication.getInstance().isTakeaway()) {
                Intent home_custom = new Intent(this, TakeAwayCustomCenterActivity.class);
                startActivity(home_custom);
            } else {
                // 打开客户管理主页
                Intent goCustom = new Intent(this, CustomCenterActivity.class);
                startActivity(goCustom);
            }
        } else if (loginType.equals("user")) {
            backToCityWide(true);
        } else if (loginType.equals("shop")) {
            // Takeaway stores get the mine tab checked, which runs switchCenter through the
            // listener, and the merchant center activity opens on top.
            if (RoyalApplication.getInstance().isTakeAwayStore()) {// 快送-商家；直接跳转到我的店铺[商家版]
                menus[4].setChecked(true);
                ActivityJumpManager.toTakeawayMerChantCenter(this);
            } else {
                if (StoreStateIsOkUtil.storeStateIsNormal()) {// 判断商家状态是否正常
                    // 跳转我的店铺
                    if (mHomeMineStoreFragment == null) {
                        mHomeMineStoreFragment = HomeMineStoreFragment.getInstance();
                    }

                    // The store fragment is shown directly. Checking menus[4] afterwards fires the
                    // listener when the tab was not already checked, and switchCenter then picks
                    // the mine page again by its own rules.
                    mFragmentManager.beginTransaction().replace(R.id.home_container, mHomeMineStoreFragment)
                            .commitAllowingStateLoss();

                    // 自动切换到个人中心
                    menus[4].setChecked(true);
                } else {// 自动跳转到本地之窗----切换至本地之窗
                    backToCityWide(true);
                }
            }
        } else {
            // Reached for "enterprise" and any other loginType. With the mine tab open the mine
            // page is rebuilt, with the middle tab open its page is rebuilt, and on any other tab
            // nothing changes.
            if (menus[4].isChecked()) {
                FragmentTransaction ft = mFragmentManager.beginTransaction();
                if (isEnterPriseUser()) {
                    if (mHomeMineFactoryFragment == null) {
                        mHomeMineFactoryFragment = HomeMineFactoryFragment.getInstance();
                    }
                    ft.replace(R.id.home_container, mHomeMineFactoryFragment);
                } else if (loginType.equals("user")) {
                    if (mHomeMinePersonalFragment == null) {
                        mHomeMinePersonalFragment = HomeMinePersonalFragment.getInstance();
                    }
                    ft.replace(R.id.home_container, mHomeMinePersonalFragment);
                } else if (loginType.equals("shop")) {
                    switchCenter(ft);
                }

                ft.commitAllowingStateLoss();
            } else {
                if (menus[2].isChecked()) {
                    loginToSwitchStar();
                }
            }
        }
    }

    /**
     * 引导选择身份-登陆成功处理
     */
    private void loginToSwitchStar() {

        // A takeaway store with a known storid gets a new shop fragment every time. switchToStar
        // does the same.
        if (!StringUtil.isEmpty(storid) && RoyalApplication.getInstance().isTakeAwayStore()) {
            mTakeAwayShopFragment = TakeAwayShopDetailFragment.getIntance(storid);

            FragmentTransaction ft = mFragmentManager.beginTransaction();

            ft.replace(R.id.home_container, mTakeAwayShopFragment);

            ft.commitAllowingStateLoss();

            // 恢复导航栏
            resetBottomMiddleTabName();
        } else {

            // For the index page the store must have audit status "2", or audit status "1" with
            // is_pay "2" and business flag "2", or the user must be an enterprise user. Example:
            // audit "1", is_pay "2", business flag "1" gets the transition page.
            UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();

            // 如果未登录或不为商家或未被审核则直接显示默认的未登录的fragment即可
            if (userInfoBean != null && userInfoBean.getUserStoreBean() != null
                    && !AppTools.isEmpty(userInfoBean.getUserStoreBean().getAudit_status())
                    && (userInfoBean.getUserStoreBean().getAudit_status().equals("2")
                    || (userInfoBean.getUserStoreBean().getAudit_status().equals("1")
                    && !AppTools.isEmpty(userInfoBean.getUserStoreBean().getIs_pay())
                    && userInfoBean.getUserStoreBean().getIs_pay().equals("2")
                    && !AppTools.isEmpty(userInfoBean.getUserStoreBean().getBusinessif())
                    && userInfoBean.getUserStoreBean().getBusinessif().equals("2")))

                    || isEnterPriseUser()) {

                FragmentTransaction ft = mFragmentManager.beginTransaction();

                // The return value is ignored here because the call also stores the new fragment
                // in homePageNew, which the next line reads, so this order must stay.
                getIndextFragment(true);

                ft.replace(R.id.home_container, homePageNew);

                ft.commitAllowingStateLoss();

            } else {
                // 跳转到用户购物页面
                FragmentTransaction ft = mFragmentManager.beginTransaction();

                IndexExcessiveFragment indexExcessiveFragment = new IndexExcessiveFragment();

                // The transition page reports which label the middle tab should show. Type 1 uses
                // the identity labels, and any other value restores 本地之窗 with the picture icon.
                indexExcessiveFragment.setChangeBottomTabNameCallback(new IndexExcessiveFragment.ChangeBottomTabNameCallback() {

                    @Override
                    public void changeBottomTabName(int type) {
                        // type 类型
                        // 0 本地之窗
                        // 1 身份过渡页面
                        if (1 == type) {
                            resetTabNameSecond();
                        } else {
                            setBottomMiddleTabName("本地之窗", R.drawable.btn_home_pic);
                        }
                    }
                });

                ft.replace(R.id.home_container, indexExcessiveFragment);

                ft.commitAllowingStateLoss();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down opens a confirmation dialog and returns true, so the key is consumed
        // and the activity stays open until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(this);
            dialog.setMessage("确定退出我连网吗？");
            dialog.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dialog.setTitle("温馨提示");
            dialog.setLeftBtnText("取消");
            dialog.setRightBtnText("确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {

                    try {
                        // When AppTools.isLogin() returns false, the login state is cleared, the
                        // stored index display type is reset and the application exits. Otherwise
                        // the launcher home screen is opened and the app keeps running.
                        if (!AppTools.isLogin()) {

                            ExitLoginUtil exitLoginUtil = new ExitLoginUtil(Home.this);
                            exitLoginUtil.exitLogin();
                            Constants_Register.clearIndexStarDisplayType();
                            RoyalApplication.getInstance().exit();// 退出注册登录界面，停掉service
                        } else {

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);

                        }
                    } catch (Exception e) {
                        // Exceptions from either exit path are printed and swallowed, so the
                        // dialog click never crashes the screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lazily built by onNotEnoughMemory and reused across memory events.
     */
    private MBaseSimpleDialog simpleDialog;

    /**
     * Holds the mobile-data download confirmation so that onDestroy can dismiss it.
     */
    MBaseSimpleDialog mBaseSimpleDialog;

    @Subscriber(tag = "order_pay_success_event")
    public void orderPayOpenRedPacket(MBaseEvent mBaseEvent) {
        if (isFinishing()) {
            return;
        }

        String ids = mBaseEvent.getKey();

        if (!StringUtil.isEmpty(ids)) {

            // The event key holds order ids, and a comma marks several orders. For example,
            // "12,34" gives isMulti true and "12" gives false, and the flag is handed to the red
            // packet activity.
            final boolean isMulti = ids.contains(",");

            // The returned flag reports parameter checking. Any value other than the success code
            // is logged with its error message.
            int flag = ConsumerRedPacketApi.completeBatchOrderTask(provid, cityId, ids,
                    new BaseMetaCallBack<RedPacketTaskComplateResponse>() {

                        @Override
                        public void onSuccess(RedPacketTaskComplateResponse response, int id) {
                            // The red packet screen opens only when both the receive id and trade
                            // number are non-empty and Home is still alive.
                            if (response.body != null && !isFinishing()) {
                                String hbreceiveinfoid = response.body.getHbreceiveinfoid();
                                String trdeno = response.body.getTrdeno();
                                if (!StringUtil.isEmpty(hbreceiveinfoid) && !StringUtil.isEmpty(trdeno)) {
                                    Intent intent = new Intent(Home.this, OpenRedPacketDialogActivity.class);
                                    intent.putExtra("open_red_packet_id", hbreceiveinfoid);
                                    intent.putExtra("open_red_packet_trdneo", trdeno);
                                    intent.putExtra("open_red_packet_opening", false);
                                    intent.putExtra("open_red_packet_multi", isMulti);
                                    startActivity(intent);
                                }

                            }

                        }

                        @Override
                        public void onError(final int code, @Nullable String error, int id) {
                            // Code 203 shows the no-red-packet dialog if Home is not finishing,
                            // and code 201 shows the server message as a toast. Every error is
                            // also logged.
                            if (code == 203 && !isFinishing()) {
                                Dialog dialog = RedPacketActivityDialogUtis.createNoRedPacketDialog(Home.this);
                                if (dialog != null) {
                                    dialog.show();
                                }
                            } else if (code == 201) {
                                showToast(error);
                            }
                            Logger.d(error);

                        }
                    });

            if (flag != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
                Logger.d(ParamVerifyCodeContainer.getErrorMsg(flag));
            }
        }
    }

    /**
     * 显示引导视图
     */
    private void showGuideView(int type) {
        // The overlay container always becomes visible. The type only decides whether the
        // city-window guide image inside it shows.
        mFirstGuideContainer.setVisibility(View.VISIBLE);
        if (type == CITY_WIDE_GUIDE_TYPE) {
            mCityWindowGuide.setVisibility(View.VISIBLE);
        } else {
            mCityWindowGuide.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏指导视图
     */
    private void hideGuideView() {
        // Hides both the container and the guide image, so the next showGuideView starts from a
        // clean state.
        mFirstGuideContainer.setVisibility(View.GONE);
        mCityWindowGuide.setVisibility(View.GONE);
    }

    private IndexFragment getIndextFragment(boolean reflesh) {
        // Always builds a new fragment and ignores the reflesh flag. This activity registers
        // itself as the takeaway-store callback on it.
        homePageNew = new IndexFragment();
        // IndexFragment reads its arguments as it opens; one's own front page has no goods or store to show.
        homePageNew.setArguments(new Bundle());
        homePageNew.setOnNormalStoreShowTakeawayStoreCallback(this);
        // Enterprise users get the cached factory id and the back display enabled. For everyone
        // else the factory id is set to null.
        if (isEnterPriseUser()) {
            homePageNew.setFactoryId(FactoryCache.getFactoryid());
            homePageNew.setDisplayBack(true);
        } else {
            homePageNew.setFactoryId(null);
        }

        return homePageNew;
    }

    @Override
    public void onNormalStoreShowTakeawayStore(String storeid) {
        // Ignored unless the middle tab is checked. Otherwise a fresh takeaway shop fragment for
        // the given store id replaces the current content.
        if (menus[2].isChecked()) {
            // 展示配送店铺页面
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            mTakeAwayShopFragment = null;
            mTakeAwayShopFragment = TakeAwayShopDetailFragment.getIntance(storeid);

            ft.replace(R.id.home_container, mTakeAwayShopFragment);

            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onFoodAdd(int[] startLocation) {
        // Adapter events are passed on only after a takeaway shop fragment has been created. Until
        // then they are dropped.
        if (mTakeAwayShopFragment != null) {
            mTakeAwayShopFragment.onFoodAdd(startLocation);
        }
    }

    @Override
    public void onFoodSelectChange() {
        if (mTakeAwayShopFragment != null) {
            mTakeAwayShopFragment.onFoodSelectChange();
        }
    }

    /**
     * 重置tab名字 用于页面切换 此处为引导页 所以和原先的页面节奏不一致
     */
    private void resetTabNameSecond() {
        // The icon is always the store icon. Any loginType not listed, such as "custom", keeps the
        // 我的店铺 default.
        String tabName = "我的店铺";
        int iconRes = R.drawable.btn_home_store;
        if ("user".equals(loginType)) {
            tabName = "我的商家";
        } else if ("shop".equals(loginType)) {
            tabName = "我的店铺";
        } else if ("enterprise".equals(loginType)) {
            tabName = "我的企业";
        }

        setBottomMiddleTabName(tabName, iconRes);
    }

    /**
     * 恢复底部导航
     */
    private void resetBottomMiddleTabName() {
        // Starts from the store label and icon. user: is_store_member 1 gives 我的商家, otherwise 本地之窗
        // with the picture icon. shop: a takeaway store or a normal store state keeps 我的店铺,
        // otherwise the same member rule. enterprise gives 我的企业, and any other type uses the
        // takeaway-store check, then the member rule.
        String tabName = "我的店铺";
        int iconRes = R.drawable.btn_home_store;

        if ("user".equals(loginType)) {

            if (RoyalApplication.getInstance().getUserInfoBean() != null && RoyalApplication.getInstance()
                    .getUserInfoBean().getIs_store_member() == 1) {
                tabName = "我的商家";
            } else {
                tabName = "本地之窗";
                iconRes = R.drawable.btn_home_pic;
            }

        } else if ("shop".equals(loginType)) {

            if (RoyalApplication.getInstance().isTakeAwayStore()) {
                tabName = "我的店铺";
            } else if (StoreStateIsOkUtil.storeStateIsNormal()) {
                tabName = "我的店铺";
            } else {
                if (RoyalApplication.getInstance().getUserInfoBean() != null && RoyalApplication.getInstance()
                        .getUserInfoBean().getIs_store_member() == 1) {
                    tabName = "我的商家";
                } else {
                    tabName = "本地之窗";
                    iconRes = R.drawable.btn_home_pic;
                }
            }

        } else if ("enterprise".equals(loginType)) {
            tabName = "我的企业";
        } else {
            if (RoyalApplication.getInstance().isTakeAwayStore()) {
                tabName = "我的店铺";
            } else if (RoyalApplication.getInstance().getUserInfoBean() != null && RoyalApplication.getInstance()
                    .getUserInfoBean().getIs_store_member() == 1) {
                tabName = "我的商家";
            } else {
                tabName = "本地之窗";
                iconRes = R.drawable.btn_home_pic;
            }
        }
        setBottomMiddleTabName(tabName, iconRes);
    }

    /**
     * 设置底部导航栏 中间tab 的标题
     *
     * @param tabName
     * @param iconRes
     */
    private void setBottomMiddleTabName(String tabName, int iconRes) {
        // Changes only the middle button. The icon is placed above the text at its intrinsic size,
        // replacing any earlier drawable.
        menus[2].setText(tabName);
        menus[2].setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    /**************************************
     * 用户身份下 底部中间menu 切换为"我的商家"
     *************************************/
    @Subscriber(tag = "tag_refresh_tab_name")
    public void refreshWindownName(String string) {
        // The String payload is ignored. Only the user login type is relabelled, and only to 我的商家
        // with the store icon.
        if ("user".equals(loginType)) {
            setBottomMiddleTabName("我的商家", R.drawable.btn_home_store);
        }
    }

}
