/*
 * Shows the details of one store bill, fetched using the store id and bill id from the launching
 * intent. An entry-type extra, defaulting to 1, sets the title, the type value sent to the API (1
 * becomes 2, anything else becomes 1) and whether the settle button can appear. requestData either
 * fills the views through refreshUI or switches the layout container to its empty state, and
 * tapping the container retries the request. The detail-list and settle buttons open other screens
 * using values that refreshUI stored, and a settlement-success event shows a toast and reloads the
 * bill.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MallAccountDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.Subscriber;

public class MallAccountDetailActivity extends MBaseActivity implements View.OnClickListener {

    private String mStoreId;
    /**
     * Taken from the response rather than the intent, and passed to the next screens. It is null
     * until the first load succeeds.
     */
    private String mAccountOwnStoreId;
    private String mAccountId;
    private int mAccountDetailType;//账单详情入口1.账单主页 2.对账单主页

    private TopView mTopView;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private Button mBtnSettle;
    private TextView mTvStoreName;
    private TextView mTvStoreSettlementState;

    private TextView mTvAccountMoney;
    private TextView mTvAccountType;
    private TextView mTvAccountSettlementCycle;
    private TextView mTvAccountSettlementPoints;
    private TextView mTvAccountSettlementDateTitle;
    private TextView mTvAccountSettlementDate;
    private TextView mTvAccountCreateDate;
    private TextView mTvAccountNumber;

    /**
     * A value of 1 means settled, and any other value means pending. It stays 0 until the first
     * load succeeds.
     */
    private int mSettleFlag;
    private String mSettleAmount;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra gives type 1, so the screen behaves as if it was opened from the bill
        // home page.
        mAccountDetailType = getIntent().getIntExtra("key_bundle_data_1", 1);
        mStoreId = getIntent().getStringExtra("key_store_id");
        mAccountId = getIntent().getStringExtra("key_account_id");

        setContentView(R.layout.activity_mall_account_detail);
        initView();

        // initView runs first because the request callbacks use mBaseLayoutContainer, which
        // initView creates and sets to its loading state.
        requestData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle(mAccountDetailType == 1 ? "账单详情" : "对账单详情");
        mTopView.getIv_left().setOnClickListener(this);

        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreSettlementState = (TextView) findViewById(R.id.tv_store_settlement_state);

        mTvAccountMoney = (TextView) findViewById(R.id.tv_account_money);
        mTvAccountType = (TextView) findViewById(R.id.tv_account_type);
        mTvAccountSettlementCycle = (TextView) findViewById(R.id.tv_account_settlement_cycle);
        mTvAccountSettlementPoints = (TextView) findViewById(R.id.tv_account_settlement_points);
        mTvAccountSettlementDateTitle = (TextView) findViewById(R.id.tv_account_settlement_date_title);
        mTvAccountSettlementDate = (TextView) findViewById(R.id.tv_account_settlement_date);
        mTvAccountCreateDate = (TextView) findViewById(R.id.tv_account_create_date);
        mTvAccountNumber = (TextView) findViewById(R.id.tv_account_number);

        // 查看详情
        findViewById(R.id.tv_account_detail_list).setOnClickListener(this);
        // 立即结算
        mBtnSettle = (Button) findViewById(R.id.btn_immediate_settle_account);
        mBtnSettle.setOnClickListener(this);

        mBaseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
        mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override public void mbaseLayoutClick(View layoutView, View clickView, IMBaseLayout baseLayout) {
                // The retry tap shows the loading spinner again before requesting, matching the
                // state set at first launch.
                mBaseLayoutContainer.showLoadingViewProgress();
                requestData();
            }
        });
        mBaseLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        // The API type is the inverse of the entry type: entry 1 sends 2, and any other entry
        // sends 1.
        int errorCode = StoreMarketApi.getMallAccountDetail(mStoreId, mAccountId, mAccountDetailType == 1 ? 2 : 1, new BaseMetaCallBack<MallAccountDetailResponse>() {
            @Override
            public void onSuccess(MallAccountDetailResponse t, int id) {
                // The isFinishing check skips view updates once the activity is closing, since the
                // response arrives asynchronously.
                if (!isFinishing()) {
                    if (t.getBody() != null) {
                        MallAccountDetailResponse.BodyBean body = t.getBody();
                        refreshUI(body);
                    } else {
                        // A success response with no body shows the empty view with no message,
                        // unlike the error path.
                        mBaseLayoutContainer.showEmptyView();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorStr, int id) {
                if (!isFinishing()) {
                    showToast(errorStr);
                    mBaseLayoutContainer.showEmptyView(errorStr);
                }
            }
        }, "AccountDetail");
        // A parameter failure shows the same message twice, as a toast and in the empty view,
        // replacing the loading spinner.
        if (errorCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(errorCode));
            mBaseLayoutContainer.showEmptyView(ParamVerifyCodeContainer.getErrorMsg(errorCode));
        }
    }

    private void refreshUI(MallAccountDetailResponse.BodyBean body) {
        mAccountOwnStoreId = body.getStoreid();
        HtmlUtil.setTextWithHtml(mTvStoreName, body.getStorename());
        mSettleFlag = body.getSettleFlag();
        // A flag of 1 gives the settled label in green; anything else gives the pending label in
        // orange.
        mTvStoreSettlementState.setText(mSettleFlag == 1 ? "已结算" : "待结算");
        mTvStoreSettlementState.setTextColor(getResources().getColor(mSettleFlag == 1 ? R.color.mall_green : R.color.mall_orange));

        mSettleAmount = body.getSettleAmount();
        mTvAccountMoney.setText(mSettleAmount);
        // An empty accounting type is shown as blank text rather than the raw value.
        mTvAccountType.setText(StringUtil.isEmpty(body.getAccountingType()) ? "" : body.getAccountingType());
        mTvAccountSettlementCycle.setText(String.format("从%s\n到%s", body.getSettleDateStart(), body.getSettleDateEnd()));
        // The points value goes through StringUtil.moneyFormatStr with argument 1, and a percent
        // sign is appended.
        mTvAccountSettlementPoints.setText(StringUtil.moneyFormatStr(body.getSettlePoints(), 1) + "%");
        // Settled bills label the date as the settlement time, and pending bills label it as the
        // automatic settlement date.
        mTvAccountSettlementDateTitle.setText(mSettleFlag == 1 ? "结算时间" : "自动结算日期");
        mTvAccountSettlementDate.setText(body.getSettleDate());
        mTvAccountCreateDate.setText(body.getAccountingDate());
        mTvAccountNumber.setText(body.getAccountingNo());

        mBaseLayoutContainer.showContentView();
        // accountDetailType == 1 表示从账单主页过来；settleFlag == 0表示未结算
        mBtnSettle.setVisibility(mAccountDetailType == 1 && mSettleFlag == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_account_detail_list) {
            // Passes the stored flag and store id. If this is tapped before a load succeeds, they
            // are still 0 and null.
            Intent intent = new Intent(this, MallAccountDetailItemiseActivity.class);
            intent.putExtra("key_account_id", mAccountId);
            intent.putExtra("key_bundle_data_1", mSettleFlag);
            intent.putExtra("key_bundle_data_2", mAccountDetailType);
            intent.putExtra("key_store_id", mAccountOwnStoreId);
            this.startActivity(intent);
        } else if (id == R.id.btn_immediate_settle_account) {
            Intent intent = new Intent(this, MallAccountSettlementActivity.class);
            // The first data extra is always 1 here, and the second carries the amount string
            // shown on this screen.
            intent.putExtra("key_bundle_data_1", 1);
            intent.putExtra("key_bundle_data_2", mSettleAmount);
            intent.putExtra("key_store_id", mAccountOwnStoreId);
            intent.putExtra("key_account_id", mAccountId);
            this.startActivity(intent);
        }
    }

    /**
     * When a settlement succeeds, reloading updates the settled state and date label, and
     * refreshUI then hides the settle button.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent event) {
        if (!isFinishing()) {
            ToastUtil.show("账单结算成功");
            requestData();
        }
    }
}
