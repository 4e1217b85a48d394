/*
 * Delivery-bill screen for the current store. A two-segment header switches between an
 * unpaid-bills fragment and a bill-list fragment. Both fragments are added to contentFl once and
 * then only hidden or shown, so each keeps its state across switches, and the segments' selected
 * state tracks which one is visible. Public setters let callers put counts in the segment labels.
 * Separately, it fetches the store's distribution config and fills a title and explanation for the
 * delivery method in use.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;

import java.util.List;

public class DispatchingBillActivity extends MBaseActivity {
    /**
     * This tag is passed with the distribution-config request.
     */
    private final String REQUEST_TAG = "DispatchingBillActivity_request_tag";
    private LinearLayout layout_selectTitle;
    private TextView mSegmentLeftTv;
    private TextView mSegmentRightTv;
    private FrameLayout contentFl;
    private TextView dispatchingBillTitleTv;
    private TextView dispatchingBillContentTv;
    /**
     * Set in initFragment; setLeftFragment and setRightFragment use it, so they cannot run before
     * initFragment.
     */
    FragmentManager fragmentManager;
    private DispatchingBillNotPayFragment mDispatchingBillNotPayFragment;
    private DispatchingBillListFragment mDiapatchingBillListFragment;
    private TextView titleRightTv;

    public static void gotoDispatchingBillActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, DispatchingBillActivity.class));
        }

    }

    private void initView() {
        titleRightTv = (TextView) findViewById(R.id.titleRightTv);
        dispatchingBillTitleTv = (TextView) findViewById(R.id.dispatchingBillTitleTv);
        dispatchingBillContentTv = (TextView) findViewById(R.id.dispatchingBillContentTv);
        mSegmentLeftTv = (TextView) findViewById(R.id.segment_left_tv);
        mSegmentRightTv = (TextView) findViewById(R.id.segment_right_tv);
        layout_selectTitle = (LinearLayout) findViewById(R.id.layout_selectTitle);
        contentFl = (FrameLayout) findViewById(R.id.contentFl);
        // Tapping the right-hand title text opens FreightPriceIntroductionsActivity.
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DispatchingBillActivity.this, FreightPriceIntroductionsActivity.class));
            }
        });
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        mDispatchingBillNotPayFragment = DispatchingBillNotPayFragment.getInstance();
        mDiapatchingBillListFragment = DispatchingBillListFragment.getInstance();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Both fragments go into the same container and are hidden in one transaction;
        // setLeftFragment then shows the unpaid one in a later transaction.
        ft.add(R.id.contentFl, mDispatchingBillNotPayFragment).hide(mDispatchingBillNotPayFragment);
        ft.add(R.id.contentFl, mDiapatchingBillListFragment).hide(mDiapatchingBillListFragment);
        ft.commit();

        setLeftFragment();
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.dispatchingbill_activity_layout);
        // initView must come first, because initFragment calls setLeftFragment, which marks the
        // segment TextViews as selected.
        initView();
        initFragment();
        loadSendType();
    }


    @Override
    protected void onMBaseBundleCreate(Bundle bundle) {
        super.onMBaseBundleCreate(bundle);

    }

    public void setLeftFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mDiapatchingBillListFragment);
        ft.show(mDispatchingBillNotPayFragment);
        ft.commit();
        // The selected flags are set straight away, while the fragment transaction is only
        // committed, so the header can change a moment before the content does.
        mSegmentLeftTv.setSelected(true);
        mSegmentRightTv.setSelected(false);
    }

    public void setRightFragment() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mDispatchingBillNotPayFragment);
        ft.show(mDiapatchingBillListFragment);
        ft.commit();
        mSegmentLeftTv.setSelected(false);
        mSegmentRightTv.setSelected(true);
    }

    public void segmentLeftOnClick(View view) {
        setLeftFragment();
    }

    public void segmentRightOnClick(View view) {
        setRightFragment();
    }

    public void backOnClick(View view) {
        finish();
    }

    /**
     * For example, 3 gives "未付款(3)", and 0 or a negative number gives just "未付款".
     */
    public void setNoPayNumText(int number) {
        if (number > 0) {
            mSegmentLeftTv.setText("未付款" + "(" + number + ")");
        } else {
            mSegmentLeftTv.setText("未付款");
        }
    }

    /**
     * This works the same way for the right segment: 5 gives "账单列表(5)", and a value of 0 or below
     * drops the count.
     */
    public void setAllListText(int number) {
        if (number > 0) {
            mSegmentRightTv.setText("账单列表" + "(" + number + ")");
        } else {
            mSegmentRightTv.setText("账单列表");
        }
    }

    private void loadSendType() {
        TakeAwayGoodsManageApi.getStoreDistributionConfig(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDistributionConfigResponse response, int code) {
                // Returns early if the activity is finishing, so a late response does not touch
                // its views.
                if (isFinishing()) {
                    return;
                }

                List<TakeAwayStoreDistributionConfigBean> body = response.body;
                if (body != null) {
                    // Each entry other than 1003 calls showSendType, so with several entries the
                    // last one shown sets the final text.
                    for (TakeAwayStoreDistributionConfigBean temp : body) {
                       if (temp.sendtypeid == 1003) {
                           continue;
                       }
                       showSendType(temp.sendtypeid);
                    }
                }
            }

            // Errors are ignored, so the title and content keep their earlier text.
            @Override
            public void onError(int extra, String errorMsg, int code) {
            }
        }, REQUEST_TAG);

    }

    //显示当前使用的自己的配送方式
    private void showSendType(int sendType) {
        // Ids 1004, 1001 and 1002 get fixed text. For 1003, the name comes from
        // TakeAwayDistributionManageHelper and is put into both strings. Any other id leaves the
        // views unchanged.
        if (sendType == 1004) {
            dispatchingBillTitleTv.setText("您当前使用的是：我连专送");
            dispatchingBillContentTv.setText("每成功配送一单，您自动支付订单服务费给运营专送中心，请保持资金账户余额充足，如不足抵扣，请及时充值并手工支付未支付账单款。");
        } else if (sendType == 1001) {
            dispatchingBillTitleTv.setText("您当前使用的是：同城配送");
            dispatchingBillContentTv.setText("每成功配送一单，您自动支付预设的金额给快递员，请保持资金账户余额充足，如不足抵扣，请及时充值并手工支付未支付账单款。");
        } else if (sendType == 1002) {
            dispatchingBillTitleTv.setText("您当前使用的是：商家配送");
            dispatchingBillContentTv.setText("商家配送的订单，不产生配送账单。");
        } else if (sendType == 1003) {
            String sendTypeName = TakeAwayDistributionManageHelper.getSendTypeName(sendType);
            dispatchingBillTitleTv.setText(String.format("您当前使用的是：%s", sendTypeName));
            dispatchingBillContentTv.setText(String.format("%s的订单，不产生配送账单。", sendTypeName));
        }
    }

    public void titleRightOnClick(View view) {
    }
}
