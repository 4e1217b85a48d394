/*
 * Runs the store certification form. It collects merchant, operator, ID number, store, contact and
 * phone text, an address, a store category and three image uploads held in child fragments, then
 * submits them either to a takeaway open-shop API or to a form POST endpoint. Text watchers and
 * the address and category callbacks mirror the form into a StoreRegisterInfoCacheBean. That bean
 * is written to shared preferences on pause and restored after the activity is created, but only
 * when its user id equals the logged-in id. Submitting passes through an address confirmation
 * dialog whose buttons route back into onClick(View); on success dealResult either shows a closing
 * dialog or posts a switch event on the event bus.
 */
package com.normelin.ui.activities.registers;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.LoadHtmlActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.store.StoreCategoryActivity;
import com.normelin.royal.bean.StoreRegisterInfoCacheBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Addr;
import com.normelin.royal.register.StackFragment;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.register.bean.RegFrmSwitchBean;
import com.normelin.royal.register.bean.RegisterRequestBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.forwardtakeaways.SelectTakeawayManagementTypeActivity;
import com.normelin.ui.fragments.uploads.storeregisters.AbstractRegisterUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreBusinessLicenseUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardBackwardUploadFragment;
import com.normelin.ui.fragments.uploads.storeregisters.StoreRegisterIdentityCardForwardUploadFragment;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.UpgradeTakeawayApi;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.goods.ImageBean;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.body.LevelTwoBusinessType;
import com.alrevex.core.storages.sharedprefer.StoreRegisterSharedPrefer;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements View.OnClickListener so one onClick(View) serves the submit button, the retry button,
 * the address and category rows, and the confirmation dialog, which receives this fragment as both
 * of its button listeners.
 */
