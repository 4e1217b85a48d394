/*
 * Shows a form for resubmitting a factory's qualification details, prefilled from the
 * FactoryDetailInfoBean passed in the fragment arguments. Text fields are read on submit, while
 * identity, address, industry, product and telephone come back from child activities and are
 * stored in factoryCretificateRequestBean as they arrive. The certification button runs
 * setBeanData, which validates fields in a fixed order and then calls goToCertification to post
 * everything to the update endpoint. Factory ids live in static Constants_Register fields shared
 * with other screens and survive recreation through the saved instance state. A success code of
 * 200 opens the progress center and finishes the host activity.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.factory.FactoryAddressActivity;
import com.normelin.royal.activity.factory.FactoryIdentityActivity;
import com.normelin.royal.activity.factory.FactoryMainCategoryActivity;
import com.normelin.royal.activity.factory.FactoryMainProductActivity;
import com.normelin.royal.activity.factory.FactoryPhoneActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.FactoryProgressCenterActivity;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.storeregisters.AbstractRegisterUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterIdentityCardForwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.FactoryRegisterOrganiseCodeUploadFragment;
import com.alrevex.bean.factories.FactoryCretificateRequestBean;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.alrevex.bean.factories.FactoryMainProductBean;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 厂家资质
 */
public class FactoryCertificateTryAginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Address picker state: filled from the server address in setValue, sent as JSON to the
     * address activity, replaced by the address activity's result, and read for latitude and
     * longitude on submit. It can become null if that result carries no address, so readers check
     * it.
     */
    public AddrInfo addInfo;
    private Button btn_certification;
    private Button btn_nextTime;
    private EditText et_contactPhone;
    private EditText et_factory_contact;
    private EditText et_factory_idcard;
    private EditText et_factory_name;
    private EditText et_factory_operator;
    private EditText et_factory_orgCode;
    private EditText et_factory_regid;
    /**
     * Accumulates every value that goStack goToCertification sends; created in initDate before
     * setValue fills it, so any click or result handler that runs earlier would meet null.
     */
    FactoryCretificateRequestBean factoryCretificateRequestBean;
    private FactoryDetailInfoBean factoryDetailInfoBean;
    /**
     * Only persisted and restored through the instance state under "imageUri"; nothing else in
     * this class reads it.
     */
    private File file;
    private LinearLayout layout_factoryAddress;
    private LinearLayout layout_identity;
    private LinearLayout layout_mainIndustry;
    private LinearLayout layout_mainProduct;
    private LinearLayout layout_phone;
    private LoadingDialog loading;
    private FactoryRegisterBusinessLicenseUploadFragment mBusinessLicenseUploadFragment;
    private FactoryRegisterIdentityCardBackwardUploadFragment mICBackUploadFragment;
    private FactoryRegisterIdentityCardForwardUploadFragment mICForwoardUploadFragment;
    private FactoryRegisterOrganiseCodeUploadFragment mOrganiseUploadFragment;
    /**
     * 《入驻协议》
     */
    private TextView mUserAgreementTextView;
    /**
     * Null until the main-industry activity returns a result; once set, it replaces the
     * server-provided industries when that activity is opened again.
     */
    private ArrayList<FactoryMainCategoryBean> selectMainCategoryBeanList;
    /**
     * Same role as selectMainCategoryBeanList, for main products and request code 1.
     */
    private ArrayList<FactoryMainProductBean> selectMainProductbeanList;
    private TextView tv_address;
    private TextView tv_factoryPhone;
    private TextView tv_identity;
    private TextView tv_mainIndustry;
    private TextView tv_mainProduct;
    /**
     * Created in initDate and used only to parse the "meta" object of the submit response.
     */
    private Gson gson = null;
    /**
     * Only written to and read from the saved instance state.
     */
    private int frontOrBack = 0;
    /**
     * Replaced by Build.MODEL in initView, falling back to "android" when the model string is
     * empty.
     */
    private String mobileModel = "android";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the returned view is attached by the fragment machinery
        // rather than here.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_register_factory_certificaion_try_again, null);
        // Registers this fragment with the shared StackFragment instance and with the default
        // EventBus each time the view is created.
        StackFragment.getInstance().add(this);
        EventBus.getDefault().register(this);

        // The agreement link is the only view looked up from the inflated view here; the other
        // widgets are found later in initView.
        mUserAgreementTextView = (TextView) view.findViewById(R.id.tv_agreement_factory_base);
        mUserAgreementTextView.setOnClickListener(this);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation, restores the ids written by onSaveInstanceState into both the static
        // Constants_Register fields and their persisted copies, and skips empty ids so existing
        // values are not overwritten with blanks.
        if (savedInstanceState != null) {
            String imageUri = savedInstanceState.getString("imageUri");
            String factory_id = savedInstanceState.getString("factory_id");
            String factory_info_id = savedInstanceState.getString("factory_info_id");
            frontOrBack = savedInstanceState.getInt("frontOrBack");
            if (!TextUtils.isEmpty(imageUri)) {
                file = new File(imageUri);
            }
            if (!AppTools.isEmpty(factory_id)) {
                Constants_Register.registerFactoryId = factory_id;
                Constants_Register.saveFactoryId(factory_id);
            }
            if (!AppTools.isEmpty(factory_info_id)) {
                Constants_Register.registerFactoryInfoId = factory_info_id;
                Constants_Register.saveFactoryInfoId(factory_info_id);
            }
        }

        // Must exist before initDate runs, because setValue writes the server address and region
        // ids into it.
        addInfo = new AddrInfo();

        // initView must come first: it reads the argument bean and creates the upload fragments
        // that setValue then fills.
        initView();
        initDate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything saved here is read back in onActivityCreated under the same keys; ids are
        // saved only when non-empty.
        if (file != null) {
            outState.putString("imageUri", file.getAbsolutePath());
        }
        outState.putInt("frontOrBack", frontOrBack);
        if (!AppTools.isEmpty(Constants_Register.registerFactoryId)) {
            outState.putString("factory_id", Constants_Register.registerFactoryId);
        }
        if (!AppTools.isEmpty(Constants_Register.registerFactoryInfoId)) {
            outState.putString("factory_info_id", Constants_Register.registerFactoryInfoId);
        }

    }

    /**
     * Copies the server detail bean into the form: text fields are set only for non-empty values,
     * selections are marked with a "chosen" or "filled" label and mirrored into the request bean,
     * and existing images are handed to the upload fragments. Does nothing when no detail bean was
     * passed.
     */
    private void setValue() {
        if (factoryDetailInfoBean != null) {
            // This factory_info_id is later overwritten by setBeanData with the Constants_Register
            // value, which the next block keeps in sync.
            factoryCretificateRequestBean.setFactory_info_id(factoryDetailInfoBean.getFactory_info_id());
            if (!AppTools.isEmpty(factoryDetailInfoBean.getFactory_id())) {
                Constants_Register.registerFactoryId = factoryDetailInfoBean.getFactory_id();
                Constants_Register.saveFactoryId(Constants_Register.registerFactoryId);
            }

            if (!AppTools.isEmpty(factoryDetailInfoBean.getFactory_info_id())) {
                Constants_Register.registerFactoryInfoId = factoryDetailInfoBean.getFactory_info_id();
                Constants_Register.saveFactoryInfoId(Constants_Register.registerFactoryInfoId);
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getFactoryName())) {
                et_factory_name.setText(factoryDetailInfoBean.getFactoryName());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getBusinessAccount())) {
                et_factory_regid.setText(factoryDetailInfoBean.getBusinessAccount());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getOrganizationCode())) {
                et_factory_orgCode.setText(factoryDetailInfoBean.getOrganizationCode());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getLegalRepresentatives())) {
                et_factory_operator.setText(factoryDetailInfoBean.getLegalRepresentatives());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getLr_id_num())) {
                et_factory_idcard.setText(factoryDetailInfoBean.getLr_id_num());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getFactory_type())) {

            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getContacts())) {
                et_factory_contact.setText(factoryDetailInfoBean.getContacts());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getContactPhone())) {
                et_contactPhone.setText(factoryDetailInfoBean.getContactPhone());
            }
            // Each upload fragment gets its server image, if any, so a resubmission can reuse
            // images already uploaded.
            initUploadImage(factoryDetailInfoBean.getBusiness_img(), mBusinessLicenseUploadFragment);
            initUploadImage(factoryDetailInfoBean.getLr_img_front(), mICForwoardUploadFragment);
            initUploadImage(factoryDetailInfoBean.getLr_img_back(), mICBackUploadFragment);
            initUploadImage(factoryDetailInfoBean.getOrganization_img(), mOrganiseUploadFragment);
            // Main products and industry keep the server's id strings as they are; the label only
            // tells the user that a selection exists.
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getMain_products())) {
                tv_mainProduct.setText("已选择");
                factoryCretificateRequestBean.setMain_products(factoryDetailInfoBean.getMain_products());

            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getMain_industry())) {
                tv_mainIndustry.setText("已选择");
                factoryCretificateRequestBean.setMain_industry(factoryDetailInfoBean.getMain_industry());

            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getTelephone())) {
                tv_factoryPhone.setText("已填写");
                factoryCretificateRequestBean.setTelephone(factoryDetailInfoBean.getTelephone());

            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getFactory_type())) {
                tv_identity.setText("已选择");
                factoryCretificateRequestBean.setFactory_type(factoryDetailInfoBean.getFactory_type());
            }
            // The server address becomes both the right-hand part of addInfo and the request
            // address, so validation in setBeanData passes without reopening the address picker.
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getAddress())) {
                tv_address.setText("已填写");
                addInfo.setRightAdd(factoryDetailInfoBean.getAddress());
                factoryCretificateRequestBean.setAddress(factoryDetailInfoBean.getAddress());
            }
            if (!TextUtils.isEmpty(factoryDetailInfoBean.getPca())) {
                addInfo.setLeftAdd(factoryDetailInfoBean.getPca());
            }
            // Region ids are parsed into addInfo as integers for the address picker and kept as
            // strings in the request; a missing id is sent as "0". A non-empty id that is not a
            // number makes Integer.parseInt throw NumberFormatException.
            if (!AppTools.isEmptyString(factoryDetailInfoBean.getProvid())) {
                addInfo.setProvid(Integer.parseInt(factoryDetailInfoBean.getProvid()));
                factoryCretificateRequestBean.setProvice_id(factoryDetailInfoBean.getProvid());
            } else {
                factoryCretificateRequestBean.setProvice_id("0");
            }
            if (!AppTools.isEmptyString(factoryDetailInfoBean.getCityid())) {
                addInfo.setCityid(Integer.parseInt(factoryDetailInfoBean.getCityid()));
                factoryCretificateRequestBean.setCity_id(factoryDetailInfoBean.getCityid());
            } else {
                factoryCretificateRequestBean.setCity_id("0");
            }
            if (!AppTools.isEmptyString(factoryDetailInfoBean.getAreaid())) {
                addInfo.setAreaid(Integer.parseInt(factoryDetailInfoBean.getAreaid()));
                factoryCretificateRequestBean.setArea_id(factoryDetailInfoBean.getAreaid());
            } else {
                factoryCretificateRequestBean.setArea_id("0");
            }
        }
    }

    /**
     * Looks up widgets through the activity's whole view tree rather than the inflated fragment
     * view, so the ids must be unique in the host activity, then wires clicks and installs the
     * four upload fragments.
     */
    private void initView() {
        mobileModel = Build.MODEL;
        if (TextUtils.isEmpty(mobileModel)) {
            mobileModel = "android";
        }
        // Throws if the fragment was created without arguments; a missing key only yields null,
        // which setValue and onClick tolerate.
        factoryDetailInfoBean = (FactoryDetailInfoBean) getArguments().get("factoryDetailInfoBean");

        et_factory_name = (EditText) getActivity().findViewById(R.id.et_factory_name);
        et_factory_regid = (EditText) getActivity().findViewById(R.id.et_factory_regid);
        et_factory_orgCode = (EditText) getActivity().findViewById(R.id.et_factory_orgCode);
        et_factory_operator = (EditText) getActivity().findViewById(R.id.et_factory_operator);
        et_factory_idcard = (EditText) getActivity().findViewById(R.id.et_factory_idcard);
        layout_identity = (LinearLayout) getActivity().findViewById(R.id.layout_identity);
        tv_identity = (TextView) getActivity().findViewById(R.id.tv_identity);
        et_factory_contact = (EditText) getActivity().findViewById(R.id.et_factory_contact);
        et_contactPhone = (EditText) getActivity().findViewById(R.id.et_contactPhone);
        layout_factoryAddress = (LinearLayout) getActivity().findViewById(R.id.layout_factoryAddress);
        tv_address = (TextView) getActivity().findViewById(R.id.tv_address);
        layout_mainIndustry = (LinearLayout) getActivity().findViewById(R.id.layout_mainIndustry);
        tv_mainIndustry = (TextView) getActivity().findViewById(R.id.tv_mainIndustry);
        layout_mainProduct = (LinearLayout) getActivity().findViewById(R.id.layout_mainProduct);
        tv_mainProduct = (TextView) getActivity().findViewById(R.id.tv_mainProduct);
        layout_phone = (LinearLayout) getActivity().findViewById(R.id.layout_phone);
        tv_factoryPhone = (TextView) getActivity().findViewById(R.id.tv_factoryPhone);

        btn_nextTime = (Button) getActivity().findViewById(R.id.btn_nextTime);
        btn_certification = (Button) getActivity().findViewById(R.id.btn_certification);


        layout_factoryAddress.setOnClickListener(this);
        layout_mainIndustry.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        btn_nextTime.setOnClickListener(this);
        btn_certification.setOnClickListener(this);

        layout_mainProduct.setOnClickListener(this);
        layout_identity.setOnClickListener(this);

        mBusinessLicenseUploadFragment = new FactoryRegisterBusinessLicenseUploadFragment();
        mOrganiseUploadFragment = new FactoryRegisterOrganiseCodeUploadFragment();
        mICForwoardUploadFragment = new FactoryRegisterIdentityCardForwardUploadFragment();
        mICBackUploadFragment = new FactoryRegisterIdentityCardBackwardUploadFragment();
        // Replaces any child fragments already in the four containers; commitAllowingStateLoss
        // lets this run even after state has been saved, at the cost of the transaction being lost
        // on a later restore.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_factory_business_license, mBusinessLicenseUploadFragment)
                .replace(R.id.fl_factory_business_organize, mOrganiseUploadFragment)
                .replace(R.id.fl_factory_ic_forward, mICForwoardUploadFragment)
                .replace(R.id.fl_factory_ic_back, mICBackUploadFragment)
                .commitAllowingStateLoss();



    }

    /**
     * Order matters: the request bean has to exist before setValue copies server values into it.
     */
    private void initDate() {

        gson = new Gson();
        loading = new LoadingDialog(getActivity(), null);
        factoryCretificateRequestBean = new FactoryCretificateRequestBean();
        setValue();

    }

    /**
     * Each picker is started through the host activity with a request code that onActivityResult
     * handles: 1 main product, 2 main industry, 3 identity, 5 address, 6 telephone.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_phone:
                Intent phoneIntent = new Intent(getActivity(), FactoryPhoneActivity.class);
                // Passes the current telephone, either from the server or from a previous result,
                // so the phone screen can show it.
                phoneIntent.putExtra("afterPhone", factoryCretificateRequestBean.getTelephone());
                getActivity().startActivityForResult(phoneIntent, 6);
                break;

            case R.id.tv_agreement_factory_base:// 跳转入驻协议
                // Opens the settlement agreement page in the in-app HTML viewer, with flags for
                // agreement mode and no extra menu.
                String url = "http://docs.agreement-host.example/docs/enterprise.html";
                Intent intent1 = new Intent(getActivity(), LoadHtmlActivity.class);
                intent1.putExtra("url", url);
                intent1.putExtra("isShowMorePop", false);
                intent1.putExtra("isFinish", false);
                intent1.putExtra("isAgreement", true);
                getActivity().startActivity(intent1);
                break;
            case R.id.layout_identity://选择法人身份
                Intent identityIntent = new Intent(getActivity(), FactoryIdentityActivity.class);
                getActivity().startActivityForResult(identityIntent, 3);
                break;
            case R.id.layout_factoryAddress:
                Intent addressIntent = new Intent(getActivity(), FactoryAddressActivity.class);
                // serializeNulls keeps unset address fields in the JSON as explicit nulls; when
                // addInfo is null an empty string is sent instead.
                String json = "";
                if (addInfo != null) {
                    json = new GsonBuilder().serializeNulls().create().toJson(addInfo);
                }
                addressIntent.putExtra("json", json);
                getActivity().startActivityForResult(addressIntent, 5);
                break;
            case R.id.layout_mainIndustry:
                Intent mainCategoryIntent = new Intent(getActivity(), FactoryMainCategoryActivity.class);
                // Prefers the user's last selection; otherwise converts the server's industry map
                // entry by entry into FactoryMainCategoryBean objects. With neither available, no
                // "main_industry" extra is added.
                if (selectMainCategoryBeanList != null) {
                    mainCategoryIntent.putExtra("main_industry", selectMainCategoryBeanList);
                } else {
                    ArrayList<FactoryMainCategoryBean> industryBeanList = new ArrayList<>();
                    if (factoryDetailInfoBean != null && factoryDetailInfoBean.getMain_industry_map() != null) {
                        for (int i = 0; i < factoryDetailInfoBean.getMain_industry_map().size(); i++) {
                            FactoryDetailInfoBean.Main_industry_map item = factoryDetailInfoBean.getMain_industry_map().get(i);
                            FactoryMainCategoryBean bean = new FactoryMainCategoryBean();
                            bean.setCategory_id(item.getCategory_id());
                            bean.setCategory_name(item.getCategory_name());
                            bean.setParent_id(item.getParent_id());
                            industryBeanList.add(bean);
                        }
                        mainCategoryIntent.putExtra("main_industry", industryBeanList);
                    }
                }
                getActivity().startActivityForResult(mainCategoryIntent, 2);
                break;
            case R.id.layout_mainProduct:
                Intent mainProductIntent = new Intent(getActivity(), FactoryMainProductActivity.class);
                // Same choice as for industries: the last selection wins, otherwise the server
                // product map is converted, otherwise no extra is sent.
                if (selectMainProductbeanList != null) {
                    mainProductIntent.putExtra("main_product", selectMainProductbeanList);
                } else {
                    ArrayList<FactoryMainProductBean> productBeanList = new ArrayList<>();
                    if (factoryDetailInfoBean != null && factoryDetailInfoBean.getMain_products_map() != null) {
                        for (int i = 0; i < factoryDetailInfoBean.getMain_products_map().size(); i++) {
                            FactoryDetailInfoBean.Main_products_map item = factoryDetailInfoBean.getMain_products_map().get(i);
                            FactoryMainProductBean bean = new FactoryMainProductBean();
                            bean.setCategory_name(item.getCategory_name());
                            bean.setParent_id(item.getParent_id());
                            bean.setCategory_id(item.getCategory_id());
                            productBeanList.add(bean);
                        }
                        mainProductIntent.putExtra("main_product", productBeanList);
                    }
                }
                getActivity().startActivityForResult(mainProductIntent, 1);
                break;
            case R.id.btn_nextTime:
                // "Next time" abandons the form: it opens the login screen and finishes the host
                // activity.
                Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.btn_certification:
                // Submission goes through validation first; goToCertification is reached only if
                // every required field passes.
                setBeanData();
                break;
            default:
                break;
        }
    }
    /**
     * 初始化上传 Fragment 的图片
     *
     * @param netUrl
     * @param fragment
     */
    private void initUploadImage(String netUrl, AbstractRegisterUploadFragment fragment) {
        // Wraps an existing server image as an UploadImage with status 3 and gives it to the
        // fragment; empty URLs or a null fragment leave the fragment untouched.
        if (!StringUtil.isEmpty(netUrl) && fragment != null) {
            UploadImage image = new UploadImage();
            image.setFilePath(netUrl);
            image.setStatus(3);
            fragment.setUploadImage(image);
        }
    }
    /** 检查资料上传情况(营业执照、身份证正反面) */
    private boolean checkUpload() {
        // Only the business licence and both sides of the ID card are required; the organization
        // code image is optional. Evaluation stops at the first fragment that reports false.
        return mBusinessLicenseUploadFragment.checkUpload() && mICForwoardUploadFragment.checkUpload() && mICBackUploadFragment.checkUpload();
    }

    /**
     * 去認證
     */
    private void goToCertification() {
        // If any required image is not uploaded, the method returns silently here; no request is
        // sent and no dialog is shown.
        if (checkUpload()) { // 資料全部上傳成功
            loading.show();
            String url = Constants.indexPhpUrl + "/Factory/Index/update";
            Map<String, String> params = new HashMap<>();
            // Ids are taken from Constants_Register rather than from the request bean, though
            // setBeanData has just copied the same values into it.
            params.put("factory_info_id", Constants_Register.getRegisterFactoryInfoId());
            params.put("factory_id", Constants_Register.getRegisterFactoryId());
            params.put("factory_name", factoryCretificateRequestBean.getFactory_name());

            params.put("business_account", factoryCretificateRequestBean.getBusiness_account());
            // Image fields carry the upload fragments' object keys joined with commas, and each is
            // put only when non-empty, so a missing image leaves its key out of the request
            // instead of sending a blank.
            String businessLicenseObjectKey = mBusinessLicenseUploadFragment.getObjectKeys(",");
            if (!StringUtil.isEmpty(businessLicenseObjectKey)) {
                params.put("business_img", businessLicenseObjectKey);
            }
            params.put("organization_code", factoryCretificateRequestBean.getOrganization_code());
            String organiseCodeObjectKey = mOrganiseUploadFragment.getObjectKeys(",");
            if (!StringUtil.isEmpty(organiseCodeObjectKey)) {
                params.put("organization_img", organiseCodeObjectKey);
            }
            params.put("legal_representatives", factoryCretificateRequestBean.getLegal_representatives());
            params.put("lr_id_num", factoryCretificateRequestBean.getLr_id_num());
            String identityCardForwardObjectKey = mICForwoardUploadFragment.getObjectKeys(",");
            if (!StringUtil.isEmpty(identityCardForwardObjectKey)) {
                params.put("lr_img_front", identityCardForwardObjectKey);
            }
            String identityCardBackwardObjectKey = mICBackUploadFragment.getObjectKeys(",");
            if (!StringUtil.isEmpty(identityCardBackwardObjectKey)) {
                params.put("lr_img_back", identityCardBackwardObjectKey);
            }
            params.put("factory_type", factoryCretificateRequestBean.getFactory_type());
            params.put("contacts", factoryCretificateRequestBean.getContacts());
            params.put("contact_phone", factoryCretificateRequestBean.getContact_phone());
            params.put("address", factoryCretificateRequestBean.getAddress());
            params.put("provice_id", factoryCretificateRequestBean.getProvice_id());
            params.put("city_id", factoryCretificateRequestBean.getCity_id());
            params.put("area_id", factoryCretificateRequestBean.getArea_id());
            params.put("main_industry", factoryCretificateRequestBean.getMain_industry());
            params.put("main_products", factoryCretificateRequestBean.getMain_products());
            // Telephone, latitude and longitude are optional and are omitted when empty; the other
            // fields are always sent, possibly as empty strings.
            if (!AppTools.isEmptyString(factoryCretificateRequestBean.getTelephone())) {
                params.put("telephone", factoryCretificateRequestBean.getTelephone());
            }
            if (!AppTools.isEmptyString(factoryCretificateRequestBean.getLatitude())) {
                params.put("latitude", factoryCretificateRequestBean.getLatitude());
            }
            if (!AppTools.isEmptyString(factoryCretificateRequestBean.getLongitude())) {
                params.put("longitude", factoryCretificateRequestBean.getLongitude());
            }
            params.put("ver", Constants_Register.VersionCode + "");
            params.put("dvt", "2");
            // Receives the finished parameter map, so it stays after the last put; anything added
            // below it would not be seen by it.
            Util.generateKey(params);
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The loading dialog is dismissed on both paths before the activity is
                    // checked, because the callback may run after the fragment has been detached.
                    loading.dismiss();
                    if (getActivity() != null) {
                        AppTools.showToast(getActivity().getApplicationContext(), "请检查你的网络！");
                    }
                }

                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // Any meta description is shown as a toast whatever its code; only code 200
                    // moves on. A response without "meta" or with unparsable JSON shows nothing,
                    // and the form stays open for another try.
                    if (!TextUtils.isEmpty(response) && getActivity() != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!json.isNull("meta")) {
                                ResponMetaBean responMetaBean = gson.fromJson(json.getString("meta"), ResponMetaBean.class);
                                AppTools.showToast(getActivity().getApplicationContext(), responMetaBean.getDesc());
                                if (responMetaBean.getCode() != null) {
                                    if (responMetaBean.getCode().intValue() == 200) {
                                        // On success the progress center receives the factory id
                                        // and this screen's activity is finished.
                                        Intent intent = new Intent(getActivity(), FactoryProgressCenterActivity.class);
                                        intent.putExtra("factory_id", Constants_Register.getRegisterFactoryId());
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params);
        }
    }
    /**
     * Checks fields in a fixed order and stops at the first failure with one toast, so the user
     * sees one problem at a time. Edit texts are trimmed before the check, so input made only of
     * spaces counts as empty.
     */
    private void setBeanData() {
        factoryCretificateRequestBean.setFactory_id(Constants_Register.getRegisterFactoryId());
        factoryCretificateRequestBean.setFactory_info_id(Constants_Register.getRegisterFactoryInfoId());
        String factoryName = et_factory_name.getText().toString().trim();
        if (AppTools.isEmptyString(factoryName)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写企业名字！");
            return;
        } else {
            factoryCretificateRequestBean.setFactory_name(factoryName);
        }
        String factoryRegId = et_factory_regid.getText().toString().trim();
        if (AppTools.isEmptyString(factoryRegId)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写注册号或统一社会信用代码！");
            return;
        } else {
            factoryCretificateRequestBean.setBusiness_account(factoryRegId);
        }
        String factoryOrgCode = et_factory_orgCode.getText().toString().trim();
        // The organization code is the one text field with no check and may be sent empty.
        factoryCretificateRequestBean.setOrganization_code(factoryOrgCode);

        String factoryOperator = et_factory_operator.getText().toString().trim();
        if (AppTools.isEmptyString(factoryOperator)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写法人名称！");
            return;
        } else {
            factoryCretificateRequestBean.setLegal_representatives(factoryOperator);
        }
        String factoryIdcard = et_factory_idcard.getText().toString().trim();
        if (AppTools.isEmptyString(factoryIdcard)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写法人身份证号码！");
            return;
        } else {
            factoryCretificateRequestBean.setLr_id_num(factoryIdcard);
        }
        // Identity, address, main industry and main products are not typed in; they are set by
        // setValue from the server or by onActivityResult, so the check reads the request bean.
        if (AppTools.isEmptyString(factoryCretificateRequestBean.getFactory_type())) {
            AppTools.showToast(getActivity().getApplicationContext(), "请选择企业身份！");
            return;
        }

        String factoryContact = et_factory_contact.getText().toString().trim();
        if (AppTools.isEmptyString(factoryContact)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写企业联系人！");
            return;
        } else {
            factoryCretificateRequestBean.setContacts(factoryContact);
        }
        String contactPhone = et_contactPhone.getText().toString().trim();
        if (AppTools.isEmptyString(contactPhone)) {
            AppTools.showToast(getActivity().getApplicationContext(), "请填写联系人手机！");
            return;
        } else {
            factoryCretificateRequestBean.setContact_phone(contactPhone);
        }
        if (AppTools.isEmptyString(factoryCretificateRequestBean.getAddress())) {
            AppTools.showToast(getActivity().getApplicationContext(), "请选择企业地址！");
            return;
        }

        if (AppTools.isEmptyString(factoryCretificateRequestBean.getMain_industry())) {
            AppTools.showToast(getActivity().getApplicationContext(), "请选择主营行业！");
            return;
        }
        if (AppTools.isEmptyString(factoryCretificateRequestBean.getMain_products())) {
            AppTools.showToast(getActivity().getApplicationContext(), "请选择主营产品！");
            return;
        }
        // Coordinates come from the address picker when it supplied them, otherwise from the
        // static Home.latitude and Home.longitude, converted with String.valueOf; for example,
        // with no picked latitude and Home.latitude of 0.0 the request carries "0.0".
        if (addInfo != null && !AppTools.isEmpty(addInfo.getLatitude())) {
            factoryCretificateRequestBean.setLatitude(addInfo.getLatitude());
        } else {

            factoryCretificateRequestBean.setLatitude(String.valueOf(Home.latitude));
        }
        if (addInfo != null && !AppTools.isEmpty(addInfo.getLongitude())) {
            factoryCretificateRequestBean.setLongitude(addInfo.getLongitude());
        } else {
            factoryCretificateRequestBean.setLongitude(String.valueOf(Home.longitude));
        }
        goToCertification();
    }

    /**
     * Handles results for the request codes used in onClick; cancelled results and a null data
     * intent change nothing, and unknown codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Stores the selected product ids for the request and keeps the selected
                        // beans so the picker can be reopened with them.
                        String selectMainProductId = data.getStringExtra("selectMainProductId");
                        selectMainProductbeanList = (ArrayList<FactoryMainProductBean>) data.getSerializableExtra("selectMainProductbeans");
                        tv_mainProduct.setText("已选择");
                        factoryCretificateRequestBean.setMain_products(selectMainProductId);
                    }
                    break;
                case 2:
                    if (data != null) {
                        String selectMainCategoryId = data.getStringExtra("selectMainCategoryId");
                        selectMainCategoryBeanList = (ArrayList<FactoryMainCategoryBean>) data.getSerializableExtra("selectMainCategoryBeanList");
                        tv_mainIndustry.setText("已选择");
                        factoryCretificateRequestBean.setMain_industry(selectMainCategoryId);
                    }
                    break;
                case 3:
                    if (data != null) {
                        String factoryType = data.getStringExtra("factoryType");
                        tv_identity.setText("已选择");
                        factoryCretificateRequestBean.setFactory_type(factoryType);
                    }
                    break;

                case 5: // 填写具体地址返回
                    if (data != null) {
                        // Replaces addInfo with the returned address; a missing extra sets it to
                        // null and skips the updates below, leaving the previous request values.
                        addInfo = (AddrInfo) data.getSerializableExtra("detailAddress");
                        if (addInfo != null) {
                            // Region ids are converted with string concatenation, so an id of 0
                            // becomes "0", matching the default used in setValue.
                            factoryCretificateRequestBean.setProvice_id(addInfo.getProvid() + "");
                            factoryCretificateRequestBean.setCity_id(addInfo.getCityid() + "");
                            factoryCretificateRequestBean.setArea_id(addInfo.getAreaid() + "");
                            if (!AppTools.isEmpty(addInfo.getRightAdd())) {
                                factoryCretificateRequestBean.setAddress(addInfo.getRightAdd());
                            }
                            // The complete address is the two parts joined with no separator, for
                            // example left "A" and right "B" give "AB", and is set only when both
                            // parts are present.
                            if (!AppTools.isEmpty(addInfo.getLeftAdd()) && !AppTools.isEmpty(addInfo.getRightAdd())) {
                                factoryCretificateRequestBean.setAddress_complete(addInfo.getLeftAdd() + addInfo.getRightAdd());
                            }
                            tv_address.setText("已填写");
                        }
                    }
                    break;
                case 6:
                    if (data != null) {
                        // The returned telephone is stored as given, so an absent "nowPhone" extra
                        // stores null and the telephone is then left out of the request.
                        String nowPhone = data.getStringExtra("nowPhone");
                        tv_factoryPhone.setText("已填写");
                        factoryCretificateRequestBean.setTelephone(nowPhone);
                    }
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the user id held in Constants_Register when this fragment is destroyed.
        Constants_Register.clearRegisterUserId();

    }

    public void back() {
    }

    /**
     * Key presses are routed to back(), which has an empty body.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {

        back();
    }

}
