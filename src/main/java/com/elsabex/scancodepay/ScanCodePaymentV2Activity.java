/*
 * Lets a payer enter an amount for a store whose scanned QR data arrives in the intent, places an
 * order with the server and hands the returned order to the checkout screen. onMBaseCreate
 * registers the screen as a payment-result observer, reads the QR data, may show a one-time safety
 * notice, then binds views and fills them from that data. Text watchers on both money fields
 * recompute the payable amount and the pay button state on every edit. Tapping pay checks the
 * amount range before goToLlPay orders and opens checkout, and a success report from the result
 * subject reaches llPaySuccess, which opens the result screen and closes this one. The back key
 * and the top-left button both go through a confirmation dialog that reports status "3" before
 * finishing, and the observer is detached in onDestroy.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.scancodepay.ScanCodePayApi;
import com.alrevex.bean.scancodepay.LlPaySweepCodeResponse;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

/**
 * 扫码收款—支付
 */
public class ScanCodePaymentV2Activity extends MBaseActivity implements View.OnClickListener, TextWatcher, LlPayObserver {

    /**
     * QR data read from the "key_qr_code_info" extra; initView and showViewLayout dereference it,
     * so it must be present in the launching intent.
     */
    private QRCodeInfoBean mQRCodeInfoBean;

    private TopView mTopbar;

    private ScrollView mScrollView;

    /**
     * 付款地址
     */
    private TextView mPaymentLocation;

    /**
     * 付款交易金额
     */
    private MBaseEditTextView mEdtPaymentMoney;

    /**
     * 无优惠的金额
     */
    private MBaseEditTextView mEdtNoDiscountMoney;

    /**
     * Description input, capped at 20 characters in initView; at pay time its trimmed text
     * replaces the QR description only when it is non-blank.
     */
    private CharacterLimitEditText mEdtPaymentDesc;

    /**
     * Label above the description; showViewLayout switches its text depending on whether the QR
     * code carried a description.
     */
    private TextView edt_payment_desc_tag;
    /**
     * 实际付款金额
     */
    private TextView mTvActuallyPay;

    /**
     * Payment amount as typed, sent with the order request; it starts as the QR order money and
     * showVoucherLayout refreshes it from the field on every edit.
     */
    public String mOrderMoney;
    /**
     * Starts as "0"; showVoucherLayout copies the no-discount field into it, and onClick sets it
     * back to "0" just before ordering.
     */
    public String mNoDiscount;

    /**
     * 立即付款
     */
    private TextView mPaymentMoneyImmediately;

    /**
     * 用户使用的总代金券金额
     */
    private double mActuallyVoucher = 0;

    /**
     * 实际支付金额 - 代金券的金额
     */
    private double mActuallyPay = 0;

