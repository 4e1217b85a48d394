/*
 * Hosts a four-page merchant center in which a radio-button tab bar drives a ViewPager of
 * real-time order, order query, management and setting pages. On creation it starts the work
 * service if its worker thread is absent and builds the pager. It then fires network checks for
 * whether the store must supply more data, the store's city-wide advance state and overdue
 * self-pickup orders. The supply check decides what follows: either a dialog whose buttons both
 * close this screen, or the volume tip. The management page is held in a field shared by the pager
 * adapter, onAttachFragment and the advance callback, so that callback can tell it to refresh.
 * onDestroy cancels the pending requests by this activity's tag and by the supply-request tag.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.setting.TakeAwayOverTimeOrderTipsOperation;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.dialogs.takeaway.TakeawayNewTipDialog;
import com.normelin.ui.fragments.takeaways.TakeawayManagementFragment;
import com.normelin.ui.fragments.takeaways.TakeawayRealTimeOrderFragment;
import com.normelin.ui.fragments.takeaways.TakeawaySettingFragment;
import com.normelin.ui.fragments.takeaways.order.TakeAwayAllOrderFragment;
import com.normelin.ui.popwindows.PhoneTipsPop;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.WorkService;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.simple.eventbus.Subscriber;

/**
 * 外卖商家中心主页
 */
public class TakeawayMerchantCenterActivity extends BaseActivity {
    private RadioGroup mFunctionTabRG;
    private ViewPager viewPager;
    private RadioButton mRbRealTimeOrder;
    private RadioButton mRbOrderQuery;
    private RadioButton mRbManagement;
    private RadioButton mRbSetting;
    private PhoneTipsPop mPhonePop;
    /**
     * Tag the supply-data request is sent under, so onDestroy can cancel it through
     * ApiManager.cancel even while it is still in flight.
     */
    private final String NEED_MORE_DATA_FOR_TAKEAWAY = "needMoreDataForTakeaway_request_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_merchant_center_layout_activity);

        // WorkService is started only when its static worker thread is null, so reopening this
        // screen does not start it again while it is running.
        if (WorkService.workThread == null) {
            Intent intent = new Intent(this, WorkService.class);
            startService(intent);
        }

        initView();

        //检查商家补充资料
        checkSupplyInfo();
        //请求帮我送垫付信息
        requestStoreCityWideAdvance();
        // The first-use express request is skipped when no store bean is cached in the
        // application.
        if (RoyalApplication.getInstance().getUserStoreBean() != null)
            ExpressPayAgentManager.getInstance().requestFirstUseExpressInfo(RoyalApplication.getInstance()
                    .getUserStoreBean().getStoreid());

        BluetoothService.checkBlueConnectState(this, false);


        //处理超时自提
        TakeAwayOverTimeOrderTipsOperation.getInstance().getOvertimeTakeselfOrder(this, com.normelin.royal.tools.AppTools.getStoreid(), true);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        mFunctionTabRG = findViewById(R.id.rg_function_tab);
        mRbRealTimeOrder = findViewById(R.id.rb_real_time_order);
        mRbOrderQuery = findViewById(R.id.rb_order_query);
        mRbManagement = findViewById(R.id.rb_management);
        mRbSetting = findViewById(R.id.rb_setting);

