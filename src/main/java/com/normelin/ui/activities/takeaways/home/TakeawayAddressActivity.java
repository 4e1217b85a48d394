/*
 * Lets the user pick a takeaway delivery location from four sources: the device's own location
 * fix, nearby residential POIs around that fix, keyword POI search results within the chosen city,
 * and the user's saved shipping addresses. onMBaseCreate builds the views, starts a one-shot AMap
 * location request and loads saved addresses. onLocationChanged stores the fix and triggers the
 * nearby search, while typing in the search box drives the keyword search. showWhichList switches
 * between the nearby list, the search results and the city picker fragment, which reports a chosen
 * city back through EventBus. Each of the four selection paths fills the static LBSBean fields,
 * posts an event tagged "tag_take_away_address_change" and finishes the activity.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.DeliveryAddress.CitiesListFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.PoiInputData;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.widget.LinearListView;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 外卖选择地址代码
 */
public class TakeawayAddressActivity extends MBaseActivity implements TextWatcher, AMapLocationListener, IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener, LinearListView.OnItemClickListener, View.OnClickListener {

    public static final String TAG = TakeawayAddressActivity.class.getName();
    private MBaseEditTextView mMBaseEditTextView;
    /**
     * mListView shows nearby POIs under a header that holds the current location and saved
     * addresses; mListViewResult shows keyword search results. showWhichList keeps at most one of
     * them visible.
     */
    private ListView mListView, mListViewResult;
    private LinearListView mConsigneeListView;
    private FrameLayout framell;
    private MBaseLayoutContainer mMBaseLayoutContainer;
    /**
     * Coordinates of the last successful fix, kept as strings. startLocation resets them to null
     * until the next successful callback.
     */
    private String mLatitude = null, mLongitude = null;//lbs信息
    private TakeawayAddressAdapter mTakeawayAddressAdapter;
    private SearchAddressAdapter mSearchAddressAdapter;
    private ConsigneeAddressAdapter mConsigneeAddressAdapter;//收货地址
    private String locationAddress;//位置
    private TextView itemTv, refreshLocationTv, mConsigneehintTv;//头部地址显示
    private View headView;
    private PoiItem mPoiItem;
    /**
     * Pipe-separated POI category filter used only by the keyword search; the nearby search passes
     * its own narrower type list instead.
     */
    private String ctgr = "汽车服务|汽车销售|汽车维修|摩托车服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    /**
     * Holds either the AMap city code from a location fix or a city name from the city selector,
     * whichever was set last. It is passed as the city argument of both POI queries.
     */
    private String cityCode;//获取的城市ID
    private String cityName;
    /**
     * query and poiSearch are replaced on every search, so listeners of earlier searches can still
     * fire after a newer search starts.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    /**
     * Last successful fix, handed to the add-address screen; it stays null until a fix succeeds.
     */
    private AMapLocation mAMapLocation;
    /**
     * Intent extra key read in onMBaseCreate; when it is true and GPS is off, the open-GPS dialog
     * is shown on entry.
     */
    public static String IS_SHOW_OPEN_LOCATION_DIALOG = "is_show_open_location_dialog";//是否显示当前页面开启位置信息按钮
    private boolean mIsShowLocationDialog;//是否显示当前页面开启位置信息按钮

    /**
     * Status texts written into itemTv; lbsTvOnClick compares against them to refuse a selection
     * while locating or after a failed fix.
     */
    public static final String LOCATION_STATE_ING = "正在定位";// 定位,
    public static final String LOCATION_STATE_ERROR = "定位失败";// 失败,

    private TextView mTvSelectLocation;

    private FrameLayout mFragmentContainer;
    /**
     * City picker hosted in mFragmentContainer; it is added once and afterwards only shown or
     * hidden by toggling the container's visibility.
     */
    private CitiesListFragment mCitiesListFragment;

