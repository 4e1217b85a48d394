/*
 * Shows a courier's home screen: a header with the courier's totals, rating, contact details, work
 * state and voice-alert setting, above a paged list of delivery orders grouped by store. Each load
 * sends the courier id, the latest known location, a page number and the tag deliverUserIndexTag
 * to CityExpressCourierApi.deliverUserIndex; the reply refreshes the header on page 1 and fills
 * the shared expressHomePageLists that the QuickAdapter renders. Pull-to-refresh, retry, returning
 * after five minutes and a successful order-status change all reset pageNum to 1 and reload, while
 * load-more moves to the next page. Row buttons open chat, place calls, start map navigation
 * (geocoding the address first when a row has no coordinates) or advance an order's status.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.cityexpress.setting.ExpressVoiceSettingActivity;
import com.elsabex.cityexpress.setting.ExpressVolumeSetting;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverIndexStoreBean;
import com.alrevex.bean.cityexpress.DeliverUserIndexResponse;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.solveren.utils.IntentUtils;

public class CourierHomePageActivity extends MBaseLoadingTitleActivity implements OnClickListener {
    private String userId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    /**
     * One-based page requested next. Load-more adds one, any full reload sets it back to 1, and
     * pageNumSub steps it back after a failed or empty later page, so a retry asks for the same
     * page again.
     */
    private int pageNum = 1;
    /**
     * Both the page size sent to the server and the threshold for enabling automatic load-more: a
     * page of 20 or more stores keeps it on, 19 or fewer turns it off.
     */
    private final int PageSize = 20;

    /**
     * Backing list shared with the adapter. It is cleared only when page 1 arrives, and later
     * pages are appended, so it holds every page loaded since the last reload.
     */
    private ArrayList<DeliverIndexStoreBean> expressHomePageLists = new ArrayList<>();
    private QuickAdapter<DeliverIndexStoreBean> adapter;
    private TextView tvTotalDay, tvTotalNum, tvTotalMoney, tvPhone, tvAdress, tvCourierName, tvStateInfo, tvTipsState;
    private RatingBar ratingBar;
    private ImageView ivIcon, ivSpecialLog;
    private RelativeLayout ivStateInfo, layoutTips, rlStateOrder;
    /**
     * Tag attached to every list request so that a refresh or load-more can cancel any list
     * request still in flight before starting its own.
     */
    private final String deliverUserIndexTag = "deliverUserIndexTag";
    private String isSms;

    /**
     * Inflates the header layout, keeps references to its views for updateHeader and onRestart,
     * and routes clicks on the state row and the voice-tips row to this activity's onClick.
     */
    private void initHeader() {
        View header = View.inflate(this, R.layout.express_couriser_homepage_header, null);
        tvTotalDay = (TextView) header.findViewById(R.id.tvTotalDay);
        tvTotalNum = (TextView) header.findViewById(R.id.tvTotalNum);
        tvTotalMoney = (TextView) header.findViewById(R.id.tvTotalMoney);
        ratingBar = (RatingBar) header.findViewById(R.id.ratingBar);
        tvPhone = (TextView) header.findViewById(R.id.tvPhone);
        tvAdress = (TextView) header.findViewById(R.id.tvAdress);
        ivIcon = (ImageView) header.findViewById(R.id.ivIcon);
        tvCourierName = (TextView) header.findViewById(R.id.tvCourierName);
        tvStateInfo = (TextView) header.findViewById(R.id.tv_state_info);
        ivSpecialLog = (ImageView) header.findViewById(R.id.iv_special_log);

        ivStateInfo = (RelativeLayout) header.findViewById(R.id.iv_state_info);//骑手状态
        ivStateInfo.setOnClickListener(this);
        tvTipsState = (TextView) header.findViewById(R.id.tv_tipsState);//语音状态
        layoutTips = (RelativeLayout) header.findViewById(R.id.layout_tips);
        layoutTips.setOnClickListener(this);

        rlStateOrder = (RelativeLayout) header.findViewById(R.id.rl_state_order);
        // The header is added here because initHeader runs before setAdapter, which older platform
        // versions require for ListView headers.
        refresh_ListView.addHeaderView(header);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // The courier id comes from the "user_id" extra. It is sent with every request and passed
        // on to the history and navigation screens.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
        }

        setContentView(R.layout.refresh_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        initHeader();
        setTitle("我的主页");
        addText("配送历史", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bd = new Bundle();
                bd.putString("user_id", userId);
                intentInto(ExpressHistoryActivity.class, bd);
            }
        });

        // First load. It starts before the adapter exists, which is why the success path checks
        // adapter for null before notifying it.
        initData();

        // Load-more advances the page, cancels any pending list request, stops the swipe spinner
        // and loads. On failure the callback's pageNumSub undoes the increment.
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                OkHttpUtils.getInstance().cancelTag(deliverUserIndexTag);
                swipeRefreshLayout.setRefreshing(false);
                initData();
            }
        });

        // Pull-to-refresh restarts from page 1. loadStateSucess puts the footer back into its
        // normal state before the reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                OkHttpUtils.getInstance().cancelTag(deliverUserIndexTag);
                refresh_ListView.loadStateSucess();
                initData();
            }
        });

        // Retry from the error screen reloads from the first page.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                pageNum = 1;
                initData();
            }
        });

        // Each DeliverIndexStoreBean is one order row that also carries its store's name, logo and
        // contacts. Rows are recycled, so every branch below sets or clears its view state and
        // listeners rather than relying on defaults.
        adapter = new QuickAdapter<DeliverIndexStoreBean>(this, R.layout
                .express_couriser_homepage_item, expressHomePageLists) {

            @Override
            protected void convert(BaseAdapterHelper helper, final DeliverIndexStoreBean item, int position) {
                // Rows with notNeedShowHeader set hide the store header and divider, so several
                // orders can appear under a single store header.
                helper.setVisible(R.id.layoutListHeader,!item.notNeedShowHeader);
                helper.setVisible(R.id.expressDivider,!item.notNeedShowHeader);

                helper.setText(R.id.tvStoreName, item.storeName);
                helper.setImageUrl(R.id.ivStoreImg, item.storeLogo, R.drawable.default_shop_logo_over);
                helper.setText(R.id.tvDistance, "距离" + item.distance);

                helper.setOnClickListener(R.id.ivMsg, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String sUserId = item.sUserId;
                        String storeName = item.storeName;
                        // Chat opens only when both the store user id and the store name are
                        // present. Otherwise a "store does not exist" toast is shown.
                        if (!StringUtil.isEmpty(sUserId) && !StringUtil.isEmpty(storeName)) {
                            ChatToolsNew.toWoXin(CourierHomePageActivity.this, sUserId, 1);
                        } else {
                            showToast("店铺不存在");
                        }
                    }
                });

                helper.setOnClickListener(R.id.ivPhone, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String storePhone = item.storePhone;
                        if (!StringUtil.isEmpty(storePhone)) {
                            // Hyphens are removed before the number goes into a tel: URI. For
                            // example, "010-1234" becomes "tel:0101234", and
                            // IntentUtils.callOrDial handles the call intent.
                            storePhone = storePhone.replace("-", "");
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse(String.format("tel:%s", storePhone)));
                            IntentUtils.callOrDial(CourierHomePageActivity.this, intent);
                        } else {
                            showToast("没有联系号码");
                        }
                    }
                });

                //有序号时显示序号
                helper.setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serialNum));
                // The text is set even when serialNum is empty; the visibility call above hides
                // the view in that case.
                helper.setText(R.id.tv_serial_num, "#" + item.serialNum);
                helper.setText(R.id.tv_order_id, "单号：" + item.orderid);
                helper.setText(R.id.tvGoodsName, "配送: " + item.goodsName);
                helper.setText(R.id.tvStartPoint, "起: " + item.fromAddr);
                helper.setText(R.id.tvDestination, "终: " + item.toAddr);

                //点击起点
                helper.setOnClickListener(R.id.tvStartPoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With both start coordinates present, navigation opens directly. If
                        // either is empty, searchPosition geocodes the start address and opens the
                        // same screen.
                        if (!AppTools.isEmptyString(item.fromLat) && !AppTools.isEmptyString(item.fromLng)) {
                            Bundle bd = new Bundle();
                            bd.putString("latitude", item.fromLat);
                            bd.putString("longitude", item.fromLng);
                            bd.putString("address", item.fromAddr);
                            bd.putString("user_id", userId);

                            intentInto(PathNavigationActivity.class, bd);
                        } else {
                            //获取地址经纬度并地图导航
                            searchPosition(item.fromAddr);
                        }
                    }
                });

                //点击终点
                helper.setOnClickListener(R.id.tvDestination, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppTools.isEmptyString(item.toLat) && !AppTools.isEmptyString(item.toLng)) {
                            Bundle bd = new Bundle();
                            bd.putString("latitude", item.toLat);
                            bd.putString("longitude", item.toLng);
                            bd.putString("address", item.toAddr);
                            bd.putString("user_id", userId);

                            intentInto(PathNavigationActivity.class, bd);
                        } else {
                            //获取地址经纬度并地图导航
                            searchPosition(item.toAddr);
                        }
                    }
                });

                //预约单
                helper.setVisible(R.id.iv_appoint_bill,item.orderType.equals("1"));
                //请退回
                helper.setVisible(R.id.iv_please_return,item.newStatus.equals("3"));
                //提醒确认
                helper.setVisible(R.id.iv_reminder_identify,item.isRemind.equals("1"));

                helper.setText(R.id.tvReceiver, "收货人: 　" + item.consigneeName);
                helper.setText(R.id.tvContactInformation, "联系方式: " + item.consigneeMobile);
                helper.setText(R.id.tvStartTime, "接货时间: " + item.fromTime);
                helper.setText(R.id.tvendTime, "到达时间: " + item.toTime);
                // 配送状态
                helper.setText(R.id.tvOrderState, item.getStatusStr());
                // The status button's enabled state comes from the item itself, so clicks on it
                // only arrive for statuses the bean allows.
                helper.getView(R.id.layoutOrderState).setEnabled(item.statusEnable());

                helper.setOnClickListener(R.id.tv_call_buyer,new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String consigneeMobile = item.consigneeMobile;
                        if (!StringUtil.isEmpty(consigneeMobile)) {
                            consigneeMobile = consigneeMobile.replace("-", "");
                            AppTools.toPhone(CourierHomePageActivity.this, consigneeMobile);
                        } else {
                            showToast("没有联系号码");
                        }
                    }
                });

                // The order's current newStatus is what setDeliverOrderStatus sends. Statuses "1"
                // and "2" first ask for confirmation (goods received, goods signed for), and any
                // other status is sent at once.
                helper.setOnClickListener(R.id.layoutOrderState, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("1".equals(item.newStatus)) {
                            MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(CourierHomePageActivity.this, null, "您确定已经收到货了吗?", "取消", "确认");
                            baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                    setDeliverOrderStatus(item);
                                }

                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                                }
                            });
                            baseSimpleDialog.show();
                        } else if ("2".equals(item.newStatus)) {
                            MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(CourierHomePageActivity.this, null, "您确认货已经被签收了吗?", "取消", "确认");
                            baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                                @Override
                                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                                    setDeliverOrderStatus(item);
                                }

                                @Override
                                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                                }
                            });
                            baseSimpleDialog.show();
                        } else {
                            setDeliverOrderStatus(item);
                        }
                    }
                });


                // 是否可以点击
                if (item.isTakeAwayDeliver()) {
                    // Only take-away deliveries get a right arrow and a click that opens the
                    // order's distribution details, keyed by order number and store user id.
                    Drawable rightDrawable = ContextCompat.getDrawable(CourierHomePageActivity.this, R.drawable.arrow_right);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to its minimum size. Without them the arrow would not appear.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tvGoodsName)).setCompoundDrawables(null, null, rightDrawable, null);
                    helper.setOnClickListener(R.id.tvGoodsName, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeliverDistributionInfoActivity.goToDeliverDistributionInfoActivity(CourierHomePageActivity.this,
                                    item.orderNo, item.sUserId);
                        }
                    });
                } else {
                    ((TextView) helper.getView(R.id.tvGoodsName)).setCompoundDrawables(null, null, null, null);
                    // Clearing the arrow and the listener matters because a recycled row may have
                    // shown a take-away order before.
                    helper.setOnClickListener(R.id.tvGoodsName, null);
                }
            }
        };
        refresh_ListView.setDivider(getResources().getDrawable(R.drawable.divier_bg_gray));
        // Rows are separated by a 10 dp gray divider, converted to pixels for the current screen
        // density.
        refresh_ListView.setDividerHeight(AppTools.dip2px(this, 10));
        refresh_ListView.setAdapter(adapter);

    }

    /**
     * Set on each successful list load. While it is 0 (no load has succeeded yet), onResume does
     * not reload.
     */
    private long mRefreshDataTime = 0;//刷新数据的时间戳

    @Override
    protected void onResume() {
        super.onResume();

        //间隔超过5分钟自动刷新
        if (mRefreshDataTime > 0) {
            // Milliseconds since the last successful load. Above 300000 (5 × 60 × 1000, i.e. five
            // minutes) the list reloads from page 1 when the screen comes back.
            long diff = System.currentTimeMillis() - mRefreshDataTime;
            if (diff > 1000 * 60 * 5) {
                pageNum = 1;
                initData();
            }
        }
    }


    /**
     * 调用经纬度接口获取定位
     *
     * @param position 详细地址
     */
    private void searchPosition(final String position) {
        // The address is URI-encoded and sent to the AMap geocoding web service. The reply is JSON
        // with a match count and a geocodes array.
        String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + Uri.encode(position);
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络异常");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Navigation starts only when the geocoder returns exactly one match. Any
                    // other count or bad JSON leaves the screen as it is.
                    if (object.optInt("count") == 1) {
                        JSONArray array = object.optJSONArray("geocodes");
                        if (array.length() > 0) {
                            // 获取经纬度信息
                            String lat_lon = array.getJSONObject(0).optString("location");
                            // The service returns location as "longitude,latitude", so the first
                            // part is parsed as longitude and the second as latitude. For example,
                            // "116.48,39.99" gives lon 116.48 and lat 39.99.
                            String[] llt = lat_lon.split(",");
                            // Navigation opens only when the location splits into exactly two
                            // parts. Its bundle uses the same keys as the row clicks, with
                            // coordinates turned back into strings.
                            if (llt.length == 2) {
                                double lon = Double.parseDouble(llt[0]);
                                double lat = Double.parseDouble(llt[1]);

                                Bundle bd = new Bundle();
                                bd.putString("latitude", String.valueOf(lat));
                                bd.putString("address", position);
                                bd.putString("longitude", String.valueOf(lon));
                                bd.putString("user_id", userId);
                                intentInto(PathNavigationActivity.class, bd);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 骑手状态选择弹窗
     */
    private void pullIMSelectorDialogShow() {
        // Item positions 0 to 3 map to state codes "0" to "3", matching the codes updateHeader
        // reads from stateId.
        MBaseCenterDialog dialog = new MBaseCenterDialog(this);
        dialog.addItemView("请选择");
        dialog.addItemView("我想多接单");
        dialog.addItemView("我想少接单");
        dialog.addItemView("我想收工");
        dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
            @Override
            public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                // The label is changed before the request finishes, so the old text is kept first
                // for setDeliverUserState to put back if the request fails.
                stateInfoBeforeChange = tvStateInfo.getText();
                switch (position) {
                    case 0:
                        tvStateInfo.setText("请选择");
                        setDeliverUserState("0");
                        break;
                    case 1:
                        tvStateInfo.setText("我想多接单");
                        setDeliverUserState("1");
                        break;
                    case 2:
                        tvStateInfo.setText("我想少接单");
                        setDeliverUserState("2");
                        break;
                    case 3:
                        tvStateInfo.setText("我想收工");
                        setDeliverUserState("3");
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Label shown before the latest state change, restored if the server rejects it.
     */
    private CharSequence stateInfoBeforeChange;

    /**
     * 修改骑手状态
     *
     * @param state 0 未选
     *              1 多接单
     *              2 少接单
     *              3 收工
     */
    private void setDeliverUserState(final String state) {
        // A blocking wait dialog covers the request. Both callbacks close it.
        showMBaseWaitDialog();

        CityExpressCourierApi.setDeliverUserState(userId, state, "setDeliverUserState", new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                closeMBaseWaitDialog();
                // A success without meta shows nothing. Otherwise the server's description is
                // shown, and the label keeps the newly chosen state.
                if (null == response.meta) {
                    return;
                }
                showToast(response.meta.desc);
            }

            @Override
            public void onError(int id, String errorMsg, int errorType) {
                closeMBaseWaitDialog();
                // Restores the label shown before the choice, so the header does not show a state
                // the server never accepted.
                if (stateInfoBeforeChange != null) {
                    tvStateInfo.setText(stateInfoBeforeChange);
                }
                showToast(errorMsg);
            }
        });
    }

    /**
     * 修改订单状态
     */
    private void setDeliverOrderStatus(final DeliverIndexStoreBean mStoreListBean) {
        // A null item is ignored, and in that case no wait dialog is shown.
        if (null == mStoreListBean) {
            return;
        }
        showMBaseWaitDialog();

        CityExpressCourierApi.setDeliverOrderStatus(userId, mStoreListBean.orderNo, mStoreListBean.newStatus, "setDeliverOrderStatus", new
                BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (null != response.meta) {
                    showToast(response.meta.desc);
                }
                // After a status change, any pending list request is cancelled and the list
                // reloads from page 1 to show the new status. The wait dialog stays up until that
                // reload's onAfter closes it.
                OkHttpUtils.getInstance().cancelTag(deliverUserIndexTag);
                pageNum = 1;
                initData();
            }

            @Override
            public void onError(int id, String errorMsg, int errorType) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        });
    }

    /**
     * 骑手主页
     */
    private void initData() {
        // The full-screen loading state is used only when nothing is shown yet. Refreshes and
        // later pages keep the current list visible.
        boolean hasData = expressHomePageLists.size() > 0 ? true : false;
        if(!hasData){
            showLoaingState();
        }

        // Sends the courier id, the latest cached location, the page and the page size. The tag
        // lets refresh and load-more cancel the request.
        CityExpressCourierApi.deliverUserIndex(userId, ConsumerApplication.getLatelyLocationInfoBean()
                .mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude, pageNum, PageSize, deliverUserIndexTag, new
                BaseMetaCallBack<DeliverUserIndexResponse>() {


                    @Override
                    public void onSuccess(DeliverUserIndexResponse response, int id) {

                        // A reply that arrives after the activity has started finishing touches no
                        // views or state.
                        if(isFinishing()){
                            return;
                        }

                        // Recording the time here makes the five-minute rule in onResume count
                        // from the last successful load.
                        mRefreshDataTime = System.currentTimeMillis();
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateSucess();

                        // The threshold counts stores from the server, not converted rows. One
                        // store can expand into several rows, so a full page can add more than 20
                        // rows.
                        boolean enableAutoLoadMore = false;
                        if (response.body != null && response.body.storeList != null &&
                                response.body.storeList.size() >= PageSize) {
                            enableAutoLoadMore = true;
                        }
                        refresh_ListView.setEnableAutoLoadMore(enableAutoLoadMore);

                        if (response.body != null) {
                            // Only page 1 carries header data worth applying. Later pages leave
                            // the header as it is.
                            if (pageNum == 1) {
                                updateHeader(response.body);
                            }
                            if (response.body.storeList != null) {
                                if (response.body.storeList.size() > 0) {
                                    if (pageNum == 1) {
                                        expressHomePageLists.clear();
                                    }

                                    // Each server store entry is converted into its own list of
                                    // order rows, and null conversions are skipped.
                                    for (DeliverUserIndexResponse.BodyBean.StoreListBean bean : response.body.storeList) {
                                        ArrayList<DeliverIndexStoreBean> storeList = DeliverIndexStoreBean.StoreListBean2DeliverIndexStoreBean(bean);
                                        if (storeList != null) {
                                            expressHomePageLists.addAll(storeList);
                                        }
                                    }

                                    if (expressHomePageLists.size() > 0) {
                                        showContentState();
                                    } else {
                                        // If the page had store entries but none produced rows,
                                        // the page number is stepped back so the next load-more
                                        // asks for the same page again.
                                        pageNumSub();
                                        showContentState();
                                    }
                                } else {
                                    // An empty page 1 clears the list so old orders do not remain.
                                    // An empty later page keeps the list and steps the page back.
                                    if (pageNum == 1) {
                                        expressHomePageLists.clear();
                                    }
                                    showContentState();
                                    pageNumSub();
                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                            } else {
                                // A missing body or a missing storeList is handled like a network
                                // failure by the same onError below, which also rolls the page
                                // number back.
                                onError(-1, "网络异常", -1);
                            }
                        } else {
                            onError(-1, "网络异常", -1);
                        }

                    }

                    // Failures keep any rows already shown and put the footer into its failed
                    // state. Only when the list is empty does the user see a toast and the error
                    // screen.
                    @Override
                    public void onError(int id, String errorMsg, int errorType) {
                        swipeRefreshLayout.setRefreshing(false);
                        refresh_ListView.loadStateFail();
                        pageNumSub();

                        if (expressHomePageLists.size() > 0) {
                            showContentState();
                        } else {
                            showToast(errorMsg);
                            showErrorState();
                        }
                    }

                    // Runs after either outcome. It also closes the wait dialog left open by
                    // setDeliverOrderStatus before its reload.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeMBaseWaitDialog();
                    }

                    // Never goes below 1, so a failed first page still retries page 1.
                    private void pageNumSub() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }


                });
    }

    /**
     * 刷新头部
     */
    private void updateHeader(DeliverUserIndexResponse.BodyBean body) {
        // Each optional field is applied only when present. An empty value leaves whatever the
        // header showed before.
        if (null == body) {
            return;
        }
        tvTotalDay.setText(body.timeCount + "天");
        tvTotalNum.setText(body.orderCount + "个");
        tvTotalMoney.setText(body.inCount + "元");
        ratingBar.setRating(body.score);
        tvPhone.setText(body.mobile);
        tvAdress.setText(body.pca);
        tvCourierName.setText(body.realName);
        // The special flag "1" shows both the special logo and the state-order row. Any other
        // non-empty value hides both.
        if (!AppTools.isEmptyString(body.isSpecOffi)) {
            ivSpecialLog.setVisibility("1".equals(body.isSpecOffi) ? View.VISIBLE : View.GONE);
            rlStateOrder.setVisibility("1".equals(body.isSpecOffi) ? View.VISIBLE : View.GONE);
        }
        // The voice flag both updates the label and is stored in ExpressVolumeSetting. onRestart
        // later reads the label back from that setting.
        if (!AppTools.isEmptyString(body.isVoice)) {
            tvTipsState.setText("1".equals(body.isVoice) ? "已开启" : "已关闭");
            ExpressVolumeSetting.getIntance().setExpressTipsOpen("1".equals(body.isVoice));
        }
        // The SMS and phone alert flags are only stored in ExpressVolumeSetting and have no view
        // on this screen.
        if (!AppTools.isEmptyString(body.is_sms)) {
            ExpressVolumeSetting.getIntance().setExpressSmsTipsOpen("1".equals(body.is_sms));
        }
        if (!AppTools.isEmptyString(body.is_phone)) {
            ExpressVolumeSetting.getIntance().setExpressPhoneTipsOpen("1".equals(body.is_phone));
        }

        // Codes "0" to "3" map to the same labels as the state dialog. Any other code leaves the
        // label unchanged.
        if (!AppTools.isEmptyString(body.stateId)) {
            if ("0".equals(body.stateId)) {
                tvStateInfo.setText("请选择");
            } else if ("1".equals(body.stateId)) {
                tvStateInfo.setText("我想多接单");
            } else if ("2".equals(body.stateId)) {
                tvStateInfo.setText("我想少接单");
            } else if ("3".equals(body.stateId)) {
                tvStateInfo.setText("我想收工");
            }
        }

        //加载头像
        ImageLoader.getInstance().displayImage(body
                .avatar, ivIcon, getImageOptions(R.drawable.userhear_m));
    }

    @Override
    public void onClick(View v) {
        // The state row opens the work-state dialog, and the voice-tips row opens the voice
        // settings screen.
        int id = v.getId();
        if (id == R.id.iv_state_info) {
            pullIMSelectorDialogShow();
        } else if (id == R.id.layout_tips) {
            ExpressVoiceSettingActivity.goToExpressVoiceSettingActivity(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user comes back from the voice settings screen, no reload may follow, so the
        // label is read from ExpressVolumeSetting, which that screen can have changed.
        tvTipsState.setText(ExpressVolumeSetting.getIntance().getExpressTipsOpen() ? "已开启" : "已关闭");
    }
}
