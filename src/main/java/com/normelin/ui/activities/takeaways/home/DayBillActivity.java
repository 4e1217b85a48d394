/*
 * Lists one day's takeaway orders for the current store, loading them a page at a time from
 * TakeawayOrderApi as the user pulls up the list footer. The day string comes in as the "dataStr"
 * intent extra. It is both the screen title and the date argument of every request. Each page that
 * arrives is appended to DayBillAdapter, and tapping a row opens that order's details. Pull-down
 * refresh is turned off, so pageNum only moves forward, except when a failed request rolls it
 * back.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.utils.StringUtil;

public class DayBillActivity extends MBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Every bill request is sent under this tag, and the same tag is passed to ApiManager.cancel
     * before each new request.
     */
    private final String TAG = "DayBillActivity_request_tag";
    private ImageView backIcon;
    private TextView titleTv;
    private PullToRefreshView pullToRefreshView;
    private ListView mListView;
    private DayBillAdapter mDayBillAdapter;
    /**
     * The store id is read once, when the activity object is built, and is reused for every page.
     */
    private String mStoreId = com.normelin.royal.tools.AppTools.getStoreid();
    private String dataStr = "";
    private int pageSize = 15;
    /**
     * Pages are counted from 1; onFooterRefresh increments this before loading, and onError may
     * decrement it.
     */
    private int pageNum = 1;
    private int requestRoleType = 2;

    /**
     * Does nothing when context is null; otherwise it passes the day string as the "dataStr" extra
     * that onMBaseCreate reads.
     */
    public static void gotoDayBillActivity(Context context, String dataStr) {
        if (context != null) {
            Intent intent = new Intent(context,DayBillActivity.class);
            intent.putExtra("dataStr",dataStr);
            context.startActivity(intent);
        }
    }
    private void initView() {
        backIcon = (ImageView) findViewById(R.id.backIcon);
        titleTv = (TextView) findViewById(R.id.titleTv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        // Only the footer load-more gesture stays active; no handler for pulling down is
        // registered.
        pullToRefreshView.setEnablePullTorefresh(false);
        pullToRefreshView.setOnFooterRefreshListener(this);
        mDayBillAdapter = new DayBillAdapter(this);
        mListView.setAdapter(mDayBillAdapter);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText(dataStr);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.daybill_activity_layout);
        // The extra must be read before initView and the first load, because both the title and
        // the request use dataStr; it is null if the extra was not supplied.
        dataStr = getIntent().getStringExtra("dataStr");
        initView();
        loadOneDayBillInfo();

    }

    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNum++;
        loadOneDayBillInfo();
    }

    private void loadOneDayBillInfo() {
        // Cancels whatever is registered under TAG before a new request is sent under that same
        // tag.
        ApiManager.cancel(TAG);
        // The page number is captured so onError can tell whether pageNum has moved since this
        // request was sent.
        final int requestedPage = pageNum;
        showLoadingDialog(true);
        TakeawayOrderApi.getOneDayBill(mStoreId, dataStr, requestRoleType, pageNum, pageSize, new BaseMetaCallBack<TakeawayOrderResponse>() {
            @Override
            public void onSuccess(TakeawayOrderResponse response, int extra) {
                showLoadingDialog(false);
                pullToRefreshView.onFooterRefreshComplete();
                // When the response is not a success, nothing is appended and pageNum stays
                // advanced.
                if (response.isSuccess()) {
                    mDayBillAdapter.addAdapterList(response.body.list);
                }
            }

            @Override
            public void onError(int extra, String errorMsg, int code) {
                // This rolls back a failed load-more. For example, if page 3 fails while pageNum
                // is still 3, pageNum goes back to 2 and the next pull asks for page 3 again. The
                // first page is never rolled back below 1, and if pageNum has changed since the
                // request, it is left alone.
                if (requestedPage > 1 && requestedPage == pageNum) {
                    pageNum--;
                }
                pullToRefreshView.onFooterRefreshComplete();
                showLoadingDialog(false);
                showToast(errorMsg);
            }
        }, TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the order bean at this position. The display name falls back to the
        // phone number when the nickname is empty.
        TakeawayOrderResponse.BodyBean.TakeawayOrderBean itemDate = (TakeawayOrderResponse.BodyBean.TakeawayOrderBean) mDayBillAdapter.getItem(position);
        String name = StringUtil.isEmpty(itemDate.user_nickname) ? itemDate.user_phone:itemDate.user_nickname;
        ActivityJumpManager.toTakeawayOrderDetails(this, itemDate.orderid, 2,name);
    }
}
