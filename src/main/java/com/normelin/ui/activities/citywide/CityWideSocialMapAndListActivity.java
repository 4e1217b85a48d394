/*
 * Shows people near a location as a paged list and as map markers, fetched from one of two search
 * endpoints chosen by the selected category. Startup takes the coordinates held in Home; if either
 * is zero it starts a one-shot AMap fix whose callback resolves province, city and area ids and
 * then loads data. A non-empty successful page goes to a thread-pool task that refreshes the map
 * fragment and posts the page to mHandler, which appends it to peopleList, sorts it and redraws
 * the list. Event-bus subscribers handle map taps, full-screen toggles, area picks and location
 * changes. pageNumber goes up on load-more and is rolled back on errors or empty pages.
 */
package com.normelin.ui.activities.citywide;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.Gson;
import com.normelin.models.storages.dbs.AreaDBUtil;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.citywide.CityWideSocialPeopleBean;
import com.normelin.royal.bean.citywide.CityWideSocialResponse;
import com.normelin.royal.bean.citywide.Cluster;
import com.normelin.royal.bean.citywide.ClusterElement;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.LocationCheck;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.citywide.CityWideSocialMapFragment;
import com.normelin.ui.widgets.citywide.CityWideClassListMapSwitchView;
import com.normelin.ui.widgets.citywide.CityWideClassStoreSearchTitleView;
import com.normelin.ui.widgets.citywide.CityWideSocialClassChooseView;
import com.normelin.ui.widgets.citywide.CityWideSocialMultiInfoWindowView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.membermanagers.HashMapNotNull;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

/**
 * Implements its own widgets' callbacks and the location listener, so every view callback and the
 * AMap result arrive on this one object and share the fields below.
 */
