/*
 * Lets a takeaway shop view and edit its catering permit: initData loads the stored certificate
 * into the fields and views, the user changes type, expiry date, permanence, text and image, and
 * the next button validates and submits them through updateData. The cert fields are shared state.
 * initData fills them, the type dialog sets certTypeName and certtypeid, the date picker sets
 * certExpiryDate, and onClick copies the three edit texts into fields just before submitting. The
 * image key comes from an embedded upload fragment. assignViews must run before initData, because
 * both its callbacks and the retry listener use the views and layoutContainer.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.identities.TakeawayShoplogoFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.DialogUtil;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayCertTypesResponse;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.List;

import okhttp3.Request;

/**
 * One onClick serves the back, next, certificate-type and date views, dispatching on the view id.
 */
public class TakeawayShopQualificationActivity extends MBaseActivity implements View.OnClickListener{

    private TextView tvCateringPermission;
    private CheckBox checkWolianDistri;
    private TextView tvDate;
    private EditText editShopName;
    private EditText editPermissionNum;
    private EditText editPermissionAdress;
    private TakeawayShoplogoFragment takeawayShoplogoFragment;

    /**
     * Switches layoutContent between loading, content and error views, and clicking its error view
     * calls initData again as a retry.
     */
    MBaseLayoutContainer layoutContainer;

    private Button btnNext;

    //经营许可证类型ID
    String certtypeid;
    //经营许可证类型名称
    String certTypeName;
    //证件的过期时间
    String certExpiryDate;
    //证件的图片
    String certImg;
    //是否永久有效:0-否,1-是
    int certIsPermanent;
    //证件地址
    String certLicenseAddress;
    //证件编号
    String certLicenseNumber;
    //单位名称
    String certOrganizationName;


