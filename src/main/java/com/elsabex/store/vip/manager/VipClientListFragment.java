/*
 * Shows a store's members (vipType 0) or potential members (vipType 1) as a pull-to-refresh list
 * and as map markers, with buttons that switch between the two views. For the member list,
 * initData turns the current filter (an event-bus filter bean, or the start and end times from the
 * arguments) into request strings and calls VipManagerApi.getMemberList. setData then merges each
 * returned page into memberLists, which feeds both the adapter and addMarkersToMap. updateSelect
 * keeps the select-all box, header text and batch-action bar in step with the members' isSelect
 * flags. Event-bus subscribers reload or patch the list. Batch actions collect the selected ids
 * through VipUtil.getMemberIds and either open another activity or send an invitation.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.view.MBaseAmapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.MemberListBean;
import com.alrevex.bean.vipmanager.MemberListBean.Member;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipConditionBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 会员列表（list/map）
 */
public class VipClientListFragment extends MBaseLoadingFragment
        implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener
        , LocationSource, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Times taken from the arguments. They filter the member request only while no filter bean is
     * set, and header refresh and load-again reset them to null.
     */
    private String mStartTime;
    private String mEndTime;

    private PullToRefreshView pullRefersh;
    private ListView vipList;
    private LinearLayout llClientlist;

    /**
     * The map view only works if the fragment passes on its lifecycle: onCreate, onResume,
     * onPause, onDestroy and onSaveInstanceState are each forwarded below.
     */
    private MBaseAmapView mapView;
    private AMap aMap;
    /**
     * activate sets this and deactivate clears it. onLocationChanged passes fixes to the map only
     * while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * addMarkersToMap rebuilds this from the markers it places, and onMapLoaded uses it to fit the
     * camera around them.
     */
    private ArrayList<LatLng> mVipLatLngList;

    private TextView text_map, text_list;

    private VipClientListAdapter adapter;

    private LinearLayout ll_showSelectVip;
    private TextView tv_editAll;
    private ImageView iv_SelectAll;
    private TextView tv_vipListTip;

    private TextView tv_addCategory;
    private TextView tv_sendVouchers;
    private TextView tv_sendCoupons;
    private TextView tv_setDiscount;

    private ImageView iv_addCategory;

    /**
     * Created in onMBaseCreateView before the adapter is built and passed to it. Afterwards it is
     * only changed in place (clear, addAll, remove, flag updates), never reassigned.
     */
    List<MemberListBean.Member> memberLists;

    /**
     * Fixed invitation texts for the invite dialog. Each one becomes a TemplateListBean.BodyBean,
     * and the name of the chosen one is sent with sendInviteNews.
     */
    private String[] invitesStr = {"Hi，亲，一键搓我免费入会啦，来享受专属您的会员特权吧。", "Hi，亲，老客户盛情回馈，邀请您免费加入我店会员，会员特权好礼等你来拿。",
            "节日福利大放送，店主喊你入会啦，快加入享受您的会员之旅吧。", "店主给你免费入会福利啦，不要白不要，快点击加入吧。", "Hi,入会啦入会啦，享受更低折扣，更好服务。"
            , "Hi,翔成为至尊会员，享受至尊服务么，那就从现在开始搓我入会吧。", "Hi,会员大酬宾活动，快加入会员，享受专属服务吧。"};

    /**
     * The times are stored only when both are non-blank. For example, startTime "x" with an empty
     * endTime stores neither key, so onMBaseCreateView reads null for both and the first load uses
     * no time filter.
     */
    public static VipClientListFragment getInstance(int VipType, String startTime, String endTime) {
        VipClientListFragment fragment = new VipClientListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("VipType", VipType);
        if (!StringUtil.isBlank(startTime) && !StringUtil.isBlank(endTime)) {
            bundle.putString("mStartTime", startTime);
            bundle.putString("mEndTime", endTime);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Image options for the avatar in a marker's info window. The contact_photo placeholder is
     * shown while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options;

    /**
     * Must run after setContentView, because every lookup goes through the inflated layout. It
     * also registers this fragment as click handler for the batch-action buttons.
     */
    private void assignViews() {
        tv_addCategory = (TextView) findViewById(R.id.tv_addCategory);
        tv_setDiscount = (TextView) findViewById(R.id.tv_setDiscount);
        tv_sendCoupons = (TextView) findViewById(R.id.tv_sendCoupons);
        tv_sendVouchers = (TextView) findViewById(R.id.tv_sendVouchers);

        iv_addCategory = (ImageView) findViewById(R.id.iv_addCategory);

        tv_addCategory.setOnClickListener(this);
        tv_setDiscount.setOnClickListener(this);
        tv_sendCoupons.setOnClickListener(this);
        tv_sendVouchers.setOnClickListener(this);

        iv_addCategory.setOnClickListener(this);

        ll_showSelectVip = (LinearLayout) findViewById(R.id.ll_showSelectVip);
        tv_editAll = (TextView) findViewById(R.id.tv_editAll);
        pullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        vipList = (ListView) findViewById(R.id.vipList);
        llClientlist = (LinearLayout) findViewById(R.id.llClientlist);
        mapView = (MBaseAmapView) findViewById(R.id.mapView);
        text_map = (TextView) findViewById(R.id.text_map);
        text_list = (TextView) findViewById(R.id.text_list);
        tv_vipListTip = (TextView) findViewById(R.id.tv_vipListTip);
        iv_SelectAll = (ImageView) findViewById(R.id.iv_SelectAll);

        // INVISIBLE rather than GONE, so the hidden coupon and voucher buttons still take up their
        // space in the action bar.
        if (RoyalApplication.getInstance().isTakeaway()) {
            tv_sendCoupons.setVisibility(View.INVISIBLE);
            tv_sendVouchers.setVisibility(View.INVISIBLE);
        }
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.contact_photo)
                .showImageForEmptyUri(R.drawable.contact_photo).showImageOnFail(R.drawable.contact_photo).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /**
     * Read once from the arguments. It decides which event-bus subscriber reacts, which request
     * branch initData takes, and which labels and extras are used.
     */
    private int vipType = 0;// 会员列表（0）/潜在会员列表(1)

    /**
     * Reacts only in the member-list fragment. It stores the new filter and restarts from page 1
     * with the loading state, and from then on the filter bean's fields replace the argument
     * times.
     */
    @Subscriber(tag = "vip_user_list_tag")
    public void VipUserEventBus(VipConditionBean.VipUserEventBean eventBean) {
        if (vipType == 0) {
            pageNum = 1;
            VipUsereventBean = eventBean;
            initData(true);
        }
    }

    /**
     * Potential-list counterpart of the member filter subscriber. It reacts only when vipType is
     * 1, stores the bean and reloads page 1 with the loading state.
     */
    @Subscriber(tag = "vip_potentialuser_list_tag")
    public void VipPotentialUserEventBus(VipConditionBean.VipPotentialUserEventBean eventBean) {
        if (vipType == 1) {
            pageNum = 1;
            VipPotentialeventBean = eventBean;
            initData(true);
        }
    }

    /**
     * Current filters for each list type. Null means initData uses only the argument times for the
     * member request.
     */
    private VipConditionBean.VipUserEventBean VipUsereventBean;
    private VipConditionBean.VipPotentialUserEventBean VipPotentialeventBean;

    /**
     * Reloads page 1 without the loading overlay, whatever the list type.
     */
    @Subscriber(tag = "Vip_update_UserData_tag")
    public void vipDeleteUserEventBus(String start) {
        pageNum = 1;
        initData(false);
    }

    /**
     * 更新会员列表的备注名或删除会员
     */
    @Subscriber(tag = "Vip_update_memelist_tag")
    public void vipUpdateUserEventBus(VipUpdateEventBean vipUpdateEventBean) {
        if (vipType == 0) {
            if (vipUpdateEventBean != null) {
                Member m = null;
                int user = vipUpdateEventBean.userid;
                for (Member mm : memberLists) {
                    if (mm.userid == user) {
                        m = mm;
                        break;
                    }
                }
                if (m != null && memberLists != null) {
                    if (vipUpdateEventBean.isDelete) {
                        memberLists.remove(m);
                        if (memberLists.size() < 6) {
                            pageNum = 1;
                            initData(true);
                        }
                    } else {
                        if (!StringUtil.isBlank(vipUpdateEventBean.remark_name)) {
                            m.remark_name = vipUpdateEventBean.remark_name;
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }
        // Markers are rebuilt from memberLists after every update event. Because VipBean takes its
        // display name from remark_name, this is how a renamed member's info window picks up the
        // new name.
        if (memberLists != null && memberLists.size() > 0) {
            addMarkersToMap(memberLists);
        } else {
            clearMap();
        }
    }

    /**
     * 1-based page index. Footer refresh increments it before the request, and an error or an
     * empty page above 1 rolls it back. For example, if page 3 fails it returns to 2, and the next
     * pull requests 3 again.
     */
    private int pageNum = 1;

    /**
     * showCheck is batch-selection mode and is copied onto each Member.showCheck. isSelectAll is
     * toggled by the select-all button and recomputed in updateSelect.
     */
    private boolean showCheck = false;
    private boolean isSelectAll = false;

    /**
     * num is the count of selected members. For example, vipType 0 with num 3 shows "会员列表(3)" and
     * tv_addCategory. vipType 1 with num 0 hides iv_addCategory. The action bar appears only when
     * num > 0 and batch mode is on.
     */
    private void setCheckImg(boolean checked, int num) {
        iv_SelectAll.setImageResource(checked ? R.drawable.checked : R.drawable.unchecked);
        if (num > 0) {
            String tip = "";
            if (vipType == 0) {
                tip = "会员列表(" + num + ")";
            } else {
                tip = "潜在会员列表(" + num + ")";
            }
            tv_vipListTip.setText(tip);
            if (vipType == 0) {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.VISIBLE);
            } else {
                iv_addCategory.setVisibility(View.VISIBLE);
                tv_addCategory.setVisibility(View.INVISIBLE);
            }
        } else {
            String tip = "";
            if (vipType == 0) {
                tip = "会员列表";
            } else {
                tip = "潜在会员列表";
            }
            tv_vipListTip.setText(tip);

            if (vipType == 0) {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.VISIBLE);
            } else {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.INVISIBLE);
            }
        }
        if (num > 0 && showCheck) {
            ll_showSelectVip.setVisibility(View.VISIBLE);
        } else {
            ll_showSelectVip.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the adapter's selection callback, the select-all click and setData. For example,
     * 5 members with 5 selected gives isSelectAll true. An empty list would also pass the >= test
     * (0 >= 0), so the size-0 branch resets it and leaves batch mode.
     */
    private void updateSelect() {
        int num = 0;
        for (Member m : memberLists) {
            if (m.isSelect)
                num++;
        }
        isSelectAll = num >= memberLists.size() ? true : false;
        if (memberLists.size() == 0) {
            iv_SelectAll.setVisibility(View.GONE);
            isSelectAll = false;
            showCheck = false;
        }
        tv_editAll.setText(showCheck ? "完成设置" : "批量设置");
        setCheckImg(isSelectAll, num);
    }

    /**
     * The order matters. vipType is read before setCheckImg picks its labels, memberLists exists
     * before the adapter is built, and mapView.onCreate runs before getMap. The map starts hidden
     * with the list shown, and page 1 is requested with the loading state.
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        if (getArguments() != null) {
            vipType = getArguments().getInt("VipType");
            mStartTime = getArguments().getString("mStartTime");
            mEndTime = getArguments().getString("mEndTime");
        }
        setContentView(R.layout.vip_clientlist_fragment);
        assignViews();

        setCheckImg(false, 0);

        memberLists = new ArrayList<>();
        findViewById(R.id.rl_text_map).setOnClickListener(this);
        findViewById(R.id.rl_text_list).setOnClickListener(this);
        findViewById(R.id.selectCondition).setOnClickListener(this);
        iv_SelectAll.setOnClickListener(this);
        tv_editAll.setOnClickListener(this);
        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);
        adapter = new VipClientListAdapter(getActivity(), R.layout.vip_clientlist_item, memberLists, vipType, new IselectCallBack() {

            @Override
            public void selectNum() {
                // 选择后判断是否全部选择
                updateSelect();
            }
        });
        vipList.setAdapter(adapter);

        // 地图
        mapView.onCreate(savedInstanceState);
        // The map is configured again only when getMap returns a different instance, so the same
        // listeners are not registered twice on one map.
        if (aMap == null || aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mapView.setVisibility(View.GONE);

        // 根据type初始化数据
        pageNum = 1;
        initData(true);
        showVipListOnClick();

        // A retry from the error screen drops the member filter and the argument times, so it
        // requests an unfiltered page 1.
        setLoadAgainListener(new IloadingAgainListener() {

            @Override
            public void loadAgain() {
                VipUsereventBean = null;
                pageNum = 1;
                mStartTime = null;
                mEndTime = null;
                initData(true);
            }
        });
    }

    /**
     * 设置amap的属性
     */
    private void setUpMap() {
        // Registers this fragment as the map's LocationSource and as its marker, info window and
        // map-loaded handler. Turning on the my-location layer lets the map call activate and
        // deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
        aMap.setMyLocationType(com.amap.api.maps.AMap.LOCATION_TYPE_LOCATE);// 定位一次，且将视角移动到地图中心点

        aMap.setOnMapLoadedListener(this);// 监听加载到地图
        aMap.setOnMarkerClickListener(this);   //  监听标记点击事件
        aMap.setOnInfoWindowClickListener(this);//监听信息窗口的点击事件
        aMap.setInfoWindowAdapter(this);// 监听自定义信息窗口的绘制方法
    }

    /**
     * @param isShowLoading 是否显示加载状态
     * @Description 获取（已入会员）数据
     */
    private void initData(boolean isShowLoading) {
        // For the member list, the request carries pageNum with 20 passed as a further argument. A
        // null filter field becomes "no filter" for the server.
        if (isShowLoading) {
            showLoaingState();
        }
        if (vipType == 0) {
            String mquid = com.normelin.royal.tools.AppTools.getStoreid();
            String starttime = null;
            String endtime = null;
            String minPrice = null;
            String maxPrice = null;
            String minDealTimes = null;
            String maxDealTimes = null;
            String membercardid = null;
            String lable = null;
            String mQueryUserSex = null;
            String mQueryUserCity = null;
            if (VipUsereventBean != null) {
                if (VipUsereventBean.dealQueryBean != null) {
                    // Filter beans use 0 for an unset time and -1 for other unset fields, and both
                    // become null. For example, minPrice -1 is sent as null and minPrice 50 as
                    // "50".
                    starttime = VipUsereventBean.dealQueryBean.mStartTime == 0l ? null : VipUsereventBean.dealQueryBean.mStartTime + "";
                    endtime = VipUsereventBean.dealQueryBean.mEndTime == 0l ? null : VipUsereventBean.dealQueryBean.mEndTime + "";
                    minPrice = VipUsereventBean.dealQueryBean.minPrice == -1 ? null : VipUsereventBean.dealQueryBean.minPrice + "";
                    maxPrice = VipUsereventBean.dealQueryBean.maxPrice == -1 ? null : VipUsereventBean.dealQueryBean.maxPrice + "";
                    minDealTimes = VipUsereventBean.dealQueryBean.minDealTimes == -1 ? null : VipUsereventBean.dealQueryBean.minDealTimes + "";
                    maxDealTimes = VipUsereventBean.dealQueryBean.maxDealTimes == -1 ? null : VipUsereventBean.dealQueryBean.maxDealTimes + "";
                }
                if (VipUsereventBean.userQueryBean != null) {
                    membercardid = VipUsereventBean.userQueryBean.memberRankId == -1 ? null : VipUsereventBean.userQueryBean.memberRankId + "";
                    lable = VipUsereventBean.userQueryBean.lableid == -1 ? null : VipUsereventBean.userQueryBean.lableid + "";
                    mQueryUserSex = VipUsereventBean.userQueryBean.sex == -1 ? null : VipUsereventBean.userQueryBean.sex + "";
                    mQueryUserCity = VipUsereventBean.userQueryBean.cityId == -1 ? null : VipUsereventBean.userQueryBean.cityId + "";
                }
            } else {
                starttime = this.mStartTime;
                endtime = this.mEndTime;
            }
            VipManagerApi.getMemberList(mquid, starttime, endtime, minPrice, maxPrice, minDealTimes, maxDealTimes, membercardid, lable, mQueryUserSex, mQueryUserCity, pageNum, 20, new BaseMetaCallBack<MemberListBean>() {

                @Override
                public void onSuccess(MemberListBean memberListBean, int stateCode) {
                    // Results that arrive after the activity has finished or the fragment has
                    // detached are dropped, because the handling touches views.
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    setData(memberListBean);
                }

                @Override
                public void onError(int stateCode, String message, int errorCode) {
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }
                    // Both refresh indicators are finished, because the failed request may have
                    // come from either a header or a footer pull.
                    pullRefersh.onHeaderRefreshComplete();
                    pullRefersh.onFooterRefreshComplete();
                    showToast(message);
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    // The error screen appears only when no rows are shown. Otherwise the rows
                    // already loaded stay visible behind the toast.
                    if (memberLists == null || memberLists.size() == 0) {
                        showErrorState();
                    } else {
                        showContentState();
                    }
                }
            });
        } else {
            String mQueryStartTime = null;
            String mQueryEndTime = null;
            String mQueryMinPrice = null; //消费的最小价格
            String mQueryMaxPrice = null; //消费的最大价格
            String mQueryMinDealTimes = null;
            String mQueryMaxDealTimes = null;
            String mQueryUserMembercardid = null;
            String mQueryUserSex = null;
            String mQueryUserCity = null;
            if (VipPotentialeventBean != null) {
                if (VipPotentialeventBean.dealQueryBean != null) {
                    mQueryStartTime = VipPotentialeventBean.dealQueryBean.mStartTime == 0l ? null : VipPotentialeventBean.dealQueryBean.mStartTime + "";
                    mQueryEndTime = VipPotentialeventBean.dealQueryBean.mEndTime == 0l ? null : VipPotentialeventBean.dealQueryBean.mEndTime + "";
                    mQueryMinPrice = VipPotentialeventBean.dealQueryBean.minPrice == -1 ? null : VipPotentialeventBean.dealQueryBean.minPrice + "";
                    mQueryMaxPrice = VipPotentialeventBean.dealQueryBean.maxPrice == -1 ? null : VipPotentialeventBean.dealQueryBean.maxPrice + "";
                    mQueryMinDealTimes = VipPotentialeventBean.dealQueryBean.minDealTimes == -1 ? null : VipPotentialeventBean.dealQueryBean.minDealTimes + "";
                    mQueryMaxDealTimes = VipPotentialeventBean.dealQueryBean.maxDealTimes == -1 ? null : VipPotentialeventBean.dealQueryBean.maxDealTimes + "";
                }
                if (VipPotentialeventBean.userPotentialQueryBean != null) {
                    // int_invitTime and sex are converted as they are, with no sentinel check,
                    // while cityId -1 maps to null.
                    mQueryUserMembercardid = VipPotentialeventBean.userPotentialQueryBean.int_invitTime + "";
                    mQueryUserSex = VipPotentialeventBean.userPotentialQueryBean.sex + "";
                    mQueryUserCity = VipPotentialeventBean.userPotentialQueryBean.cityId == -1 ? null : VipPotentialeventBean.userPotentialQueryBean.cityId + "";
                }
            } else {
                mQueryStartTime = this.mStartTime;
                mQueryEndTime = this.mEndTime;
            }
        }

    }

    /**
     * 设置会员列表的数据
     */
    private void setData(MemberListBean memberListBean) {
        // Page 1 replaces the list and later pages append to it. An empty page 1 shows the empty
        // state, and an empty later page toasts and rolls back pageNum. A missing body or list
        // shows the error state and leaves the rows untouched. Markers and the selection header
        // are rebuilt in every case.
        pullRefersh.onHeaderRefreshComplete();
        pullRefersh.onFooterRefreshComplete();
        if (memberListBean.body != null && memberListBean.body.list != null) {
            if (memberListBean.body.list.size() > 0) {
                if (pageNum == 1) {
                    if (memberLists != null) {
                        for (Member m : memberListBean.body.list) {
                            // contains and indexOf match by Member.equals. A matching new row
                            // takes over the old row's isSelect before the list is cleared, so a
                            // header refresh keeps selections.
                            if (memberLists.contains(m)) {
                                int index = memberLists.indexOf(m);
                                m.isSelect = memberLists.get(index).isSelect;
                            }
                            // New rows inherit the current batch mode, so checkboxes stay visible
                            // across refreshes and page loads.
                            m.showCheck = showCheck;
                        }
                        memberLists.clear();
                    }
                } else {
                    for (Member m : memberListBean.body.list) {
                        m.showCheck = showCheck;
                    }
                }
                if (memberLists != null) {
                    memberLists.addAll(memberListBean.body.list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                showContentState();
            } else {
                // 显示没有更多数据
                if (pageNum == 1) {
                    memberLists.clear();
                    showEmptyState();
                } else {
                    if (memberLists != null && memberLists.size() > 0) {
                        showToast("没有更多数据");
                        showContentState();
                    } else {
                        showEmptyState();
                    }
                }
                // Stops the next footer pull from skipping a page. For example, an empty page 4
                // drops pageNum to 3. At page 1 nothing changes.
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        } else {
            showErrorState();
        }
        if (memberLists != null && memberLists.size() > 0) {
            addMarkersToMap(memberLists);
        } else {
            clearMap();
        }
        updateSelect();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every clickable view registered in assignViews and onMBaseCreateView by its
        // view id.
        int id = v.getId();
        if (id == R.id.rl_text_map) {
            showVipMapOnClick();
        } else if (id == R.id.rl_text_list) {
            showVipListOnClick();
        } else if (id == R.id.selectCondition) {
            // 筛选
            Bundle bundle = new Bundle();
            bundle.putInt("VipType", vipType);
            intentInto(VipConditionActivity.class, bundle);
        } else if (id == R.id.iv_SelectAll) {
            // 全选，选中所有
            if (memberLists == null || memberLists.size() == 0) {
                return;
            }
            // Flips the select-all state and applies it to every member. Nothing happens when the
            // list is empty.
            isSelectAll = !isSelectAll;
            for (Member m : memberLists) {
                m.isSelect = isSelectAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateSelect();
        } else if (id == R.id.tv_editAll) {
            // 显示批量选择/隐藏批量选择
            if (memberLists == null || memberLists.size() == 0) {
                tv_editAll.setText("批量设置");
                showCheck = false;
                return;
            }
            // Turning batch mode on or off clears every selection. When it is turned off,
            // setCheckImg(false, 0) hides the action bar and resets the header.
            showCheck = !showCheck;
            for (Member m : memberLists) {
                m.showCheck = showCheck;
                m.isSelect = false;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            iv_SelectAll.setVisibility(showCheck ? View.VISIBLE : View.GONE);
            tv_editAll.setText(showCheck ? "完成设置" : "批量设置");
            if (!showCheck) {
                setCheckImg(false, 0);
            }
        } else if (id == R.id.iv_addCategory) {
            // Ids collected with the false flag are what this class passes as user ids (UserIdsKey
            // elsewhere). When none are selected, a toast shows instead of the dialog.
            userIds = VipUtil.getMemberIds(memberLists, false);
            if (TextUtils.isEmpty(userIds)) {
                showToast("请选择潜在会员");
                return;
            }
            // The dialog's choices are built fresh from invitesStr on each click, each wrapped as
            // a template bean.
            List<TemplateListBean.BodyBean> mVipLabel = new ArrayList<>();
            for (String s : invitesStr) {
                TemplateListBean.BodyBean bean = new TemplateListBean.BodyBean();
                bean.setTemplateName(s);
                mVipLabel.add(bean);
            }
            DialogUtil.getIntance().showInviteDialog(getActivity(), mVipLabel, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                @Override
                public void selectVipLable(TemplateListBean.BodyBean bean) {
                    // 邀请会员
                    showMBaseWaitDialog();
                    VipManagerApi.sendInviteNews(com.normelin.royal.tools.AppTools.getStoreid(), VipUtil.getStoreUserId(), userIds, bean.getTemplateName(), new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
                        @Override
                        public void onSuccess(VipDiscountCouponInviteNewsBean vipDiscountCouponInviteNewsBean, int stateCode) {
                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            // A sendNum of 0 or less shows the once-a-day limit message. A null
                            // body falls through to the success toast.
                            if (vipDiscountCouponInviteNewsBean.body != null && vipDiscountCouponInviteNewsBean.body.sendNum <= 0) {
                                showToast("邀请会员一天只能邀请一次");
                            } else {
                                showToast(R.string.inviteMember_success);
                            }
                        }

                        @Override
                        public void onError(int stateCode, String message, int errorCode) {
                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            showToast(message);
                        }
                    });
                }
            });
        } else if (id == R.id.tv_addCategory) {
            // 添加/修改分组
            String m_ids = VipUtil.getMemberIds(memberLists, true);
            if (TextUtils.isEmpty(m_ids)) {
                showToast("请选择会员");
                return;
            }
            Bundle mBundle = new Bundle();
            mBundle.putString("MemberIdsKey", m_ids);
            intentInto(VipAddCategoryActivity.class, mBundle);
        } else if (id == R.id.tv_setDiscount) {
            // 设置折扣
            String dis_ids = VipUtil.getMemberIds(memberLists, true);
            userIds = VipUtil.getMemberIds(memberLists, false);
            if (TextUtils.isEmpty(dis_ids)) {
                showToast("请选择会员");
                return;
            }
            Bundle bundle_discount = new Bundle();
            bundle_discount.putString("MemberIdsKey", dis_ids);
            bundle_discount.putString("UserIdsKey", userIds);
            // The target screen gets VipType as the string "2" for potential members and "1" for
            // members, unlike the int 0 and 1 this fragment uses in its own arguments.
            if (vipType == 1) {
                bundle_discount.putString("VipType", "2");
            } else {
                bundle_discount.putString("VipType", "1");
            }
            intentInto(VipSetDiscountActivity.class, bundle_discount);
        } else if (id == R.id.tv_sendCoupons) {
            // 发优惠券
            String cou_ids = VipUtil.getMemberIds(memberLists, true);
            userIds = VipUtil.getMemberIds(memberLists, false);
            if (TextUtils.isEmpty(cou_ids)) {
                showToast("请选择会员");
                return;
            }
            Bundle bundle_coupons = new Bundle();
            bundle_coupons.putString("MemberIdsKey", cou_ids);
            bundle_coupons.putString("UserIdsKey", userIds);
            if (vipType == 1) {
                bundle_coupons.putString("VipType", "2");
            } else {
                bundle_coupons.putString("VipType", "1");
            }
            intentInto(SendDiscouponActivity.class, bundle_coupons);
        } else if (id == R.id.tv_sendVouchers) {
            // 发代金券
            String vou_ids = VipUtil.getMemberIds(memberLists, true);
            userIds = VipUtil.getMemberIds(memberLists, false);
            if (TextUtils.isEmpty(vou_ids)) {
                showToast("请选择会员");
                return;
            }
            Bundle bundle_vouchers = new Bundle();
            bundle_vouchers.putString("MemberIdsKey", vou_ids);
            bundle_vouchers.putString("UserIdsKey", userIds);
            if (vipType == 1) {
                bundle_vouchers.putString("VipType", "2");
            } else {
                bundle_vouchers.putString("VipType", "1");
            }
            intentInto(VipSetVouchersActivity.class, bundle_vouchers);
        }
    }

    /**
     * Shared by several click branches, each of which overwrites it. The invite callback reads
     * whatever value it holds when a template is chosen.
     */
    String userIds = null;

    /**
     * @Description 显示会员列表
     */
    public void showVipListOnClick() {
        // Only changes visibility and selected state. Neither list nor map data is reloaded.
        text_list.setSelected(true);
        text_map.setSelected(false);
        mapView.setVisibility(View.GONE);
        llClientlist.setVisibility(View.VISIBLE);
    }

    /**
     * @Description 显示会员地图
     */
    public void showVipMapOnClick() {
        // Shows the map without moving the camera. The camera is fitted only in onMapLoaded.
        text_list.setSelected(false);
        text_map.setSelected(true);
        mapView.setVisibility(View.VISIBLE);
        llClientlist.setVisibility(View.GONE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loads the next page without the loading overlay. setData or onError rolls pageNum back
        // when that page is empty or fails.
        pageNum++;
        initData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Like load-again, a pull from the top drops the member filter and argument times before
        // requesting page 1.
        VipUsereventBean = null;
        pageNum = 1;
        mStartTime = null;
        mEndTime = null;
        initData(false);
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        // Destroying the view also stops and releases the location client through deactivate.
        super.onMBaseDestroyView();
        if (mapView != null) {
            mapView.onDestroy();
        }
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created and started only once. A later activate while a client exists just
        // replaces the listener, with high-accuracy mode applied to the new client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped, destroyed and set to null, so the next activate builds a fresh
        // one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 reach the map, and nothing is passed on once deactivate has
        // cleared mListener.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }
    }

    /**
     * 地图加载完成时回调
     */
    @Override
    public void onMapLoaded() {
        // Fits the camera to the markers that exist when the map finishes loading. Markers added
        // later by addMarkersToMap do not move the camera.
        onMapLoad(mVipLatLngList);
    }

    /**
     * marker点击事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the event unconsumed, so the map's default marker handling still
        // runs after the info window is shown.
        marker.showInfoWindow();// 设置点击marker显示信息窗口
        return false;
    }

    /**
     * 监听信息窗口的点击事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Markers without a VipBean are ignored. Otherwise the member's detail screen opens with
        // this list's vipType and the store id.
        if (marker.getObject() != null && marker.getObject() instanceof VipBean) {
            VipBean vipBean = (VipBean) marker.getObject();
            if (vipBean == null) {
                return;
            }
            String userId = vipBean.user_id;
            ActivityJumpManager.toVipUserDetail(getActivity(), vipType, com.normelin.royal.tools.AppTools.getStoreid(), userId);
        }
    }

    /**
     * 自定义marker详情的样式
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // 获取自定义的marker view.
        View renderVipItem = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        // A new view is inflated for each call and filled by render. getInfoContents does the
        // same.
        render(marker, renderVipItem);
        return renderVipItem;
    }

    /**
     * 自定义marker 内容
     */
    @Override
    public View getInfoContents(Marker marker) {
        View renderVipItem = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, renderVipItem);
        return renderVipItem;
    }

    /**
     * 加载时设置会员地址
     */
    private void onMapLoad(ArrayList<LatLng> mVipLatLngList) {
        /*
         * 移动视图
         */
        if (mVipLatLngList != null && mVipLatLngList.size() > 0) {
            // With two members, for example, the bounds span both points, and the camera moves so
            // that they fit inside a padding of 100. A null or empty list leaves the camera where
            // it is.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng vipLatLngList : mVipLatLngList) {
                builder.include(vipLatLngList);
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        }
    }

    /**
     * 自定义整个marker的内容
     */
    public void render(Marker marker, View view) {
        // Fills the inflated window with the avatar (loaded with options) and the name as HTML. A
        // marker without a VipBean keeps the layout as inflated.
        ImageView badge = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title);
        VipBean vipInfo = (VipBean) marker.getObject();
        if (vipInfo == null) {
            return;
        }
        getImageLoader().displayImage(vipInfo.user_icon, badge, options);
        HtmlUtil.setTextWithHtml(title, vipInfo.user_name);
    }

    /**
     * 创建自定义的vip对象
     */
    public class VipBean {
        /**
         * Per-marker payload attached through Marker.setObject. user_id is the member's int userid
         * as a string, and user_name is the remark name.
         */
        public VipBean(String user_id, String user_name, String user_icon) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_icon = user_icon;
        }

        public String user_id;
        public String user_name;
        public String user_icon;
    }

    /**
     * 为地图上的Marker设置数据
     */
    private void addMarkersToMap(List<Member> vipBeanList) {
        // aMap.clear removes everything drawn on the map, not only earlier markers, before the
        // coordinate list is rebuilt.
        clearMap();
        mVipLatLngList = new ArrayList<LatLng>();
        double latitude = 0;
        double longitude = 0;
        for (int i = 0; i < vipBeanList.size(); i++) {
            MemberListBean.Member vipInfoBean = vipBeanList.get(i);
            String latitude_db = vipInfoBean.latitude; //纬度
            String longitude_db = vipInfoBean.longitude;  // 经度
            // Both coordinates are reset for each member. A value that fails to parse leaves its
            // coordinate at 0, and if the latitude fails, the longitude is not parsed either.
            latitude = 0;
            longitude = 0;
            try {
                if (!StringUtil.isBlank(latitude_db)) {
                    latitude = Double.valueOf(latitude_db);
                }
                if (!StringUtil.isBlank(longitude_db)) {
                    longitude = Double.valueOf(longitude_db);
                }
            } catch (Exception e) {
            }
            LatLng latLng = new LatLng(latitude, longitude);
            // A member is skipped when either coordinate is 0, -1, 1 or -360. For example, "31.2"
            // and "121.5" get a marker, while "31.2" with a blank longitude becomes 0 and is
            // skipped.
            if (latitude == 0 || longitude == 0 || latitude == -1 || longitude == -1 || latitude == 1 || longitude == 1 || latitude == -360 || longitude == -360) {
                continue;
            }
            mVipLatLngList.add(latLng);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(" ").snippet(" ");
            markerOptions.draggable(true);
            markerOptions.icon(BitmapDescriptorFactory
                    .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            markerOptions.setFlat(true);
            Marker marker = aMap.addMarker(markerOptions);
            // The payload carries the id, remark name and photo, which render and
            // onInfoWindowClick read back later.
            VipBean vipBean = new VipBean(vipInfoBean.userid + "", vipInfoBean.remark_name, vipInfoBean.photo);
            marker.setObject(vipBean);
        }
    }

    /**
     * 清空Marker
     */
    private void clearMap() {
        // Null-safe, because setData or an update event may call this when no map has been
        // obtained.
        if (aMap != null) {
            aMap.clear();
        }
    }
}
