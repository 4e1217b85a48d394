/*
 * Shows a store's current and next-month joint-operation deduction rate and automatic settlement
 * day, and opens editors for the next-month values. The current values come only from intent
 * extras. The next-month values start as copies of them and are then replaced by the server reply
 * in initData or by results from the two editor screens. The next-month fields always hold the
 * value last applied and are what each editor receives as its starting value. The retry button of
 * the exception layout calls initData again, and onDestroy cancels OkHttp requests tagged with
 * this activity.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class SettlementTypeActivity extends MBaseActivity implements View.OnClickListener {
    String storeid;    //店铺id
    String otherStoreid; //商场id
    String settlePoints; //联营扣点
    String settleDay;  //结算日期
    /**
     * The next-month pair is written from three places: onMBaseCreate, the network reply and
     * onActivityResult. The label text is rewritten only when the new value is non-empty.
     */
    String settlePointsNextMonth; //次月联营扣点
    String settleDayNextMonth;  //次月结算日期
    /**
     * The request codes tell onActivityResult which editor returned, so the two values must stay
     * different.
     */
    private final int changeDayNextMonth = 100;
    private final int changePointNextMonth = 101;
    /**
     * Labels are built as prefix + value + suffix. For example, a rate of "5" shows as the rate
     * prefix followed by "5%", and a day of "15" shows as the date prefix followed by "15号".
     */
    private final String CurrentMonthLianyingPointStr = "本月联营扣点率: ";
    private final String NextMonthLianyingPointStr = "次月联营扣点率: ";
    private final String CurrentMonthLianyingDateStr = "本月自动结算日期: 每月";
    private final String NextMonthLianyingDateStr = "次月自动结算日期: 每月";
    private TextView tvCurrentType, tvCurrentMonthLianyingPoint, tvNextMonthLianyingPoint, tvCurrentMonthLianyingDate, tvNextMonthLianyingDate;
    MBaseLayoutContainer layoutContainer;


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * also creates layoutContainer, which initData uses, so it has to run before the first
     * initData call.
     */
    private void assignViews() {
        findViewById(R.id.btnBarBack).setOnClickListener(this);
        findViewById(R.id.ivQuestion).setOnClickListener(this);
        tvCurrentType = (TextView) findViewById(R.id.tvCurrentType); //当前结算类型
        tvCurrentMonthLianyingPoint = (TextView) findViewById(R.id.tvCurrentMonthLianyingPoint);  //本月联营扣点率
        tvNextMonthLianyingPoint = (TextView) findViewById(R.id.tvNextMonthLianyingPoint);  //次月联营扣点率
        tvCurrentMonthLianyingDate = (TextView) findViewById(R.id.tvCurrentMonthLianyingDate);  //本月自动结算日期
        tvNextMonthLianyingDate = (TextView) findViewById(R.id.tvNextMonthLianyingDate);  //次月自动结算日期
        findViewById(R.id.layoutNextMonthLianyingPoint).setOnClickListener(this);
        findViewById(R.id.layoutNextMonthLianyingDate).setOnClickListener(this);

        //异常布局
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));

        // The retry click on the error or exception layout simply repeats the next-month request.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View v, View mCustomView, IMBaseLayout mbaseLayoutImpl) {
                initData();
            }
        });

    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // If an extra is missing, its field stays null and the matching label keeps the text from
        // the layout.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            otherStoreid = getIntent().getStringExtra("Other_STORE_ID");
            settlePoints = getIntent().getStringExtra("LianyingPoint");
            settleDay = getIntent().getStringExtra("SettlementDate");
        }
        setContentView(R.layout.settlementtype_activity);
        assignViews();
        //初始化UI
        settleDayNextMonth = settleDay;
        settlePointsNextMonth = settlePoints;

        if (!StringUtil.isEmpty(settlePoints)) {
            tvCurrentMonthLianyingPoint.setText(CurrentMonthLianyingPointStr + settlePoints + "%");
        }
        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
            tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
        }

        if (!StringUtil.isEmpty(settleDay)) {
            tvCurrentMonthLianyingDate.setText(CurrentMonthLianyingDateStr + settleDay + "号");
        }
        if (!StringUtil.isEmpty(settleDayNextMonth)) {
            tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
        }
        // Called last, so the fields and layoutContainer are already set when the reply arrives.
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBarBack: //返回
                finish();
                break;

            case R.id.ivQuestion: //问号
                StoreUtil.gotoLianyingTip(SettlementTypeActivity.this);
                break;

            // The current next-month rate goes to the editor as its starting value. The edited
            // value comes back in onActivityResult under changePointNextMonth.
            case R.id.layoutNextMonthLianyingPoint:
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("Other_STORE_ID", otherStoreid);
                //更改次月联营扣点率
                bundle.putString("LianyingPoint", settlePointsNextMonth);
                intentInto(ChangeLianyingPointActivity.class, bundle, changePointNextMonth);
                break;

            case R.id.layoutNextMonthLianyingDate:
                Bundle bundle1 = new Bundle();
                bundle1.putString("store_id", storeid);
                bundle1.putString("Other_STORE_ID", otherStoreid);
                //更改次月结算日期
                bundle1.putString("SettlementDate", settleDayNextMonth);
                intentInto(ChangeLianyingDateActivity.class, bundle1, changeDayNextMonth);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no Intent, leaves both the field and the label
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case changeDayNextMonth:
                    settleDayNextMonth = data.getStringExtra("SettlementDate");
                    // A returned empty value still replaces the field, but the label keeps its
                    // previous text.
                    if (!StringUtil.isEmpty(settleDayNextMonth))
                        tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                    break;
                case changePointNextMonth:
                    settlePointsNextMonth = data.getStringExtra("LianyingPoint");
                    if (!StringUtil.isEmpty(settlePointsNextMonth))
                        tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 从网络获取下月联营扣点和结算日期
     */
    void initData() {
        layoutContainer.showLoadingViewProgress();
        StoreMarketApi.getNextSettle(storeid, otherStoreid, new BaseMetaCallBack<NextSettleResponse>() {
            @Override
            public void onSuccess(NextSettleResponse response, int id) {
                // The isFinishing guard skips view updates when the reply arrives after the
                // activity has started closing.
                if (!isFinishing()) {
                    //显示下内容View
                    layoutContainer.showContentView();
                    if (response.body != null) {
                        // Server values overwrite the fields even when they are empty. In that
                        // case the label keeps its old text, but the editor will receive the empty
                        // value.
                        settlePointsNextMonth = response.body.nextSettlePoints;
                        settleDayNextMonth = response.body.nextSettleDay;

                        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
                            tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                        }
                        if (!StringUtil.isEmpty(settleDayNextMonth)) {
                            tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                        }
                    }else{
                        if (!StringUtil.isEmpty(settlePointsNextMonth)) {
                            tvNextMonthLianyingPoint.setText(NextMonthLianyingPointStr + settlePointsNextMonth + "%");
                        }
                        if (!StringUtil.isEmpty(settleDayNextMonth)) {
                            tvNextMonthLianyingDate.setText(NextMonthLianyingDateStr + settleDayNextMonth + "号");
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode, @Nullable String errMsg, int id) {
                if (!isFinishing()) {
                    // errMsg may be null. The exception view shows it together with the shared
                    // retry button text.
                    layoutContainer.showOtherExceptionView(errMsg, getString(com.alrevex.api.R.string.MBaseLayout_btn_text));
                }
            }
        }, this);
    }
    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity before teardown, so callbacks do not
        // arrive for a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
