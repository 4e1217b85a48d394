/*
 * Runs the delivery-settings step of the takeaway store opening flow. The merchant checks at most
 * one of three delivery types and can also pick a self-pickup validity period. The result is sent
 * to the server as a JSON list of configs. onCreate first asks the server which delivery types the
 * store may use, then fills the form from the store data cached in OpenTakeawayUtil. The same fill
 * runs again whenever a store-data event arrives. After a successful submit, the mode flags in
 * OpenTakeawayUtil decide where the flow goes: the upgrade tip screen, closing the supplement flow
 * through events, opening the store and logging in again, or the fifth step.
 */
package com.normelin.ui.activities.takeaways.forwardtakeaways;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.service.AutoLoginToRefreshUserInfoTask;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayDistributionManageHelper;
import com.normelin.ui.fragments.takeaways.opentakeaway.OpenTakeawayFourSelfFragment;
import com.normelin.ui.fragments.takeaways.opentakeaway.OpenTakeawayFourWolianFragment;
import com.normelin.ui.widgets.takeaways.TakeAwayDistributionSelfHelpView;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.core.storages.sharedprefer.LoginSharedPrefer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OpenTakeawayStoreFourActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three delivery-type boxes. Checking one clears the other two, and next() reads them in
     * the order Wolian, self, then city.
     */
    private CheckBox mWolianCheckBox;
    private CheckBox mSelfCheckBox;
    private CheckBox mCityCheckBox;
    /**
     * Both fragments come from the layout. The Wolian fragment is shown for type 1004. The self
     * fragment serves both 1002 and 1001, and showCitySendExtra switches it between the two.
     */
    private OpenTakeawayFourWolianFragment mWolianFragment;
    private OpenTakeawayFourSelfFragment mSelfFragment;
    private TakeAwayDistributionSelfHelpView mSelfHelpGetView;
    /**
     * Read once in onCreate and used only to pick the screen shown after a successful submit.
     * Other checks call OpenTakeawayUtil.isUpgrade() directly.
     */
    private boolean mIsUpgrade = false;
    /**
     * The availability flags start as true, so every type can be picked until the server reply
     * arrives. getStoreAvailableSendType overwrites them, and onClick and next() check them.
     */
    private boolean mWolianAvailable = true;
    private boolean mSelfAvailable = true;
    private boolean mCityAvailable = true;
    private boolean mSelfHelpGetAvailable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_open_four);
        mIsUpgrade = OpenTakeawayUtil.isUpgrade();
        // Views must be bound before the two calls below, because both touch the checkboxes and
        // the self-pickup view.
        initTopView();
        initViews();
        // The request is asynchronous, so the fill on the next line runs while all availability
        // flags are still true.
        getStoreAvailableSendType();
        // Fills the form straight from the static cached store data. If that data is null or
        // belongs to another user, the call returns at once.
        onStoreData(OpenTakeawayUtil.storeData);
        OpenTakeawayUtil.getTakeawayShopInfo();
    }

    @Override
    public void onClick(View v) {
        // A row click only ever checks its box and never unchecks it. The box listener then clears
        // the other two boxes and swaps the fragments. For a type marked unavailable, a toast is
        // shown and nothing is checked.
        int i = v.getId();
        if (i == R.id.btn_next) {
            next();

        } else if (i == R.id.rl_wolian) {
            if (!mWolianAvailable) {
                ToastUtil.show("该地区不支持我连配送");
                return;
            }
            if (!mWolianCheckBox.isChecked()) {
                mWolianCheckBox.setChecked(true);
            }

        } else if (i == R.id.rl_self) {
            if (!mSelfAvailable) {
                ToastUtil.show("不支持商家配送");
                return;
            }
            if (!mSelfCheckBox.isChecked()) {
                mSelfCheckBox.setChecked(true);
            }

        } else if (i == R.id.rl_city) {
            if (!mCityAvailable) {
                ToastUtil.show("不支持同城配送");
                return;
            }
            if (!mCityCheckBox.isChecked()) {
                mCityCheckBox.setChecked(true);
            }

        }
    }

    /**
     * Handles the store-data event and is also called directly from onCreate. Data whose userid
     * differs from the current user is ignored.
     */
    @Subscriber(tag = "tags_takeaway_store_data")
    public void onStoreData(TakeAwayStoreDataResponse.BodyBean bodyBean) {
        if (bodyBean == null || !StringUtil.equals(bodyBean.userid, OpenTakeawayUtil.getUserId())) {
            return;
        }
        List<TakeAwayStoreDistributionConfigBean> sendConfigList = bodyBean.getSendConfigList();
        if (sendConfigList == null || sendConfigList.size() <= 0) {
            return;
        }
        // Type 1003 fills the self-pickup view, where an auto-payback value of 1 means on. Types
        // 1004, 1002 and 1001 each check their box, and each check clears the other boxes. If
        // several appear, the last one wins. For example, with [1002, 1004] the Wolian box ends up
        // checked, yet the self fragment still holds the 1002 data.
        for (TakeAwayStoreDistributionConfigBean bean : sendConfigList) {
            if (bean.sendtypeid == 1003) {
                // 自提订单
                mSelfHelpGetView.setValidityOption(bean.getOrderPeriodValidity());
                mSelfHelpGetView.setOverdueRefund(bean.getOrderExpiredAutoPayback() == 1);
            } else if (bean.sendtypeid == 1004) {
                mWolianCheckBox.setChecked(true);
            } else if (bean.sendtypeid == 1002) {
                mSelfCheckBox.setChecked(true);
                mSelfFragment.setData(bean);
            } else if (bean.sendtypeid == 1001) {
                mCityCheckBox.setChecked(true);
                mSelfFragment.setData(bean);
            }
        }
    }

    @Subscriber(tag = "tags_takeaway_supply_info_finish")
    public void onSupplyFinish(String s) {
        finish();
    }

    private void getStoreAvailableSendType() {
        // The loading dialog stays up until one of the callbacks below closes it. Both callbacks
        // return early if the activity is already finishing.
        showLoadingDialog(true);
        TakeAwayGoodsManageApi.getStoreAvailableSendType(OpenTakeawayUtil.getStoreId(), new BaseMetaCallBack<StoreAvailableSendTypeResponse>() {
            @Override
            public void onSuccess(StoreAvailableSendTypeResponse response, int request) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // Each entry updates the flag for its sendtypeid. Only type 1003 is passed
                // straight to the self-pickup view, because it has no row or checkbox here.
                if (response.getBody() != null) {
                    for (int i = 0; i < response.getBody().size(); i++) {
                        StoreAvailableSendTypeResponse.BodyBean bodyBean = response.getBody().get(i);
                        if (bodyBean.getSendtypeid() == 1004) {
                            mWolianAvailable = bodyBean.isIsAvailable();

                        } else if (bodyBean.getSendtypeid() == 1002) {
                            mSelfAvailable = bodyBean.isIsAvailable();

                        } else if (bodyBean.getSendtypeid() == 1001) {
                            mCityAvailable = bodyBean.isIsAvailable();

                        } else if (bodyBean.getSendtypeid() == 1003) {
                            mSelfHelpGetAvailable = bodyBean.isIsAvailable();
                            mSelfHelpGetView.setAvailable(mSelfHelpGetAvailable);
                        }
                        // After each entry, the row of every type whose flag is false is hidden.
                        // No branch ever shows a hidden row again.
                        if (!mWolianAvailable) {
                            findViewById(R.id.rl_wolian).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_wolian).setVisibility(View.GONE);
                        }
                        if (!mSelfAvailable) {
                            findViewById(R.id.rl_self).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_self).setVisibility(View.GONE);
                        }
                        if (!mCityAvailable) {
                            findViewById(R.id.rl_city).setBackgroundColor(0x22000000);
                            findViewById(R.id.rl_city).setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                // On error the flags keep their defaults, so all types stay selectable and only
                // the message is shown.
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                ToastUtil.show(s);
            }
        }, null);


    }

    private void initViews() {
        Button next = (Button) findViewById(R.id.btn_next);
        next.setOnClickListener(this);
        findViewById(R.id.rl_wolian).setOnClickListener(this);
        findViewById(R.id.rl_self).setOnClickListener(this);
        findViewById(R.id.rl_city).setOnClickListener(this);
        // In open-again mode the button is relabeled. next() later sends this mode straight to
        // openStore.
        if (OpenTakeawayUtil.isOpenAgain()) {
            next.setText("再次提交审批");
        }
        mWolianCheckBox = ((CheckBox) findViewById(R.id.cb_wolian));
        mSelfCheckBox = ((CheckBox) findViewById(R.id.cb_self));
        mCityCheckBox = ((CheckBox) findViewById(R.id.cb_city));
        mSelfHelpGetView = ((TakeAwayDistributionSelfHelpView) findViewById(R.id.open_takeaway_self_help_get));

        TextView step = (TextView) findViewById(R.id.tv_step);
        // The step label shows 4 steps in add-info or upgrade mode and 5 steps otherwise.
        step.setText(OpenTakeawayUtil.isAddInfo() || OpenTakeawayUtil.isUpgrade() ? "共4步\n" : "共5步\n");

        mWolianFragment = ((OpenTakeawayFourWolianFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_wolian));
        mSelfFragment = ((OpenTakeawayFourSelfFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_self));
        // Before any box is checked, the Wolian fragment is shown and the self fragment is hidden.
        getSupportFragmentManager().beginTransaction()
                .show(mWolianFragment).hide(mSelfFragment).commit();
        // Each listener acts only when checked becomes true. Its setChecked(false) calls on the
        // other boxes reach their listeners with false and do nothing, so the listeners never
        // loop.
        mWolianCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    mSelfCheckBox.setChecked(false);
                    mCityCheckBox.setChecked(false);
                    getSupportFragmentManager().beginTransaction().show(mWolianFragment).hide(mSelfFragment).commit();
                }
            }
        });
        mSelfCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    mWolianCheckBox.setChecked(false);
                    mCityCheckBox.setChecked(false);
                    // The self and city types share one fragment, and this flag switches it
                    // between them: false for self delivery, true for city delivery.
                    mSelfFragment.showCitySendExtra(false);
                    getSupportFragmentManager().beginTransaction().show(mSelfFragment).hide(mWolianFragment).commit();
                }
            }
        });
        mCityCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                if (checked) {
                    mSelfCheckBox.setChecked(false);
                    mWolianCheckBox.setChecked(false);
                    mSelfFragment.showCitySendExtra(true);
                    getSupportFragmentManager().beginTransaction().show(mSelfFragment).hide(mWolianFragment).commit();
                }
            }
        });
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        // 升级显示补充资料
        topView.setTitle(!OpenTakeawayUtil.isUpgrade() && !OpenTakeawayUtil.isAddInfo() ? "开通外卖店铺" : "补充资料");
        // The back arrow just closes the screen. Nothing entered here is kept.
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void next() {
        // Builds a list of at most two configs: the self-pickup entry first if one is chosen, then
        // the checked delivery type.
        List<TakeAwayStoreDistributionConfigBean> list = new ArrayList<TakeAwayStoreDistributionConfigBean>();
        // 自提订单的有效期
        int selectedMin = mSelfHelpGetView.getSelectedValidityMin();
        // 参数
        Map<String, String> params = new HashMap<>();
        TakeAwayStoreDistributionConfigBean bean = new TakeAwayStoreDistributionConfigBean();
        // 获取页面数据
        if (mWolianCheckBox.isChecked()) {
            if (!mWolianAvailable) {
                ToastUtil.show("该地区不支持我连配送");
                return;
            }
            bean.sendtypeid = 1004;
            bean.sendTypeName = "我连专送";
        } else if (mSelfCheckBox.isChecked()) {
            if (!mSelfAvailable) {
                ToastUtil.show("不支持商家配送");
                return;
            }
            bean.sendtypeid = 1002;
            bean.sendTypeName = "商家配送";
            if (!mSelfFragment.checkParams(bean, true)) {
                return;
            }
        } else if (mCityCheckBox.isChecked()) {
            if (!mCityAvailable) {
                ToastUtil.show("不支持同城配送");
                return;
            }
            bean.sendtypeid = 1001;
            bean.sendTypeName = "同城配送";
            if (!mSelfFragment.checkParams(bean, false)) {
                return;
            }
        } else {
            // With no delivery type checked, a chosen self-pickup validity alone is enough to
            // submit, as long as self-pickup is available.
            if (selectedMin == -1 || !mSelfHelpGetAvailable) {
                ToastUtil.show("请选择配送方式");
                return;
            }
        }
        // 如果选择了自提订单的有效期
        if (selectedMin != -1 && mSelfHelpGetAvailable) {
            TakeAwayStoreDistributionConfigBean selfHelpBean = new TakeAwayStoreDistributionConfigBean();
            selfHelpBean.setOrderPeriodValidity(selectedMin);
            selfHelpBean.setOrderExpiredAutoPayback(mSelfHelpGetView.getOverdueRefund() ? 1 : 0);
            selfHelpBean.setSendtypeid(1003);
            selfHelpBean.setSendTypeName(TakeAwayDistributionManageHelper.getSendTypeName(1003));
            list.add(selfHelpBean);
        }
        // 添加数据
        if (!StringUtil.isEmpty(bean.sendTypeName)) {
            list.add(bean);
        }
        // With self delivery and a chosen period, the JSON holds two objects in the order 1003,
        // then 1002.
        params.put("sendConfig_json", new Gson().toJson(list));

        // The value is "1" only when the mode is neither add-info nor upgrade.
        params.put("isOpenStore", !OpenTakeawayUtil.isAddInfo() && !OpenTakeawayUtil.isUpgrade() ? "1" : "0");// 1开通，0补充
        params.put("userid", OpenTakeawayUtil.getUserId());
        params.put("storeid", OpenTakeawayUtil.getStoreId());
        OpenTakeawayApi.supplyStoreInfoData(params, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showLoadingDialog(true);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse responserwe, int i) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                SupplyStoreInfoDataResponse.Body body = responserwe.body;
                // A reply without a storeid counts as a failure, and the stored step is left
                // unchanged.
                if (body == null || StringUtil.isEmpty(body.storeid)) {
                    ToastUtil.show("服务器返回数据错误");
                    return;
                }
                // The step and the server's storeid are saved before routing, so later screens and
                // openStore use the returned id.
                OpenTakeawayUtil.setCompleteStep(4);
                OpenTakeawayUtil.setStoreId(body.storeid);
                // 跳转
                if (mIsUpgrade) {
                    startActivity(new Intent(OpenTakeawayStoreFourActivity.this, UpgradeTakeAwayTipActivity.class));
                } else {
                    if (OpenTakeawayUtil.isAddInfo()) {
                        // Both tags are posted before finishing, so other screens still listening
                        // can close or refresh first.
                        EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                        EventBus.getDefault().post("", "tags_takeaway_complete_data");
                        finish();
                    } else {
                        // Open-again mode skips the fifth step and opens the store right away.
                        if (OpenTakeawayUtil.isOpenAgain()) {
                            openStore();
                        } else {
                            startActivity(new Intent(OpenTakeawayStoreFourActivity.this, OpenTakeawayStoreFiveActivity.class));
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s, int i1) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // An empty server message is replaced by a generic network-error toast.
                if (StringUtil.isEmpty(s)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(s);
                }
            }
        }, null);
    }

    /**
     * 开通外卖店铺
     */
    private void openStore() {
        // Opens the store for the saved store and user ids. It runs only from the open-again path
        // in next().
        OpenTakeawayApi.openTakeoutStore(OpenTakeawayUtil.getStoreId(), OpenTakeawayUtil.getUserId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse responserwe, int i) {
                // Step 5 is saved before the isFinishing check, so it is recorded even if the
                // screen is closing.
                OpenTakeawayUtil.setCompleteStep(5);
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                // 需要结束界面
                EventBus.getDefault().post("", "tags_takeaway_supply_info_finish");
                toLogin();
            }

            @Override
            public void onError(int i, String s, int i1) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(false);
                if (StringUtil.isEmpty(s)) {
                    ToastUtil.show("网络错误");
                } else {
                    ToastUtil.show(s);
                }
            }
        }, null);
    }

    /**
     * 重新登录
     */
    private void toLogin() {
        // Reads the cached phone number. An empty string means none is cached.
        String mobile = LoginSharedPrefer.getInstance().getString("phone", "");
        if (!TextUtils.isEmpty(mobile)) {
            showLoadingDialog(true);
            // 再次重新登录
            AutoLoginToRefreshUserInfoTask.getInstance().handleActionLogin(this, new AutoLoginToRefreshUserInfoTask.ILoginCallback() {
                @Override
                public void onSuccess() {
                    showLoadingDialog(false);
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    showLoadingDialog(false);
                    finish();
                }
            });
        } else {
            // 如果没有缓存手机号，退至登录页
            new ExitLoginUtil(RoyalApplication.getInstance()).exitLogin();
            ActivityJumpManager.toMine_activity_LoginActivity(this);
        }
    }
}
