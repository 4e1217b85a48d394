/*
 * Collects a company's application details and submits them in one account-opening request. The
 * details are the legal person, the identification document and its validity dates, the residence,
 * the enterprise name, the business licence number and its validity, the address, the region, the
 * bank and the account number, plus three images held by child upload fragments. initView wires
 * the views, installs the upload fragments and restores cached images. onClick sends taps to date
 * pickers, bottom-list pickers for bank and document type, a region dialog, or Submit. The pickers
 * write codes and dates into fields that Submit checks in a fixed order before calling the API. It
 * then hands the mapped result to the host activity through CorporateWalletCallback.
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
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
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
 * Implements View.OnClickListener so that a single onClick method handles every row, checkbox and
 * button that initView registers with this.
 */
public class CorporateWalletFragment extends MBaseFragment implements View.OnClickListener{
    /****************************
     * 控件
     *****************************/
    private MBaseEditTextView etDetailAddress,                                  // 详细地址
            etLegalpersonName,                              // 法人姓名
            et_beneficiaryName,                          //受益人姓名
            et_card_address,                       //身份证居住地
            etbeneficiaryIdCard,                       // 受益人身份证
            etEnterpriseName,                                   // 企业名称
            etBusinesslicenseName,                           //18位营业执照号
            etBankCardNumber,                                   // 银行帐号
            etIdCard;
    /**
     * tvStartIdCard, tvExpIdCard and tvlicenseIdCard show the picked dates, and Submit checks that
     * they are not empty. tvLocation shows the region text chosen in the address dialog.
     */
    private TextView tvLocation,                                    // 选择地址
            tvStartIdCard,
            beneficiaryStartIdCard,//受益人身份证开始
            beneficiaryExpIdCard,//受益人身份证过期
            beneficiaryLocation,
            tvlicenseIdCard,
            tvExpIdCard,
            tv_bank_deposit;                            // 开户行

    /**
     * The branch name is sent as banksub, which the TextWatcher below keeps equal to this field's
     * text after every edit.
     */
    private EditText etBankSubBranch;                                    // 支行
    private TextView Submit  ;
    /**
     * When cb_date or cb_License changes state, its label and its date value are both replaced by
     * the long-term text held in sss.
     */
    private CheckBox cb_date,cb_beneficiarydate,cb_License;        // 复选框
    private TopView topView;

    /**
     * Created in initView, given cached images by initCacheData, checked with checkUpload in
     * Submit, and read for the object URL and keys that go into the request.
     */
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    private StoreBusinessLicenseUploadFragment mBusinessFragment;

    private String beneficiaryStartCard = "开始",              // 受益人身份证开始时间
            beneficiaryExpCard = "长期";

    /**
     * expStartIdCard and expIdCard are the ID validity values sent in the request. The date picker
     * callbacks overwrite them, and expIdCard is also overwritten with sss whenever cb_date
     * changes state.
     */
    private String expStartIdCard = "开始",       // 身份证开始时间
            expIdCard = "长期",sss = "长期";

    /**
     * Sent as the licence validity. It is replaced either by a picked date or by sss when
     * cb_License changes state.
     */
    private String licenseIdCard = "长期";

    /**
     * Shared by all three date pickers, so it only ever holds the millisecond value of whichever
     * picker confirmed last.
     */
    private long choseTime = 0l;

    /**
     * certificatesId is the code of the chosen document type and is set in certificates(). The
     * three region codes come from choseAddress. phone, tokenCheckCode and type are reloaded from
     * the fragment arguments inside Submit. bankName holds the bank's display name, not its code.
     */
    private String certificatesId, //证件类型
            provinceId,
            cityId,
            areaId,
            tokenCheckCode,
            phone,
            type, // 类型
            bankName, // 银行
            banksub; //银行子帐户

    private AddrSelDialog addrSelDlg; //地址选择

