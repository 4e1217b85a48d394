/*
 * Launch screen that decides between the guide and the normal start. A launch that does not come
 * from a push adds to a stored launch count, and a count of zero or less opens GuideActivity and
 * finishes; otherwise it shows the homeexcessive layout and runs LauncherUtil.launcherProcess.
 * Either way, it asks the server for an app key when none is stored. It also fetches township
 * data, which it saves on a separate thread.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.guide.GuideActivity;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.LauncherUtil;
import com.normelin.royal_home.R;
import com.elsabex.util.restart.AppStatusManager;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.TownShipData;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.CountSharedPrefer;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.core.storages.sharedprefer.StoreRegisterIdSharedPrefer;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;

import org.json.JSONException;

public class HomePanDuan extends BaseActivity {
    /**
     * Set only inside onCreate and read right after to choose between the guide and the launcher.
     */
    private boolean isForward2GuideActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(2);
        RoyalApplication.getInstance().getApplicationLaunchTime();
        super.onCreate(savedInstanceState);
        FactoryCache.clearData();
        ExpressPayAgentSharedPrefer.getInstance().setInt("first_advance_deliver", 1);

        System.currentTimeMillis();

        String storeUserIdFromBj = getIntent().getStringExtra("storeUserId");
        boolean isCreateShut = getIntent().getBooleanExtra("createShut", false);
        // A push launch needs both createShut set to true and a non-empty storeUserId; only then
        // is the launch count left unchanged.
        boolean isPush = isCreateShut && !AppTools.isEmptyString(storeUserIdFromBj);
        // 非推送启动时累计启动次数，首次启动标记为进入引导页
        if (!isPush) {
            int count = CountSharedPrefer.getInstance().getInt("count", 0);
            if (count <= 0) {
                isForward2GuideActivity = true;
            }
            // The prefix increment stores the raised value, for example stored 0 opens the guide
            // and writes 1, so the next launch goes to the launcher.
            CountSharedPrefer.getInstance().setInt("count", ++count);
        }
        System.currentTimeMillis();
        if (isForward2GuideActivity) {
            // On the first launch the guide opens instead of launcherProcess, and this activity finishes.
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            setContentView(R.layout.homeexcessive);
            System.currentTimeMillis();
            LauncherUtil.launcherProcess(HomePanDuan.this);
        }

        System.currentTimeMillis();
        // The app key is only set when a successful response has a body; errors are ignored, so
        // the key stays empty and the next launch asks again.
        if (StringUtil.isEmpty(ConsumerApplication.getAppkey())) {
            ApiManager.getAppKey(DeviceUtils.getIMEI(this), new BaseMetaCallBack<GetAppKeyResponse>() {
                @Override
                public void onSuccess(GetAppKeyResponse getAppKeyResponse, int id) {
                    if (getAppKeyResponse != null && getAppKeyResponse.isSuccess() && getAppKeyResponse.body != null) {
                        ConsumerApplication.setAppkey(getAppKeyResponse.body.appkey);
                    }
                }

                @Override
                public void onError(int id, String errorMsg, int errorCode) {

                }
            }, this);
        }


        // This also runs on the guide branch, after finish has been called.
        initTownsShipData();
    }

    private void initTownsShipData() {
        // A missing or empty update time becomes "0".
        String update_time = StoreRegisterIdSharedPrefer.getInstance().getString("key_township_data_update_time", "0");
        if (AppTools.isEmpty(update_time)) update_time = "0";

        IndexStarApi.getTownsShipData(update_time, new BaseMetaCallBack<TownShipData>() {
            @Override
            public void onSuccess(TownShipData response, int id) {
                // Saving runs on a new thread so parsing the data stays off the callback's thread;
                // a JSONException is only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProviceCityServiceImpl provService = new ProviceCityServiceImpl();
                        try {
                            provService.saveTownShipData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onError(int id, String errorMsg, int errorCode) {
            }
        }, "getTownsShipData");
    }
}
