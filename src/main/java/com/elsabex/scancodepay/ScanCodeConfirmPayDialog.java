/*
 * Bottom-sheet dialog that confirms a payment to a store after a QR scan and carries it out by
 * account balance, Alipay or WeChat Pay. The constructor works out the amount due as order money
 * minus the voucher and fills the views. It picks balance or Alipay by comparing the remaining
 * balance with that amount, then asks ApiManager.checkStorePayWay for a trade number. The pay
 * button dispatches on payType: balance asks for a password and pays at once, while Alipay and
 * WeChat first fetch signing parameters from getSweepPay, cache them and hand them to the SDK
 * wrappers. Every success path ends in paySuccess, and dismissing the dialog closes the wait
 * dialog and cancels its pending requests.
 */
package com.elsabex.scancodepay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.alipay.AliPayUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.wxpay.WxPayApi;
import com.elsabex.dialog.PayDialog;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.bean.scancodepay.ScanSweepPayMentBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.core.storages.sharedprefer.ShareWlwDataSharedPrefer;
import com.alrevex.dialog.common.MBaseWaitDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.Md5Util;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;

import java.math.BigDecimal;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * Implements four listener roles at once: view clicks, its own dismissal, Alipay results and the
 * pay-method picker, so all callbacks act on the same fields.
 */
