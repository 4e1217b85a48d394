/*
 * Shows a paged list of potential members, or of members when vipType is 0, both as a
 * pull-to-refresh list and as map markers, and lets the user select several and send invites or
 * open the discount, coupon, voucher or category screens for them. onMBaseCreateView reads the
 * arguments, wires the views, builds the adapter over memberLists, sets up the map and asks for
 * page 1 through initData. initData builds the query and calls
 * VipManagerApi.getPotentialMemberList, and setData merges the returned page into memberLists,
 * redraws the markers and refreshes the selection header through updateSelect. Event-bus
 * subscribers and the refresh gestures reset pageNum and reload, or patch single members in place.
 * memberLists, pageNum, showCheck and isSelectAll are the state that all of these read and write.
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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.view.MBaseAmapView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.PotentialMemberListBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.VipConditionBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 潜在会员的客户列表
 */
public class VipPotentialClientListFragment extends MBaseLoadingFragment implements
        View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, LocationSource, AMapLocationListener
        , AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {

    /**
     * Selects the mode of the screen. 0 is treated as the member list and 1 as the
     * potential-member list by the event handlers, setCheckImg and the action buttons. It is read
     * from the "VipType" argument in onMBaseCreateView.
     */
    private int vipType = 0;
    private TextView tv_addCategory, tv_setDiscount, tv_sendCoupons, tv_sendVouchers, tv_editAll;

    /**
     * Four fixed invitation texts. When the invite icon is tapped, each one is wrapped in a
     * TemplateListBean.BodyBean so the invite dialog can offer it as a template, and the chosen
     * text is sent as the message body.
     */
    private String[] invitesStr = new String[]{"亲，一键戳我免费入会啦，来享受您的专属会员特权吧。", "福利大放送，店主喊您入会啦，快加入享受会员之旅吧。",
            "店主给您免费入会福利啦，不要白不要，快点击加入吧。", "亲，会员大酬宾活动，快加入会员，享受专属服务吧。"};

    private LinearLayout ll_showSelectVip;
    private ListView vipList;
    private PullToRefreshView pullRefersh;
    private VipPotentialClientListAdapter adapter;
    /**
     * 1-based page index sent with every list request, with a page size of 20. It is raised before
     * a footer load and lowered again when that load fails or returns no rows, so a retry asks for
     * the same page.
     */
    private int pageNum = 1; // 页码
    private LinearLayout llClientlist; // 用户列表信息
    private TextView text_map, text_list;
    private TextView tv_vipListTip;
    private MBaseAmapView mapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * showCheck tells whether batch-selection mode is on, with checkboxes shown and the action bar
     * allowed. isSelectAll mirrors the select-all toggle and is recomputed by updateSelect from
     * the members' isSelect flags.
     */
    private boolean showCheck = false, isSelectAll = false;
    private ImageView iv_SelectAll;
    private ImageView iv_addCategory;
    /**
     * Passed to the adapter at construction. After that it is only changed in place
     * (clear/addAll/field edits) and never reassigned, each time followed by notifyDataSetChanged.
     */
    List<PotentialMemberListBean.Member> memberLists;
    /**
     * 选择条件后数据
     */
    private VipConditionBean.VipPotentialUserEventBean VipPotentialeventBean;

    /**
     * Optional time window handed in by getInstance. It is used as the request's start and end
     * only while no condition bean is set, and it is cleared on pull-down refresh or reload so
     * later loads are unfiltered.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * Coordinates of the markers now on the map. addMarkersToMap rebuilds it and onMapLoaded reads
     * it to fit the camera.
     */
    private ArrayList<LatLng> mVipLatLngList;
    private DisplayImageOptions options; // 参数设置

    /**
     * Acts only in member mode (vipType 0). It stores the received condition bean and restarts
     * from page 1 with the full loading state.
     */
    @Subscriber(tag = "vip_user_list_tag")
    public void VipUserEventBus(VipConditionBean.VipUserEventBean bean) {
        if (vipType == 0) {// 会员管理
            pageNum = 1;
            VipUsereventBean = bean;
            initData(true);
        }
    }


    /**
     * Acts only in potential-member mode (vipType 1). It stores the bean so initData builds its
     * filters from it instead of mStartTime/mEndTime, then reloads from page 1 with the loading
     * state.
     */
    @Subscriber(tag = "vip_potentialuser_list_tag")
    public void VipPotentialUserEventBus(VipConditionBean.VipPotentialUserEventBean bean) {
        if (vipType == 1) {// 潜在会员管理
            pageNum = 1;
            VipPotentialeventBean = bean;
            initData(true);
        }
    }

    /**
     * Applies an edit made elsewhere to one loaded member. It finds the first entry whose userid
     * matches, and if the event carries a non-blank remark name, it becomes that member's display
     * name; then the list is redrawn. Nothing changes when no loaded member matches.
     */
    @Subscriber(tag = "Vip_update_PotentialUserData_tag")
    public void vipPotentialUserUpdate(VipUpdateEventBean bean) {
        if (bean == null) {
            return;
        }
        // 查找对应的会员
        int userid = bean.userid;
        PotentialMemberListBean.Member sendMember = null;
        for (PotentialMemberListBean.Member member : memberLists) {
            if (member.userid == userid) {
                sendMember = member;
                break;
            }
        }
        if (sendMember == null || memberLists == null) {
            return;
        }
        if (!StringUtil.isBlank(bean.remark_name)) {
            sendMember.showname = bean.remark_name;
        }

        // 刷新数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private VipConditionBean.VipUserEventBean VipUsereventBean;

    /**
     * Looks up the views of vip_clientlist_fragment and registers this fragment as click listener
     * for the four action buttons and the invite icon. It uses findViewById, so it must run after
     * setContentView.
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


        //加载用户参数信息
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
        // In takeaway mode, the coupon and voucher buttons are hidden with INVISIBLE rather than
        // GONE, so they keep their space in the action bar.
        if (RoyalApplication.getInstance().isTakeaway()) {
            //外卖隐藏按钮
            tv_sendCoupons.setVisibility(View.INVISIBLE);//发优惠券 invisible
            tv_sendVouchers.setVisibility(View.INVISIBLE);//发代金券
        }

    }

    /**
     * Refreshes the header from a selected count. The title gets the count appended, e.g. 3
     * selected in mode 1 gives "潜在会员列表(3)". In mode 0 the category text button is always visible;
     * in mode 1 the invite icon appears only while at least one member is selected. The action bar
     * shows only when num > 0 and batch mode is on.
     */
    private void setCheckImg(boolean isAllSelect, int num) {
        iv_SelectAll.setImageResource(isAllSelect ? R.drawable.checked : R.drawable.unchecked);
        if (num > 0) {
            tv_vipListTip.setText((vipType == 0 ? "会员列表" : "潜在会员列表") + "(" + num + ")");
            if (vipType == 0) {
                iv_addCategory.setVisibility(View.GONE);
                tv_addCategory.setVisibility(View.VISIBLE);
            } else {
                iv_addCategory.setVisibility(View.VISIBLE);
                tv_addCategory.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_vipListTip.setText(vipType == 0 ? "会员列表" : "潜在会员列表");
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
     * Counts selected members and derives the select-all state. With 5 loaded, 5 selected makes
     * isSelectAll true and 4 makes it false. Then it refreshes the edit label and the header
     * through setCheckImg. It is called from the adapter's selection callback and at the end of
     * setData.
     */
    private void updateSelect() {
        int num = 0;
        for (PotentialMemberListBean.Member member : memberLists) {
            if (member.isSelect) {
                num++;
            }
        }
        isSelectAll = num >= memberLists.size();

        // With no members, 0 >= 0 would count as all selected, so both flags are forced off and
        // the select-all box is hidden.
        if (memberLists.size() == 0) {
            iv_SelectAll.setVisibility(View.GONE);
            isSelectAll = false;
            showCheck = false;
        }

        tv_editAll.setText(showCheck ? "完成设置" : "批量设置");
        setCheckImg(isSelectAll, num);
    }

    /**
     * The setup order matters. Arguments come first so vipType is known to the adapter and header.
     * Then the layout and views are set, then the adapter over the still-empty memberLists, then
     * the map, and last the first page request.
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
        // Resets the header to zero selected before any data arrives.
        setCheckImg(false, 0);
        memberLists = new ArrayList<>();
        findViewById(R.id.rl_text_map).setOnClickListener(this);
        findViewById(R.id.rl_text_list).setOnClickListener(this);
        findViewById(R.id.selectCondition).setOnClickListener(this);

        iv_SelectAll.setOnClickListener(this);
        tv_editAll.setOnClickListener(this);

        pullRefersh.setOnHeaderRefreshListener(this);
        pullRefersh.setOnFooterRefreshListener(this);

        // Whenever a row's selection changes, the adapter calls back into updateSelect, so the
        // count, the select-all image and the action bar follow the rows.
        adapter = new VipPotentialClientListAdapter(getActivity(), R.layout.vip_clientlist_item, memberLists, vipType, new VipPotentialClientListAdapter.IVipselectCallBack() {
            @Override
            public void selectNum() {
                updateSelect();
            }
        });
        vipList.setAdapter(adapter);

        // The map view's lifecycle calls have to be forwarded by the host. The AMap object is
        // fetched and configured once, and the map starts hidden because list mode is the default.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mapView.setVisibility(View.GONE);


        pageNum = 1;
        initData(true);
        showVipListOnClick();

        // The retry action from the error state drops every filter, both the condition bean and
        // the home time window, and reloads page 1 with the loading state.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                VipPotentialeventBean = null;
                mStartTime = null;
                mEndTime = null;
                initData(true);
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // This fragment is the location source, so AMap calls activate and deactivate to start and
        // stop the location client. It also answers map-load, marker-click and info-window
        // callbacks.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 默认为false
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
    }

    /**
     * Builds the query for the current pageNum and requests 20 rows. Each filter uses a sentinel
     * for "unset": 0 for the deal times, and -1 for prices, deal counts, sex and city. A sentinel
     * becomes a null parameter and any other value is sent as its decimal text, e.g. minPrice 50
     * becomes "50". Without a condition bean, only the home screen's time window applies.
     * isLoading chooses whether the full loading state is shown, which the pull-to-refresh callers
     * skip.
     */
    private void initData(boolean isLoading) {
        if (isLoading)
            showLoaingState();
        String userId = "";
        String minPrice = null, maxPrice = null;
        String minDealTimes = null, maxDealTimes = null;
        String int_invitTime = null, sex = null, cityId = null;
        String starttime = null;
        String endTime = null;
        if (VipPotentialeventBean != null) {
            if (VipPotentialeventBean.dealQueryBean != null) {
                starttime = (VipPotentialeventBean.dealQueryBean.mStartTime == 0 ? null
                        : VipPotentialeventBean.dealQueryBean.mStartTime + "");
                endTime = (VipPotentialeventBean.dealQueryBean.mEndTime == 0 ? null
                        : VipPotentialeventBean.dealQueryBean.mEndTime + "");
                minPrice = (VipPotentialeventBean.dealQueryBean.minPrice == -1 ? null
                        : VipPotentialeventBean.dealQueryBean.minPrice + "");
                maxPrice = (VipPotentialeventBean.dealQueryBean.maxPrice == -1 ? null
                        : VipPotentialeventBean.dealQueryBean.maxPrice + "");
                minDealTimes = (VipPotentialeventBean.dealQueryBean.minDealTimes == -1 ? null
                        : VipPotentialeventBean.dealQueryBean.minDealTimes + "");
                maxDealTimes = (VipPotentialeventBean.dealQueryBean.maxDealTimes == -1 ? null
                        : VipPotentialeventBean.dealQueryBean.maxDealTimes + "");
            }
            if (VipPotentialeventBean.userPotentialQueryBean != null) {
                // Unlike the other fields, the invite-time value has no unset sentinel and is
                // always sent as text.
                int_invitTime = VipPotentialeventBean.userPotentialQueryBean.int_invitTime + "";
                sex = (VipPotentialeventBean.userPotentialQueryBean.sex == -1 ? null
                        : VipPotentialeventBean.userPotentialQueryBean.sex + "");
                cityId = (VipPotentialeventBean.userPotentialQueryBean.cityId == -1 ? null
                        : VipPotentialeventBean.userPotentialQueryBean.cityId + "");
            }
        } else {// 首页跳转搜索用户时间
            starttime = mStartTime;
            endTime = mEndTime;
        }

        VipManagerApi.getPotentialMemberList(userId, starttime, endTime,
                minPrice, maxPrice, minDealTimes, maxDealTimes, int_invitTime,
                sex, cityId, pageNum, 20, new BaseMetaCallBack<PotentialMemberListBean>() {
                    @Override
                    public void onSuccess(PotentialMemberListBean bean, int code) {
                        // A response can arrive after the fragment is gone, so it is dropped when
                        // there is no live, attached activity, and released views are never
                        // touched.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        setData(bean);
                    }

                    @Override
                    public void onError(int code, String msg, int flag) {
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        // Both refresh indicators are stopped because the request may have come
                        // from either the header or the footer. A failed later page rolls pageNum
                        // back. The error state replaces the screen only when nothing is loaded
                        // yet.
                        pullRefersh.onHeaderRefreshComplete();
                        pullRefersh.onFooterRefreshComplete();
                        showToast(msg);
                        if (pageNum > 1) {
                            pageNum--;
                        }

                        if (memberLists == null || memberLists.size() == 0) {
                            showErrorState();
                        } else {
                            showContentState();
                        }
                    }
                });
    }

    /**
     * Merges one page into memberLists. On page 1 the list is replaced, but a member that was
     * already loaded keeps its isSelect flag, matched through contains/indexOf and thus through
     * the member class's equals. Every incoming row takes the current showCheck. Later pages are
     * appended. An empty page 1 shows the empty state and clears the list; an empty later page
     * toasts and rolls pageNum back. A null body shows the error state. Markers and the selection
     * header are then rebuilt from the whole list.
     */
    private void setData(PotentialMemberListBean bean) {
        pullRefersh.onHeaderRefreshComplete();
        pullRefersh.onFooterRefreshComplete();
        if (bean.body != null) {
            if (bean.body.size() > 0) {
                if (pageNum == 1) { // 第一页 需要清除
                    if (memberLists != null) {
                        for (PotentialMemberListBean.Member member : bean.body) {
                            if (memberLists.contains(member)) {
                                int pst = memberLists.indexOf(member);
                                member.isSelect = memberLists.get(pst).isSelect;
                            }
                            member.showCheck = showCheck;
                        }
                        memberLists.clear();
                    }
                } else {
                    for (PotentialMemberListBean.Member member : bean.body) {
                        member.showCheck = showCheck;
                    }// 后面的需要赋值，是否选中
                }
                if (memberLists != null) {
                    memberLists.addAll(bean.body);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                showContentState();
            } else {
                if (pageNum == 1) { // 第一页 显示空状态
                    showEmptyState();
                    memberLists.clear();
                } else {
                    if (memberLists != null && memberLists.size() > 0) {
                        showToast("没有更多数据");
                        showContentState();
                    } else {
                        showEmptyState();
                    }
                }
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        } else {
            showErrorState();
        }

        // 显示当前数据
        if (memberLists != null && memberLists.size() > 0) {
            // Markers are drawn from the whole accumulated list, not just the new page, so the map
            // matches what the list shows.
            addMarkersToMap(memberLists);
        } else {
            clearMap();
        }

        updateSelect();
    }

    /**
     * Takes a comma-separated list of user ids that were sent an invitation, e.g. "12,40". It adds
     * one to inviteTimes on each loaded member whose userid text equals one of those entries, then
     * redraws, which avoids a full reload. Blank input or a missing list changes nothing.
     */
    private void updateInvitesNum(String ids) {
        if (StringUtil.isBlank(ids)) {
            return;
        }
        if (memberLists == null) {
            return;
        }

        String[] invites = ids.split(",");
        if (invites != null && invites.length > 0) {
            List<String> invitesList = Arrays.asList(invites);
            for (PotentialMemberListBean.Member member : memberLists) {
                if (member == null) {
                    continue;
                }
                if (invitesList.contains(member.userid + "")) { // 包含
                    member.inviteTimes++;
                }
            }
        }

        // 刷新数据
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the selected user ids in a field because the invite dialog's callback runs later and
     * sends the ids gathered when the invite icon was tapped. The action-bar buttons also refresh
     * it.
     */
    String userIds = null;

    /**
     * Dispatches by view id. Select-all flips every loaded member. Batch edit toggles checkbox
     * mode. The action buttons gather the selected ids through VipUtil.getPotentialMemberIds (true
     * for member ids, false for user ids). They refuse with a toast when that result is empty;
     * otherwise they open the matching screen with the ids in a bundle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_text_map) {
            showVipMapOnClick();
        } else if (id == R.id.rl_text_list) {
            showVipListOnClick();
        } else if (id == R.id.selectCondition) {
            Bundle bundle = new Bundle();
            bundle.putInt("VipType", vipType);
            intentInto(VipConditionActivity.class, bundle);
        } else if (id == R.id.iv_SelectAll) {
            if (memberLists == null || memberLists.size() == 0) {
                return;
            }
            isSelectAll = !isSelectAll;
            for (PotentialMemberListBean.Member member : memberLists) {
                member.isSelect = isSelectAll;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            iv_SelectAll.setImageResource(isSelectAll ? R.drawable.checked : R.drawable.unchecked);
        } else if (id == R.id.tv_editAll) {
            if (memberLists == null || memberLists.size() == 0) {
                tv_editAll.setText("批量设置");
                showCheck = false;
                return;
            }
            // Toggling batch mode clears every selection, so entering or leaving it always starts
            // with nothing selected. Leaving it also resets the header through setCheckImg(false,
            // 0).
            showCheck = !showCheck;
            for (PotentialMemberListBean.Member member : memberLists) {
                member.showCheck = showCheck;
                member.isSelect = false;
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
            userIds = VipUtil.getPotentialMemberIds(memberLists, false);
            if (TextUtils.isEmpty(userIds)) {
                showToast("请选择潜在会员");
                return;
            }
            List<TemplateListBean.BodyBean> list = new ArrayList<>();
            for (String invite : invitesStr) {
                TemplateListBean.BodyBean b = new TemplateListBean.BodyBean();
                b.setTemplateName(invite);
                list.add(b);
            }

            // The dialog is given the four invitation templates. The chosen text is sent through
            // VipManagerApi.sendInviteNews with the store id, the store user id and userIds,
            // behind a wait dialog.
            DialogUtil.getIntance().showInviteDialog(getActivity(),
                    list, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
                        @Override
                        public void selectVipLable(TemplateListBean.BodyBean bodyBean) {
                            showMBaseWaitDialog();
                            VipManagerApi.sendInviteNews(com.normelin.royal.tools.AppTools.getStoreid(), VipUtil.getStoreUserId(), userIds,
                                    bodyBean.getTemplateName(), new BaseMetaCallBack<VipDiscountCouponInviteNewsBean>() {
                                        @Override
                                        public void onSuccess(VipDiscountCouponInviteNewsBean bean, int code) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();

                                            // A sendNum of 0 or less means no invite went out,
                                            // which is reported as the once-per-day limit. A
                                            // positive count either updates invite counts locally
                                            // from sendIds, when the server returns them, or else
                                            // reloads page 1.
                                            if (bean.body != null && bean.body.sendNum <= 0) {
                                                showToast("邀请会员一天只能邀请一次");
                                            } else if (bean.body != null && bean.body.sendNum > 0) {
                                                showToast(R.string.inviteMember_success);
                                                if (!StringUtil.isBlank(bean.body.sendIds)) { //  存在sendIds
                                                    updateInvitesNum(bean.body.sendIds);
                                                } else { // 不存在sendIds
                                                    pageNum = 1;
                                                    initData(true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String msg, int flag) {
                                            if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                                                return;
                                            }
                                            closeMBaseWaitDialog();
                                            showToast(msg);
                                        }
                                    });
                        }
                    });
        } else if (id == R.id.tv_addCategory) {
            String potentialMemberIds = VipUtil.getPotentialMemberIds(memberLists, true);
            if (TextUtils.isEmpty(potentialMemberIds)) {
                showToast("请选择会员");
                return;
            }
            Bundle bu = new Bundle();
            bu.putString("MemberIdsKey", potentialMemberIds);// 选中的会员ID
            intentInto(VipAddCategoryActivity.class, bu);
        } else if (id == R.id.tv_setDiscount) {
            String potentialMemberIds = VipUtil.getPotentialMemberIds(memberLists, true);
            userIds = VipUtil.getPotentialMemberIds(memberLists, false);
            if (TextUtils.isEmpty(potentialMemberIds)) {
                showToast("请选择会员");
                return;
            }
            Bundle bu = new Bundle();
            bu.putString("MemberIdsKey", potentialMemberIds);// 选中的会员ID
            bu.putString("UserIdsKey", userIds);// 选中的用户ID
            // The target screens number the types differently and take the value as a string: mode
            // 1 maps to "2" and any other mode to "1". The same mapping is repeated for the coupon
            // and voucher buttons.
            if (vipType == 1) {
                bu.putString("VipType", "2");
            } else {
                bu.putString("VipType", "1");
            }
            intentInto(VipSetDiscountActivity.class, bu);
        } else if (id == R.id.tv_sendCoupons) {
            String potentialMemberIds = VipUtil.getPotentialMemberIds(memberLists, true);
            userIds = VipUtil.getPotentialMemberIds(memberLists, false);
            if (TextUtils.isEmpty(potentialMemberIds)) {
                showToast("请选择会员");
                return;
            }
            Bundle bu = new Bundle();
            bu.putString("MemberIdsKey", potentialMemberIds);// 选中的会员ID
            bu.putString("UserIdsKey", userIds);// 选中的用户ID
            if (vipType == 1) {
                bu.putString("VipType", "2");
            } else {
                bu.putString("VipType", "1");
            }
            intentInto(SendDiscouponActivity.class, bu);
        } else if (id == R.id.tv_sendVouchers) {
            String potentialMemberIds = VipUtil.getPotentialMemberIds(memberLists, true);
            userIds = VipUtil.getPotentialMemberIds(memberLists, false);
            if (TextUtils.isEmpty(potentialMemberIds)) {
                showToast("请选择会员");
                return;
            }
            Bundle bu = new Bundle();
            bu.putString("MemberIdsKey", potentialMemberIds);// 选中的会员ID
            bu.putString("UserIdsKey", userIds);// 选中的用户ID
            if (vipType == 1) {
                bu.putString("VipType", "2");
            } else {
                bu.putString("VipType", "1");
            }
            intentInto(VipSetVouchersActivity.class, bu);
        }
    }

    // 列表显示方式
    public void showVipListOnClick() {
        // The selected state of the two tab labels marks the active view. Only one of the map and
        // the list container is visible at a time.
        text_list.setSelected(true);
        text_map.setSelected(false);
        mapView.setVisibility(View.GONE);
        llClientlist.setVisibility(View.VISIBLE);
    }

    // 地图显示方式
    public void showVipMapOnClick() {
        text_list.setSelected(false);
        text_map.setSelected(true);
        mapView.setVisibility(View.VISIBLE);
        llClientlist.setVisibility(View.GONE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raises pageNum first so initData requests the next page without the full loading state.
        // setData or onError lowers it again if nothing arrives.
        pageNum++;
        initData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing the condition bean and the home time window makes a pull-down always reload the
        // unfiltered first page.
        VipPotentialeventBean = null;
        pageNum = 1;
        mStartTime = null;
        mEndTime = null;
        initData(false);
    }

    /**
     * 由于首页传布日期跳转
     */
    public static VipPotentialClientListFragment getInstance(int type, String startTime, String endTime) {
        // VipType is always stored. The time window is stored only when both start and end are
        // non-blank, so a half-given window is dropped and the list opens unfiltered.
        VipPotentialClientListFragment clientListFragment = new VipPotentialClientListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("VipType", type);
        if (!StringUtil.isBlank(startTime) && !StringUtil.isBlank(endTime)) {
            bundle.putString("mStartTime", startTime);
            bundle.putString("mEndTime", endTime);
        }
        clientListFragment.setArguments(bundle);
        return clientListFragment;
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // mapView is assigned only in onMBaseCreateView, so each lifecycle forwarder checks it for
        // null before passing the call on.
        if (mapView != null)
            mapView.onResume();// 此方法必须重写
    }

    @Override
    protected void onMBasePause() {
        super.onMBasePause();
        if (mapView != null)
            mapView.onPause();// 此方法必须重写
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        if (mapView != null)
            mapView.onDestroy();// 此方法必须重写
        // Besides destroying the map view, this stops and releases the location client and drops
        // the listener through deactivate.
        deactivate();// 销毁资源
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeps the listener for forwarding fixes, and creates, configures and starts a
        // high-accuracy location client only when none exists. A second activate while a client is
        // running only swaps the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }

    }

    @Override
    public void deactivate() {
        // Stops and then destroys the client. Nulling it lets a later activate build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are forwarded, and only while a listener is set, so the
        // map's location dot never gets a failed reading.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }
    }


    @Override
    public void onMapLoaded() {
        // Fits the camera to the markers known when the map finishes loading. If no page has
        // arrived yet, the list is null and the camera stays where it is.
        onMapLoad(mVipLatLngList);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Opens the marker's info window. Returning false leaves AMap's default marker-click
        // handling in place.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker's attached object is the VipBean set in addMarkersToMap. Its user_id opens
        // the potential member's detail page for the current store.
        if (marker.getObject() != null && marker.getObject() instanceof VipBean) {
            VipBean vip = (VipBean) marker.getObject();
            if (vip == null) {
                return;
            }
            String user_id = vip.user_id;
            ActivityJumpManager.toPotentialVipUserDetail(getActivity(),com.normelin.royal.tools.AppTools.getStoreid(),user_id);
        }
    }

    /**
     * Fills an inflated info-window layout from the marker's VipBean. The photo is loaded through
     * the image loader with the contact-photo options, and the name is rendered as HTML. A marker
     * without a bean leaves the layout unfilled.
     */
    public void render(Marker marker, View view) {
        ImageView iv_info = (ImageView) view.findViewById(R.id.icon);
        TextView tv_info = (TextView) view.findViewById(R.id.title);
        VipBean vip = (VipBean) marker.getObject();
        if (vip == null) {
            return;
        }
        getImageLoader().displayImage(vip.user_icon, iv_info, options);
        HtmlUtil.setTextWithHtml(tv_info, vip.user_name);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // getInfoWindow and getInfoContents both return a newly inflated copy of the same layout
        // filled by render, so the window and its contents look the same.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.vip_map_window_layout, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Builds bounds that include every point and moves the camera to them with 100 pixels of
     * padding. Two members at opposite ends of a city are then both in view. A null or empty list
     * leaves the camera alone.
     */
    private void onMapLoad(ArrayList<LatLng> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : list) {
            builder.include(latLng);// 指定包含的点
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 清空Marker信息
     */
    private void clearMap() {
        // aMap.clear removes every marker and overlay. The null check covers a call before the map
        // was obtained.
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Rebuilds all markers from scratch. It clears the map, resets mVipLatLngList, and parses each
     * member's latitude and longitude; values that fail to parse become 0. A point is skipped when
     * either coordinate equals 0, -1, 1 or -360, so (31.2, 121.5) gets a marker and (0, 121.5)
     * does not. Each kept point gets a flat, draggable azure marker.
     */
    private void addMarkersToMap(List<PotentialMemberListBean.Member> list) {
        clearMap();
        mVipLatLngList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PotentialMemberListBean.Member vipBean = list.get(i);

            // 解析经纬度，解析失败按0处理
            double di ;
            double Lo ;
            try {
                di = Double.valueOf(vipBean.latitude);
                Lo= Double.valueOf(vipBean.longitude);
            } catch (Exception e) {
                di=0.0;
                Lo=0.0;
            }

            LatLng latLng = new LatLng(  di, Lo);
            {
                if (di != 0 && Lo != 0 && di!=-1 && Lo!=-1 && di!=1 && Lo!=1 &&di!=-360 && Lo!=-360) {
                    // 过滤掉经纬度为0、-1、1、-360的无效点
                    mVipLatLngList.add(latLng);

                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.title(" ").snippet(" ");
                    options.draggable(true);
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
                    options.setFlat(true);
                    Marker marker = aMap.addMarker(options);
                    // The attached VipBean, holding the member's id as text plus name and photo,
                    // is what render and onInfoWindowClick read back from the marker.
                    marker.setObject(new VipBean(vipBean.userid + "", vipBean.showname, vipBean.photo));

                }
            }
        }
    }

    /**
     * Small holder attached to each map marker. The id is kept as text because it is passed
     * straight to the detail-page call.
     */
    public class VipBean {
        public String user_id;
        public String user_name;
        public String user_icon;

        public VipBean(String user_id, String user_name, String user_icon) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_icon = user_icon;
        }
    }

}
