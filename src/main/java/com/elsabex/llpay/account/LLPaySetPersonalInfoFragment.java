/*
 * Collects the user's name, ID number, ID expiry date, region, street address and career, checks
 * them in order, and sends them through LLPayApi to open a payment account. onClick sends each row
 * tap to a date picker, a region dialog or a career dialog, and each stores its choice in fields
 * (choseTime and expIdCard, provinceId, cityId and areaId, careerId) that doSubmit later reads.
 * The mobile number and SMS check token travel in the fragment arguments built by newInstance,
 * while the password comes only through setRsaPwd. Results and back presses go to the host
 * activity through LLPaySetInfoCallback, which is bound in onAttach and cleared in onDetach.
 */
package com.elsabex.llpay.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.MBaseFragment;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.view.bottomlist.BottomListContentDialog;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.llpay.LLBaseCallBack;
import com.alrevex.api.llpay.LLPayApi;
import com.alrevex.api.llpay.rsa.RsaUtils;
import com.alrevex.bean.common.CareerBean;
import com.alrevex.bean.llpay.LLPayOpenAccountResponse;
import com.alrevex.bean.llpay.LLPayRegisterInfo;
import com.alrevex.utils.RegexUtils;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 完善个人信息
 */
public class LLPaySetPersonalInfoFragment extends MBaseFragment implements View
        .OnClickListener {

    private TopView topView;

    private TextView tvCareer;
    /**
     * Starts as an empty string rather than null, so doSubmit's emptiness check rejects a submit
     * made before any career is picked.
     */
    private String careerId = "";

    private TextView tvLocation;
    /**
     * provinceId, cityId and areaId stay null until the region dialog returns an address, and
     * doSubmit requires all three.
     */
    private String provinceId;

    private String cityId;
    private String areaId;


    private TextView tvExpIdCard;
    /**
     * Expiry date text built by TimeUtil from choseTime and sent to the API; tvExpIdCard shows a
     * separately formatted version of the date.
     */
    private String expIdCard;

    private MBaseEditTextView etName;
    private MBaseEditTextView etIdCard;
    private MBaseEditTextView etDetailAddress;

    /**
     * The setters exist, but doSubmit overwrites tokenCheckCode and mobile from the arguments just
     * before sending, so the argument values are what get sent.
     */
    private String tokenCheckCode;
    /**
     * Set only through setRsaPwd; doSubmit passes it through RsaUtils.encodePayPwdByRSA before
     * sending.
     */
    private String rsaPwd;
    private String mobile;

    /**
     * Millisecond time of the picked expiry date; 0 means no date has been picked yet.
     */
    private long choseTime = 0L;

    private AddrSelDialog addrSelDlg;

    private BottomListContentDialog<CareerBean> bottomListContentDialog;

    /**
     * 初始化
     */
    public LLPaySetPersonalInfoFragment() {
        super();
    }

    public void setTokenCheckCode(String tokenCheckCode)
    {
        this.tokenCheckCode = tokenCheckCode;
    }

    public void setRsaPwd(String rsaPwd)
    {
        this.rsaPwd = rsaPwd;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }


    /**
     * Stores both values under the keys that doSubmit reads back; the password is not part of the
     * arguments and must be supplied through setRsaPwd.
     */
    public static LLPaySetPersonalInfoFragment newInstance(String mobile, String tokenCheckToken)
    {
        LLPaySetPersonalInfoFragment frg = new LLPaySetPersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("llpay_key_mobile", mobile);
        bundle.putString("llpay_key_check_sms_token", tokenCheckToken);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.llpay_fragment_set_personal_info);
        initView();
    }

    private void onBackPressed() {
        llPaySetInfoCallback.onSetInfoBack();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvCareer = (TextView) findViewById(R.id.tvCareer);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvExpIdCard = (TextView) findViewById(R.id.tvExpIdCard);

        etName = (MBaseEditTextView) findViewById(R.id.etName);
        etIdCard = (MBaseEditTextView) findViewById(R.id.etIdCard);
        etDetailAddress = (MBaseEditTextView) findViewById(R.id.etDetailAddress);

        // All four clickable rows share this fragment's onClick, which dispatches on the view id.
        findViewById(R.id.career).setOnClickListener(this);
        findViewById(R.id.address).setOnClickListener(this);
        findViewById(R.id.expIdCard).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
    }

    /**
     * The checks run in a fixed order, and each failure shows one toast and returns, so the user
     * sees only the first problem. The birth-date comparison runs only after the ID number passes
     * the 15- or 18-digit format check.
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

        if (AppTools.isEmpty(tvExpIdCard.getText().toString().trim())) {
            showToast("请输入身份证有效期");
            return;
        }

        if (!RegexUtils.isIDCard15(etIdCard.getMBaseEditText()) && !RegexUtils
                .isIDCard18(etIdCard.getMBaseEditText())) {
            showToast("身份证号码不合法");
            return;
        }
        // The expiry date picked in the dialog must fall on or after the birth date taken from the
        // ID number, and not before today. A birth date that cannot be parsed also fails here.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Resets the clock fields to midnight in GMT+8, so any moment of today counts as not
        // expired. Example: picking today leaves choseTime at today with the current time of day,
        // which is not below midnight, so it passes; picking yesterday fails.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (!compileBirthday(getBirthByIdCard(etIdCard.getMBaseEditText()), choseTime)
                || choseTime < today.getTimeInMillis()) {
            showToast("身份证已过期");
            return;
        }

        if (AppTools.isEmpty(provinceId) || AppTools.isEmpty(cityId) || AppTools
                .isEmpty(areaId)) {
            showToast("请选择你所在地区");
            return;
        }

        if (AppTools.isEmpty(etDetailAddress.getMBaseEditText())) {
            showToast("请填写详细地址");
            return;
        }
        if (AppTools.isEmpty(careerId)) {
            showToast("请选择你的职业身份");
            return;
        }

        String userId = AppTools.getLoginId();
        if (TextUtils.isEmpty(userId)) {
            showToast("用户没有登录");
            return;
        }

        // Both onSuccess and onError close this wait dialog.
        showMBaseWaitDialog();
        mobile = getArguments().getString("llpay_key_mobile");
        tokenCheckCode = getArguments().getString("llpay_key_check_sms_token");
        LLPayApi.openLianLianPayAccount(userId, mobile, etName.getMBaseEditText(),
                etIdCard.getMBaseEditText(), expIdCard, RsaUtils.encodePayPwdByRSA(rsaPwd),
                etDetailAddress.getMBaseEditText(), tokenCheckCode, provinceId, cityId, areaId,
                careerId, "", "RSA", "openLianLianPayAccount",
                new LLBaseCallBack<LLPayOpenAccountResponse>() {

                    @Override
                    public void onSuccess(LLPayOpenAccountResponse res, int status) {
                        closeMBaseWaitDialog();
                        LLPayRegisterInfo info = new LLPayRegisterInfo();
                        // Maps the state: "0" gives 0, any other non-empty value gives 1, and an
                        // empty or missing state gives -1. The host receives the info with its
                        // message and mobile number in every case.
                        if (!AppTools.isEmpty(res.getState())) {
                            if ("0".equals(res.getState())) {
                                info.setIsSuccess(0);
                            } else {
                                info.setIsSuccess(1);
                            }
                        } else {
                            info.setIsSuccess(-1);
                        }
                        info.setMsg(res.getMessage());
                        info.setMobile(mobile);
                        createSuccess(info);
                        // Only a result of 1 logs the first analytics event; both 0 and -1 log the
                        // second.
                        if (info.getIsSuccess() > 0) {
                            TalkingDataManager.onEvent("J0022");
                        } else {
                            TalkingDataManager.onEvent("J0023");
                        }
                    }

                    @Override
                    public void onError(String code, String message, int status) {
                        closeMBaseWaitDialog();
                        showToast(message);
                    }
                });
    }

    private void createSuccess(LLPayRegisterInfo info) {
        // The null check matters because the response arrives asynchronously, and onDetach may
        // have cleared the callback in the meantime.
        if (llPaySetInfoCallback != null) {
            llPaySetInfoCallback.submitInfo(info);
        }
    }

    /**
     * 解析日期
     *
     * @param date String
     * @param dateFormat String
     * @return Date
     * @throws ParseException 日期无法解析
     */
    public static Date stringToDate(String date, String dateFormat) throws ParseException {
        // SimpleDateFormat uses the device's default time zone and is lenient by default, so
        // out-of-range fields roll over instead of failing to parse.
        DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
        return dateFormatter.parse(date);
    }

    public static String getBirthByIdCard(String idCard) {
        String birth;
        // Takes the eight characters at indexes 6 to 13. For an 18-character number whose digits
        // there read 19900307, the result is "19900307", the form that compileBirthday parses.
        birth = idCard.substring(6, 14);
        return birth;
    }

    /**
     * @param birthday "00000000"
     * @param choseTime long
     * @return boolean
     */
    private boolean compileBirthday(String birthday, long choseTime) {
        try {
            // Returns true when the birth date is at or before choseTime. An unparseable string
            // returns false, which doSubmit reports as an expired card.
            long birthdayTime = stringToDate(birthday, "yyyyMMdd").getTime();
            return birthdayTime <= choseTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.expIdCard) {
            // The picker opens on the current year, and dateConfirm gives a 1-based month, hence
            // the month - 1 passed to Calendar below.
            DialogUtil.getIntance().showDateDialog(getActivity(), false,
                    Calendar.getInstance().get(Calendar.YEAR), new DialogUtil.IDataListener() {
                        @Override
                        public void dateConfirm(int startYear, int month, int day,
                                                long milliseconds) {

                            String showDate = TimeUtil.getDateFromMillisecondText
                                    (milliseconds);
                            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone
                                    ("GMT+8"));
                            // set(year, month, day) leaves hour, minute and second at the current
                            // time, so choseTime is not midnight. The today comparison in doSubmit
                            // only needs it to be no earlier than midnight.
                            calendar.set(startYear, month - 1, day);
                            tvExpIdCard.setText(showDate);
                            choseTime = calendar.getTimeInMillis();
                            expIdCard = TimeUtil.getDateFromMillisecondyyyyMMdd(choseTime);

                        }
                    });
        } else if (resId == R.id.career) {
            showCareerDialog();
        } else if (resId == R.id.address) {
            showCityDialog();
        } else if (resId == R.id.tvSubmit) {
            doSubmit();
        }
    }

    private void showCityDialog() {
        // A new dialog is built on every click and replaces the field, so the isShowing check runs
        // on that fresh instance.
        addrSelDlg = new AddrSelDialog(getActivity(),
                R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addrInfo) {

                choseAddress(addrInfo);
            }
        }, 1);

        if (!addrSelDlg.isShowing())
            addrSelDlg.show();
    }

    private void choseAddress(AddrInfo addrInfo) {
        // A null address leaves earlier selections untouched. The codes are stored even when the
        // address text is empty, and in that case the label keeps its previous text.
        if (null != addrInfo) {
            provinceId = addrInfo.getProvinceCode();
            cityId = addrInfo.getCityCode();
            areaId = addrInfo.getAreaCode();
            if (!AppTools.isEmptyString(addrInfo.addr)) {
                tvLocation.setText(addrInfo.addr);
            }
        }
    }

    private void showCareerDialog() {
        // The two resource arrays are paired by index into CareerBean(id, name). If their lengths
        // differ, the method returns and no dialog appears.
        String[] list = getResources().getStringArray(R.array.llpay_career);
        String[] listId = getResources().getStringArray(R.array.llpay_career_id);
        if (list == null || listId == null) {
            return;
        }
        if (list.length != listId.length) {
            return;
        }

        List<CareerBean> data = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            data.add(new CareerBean(listId[i], list[i]));
        }

        bottomListContentDialog = new BottomListContentDialog.Builder<CareerBean>(getActivity())
                .setAdapter(new QuickAdapter<CareerBean>(getActivity(), R.layout
                        .item_bottom_list_content, data) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final CareerBean item,
                                           int position) {
                        helper.setText(R.id.tv_name, item.career);
                        helper.getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row's click stores that row's item and closes the dialog,
                                // so one tap both selects and dismisses.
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

    private void choseCareer(CareerBean career) {
        tvCareer.setText(career.career);
        careerId = career.id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog windows from outliving the fragment, and nulling the
        // fields releases the dialogs.
        if (bottomListContentDialog != null) {
            if (bottomListContentDialog.isShowing()) {
                bottomListContentDialog.dismiss();
            }
            bottomListContentDialog = null;
        }

        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
    }

    /**
     * Implemented by the host activity: submitInfo receives the account-opening result, and
     * onSetInfoBack handles the top bar's back icon.
     */
    public interface LLPaySetInfoCallback {
        public void submitInfo(LLPayRegisterInfo info);

        public void onSetInfoBack();
    }

    private LLPaySetInfoCallback llPaySetInfoCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast at attach, because the back button calls this callback without a null check.
        if (activity instanceof LLPaySetInfoCallback) {
            llPaySetInfoCallback = (LLPaySetInfoCallback) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement LLPaySetInfoCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late API response reaches createSuccess's null check instead of a
        // detached activity.
        llPaySetInfoCallback = null;
    }
}
