/*
 * Lists the unsettled accounting entries between a store and another store, lets the user open
 * each entry's detail, and leads on to the settlement screen with key_is_delete_lianying set.
 * initData fetches the entries through StoreMarketApi.unsettle. On success, setData stores the
 * body in bodyBean and datas is refilled for the QuickAdapter; on failure the user gets either a
 * toast or a retry dialog. bodyBean feeds the header totals, every row and the Next button, so the
 * rows and Next do nothing until a response has arrived. A settlement-success event finishes the
 * screen, and leaving it cancels the pending request.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.GenerateAccountResponse;
import com.alrevex.bean.shoppingmall.UnsettleResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ConfirmSettlementAmountActivity extends MBaseActivity implements View.OnClickListener {
    private ListView settlementListView;
    private TextView tvAccoutTotal;
    private TextView tvAccoutDate;
    private RelativeLayout layoutNext;
    private String storeid;
    private String other_storeid;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<UnsettleResponse.BodyBean.AccountingBean> datas = new ArrayList<>();
    private QuickAdapter<UnsettleResponse.BodyBean.AccountingBean> adapter;
    /**
     * Holds the last successful response body and stays null until the first load succeeds; every
     * click handler checks it before navigating.
     */
    UnsettleResponse.BodyBean bodyBean;

    SwipeRefreshView swipeRefreshLayout;

    /**
     * Created lazily by createShow and dismissed after each response, whichever way the response
     * ends.
     */
    MallAccountCreateHelper mallAccountCreateHelper;

    /**
     * Passed to the unsettle request and cancelled by this same value in onDestroy.
     */
    final String unsettle = "unsettle";

    private void assignViews() {
        findViewById(R.id.btnBarBack).setOnClickListener(this);
        settlementListView = (ListView) findViewById(R.id.settlementListView);
        tvAccoutTotal = (TextView) findViewById(R.id.tvAccoutTotal);
        tvAccoutDate = (TextView) findViewById(R.id.tvAccoutDate);
        layoutNext = (RelativeLayout) findViewById(R.id.layoutNext);
        findViewById(R.id.btnNext).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reruns the full load; datas is normally non-empty by then, so no
        // progress dialog appears.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
        }
        setContentView(R.layout.confirm_settlementamout_activity);
        assignViews();

        adapter = new QuickAdapter<UnsettleResponse.BodyBean.AccountingBean>(this, R.layout.confirm_settlementamout_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UnsettleResponse.BodyBean.AccountingBean item, int position) {
                // Every row repeats the same store name and logo, taken from the one response body
                // rather than from the row item.
                if (bodyBean != null) {
                    helper.setText(R.id.tvStoreName, bodyBean.storename);
                    helper.setImageUrl(R.id.ivStoreIcon, bodyBean.storelogo, R.drawable.icon_store);
                }

                helper.setText(R.id.tvPay, item.settleAmount);
                helper.setText(R.id.tvDate, item.settleDay);
                helper.setVisible(R.id.tvNew, item.newFlag);

                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bodyBean == null) return;
                        Bundle bundle = new Bundle();
                        // The detail screen receives 2 under key_bundle_data_1, the response's
                        // store id as a String, and this row's accounting id.
                        bundle.putInt("key_bundle_data_1", 2);
                        bundle.putString("key_store_id", bodyBean.storeid + "");
                        bundle.putString("key_account_id", item.accountingId);
                        intentInto(MallAccountDetailActivity.class, bundle);
                    }
                });
            }
        };
        settlementListView.setAdapter(adapter);

        initData();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnBarBack) {
            finish();
        } else if (vid == R.id.btnNext) {
            // Ignored until a load has succeeded, because the total comes from bodyBean.
            if (bodyBean == null) return;

            Bundle bundle = new Bundle();
            // The settlement screen gets 0 under key_bundle_data_1, the response total, the other
            // store's id (not storeid) and key_is_delete_lianying set to true.
            bundle.putInt("key_bundle_data_1", 0);
            bundle.putString("key_bundle_data_2", bodyBean.totalAmount);
            bundle.putString("key_store_id", other_storeid);
            bundle.putBoolean("key_is_delete_lianying", true);
            intentInto(MallAccountSettlementActivity.class, bundle);
        }
    }

    void initData() {
        // The blocking progress dialog appears only for the first load or after an empty result;
        // refreshes over existing rows rely on the swipe indicator.
        final boolean showDialog = datas.size() == 0;
        if (showDialog) {
            createShow("正在统计,可能需要几分钟\n,请耐心等候...");
        }

        StoreMarketApi.unsettle(storeid, other_storeid, unsettle, new BaseMetaCallBack<UnsettleResponse>() {
            @Override
            public void onSuccess(UnsettleResponse response, int id) {
                // A response that arrives after the user has left is dropped, so the views of a
                // finishing activity are never touched.
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);

                if (mallAccountCreateHelper != null) {
                    mallAccountCreateHelper.dismiss();
                }

                // A missing body or entry list is treated as an error; it uses the server's
                // message when one is given and the generic network text otherwise.
                if (response.body == null || response.body.accounting == null) {
                    String error = getString(R.string.MBaseLayout_Internet_Exception);
                    if (response.meta != null && !StringUtil.isEmpty(response.meta.msg)) { // 有提示语,则显示提示语
                        error = response.meta.msg;
                    }
                    onError(-1, error, -1);
                    return;
                }

                // The header totals are updated before the list is swapped and the adapter
                // notified.
                setData(response.body);
                datas.clear();
                datas.addAll(response.body.accounting);

                if (adapter != null) adapter.notifyDataSetChanged();

                if (datas.size() == 0)
                    ;
            }

            @Override
            public void onError(int id, String error, int showType) {
                if (isFinishing()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);

                if (mallAccountCreateHelper != null) {
                    mallAccountCreateHelper.dismiss();
                }

                // With rows already on screen a toast is enough. With nothing shown, a
                // non-cancelable dialog offers a retry that calls initData again; the left
                // button's handler does nothing.
                if (datas.size() > 0) {
                    showToast(error);
                } else {
                    MBaseSimpleDialog dialog = new MBaseSimpleDialog(ConfirmSettlementAmountActivity.this, "温馨提示",
                            "亲,统计账单失败了.可能出了点意外,要不再试一次吧.", "取消", "再试一次");
                    dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                        @Override
                        public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {
                        }

                        @Override
                        public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                            initData();
                        }
                    });
                    dialog.show();
                    dialog.setCancelable(false);
                }
            }
        });
    }

    void setData(UnsettleResponse.BodyBean b) {
        bodyBean = b;
        if (bodyBean == null) return;
        // Html.fromHtml lets only the amount be drawn in red; a total of 12.50, for example, shows
        // the label followed by 12.50 in red.
        tvAccoutTotal.setText(Html.fromHtml("合计: <font color='#ff0000'>" + bodyBean.totalAmount + "</font>"));
        tvAccoutDate.setText("统计时间: " + bodyBean.statisticDate);
    }

    void createShow(String error) {
        // One helper is kept for the activity's lifetime. Its back callback finishes the activity,
        // and the other callbacks are empty.
        if (mallAccountCreateHelper == null) {
            mallAccountCreateHelper = new MallAccountCreateHelper(ConfirmSettlementAmountActivity.this, new MallAccountCreateHelper.IAccountCreateInterface() {
                @Override
                public void onAccountCreatingBack() {
                    finish();
                }

                @Override
                public void onAccountCreateStart() {
                }

                @Override
                public void onAccountCreateError(String error) {
                }

                @Override
                public void onAccountCreateSuccess(GenerateAccountResponse.BodyBean data) {
                }
            });
        }

        mallAccountCreateHelper.showAccountCreatingDialog(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests carrying the unsettle tag, the same value that initData hands to
        // the request.
        OkHttpUtils.getInstance().cancelTag(unsettle);
    }

    /**
     * Posted once settlement succeeds; this screen closes together with
     * DeleteLianyingShopTipActivity, which listens to the same tag.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent event) {
        if (isFinishing()) {
            return;
        }

        finish();
    }
}