    /**
     * Puts the QR bean under the same key onMBaseCreate reads back with getSerializableExtra, so
     * the bean travels as a Serializable.
     */
    public static Intent obtainIntent(Context context, QRCodeInfoBean qrCodeInfoBean) {
        Intent intent = new Intent(context, ScanCodePaymentV2Activity.class);
        intent.putExtra("key_qr_code_info", qrCodeInfoBean);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.scan_code_payment_activity);
        // 注册订阅者监听
        LlPayResultSubject.getInstance().attach(this);
        // Defaults to false, and only confirming the safety dialog stores true, so the notice
        // comes back on every entry until the user confirms it once.
        boolean flag = SPUtils.getInstance().getBoolean("is_first_scan", false);
        mQRCodeInfoBean = (QRCodeInfoBean)getIntent().getSerializableExtra("key_qr_code_info");
        mOrderMoney = mQRCodeInfoBean.orderMoney;
        mNoDiscount = "0";
        if (!flag) {
            showFirstScanSafeDialog();
        }
        // initView must run first, because showViewLayout writes into the views it looks up.
        initView();
        showViewLayout();
    }

    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTopbar.setTitle(mQRCodeInfoBean.storeName);
        mTopbar.setLeftImgVListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mPaymentLocation = ((TextView) findViewById(R.id.payment_location));
        mPaymentLocation.setText(mQRCodeInfoBean.storeAddress);
        mEdtPaymentMoney = ((MBaseEditTextView) findViewById(R.id.edt_payment_money));
        mEdtNoDiscountMoney = (MBaseEditTextView) findViewById(R.id.edt_no_discount_money);
        mEdtPaymentDesc = ((CharacterLimitEditText) findViewById(R.id.edt_payment_desc));
        edt_payment_desc_tag = (TextView) findViewById(R.id.edt_payment_desc_tag);
        mEdtPaymentDesc.setMaxCharacterLength(20);
        mTvActuallyPay = ((TextView) findViewById(R.id.tv_actually_pay));
        mPaymentMoneyImmediately = ((TextView) findViewById(R.id.payment_money_immediately));
        // This is only a starting state; showVoucherLayout re-enables or disables the button based
        // on whether the amount field is blank.
        mPaymentMoneyImmediately.setEnabled(true);
        mPaymentMoneyImmediately.setOnClickListener(this);
        // Both money fields share this activity as watcher, so an edit in either one triggers
        // afterTextChanged and a recalculation.
        mEdtPaymentMoney.addTextChangedListener(this);
        mEdtNoDiscountMoney.addTextChangedListener(this);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires for user edits and also for the programmatic setMBaseEditText calls in showViewLayout.
     */
    public void afterTextChanged(Editable s) {
        showVoucherLayout();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            showBackPaymentDialog();
        } else if (id == R.id.payment_money_immediately) {
            // Checks against both limits in yuan: "100000" passes while "100000.01" is rejected by
            // the upper check, and "0.005" is rejected by the lower one.
            String s = mEdtPaymentMoney.getMBaseEditText().trim();
            double paymentTotal = StringUtil.parseDoubleValue(s);
            if(paymentTotal > ScanCodePaymentV2Activity.maxOrderMoney) {
                showWarnDialog("扫码消费单笔金额最高为"+ maxOrderMoney +".00元");
                return;
            }
            if(paymentTotal < 0.01) {
                showWarnDialog("最低消费总金额不能小于0.01元");
                return;
            }
            // A blank entry leaves any description that came with the QR code untouched.
            if (!TextUtils.isEmpty(mEdtPaymentDesc.getText().toString().trim())) {
                mQRCodeInfoBean.description = mEdtPaymentDesc.getText().toString().trim();
            }
            mNoDiscount = "0";
            goToLlPay();
        }
    }

    /**
     * Upper limit in yuan for a single payment; it is compared with the parsed amount and also
     * printed into the warning text followed by ".00".
     */
    private static final int maxOrderMoney = 100000;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) opens the dialog and is consumed by returning
        // true; repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showBackPaymentDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 给控件赋值
     */
    private void showViewLayout() {
        // Each field is filled only when the QR code carries that value; otherwise it keeps its
        // layout default.
        if (!StringUtil.isEmpty(mQRCodeInfoBean.orderMoney)) {
            mEdtPaymentMoney.setMBaseEditText(mQRCodeInfoBean.orderMoney);
            mEdtPaymentMoney.setEditClickble(true);
        }
        if (!StringUtil.isEmpty(mQRCodeInfoBean.noDiscount)) {
            mEdtNoDiscountMoney.setMBaseEditText(mQRCodeInfoBean.noDiscount);
            mEdtNoDiscountMoney.setEditClickble(true);
        }
        // A description supplied by the QR code is shown read-only; without one the payer can type
        // their own.
        if (!StringUtil.isEmpty(mQRCodeInfoBean.description)) {
            edt_payment_desc_tag.setText("收款说明");
            mEdtPaymentDesc.setText(mQRCodeInfoBean.description);
            mEdtPaymentDesc.setEnabled(false);
        } else {
            edt_payment_desc_tag.setText("付款说明");
            mEdtPaymentDesc.setEnabled(true);
        }
        // Called directly so the payable amount and button state are set even when neither field's
        // text was changed above.
        showVoucherLayout();
        // Reports status "2" when the screen opens; confirming exit reports "3". Both callbacks
        // ignore the response.
        getPayStatusApi("2");
    }

    private void showVoucherLayout() {
        // Both strings are re-read from the fields on each call, so they match the visible text
        // when the order is placed.
        mOrderMoney = mEdtPaymentMoney.getMBaseEditText().trim();
        mNoDiscount = mEdtNoDiscountMoney.getMBaseEditText().trim();
        // 更新界面上的实际支付金额
        mTvActuallyPay.setText(StringUtil.moneyFormat(StringUtil.parseDoubleValue(mOrderMoney) - mActuallyVoucher));
        // The pay button is usable only while the amount field is non-blank; clearing the field
        // disables it.
        mPaymentMoneyImmediately.setEnabled(!StringUtil.isEmpty(mEdtPaymentMoney.getMBaseEditText().trim()));
    }

    /**
     * @param payStatus 状态
     */
    private void getPayStatusApi(String payStatus) {
        // No request is sent without a store id or when the user is not logged in.
        if (AppTools.isEmptyString(mQRCodeInfoBean.storeId)) return;
        if (AppTools.isLogin()) {
            ApiManager.getPayStatus(AppTools.getLoginId(), mQRCodeInfoBean.storeId, payStatus, new BaseMetaCallBack<ScanPayWayResponse>() {

                @Override
                public void onSuccess(ScanPayWayResponse response, int type) {
                }

                @Override
                public void onError(int errorCode, String e, int type) {

                }
            });
        }
    }

    /**
     * Created once and reused; the click listener is attached again on each show.
     */
    private MBaseSimpleDialog BackPaymentDialog;

    private void showBackPaymentDialog() {
        if (BackPaymentDialog == null) {
            // No title; the left "cancel" button only dismisses, and the right "confirm" button
            // reports status and closes the screen.
            BackPaymentDialog = new MBaseSimpleDialog(this, null, "确定退出支付吗？", "取消", "确定");
        }
        BackPaymentDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        BackPaymentDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                if (BackPaymentDialog != null) {
                    if (BackPaymentDialog.isShowing()) {
                        BackPaymentDialog.dismiss();
                    }
                }
            }

            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                if (BackPaymentDialog != null) {
                    if (BackPaymentDialog.isShowing()) {
                        BackPaymentDialog.dismiss();
                    }
                }
                // Sends the exit status, then finishes right away without waiting for the
                // response.
                getPayStatusApi("3");
                finish();
            }
        });
        // Keeps repeated back presses from showing the dialog twice.
        if (BackPaymentDialog != null && !BackPaymentDialog.isShowing()) {
            BackPaymentDialog.show();
        }
    }

    private MBaseSimpleDialog firstScanSafeDialog;

    /**
     * Confirming stores is_first_scan as true so onMBaseCreate skips this notice from then on; the
     * empty-labelled left button only dismisses without saving.
     */
    private void showFirstScanSafeDialog() {
        if (firstScanSafeDialog == null) {
            String title = "安全提醒";
            String content = "付款后资金将直接进入商户的账户，无法退款。为保证安全，请确认商户门店信息后支付。";
            firstScanSafeDialog = new MBaseSimpleDialog(this, title, content, "", "确定");
        }
        firstScanSafeDialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        firstScanSafeDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                if (firstScanSafeDialog != null) {
                    if (firstScanSafeDialog.isShowing()) {
                        firstScanSafeDialog.dismiss();
                    }
                }
            }

            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                if (firstScanSafeDialog != null) {
                    if (firstScanSafeDialog.isShowing()) {
                        firstScanSafeDialog.dismiss();
                    }
                }
                SPUtils.getInstance().setBoolean("is_first_scan", true);
            }
        });
        if (firstScanSafeDialog != null && !firstScanSafeDialog.isShowing()) {
            firstScanSafeDialog.show();
        }
    }

    /**
     * Pairs with the attach in onMBaseCreate, so the result subject stops notifying this screen
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册
        LlPayResultSubject.getInstance().detach(this);
    }

    /**
     * 连连支付，先下订单，然后进入收银台
     */
    private void goToLlPay() {
        // The wait dialog is closed in both callbacks unless the screen is already finishing.
        showMBaseWaitDialog();
        // Sends the store id, login id, and the amount and no-discount strings as held in the
        // fields at this point.
        ScanCodePayApi.llPaySweepCode(
                mQRCodeInfoBean.storeId, AppTools.getLoginId(), mOrderMoney, mNoDiscount,
                new BaseMetaCallBack<LlPaySweepCodeResponse>() {
                    @Override
                    public void onSuccess(LlPaySweepCodeResponse o, int type) {
                        // Skips all UI work if the screen was closed while the request was in
                        // flight.
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        // With no response body nothing opens; the wait dialog is already closed.
                        if (o == null || o.body == null) return;
                        ToH5PayParameterBean parameterBean = new ToH5PayParameterBean();
                        parameterBean.setTradeNo(o.body.tradeNo);// 商户订单号
                        parameterBean.setAmount(o.body.amount);// 订单支付金额，单位：分
                        parameterBean.setGoodsName(o.body.subject);// 商户订单简要描述
                        parameterBean.setUserType(o.body.userType);// 用户类型
                        parameterBean.setUserId(o.body.userId);// 支付人的唯一id
                        parameterBean.setBizType(o.body.bizType);// 商户业务类型
                        parameterBean.setNotifyUrl(o.body.notifyUrl);// 接收支付结果异步通知的地址
                        parameterBean.setOrigin(o.body.origin);// 来源
                        parameterBean.setOrderTime(o.body.orderTime);// 交易时间
                        parameterBean.setReceiverId(o.body.receiverId);// 收款人的唯一id
                        parameterBean.setReceiverType(o.body.receiverType);// 收款人类型
                        // Checkout is launched first, and the next statement stores amount in fen
                        // divided by 100.0 as yuan, e.g. 1250 becomes 12.5, which llPaySuccess
                        // later formats.
                        LLPayCheckstandActivity.intoIntent1(ScanCodePaymentV2Activity.this,
                                "", parameterBean, 0, "", "", "");
                        // 计算实际付款的金额
                        mActuallyPay = o.body.amount / 100.0;
                    }

                    @Override
                    public void onError(int errorCode, String e, int type) {
                        if (isFinishing()) return;
                        closeMBaseWaitDialog();
                        // Shows the server's error text as a toast.
                        showToast(e);
                    }
                });
    }

    /**
     * 付款成功回调
     */
    @Override
    public void llPaySuccess() {
        // Runs when the result subject reports success while this screen is attached; it passes
        // the formatted paid amount, the description (possibly the payer's own), the store name
        // and the formatted voucher amount.
        startActivity(ScanCodePayResultActivity.obtainIntent(this, // 实际付款金额
                StringUtil.moneyFormat(mActuallyPay),
                mQRCodeInfoBean.description, // 收款说明
                mQRCodeInfoBean.storeName,// 商家名称
                StringUtil.moneyFormat(mActuallyVoucher))); // 代金券金额
        // Closing here means going back from the result screen does not return to an already paid
        // form.
        finish();
    }

}
