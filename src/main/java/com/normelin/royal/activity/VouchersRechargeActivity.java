/*
 * Runs a voucher recharge screen where the user enters an amount and sees the vouchers it buys,
 * and the order is placed only after a confirmation dialog. The text watcher keeps the amount to
 * two decimals, updates the voucher label and enables the pay button; paying checks the 50000
 * limit, opens the dialog, then calls VoucherApi.multiOrderPay and hands the returned order to
 * LLPayCheckstandActivity. The activity attaches itself to LlPayResultSubject on create and
 * detaches on destroy, and llPaySuccess receives the payment result. Prize data for a lottery
 * wheel dialog is loaded at start-up, and the wheel spins to the prize index the server draws.
 */
package com.normelin.royal.activity;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.surfview.listener.RotateListener;
import com.normelin.royal.surfview.view.WheelSurfView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.llpay.payment.LLPayCheckstandActivity;
import com.elsabex.llpay.payment.bean.ToH5PayParameterBean;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayObserver;
import com.elsabex.llpay.payment.weixinpay.observer.LlPayResultSubject;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.voucher.VoucherApi;
import com.alrevex.bean.AddLotteryNumberBean;
import com.alrevex.bean.QueryAllActivitieBean;
import com.alrevex.bean.WheelSurfBean;
import com.alrevex.bean.WheelSurfDataBean;
import com.alrevex.bean.voucher.MultiOrderPayResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/*
* 功能：代金卷充值
*/

public class VouchersRechargeActivity extends MBaseActivity implements View.OnClickListener, LlPayObserver {
    /**
     * Intent extra key for the prefilled amount; intoIntent writes it and onMBaseCreate reads it
     * back with a default of 0.
     */
    private static final String RECHARGE_MONYE_KEY = "recharge_money_key";
    private ImageView iv_left;
    private EditText mEtMoney;//输入充值金额
    private TextView mTvProtocol;//代金卷协议
    private TextView mTvPay;//支付
    private LinearLayout mLayoutContent;//代金卷提示语
    private TextView mTvFinalVouchers;//当前可得代金卷数量

    /**
     * With the value 5, an entered amount of 20 shows "可得代金券：100.00".
     */
    private double mMultiple = 5; //充值金额与代金卷币的比例。如1代表代金卷数量与代金卷金额相等，2代表代金卷数量是代金卷金额的2倍，以此类推
    /**
     * Trimmed text of the amount field, set by the text watcher and parsed again by both the pay
     * click and the dialog's agree button.
     */
    private String mRechargeMoney;//充值金额
    /**
     * Prefill amount from the launching intent; only values above 0 are written into the field.
     */
    private double rechargeMoney = 0;

    private TextView tv_prize;
    /**
     * Award id from the latest draw, matched against the prize list to pick the wheel position.
     */
    private int number;
    /**
     * Stays null until a draw response arrives; rotateEnd uses null to show the thank-you toast
     * instead of the prize screen.
     */
    private String type;
    private int activityId;
    //充值下单返回的交易号
    private String trade_no;

    /**
     * Prize list filled by wheelSurfViewData and read by wheelSurfViewDialog for slot names and by
     * the draw callback for award ids.
     */
    private WheelSurfDataBean.BodyBean wheelSurfDataBean;

