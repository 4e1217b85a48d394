/*
 * Shows a store whose certification audit failed, lets the user edit its details and images, and
 * resubmits them to the server. onCreateView reads a StoreProgressBean from the arguments and
 * settles the register store id and user id, trying the argument, the login, the saved state and
 * then the stored values. init then binds listeners, places three image-upload child fragments and
 * fills the form through setValue. Pressing submit runs setParam, which validates the fields one
 * at a time into a RegisterRequestBean and opens an address confirmation dialog; that dialog's
 * sure button calls reTryCertificate, which builds a parameter map and posts it. Address and
 * category arrive separately through an EventBus subscriber, onActivityResult and a broadcast
 * receiver, and all of them write the shared addInfo and fenleiid fields that setParam reads
 * later.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Addr;
import com.normelin.royal.register.ProgressCenterActivity;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.StoreProgressBean;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
 * 再次申请认证
 */
public class CertificateFailureTryAgainFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.btn_certification)
    TextView btn_certification;
    @InjectView(R.id.act_prs_cter_txt_errorinfo)
    TextView act_prs_cter_txt_errorinfo;//审核失败原因
    @InjectView(R.id.act_prs_cter_lyt)
    LinearLayout act_prs_cter_lyt;

    /**
     * Request assembled by setParam and read by showSureAddressDialog and reTryCertificate. Each
     * submit press replaces it, and reTryCertificate is only reached through the dialog that
     * setParam opens after filling it.
     */
    private RegisterRequestBean bean;
    @InjectView(R.id.btn_again)
    Button btn_again;
    /**
     * Store category id kept as a string. It starts empty and is set from the audit record in
     * setValue, from the category result under request code 2, or from the category broadcast.
     * setParam rejects it unless it is a non-empty integer string.
     */
    private String fenleiid = "";
    @InjectView(R.id.lyt_reg_ctf_addr)
    LinearLayout lyt_reg_ctf_addr;//地址
    @InjectView(R.id.tv_addr)
    TextView tv_addr;//地址
    @InjectView(R.id.lyt_reg_ctf_type)
    LinearLayout lyt_reg_ctf_type;//分类
    @InjectView(R.id.txt_reg_ctf_type)
    TextView txt_reg_ctf_type;
    @InjectView(R.id.et_store_name)
    EditText et_store_name;//商户名称
    @InjectView(R.id.et_store_operator)
    EditText et_store_operator;//经营者姓名
    @InjectView(R.id.et_store_idcard)
    EditText et_store_idcard;//经营者身份证号
    @InjectView(R.id.et_store_actualname)
    EditText et_store_actualname;//店铺名称
    @InjectView(R.id.et_store_contact)
    EditText et_store_contact;//联系人
    @InjectView(R.id.et_store_phone)
    EditText et_store_phone;//联系电话

    /**
     * Confirmation dialog built on the first showSureAddressDialog call and reused after that.
     * onDestroy dismisses it and drops the reference.
     */
    private Dialog sureAddressDialog;
    private TextView tv_address;

    /**
     * Photo file path and the identity-card side flag. In this class both only round-trip through
     * onSaveInstanceState and the saved-state branch of onCreateView.
     */
    private File file;
    private int frontOrBack = 0;

    /**
     * Three-option dialog and its text views, rebuilt on every call to getDialogShow, with each
     * option routed to onClick.
     */
    private Dialog dialog;
    private TextView pztxt;
    private TextView tptxt;
    private TextView qxtxt;

    /**
     * Created in init, shown and hidden around the network request in reTryCertificate, and
     * dismissed and nulled in onDestroy.
     */
    private LoadingDialog loading = null;

    private String mobileModel = "android";

    /**
     * Prefilled from the parent fragment in init, but only when the parent's isbaseinfo is 3.
     */
    public String merchant_name;
    public String business_name;
    public String idname_txt;

    /**
     * Upload fragments for the business licence and the front and back of the identity card. init
     * creates them, setValue gives them the existing images, and reTryCertificate asks them for
     * their upload state and object keys.
     */
    private StoreBusinessLicenseUploadFragment mBusinessFragment;
    private StoreRegisterIdentityCardForwardUploadFragment mIdentityCardForwardFragment;
    private StoreRegisterIdentityCardBackwardUploadFragment mIdentityCardBackwardFragment;

    private ImageBean backBean = new ImageBean();

    /**
     * The receiver registered in SetBroadcastReceiver acts only on intents whose action matches
     * this string, compared ignoring case.
     */
    public static String selectStoreCategoryBroadcastReceiver_Action = "SelectStoreCategoryBroadcastReceiver";
    private SelectStoreCategoryBroadcastReceiver selectStoreCategoryBroadcastReceiver;

    /**
     * Acts only while the fragment is added, and only when the dialog's visibility would actually
     * change, so repeated calls with the same flag do nothing. A null loading, before init or
     * after onDestroy, is ignored.
     */
    public void showLoadingDialog(boolean isShow) {
        if (isAdded()) {
            if (isShow) { // 显示
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
            } else { // dismiss
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Audit record taken from the certificationInfo argument. setValue dereferences it with no
     * null check, so the argument has to be present.
     */
    private StoreProgressBean storeProgressBean;

    TextView tvAgreement;

    /**
     * Opens the agreement page in LoadHtmlActivity, passing the url and three boolean extras. It
     * starts through the host activity with request code 1, while this fragment's onActivityResult
     * only has a case for code 2.
     */
    private void doAgreeClick() {
        String url = "http://goodsimg.shop.example/docs/agreement.html";
        Intent agreeIntent = new Intent(getActivity(), LoadHtmlActivity.class);
        agreeIntent.putExtra("url", url);
        agreeIntent.putExtra("isShowMorePop", false);
        agreeIntent.putExtra("isFinish", false);
        agreeIntent.putExtra("isAgreement", true);
        getActivity().startActivityForResult(agreeIntent, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached to the container here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register_store_certification_try_again, null);
        // Fills the @InjectView fields. This must run before init, which dereferences them.
        ButterKnife.inject(this, view);
        StackFragment.getInstance().add(this);

        // getArguments() must be non-null at this point, because the result is used without a
        // check.
        storeProgressBean = (StoreProgressBean) getArguments().getSerializable("certificationInfo");

        // Store id precedence: the argument's id is applied first, a saved-state id below
        // overrides it, and the stored value from getRegisterStoreId is read only when both are
        // empty. The user id follows the same pattern, starting from the login id.
        if (storeProgressBean != null && !AppTools.isEmpty(storeProgressBean.getStoreid())) {
            Constants_Register.registerStoreId = storeProgressBean.getStoreid();
            Constants_Register.saveStoreId(storeProgressBean.getStoreid());
        }

        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            Constants_Register.registerUserId = AppTools.getLoginId();
            Constants_Register.saveUserId(Constants_Register.registerUserId);
        }

        // Non-null only when the fragment is recreated. It restores what onSaveInstanceState
        // wrote; keys that were never written come back as null strings and 0 for frontOrBack.
        if (savedInstanceState != null) {
            String imageUri = savedInstanceState.getString("imageUri");
            String registerStoreId = savedInstanceState.getString("registerStoreId");
            String registerUserId = savedInstanceState.getString("registerUserId");
            // 是否是正面（即：和那个按钮对应）
            frontOrBack = savedInstanceState.getInt("frontOrBack");

            if (!TextUtils.isEmpty(imageUri)) {
                file = new File(imageUri);
            }
            if (!AppTools.isEmpty(registerStoreId)) {
                Constants_Register.registerStoreId = registerStoreId;
                Constants_Register.saveStoreId(Constants_Register.registerStoreId);
            }
            if (!AppTools.isEmpty(registerUserId)) {
                Constants_Register.registerUserId = registerUserId;
                Constants_Register.saveUserId(Constants_Register.registerUserId);
            }
        }

        // Fallback to the persisted ids when neither the arguments, the login nor the saved state
        // supplied one.
        if (AppTools.isEmpty(Constants_Register.registerStoreId)) {
            Constants_Register.registerStoreId = Constants_Register.getRegisterStoreId();
        }

        if (AppTools.isEmpty(Constants_Register.registerUserId)) {
            Constants_Register.registerUserId = Constants_Register.getRegisterUserId();
        }

        // 初始化view
        init(view);

        // 注册Event bus
        EventBus.getDefault().register(this);

        // Registers the category receiver, which onDetach unregisters; EventBus, registered just
        // above, is released in onDestroy. The guard in SetBroadcastReceiver stops a second
        // onCreateView from registering the receiver twice while the field is still set.
        SetBroadcastReceiver();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        //if Login ID is null, start the auto login service
        if (TextUtils.isEmpty(AppTools.getLoginId())) {
            // Runs on every resume while no login id is known, so the service may be started more
            // than once.
            Util.startAutoLoginService(getActivity());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Unregisters the receiver registered in onCreateView and clears the field, so that
        // SetBroadcastReceiver will register a fresh receiver next time.
        getActivity().unregisterReceiver(selectStoreCategoryBroadcastReceiver);
        selectStoreCategoryBroadcastReceiver = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the photo path, the side flag and both register ids for the saved-state branch of
        // onCreateView. Empty ids are skipped, which leaves the persisted values to be used on
        // restore.
        if (file != null) {
            outState.putString("imageUri", file.getAbsolutePath());
        }

        outState.putInt("frontOrBack", frontOrBack);

        if (!AppTools.isEmpty(Constants_Register.registerStoreId)) {
            outState.putString("registerStoreId", Constants_Register.registerStoreId);
        }

        if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
            outState.putString("registerUserId", Constants_Register.registerUserId);
        }
    }

    /**
     * Wires the click listeners, prefills the form from the parent, sets up the loading dialog,
     * creates and places the three upload fragments, and calls setValue last. setValue must run
     * after the fragments exist because it hands images to them.
     */
    public void init(View view) {
        // Falls back to "android" when Build.MODEL is empty.
        mobileModel = Build.MODEL;
        if (TextUtils.isEmpty(mobileModel)) {
            mobileModel = "android";
        }
        tvAgreement = (TextView) view.findViewById(R.id.tv_agreement);
        tvAgreement.setOnClickListener(this);

        btn_certification.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        lyt_reg_ctf_addr.setOnClickListener(this);
        lyt_reg_ctf_type.setOnClickListener(this);

        // The parent must be a MineActivityRegisterStoreFragment or the cast throws. With
        // isbaseinfo 3, the parent's merchant, operator and ID number prefill the form, but
        // setValue later overwrites these three fields whenever the record has verify info.
        MineActivityRegisterStoreFragment act = (MineActivityRegisterStoreFragment) getParentFragment();
        if (act != null && act.isbaseinfo == 3) {
            MineActivityRegisterStoreFragment storeActivityt = (MineActivityRegisterStoreFragment) getParentFragment();
            if (storeActivityt != null) {
                merchant_name = storeActivityt.merchant_name;
                business_name = storeActivityt.business_name;
                idname_txt = storeActivityt.idname_txt;
                HtmlUtil.setTextWithHtml(et_store_name, merchant_name);
                HtmlUtil.setTextWithHtml(et_store_operator, business_name);
                et_store_idcard.setText(idname_txt);
            }
        }

        initEdFocusable();

        loading = new LoadingDialog(getActivity(), null);

        boolean isCompletingInfo = false;
        if (getArguments() != null) {
            isCompletingInfo = getArguments().getBoolean("isCompletingInfo", isCompletingInfo);
        }

        // Only the submit action is offered; btn_again is hidden and the submit button is
        // relabelled.
        btn_again.setVisibility(View.GONE);
        btn_certification.setText("提交审核");

        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();

        // Puts the three upload fragments into their containers. commitAllowingStateLoss does not
        // throw when state was already saved, but the change can then be lost on restore.
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
          .beginTransaction();

        fragmentTransaction
          .replace(R.id.fl_business_license_1, mBusinessFragment)
          .replace(R.id.fl_ic_forword_1, mIdentityCardForwardFragment)
          .replace(R.id.fl_ic_back_1, mIdentityCardBackwardFragment).commitAllowingStateLoss();

        setValue();
    }

    /**
     * Fills the form from the audit record: the failure notes, the text fields, the three existing
     * images, the address in addInfo and the category id in fenleiid.
     */
    private void setValue() {
        // The failure reason block is made visible only when the notes are non-empty; otherwise it
        // keeps the layout's own visibility.
        if (storeProgressBean.getAudit_notes() != null && !storeProgressBean.getAudit_notes().equals("")) {
            act_prs_cter_lyt.setVisibility(View.VISIBLE);
            act_prs_cter_txt_errorinfo.setText(storeProgressBean.getAudit_notes());
        }
        // With no verify info, the form keeps its prefilled or empty values and addInfo stays
        // null.
        StoreProgressBean.VerifyinfoBean bean = storeProgressBean.getVerifyinfo();
        if (bean != null) {
            HtmlUtil.setTextWithHtml(et_store_name, bean.getMerchant_name());

            // 营业执照
            if (!StringUtil.isEmpty(bean.getBusinessimg())) {
                // The stored licence path is wrapped in an UploadImage with status 3 and given to
                // the licence fragment. reTryCertificate later reads the object keys back from
                // that fragment. The two identity-card images below follow the same steps.
                UploadImage uploadImage = new UploadImage();
                uploadImage.setFilePath(bean.getBusinessimg());
                uploadImage.setStatus(3);
                mBusinessFragment.setUploadImage(uploadImage);
            }
            HtmlUtil.setTextWithHtml(et_store_operator, bean.getBusiness_name());
            et_store_idcard.setText(bean.getIdname_txt());

            // 身份证正面
            if (!StringUtil.isEmpty(bean.getManager())) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setFilePath(bean.getManager());
                uploadImage.setStatus(3);
                mIdentityCardForwardFragment.setUploadImage(uploadImage);
            }

            // 身份证反面
            if (!StringUtil.isEmpty(bean.getManagerback())) {
                UploadImage uploadImage = new UploadImage();
                uploadImage.setFilePath(bean.getManagerback());
                uploadImage.setStatus(3);
                mIdentityCardBackwardFragment.setUploadImage(uploadImage);
            }


            HtmlUtil.setTextWithHtml(et_store_actualname, bean.getStorename());
            HtmlUtil.setTextWithHtml(et_store_contact, bean.getContacter());
            et_store_phone.setText(bean.getContacter_phone());
            tv_addr.setText(bean.getAddress());
            fenleiid = bean.getS_cgryid();
            txt_reg_ctf_type.setText(bean.getCategory_name());
            // addInfo is rebuilt from the record, so a resubmit without picking the address again
            // still sends the region ids, coordinates and detail address. cityid, areaid and
            // provid must be decimal integer strings because Integer.parseInt reads them.
            addInfo = new AddrInfo();
            addInfo.cityid = Integer.parseInt(bean.getCityid());
            addInfo.addr = bean.getAddress();
            addInfo.rightAdd = bean.getDetail_addr();
            addInfo.leftAdd = bean.getPca();
            addInfo.areaid = Integer.parseInt(bean.getAreaid());
            addInfo.provid = Integer.parseInt(bean.getProvid());
            addInfo.latitude = bean.getLatitude();
            addInfo.longitude = bean.getLongitude();
            // Stores the record's store id again, alongside the same step in onCreateView.
            if (!AppTools.isEmpty(storeProgressBean.getStoreid())) {
                Constants_Register.registerStoreId = storeProgressBean.getStoreid();
                Constants_Register.saveStoreId(Constants_Register.registerStoreId);
            }
        }
    }

    /**
     * On touch, each of the six edit texts becomes focusable in touch mode. Returning false leaves
     * the touch to the EditText's normal handling, so the same touch can still focus it.
     */
    public void initEdFocusable() {
        et_store_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_name.setFocusableInTouchMode(true);
                return false;
            }
        });

        et_store_actualname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_actualname.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_contact.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_contact.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_phone.setFocusableInTouchMode(true);
                return false;
            }
        });

        et_store_operator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_operator.setFocusableInTouchMode(true);
                return false;
            }
        });
        et_store_idcard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_store_idcard.setFocusableInTouchMode(true);
                return false;
            }
        });
    }

    /**
     * Builds a new bottom-sheet style dialog on every call, with three text choices routed to
     * onClick. Its window sits at x 0 and y equal to the screen width in pixels, spans the full
     * width, wraps its height, and closes on an outside touch.
     */
    private void getDialogShow() {
        View view = getActivity()
          .getLayoutInflater()
          .inflate(R.layout.shezhitouxiang, null);

        dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pztxt = (TextView) view.findViewById(R.id.txpztxt);
        tptxt = (TextView) view.findViewById(R.id.txtptxt);
        qxtxt = (TextView) view.findViewById(R.id.txqxtxt);

        pztxt.setOnClickListener(this);
        tptxt.setOnClickListener(this);
        qxtxt.setOnClickListener(this);

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = AppTools.getScreenWidth(getActivity());
        // 以下这两句是为了保证按钮可以水平满屏
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置参数
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts true under the bus_reg_certificate_fail tag to whichever subscriber listens for that
     * tag.
     */
    public void again() {
        EventBus.getDefault()
          .post(true, "bus_reg_certificate_fail");
    }

    /**
     * Handles clicks from both the form and the confirmation dialog. The dialog's cancel button
     * dismisses it and reopens the address picker; its sure button dismisses it and submits
     * through reTryCertificate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_certification:
                setParam();
                break;
            case R.id.dialog_ensure_button_cancel:
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                selRegAddr();
                break;
            case R.id.dialog_ensure_button_sure:
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                reTryCertificate();
                break;
            case R.id.lyt_reg_ctf_addr:
                selRegAddr();
                break;
            case R.id.lyt_reg_ctf_type:
                selRegType();
                break;
            case R.id.btn_again:
                getActivity().finish();
                break;
            case R.id.tv_agreement:
                doAgreeClick();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast, so each
     * press shows at most one message. For example, a filled merchant name with an empty operator
     * name sets merchant_name, shows the operator toast and never opens the dialog. Every text
     * field is trimmed except the phone and the address.
     */
    public void setParam() {
        bean = new RegisterRequestBean();

        String store_name = et_store_name.getText()
          .toString()
          .trim();
        if (AppTools.isEmptyString(store_name)) {
            AppTools.showToast(getActivity(), "请输入商户名称!");
        } else {
            bean.merchant_name = et_store_name.getText()
              .toString()
              .trim();
            String store_operator = et_store_operator.getText()
              .toString()
              .trim();
            if (AppTools.isEmptyString(store_operator)) {
                AppTools.showToast(getActivity(), "请输入经营者姓名!");
            } else {
                bean.business_name = et_store_operator.getText()
                  .toString()
                  .trim();
                String idName = et_store_idcard.getText()
                  .toString()
                  .trim();
                if (AppTools.isEmptyString(idName)) {
                    AppTools.showToast(getActivity(), "请输入经营者身份证号!");
                } else {
                    bean.idName_txt = et_store_idcard.getText()
                      .toString()
                      .trim();
                    String storename = et_store_actualname.getText()
                      .toString()
                      .trim();
                    if (AppTools.isEmptyString(storename)) {
                        AppTools.showToast(getActivity(), "请输入店铺名称!");
                    } else {
                        bean.storename = et_store_actualname.getText()
                          .toString()
                          .trim();
                        String contacter = et_store_contact.getText()
                          .toString()
                          .trim();
                        if (AppTools.isEmptyString(contacter)) {
                            AppTools.showToast(getActivity(), "请输入联系人!");
                        } else {
                            bean.contacter = et_store_contact.getText()
                              .toString()
                              .trim();
                            String contacter_phone = et_store_phone.getText()
                              .toString();
                            if (AppTools.isEmptyString(contacter_phone)) {
                                AppTools.showToast(getActivity(), "请输入联系电话!");
                            } else {
                                bean.contacter_phone = et_store_phone.getText()
                                  .toString();
                                // The customer type is always 1 for this request.
                                bean.khtypeid = 1;
                                String addr = tv_addr.getText()
                                  .toString();
                                if (AppTools.isEmptyString(addr)) {
                                    AppTools.showToast(getActivity(), "请选择地址!");
                                } else {
                                    // With an addInfo, the ids, coordinates and detail part go
                                    // into the request. Without one, only the displayed address
                                    // text is kept and the region ids stay as the new bean has
                                    // them.
                                    if (addInfo != null) {
                                        bean.provid = addInfo.provid;
                                        bean.areaid = addInfo.areaid;
                                        bean.cityid = addInfo.cityid;
                                        bean.latitude = addInfo.latitude;
                                        bean.longitude = addInfo.longitude;
                                        bean.address = addInfo.rightAdd;
                                    } else {
                                        bean.address = addr;
                                    }
                                    // The category must be a non-empty integer string. For
                                    // example, "12" becomes s_cgryid 12, while an empty value
                                    // shows the category toast.
                                    if (AppTools.isEmptyString(fenleiid)
                                      || !AppTools.isInteger(fenleiid)) {
                                        //商铺类型非法
                                        AppTools.showToast(getActivity(), "请选择店铺类型!");
                                    } else {
                                        bean.s_cgryid = Integer.valueOf(fenleiid);
                                        bean.userid = AppTools.getLoginId();
                                        // The request is only sent once the user confirms the
                                        // address in this dialog.
                                        showSureAddressDialog();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * 弹出确认信息提示框 
     */
    private void showSureAddressDialog() {
        // The dialog view is inflated once, and later calls only refresh tv_address. The full
        // addInfo.addr is shown when it exists, otherwise the typed address; if bean.address is
        // null, the previous text stays.
        if (sureAddressDialog == null) {
            View view = getActivity()
              .getLayoutInflater()
              .inflate(R.layout.dialog_sureaddress, null);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            sureAddressDialog = DialogUtil.createOkCancleNoTitleDialog(view, getActivity(), "返回修改", "下一步", this, this);
        }

        if (bean.address != null) {
            if (addInfo != null) {
                tv_address.setText(addInfo.addr);
            } else {
                tv_address.setText(bean.address);
            }
        }
        sureAddressDialog.show();
    }

    /**
     * Optional text fields are added only when non-empty, while storeid, s_cgryid, provid, cityid
     * and areaid are always put as String.valueOf of their values. storeid comes from
     * getRegisterStoreId, whereas the success screen receives the in-memory registerStoreId.
     */
    public void reTryCertificate() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("storeid", Constants_Register.getRegisterStoreId());
        paramMap.put("s_cgryid", String.valueOf(bean.s_cgryid));

        // detail_addr is added only when addInfo exists, so an address that was only typed is not
        // put in the map.
        if (bean.address != null && bean.address.length() > 0) {
            if (addInfo != null) {
                paramMap.put("detail_addr", addInfo.rightAdd);
            }
        }
        if (bean.contacter_phone != null && bean.contacter_phone.length() > 0) {
            paramMap.put("contacter_phone", bean.contacter_phone);
        }

        if (bean.contacter != null && bean.contacter.length() > 0) {
            paramMap.put("contacter", bean.contacter);
        }

        if (bean.storename != null && bean.storename.length() > 0) {
            paramMap.put("storename", bean.storename);
        }
        if (bean.merchant_name != null && bean.merchant_name.length() > 0) {
            paramMap.put("merchant_name", bean.merchant_name);
        }

        if (bean.business_name != null && bean.business_name.length() > 0) {
            paramMap.put("business_name", bean.business_name);
        }

        if (bean.idName_txt != null && bean.idName_txt.length() > 0) {
            paramMap.put("idName_txt", bean.idName_txt);
        }

        if (bean.longitude != null && bean.longitude.length() > 0) {
            paramMap.put("longitude", bean.longitude);
        }

        if (bean.latitude != null && bean.latitude.length() > 0) {
            paramMap.put("latitude", bean.latitude);
        }

        paramMap.put("provid", String.valueOf(bean.provid));

        // Each upload fragment is checked before its keys are read. If any check fails the method
        // returns with no request and no loading dialog, and this method shows nothing itself.
        if (!mBusinessFragment.checkUpload()) {
            return;
        }
        // 营业执照
        String businessImageFilePath = mBusinessFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(businessImageFilePath)) {
            paramMap.put("businessimg", businessImageFilePath);
        }

        if (!mIdentityCardForwardFragment.checkUpload()) {
            return;
        }
        // 身份证正面
        String identityCardForwardImageFilePath = mIdentityCardForwardFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(identityCardForwardImageFilePath)) {
            paramMap.put("manager", identityCardForwardImageFilePath);
        }

        if (!mIdentityCardBackwardFragment.checkUpload()) {
            return;
        }
        // 身份证反面
        String identityCardBackImageFilePath = mIdentityCardBackwardFragment.getObjectKeys(",");
        if (!StringUtil.isEmpty(identityCardBackImageFilePath)) {
            paramMap.put("managerback", identityCardBackImageFilePath);
        }

        paramMap.put("cityid", String.valueOf(bean.cityid));
        paramMap.put("areaid", String.valueOf(bean.areaid));


        // Util.generateKey runs on the finished map, so every parameter has to be put before this
        // call.
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);

        showLoadingDialog(true);
        // Posts asynchronously, and both callbacks hide the loading dialog first. Only a meta code
        // of 200 counts as success: it clears the index display type, opens ProgressCenterActivity
        // with the store id and finishes the host activity. Any other code shows the server's
        // message; a response with no meta shows nothing.
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Index/verifyFailureAdmitStoreinfo",
          new OkHttpClientManager.ResultCallback<String>() {
              @Override
              public void onError(Request request, Exception e) {
                  showLoadingDialog(false);

                  AppTools.showToast(getActivity(), "网络访问异常");
              }

              @Override
              public void onResponse(String response) {
                  showLoadingDialog(false);
                  Gson gson = new Gson();
                  try {
                      JSONObject jsonObject = new JSONObject(response);
                      ResponMetaBean responMetaBean = gson.fromJson(jsonObject.optString("meta"),
                        ResponMetaBean.class);
                      if (responMetaBean != null) {
                          if (responMetaBean.getCode()
                            .intValue() == 200) {
                              Constants_Register.clearIndexStarDisplayType();
                              //认证成功，前往提示中心
                              Intent registerCompletePage = new Intent(getActivity(), ProgressCenterActivity.class);
                              registerCompletePage.putExtra("storeid", Constants_Register.registerStoreId);
                              startActivity(registerCompletePage);
                              getActivity().finish();
                          } else {
                              AppTools.showToast(getActivity(), responMetaBean.getMsg());
                          }
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                      AppTools.showToast(getActivity(), "网络访问异常");
                  }
              }
          }, paramMap);
    }

    /*
     * 获取选择的地址
     */
    @Subscriber(tag = "bus_reg_seladdr")
    public void getSelAddr(AddrInfo addr) {
        // Delivered by EventBus under the tag bus_reg_seladdr. A null payload is ignored;
        // otherwise both the address label and addInfo are replaced.
        if (addr != null) {
            tv_addr.setText(addr.addr);
            addInfo = addr;
        }
    }

    /**
     * The current address choice shared by setValue, getSelAddr, setParam, showSureAddressDialog,
     * reTryCertificate and selRegAddr. It stays null until setValue or getSelAddr sets it.
     */
    public AddrInfo addInfo;

    /*
     * 地址
     */
    public void selRegAddr() {
        // Passes the current address to the picker as JSON with null fields written out, or an
        // empty string when there is none. The picker starts without a result request, so this
        // fragment takes an address only through getSelAddr.
        Intent i = new Intent(getActivity(), Mine_activity_RegStore_Crf_Addr.class);
        String obj = "";
        if (addInfo != null) {
            Gson g = new GsonBuilder().serializeNulls()
              .create();
            obj = g.toJson(addInfo);
        }
        i.putExtra("json", obj);
        startActivity(i);
    }

    /*
     * 店铺分类
     */
    public void selRegType() {
        // Started through the host activity with request code 2 and tag 0. A category can come
        // back through case 2 of onActivityResult or through the broadcast receiver, and both set
        // fenleiid and the category label.
        Intent intentfl = new Intent(getActivity(), StoreCategoryActivity.class);

        intentfl.putExtra("tag", 0);
        getActivity().startActivityForResult(intentfl, 2);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the stored register user id, unregisters from EventBus to balance the
        // registration in onCreateView, then dismisses and drops both dialogs.
        Constants_Register.clearRegisterUserId();

        // 解除注册
        EventBus.getDefault()
          .unregister(this);

        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }

        if (sureAddressDialog != null) {
            if (sureAddressDialog.isShowing()) {
                sureAddressDialog.dismiss();
            }
            sureAddressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is accepted. For code 2, the extras dpfl and
        // dpflid supply the label and the id, and the extras bundle is used without a null check
        // once data is non-null.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case 2:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        txt_reg_ctf_type.setText(bundle.getString("dpfl"));
                        fenleiid = bundle.getString("dpflid");
                    }
                    break;
            }
        }
    }

    /**
     * Registers at most once while the field is set; onDetach clears the field.
     */
    private void SetBroadcastReceiver() {
        if (selectStoreCategoryBroadcastReceiver != null) {
            return;
        }
        selectStoreCategoryBroadcastReceiver = new SelectStoreCategoryBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action);

        getActivity().registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter);
    }

    // 接收店铺分类选择广播
    private class SelectStoreCategoryBroadcastReceiver extends BroadcastReceiver {
        /**
         * Registered on the activity context, so it runs on the main thread and can update
         * txt_reg_ctf_type directly. The id and name are read as sent, with no check that either
         * is present.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
              .equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action)) {
                fenleiid = intent.getStringExtra("s_cgryid");
                String storeClassificationName = intent.getStringExtra("s_cat_name");

                txt_reg_ctf_type.setText(storeClassificationName);
            }
        }
    }
}
