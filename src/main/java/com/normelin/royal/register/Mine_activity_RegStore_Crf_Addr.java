/*
 * Lets the user pick a region and type a detailed merchant address, then geocodes the combined
 * address and hands the result back. onCreate restores an AddrInfo from the "json" extra and fills
 * the fields, and selAddr replaces info with the region dialog's pick. save validates the input,
 * merges area and detail into info, seeds coordinates from the last known device location and
 * calls searchPosition. searchPosition queries the AMap geocoding REST service, overwrites the
 * coordinates on a single match, posts info on the EventBus under "bus_reg_seladdr" and finishes.
 * back and onBackPressed ask for confirmation when checkEdit finds unsaved changes.
 */
package com.normelin.royal.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.solveren.core.base.ConsumerApplication;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 商户地址
 */
public class Mine_activity_RegStore_Crf_Addr extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Mine_activity_RegStore_Crf_Addr.class.getSimpleName();

    public AddrInfo info;
    TopView topbar;
    LinearLayout lyt_reg_ctf_addr_ear;
    TextView tv_area;
    Button btn_save;
    EditText et_detail;
    AddrSelDialog addrSelDlg;
    private Dialog backDialog;
    private LoadingDialog loadingDialog; // 正在定位中对话框
    /**
     * Set when a request starts and cleared in both callbacks, so repeated save taps cannot start
     * overlapping geocoding requests.
     */
    private boolean searching; // 地理编码查询进行中


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_register_store_crf_addr);
        lyt_reg_ctf_addr_ear = (LinearLayout) findViewById(R.id.lyt_reg_ctf_addr_ear);
        tv_area = (TextView) findViewById(R.id.tv_area);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_detail = (EditText) findViewById(R.id.et_detail);
        topbar = (TopView) findViewById(R.id.topbar);
        loadingDialog = new LoadingDialog(this, "定位中...");
        String data = getIntent().getStringExtra("json");
        // If the extra is absent or empty, info stays null, and save() refuses with a toast until
        // a region is picked through selAddr.
        if (!AppTools.isEmptyString(data)) {
            info = new GsonBuilder().serializeNulls().create().fromJson(data, AddrInfo.class);
        }

        if (info != null) {
            if (!TextUtils.isEmpty(info.leftAdd)) {
                tv_area.setText(info.leftAdd);
            }
            if (!TextUtils.isEmpty(info.rightAdd)) {
                et_detail.setText(info.rightAdd);
            }
            Editable text = et_detail.getText();
            // Moves the cursor to the end of the restored detail text.
            Selection.setSelection(text, text.length());
        }
        topbar.setLeftImgVListener(this);
        topbar.setTitle("商户地址");
        lyt_reg_ctf_addr_ear.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        SpaceTabInputFilter inputFilter = new SpaceTabInputFilter();
        // setFilters replaces the whole filter array, so this filter is the only one on the detail
        // field.
        et_detail.setFilters(new InputFilter[] { inputFilter });
    }

    /**
     * 根据输入的地址查询经纬度
     * 
     * @param address
     */
    private void searchPosition(String address) {
        // While a request is in flight, a second call returns without any message.
        if (searching) {
            return;
        }
        searching = true;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // 地理编码查询接口，address 为结构化地址信息
        OkHttpClientManager.getAsyn("http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="+address, new OkHttpClientManager.ResultCallback<String>()
        {
            @Override
            public void onError(Request request, Exception e)
            {
                // On a network failure the page stays open and nothing is posted; info keeps the
                // coordinates that save() seeded, and the cleared flag lets the user retry.
                searching = false;
                if(loadingDialog!=null){loadingDialog.dismiss();}
                AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network_error));
            }
            @Override
            public void onResponse(String response)
            {
                searching = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a single match is trusted; zero or several matches, or a missing
                    // "count" (read as 0), take the last-known-location branch below.
                    int count = jsonObject.optInt("count");
                    if (count == 1) {
                        JSONArray jsonArray = jsonObject.optJSONArray("geocodes");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            String locationStr = jsonObj.optString("location");
                            // The first part is parsed as longitude and the second as latitude,
                            // e.g. "116.48,39.99" gives longitude 116.48 and latitude 39.99.
                            String[] location = locationStr.split(",");
                            // Any other number of parts shows a toast and returns without posting
                            // or finishing.
                            if (location.length != 2) {
                                AppTools.showToast(getApplicationContext(),"地址获取失败，请重试！");
                                return;
                            }
                            double longitude = Double.parseDouble(location[0]);
                            double latitude = Double.parseDouble(location[1]);
                            LatLng lng = new LatLng(latitude, longitude);
                            info.setLatitude(lng.latitude + "");
                            info.setLongitude(lng.longitude + "");
                        }
                    } else {
                        info.latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "";
                        info.longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "";
                        // "-360" is written to both fields only when latitude and longitude are
                        // both zero; if just one is zero, the raw values stay.
                        if ((AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication
                                .getLatelyLocationInfoBean().mLatitude == 0.0)
                                && (AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0 || ConsumerApplication
                                .getLatelyLocationInfoBean().mLongitude == 0.0)) {
                            info.latitude = "-360";
                            info.longitude = "-360";
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response takes the same fallback as a non-single match, then
                    // still posts info and finishes.
                    e.printStackTrace();
                    info.latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "";
                    info.longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "";
                    if ((AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication
                            .getLatelyLocationInfoBean().mLatitude == 0.0)
                            && (AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0 || ConsumerApplication
                            .getLatelyLocationInfoBean().mLongitude == 0.0)) {
                        info.latitude = "-360";
                        info.longitude = "-360";
                    }
                }
                // Runs whether geocoding succeeded or fell back. finish() closes the page after
                // subscribers get info.
                EventBus.getDefault().post(info, "bus_reg_seladdr");
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both checks run in turn; the left-image test is separate from the id branches below.
        if (v.getId() == topbar.getIv_left().getId()) {
            back();
        }
        int id = v.getId();
        if (id == R.id.lyt_reg_ctf_addr_ear) {
            selAddr();
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The top-bar left button and hardware back both come here, so both get the same
     * unsaved-changes prompt.
     */
    private void back() {
        if (checkEdit()) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_tv_register, null);
            TextView contentTxt = (TextView) content.findViewById(R.id.tv_tishi);
            contentTxt.setText("您有编辑的地址未保存，确认退出当前页面吗？");
            // The first listener only dismisses the dialog; the second dismisses it and finishes
            // the activity.
            this.backDialog = DialogUtil.createOkCancleNoTitleDialog(content, this, "确定返回", "继续填写", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDialog.dismiss();
                    finish();
                }
            });
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * With info, area is trimmed but detail is compared raw, so adding spaces counts as an edit.
     * Without info, an empty area or the placeholder "选择地区" counts as unchanged.
     */
    private boolean checkEdit() {
        String area = tv_area.getText().toString().trim();
        String detail = et_detail.getText().toString();
        if (info != null) {
            if (!area.equals(info.leftAdd)) {
                return true;
            }
            if (!info.rightAdd.equals(detail)) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(area) && !area.equals("选择地区")) {
                return true;
            }
            if (!TextUtils.isEmpty(detail)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still showing when the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 选择地区
     */
    public void selAddr() {
        // The callback replaces info wholesale, so detail and coordinates restored in onCreate are
        // dropped from info, although the text in et_detail stays.
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addr) {
                tv_area.setText(addr.addr);
                info = addr;
            }
        });
        addrSelDlg.show();
    }

    /**
     * 保存地址
     */
    public void save() {
        String area = tv_area.getText().toString().trim();
        String detail = et_detail.getText().toString();
        // Checks run in order (area, detail, special characters), and only the first failure is
        // reported.
        if (AppTools.isEmptyString(area)) {
            AppTools.showToast(this, "请选择地区!");
        } else if (AppTools.isEmptyString(detail)) {
            AppTools.showToast(this, "请填写详细地址!");
        } else if (AppTools.isContainSpecialChar(detail)) {// 地址验证非法字符
            showToast("详细地址：存在非法字符，请重新输入");
        } else {
            // "\\s*" strips all whitespace, e.g. "5 号 楼" becomes "5号楼", which is then appended
            // directly to the area.
            detail = detail.replaceAll("\\s*", ""); // 去掉空格
            StringBuilder sb = new StringBuilder(area + detail);
            if (info != null) {
                info.leftAdd = area;
                info.rightAdd = detail;
                info.addr = sb.toString();
                // Seeds coordinates before the request, so info still holds values if geocoding
                // never overwrites them.
                info.latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "";
                info.longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "";
                if ((AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication
                        .getLatelyLocationInfoBean().mLatitude == 0.0)
                        && (AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "") || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0 || ConsumerApplication
                        .getLatelyLocationInfoBean().mLongitude == 0.0)) {
                    info.latitude = "-360";
                    info.longitude = "-360";
                }
                // The page closes only from inside searchPosition's response handling.
                searchPosition(info.addr);
            } else {
                AppTools.showToast(this, "请选择地址!");
            }
        }
    }

}
