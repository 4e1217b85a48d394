/*
 * Edits a shipping address passed in through the intent extras, or enters a new one when none is
 * passed, and saves or deletes it on the server. onCreate reads the "editBean" and "tag" extras.
 * initView wires the views and makes the top bar's right text the finish button, and initData
 * fills the form and hooks the map. onClick validates the form before saveShippingAddr posts it,
 * and the region picker fills provid, cityid, areaid and addrStr, which the save reads back. Both
 * network calls show the loading dialog, dismiss it on any reply, and close the screen when the
 * reply's meta code is 200.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.alrevex.bean.areas.AddressBean;
import com.alrevex.switchbutton.SwitchButton;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 编辑收货地址
 */
public class TakeDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {
    public TextView tv_selectAddress;
    private EditText et_contactPerson;
    private EditText et_contactPhone;
    private EditText et_contactDetailAddress;
    private EditText et_postCode;
    private SwitchButton swb_default;
    private TextView tv_delete;

    private String contactPerson;//收货人
    private String contactPhone;//联系电话
    private String detailAddress;//详细地址
    private String postCode;//邮编
    private AddressBean addressBean;//待编辑的地址对象
    /**
     * Read from the "tag" extra; stays -1 when there are no extras and becomes 0 if the bundle
     * lacks the key. Values below 1 show the delete button, and values above 0 make a successful
     * save return the edited bean as the result.
     */
    private int tag = -1;//地址类型

