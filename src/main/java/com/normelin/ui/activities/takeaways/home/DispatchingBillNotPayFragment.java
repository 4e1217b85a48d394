/*
 * Lists a store's unpaid takeaway delivery orders in pages and gates payment of each order.
 * Creating the view fetches the store's money-account state once and loads page 1. The
 * pull-to-refresh header, the "tag_dispatching_pay" event and the footer all feed loadNoPayInfo,
 * which shares the pageNum counter. A pay click is blocked for sub-accounts. If the fetched state
 * says no payment password is set, two dialogs chain instead: the set-password dialog, then a
 * complete-shop-info dialog if needed. Their activity results, request codes 100 and 101, update
 * the cached state in onActivityResult. Otherwise the click opens the pay screen.
 */
package com.normelin.ui.activities.takeaways.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.storemoney.PaymentPasswordActivity;
import com.normelin.royal.storemoney.StoreMoneyApi;
import com.normelin.royal.storemoney.model.StoreMoneyIndex;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class DispatchingBillNotPayFragment extends MBaseFragment implements AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Tag shared by every order-list request, so loadNoPayInfo can cancel the previous one before
     * starting another.
     */
    private final String REQUEST_TAG = "DispatchingBillNotPayFragment_request_tag";
    /**
     * Read once when the fragment instance is created, not on each request.
     */
    private String mStoreId = AppTools.getStoreid();
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private DispatchingBillNotPayAdapter mDispatchingBillNotPayAdapter;
    //分页接口 数据条数
    private int pageSize = 15;
    //分页接口 页码
    private int pageNum = 1;
    //订单所属身份
    private int requestRoleType =2;
    /**
     * Filled asynchronously by getStoreMoneyInfo and updated locally in onActivityResult. While it
     * is null the password check on pay clicks is skipped.
     */
    private StoreMoneyIndex storeMoneyIndex;
    /**
     * Shop certification data from getShopInfo, handed to the shop-info completion page by
     * toCompleting.
     */
    StoreCertificationRespone.Body body;
    /**
     * Both dialogs are built lazily on first show and then reused, so their click listeners stay
     * bound to these fields.
     */
    private Dialog settingPassword, completingInfo;

    public static DispatchingBillNotPayFragment getInstance() {
        return new DispatchingBillNotPayFragment();
    }

    private void initView() {
        // Starts the asynchronous money-info fetch before the list is wired, so it may still be
        // pending when the first pay click arrives.
        getStoreMoneyInfo();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mDispatchingBillNotPayAdapter = new DispatchingBillNotPayAdapter(getActivity());
        mListView.setAdapter(mDispatchingBillNotPayAdapter);
        mDispatchingBillNotPayAdapter.setOnPayClickListener(new DispatchingBillNotPayAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(View view, TakeawayOrderResponse.BodyBean.TakeawayOrderBean takeawayOrder) {
                // Checked first, so sub-accounts are stopped even though getStoreMoneyInfo never
                // fetches state for them.
                if (AppTools.isCustom()) {
                    showToast("子账户不能支付!");
                    return;
                }
                if (null != storeMoneyIndex && 0 == storeMoneyIndex.getIs_set_pay_password()) {
                    //检测资金密码是否有效，无效则显示提示框
                    showSettingPassDialog();
                    return;
                }
                // Reached when the password is set, or when the money info has not arrived or
                // failed to parse.
                startActivity(new Intent(getActivity(), DispatchingPayActivity.class).putExtra("orderId", takeawayOrder.orderid).putExtra("store_id", takeawayOrder.storeid));
            }
        });
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Must run before initView, whose findViewById calls need this layout.
        setContentView(R.layout.dispatchingbillnotpay_fragment_layout);
        initView();
        // Initial load with isRefresh false is enough because the adapter starts empty and pageNum
        // is 1.
        loadNoPayInfo(false);
    }

    private void getStoreMoneyInfo() {
        // Sub-accounts get no money state, so storeMoneyIndex stays null for them.
        if (AppTools.isCustom())
            return;
        StoreMoneyApi.getStoreMoneyInfo(new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Drops responses that arrive after the fragment has left its activity, and
                // responses that fail the SignUtil check.
                if (null == getActivity() || getActivity().isFinishing() || isDetached() || !SignUtil.isSuccessful(response))
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaObj = jsonObject.getJSONObject("meta");
                    if (!metaObj.isNull("code")) {
                        String code = metaObj.getString("code");
                        String desc = metaObj.getString("desc");
                        // The code is compared as a string. A missing code does nothing, and any
                        // other code only shows its desc.
                        if ("200".equals(code)) {
                            JSONObject body = jsonObject.getJSONObject("body");
                            // serializeNulls affects only serialization, so it has no effect on
                            // this parse.
                            storeMoneyIndex = new GsonBuilder().serializeNulls().create().fromJson(body.toString(), StoreMoneyIndex.class);
                        } else {
                            AppTools.showToast(getActivity(), desc);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are swallowed and leave storeMoneyIndex at its previous
                    // value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        }, AppTools.getLoginId(), AppTools.getStoreid());
    }

    /**
     * 显示设置密码提示框
     */
    private void showSettingPassDialog() {
        if (null == settingPassword) {
            TextView textView = new TextView(getActivity());
            textView.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
            int dp = AppTools.dip2px(getActivity(), 10f);
            textView.setPadding(dp, dp, dp, dp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            settingPassword = DialogUtil.createOkCancleNoTitleDialog(textView, getActivity(), "返回", "去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != settingPassword && settingPassword.isShowing()) {
                        // storeMoneyIndex is non-null here because both callers of this dialog
                        // check it first. An incomplete shop profile swaps this dialog for the
                        // completion dialog instead of opening the password page.
                        if (storeMoneyIndex.getIs_completed_information() == 0) {
                            settingPassword.dismiss();
                            showCompletingInfoDialog();
                        } else {
                            // Request code 100 makes onActivityResult mark the password as set and
                            // dismiss this dialog.
                            startActivityForResult(new Intent(getActivity(), PaymentPasswordActivity.class).putExtra("type", 0), 100);
                        }
                    } else if (null != completingInfo && completingInfo.isShowing())
                        getShopInfo();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    settingPassword.dismiss();
                }
            });
            // Not cancelable, so the back key cannot close it and only its two buttons dismiss it.
            settingPassword.setCancelable(false);
        }
        settingPassword.show();
    }

    //未完善资料
    private void showCompletingInfoDialog() {
        if (null == completingInfo) {
            TextView textView = new TextView(getActivity());
            textView.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
            int dp = AppTools.dip2px(getActivity(), 10f);
            textView.setPadding(dp, dp, dp, dp);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            textView.setTextColor(getResources().getColor(R.color.textcolor));
            completingInfo = DialogUtil.createOkCancleNoTitleDialog(textView, getActivity(), "返回", "补齐资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only fetches shop info while the dialog is visible. The fetch then opens the
                    // completion page itself.
                    if (null != completingInfo && completingInfo.isShowing())
                        getShopInfo();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    completingInfo.dismiss();
                }
            });
            completingInfo.setCancelable(false);
        }
        completingInfo.show();
    }

    //获取店铺信息
    public void getShopInfo() {
        StoreCertificationRequest realNameCertificationRequest = new StoreCertificationRequest();
        // storeid is filled only when the stored id is a non-empty integer string; otherwise the
        // request keeps its field default.
        if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
            realNameCertificationRequest.storeid = Integer.valueOf(AppTools.getStoreid());
        }
        realNameCertificationRequest.ver = Constants_Register.VersionCode + "";
        realNameCertificationRequest.dvt = "2";
        // The key is an MD5 of dvt, storeid, version code and a fixed suffix, concatenated in that
        // order, so changing any of those fields or the order changes the key.
        realNameCertificationRequest.key = MD5.getInstance().getMD5String(
                realNameCertificationRequest.dvt + realNameCertificationRequest.storeid + Constants_Register.VersionCode + "SIGN_SALT_PLACEHOLDER");
        String URLPath = Constants_ShopDetail.improveStoreInfoDisplay;

        IHttpRequestSuccess httpRequestSuccess = new IHttpRequestSuccess() {
            @Override
            public void onResponse(String result) {
                if (null == getActivity() || getActivity().isFinishing() || isDetached())
                    return;
                StoreCertificationRespone scr = new Gson().fromJson(result, new TypeToken<StoreCertificationRespone>() {
                }.getType());
                // Only a meta code of 200 with a body continues to the completion page; every
                // other response is ignored silently.
                if (null != scr && null != scr.meta && 200 == scr.meta.code && null != scr.body) {
                    body = scr.body;
                    toCompleting();
                }
            }
        };
        HttpRequestUtil.postAsyn(getActivity(), URLPath, realNameCertificationRequest, httpRequestSuccess);
    }

    /**
     * 跳转至店铺资料完善页
     */
    private void toCompleting() {
        Intent intent = new Intent(getActivity(), ShopDetailRepairActivity.class);
        Bundle bundle = new Bundle();
        // The page receives the fetched body as a Serializable extra, together with the
        // isCompletingInfo flag.
        bundle.putSerializable("storecertificationbody", body);
        intent.putExtras(bundle);
        intent.putExtra("isCompletingInfo", true);
        // Request code 101 is handled in onActivityResult as "shop info completed".
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the dialogs and cached flags unchanged.
        if (Activity.RESULT_OK != resultCode)
            return;
        switch (requestCode) {
            case 100:
                //设置密码
                if (null != settingPassword)
                    settingPassword.dismiss();
                if (null != storeMoneyIndex)
                    storeMoneyIndex.setIs_set_pay_password(1);
                break;
            case 101:
                //完善资料
                if (null != completingInfo)
                    completingInfo.dismiss();
                if (null != storeMoneyIndex) {
                    // Setting this to 1 means that when the set-password dialog reappears, its
                    // button opens the password page rather than the completion dialog.
                    storeMoneyIndex.setIs_completed_information(1);
                    if (0 == storeMoneyIndex.getIs_set_pay_password()) {
                        startActivityForResult(new Intent(getActivity(), PaymentPasswordActivity.class).putExtra("type", 0), 100);
                        // With the password still unset, the password page is opened directly and
                        // the set-password dialog is shown again behind it.
                        showSettingPassDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before loading. If that load fails, onError steps pageNum back so the next pull
        // retries the same page.
        pageNum++;
        loadNoPayInfo(false);
    }

    /**
     * 加载未支付外卖单信息
     */
    private void loadNoPayInfo(final boolean isRefresh) {
        // Cancels any in-flight list request, so a header refresh cannot be followed by a stale
        // footer page appended after it.
        ApiManager.cancel(REQUEST_TAG);
        showMBaseWaitDialog();
        // Captures the page this request asked for, so onError can tell whether pageNum has moved
        // on since.
        final int requestPage = pageNum;
        TakeawayOrderApi.getSellerNotYetPayFareOrderList(mStoreId, requestRoleType, pageNum, pageSize, new BaseMetaCallBack<TakeawayOrderResponse>() {
            @Override
            public void onSuccess(TakeawayOrderResponse takeawayOrderResponse, int code) {
                // Returning here also skips closing the wait dialog, which has left the screen
                // with the activity.
                if (null == getActivity() || getActivity().isFinishing() || isDetached())
                    return;
                closeMBaseWaitDialog();
                mPullToRefreshView.onFooterRefreshComplete();
                // Both indicators are completed, whichever gesture started the load.
                mPullToRefreshView.onHeaderRefreshComplete();
                if (takeawayOrderResponse.isSuccess()) {
                    if (null != takeawayOrderResponse.body) {
                        if (isRefresh) {
                            // Clearing waits until a successful response, so a failed refresh
                            // keeps the old rows visible.
                            mDispatchingBillNotPayAdapter.clearAdapterList();
                        }
                        mDispatchingBillNotPayAdapter.addAdapterList(takeawayOrderResponse.body.list);
                        // The badge total is pushed only when page 1 is current at response time.
                        // The cast requires the host activity to be DispatchingBillActivity.
                        if (pageNum == 1) {
                            ((DispatchingBillActivity) getActivity()).setNoPayNumText(takeawayOrderResponse.body.total);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int code) {
                if (null == getActivity() || getActivity().isFinishing() || isDetached())
                    return;
                // Only a failed footer load rolls back. For example, pageNum 3 failing returns to
                // 2, and a later footer pull requests 3 again. The rollback is skipped if another
                // load has already changed pageNum.
                if (!isRefresh && requestPage > 1 && pageNum == requestPage)
                    pageNum = requestPage - 1;
                closeMBaseWaitDialog();
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                showToast(strMsg);
            }
        }, REQUEST_TAG);
    }

    @Subscriber(tag = "tag_dispatching_pay")
    public void onEventMainThread(String value){
        // The event value is unused; any post with this tag reloads from page 1 and replaces the
        // list.
        pageNum = 1;
        loadNoPayInfo(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TakeawayOrderResponse.BodyBean.TakeawayOrderBean order = (TakeawayOrderResponse.BodyBean.TakeawayOrderBean) mDispatchingBillNotPayAdapter.getItem(i);
        // Falls back to the phone number when the nickname is empty.
        String userName = StringUtil.isEmpty(order.user_nickname) ? order.user_phone : order.user_nickname;
        // The fixed 2 is passed to the detail screen as given.
        ActivityJumpManager.toTakeawayOrderDetails(getActivity(), order.orderid, 2, userName);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets paging, and isRefresh true makes the successful response replace the rows instead
        // of appending.
        pageNum = 1;
        loadNoPayInfo(true);
    }
}
