/*
 * Shows the wallet screen, with the balance and click handlers that open related screens. onCreate
 * builds the views and then calls getUserInfo. getUserInfo shows the container's loading view and
 * posts the user id, app version, device type and a hashed key. A successful response stores the
 * user and store beans in RoyalApplication and redraws the balance; failures show an error view,
 * and tapping it calls getUserInfo again. The same reload runs after a transfer returns RESULT_OK
 * and when an event tagged "tag_refresh_wallet" arrives.
 */
package com.normelin.royal.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.paypassword.PayUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.personals.PersonalMoneyTransferActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.NumberUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    private LinearLayout mContentLL;

    /**
     * Wraps contentLL and switches it between the loading, content and error views.
     */
    private MBaseLayoutContainer layoutContainer;

    private Gson gson;

    private TextView mTotalMoneyTv;
    private TextView mVoucherTv;
    private TextView mIntegralTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initView();
        getUserInfo();
    }

    private void initView() {
        gson = new Gson();
        mContentLL = (LinearLayout) findViewById(R.id.contentLL);
        mTotalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
        mVoucherTv = (TextView) findViewById(R.id.voucherTv);
        mIntegralTv = (TextView) findViewById(R.id.integralTv);

        layoutContainer = new MBaseLayoutContainer(mContentLL);
        // Full-area clicks let a tap anywhere on an error view reach the listener below, which
        // retries the request.
        layoutContainer.setFullOnClick(true);

        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View parentView, View childView, IMBaseLayout mBaseLayout) {
                getUserInfo();
            }
        });
    }


    public void backOnClick(View view) {
        finish();
    }

    public void rightBtnOnClick(View view) {
        Intent intent = new Intent(MyWalletActivity.this, WalletDealRecordActivity.class);
        startActivity(intent);
    }

    public void totalMoneyOnClick(View view) {
        ActivityJumpManager.toMine_activity_BalanceActivity(MyWalletActivity.this);
    }

    public void voucherOnClick(View view) {
        ActivityJumpManager.toMine_activity_VouchersActivity(MyWalletActivity.this);
    }

    public void integralOnClick(View view) {
        ActivityJumpManager.toMine_activity_IntegrationActivity(MyWalletActivity.this);
    }

    public void transferOnClick(View view) {
        Intent intent = new Intent(MyWalletActivity.this, PersonalMoneyTransferActivity.class);
        // Request code 100 is the one onActivityResult checks to reload the balance after a
        // transfer.
        startActivityForResult(intent, 100);
    }

    public void phoneRechargeOnClick(View view) {
        ActivityJumpManager.toHome_activity_Recharge(MyWalletActivity.this, ConsumerApplication.getUserPhone());
    }

    public void redpaperOnClick(View view) {
        // Users who are not logged in are sent to login instead of the red packet screen.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(MyWalletActivity.this);
        } else {
            ActivityJumpManager.toEditActiveRedPacketActivity(MyWalletActivity.this);
        }
    }

    public void payManageOnClick(View view) {
        // Opens payment management only when PayUtil.hasSetYuePwd returns true; otherwise this
        // method does nothing more.
        if (PayUtil.hasSetYuePwd(MyWalletActivity.this)) {
            Intent intent = new Intent(MyWalletActivity.this, WalletPayManagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取个人信息和门店详细信息
     */
    public void getUserInfo() {
        // The loading view is shown first, so each call, including retries and refreshes, replaces
        // whatever view was visible.
        layoutContainer.showLoadingViewProgress();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("uid", AppTools.getLoginId());
        postParams.put("ver", "" + Constants_Register.VersionCode);
        postParams.put("dvt", "2");
        // The key is the MD5 of the login id with a fixed suffix appended, computed again on every
        // call.
        postParams.put("key", MD5.getInstance().getMD5String(AppTools.getLoginId() + "YOUR_SERVER_KEY"));

        OkHttpClientManager.postAsyn(
                UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Index/getUserInfo",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Results arriving after the activity has started finishing are ignored,
                        // so no views are touched.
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
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing meta, or a code other than 200, ends in the
                            // internet-exception view.
                            ResponMetaBean responMetaBean = gson.fromJson(obj.optString("meta"), ResponMetaBean.class);
                            if (responMetaBean != null) {
                                if (responMetaBean.getCode() == 200) {// 成功返回
                                    JSONObject bodyobj = new JSONObject(obj.optString("body"));
                                    UserInfoBean infoBean = gson.fromJson(bodyobj.optString("user"), UserInfoBean.class);
                                    UserStoreBean storeBean = gson.fromJson(bodyobj.optString("person"), UserStoreBean.class);
                                    if (infoBean != null) {
                                        // The store bean is attached even if "person" parsed to
                                        // null.
                                        infoBean.setUserStoreBean(storeBean);
                                        RoyalApplication.getInstance().setUserInfoBean(infoBean);

                                        // Runs only after the new user info is stored, and only
                                        // when "user" parsed; the content view is shown either
                                        // way.
                                        setData();
                                    }
                                    layoutContainer.showContentView();
                                } else {
                                    layoutContainer.showInternetExceptionView();
                                }
                            } else {
                                layoutContainer.showInternetExceptionView();
                            }
                        } catch (JSONException e) {
                            layoutContainer.showOtherExceptionView("数据解析失败");
                            e.printStackTrace();
                        }
                    }
                },
                postParams);
    }

    private void setData() {
        // The balance comes from ConsumerApplication.getUserRemain, formatted by NumberUtil.
        mTotalMoneyTv.setText(NumberUtil.getStrWith2Point(ConsumerApplication.getUserRemain()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the shown balance as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    //转账成功，更新余额
                    getUserInfo();
                    break;
            }
        }
    }

    /**
     * An EventBus subscriber: posting an event with this tag from elsewhere reloads the wallet
     * data.
     */
    @Subscriber(tag = "tag_refresh_wallet")
    private void refreshBalance(String tag) {
        getUserInfo();
    }
}
