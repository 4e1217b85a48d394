/*
 * Picks a province-city-area address for the profile's current location (type 0) or hometown (type
 * 1) and passes it to PersonInfoBaseActivity's key and value lists. The intent's type decides
 * which three keys initView registers. The address comes either from the app's latest location
 * bean or from an AddrSelDialog. Both paths fill the values with province, city and area ids in
 * the same order as the keys and mark the form changed. After a successful save, the shown address
 * text goes into the result intent.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.solveren.core.base.ConsumerApplication;

/**
 *	个人信息，所在地、故乡
 */
public class PinfoSelectAddrActivity extends PersonInfoBaseActivity implements View.OnClickListener{

    private TextView tv_selectAddr;

    private AddrSelDialog addrSelDlg;

    private ProvinceCityService provinceCityService;

    /**
     * 0 means current location and 1 means hometown; any other value leaves the title empty and
     * registers no keys.
     */
    private int type = -1;

    /**
     * Text shown before any choice. It may become null from the intent, which the isEmpty check in
     * initView handles.
     */
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinfoselectaddr);
        type = getIntent().getIntExtra("type", -1);
        address = getIntent().getStringExtra("address");
        setUserId(getIntent().getStringExtra("userid"));
        provinceCityService = new ProviceCityServiceImpl();
        initView();
    }

    /**
     *  加载布局
     */
    private void initView() {
        String title = "";
        if (type == 0) {
            title = "所在地";
            findViewById(R.id.tv_useLocation).setVisibility(View.VISIBLE);
            // Keys are added in province, city, area order, and both paths that fill the values
            // add ids in that same order.
            getKeys().add("local_prov_id");
            getKeys().add("local_city_id");
            getKeys().add("local_area_id");
        } else if (type == 1) {
            title = "故乡";
            getKeys().add("hometown_prov_id");
            getKeys().add("hometown_city_id");
            getKeys().add("hometown_area_id");
        }
        setTitle(title);
        topBar.getTv_right().setVisibility(View.VISIBLE);
        tv_selectAddr = (TextView) findViewById(R.id.tv_selectAddr);
        if(!TextUtils.isEmpty(address)) {
            tv_selectAddr.setText(address);
        }
        findViewById(R.id.tv_useLocation).setOnClickListener(this);
        findViewById(R.id.ll_selectAddr).setOnClickListener(this);
        setOnSaveSuccessListener(new OnSaveSuccessListener() {
            @Override
            public void onSuccess(Intent intent) {
                // When the base class passes a null intent, no display text is attached, but the
                // result is still RESULT_OK.
                if(intent != null) {
                    intent.putExtra("content", tv_selectAddr.getText().toString());
                }
                setResult(RESULT_OK, intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_useLocation) {
            // The location is refused when any of its three ids is empty or "0", so only a full
            // province, city and area triple is used.
            if(TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)
                    || TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityId)
                    || TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)
                    ||ConsumerApplication.getLatelyLocationInfoBean().mAreaId.equals("0")
                    || ConsumerApplication.getLatelyLocationInfoBean().mProvinceId.equals("0")
                    || ConsumerApplication.getLatelyLocationInfoBean().mCityId.equals("0")) {
                Toast.makeText(this, "获取当前位置失败", Toast.LENGTH_SHORT).show();
                return;
            }

            String provinceName = provinceCityService.getProvinceName(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            String cityName = provinceCityService.getCityName(ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            String areaName = provinceCityService.getAreaName(ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            // Ids are turned into names through ProvinceCityService and joined with hyphens for
            // display only; the ids themselves are what get saved.
            tv_selectAddr.setText( provinceName + "-" + cityName + "-" + areaName);

            // Cleared first so repeated taps replace the three values instead of adding more.
            getValues().clear();
            getValues().add(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId);
            getValues().add(ConsumerApplication.getLatelyLocationInfoBean().mCityId);
            getValues().add(ConsumerApplication.getLatelyLocationInfoBean().mAreaId);
            setChanged(true);
        } else if (id == R.id.ll_selectAddr) {
            selAddr();
        }
    }

    /**
     * 弹出地址选择对话框
     */
    public void selAddr() {
        addrSelDlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {
            @Override
            public void getAddr(AddrInfo addrInfo) {
                // Builds the display text from the parts that are neither empty nor the
                // placeholder 请选择, joined with hyphens. With only a province set, the text is just
                // its name; a skipped province leaves the text starting with a hyphen.
                String address = "";
                if (!TextUtils.isEmpty(addrInfo.province) && !addrInfo.province.equals("请选择")) {
                    address += addrInfo.province;
                }
                if (!TextUtils.isEmpty(addrInfo.city) && !addrInfo.city.equals("请选择")) {
                    address += "-" + addrInfo.city;
                }
                if (!TextUtils.isEmpty(addrInfo.area) && !addrInfo.area.equals("请选择")) {
                    address += "-" + addrInfo.area;
                }
                tv_selectAddr.setText(address);
                // All three ids are stored as strings whether or not their names were shown.
                getValues().clear();
                getValues().add(addrInfo.provid + "");
                getValues().add(addrInfo.cityid + "");
                getValues().add(addrInfo.areaid + "");
                setChanged(true);
            }
        });
        addrSelDlg.showComplete(true);
        addrSelDlg.show();
    }
}
