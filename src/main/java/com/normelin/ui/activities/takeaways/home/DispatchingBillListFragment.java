/*
 * Shows a paged list of delivery bills for the current store, filtered by one of three time tabs.
 * Tapping a tab restyles the tab views, stores the tab number as requestType, resets pageNum to 1
 * and reloads, while pulling the footer increments pageNum and appends the next page. Every load
 * goes through TakeawayApi.getDeliveryBill under one request tag, and its callback either clears
 * or appends to the adapter. Tapping a row opens DayBillActivity for that row's group date.
 * requestType, pageNum and the adapter are shared between the click handlers and the network
 * callbacks.
 */
package com.normelin.ui.activities.takeaways.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.home.DispatchingBillBean;
import com.alrevex.bean.takeaway.home.DispatchingBillResponse;
import com.alrevex.utils.FragmentUtil;

public class DispatchingBillListFragment extends MBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private DispatchingBillListAdapter mDispatchingBillListAdapter;
    private final String REQUEST_TAG = "DispatchingBillListFragment_request_tag";
    private ListView mListView;
    private TextView timeTv1;
    private TextView timeTv2;
    private TextView timeTv3;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Read once when the fragment object is created; every request then sends this same value.
     */
    private String mStoreId = com.normelin.royal.tools.AppTools.getStoreid();
    /**
     * Selected tab, 1 to 3; it starts at 1 to match the setBg(1) call in onMBaseCreateView.
     */
    private int requestType = 1;
    /**
     * Fixed at 2; nothing in this class changes it.
     */
    private int requestRoleType = 2;
    private int pageSize = 15;
    /**
     * One-based page index, raised before a load-more request and rolled back when that request
     * fails.
     */
    private int pageNum = 1;

    public static DispatchingBillListFragment getInstance() {
        DispatchingBillListFragment fragment = new DispatchingBillListFragment();
        return fragment;
    }

    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.dispatchingbilllist_fragment_layout);
        initView();
        initData();
        // Triggers the first load, so it must run after initView (it restyles the tab views) and
        // initData (the callback fills the adapter).
        setBg(1);
    }

    private void initView() {
        this.timeTv1 = (TextView) findViewById(R.id.timeTv1);
        this.timeTv2 = (TextView) findViewById(R.id.timeTv2);
        this.timeTv3 = (TextView) findViewById(R.id.timeTv3);
        this.mListView = (ListView) findViewById(R.id.mListView);
        this.mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        this.timeTv1.setOnClickListener(this);
        this.timeTv2.setOnClickListener(this);
        this.timeTv3.setOnClickListener(this);
        // Only the footer load-more gesture is active; there is no pull-down refresh.
        this.mPullToRefreshView.setEnablePullTorefresh(false);
        this.mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        this.mDispatchingBillListAdapter = new DispatchingBillListAdapter(getActivity());
        this.mListView.setAdapter(this.mDispatchingBillListAdapter);
        this.mListView.setOnItemClickListener(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DispatchingBillBean bean = (DispatchingBillBean) this.mDispatchingBillListAdapter.getItem(position);
        if (bean != null) {
            // The DayBillActivity receives the bill's group date as a yyyy-MM-dd string.
            DayBillActivity.gotoDayBillActivity(getActivity(), DateTimeUtils.formatDateTime(bean.getGroupDate(), "yyyy-MM-dd"));
        }
    }

    private void loadDeliveryBillInfo(final boolean isLoadMore) {
        // Cancels any request already sent under the same tag before starting this one.
        ApiManager.cancel("DispatchingBillListFragment_request_tag");
        // Snapshot of the page this call asks for, so the callbacks roll back only if nothing has
        // changed pageNum since. Example: page 3 fails while pageNum is still 3, so it drops to 2
        // and the next footer pull asks for 3 again; if a tab click has reset pageNum to 1, then 1
        // != 3 and nothing is rolled back.
        final int requestedPage = this.pageNum;
        showMBaseWaitDialog();
        TakeawayApi.getDeliveryBill(this.mStoreId, this.requestType, this.requestRoleType, this.pageSize, this.pageNum, new BaseMetaCallBack<DispatchingBillResponse>() {
            public void onSuccess(DispatchingBillResponse response, int id) {
                // Responses that arrive after the fragment is no longer usable are ignored.
                if (FragmentUtil.isUsable(DispatchingBillListFragment.this)) {
                    DispatchingBillListFragment.this.closeMBaseWaitDialog();
                    // Stops the footer spinner on every usable response, success or not.
                    DispatchingBillListFragment.this.mPullToRefreshView.onFooterRefreshComplete();
                    if (response.isSuccess()) {
                        // a fresh load replaces the list, loading more appends to it
                        if (!isLoadMore) {
                            DispatchingBillListFragment.this.mDispatchingBillListAdapter.clearAdapterList();
                        }
                        if (response.getBody() != null) {
                            DispatchingBillListFragment.this.mDispatchingBillListAdapter.addAdapterList(response.getBody().getList());
                            // The total is pushed to the host only for the first page, and the
                            // cast means this fragment must be hosted by DispatchingBillActivity.
                            if (DispatchingBillListFragment.this.pageNum == 1) {
                                ((DispatchingBillActivity) DispatchingBillListFragment.this.getActivity()).setAllListText(response.getBody().getTotal());
                            }
                        }
                    } else if (isLoadMore && DispatchingBillListFragment.this.pageNum == requestedPage) {
                        // A response that reports failure on a load-more undoes the increment from
                        // onFooterRefresh.
                        DispatchingBillListFragment.this.pageNum--;
                    }
                }
            }

            public void onError(int id, String error, int errType) {
                DispatchingBillListFragment.this.closeMBaseWaitDialog();
                DispatchingBillListFragment.this.mPullToRefreshView.onFooterRefreshComplete();
                if (isLoadMore && DispatchingBillListFragment.this.pageNum == requestedPage) {
                    DispatchingBillListFragment.this.pageNum--;
                }
                DispatchingBillListFragment.this.showToast(error);
            }
        }, "DispatchingBillListFragment_request_tag");
    }

    /**
     * Increments first so the request asks for the next page, for example going from 1 to 2.
     */
    public void onFooterRefresh(PullToRefreshView view) {
        this.pageNum++;
        loadDeliveryBillInfo(true);
    }

    /**
     * Maps the three tab views to request types 1, 2 and 3.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.timeTv1) {
            setBg(1);
        } else if (id == R.id.timeTv2) {
            setBg(2);
        } else if (id == R.id.timeTv3) {
            setBg(3);
        }
    }

    /**
     * Resets all three tabs to the gray style, then highlights only the chosen one in red. A value
     * outside 1 to 3 leaves every tab gray but still reloads with that type.
     */
    private void setBg(int requestType) {
        this.timeTv1.setTextAppearance(getActivity(), R.style.app_tap_graystroke_whitesolid_arc_style);
        this.timeTv2.setTextAppearance(getActivity(), R.style.app_tap_graystroke_whitesolid_arc_style);
        this.timeTv3.setTextAppearance(getActivity(), R.style.app_tap_graystroke_whitesolid_arc_style);
        this.timeTv1.setBackgroundResource(R.drawable.app_btn_graystroke_whitesolid_arc_selector);
        this.timeTv2.setBackgroundResource(R.drawable.app_btn_graystroke_whitesolid_arc_selector);
        this.timeTv3.setBackgroundResource(R.drawable.app_btn_graystroke_whitesolid_arc_selector);
        if (requestType == 1) {
            this.timeTv1.setTextAppearance(getActivity(), R.style.app_tap_redstroke_whitesolid_arc_style);
            this.timeTv1.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        } else if (requestType == 2) {
            this.timeTv2.setTextAppearance(getActivity(), R.style.app_tap_redstroke_whitesolid_arc_style);
            this.timeTv2.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        } else if (requestType == 3) {
            this.timeTv3.setTextAppearance(getActivity(), R.style.app_tap_redstroke_whitesolid_arc_style);
            this.timeTv3.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
        }
        this.requestType = requestType;
        // A tab change always starts over from page 1 with a non-append load, which clears the old
        // rows.
        this.pageNum = 1;
        loadDeliveryBillInfo(false);
    }
}