    /**
     * Does nothing for a null context; otherwise the amount travels as a double extra under
     * RECHARGE_MONYE_KEY.
     */
    public static void intoIntent(Context context, double money) {
        if (null != context) {
            Intent intent = new Intent();
            intent.putExtra(RECHARGE_MONYE_KEY, money);
            intent.setClass(context, VouchersRechargeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and the extra is read before
        // initView so the prefill can be applied there.
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_recharge);
        rechargeMoney = getIntent().getDoubleExtra(RECHARGE_MONYE_KEY, 0);
        QueryAllActivitie();
        initView();
        // Paired with the detach in onDestroy so the payment subject stops calling back into a
        // destroyed screen.
        LlPayResultSubject.getInstance().attach(this);
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        mEtMoney = findViewById(R.id.et_money);
        mTvFinalVouchers = findViewById(R.id.tv_finalVouchers);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvPay = findViewById(R.id.tv_pay);
        mLayoutContent = findViewById(R.id.layout_content);
        iv_left.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        // Pay stays disabled until the watcher sees non-blank text.
        mTvPay.setEnabled(false);
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input skips parsing and resets the label to 0.
                if (!AppTools.isEmptyString(s.toString().trim())) {
                    try {
                        mRechargeMoney = s.toString().trim();
                        int pointPlace = mRechargeMoney.indexOf(".");
                        // A decimal point at index 0 is not trimmed. For "12.345" the point is at
                        // 2 and 6 - 2 - 1 = 3 digits follow, so the character at index 5 is
                        // deleted, giving "12.34".
                        if (pointPlace > 0 && mRechargeMoney.length() - pointPlace - 1 > 2) {
                            // Editing the Editable runs this watcher again on the shorter text,
                            // which updates mRechargeMoney; pasted text with many decimals is cut
                            // one digit per nested call until two remain.
                            s.delete(pointPlace + 3, pointPlace + 4);
                        }
                         // Uses mRechargeMoney after any nested call has updated it, so "12.345"
                         // ends up showing 12.34 × 5 = "61.70". Text that does not parse, such as
                         // ".", throws and leaves the label as it was.
                         mTvFinalVouchers.setText("可得代金券：" + String.format("%.2f", Double.parseDouble(mRechargeMoney) * mMultiple));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    mTvFinalVouchers.setText("可得代金券：0");
                }
                // The button is enabled for any non-blank text, including text that does not
                // parse; onClick handles that case.
                mTvPay.setEnabled(s.toString().trim().length() > 0);
            }
        });

        // Set after the watcher is added, so a prefill of 100.0 becomes the text "100.0", shows
        // 500.00 and enables pay.
        if (rechargeMoney > 0) {
            mEtMoney.setText(rechargeMoney + "");
        }

