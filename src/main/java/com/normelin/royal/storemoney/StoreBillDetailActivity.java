/*
 * Shows the detail of one wallet income or expense record. Started with a "consid" extra, it
 * fetches the record through StoreMoneyApi.getTradeDetail, parses the JSON "body" into a
 * TradeDetail and fills the labels in setViewData. When the "isTransfer" extra is true, no request
 * is made on creation and setTransferInfo fills the labels from other Intent extras. Records with
 * a positive shopping_type are passed to setMall2Type, which gives the shared rows new captions,
 * and the bottom button opens a different screen depending on shopping_type or trade id. Leaving
 * by the top-bar icon or the back key posts "tag_refresh_wallet" on EventBus before finishing.
 */
package com.normelin.royal.storemoney;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.storemoney.model.TradeDetail;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.MallAccountDetailActivity;
import com.elsabex.shoppingmall.ShopmallOrderDetailActivity;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class StoreBillDetailActivity extends BaseActivity {

    private TopView topBar;
    private TextView tvMoneyType;
    private TextView tvMoney;
    private TextView tvBillDetailDealType;
    private View llTargetAccount;
    private TextView tvtargetAccountTip;
    private TextView tvBillDetailTargetAccount;
    private TextView tvPaymentType;
    private TextView tvBillDetailPaymentType;
    private View layoutSettleType;
    private TextView tvSettleTypeTip;
    private TextView tvSettleType;
    private TextView tvBillDetailDealTime;
    private View llDealTradeno;
    private TextView tvBillDetailDealNo;
    private Button btnToOrderDetail;
    /**
     * Record id sent as the last argument of the detail request; getStringExtra returns null when
     * the extra is absent, so this may become null despite the empty default.
     */
    private String consid = "";
    /**
     * When true, the screen is filled by setTransferInfo from Intent extras and no request is made
     * on creation.
     */
    private boolean isTransfer = false;

    /**
     * Switches the layoutContent area between loading, error and content states; tapping its error
     * view reruns getTradeDetail.
     */
    MBaseLayoutContainer layoutContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storebilldetail);
        consid = this.getIntent().getStringExtra("consid");
        isTransfer = getIntent().getBooleanExtra("isTransfer", isTransfer);

        // Built before initView, because initView can reach getTradeDetail, which calls
        // showLoadingViewProgress on this container straight away.
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View view, IMBaseLayout layout) {
                // A retry repeats the same request with the same consid.
                getTradeDetail();
            }
        });

        initView();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        tvMoneyType = (TextView) findViewById(R.id.tv_moneyType);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvBillDetailDealType = (TextView) findViewById(R.id.tv_billDetail_DealType);
        llTargetAccount = findViewById(R.id.ll_targetAccount);
        tvtargetAccountTip = (TextView) findViewById(R.id.tvtargetAccountTip);
        tvBillDetailTargetAccount = (TextView) findViewById(R.id.tv_billDetail_TargetAccount);
        tvPaymentType = (TextView) findViewById(R.id.tvPaymentType);
        tvBillDetailPaymentType = (TextView) findViewById(R.id.tv_billDetail_PaymentType);
        layoutSettleType = findViewById(R.id.layoutSettleType);
        tvSettleTypeTip = (TextView) findViewById(R.id.tvSettleTypeTip);
        tvSettleType = (TextView) findViewById(R.id.tvSettleType);
        tvBillDetailDealTime = (TextView) findViewById(R.id.tv_billDetail_DealTime);
        llDealTradeno = findViewById(R.id.ll_deal_tradeno);
        tvBillDetailDealNo = (TextView) findViewById(R.id.tv_billDetail_DealNo);
        btnToOrderDetail = (Button) findViewById(R.id.btn_toOrderDetail);

        topBar.setTitle("收支详情");
        topBar.setLeftImgVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts an empty payload on the "tag_refresh_wallet" tag so subscribers to that
                // tag learn the screen is closing; onKeyDown does the same for the back key.
                EventBus.getDefault().post("", "tag_refresh_wallet");
                finish();
            }
        });
        // Only setViewData changes this row's visibility; the mall and transfer paths leave it as
        // laid out.
        mPayMethodLayout = findViewById(R.id.ll_pay_method_layout);
        btnToOrderDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tradeDetail is set only by a successful fetch, so in transfer mode taps are
                // ignored unless a retry has loaded a record.
                if (tradeDetail == null) {
                    return;
                }
                //shopping_type：1连营，2结算返，3商城返
                if (tradeDetail.shopping_type > 0) {
                    if (tradeDetail.shopping_type == MallLianyingOrderType) {
                        startActivity(new Intent(StoreBillDetailActivity.this, ShopmallOrderDetailActivity.class)
                        .putExtra("order_id",tradeDetail.getTradeno()));
                        return;
                    } else if (tradeDetail.shopping_type == MallSettledBackType || tradeDetail.shopping_type == MallSettledFanType) {
                        //结算返/商城返
                        if (!StringUtil.isEmpty(tradeDetail.trade_sn)) {
                            Intent intent = new Intent(v.getContext(), MallAccountDetailActivity.class);
                            // shopping_type 2 passes 1 under "key_bundle_data_1", and
                            // shopping_type 3 passes 2.
                            intent.putExtra("key_bundle_data_1",
                                    tradeDetail.shopping_type == 2 ? 1 : 2);
                            intent.putExtra("key_store_id", tradeDetail.getStoreid());
                            intent.putExtra("key_account_id", tradeDetail.trade_sn); //不是orderId
                            startActivity(intent);
                        }
                        return;
                    }
                } else if (!AppTools.isEmptyString(tradeDetail.getTradeno())) {
                    String orderId=	tradeDetail.getTradeno();
                    if("19".equals(tradeDetail.getTradeid())){
                        ActivityJumpManager.toTakeawayOrderDetails(
                                StoreBillDetailActivity.this,orderId,2,"订单详情");
                    }else {
                        //跳进货点单详情
                        startActivity(new Intent(StoreBillDetailActivity.this, OrderIntoOrderDetailActivity.class).putExtra("type", 2)
                                .putExtra("orderId", orderId));
                    }
                }
            }
        });

        // Transfer mode fills the views at once from extras; otherwise the detail is loaded over
        // the network.
        if (isTransfer) {
            setTransferInfo();
        } else {
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled like the top-bar icon: broadcast, finish, and consume the key so the default
        // back handling does not run as well.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            EventBus.getDefault().post("", "tag_refresh_wallet");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always labels the amount as a payment in orange and the type as a transfer; each value comes
     * from an Intent extra.
     */
    private void setTransferInfo() {
        tvMoneyType.setText("付款金额");
        tvMoney.setText("¥" + getIntent().getStringExtra("money"));
        tvMoney.setTextColor(Color.parseColor("#ff8800"));
        tvBillDetailDealType.setText("转账");

        String targetName = getIntent().getStringExtra("receviename");

        // An empty name falls back to the "phone" extra, and to "" when that is absent too.
        targetName = AppTools.isEmptyString(targetName) ? (getIntent().getStringExtra("phone") == null ? "" : getIntent().getStringExtra("phone")) : targetName;
        final String recevie_roletype = getIntent().getStringExtra("recevie_roletype");
        // Role "1" appends "(个人)", "2" appends "(商户)", "3" appends "(企业)", and anything else,
        // including null, appends nothing; for example "A" with role "2" becomes "A(商户)".
        targetName += ("1".equals(recevie_roletype) ? "(个人)" : ("2".equals(recevie_roletype) ? "(商户)" : ("3".equals(recevie_roletype) ? "(企业)" : "")));

        tvBillDetailTargetAccount.setText(targetName);
        tvBillDetailPaymentType.setText(getIntent().getStringExtra("payway"));
        tvBillDetailDealTime.setText(getIntent().getStringExtra("trade_time"));
        tvBillDetailDealNo.setText(getIntent().getStringExtra("tradeno"));
    }

    private void initData() {
        getTradeDetail();
    }

    private void setViewData() {
        // Until a fetch succeeds tradeDetail is null, and nothing on screen changes.
        if (tradeDetail != null) {
            String moneyType = "";
            int moneyColor = getResources().getColor(R.color.black3);
            // type_value "-1" gives an orange payment label and "1" a green income label; any
            // other value keeps black3 and an empty label.
            if ("-1".equals(tradeDetail.getType_value())) {
                moneyType = "付款金额";
                moneyColor = Color.parseColor("#ff8800");
            } else if ("1".equals(tradeDetail.getType_value())) {
                moneyType = "入账金额";
                moneyColor = Color.parseColor("#64bb00");
            }
            tvMoneyType.setText(moneyType);
            tvMoney.setText("¥" + tradeDetail.getMoney());
            tvMoney.setTextColor(moneyColor);
            // The mall types are laid out entirely by setMall2Type, and returning here keeps the
            // generic rows below from overwriting its captions.
            if(tradeDetail.shopping_type > 0){//连营、结算返，商城返 ，这时有些字段与老版本不一样
                setMall2Type(tradeDetail, tradeDetail.shopping_type);
                return;
            }
            tvBillDetailDealType.setText(tradeDetail.getTradename());
            // Trade id "5" hides the target account row.
            if ("5".equals(tradeDetail.getTradeid())) {
                llTargetAccount.setVisibility(View.GONE);
            } else {
                String targetName = tradeDetail.getReceviename();

                targetName = AppTools.isEmptyString(targetName) ? (tradeDetail.getPhone() == null ? "" : tradeDetail.getPhone()) : targetName;
                final String recevie_roletype = tradeDetail.getRecevie_roletype();
                targetName += ("1".equals(recevie_roletype) ? "(个人)" : ("2".equals(recevie_roletype) ? "(商户)" : ("3".equals(recevie_roletype) ? "(企业)" : "")));

                // After the suffix is added, targetName is empty only when the name, phone and
                // role suffix are all empty, and only then does the row hide.
                llTargetAccount.setVisibility(StringUtil.isEmpty(targetName) ? View.GONE : View.VISIBLE);
                tvBillDetailTargetAccount.setText(targetName);
            }
            if (StringUtil.isEmpty(tradeDetail.getPayment())) {
                mPayMethodLayout.setVisibility(View.GONE);
            } else {
                mPayMethodLayout.setVisibility(View.VISIBLE);
                tvBillDetailPaymentType.setText(tradeDetail.getPayment());
            }
            tvBillDetailDealTime.setText(tradeDetail.getCreattime());

            final String londNo = tradeDetail.getTradeno();
            // The row hides for an empty trade number, and the text is set to "" rather than null.
            llDealTradeno.setVisibility(StringUtil.isEmpty(londNo) ? View.GONE : View.VISIBLE);
            tvBillDetailDealNo.setText(StringUtil.isEmpty(londNo) ? "" : londNo);

            // The button appears only for trade ids 18 and 19, and the click handler then opens
            // the takeaway detail for 19 and the purchase order detail for 18.
            if ("18".equals(tradeDetail.getTradeid()) || "19".equals(tradeDetail.getTradeid())) {//进货点单详情-->查看外卖订单详情
                btnToOrderDetail.setVisibility(View.VISIBLE);
            } else {
                btnToOrderDetail.setVisibility(View.GONE);
            }

            // The voucher row shows only when isCouponDiscount is exactly 1; the amount passes
            // through doDecimalFormat2valid before it is rendered as HTML.
            if (tradeDetail.getIsCouponDiscount() == 1) {
                findViewById(R.id.ll_voucher_layout).setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml((TextView) findViewById(R.id.tv_voucher_value), "对方优惠￥" + StringUtil.doDecimalFormat2valid(tradeDetail.getCouponDiscount()));
            } else {
                findViewById(R.id.ll_voucher_layout).setVisibility(View.GONE);
            }
        }
    }


    /*
     * 连营，结算返 商场返，这几个都混在一个字段上，按 shoppingType 分别处理
     */
    void setMall2Type(TradeDetail data, int shoppingType) {
        // Every mall type makes the settle row visible and sets time, name, amount and number;
        // only types 1, 2 and 3 also rewrite the captions and values of the target, payment and
        // settle rows.
        if (data != null) {
            layoutSettleType.setVisibility(View.VISIBLE);
            tvBillDetailDealTime.setText(data.getCreattime());
            String tv = data.getTradename();
            if (!StringUtil.isEmpty(tv)) {
                tv = tv.replace("-", "-\n");//半角减号"-"后自动换行
            }
            tvBillDetailDealType.setText(tv);
            tvMoney.setText("¥" + tradeDetail.getMoney());
            // The trade number decides whether the number row shows, but the row displays
            // transTradeno; for type 1 the trade number itself goes into the settle row as the
            // merchant order number.
            final String londNo = data.getTradeno();
            llDealTradeno.setVisibility(StringUtil.isEmpty(londNo) ? View.GONE : View.VISIBLE);
            tvBillDetailDealNo.setText(
                    StringUtil.isEmpty(data.getTransTradeno()) ? "" : data.getTransTradeno());
            if (shoppingType == MallLianyingOrderType) {//连营
                tvtargetAccountTip.setText("卖家店铺");
                tvBillDetailTargetAccount.setText(data.shopping_mall);
                tvPaymentType.setText("卖家账号");
                tvBillDetailPaymentType.setText(data.account_name);
                tvSettleTypeTip.setText("商户订单号");
                tvSettleType.setText(londNo);
                btnToOrderDetail.setText("查看订单详情");
                // Shown only with a trade number, which the click handler passes as "order_id".
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(data.getTradeno()) ? View.GONE : View.VISIBLE);
            } else if (shoppingType == MallSettledBackType) {//结算返
                tvtargetAccountTip.setText("结算店铺");
                tvBillDetailTargetAccount.setText(data.shopping_mall);
                tvPaymentType.setText("结算周期");
                // The period is shown on two lines, from bill_start_time to bill_end_time; a null
                // time would show as "null".
                tvBillDetailPaymentType.setText("从" + data.bill_start_time + "\n至" + data.bill_end_time);
                tvSettleTypeTip.setText("结算店铺账号");
                tvSettleType.setText(data.account_name);
                btnToOrderDetail.setText("查看账单详情");
                // Depends on trade_sn, which the click handler passes as "key_account_id".
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(data.trade_sn) ? View.GONE : View.VISIBLE);
            } else if (shoppingType == MallSettledFanType) {//商城返
                tvtargetAccountTip.setText("所属商场");
                tvBillDetailTargetAccount.setText(data.shopping_mall);
                tvPaymentType.setText("结算周期");
                tvBillDetailPaymentType.setText("从" + data.bill_start_time + "\n至" + data.bill_end_time);
                tvSettleTypeTip.setText("商场账号");
                tvSettleType.setText(data.account_name);
                btnToOrderDetail.setText("查看对账单详情");
                btnToOrderDetail.setVisibility(StringUtil.isEmpty(data.trade_sn) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Last parsed record, shared by setViewData, setMall2Type and the button handler; null until
     * the first successful fetch.
     */
    private TradeDetail tradeDetail;

    /**
     * Only the path where SignUtil.isSuccessful passes, meta.code is non-null and equals "200"
     * shows content. Any other code toasts meta.desc, and every failure, including a null code and
     * a parse exception, ends on the network exception view.
     */
    private void getTradeDetail() {
        layoutContainer.showLoadingViewProgress();

        // Arguments after the callback are the login id, an empty string and consid.
        StoreMoneyApi.getTradeDetail(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // The callback can arrive after the activity is closing; touching views then is
                // skipped.
                if (isFinishing()) {
                    return;
                }

                layoutContainer.showInternetExceptionView();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }

                if (SignUtil.isSuccessful(response)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        JSONObject meta = json.getJSONObject("meta");
                        if (!meta.isNull("code")) {
                            String code = meta.getString("code");
                            String msg = meta.getString("desc");

                            if ("200".equals(code)) {// 成功
                                Gson g = new GsonBuilder().serializeNulls().create();
                                tradeDetail = g.fromJson(json.getJSONObject("body").toString(), TradeDetail.class);
                                setViewData();
                                layoutContainer.showContentView();
                                return;
                            } else {
                                AppTools.showToast(StoreBillDetailActivity.this, msg);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                layoutContainer.showInternetExceptionView();
            }
        }, AppTools.getLoginId(), "", consid);

    }

    /**
     * Values of TradeDetail.shopping_type: 1 leads to the shop order detail, while 2 and 3 both
     * lead to MallAccountDetailActivity.
     */
    private static final int MallLianyingOrderType = 1;
    private static final int MallSettledBackType = 2;
    private static final int MallSettledFanType = 3;
    private View mPayMethodLayout;
}
