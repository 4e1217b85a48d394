/*
 * Shows a paged, searchable list of deliver-code verification records in a RecyclerView. Pressing
 * the search field's right button stores its text in code, sets page back to 1 and reloads.
 * Pulling down reloads page 1, and pulling up asks for the next page and appends it. loadData
 * sends code, pageSize and page to TakeawayApi.getDeliverCodeList. On success it changes the list
 * shared with the adapter in place and then notifies the adapter. On failure it steps page back
 * after a load-more and shows a retry view.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayApi;
import com.alrevex.bean.takeaway.verification.DeliverCodeBean;
import com.alrevex.bean.takeaway.verification.GetDeliverCodeListResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

//外卖验证记录
public class TakeAwayVerificationRecordActivity extends MBaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private MBaseEditTextView mBaseEditTextView;
    private RecyclerView rvRecord;
    /**
     * Passed as the tag of every record-list request made by this screen.
     */
    private final String REQUEST_TAG = "TAKEAWAY_VERIFICATION_RECORD_TAG";
    private PullToRefreshView mPullToRefreshView;
    private TakeawayVerificationRecordAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initData and is only cleared or appended
     * to, never reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<DeliverCodeBean> list;
    private MBaseLayoutContainer mBaseLayoutContainer;
    /**
     * Fixed page size, so a load-more asks for up to 20 more rows.
     */
    private int pageSize = 20;
    /**
     * Page numbers start at 1; headers and searches reset to 1, footers add one before the
     * request.
     */
    private int  page = 1;
    /**
     * Only a search replaces code, so pull refreshes and load-mores keep filtering by the last
     * searched text, starting with none.
     */
    private String code = "";
    /**
     * Starts this screen; a null context returns without doing anything.
     */
    public static void goToTakeAwayVerificationRecordActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TakeAwayVerificationRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, which wraps and fills rvRecord.
        setContentView(R.layout.takeaway_verification_record_activty);
        initView();
        initData();
    }

    private void initView() {
        mBaseEditTextView = (MBaseEditTextView) findViewById(R.id.mMBaseEditTextView);
        rvRecord = (RecyclerView) findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        // Both right-button callbacks run the same search, so the result does not depend on which
        // button state was clicked.
        mBaseEditTextView.setOnEditRightBtnClickListener(new MBaseEditTextView.OnEditRightBtnClickListener() {
            @Override
            public void rightBtnEditClickListener(View v) {
                code = mBaseEditTextView.getMBaseEditText();
                page = 1;
                loadData(true);
            }

            @Override
            public void rightBtnNormalClickListener(View v) {
                code = mBaseEditTextView.getMBaseEditText();
                page = 1;
                loadData(true);
            }
        });
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initData() {
        // Wraps the RecyclerView so loadData can swap it for an error view and back.
        mBaseLayoutContainer = new MBaseLayoutContainer(rvRecord);
        list = new ArrayList<>();
        adapter = new TakeawayVerificationRecordAdapter(TakeAwayVerificationRecordActivity.this,R.layout.takeaway_verification_record_item,list);
        rvRecord.setAdapter(adapter);
        // The first load runs as a load-more of page 1; the list is still empty, so appending
        // gives the same rows as a refresh.
        loadData(false);

    }
    /**
     * Closes the screen; it takes a View so it fits a click-handler signature.
     */
    public void finishOnCLick(View view) {
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page moves forward before the request; onError moves it back if the request fails,
        // e.g. 2 becomes 3 and then 2 again.
        page = page + 1;
        loadData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts at page 1, and the true flag makes the success path
        // replace the list.
        page = 1;
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        showMBaseWaitDialog();
        // Sent as an empty string, so this request never passes a start time.
        String startTime = "";
        TakeawayApi.getDeliverCodeList(code, startTime, pageSize, page, new BaseMetaCallBack<GetDeliverCodeListResponse>() {
            @Override
            public void onSuccess(GetDeliverCodeListResponse getDeliverCodeList, int offset) {
                // Both pull indicators are stopped whichever pull started the load, because the
                // callback does not know which one it was.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                closeMBaseWaitDialog();
                // Brings the list back in case an earlier failure had replaced it with the
                // exception view.
                mBaseLayoutContainer.showContentView();
                // A refresh replaces the rows and a load-more appends them: 20 rows plus a second
                // page of 20 gives 40.
                if (isRefresh) {
                    list.clear();
                }
                list.addAll(getDeliverCodeList.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String msg, int offset) {
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                closeMBaseWaitDialog();
                showToast(msg);
                // Undoes the increment from onFooterRefresh, so the next pull-up asks for the same
                // page again, e.g. a failed page 3 leaves page at 2.
                if (!isRefresh) {
                    page = page - 1;
                }
                // Hides the list behind the network-error view; the retry handler set below is
                // what brings the request back.
                mBaseLayoutContainer.showInternetExceptionView();
                // Retry repeats the failed load: a refresh reloads the current page, a load-more
                // requests the next page again and appends it.
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View retryView, View mView, IMBaseLayout mBaseLayout) {
                        if (isRefresh) {
                            loadData(true);
                        } else {
                            // Takes the page forward again, because onError had already stepped it
                            // back.
                            page = page + 1;
                            loadData(false);
                        }
                    }
                });
            }

        }, REQUEST_TAG);
    }

}
