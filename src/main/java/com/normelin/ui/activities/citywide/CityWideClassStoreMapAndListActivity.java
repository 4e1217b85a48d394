/*
 * Shows the stores of one city-wide class near a location, as a list and on a map fragment, and
 * lets the user switch between the two. On create it reads the first class id from the intent,
 * resolves province, city and area ids, and either requests data at once from Home's cached
 * coordinates or first runs a single AMap location fix. Each request asks
 * CityWideClassStoreListDataManager for server stores and AMap results. Replies come back through
 * the listener methods, and AddDataTask filters and merges them off the main thread before
 * mHandler updates the views. List rows, the map fragment and cluster taps share the selected
 * store as a name plus longitude plus latitude triple, and event-bus subscribers handle city
 * picks, location changes, full-screen toggles and cluster taps.
 */
package com.normelin.ui.activities.citywide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.citywide.MapDefaultStoreShowActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.citywide.CityWideClassStoreBean;
import com.normelin.royal.bean.citywide.Cluster;
import com.normelin.royal.bean.citywide.ClusterElement;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.citywide.CityWideClassStoreShowMapFragment;
import com.normelin.ui.widgets.citywide.CityWideClassListMapSwitchView;
import com.normelin.ui.widgets.citywide.CityWideClassStoreSearchTitleView;
import com.normelin.ui.widgets.citywide.CityWideMapCommonMultiInfoWindowView;
import com.normelin.ui.widgets.citywide.CityWideThreeLevelClassChooseView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadmoreWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simple.eventbus.Subscriber;

/**
 * @Description: 一级同城top界面的数据展示和地图切换
 */