public class ScanCodeConfirmPayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener,
        AliPayUtils.AliPayListener, ScanCodePayWayDialog.OnPaywayClickListener {
    private View dialogView;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private LinearLayout mLlContainer;
    /**
     * Wraps the content container so the dialog can show a loading, content or error state while
     * the trade number is being fetched.
     */
    private MBaseLayoutContainer mBaseLayoutContainer;
    private RelativeLayout mRvVoucherLayout;
    private TextView mTvPayValue;
    private TextView mTvVoucherValue;
    private TextView mTvStoreName;
    private TextView mTvPayWay;
    private Button mBtnPay;
    private MBaseWaitDialog mBaseWaitDialog;
    private Context context;
    private PointsRuleBean mPointRuleBean;
    private QRCodeInfoBean mQRCodeInfoBean;
    private int ruleByUser;
    /**
     * Balance taken from the caller, then replaced by the value returned with the trade number;
     * compared with mActuallyPay to choose the default method.
     */
    private BigDecimal mRemain;
    private double mActuallyVoucher;
    /**
     * Amount actually charged: order money minus the voucher, fixed once in the constructor and
     * used for display, the WeChat amount and the result screen.
     */
    private double mActuallyPay;
    private String payType; //当前的支付方式  7-余额 1-支付宝 8-微信
    /**
     * Trade number from checkStorePayWay; every getSweepPay call sends it, and it is renewed
     * whenever the pay method changes.
     */
    private String mTradeno;
    private AliPayUtils mAliPayUtils;
    private WxPayApi mWXApi;
    /**
     * Cached Alipay signing string; while non-empty, a repeat tap on pay re-launches Alipay
     * without asking the server again.
     */
    private String mAliPayParams = "";
    /**
     * Cached WeChat payment data, reused the same way as mAliPayParams and cleared on a method
     * switch.
     */
    private String mWxPayAsyncSweep = "";
    private ScanCodePayWayDialog mScanCodePayWayDialog;


    public ScanCodeConfirmPayDialog(Context context, QRCodeInfoBean QRCodeInfoBean,
                                    PointsRuleBean pointRuleBean, int ruleByUser, BigDecimal remain, double actuallyVoucher) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        this.mPointRuleBean = pointRuleBean;
        this.mQRCodeInfoBean = QRCodeInfoBean;
        this.ruleByUser = ruleByUser;
        this.mRemain = remain;
        this.mActuallyVoucher = actuallyVoucher;
        // Example: orderMoney "50.00" with a voucher of 5.0 gives 45.0 to pay.
        this.mActuallyPay = StringUtil.parseDoubleValue(mQRCodeInfoBean.orderMoney) - mActuallyVoucher;
        init();
        // The trade number is requested before the dialog is shown, so the loading view is already
        // visible when show() is called.
        getTradeno();
    }

    private void init() {
        dialogView = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.scan_code_confirm_pay_dialog, null);
        dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);

        mIvClose = (ImageView) dialogView.findViewById(com.normelin.royal_home.R.id.iv_close);
        mTvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        mLlContainer = (LinearLayout) dialogView.findViewById(com.normelin.royal_home.R.id.ll_container);
        mBaseLayoutContainer = new MBaseLayoutContainer(mLlContainer);

        mRvVoucherLayout = (RelativeLayout) dialogView.findViewById(com.normelin.royal_home.R.id.rv_voucher_layout);
        mTvPayValue = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tv_pay_value);
        mTvVoucherValue = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tv_voucher_value);
        mTvStoreName = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tv_store_name);
        mTvPayWay = (TextView) dialogView.findViewById(com.normelin.royal_home.R.id.tv_pay_way);
        mBtnPay = (Button) dialogView.findViewById(com.normelin.royal_home.R.id.btn_pay);

        mIvClose.setOnClickListener(this);
        mBtnPay.setOnClickListener(this);
        mTvPayWay.setOnClickListener(this);
        setOnDismissListener(this);

        // The voucher row appears only for a positive discount; zero or negative hides it.
        if (mActuallyVoucher > 0) {
            mRvVoucherLayout.setVisibility(View.VISIBLE);
            mTvVoucherValue.setText("已优惠￥" + StringUtil.moneyFormat(mActuallyVoucher));
        } else {
            mRvVoucherLayout.setVisibility(View.GONE);
        }

        HtmlUtil.setTextWithHtml(mTvStoreName, mQRCodeInfoBean.storeName);
        HtmlUtil.setTextWithHtml(mTvPayValue, "￥" + StringUtil.moneyFormat(mActuallyPay));

        // A balance equal to the amount still counts as enough: remain 45 against 45.0 selects
        // balance ("7"), while remain 30 selects Alipay ("1").
        if (mRemain.doubleValue() < mActuallyPay) {
            HtmlUtil.setTextWithHtml(mTvPayWay, "支付宝支付");
            payType = "1";
        } else {
            HtmlUtil.setTextWithHtml(mTvPayWay, "余额支付");
            payType = "7";
        }

        mAliPayUtils = new AliPayUtils(context);
        mAliPayUtils.setAliPayListener(this);
        // WxPayApi is built once here and reused for every WeChat attempt.
        mWXApi = new WxPayApi(context, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.normelin.royal_home.R.id.iv_close:
                dismiss();
                break;
            case com.normelin.royal_home.R.id.btn_pay:
                if ("7".equals(payType)) {
                    // The cast requires the dialog's context to be a FragmentActivity, and the
                    // password prompt opens only when hasSetYuePwd returns true.
                    if (PayUtil.hasSetYuePwd((FragmentActivity) context)) {
                        PayDialog.getIntance().showPayDialog((Activity) context, new PayDialog.PayFinishCallBack() {

                            @Override
                            public void payfinish(String pwd) {
                                // The password typed in the PayDialog goes straight to
                                // balancePayment, which hashes it before sending.
                                balancePayment(pwd);
                            }

                            @Override
                            public void payCancel() {
                            }

                        });
                    }
                } else if ("1".equals(payType)) {
                    aliPayment();

                } else if ("8".equals(payType)) {
                    wxPayment();
                }
                break;
            case com.normelin.royal_home.R.id.tv_pay_way:
                // The picker is built once, on the first tap, with the balance, amount and method
                // current at that moment, and later taps reuse it.
                if (mScanCodePayWayDialog == null) {
                    mScanCodePayWayDialog = new ScanCodePayWayDialog(context, mRemain.toString(),
                            String.valueOf(mActuallyPay), payType);
                    mScanCodePayWayDialog.setOnPaywayClickListener(this);
                }
                mScanCodePayWayDialog.show();
                break;

            default:
                break;
        }

    }


    @Override
    public void onPaywayClick(String payway) {
        // Picking the method already in use does nothing, which avoids fetching a new trade number
        // and wiping the cached SDK parameters.
        if (!payType.equals(payway)) {
            getPayWay(payway);
        }
    }


    public void getTradeno() {
        // Passes this dialog as the final argument, the same object onDismiss hands to
        // ApiManager.cancel.
        ApiManager.checkStorePayWay(AppTools.getLoginId(), new BaseMetaCallBack<ScanPayWayResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(ScanPayWayResponse response, int id) {
                // With a null body the content view still appears, and mTradeno and mRemain keep
                // their earlier values.
                if (response.body != null) {
                    mTradeno = response.body.getTradeno();
                    mRemain = response.body.getRemain();
                }
                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                // On failure the container shows an error view whose tap calls getTradeno again,
                // so the user can retry without reopening the dialog.
                mBaseLayoutContainer.showOtherExceptionView(message, "点击刷新");
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {

                    @Override
                    public void mbaseLayoutClick(View view, View erroriew, IMBaseLayout mbaseLayoutImpl) {
                        getTradeno();

                    }
                });

            }
        }, this);
    }


    public void getPayWay(final String payway) {
        // Uses the same endpoint as getTradeno but shows a wait dialog instead of the container's
        // loading view, because the content is already on screen.
        ApiManager.checkStorePayWay(AppTools.getLoginId(), new BaseMetaCallBack<ScanPayWayResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showWaitDialog();
            }

            @Override
            public void onSuccess(ScanPayWayResponse response, int id) {
                if (response.body != null) {
                    mTradeno = response.body.getTradeno();
                    // Both caches are cleared because they were built for the old trade number;
                    // the next pay tap then fetches parameters again.
                    mWxPayAsyncSweep = "";
                    mAliPayParams = "";
                    // payType changes only after a successful response with a body, so a failed
                    // switch leaves the previous method and label in place.
                    payType = payway;
                    if ("7".equals(payType)) {
                        mTvPayWay.setText("余额支付");
                    } else if ("1".equals(payType)) {
                        mTvPayWay.setText("支付宝支付");
                    } else if ("8".equals(payType)) {
                        mTvPayWay.setText("微信支付");
                    }
                }
                dismissDialog();
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                ToastUtil.showShort(context, "切换支付方式失败!");
                dismissDialog();
            }

        }, this);
    }

    @Override
    public void show() {

        Window window = getWindow();
        // Anchors the window to the bottom at full width, and the transparent background lets the
        // inflated layout show its own shape.
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams windowParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content is attached here rather than in init, so each call to show() sets the stored
        // dialogView as content again.
        setContentView(dialogView, windowParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    private void showWaitDialog() {
        // The wait dialog opens only while this dialog is visible, so requests that start before
        // show(), such as getTradeno, never raise it.
        if (isShowing()) {
            if (mBaseWaitDialog == null) {
                mBaseWaitDialog = new MBaseWaitDialog(context);
            }

            if (!mBaseWaitDialog.isShowing()) {
                mBaseWaitDialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (mBaseWaitDialog != null && mBaseWaitDialog.isShowing()) {
            mBaseWaitDialog.dismiss();

        }
    }

    private void storeVoucherRuleChange() {
        // Dismissing this dialog also runs onDismiss, which closes any wait dialog and cancels
        // this dialog's pending requests before the event is posted.
        dismiss();
        EventBus.getDefault().post(new EventBusBean("key_store_modify_voucher_rule_config"),
                "tag_modify_voucher_rule");
    }

    private void balancePayment(String password) {
        // The password is sent as its MD5 hash, never as plain text.
        ApiManager.getSweepPay("7", mTradeno, mQRCodeInfoBean.orderMoney, mQRCodeInfoBean.noDiscount, mPointRuleBean,
                ruleByUser, AppTools.getLoginId(), mQRCodeInfoBean.storeId, Md5Util.getInstance().getMD5String(password),
                mQRCodeInfoBean.description, new BaseMetaCallBack<ScanSweepPayMentBean>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showWaitDialog();
                    }

                    @Override
                    public void onSuccess(ScanSweepPayMentBean response, int id) {
                        dismissDialog();
                        // The password PayDialog is still open at this point and must be closed
                        // before leaving the screen.
                        PayDialog.getIntance().dismissDilog();
                        ToastUtil.showLong(context, "支付成功");
                        paySuccess();
                    }

                    @Override
                    public void onError(int code, @Nullable String message, int id) {
                        dismissDialog();
                        switch (code) {
                            case 277: // 店铺优惠规则已变更
                                PayDialog.getIntance().dismissDilog();
                                storeVoucherRuleChange();
                                break;
                            case 271: // 密码错误
                                PayDialog.getIntance().dismissDilog();
                                // On a wrong password the user may type it again; the new password
                                // calls balancePayment again with the same trade number.
                                PayUtil.errPwd((FragmentActivity) context, message,
                                        new PayUtil.PayPwdAgainCallBack() {

                                            @Override
                                            public void enterPwdAgain() {
                                                // 再次输入密码
                                                PayUtil.tixian((FragmentActivity) context, new PayUtil.PayPwdCallBack() {

                                                    @Override
                                                    public void getPassword(String pwdw) {
                                                        balancePayment(pwdw);

                                                    }

                                                    @Override
                                                    public void cancelPay() {

                                                    }
                                                });
                                            }
                                        });
                                break;
                            case 273: // 密码锁住
                                PayDialog.getIntance().dismissDilog();
                                // A locked password only gets a message from PayUtil, and no retry
                                // is offered.
                                PayUtil.lockPwd((FragmentActivity) context, message);
                                break;
                            default:
                                ToastUtil.showLong(context, message);
                                break;
                        }

                    }
                }, this);
    }

    private void aliPayment() {
        // Once the server has returned Alipay parameters for this trade number, another tap reuses
        // them.
        if (!StringUtil.isEmpty(mAliPayParams)) {
            mAliPayUtils.paySign(mAliPayParams);
        } else {
            // Alipay takes no password, so an empty string is sent in its place.
            ApiManager.getSweepPay("1", mTradeno, mQRCodeInfoBean.orderMoney, mQRCodeInfoBean.noDiscount, mPointRuleBean,
                    ruleByUser, AppTools.getLoginId(), mQRCodeInfoBean.storeId, "", mQRCodeInfoBean.description,
                    new BaseMetaCallBack<ScanSweepPayMentBean>() {

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                            showWaitDialog();
                        }

                        @Override
                        public void onSuccess(ScanSweepPayMentBean response, int id) {
                            if (response.getBody() != null) {
                                mAliPayParams = response.getBody().getParams();
                                // The SDK result comes back through aliPaySuccess or aliPayFaile.
                                mAliPayUtils.paySign(mAliPayParams);
                            } else {
                                ToastUtil.showLong(context, response.meta.msg);
                            }
                            dismissDialog();

                        }

                        @Override
                        public void onError(int code, @Nullable String message, int id) {
                            switch (code) {
                                case 277: // 店铺优惠规则已变更
                                    PayDialog.getIntance().dismissDilog();
                                    // This path leaves the wait dialog open, but
                                    // storeVoucherRuleChange dismisses this dialog, and onDismiss
                                    // then closes it.
                                    storeVoucherRuleChange();
                                    break;
                                default:
                                    dismissDialog();
                                    ToastUtil.showLong(context, message);
                                    break;
                            }

                        }
                    }, this);
        }
    }

    @Override
    public void aliPaySuccess(String result) {
        // An Alipay success shares the same ending as the balance and WeChat paths.
        paySuccess();
    }

    @Override
    public void aliPayFaile() {
    }

    private void wxPayment() {
        // Without the WeChat app installed, no request is made and only a message is shown.
        if (mWXApi.isWXAppInstalled()) {
            if (!StringUtil.isEmpty(mWxPayAsyncSweep)) {

                // Amount in cents, as an integer string: 45.0 becomes "4500", and 12.34 becomes
                // "1234". The value is rounded to the nearest cent.
                String tOrdeyMoney = String.valueOf(Math.round(mActuallyPay * 100));
                // wxpay需要手动接受微信的支付回调，来获取支付的结果
                //保存的notice是14，证明该WXPayEntryActivity返回的resp是扫码支付的
                ShareWlwDataSharedPrefer.getInstance().setString("notice", "14");
                // The trade number is passed along with the amount in cents and the cached data
                // from the server.
                mWXApi.wx_Pay("面对面扫码支付", mTradeno, tOrdeyMoney, mWxPayAsyncSweep);
            } else {
                ApiManager.getSweepPay("8", mTradeno, mQRCodeInfoBean.orderMoney, mQRCodeInfoBean.noDiscount,
                        mPointRuleBean, ruleByUser, AppTools.getLoginId(), mQRCodeInfoBean.storeId, "",
                        mQRCodeInfoBean.description, new BaseMetaCallBack<ScanSweepPayMentBean>() {

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                showWaitDialog();
                            }

                            @Override
                            public void onSuccess(ScanSweepPayMentBean response, int id) {
                                if (response.getBody() != null) {
                                    mWxPayAsyncSweep = response.getBody().getWeiAsyncSweep();
                                    // Uses the same cents conversion as the cached branch, so both
                                    // branches send the same amount for the same mActuallyPay.
                                    String tOrdeyMoney = String.valueOf(Math.round(mActuallyPay * 100));
                                    // wxpay需要手动接受微信的支付回调，来获取支付的结果
                                    //保存的notice是14，证明该WXPayEntryActivity返回的resp是扫码支付的
                                    ShareWlwDataSharedPrefer.getInstance().setString("notice", "14");
                                    mWXApi.wx_Pay("面对面扫码支付", mTradeno, tOrdeyMoney,
                                            mWxPayAsyncSweep);
                                } else {
                                    ToastUtil.showLong(context, response.meta.msg);
                                }
                                // The wait dialog closes whether or not WeChat was launched, and
                                // the result arrives later through wxPaySuccess or wxPayFaile.
                                dismissDialog();

                            }

                            @Override
                            public void onError(int code, @Nullable String message, int id) {
                                switch (code) {
                                    case 277: // 店铺优惠规则已变更
                                        PayDialog.getIntance().dismissDilog();
                                        storeVoucherRuleChange();
                                        break;
                                    default:
                                        dismissDialog();
                                        ToastUtil.showLong(context, message);
                                        break;
                                }

                            }
                        }, this);
            }
        } else {
            ToastUtil.showLong(context, "未检测到本机的微信客户端,无法完成支付！");
        }
    }

    /**
     * 微信支付成功后调用该方法
     */
    public void wxPaySuccess() {
        // Shares the success path with aliPaySuccess: the result screen receives the amount paid
        // and the voucher, and the host activity is finished.
        paySuccess();
    }

    public void wxPayFaile(String message) {
    }

    private void paySuccess() {
        dismissDialog();
        // Both amounts go to the result screen already formatted as money strings.
        context.startActivity(ScanCodePayResultActivity.obtainIntent(context, StringUtil.moneyFormat(mActuallyPay),
                mQRCodeInfoBean.description, mQRCodeInfoBean.storeName, StringUtil.moneyFormat(mActuallyVoucher)));
        ((Activity) context).finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal by close button, back key, outside touch or code all arrive here, so the wait
        // dialog and requests tied to this dialog are cleaned up in every case.
        dismissDialog();
        ApiManager.cancel(this);
    }
}
