/*
 * Shows the progress list of one takeaway order and republishes that order's summary fields to
 * other screens. The factory stores the order id and detail type in the arguments, and the lazy
 * view-creation hook reads them back, wires a two-delegate adapter over a shared list, and starts
 * the first load. Each load fetches the order state, replaces the list contents in place, and
 * posts an OrderStateBundle on the event bus. Loads come from view creation, pull-to-refresh, the
 * error view's retry click and a refresh event on the bus. Only the first load and its retries use
 * the full-page loading and error views.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.order.OrderStateBundle;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.core.base.fragment.LazyFragment;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.ToastUtil;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TakeawayStoreOrderStatusFragment extends LazyFragment {

    private String mOrderId = "";
    /**
     * Default of 1 matches the fallback used when the argument is read back.
     */
    private int mDetailType = 1;

    private SwipeRefreshView mSwipeRefreshLayout;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ListView mListView;
    /**
     * The same list instance is given to the adapter and to both delegates, so it is only changed
     * in place (clear and addAll) and never reassigned.
     */
    private List<TakeawayOrderStatusItemBean> mDataList;

    MultiItemTypeAdapter mMultiItemTypeAdapter;


    /**
     * The "order_id" and "detailtype" keys must match the ones read in onCreateViewLazy.
     */
    public static TakeawayStoreOrderStatusFragment instanceFragment(String orderId, int detailType){
        final TakeawayStoreOrderStatusFragment fragment = new TakeawayStoreOrderStatusFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("detailtype", detailType);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.takeaway_store_order_status_fragment_layout);

        // Arguments are read without a null check, so the fragment has to be created through
        // instanceFragment.
        mOrderId = getArguments().getString("order_id");
        mDetailType = getArguments().getInt("detailtype", 1);

        mSwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        mBaseLayoutContainer = new MBaseLayoutContainer(mSwipeRefreshLayout);
        mListView = (ListView) findViewById(R.id.listview);

        mDataList = new ArrayList<>();
        mMultiItemTypeAdapter = new MultiItemTypeAdapter<>(getActivity(), mDataList);
        // Both delegates receive the shared list; only the map delegate also gets the detail type
        // and the order id.
        mMultiItemTypeAdapter.addItemViewDelegate(new OrderStatusCommonItemViewDelegate(mDataList ,getActivity()));
        mMultiItemTypeAdapter.addItemViewDelegate(new OrderStatusMapItemViewDelegate(getActivity(), mDetailType, mOrderId , mDataList));
        mListView.setAdapter(mMultiItemTypeAdapter);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull passes true, so the swipe spinner shows progress and a failure only
                // produces a toast.
                getOrderStatusList(true);
            }
        });

        // 开始请求
        getOrderStatusList(false);
    }

    /*
    * 获取订单进度列表*/
    private void getOrderStatusList(final boolean isRefresh){
        // isRefresh selects the feedback style: false drives the full-page loading, content and
        // error views, while true drives the swipe spinner and a toast.
        ApiManager.getOrderStateInfo(mOrderId, mDetailType, new BaseMetaCallBack<GetTakeawayOrderStateInfoResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

                if (!isRefresh){
                    mBaseLayoutContainer.showLoadingViewProgress();
                }else {
                    // The spinner may already be on, either from the user's pull or from
                    // orderChangeEvent; otherwise it is started through post, which queues the
                    // call on the view instead of running it immediately.
                    if (!mSwipeRefreshLayout.isRefreshing()){

                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        });

                    }
                }
            }

            @Override
            public void onSuccess(GetTakeawayOrderStateInfoResponse response, int id) {
                // The response can arrive after the fragment is detached, in which case no view is
                // touched.
                if (getActivity() != null){
                    // With no body, the old list stays, no event is sent, and the progress
                    // indicator is still cleared below.
                    if (response.body != null){

                        /*
                        * 更新列表数据*/
                        mDataList.clear();
                        mDataList.addAll(response.body.items);
                        mMultiItemTypeAdapter.notifyDataSetChanged();
                        /*
                        * 发送广播*/
                        OrderStateBundle bundle = new OrderStateBundle();
                        bundle.mOrderStatus = response.body.osid;
                        bundle.mSmid = response.body.smid;
                        bundle.mTakeoutAfterState = response.body.takeoutAfterState;
                        bundle.mTakeoutSaleOrderNo = response.body.takeoutSaleOrderNo;
                        bundle.mStoreId = response.body.storeId;
                        bundle.isReview = response.body.isReview;
                        /*备注提醒信息*/
                        bundle.reminderInfo = response.body.reminderInfo;
                        bundle.deliveryTime = response.body.deliveryTime;
                        bundle.noticeInfo = response.body.noticeInfo;
                        bundle.customList = response.body.customList;
                        bundle.contactList = response.body.contactList;
                        //记录广告券使用状态
                        bundle.ticketState = response.body.ticketState;
                        bundle.reminder_state = response.body.reminder_state;
                        //storeUserid
                        bundle.storeUserid = response.body.storeUserid;
                        bundle.storeName = response.body.storeName;
                        bundle.userid = response.body.userid;
                        bundle.userPhone = response.body.userPhone;
                        bundle.userNickName = response.body.userNickName;
                        bundle.logo = response.body.storeLogo;
                        bundle.sendwayType = response.body.sendwayType;
                        // Posted only after the list has been updated; subscribers listen on the
                        // "tag_takeaway_order_data_change" tag.
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_data_change", bundle),
                                "tag_takeaway_order_data_change");
                    }
                    // Ends whichever indicator onBefore started for this load.
                    if (isRefresh){
                        mSwipeRefreshLayout.setRefreshing(false);
                    }else {
                        mBaseLayoutContainer.showContentView();
                    }

                }
            }

            @Override
            public void onError(int code, String message, int id) {
                if (getActivity() != null){
                    // A failed refresh keeps the list already shown.
                    if (isRefresh){
                        if (getActivity() != null){
                            ToastUtil.showShort(getActivity(), message);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }else {
                        // In this branch isRefresh is false, so a retry click reloads with the
                        // full-page loading view again.
                        mBaseLayoutContainer.showOtherExceptionView(message, "请点击重试");
                        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                            @Override
                            public void mbaseLayoutClick(View mbaseLayout, View clickView, IMBaseLayout iMBaseLayout) {
                                getOrderStatusList(isRefresh);
                            }
                        });

                    }
                }

            }
        }, this);
    }


    @Subscriber(tag = "tag_takeaway_order_status_refresh")
    public void orderChangeEvent(EventBusBean eventbus) {
        // The spinner is switched on first, so the isRefreshing check in onBefore is true and it
        // does not post a second start.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.autoRefresh();
        getOrderStatusList(true);
    }
}
