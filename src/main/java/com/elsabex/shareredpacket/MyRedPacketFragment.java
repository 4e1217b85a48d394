/*
 * Shows one year of the user's red packets: either received or sent, and either from the personal
 * or the activity account, chosen by the two ints given to getInstance and read back in
 * onMBaseCreateView. requestData sends one of two network calls, and each callback passes the
 * result to MyRedPacketAdapter along with the current year and an append flag, then updates the
 * loading container, the footer refresh and the wait dialog. mCurrentPage is the shared paging
 * cursor: footer pulls raise it before requesting, and failures or empty pages lower it again.
 * Picking another year in the dialog, or the adapter's reload callback, restarts paging at page 1.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.ActivityRedPacketsBean;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonalRedPacketResponse;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Request;

public class MyRedPacketFragment extends MBaseFragment
        implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnFooterRefreshListener,
        MyRedPacketAdapter.IRedPacketImpl {

    private final String TAG = getClass().getSimpleName();

    private RecyclerView mRecyclerView;
    private MyRedPacketAdapter mRedPacketAdapter;

    private MBaseLayoutContainer mBaseLayoutContainer;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Both pairs reuse the values 1 and 2; the send/receive pair is only compared with
     * mSendOrReceiveType, and the personal/activity pair only with mPersonalOrActivityType.
     */
    public static int RED_PACKET_TYPE_RECEIVE = 1;  //收到的红包
    public static int RED_PACKET_TYPE_SEND = 2;     //发出的红包
    public static int RED_PACKET_TYPE_PERSONAL = 1; //个人账户
    public static int RED_PACKET_TYPE_ACTIVITY = 2; //企业账户

    private int mSendOrReceiveType;
    private int mPersonalOrActivityType;
    private final int PAGE_SIZE = 20;
    /**
     * One-based page cursor; page 1 is a fresh load that replaces the adapter's data, and any
     * higher page is appended.
     */
    private int mCurrentPage = 1;

    private MBaseCenterDialog mSelectYearDialog;

    private final int MIN_YEAR = 2016;
    /**
     * Overwritten with the calendar year in initView, so this starting value only holds before the
     * view is built.
     */
    private int mCurrentYear = 2016;
    /**
     * Holds the dialog's years in the same order as its items, so a clicked position maps straight
     * to a year.
     */
    private List<Integer> mYearList = new ArrayList<>();

    /**
     * Stores both type flags in the arguments bundle so they survive fragment re-creation;
     * onMBaseCreateView reads them back under the same keys.
     */
    public static MyRedPacketFragment getInstance(int sendOrReceiveType, int personalOrActivityType) {
        MyRedPacketFragment myRedPacketFragment = new MyRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("send_or_receive_type", sendOrReceiveType);
        bundle.putInt("personal_or_activity_type", personalOrActivityType);
        myRedPacketFragment.setArguments(bundle);
        return myRedPacketFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // getArguments is expected to be non-null here, so the fragment has to be created through
        // getInstance.
        mSendOrReceiveType = getArguments().getInt("send_or_receive_type");
        mPersonalOrActivityType = getArguments().getInt("personal_or_activity_type");
        setContentView(R.layout.fragment_my_red_packet);
        initView();
        requestData();
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_my_red_packet);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Only the footer (load more) gesture is used; pull-down refresh is switched off.
        mPullToRefreshView.setEnablePullTorefresh(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_red_packet_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRedPacketAdapter = new MyRedPacketAdapter(mSendOrReceiveType, mPersonalOrActivityType);
        mRedPacketAdapter.setIRedPacketImpl(this);
        mRecyclerView.setAdapter(mRedPacketAdapter);

        // Wraps the list so a loading view can stand in its place; taps on that layout come back
        // through mbaseLayoutClick.
        mBaseLayoutContainer = new MBaseLayoutContainer(mRecyclerView);
        mBaseLayoutContainer.setFullOnClick(false);
        mBaseLayoutContainer.setOnMBaseLayoutClick(this);
        mBaseLayoutContainer.showLoadingViewProgress();

        // Set here, before onMBaseCreateView calls requestData, so the first load asks for the
        // current year and not MIN_YEAR.
        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Dispatches on the account type; any value other than RED_PACKET_TYPE_PERSONAL goes to the
     * activity account request.
     */
    public void requestData() {
        //个人账户
        if (mPersonalOrActivityType == RED_PACKET_TYPE_PERSONAL) {
            requestPersonalRedPacketData();
        } else {
            requestActivityRedPacketData();
        }
    }

    /**
     * 获取个人账户红包数据
     */
    private void requestPersonalRedPacketData() {
        // Without a login id, no request is sent and no view state is changed.
        if (StringUtil.isEmpty(AppTools.getLoginId())) {
            return;
        }
        //非法参数
        if (mSendOrReceiveType == -1) {
            return;
        }
        // The send/receive type is sent in string form, e.g. "1" for received packets.
        MyPersonalRedPacketHelper.getPersonalRedPacket(AppTools.getLoginId(), mCurrentYear,
                String.valueOf(mSendOrReceiveType), mCurrentPage,
                PAGE_SIZE, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The callback can arrive after the fragment has left its activity; in
                        // that case no view is touched.
                        if (isDetached()) {
                            return;
                        }
                        // Only a failed first page puts the adapter into its error state for this
                        // year; a failed later page just stops the footer spinner.
                        if (mCurrentPage == 1) {
                            mRedPacketAdapter.setDataStatusError(mCurrentYear);
                            mBaseLayoutContainer.showContentView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        closeMBaseWaitDialog();
                        // Undoes the increment made by onFooterRefresh, so the next footer pull
                        // asks for the same page again.
                        mCurrentPage--;
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isDetached()) {
                            return;
                        }
                        // An empty body counts as a failed page: the cursor is rolled back, but
                        // the list and the loading container stay as they were.
                        if (StringUtil.isEmpty(response)) {
                            mPullToRefreshView.onFooterRefreshComplete();
                            closeMBaseWaitDialog();
                            mCurrentPage--;
                            return;
                        }
                        mBaseLayoutContainer.showContentView();
                        closeMBaseWaitDialog();
                        PersonalRedPacketResponse personalRedPacketResponse = new Gson().fromJson(response, PersonalRedPacketResponse.class);
                        // Code "0" means success; the adapter replaces its data on page 1 and
                        // appends otherwise, e.g. page 3 passes true.
                        if (personalRedPacketResponse != null && "0".equals(personalRedPacketResponse.getCode())) {
                            mRedPacketAdapter.refreshPersonalData(personalRedPacketResponse,
                                    mCurrentYear, mCurrentPage != 1);
                            // The list for the current direction decides whether this page had
                            // rows; a missing or empty one rolls the cursor back, so reaching the
                            // end of the data does not keep raising the page number.
                            List<PersonalRedPacketResponse.RedpagelistBean> list;
                            //接收的红包
                            if (mSendOrReceiveType == RED_PACKET_TYPE_RECEIVE) {
                                list = personalRedPacketResponse.getRedpagelist();
                            } else {//发出的红包
                                list = personalRedPacketResponse.getOutredpagelist();
                            }
                            if (list == null || list.size() == 0) {
                                mCurrentPage--;
                            }
                        } else {
                            // Server messages are only shown as a toast for later pages; a failed
                            // first page shows no toast.
                            if (personalRedPacketResponse != null && mCurrentPage > 1) {
                                AppTools.showToast(personalRedPacketResponse.getMessage());
                            }
                            mCurrentPage--;
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    /**
     * 企业账户
     */
    private void requestActivityRedPacketData() {
        // The return value is a local parameter-check result; a failing value is handled right
        // after this call.
        int result = ConsumerRedPacketApi.getActivityRedPacketList(mSendOrReceiveType, AppTools.getLoginId(),
                String.valueOf(mCurrentYear), mCurrentPage, PAGE_SIZE, new BaseMetaCallBack<MyActivityRedPacketResponse>() {

                    @Override
                    public void onSuccess(MyActivityRedPacketResponse data, int statusCode) {
                        if (isDetached()) return;
                        closeMBaseWaitDialog();
                        mBaseLayoutContainer.showContentView();
                        // Page 1 replaces the adapter data and later pages append, as in the
                        // personal branch.
                        mRedPacketAdapter.refreshActivityData(data.body, mCurrentYear, mCurrentPage != 1);
                        mPullToRefreshView.onFooterRefreshComplete();
                        List<ActivityRedPacketsBean> list;
                        //收到的企业红包
                        if (mSendOrReceiveType == RED_PACKET_TYPE_RECEIVE) {
                            list = data.body.getReceivedPackets();
                        } else {
                            list = data.body.getSentPackets();
                        }
                        // An empty page rolls back the cursor, as in the personal branch.
                        if (list == null || list.size() == 0) {
                            mCurrentPage--;
                        }
                    }

                    @Override
                    public void onError(int code, String msg, int subCode) {
                        closeMBaseWaitDialog();
                        // The detach check here only covers the first-page error state; the footer
                        // reset and the toast run either way.
                        if (!isDetached() && mCurrentPage == 1) {
                            mRedPacketAdapter.setDataStatusError(mCurrentYear);
                            mBaseLayoutContainer.showContentView();
                        }
                        mPullToRefreshView.onFooterRefreshComplete();
                        showToast(msg);
                        // The cursor is only lowered above page 1, so it stays at 1 or more in
                        // this branch.
                        if (mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                    }
                }, TAG);
        // A failed local check never reaches the list: the message is shown as a toast, the
        // spinners stop, and any footer increment is undone.
        if (result != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(result));
            mPullToRefreshView.onFooterRefreshComplete();
            closeMBaseWaitDialog();
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }
    }

    @Override
    public void mbaseLayoutClick(View view, View childLayoutView, IMBaseLayout layout) {
        // Tapping the loading layout reloads the same page number; the cursor is not reset here.
        mBaseLayoutContainer.showLoadingViewProgress();
        requestData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised first so requestData asks for the next one; the failure and
        // empty-page paths above undo this step.
        mCurrentPage++;
        requestData();
    }

    @Override
    public void changeRedType(String s) {
        ((MyRedPacketActivity) getActivity()).switchRedPacketType(s);
    }

    @Override
    public void unclaimedRedPacket(View view) {
        startActivity(new Intent(getActivity(), UnclaimedStoreRedPacketActivity.class));
    }

    @Override
    public void selectCheckYear(View view) {
        // The dialog and its year list are built once, on first use, and reused afterwards.
        if (mSelectYearDialog == null) {
            mSelectYearDialog = new MBaseCenterDialog(getActivity());
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // Inclusive range from MIN_YEAR to the current year; e.g. a current year three above
            // MIN_YEAR gives yearCount 4, with items MIN_YEAR through MIN_YEAR + 3.
            int yearCount = currentYear - MIN_YEAR + 1;
            mYearList.clear();
            for (int i = 0; i < yearCount; i++) {
                mYearList.add(MIN_YEAR + i);
                mSelectYearDialog.addItemView(String.format("%s年", String.valueOf(MIN_YEAR + i)));
            }
            mSelectYearDialog.setTitle("选择年份");
            mSelectYearDialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                @Override
                public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    int year = mYearList.get(position);
                    // Picking the year already shown does nothing; a new year restarts at page 1
                    // and shows the wait dialog that the callbacks close.
                    if (year != mCurrentYear) {
                        mCurrentYear = year;
                        mCurrentPage = 1;
                        showMBaseWaitDialog();
                        requestData();
                    }
                }
            });
        }
        // Prevents a second show call while the dialog is already open.
        if (!mSelectYearDialog.isShowing()) {
            mSelectYearDialog.show();
        }
    }

    @Override
    public void loadDataAgain(View view) {
        // The adapter's reload always restarts at page 1, so the result replaces the list.
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onActivityRedPacketItemClick(View v, ActivityRedPacketsBean bean) {
        // Items without an id are ignored; otherwise the id goes to the detail screen under the
        // "hbid" key.
        String id = bean.getHbid();
        if (StringUtil.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActiveRedPacketDetailActivity.class);
        intent.putExtra("hbid", id);
        startActivity(intent);
    }
}
