/*
 * Runs a three-step store registration flow inside one fragment. It picks the first child page
 * from the launching activity's intent extras, then swaps child fragments in the register
 * container when tagged event-bus messages arrive. Three radio buttons serve as a step indicator:
 * each page switch checks one of them, and back() reads them to decide which confirmation dialog
 * to show. The fragment registers with the default EventBus when its view is created and
 * unregisters in onDestroy, so the subscriber methods only receive events between those two
 * points.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.models.managers.NavigationManager;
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
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.OpenTakeawayStoreOneActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.elsabex.MBaseFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the invite page's callback so a successful account registration on that page comes
 * back through onRegisterResult.
 */
public class MineActivityRegisterStoreFragment extends MBaseFragment implements PersonalInviteRegisterFragment.Callback {
    private static final String TAG = "MineActivityRegisterStoreFragment";
    public String merchant_name, person_business_txt, idname_txt, business_name;
    /**
     * Values 1 to 4 each choose a starting page in initView; any other value, including the
     * default 0, falls through to the invite or base page.
     */
    public int isbaseinfo; //信息是否完善的标识
    /**
     * Read from the "certificationInfo" extra and handed on only to the try-again page when
     * isbaseinfo is 4.
     */
    private StoreProgressBean storeProgressBean;  //缓存
    // 步骤栏
    private LinearLayout lyt_reg_base_selhead;
    /**
     * Holds the step buttons in the order info, open, certification, so the array index matches
     * RegFrmSwitchBean.index in toBaseFrm.
     */
    private RadioButton[] menus = new RadioButton[3];
    private RadioButton tv_store_open, tv_store_certification, tv_info_write;
    /**
     * The three step fragments are created lazily and kept, so switching back to a step reuses the
     * same instance together with whatever arguments it last received.
     */
    private Register_Store_BaseFragment storeBaseFrm;
    private Register_Store_OpenFragment storeOpenFrm;
    private Register_Store_CertificateFragment storeCtfFrm;
    private FragmentManager mFragmentManager;

    // 存放注册相关的数据的map
    public Map<String, String> paramMap = new HashMap<String, String>();
    /**
     * Integer flag from the "key_type" extra, forwarded as "key_type" to the certificate page only
     * when isbaseinfo is 1; it is separate from mIsTakeaway, the boolean "isTakeaway" extra that
     * goes to the open page.
     */
    public int isTakeAway; // 外卖资料填写标识位
    private Dialog myDialog;
    private Dialog backDialog, payDialog;
    /**
     * api request bean
     */
    public RegisterRequestBean requestBean;
    //证件失败 try again
    private CertificateFailureTryAgainFragment certificateFailureTryAgainFragment;
    /**
     * Set from outside through the setter; onAttach passes the host activity's intent to it if it
     * is already set.
     */
    private FramentWeixinPlay framentWeixinPlay;
    /**
     * Sent to the certificate page only on the isbaseinfo 3 path.
     */
    private boolean isCompletingInfo = false;

    /**
     * Only consulted when isbaseinfo matches none of 1 to 4.
     */
    private boolean mIsInvite = false;