    private BottomListContentDialog<Banklistsbean> bottomListContentDialog,certificatesDialog;//银行列表，证件列表

    private TextView tv_certificates,tv_beneficiary_certificates;//证件


    /**
     * Android needs a public no-argument constructor so it can recreate the fragment. Values are
     * passed in through newInstance arguments instead.
     */
    public CorporateWalletFragment() {

    }

    /**
     * Submit reassigns tokenCheckCode from the arguments before sending, so a value set here is
     * replaced at submit time.
     */
    public void setTokenCheckCode(String tokenCheckCode) {
        this.tokenCheckCode = tokenCheckCode;
    }

    /**
     * Like setTokenCheckCode, this value is overwritten from the "llpay_key_mobile" argument when
     * Submit runs.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Overwritten from the "llpay_key_type" argument when Submit runs.
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * Stores the arguments under the keys that Submit reads back. The int type is kept as a
     * string, so 2 is stored as "2" and passed to the API in that form.
     */
    public static CorporateWalletFragment newInstance(String mobile, String checkSmsToken, int type) {
        CorporateWalletFragment fragment = new CorporateWalletFragment();
        Bundle args = new Bundle();
        args.putString("llpay_key_mobile", mobile);
        args.putString("llpay_key_check_sms_token", checkSmsToken);
        args.putString("llpay_key_type", String.valueOf(type));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout before initView, because initView looks up every view with findViewById.
     */
    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.activity_corporate_wallet);
        initView();
    }

    private void initView() {
        topView=(TopView) findViewById(R.id.topbar);
        topView.setTitle("输入个人信息");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etLegalpersonName = (MBaseEditTextView) findViewById(R.id.et_legal_personName);
        tv_certificates = (TextView) findViewById(R.id.tv_certificates);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);
        tvStartIdCard = (TextView) findViewById(R.id.tvStartIdCard);
        tvExpIdCard = (TextView) findViewById(R.id.tvExpIdCard);
        et_card_address = (MBaseEditTextView) findViewById(R.id.et_card_address);
        etEnterpriseName = (MBaseEditTextView) findViewById(R.id.et_enterpriseName);
        etBusinesslicenseName = (MBaseEditTextView) findViewById(R.id.et_Business_licenseName);
        tvlicenseIdCard = (TextView) findViewById(R.id.tvlicenseIdCard);
        etDetailAddress = (MBaseEditTextView) findViewById(R.id.etDetailAddress);
        tv_bank_deposit = (TextView) findViewById(R.id.tv_bank_deposit);
        etBankSubBranch = (EditText) findViewById(R.id.et_bank_sub_branch);
        etBankSubBranch.setOnClickListener(this);
        // Copies the branch text into banksub after each change, so the request always carries the
        // field's latest contents.
        etBankSubBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                banksub= etBankSubBranch.getText().toString();
            }
        });
        cb_date =(CheckBox) findViewById(R.id.cb_date);
        cb_date.setOnClickListener(this);
        // Both checkboxes start unchecked. Their checked-change listeners are attached in onClick
        // when the matching date row is tapped.
        cb_date.setChecked(false);
        cb_License =(CheckBox) findViewById(R.id.cb_License);
        cb_License.setOnClickListener(this);
        cb_License.setChecked(false);
        etBankCardNumber = (MBaseEditTextView) findViewById(R.id.etbank_card_number);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        findViewById(R.id.rl_certificates).setOnClickListener(this);
        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.licenseIdCard).setOnClickListener(this);
        findViewById(R.id.expStartIdCard).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);
        Submit=(TextView) findViewById(R.id.tvSubmit);

        // The three upload fragments are built here and placed into their containers in a single
        // child transaction. commitAllowingStateLoss lets the commit go ahead even after the state
        // has been saved.
        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();

        //开启事务
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_business_license, mBusinessFragment)
                .replace(R.id.fl_ic_forword, mIdentityCardForwardFragment)
                .replace(R.id.fl_ic_back, mIdentityCardBackwardFragment)
                .commitAllowingStateLoss();

        Submit.setOnClickListener(this);
        // Runs after the upload fragments are constructed, because it passes restored images to
        // them through setUploadImage.
        initCacheData();
    }


    /**
     * Holds the cached registration data only when its user id matches the logged-in user.
     * Otherwise it stays null.
     */
    private StoreRegisterInfoCacheBean mCacheBean;

    /**
     * Reads a JSON cache from shared preferences and returns at once if it is empty. It restores
     * each saved image only when the cached userId equals AppTools.getLoginId(). For example, a
     * cache saved by user "A" and read while "B" is logged in is wiped rather than shown.
     */
    private void initCacheData() {
        String string = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        if (TextUtils.isEmpty(string)) {
            return;
        }
        StoreRegisterInfoCacheBean storeRegisterInfoCacheBean = new Gson().fromJson(string, StoreRegisterInfoCacheBean.class);
        // All four conditions must hold: the cache parsed, it has a user id, someone is logged in,
        // and the two ids are equal.
        if (storeRegisterInfoCacheBean != null && !AppTools.isEmpty(storeRegisterInfoCacheBean.getUserId()) && !AppTools
                .isEmpty(AppTools.getLoginId()) && storeRegisterInfoCacheBean.getUserId().equals(AppTools
                .getLoginId())) {
            mCacheBean = storeRegisterInfoCacheBean;
            // Each of the three beans may be missing. Only the non-null ones are turned into
            // UploadImage objects carrying their object key and local file path.
            ImageBean businessBean = mCacheBean.getZhiBean();
            ImageBean zhengBean = mCacheBean.getFrontBean();
            ImageBean fanBean = mCacheBean.getBackBean();
            if (businessBean != null) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setObjectKey(businessBean.getObjectKey());
                uploadImage.setFilePath(businessBean.getFilePath());
                // STATUS_SUCCESS is set only for images that were already uploaded; the others keep
                // their default status.
                if (businessBean.isUploadSucces()) {
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mBusinessFragment.setUploadImage(uploadImage);
            }
            if (zhengBean != null) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setObjectKey(zhengBean.getObjectKey());
                uploadImage.setFilePath(zhengBean.getFilePath());
                if (zhengBean.isUploadSucces()) {
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mIdentityCardForwardFragment.setUploadImage(uploadImage);
            }
            if (fanBean != null) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setObjectKey(fanBean.getObjectKey());
                uploadImage.setFilePath(fanBean.getFilePath());
                if (fanBean.isUploadSucces()) {
                    uploadImage.setStatus(UploadImage.STATUS_SUCCESS);
                }
                mIdentityCardBackwardFragment.setUploadImage(uploadImage);
            }
        } else {
            // Reached when the parse gives null, either id is empty, or the ids differ. Clearing
            // the key stops another user's images from being restored later.
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
        }
    }

    /**
     * Validates the fields in a fixed order. The first one that fails shows a toast and returns,
     * so only one problem is reported per tap. The request is sent only after every check,
     * including the three image uploads and the login, has passed.
     */
    private void Submit(){
        if (AppTools.isEmpty(etLegalpersonName.getMBaseEditText())){
            showToast("请输入法人姓名");
            return;
        }
        if (AppTools.isEmpty(certificatesId)){
            showToast("请选择证件类型");
            return;
        }else{
            // The mainland ID type is the only one checked for format. It passes if either
            // RegexUtils check accepts the number. Any other type only needs a non-empty number.
            if (certificatesId.equals("IDENTIFICATION_TYPE_MAINLAND_IDCARD")){//        中国大陆居民身份证
                if (AppTools.isEmpty(etIdCard.getMBaseEditText())){
                    showToast("请输入身份证");
                    return;
                }
                if ( !RegexUtils.isIDCard15(etIdCard.getMBaseEditText())&&  !RegexUtils.isIDCard18(etIdCard.getMBaseEditText())){
                    showToast("身份证号码不合法");
                    return;
                }
            }
            else if (AppTools.isEmpty(etIdCard.getMBaseEditText())){
                showToast("请输入证件号");
                return;
            }
        }
        // This checks the displayed start-date text, not the expStartIdCard field that is actually
        // sent.
        if (AppTools.isEmpty(tvStartIdCard.getText().toString().trim())){
            showToast("请输入身份证开始日期");
            return;
        }
        // Passes when either the expiry date text or the cb_date label is non-empty, so the box's
        // label alone is enough to satisfy this check.
        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim())&& AppTools.isEmpty(cb_date.getText().toString().trim())){
            showToast("请输入身份证结束日期");
            return;
        }

        if (AppTools.isEmpty(et_card_address.getMBaseEditText())){
            showToast("请输入身份证居住地");
            return;
        }
        if (AppTools.isEmpty(etEnterpriseName.getMBaseEditText())){
            showToast("请输入企业名称");
            return;
        }
        if (AppTools.isEmpty(etBusinesslicenseName.getMBaseEditText())){
            showToast("请输入18位营业执照号");
            return;
        }
        // Same rule as the ID expiry check: either the licence date text or the cb_License label
        // is enough to pass.
        if (AppTools.isEmpty(tvlicenseIdCard.getText().toString().trim())&& AppTools.isEmpty(cb_License.getText().toString().trim())){
            showToast("请输入营业执照有效期");
            return;
        }
        if (AppTools.isEmpty(etDetailAddress.getMBaseEditText())){
            showToast("请输入详细地址");
            return;
        }

        if (AppTools.isEmpty(bankName)){
            showToast("请选择开户行");
            return;
        }
        if (AppTools.isEmpty(etBankCardNumber.getMBaseEditText())){
            showToast("请输入银行账号");
            return;
        }

        // All three region codes are needed. choseAddress sets them together, so a single pick
        // from the address dialog fills all of them.
        if (AppTools.isEmpty(provinceId)||AppTools.isEmpty(cityId)|| AppTools.isEmpty(areaId)) {
            showToast("请选择你所在地区");
            return;
        }
        // An upload check that fails returns without a toast from this method.
        if(!mIdentityCardForwardFragment.checkUpload()){
            return;
        }
        if(!mIdentityCardBackwardFragment.checkUpload()){
            return;
        }
        if(!mBusinessFragment.checkUpload()){
            return;
        }
        String userId = AppTools.getLoginId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }
        // The wait dialog is closed in both onSuccess and onError, so every completed request
        // clears it.
        showMBaseWaitDialog();
        // Arguments take precedence over the setters. Calling getString on arguments that are
        // missing would fail here, so create the fragment through newInstance.
        phone = getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        type = getArguments().getString("llpay_key_type");
      // Each image parameter is the object URL from getOssObjectUrl("") followed by the fragment's
      // object keys joined with commas. The trailing parameters are fixed literals that go out
      // unchanged on every call.
      LLPayApi.getOpenunituser(userId, //注册userId
              phone,//注册手机号
              type,
              etLegalpersonName.getMBaseEditText(), //法人姓名
              certificatesId, // 证件类型
              etIdCard.getMBaseEditText(), // 身份证号
              expStartIdCard,
              expIdCard,
              et_card_address.getMBaseEditText(), //持卡人身份证居住地
              mIdentityCardForwardFragment.getOssObjectUrl("") + mIdentityCardForwardFragment.getObjectKeys(","), // 身份证明复印件
              mIdentityCardBackwardFragment.getOssObjectUrl("") + mIdentityCardBackwardFragment.getObjectKeys(","), // 反面 证明复印件
              mBusinessFragment.getOssObjectUrl("") + mBusinessFragment.getObjectKeys(","), // 营业资质
              etEnterpriseName.getMBaseEditText(), //营业执照公司名称
              etBusinesslicenseName.getMBaseEditText(), //18位营业执照号
              licenseIdCard, //营业执照有效期
              etDetailAddress.getMBaseEditText(), //详细地址
              bankName, //开户银行
              banksub, //开户行支行
              etBankCardNumber.getMBaseEditText(), //银行账号
              provinceId,
              cityId,
              areaId, "支付密码", "营业执照类型", "认证类型", "RSA", "openunituser", "",new LLBaseCallBack<LLPayOpenAccountResponse>(){
                    @Override
                    public void onSuccess(LLPayOpenAccountResponse data, int statusCode) {
                  closeMBaseWaitDialog();
                        LLPayRegisterInfo registerInfo = new LLPayRegisterInfo();
                        // State "0" maps to 0, any other non-empty state to 1, and an empty state
                        // to -1. The toast is shown only for a state other than "0", which the
                        // result page reads as opened.
                        if (!AppTools.isEmpty(data.getState())) {
                            if ("0".equals(data.getState())) {
                                registerInfo.setIsSuccess(0);
                            } else {
                                registerInfo.setIsSuccess(1);
                                showToast("已提交，待审核通过将在资金账户页面生成签约二维码，请在资金账户扫码按提示完成签约开户!");
                            }
                        } else {
                            registerInfo.setIsSuccess(-1);
                        }
                        // The server message is copied whatever the state, so the host receives it
                        // for success, pending and empty states alike.
                        registerInfo.setMsg(data.getMessage());
                        // After onDetach the callback is null, so a reply that arrives once the
                        // fragment has left its activity is dropped without notice.
                        if (corporateWalletCallback != null) {
                            corporateWalletCallback.submitInfo(registerInfo);
                        }
                    }

                    @Override
                    public void onError(String errCode, String msg, int statusCode) {
                        // Only the server's message is shown on error. No LLPayRegisterInfo is
                        // built and the host is not notified.
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }
                });

    }

    /**
     * Returns the characters at indexes 6 to 13. For an 18-character ID number these are the
     * yyyyMMdd birth date. Input shorter than 14 characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String getBirthByIdCard(String idCard) {
        return idCard.substring(6, 14); //获取身份证出生日期(yyyyMMdd)
    }


    /**
     * 日期转换
     *
     * @param s       日期字符串
     * @param pattern 时间的格式
     * @return 日期对象
     * @throws ParseException 格式不匹配
     */
    public static Date stringToDate(String s, String pattern) throws ParseException {
        // Uses the default locale and time zone. parse reads from the start of the string and
        // throws ParseException when no date can be read there.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.parse(s);
    }

    /**
     * Returns true when the birthday, taken as midnight in the default time zone, is at or before
     * time. For example, "19900307" compared with any later millisecond value gives true. A
     * birthday that cannot be parsed gives false.
     */
    private boolean compileBirthday(String birthday, long time) {
        boolean flag = false;
        try {
            flag = stringToDate(birthday, "yyyyMMdd").getTime() <= time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /*****************************
     * 选择城市对话框
     ******************************/
    private void showCityDialog() {
        // A new dialog is built on each call. The callback passes the picked AddrInfo to
        // choseAddress.
        addrSelDlg = new AddrSelDialog(getActivity(), R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

            @Override
            public void getAddr(AddrInfo info) {
                choseAddress(info);
            }
        }, 1);
        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }
    }

    /**
     * A null info changes nothing. Otherwise all three codes are overwritten, but the label is
     * updated only when addr is non-empty, so it can keep showing the previous region.
     */
    private void choseAddress(AddrInfo info) {
        if (info != null) {
            provinceId = info.getProvinceCode();
            cityId = info.getCityCode();
            areaId = info.getAreaCode();
            if (!AppTools.isEmptyString(info.addr)) {
                tvLocation.setText(info.addr);
            }
        }
    }

    /**
     * The bank names and bank codes come from two parallel resource arrays, paired by index. If
     * either array is null or their lengths differ, the method returns and no dialog appears.
     */
    private void showCareerDialog() {
        //银行名
        final String[] values = getResources().getStringArray(R.array.llpay_banklists);
        //银行code
        final String[] values1 = getResources().getStringArray(R.array.llpay_banklists_id);
        if (values == null || values1 == null) return;
        if (values.length != values1.length) return;

        List<Banklistsbean> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // Banklistsbean takes the id first and the display name second, so index i pairs code
            // values1[i] with name values[i].
            list.add(new Banklistsbean(values1[i],values[i]));
        }
        bottomListContentDialog = new BottomListContentDialog.Builder<Banklistsbean>(getActivity())
                .setAdapter(new QuickAdapter<Banklistsbean>(getActivity(), R.layout.item_bottom_list_content, list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final Banklistsbean item, int position) {
                        helper.setText(R.id.tv_name, item.bankName);
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choseCareer(item);
                                // The row click records the selection before dismissing the
                                // dialog, so bankName is already set when the list closes.
                                bottomListContentDialog.dismiss();
                            }
                        });
                    }
                })
                .create();
        if (!bottomListContentDialog.isShowing()) {
            bottomListContentDialog.show();
        }
    }

    /**
     * Only the display name is stored and later sent as the bank. The paired code in
     * banklistsbean.id is not kept.
     */
    private void choseCareer(Banklistsbean banklistsbean) {
        tv_bank_deposit.setText(banklistsbean.bankName);
        bankName=banklistsbean.bankName;
    }

    //证件选择
    private void certificatesDialog() {
        //证件名
        final String[] values =  getResources().getStringArray(R.array.certificates);
        //证件id
        final String[] values1 = getResources().getStringArray(R.array.certificates_id);
        // Same pairing rule as the bank list: arrays of unequal length mean no picker is shown.
        if (values == null || values1 == null) return;
        if (values.length != values1.length) return;

        List<Banklistsbean> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            list.add(new Banklistsbean(values1[i],values[i]));
        }
        certificatesDialog = new BottomListContentDialog.Builder<Banklistsbean>(getActivity())
                .setAdapter(new QuickAdapter<Banklistsbean>(getActivity(), R.layout.item_bottom_list_content, list) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final Banklistsbean item, int position) {
                        helper.setText(R.id.tv_name, item.bankName);
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                certificates(item);
                                certificatesDialog.dismiss();
                            }
                        });
                    }
                })
                .create();
        if (!certificatesDialog.isShowing()) {
            certificatesDialog.show();
        }
    }

    /**
     * Reuses Banklistsbean for document types. The id becomes certificatesId, which Submit
     * compares with "IDENTIFICATION_TYPE_MAINLAND_IDCARD".
     */
    private void certificates(Banklistsbean banklistsbean) {
        tv_certificates.setText(banklistsbean.bankName);
        certificatesId=banklistsbean.id;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The licence date picker opens at the current year, while both ID date pickers open at
        // 1950.
        if (id == R.id.licenseIdCard) {
            //营业执照有效期
                DialogUtil.getIntance().showDateDialog(getActivity(), false, Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {

                    @Override
                    public void dateConfirm(int startyear, int month, int day, long timeslap) {
                        // Picking a concrete date unchecks the long-term box and shows the date
                        // text again.
                        cb_License.setChecked(false);
                        tvlicenseIdCard.setVisibility(View.VISIBLE);
                        // The visible text is formatted from the picker's timeslap. The stored
                        // value is formatted from a GMT+8 Calendar, with the month reduced by one
                        // because Calendar months start at 0 (month 3 becomes Calendar.MARCH).
                        // Calendar.set leaves the current time-of-day fields as they were.
                        String datestr = TimeUtil.getDateFromMillisecond(timeslap);
                        TimeZone zone = TimeZone.getTimeZone("GMT+8");
                        Calendar calendar = Calendar.getInstance(zone);
                        calendar.set(startyear, month - 1, day);
                        tvlicenseIdCard.setText(datestr);
                        choseTime = calendar.getTimeInMillis();
                        licenseIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                    }
                });
                // This runs on both check and uncheck. Either way the label, the licence value and
                // the date text all become sss, and the date text is hidden.
                cb_License.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        cb_License.setText(sss);
                        licenseIdCard=cb_License.getText().toString().trim();
                        tvlicenseIdCard.setText(sss);
                        tvlicenseIdCard.setVisibility(View.GONE);
                    }
                });
        } else if (id == R.id.expStartIdCard) {
                //身份证有效期
                DialogUtil.getIntance().showDateDialog(getActivity(), false,1950,new DialogUtil.IDataListener() {

                    @Override
                    public void dateConfirm(int startyear, int month, int day, long timeslap) {
                        // The start date has no long-term checkbox. Only this picker writes
                        // expStartIdCard.
                        tvStartIdCard.setVisibility(View.VISIBLE);
                        String datestr = TimeUtil.getDateFromMillisecond(timeslap);
                        TimeZone zone = TimeZone.getTimeZone("GMT+8");
                        Calendar calendar = Calendar.getInstance(zone);
                        calendar.set(startyear, month - 1, day);
                        tvStartIdCard.setText(datestr);
                        choseTime = calendar.getTimeInMillis();
                        expStartIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                    }
                });

        } else if (id == R.id.expIdCard) {
                //身份证有效期
                DialogUtil.getIntance().showDateDialog(getActivity(), false,1950,new DialogUtil.IDataListener() {

                    @Override
                    public void dateConfirm(int startyear, int month, int day, long timeslap) {
                        // Picking an expiry date unchecks cb_date and makes the date text visible
                        // again.
                        cb_date.setChecked(false);
                        tvExpIdCard.setVisibility(View.VISIBLE);
                        String datestr = TimeUtil.getDateFromMillisecond(timeslap);
                        TimeZone zone = TimeZone.getTimeZone("GMT+8");
                        Calendar calendar = Calendar.getInstance(zone);
                        calendar.set(startyear, month - 1, day);
                        tvExpIdCard.setText(datestr);
                        choseTime = calendar.getTimeInMillis();
                        expIdCard = TimeUtil.getDateFromMillisecond(choseTime);
                    }
                });
                // Fires on both check and uncheck, setting expIdCard to sss and hiding the expiry
                // text.
                cb_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        cb_date.setText(sss);
                        expIdCard=cb_date.getText().toString().trim();
                        tvExpIdCard.setText(sss);
                        tvExpIdCard.setVisibility(View.GONE);
                    }
                });
        } else if (id == R.id.career) {
            //选择银行
               showCareerDialog();
        } else if (id == R.id.address) {
                //地址选择
               showCityDialog();
        } else if (id == R.id.tvSubmit) {
                //提交
                 Submit();
        } else if (id == R.id.rl_certificates) {
                //选择证件
                certificatesDialog();
        }
    }

    /**
     * Set in onAttach and cleared in onDetach. It is only read when a submit succeeds.
     */
    private CorporateWalletCallback corporateWalletCallback;


    /**
     * Throws at attach time if the host activity does not implement CorporateWalletCallback, so
     * later code can rely on the callback being present while the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof CorporateWalletCallback)) {
            throw new RuntimeException(activity.toString() + " must implement LLPaySetInfoCallback");
        }
        corporateWalletCallback = (CorporateWalletCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means a late network reply cannot reach an activity that is being
        // torn down.
        corporateWalletCallback = null;
    }


    /**
     * Of the three methods, this class only calls submitInfo, once per successful request.
     */
    public interface CorporateWalletCallback {
        void onSetInfoBack();

        void submitInfo(LLPayRegisterInfo registerInfo);

        //设置密码
        void setPwd(String phone);
    }
}