    /**
     * Needs setContentView to have run first, since every lookup and the fragment search go
     * through the inflated layout.
     */
    private void assignViews(){
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        tvCateringPermission = (TextView) findViewById(R.id.tvCateringPermission);
        checkWolianDistri = (CheckBox) findViewById(R.id.checkWolianDistri);
        tvDate = (TextView) findViewById(R.id.tvDate);
        editShopName = (EditText) findViewById(R.id.editShopName);
        editPermissionNum = (EditText) findViewById(R.id.editPermissionNum);
        editPermissionAdress = (EditText) findViewById(R.id.editPermissionAdress);
        // Each of the three inputs runs EmotionInputFilter and caps text at 20 characters, and
        // setMaxLines(1) keeps it on a single line.
        editShopName.setFilters(new InputFilter[]{new EmotionInputFilter(),new InputFilter.LengthFilter(20)});
        editShopName.setMaxLines(1);
        editPermissionNum.setFilters(new InputFilter[]{new EmotionInputFilter(),new InputFilter.LengthFilter(20)});
        editPermissionNum.setMaxLines(1);
        editPermissionAdress.setFilters(new InputFilter[]{new EmotionInputFilter(),new InputFilter.LengthFilter(20)});
        editPermissionAdress.setMaxLines(1);
        // Null if the layout holds no fragment with this id, which is why updateData checks it
        // before use.
        takeawayShoplogoFragment = (TakeawayShoplogoFragment) getSupportFragmentManager().findFragmentById(R.id.takeawayShoplogoFragment);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        tvCateringPermission.setOnClickListener(this);
        tvDate.setOnClickListener(this);

        layoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View rootView, View triggerView, IMBaseLayout mbaseLayout) {
                initData();
            }
        });

        // A permanent certificate needs no expiry date, so checking hides the date view, and
        // updateData then skips its date check.
        checkWolianDistri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvDate.setVisibility(isChecked?View.GONE:View.VISIBLE);
            }
        });
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Order matters: the layout is inflated before views are looked up, and views are wired
        // before initData can fill them.
        setContentView(R.layout.takeaway_shopqualification_activity);
        assignViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.btn_next) {
            // The text fields are refreshed from the inputs only here, so edits made after loading
            // are read at submit time. Type and date come from fields already set by the dialogs
            // or by initData.
            certLicenseAddress = this.editPermissionAdress.getText().toString();
            certLicenseNumber = this.editPermissionNum.getText().toString();
            certOrganizationName = this.editShopName.getText().toString();
            updateData(certExpiryDate,certImg,checkWolianDistri.isChecked(),certLicenseAddress,certLicenseNumber,
                    certOrganizationName,certTypeName,certtypeid);
        } else if (id == R.id.tvCateringPermission) {
            getCertTypes();
        } else if (id == R.id.tvDate) {
            DialogUtil.getIntance().showDateDialog(this, false,1950,new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int year, int month, int day, long seconds) {
                    // No zero padding is added, so 2030, 5, 7 from the picker gives 2030-5-7.
                    certExpiryDate = year+"-"+month+"-"+day;
                    tvDate.setText(certExpiryDate);
                }
            });
        }
    }

    /**
     * Fetches the store's certificate types with a wait dialog shown from onBefore to onAfter, and
     * lists their names in a center dialog.
     */
    void getCertTypes(){
        TakeawayShopInfoApi.getCertTypes(AppTools.getStoreid(), "getCertTypes", new BaseMetaCallBack<TakeawayCertTypesResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

            @Override
            public void onSuccess(final TakeawayCertTypesResponse response, int id) {
                // A null or empty body is treated as an error: the message is meta.desc when
                // present and non-empty, else the generic internet-exception string, shown as a
                // toast by onError.
                if (null != response.body && response.body.size() > 0) {
                    final List<TakeawayCertTypesResponse.BodyBean> certTypes = response.body;
                    MBaseCenterDialog dialog = new MBaseCenterDialog(TakeawayShopQualificationActivity.this);
                    for (TakeawayCertTypesResponse.BodyBean bodyBean : certTypes) {
                        dialog.addItemView(bodyBean.certTypeName);
                    }
                    dialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {
                        @Override
                        public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View clickedView, int pos, long id, Dialog centerDialog) {
                            // Names were added in list order, so the clicked position indexes the
                            // same entry in certTypes.
                            TakeawayCertTypesResponse.BodyBean bodyBean = certTypes.get(pos);
                            certTypeName = bodyBean.certTypeName;
                            certtypeid = bodyBean.certtypeid;
                            tvCateringPermission.setText(certTypeName);
                        }
                    });
                    dialog.show();
                } else {
                    Resources resources = RoyalApplication.getInstance().getResources();
                    String string = resources.getString(R.string.MBaseLayout_Internet_Exception);
                    onError(-1,  (response.meta == null || StringUtil.isEmpty(response.meta.desc)) ? string : response.meta.desc, -1);
                }
            }

            @Override
            public void onError(int code, String error, int id) {
                showToast(error);
            }
        });
    }

    /**
     * Queries by the user id of the stored user bean, falling back to the login id when the bean
     * is null. The activity is passed as the last argument, the same object onDestroy later hands
     * to cancel.
     */
    void initData(){
        final String loginId = AppTools.getLoginId();
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        TakeAwayGoodsManageApi.getTakeAwayStoreData(null != userStoreBean ? userStoreBean.getUserid() : loginId,
                new BaseMetaCallBack<TakeAwayStoreDataResponse>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        layoutContainer.showLoadingViewProgress();
                    }

                    @Override
                    public void onSuccess(TakeAwayStoreDataResponse res, int id) {
                        // A null body is routed to onError, which shows the error view with its
                        // reload label instead of the content.
                        if(null != res.body){
                            layoutContainer.showContentView();
                            TakeAwayStoreDataResponse.BodyBean body = res.body;
                            certExpiryDate = body.certExpiryDateStr;
                            certImg = body.certImg;
                            certIsPermanent = body.certIsPermanent;
                            certLicenseAddress = body.certLicenseAddress;
                            certLicenseNumber = body.certLicenseNumber;
                            certOrganizationName = body.certOrganizationName;
                            certTypeName = body.certTypeName;
                            certtypeid = body.certtypeid;
                            // Loaded values are pushed into the views, so the form opens showing
                            // what is already stored.
                            tvCateringPermission.setText(certTypeName);
                            tvDate.setText(certExpiryDate);
                            editShopName.setText(certOrganizationName);
                            editPermissionNum.setText(certLicenseNumber);
                            editPermissionAdress.setText(certLicenseAddress);
                            editPermissionAdress.requestFocus();
                            // certIsPermanent is 1 for permanent. Checkbox and date visibility are
                            // both set here, so the date view is correct even if setting the
                            // checkbox fires no change.
                            checkWolianDistri.setChecked(certIsPermanent==1);
                            tvDate.setVisibility(certIsPermanent==1?View.GONE:View.VISIBLE);
                            // Shows the stored image in the upload fragment.
                            takeawayShoplogoFragment.displayHasUploadImage(certImg);
                        } else {
                            Resources resources = RoyalApplication.getInstance().getResources();
                            String string = resources.getString(R.string.MBaseLayout_Internet_Exception);
                            onError(-1, (res.meta == null || StringUtil.isEmpty(res.meta.desc)) ? string : res.meta.desc, -1);
                        }
                    }

                    @Override
                    public void onError(int code, String error, int id) {
                        // The label is the retry text; clicking the view runs initData through the
                        // container's click listener.
                        layoutContainer.showOtherExceptionView(error, "重新加载");
                    }
                }, this);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast, sending no request.
     * The date is required only when the permanent box is unchecked.
     */
    void updateData(String certExpiryDate,  String certImg,  boolean isWolianPermanent, String certLicenseAddress, String certLicenseNumber,
                    String certOrganizationName, String certTypeName, String certtypeid){
        if(StringUtil.isEmpty(certExpiryDate)&&!isWolianPermanent){
            showToast("请输入有效日期");
            return;
        }
        String certImage = null;
        // certImage stays null unless the fragment exists and checkUploadNotip returns true, in
        // which case its object key is used.
        if(null != takeawayShoplogoFragment && takeawayShoplogoFragment.checkUploadNotip()){
            certImage = takeawayShoplogoFragment.getObjectKey();
        }

        // Passes if either the loaded certImg or a fragment key is present. The value sent as the
        // image is certImage, so it is null when only certImg is set.
        if(StringUtil.isEmpty(certImg)&&StringUtil.isEmpty(certImage)){
            showToast("请上传资质图片");
            return;
        }

        if(StringUtil.isEmpty(certLicenseAddress)){
            showToast("许可证地址不能为空");
            return;
        }

        if(StringUtil.isEmpty(certLicenseNumber)){
            showToast("许可证编号不能为空");
            return;
        }

        if(StringUtil.isEmpty(certOrganizationName)){
            showToast("单位名称不能为空");
            return;
        }

        // Only the type name is checked, so certtypeid may still be null if nothing was loaded or
        // picked.
        if(StringUtil.isEmpty(certTypeName)){
            showToast("资质证件类型名称不能为空");
            return;
        }

        // The wait dialog opens before the request and is closed in both onSuccess and onError.
        showMBaseWaitDialog();
        // The permanent flag goes out as 1 or 0, the same encoding initData reads from
        // certIsPermanent.
        TakeawayShopInfoApi.updateCertData(certExpiryDate, certImage, isWolianPermanent?1:0, certLicenseAddress, certLicenseNumber,
                certOrganizationName, certTypeName, certtypeid, AppTools.getStoreid(), AppTools.getLoginId(), "updateCertData", new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse res, int id) {
                        closeMBaseWaitDialog();
                        showToast("上传资料成功");
                        // On success the screen closes.
                        finish();
                    }

                    @Override
                    public void onError(int code, String error, int id) {
                        closeMBaseWaitDialog();
                        showToast(error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity, such as the store-data load started in
        // initData.
        TakeAwayGoodsManageApi.cancel(this);
    }
}
