/*
 * Shows one tab of a courier's delivery-order history as a paged list with pull-to-refresh and
 * load-more. The arguments from newInstance fix the order type and user id. The host
 * ExpressHistoryActivity supplies status, year and month each time initData builds a request.
 * Refresh, load-more, retry and the two event-bus subscribers each set pageNum, cancel this
 * fragment's pending request (except retry), and call initData. The callback from initData
 * replaces or extends expressHistoryLists, which the adapter renders with message, phone, dispute
 * and takeaway-detail actions.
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
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingFragment;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverOrderHistoryResponse;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;
import com.solveren.utils.IntentUtils;

public class ExpressOrderHistoryFragment extends MBaseLoadingFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refreshListView;
    private QuickAdapter<DeliverOrderHistoryResponse.BodyBean.OrderListBean> adapter;
    private ArrayList<DeliverOrderHistoryResponse.BodyBean.OrderListBean> expressHistoryLists = new ArrayList<>();
    /**
     * Dispute types, replaced from the first page of a non-empty response and passed to
     * DisputeHandlingActivity from any row.
     */
    private ArrayList<TypeListBean> mTypeList = new ArrayList<>();
    private static String ORDER_TYPE = "orderType";
    private static String USERID_NAME = "userId";
    /**
     * Order type from the arguments: 0 shows the income header, 1 hides each row's gift line, and
     * the value is sent unchanged to the API.
     */
    private int type = 0;
    /**
     * One-based page asked for next. Load-more raises it before the request, and pageNumSub lowers
     * it again when that page fails or comes back empty, so the next attempt asks for the same
     * page.
     */
    private int pageNum = 1;
    // One tag per fragment, so a cancel here leaves the other tabs' requests running.
    private final String CityExpressCourierApiTag = "CityExpressCourierApiTag" + hashCode();
    private String userId;
    private View mEmptyView;
    private TextView mTvOrderIncome;
    private TextView mTvOrderNumber;


    /**
     * Keeps orderType and userId in the argument bundle so they survive fragment re-creation;
     * onMBaseCreateView reads them back.
     */
    public static ExpressOrderHistoryFragment newInstance(int orderType, String userId) {
        ExpressOrderHistoryFragment f = new ExpressOrderHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, orderType);
        args.putString(USERID_NAME, userId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_express_order_history);
        if (getArguments() != null) {
            type = getArguments().getInt(ORDER_TYPE);
            userId = getArguments().getString(USERID_NAME);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        mTvOrderIncome = (TextView) findViewById(R.id.tv_order_income);
        mEmptyView = findViewById(R.id.rl_empty_container);
        findViewById(R.id.rl_order_income_layout).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        // Returning here leaves the adapter unset and sends no request.
        if (getActivity() == null) return;
        setListener();
        initData();
    }

    /**
     * Reloads from page 1 only when this tab's type matches the host's current type. The status
     * argument is not read; initData takes status from the activity. Clearing the rows first makes
     * initData show the full loading state.
     */
    @Subscriber(tag = "tag_release_data_by_express_status")
    public void setStatus(int status) {
        if (type == ((ExpressHistoryActivity) getActivity()).getType()) {
            pageNum = 1;
            OkHttpUtils.getInstance().cancelTag(CityExpressCourierApiTag);
            expressHistoryLists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }

    /**
     * Reloads every tab regardless of type; the array is not read, since initData takes year and
     * month from the host.
     */
    @Subscriber(tag = "tag_release_data_by_express_time")
    public void setMonthOrders(int[] ints) {
        pageNum = 1;
        OkHttpUtils.getInstance().cancelTag(CityExpressCourierApiTag);
        expressHistoryLists.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void setListener() {
        refreshListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pages 1 and 2 shown, this asks for page 3. Stopping the swipe spinner keeps
                // both loading indicators from showing at once.
                pageNum++;
                OkHttpUtils.getInstance().cancelTag(CityExpressCourierApiTag);
                swipeRefreshLayout.setRefreshing(false);
                initData();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 but keeps the current rows until the response arrives.
                // initData therefore skips the full loading state, and the page-1 branch then
                // replaces the rows. The footer is reset from any fail or empty state.
                pageNum = 1;
                OkHttpUtils.getInstance().cancelTag(CityExpressCourierApiTag);
                refreshListView.loadStateSucess();
                initData();
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                // Retry from the error state, which onError shows only when the list is empty, so
                // initData shows the loading state again.
                pageNum = 1;
                initData();
            }
        });

        // Binds each entry of expressHistoryLists. Row views are recycled, so each branch sets
        // every view it touches; for example, the non-takeaway branch clears the arrow and click
        // listener a takeaway row may have left.
        adapter = new QuickAdapter<DeliverOrderHistoryResponse.BodyBean.OrderListBean>(getActivity(), R.layout.express_history_item, expressHistoryLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final DeliverOrderHistoryResponse.BodyBean.OrderListBean item, int position) {
                // The serial label is hidden when serialNum is empty, though its text is still
                // set. The gift line shows unless type is 1, with payMoney followed by a yuan
                // suffix.
                helper.setText(R.id.tvExpressOderNum, "配送单号: " + item.orderNo)
                        .setText(R.id.tvExpressOderState, item.statusName)
                        .setImageUrl(R.id.ivStoreImg, item.storeLogo, R.drawable.default_shop_logo_over)// 店铺logo
                        .setText(R.id.tvStoreName, item.storeName)// 店铺名称
                        .setText(R.id.tvGrabTime, item.grabTime)
                        .setVisible(R.id.tv_serial_num, !AppTools.isEmptyString(item.serialNum))// 序号不为空显示
                        .setText(R.id.tv_serial_num, "#" + item.serialNum)
                        .setText(R.id.tv_order_id, "单号：" + item.orderNum)
                        .setVisible(R.id.ll_gift_layout, type != 1)// type 不为1时显示礼包信息
                        .setText(R.id.tv_gift, item.payMoney + "元")// 礼包文本
                        // 消息
                        .setOnClickListener(R.id.ivMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onContactByMessage(item.sUserId, item.storeName);
                            }
                        })
                        .setOnClickListener(R.id.ivPhone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onContactByPhone(item.storePhone);
                            }
                        })
                        // 申诉
                        .setOnClickListener(R.id.tvDisputeDispose, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The checks run in order: an open dispute (isDealing 1) shows
                                // dealingText with one button. A decided one (isResult 1) shows
                                // resultText, with a second button only when isApply is 1. Any
                                // other order opens the dispute screen directly.
                                if (item.isDealing == 1) {
                                    MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "",
                                            item.dealingText, "确定", "");
                                    dialog.show();
                                } else if (item.isResult == 1) {
                                    MBaseSimpleDialog dialog = new MBaseSimpleDialog(getActivity(), "",
                                            item.resultText, "确定", item.isApply == 1 ? "再次申请" : "");
                                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                                        @Override
                                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog dlg) {
                                            // The re-apply button opens the dispute screen with
                                            // the same extras as the direct path below.
                                            Intent intent = new Intent(getActivity(), DisputeHandlingActivity.class);
                                            intent.putExtra("key_bundle_data_1", mTypeList);
                                            intent.putExtra("key_bundle_data_2", 1);
                                            intent.putExtra("order_id", item.orderNo);
                                            intent.putExtra("MobilePhone", item.mobile);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dlg) {
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    Intent intent = new Intent(getActivity(), DisputeHandlingActivity.class);
                                    intent.putExtra("key_bundle_data_1", mTypeList);
                                    intent.putExtra("key_bundle_data_2", 1);
                                    intent.putExtra("order_id", item.orderNo);
                                    intent.putExtra("MobilePhone", item.mobile);
                                    startActivity(intent);

                                }
                            }
                        });

                if(item.isTakeAwayDeliver()) {
                    // 外卖配送，配送单号点击显示配送详情
                    Drawable arrowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.arrow_right);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its minimum size first.
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tvExpressOderNum)).setCompoundDrawables(null, null, arrowDrawable, null);
                    helper.setOnClickListener(R.id.tvExpressOderNum, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeliverDistributionInfoActivity.goToDeliverDistributionInfoActivity(getActivity(), item.orderNo, item.sUserId);
                        }
                    });
                } else {
                    TextView tvDeliveryNo = ((TextView) helper.getView(R.id.tvExpressOderNum));
                    //配送单号不做外卖单处理
                    tvDeliveryNo.setCompoundDrawables(null, null, null, null);
                    helper.setOnClickListener(R.id.tvExpressOderNum, null);
                }
            }
        };
        refreshListView.setAdapter(adapter);
    }

    /**
     * Shows the full loading state only when no rows are held, so refresh and load-more keep rows
     * visible. Requests 20 orders per page under this fragment's tag, so a later call can cancel
     * it.
     */
    private void initData() {
        boolean hasData = expressHistoryLists.size() > 0;
        if (!hasData) {
            showLoaingState();
        }
        int status = ((ExpressHistoryActivity) getActivity()).getStatus();
        int year = ((ExpressHistoryActivity) getActivity()).getYear();
        int month = ((ExpressHistoryActivity) getActivity()).getMonth();
        CityExpressCourierApi.getDeliverOrderHistory(userId, type, status, year, month, pageNum, 20, CityExpressCourierApiTag, new BaseMetaCallBack<DeliverOrderHistoryResponse>() {
            @Override
            public void onSuccess(DeliverOrderHistoryResponse response, int id) {
                swipeRefreshLayout.setRefreshing(false);
                refreshListView.loadStateSucess();
                if (response.body != null) {
                    // Turns auto load-more off once the server reports the last page; it is left
                    // unchanged when the body is missing.
                    refreshListView.setEnableAutoLoadMore(!response.body.isLastPage());
                }
                if (response.body != null && response.body.orderList != null) {
                    //设置入账和未入账
                    if (pageNum == 1) {
                        // The income and order counts come only from page 1. inCount is shown raw
                        // and orderCount through moneyFormat.
                        mTvOrderIncome.setText(String.valueOf(response.body.inCount));
                        mTvOrderNumber.setText(StringUtil.moneyFormat(response.body.orderCount));
                    }
                    if (response.body.orderList.size() > 0) {
                        // Page 1 replaces the rows and later pages append. If page 1 returns 20
                        // orders the list holds 20, and a page 2 of 5 brings it to 25.
                        if (pageNum == 1) {
                            expressHistoryLists.clear();
                            mTypeList.clear();
                            mTypeList.addAll(response.body.typeList);
                        }
                        expressHistoryLists.addAll(response.body.orderList);

                        mEmptyView.setVisibility(View.GONE);
                        showContentState();
                    } else {
                        // On an empty page the footer shows its empty state. The empty view shows
                        // only if no rows remain after the page-1 clear. pageNumSub turns a
                        // pageNum of 3 back into 2, so the next load-more asks for page 3 again,
                        // and page 1 stays 1.
                        refreshListView.loadStateEmpty();
                        if (pageNum == 1) {
                            expressHistoryLists.clear();
                        }
                        mEmptyView.setVisibility(expressHistoryLists.isEmpty() ? View.VISIBLE : View.GONE);
                        showContentState();
                        pageNumSub();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A response without a body or order list goes through onError with a fixed
                    // message and -1 codes, so it gets the same handling as a failed request.
                    onError(-1, "网络异常", -1);
                }
            }

            @Override
            public void onError(int id, String error, int errorCode) {
                swipeRefreshLayout.setRefreshing(false);
                refreshListView.loadStateFail();
                pageNumSub();
                // With rows on screen, a failure keeps them and only the footer shows the failure.
                // With none, a toast and the error state appear, and the error state's retry calls
                // loadAgain.
                if (expressHistoryLists.size() > 0) {
                    showContentState();
                } else {
                    showToast(error);
                    showErrorState();
                }
            }

            // Never takes pageNum below 1, so a failed first page is retried as page 1.
            private void pageNumSub() {
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * 直接电话联系方式
     *
     * @param mobile mobile
     */
    public void onContactByPhone(String mobile) {
        // A blank number only shows a toast. Dashes are stripped, so 010-1234 becomes tel:0101234
        // in a CALL intent that IntentUtils.callOrDial receives.
        if (!com.normelin.royal.util.StringUtil.isBlank(mobile)) {
            String call = mobile.replace("-", "");
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", call)));
            IntentUtils.callOrDial(getActivity(), phoneIntent);
        } else {
            showToast("没有联系号码");
        }

    }

    /**
     * 发送消息
     *
     * @param sUserId   店铺用户id
     * @param storeName 店铺名称
     */
    public void onContactByMessage(String sUserId, String storeName) {
        // 到我联吧中联系
        if (!com.normelin.royal.util.StringUtil.isBlank(sUserId) && !com.normelin.royal.util.StringUtil.isBlank(storeName)) {
            // Needs both the store user id and the store name to be non-blank, though only sUserId
            // is passed on; otherwise a toast is shown.
            ChatToolsNew.toWoXin(getActivity(), sUserId, 1);
        } else {
            showToast("店铺不存在");
        }
    }
}