    private boolean mIsTakeaway = false;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_register_store);
        // Registers before initView so the tagged posts handled below, such as
        // "bus_reg_switchfrm", reach this instance; this pairs with the unregister in onDestroy.
        org.simple.eventbus.EventBus.getDefault().register(this);
        if (getActivity().getIntent() != null) {
            isbaseinfo = getActivity().getIntent().getIntExtra("isbaseinfo", 0);
            isTakeAway = getActivity().getIntent().getIntExtra("key_type", 0);
            merchant_name = getActivity().getIntent().getStringExtra("merchant_name");
            person_business_txt = getActivity().getIntent().getStringExtra("person_business_txt");
            business_name = getActivity().getIntent().getStringExtra("business_name");
            /**获取上次缓存的步骤**/
            storeProgressBean = (StoreProgressBean) getActivity().getIntent().getSerializableExtra("certificationInfo");
            idname_txt = getActivity().getIntent().getStringExtra("idname_txt");
            // Passing the field as the default keeps it false when the extra is absent.
            isCompletingInfo = getActivity().getIntent().getBooleanExtra("isCompletingInfo", isCompletingInfo);

            mIsInvite = getActivity().getIntent().getBooleanExtra("invite_register", false);

            mIsTakeaway = getActivity().getIntent().getBooleanExtra("isTakeaway", false);
        }
        initView();
    }

    private void initView() {
        tv_info_write = (RadioButton) findViewById(R.id.tv_info_write);
        tv_store_open = (RadioButton) findViewById(R.id.tv_store_open);
        tv_store_certification = (RadioButton) findViewById(R.id.tv_store_certification);
        lyt_reg_base_selhead = (LinearLayout) findViewById(R.id.lyt_reg_base_selhead);
        mFragmentManager = this.getChildFragmentManager();
        menus[0] = tv_info_write;
        menus[1] = tv_store_open;
        menus[2] = tv_store_certification;
        // All buttons start unchecked and unclickable, so the bar only displays progress; each
        // branch below then checks exactly one button.
        for (RadioButton menu : menus) {
            menu.setChecked(false);
            menu.setClickable(false);
        }
        // Example: isbaseinfo 2 hides the info step, shows the open page with the mIsTakeaway flag
        // and checks menus[1], so a later back() shows the paying dialog.
        if (isbaseinfo == 1) {
            tv_info_write.setVisibility(View.GONE);
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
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
            storeOpenFrm.setIsTakeaway(mIsTakeaway);
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeOpenFrm);
            codeFt.commit();

            menus[1].setChecked(true);
        } else if (isbaseinfo == 3) {
            tv_info_write.setVisibility(View.GONE);
            // Hides the whole step bar, but menus[2] is still checked below, so back() still shows
            // the back dialog on this path.
            lyt_reg_base_selhead.setVisibility(View.GONE);//隐藏步骤栏 直接跳转到证件页面
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCompletingInfo", isCompletingInfo);
            storeCtfFrm.setArguments(bundle);
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, storeCtfFrm);
            codeFt.commit();

            menus[2].setChecked(true);
        } else if (isbaseinfo == 4) {

            tv_info_write.setVisibility(View.GONE);
            lyt_reg_base_selhead.setVisibility(View.GONE);//隐藏步骤栏 直接跳转到证件页面
            if (certificateFailureTryAgainFragment == null) {
                certificateFailureTryAgainFragment = new CertificateFailureTryAgainFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("certificationInfo", storeProgressBean);
            certificateFailureTryAgainFragment.setArguments(bundle);
            FragmentTransaction codeFt = mFragmentManager.beginTransaction();
            codeFt.replace(R.id.register_container, certificateFailureTryAgainFragment);
            codeFt.commit();

            menus[2].setChecked(true);
        } else if (mIsInvite) {

            // The invite page is created fresh each time rather than cached; it may choose the
            // shop type and reports back to this fragment through the callback.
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

        requestBean = new RegisterRequestBean();
        // Location is requested on every view creation, after the first page transaction has been
        // committed.
        NavigationManager.requestLocation(getActivity()); // 获取定位

    }

    @org.simple.eventbus.Subscriber(tag = "bus_reg_certificate_ok")
    public void certificate_ok(boolean isok) {
        // On the certificate success event this starts the login screen; it does not finish this
        // fragment or its activity.
        Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
        startActivity(intent);
    }

    @org.simple.eventbus.Subscriber(tag = "bus_reg_certificate_fail")
    public void certificate_fail(boolean isok) {
        // On the certificate failure event this calls finish; the boolean payload is ignored.
        finish();
        return;
    }

    /**
     * 切换步骤页面  入驻一步    财务二步  证件三步
     *
     * @param requestBean
     */
    @Subscriber(tag = "bus_reg_switchfrm")
    public void toBaseFrm(RegFrmSwitchBean requestBean) {
        // The index selects the step. A value outside 0 to 2 unchecks every button and commits an
        // empty transaction, leaving the current page in place. Example: index 2 with a non-empty
        // phone gives the certificate page a bundle of phone, userId and key_type 1 or 0 from
        // isTakeaway.
        int index = requestBean.index;
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                menus[i].setChecked(true);
            } else {
                menus[i].setChecked(false);
            }
        }

        FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
        if (index == 0) { // 入驻
            if (storeBaseFrm == null) {
                storeBaseFrm = new Register_Store_BaseFragment();
            }
            fragmentTransaction.replace(R.id.register_container, storeBaseFrm, "storeBaseFrm");
            // The parameter shadows the field, so this writes the event's bak value into the
            // fragment's own request bean.
            this.requestBean.contacter_phone = requestBean.bak;
        } else if (index == 1) { // 财务
            if (storeOpenFrm == null) {
                storeOpenFrm = new Register_Store_OpenFragment();
            }
            // Arguments are replaced only when a phone is present; otherwise the reused fragment
            // keeps the arguments it was given earlier.
            if (!TextUtils.isEmpty(requestBean.getPhone())) {//从注册过来
                Bundle bundle = new Bundle();
                bundle.putString("phone", requestBean.getPhone());
                bundle.putString("userId", requestBean.getUserId());
                storeOpenFrm.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.register_container, storeOpenFrm, "storeOpenFrm");
        } else if (index == 2) { // 证件
            if (storeCtfFrm == null) {
                storeCtfFrm = new Register_Store_CertificateFragment();
            }
            if (!TextUtils.isEmpty(requestBean.getPhone())) {//从注册过来 传入用户信息
                Bundle bundle = new Bundle();
                bundle.putString("phone", requestBean.getPhone());
                bundle.putString("userId", requestBean.getUserId());
                bundle.putInt("key_type", requestBean.isTakeaway ? 1 : 0);
                storeCtfFrm.setArguments(bundle);
            }

            fragmentTransaction.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");
        }
        // A plain commit, unlike jumpToCertificate, so this switch expects the fragment's state
        // not to be saved yet.
        fragmentTransaction.commit();
    }

    /**
     * Switches directly to the certificate step without sending an event or setting arguments.
     * commitAllowingStateLoss lets it run even after state has been saved, at the cost that the
     * change may be lost if the state is restored.
     */
    public void jumpToCertificate() {
        menus[2].setChecked(true);
        menus[1].setChecked(false);
        menus[0].setChecked(false);
        FragmentTransaction fragmentTransaction = this.mFragmentManager.beginTransaction();
        if (storeCtfFrm == null) {
            storeCtfFrm = new Register_Store_CertificateFragment();
        }
        fragmentTransaction.replace(R.id.register_container, storeCtfFrm, "storeCtfFrm");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered here are passed to every certificate or try-again fragment held in the
        // app-wide StackFragment stack; other stacked fragments are skipped.
        Stack<BaseFragment> baseFrms = StackFragment.getInstance().getStackBaseFrm();
        for (int i = 0; i < baseFrms.size(); i++) {
            BaseFragment b = baseFrms.get(i);
            if (b instanceof Register_Store_CertificateFragment) {
                b.onActivityResult(requestCode, resultCode, data);
            } else if (b instanceof CertificateFailureTryAgainFragment) {
                b.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onMBaseResume() {
        super.onMBaseResume();
        // Asks the certificate page to cache its data on every resume, but only once that page has
        // been created.
        if (storeCtfFrm != null) {
            storeCtfFrm.cacheData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Forwards the activity's intent to the payment callback only if it was set before this
        // attach.
        if (framentWeixinPlay != null)
            framentWeixinPlay.callBackWinxinPlay(activity.getIntent());
    }

    private void showBackDialog() {
        // Shown when leaving from the certificate step. The leading spaces indent the text inside
        // the dialog view.
        String contentStr = "        确定返回,商户资料将不能保存.确定返回后,你要继续开店,可以登录个人账号,然后在个人中心点击“我要开店”可以继续开店流程,不过需要再次填写资料,您确定返回吗？";
        if (backDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv_register, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
            // Per the button labels, the first listener belongs to "确定返回" and the second to
            // "继续填写", yet the second one finishes the activity, so the helper's argument order
            // decides which button leaves.
            backDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "确定返回", "继续填写", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                    // The condition reduces to "no user bean, or an empty user id"; only then is
                    // the login screen opened before the activity finishes.
                    if (RoyalApplication.getInstance().getUserInfoBean() == null
                            || (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                    AnimationUtil.finishActivityAnimation(getActivity());
                    // Clears the certificate page's cached data after leaving, so a later visit
                    // does not see the discarded input.
                    if (storeCtfFrm != null) {
                        storeCtfFrm.clearCacheData();
                    }
                }
            });
        }

        // The dialog is built once and reused; checking isShowing stops the same dialog from being
        // shown on top of itself.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    private void showPayingDialog() {
        // Shown when leaving from the open step. Unlike the back dialog, its leaving path does not
        // clear the certificate cache.
        String contentStr = " 确定返回，你还没有开店成功，将无法使用店铺功能，您确定返回吗？";
        if (payDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tv_register, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
            payDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "确定返回", "继续支付", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    if (RoyalApplication.getInstance().getUserInfoBean() == null
                            || (RoyalApplication.getInstance().getUserInfoBean() != null && TextUtils.isEmpty(RoyalApplication.getInstance().getUserInfoBean().getUserid()))) {
                        Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                    AnimationUtil.finishActivityAnimation(getActivity());
                }
            });
        }

        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    /**
     * 管理返回事件
     */
    public void back() {
        // Checks the certificate step first, then the open step. Example: on the invite or base
        // page only menus[0] is checked, so the activity finishes straight away with its animation
        // and no dialog.
        if (menus[2].isChecked()) {
            // 第三个菜单按钮处于选中状态 证件页
            showBackDialog();
        } else if (menus[1].isChecked()) {
            //弹框显示是否返回
            showPayingDialog();
        } else {
            AnimationUtil.finishActivityAnimation(getActivity());
        }
    }

    public FramentWeixinPlay getFramentWeixinPlay() {
        return framentWeixinPlay;
    }

    public void setFramentWeixinPlay(FramentWeixinPlay framentWeixinPlay) {
        this.framentWeixinPlay = framentWeixinPlay;
    }

    /**
     * Implemented by whoever calls setFramentWeixinPlay; it receives the activity intent from
     * onAttach.
     */
    public interface FramentWeixinPlay {
        void callBackWinxinPlay(Intent intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no tagged event reaches this fragment
        // during or after destruction.
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onRegisterResult(final String userId, final String phone, final boolean isTakeAway) {
        // Stores the new user id in a static field so it outlives this fragment and stays
        // available to later registration pages.
        Constants_Register.registerUserId = userId;

        String contentStr = "商户账号申请成功，当前商户账号可以登录，但不具有商户功能，申请开店，成功后即可享有商户功能。";
        myDialog = DialogUtil.centeVerticalNoCannelDialog(getActivity(), contentStr, "下一步",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Takeaway accounts leave this flow for the takeaway activity and close
                        // this screen. Others post a switch event with index 2, which this
                        // fragment's own toBaseFrm handles, giving the certificate page phone,
                        // userId and key_type 0.
                        if (isTakeAway) { //外卖注册跳转到外卖填写流程
                            startActivity(new Intent(getActivity(), OpenTakeawayStoreOneActivity.class));
                            OpenTakeawayUtil.setUserId(userId);
                            myDialog.dismiss();
                            finish();
                        } else {
                            myDialog.dismiss();
                            /**切换到证件页*/
                            RegFrmSwitchBean bean = new RegFrmSwitchBean();
                            bean.setIndex(2);
                            bean.setPhone(phone);
                            bean.setUserId(userId);
                            bean.isTakeaway = isTakeAway;
                            org.simple.eventbus.EventBus.getDefault().post(bean, "bus_reg_switchfrm");
                        }
                    }
                });
        myDialog.show();
    }
}