    /**
     * 初始化View
     */
    private void initView() {

        //动态添加fragment
        if (mCitiesListFragment == null) {
            // Reuses an existing instance, and the isAdded check below keeps the fragment from
            // being added to the container a second time.
            mCitiesListFragment = CitiesListFragment.getInstance();
        }
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        if (!mCitiesListFragment.isAdded()) {
            transaction.add(R.id.layout_takeaway_address_container, mCitiesListFragment);
        } else {
            transaction.show(mCitiesListFragment);
        }
        transaction.commit();

        // Rounded gray background for the search box, built in code from the dp_3 corner radius.
        findViewById(R.id.rv_take_away_search_layout).setBackgroundDrawable(SelectorFactory.newShapeSelector().setCornerRadius((int) getResources().getDimension(R.dimen.dp_3)).setDefaultBgColor(getResources().getColor(R.color.bg_gray)).create());//设置背景

        mMBaseEditTextView = (MBaseEditTextView) findViewById(R.id.mMBaseEditTextView);
        mListView = (ListView) findViewById(R.id.mListView);
        mListViewResult = (ListView) findViewById(R.id.mListViewResult);
        framell = (FrameLayout) findViewById(R.id.framell);
        mFragmentContainer = (FrameLayout) findViewById(R.id.layout_takeaway_address_container);

        // Inflated without a parent and added as a header, so it occupies position 0 of mListView;
        // onItemClick subtracts one from positions for that reason.
        headView = LayoutInflater.from(this).inflate(R.layout.takeawayaddress_top_item_layout, null);
        mConsigneeListView = (LinearListView) headView.findViewById(R.id.mConsigneeListView);
        mConsigneehintTv = (TextView) headView.findViewById(R.id.mConsigneehintTv);
        mListView.addHeaderView(headView);

        refreshLocationTv = (TextView) headView.findViewById(R.id.refreshLocationTv);
        itemTv = (TextView) headView.findViewById(R.id.itemTv);
        mTvSelectLocation = (TextView) findViewById(R.id.tv_take_away_address_location_select);
        mTvSelectLocation.setOnClickListener(this);

        mTakeawayAddressAdapter = new TakeawayAddressAdapter(this);
        mListView.setAdapter(mTakeawayAddressAdapter);

        mConsigneeAddressAdapter = new ConsigneeAddressAdapter(this);
        mConsigneeListView.setAdapter(mConsigneeAddressAdapter);

        mSearchAddressAdapter = new SearchAddressAdapter(this);
        mListViewResult.setAdapter(mSearchAddressAdapter);

        mMBaseEditTextView.addTextChangedListener(this);
        // The activity listens to all three lists: the AdapterView overload of onItemClick tells
        // the two ListViews apart by parent, and the LinearListView overload handles saved
        // addresses.
        mListView.setOnItemClickListener(this);
        mListViewResult.setOnItemClickListener(this);
        mConsigneeListView.setOnItemClickListener(this);
    }

    /**
     * 初始化MultipleLayout
     */
    private void initLayoutContainer() {
        // Wraps framell so loading, empty and error views can replace the content. Full click
        // makes the whole state view clickable and routes taps to mbaseLayoutClick, which reruns
        // the keyword search.
        mMBaseLayoutContainer = new MBaseLayoutContainer(framell);
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    /**
     * Launcher; the flag becomes the IS_SHOW_OPEN_LOCATION_DIALOG extra.
     */
    public static void toTakeTakeawayAddressActivity(Context mContext, boolean is) {
        Intent intent = new Intent(mContext, TakeawayAddressActivity.class);
        intent.putExtra(IS_SHOW_OPEN_LOCATION_DIALOG, is);
        mContext.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeawayaddress_activity_layout);

        setTitle("选择收货地址");

        // The right top-bar button opens the add-address screen through onClick.
        topBar.getTv_right().setVisibility(View.VISIBLE);//设置可见
        topBar.getTv_right().setText("新增地址");
        topBar.getTv_right().setOnClickListener(this);

        if (getIntent() != null)
            mIsShowLocationDialog = getIntent().getBooleanExtra(IS_SHOW_OPEN_LOCATION_DIALOG, false);

        // Order matters: initView must run first because initLayoutContainer needs framell and
        // startLocation writes itemTv and refreshLocationTv; initLoacation must precede
        // startLocation because it creates mlocationClient.
        initView();
        initLayoutContainer();
        initLoacation();
        startLocation();
        getShippingAddressList();//获取收货地址列表
        // The dialog appears only when the caller asked for it and GPS is off; the location
        // request has already been started either way.
        if (!AppTools.isOPenGPS(this)) {
            if (mIsShowLocationDialog) {
                DialogUtil.showOpenGps(this);
            }
        }
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
    }

    /**
     * 标题左边按钮的点击事件
     *
     * @param v
     */
    public void finishOnCLick(View v) {
        finish();
    }

    /**
     * 添加新的地址
     */
    @Subscriber(tag = "tag_add_new_address_success")
    public void addAddressAuccess(String mes) {
        // EventBus subscriber: after an address is added elsewhere, the saved-address list is
        // reloaded.
        getShippingAddressList();//获取收货地址列表
    }

