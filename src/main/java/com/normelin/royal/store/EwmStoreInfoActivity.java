/*
 * Decides, from a store id or a store owner's user id in the launching intent, whether to open the
 * takeaway shop detail screen or to host an IndexFragment in its own container. getStoreType reads
 * the ids and asks the server for the store type. On type "1" it starts TakeAwayShopDetailActivity
 * and finishes. On type "0", or when neither id is present, initFragment fills fragment_container
 * from the intent extras. MBaseLayoutContainer wraps that container and switches between loading,
 * content and failure views; its click handler, a "connect_refresh" event and a new intent each
 * re-run getStoreType, and hasInit stops the refresh event once a reply has been handled.
 */
package com.normelin.royal.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.WifiAdmin;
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

public class EwmStoreInfoActivity extends BaseActivity {

    /**
     * Store id, re-read from the "storeid" extra on every getStoreType call; when non-empty it
     * takes precedence over s_userid.
     */
    String storeid;

    /**
     * Owner user id from the "storeUserId" extra, used for the lookup only when storeid is empty.
     */
    String s_userid;

    /**
     * Wraps fragment_container and swaps its loading, content and custom failure views; it is
     * built in onCreate, so getStoreType must not run before that.
     */
    MBaseLayoutContainer layoutContainer;

    /**
     * Set only after a server reply with a non-null type field, even one that is neither "1" nor
     * "0"; errors, null bodies and the no-id path leave it false, so connect_refresh keeps
     * retrying.
     */
    private boolean hasInit=false;

    // 无网络时，超时后显示加载失败
    CountDownTimer timer = new CountDownTimer(8000, 10) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Fires once, 8000 ms after start(), unless getStoreType or onDestroy cancels it
            // first; the 10 ms ticks do nothing.
            layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from updating views of an activity that has already been
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void getStoreType() {
        // Extras are re-read on each call, so a retry or onNewIntent uses the current intent.
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("storeid");
            s_userid = getIntent().getStringExtra("storeUserId");
        }
        // Offline: show the spinner and start the 8 s timeout; no request is sent, and control
        // then falls through to initFragment at the end.
        if (!AppTools.checkNetworkEnable(this)) {
            layoutContainer.showLoadingViewProgress();
            timer.start();
        }

        // Online: cancel any pending timeout first, so it cannot later replace a result with the
        // failure view.
        if (AppTools.checkNetworkEnable(this)) {
            timer.cancel();
            layoutContainer.showContentView();

            // The store id lookup wins; the return after it keeps the owner-id lookup and
            // initFragment from also running.
            if (!TextUtils.isEmpty(storeid)) {
                ApiManager.getStoreType(storeid, new BaseMetaCallBack<GetStoreTypeResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is shown before the request goes out; onSuccess or onError
                        // replaces it.
                        layoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(GetStoreTypeResponse response, int id) {
                        // This reply is read from body.value, while the owner-id branch reads
                        // body.store_type; a missing value shows the failure view and leaves
                        // hasInit false.
                        if (response.body == null || response.body.value == null) {
                            layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                            return;
                        }

                        // Type "1" opens the takeaway shop detail with this storeid and
                        // qrcode=true, then finishes so Back skips this screen. Type "0" hosts the
                        // fragment. Any other value does neither but still counts as handled.
                        if (response.body.value.equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("key_store_id", storeid);
                            intent.putExtra("qrcode", true);
                            intent.setClass(EwmStoreInfoActivity.this, TakeAwayShopDetailActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (response.body.value.equals("0")) {
                            initFragment();
                        }
                        hasInit = true;
                        layoutContainer.showContentView();
                    }

                    @Override
                    public void onError(int code, String message, int errorId) {
                        // Errors keep hasInit false, so a later connect_refresh event re-requests.
                        layoutContainer.showCustomView(R.drawable.network, "内容加载失败\n请检查您的网络", "重新加载", "fail");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
                return;
            }

            // Owner-id lookup: the forwarded key_store_id comes from the reply's storeid, since
            // only the user id is known here.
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
                            intent.putExtra("qrcode", true);
                            intent.setClass(EwmStoreInfoActivity.this, TakeAwayShopDetailActivity.class);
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
        }

        // Reached when the intent has no id, or when offline after the timer starts; the fragment
        // is shown without any type check.
        initFragment();
    }

    @Subscriber(tag = "connect_refresh")
    public void updateNetWorkLive(String model) {
        if (!hasInit) {
            getStoreType();
        }
    }

    @Subscriber(tag = "connect_addwifi")
    public void addwifi(String model) {
        // Adds a Wi-Fi network only when the intent sets isScanEwm and carries a non-empty ssid
        // and password; any exception from WifiAdmin is printed and ignored.
        if (getIntent() != null && getIntent().getBooleanExtra("isScanEwm", false) && !AppTools.isEmptyString(getIntent().getStringExtra("ssid")) && !AppTools.isEmptyString(getIntent().getStringExtra("password"))) {
            try {
                WifiAdmin wifiAdmin = new WifiAdmin(this);
                wifiAdmin.addNetwork(getIntent().getStringExtra("ssid"), getIntent().getStringExtra("password"), 19);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storeinfo);

        // Must exist before the first getStoreType, because every callback there uses it.
        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.fragment_container));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                // A tap on the container's views retries the whole lookup, re-reading the extras.
                getStoreType();
            }
        });

        getStoreType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because getStoreType and initFragment both read
        // getIntent(), not this parameter.
        setIntent(intent);
        getStoreType();
    }

    private void initFragment() {
        // Arguments come straight from the intent: s_userid, ssid and password only when
        // non-empty, while type (default 0) and isScanEwm (default false) are always set.
        String s_userid = getIntent().getStringExtra("storeUserId");
        int type = getIntent().getIntExtra("type", 0);
        boolean isScanEwm = getIntent().getBooleanExtra("isScanEwm", false);
        String ssid = getIntent().getStringExtra("ssid");
        String password = getIntent().getStringExtra("password");
        IndexFragment fragment = new IndexFragment();
        Bundle bundle = new Bundle();

        if (!AppTools.isEmptyString(s_userid)) {
            bundle.putString("s_userid", s_userid);
        }

        if (!AppTools.isEmptyString(ssid)) {
            bundle.putString("ssid", ssid);
        }

        if (!AppTools.isEmptyString(password)) {
            bundle.putString("password", password);
        }

        bundle.putInt("type", type);
        bundle.putBoolean("isScanEwm", isScanEwm);

        fragment.setArguments(bundle);
        // Any exception from the transaction is swallowed, leaving the container as it was.
        try {
            // The transaction is committed even if state was already saved, so the fragment is
            // still shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
