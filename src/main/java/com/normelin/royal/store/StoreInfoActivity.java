/*
 * Routes a store link either to the takeaway shop detail screen or to an IndexFragment hosted in
 * its own fragment_container. readExtras copies the intent's ids and flags into fields in onCreate
 * and in onNewIntent. getStoreType then asks the server for the store type by store id, or else by
 * owner user id. When it opens the detail screen, it forwards showType, toHomeCity and the shake
 * flag; with neither id it goes straight to initFragment. MBaseLayoutContainer shows loading,
 * content or failure views; its click handler and the "connect_refresh" event retry the lookup
 * until hasInit is set.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.IndexFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.takeaway.GetStoreTypeResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class StoreInfoActivity extends BaseActivity {
    /**
     * Goods id, put into the IndexFragment arguments only when an owner user id is present.
     */
    String goodsid;

    /**
     * 店铺id
     */
    String storeid;

    /**
     * Owner user id, consulted by getStoreType only when storeid is empty.
     */
    String s_userid;
    /**
     * Built in onCreate after readExtras and before the first getStoreType, which needs it.
     */
    MBaseLayoutContainer layoutContainer;

    /**
     * Passed unchanged to the takeaway detail screen; defaults to 0.
     */
    int showType;

    private boolean toHomeCity = false;//是否返回到同城

    /**
     * True once any reply with a store_type arrives, including values other than "1" and "0";
     * errors and the no-id path leave it false.
     */
    private boolean hasInit = false;

    /**
     * 首页摇一摇打开的店铺
     */
    private boolean shakeIsShowDialog;

    /**
     * 请求获取店铺的类型，类型为1时打开外卖店铺详情，为0时显示店铺首页
     */
    private void getStoreType() {
        // Store id lookup takes priority; its return stops the owner-id lookup and initFragment
        // from also running. Unlike the other store screen, there is no network check or timeout
        // here.
        if (!TextUtils.isEmpty(storeid)) {
            ApiManager.getStoreType(storeid, new BaseMetaCallBack<GetStoreTypeResponse>() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    layoutContainer.showLoadingViewProgress();
                }

                @Override
                public void onSuccess(GetStoreTypeResponse response, int id) {
                    // A null body or store_type shows the failure view and leaves hasInit false,
                    // so a retry can still run.
                    if (response.body == null || response.body.store_type == null) {
                        layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                        return;
                    }

                    // Type "1" forwards the local storeid plus showType, toHomeCity and the shake
                    // flag, then finishes; "0" hosts the fragment instead.
                    if (response.body.store_type.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("key_store_id", storeid);
                        intent.putExtra("showType", showType);
                        intent.putExtra("toHomeCity", toHomeCity);
                        intent.putExtra("key_shake_winning_goods", shakeIsShowDialog);
                        intent.setClass(StoreInfoActivity.this, TakeAwayShopDetailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.body.store_type.equals("0")) {
                        initFragment();
                    }
                    hasInit = true;
                    layoutContainer.showContentView();
                }

                @Override
                public void onError(int code, String message, int errorId) {
                    // hasInit stays false here, so connect_refresh re-requests.
                    layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
            return;
        }

        // Owner-id lookup: key_store_id is taken from the reply, since storeid is empty on this
        // path.
        if (!TextUtils.isEmpty(s_userid)) {
            ApiManager.getStoreTypeByOwnerUserid(s_userid, new BaseMetaCallBack<GetStoreTypeResponse>() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    layoutContainer.showLoadingViewProgress();
                }

                @Override
                public void onSuccess(GetStoreTypeResponse response, int id) {
                    if (response.body == null || response.body.store_type == null) {
                        layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                        return;
                    }

                    if (response.body.store_type.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("key_store_id", response.body.storeid);
                        intent.putExtra("showType", showType);
                        intent.putExtra("toHomeCity", toHomeCity);
                        intent.putExtra("key_shake_winning_goods", shakeIsShowDialog);
                        intent.setClass(StoreInfoActivity.this, TakeAwayShopDetailActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.body.store_type.equals("0")) {
                        initFragment();
                    }

                    hasInit = true;
                    layoutContainer.showContentView();
                }

                @Override
                public void onError(int code, String message, int errorId) {
                    layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                }
            });
            return;
        }

        // No id in the intent: show the fragment directly, without a server call.
        initFragment();
    }

    @Subscriber(tag = "connect_refresh")
    public void updateNetWorkLive(String model) {
        if (!hasInit) {
            getStoreType();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeinfo);
        // Extras are read before the container is built, and getStoreType below depends on both.
        readExtras(getIntent());
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.fragment_container));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                getStoreType();
            }
        });

        getStoreType();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because initFragment reads getIntent(), while readExtras refreshes
        // the fields that getStoreType uses.
        setIntent(intent);
        readExtras(intent);
        getStoreType();
    }

    /** Read at create and again in onNewIntent, so getStoreType and initFragment use the same intent. */
    private void readExtras(Intent intent) {
        storeid = intent.getStringExtra("storeid");// 店铺id
        goodsid = intent.getStringExtra("goodsid");
        s_userid = intent.getStringExtra("storeUserId");
        showType = intent.getIntExtra("showType", 0);
        shakeIsShowDialog = intent.getBooleanExtra("key_shake_winning_goods", false);
        toHomeCity = intent.getBooleanExtra("toHomeCity", false);
    }

    private void initFragment() {
        // This local shadows the field but reads the same extra. When it is non-empty, toHomeCity,
        // goodsid and storeid are added too; otherwise the arguments hold only type, isScan and
        // the shake flag.
        String s_userid = getIntent().getStringExtra("storeUserId");
        int type = getIntent().getIntExtra("type", 0);
        String factoryId = getIntent().getStringExtra("factoryId");
        boolean wolian = getIntent().getBooleanExtra("wolian", true); // 判断是否是沃联
        boolean isScan = getIntent().getBooleanExtra("isScan", false);
        IndexFragment fragment = new IndexFragment();
        Bundle bundle = new Bundle();
        if (!AppTools.isEmptyString(s_userid)) {
            bundle.putString("s_userid", s_userid);
            bundle.putBoolean("toHomeCity", toHomeCity);
            bundle.putString("goodsid", goodsid);
            bundle.putString("storeid", storeid);
        }
        bundle.putInt("type", type);
        bundle.putBoolean("isScan", isScan);
        bundle.putBoolean("key_shake_winning_goods",shakeIsShowDialog);
        if (!AppTools.isEmptyString(factoryId)) {
            fragment.setFactoryId(factoryId);
        }

        // wolian (default true) and a non-empty factoryId reach the fragment through setters
        // rather than the argument bundle.
        fragment.setWolian(wolian);
        fragment.setArguments(bundle);
        try {
            // Exceptions from the transaction are swallowed.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
