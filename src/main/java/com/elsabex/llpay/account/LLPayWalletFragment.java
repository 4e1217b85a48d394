/*
 * Collects a user's name, ID number, ID validity dates, region, bank and ID-card photos, checks
 * them, and sends them in one LLPayApi.openLianLianPayWalle request. newInstance stores phone,
 * token and type in the arguments, and doSubmit reads them back. The date pickers, the region
 * dialog, the bank list and the sub-branch text field write into fields that doSubmit later reads.
 * On startup, cached photos are restored only for the logged-in user. A response is passed to the
 * host activity through LLPaySetInfoCallback, which onAttach requires the activity to implement.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.elsabex.MBaseFragment;
import com.elsabex.llpay.Banklistsbean;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.view.bottomlist.BottomListContentDialog;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.utils.RegexUtils;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Both click listeners and dialog callbacks funnel user choices into the fields below, and
 * doSubmit reads them at submit time.
 */
public class LLPayWalletFragment extends MBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private LLPaySetInfoCallback llPaySetInfoCallback;
    private TopView topView;

    /**
     * doSubmit overwrites these three from the arguments before sending, so values passed through
     * the setters do not reach the request.
     */
    private String tokenCheckCode;
    private String phone;
    private String type;

    private TextView tvLocation, tvStartIdCard, tvExpIdCard, tv_bank_deposit;
    private MBaseEditTextView etName, etIdCard, etbank_card_number;
    private EditText etBankSubBranch;
    private CheckBox cb_date;
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;
    private StoreRegisterInfoCacheBean mCacheBean;

    /**
     * Written by both date pickers, so it holds whichever date was confirmed last. Calendar.set
     * changes only year, month and day, so it keeps the current time of day.
     */
    private long choseTime = 0;
    /**
     * These defaults are sent unchanged if no date is picked. expIdCard starts equal to
     * longTermLabel, so an untouched end date is sent as that label.
     */
    private String expStartIdCard = "开始", expIdCard = "长期", longTermLabel = "长期";
    /**
     * The three region codes are written only by choseAddress, and doSubmit refuses to send unless
     * all three are non-empty.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    /**
     * banksub mirrors the sub-branch field and stays null until the user types there. bankName is
     * set only by choseCareer.
     */
    private String banksub;
    private String bankName;

    public void setTokenCheckCode(String tokenCheckCode) {
        this.tokenCheckCode = tokenCheckCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The int type is stored as a string, and doSubmit parses it back with Integer.parseInt.
     */
    public static LLPayWalletFragment newInstance(String phone, String tokenCheckCode, int type) {
        LLPayWalletFragment fragment = new LLPayWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_mobile", phone);
        bundle.putString("llpay_key_check_sms_token", tokenCheckCode);
        bundle.putString("llpay_key_type",String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        // Must run before initView, because every findViewById there looks in this layout.
        setContentView(R.layout.llpay_fragment_wallet);
        initView();
    }

    /**
     * Binds views and click handlers, mounts the two ID-card upload fragments, then restores
     * cached photos.
     */
    private void initView() {
        topView = (TopView)findViewById(R.id.topbar);
        topView.setTitle("输入个人信息");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bank_deposit = (TextView) findViewById(R.id.tv_bank_deposit);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvStartIdCard = (TextView) findViewById(R.id.tvStartIdCard);
        tvExpIdCard = (TextView) findViewById(R.id.tvExpIdCard);
        etName = (MBaseEditTextView) findViewById(R.id.etName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);
        cb_date = (CheckBox) findViewById(R.id.cb_date);
        // onClick has no branch for this view's id. The checkbox's real handling is the
        // checked-change listener installed in the expIdCard branch.
        cb_date.setOnClickListener(this);
        cb_date.setChecked(false);
        etbank_card_number = (MBaseEditTextView) findViewById(R.id.etbank_card_number);
        etBankSubBranch = (EditText) findViewById(R.id.et_bank_sub_branch);
        etBankSubBranch.setOnClickListener(this);
        // Only afterTextChanged does work; it copies the whole field into banksub on every edit.
        etBankSubBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                banksub = etBankSubBranch.getText().toString();
            }
        });
        // The upload fragments are created here on each view creation and put into their
        // containers. They must exist before initCacheData, which hands them images.
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fl_ic_forword, mIdentityCardForwardFragment)
                .replace(R.id.fl_ic_back, mIdentityCardBackwardFragment).commitAllowingStateLoss();
        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.expStartIdCard).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        initCacheData();
    }
    /**
     * Reads the cached registration JSON; an empty value means nothing to restore.
     */
    private void initCacheData() {
        String jsonCacheInfo = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        if(TextUtils.isEmpty(jsonCacheInfo)) {
            return;
        }
        Gson gson = new Gson();
        StoreRegisterInfoCacheBean cacheBean = gson.fromJson(jsonCacheInfo, StoreRegisterInfoCacheBean.class);
        // The cache is wiped and skipped if it does not parse to a bean, if either user id is
        // empty, or if it belongs to a different login. That keeps one user's ID photos from
        // appearing for another.
        if(cacheBean == null || AppTools.isEmpty(cacheBean.getUserId()) || AppTools.isEmpty(AppTools.getLoginId()) || !cacheBean.getUserId().equals(AppTools.getLoginId())) {
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
            return;
        }
        mCacheBean = cacheBean;

        ImageBean frontImgBean = mCacheBean.getFrontBean();
        ImageBean backImgBean = mCacheBean.getBackBean();
        if(frontImgBean != null) {
            UploadImage front = new UploadImage();
            front.setObjectKey(frontImgBean.getObjectKey());
            front.setFilePath(frontImgBean.getFilePath());
            // STATUS_SUCCESS is set only when the cached image reports a finished upload. Otherwise the
            // UploadImage keeps its default status.
            if(frontImgBean.isUploadSucces()) {
                front.setStatus(UploadImage.STATUS_SUCCESS);
            }
            mIdentityCardForwardFragment.setUploadImage(front);
        }

        // Same restoration as the front image, applied to the back upload fragment.
        if(backImgBean != null) {
            UploadImage back = new UploadImage();
            back.setObjectKey(backImgBean.getObjectKey());
            back.setFilePath(backImgBean.getFilePath());
            if(backImgBean.isUploadSucces()) {
                back.setStatus(UploadImage.STATUS_SUCCESS);
            }
            mIdentityCardBackwardFragment.setUploadImage(back);
        }
    }

    /**
     * Returns the eight characters at indices 6 to 13. For example, "ABCDEF19900307XXXX" gives
     * "19900307". Input shorter than 14 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String getBirthByIdCard(String IdCard) {
        String birthday = IdCard.substring(6, 14);
        return birthday;
    }

    //  生日字符串转Date
    public static Date stringToDate(String dateStr, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.parse(dateStr);
    }

    //  生日是否不晚于给定时间
    private boolean compileBirthday(String birthdayStr, long currentMillis) {
        try {
            Date birthdayDate = stringToDate(birthdayStr, "yyyyMMdd");
            long birthdayMillis = birthdayDate.getTime();
            if (birthdayMillis <= currentMillis) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no branch do nothing.
        int i = v.getId();
        //  身份证开始日期
        if (i == R.id.expStartIdCard) {
            // 选择日期
            DialogUtil.getIntance().showDateDialog(getActivity(), false, 1950,
                    new DialogUtil.IDataListener() {

                        @Override
                        public void dateConfirm(int res1, int res2, int res3,
                                                long choseTime2) {
                            // The visible text comes from the picker's millis, while the sent
                            // value is rebuilt from year, month and day in GMT+8. res2 - 1
                            // converts to Calendar's zero-based month, so res2 = 3 gives March
                            // (index 2).
                            tvStartIdCard.setVisibility(View.VISIBLE);
                            String date = TimeUtil
                                    .getDateFromMillisecond(choseTime2);
                            Calendar c = Calendar
                                    .getInstance(TimeZone.getTimeZone("GMT+8"));
                            c.set(res1, res2 - 1, res3);
                            tvStartIdCard.setText(date);
                            choseTime = c.getTimeInMillis();

                            // This formatted value, not the TextView text, is what doSubmit sends
                            // as the start date.
                            expStartIdCard = TimeUtil
                                    .getDateFromMillisecond(choseTime);
                        }
                    });
            //  身份证结束日期
        } else if (i == R.id.expIdCard) {
            // 选择日期
            DialogUtil.getIntance().showDateDialog(getActivity(), false, 1950,
                    new DialogUtil.IDataListener() {

                        @Override
                        public void dateConfirm(int res1, int res2, int res3,
                                                long choseTime2) {
                            // Unchecking has to come first. If the checked-change listener is
                            // already installed, unchecking fires it, resets expIdCard to the
                            // label and hides tvExpIdCard. The lines below then overwrite both
                            // with the picked date.
                            cb_date.setChecked(false);
                            tvExpIdCard.setVisibility(View.VISIBLE);
                            String date = TimeUtil
                                    .getDateFromMillisecond(choseTime2);
                            Calendar c = Calendar
                                    .getInstance(TimeZone.getTimeZone("GMT+8"));
                            c.set(res1, res2 - 1, res3);
                            tvExpIdCard.setText(date);
                            choseTime = c.getTimeInMillis();
                            expIdCard = TimeUtil
                                    .getDateFromMillisecond(choseTime);

                        }
                    });
            // A new listener replaces the previous one on each expIdCard click. It fires on both
            // check and uncheck, and in both cases marks the end date as long-term and hides the
            // picked date.
            cb_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cb_date.setText(longTermLabel);
                    // Reads the label back from the checkbox after setting it, so expIdCard ends
                    // up equal to the trimmed longTermLabel.
                    expIdCard = cb_date.getText().toString().trim();
                    tvExpIdCard.setText(longTermLabel);
                    tvExpIdCard.setVisibility(View.GONE);
                }
            });

        } else if (i == R.id.career) {
            showCareerDialog();
        } else if (i == R.id.address) {
            showCityDialog();
        } else if (i == R.id.tvSubmit) {
            doSubmit();
        }
    }

    /**
     * Runs the checks in order, and the first failure shows its toast and returns, so the user
     * sees one problem at a time. Only when all pass does it read the arguments and send the
     * request.
     */
    private void doSubmit() {
        if (AppTools.isEmpty(etName.getMBaseEditText())) {
            showToast("请输入姓名");
            return;
        }
        if (AppTools.isEmpty(etIdCard.getMBaseEditText())) {
            showToast("请输入身份证");
            return;
        }
        // Checks the displayed start date rather than expStartIdCard, which always holds a
        // default.
        if (AppTools.isEmpty(tvStartIdCard.getText().toString().trim())){
            showToast("请输入身份证开始日期");
            return;
        }
        // Passes if either the end-date text or the checkbox label is non-empty.
        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim()) && AppTools.isEmpty(cb_date.getText().toString().trim())){
            showToast("请输入身份证结束日期");
            return;
        }
        // The number is accepted if it matches either the 15-digit or the 18-digit form.
        if (!RegexUtils.isIDCard15(etIdCard.getMBaseEditText())
                && !RegexUtils.isIDCard18(etIdCard.getMBaseEditText())) {
            showToast("身份证号码不合法");
            return;
        }
        if (AppTools.isEmpty(provinceId) || AppTools.isEmpty(cityId) || AppTools.isEmpty(areaId)){
            showToast("请选择你所在地区");
            return;
        }
        if (AppTools.isEmpty(etbank_card_number.getMBaseEditText())){
            showToast("请输入银行账号");
            return;
        }
        if (AppTools.isEmpty(bankName)){
            showToast("请选择开户行");
            return;
        }
        // No toast is shown here, so any message for a missing or unfinished upload must come from
        // the child fragment's checkUpload.
        if(!mIdentityCardForwardFragment.checkUpload()) {
            return;
        }
        if(!mIdentityCardBackwardFragment.checkUpload()) {
            return;
        }

        String userId = AppTools.getLoginId();
        if(TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        // The wait dialog is closed in both onSuccess and onError.
        showMBaseWaitDialog();
        // These are re-read from the arguments, replacing anything set through the setters.
        phone = getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        type =getArguments().getString("llpay_key_type");
        // Each image argument joins the OSS base URL with the comma-joined object keys. The type
        // is re-parsed and re-stringified, so "07" is sent as "7", and a non-numeric type throws
        // NumberFormatException before any request is made.
        LLPayApi.openLianLianPayWalle(userId,
                phone,
                etName.getMBaseEditText(),
                etIdCard.getMBaseEditText(),
                expStartIdCard,
                expIdCard,
                etbank_card_number.getMBaseEditText(),
                tokenCheckCode,
                provinceId,
                cityId,
                areaId,
                bankName,
                banksub,
                mIdentityCardForwardFragment.getOssObjectUrl("") + mIdentityCardForwardFragment.getObjectKeys(","),
                mIdentityCardBackwardFragment.getOssObjectUrl("") + mIdentityCardBackwardFragment.getObjectKeys(","),
                String.valueOf(Integer.parseInt(type)),
                "",
                "RSA",
                "openLianLianPayAccount",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {

                    @Override
                    public void onSuccess(LLPayOpenAccountResponse response, int statusCode) {
                        // Closing the dialog first means it is dismissed even when no callback is
                        // attached.
                        closeMBaseWaitDialog();
                        LLPayRegisterInfo llPayRegisterInfo = new LLPayRegisterInfo();
                        // Maps the state to a status: "0" gives 0, any other non-empty state gives
                        // 1, and a null or empty state gives -1. The toast is shown only for a
                        // state other than "0", which the result page reads as opened.
                        if(!AppTools.isEmpty(response.getState())) {
                            if("0".equals(response.getState())) {
                                llPayRegisterInfo.setIsSuccess(0);
                            }else{
                                llPayRegisterInfo.setIsSuccess(1);
                                showToast("已提交，待审核通过将在资金账户页面生成签约二维码，请在资金账户扫码按提示完成签约开户!");
                            }
                        } else {//-1 未知
                            llPayRegisterInfo.setIsSuccess(-1);
                        }
                        // The message is copied for every status, including -1.
                        llPayRegisterInfo.setMsg(response.getMessage());
                        // After onDetach the callback is null, so a late response only closes the
                        // dialog and may show a toast.
                        if (llPaySetInfoCallback != null) {
                            createSuccess(llPayRegisterInfo);
                        }
                    }

                    @Override
                    public void onError(String msg, String errorMsg, int statusCode) {
                        closeMBaseWaitDialog();
                        showToast(errorMsg);
                    }

                });
    }

    /**
     * Assumes a non-null callback; the only call site checks this first.
     */
    private void createSuccess(LLPayRegisterInfo llPayRegisterInfo) {
        llPaySetInfoCallback.submitInfo(llPayRegisterInfo);
    }
    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private AddrSelDialog addrSelDlg;
    // 地址选择对话框
    private void showCityDialog() {
        addrSelDlg = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle,
                new AddrSelDialog.IselAddr() {

                    @Override
                    public void getAddr(AddrInfo addr) {
                        choseAddress(addr);
                    }
                }, 1);
        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }

    }
    /**
     * A null address is ignored. Otherwise all three codes are overwritten, even with empty
     * values, while the location label changes only when the address text is non-empty.
     */
    private void choseAddress(AddrInfo addr) {
        if (addr != null) {
            provinceId = addr.getProvinceCode();
            cityId = addr.getCityCode();
            areaId = addr.getAreaCode();
            if (!AppTools.isEmptyString(addr.addr)) {
                tvLocation.setText(addr.addr);
            }
        }
    }
    private BottomListContentDialog<Banklistsbean> bottomListContentDialog;
    /**
     * Pairs bank names with ids by index, so names[2] goes with ids[2]. If the two resource arrays
     * differ in length, the method returns without showing anything.
     */
    private void showCareerDialog() {
        String[] bankNames = getResources().getStringArray(R.array.llpay_banklists);
        String[] bankIds = getResources().getStringArray(R.array.llpay_banklists_id);
        if (bankNames == null || bankIds == null) {
            return;
        }
        if (bankNames.length != bankIds.length) {
            return;
        }

        List<Banklistsbean> data = new ArrayList<Banklistsbean>();

        for (int i = 0; i < bankNames.length; i++) {
            data.add(new Banklistsbean(bankIds[i], bankNames[i]));
        }

        bottomListContentDialog = new BottomListContentDialog.Builder<Banklistsbean>(
                getActivity()).setAdapter(
                new QuickAdapter<Banklistsbean>(getActivity(),
                        R.layout.item_bottom_list_content, data) {
                    @Override
                    protected void convert(BaseAdapterHelper helper,
                                           final Banklistsbean item, int position) {
                        helper.setText(R.id.tv_name, item.bankName);
                        helper.getView().setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The choice is stored before dismissing. Only the bank
                                        // name is kept; the id is not used after this point.
                                        choseCareer(item);
                                        bottomListContentDialog.dismiss();
                                    }
                                });
                    }
                }).create();
        if (!bottomListContentDialog.isShowing()) {
            bottomListContentDialog.show();
        }
    }
    private void choseCareer(Banklistsbean item) {
        tv_bank_deposit.setText(item.bankName);
        bankName = item.bankName;
    }

    /**
     * Dismisses any open dialog so it does not outlive the fragment, then drops the references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bottomListContentDialog != null) {
            if(bottomListContentDialog.isShowing()) {
                bottomListContentDialog.dismiss();
            }
            bottomListContentDialog = null;
        }
        if(addrSelDlg != null) {
            if(addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof LLPaySetInfoCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetInfoCallback");
        }
        this.llPaySetInfoCallback = (LLPaySetInfoCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        llPaySetInfoCallback = null;
    }

    /**
     * In the code shown, the fragment itself calls only submitInfo; the host activity implements
     * all three methods.
     */
    public interface LLPaySetInfoCallback {
        void setPwd(String password); // 下一步
        void submitInfo(LLPayRegisterInfo llPayRegisterInfo); // 下一步

        void onSetInfoBack(); // 上一步

    }



}
