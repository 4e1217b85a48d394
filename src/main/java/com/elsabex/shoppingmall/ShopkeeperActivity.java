/*
 * Shopkeeper hub screen. It sets up the top bar and shows the upgrade-to-takeaway entry only while
 * the application is not in takeaway mode. The head/branch entry asks the server for the store's
 * branch type under a wait dialog. It then opens either the selection screen (type 0) or the store
 * list (any other type), and records the type on the application. Other entries open the
 * distributors screen or the takeaway introduction behind a login check.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenStoreIntroductionActivity;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 掌柜
 */
public class ShopkeeperActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView mBranchRedDot;
    private TopView mTopView;
    private MBaseSimpleDialog mNoMarketTypeDialog;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_shopkeeper_activity);
        initView();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topbar);

        mTopView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopView.setTitle("店铺掌柜");

        mBranchRedDot = (ImageView) findViewById(R.id.iv_branch_store_prompt_red_dot);
        findViewById(R.id.tv_upgrade_to_take_away).setOnClickListener(this);
        // A GONE view cannot be tapped, so the listener set just above only fires when the
        // application is not in takeaway mode.
        findViewById(R.id.tv_upgrade_to_take_away).setVisibility(RoyalApplication.getInstance().isTakeaway() ? View.GONE : View.VISIBLE);
    }

    /**
     * 总分店
     */
    public void headAndBranchShopClick(View v) {
        // The wait dialog is closed in both callbacks below, after the isFinishing check.
        showMBaseWaitDialog();
        BranchAndHeadShopApi.getStoreBranchType(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<StoreBranchTypeBean>() {
            @Override
            public void onSuccess(StoreBranchTypeBean storeBranchTypeBean, int i) {
                // The request can finish after the user has left. Returning early avoids touching
                // the UI of an activity that is finishing.
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                // Needs both the success flag and a body. Otherwise the server's meta message is
                // shown and no screen is opened.
                if (storeBranchTypeBean.isSuccess() && storeBranchTypeBean.body != null) {
                    // Branch type 0 leads to the selection screen with the branch URL. Any other
                    // value opens the list screen, which receives the type itself.
                    if (storeBranchTypeBean.body.branchType == 0) {
                        Bundle bundle = new Bundle();
                        // A null URL is replaced with an empty string, so the receiving screen
                        // always gets a non-null extra.
                        bundle.putString("branch_url", storeBranchTypeBean.body.branchUrl != null ? storeBranchTypeBean.body.branchUrl : "");
                        intentInto(HeadAndBranchShopSelectActivity.class, bundle);

                    } else {
                        Intent intent = new Intent(ShopkeeperActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type", storeBranchTypeBean.body.branchType);
                        startActivity(intent);
                    }
                    // Stored on the application for either branch type, right after the next
                    // screen is launched.
                    RoyalApplication.getInstance().setBranchType(storeBranchTypeBean.body.branchType);
                } else showToast(storeBranchTypeBean.meta.msg);
            }


            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(errorMessage);
            }
        });
    }

    /**
     * 推广分享
     */
    public void shareGeneralizeClick(View v) {
        ActivityJumpManager.toMyDistributorsActivity(this, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_upgrade_to_take_away) {
            // Goes through startActivityWithLogin rather than startActivity, passing key_type 2 to
            // the introduction screen.
            startActivityWithLogin(new Intent(this, OpenStoreIntroductionActivity.class)
                    .putExtra("key_type", 2));
        }
    }

    @Override
    protected void onDestroy() {
        if (mNoMarketTypeDialog != null) {
            mNoMarketTypeDialog.dismiss();
            mNoMarketTypeDialog = null;
        }
        super.onDestroy();
    }
}