public class Register_Store_CertificateFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.btn_certification)
    TextView btn_certification;
    @InjectView(R.id.btn_again)
    Button   btn_again;

    @InjectView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Receives clicks on the agreement text through the injector's listener and opens the
     * agreement page.
     */
    @OnClick(R.id.tv_agreement)
    public void onClick() {
        toAgreement();
    }

    @InjectView(R.id.lyt_reg_ctf_addr)
    LinearLayout lyt_reg_ctf_addr;
    @InjectView(R.id.tv_addr)
    TextView     tv_addr;


    @InjectView(R.id.lyt_reg_ctf_type)
    LinearLayout lyt_reg_ctf_type;
    @InjectView(R.id.txt_reg_ctf_type)
    TextView     txt_reg_ctf_type;
    @InjectView(R.id.et_store_name)
    EditText     et_store_name;
    @InjectView(R.id.et_store_operator)
    EditText     et_store_operator;
    @InjectView(R.id.et_store_idcard)
    EditText     et_store_idcard;

    @InjectView(R.id.et_store_actualname)
    EditText et_store_actualname;
    @InjectView(R.id.et_store_contact)
    EditText et_store_contact;
    @InjectView(R.id.et_store_phone)
    EditText et_store_phone;


    /**
     * Set by the bus_reg_seladdr event or restored from the cache, and null until then. Both
     * submit paths stop with a toast while it is null, and requestData reads its fields without a
     * check, so it relies on that earlier test.
     */
    public AddrInfo addInfo;
    /**
     * These three are copied from the parent fragment only when its isbaseinfo is 3; init then
     * writes them into the name, operator and ID fields.
     */
    public String   merchant_name;
    public String   business_name;
    public String   idname_txt;

    /**
     * Address line inside the confirmation dialog. It is found once, when the dialog is first
     * inflated, and its text is refreshed on every show.
     */
    private TextView tv_address;

    /**
     * Built by setParam only after every check passes, and read by certifite. The form POST
     * therefore relies on setParam having run earlier in the same confirm flow.
     */
    private RegisterRequestBean bean;



    /**
     * Chosen category id kept as a string. The broadcast, the event bus, onActivityResult or the
     * cache can set it. setParam accepts it only when it parses as an integer: "12" becomes
     * s_cgryid 12, while an empty string stops with a toast.
     */
    private String fenleiid = "";

    /**
     * Created lazily and reused. This fragment is its listener for both buttons, so their clicks
     * arrive in onClick(View) under the dialog_ensure_button ids.
     */
    private Dialog sureAddressDialog;


    @InjectView(R.id.lyt_reg_ctf_aftertotal)
    LinearLayout     lyt_reg_ctf_aftertotal;

    /**
     * The three upload children are created and attached in init. initCacheData and both submit
     * paths call into them, so init must run before onActivityCreated.
     */
    private StoreBusinessLicenseUploadFragment           mBusinessFragment;
    private StoreRegisterIdentityCardForwardUploadFragment      mIdentityCardForwardFragment;
    private StoreRegisterIdentityCardBackwardUploadFragment     mIdentityCardBackwardFragment;
    /**
     * Working copy of the form that onPause serialises. It is null after clearCacheData, which
     * runs when the form POST succeeds.
     */
    private StoreRegisterInfoCacheBean                   mCacheBean;



    /**
     * Only the injected views are cleared here. The event bus registration lasts until onDestroy
     * and the broadcast receiver until onDetach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters from the container are not applied to
        // the root. The fragment is then added to the StackFragment instance.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_activity_register_store_certification_new, null);
        StackFragment.getInstance().add(this);
        ButterKnife.inject(this, view);
        init(view);
        // Registered here and unregistered in onDestroy. The @Subscriber methods for the address
        // and the store type get events only between those two points.
        EventBus.getDefault().register(this);
        SetBroadcastReceiver();
        //1 为外卖进入
        if (getArguments() != null) {
            // getInt returns 0 when key_type is absent. Only the value 1 switches submit and
            // category selection to the takeaway path.
            isTakeAway = getArguments().getInt("key_type");
        }
        // The user id is resolved in this order: the arguments' userId, then the login id
        // overrides it, then the saved state overrides both, and only if it is still empty is the
        // stored id read back. Each non-empty step is also persisted with saveUserId. For example,
        // arguments holding "8" and a login id of "9" leave "9".
        if (getArguments() != null) {
            Constants_Register.registerUserId = getArguments().getString("userId");
            if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
                Constants_Register.saveUserId(Constants_Register.registerUserId);
            }
        }
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            Constants_Register.registerUserId = AppTools.getLoginId();
            Constants_Register.saveUserId(Constants_Register.registerUserId);
        }

        UserInfoBean userInfoBean = RoyalApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            UserStoreBean userStoreBean = userInfoBean.getUserStoreBean();
            if(userStoreBean != null){
                String is_pay = userStoreBean.getIs_pay();
                String businessif = userStoreBean.getBusinessif();
                // The closing-dialog branch of dealResult is chosen only when is_pay is "2" and
                // businessif is "6" together. Any other pair, or a missing user or store bean,
                // keeps the event-bus branch.
                if(!TextUtils.isEmpty(is_pay) && is_pay.equals("2") && !TextUtils.isEmpty(businessif) && businessif.equals("6")){
                    isV2WithPayed = true;
                }
            }
        }

        if (savedInstanceState != null) {
            String user_id = savedInstanceState.getString("userId");
            if (!AppTools.isEmpty(user_id)) {
                Constants_Register.registerUserId = user_id;
                Constants_Register.saveUserId(Constants_Register.registerUserId);
            }
        }
        if (AppTools.isEmpty(Constants_Register.registerUserId)) {
            Constants_Register.registerUserId = Constants_Register.getRegisterUserId();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Posted through a Handler so the notice dialog opens after the current lifecycle work.
        // isAdded skips it if the fragment was removed in the meantime, and the
        // store_info_show_wolian flag suppresses it once it has been acknowledged.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    boolean isShowed = StoreRegisterSharedPrefer.getInstance().getBoolean("store_info_show_wolian", false);
                    if (!isShowed) {
                        showDailog();
                    }
                }
            }
        });

        // A new cache bean takes the login id, else the stored registration id, else an empty
        // string. initCacheData may then replace it with the saved bean.
        if (mCacheBean == null) {
            mCacheBean = new StoreRegisterInfoCacheBean();
            if (!AppTools.isEmpty(AppTools.getLoginId())) {
                mCacheBean.setUserId(AppTools.getLoginId());
            } else {
                if (!AppTools.isEmpty(Constants_Register.getRegisterUserId())) {
                    mCacheBean.setUserId(Constants_Register.getRegisterUserId());
                } else {
                    mCacheBean.setUserId("");
                }
            }
        }
        // Must follow init, because restored images are handed to the upload fragments that init
        // created.
        initCacheData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty id is saved, and onCreateView likewise ignores an empty one on restore.
        if (!AppTools.isEmpty(Constants_Register.registerUserId)) {
            outState.putString("userId", Constants_Register.registerUserId);
        }
    }

    /**
     * 1:外卖进入办证,0:普通办证
     */
    private int    isTakeAway    = 0;
    private String mobileModel   = "android";

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with SetBroadcastReceiver. Nulling the field lets a later SetBroadcastReceiver
        // call register a fresh receiver.
        getActivity().unregisterReceiver(selectStoreCategoryBroadcastReceiver);
        selectStoreCategoryBroadcastReceiver = null;
    }
    /**
     * Action the receiver filters on. A sender must use exactly this action and supply the
     * s_cgryid and s_cat_name extras.
     */
    public static String selectStoreCategoryBroadcastReceiver_Action = "SelectStoreCategoryBroadcastReceiver";
    private class SelectStoreCategoryBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared without regard to case. The chosen category updates the label
            // and is also copied into the cache bean so it survives onPause.
            if (intent.getAction().equalsIgnoreCase(selectStoreCategoryBroadcastReceiver_Action)) {
                fenleiid = intent.getStringExtra("s_cgryid");
                String storeClassificationName = intent.getStringExtra("s_cat_name");
                txt_reg_ctf_type.setText(storeClassificationName);

                mCacheBean.setStoreTypeId(fenleiid);
                mCacheBean.setStoreTypeName(storeClassificationName);
            }
        }

    }
    /**
     * Null until SetBroadcastReceiver runs in onCreateView, and null again after onDetach.
     */
    private SelectStoreCategoryBroadcastReceiver selectStoreCategoryBroadcastReceiver;

    /**
     * Called from onCreateView after injection, so every injected field is set. It wires the click
     * handlers, prefills from the parent, installs the focus and text listeners, creates the
     * loading dialog and attaches the three upload fragments.
     */
    public void init(View view) {
        mobileModel = android.os.Build.MODEL;
        if (TextUtils.isEmpty(mobileModel)) {
            mobileModel = "android";
        }
        btn_certification.setOnClickListener(this);
        btn_again.setOnClickListener(this);
        lyt_reg_ctf_addr.setOnClickListener(this);
        lyt_reg_ctf_type.setOnClickListener(this);

        // The cast assumes the parent fragment is a MineActivityRegisterStoreFragment. With no
        // parent the prefill is skipped.
        MineActivityRegisterStoreFragment act = (MineActivityRegisterStoreFragment) getParentFragment();
        if (act != null && act.isbaseinfo == 3) {
            MineActivityRegisterStoreFragment storeActivityt = (MineActivityRegisterStoreFragment) getParentFragment();
            if (storeActivityt != null) {
                merchant_name = storeActivityt.merchant_name;
                business_name = storeActivityt.business_name;
                idname_txt = storeActivityt.idname_txt;

                // Setting text here fires the text watchers, because initTextChangeListener runs
                // only after these lines.
                HtmlUtil.setTextWithHtml(et_store_name, merchant_name);
                HtmlUtil.setTextWithHtml(et_store_operator, business_name);
                et_store_idcard.setText(idname_txt);
            }
        }

        initEdFocusable();

        initTextChangeListener();

        loading = new LoadingDialog(getActivity(), null);
        boolean isCompletingInfo = false;
        if (getArguments() != null) {
            isCompletingInfo = getArguments().getBoolean("isCompletingInfo", isCompletingInfo);
        }

        btn_again.setVisibility(View.GONE);
        mBusinessFragment = new StoreBusinessLicenseUploadFragment();
        mIdentityCardForwardFragment = new StoreRegisterIdentityCardForwardUploadFragment();
        mIdentityCardBackwardFragment = new StoreRegisterIdentityCardBackwardUploadFragment();

        // replace drops whatever fragment already sits in each frame before adding the new one.
        // commitAllowingStateLoss lets the commit proceed even when the activity state has already
        // been saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_business_license, mBusinessFragment)  // 加载营业执照上传控件
                .replace(R.id.fl_ic_forword, mIdentityCardForwardFragment)        // 加载身份证正面上传控件
                .replace(R.id.fl_ic_back, mIdentityCardBackwardFragment)     // 加载身份证反面上传控件
                .commitAllowingStateLoss();

    }

    /**
     * Restores the saved form only when the JSON parses, has a user id, a user is logged in and
     * the two ids are equal; in every other case the stored string is wiped. Each saved image
     * becomes a new UploadImage with its object key and path, and status 3 is set only when that
     * image had finished uploading.
     */
    private void initCacheData() {
        String cacheString = AlrevexSharedPrefer.getInstance().getString("key_store_register_info_cache", "");
        if (!TextUtils.isEmpty(cacheString)) {
            Gson gson = new Gson();
            StoreRegisterInfoCacheBean cacheBean = gson.fromJson(cacheString, StoreRegisterInfoCacheBean.class);
            // Checks run left to right, so getUserId is compared only after the null and empty
            // tests. A cache saved by user 5 and opened while user 7 is logged in is erased.
            if (cacheBean == null || AppTools.isEmpty(cacheBean.getUserId()) || AppTools.isEmpty(AppTools.getLoginId()) || !cacheBean.getUserId().equals(AppTools.getLoginId())) {
                AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
            } else {
                // Replaced before the fields are filled, so the text watchers fired by the setText
                // calls below write into the restored bean and not into the fresh one.
                mCacheBean = cacheBean;
                ImageBean zBean = mCacheBean.getZhiBean();
                ImageBean frontBean = mCacheBean.getFrontBean();
                ImageBean backBean = mCacheBean.getBackBean();
                if (zBean != null) {
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setObjectKey(zBean.getObjectKey());
                    uploadImage.setFilePath(zBean.getFilePath());
                    if (zBean.isUploadSucces()) {
                        uploadImage.setStatus(3);
                    }
                    mBusinessFragment.setUploadImage(uploadImage);
                }

                if (frontBean != null) {
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setObjectKey(frontBean.getObjectKey());
                    uploadImage.setFilePath(frontBean.getFilePath());
                    if (frontBean.isUploadSucces()) {
                        uploadImage.setStatus(3);
                    }
                    mIdentityCardForwardFragment.setUploadImage(uploadImage);
                }

                if (backBean != null) {
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setObjectKey(backBean.getObjectKey());
                    uploadImage.setFilePath(backBean.getFilePath());
                    if (backBean.isUploadSucces()) {
                        uploadImage.setStatus(3);
                    }
                    mIdentityCardBackwardFragment.setUploadImage(uploadImage);
                }

                HtmlUtil.setTextWithHtml(et_store_name, cacheBean.getMerchant_name());
                HtmlUtil.setTextWithHtml(et_store_actualname, cacheBean.getStorename());
                HtmlUtil.setTextWithHtml(et_store_contact, cacheBean.getContacter());
                et_store_phone.setText(cacheBean.getContacter_phone());
                HtmlUtil.setTextWithHtml(et_store_operator, cacheBean.getBusiness_name());
                et_store_idcard.setText(cacheBean.getIdName_txt());
                if (cacheBean.getAddrInfo() != null) {
                    tv_addr.setText(cacheBean.getAddrInfo().getAddr());
                    addInfo = cacheBean.getAddrInfo();
                }
                // The category id and name come straight from the bean, so a cache saved before
                // any category was picked leaves fenleiid as whatever the bean holds.
                txt_reg_ctf_type.setText(cacheBean.getStoreTypeName());
                fenleiid = cacheBean.getStoreTypeId();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the form when the user leaves for the address or category
        // screens and comes back.
        cacheData();
    }

    /**
     * Writes the bean as JSON, or an empty string once it has been cleared, so a cleared form is
     * not restored on the next visit.
     */
    public void cacheData() {
        if (mCacheBean != null) {
            String jsonString = new Gson().toJson(mCacheBean);
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", jsonString);
        } else {
            AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
        }
    }

    /**
     * Called after a successful certification POST so the submitted form is not offered again.
     */
    public void clearCacheData() {
        mCacheBean = null;
        AlrevexSharedPrefer.getInstance().setString("key_store_register_info_cache", "");
    }

    /**
     * Binds one EditText id to the matching cache-bean setter and stores the trimmed text on every
     * change; typing "  Shop " stores "Shop".
     */
    private class MyTextWatcher implements TextWatcher {
        private int id;

        public MyTextWatcher(int etId) {
            this.id = etId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String result = s.toString().trim();
            // Ids that are not listed are ignored. initTextChangeListener creates one watcher per
            // edit text, each with that field's own id.
            switch (id) {
                case R.id.et_store_name:
                    mCacheBean.setMerchant_name(result);
                    break;
                case R.id.et_store_operator:
                    mCacheBean.setBusiness_name(result);
                    break;
                case R.id.et_store_idcard:
                    mCacheBean.setIdName_txt(result);
                    break;
                case R.id.et_store_actualname:
                    mCacheBean.setStorename(result);
                    break;
                case R.id.et_store_contact:
                    mCacheBean.setContacter(result);
                    break;
                case R.id.et_store_phone:
                    mCacheBean.setContacter_phone(result);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 初始化监听器
     */
    private void initTextChangeListener() {
        et_store_name.addTextChangedListener(new MyTextWatcher(R.id.et_store_name));
        et_store_actualname.addTextChangedListener(new MyTextWatcher(R.id.et_store_actualname));
        et_store_contact.addTextChangedListener(new MyTextWatcher(R.id.et_store_contact));
        et_store_phone.addTextChangedListener(new MyTextWatcher(R.id.et_store_phone));
        et_store_operator.addTextChangedListener(new MyTextWatcher(R.id.et_store_operator));
        et_store_idcard.addTextChangedListener(new MyTextWatcher(R.id.et_store_idcard));
    }

    /**
     * Each listener turns on focus-in-touch-mode for its field when it is touched and returns
     * false, so the EditText still handles the touch itself.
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
     * Snapshot of the form taken by getEditText when submit is pressed. The checks in OpenTakeAway
     * and setParam read these fields, not the widgets.
     */
    private String store_name;
    private String store_operator;
    private String idName;
    private String storename;
    private String contacter;
    private String contacter_phone;

    private void getEditText() {
        store_name = et_store_name.getText().toString().trim();
        store_operator = et_store_operator.getText().toString().trim();
        idName = et_store_idcard.getText().toString().trim();
        storename = et_store_actualname.getText().toString().trim();
        contacter = et_store_contact.getText().toString().trim();
        // The phone is taken untrimmed, unlike the other five fields.
        contacter_phone = et_store_phone.getText().toString();
    }

    /**
     * 获取店铺分类
     */
    @Subscriber(tag = "tag_store_type_back_to_notify")
    public void selectStoreType(LevelTwoBusinessType mLevelTwoBusinessType) {
        // Handles the tag_store_type_back_to_notify event. The id goes into fenleiid and the
        // label, and both id and name go into the cache bean.
        fenleiid = mLevelTwoBusinessType.getS_cgryid();
        txt_reg_ctf_type.setText(mLevelTwoBusinessType.getS_cat_name());
        mCacheBean.setStoreTypeId(fenleiid);
        mCacheBean.setStoreTypeName(mLevelTwoBusinessType.getS_cat_name());
    }


    @Override
    public void onClick(View v) {
        // Submit flow: btn_certification snapshots and validates the form and opens the address
        // dialog. The dialog's sure button then submits through requestData in takeaway mode or
        // certifite otherwise; its cancel button closes the dialog and reopens address selection.
        switch (v.getId()) {
            case R.id.btn_certification:
                // Must come first, because both validation paths read the snapshot fields it
                // fills.
                getEditText();
                // 申请认证
                if (isTakeAway == 1) {
                    OpenTakeAway();
                } else {
                    setParam();
                }
                break;
            case R.id.dialog_ensure_button_cancel:
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                // 返回修改
                selRegAddr();
                break;
            case R.id.dialog_ensure_button_sure:
                // 基础信息上传
                if (sureAddressDialog != null) {
                    sureAddressDialog.dismiss();
                }
                if (isTakeAway == 1) {
                    requestData();
                } else {
                    certifite();
                }
                break;
            case R.id.lyt_reg_ctf_addr:
                selRegAddr();
                break;
            case R.id.lyt_reg_ctf_type:
                // 获取店铺分类
                selRegType();
                break;
            case R.id.btn_again:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the takeaway open-shop data, with each upload's keys joined by commas and the address
     * split into its parts. Province, city and area ids are appended to an empty string to pass
     * them as text. Only a response whose isSuccess is true moves on to dealResult; errors show
     * the server message in a toast.
     */
    private void requestData() {
        UpgradeTakeawayApi.openShopSubmitData
                (
                        takeawayUserId(),
                        mIdentityCardForwardFragment.getObjectKeys(","),
                        addInfo.longitude,
                        addInfo.latitude,
                        idName,
                        addInfo.rightAdd,
                        contacter_phone,
                        contacter,
                        mBusinessFragment.getObjectKeys(","),
                        store_operator,
                        mIdentityCardBackwardFragment.getObjectKeys(","),
                        store_name,
                        storename,
                        "1",
                        fenleiid,
                        addInfo.provid+"",
                        addInfo.cityid+"",
                        addInfo.areaid+"",
                        1,
                        addInfo.leftAdd,
                        new BaseMetaCallBack<EmptyBodyResponse>() {
                            @Override
                            public void onSuccess(EmptyBodyResponse response, int id) {
                                if(response.isSuccess()){
                                    dealResult();
                                }
                            }

                            @Override
                            public void onError(int code, @Nullable String message, int id) {
                                AppTools.showToast(getActivity(),message);
                            }
                        },
                        null
                );
    }

    /** The release-function id, with the registration id as fallback. */
    private String takeawayUserId() {
        String userid = AppTools.getReleaseFunctionUserId();
        return AppTools.isEmpty(userid) ? Constants_Register.getRegisterUserId() : userid;
    }

    /**
     * 开启外卖
     */
    private void OpenTakeAway() {
        if (mBusinessFragment.checkUpload() &&
                mIdentityCardForwardFragment.checkUpload() &&
                mIdentityCardBackwardFragment.checkUpload()) {
            if(addInfo == null){
                ToastUtil.showShort(getActivity(),"请选择地址");
                return;
            }
            int code = UpgradeTakeawayApi.checkOpenShopData(
                    takeawayUserId(),
                    mIdentityCardForwardFragment.getObjectKeys(","),
                    addInfo.longitude,
                    addInfo.latitude,
                    idName,
                    addInfo.rightAdd,
                    contacter_phone,
                    contacter,
                    mBusinessFragment.getObjectKeys(","),
                    store_operator
            );
            // Any code other than APP_CODE_VERIFY_SUCCESS shows its mapped message, and the
            // confirmation dialog is not opened.
            if(code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
                ToastUtil.showShort(getActivity(), ParamVerifyCodeContainer.getErrorMsg(code));
            }else{
                showSureAddressDialog();
            }
        }
    }

    /**
     * With no registration id after taking the login id, the user is sent to login instead.
     * Otherwise fields are checked in a fixed order: merchant, operator, ID, store, contact,
     * phone, uploads, address, then category. The first failure stops with its toast, and bean is
     * filled as each check passes. Only a full pass sets userid and opens the confirmation dialog.
     */
    public void setParam() {
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            Constants_Register.registerUserId = AppTools.getLoginId();
            Constants_Register.saveUserId(Constants_Register.registerUserId);
        }
        if (AppTools.isEmpty(Constants_Register.getRegisterUserId())) {
            Intent intent = new Intent(getActivity(), Mine_activity_LoginActivity.class);
            startActivity(intent);
        } else {
            bean = new RegisterRequestBean();
            if (AppTools.isEmptyString(store_name)) {
                AppTools.showToast(getActivity(), "请输入商户名称!");
            } else {
                // The bean takes freshly trimmed widget text, while the checks use the getEditText
                // snapshot; both read the same fields during the same click.
                bean.merchant_name = et_store_name.getText().toString().trim();
                if (AppTools.isEmptyString(store_operator)) {
                    AppTools.showToast(getActivity(), "请输入经营者姓名!");
                } else {
                    bean.business_name = et_store_operator.getText().toString().trim();
                    if (AppTools.isEmptyString(idName)) {
                        AppTools.showToast(getActivity(), "请输入经营者身份证号!");
                    } else {
                        bean.idName_txt = et_store_idcard.getText().toString().trim();
                        if (AppTools.isEmptyString(storename)) {
                            AppTools.showToast(getActivity(), "请输入店铺名称!");
                        } else {
                            bean.storename = et_store_actualname.getText().toString().trim();
                            if (AppTools.isEmptyString(contacter)) {
                                AppTools.showToast(getActivity(), "请输入联系人!");
                            } else {
                                bean.contacter = et_store_contact.getText().toString().trim();
                                if (AppTools.isEmptyString(contacter_phone)) {
                                    AppTools.showToast(getActivity(), "请输入联系电话!");
                                } else {
                                    bean.contacter_phone = et_store_phone.getText().toString();
                                    // No toast is shown here when an upload check fails.
                                    if (mBusinessFragment.checkUpload() &&
                                            mIdentityCardForwardFragment.checkUpload() &&
                                            mIdentityCardBackwardFragment.checkUpload()) {
                                        bean.khtypeid = 1;
                                        if (addInfo != null) {
                                            bean.provid = addInfo.provid;
                                            bean.areaid = addInfo.areaid;
                                            bean.cityid = addInfo.cityid;
                                            bean.latitude = addInfo.latitude;
                                            bean.longitude = addInfo.longitude;
                                            bean.address = addInfo.rightAdd;
                                            if (!AppTools.isEmptyString(fenleiid) && AppTools.isInteger(fenleiid)) {
                                                bean.s_cgryid = Integer.valueOf(fenleiid);
                                                bean.userid = Constants_Register.getRegisterUserId();
                                                showSureAddressDialog();
                                            } else {
                                                Logger.t(getClass().getSimpleName()).d("fenleiid:" + fenleiid);
                                                AppTools.showToast(getActivity(), "请选择店铺类型!");
                                            }
                                        } else {
                                            AppTools.showToast(getActivity(), "请选择地址!");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出地址确认框
     */
    private void showSureAddressDialog() {
        // The dialog and its address view are built once. Later calls only refresh the text, which
        // is empty when addInfo is null.
        if (sureAddressDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sureaddress, null);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            sureAddressDialog = DialogUtil.createOkCancleNoTitleDialog(
                    view, getActivity(), "返回修改", "下一步", Register_Store_CertificateFragment.this, Register_Store_CertificateFragment.this);
        }
        String address = "";
        if (addInfo != null) {
            address = addInfo.getAddr();
        }
        tv_address.setText(address);
        sureAddressDialog.show();
    }

    /**
     * 判断认证资料是否上传完成
     */
    private boolean checkBen(ImageBean bean, String failStr, String noneStr) {
        boolean goOn = false;
        if (bean != null && !TextUtils.isEmpty(bean.getUuid())) {
            if (bean.getUuid().equals("fail")) {
                AppTools.showToast(getActivity(), failStr);
            } else {
                if (!TextUtils.isEmpty(bean.getObjectKey()) && bean.isUploadSucces()) {
                    goOn = true;
                } else {
                    AppTools.showToast(getActivity(), "图片正在上传,请稍候!");
                }
            }
        } else {
            AppTools.showToast(getActivity(), noneStr);
        }
        return goOn;
    }

    /**
     * Filled from the response body when the certification POST succeeds.
     */
    private String storeid = "";

    /**
     * 请求资质认证接口
     */
    private void certifite() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userid", Constants_Register.getRegisterUserId());
        paramMap.put("s_cgryid", bean.s_cgryid + "");
        paramMap.put("detail_addr", bean.address);
        paramMap.put("contacter", bean.contacter);
        paramMap.put("storename", bean.storename);
        paramMap.put("merchant_name", bean.merchant_name);
        paramMap.put("business_name", bean.business_name);
        paramMap.put("idName_txt", bean.idName_txt);
        paramMap.put("longitude", bean.longitude);
        paramMap.put("latitude", bean.latitude);
        paramMap.put("provid", "" + bean.provid);
        paramMap.put("cityid", "" + bean.cityid);
        paramMap.put("areaid", "" + bean.areaid);
        paramMap.put("contacter_phone", bean.contacter_phone);
        paramMap.put("khtypeid", "" + bean.khtypeid);

        if (!StringUtil.isEmpty(mBusinessFragment.getObjectKeys(","))) {
            paramMap.put("businessimg", mBusinessFragment.getObjectKeys(","));
        }

        if (!StringUtil.isEmpty(mIdentityCardForwardFragment.getObjectKeys(","))) {
            paramMap.put("manager", mIdentityCardForwardFragment.getObjectKeys(","));
        }
        if (!StringUtil.isEmpty(mIdentityCardBackwardFragment.getObjectKeys(","))) {
            paramMap.put("managerback", mIdentityCardBackwardFragment.getObjectKeys(","));
        }
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        showLoadingDialog(true);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Shop/Index/fverAdmitStoreinfo",
                new OkHttpClientManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (isAdded()) {
                            AppTools.showToast(getActivity(), getString(R.string.connect_to_the_network_error));
                        }
                        showLoadingDialog(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        showLoadingDialog(false);
                        try {
                            // Removes a UTF-8 byte-order mark first, because JSONObject rejects
                            // text that does not begin with '{' after whitespace.
                            String s = AppTools.removeUtf8_BOM(response);
                            JSONObject object = new JSONObject(s);
                            JSONObject objsub = object.getJSONObject("meta");
                            // Only the code "200" counts as success: the cache is cleared, the
                            // body is kept as storeid, then dealResult runs. Other codes show desc
                            // when it is non-empty. A missing code ends silently, and so does a
                            // missing msg or desc, or malformed JSON, which all end in the catch.
                            if (!objsub.isNull("code")) {
                                String code = objsub.getString("code");
                                String msg = objsub.getString("msg");
                                String desc = objsub.getString("desc");
                                if (code.equals("200")) {
                                    clearCacheData();
                                    if (!object.isNull("body")) {
                                        storeid = object.optString("body");
                                    }
                                    dealResult();
                                } else {
                                    if (!TextUtils.isEmpty(desc)) {
                                        AppTools.showToast(getActivity(), desc);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, paramMap);
    }

    /**
     * Set in onCreateView from the logged-in store's pay and business flags, and read only by
     * dealResult.
     */
    private boolean isV2WithPayed = false;

    /**
     * Shared by both submit paths. A paid store gets the closing dialog. Otherwise a
     * RegFrmSwitchBean with index 1 is posted on bus_reg_switchfrm, carrying the phone and
     * registration id only when the arguments hold a non-empty phone.
     */
    private void dealResult() {
        if(isV2WithPayed){
            showSureDailog();
        }else{
            RegFrmSwitchBean bean = new RegFrmSwitchBean();
            bean.setIndex(1);
            if(getArguments() != null && !TextUtils.isEmpty(getArguments().getString("phone"))){
                bean.setPhone(getArguments().getString("phone"));
                bean.setUserId(Constants_Register.registerUserId);
            }
            EventBus.getDefault().post(bean, "bus_reg_switchfrm");
        }
    }

    /**
     * Any earlier closing dialog is dismissed before a new one is built. Its button clears the
     * stored registration id and finishes the activity.
     */
    private void showSureDailog() {
        if(sureDialog != null){
            sureDialog.dismiss();
        }
        String contentStr = "开店申请资料提交成功,工作人员会在24小时内审核完成，登录您的帐号可以在(我的个人中心-我要开店)查看审核进度。";
        LayoutInflater from = LayoutInflater.from(getActivity());
        View view = from.inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
        tv.setText(contentStr);
        sureDialog = DialogUtil.centerNoCannelDialog(getActivity(), contentStr, "下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog.dismiss();
                Constants_Register.clearRegisterUserId();
                getActivity().finish();
            }
        });
        sureDialog.show();
    }

    private Dialog myDialog;

    /**
     * 开店提醒弹窗
     */
    private void showDailog() {
        if(getActivity() != null && isAdded()) {
            if (myDialog == null) {
                String contentStr = "开通示例网店铺需要满足以下条件:\n\n" + "1.必须是实体店，有固定的经营场所。\n" + "2.提供工商局营业执照、经营者身份证等相关资料。\n"
                        + "\n亲，无营业执照的话，不建议在示例网开店哦。如果用户提供虚假信息，造成不良后果，用户将承担相应责任。";

                LayoutInflater from = LayoutInflater.from(getActivity());
                View view = from.inflate(R.layout.dialog_tv, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
                tv.setText(contentStr);
                myDialog = DialogUtil.centerNoCannelWithTitleDialog(getActivity(), "示例提醒", contentStr, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        if (RoyalApplication.getInstance().getUserInfoBean() != null) {
                            StoreRegisterSharedPrefer.getInstance().setBoolean("store_info_show_wolian", true);
                        }
                    }
                });
            }
            // Prevents a second show while the dialog is already visible.
            if (!myDialog.isShowing()) {
                myDialog.show();
            }
        }
    }

    /**
     * Null events are ignored. The label, addInfo and the cached address are updated together so
     * that they stay consistent.
     */
    @Subscriber(tag = "bus_reg_seladdr")
    public void getSelAddr(AddrInfo addr) {
        if (addr != null) {
            tv_addr.setText(addr.addr);
            addInfo = addr;
            mCacheBean.setAddrInfo(addr);
        }
    }

    /**
     * Passes the current address as JSON in the json extra, keeping null fields, or an empty
     * string when there is no address yet.
     */
    public void selRegAddr() {
        Intent intent = new Intent(getActivity(), Mine_activity_RegStore_Crf_Addr.class);
        String json = "";
        if (addInfo != null) {
            json = new GsonBuilder().serializeNulls().create().toJson(addInfo);
        }
        intent.putExtra("json", json);
        startActivity(intent);
    }


    /**
     * Takeaway mode starts the management-type picker with type 1. Normal mode starts the category
     * picker through the activity with request code 2, the code onActivityResult reads.
     */
    public void selRegType() {
        if (isTakeAway == 1) {
            Intent intentfl = new Intent(getActivity(), SelectTakeawayManagementTypeActivity.class);
            intentfl.putExtra("type", 1);
            startActivity(intentfl);
        } else {
            Intent intentfl = new Intent(getActivity(), StoreCategoryActivity.class);
            intentfl.putExtra("tag", 0);
            getActivity().startActivityForResult(intentfl, 2);
        }
    }
    private Dialog sureDialog;
    private LoadingDialog loading = null;

    /**
     * Does nothing once the fragment is detached. Both branches check the current state, so a
     * repeated show or hide has no effect.
     */
    public void showLoadingDialog(boolean isShow) {
        if (isAdded()) {
            if (isShow) {
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
            } else {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }
    }


    /**
     * Clears the shared registration id, dismisses and drops the three dialogs, and leaves the
     * event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Constants_Register.clearRegisterUserId();


        if (myDialog != null) {
            if (myDialog.isShowing()) {
                myDialog.dismiss();
            }
            myDialog = null;
        }
        if (sureDialog != null) {
            if (sureDialog.isShowing()) {
                sureDialog.dismiss();
            }
            sureDialog = null;
        }
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Looks up an upload fragment by tag in the activity's fragment manager and gives it the URL
     * as an already-uploaded image (status 3). Empty arguments or no matching fragment change
     * nothing.
     */
    private void initUploadImage(String netUrl, String fragmentTag){
        if(!StringUtil.isEmpty(netUrl) && !StringUtil.isEmpty(fragmentTag)){
            AbstractRegisterUploadFragment uploadFragment = (AbstractRegisterUploadFragment)getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if(uploadFragment != null){
                UploadImage uploadImage = new UploadImage();
                uploadImage.setFilePath(netUrl);
                uploadImage.setStatus(3);
                uploadFragment.setUploadImage(uploadImage);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int ort = getResources().getConfiguration().orientation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns before calling super when the activity is finishing or gone, or the fragment is
        // detached. Cancelled results are ignored below.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Each extra is applied to the label and fenleiid only when non-empty, but
                        // the cache bean always receives fenleiid and the dpfl value. An empty
                        // dpfl therefore leaves the old label while the cached name becomes empty
                        // or null.
                        if (txt_reg_ctf_type != null && !TextUtils.isEmpty(bundle.getString("dpfl"))) {
                            txt_reg_ctf_type.setText(bundle.getString("dpfl"));
                        }
                        if (!TextUtils.isEmpty(bundle.getString("dpflid"))) {
                            fenleiid = bundle.getString("dpflid");
                        }

                        mCacheBean.setStoreTypeId(fenleiid);
                        mCacheBean.setStoreTypeName(bundle.getString("dpfl"));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播接收器
     */
    private void SetBroadcastReceiver() {
        // The guard keeps one registration per receiver instance until onDetach clears the field.
        if (selectStoreCategoryBroadcastReceiver != null) {
            return;
        }
        // 初始化广播接收者
        selectStoreCategoryBroadcastReceiver = new SelectStoreCategoryBroadcastReceiver();

        // 获取Intent过滤器
        IntentFilter intentFilter = new IntentFilter(selectStoreCategoryBroadcastReceiver_Action);

        // 注册一个BroadcastReceiver，通过指定一个过滤器
        getActivity().registerReceiver(selectStoreCategoryBroadcastReceiver, intentFilter);
    }

    /**
     * Opens the agreement page in LoadHtmlActivity with the page's extras set, using request code
     * 1, a code onActivityResult has no case for.
     */
    private void toAgreement() {
        String url = "http://agreement.example/docs/agreement.html";
        Intent intent = new Intent(getActivity(), LoadHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowMorePop", false);
        intent.putExtra("isFinish", false);
        intent.putExtra("isAgreement", true);
        getActivity().startActivityForResult(intent, 1);
    }

}
