/*
 * Loads a store's takeaway delivery settings through two chained network calls, then hands them to
 * a fragment for display. On creation it reads the service status, shows a loading view over the
 * fragment container and requests the store's available send types. That success handler fills
 * mSendTypeList and only then requests the distribution config. The config success handler fills
 * mBodyBean, attaches the fragment and swaps the loading view for content. A failure in either
 * step shows a toast and an exception view, and tapping that view restarts from the first request;
 * requests tagged with this activity are cancelled in onDestroy.
 */
package com.normelin.ui.activities.takeaways;

import com.normelin.royal.tools.AppTools;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeAwayDistributionManageFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

public class TakeawayDistributionManagementActivity extends MBaseActivity {
    private FragmentManager mFragmentManager;
    private TakeAwayDistributionManageFragment mCommonManageFragment;
    /**
     * Config entries and send types are filled by the two request callbacks and passed to the
     * fragment when it is first created.
     */
    private ArrayList<TakeAwayStoreDistributionConfigBean> mBodyBean = new ArrayList<>();
    private ArrayList<StoreAvailableSendTypeResponse.BodyBean> mSendTypeList = new ArrayList<>();
    private MBaseLayoutContainer mLayoutContainer;
    /**
     * Service status read from the launching intent; it defaults to 1 when the extra
     * "key_bundle_data_1" is absent.
     */
    private int mCurrentServiceStatus;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mCurrentServiceStatus = getIntent().getIntExtra("key_bundle_data_1", 1);
        setContentView(R.layout.takeaway_distributionmanager_activity);
        mFragmentManager = getSupportFragmentManager();
        initView();
        requestAvailableSendType();
    }

    private void initView() {
        findViewById(R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The container wraps the same view the fragment is later placed into, so the loading,
        // error and content states share one area.
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.fl_fragment_container));
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View layoutView, IMBaseLayout mbaseLayout) {
                // A retry always restarts from the send-type request, because the config request
                // is only issued after that one succeeds.
                mLayoutContainer.showLoadingViewProgress();
                requestAvailableSendType();
            }
        });
        mLayoutContainer.showLoadingViewProgress();
    }

    private void requestAvailableSendType() {
        int requestCode = TakeAwayGoodsManageApi.getStoreAvailableSendType(AppTools.getStoreid(), new BaseMetaCallBack<StoreAvailableSendTypeResponse>() {
            @Override
            public void onSuccess(StoreAvailableSendTypeResponse object, int requestCode) {
                // Callbacks can arrive after finish(); skipping them then keeps a closing
                // activity's views untouched.
                if (!(TakeawayDistributionManagementActivity.this.isFinishing())) {
                    // A null body leaves the previous send types in place, whereas the config list
                    // is always cleared before refilling.
                    if (object.getBody() != null) {
                        mSendTypeList.clear();
                        mSendTypeList.addAll(object.getBody());
                    }
                    requestConfigData();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int requestCode) {
                if (!(TakeawayDistributionManagementActivity.this.isFinishing())) {
                    TakeawayDistributionManagementActivity.this.showToast(errMsg);
                    mLayoutContainer.showInternetExceptionView();
                }
            }
        }, TakeawayDistributionManagementActivity.this);
        // The API returns a verification code when the request is issued; any code other than
        // success is mapped to a message and toasted.
        if (requestCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    private void requestConfigData() {
        int requestCode = TakeAwayGoodsManageApi.getStoreDistributionConfig(AppTools.getStoreid(), new BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse>() {
            @Override
            public void onSuccess(TakeAwayStoreDistributionConfigResponse object, int requestCode) {
                if (!(TakeawayDistributionManagementActivity.this.isFinishing())) {
                    mBodyBean.clear();
                    if (object.body != null) {
                        mBodyBean.addAll(object.body);
                    }
                    showConfigFragment();
                    mLayoutContainer.showContentView();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int requestCode) {
                if (!(TakeawayDistributionManagementActivity.this.isFinishing())) {
                    TakeawayDistributionManagementActivity.this.showToast(errMsg);
                    mLayoutContainer.showInternetExceptionView();
                }
            }
        }, TakeawayDistributionManagementActivity.this);
        if (requestCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(requestCode));
        }
    }

    private void showConfigFragment() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        // The fragment is created once, with the lists as they are at that moment; later calls
        // reuse the same instance.
        if (mCommonManageFragment == null) {
            mCommonManageFragment = TakeAwayDistributionManageFragment.getInstance(mBodyBean, mSendTypeList, mCurrentServiceStatus);
        }

        fragmentTransaction.replace(R.id.fl_fragment_container, mCommonManageFragment);
        // Allows the commit even if the activity state has already been saved, since this runs
        // from an asynchronous network callback.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the API requests that were tagged with this activity, so no callback is
        // delivered to it after destruction.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