    /**
     * Region text shown in the picker label; set from the bean's pca or by the picker, and put in
     * front of the detail address when the edited bean is sent back.
     */
    private String addrStr;
    private AddrSelDialog addrSelDlg;
    private LoadingDialog loading;
    private BaseMapFragment bMapFrm;
    /**
     * Centre of the map after the last camera move, written by the listener set in initData.
     */
    private double Latitude = 0;
    private double Longitude = 0;
    /**
     * Region ids sent with the save; an empty provid is what the finish check treats as no region
     * chosen.
     */
    private String provid = "";
    private String cityid = "";
    private String areaid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_take_delivery_address);
        // getExtras returns null when the activity is started without extras, so the screen then
        // starts as a new, empty address.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            addressBean = (AddressBean) bundle.getSerializable("editBean");
            tag = bundle.getInt("tag");
        }
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        setTitle("编辑地址");
        // The top bar's right-hand text serves as the submit button; onClick recognises it by
        // comparing view ids.
        TextView textView = topBar.getTv_right();
        textView.setVisibility(View.VISIBLE);//提交按钮
        textView.setText("完成");
        textView.setOnClickListener(this);

        et_contactPerson = ((EditText) findViewById(R.id.et_contactPerson));
        et_contactPhone = ((EditText) findViewById(R.id.et_contactPhone));
        tv_selectAddress = ((TextView) findViewById(R.id.tv_selectAddress));
        et_contactDetailAddress = ((EditText) findViewById(R.id.et_contactDetailAddress));
        et_postCode = ((EditText) findViewById(R.id.et_postCode));
        swb_default = ((SwitchButton) findViewById(R.id.swb_default));
        tv_delete = ((TextView) findViewById(R.id.tv_delete));

        tv_selectAddress.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    private void initData(){
        // Created once here and shown by both save and delete.
        loading = new LoadingDialog(this, "加载中...");
        if (addressBean != null) {
            if (tag < 1) {//可删除
                tv_delete.setVisibility(View.VISIBLE);
            }

            provid = addressBean.getProvid();
            cityid = addressBean.getCityid();
            areaid = addressBean.getAreaid();
            String address = addressBean.getAddr();
            if (addressBean.getIs_upgrade()==1) {//地区升级前的地址，需重新选择地区，详细地址只保留区（县）之后的部分
                // Clearing provid makes the finish check fail until a new region is picked, and
                // picking one also sets addrStr.
                provid = "";
                if (!AppTools.isEmptyString(address)) {
                    if (address.contains("区")){
                        // Only the first 区 counts: for 某省某市某区某路1号 the text after it, 某路1号, becomes
                        // the detail address. Without 区 the first 县 is used the same way, and with
                        // neither the detail field stays empty.
                        int quPosition = address.indexOf("区") +1;
                        tv_selectAddress.setHint("请选择地区");
                        et_contactDetailAddress.setText(address.substring(quPosition, address.length()));
                    }else if (address.contains("县")){
                        int xianPosition = address.indexOf("县") +1;
                        tv_selectAddress.setHint("请选择地区");
                        et_contactDetailAddress.setText(address.substring(xianPosition, address.length()));
                    }
                }

            } else {
                // For current addresses the picker label and addrStr start from the stored region
                // text, and the detail field uses getAddress rather than getAddr.
                addrStr = addressBean.getPca();
                tv_selectAddress.setText(addressBean.getPca());
                et_contactDetailAddress.setText(addressBean.getAddress());
            }
            et_contactPerson.setText(addressBean.getConsignee());
            et_contactPhone.setText(addressBean.getTel());
            et_postCode.setText(addressBean.getPostcode());
            // Only turns the switch on; any other value leaves it at its layout default.
            if (addressBean.getIs_on() == 1) {
                swb_default.setChecked(true);
            }
        }

        // Needs a BaseMapFragment with this id in the layout, since the calls below are made on
        // the result.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();//自动定位该地图
        bMapFrm.getaMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition location) {
                Latitude = location.target.latitude;
                Longitude = location.target.longitude;
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fields are read on every click, including delete and region picks, so
        // saveShippingAddr sees the values as they stand at the tap.
        contactPerson=et_contactPerson.getText().toString().trim();
        contactPhone=et_contactPhone.getText().toString().trim();
        detailAddress=et_contactDetailAddress.getText().toString().trim();
        postCode=et_postCode.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast: name present and 2 to 15
        // characters after trimming, phone present, a province id, then a detail address that is
        // present and free of the characters isSpecialStr rejects. The phone is only checked for
        // being non-empty, and the postcode is not checked.
        if (v.getId() == topBar.getTv_right().getId()) {//完成
            if (AppTools.isEmptyString(contactPerson)) {
                AppTools.showToast(getApplicationContext(), "请输入联系人！");
                return;
            } else if (contactPerson.length() < 2) {
                AppTools.showToast(getApplicationContext(), "收货人姓名至少2个字符");
                return;
            } else if (contactPerson.length() > 15) {
                AppTools.showToast(getApplicationContext(), "收货人姓名至多15个字符");
                return;
            } else if (AppTools.isEmptyString(contactPhone)) {
                AppTools.showToast(getApplicationContext(), "请输入电话号码！");
                return;
            } else if (AppTools.isEmptyString(provid)) {//只校验省id
                AppTools.showToast(getApplicationContext(), "请选择地区！");
                return;
            } else if (AppTools.isEmptyString(detailAddress)) {
                AppTools.showToast(getApplicationContext(), "请输入详细地址！");
                return;
            } else if (isSpecialStr(detailAddress)) {
                AppTools.showToast(getApplicationContext(), "详细地址不能存在特殊字符");
                return;
            }

            saveShippingAddr();

        } else {
            switch (v.getId()) {
                case R.id.tv_selectAddress:
                    selAddr();
                    break;
                case R.id.tv_delete:
                    deleteAddr();
                    break;

            }
        }
    }

    /**
     * 选择地址
     */
    public void selAddr() {
        // Each tap builds a new dialog; a pick whose address text is empty leaves the previous
        // region and ids untouched.
        addrSelDlg = new AddrSelDialog(TakeDeliveryAddressActivity.this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

            @Override
            public void getAddr(AddrInfo addr) {
                if (!AppTools.isEmptyString(addr.addr)) {
                    addrStr = addr.addr;
                    tv_selectAddress.setText(addr.addr);
                    // Appending to an empty string turns the picker's ids into the strings the
                    // request map holds.
                    provid = addr.provid + "";
                    cityid = addr.cityid + "";
                    areaid = addr.areaid + "";
                }

            }
        });
        addrSelDlg.show();
    }

    /**
     * 保存收货地址
     */
    private void saveShippingAddr() {
        loading.show();
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", AppTools.getLoginId());
        if (addressBean != null) {
            // sid is sent only when an existing address was passed in.
            map.put("sid", addressBean.getSid());
        }
        map.put("consignee", contactPerson);
        map.put("tel", contactPhone);
        map.put("address", detailAddress);
        // An empty postcode is left out of the request rather than sent blank.
        if (!AppTools.isEmptyString(postCode)) {
            map.put("postcode", postCode);
        }
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        // Coordinates are sent as empty strings.
        map.put("longitude" , "");//地址经度
        map.put("latitude" , "");
        // is_on carries the default switch as "1" or "0".
        if (swb_default.isChecked()) {
            map.put("is_on", "1");
        } else {
            map.put("is_on", "0");
        }

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");// 设备类型,安卓：2
        // Called after every parameter is in the map, just before the post.
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Index/saveShippingAddr", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when "meta" is absent, Gson then returns
                    // null, and nothing further happens.
                    ResponMetaBean meta = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (null != meta) {
                        if (meta.getCode() == 200) {
                            // Only when tag is above 0 is the bean updated and handed back with
                            // RESULT_OK; otherwise the screen just closes. The stored addr joins
                            // addrStr and the detail text, so 某省某市某区 and 某路1号 give 某省某市某区某路1号.
                            if (tag > 0) {
                                addressBean.setConsignee(contactPerson);
                                if (!AppTools.isEmptyString(postCode)) {
                                    addressBean.setPostcode(postCode);
                                }
                                addressBean.setTel(contactPhone);
                                addressBean.setAddr(addrStr + detailAddress);
                                addressBean.setIs_upgrade(0);//修改了地址这个标注为置0，不再是升级前的地址信息了
                                Intent data = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("addressBean", addressBean);
                                data.putExtras(bundle);
                                setResult(RESULT_OK, data);
                            }
                            finish();
                        }
                        // The server's description is shown on success and failure alike, after
                        // finish has been requested on success.
                        AppTools.showToast(getApplicationContext(), meta.getDesc());
                    }
                } catch (Exception e) {
                    AppTools.showToast(getApplicationContext(), "数据解析异常");
                }
            }
        }, map);
    }

    /**
     * 删除收货地址
     */
    private void deleteAddr() {
        // Reached only through tv_delete, which initData shows only when a bean was passed and tag
        // is below 1.
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", AppTools.getLoginId());
        if (addressBean != null) {
            map.put("sid", addressBean.getSid());
        }
        //操作标签，2删除
        map.put("status", "2");

        map.put("ver", Constants_Register.VersionCode + "");
        map.put("dvt", "2");// 设备类型,安卓：2
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Index/setShippingAddrStatus", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();

                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ResponMetaBean meta = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (null != meta) {
                        // On success the screen closes without setting a result.
                        if (meta.getCode() == 200) {
                            finish();
                        }
                        AppTools.showToast(getApplicationContext(), meta.getDesc());
                    }
                } catch (Exception e) {
                    AppTools.showToast(getApplicationContext(), "数据解析异常");
                }
            }
        }, map);
    }

    /**
     * 判断字符串是否存在特殊字符
     */
    public boolean isSpecialStr(String str) {
        // A character class of ASCII and full-width punctuation. find succeeds if any one of them
        // occurs anywhere, so "1号楼, 2单元" fails on the comma while "1号楼2单元" passes. Letters,
        // digits, spaces, ASCII hyphens and underscores are not in the set.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#¥%……&*（）——+|{}【】‘；：”“’。，、？]"; //特殊字符集合
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }


}
