/*
 * Loads the pickup (self-collection) settings for the delivery method whose id arrives as the
 * "key_sendway_id" extra, lets the user edit them, and saves them back. The data path is: initData
 * fetches the config, setValue copies it into the widgets and the fields, clicks and toggles
 * update the fields, and the submit click validates them and sends them through
 * saveShippingConfig. The five validity checkboxes act as one single-choice group only through
 * isSelected, which also writes the chosen period into orderPeriodValidity. orderPeriod keeps the
 * custom day count apart from whichever preset is checked.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayCustomValidityDialog;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.bean.cityexpress.SendWayConfigResponse;
import com.alrevex.bean.takeaway.beans.StoreSendWayJsonBean;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

//自提设置
public class TakeAwaySelfSettingActivity extends MBaseActivity implements
        View.OnClickListener {
    private TopView topBar;
    private CheckBox rbtToday;
    private CheckBox rbtThressDay;
    private CheckBox rbtSevenDay;
    private CheckBox rbtThirtyDay;
    private CheckBox rbtDiyDate;
    private TextView tvDiyDateSet;
    private SwitchButton toggleBtnSound;
    private SwitchButton toggleBtnDefault;
    private TextView changeAddress;
    private RelativeLayout rlToday;
    private RelativeLayout rlThressDay;
    private RelativeLayout rlSevenDay;
    private RelativeLayout rlThirtyDay;
    private RelativeLayout rlDiyDateTime;
    private RelativeLayout rlDefaultSendWay;
    private MBaseEditTextView tvTakeAddressInfo;
    private MBaseEditTextView edtTelephone;
    private RelativeLayout diyDateTimeSet;
    private TextView rvSubmit;
    private TakeAwayCustomValidityDialog mValidityDialog;
    private TextView dateTimeEdt;
    private boolean isFromPublish;
    /**
     * Delivery-method id from the intent extra; it is sent to the config request as is and must be
     * numeric text when the user submits, because it goes through Integer.parseInt.
     */
    private String smid;
    private int orderAutoBack = 0;//订单是否自动退款 1 是 0 否
    private int isDefault = 0;//是否作为默认 1 是 0否
    private int orderPeriodValidity = 0;//1.0今天 2.3三天 3.7七天 4.30一个月 5.大于0取dateTime
    /**
     * Last custom period taken from the server or the dialog; isSelected(rbtDiyDate) copies it
     * into orderPeriodValidity, so it must be set before that call.
     */
    private int orderPeriod = 0;
    private TextView diyDateSet;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_takeaway_self);

        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // When the activity has no intent, smid stays null and isFromPublish stays false.
            smid = getIntent().getStringExtra("key_sendway_id");
            isFromPublish = getIntent().getBooleanExtra("key_isfrom_publish_id", false);
        }
        topBar = findViewById(R.id.top_bar);
        diyDateSet = findViewById(R.id.diy_date_set);
        rbtToday = findViewById(R.id.rbt_today);
        rbtThressDay = findViewById(R.id.rbt_thressDay);
        rbtSevenDay = findViewById(R.id.rbt_sevenDay);
        rbtThirtyDay = findViewById(R.id.rbt_thirtyDay);
        rbtDiyDate = findViewById(R.id.rbt_diy_date);
        rlToday = findViewById(R.id.rl_today);
        rlThressDay = findViewById(R.id.rl_thressDay);
        rlDiyDateTime = findViewById(R.id.rl_diy_date_time);
        rlSevenDay = findViewById(R.id.rl_sevenDay);
        rlThirtyDay = findViewById(R.id.rl_thirtyDay);
        toggleBtnSound = findViewById(R.id.toggle_btn_sound);
        toggleBtnDefault = findViewById(R.id.toggle_btn_default);
        changeAddress = findViewById(R.id.change_address);
        tvTakeAddressInfo = findViewById(R.id.tv_take_address_info);
        edtTelephone = findViewById(R.id.edt_pwd);
        diyDateTimeSet = findViewById(R.id.diy_dater_time_set);
        rlDefaultSendWay = findViewById(R.id.rl_default_sendway);
        dateTimeEdt = findViewById(R.id.date_time_edt);
        tvDiyDateSet = findViewById(R.id.tv_diy_date_set);
        rvSubmit = findViewById(R.id.rv_submit);
        // The "use as default" row is shown only when the screen is opened with the publish flag;
        // otherwise isDefault stays at the value loaded from the server, or 0.
        rlDefaultSendWay.setVisibility(isFromPublish ? View.VISIBLE : View.GONE);
        // Keeps orderAutoBack in step with the switch, including when setValue calls setChecked on
        // it.
        toggleBtnSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderAutoBack = 1;
                } else {
                    orderAutoBack = 0;
                }
            }
        });

        toggleBtnDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });

        topBar.setTitle("自提设置");
        topBar.setLeftImgVListener(this);
        rlToday.setOnClickListener(this);
        rlThressDay.setOnClickListener(this);
        rlSevenDay.setOnClickListener(this);
        rlDiyDateTime.setOnClickListener(this);
        rlThirtyDay.setOnClickListener(this);
        diyDateTimeSet.setOnClickListener(this);
        rvSubmit.setOnClickListener(this);
        tvDiyDateSet.setOnClickListener(this);
        diyDateSet.setOnClickListener(this);


        initData();
    }

    private void initData() {
        showLoadingDialog(true);
        // The loading dialog is hidden on both success and error; on an error or an unsuccessful
        // response the form keeps its layout state and the fields keep 0.
        DeliverWayApi.getSendWayConfig(smid, "getSendWayConfig", new BaseMetaCallBack<SendWayConfigResponse>() {
            @Override
            public void onSuccess(SendWayConfigResponse response, int cache) {
                showLoadingDialog(false);
                if (response != null && response.isSuccess()) {

                    setValue(response);
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int cache) {
                showLoadingDialog(false);
            }
        });
    }

    /**
     * Expects response.getBody() to be non-null, since every branch dereferences it.
     */
    private void setValue(SendWayConfigResponse response) {
        // Any non-zero value turns auto refund on, so a 2 from the server is saved back as 1. The
        // field is also assigned directly, because setChecked fires the listener only when the
        // state actually changes.
        if (response.getBody().order_expired_auto_payback == 0) {
            toggleBtnSound.setChecked(false);
            orderAutoBack = 0;
        } else {
            toggleBtnSound.setChecked(true);
            orderAutoBack = 1;
        }

        // When is_def is empty, the switch and isDefault keep their current values; any text other
        // than "0" counts as default.
        if (!AppTools.isEmptyString(response.getBody().is_def)) {
            if (response.getBody().is_def.equals("0")) {
                toggleBtnDefault.setChecked(false);
                isDefault = 0;
            } else {
                toggleBtnDefault.setChecked(true);
                isDefault = 1;
            }
        }

        if (response.getBody().order_period_validity == 0) {
            orderPeriodValidity = 0;
            isSelected(rbtToday);
        } else if (response.getBody().order_period_validity == 3) {
            orderPeriodValidity = 3;
            isSelected(rbtThressDay);
        } else if (response.getBody().order_period_validity == 7) {
            orderPeriodValidity = 7;
            isSelected(rbtSevenDay);
        } else if (response.getBody().order_period_validity == 30) {
            orderPeriodValidity = 30;
            isSelected(rbtThirtyDay);
        } else {
            // Any value other than 0, 3, 7 or 30, negative values included, is treated as custom.
            // For example, 15 sets orderPeriod to 15, shows "15", checks rbtDiyDate (isSelected
            // copies 15 into orderPeriodValidity), and swaps the set button for the custom row.
            orderPeriod = response.getBody().order_period_validity;
            orderPeriodValidity = response.getBody().order_period_validity;
            dateTimeEdt.setText(response.getBody().order_period_validity + "");
            isSelected(rbtDiyDate);
            diyDateTimeSet.setVisibility(View.GONE);
            rlDiyDateTime.setVisibility(View.VISIBLE);
        }
        edtTelephone.setMBaseEditText(response.getBody().phone_num);
        tvTakeAddressInfo.setMBaseEditText(response.getBody().take_address);
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the activity but does not return, so the id chain below still
        // runs; it matches none of its branches.
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        }
        int id = v.getId();
        if (id == R.id.rl_today) {
            isSelected(rbtToday);
        } else if (id == R.id.rl_thressDay) {
            isSelected(rbtThressDay);
        } else if (id == R.id.rl_sevenDay) {
            isSelected(rbtSevenDay);
        } else if (id == R.id.rl_thirtyDay) {
            isSelected(rbtThirtyDay);
        } else if (id == R.id.rl_diy_date_time) {
            isSelected(rbtDiyDate);
        } else if (id == R.id.tv_diy_date_set || id == R.id.diy_date_set) {
            // The dialog is built once and reused, so its starting text comes from
            // orderPeriodValidity at the first open only: blank when that is 0 or less, for
            // example "7" when the 7-day preset was selected.
            if (mValidityDialog == null) {
                mValidityDialog = new TakeAwayCustomValidityDialog(this, orderPeriodValidity > 0 ? orderPeriodValidity + "" : "");
                mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmBtnClick(String validity) {
                        // Blank input confirms as 0, which setCustomValidity maps to "today".
                        // Non-blank input must be numeric, because Integer.parseInt throws on
                        // anything else.
                        int orderPeriod = 0;
                        if (!StringUtil.isEmpty(validity)) {
                            orderPeriod = Integer.parseInt(validity);
                        }
                        setCustomValidity(orderPeriod);
                    }
                });
            }
            mValidityDialog.show();
            // show() does not block, so the custom box is checked at once with the previous
            // orderPeriod; confirming the dialog may then move the selection to a preset.
            isSelected(rbtDiyDate);
        } else if (id == R.id.rv_submit) {
            String mBaseEditText = edtTelephone.getMBaseEditText();
            String mBaseEditText1 = tvTakeAddressInfo.getMBaseEditText();
            // Blocks submitting a checked custom box with no period, for example when the custom
            // row is tapped before any custom value has been set (orderPeriod is still 0).
            if(rbtDiyDate.isChecked() && orderPeriodValidity == 0){

               showToast("请填写有效期");
               return;
            }
            if (AppTools.isEmptyString(mBaseEditText)) {
                showToast("请填写联系电话");
                return;
            }
            if (AppTools.isEmptyString(mBaseEditText1)) {
                showToast("请填写提货地址");
                return;
            }
            ArrayList<StoreSendWayJsonBean> goods_json = new ArrayList<StoreSendWayJsonBean>();
            StoreSendWayJsonBean jsonBean = new StoreSendWayJsonBean();
            jsonBean.smId = Integer.parseInt(smid);
            jsonBean.order_expired_auto_payback = orderAutoBack;
            jsonBean.order_period_validity = orderPeriodValidity;
            jsonBean.phone_num = mBaseEditText;
            jsonBean.take_address = mBaseEditText1;
            goods_json.add(jsonBean);
            // Only the single bean is serialized, as a JSON object; isDefault is sent as a
            // separate argument rather than inside the JSON.
            String json = new Gson().toJson(jsonBean);
            Logger.d("goods_json=" + json);
            saveShippingConfig(json, isDefault);
        }
    }

    /**
     * Typing a preset number into the dialog selects that preset instead of a custom value. For
     * example, "30" checks rbtThirtyDay, sets orderPeriodValidity to 30, hides the custom row and
     * shows the set button again. orderPeriod is still set to 30 either way.
     */
    private void setCustomValidity(int validity) {
        orderPeriod = validity;
        switch (validity) {
            case 0:
                isSelected(rbtToday);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 3:
                isSelected(rbtThressDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 7:
                isSelected(rbtSevenDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            case 30:
                isSelected(rbtThirtyDay);
                diyDateTimeSet.setVisibility(View.VISIBLE);
                rlDiyDateTime.setVisibility(View.GONE);
                break;
            default:
                // A custom positive value is stored in both fields and shown in the custom row.
                // isSelected runs last and copies the same value from orderPeriod, so the order of
                // these steps does not matter here.
                if (validity > 0) {
                    orderPeriodValidity = validity;
                    dateTimeEdt.setText(validity + "");
                    diyDateTimeSet.setVisibility(View.GONE);
                    rlDiyDateTime.setVisibility(View.VISIBLE);
                    isSelected(rbtDiyDate);
                } else {
                    orderPeriodValidity = validity;
                    diyDateTimeSet.setVisibility(View.VISIBLE);
                    rlDiyDateTime.setVisibility(View.GONE);
                }
                break;
        }
    }

    //saveShippingConfig
    private void saveShippingConfig(String json, int isDefault) {
        // A successful response finishes the screen and then posts an MBaseEvent under the tag
        // "tag_shippinf_chenage" for subscribers of that tag. An error shows the server message.
        // An unsuccessful response only hides the loading dialog.
        showLoadingDialog(true);
        DeliverWayApi.saveShippingConfig(json, isDefault, "saveShippingConfig", new BaseMetaCallBack<SaveShippingConfigResponse>() {

            @Override
            public void onSuccess(SaveShippingConfigResponse response, int cache) {
                showLoadingDialog(false);
                if (response != null && response.isSuccess()) {
                    showToast("设置保存成功");
                    finish();
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_shippinf_chenage");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg, int cache) {
                showLoadingDialog(false);
                showToast(strMsg);
            }
        });
    }

    /**
     * Checks exactly one box and clears the other four, then sets orderPeriodValidity: 0, 3, 7 or
     * 30 for the presets, and orderPeriod for the custom box. Any other CheckBox passed in changes
     * nothing.
     */
    private void isSelected(CheckBox rbt) {
        if (rbt == rbtToday) {
            orderPeriodValidity = 0;
            rbtToday.setChecked(true);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);
        } else if (rbt == rbtThressDay) {
            orderPeriodValidity = 3;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(true);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);
        } else if (rbt == rbtSevenDay) {
            orderPeriodValidity = 7;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(true);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(false);
        } else if (rbt == rbtThirtyDay) {
            orderPeriodValidity = 30;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(true);
            rbtDiyDate.setChecked(false);
        } else if (rbt == rbtDiyDate) {
            orderPeriodValidity = orderPeriod;
            rbtToday.setChecked(false);
            rbtThressDay.setChecked(false);
            rbtSevenDay.setChecked(false);
            rbtThirtyDay.setChecked(false);
            rbtDiyDate.setChecked(true);
        }
    }

}
