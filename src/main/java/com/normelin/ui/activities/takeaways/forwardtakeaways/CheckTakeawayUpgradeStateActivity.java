/*
 * Checks whether the current store may upgrade its takeaway setup and offers the next step only if
 * it may. After making the status bar transparent where supported and binding views, it requests
 * the upgrade status for the store id from AppTools. The order-status flag in the response sets
 * the order icon, label and the next button's text and enabled state. Pressing next opens the
 * store category screen.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.takeaway.StoreUpgradeStutusCheckResponse;
import com.alrevex.utils.NavigationBarUtil;

/**
 * 检查外卖店铺升级状态
 */
public class CheckTakeawayUpgradeStateActivity extends BaseActivity implements View.OnClickListener {

    //店铺类型状态
    private ImageView mStoreTypeStateImageView;
    //订单状态
    private ImageView mStoreOrderStateImageView;
    private TextView mStoreTypeStateTextView;
    private TextView mStoreOrderStateTextView;
    private Button mNextBtn;
    private RelativeLayout mBottomRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is set before super.onCreate, and the top spacer height is
        // set only after setContentView, once view_top exists.
        boolean isKitKat = NavigationBarUtil.supportTranparent();
        if (isKitKat) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_upgrade_state_check);
        if (isKitKat) {
            View view_top = findViewById(R.id.view_top);
            NavigationBarUtil.setTopHeight(view_top);
        }
        getViews();
        setViews();
        initData();
    }


    private void getViews() {
        //店铺类型状态
        mStoreTypeStateImageView = (ImageView) findViewById(R.id.iv_store_type_state);
        //订单状态
        mStoreOrderStateImageView = (ImageView) findViewById(R.id.iv_order_state);
        mStoreTypeStateTextView = (TextView) findViewById(R.id.tv_1);
        mStoreOrderStateTextView = (TextView) findViewById(R.id.tv_2);
        //底部布局
        mBottomRelativeLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        //下一步
        mNextBtn = (Button) findViewById(R.id.btn_next);
    }


    private void setViews() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.btn_next) {
            next();
        }
    }


    /**
     * 获取店铺类型和订单状态检查
     */
    private void initData() {
        showLoadingDialog(true);
        // The loading dialog is closed on both success and
        // error.
        UpgradeTakeawayApi.storeUpgradeStutusCheck(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<StoreUpgradeStutusCheckResponse>() {
            @Override
            public void onSuccess(StoreUpgradeStutusCheckResponse response, int id) {
                showLoadingDialog(false);
                // With a null body nothing is updated here, and the bottom layout holding the next
                // button is not made visible.
                if (response.getBody() != null) {
                    // Only isOrderStatusCheck drives the UI: true shows the ok icon, plain label
                    // and an enabled "下一步" button; false shows the refuse icon, the "不符合" label
                    // and a disabled "无法升级" button.
                    mStoreOrderStateImageView.setImageResource(response.getBody().isOrderStatusCheck() ? R.drawable.icon_upgrade_ok : R.drawable.icon_upgrade_refuse);

                    mStoreOrderStateTextView.setText(response.getBody().isOrderStatusCheck() ? "订单状态" : "订单状态(不符合)");

                    mBottomRelativeLayout.setVisibility(View.VISIBLE);
                    if (response.getBody().isOrderStatusCheck()) {
                        mNextBtn.setText("下一步");
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setText("无法升级");
                        mNextBtn.setEnabled(false);
                    }

                }
            }

            @Override
            public void onError(int errorType, String message, int id) {
                showLoadingDialog(false);
                ToastUtil.show(message);
            }
        }, null);


    }


    private void next() {
        // Only reachable when the button was enabled after a passing order-status check.
        NewStoreCategoryActivity.toNewStoreCategoryActivity(this, null, 1);
    }

}
