/*
 * Shows the mall the current store is bound to. The header (logo, name, address) comes from a
 * serialized bean passed in the intent, and today's money, order count and visitors come from
 * StoreMarketApi.todayInfo. Clicks open related screens, most of them passed the store id taken
 * from Home.storid. A one-time guide overlay stays visible until tapped, and a preference flag
 * remembers that tap. A settings-change bus event refetches the bean and redraws the header, and
 * onDestroy cancels the tagged today-info request.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.home.Home;
import com.normelin.royal.storemoney.StoreMoneyActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.MarketTodayInfoResponse;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.Subscriber;

/**
 * 绑定的商场信息
 */
public class MyShopMallActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton btnBarBack;
    private ImageView ivRefresh;
    private ImageView ivShowMore;
    private ImageView ivMyshopmallIcon;
    private TextView tvMyshopmallName;
    private TextView tvMyshopmallAdress;
    private TextView tvTodayMoney;
    private TextView tvTodayOrderNum;
    private TextView tvTodayVisitors;
    private View layoutOrders;
    private View layoutShopmallOrders;
    private View layoutCapitalAccount;
    private View layoutSettledShops;
    private View layoutShopSetting;
    /**
     * Copied from Home.storid once in onMBaseCreate; passed as the store or mall id extra to most
     * child screens.
     */
    private String storeid;
    /**
     * Starts as the intent extra and is replaced by requestStoreMarketData after a settings
     * change; refreshMarketInfoUI and the QR-code click dereference it, so it must stay non-null.
     */
    private StoreMarketTypeBean.BodyBean mStoreInfoBean;
    private ImageView mIvMarketO2oGuide;
    private View mMarketMaskView;

    /**
     * Must run after setContentView: before that, findViewById returns null and the
     * setOnClickListener calls would throw.
     */
    private void assignViews() {
        btnBarBack = (ImageButton) findViewById(R.id.btnBarBack);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        ivShowMore = (ImageView) findViewById(R.id.ivShowMore);
        ivMyshopmallIcon = (ImageView) findViewById(R.id.ivMyshopmallIcon);
        tvMyshopmallName = (TextView) findViewById(R.id.tvMyshopmallName);
        tvMyshopmallAdress = (TextView) findViewById(R.id.tvMyshopmallAdress);
        tvTodayMoney = (TextView) findViewById(R.id.tvTodayMoney);
        tvTodayOrderNum = (TextView) findViewById(R.id.tvTodayOrderNum);
        tvTodayVisitors = (TextView) findViewById(R.id.tvTodayVisitors);
        layoutOrders = findViewById(R.id.layoutOrders);
        layoutShopmallOrders = findViewById(R.id.layoutShopmallOrders);
        layoutCapitalAccount = findViewById(R.id.layoutCapitalAccount);
        layoutSettledShops = findViewById(R.id.layoutSettledShops);
        layoutShopSetting = findViewById(R.id.layoutShopSetting);

        btnBarBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivShowMore.setOnClickListener(this);
        layoutOrders.setOnClickListener(this);
        layoutShopmallOrders.setOnClickListener(this);
        layoutCapitalAccount.setOnClickListener(this);
        layoutSettledShops.setOnClickListener(this);
        layoutShopSetting.setOnClickListener(this);

        findViewById(R.id.iv_store_qr_code).setOnClickListener(this);
        findViewById(R.id.ll_mall_info_layout).setOnClickListener(this);
        findViewById(R.id.tv_common_question).setOnClickListener(this);
        mMarketMaskView = findViewById(R.id.market_mask_view);
        mIvMarketO2oGuide = (ImageView) findViewById(R.id.iv_market_o2o_guide);
        mIvMarketO2oGuide.setOnClickListener(this);
        // 未看过提示时显示提示
        Boolean hasTips = SPUtils.getInstance().getBoolean("key_market_support_o2o_store_tips", false);
        if (!hasTips) {
            mMarketMaskView.setVisibility(View.VISIBLE);
            mIvMarketO2oGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Without this extra the activity finishes before setContentView, so assignViews and
        // initData never run and the view fields stay null.
        mStoreInfoBean = (StoreMarketTypeBean.BodyBean) getIntent().getSerializableExtra("mall_store_info");
        if (mStoreInfoBean == null) {
            finish();
        } else {
            setContentView(R.layout.myshopmall_activity);
            storeid = Home.storid;
            assignViews();
            initData();
        }
    }

    /**
     * Set while a today-info request is outstanding, so repeated refresh taps start no second
     * request or wait dialog; both callbacks clear it, but only when the activity is not
     * finishing.
     */
    private boolean isOnRefresh = false;

    private void initData() {
        if (!isOnRefresh) {
            showMBaseWaitDialog();
            isOnRefresh = true;
            // The header is redrawn at once from the local bean; only the three counters wait for
            // the network.
            refreshMarketInfoUI();
            StoreMarketApi.todayInfo(storeid, TAG, new BaseMetaCallBack<MarketTodayInfoResponse>() {
                @Override
                public void onSuccess(MarketTodayInfoResponse response, int id) {
                    // Skips all UI work once the activity is finishing, because the views may
                    // already be going away.
                    if (!isFinishing()) {
                        closeMBaseWaitDialog();
                        isOnRefresh = false;
                        if (response.body != null) {
                            // An empty or missing value leaves the counter's current text, either
                            // the layout default or the previous result.
                            if (!StringUtil.isEmpty(response.body.todayMoney)) {
                                tvTodayMoney.setText(response.body.todayMoney);
                            }
                            if (!StringUtil.isEmpty(response.body.todayOrders)) {
                                tvTodayOrderNum.setText(response.body.todayOrders);
                            }
                            if (!StringUtil.isEmpty(response.body.todayVisitors)) {
                                tvTodayVisitors.setText(response.body.todayVisitors);
                            }
                        }
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    if (!isFinishing()) {
                        closeMBaseWaitDialog();
                        // A failed request only clears the guard and dialog; the counters keep
                        // their last values and nothing is shown to the user.
                        isOnRefresh = false;
                    }
                }
            });
        }
    }


    private void refreshMarketInfoUI() {
        // Shows default_business_head until the logo loads, or if the logo fails to load.
        getImageLoader().displayImage(mStoreInfoBean.marketLogo,ivMyshopmallIcon, getImageOptions(R.drawable.default_business_head));
        tvMyshopmallName.setText(mStoreInfoBean.marketName);
        tvMyshopmallAdress.setText(mStoreInfoBean.areaAddr);
    }

    /**
     * One value serves as the todayInfo request tag and as the key that onDestroy cancels.
     */
    private final String TAG = "todayInfo";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBarBack:
                finish();
                break;
            case R.id.ivRefresh:
                initData();
                break;
            case R.id.ivShowMore:
                showMoreDialog();
                break;
            case R.id.layoutOrders: {
                Bundle bundle = new Bundle();
                // The statement screen receives account type 1 together with the mall id under
                // key_mall_id.
                bundle.putInt("account_type", 1);
                bundle.putString("key_mall_id", storeid);
                intentInto(MallAccountStatementActivity.class, bundle);
                break;
            }
            case R.id.layoutShopmallOrders:
                intentInto(ShopMallOrdersActivity.class);
                break;
            case R.id.layoutCapitalAccount:
                intentInto(StoreMoneyActivity.class);
                break;
            case R.id.layoutSettledShops: {
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                intentInto(StoreMarketsActivity.class, bundle);
                break;
            }

            // The settings row and the header info block both fall through to the same settings
            // screen with the same extra.
            case R.id.layoutShopSetting:
            case R.id.ll_mall_info_layout:
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                intentInto(StoreMaketSettingActivity.class, bundle);
                break;

            case R.id.iv_store_qr_code:
                Bundle bundles = new Bundle();
                // Logo and name are added only when non-empty, so the QR screen must handle their
                // absence; the store id is always sent.
                if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo)) {
                    bundles.putString("key_bundle_data_1", mStoreInfoBean.marketLogo);
                }
                if (!StringUtil.isEmpty(mStoreInfoBean.marketName)) {
                    bundles.putString("key_bundle_data_2", mStoreInfoBean.marketName);
                }
                bundles.putString("key_store_id", storeid);
                intentInto(MallQRCodeShareActivity.class, bundles);
                break;

            case R.id.tv_common_question:
                Intent intent2 = new Intent(MyShopMallActivity.this, CommonWebviewActivity.class);
                intent2.putExtra("web_url", UrlContainer.getCommonProblemMarketUrl());
                intent2.putExtra("title", "常见问题");
                startActivity(intent2);
                break;

            case R.id.iv_market_o2o_guide:
                // Hides the overlay and stores true, so the check in assignViews skips the guide
                // on every later visit.
                mMarketMaskView.setVisibility(View.GONE);
                mIvMarketO2oGuide.setVisibility(View.GONE);
                // 不再显示提示
                SPUtils.getInstance().setBoolean("key_market_support_o2o_store_tips", true);
                break;

        }
    }

    /**
     * 菜单项
     */
    private void showMoreDialog() {
        // The switch below maps clicks by position, so positions 0, 1 and 2 follow the order of
        // these addItemView calls; reordering them changes which screen each item opens.
        MBaseRightDialog dialog = new MBaseRightDialog(this);
        dialog.addItemView("添加店铺", R.drawable.mall_icon_add);
        dialog.addItemView("批量删除", R.drawable.mall_icon_delete);
        dialog.addItemView("商场首页", R.drawable.pull_down_icon_home);
        dialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {

            @Override
            public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                switch (position) {
                    case 0: {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(AddStoreMarketActivity.class, bundle);
                        break;
                    }
                    case 1: {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(StoreDeleteMarketsActivity.class, bundle);
                        break;
                    }
                    case 2: {
                        Bundle bundle = new Bundle();
                        bundle.putString("store_id", storeid);
                        intentInto(StoreMaketIndexActivity.class, bundle);
                        break;
                    }

                }
            }
        });
        dialog.show();
    }


    private void requestStoreMarketData() {
        // Looks the store up through AppTools.getStoreid() rather than the storeid field; a
        // failure is ignored and the header keeps its previous data.
        StoreMarketApi.getStoreMarketType(AppTools.getStoreid(), new BaseMetaCallBack<StoreMarketTypeBean>() {

            @Override
            public void onSuccess(StoreMarketTypeBean response, int id) {
                // A null body leaves the old bean in place, which keeps mStoreInfoBean non-null
                // for later redraws.
                if (!isFinishing() && response.body != null) {
                    mStoreInfoBean = response.body;
                    refreshMarketInfoUI();
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {

            }
        });
    }

    @Subscriber(tag = "tag_store_market_info_setting_change_success")
    public void onMarketInfoSettingChange(MBaseEvent event) {
        requestStoreMarketData();
    }

    @Override
    protected void onDestroy() {
        // Cancels only requests tagged TAG, which the todayInfo call uses.
        OkHttpUtils.getInstance().cancelTag(TAG);
        super.onDestroy();
    }
}
