/*
 * Loads the store's card-opening gift package from the server, lets the user pick a coupon and a
 * voucher template, edit a discount, points and a double flag, then saves the package back.
 * onMBaseCreate wires the views and then fetches the current package, and refreshData copies it
 * into the widgets. Tapping the coupon or voucher row sets mTemplateType. That shared field is
 * read later by the async template request, the picker dialog, the selection callback and the
 * no-template prompt. Template lists are fetched once per type and then cached. Saving goes
 * through a confirmation dialog when the discount is below 60. A successful save closes the
 * screen.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.GiftPackageDetailBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class VipMarketingGiftBagActivity extends MBaseActivity implements View.OnClickListener, DialogUtil.IVipListener<TemplateListBean.BodyBean>, CompoundButton.OnCheckedChangeListener {

    private TopView mTopView;
    private TextView mTvCoupon;
    private TextView mTvVoucher;
    private EditText mEdtDiscount;
    private EditText mEdtIntegral;
    private SwitchButton mSwitchButton;

    /**
     * Sent to the server as "1" when the switch is checked and "2" otherwise; the default "2"
     * matches an unchecked switch.
     */
    private String isDouble = "2";
    /**
     * Upper limits handed to the discount and points text watchers in initView.
     */
    private final int maxDiscount = 100;
    private final int maxIntegral = 5000;
    /**
     * Sent unchanged with every save; nothing in this class assigns it.
     */
    private String mGiftType = "1";

    private Dialog mNoTemplateDialog;
    private Dialog mDiscountDialog;


    /**
     * Per-type caches filled by requestTemplateData. A non-empty list skips the network call, and
     * each filled list ends with a sentinel entry whose id is -1.
     */
    private List<TemplateListBean.BodyBean> mCouponTemplates = new ArrayList<>();
    private List<TemplateListBean.BodyBean> mVoucherTemplates = new ArrayList<>();
    /**
     * 1 means coupon, 2 means voucher, -1 until a row is tapped; it must be set before
     * requestTemplateData because the async callback reads it.
     */
    private int mTemplateType = -1;
    /**
     * Template ids kept as strings; null before loading, empty string after the user picks the id
     * -1 entry, otherwise parsed back to an int by showTemplateDialog.
     */
    private String mCouponTemplateId;
    private String mVoucherTemplateId;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_marketing_gift_bag_activity);
        // Views must be bound before initData, because its callback writes into them through
        // refreshData.
        initView();
        initData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.vip_marketing_gift_bag_topview);
        mTopView.setTitle("开卡礼包");
        mTopView.getTv_right().setText("保存");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);
        mTopView.setLeftImgVListener(this);

        mTvCoupon = (TextView) findViewById(R.id.tv_vip_marketing_gift_bag_coupon);
        mTvVoucher = (TextView) findViewById(R.id.tv_vip_marketing_gift_bag_voucher);
        mEdtDiscount = (EditText) findViewById(R.id.edt_vip_marketing_gift_bag_discount);
        mEdtIntegral = (EditText) findViewById(R.id.edt_vip_marketing_gift_bag_integral);
        mSwitchButton = (SwitchButton) findViewById(R.id.switchbutton_is_double);
        mSwitchButton.setOnCheckedChangeListener(this);
        mTvCoupon.setOnClickListener(this);
        mTvVoucher.setOnClickListener(this);
        mEdtDiscount.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtDiscount, maxDiscount, 0, false));
        mEdtIntegral.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtIntegral, maxIntegral, 0, true));

    }

    private void initData() {
        // The wait dialog is closed in both callbacks, but only when the activity is not
        // finishing.
        showMBaseWaitDialog();
        VipManagerApi.getGiftPackageDetail(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<GiftPackageDetailBean>() {


            @Override
            public void onSuccess(GiftPackageDetailBean responseObject, int resultMark) {
                // Returning early when finishing keeps the callback from touching views of a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // If the call fails or there is no gift package, the widgets keep their defaults
                // and the template ids stay null.
                if (responseObject.isSuccess() && responseObject.getBody() != null) {
                    GiftPackageDetailBean.BodyBean.GiftPackageBean gitftPackage = responseObject.getBody().getGiftPackage();
                    if (gitftPackage != null) {
                        refreshData(gitftPackage);
                    }
                }
            }


            @Override
            public void onError(int statusCode, String errorMessageInfo, int resultMark) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
            }
        });
    }

    private void refreshData(GiftPackageDetailBean.BodyBean.GiftPackageBean gitftPackage) {
        if (gitftPackage.getDiscoupon() != null) {
            // The numeric template id becomes a string here, so a package with template 12 stores
            // "12" and the picker later preselects 12.
            mCouponTemplateId = String.valueOf(gitftPackage.getDiscoupon().getDiscoupon_templateid());
            mTvCoupon.setText(gitftPackage.getDiscoupon().getDiscoupon_templatename());
        }
        if (gitftPackage.getCashcoupon() != null) {
            mVoucherTemplateId = String.valueOf(gitftPackage.getCashcoupon().getCashcoupon_templateid());
            mTvVoucher.setText(gitftPackage.getCashcoupon().getCashcoupon_templatename());
        }
        // The discount field is only filled when a discount coupon is present, so a package
        // without one leaves the field empty.
        if (gitftPackage.getDiscoupon() != null) {
            mEdtDiscount.setText(String.valueOf(gitftPackage.getDiscount()));
        }
        // Points are always written, so a value of 0 shows as "0" rather than an empty field.
        mEdtIntegral.setText(String.valueOf(gitftPackage.getFonta()));
        int isdouble = gitftPackage.getIs_double();
        // Only is_double == 1 checks the switch; any other value leaves it unchecked.
        mSwitchButton.setChecked(isdouble == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save button: a discount such as "55" is below 60 and opens the confirmation first, while
        // "60", "80" or an empty field saves immediately.
        if (id == R.id.tv_right) {
            if (!TextUtils.isEmpty(mEdtDiscount.getText().toString().trim())
                    && Double.parseDouble(mEdtDiscount.getText().toString().trim()) < 60) {
                // The confirmation dialog is built lazily and reused. The second null check is
                // needed because creatDiscountDialog returns without building it when the activity
                // is finishing.
                if (mDiscountDialog == null) {
                    creatDiscountDialog();
                }
                if (mDiscountDialog != null) {
                    mDiscountDialog.show();
                }
            } else {
                saveGiftBag();
            }
        } else if (id == R.id.iv_left) {
            this.finish();
        } else if (id == R.id.tv_vip_marketing_gift_bag_coupon) {
            // The type must be recorded before the request or dialog, since the callback,
            // showTemplateDialog and selectVipLable all read it.
            mTemplateType = 1;
            if (mCouponTemplates.isEmpty()) {
                requestTemplateData();
            } else {
                showTemplateDialog(mCouponTemplates);
            }
        } else if (id == R.id.tv_vip_marketing_gift_bag_voucher) {
            mTemplateType = 2;
            if (mVoucherTemplates.isEmpty()) {
                requestTemplateData();
            } else {
                showTemplateDialog(mVoucherTemplates);
            }
        }
    }

    /**
     * Fetches templates for the current mTemplateType. A non-empty result replaces that type's
     * cache, appends the sentinel and opens the picker. An empty or null body opens the prompt to
     * create a template, and errors show the server message as a toast.
     */
    private void requestTemplateData() {
        showMBaseWaitDialog();
        VipManagerApi.getCouponVoucherTemplateList(com.normelin.royal.tools.AppTools.getStoreid(), mTemplateType, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean responseObject, int resultMark) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                List<TemplateListBean.BodyBean> familyGiftBeans = responseObject.getBody();
                if (familyGiftBeans != null && !familyGiftBeans.isEmpty()) {
                    // The sentinel with id -1 goes last. Choosing it in selectVipLable clears the
                    // selection instead of storing -1.
                    TemplateListBean.BodyBean defaultNoUse = new TemplateListBean.BodyBean();
                    defaultNoUse.setTemplateid(-1);
                    defaultNoUse.setTemplateName("不使用");

                    if (mTemplateType == 1) {
                        mCouponTemplates.clear();
                        mCouponTemplates.addAll(familyGiftBeans);
                        mCouponTemplates.add(defaultNoUse);
                    } else {
                        mVoucherTemplates.clear();
                        mVoucherTemplates.addAll(familyGiftBeans);
                        mVoucherTemplates.add(defaultNoUse);
                    }
                    showTemplateDialog(mTemplateType == 1 ? mCouponTemplates : mVoucherTemplates);
                } else {
                    if (mNoTemplateDialog == null) {
                        creatPromptDialog();
                    }
                    mNoTemplateDialog.show();
                }
            }

            @Override
            public void onError(int statusCode, String errorMessageInfo, int resultMark) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(errorMessageInfo);
            }
        });
    }


    private void creatPromptDialog() {
        if (isFinishing()) {
            return;
        }
        mNoTemplateDialog = DialogUtil.getIntance().createNoTemplateDialog(this, "亲，您还没创建模板哦，现在去创建吧！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoTemplateDialog.dismiss();
                // The target screen is chosen from mTemplateType when the button is clicked, so it
                // follows the row that was tapped last.
                Class<?> targetClass = mTemplateType == 1 ? CouponsTemplateCreateActivity.class : VoucherTemplateCreateActivity.class;
                startActivity(new Intent(VipMarketingGiftBagActivity.this, targetClass));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoTemplateDialog.dismiss();
            }
        });
    }

    private void creatDiscountDialog() {
        if (isFinishing()) {
            return;
        }
        // Reuses the no-template dialog layout with a different message. The first listener
        // confirms and saves; the second only dismisses.
        mDiscountDialog = DialogUtil.getIntance().createNoTemplateDialog(this, "您设置的折扣低于6折，确认是否正确",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mDiscountDialog.dismiss();
                        saveGiftBag();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDiscountDialog.dismiss();
                    }
                });
    }

    private void showTemplateDialog(List<TemplateListBean.BodyBean> beans) {

        // An empty or null id becomes -1. For example, mVoucherTemplateId "7" passes 7 to the
        // picker as the current selection.
        String templateId = mTemplateType == 1 ? mCouponTemplateId : mVoucherTemplateId;
        int select = TextUtils.isEmpty(templateId) ? -1 : Integer.parseInt(templateId);
        DialogUtil.getIntance().showTextMobanDialog(this, beans, select, this);
    }

    @Override
    public void selectVipLable(TemplateListBean.BodyBean tagEntity) {
        // A sentinel pick maps to an empty id and a blank label, so saveGiftBag then sends "" for
        // that template type.
        String templateId = String.valueOf(tagEntity.getTemplateid());
        String templateName = tagEntity.getTemplateName();
        if (mTemplateType == 1) {
            mCouponTemplateId = templateId.equals("-1") ? "" : templateId;
            mTvCoupon.setText(templateId.equals("-1") ? "" : templateName);
        } else {
            mVoucherTemplateId = templateId.equals("-1") ? "" : templateId;
            mTvVoucher.setText(templateId.equals("-1") ? "" : templateName);
        }
    }

    private void saveGiftBag() {

        // Both values are sent as trimmed strings, so an empty points field is sent as "".
        String discount = mEdtDiscount.getText().toString().trim();
        String integral = mEdtIntegral.getText().toString().trim();

        // This uses the loading dialog, not the wait dialog used by the fetches, and it is hidden
        // in both callbacks.
        showLoadingDialog(true);
        VipManagerApi.setGiftPackage(com.normelin.royal.tools.AppTools.getStoreid(), VipUtil.getStoreUserId()
                , mGiftType
                , discount
                , mCouponTemplateId
                , mVoucherTemplateId
                , integral
                , isDouble, new BaseMetaCallBack<CommonVipManagerBean>() {
                    @Override
                    public void onSuccess(CommonVipManagerBean responseObject, int resultMark) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        showToast("保存成功");
                        // The screen only closes on success; on error it stays open with the
                        // user's input so the save can be retried.
                        finish();
                    }

                    @Override
                    public void onError(int statusCode, String errorMessageInfo, int resultMark) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoadingDialog(false);
                        showToast(errorMessageInfo);

                    }
                });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isDouble = isChecked ? "1" : "2";
    }

    @Override
    protected void onDestroy() {
        // Only the no-template dialog is dismissed here. The lists are cleared and then set to
        // null.
        if (null != mNoTemplateDialog) {
            mNoTemplateDialog.dismiss();
            mNoTemplateDialog = null;
        }
        if (mCouponTemplates != null) {
            mCouponTemplates.clear();
            mCouponTemplates = null;
        }
        if (mVoucherTemplates != null) {
            mVoucherTemplates.clear();
            mVoucherTemplates = null;
        }
        super.onDestroy();
    }
}