        FragmentListPageAdapter adapter = new FragmentListPageAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Must stay equal to the four tab branches in the checked-change listener below,
                // or a tab would point at a missing page.
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                // Pages 0, 1 and 3 are built fresh on each call, while page 2 reuses the cached
                // management fragment so the advance callback can reach the same instance the
                // pager shows.
                if (position == 0) {
                    return new TakeawayRealTimeOrderFragment();
                } else if (position == 1) {
                    return new TakeAwayAllOrderFragment();
                } else if (position == 2) {
                    if (mManagementFragment == null)
                        mManagementFragment = new TakeawayManagementFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("intent_boolean_lazyLoad", false);
                    mManagementFragment.setArguments(bundle);
                    return mManagementFragment;
                }
                return new TakeawaySettingFragment();
            }
        };
        // With four pages and an offscreen limit of 4, every page stays alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        mFunctionTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_real_time_order) {
                    // Passing false jumps straight to the page without the swipe animation.
                    viewPager.setCurrentItem(0, false);
                } else if (checkedId == R.id.rb_order_query) {
                    viewPager.setCurrentItem(1, false);
                } else if (checkedId == R.id.rb_management) {
                    viewPager.setCurrentItem(2, false);
                } else if (checkedId == R.id.rb_setting) {
                    viewPager.setCurrentItem(3, false);
                } else {
                    // Any checked id not listed falls back to the real-time order page.
                    viewPager.setCurrentItem(0, false);
                }
            }
        });
        // Checking the first tab fires the listener above, which selects page 0.
        mRbRealTimeOrder.setChecked(true);

        AudioCommonPlayerManager.getInstance().releaseAudio();
    }


    /**
     * 音量提示
     */
    private void getVolumeTips() {
        // The tip runs only while the setting flag is true, and the flag is cleared at the end
        // whether or not a dialog was shown, so it appears at most once.
        if (!TakeAwayVolumeSetting.getIntance().getTakeAwayVolumTipsDialog()) {
            return;
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int ringerMode = am.getRingerMode();
        // A silent or vibrate ringer shows dialog type 2. Otherwise, music volume below half the
        // maximum shows type 1: with a max of 15, half is 7 by integer division, so a level of 6
        // triggers it and 7 does not.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 2, null);
        } else if (streamVolume < maxVolume / 2) {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 1, null);
        }
        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(false);
    }

    /**
     * 检查商家补充资料
     */
    private void checkSupplyInfo() {
        // A true value shows a dialog whose two buttons both finish this activity, one after
        // opening the store category page. A false value or an error goes on to the volume tip.
        OpenTakeawayApi.getNeedMoreDataForTakeaway(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<BooleanMetaResponse>() {
            @Override
            public void onSuccess(BooleanMetaResponse response, int requestId) {
                // The callback can arrive after the activity has started finishing, and dialogs
                // must not be shown on it then.
                if (isFinishing()) {
                    return;
                }
                if (response.body != null && response.body.value) {//true表示要补充资料
                    String title = "外卖系统升级，您的店铺须补充资料后才能使用新商户中心功能";
                    DialogUtil.getOkCancelTipDialog(TakeawayMerchantCenterActivity.this, null, title,
                            "前往补充", "返回个人中心", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenTakeawayUtil.setAddInfo();
                            NewStoreCategoryActivity.toNewStoreCategoryActivity(TakeawayMerchantCenterActivity.this,
                                    null, 1);
                            finish();
                        }

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, false).show();
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    getVolumeTips();//检查音量提示
                }
            }

            @Override
            public void onError(int statusCode, String desc, int requestId) {
                if (isFinishing()) {
                    return;
                }
                getVolumeTips();//检查音量提示
            }
        }, NEED_MORE_DATA_FOR_TAKEAWAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 is the Bluetooth enable prompt. A refusal is shown as a toast and
            // saved under refuse_open_bluetooth_key, while acceptance needs no action.
            case 1:
                // When request to Open Device Bluetooth
                if (resultCode == Activity.RESULT_OK) {
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showToast("已拒绝开启蓝牙");
                    SPUtils.getInstance().setBoolean("refuse_open_bluetooth_key", true);
                }
                break;
            default:
                break;
        }
    }


    //查询商家城市垫付信息
    private void requestStoreCityWideAdvance() {
        TakeAwayGoodsManageApi.getStoreCityWideAdvance(com.normelin.royal.tools.AppTools.getStoreid(),
                new BaseMetaCallBack<StoreCityWideAdvanceResponse>() {
                    @Override
                    public void onSuccess(StoreCityWideAdvanceResponse response, int requestId) {
                        // A null body is ignored, which leaves the values already held by
                        // ExpressPayAgentManager unchanged.
                        if (isFinishing() || response.getBody() == null) {
                            return;
                        }
                        ExpressPayAgentManager.getInstance().setAgentPayCount(response.getBody().getAdvanceCount());
                        ExpressPayAgentManager.getInstance().setWoLianPayCount(response.getBody().getWolianAmount());
                        ExpressPayAgentManager.getInstance().setIsAdvanced(response.getBody().getIsAdvanced());
                        // Only an isAdvanced value of 1 shows the debt dialog. The management page
                        // is notified only if it has already been created or restored.
                        if (response.getBody().getIsAdvanced() == 1) {
                            ExpressPayAgentManager.getInstance().showExpressPayAgentDebtDialog
                                    (TakeawayMerchantCenterActivity.this);
                        }
                        //通知管理页数据状态变化
                        if (null != mManagementFragment) {
                            mManagementFragment.notifyDataStatusChange();
                        }
                    }

                    // Errors are ignored, so the pay-agent state keeps whatever it held before.
                    @Override
                    public void onError(int errorCode, String msg, int requestId) {
                    }
                }, this);
    }

    /**
     * Null until page 2 is created by getItem or restored by the fragment manager. It is read by
     * the advance callback.
     */
    private TakeawayManagementFragment mManagementFragment;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored by the fragment manager skip getItem, so the management page is cached here too.
        if (fragment instanceof TakeawayManagementFragment) {
            mManagementFragment = (TakeawayManagementFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPhonePop && mPhonePop.isShowing()) {
            mPhonePop.dismiss();
        }
        TakeAwayOverTimeOrderTipsOperation.getInstance().dismissTipsDialog();
        // Cancels OkHttp requests tagged with this activity, which covers the advance request that
        // passed this activity as its tag.
        OkHttpUtils.getInstance().cancelTag(this);
        ApiManager.cancel(NEED_MORE_DATA_FOR_TAKEAWAY);
    }

    /**
     * Event-bus handler whose JSON payload is ignored. It only switches back to the real-time
     * order tab, and the checked-change listener moves the pager.
     */
    @Subscriber(tag = "tag_take_away_new_notice_merchant_select")
    public void singleTaskNoticeSelect(String json) {
        if (mRbRealTimeOrder != null) {
            mRbRealTimeOrder.setChecked(true);
        }
    }

    public void showPhoneTips(final String phoneNumber) {
        // Returns without showing anything when the preference flag is already set. This method
        // reads the flag but never sets it.
        if (SPUtils.getInstance().getBoolean("phone_tips_is_has_show", false))
            return;
        mFunctionTabRG.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the popup is created once per call rather
                // than on every later layout pass.
                mFunctionTabRG.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mPhonePop = new PhoneTipsPop(TakeawayMerchantCenterActivity.this, phoneNumber);
                // Anchored at the bottom and raised by the tab bar's height so the popup sits just
                // above the tabs, which requires the layout pass to have measured them.
                mPhonePop.showAtLocation(viewPager, Gravity.BOTTOM, 0, mFunctionTabRG.getHeight());
            }
        });
    }
}
