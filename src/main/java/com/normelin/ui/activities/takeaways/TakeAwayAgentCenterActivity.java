/*
 * Decides which agent screen to show from the server's distributor check. On start it shows a
 * loading view and queries getDistributeAssort with the DISTRIBUTOR constant. A meta code of 200
 * stores true under the distributor key in shared preferences and any other code stores false. The
 * stored flag then picks the fragment. A network error shows an internet-error view whose click
 * repeats the request.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.normelin.royal.activity.MineAcitvitySearchAssortMent;
import com.normelin.royal.activity.MineActivityApplyDistributor;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.elsabex.MBaseActivity;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;
import com.alrevex.core.storages.sharedprefer.constants.SharedPreferConstants;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 行业代理：根据分销商状态显示对应页面
 */


public class TakeAwayAgentCenterActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private FragmentManager mFragmentManager;
    private MineActivityApplyDistributor mMineActivityApplyDistributor;
    private MineAcitvitySearchAssortMent mMineAcitvitySearchAssortMent;
    private MBaseLayoutContainer mLayoutContainer;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_agent_center);
        initView();
        requestData();
    }


    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        mTopView = findViewById(R.id.top_view);
        mTopView.setLeftImgVListener(this);
        mTopView.setTitle("行业代理");
        mTopView.getTv_right().setText("查看分类");
        mTopView.setRightTxtVListener(this);
        // Wraps the fragment host; any click on its loading or error views re-runs requestData.
        mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_fragment_container));
        mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View mbaseLayout, View v, IMBaseLayout layout) {
                requestData();
            }
        });
        mLayoutContainer.showLoadingViewProgress();
    }

    private void requestData() {
        ApiManager.getDistributeAssort(Constants_Register.DISTRIBUTOR, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // The isFinishing checks skip view updates once the activity is closing.
                if (!isFinishing()) {
                    mLayoutContainer.showInternetExceptionView();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    // Parse failures are swallowed, so the flag keeps its earlier stored value
                    // (false if never stored) and a fragment is still shown.
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject meta = object.getJSONObject("meta");
                        if (meta.getInt("code") == 200) {
                            CommonSharedPrefer.getInstance().setBoolean(SharedPreferConstants.Distributor.getDistributorKey(""), true);
                        } else {
                            CommonSharedPrefer.getInstance().setBoolean(SharedPreferConstants.Distributor.getDistributorKey(""), false);
                        }
                    } catch (Exception e) {
                    }
                    showTargetAgentFragment();
                    mLayoutContainer.showContentView();
                }
            }
        });

    }


    /**
     * A true flag shows the apply-distributor fragment with the right "查看分类" text visible. A false
     * flag hides that text, retitles the page and shows the search-assortment fragment. Both
     * fragments are created once and reused on retries.
     */
    private void showTargetAgentFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (CommonSharedPrefer.getInstance().getBoolean(SharedPreferConstants.Distributor.getDistributorKey(""), false)) {
            mTopView.getTv_right().setVisibility(View.VISIBLE);
            if (mMineActivityApplyDistributor == null) {
                mMineActivityApplyDistributor = new MineActivityApplyDistributor();
            }
            ft.replace(R.id.layout_fragment_container, mMineActivityApplyDistributor);
        } else {
            mTopView.getTv_right().setVisibility(View.GONE);
            mTopView.setTitle("查看分类");
            if (mMineAcitvitySearchAssortMent == null) {
                mMineAcitvitySearchAssortMent = new MineAcitvitySearchAssortMent();
            }
            ft.replace(R.id.layout_fragment_container, mMineAcitvitySearchAssortMent);
        }
        // Allows state loss because the network callback can arrive after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left image returns and the right text opens TradeAgentClassActivity.
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            Intent intent = new Intent();
            intent.setClass(this, TradeAgentClassActivity.class);
            startActivity(intent);
        }
    }
}
