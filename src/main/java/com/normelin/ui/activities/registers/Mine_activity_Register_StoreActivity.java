/*
 * Runs the multi-step merchant registration screen. One container swaps between the base info,
 * store opening, certification, review, retry and invite pages, while three radio buttons only
 * mark the current step. onCreate reads the intent extras and initView uses them to choose the
 * starting page. Later switches arrive as tagged EventBus posts handled by toBaseFrm, or through
 * jumpToCertificate. Which step button is checked is state that back() reads to pick a
 * leave-confirmation dialog, so every page switch also sets it. Results from the invite page come
 * back through onRegisterResult, which either leaves for the takeaway flow or posts a switch to
 * certification.
 */
package com.normelin.ui.activities.registers;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商户注册主界面
 */
public class Mine_activity_Register_StoreActivity extends BaseActivity implements View.OnClickListener, PersonalInviteRegisterFragment.Callback {
    private static final String TAG = Mine_activity_Register_StoreActivity.class.getSimpleName();

    /**
     * 基本信息填写, 开店, 认证
     */
    @InjectView(R.id.tv_info_write)
    RadioButton tv_info_write;
    @InjectView(R.id.tv_store_open)
    RadioButton tv_store_open;
    @InjectView(R.id.tv_store_certification)
    RadioButton tv_store_certification;
    /**
     * Step indicators in display order: index 0 base info, 1 store opening, 2 certification. They
     * are filled in initView and indexed by toBaseFrm, jumpToCertificate and back().
     */
    private RadioButton[] menus = new RadioButton[3];

    @InjectView(R.id.lyt_reg_base_selhead)
    LinearLayout lyt_reg_base_selhead;

    //店铺基本信息
    public RegisterRequestBean requestBean;

    /**
     * 基本信息填写页
     */
    private Register_Store_BaseFragment storeBaseFrm;
    /**
     * 开店页面
     */
    private Register_Store_OpenFragment storeOpenFrm;
    /**
     * 证件认证页面
     */
    private Register_Store_CertificateFragment storeCtfFrm;
    /**
     * 认证失败，重试界面
     */
    private CertificateFailureTryAgainFragment certificateFailureTryAgainFragment;


    private FragmentManager mFragmentManager;

    @InjectView(R.id.topbar)
    TopView topbar;

    /**
     * Each dialog is held in a field so its own click listeners can dismiss it. backDialog and
     * payDialog are built on first use and reused, while myDialog is rebuilt for every
     * registration result.
     */
    private Dialog myDialog;
    private Dialog backDialog;
    private Dialog payDialog;

    public Map<String, String> paramMap = new HashMap<String, String>();

    /**
     * 初始页面：基本信息=0；认证=1；开店=2；认证审核=3；认证失败重试=4
     */
    public int isbaseinfo = 0;
    /**
     * Raw key_type extra, passed on as key_type to the certification page when starting with
     * isbaseinfo 1. It is separate from mIsTakeaway, which comes from the isTakeaway boolean extra
     * and goes to the opening page.
     */
    public int isTakeAway;
    private StoreProgressBean storeProgressBean;
    /**
     * 商家名称
     */
    public String merchant_name;
    /**
     * 商家简介
     */
    public String person_business_txt;
    /**
     * 商品分类
     */
    public String business_name;
    /**
     * 营业执照(店铺)
     */
    public String idname_txt;

    /**
     * Set from the isCompletingInfo extra. It switches the title to 补齐资料 and is passed to the
     * certification page in the review case.
     */
    private boolean isCompletingInfo = false;

