/*
 * Confirmation screen shown before upgrading the current store to a takeaway store. It first
 * renders the cached OpenTakeawayUtil.storeData, then requests fresh shop info. onStoreData is
 * also tagged as a subscriber for "tags_takeaway_store_data", so newer data can render the same
 * fields again. The confirm button calls upgrade(), which on success opens the success screen,
 * posts a finish tag and closes.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 升级外卖的提示页面
 */

public class UpgradeTakeAwayTipActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_CATEGORY = "key_category";

    private TextView mShopTypeTextView;
    private TextView mSendTypeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isSupportTranparent = NavigationBarUtil.supportTranparent();
        if (isSupportTranparent) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_take_away_tip);
        if (isSupportTranparent) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.view_top));
        }

        initViews();
        // initViews must run first, because onStoreData writes into the text views it looks up.
        onStoreData(OpenTakeawayUtil.storeData);
        // The refresh is requested only after the cached data has been shown.
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back || id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_sure) {
            upgrade();
        }
    }

    private void initViews() {
        mShopTypeTextView = (TextView) findViewById(R.id.tv_shop_type);
        mSendTypeTextView = (TextView) findViewById(R.id.tv_send_type);


        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    /**
     * 将门店升级为外卖店
     */
    private void upgrade() {
        showLoadingDialog(true);
        UpgradeTakeawayApi.upgradeStoreToTakeoutStore(OpenTakeawayUtil.getStoreId(), OpenTakeawayUtil.getUserId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int code) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                startActivityWithLogin(new Intent(UpgradeTakeAwayTipActivity.this, UpgradeTakeAwayStoreSuccessActivity.class));
                // Posts an empty payload under this tag so subscribed screens can react to the
                // finished upgrade.
                EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage, int extra) {
                // Failures only hide the dialog and toast the server's message, so the user stays
                // on this screen.
                showLoadingDialog(false);
                ToastUtil.show(errorMessage);
            }

        }, null);
    }

    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean body) {
        // Data whose userid differs from the current user is ignored, and so is null.
        if (body != null && StringUtil.equals(body.userid, OpenTakeawayUtil.getUserId())) {
            String shopType = body.getStoreClassJson();
            mShopTypeTextView.setText("您选择的新店类型为：" + StoreCategoryBiz.getAppendCategoryName(shopType));

            List<TakeAwayStoreDistributionConfigBean> sendConfigList = body.getSendConfigList();
            // Delivery type names are joined with "+", so the names A and B show as "A+B". An
            // empty or null list leaves the delivery text untouched.
            if (sendConfigList != null && sendConfigList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < sendConfigList.size(); i++) {
                    builder.append(sendConfigList.get(i).getSendTypeName());
                    if (i < sendConfigList.size() - 1) {
                        builder.append("+");
                    }
                }
                mSendTypeTextView.setText("配送方式为：" + builder.toString());
            }
        }
    }

}
