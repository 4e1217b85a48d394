/*
 * Hosts the takeaway merchant screen, where four bottom radio tabs switch a ViewPager between
 * real-time orders, order query, management and settings, opening on management. On creation it
 * starts WorkService when its worker thread is absent and builds the pages. It may show a one-time
 * volume tip and a phone tip popup. It then sends two requests keyed by Home.storid: one can force
 * the merchant to supply extra data, and the other loads advance-payment figures into
 * ExpressPayAgentManager and refreshes the management page. mCustomManagementFragment is shared by
 * getItem, onAttachFragment and that advance callback, and onDestroy tears down requests, the
 * service and Bluetooth.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.home.expresspayagent.ExpressPayAgentManager;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.setting.TakeAwayVolumeSetting;
import com.normelin.ui.dialogs.takeaway.TakeawayNewTipDialog;
import com.normelin.ui.fragments.takeaways.TakeAwayCustomManagerFragment;
import com.normelin.ui.fragments.takeaways.TakeawayRealTimeOrderFragment;
import com.normelin.ui.fragments.takeaways.TakeawaySettingFragment;
import com.normelin.ui.fragments.takeaways.order.TakeAwayAllOrderFragment;
import com.normelin.ui.popwindows.PhoneTipsPop;
import com.normelin.utils.BluetoothService;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.WorkService;
import com.elsabex.MBaseFragment;
import com.elsabex.pageslide.FragmentListPageAdapter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.core.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class TakeAwayCustomCenterActivity extends BaseActivity {
    private long exitTime = 0;
    /**
     * Kept in a field so the cancel listener built in onKeyDown can dismiss the dialog it belongs
     * to; each Back press replaces it with a new dialog.
     */
    private Dialog dialog;
    private ViewPager viewPager;

    private RadioGroup mFunctionTabRG;
    private RadioButton mRbRealTimeOrder;
    private RadioButton mRbOrderQuery;
    private RadioButton mRbManagement;
    private RadioButton mRbSetting;

    /**
     * The one management page instance, set by getItem or onAttachFragment so
     * requestStoreCityWideAdvance can notify it; it may still be null when that request returns.
     */
    private TakeAwayCustomManagerFragment mCustomManagementFragment;
    private PhoneTipsPop mPhonePop;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_merchant_center_layout_activity);
        // startService is skipped while WorkService's static workThread is set.
        if (WorkService.workThread == null) {
            Intent intent = new Intent(this,
                    WorkService.class);
            startService(intent);
        }
        initView();
        checkSupplyInfo();
        requestStoreCityWideAdvance();
        // The express-pay lookup needs a store id, so it is skipped when no user store bean is
        // loaded.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            ExpressPayAgentManager.getInstance().requestFirstUseExpressInfo(RoyalApplication.getInstance().getUserStoreBean().getStoreid());
        }
        //检测 蓝牙打印服务是否开启
        BluetoothService.checkBlueConnectState(this, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED for request code 1 shows a toast; other codes and results do
        // nothing beyond the superclass call.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    showToast("已拒绝开启蓝牙");
                    break;
            }
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mFunctionTabRG = (RadioGroup) findViewById(R.id.rg_function_tab);
        mRbRealTimeOrder = (RadioButton) findViewById(R.id.rb_real_time_order);
        mRbOrderQuery = (RadioButton) findViewById(R.id.rb_order_query);
        mRbManagement = (RadioButton) findViewById(R.id.rb_management);
        mRbSetting = (RadioButton) findViewById(R.id.rb_setting);


        FragmentListPageAdapter adapter = new FragmentListPageAdapter(getSupportFragmentManager()) {

            // Pages 0, 1 and 3 get a new fragment on every call, while page 2 reuses
            // mCustomManagementFragment so the activity keeps a reference it can notify. Any
            // position above 2 yields the settings page.
            @Override
            public Fragment getItem(int position) {
                MBaseFragment fragment;
                if (position == 0) {
                    fragment = new TakeawayRealTimeOrderFragment();
                } else if (position == 1) {
                    fragment = new TakeAwayAllOrderFragment();
                } else if (position == 2) {
                    if (mCustomManagementFragment == null) {
                        mCustomManagementFragment = new TakeAwayCustomManagerFragment();
                    }
                    fragment = mCustomManagementFragment;
                } else {
                    fragment = new TakeawaySettingFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must stay equal to the four tabs and the four page cases handled in getItem and
                // the tab listener.
                return 4;
            }
        };
        // With a limit of 4 and only 4 pages, every page stays alive once created, so switching
        // tabs does not rebuild pages or lose the management fragment.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);

        mFunctionTabRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs map to pages 0 to 3 without a scroll animation, and an unknown id falls
                // back to page 0.
                switch (checkedId) {
                    case R.id.rb_real_time_order:
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_order_query:
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_management:
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_setting:
                        viewPager.setCurrentItem(3, false);
                        break;
                    default:
                        viewPager.setCurrentItem(0, false);
                        break;
                }
            }
        });
        // Checking this tab fires the listener registered just above, which moves the pager to
        // page 2 as the starting page. The listener has to be set before this line for that to
        // happen.
        mRbManagement.setChecked(true);


        // Shown at most once, because getVolumTips clears this flag.
        if (TakeAwayVolumeSetting.getIntance().getTakeAwayVolumTipsDialog()) {
            getVolumTips();
        }

        showPhoneTips();
    }

    /**
     * 获取音量提示弹框
     */
    private void getVolumTips() {
        AudioManager audioManager =
                (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int mode = audioManager.getRingerMode();
        // Vibrate or silent mode shows tip type 2; otherwise tip type 1 appears when music volume
        // is below half of the maximum. maxVolume / 2 is integer division, so with a maximum of 15
        // the threshold is 7: volume 6 triggers the tip and volume 7 does not.
        if (mode == AudioManager.RINGER_MODE_VIBRATE || mode == AudioManager.RINGER_MODE_SILENT) {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 2, null);
        } else if ((float) volume < maxVolume / 2) {
            TakeawayNewTipDialog.showTakeawayNewTipDialog(this, 1, null);
        }

        // Cleared even when no dialog was shown, so the check does not run again.
        TakeAwayVolumeSetting.getIntance().setTakeAwayVolumTipsDialog(false);
    }

    /**
     * 如果没有补充相关资料 跳转到用信息提交界面
     */
    private void checkSupplyInfo() {
        OpenTakeawayApi.getNeedMoreDataForTakeaway(Home.storid, new BaseMetaCallBack<BooleanMetaResponse>() {
            @Override
            public void onSuccess(BooleanMetaResponse booleanMetaResponse, int id) {
                // A null body or a false value means nothing more is needed and no dialog appears.
                // Both buttons finish this activity, and the first opens NewStoreCategoryActivity
                // before it does.
                if (booleanMetaResponse.body != null && booleanMetaResponse.body.value) {
                    DialogUtil.getOkCancelTipDialog(TakeAwayCustomCenterActivity.this, null, 
                    		"外卖系统升级，您的店铺须补充资料后才能\n使用新商户中心功能", 
                    		"前往补充", "返回个人中心", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	OpenTakeawayUtil.setAddInfo();
                        	NewStoreCategoryActivity
                        			.toNewStoreCategoryActivity(
                        					TakeAwayCustomCenterActivity.this,
                        					null, 1);
							TakeAwayCustomCenterActivity.this.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	TakeAwayCustomCenterActivity.this.finish();
                        }
                    }, false).show();
                }
            }

            // Errors are ignored, so the screen stays usable when this check fails.
            @Override
            public void onError(int i, @Nullable String s, int id) {

            }

			
        }, this);

    }

    /**
     * 查询是否有未垫付的单
     */
    public void requestStoreCityWideAdvance() {
        TakeAwayGoodsManageApi.getStoreCityWideAdvance(Home.storid, new BaseMetaCallBack<StoreCityWideAdvanceResponse>() {

            @Override
            public void onSuccess(StoreCityWideAdvanceResponse storeCityWideAdvanceResponse, int id) {
                // isFinishing stops the manager update and debt dialog once the screen is closing.
                // A null body leaves the manager's earlier values unchanged.
                if (!isFinishing() && storeCityWideAdvanceResponse.getBody() != null) {
                    ExpressPayAgentManager.getInstance().setAgentPayCount(storeCityWideAdvanceResponse.getBody().getAdvanceCount());
                    ExpressPayAgentManager.getInstance().setWoLianPayCount(storeCityWideAdvanceResponse.getBody().getWolianAmount());
                    ExpressPayAgentManager.getInstance().setIsAdvanced(storeCityWideAdvanceResponse.getBody().getIsAdvanced());
                    // Only an IsAdvanced value of 1 shows the debt dialog; other values just
                    // update the stored counts.
                    if (storeCityWideAdvanceResponse.getBody().getIsAdvanced() == 1) {//如果是欠款用户
                        ExpressPayAgentManager.getInstance().showExpressPayAgentDebtDialog(TakeAwayCustomCenterActivity.this);
                    }
                    // If the management page has not been created yet, it is not notified here.
                    if (mCustomManagementFragment != null) {
                        mCustomManagementFragment.notifyDataStatusChange();
                    }

                }
            }

            @Override
            public void onError(int i, @Nullable String s, int id) {

            }
        }, this);


    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored by the fragment manager skip getItem, so the management page is cached here too.
        if (fragment instanceof TakeAwayCustomManagerFragment) {
            mCustomManagementFragment = (TakeAwayCustomManagerFragment) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the popup does not outlive the activity window it was shown over.
        if (mPhonePop != null && mPhonePop.isShowing()) {
            mPhonePop.dismiss();
        }
        // Cancels OkHttp requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        // Stopped even when onCreate found it already running and did not start it.
        this.stopService(new Intent(this, WorkService.class));
        if (BluetoothService.getInstance() != null) {
            BluetoothService.getInstance().clearBlueToothService();
        }
    }

    /**
     * 按下返回键回到桌面
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled here. The OK button launches the home screen
        // without finishing this activity, and the cancel button only dismisses the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            dialog = DialogUtil.getOkCancelTipDialog(this, getString(R.string.city_express_title_tip), "确定退出示例商城吗？", getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);

                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });
            dialog.show();

            // Returning true stops the default Back handling, so the activity is not finished.
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 未显示过时，在底部标签栏上方弹出电话提示
     */
    private void showPhoneTips() {
        // The key defaults to false, so the popup is offered whenever the flag has not been stored
        // as true.
        boolean isHasShow = SPUtils.getInstance().getBoolean("phone_tips_is_has_show", false);
        if (!isHasShow) {
            ViewTreeObserver vto = mFunctionTabRG.getViewTreeObserver();
            // Waits for layout because the tab bar height is zero until it is measured. The
            // listener removes itself on its first callback, so the popup is created only once per
            // call.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mFunctionTabRG.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mPhonePop = new PhoneTipsPop(TakeAwayCustomCenterActivity.this, null);
                    // Anchored to the bottom of the window with a y offset equal to the tab bar
                    // height, which places it just above the tabs.
                    mPhonePop.showAtLocation(viewPager, Gravity.BOTTOM, 0, mFunctionTabRG.getHeight());
                }
            });
        }
    }
}