    /**
     * Set by the invite_register extra and only consulted when isbaseinfo is none of 1 to 4.
     */
    private boolean mIsInvite = false;
    private boolean mIsTakeaway = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register_store);
        // Must follow setContentView, because the views are looked up in the inflated layout; the
        // @InjectView fields stay null until this runs.
        ButterKnife.inject(this);
        // Registers the tagged @Subscriber methods below, so posts from the pages under those tags
        // reach this activity.
        EventBus.getDefault().register(this);


        // Every lookup has a default, so an absent extra gives page 0, key_type 0, false flags, or
        // a null string or bean.
        if (getIntent() != null) {
            isbaseinfo = getIntent().getIntExtra("isbaseinfo", 0);
            isTakeAway = getIntent().getIntExtra("key_type", 0);
            merchant_name = getIntent().getStringExtra("merchant_name");
            person_business_txt = getIntent().getStringExtra("person_business_txt");
            business_name = getIntent().getStringExtra("business_name");
            storeProgressBean = (StoreProgressBean) getIntent().getSerializableExtra("certificationInfo");
            idname_txt = getIntent().getStringExtra("idname_txt");
            // Using the field's own value as the default keeps it false when the extra is absent.
            isCompletingInfo = getIntent().getBooleanExtra("isCompletingInfo", isCompletingInfo);
            mIsInvite = getIntent().getBooleanExtra("invite_register", false);
            mIsTakeaway = getIntent().getBooleanExtra("isTakeaway", false);
        }

        // Runs after the extras are read, because it chooses the first page from them.
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents delivered to this running activity are handed to whichever FramentWeixinPlay
        // receiver was set through setFramentWeixinPlay. With none set, they are ignored here.
        if (framentWeixinPlay != null) {
            framentWeixinPlay.callBackWinxinPlay(intent);
        }
    }

    /**
     * Sets up the title and step indicators, then shows one first page. isbaseinfo is checked
     * before the invite flag: 1 gives certification, 2 store opening, 3 certification in review
     * mode and 4 the retry page. Otherwise the invite page is shown if mIsInvite is true, and the
     * base info page if not. For example, isbaseinfo 3 with invite_register true still shows
     * certification with the header hidden.
     */
    private void initView() {

        topbar.setLeftImgVListener(this);
        String title = "商户注册";
        if (isCompletingInfo) title = "补齐资料";
        topbar.setTitle(title);

        // Every page swap in this class replaces the content of register_container, so only one
        // page sits there at a time.
        mFragmentManager = getSupportFragmentManager();
        menus[0] = tv_info_write;
        menus[1] = tv_store_open;
        menus[2] = tv_store_certification;

        // The buttons are made unclickable, so tapping them cannot change the step; only code in
        // this class checks them.
        for (RadioButton menu : menus) {
            menu.setChecked(false);
            menu.setClickable(false);
        }

        // Starting past base info hides that button, leaving two indicators.
        if (isbaseinfo == 1) {
            tv_info_write.setVisibility(View.GONE);

            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }

            // These arguments replace any set earlier on a reused fragment; only key_type is
            // passed here.
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", isTakeAway);
            storeCtfFrm.setArguments(bundle);

            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeCtfFrm);
            codeFt.commit();

            menus[2].setChecked(true);
        } else if (isbaseinfo == 2) {
            tv_info_write.setVisibility(View.GONE);

            if (storeOpenFrm == null) {
                storeOpenFrm = new Register_Store_OpenFragment();
            }

            // The takeaway flag is set by a direct call rather than through arguments, so it
            // applies to this fragment instance only.
            storeOpenFrm.setIsTakeaway(mIsTakeaway);

            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeOpenFrm);
            codeFt.commit();

            menus[1].setChecked(true);
        } else if (isbaseinfo == 3) {
            tv_info_write.setVisibility(View.GONE);
            // The review and retry pages hide the whole step header and retitle the bar. They
            // still check the certification button, so back() shows the leave dialog.
            lyt_reg_base_selhead.setVisibility(View.GONE);

            topbar.setTitle("认证审核");

            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }

            // Unlike the isbaseinfo 1 case, only isCompletingInfo is passed here, with no
            // key_type.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCompletingInfo", isCompletingInfo);
            storeCtfFrm.setArguments(bundle);


            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeCtfFrm);
            codeFt.commit();

            menus[2].setChecked(true);
        } else if (isbaseinfo == 4) {
            tv_info_write.setVisibility(View.GONE);
            lyt_reg_base_selhead.setVisibility(View.GONE);

            topbar.setTitle("认证审核");

            if (certificateFailureTryAgainFragment == null) {
                certificateFailureTryAgainFragment = new CertificateFailureTryAgainFragment();
            }
            Bundle bundle = new Bundle();
            // The progress bean from the certificationInfo extra is null if that extra was absent.
            bundle.putSerializable("certificationInfo", storeProgressBean);
            certificateFailureTryAgainFragment.setArguments(bundle);
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, certificateFailureTryAgainFragment);
            codeFt.commit();

            menus[2].setChecked(true);
        } else if (mIsInvite) {
            // A new invite fragment is made each time, and it reports back through
            // onRegisterResult on this activity.
            PersonalInviteRegisterFragment inviteRegisterFragment = new PersonalInviteRegisterFragment();
            inviteRegisterFragment.canSelectShopType(true);
            inviteRegisterFragment.setCallback(this);
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, inviteRegisterFragment);
            codeFt.commit();
            menus[0].setChecked(true);

        } else {
            if (storeBaseFrm == null) {
                storeBaseFrm = new Register_Store_BaseFragment();
            }
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeBaseFrm);
            codeFt.commit();
            menus[0].setChecked(true);
        }

        // A fresh request bean is made on each onCreate; toBaseFrm later writes the contact phone
        // into it.
        requestBean = new RegisterRequestBean();


        //定位
        NavigationManager.requestLocation(this);
    }


    @Override
    public void onClick(View v) {

        // initView sets this activity as the top bar's left image listener. Only a view with id
        // iv_left leads to back(); other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_left:
                back();
                break;
        }

    }

    /**
     * 认证成功,跳转到登陆页
     */
    @Subscriber(tag = "bus_reg_certificate_ok")
    public void certificate_ok(boolean isok) {
        // Opens the login screen; this activity is not finished here.
        Intent intent = new Intent(Mine_activity_Register_StoreActivity.this, Mine_activity_LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 认证失败，直接finish
     */
    @Subscriber(tag = "bus_reg_certificate_fail")
    public void certificate_fail(boolean isok) {
        finish();
    }

    /**
     * 跳转到指定界面
     */
    @Subscriber(tag = "bus_reg_switchfrm")
    public void toBaseFrm(RegFrmSwitchBean requestBean) {

        // Handles posts tagged bus_reg_switchfrm. The parameter shadows the requestBean field,
        // which is reached through this. Indexes 0, 1 and 2 pick base info, store opening and
        // certification. Any other index unchecks all three buttons and commits an empty
        // transaction, leaving the current page in place.
        int index = requestBean.index;
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                menus[i].setChecked(true);
            } else {
                menus[i].setChecked(false);
            }
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (index == 0) {
            if (storeBaseFrm == null) {
                storeBaseFrm = new Register_Store_BaseFragment();
            }
            fragmentTransaction.replace(R.id.register_container, storeBaseFrm, "storeBaseFrm");
            // On a switch back to base info, the posted bean's bak value becomes the contact phone
            // in the activity's request bean.
            this.requestBean.contacter_phone = requestBean.bak;
        } else if (index == 1) {

            if (storeOpenFrm == null) {
                storeOpenFrm = new Register_Store_OpenFragment();
            }

            // Arguments are only replaced when a phone is present. With an empty phone, a reused
            // fragment keeps whatever arguments it was given before.
            if (!TextUtils.isEmpty(requestBean.getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", requestBean.getPhone());
                bundle.putString("userId", requestBean.getUserId());
                storeOpenFrm.setArguments(bundle);
            }


            fragmentTransaction.replace(R.id.register_container, storeOpenFrm, "storeOpenFrm");
        } else if (index == 2) {
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            if (!TextUtils.isEmpty(requestBean.getPhone())) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", requestBean.getPhone());
                bundle.putString("userId", requestBean.getUserId());
                // Worked case: onRegisterResult posts index 2 with isTakeaway false. The
                // certification page therefore gets key_type 0 along with the phone and user id.
                bundle.putInt("key_type", requestBean.isTakeaway ? 1 : 0);
                storeCtfFrm.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");

        }

        // One commit covers whichever replace ran, and each replace tags the fragment with its
        // field name.
        fragmentTransaction.commit();
    }

    /**
     * Shows the certification page and checks only its button, reusing the existing fragment with
     * its earlier arguments. commitAllowingStateLoss lets this run after the activity state is
     * saved, where commit would throw. The cost is that the switch can be lost if the activity is
     * recreated.
     */
    public void jumpToCertificate() {
        menus[2].setChecked(true);
        menus[1].setChecked(false);
        menus[0].setChecked(false);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        if (storeCtfFrm == null) {
            storeCtfFrm = new Register_Store_CertificateFragment();
        }
        fragmentTransaction.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to certification pages in the shared StackFragment stack, in
        // stack order. If the stack holds none, no page gets the result from here.
        Stack<BaseFragment> baseFrms = StackFragment.getInstance().getStackBaseFrm();
        for (int i = 0; i < baseFrms.size(); i++) {
            BaseFragment b = baseFrms.get(i);
            if (b instanceof Register_Store_CertificateFragment) {
                b.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window loses focus, for instance because a dialog or another activity comes on
        // top, the certification page is asked to cache its data. The leave path in showBackDialog
        // clears that cache.
        if (!hasFocus) {
            if (storeCtfFrm != null) {
                storeCtfFrm.cacheData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // back() runs on key down and consumes the back key; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提示当前商家资料还未完善,确认离开吗?
     */

    private void showBackDialog() {
        final String contentStr = "        确定返回,商户资料将不能保存.确定返回后,你要继续开店,可以登录个人账号,然后在个人中心点击“我要开店”可以继续开店流程,不过需要再次填写资料,您确定返回吗？";
        // Built on first use and kept, so later calls reuse the same dialog and text. The first
        // listener only dismisses; the second one leaves the flow.
        if (backDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
            backDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "确定返回", "继续填写", new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        backDialog.dismiss();
                                                                    }
                                                                }, new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        backDialog.dismiss();
                                                                        // If no user id is logged in, the login screen is
                                                                        // opened before this activity closes; if one is, the
                                                                        // activity just closes.
                                                                        if (RoyalApplication.getInstance().getUserInfoBean() == null || (
                                                                                RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                                                                            Intent intent = new Intent(Mine_activity_Register_StoreActivity.this, Mine_activity_LoginActivity.class);
                                                                            startActivity(intent);

                                                                        }
                                                                        AnimationUtil.finishActivityAnimation(Mine_activity_Register_StoreActivity.this);
                                                                        // The certification cache is cleared only on this
                                                                        // leave path, so data stored by onWindowFocusChanged
                                                                        // does not outlive leaving from the certification
                                                                        // step.
                                                                        if (storeCtfFrm != null) {
                                                                            storeCtfFrm.clearCacheData();
                                                                        }
                                                                    }
                                                                }
            );
        }
        // The isShowing check stops a repeated back press from showing a dialog that is already on
        // screen.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    /**
     * 提示当前还没有开店成功,确认离开吗?
     */

    private void showPayingDialog() {
        final String contentStr = " 确定返回，你还没有开店成功，将无法使用店铺功能，您确定返回吗？";
        // Same pattern as showBackDialog, built once and reused, but leaving through this dialog
        // does not clear the certification cache.
        if (payDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
            payDialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "确定返回", "继续支付", new View.OnClickListener() {

                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       payDialog.dismiss();
                                                                   }
                                                               }, new View.OnClickListener() {

                                                                   @Override
                                                                   public void onClick(View v) {
                                                                       payDialog.dismiss();
                                                                       if (RoyalApplication.getInstance().getUserInfoBean() == null || (
                                                                               RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                                                                           Intent intent = new Intent(Mine_activity_Register_StoreActivity.this, Mine_activity_LoginActivity.class);
                                                                           startActivity(intent);

                                                                       }
                                                                       AnimationUtil.finishActivityAnimation(Mine_activity_Register_StoreActivity.this);
                                                                   }
                                                               }
            );
        }
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }


    /**
     * Receives the intents passed on by onNewIntent; a page registers one through
     * setFramentWeixinPlay.
     */
    public interface FramentWeixinPlay {
        public void callBackWinxinPlay(Intent intent);
    }


    public void back() {
        // The checked step decides what leaving needs. Certification shows the data-loss dialog,
        // store opening shows the not-yet-open dialog, and anything else closes at once. For
        // example, a start with isbaseinfo 2 checks index 1, so back shows payDialog. The invite
        // and base info pages check index 0 and close directly.
        if (menus[2].isChecked()) {
            showBackDialog();
        } else if (menus[1].isChecked()) {
            showPayingDialog();
        } else {
            AnimationUtil.finishActivityAnimation(Mine_activity_Register_StoreActivity.this);
        }
    }

    private FramentWeixinPlay framentWeixinPlay;

    public FramentWeixinPlay getFramentWeixinPlay() {
        return framentWeixinPlay;
    }

    public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
        this.framentWeixinPlay = framentWeixinPlay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onRegisterResult(final String userId, final String phone, final boolean isTakeAway) {

        // The user id goes into a static field, where it outlives this activity.
        Constants_Register.registerUserId=userId;
        final String contentStr="商户账号申请成功，当前商户账号可以登录，但不具有商户功能，申请开店，成功后即可享有商户功能。";

        // A new dialog with a single next button is made for each result; what that button does
        // depends on the isTakeAway flag from the invite page.
        myDialog = DialogUtil.centeVerticalNoCannelDialog(this, contentStr, "下一步",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isTakeAway){
                            // Takeaway registrations go on to the takeaway opening screen, the
                            // user id is handed to OpenTakeawayUtil, and this activity finishes.
                            startActivity(new Intent(Mine_activity_Register_StoreActivity.this, OpenTakeawayStoreOneActivity.class));
                            OpenTakeawayUtil.setUserId(userId);
                            myDialog.dismiss();
                            finish();
                        }else {
                            myDialog.dismiss();
                            // Other registrations stay on this screen. The switch bean is posted
                            // under bus_reg_switchfrm, and toBaseFrm on this same activity
                            // receives it and shows certification with the phone and user id.
                            RegFrmSwitchBean bean = new RegFrmSwitchBean();
                            bean.setIndex(2);
                            bean.setPhone(phone);
                            bean.setUserId(userId);
                            bean.isTakeaway = isTakeAway;
                            EventBus.getDefault().post(bean, "bus_reg_switchfrm");
                        }
                    }
                });
        myDialog.show();
    }
}
