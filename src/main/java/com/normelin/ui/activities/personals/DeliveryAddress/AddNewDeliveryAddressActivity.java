/*
 * Drives a form screen that creates a new delivery address or edits an existing one, then submits
 * it through ShipAddressApi. onMBaseCreate reads the intent extras, and initView wires the views
 * and prefills them from an AddressBean, a launch AMapLocation, or both. The location can then
 * change through the region dialog (choseAddress), through event-bus PoiItem subscribers
 * (initChoseAddress and FindAddress), or through the launch location. The POI-based paths resolve
 * region ids asynchronously in getPCAIds. On save, a non-empty sId routes to doEdit and an empty
 * one to save; both run checkData first, which copies the form text into the fields the requests
 * send. back() compares the form with its starting state before leaving.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.normelin.utils.ExToast;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.person.ShipAddressApi;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.bean.areas.PCAIdResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The request builders read this form state from the fields below, with ids and coordinates kept
 * as strings.
 */
public class AddNewDeliveryAddressActivity extends MBaseActivity implements View.OnClickListener {
    private AddrSelDialog addrSelDlg;
    private boolean isdefault;
    /**
     * Intent extra key under which a launcher passes an AMapLocation used to prefill the location.
     */
    public static String AMAP_LOCATION_MSG="amap_location_msg";
    private RelativeLayout rladdress;
    private EditText etEditName, etEditDetailAddress;
    private TextView tvSave , tvLocation, tvLocationAddress;
    private EditText etEditPhone;
    private RadioGroup radioGroup;
    private RadioButton radioMale, radioFemale;
    /**
     * Holds "0" when the male button is checked and "1" for any other check. It stays empty until
     * a button is checked or a bean value loads, and checkData rejects it while empty.
     */
    private String sex = "";
    private AddressBean addressBean;
    private AMapLocation mAMapLocation;
    private Dialog backDialog;
    /**
     * Takes the POI name from a location or selected item, or the bean's address when editing.
     */
    private String address = "";//选择的地址详细信息
    private String floor_gate = "";//楼栋门牌号
    /**
     * Both coordinates stay "0" until a bean, location or POI sets them, and only the update
     * request sends them.
     */
    private String latitude = "0";
    private String longitude = "0";
    /**
     * Region ids set by the bean, by the region dialog, or by the getPCAIds reply. A getPCAIds
     * error clears them to empty, which makes checkData stop submission.
     */
    private String provid = "0", cityId = "0", areaId = "0";
    private String consignee = "";  //收件人
    private String tel = "";//收货人电话
    private String postCode = "";
    /**
     * Province, city and district names joined with repeats skipped; only the update request sends
     * it.
     */
    private String pca = "";
    /**
     * Read from the intent with -1 as the default. It chooses the analytics event after a
     * successful request, and in doEdit a value above 0 makes the screen return the updated bean.
     */
    private int tag = -1 ;
    /**
     * When non-empty, onClick treats the save as an edit of this record and calls doEdit.
     */
    private String sId = "";
    private TopView topView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_delivery_address);
        if(getIntent()!=null){
            // With no editBean extra the screen runs in add mode.
            addressBean= (AddressBean) getIntent().getSerializableExtra("editBean");
            mAMapLocation=getIntent().getParcelableExtra(AMAP_LOCATION_MSG);
            tag = getIntent().getIntExtra("tag" , -1);
            isdefault=getIntent().getBooleanExtra("isdefault",false);
        }
        // Runs after the extras are read, because initView uses addressBean and mAMapLocation for
        // prefilling.
        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        radioMale = (RadioButton) findViewById(R.id.rb_check_male);
        radioFemale = (RadioButton) findViewById(R.id.rb_check_female);
        etEditDetailAddress = (EditText) findViewById(R.id.et_edit_detail_address);
        tvSave =  (TextView) findViewById(R.id.tvSave);
        etEditPhone = (EditText) findViewById(R.id.et_edit_phone);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        etEditName = (EditText) findViewById(R.id.et_edit_name);
        rladdress = (RelativeLayout) findViewById(R.id.rladdress);
        rladdress.setOnClickListener(this);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        // The title shows edit mode only when the bean carries a non-empty sid; a bean without one
        // still prefills but keeps the add title.
        if (addressBean != null && !AppTools.isEmpty(addressBean.getSid())) {
            topView.setTitle("编辑地址");
        } else {
            topView.setTitle("添加新地址");
        }
        topView.setLeftImgVListener(this);
        tvSave.setOnClickListener(this);
        // Also fires when setAddressData checks a button programmatically.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_check_male) {
                    sex = "0";
                } else {
                    sex = "1";
                }
            }
        });
        // The bean fills the form first, so a launch location applied after it replaces the bean's
        // location text, coordinates and, once the reply arrives, region ids.
        if (addressBean != null) {
            setAddressData(addressBean);
        }
        closeKeyboard(etEditDetailAddress, 6);
        closeKeyboard(etEditName , 6);
        closeKeyboard(etEditPhone , 6);
        // One filter instance is shared by the detail address and name fields; the phone field
        // gets none.
        SpaceTabInputFilter filter = new SpaceTabInputFilter();
        etEditDetailAddress.setFilters(new InputFilter[]{filter});
        etEditName.setFilters(new InputFilter[]{filter});
        if(mAMapLocation!=null){
            initAMapLocation(mAMapLocation);
        }
    }

    /**
     * View text is set only for non-empty bean values, but the ids, coordinates, sid, address and
     * floor_gate fields are copied as-is, including null values.
     */
    private void setAddressData(AddressBean addressBean) {
        if (!AppTools.isEmpty(addressBean.getConsignee())) {
            etEditName.setText(addressBean.getConsignee());
        }
        if (!AppTools.isEmpty(addressBean.getConsignee_sex())) {
            if ("0".equals(addressBean.getConsignee_sex())) {
                radioMale.setChecked(true);
            } else {
                radioFemale.setChecked(true);
            }
            // Checking a button makes the group listener write "0" or "1"; this line then stores
            // the bean's raw value, so any value other than "0" is kept while the female button
            // shows.
            sex = addressBean.getConsignee_sex();
        }
        if (!AppTools.isEmpty(addressBean.getTel())) {
            etEditPhone.setText(addressBean.getTel());
        }
        if (!AppTools.isEmpty(addressBean.getAddress())){
            tvLocation.setText(addressBean.getAddress());
        }
        if (!AppTools.isEmpty(addressBean.getFloor_gate())){
            etEditDetailAddress.setText(addressBean.getFloor_gate());
        }
        provid = addressBean.getProvid();
        cityId = addressBean.getCityid();
        areaId = addressBean.getAreaid();
        latitude = addressBean.getLatitude();
        longitude = addressBean.getLongitude();
        sId = addressBean.getSid();
        address = addressBean.getAddress();
        floor_gate = addressBean.getFloor_gate();
    }

    /**
     * 编辑地址
     */
    private void doEdit() {
        // Validation also fills consignee, tel and floor_gate, which the request below reads.
        if (!checkData()) {
            return;
        }
        showMBaseWaitDialog();
        // The default flag is true only when the bean's isOn equals "true". The location text sent
        // comes from tvLocation rather than the address field.
        ShipAddressApi.updateShippingAddress("addShippingAddress", sId, tvLocation.getText().toString(), floor_gate, provid, areaId, cityId, consignee, sex, !AppTools.isEmpty(addressBean.getIsOn()) && "true".equals(addressBean.getIsOn()), latitude, longitude, pca, postCode, tel, new BaseMetaCallBack<DeliverBasicResponse>() {
            @Override
            public void onSuccess(DeliverBasicResponse response, int StatusCode) {
                // Tag 3 and tags 1 or 2 each log their own event; other tags log nothing.
                if (tag == 3){
                    TalkingDataManager.onEvent("J0043");
                }else if (tag == 1 || tag ==2 ){
                    TalkingDataManager.onEvent("H0002");
                }
                // Updates the launching bean in place and returns it under "addressBean". addr
                // joins the two parts with no separator, so "Park Tower" plus "B12" becomes "Park
                // TowerB12".
                if (tag > 0 ){
                    addressBean.setConsignee(consignee);
                    if (!AppTools.isEmptyString(postCode)){
                        addressBean.setPostcode(postCode);
                    }
                    addressBean.setTel(tel);
                    addressBean.setAddr(address + floor_gate);
                    addressBean.setIs_upgrade(0);
                    addressBean.setSid(sId);
                    addressBean.setConsignee_sex( sex );
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressBean",addressBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK , intent);
                }
                // Finishes on every success, so callers with a tag of 0 or less get no result
                // data.
                closeMBaseWaitDialog();
                finish();
            }

            @Override
            public void onError(int errorType, String errorMsg, int StatusCode) {
                // On failure the screen stays open with the input kept, so the user can retry.
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }

        });
    }

    /**
     * 校验数据
     *
     * @return
     */
    private boolean checkData() {
        // Checks run in a fixed order and the first failure shows its toast and returns false, so
        // the user sees one message at a time.
        if (AppTools.isEmpty(etEditName.getText().toString())) {
            showToast("请填写收货人姓名");
            return false;
        } else if (AppTools.isContainSpecialChar(etEditName.getText().toString())) {
            showToast("收货人：存在非法字符，请重新输入");
            return false;
        } else if (AppTools.containsEmoji(etEditName.getText().toString())) {
            showToast("收货人姓名：存在非法字符，请重新输入");
            return false;
        }
        if (AppTools.isEmpty(sex)) {
            showToast("请选择性别");
            return false;
        }
        if (AppTools.isEmpty(etEditPhone.getText().toString())) {
            showToast("请填写收货人电话");
            return false;
        }
        // Catches ids left empty by a failed getPCAIds lookup.
        if (AppTools.isEmpty(provid) || AppTools.isEmpty(cityId) || AppTools.isEmpty(areaId)) {
            showToast("请选择你所在地区");
            return false;
        }

        if (AppTools.isEmpty(tvLocation.getText().toString())) {
            showToast("请选择地区");
            return false;
        }

        if (AppTools.isEmpty(etEditDetailAddress.getText().toString())) {
            showToast("请填写详细地址");
            return false;
        }
        if (AppTools.containsEmoji(etEditDetailAddress.getText().toString())) {
            showToast("详细地址：存在非法字符，请重新输入");
            return false;
        } else if (AppTools.isContainSpecialChar(etEditDetailAddress.getText().toString())) {
            showToast("详细地址：存在非法字符，请重新输入");
            return false;
        }
        // The values are copied only after every check passes, so doEdit and save read validated
        // text.
        consignee = etEditName.getText().toString();
        tel = etEditPhone.getText().toString();
        address = AppTools.toTrim(address);
        // Trims and then removes all whitespace, so "Bldg 3 Room 5" is sent as "Bldg3Room5".
        floor_gate = etEditDetailAddress.getText().toString().trim().replaceAll("\\s*", "");
        return true;
    }

    /**
     * 保存
     */
    private void save() {
        // Validation also fills the fields passed to the add request.
        if (!checkData()) {
            return;
        }
        showMBaseWaitDialog();
        // The add request sends neither coordinates nor pca.
        ShipAddressApi.addShippingAddress("addShippingAddress", tvLocation.getText().toString(),  floor_gate, provid, areaId, cityId, consignee, sex, postCode, tel, new BaseMetaCallBack<DeliverBasicResponse>() {

            @Override
            public void onSuccess(DeliverBasicResponse response, int StatusCode) {
                // Unlike doEdit, success here returns no result intent; it announces the new
                // address on the event bus instead.
                closeMBaseWaitDialog();
                if (tag == 3){
                    TalkingDataManager.onEvent("J0042");
                }else if (tag == 1 || tag ==2 ){
                    TalkingDataManager.onEvent("H0001");
                }
                // Posts an empty payload under the tag; subscribers react to the tag alone.
                EventBus.getDefault().post("", "tag_add_new_address_success");
                finish();
            }

            @Override
            public void onError(int errorType, String errorMsg, int StatusCode) {
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }

        });
    }
    /**
     * Copies a chosen POI into the form, builds pca, and then asks the server for the matching
     * region ids.
     */
    private void initChoseAddress(PoiItem item) {
        String title = "";
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
        }
        // Concatenating with "" turns each double coordinate into its decimal string.
        latitude = "" + item.getLatLonPoint().getLatitude();
        longitude = "" + item.getLatLonPoint().getLongitude();
        address = item.getTitle();
        if (!AppTools.isEmpty(title)) {
            tvLocation.setText(title);
        }

        // Only this POI path sets postCode, which both requests send.
        postCode = item.getPostcode();
        pca = "";
        if(!AppTools.isEmpty(item.getProvinceName())){
            pca = item.getProvinceName();
        }
        if(!AppTools.isEmpty(item.getCityName())){
            // A city equal to its province is skipped, so province "Beijing", city "Beijing" and
            // district "Chaoyang" give "BeijingChaoyang".
            if(AppTools.isEmpty(item.getProvinceName()) || !item.getCityName().equals(item.getProvinceName())){
                pca = pca + item.getCityName();
            }
        }
        if(!AppTools.isEmpty(item.getAdName())){
            if(AppTools.isEmpty(item.getCityName()) || !item.getAdName().equals(item.getCityName())){
                pca = pca + item.getAdName();
            }
        }
        // Until the reply arrives the ids keep their previous values.
        getPCAIds(item.getProvinceName(), item.getCityName(), item.getAdName());
    }
    /**
     * Does the same as initChoseAddress for the launch location, without a postcode.
     */
    private void initAMapLocation(AMapLocation mAMapLocation){
        String title = "";
        if (!TextUtils.isEmpty(mAMapLocation.getPoiName())) {
            title = mAMapLocation.getPoiName();
        }
        latitude = "" + mAMapLocation.getLatitude();
        longitude = "" + mAMapLocation.getLongitude();
        address = mAMapLocation.getPoiName();
        if (!AppTools.isEmpty(title)) {
            tvLocation.setText(title);
        }
        pca = "";
        if(!AppTools.isEmpty(mAMapLocation.getProvince())){
            pca = mAMapLocation.getProvince();
        }
        if(!AppTools.isEmpty(mAMapLocation.getCity())){
            if(AppTools.isEmpty(mAMapLocation.getProvince()) || !mAMapLocation.getCity().equals(mAMapLocation.getProvince())){
                pca = pca + mAMapLocation.getCity();
            }
        }
        if(!AppTools.isEmpty(mAMapLocation.getDistrict())){
            if(AppTools.isEmpty(mAMapLocation.getCity()) || !mAMapLocation.getDistrict().equals(mAMapLocation.getCity())){
                pca = pca + mAMapLocation.getDistrict();
            }
        }
        getPCAIds(mAMapLocation.getProvince(), mAMapLocation.getCity(), mAMapLocation.getDistrict());
    }
    /**
     * Runs when a PoiItem is posted under this tag and applies it as the chosen location.
     */
    @Subscriber(tag = "shipping_address_selected_data")
    public void selectedAddress(PoiItem item) {
        initChoseAddress(item);
    }

    /**
     * Applies the POI through initChoseAddress, then replaces the location text with a longer
     * joined string.
     */
    @Subscriber(tag = "shipping_address_selected_no_data")
    public void FindAddress(PoiItem item){
        initChoseAddress(item);
        String title = "";
        if (!TextUtils.isEmpty(item.getTitle())) {
            title = item.getTitle();
        }

        // This local string, which also appends the business area and snippet without skipping
        // repeats, changes only the displayed text; the pca field keeps the deduplicated value.
        String pca = "";
        if (!TextUtils.isEmpty(item.getProvinceName())) {
            pca = item.getProvinceName();
        }
        if (!TextUtils.isEmpty(item.getCityName())) {
            pca = pca + item.getCityName();
        }
        if (!TextUtils.isEmpty(item.getAdName())) {
            pca = pca + item.getAdName();
        }
        if (!TextUtils.isEmpty(item.getBusinessArea())) {
            pca = pca + item.getBusinessArea();
        }
        if (!TextUtils.isEmpty(item.getSnippet())) {
            pca = pca + item.getSnippet();
        }
        if (!AppTools.isEmpty(pca)) {
            tvLocation.setText(pca);
        }
        // Falls back to ToastUtil if ExToast throws.
        try {
            ExToast.makeText(this,"已为您填写所在地区信息，请完成详细地址填写",5).show();
        }catch (Exception e){
            ToastUtil.show(this,"已为您填写所在地区信息，请完成详细地址填写",1);
        }
    }

    /**
     * 根据省市区查询Id
     *
     * @param province
     * @param city
     * @param district
     */
    private void getPCAIds(String province, String city, String district) {
        // The wait dialog covers the lookup, and both callbacks close it.
        showMBaseWaitDialog();
        ShipAddressApi.getPCAId("getPCAIds", province, city, district, new BaseMetaCallBack<PCAIdResponse>() {
            @Override
            public void onSuccess(PCAIdResponse response, int StatusCode) {
                closeMBaseWaitDialog();
                // Each id is replaced only when its part is in the body; a missing part keeps the
                // earlier id.
                if (response.body != null) {
                    if (response.body.getProvince() != null) {
                        provid = "" + response.body.getProvince().getId();
                    }
                    if (response.body.getArea() != null) {
                        areaId = "" + response.body.getArea().getId();
                    }
                    if (response.body.getCity() != null) {
                        cityId = "" + response.body.getCity().getId();
                    }
                }
            }

            @Override
            public void onError(int errorType, String errorMsg, int StatusCode) {
                closeMBaseWaitDialog();
                // Clearing all three ids makes checkData show the region prompt until another
                // selection succeeds.
                provid = "";
                cityId = "";
                areaId = "";
                showToast(errorMsg);
            }

        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rladdress) {
            // Opens the region dialog only when coarse location is already granted; otherwise it
            // requests the permission with request code 100.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {//已授权
                showCityDialog();
            } else {//未授权
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            }
        } else if (id == R.id.tvSave) {
            // Edit versus add depends on sId, which only setAddressData sets.
            if (!AppTools.isEmpty(sId)) {
                doEdit();
            } else {
                save();
            }
        } else if (id == R.id.iv_left) {
            // The top bar's left image and the hardware Back key both go through back().
            back();
        }
    }

    private void showCityDialog() {
        // Creates a new dialog on each tap and keeps it in addrSelDlg so onDestroy can dismiss it.
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addr) {
                choseAddress(addr);
            }
        }, 1);
        if (!addrSelDlg.isShowing()) {
            addrSelDlg.show();
        }
    }

    //行政区选择
    private void choseAddress(AddrInfo addr) {
        // A null selection is ignored. The dialog sets ids directly, without coordinates or a
        // server lookup.
        if (addr != null) {
            provid = String.valueOf(addr.getProvid());
            cityId = String.valueOf(addr.getCityid());
            areaId = String.valueOf(addr.getAreaid());
            if (!AppTools.isEmptyString(addr.addr)) {
                tvLocation.setText(addr.addr);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back routes it through the unsaved-changes check instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void back() {
        // In edit mode any field that differs from the bean, or whose bean value is null, counts
        // as a change.
        if (addressBean != null) {

            if (etEditName.getText().toString().equals(addressBean.getConsignee()) && etEditPhone.getText().toString().equals(addressBean.getTel()) && tvLocation.getText().toString().equals(addressBean.getAddress()) && etEditDetailAddress.getText().toString().equals(addressBean.getFloor_gate()) && sex.equals(addressBean.getConsignee_sex())) {
                finish();
            } else {
                showBackDialog();
            }
        } else {
            // In add mode the screen closes directly only when every field is empty and the
            // location still reads the literal placeholder string.
            if (AppTools.isEmptyString(etEditName.getText().toString()) && AppTools.isEmptyString(etEditPhone.getText().toString()) && AppTools.isEmptyString(etEditDetailAddress.getText().toString()) && tvLocation.getText().toString().equals("点击选择") && AppTools.isEmptyString(sex)) {
                finish();
            } else {
                showBackDialog();
            }
        }
    }

    private void showBackDialog() {
        // The right button confirms leaving and finishes; the left handler is empty, and touches
        // outside the dialog do not cancel it.
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(this, "温馨提示", "修改了信息还未保存，您确定要返回吗？", "取消", "确认");
        mBaseSimpleDialog.setCanceledOnTouchOutsides(false);
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog d) {
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog d) {

            }
        });
        mBaseSimpleDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing showing dialogs before destruction avoids leaking their windows.
        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;
        }
        if (addrSelDlg != null) {
            if (addrSelDlg.isShowing()) {
                addrSelDlg.dismiss();
            }
            addrSelDlg = null;
        }
        super.onDestroy();

    }
}