public class CityWideClassStoreMapAndListActivity extends MBaseActivity implements CityWideClassListMapSwitchView.OnOptionsChoiceListener,
        MBaseEditTextView.OnEditTextViewClickListener, CityWideClassStoreListDataManager.OnRequestDataListener,
        CityWideThreeLevelClassChooseView.OnCityWideClassChangeListener, View.OnClickListener, CityWideClassStoreSearchTitleView.OnSearchClickListener,
        CityWideMapCommonMultiInfoWindowView.OnMultiInfoItemClickListener,  AMapLocationListener{

    private RecyclerView mRecyclerView;
    /**
     * list与地图切换view
     */
    private CityWideClassListMapSwitchView mListMapSwitchView;
    /**
     * Covers the page while the three-level class chooser is open; a tap on it closes the chooser
     * with animation through onClick.
     */
    private View mMaskView;
    /**
     * The adapter's own data set: AddDataTask clears and refills it on a pool thread, the main
     * thread reads it, and changes show only after mLoadMoreWrapper.notifyDataSetChanged().
     */
    private CityWideClassStoreArrayList mStoreList;
    /**
     * 重新加载和首次加载的空布局view
     */
    private View mEmptyView;
    private CityWideClassStoreSearchTitleView mSearchTitleView;
    /**
     * 列表的父容器
     */
    private View mListContainer;
    /**
     * 三级分类选择页面view
     */
    private CityWideThreeLevelClassChooseView mClassThreeLevelChoose;
    /**
     * 列表页面上方的顶部布局容器
     */
    private View mTitleContainer;
    /**
     * 地图加载页
     */
    private View mMapContainer;
    /**
     * 地图在列表页面顶部需要显示的地址
     */
    private TextView mTvAreaName;
    /**
     * 显示在搜索页面的地址（区或者乡镇）
     */
    private TextView mTvSearchHint;
    /**
     * Visible only in map mode outside full screen; the row click handler treats its GONE state as
     * meaning the list is showing without the map.
     */
    private TextView mTvShowHideList;
    /**
     * 开启或者隐藏list列表
     */
    private boolean isListShow = true;

    /**
     * Opens search mode through editTextViewClickListener when tapped; its hint tracks the current
     * class name or the last search key.
     */
    private MBaseEditTextView mEditInputSearch;
    /**
     * Wraps the adapter to add a load-more footer; setLoadMoreView(0) is how this class marks that
     * no further page should be requested.
     */
    private LoadmoreWrapper mLoadMoreWrapper;
    /**
     * 是否全屏显示地图
     */
    private boolean isMapFullScreen = false;
    /**
     * Created in initRecyclerView and set to null in onDestroy, which is why AddDataTask checks it
     * for null before each use.
     */
    private CityWideClassStoreListDataManager mListDataManager;
    /**
     * true：地图模式展示数据，false：列表模式展示数据
     */
    private boolean isSwitchToMap = false;

    /**
     * Looked up from the layout in initView; requestData, selectedStore and onMultiInfoClose call
     * it without a null check, so it must exist before any of them runs.
     */
    private CityWideClassStoreShowMapFragment mClassStoreMapFragment;
    /**
     * city的id (默认是数据库区域表的数据)
     */
    private String mCityId;
    /**
     * province id(数据库表的数据)
     */
    private String mProvid;
    /**
     * areaid(该字段在数据库区分区和乡镇)
     */
    private String mAreaid;

    private View mLoadingView;
    private AnimationDrawable mLoadingAnimation;
    /**
     * Tracks pending AddDataTask objects so onDestroy can pull them from the thread pool; each
     * task removes itself once it finishes.
     */
    private List<ThreadTaskObject> mAddDataTaskList = new ArrayList<>();
    private String mSelectClassName;
    /**
     * 第一级分类id（要传递到服务器告知服务器是那个一级分类）
     */
    private String mFirstClassId;
    /**
     * 第二级分类id（要传递到服务器告知服务器是那个二级分类）
     */
    private String mSecondClassId;
    /**
     * 第三级分类id（要传递到服务器告知服务器是那个三级分类）
     */
    private String mThirdClassId;
    /**
     * Together with mCheckedLatitude and mCheckedStoreName this forms the selected-store key; 0, 0
     * and "" mean that nothing is selected, and requestData(true) restores those values.
     */
    private double mCheckedLongitude;
    private double mCheckedLatitude;
    private String mCheckedStoreName = "";
    /**
     * Search text sent to the server with every request; only onSearchClick changes it.
     */
    private String mSearchText;
    /**
     * Comes only from a city selection; it goes to the AMap request and to isNormalBean, and
     * whether it is empty is passed to the map fragment's refreshData.
     */
    private String mAreaCode;
    /**
     * 该参数用来区分是全局搜索还是本地搜索
     */
    private SelectCityInfo mSelectCityInfo;
    /**
     * Centre point for every request; when latitude or longitude is 0, requestData does nothing.
     */
    private LatLng mLatLng;
    /**
     * Area name shown in the title; it is saved in onSaveInstanceState and restored on create only
     * when Home has no name.
     */
    private String mCurrAreaName;
    /**
     * Keyword and type for the AMap search; they start from the first class's defaults and change
     * with class choice or search.
     */
    private String mMapSearchKeyWord;
    private String mMapSearchType;
    /**
     * Created only by startLocation, so it stays null when cached coordinates were already usable.
     */
    private AMapLocationClient mLocationClient;
    private CityWideMapCommonMultiInfoWindowView mMultiInfoWindowView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_class_store_list_and_map);
        mFirstClassId = getIntent().getStringExtra("key_city_wide_class_type_id");
        mSelectClassName = CityWideClassManager.getInstance().getCityWideClassNameById(mFirstClassId);
        mMapSearchKeyWord = CityWideClassManager.getInstance().getGaoDeMapSearchKeyWord(mFirstClassId);
        mMapSearchType = CityWideClassManager.getInstance().getGaoDeMapSearchType(mFirstClassId);
        // Home's cached position; if either coordinate is 0, a location fix is started instead of
        // a request.
        mLatLng = new LatLng(Home.latitude, Home.longitude);
        mCurrAreaName = Home.nowLocationNameInsteadofTown;
        if (StringUtil.isEmpty(mCurrAreaName) && savedInstanceState != null) {
            mCurrAreaName = savedInstanceState.getString("key_area_name", "");
        }
        // initLocation fills the ids before any request, and initView creates mListDataManager and
        // finds the map fragment, so both must run before requestData at the next step.
        initLocation();
        initView();
        // Example: Home.latitude is 0, so startLocation runs, and onLocationChanged later sets
        // mLatLng and calls requestData(true) itself.
        if (mLatLng.latitude != 0 && mLatLng.longitude != 0) {
            requestData(true);
        } else {
            startLocation();
        }
    }

    private void initView() {
        mTitleContainer = findViewById(R.id.rl_title_layout);
        mMapContainer = findViewById(R.id.fl_fragment_list_map_container);
        findViewById(R.id.iv_finish_back_arrow).setOnClickListener(this);
        mSearchTitleView = (CityWideClassStoreSearchTitleView) findViewById(R.id.search_title_layout);
        mSearchTitleView.setOnSearchClickListener(this);
        // Search title stays hidden until the search box is tapped and is hidden again by
        // onSearchClick.
        mSearchTitleView.setVisibility(View.GONE);
        mTvAreaName = (TextView)findViewById(R.id.tv_area_name);
        mTvAreaName.setOnClickListener(this);
        mTvSearchHint = (TextView) findViewById(R.id.tv_search_class_and_area_name);
        // Hint reads the class name, two spaces and a "nearby" suffix; selectCity and
        // onSelectedClassChanged rewrite it.
        mTvSearchHint.setText(String.format("%s  附近",  mSelectClassName));
        mTvShowHideList = (TextView) findViewById(R.id.tv_list_show_hide);
        mTvShowHideList.setOnClickListener(this);
        mEditInputSearch = (MBaseEditTextView) findViewById(R.id.edit_input_search);
        mEditInputSearch.setOnEditTextViewClickListener(this);
        mEditInputSearch.setEditHint(mSelectClassName);
        mListMapSwitchView = (CityWideClassListMapSwitchView) findViewById(R.id.list_map_switch_view);
        mListMapSwitchView.setOnOptionsChoiceListener(this);
        mListMapSwitchView.setClassName(mSelectClassName);

        mMaskView = findViewById(R.id.mask_view);
        mMaskView.setOnClickListener(this);
        mEmptyView = findViewById(R.id.ll_empty_view);
        mListContainer = findViewById(R.id.rl_list_container);
        mMultiInfoWindowView = (CityWideMapCommonMultiInfoWindowView) findViewById(R.id.multi_info_window_view);
        mMultiInfoWindowView.setOnMultiInfoItemClickListener(this);

        mClassThreeLevelChoose = (CityWideThreeLevelClassChooseView) findViewById(R.id.class_three_level_choose);
        mClassThreeLevelChoose.setOnCityWideClassChangeListener(this);
        // On first creation the second and third ids are still null, so the chooser starts with
        // only the first class applied.
        mClassThreeLevelChoose.setSelectClass(mFirstClassId, mSecondClassId, mThirdClassId);
        initRecyclerView();
        mClassStoreMapFragment = (CityWideClassStoreShowMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_city_wide_map);

        mTvAreaName.setText(mCurrAreaName);
        // Both ids come from the shared library's resources, so the inflated layout must contain
        // those views; the animation is kept only when the background really is an
        // AnimationDrawable, and showLoadingLayout checks it for null.
        mLoadingView = findViewById(com.alrevex.api.R.id.loading_view);
        View imgLoading = findViewById(com.alrevex.api.R.id.mbaselayout_load_progress);
        if (imgLoading != null && imgLoading.getBackground() instanceof AnimationDrawable) {
            mLoadingAnimation = (AnimationDrawable) imgLoading.getBackground();
        }

        // The page always opens in list mode; this runs after the fragment lookup because
        // onSwitchToList calls onMultiInfoClose, which uses the fragment.
        onSwitchToList();
    }

    private void initRecyclerView() {
        if (mStoreList == null) {
            mStoreList = new CityWideClassStoreArrayList();
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_city_wide_class_store_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CityWideClassStoreMapAndListActivity.this));
        // The adapter holds mStoreList itself, not a copy, so replacing that list's contents is
        // enough to change the rows.
        CommonAdapter mAdapter = new CommonAdapter<CityWideClassStoreBean>(CityWideClassStoreMapAndListActivity.this,
                R.layout.layout_city_wide_class_store_item, mStoreList) {
            @Override
            protected void convert(ViewHolder holder, CityWideClassStoreBean mapSingleStoreBean, int position) {
                ImageView mLogo = holder.getView(R.id.riv_store_logo);
                // Stores that came from AMap show a local drawable resource; all other stores load
                // their logo URL through ImageLoader with a default placeholder.
                if (mapSingleStoreBean.isFromAmap) {
                    mLogo.setImageResource(mapSingleStoreBean.mapDefaultLogo);
                } else {
                    ImageLoader.getInstance().displayImage(mapSingleStoreBean.getLogo(),
                            mLogo, ImageLoaderConfigFactory.getImageOptions(com.alrevex.api.R.drawable.app_rect_image_load_def));
                }

                // Big-store-market items show only the badge; other items show score and rating
                // only when hprate is above 0, so an hprate of 0 hides both even though the text
                // is still set.
                holder.setVisible(R.id.tv_authentication, mapSingleStoreBean.isBigStoreMarket());
                holder.setVisible(R.id.tv_store_score, !mapSingleStoreBean.isBigStoreMarket() && mapSingleStoreBean.getHprate() > 0);
                holder.setVisible(R.id.rating_bar, !mapSingleStoreBean.isBigStoreMarket() && mapSingleStoreBean.getHprate() > 0);
                holder.setRating(R.id.rating_bar, mapSingleStoreBean.getHprate());
                holder.setText(R.id.tv_store_score, mapSingleStoreBean.getHprate() + "分");
                holder.setText(R.id.tv_store_name, StringUtil.isStrictEmpty(mapSingleStoreBean.getStorename()) ? "" : (mapSingleStoreBean.getStorename()));
                holder.setText(R.id.tv_store_distance, UIUtil.formatLargeMeter(mapSingleStoreBean.getAllDataDistance()));
                // Exact double comparison works here because the selected triple is always copied
                // from a bean's own getters.
                boolean isSelected = mapSingleStoreBean.getStorename().equals(mCheckedStoreName) && mapSingleStoreBean.getLongitude() == mCheckedLongitude
                        && mapSingleStoreBean.getLatitude() == mCheckedLatitude;
                if (isSelected) {
                    holder.setBackgroundColor(R.id.rl_item_view, getResources().getColor(R.color.color_eeeeee));
                } else {
                    holder.setBackgroundRes(R.id.rl_item_view, R.drawable.selector_white_light_grey);
                }
                View itemView = holder.getView(R.id.rl_item_view);
                // Stores the bean under the item view's id so that mOnClickListener can read it
                // back without relying on the adapter position.
                itemView.setTag(R.id.rl_item_view, mapSingleStoreBean);
                itemView.setOnClickListener(mOnClickListener);
            }
        };
        mLoadMoreWrapper = new LoadmoreWrapper(mAdapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadmoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false keeps the current rows and asks the data manager for the next page.
                requestData(false);
            }
        });
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // The activity serves as both the Context and the OnRequestDataListener.
        mListDataManager = new CityWideClassStoreListDataManager(this, this);
    }

    /**
     * Row click rule: in list mode, where the toggle is GONE, one tap selects and opens the store;
     * in map mode the first tap only selects and highlights it, and a second tap on the already
     * selected row opens it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CityWideClassStoreBean mapCommonBean = (CityWideClassStoreBean) v.getTag(R.id.rl_item_view);
            boolean isSelected = mapCommonBean.getStorename().equals(mCheckedStoreName) && mapCommonBean.getLongitude() == mCheckedLongitude
                    && mapCommonBean.getLatitude() == mCheckedLatitude;
            if (isSelected || mTvShowHideList.getVisibility() == View.GONE) {
                if (mTvShowHideList.getVisibility() == View.GONE) {
                    selectedStore(mapCommonBean);
                }
                // This handler opens a page itself only when the fragment's gotoBigStoreMarket
                // returns false; AMap stores open MapDefaultStoreShowActivity with the bean, and
                // other stores open the store info page by user and store id.
                if (!mClassStoreMapFragment.gotoBigStoreMarket(mapCommonBean)) {
                    if (mapCommonBean.isFromAmap) {
                        Intent mIntent = new Intent(CityWideClassStoreMapAndListActivity.this, MapDefaultStoreShowActivity.class);
                        mIntent.putExtra("key_city_wide_map_bean", mapCommonBean);
                        startActivity(mIntent);
                    } else {
                        ActivityJumpManager.toNewStoreInfoActivity(CityWideClassStoreMapAndListActivity.this, mapCommonBean.getUserid(), mapCommonBean.getStoreid());
                    }
                }
            } else {
                selectedStore(mapCommonBean);
            }
        }
    };

    /**
     * Records the selection triple, redraws the rows so the highlight moves, and asks the map
     * fragment to show that store's marker.
     */
    private void selectedStore(CityWideClassStoreBean mapCommonBean) {
        mCheckedStoreName = mapCommonBean.getStorename();
        mCheckedLongitude = mapCommonBean.getLongitude();
        mCheckedLatitude = mapCommonBean.getLatitude();
        mLoadMoreWrapper.notifyDataSetChanged();
        mClassStoreMapFragment.showMarkerByBean(mapCommonBean);
    }

    /**
     * ids holds province, city and area at indexes 0 to 2; an empty value or "0" falls back to
     * Home's value. For example, ids[1] equal to "0" gives mCityId = Home.cityId.
     */
    private void initLocation() {
        ProviceCityServiceImpl mProviceCityServiceImpl = new ProviceCityServiceImpl();
        String[] ids = mProviceCityServiceImpl.getProvinceIAndCityIdAndAreaId(Home.nowLocationName,
                mProviceCityServiceImpl.getCityId(Home.city));
        mProvid = TextUtils.isEmpty(ids[0]) || "0".equals(ids[0]) ? Home.provid : ids[0];
        mCityId = TextUtils.isEmpty(ids[1]) || "0".equals(ids[1]) ? Home.cityId : ids[1];
        mAreaid = TextUtils.isEmpty(ids[2]) || "0".equals(ids[2]) ? Home.areaid : ids[2];
    }

    /**
     * Callback from the single location fix: error code 0 means success, 12 leads to the
     * permission dialog, and any other result or a null location leads to the network dialog.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            String aMapCityId = AreaDBUtil.getCityId(aMapLocation.getCity());
            AreaItem aMapAreaItem = AreaDBUtil.getAreaByNameAndCityId(aMapLocation.getDistrict(), aMapCityId);
            // Ids are replaced only when the district lookup returned a row that has a province
            // id; otherwise the values from initLocation stay.
            if (null != aMapAreaItem && !StringUtil.isEmpty(aMapAreaItem.provinceId)) {
                mProvid = aMapAreaItem.provinceId;
                mCityId = aMapAreaItem.cityId;
                mAreaid = aMapAreaItem.areaId;
            }

            // With no area name yet, LocationCheck is called first and the name is then read from
            // Home.nowLocationNameInsteadofTown.
            if (StringUtil.isEmpty(mCurrAreaName)) {
                LocationCheck.alignmentProvinceIdAndCityIDAndAreaId(CityWideClassStoreMapAndListActivity.this, aMapLocation);
                mCurrAreaName = Home.nowLocationNameInsteadofTown;
            }
            mTvAreaName.setText(mCurrAreaName);
            // Starts the first load, which onMBaseCreate skipped because coordinates were missing.
            requestData(true);
        } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CityWideClassStoreMapAndListActivity.this,
                    "", "缺少定位权限，请在设备的设置中开启我连网的定位权限！", "取消", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                    // Opens the general system settings; the page is closed whichever button is
                    // pressed.
                    Intent locationIntent = new Intent();
                    locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    locationIntent.setAction(android.provider.Settings.ACTION_SETTINGS);
                    CityWideClassStoreMapAndListActivity.this.startActivity(locationIntent);
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutsides(false);
            dialog.show();
        } else {
            // The left button has no text and does nothing; only the right button is wired, and it
            // closes the page.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CityWideClassStoreMapAndListActivity.this,
                    "", "定位异常，请检查所连接的网络！", "", "确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutsides(false);
            dialog.show();
        }
    }

    /**
     * High-accuracy fix with address data so that getCity and getDistrict are filled;
     * setOnceLocation(true) makes it a single fix delivered to onLocationChanged.
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /**
     * 每次进入此页面或者切换页面选择数据的时候获取数据
     */
    private void requestData(boolean isRefresh) {
        if (mLatLng.latitude != 0 && mLatLng.longitude != 0) {
            if (isRefresh) {
                mStoreList.clear();
                mClassStoreMapFragment.clearData();
                mLoadMoreWrapper.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
                showLoadingLayout(true);
                mEmptyView.setVisibility(View.GONE);
                // Selection is cleared so that no highlight points at a store that is no longer in
                // the list.
                mCheckedStoreName = "";
                mCheckedLatitude = 0;
                mCheckedLongitude = 0;
            }
            // Coordinates go to the server as strings, longitude before latitude.
            mListDataManager.requestData(mFirstClassId,
                    mSecondClassId, mThirdClassId, String.valueOf(mLatLng.longitude), String.valueOf(mLatLng.latitude),
                    mProvid, mCityId, mAreaid, mSearchText, isRefresh);
            mListDataManager.requestGaoDeMapData(mMapSearchKeyWord, mMapSearchType, mAreaCode, mLatLng, isRefresh);
        }
    }

    /**
     * Checks the animation's running state before start and stop, so repeated calls do not restart
     * it.
     */
    private void showLoadingLayout(boolean isShow) {
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
            if (mLoadingAnimation != null && !mLoadingAnimation.isRunning()) {
                mLoadingAnimation.start();
            }
        } else {
            mLoadingView.setVisibility(View.GONE);
            if (mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
                mLoadingAnimation.stop();
            }
        }
    }

    /**
     * Sets the footer from canLoadMore, shows a "no more" toast when paging ends, and hands the
     * page to a new AddDataTask; the views change only once that task posts ADD_SEARCH_LIST.
     */
    @Override
    public void onRequestSuccess(List<CityWideClassStoreBean> data, boolean canLoadMore) {
        if (canLoadMore) {
            mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
        } else {
            mLoadMoreWrapper.setLoadMoreView(0);
            showToast("没有更多了");
            mLoadMoreWrapper.notifyDataSetChanged();
        }
        ThreadTaskObject addDataTask = new AddDataTask(data);
        mAddDataTaskList.add(addDataTask);
        ThreadPoolFactory.getThreadPoolManager().addTask(addDataTask);
    }

    @Override
    public void onRequestError(int errorCode, @Nullable String msg) {
        // The footer stays only when more than 5 items are loaded; for example, with 3 items the
        // footer is dropped, and with 0 items the empty view appears.
        mLoadMoreWrapper.setLoadMoreView(mStoreList.size() > 5 ? R.layout.recycler_view_load_more_layout
                : 0);
        showLoadingLayout(false);
        mEmptyView.setVisibility(mStoreList.size() == 0 ? View.VISIBLE : View.GONE);
        mLoadMoreWrapper.notifyDataSetChanged();
    }

    /**
     * Pool task that merges one page of results into mStoreList and the map, then posts
     * ADD_SEARCH_LIST to update the views on the main thread.
     */
    private class AddDataTask extends ThreadTaskObject {
        private List<CityWideClassStoreBean> mList;
        public AddDataTask(List<CityWideClassStoreBean> list) {
            mList = list;
        }

        @Override
        public void run() {
            super.run();
            final CopyOnWriteArrayList<CityWideClassStoreBean> mapAddList = new CopyOnWriteArrayList<>();
            for (CityWideClassStoreBean storeBean : mList) {
                // Keeps only beans that isNormalBean accepts for the current position, area code
                // and city selection.
                if (mListDataManager != null && mListDataManager.isNormalBean(storeBean, mLatLng, mAreaCode, mSelectCityInfo)) {
                    mapAddList.add(storeBean);
                }
            }
            // When no bean passes isNormalBean, the list and the map are left untouched, but
            // ADD_SEARCH_LIST is still posted: the loading view ends, and an empty list shows the
            // empty view.
            if (mapAddList.size() > 0) {
                // Locking on the class object serialises tasks for different pages, so two merges
                // cannot interleave their copy, sort and refill steps.
                synchronized (CityWideClassStoreMapAndListActivity.class) {
                    if (mClassStoreMapFragment != null) {
                        mClassStoreMapFragment.refreshData(mapAddList, mFirstClassId, !StringUtil.isEmpty(mAreaCode));
                    }
                    // The merge is built in a copy; sortByDistanceStoreBeans receives the existing
                    // rows and the new beans, and the resulting tempList becomes the new contents
                    // of mStoreList.
                    CityWideClassStoreArrayList tempList = new CityWideClassStoreArrayList();
                    tempList.addAll(mStoreList);
                    if (mListDataManager != null) {
                        mListDataManager.sortByDistanceStoreBeans(tempList, mapAddList);
                    }
                    mStoreList.clear();
                    mStoreList.addAll(tempList);
                    mHandler.sendEmptyMessage(ADD_SEARCH_LIST);
                }
            } else {
                mHandler.sendEmptyMessage(ADD_SEARCH_LIST);
            }
            // Once its message is posted, the task removes itself from the pool and from
            // mAddDataTaskList, so onDestroy sees only unfinished tasks.
            ThreadPoolFactory.getThreadPoolManager().removeTask(AddDataTask.this);
            mAddDataTaskList.remove(AddDataTask.this);
        }
    }

    /**
     * Message codes for mHandler: ADD_SEARCH_LIST is sent by AddDataTask and SCROLL_TO_POSITION by
     * ScrollTask.
     */
    private final int ADD_SEARCH_LIST = 0;
    private final int SCROLL_TO_POSITION = 1;
    /**
     * Created when the field is initialised, so its messages run on the thread that built the
     * activity, where all view updates here take place.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The empty view and the rows show in turn according to whether mStoreList is
                // empty, and the loading view is closed in both cases.
                case ADD_SEARCH_LIST:
                    mEmptyView.setVisibility(mStoreList.size() == 0 ? View.VISIBLE : View.GONE);
                    mRecyclerView.setVisibility(mStoreList.size() > 0 ? View.VISIBLE : View.GONE);
                    showLoadingLayout(false);
                    mLoadMoreWrapper.notifyDataSetChanged();
                    break;
                case SCROLL_TO_POSITION:
                    // The index comes from ScrollTask; it is checked against the current size
                    // because the list may have changed after the search.
                    int mPostion = (int)msg.obj;
                    if (mPostion < mStoreList.size()) {
                        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mPostion, 0);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }

                    break;
            }
            return false;
        }
    });

    /**
     * The latest scroll search; each single-element cluster tap removes the previous one from the
     * pool before adding a new one.
     */
    private ScrollTask mScrollTask;
    /**
     * Searches a copy of mStoreList for the first row that matches the selected triple and posts
     * its index; for example, a match at index 4 sends SCROLL_TO_POSITION with obj 4, and no match
     * sends nothing.
     */
    private class ScrollTask extends ThreadTaskObject {
        @Override
        public void run() {
            super.run();
            List<CityWideClassStoreBean> tempList = new ArrayList<>();
            tempList.addAll(mStoreList);
            for (int i = 0; i < tempList.size(); i++) {
                CityWideClassStoreBean bean = tempList.get(i);
                boolean isSelected = bean.getStorename().equals(mCheckedStoreName) && bean.getLatitude() == mCheckedLatitude
                        && bean.getLongitude() == mCheckedLongitude;
                if (isSelected) {
                    Message message = Message.obtain();
                    message.what = SCROLL_TO_POSITION;
                    message.obj = i;
                    mHandler.sendMessage(message);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_back_arrow:
                finish();
                break;
            // Closes an open class chooser without animation, sets Home.selectCityPage to 2 and
            // opens the city list, passing the current area text only when it is not empty.
            case R.id.tv_area_name:
                if (mClassThreeLevelChoose.getVisibility() == View.VISIBLE) {
                    closeClassChooseView(false);
                }
                Home.selectCityPage = 2;
                Intent intent = new Intent(this, CityListActivity.class);
                String nowSelectArea = mTvAreaName.getText().toString().trim();
                if (!TextUtils.isEmpty(nowSelectArea)) {
                    intent.putExtra("nowSelectArea", nowSelectArea);
                }
                startActivity(intent);
                break;
            // isListShow remembers the user's choice so that onSwitchToMap and the full-screen
            // toggle can restore the list correctly.
            case R.id.tv_list_show_hide:
                if (mListContainer.getVisibility() == View.GONE) {
                    isListShow = true;
                    mTvShowHideList.setText("隐藏列表");
                    mListContainer.startAnimation(AnimationUtils.loadAnimation(CityWideClassStoreMapAndListActivity.this,
                            R.anim.menu_bottom_in_250));
                    mListContainer.setVisibility(View.VISIBLE);
                } else {
                    isListShow = false;
                    mTvShowHideList.setText("显示列表");
                    mListContainer.startAnimation(AnimationUtils.loadAnimation(CityWideClassStoreMapAndListActivity.this,
                            R.anim.menu_bottom_out_250));
                    mListContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.mask_view:
                closeClassChooseView(true);
                break;
            default:
                break;
        }
    }

    /**
     * Enters search mode: it hides the title, the mode switch, the map, the toggle, the chooser
     * and the mask, shows the list with the search title, and opens the keyboard if the focused
     * view is an EditText. onSearchClick leaves this mode.
     */
    @Override
    public void editTextViewClickListener(View view) {
        mTitleContainer.setVisibility(View.GONE);
        mListMapSwitchView.setVisibility(View.GONE);
        mMapContainer.setVisibility(View.GONE);
        mTvShowHideList.setVisibility(View.GONE);
        mClassThreeLevelChoose.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        // 地图上的信息浮层页面隐藏
        onMultiInfoClose();
        mMaskView.setVisibility(View.GONE);

        mSearchTitleView.setVisibility(View.VISIBLE);
        mSearchTitleView.requestFocus();
        mTvSearchHint.setVisibility(View.VISIBLE);
        View focusView = getCurrentFocus();
        if (focusView instanceof EditText) {
            KeyBoardUtil.openKeybord((EditText)focusView, this);
        }
    }

    /**
     * 关闭三级分类选择View
     */
    private void closeClassChooseView(boolean showAnim) {
        mListMapSwitchView.changeClassIndicator(false);
        mClassThreeLevelChoose.setVisibility(View.GONE);
        // 地图上的信息浮层页面隐藏
        onMultiInfoClose();
        mMaskView.setVisibility(View.GONE);
        if (showAnim) {
            mClassThreeLevelChoose.setAnimation(AnimationUtils.loadAnimation(CityWideClassStoreMapAndListActivity.this,
                    R.anim.menu_top_out_250));
            mMaskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_center_out_alpha));
        }
    }

    /**
     * Before showing, it re-applies the current class ids so the chooser reflects the class in
     * effect.
     */
    private void showClassChooseView() {
        mListMapSwitchView.changeClassIndicator(true);
        mClassThreeLevelChoose.setVisibility(View.VISIBLE);
        // 地图上的信息浮层页面隐藏
        onMultiInfoClose();
        mClassThreeLevelChoose.setAnimation(AnimationUtils.loadAnimation(CityWideClassStoreMapAndListActivity.this,
                R.anim.menu_top_in_250));
        mClassThreeLevelChoose.setSelectClass(mFirstClassId, mSecondClassId, mThirdClassId);
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_center_in_alpha));
    }

    @Override
    public void onChooseClassClick(View view) {
        if (mClassThreeLevelChoose.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        } else {
            showClassChooseView();
        }
    }

    /**
     * The AMap type falls back to the first class's default when aMapType is empty. The keyword is
     * the first class's default keyword when no second class is chosen, and otherwise the chosen
     * class name. The search box is cleared, the chooser closes and the data is reloaded.
     */
    @Override
    public void onSelectedClassChanged(String firstClassId, String secondClassId, String thirdClassId, String className, String aMapType) {
        mFirstClassId = firstClassId;
        mSecondClassId = secondClassId;
        mThirdClassId = thirdClassId;
        mSelectClassName = className;
        mMapSearchType = StringUtil.isEmpty(aMapType) ? CityWideClassManager.getInstance().getGaoDeMapSearchType(mFirstClassId) : aMapType;
        if (StringUtil.isEmpty(mSecondClassId)) {
            mMapSearchKeyWord = CityWideClassManager.getInstance().getGaoDeMapSearchKeyWord(mFirstClassId);
        } else {
            mMapSearchKeyWord = className;
        }
        mEditInputSearch.setMBaseEditText("");
        mEditInputSearch.setEditHint(className);
        mListMapSwitchView.setClassName(className);
        closeClassChooseView(true);
        requestData(true);
        mTvSearchHint.setText(String.format("%s  附近", mSelectClassName));
    }

    /**
     * List mode hides the map and the toggle and shows the list; mListMapSwitchView calls this,
     * and initView calls it once.
     */
    @Override
    public void onSwitchToList() {
        if (mClassThreeLevelChoose.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        }
        isSwitchToMap = false;

        mMapContainer.setVisibility(View.GONE);
        mTvShowHideList.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        // 地图上的信息浮层页面隐藏
        onMultiInfoClose();
    }

    @Override
    public void onSwitchToMap() {
        if (mClassThreeLevelChoose.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        }
        isSwitchToMap = true;
        mMapContainer.setVisibility(View.VISIBLE);
        mTvShowHideList.setVisibility(View.VISIBLE);
        // 地图上的信息浮层页面隐藏
        onMultiInfoClose();
        // In map mode the list shows only if the user has not hidden it with the toggle.
        mListContainer.setVisibility(isListShow ?View.VISIBLE : View.GONE);
    }

    /**
     * 切换至全屏地图的时候需要隐藏顶部的一些按钮、与图标
     */
    @Subscriber(tag = "tag_city_wide_map_full_screen_switch")
    public void onMapFullScreenSwitch(MBaseEvent event) {
        if (!isFinishing()) {
            if (mMultiInfoWindowView.getVisibility() == View.VISIBLE) {
                mMultiInfoWindowView.setVisibility(View.GONE);
            } else {
                isMapFullScreen = !isMapFullScreen;
                mListContainer.setVisibility(!isMapFullScreen && isListShow ?
                        View.VISIBLE : View.GONE);
                mTitleContainer.setVisibility(isMapFullScreen ? View.GONE: View.VISIBLE);
                mListMapSwitchView.setVisibility(isMapFullScreen ? View.GONE : View.VISIBLE);
                mTvShowHideList.setVisibility(!isMapFullScreen ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 取消地图多items的覆盖物的展示
     */
    @Subscriber(tag = "tag_city_wide_map_cluster_cancel")
    public void onMapClusterCancel(MBaseEvent event) {
        if (!isFinishing()) {
            if (mMultiInfoWindowView.getVisibility() == View.VISIBLE) {
                mMultiInfoWindowView.setVisibility(View.GONE);
            }
        }
    }

    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void selectCity(SelectCityInfo selectCityInfo) {
        mSelectCityInfo = selectCityInfo;
        mCurrAreaName = StringUtil.isEmpty(mSelectCityInfo.selectName) ? "" : mSelectCityInfo.selectName;
        mProvid = mSelectCityInfo.provid;
        mCityId = mSelectCityInfo.cityid;
        mAreaid = mSelectCityInfo.areaid;
        mAreaCode = mSelectCityInfo.areaCode;
        mTvAreaName.setText(mCurrAreaName);
        requestData(true);
        // 搜索界面，本地搜索用户自己选的区域
        mTvSearchHint.setText(mSelectClassName + " " + (Home.nowLocationName.equalsIgnoreCase(mCurrAreaName) ? "附近" : mCurrAreaName));
    }

    /**
     * 点击地图的多marker聚合点，显示统一地址处聚合的item
     */
    @Subscriber(tag = "tag_city_wide_map_cluster_marker_click")
    public void onMapCulsterClick(MBaseEvent event) {
        if (!isFinishing() && "key_city_wide_map_cluster".equalsIgnoreCase(event.getKey())) {
            Cluster cluster = (Cluster)event.getArgs();
            if (cluster == null || cluster.getClusterElements().size() == 0) {
                return;
            }
            if (cluster.getClusterElements().size() == 1) {
                if (mMultiInfoWindowView.getVisibility() == View.VISIBLE) {
                    mMultiInfoWindowView.setVisibility(View.GONE);
                }
                ClusterElement clusterElement = cluster.getClusterElements().get(0);
                if (clusterElement instanceof CityWideClassStoreBean) {
                    CityWideClassStoreBean mapSingleStoreBean = (CityWideClassStoreBean) clusterElement;
                    mCheckedStoreName = mapSingleStoreBean.getStorename();
                    mCheckedLongitude = mapSingleStoreBean.getLongitude();
                    mCheckedLatitude = mapSingleStoreBean.getLatitude();
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
                if (mScrollTask != null) {
                    ThreadPoolFactory.getThreadPoolManager().removeTask(mScrollTask);
                }
                mScrollTask = new ScrollTask();
                ThreadPoolFactory.getThreadPoolManager().addTask(mScrollTask);
            } else {
                List<ClusterElement> clusterElements = cluster.getClusterElements();
                List<CityWideClassStoreBean> tempList = new ArrayList<>();
                for (ClusterElement element : clusterElements) {
                    if (element instanceof CityWideClassStoreBean) {
                        CityWideClassStoreBean bean = (CityWideClassStoreBean)element;
                        tempList.add(bean);
                    }
                }
                mMultiInfoWindowView.refreshData(tempList);
                mMultiInfoWindowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 地图切换地址可能选择了其他城市
     */
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String msg) {
        if (!isFinishing() && !StringUtil.isEmpty(msg) && (msg.contains(",")) ) {
            String[] data = msg.split(",");
            if (data.length >= 2 && !StringUtil.isEmpty(data[1])) {
                if (StringUtil.isEmpty(mCurrAreaName)) {
                    mTvAreaName.setText(data[1]);
                    requestData(true);
                } else {
                    LatLng latLng = new LatLng(Home.latitude, Home.longitude);
                    if (mLatLng != null && (mLatLng.longitude == 0 && mLatLng.latitude == 0 ||
                            AMapUtils.calculateLineDistance(mLatLng, latLng) > 500)) {
                        mLatLng = latLng;
                        requestData(true);
                        mCurrAreaName = Home.nowLocationNameInsteadofTown;
                        mTvAreaName.setText(Home.nowLocationNameInsteadofTown);
                    }
                }
            }
        }
    }

    /**
     * Leaves search mode, re-selects the mode tab that matches isSwitchToMap and hides the
     * keyboard. Unless the search was cancelled, the AMap keyword becomes the key, or the class
     * defaults when the key is empty. Data reloads only when the key differs from the last search
     * text ignoring case; for example, "Coffee" after "coffee" sends no request.
     */
    @Override
    public void onSearchClick(View v, String searchKey, boolean isCanceled) {
        mListMapSwitchView.setVisibility(View.VISIBLE);
        mTitleContainer.setVisibility(View.VISIBLE);
        mSearchTitleView.setVisibility(View.GONE);
        mTvSearchHint.setVisibility(View.GONE);
        mListMapSwitchView.setCurrentList(!isSwitchToMap);
        mEditInputSearch.setEditHint(StringUtil.isEmpty(searchKey) ? mSelectClassName : searchKey);

        View mView = getWindow().peekDecorView();
        if (mView != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
        if (!isCanceled) {
            if (!StringUtil.isEmpty(searchKey)) {
                mMapSearchKeyWord = searchKey;
            } else if (StringUtil.isEmpty(mSecondClassId)) {
                mMapSearchKeyWord = CityWideClassManager.getInstance().getGaoDeMapSearchKeyWord(mFirstClassId);
            } else {
                mMapSearchKeyWord = mSelectClassName;
            }
            if (!searchKey.equalsIgnoreCase(mSearchText)) {
                mSearchText = searchKey;
                requestData(true);
            }
        }

    }

    /**
     * Same destination rule as a list row: AMap stores open MapDefaultStoreShowActivity, and other
     * stores open the store info page.
     */
    @Override
    public void onMultiInfoItemClick(CityWideClassStoreBean cityWideClassStoreBean) {
        if (cityWideClassStoreBean != null) {
            if (cityWideClassStoreBean.isFromAmap) {
                Intent mIntent = new Intent(this, MapDefaultStoreShowActivity.class);
                mIntent.putExtra("key_city_wide_map_bean", cityWideClassStoreBean);
                startActivity(mIntent);
            } else {
                ActivityJumpManager.toNewStoreInfoActivity(this, cityWideClassStoreBean.getUserid(), cityWideClassStoreBean.getStoreid());
            }
        }
    }

    @Override
    public void onMultiInfoClose() {
        mClassStoreMapFragment.resetClusterMarker();
        mMultiInfoWindowView.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_area_name", mCurrAreaName);
    }

    /**
     * Removes pending merge and scroll tasks, releases the data manager and chooser, drops queued
     * handler messages and stops the location client, so no late callback reaches views that are
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ThreadTaskObject taskObject : mAddDataTaskList) {
            ThreadPoolFactory.getThreadPoolManager().removeTask(taskObject);
        }
        mAddDataTaskList.clear();
        if (mScrollTask != null) {
            ThreadPoolFactory.getThreadPoolManager().removeTask(mScrollTask);
        }
        if (mListDataManager != null) {
            mListDataManager.destroyView();
            mListDataManager = null;
        }
        if (mClassThreeLevelChoose != null) {
            mClassThreeLevelChoose.destroyView();
            mClassThreeLevelChoose = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(ADD_SEARCH_LIST);
            mHandler.removeMessages(SCROLL_TO_POSITION);
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