public class CityWideSocialMapAndListActivity extends MBaseActivity
    implements
        CityWideClassListMapSwitchView.OnOptionsChoiceListener,
        MBaseEditTextView.OnEditTextViewClickListener,
        CityWideSocialClassChooseView.OnCityWideSocialClassChangeListener,
        View.OnClickListener,
        CityWideClassStoreSearchTitleView.OnSearchClickListener,
        CityWideSocialMultiInfoWindowView.OnSocialMultiItemClickListener,
        AMapLocationListener{
    /** 地图或列表切换控件 */
    private CityWideClassListMapSwitchView mListMapSwitchView;
    /** 显示/隐藏列表 */
    private TextView mTvShowHideList;
    /** 切换至地图时, 地图父容器 */
    private View mMapContainer;
    /** 列表是否显示 */
    private boolean isListShow = true;
    /** 切换至地图时, 地图是否全屏显示 */
    private boolean isMapFullScreen = false;
    /** 切换至列表或地图 */
    private boolean isSwitchToMap = false;
    /** 标题布局 */
    private View mTitleContainer;
    /** 地区名字 */
    private TextView mTvAreaName;
    /** 列表父布局 */
    private View mListContainer;
    /** 空视图 */
    private View mEmptyView;
    /** 蒙层 */
    private View mMaskView;
    /** 地图中分类社交和附近 */
    private CityWideSocialClassChooseView mSocialClassChooseView;
    /** 社交地图Fragment */
    private CityWideSocialMapFragment mSocialMapFragment;
    /** 搜索输入框 */
    private MBaseEditTextView mEditInputSearch;
    /** 当前选择的类别名称 */
    private String mSelectClassName;
    /**
     * Wraps the adapter over peopleList. setLoadMoreView(0) drops the footer when a page comes
     * back empty, and the footer layout is set again on new data or an error so load-more can fire
     * again.
     */
    private LoadmoreWrapper mLoadMoreWrapper;
    private RecyclerView mRecyclerView;
    /** 当前定位位置 */
    private LatLng mLatLng;
    /** 每页多少条数据 */
    private int pageSize = 20;
    /** 目前是第几页 */
    private int pageNumber = 1;
    /** 当前选择的类别id */
    private String mSelectedClassId;
    /** 加载列表的提示布局 */
    private View mLoadingView;
    /** 满足条件的人员数据 */
    private List<CityWideSocialPeopleBean> peopleList;
    /**
     * Pending AddDataTasks. Each task removes itself when done, and onDestroy removes the rest
     * from the pool while holding this list's own lock, which iterating a synchronizedList
     * requires.
     */
    private List<ThreadTaskObject> mAddDataTaskList = Collections.synchronizedList(new ArrayList<ThreadTaskObject>());
    /**
     * Message codes for mHandler: ADD_SEARCH_LIST carries a page of people to append, and
     * SCROLL_TO_POSITION carries the list index to scroll to.
     */
    private final int ADD_SEARCH_LIST = 0;
    private final int SCROLL_TO_POSITION = 1;
    /**
     * Assigned in the instance initializer at the end of the class, so it exists before
     * onMBaseCreate runs and is bound to the thread that constructs the activity.
     */
    private Handler mHandler;
    /**
     * Created only by startLocation, so it stays null when Home already held coordinates.
     * onDestroy checks for this.
     */
    private AMapLocationClient mLocationClient;
    /** 省id */
    private String mProvid;
    /** 城市id */
    private String mCityId;
    /** 区id */
    private String mAreaid;
    /** 最终选择的区的code */
    private String mAreaCode;
    /** 搜索框 */
    private CityWideClassStoreSearchTitleView mSearchTitleView;
    /** 搜索提示 */
    private TextView mTvSearchHint;
    /** 搜索的内容  */
    private String mSearchText;
    /** 登录用户id */
    private String mLoginId;
    /** 某区域名称 */
    private String mCurrAreaName;
    /** 多个人员聚合在一起显示 */
    private CityWideSocialMultiInfoWindowView mSocialMultiInfoWindowView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_social_list_and_map);
        // Seeds the position from Home. A zero in either coordinate counts as no fix, both here
        // and in requestData.
        mLatLng = new LatLng(Home.latitude, Home.longitude);
        // Default category name and id. The id goes out with every request and decides the
        // endpoint in requestData.
        mSelectClassName = "附近的人";
        mSelectedClassId = "106";
        mLoginId = AppTools.getLoginId();
        // When AppTools gives no login id, the value written by onSaveInstanceState is used, for
        // example after the activity is recreated.
        if (StringUtil.isEmpty(mLoginId) && savedInstanceState != null) {
            mLoginId = savedInstanceState.getString("user_id");
        }
        mCurrAreaName = Home.nowLocationNameInsteadofTown;
        if (StringUtil.isEmpty(mCurrAreaName) && savedInstanceState != null) {
            mCurrAreaName = savedInstanceState.getString("key_area_name", "");
        }
        // initLocation must run first so the province, city and area ids exist. initView must run
        // before any request because requestData touches peopleList, the map fragment and the
        // loading views.
        initLocation();
        initView();
        // Data is requested at once only when both coordinates are non-zero. Otherwise the first
        // request comes from onLocationChanged after the one-shot fix.
        if (mLatLng.latitude != 0.0 && mLatLng.longitude != 0.0) {
            requestData(true);
        } else {
            startLocation();
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        mTitleContainer = findViewById(R.id.rl_title_layout);
        mMapContainer = findViewById(R.id.fl_fragment_list_map_container);
        findViewById(R.id.iv_finish_back_arrow).setOnClickListener(this);
        mSearchTitleView = (CityWideClassStoreSearchTitleView) findViewById(R.id.search_title_layout);
        mSearchTitleView.setOnSearchClickListener(this);
        mSearchTitleView.setVisibility(View.GONE);
        mTvAreaName = (TextView) findViewById(R.id.tv_area_name);
        mTvAreaName.setOnClickListener(this);
        mTvSearchHint = (TextView) findViewById(R.id.tv_search_class_and_area_name);
        mTvSearchHint.setText(String.format("%s  附近", mSelectClassName));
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
        mSocialMultiInfoWindowView = (CityWideSocialMultiInfoWindowView) findViewById(R.id.social_multi_info_view);
        mSocialMultiInfoWindowView.setOnSocialMultiItemClickListener(this);
        mSocialClassChooseView = (CityWideSocialClassChooseView) findViewById(R.id.class_social_choose);
        mSocialClassChooseView.setOnCityWideSocialClassChangeListener(this);
        mSocialClassChooseView.setSelectClass(mSelectedClassId, mSelectClassName);
        initRecyclerView();
        // The map fragment comes from the layout. requestData, selectedPeople and
        // onSocialMultiClose call it directly, so the layout must contain it.
        mSocialMapFragment = (CityWideSocialMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_city_wide_social_map);
        mTvAreaName.setText(mCurrAreaName);
        mLoadingView = findViewById(com.alrevex.api.R.id.loading_view);
        // The loading view stays up until a response or an error hides it.
        mLoadingView.setVisibility(View.VISIBLE);
        // Starts in list mode, with the map container and the show/hide button hidden.
        onSwitchToList();
    }

    private void initRecyclerView() {
        // peopleList is created once, and the adapter keeps this same reference. Later code must
        // clear it and addAll into it, not replace it.
        if (peopleList == null) {
            peopleList = new ArrayList<CityWideSocialPeopleBean>();
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_city_wide_class_store_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonAdapter adapter = new CommonAdapter<CityWideSocialPeopleBean>(this, R.layout.layout_city_wide_social_item, peopleList) {
            @Override
            protected void convert(ViewHolder holder, CityWideSocialPeopleBean bean, int position) {
                ImageView logoView = (ImageView) holder.getView(R.id.riv_photo);
                ImageLoader.getInstance().displayImage(bean.getPhoto(), logoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.head_rect));
                TextView age = (TextView) holder.getView(R.id.tv_personal_age);
                Drawable drawable;
                // A sex value of "1" picks the woman icon, "0" the man icon, and any other value
                // the neutral icon.
                if(bean.getSex().equals("1")) {
                    drawable = getResources().getDrawable(R.drawable.city_social_woman);
                } else if(bean.getSex().equals("0")) {
                    drawable = getResources().getDrawable(R.drawable.city_social_man);
                } else {
                    drawable = getResources().getDrawable(R.drawable.city_social_asexual);
                }
                // setCompoundDrawables draws nothing without bounds. Setting them to the
                // drawable's minimum size shows the icon at its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                age.setCompoundDrawables(drawable, null, null, null);
                age.setText(StringUtil.isEmpty(bean.getAge()) ? "" : String.format("%s岁", bean.getAge()));
                holder.setText(R.id.tv_personal_name, "昵称：" + bean.getUsername());
                // allDataDistance is filled by meterSort when a page is appended to the list.
                if(bean.getAllDataDistance() != null) {
                    holder.setText(R.id.tv_personal_distance, formatMeter(bean.getAllDataDistance()));
                }
                // The checked row gets a translucent grey background (#10000000) and the others
                // get white. selectedPeople and ScrollTask set this flag.
                if (bean.isChecked()) {
                    holder.setBackgroundColor(R.id.rl_item_view, Color.parseColor("#10000000"));
                } else {
                    holder.setBackgroundColor(R.id.rl_item_view, Color.parseColor("#FFFFFF"));
                }
                View itemView = holder.getView(R.id.rl_item_view);
                // Stores the bean on the row view, keyed by the view id, so the one shared
                // mOnClickListener can tell which person was tapped.
                itemView.setTag(R.id.rl_item_view, bean);
                itemView.setOnClickListener(mOnClickListener);
            }
        };
        mLoadMoreWrapper = new LoadmoreWrapper<CityWideSocialPeopleBean>(adapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadmoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. The error and empty-result paths
                // decrement it again, so a retry asks for the same page.
                pageNumber++;
                requestData(false);
            }
        });
        mRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Under 1000 m the value is truncated to whole metres; from 1000 m up it is shown in
     * kilometres with one decimal. Examples: 1534.0 gives "1.5 km", 999.9 gives "999 m", 0.05
     * keeps "0 m".
     */
    private String formatMeter(double distance) {
        String meter = "0 m";
        if(distance >= 1000) {
            DecimalFormat formater = new DecimalFormat("#.0");
            meter = formater.format(distance / 1000) + " km";
        } else if(distance > 0.1) {
            meter = (int)distance + " m";
        }
        return meter;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CityWideSocialPeopleBean bean = (CityWideSocialPeopleBean) v.getTag(R.id.rl_item_view);
            // mTvShowHideList is visible only in map mode. There, the first tap on an unchecked
            // row only highlights it and centres its marker, and a tap on the already-checked row
            // opens the profile. In list mode every tap marks the row and opens the profile.
            if (!bean.isChecked() && mTvShowHideList.getVisibility() != View.GONE) {
                selectedPeople(bean);//地图模式下首次点击未选中项时，先在地图上定位到对应的人
            } else {
                if (mTvShowHideList.getVisibility() == View.GONE) {
                    selectedPeople(bean);
                }
                Intent intent = new Intent(CityWideSocialMapAndListActivity.this,
                        PeopleInformationActivity.class);
                intent.putExtra("userid", bean.getUserid());
                startActivity(intent);
            }
        }
    };

    /**
     * Clears the flag on every row so that at most one is checked, then redraws the list and asks
     * the map fragment to show this person's marker.
     */
    private void selectedPeople(CityWideSocialPeopleBean bean) {
        for (CityWideSocialPeopleBean storeBean : peopleList) {
            if (storeBean.isChecked()) {
                storeBean.setChecked(false);
            }
        }
        bean.setChecked(true);
        mLoadMoreWrapper.notifyDataSetChanged();
        mSocialMapFragment.showMarkerByBean(bean);
    }

    private void initLocation() {
        ProviceCityServiceImpl service = new ProviceCityServiceImpl();
        // The service is given the current location name and the id of Home's city. The result is
        // read as [province, city, area].
        String[] id = service.getProvinceIAndCityIdAndAreaId(Home.nowLocationName, service.getCityId(Home.city));
        // Each id falls back to the matching Home value on its own when the looked-up value is
        // empty or "0". For example {"", "12", "0"} keeps city "12" and takes province and area
        // from Home.
        mProvid = (!TextUtils.isEmpty(id[0]) && !"0".equals(id[0])) ? id[0] : Home.provid;
        mCityId = (!TextUtils.isEmpty(id[1]) && !"0".equals(id[1])) ? id[1] : Home.cityId;
        mAreaid = 	(!TextUtils.isEmpty(id[2]) && !"0".equals(id[2])) ? id[2] : Home.areaid;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a usable fix. Only then are the position, the ids and the area name
        // updated and the first page requested.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Matches the fix's district name and city id in the local area table. The ids are
            // replaced only when a row with a non-empty province id is found; otherwise the ids
            // from initLocation stay.
            String cityId = AreaDBUtil.getCityId(aMapLocation.getCity());
            AreaItem areaItem = AreaDBUtil.getAreaByNameAndCityId(aMapLocation.getDistrict(), cityId);
            if (areaItem != null && !StringUtil.isEmpty(areaItem.provinceId)) {
                mProvid = areaItem.provinceId;
                mCityId = areaItem.cityId;
                mAreaid = areaItem.areaId;
            }
            // The area name is taken from Home after LocationCheck has aligned it with this fix,
            // and only when no name was known yet.
            if(StringUtil.isEmpty(mCurrAreaName)) {
                LocationCheck.alignmentProvinceIdAndCityIDAndAreaId(this, aMapLocation);
                mCurrAreaName = Home.nowLocationNameInsteadofTown;
            }
            mTvAreaName.setText(mCurrAreaName);
            requestData(true);
        } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
            // For code 12 the dialog asks for location permission and cannot be dismissed by
            // tapping outside. The right button opens system settings and the left one closes this
            // screen; both finish the activity.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CityWideSocialMapAndListActivity.this,"",
                    "缺少定位权限，请在设备的设置中开启我连网的定位权限！","取消","确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    Intent settingsIntent = new Intent();
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingsIntent.setAction(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(settingsIntent);
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutsides(false);
            dialog.show();
        } else {
            // Any other failure, including a null location, gets a dialog whose right button
            // closes the screen. The left handler does nothing.
            MBaseSimpleDialog dialog = new MBaseSimpleDialog(CityWideSocialMapAndListActivity.this,"",
                    "定位异常，请检查所连接的网络！","","确定");
            dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
            dialog.setCanceledOnTouchOutsides(false);
            dialog.show();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address data is needed so that getCity and getDistrict are filled for the area lookup in
        // onLocationChanged.
        option.setNeedAddress(true);
        // One-shot mode: the listener expects a single result, which triggers the first request.
        option.setOnceLocation(true);
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    /**
     * 获取数据
     *
     */
    private void requestData(boolean isRefresh) {
        // Without a fix it returns quietly, so no request is sent and the loading view keeps its
        // current state.
        if (mLatLng.latitude == 0 || mLatLng.longitude == 0) {
            return;
        }
        if (isRefresh) {
            // A refresh goes back to page 1 and empties both the list and the map before fetching,
            // so results for different categories, areas or keywords never mix.
            pageNumber = 1;
            peopleList.clear();
            mSocialMapFragment.clearData();
            mLoadMoreWrapper.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // Categories "8" and "11" go to the PHP endpoint and all others go to the search service.
        // The two use different parameter names for the keyword and the page size.
        if(mSelectedClassId.equals("8") || mSelectedClassId.equals("11")) {
            loadListData();
        } else {
            loadListData2();
        }
    }

    /** 获取类别8、11的社交数据 */
    private void loadListData() {
        Map<String, String> paramMap = new HashMapNotNull<String, String>();
        paramMap.put("userid", mLoginId);                              // 用户id
        paramMap.put("longitude", "" + mLatLng.longitude);             // 经度
        paramMap.put("latitude", "" + mLatLng.latitude);               // 纬度
        paramMap.put("provid", mProvid);                  // 省id
        paramMap.put("cityid", mCityId);                  // 城市id
        paramMap.put("areaid", mAreaid);                  // 区id
        paramMap.put("keyword", mSearchText);                          // 搜索关键字
        paramMap.put("s_cgryid", mSelectedClassId);                    // 类别id
        paramMap.put("page", "" + pageNumber);                         // 当前页数
        paramMap.put("pagesize", "" + pageSize);                       // 每页数据量
        paramMap.put("ver", "" + Constants_Register.VersionCode);      // 版本号
        paramMap.put("dvt", "2");                                      // 设备类型
        // Util.generateKey is called only after every parameter is in the map.
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Home/Onecity/checkCitySociality",new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed load-more page is rolled back while page 1 stays. The footer is
                // restored so the user can retry, and the empty view shows only if nothing is
                // listed yet.
                if(pageNumber > 1) {
                    pageNumber--;
                }
                mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(peopleList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponse(String response) {
                // Only the loading view is hidden here. The list becomes visible once
                // parseResult's task has posted ADD_SEARCH_LIST.
                mLoadingView.setVisibility(View.GONE);
                parseResult(response);
            }
        }, paramMap);
    }

    /** 获取其他类型 */
    private void loadListData2() {
        Map<String, String> paramMap = new HashMapNotNull<String, String>();
        paramMap.put("userid", mLoginId);                              // 用户id
        // An empty category id falls back to the default "106" type.
        if(AppTools.isEmptyString(mSelectedClassId)) {
            paramMap.put("type", "106");   // 类型
        } else {
            paramMap.put("type", mSelectedClassId);
        }
        paramMap.put("longitude", "" + mLatLng.longitude);             // 经度
        paramMap.put("latitude", "" + mLatLng.latitude);               // 纬度
        paramMap.put("provid", mProvid);                  // 省id
        paramMap.put("cityid", mCityId);                  // 城市id
        paramMap.put("areaid", mAreaid);                  // 区id
        paramMap.put("name", mSearchText);                             // 搜索关键字
        paramMap.put("page", "" + pageNumber);                         // 当前页数
        paramMap.put("pageSize", "" + pageSize);                       // 每页数据量
        paramMap.put("ver", "" + Constants_Register.VersionCode);      // 版本号
        paramMap.put("dvt", "2");                                      // 设备类型
        // Only this endpoint gets the device IMEI, and no generateKey call is made for it.
        paramMap.put("imei", Constants_Register.IMEI);                 // 手机唯一标识
        OkHttpClientManager.postAsyn(Constants.SearchUrl + "/searcher/sns/search.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if(pageNumber > 1) {
                    pageNumber--;
                }
                mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(peopleList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponse(String response) {
                mLoadingView.setVisibility(View.GONE);
                parseResult(response);
            }
        }, paramMap);
    }

    /**
     * 解析数据
     *
     * @param responseString
     */
    private void parseResult(String responseString) {
        // response stays null when Gson throws, so a malformed body takes the same path as a
        // failure response.
        CityWideSocialResponse response = null;
        try {
            response = new Gson().fromJson(responseString, CityWideSocialResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && response.isSuccess()) {
            // A successful response with at least one person is appended off the main thread. A
            // successful but empty page marks the end of data: the footer is removed, the empty
            // view shows only on page 1, and the page is rolled back.
            if (response.body != null && response.body.getPeople() != null && response.body.getPeople().size() > 0) {
                List<CityWideSocialPeopleBean> people = response.body.getPeople();
                mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
                // The map refresh runs on the thread pool, which then posts the page back for
                // appending and sorting. The task is tracked so onDestroy can cancel it.
                AddDataTask addDataTask = new AddDataTask(people);
                mAddDataTaskList.add(addDataTask);
                ThreadPoolFactory.getThreadPoolManager().addTask(addDataTask);
            } else {
                mEmptyView.setVisibility(pageNumber == 1 ? View.VISIBLE : View.GONE);
                mLoadMoreWrapper.setLoadMoreView(0);
                mLoadMoreWrapper.notifyDataSetChanged();
                if (pageNumber > 1) {
                    pageNumber--;
                }
            }
        } else {
            // A failure response is handled like an empty page. But if more than 5 rows are
            // already listed, the footer is put back after 300 ms so the user can ask for the page
            // again. Example: a failure on page 3 with 40 rows sets pageNumber to 2, and the
            // footer returns 300 ms later.
            mEmptyView.setVisibility(pageNumber == 1 ? View.VISIBLE : View.GONE);
            mLoadMoreWrapper.setLoadMoreView(0);
            mLoadMoreWrapper.notifyDataSetChanged();
            if (peopleList.size() > 5) {
                UIUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreWrapper.setLoadMoreView(R.layout.recycler_view_load_more_layout);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }
                }, 300);
            }
            if (pageNumber > 1) {
                pageNumber--;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_finish_back_arrow:// 返回
                finish();
                break;
            case R.id.tv_area_name:// 选择区域
                // Closes the category panel without animation before opening the area picker.
                // selectCity is the handler in this class that takes a picked area.
                if (mSocialClassChooseView.getVisibility() == View.VISIBLE) {
                    closeClassChooseView(false);
                }
                Home.selectCityPage = 2;
                intent = new Intent(CityWideSocialMapAndListActivity.this, CityListActivity.class);
                String nowSelectArea = mTvAreaName.getText().toString().trim();
                if (!TextUtils.isEmpty(nowSelectArea)) {
                    intent.putExtra("nowSelectArea", nowSelectArea);
                }
                startActivity(intent);
                break;
            case R.id.tv_list_show_hide:// 显示/隐藏列表
                // Shows or hides the list with a slide animation and records the choice in
                // isListShow. onSwitchToMap and the full-screen handler read it to restore the
                // list.
                if (mListContainer.getVisibility() == View.GONE) {//显示
                    isListShow = true;
                    mTvShowHideList.setText("隐藏列表");
                    mListContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_bottom_in_250));
                    mListContainer.setVisibility(View.VISIBLE);
                } else {                                            //隐藏
                    isListShow = false;
                    mTvShowHideList.setText("显示列表");
                    mListContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_bottom_out_250));
                    mListContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.mask_view:// 关闭全部类别动画
                // A tap on the mask closes the category panel with animation.
                closeClassChooseView(true);
                break;
        }
    }

    @Override
    public void editTextViewClickListener(View view) {
        // Enters search mode. It hides the title, the mode switch, the map, the show/hide button,
        // the category panel and the cluster popup, and shows the list under the search title.
        // onSearchClick undoes this.
        mTitleContainer.setVisibility(View.GONE);
        mListMapSwitchView.setVisibility(View.GONE);
        mMapContainer.setVisibility(View.GONE);
        mTvShowHideList.setVisibility(View.GONE);
        onSocialMultiClose();
        mSocialClassChooseView.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        mMaskView.setVisibility(View.GONE);
        mSearchTitleView.setVisibility(View.VISIBLE);
        mSearchTitleView.requestFocus();
        mTvSearchHint.setVisibility(View.VISIBLE);
        View currentFocus = getCurrentFocus();
        // The keyboard opens only if focus landed on an EditText after requestFocus.
        if (currentFocus instanceof EditText) {
            KeyBoardUtil.openKeybord((EditText) currentFocus, this);
        }
    }

    /**
     * 关闭类别选择
     *
     * @param isSmooth 是否显示动画true显示
     */
    private void closeClassChooseView(boolean isSmooth) {
        // Closing the panel also closes the cluster popup through onSocialMultiClose, which resets
        // the fragment's cluster marker.
        mListMapSwitchView.changeClassIndicator(false);
        mSocialClassChooseView.setVisibility(View.GONE);
        onSocialMultiClose();
        mMaskView.setVisibility(View.GONE);
        if (isSmooth) {
            mSocialClassChooseView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_top_out_250));
            mMaskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_center_out_alpha));
        }
    }

    /**
     * 显示类别选择
     */
    private void showClassChooseView() {
        mListMapSwitchView.changeClassIndicator(true);
        onSocialMultiClose();
        mSocialClassChooseView.setVisibility(View.VISIBLE);
        mSocialClassChooseView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_top_in_250));
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.mask_center_in_alpha));
    }

    @Override
    public void onChooseClassClick(View view) {
        // Toggles the category panel: it closes with animation if open and opens otherwise.
        if (mSocialClassChooseView.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        } else {
            showClassChooseView();
        }
    }

    @Override
    public void onSocialClassChanged(String selectedClassId, String selectedClassName) {
        // The new id is stored before requestData(true), which resets to page 1 and picks the
        // endpoint from this id.
        mSelectedClassId = selectedClassId;
        mSelectClassName = selectedClassName;
        mEditInputSearch.setMBaseEditText("");
        mEditInputSearch.setEditHint(selectedClassName);
        mListMapSwitchView.setClassName(selectedClassName);
        closeClassChooseView(true);
        requestData(true);
        mTvSearchHint.setText(String.format("%s  附近", mSelectClassName));
    }

    @Override
    public void onSwitchToList() {
        if (mSocialClassChooseView.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        }
        // isSwitchToMap is read by onSearchClick to reselect the matching tab when search mode
        // ends.
        isSwitchToMap = false;
        mMapContainer.setVisibility(View.GONE);
        mTvShowHideList.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        onSocialMultiClose(); //将聚合的多个消失掉
    }

    @Override
    public void onSwitchToMap() {
        if (mSocialClassChooseView.getVisibility() == View.VISIBLE) {
            closeClassChooseView(true);
        }
        isSwitchToMap = true;
        mMapContainer.setVisibility(View.VISIBLE);
        mTvShowHideList.setVisibility(View.VISIBLE);
        onSocialMultiClose(); //将聚合的多个消失掉
        // List visibility follows isListShow, so a list hidden in map mode stays hidden across
        // mode switches.
        mListContainer.setVisibility(isListShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换至地图模式下, 地图是否全屏显示
     *
     * @param event
     */
    @Subscriber(tag = "tag_city_wide_map_full_screen_switch")
    public void onMapFullScreenSwitch(MBaseEvent event) {
        if (isFinishing())
            return;
        // A map tap first only closes an open cluster popup. Otherwise it toggles full screen:
        // going to full screen hides the list, title, switch and button, and coming back restores
        // the title, switch and button and shows the list only if isListShow is true.
        if (mSocialMultiInfoWindowView.getVisibility() == View.VISIBLE) {
            // 隐藏多人显示界面
            mSocialMultiInfoWindowView.setVisibility(View.GONE);
        } else {
            // 显示/隐藏标题
            isMapFullScreen = !isMapFullScreen;
            mListContainer.setVisibility(isMapFullScreen || !isListShow ? View.GONE : View.VISIBLE);
            mTitleContainer.setVisibility(isMapFullScreen ? View.GONE : View.VISIBLE);
            mListMapSwitchView.setVisibility(isMapFullScreen ? View.GONE : View.VISIBLE);
            mTvShowHideList.setVisibility(!isMapFullScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Subscriber(tag = "tag_city_wide_map_cluster_cancel")
    public void onMapClusterCancel(MBaseEvent event) {
        if (isFinishing())
            return;
        if (mSocialMultiInfoWindowView.getVisibility() == View.VISIBLE) {
            mSocialMultiInfoWindowView.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void selectCity(SelectCityInfo info) {
        // Replaces the area ids and the area code. A non-empty mAreaCode is later passed as a flag
        // to the map fragment's refreshData. mLatLng is left as it was, so the request sends the
        // same coordinates with the new ids.
        mCurrAreaName = StringUtil.isEmpty(info.selectName) ? "" :info.selectName;
        mProvid = info.provid;
        mCityId = info.cityid;
        mAreaid = info.areaid;
        mAreaCode = info.areaCode;
        mTvAreaName.setText(mCurrAreaName);
        requestData(true);
        // The hint shows "附近" (nearby) when the picked name equals Home.nowLocationName; otherwise
        // it shows the picked area name.
        mTvSearchHint.setText(String.format("%s %s", mSelectClassName, Home.nowLocationName.equalsIgnoreCase(mCurrAreaName) ? "附近" : mCurrAreaName));
    }

    /**
     * 点击地图聚合点：单个时滚动列表至对应项，多个时显示聚合列表
     *
     * @param event
     */
    @Subscriber(tag = "tag_city_wide_map_cluster_marker_click")
    public void onMapCulsterClick(MBaseEvent event) {
        if (isFinishing())
            return;
        if ("key_city_wide_map_cluster".equalsIgnoreCase(event.getKey())) {
            Cluster cluster = (Cluster) event.getArgs();
            // Ignores a missing or empty cluster. One element scrolls the list to that person;
            // several fill the popup list.
            if (cluster == null || cluster.getClusterElements().size() == 0)
                return;
            if(cluster.getClusterElements().size() == 1) {
                if (mSocialMultiInfoWindowView.getVisibility() == View.VISIBLE) {
                    mSocialMultiInfoWindowView.setVisibility(View.GONE);
                }
                CityWideSocialPeopleBean markerStoreBean = (CityWideSocialPeopleBean) cluster.getClusterElements().get(0);
                // A scroll task that has not run yet is removed from the pool first, so only the
                // latest tap scrolls the list.
                if (mScrollTask != null) {
                    ThreadPoolFactory.getThreadPoolManager().removeTask(
                            mScrollTask);
                }
                mScrollTask = new ScrollTask(markerStoreBean);
                ThreadPoolFactory.getThreadPoolManager().addTask(mScrollTask);
            } else {
                List<CityWideSocialPeopleBean> list = new ArrayList<CityWideSocialPeopleBean>();
                List<ClusterElement> clusterElements = cluster.getClusterElements();
                for (ClusterElement element : clusterElements) {
                    // Only elements that are people beans are shown in the popup.
                    if (element instanceof CityWideSocialPeopleBean)
                        list.add((CityWideSocialPeopleBean) element);
                }
                mSocialMultiInfoWindowView.refreshData(list);
                mSocialMultiInfoWindowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 将列表滚动至地图上选中的人的任务 */
    private ScrollTask mScrollTask;

    private class ScrollTask extends ThreadTaskObject {
        private CityWideSocialPeopleBean mBean;

        public ScrollTask(CityWideSocialPeopleBean bean) {
            this.mBean = bean;
        }

        @Override
        public void run() {
            super.run();
            // Works on a copy of peopleList. It clears every flag and checks each row whose
            // coordinates match according to AppTools.equalPosition, so several rows at one spot
            // can all be checked while index holds the last match. With no match, index stays 0.
            List<CityWideSocialPeopleBean> tempList = new ArrayList<CityWideSocialPeopleBean>();
            tempList.addAll(peopleList);
            int index = 0;
            for (int i = 0; i < tempList.size(); i++) {
                CityWideSocialPeopleBean bean = tempList.get(i);
                bean.setChecked(false);
                if (AppTools.equalPosition(mBean.getLatitude(),
                        bean.getLatitude(), mBean.getLongitude(),
                        bean.getLongitude())) {
                    bean.setChecked(true);
                    index = i;
                }
            }
            // The index is posted to mHandler because the scroll has to happen on the handler's
            // thread, which owns the views.
            Message msg = Message.obtain();
            msg.what = SCROLL_TO_POSITION;
            msg.obj = index;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 定位变化时更新区域名称，位置变化较大时重新加载数据
     */
    @Subscriber(tag = "tag_location_changes")
    public void updateLocationData(String cityNameAndAreaName) {
        if (isFinishing())
            return;
        // Expects "city,area" and ignores input with no comma or no second part. Only the area
        // part is used; the position itself is read from Home.
        if (StringUtil.isEmpty(cityNameAndAreaName))
            return;
        if (!cityNameAndAreaName.contains(",")) {
            return;
        }
        String[] split = cityNameAndAreaName.split(",");
        if (split.length < 2)
            return;

        String areaName = split[1];
        if (!StringUtil.isEmpty(areaName)) {
            // With no area name known yet, it takes the new one and reloads.
            if(StringUtil.isEmpty(mCurrAreaName)) {
                mCurrAreaName = areaName;
                mTvAreaName.setText(areaName);
                requestData(true);
            } else {
                LatLng newLatLng = new LatLng(Home.latitude, Home.longitude);
                if(mLatLng != null) {
                    // Otherwise it reloads only if there was no fix or Home's position is more
                    // than 500 m away in a straight line. Example: moving 620 m reloads and resets
                    // the area name, while moving 300 m changes nothing.
                    if((mLatLng.longitude == 0 && mLatLng.latitude == 0) || AMapUtils.calculateLineDistance(mLatLng, newLatLng) > 500) {
                        mLatLng = newLatLng;
                        requestData(true);
                        mCurrAreaName = Home.nowLocationNameInsteadofTown;
                        mTvAreaName.setText(Home.nowLocationNameInsteadofTown);
                    }
                }
            }
        }
    }

    @Override
    public void onSearchClick(View view, String text, boolean isBack) {
        mListMapSwitchView.setVisibility(View.VISIBLE);
        mTitleContainer.setVisibility(View.VISIBLE);
        mSearchTitleView.setVisibility(View.GONE);
        mTvSearchHint.setVisibility(View.GONE);
        // Leaves search mode. It restores the title and the switch, reselects the tab that matches
        // isSwitchToMap, and hides the keyboard using the decor view's window token.
        mListMapSwitchView.setCurrentList(!isSwitchToMap);
        mEditInputSearch.setEditHint(StringUtil.isEmpty(text) ? mSelectClassName : text);
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
        // Sends a new request only when the user did not back out and the text differs from the
        // last keyword ignoring case, so "Tom" after "tom" keeps the current results.
        if (!isBack && !text.equalsIgnoreCase(mSearchText)) {
            mSearchText = text;
            requestData(true);
        }
    }

    @Override
    public void onSocialMultiItemClick(CityWideSocialPeopleBean bean) {
        // 点击聚合列表中的单个item
        if (bean != null) {
            // Opens the profile of the row tapped in the cluster popup. A null bean does nothing.
            Intent intent = new Intent(CityWideSocialMapAndListActivity.this, PeopleInformationActivity.class);
            intent.putExtra("userid", bean.getUserid());
            startActivity(intent);
        }
    }

    @Override
    public void onSocialMultiClose() {
        // 关闭聚合显示列表
        mSocialMapFragment.resetClusterMarker();
        // Every mode switch and the category panel call this, so the popup and the fragment's
        // cluster marker are reset together.
        mSocialMultiInfoWindowView.setVisibility(View.GONE);
    }

    private List<CityWideSocialPeopleBean> meterSort(List<CityWideSocialPeopleBean> list) {
        // Returns null for an empty list. The handler ignores the return value either way, because
        // sorting happens in place.
        if(list == null || list.size() < 1) {
            return null;
        }
        for(CityWideSocialPeopleBean bean:list) {
            String meter = bean.getMeter();
            try {
                // Converts each meter text to metres in allDataDistance by its unit. KM and km are
                // tested before M and m because "KM" also contains "M". Text with an unknown unit
                // or that fails to parse becomes 0. Examples: "1.2km" gives 1200.0 and "350米"
                // gives 350.0.
                if(meter.contains("KM")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("KM" ,"")) * 1000);
                } else if(meter.contains("km")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("km" ,"")) * 1000);
                } else if(meter.contains("M")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("M" ,"")));
                } else if(meter.contains("m")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("m" ,"")));
                }  else if(meter.contains("千米") || meter.contains("公里")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("千米" ,"").replace("公里" ,"")) * 1000);
                } else if(meter.contains("米")) {
                    bean.setAllDataDistance(Double.parseDouble(meter.replace("米" ,"")));
                } else {
                    bean.setAllDataDistance(0.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bean.setAllDataDistance(0.0);
            }
        }
        // Sorts in place using the beans' own compareTo.
        Collections.sort(list);
        return list;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the login id and the area name that onMBaseCreate reads back when the values from
        // AppTools and Home are empty.
        outState.putString("user_id", mLoginId);
        outState.putString("key_area_name", mCurrAreaName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued page tasks and the scroll task from the pool, stops and releases the
        // location client, destroys the category view, and drops pending handler messages so none
        // of them reaches views after destruction.
        synchronized (mAddDataTaskList) {
            for (ThreadTaskObject taskObject : mAddDataTaskList) {
                ThreadPoolFactory.getThreadPoolManager().removeTask(taskObject);
            }
            mAddDataTaskList.clear();
        }
        if (mScrollTask != null) {
            ThreadPoolFactory.getThreadPoolManager().removeTask(mScrollTask);
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if(mSocialClassChooseView != null) {
            mSocialClassChooseView.destroyView();
            mSocialClassChooseView = null;
        }
        if(mHandler != null) {
            mHandler.removeMessages(ADD_SEARCH_LIST);
            mHandler.removeMessages(SCROLL_TO_POSITION);
        }
    }

    /** 将新数据加入列表、按距离排序并刷新地图 */
    private class AddDataTask extends ThreadTaskObject {
        /**
         * The page handed over by parseResult. The same list object goes to the map fragment and
         * is then posted to mHandler.
         */
        List<CityWideSocialPeopleBean> mList;

        public AddDataTask(List<CityWideSocialPeopleBean> list) {
            this.mList = list;
        }

        @Override
        public void run() {
            super.run();
            // The map refresh runs under one class lock; the page itself is handed to mHandler,
            // which appends and re-sorts it on the main thread, where the adapter reads peopleList.
            synchronized (CityWideClassStoreListDataManager.class) {
                if(mSocialMapFragment != null) {
                    // The second argument is true only when an area code was set by selectCity.
                    mSocialMapFragment.refreshData(mList, !StringUtil.isEmpty(mAreaCode));
                }
                mHandler.obtainMessage(ADD_SEARCH_LIST, mList).sendToTarget();
            }
            // Removes itself from the pool and from the pending list when done, so onDestroy only
            // handles tasks that have not finished.
            ThreadPoolFactory.getThreadPoolManager().removeTask(this);
            mAddDataTaskList.remove(this);
        }
    }

    {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case ADD_SEARCH_LIST:
                        // Appends the page and re-sorts the whole list, so rows from earlier pages
                        // can move among the new ones. Then it switches between the empty view and
                        // the list and hides the loading view.
                        peopleList.addAll((List<CityWideSocialPeopleBean>) msg.obj);
                        meterSort(peopleList);
                        mEmptyView.setVisibility(peopleList.size() == 0 ? View.VISIBLE : View.GONE);
                        mRecyclerView.setVisibility(peopleList.size() > 0 ? View.VISIBLE : View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        break;
                    case SCROLL_TO_POSITION:
                        final int index = (Integer) msg.obj;
                        // The bounds check covers the list having been cleared by a refresh
                        // between ScrollTask's copy and this message.
                        if (index < peopleList.size()) {
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            mLayoutManager.scrollToPositionWithOffset(index, 0);
                            // The redraw shows the checked highlight that ScrollTask set.
                            mLoadMoreWrapper.notifyDataSetChanged();
                        }
                        break;
                }
                // Returning false lets Handler.handleMessage run as well after this callback.
                return false;
            }
        });
    }
}