    //城市选择接受广播
    @Subscriber(tag = "reload_poi_data_from_city_selector")
    private void reloadPoiData(PoiInputData bean) {
        // Subscriber for the city picker. The city name is stored into cityCode, so later POI
        // queries pass the name as their city argument, and the keyword search runs with whatever
        // text is currently in the search box.
        String cityName = bean.getCityName();
        if (!AppTools.isEmptyString(cityName)) {
            mTvSelectLocation.setText(cityName);
            //拿到点击的城市刷新poi数据
            this.cityCode = cityName;
            poiSearchAsKeyWord();
        }
        // Runs even when the name is empty, so the picker closes and the nearby list returns in
        // every case.
        showWhichList(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {//新增地址
            ActivityJumpManager.toAddAddress(TakeawayAddressActivity.this, mAMapLocation);
        } else if (id == R.id.tv_take_away_address_location_select) {//选择位置
            // Toggles the picker: while it is gone, the first tap opens it (2); a second tap
            // returns to the nearby list (0).
            if (mFragmentContainer.getVisibility() == View.GONE) {
                showWhichList(2);
            } else {
                showWhichList(0);
            }
        }
    }

    /**
     * which selects the visible list: 0 is the nearby list, 1 the search results, 2 the city
     * picker. Any other value behaves like 0. The arrow points up only while the picker is open.
     */
    private void showWhichList(int which) {
        Drawable rightCompoundDrawable;

        switch (which) {
            case 0:
                mListView.setVisibility(View.VISIBLE);
                mListViewResult.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.GONE);
                rightCompoundDrawable = getResources().getDrawable(R.drawable.acti_arrow);
                break;
            case 1:
                mListView.setVisibility(View.GONE);
                mListViewResult.setVisibility(View.VISIBLE);
                mFragmentContainer.setVisibility(View.GONE);
                rightCompoundDrawable = getResources().getDrawable(R.drawable.acti_arrow);
                break;

            case 2:
                mListView.setVisibility(View.GONE);
                mListViewResult.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.VISIBLE);//显示城市选择界面
                rightCompoundDrawable = getResources().getDrawable(R.drawable.acti_arrow_up);
                break;
            default:
                rightCompoundDrawable = getResources().getDrawable(R.drawable.acti_arrow);
                mListView.setVisibility(View.VISIBLE);
                mListViewResult.setVisibility(View.GONE);
                mFragmentContainer.setVisibility(View.GONE);
                break;
        }
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first; without this it would draw with empty bounds.
        rightCompoundDrawable.setBounds(0, 0, rightCompoundDrawable.getMinimumWidth(), rightCompoundDrawable.getMinimumHeight());
        mTvSelectLocation.setCompoundDrawables(null, null, rightCompoundDrawable, null);

    }

    /**
     * 重新定位按钮
     *
     * @param v
     */
    public void refreshLocationOnClick(View v) {
        // When GPS is off and the button reads "打开定位" (set after a failed fix), the GPS dialog
        // opens instead of relocating; otherwise the label is reset and a new fix is requested.
        if (!AppTools.isOPenGPS(this)) {
            if ("打开定位".equals(refreshLocationTv.getText())) {
                DialogUtil.showOpenGps(this);
                return;
            }
        }
        refreshLocationTv.setText("重新定位");
        startLocation();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text shows the results list and starts a new search on every edit. Empty
        // text returns to whichever of the nearby list or picker is visible, and showContentView
        // clears a loading, empty or error state left by the last search.
        int length = s.length();
        if (length > 0) {
            showWhichList(1);
            poiSearchAsKeyWord();
        } else {
            if (mFragmentContainer.getVisibility() == View.GONE) {
                showWhichList(0);
            } else {
                showWhichList(2);
            }
            mMBaseLayoutContainer.showContentView();
        }
    }

    /**
     * 初始化定位
     */
    private void initLoacation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The address is needed for itemTv and locationAddress in onLocationChanged.
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息

        // With one-shot mode, each startLocation call yields a single fix, which is why the
        // refresh button calls startLocation again.
        mLocationOption.setOnceLocation(true);//设置是否只定位一次
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
        mlocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mlocationClient.setLocationListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request and releases the client when the screen is destroyed.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // Re-enables the refresh button that startLocation disabled, for every callback, including
        // a null one.
        refreshLocationTv.setEnabled(true);
        if (amapLocation != null) {
            // Error code 0 is the success case; any other code takes the failure branch.
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                mAMapLocation = amapLocation;
                // Coordinates become strings by concatenation, e.g. 31.2 becomes "31.2", and
                // poiSearchAsBound parses them back.
                mLatitude = amapLocation.getLatitude() + "";
                mLongitude = amapLocation.getLongitude() + "";
                locationAddress = amapLocation.getAddress();//地址详细信息
                // Overwrites cityCode, replacing a city name picked earlier from the selector.
                cityCode = amapLocation.getCityCode();
                itemTv.setText(locationAddress);

                //如果没有选择城市，则定位后显示所选城市
                if("选择城市".equals(mTvSelectLocation.getText())){
                    mTvSelectLocation.setText(amapLocation.getCity());
                }
                // The nearby search reads mLatitude and mLongitude, which must be set just above.
                poiSearchAsBound();
            } else {
                //定位失败
                Logger.d("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                // itemTv now holds the error text, so lbsTvOnClick ignores taps on the
                // current-location row.
                itemTv.setText(LOCATION_STATE_ERROR);
                if (!AppTools.isOPenGPS(this)) {
                    refreshLocationTv.setText("打开定位");
                    refreshLocationTv.setEnabled(true);
                }
            }
        }
    }

    /**
     * 定位
     */
    private void startLocation() {
        // Clears the previous fix; until the callback arrives, itemTv shows LOCATION_STATE_ING and
        // lbsTvOnClick refuses selection.
        mLatitude = null;
        mLongitude = null;
        locationAddress = "";
        //启动定位
        mlocationClient.startLocation();
        itemTv.setText(LOCATION_STATE_ING);
        refreshLocationTv.setEnabled(false);
    }

    /**
     * 搜索收货地址附近的数据
     */
    private void poiSearchAsBound() {
        // Empty keyword with residential and building types, first page of 20, centered on the
        // fix. A successful result replaces the nearby adapter's content; a failed one leaves the
        // previous list as it was.
        query = new PoiSearch.Query("", "住宅区|楼宇", cityCode);//key：搜索关键字
        query.setPageSize(20);//每页条数
        query.setPageNum(0);//显示第几页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode == 1000) {
                    //成功
                    ArrayList<PoiItem> list = result.getPois();//取得第一页的poiitem数据，页数从数字0开始
                    mTakeawayAddressAdapter.getAdapterList().clear();
                    mTakeawayAddressAdapter.getAdapterList().addAll(list);
                    mTakeawayAddressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        // MAX_VALUE is used when parsing throws NumberFormatException; the search still runs with
        // that center.
        double lat = Double.MAX_VALUE;
        double lon = Double.MAX_VALUE;
        try {
            lat = Double.parseDouble(mLatitude);
            lon = Double.parseDouble(mLongitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Search radius of 1000 meters around the fix.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));//设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();
    }

    /**
     * 搜索地址,输入关键字搜索
     */
    private void poiSearchAsKeyWord() {
        // The keyword is captured at request time; the callback drops responses whose keyword no
        // longer matches the box, so a slow reply to "ab" cannot overwrite results for "abc".
        final String keyWord = mMBaseEditTextView.getMBaseEditText();
        query = new PoiSearch.Query(keyWord, ctgr, cityCode);//key：搜索关键字
        query.setPageSize(20);//每页条数
        query.setPageNum(0);//显示第几页

        // Loading stays until a matching response replaces it with content, empty or error;
        // dropped stale responses leave it unchanged.
        mMBaseLayoutContainer.showLoadingViewProgress();
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (keyWord == null || !keyWord.equals(mMBaseEditTextView.getMBaseEditText())) {
                    return;
                }
                if (rCode == 1000) {
                    //成功
                    ArrayList<PoiItem> list = result.getPois();//取得第一页的poiitem数据，页数从数字0开始
                    mSearchAddressAdapter.getAdapterList().clear();
                    mSearchAddressAdapter.getAdapterList().addAll(list);
                    mSearchAddressAdapter.notifyDataSetChanged();

                    // For example, a reply with zero POIs shows the empty view instead of a blank
                    // list.
                    if (mSearchAddressAdapter.getCount() > 0) {
                        mMBaseLayoutContainer.showContentView();
                    } else {
                        mMBaseLayoutContainer.showEmptyView();
                    }
                } else {
                    // Any code other than 1000 shows the error view; tapping it calls
                    // mbaseLayoutClick to retry.
                    mMBaseLayoutContainer.showOtherExceptionView("搜索失败");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * 获取收货地址列表
     */
    private void getShippingAddressList() {
        // Logged-out users get no request; the saved-address list and its hint are hidden.
        if (!AppTools.isLogin()) {
            mConsigneeListView.setVisibility(View.GONE);
            mConsigneehintTv.setVisibility(View.GONE);
            return;
        }

        ShipAddressApi.getShippingAddressList("getShippingAddressList", "1", "", "", "", "", new BaseMetaCallBack<ShippingAddressResponse>() {
            @Override
            public void onSuccess(ShippingAddressResponse shippingAddressResponse, int stateCode) {
                if (shippingAddressResponse.body != null && shippingAddressResponse.body.size() > 0) {
                    ArrayList<AddressBean> list = new ArrayList<AddressBean>();
                    for (AddressBean b : shippingAddressResponse.body) {
                        // Entries whose illegitimate flag is 1 are skipped; with three addresses
                        // and one flagged, two are shown. If all are flagged, the list is hidden
                        // as when empty.
                        if (b.getIllegitimate() != 1) {
                            list.add(b);
                        }
                    }
                    if (list.size() > 0) {
                        mConsigneeAddressAdapter.getAdapterList().clear();
                        mConsigneeAddressAdapter.getAdapterList().addAll(list);
                        mConsigneeAddressAdapter.notifyDataSetChanged();
                        mConsigneeListView.setVisibility(View.VISIBLE);
                        mConsigneehintTv.setVisibility(View.VISIBLE);
                    } else {
                        mConsigneeListView.setVisibility(View.GONE);
                        mConsigneehintTv.setVisibility(View.GONE);
                    }
                } else {
                    mConsigneeListView.setVisibility(View.GONE);
                    mConsigneehintTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int extra, String message, int stateCode) {
                mConsigneeListView.setVisibility(View.GONE);
                mConsigneehintTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 异常View的点击事件
     *
     * @param lastView
     * @param nowView
     * @param base
     */
    @Override
    public void mbaseLayoutClick(View lastView, View nowView, IMBaseLayout base) {
        // Retries the keyword search with the current text and city.
        poiSearchAsKeyWord();//用来刷新当前页
    }

    /**
     * 当自己定位事（自己定位好了）的点击事件
     *
     * @param v
     */
    public void lbsTvOnClick(View v) {
        // Handles taps on the current-location header row; they are ignored while locating or
        // after failure.
        CharSequence itemTvString = itemTv.getText();
        if (LOCATION_STATE_ERROR.equals(itemTvString) || LOCATION_STATE_ING.equals(itemTvString)) {
            return;
        }
        // LBSBean fields are static, so values are written through the class and the instance
        // posted with the event carries no state of its own.
        LBSBean lbsBean = new LBSBean();
        LBSBean.lat = mLatitude;
        LBSBean.lon = mLongitude;
        LBSBean.location = locationAddress;
        // The bean is wrapped in an MBaseEvent tagged "tag_mbase_event" and posted under
        // "tag_take_away_address_change", then the screen closes.
        EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//ListView
        LBSBean lbsBean = new LBSBean();
        // Search results have no header, so position indexes the adapter list directly.
        if (parent == mListViewResult) {//搜索到的地址列表
            PoiItem item = mSearchAddressAdapter.getAdapterList().get(position);
            LBSBean.lat = item.getLatLonPoint().getLatitude() + "";
            LBSBean.lon = item.getLatLonPoint().getLongitude() + "";
            LBSBean.location = item.getTitle();
            mPoiItem = item;
        } else if (parent == mListView) {//默认地址列表
            // Position 0 is the header; nearby item n sits at position n+1, so a tap at position 3
            // reads index 2.
            if (position < 1) {
                return;
            }
            PoiItem item = mTakeawayAddressAdapter.getAdapterList().get(position - 1);
            mPoiItem = item;

            LBSBean.lat = item.getLatLonPoint().getLatitude() + "";
            LBSBean.lon = item.getLatLonPoint().getLongitude() + "";
            LBSBean.location = item.getTitle();
        }
        EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");
        finish();
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // Saved addresses already store latitude and longitude as strings, passed on unchanged;
        // LinearListView has no header, so position is a direct index.
        AddressBean addressBean = mConsigneeAddressAdapter.getAdapterList().get(position);
        LBSBean lbsBean = new LBSBean();
        LBSBean.lat = addressBean.getLatitude();
        LBSBean.lon = addressBean.getLongitude();
        LBSBean.location = addressBean.getAddress();
        EventBus.getDefault().post(new MBaseEvent("tag_mbase_event", lbsBean), "tag_take_away_address_change");
        finish();
    }


    /**
     * Holder for the chosen location. Its fields are static, shared by all instances and kept
     * after the activity finishes; each selection overwrites them.
     */
    public static class LBSBean {
        public static String lat;
        public static String lon;
        public static String location;
    }

}
