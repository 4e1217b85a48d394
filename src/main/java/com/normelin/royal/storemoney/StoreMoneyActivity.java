/*
 * Shows a store's fund account balances and opens the transfer, recharge, withdrawal, bills, scan
 * and payment management screens. On create it fetches the account summary; a good response fills
 * four balance fields, then shows a password prompt if no payment password is set, or else an info
 * prompt if store details are incomplete. Both prompts send their buttons to onClick, whose
 * confirm path opens the password screen under request 100 or fetches store certification data and
 * opens the repair screen under request 101. onActivityResult updates the cached flags after those
 * screens and refetches the summary after withdrawal, transfer or recharge.
 */
package com.normelin.royal.storemoney;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.WithdrawalsActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestError;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.StoreCertificationRequest;
import com.normelin.royal.okhttpengine.response.StoreCertificationRespone;
import com.normelin.royal.shopdetail.personal.ShopDetailRepairActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.scancodepay.ScanCodeStoreReceiveActivity;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.storemoney.MyStoreMoneyApi;
import com.alrevex.bean.shoppingmall.MallIndexResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class StoreMoneyActivity extends BaseActivity implements View.OnClickListener {
    private TextView totalMoneyTv;
    private TextView freezeMoneyTv;
    private TextView totalInMoneyTv;
    private TextView totalOutMoneyTv;
    private LinearLayout moneyInfoLL;
    /**
     * Constant passed with every summary request as its third argument.
     */
    private final String GETSTOREMONEYINFO = "getStoreMoneyInfo";
    private MBaseLayoutContainer layoutContainer;
    /**
     * Last summary body, null until the first good fetch; onActivityResult changes its flags
     * locally and onClick and setViewData read them.
     */
    private MallIndexResponse.StoreMoneyBean storeMoneyIndex = null;
    /**
     * Each prompt dialog is built on first use and reused after that; both send their buttons to
     * this activity's onClick.
     */
    private Dialog settingPasswordDialog;

    private Dialog completingInfoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storemoney);
        initViews();
        //如果用户没有设置支付密码，或没有完成资料，则显示
        getStoreMoneyInfo();
    }

    private void initViews() {
        totalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
        freezeMoneyTv = (TextView) findViewById(R.id.freezeMoneyTv);
        totalInMoneyTv = (TextView) findViewById(R.id.totalInMoneyTv);
        totalOutMoneyTv = (TextView) findViewById(R.id.totalOutMoneyTv);
        moneyInfoLL = (LinearLayout) findViewById(R.id.moneyInfoLL);
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        // The retry button on the error view reruns the same fetch.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View btn_view, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                getStoreMoneyInfo();
            }
        });
    }

    private void getStoreMoneyInfo() {
        // The loading view stays until a callback swaps in the content view or the error view.
        layoutContainer.showLoadingViewProgress();
        MyStoreMoneyApi.getStoreMoneyInfo(AppTools.getLoginId(), Home.storid, GETSTOREMONEYINFO, new BaseMetaCallBack<MallIndexResponse>() {
            @Override
            public void onSuccess(MallIndexResponse response, int id) {
                // Skips UI updates when the response arrives after the activity has started
                // finishing.
                if (!isFinishing()) {
                    storeMoneyIndex = response.body;
                    if (null != storeMoneyIndex) {
                        layoutContainer.showContentView();
                        setViewData();
                    } else {
                        // A response with no body is shown through the same error view, with code
                        // -1, so the user still gets the retry button.
                        onError(-1, "网络异常", -1);
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                if (!isFinishing()) {
                    layoutContainer.showOtherExceptionView(message, getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
                }
            }
        });
    }

    private void setViewData() {
        if (null != storeMoneyIndex) {
            // Empty amounts are shown as "0" rather than left blank.
            totalMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.remain) ? "0" : storeMoneyIndex.remain);
            freezeMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.frozeremain) ? "0" : storeMoneyIndex.frozeremain);
            totalInMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.total_income) ? "0" : "" + storeMoneyIndex.total_income);
            totalOutMoneyTv.setText(StringUtil.isEmpty(storeMoneyIndex.total_outcome) ? "0" : "" + storeMoneyIndex.total_outcome);
            // The password check wins: at most one prompt opens from here, and the info prompt is
            // reached later through onClick or result 101.
            if (storeMoneyIndex.is_set_pay_password == 0) {//未设置支付密码
                showSettingPassDialog();
            } else if (storeMoneyIndex.is_completed_information == 0) {//未完成资料
                showCompletingInfoDialog();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button is shared by both prompts; whichever prompt is showing decides
            // what happens.
            case R.id.dialog_ensure_button_sure:
                if (null != settingPasswordDialog && settingPasswordDialog.isShowing()) {
                    // If details are also incomplete, the password prompt is swapped for the info
                    // prompt first; otherwise the password screen opens with type 0 and reports
                    // back under request 100.
                    if (storeMoneyIndex.is_completed_information == 0) {
                        settingPasswordDialog.dismiss();
                        showCompletingInfoDialog();
                    } else {
                        startActivityForResult(new Intent(StoreMoneyActivity.this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                    }
                } else if (null != completingInfoDialog && completingInfoDialog.isShowing()) {
                    getShopInfo();

                }
                break;
            // The prompts cannot be cancelled, so their back button closes the whole screen.
            case R.id.dialog_ensure_button_cancel:
                finish();
                break;
        }
    }


    private void showSettingPassDialog() {
        if (!isFinishing()) {
            if (null == settingPasswordDialog) {
                TextView content = new TextView(StoreMoneyActivity.this);
                content.setText("为保证资金账户安全，请设置资金账户支付密码（非账户登录密码）。");
                int padding = AppTools.dip2px(this, 10f);
                content.setPadding(padding, padding, padding, padding);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                content.setTextColor(getResources().getColor(R.color.textcolor));
                settingPasswordDialog = DialogUtil
                        .createOkCancleNoTitleDialog(content, StoreMoneyActivity.this, "返回", "去设置", StoreMoneyActivity.this, StoreMoneyActivity.this);
                // Non-cancelable, so the back key cannot dismiss it and the user must pick one of
                // the two buttons.
                settingPasswordDialog.setCancelable(false);
            }
            settingPasswordDialog.show();
        }
    }

    private void showCompletingInfoDialog() {
        if (null == completingInfoDialog) {
            TextView content = new TextView(StoreMoneyActivity.this);
            content.setText("系统检测到您店铺资料未填写，找回支付密码需要通过该资料验证找回，为了您的资金账户安全请你立即补齐。");
            int padding = AppTools.dip2px(this, 10f);
            content.setPadding(padding, padding, padding, padding);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(getResources().getColor(R.color.textcolor));
            completingInfoDialog = DialogUtil
                    .createOkCancleNoTitleDialog(content, StoreMoneyActivity.this, "返回", "补齐资料", StoreMoneyActivity.this, StoreMoneyActivity.this);
            // Same non-cancelable rule as the password prompt.
            completingInfoDialog.setCancelable(false);
        }
        completingInfoDialog.show();

    }

    /**
     * Certification data from getShopInfo, handed to the repair screen as a serializable extra.
     */
    StoreCertificationRespone.Body body;

    public void getShopInfo() {
        showLoadingDialog(true);
        StoreCertificationRequest request = new StoreCertificationRequest();
        // storeid is set only when Home.storid is a non-empty integer string; otherwise it keeps
        // the request's default, and that same value goes into the key.
        if (!AppTools.isEmptyString(Home.storid) && AppTools.isInteger(Home.storid)) {
            request.storeid = Integer.valueOf(Home.storid);
        }
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";

        // The key is the MD5 of device type "2", store id, version code and a fixed suffix joined
        // in that order; for store 12 and version 30 the hashed text begins "21230".
        String key = MD5.getInstance().getMD5String("2" + request.storeid + Constants_Register.VersionCode + "YOUR_SIGN_SALT");


        request.key = key;
        String url = Constants_ShopDetail.improveStoreInfoDisplay;
        IHttpRequestSuccess requestSuccessLister = new IHttpRequestSuccess() {

            @Override
            public void onResponse(String result) {
                showLoadingDialog(false);

                Gson gson = new Gson();
                StoreCertificationRespone baseResponse = gson.fromJson(result,
                        new TypeToken<StoreCertificationRespone>() {
                        }.getType());

                // Only meta code 200 with a body moves on to the repair screen; any other reply
                // just closes the loading dialog with no message.
                if (baseResponse != null && baseResponse.meta != null
                        && baseResponse.meta.code == 200
                        && baseResponse.body != null) {

                    body = baseResponse.body;
                    toCompleting();
                }


            }
        };

        // A network failure closes the loading dialog and shows a toast; the info prompt stays
        // open, so the user can retry.
        HttpRequestUtil.postAsyn(this, url, request,
                new IHttpRequestError() {

                    @Override
                    public void onError(Request request, Exception e) {
                        showLoadingDialog(false);
                        showToast("网络异常");
                    }

                }, requestSuccessLister, false, null);

    }

    /**
     * 去往补全资料
     */
    private void toCompleting() {
        // The isCompletingInfo flag and the certification body go to the repair screen, whose OK
        // result comes back under request 101.
        Intent intent = new Intent(StoreMoneyActivity.this, ShopDetailRepairActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("storecertificationbody", body);
        intent.putExtras(bundle);
        intent.putExtra("isCompletingInfo", true);
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child screen leaves any open prompt as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 100://成功提示去设置密码
                    // Request 100: the prompt closes and the flag is set locally, with no refetch
                    // of the summary.
                    if (null != settingPasswordDialog && settingPasswordDialog.isShowing()) {
                        settingPasswordDialog.dismiss();
                    }
                    if (null != storeMoneyIndex) {
                        storeMoneyIndex.is_set_pay_password = 1;
                    }
                    break;
                case 101://成功提示去补齐资料
                    if (null != completingInfoDialog && completingInfoDialog.isShowing()) {
                        completingInfoDialog.dismiss();
                    }
                    if (null != storeMoneyIndex) {
                        // Request 101: details are marked complete, and if the password is still
                        // unset the password screen is launched and its prompt is shown again.
                        storeMoneyIndex.is_completed_information = 1;
                        if (storeMoneyIndex.is_set_pay_password == 0) {
                            startActivityForResult(new Intent(this, PaymentPasswordActivity.class).putExtra("type", 0), 100);
                            showSettingPassDialog();
                        }
                    }
                    break;
                case 102://提现
                case 103://支付
                case 104://充值
                    // Requests 102 to 104 refetch the balances and post an event under this tag so
                    // subscribers elsewhere can react.
                    getStoreMoneyInfo();
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_store_money_business_success");
                    break;
            }
        }
    }


    /**
     * Each of the View-taking methods below acts as a click handler for a button in the layout.
     */
    public void rightBtnOnClick(View view) {
        startActivity(new Intent(StoreMoneyActivity.this, StoreBillsActivity.class));
    }

    public void freezeMoneyTvOnClick(View view) {
        Intent intent2 = new Intent(StoreMoneyActivity.this, CommonWebviewActivity.class);
        intent2.putExtra("web_url", UrlContainer.getUnsableFundUrl());
        intent2.putExtra("title", "不可用资金");
        startActivity(intent2);
    }

    /**
     * business_name falls back to an empty string before the summary has loaded; the transfer
     * result comes back as 103.
     */
    public void payOnClick(View view) {
        String business_name = "";
        if (null != storeMoneyIndex) {
            business_name = storeMoneyIndex.business_name;
        }
        startActivityForResult(new Intent(StoreMoneyActivity.this, StoreMoneyTransferActivity.class).putExtra("business_name", business_name), 103);
    }
    /**
     * Started without a request code, so returning from the scan screen does not refetch the
     * balances.
     */
    public void scanPayOnClick(View view) {
        Intent intent=new Intent(StoreMoneyActivity.this,ScanCodeStoreReceiveActivity.class);
        startActivity(intent);
    }

    /**
     * Same business_name fallback as payOnClick, but no result is awaited.
     */
    public void payManageOnClick(View view) {
        String business_name = "";
        if (null != storeMoneyIndex) {
            business_name = storeMoneyIndex.business_name;
        }
        startActivity(new Intent(StoreMoneyActivity.this, PaymentManagerActivity.class).putExtra("business_name", business_name));
    }

    public void chongzhiOnClick(View view) {
        // Recharge result comes back as 104, which triggers a refetch.
        startActivityForResult(new Intent(StoreMoneyActivity.this, StoreMoneyRechargeActivity.class), 104);
    }

    public void tixianOnClick(View view) {
        // withdrawalsType 1 is passed to the withdrawal screen, and its result comes back as 102.
        startActivityForResult(new Intent(StoreMoneyActivity.this, WithdrawalsActivity.class).putExtra("withdrawalsType", 1), 102);
    }

    public void backOnClick(View view) {
        finish();
    }


}