        // Started here so the prize list is normally loaded before a wheel dialog needs it.
        wheelSurfViewData();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_protocol) {//代金卷协议

            Intent protocolIntent = new Intent(this, LoadHtmlActivity.class);
            protocolIntent.putExtra("url", "http://static.example/docs/voucher_explain.html");
            protocolIntent.putExtra("isShowMorePop", false);
            protocolIntent.putExtra("isFinish", false);
            protocolIntent.putExtra("isAgreement", true);
            startActivity(protocolIntent);
        } else if (id == R.id.tv_pay) {//支付
            double rechargeMoney;
            try {
                // A value that does not parse ends the click silently, with no toast.
                rechargeMoney = Double.parseDouble(mRechargeMoney);
            } catch (NumberFormatException e) {
                return;
            }
            // Amounts up to and including 50000 pass; 50000.01 is rejected with a toast.
            if (rechargeMoney > 50000d) {
                showToast("单笔充值不能超过50000");
                return;
            }

            // The order is placed only from the dialog's agree button, not directly from this
            // click.
            vouchersDialog();
        }
    }

    private void vouchersDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_vouchers, null, false);
        AlertDialog dialog = new AlertDialog.Builder(VouchersRechargeActivity.this).setView(inflate).create();
        TextView tv_refuse = inflate.findViewById(R.id.tv_refuse);
        TextView tv_agree = inflate.findViewById(R.id.tv_agree);
        tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing the voucher terms closes the whole recharge screen, not only the
                // dialog.
                finish();
                dialog.dismiss();

            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not wrapped in a try, because onClick has already parsed the same value before
                // opening this dialog.
                double rechargeMoney = Double.parseDouble(mRechargeMoney);
                if (rechargeMoney > 50000d) {
                    showToast("单笔充值不能超过50000");
                    return;
                }
                // The order request runs first and the dialog is then dismissed; the wait dialog
                // from multiOrderPay covers the gap.
                multiOrderPay(rechargeMoney);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //代金券多笔订单充值支付
    private void multiOrderPay(double rechargeMoney) {
        // Shown before the request and closed in both callbacks.
        showMBaseWaitDialog();
        VoucherApi.multiOrderPay(AppTools.getLoginId(), rechargeMoney, new BaseMetaCallBack<MultiOrderPayResponse>() {

            @Override
            public void onSuccess(MultiOrderPayResponse response, int id) {
                // A finishing activity returns at once, without closing the wait dialog or opening
                // the checkstand.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                if (null != response && response.isSuccess() && null != response.body) {
                    if (null != response && null != response.body) {
                        // Kept so AddLotteryNumber can put the trade number of the latest order
                        // into its request path.
                        trade_no = response.body.tradeNo;
                        ToH5PayParameterBean payParameterBean = new ToH5PayParameterBean();
                        payParameterBean.setTradeNo(response.body.tradeNo);
                        payParameterBean.setAmount(response.body.amount);
                        payParameterBean.setGoodsName(response.body.subject);
                        payParameterBean.setUserType(response.body.userType);
                        payParameterBean.setUserId(response.body.userId);
                        payParameterBean.setBizType(response.body.bizType);
                        payParameterBean.setNotifyUrl(response.body.notifyUrl);
                        payParameterBean.setOrigin(response.body.origin);
                        payParameterBean.setOrderTime(response.body.orderTime);
                        // The checkstand gets the trade number twice, as an argument and inside
                        // the parameter bean, which carries the amount, subject, user, business
                        // type, notify URL, origin and order time exactly as the server returned
                        // them.
                        LLPayCheckstandActivity.intoIntent1(VouchersRechargeActivity.this, response.body.tradeNo, payParameterBean, 0,"","","");
                    }
                }
            }

            @Override
            public void onError(int state, String errorMessage, int id) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
            }
        });
    }

    /**
     * 支付成功的回调
     */
    @Override
    public void llPaySuccess() {
        // Reports a fixed analytics event id before the screen closes.
        TalkingDataManager.onEvent("J0046");
        // Posts an empty payload under this tag so subscribers registered for it reload the
        // voucher wallet.
        EventBus.getDefault().post("", "tag_refresh_voucher_wallet");
        // Sets RESULT_OK for a caller that started this screen for a result, then closes it.
        setResult(RESULT_OK);
        finish();
    }

    //增加一次抽奖机会，成功后弹出抽奖转盘
    private void AddLotteryNumber() {
        // The path is the base URL followed by "1", the login id, "1" and trade_no, separated by
        // slashes; trade_no stays null until an order has been placed.
        OkHttpClientManager.postAsyn(UrlContainer.getAddLotteryNumber() + "1" + "/" + AppTools.getLoginId() + "/" + "1" + "/" + trade_no, new OkHttpClientManager.ResultCallback<AddLotteryNumberBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show(e.toString());
            }

            @Override
            public void onResponse(AddLotteryNumberBean response) {
                // The wheel opens only for meta code 200 with a body whose number equals exactly
                // 1; any other number does nothing.
                if (response.getMeta().getCode() == 200) {
                    if (response.getBody() != null) {
                        int number = response.getBody().getNumber();
                        if (number == 1) {
                            wheelSurfViewDialog();
                        }
                    }
                }
            }
        });
    }

    //获取所有活动
    private void QueryAllActivitie() {
        // Result is written to activityId; nothing in this screen reads it after that.
        OkHttpClientManager.postAsyn(UrlContainer.getQueryAllActivitie(), new OkHttpClientManager.ResultCallback<QueryAllActivitieBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show(e.toString());
            }

            @Override
            public void onResponse(QueryAllActivitieBean response) {
                if (response.getMeta().getCode() == 200) {
                    if (response.getBody() != null) {
                        List<QueryAllActivitieBean.BodyBean> body = response.getBody();
                        for (int i = 0; i < body.size(); i++) {
                            QueryAllActivitieBean.BodyBean item = body.get(i);
                            // Each pass overwrites activityId, so after the loop it holds the id
                            // of the last activity in the list.
                            activityId = item.getId();

                        }
                    }
                }
            }
        });
    }


    //获取转盘的所有奖品
    private void wheelSurfViewData() {
        OkHttpClientManager.postAsyn(UrlContainer.getLottery(), new OkHttpClientManager.ResultCallback<WheelSurfDataBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.show(e.toString());
            }

            @Override
            public void onResponse(WheelSurfDataBean response) {
                // Only a 200 response with a body replaces the stored prize data; errors just
                // toast and keep the earlier value.
                if (response.getMeta().getCode() == 200) {
                    if (response.getBody() != null) {
                        wheelSurfDataBean = new WheelSurfDataBean.BodyBean();
                        // The response body replaces the object created on the line above.
                        wheelSurfDataBean = response.getBody();
                    }
                }
            }
        });
    }

    /**
     * Expects wheelSurfDataBean to have been filled by wheelSurfViewData, because its prize list
     * is read right away.
     */
    private void wheelSurfViewDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_wheel_dialog, null, false);
        //构建一个dialog
        final AlertDialog dialog = new AlertDialog.Builder(VouchersRechargeActivity.this).setView(inflate).create();

        // Seven slot colours, matching setmTypeNum(7); slots after the first alternate between two
        // shades.
        final Integer colors[] = {Color.parseColor("#fef9f7"), Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc"), Color.parseColor("#fbc6a9"), Color.parseColor("#ffdecc")};
        // Stays an empty array when the prize list is null or empty, so the wheel then has no slot
        // names.
        String[] name = new String[]{};
        List<WheelSurfDataBean.BodyBean.AwardItemVOSBean> awardItemVOS = wheelSurfDataBean.getAwardItemVOS();
        if(null!=awardItemVOS&&awardItemVOS.size()>0){
            name=new String[awardItemVOS.size()];
            for(int i=0;i<awardItemVOS.size();i++){
                name[i]=awardItemVOS.get(i).getAwardVo().getName();
            }
        }
        //初始化背景转入bitmap
        List<Bitmap> bitmapList = new ArrayList<>();
        // 往bitmap里添入内容
        for (int i = 0; i < colors.length; i++) {
            // One gift icon is decoded per colour, giving seven icons for seven slots.
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.gift);
            bitmapList.add(decodeResource);
        }
        // 为了让转盘中的内容正常显示
        final List<Bitmap> rotateBitmaps = WheelSurfView.rotateBitmaps(bitmapList);

        WheelSurfView wheelSurfView = (WheelSurfView) inflate.findViewById(R.id.wheelSurfView);
        //转盘配置 包含有种类，颜色，icon，个数等
        wheelSurfView.setConfig(new WheelSurfView.Builder()
                .setmColors(colors)
                .setmDeses(name)
                .setmIcons(rotateBitmaps)
                .setmType(1)
                .setmTypeNum(7)
                .build());
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateEnd(int position, String des) {
                // type is only set by the draw response, so it is null if no draw result has
                // arrived.
                if (type == null) {
                    ToastUtil.show("谢谢参与");
                } else {
                    Intent intent = new Intent(getApplicationContext(), PrizeActivity.class);
                    startActivity(intent);
                    // Opening the prize screen also closes this recharge screen.
                    finish();
                }
            }

            @Override
            public void rotateBefore(final ImageView goBtn) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VouchersRechargeActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定抽奖");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //请求抽奖结果
                        OkHttpClientManager.getAsyn(UrlContainer.getTestDraw() + "1" + "/" + AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<WheelSurfBean>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                ToastUtil.show(e.toString());
                            }

                            @Override
                            public void onResponse(WheelSurfBean response) {
                                int code = response.meta.code;
                                if (code == 200) {
                                    if (response.getBody() != null) {
                                        WheelSurfBean.BodyBean wheelSurfItem = null;
                                        wheelSurfItem = new WheelSurfBean.BodyBean();
                                        WheelSurfBean.BodyBean body = response.getBody();
                                        // Stores the awarded id in the field so it can be matched
                                        // against the prize ids below.
                                        number = body.getAwardId();
                                        // Converting the type to a String makes type non-null, so
                                        // rotateEnd will open the prize screen.
                                        type = String.valueOf(body.getType());

                                        //转盘的所有奖品
                                        List<WheelSurfDataBean.BodyBean.AwardItemVOSBean> awardItemVOS = wheelSurfDataBean.getAwardItemVOS();
                                        // Defaults to slot 0 when no prize id matches. With prize
                                        // ids 11, 12, 13 and awardId 12, the loop stops at i = 1
                                        // and the wheel lands on the second slot.
                                        int position = 0;
                                        if (null != awardItemVOS && awardItemVOS.size() > 0) {
                                            for (int i = 0; i < awardItemVOS.size(); i++) {
                                                WheelSurfDataBean.BodyBean.AwardItemVOSBean awardItemVOSBean = awardItemVOS.get(i);
                                                // Null entries are skipped, and the first match wins
                                                // if ids repeat.
                                                if (null != awardItemVOSBean && awardItemVOSBean.getId() == number) {
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        }
                                        wheelSurfView.startRotate(position);
                                    }
                                }
                            }
                        });
                    }
                });
                // Cancelling closes the prompt without a draw or a spin.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });


        dialog.show(); // 显示对话框
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in onMBaseCreate.
        LlPayResultSubject.getInstance().detach(this);
    }
}
