/*
 * Collects a new freight template from a form and sends it to the server through
 * CityExpressTemplateApi.createTemplate. Tapping submit runs ensureSubmit, which checks in turn:
 * login, the name (also against names in templateList passed by the caller), dispatch time,
 * delivery method and the chosen free-shipping condition. It then has createFreeShipJson start a
 * JSON array with the default fee row, appends each added region row, closes the array and hands
 * it to doSubmit. Region rows are inflated into linearAddedAreas by createNewArea, filled through
 * CitySelectorDialog in showChooseCity, and removed by a shared tag in deleteCity. Leaving by the
 * back key or the top bar's left icon goes through a confirmation dialog.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.view.cityselector.CitySelectorDialog;
import com.elsabex.view.cityselector.OnAddressSelectedListener;
import com.elsabex.view.cityselector.TemplateEditText;
import com.orhanobut.logger.Logger;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressTemplateApi;
import com.alrevex.bean.cityexpress.CreateTemplateResponse;
import com.alrevex.bean.cityexpress.DistrictListResponse;
import com.alrevex.bean.cityexpress.ProvinceListResponse;
import com.alrevex.bean.cityexpress.TemplateJson;
import com.alrevex.bean.cityexpress.TemplatesResponse;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 *新建运费模板
 *@ClassName TemplateOfFreightActivity
 */
public class TemplateOfFreightActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Passed to createTemplate as the request tag, besides naming the class.
     */
    private static final String TAG = TemplateOfFreightActivity.class.getSimpleName();

    private TopView topBar;
    private TextView tvSubmit;
    private TextView tvBottom;
    private TextView tvAddArea;
    private EditText etName;
    private EditText etSendTime;
    private CheckBox cbFreeShipNum;
    private CheckBox cbFreeShipAmount;
    private CheckBox cbFreeShipBoth;
    private EditText etFreeShipNum, etFreeShipAmount;
    private EditText etFreeShipBothNum, etFreeShipBothAmount;//包邮条件同时已满足的模块

    private EditText etDefaultNum, etDefaultAmount, etDefaultPerNum, etDefaultPerAmount;

    /**
     * Section shown and hidden by tapping tvBottom; initView starts it hidden.
     */
    private LinearLayout bottomTemplate;
    private LinearLayout linearAddedAreas;//添加的模块

    /**
     * Hidden in initView and revealed the first time any delivery-method radio button is checked.
     */
    private LinearLayout llTemplateShipMethod;
    private RadioGroup rgSendMethod;
    /**
     * Delivery method ID sent to the server; it stays empty until rgSendMethod reports a check,
     * and ensureSubmit refuses to submit while it is empty.
     */
    private String smId= "";
    /**
     * Free-shipping thresholds set by ensureSubmit from the chosen check box; a value the chosen
     * option does not use is sent as an empty string.
     */
    private String freeShipNum = "";
    private String freeShipAmount = "";
    /**
     * Read from the launching Intent's "backToRefresh" extra, false when the extra is absent.
     */
    private boolean backToRefresh=false;

    /**
     * Rebuilt from scratch by every createFreeShipJson call, so text from a rejected attempt never
     * carries into the next one.
     */
    private StringBuilder freeShipJson;//包邮条件json

    /**
     * Kept as fields so their own click handlers can dismiss them and onDestroy can close any
     * still showing.
     */
    private Dialog tipDialog;
    private Dialog backDialog;


    /**
     * Existing templates passed in by the caller, used only to reject a duplicate name; null when
     * the extra is missing, in which case no duplicate check runs.
     */
    private ArrayList<TemplatesResponse.Body> templateList;

    /**
     * Reads the launch extras before wiring the views; a null Intent leaves both extras at their
     * defaults.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_of_freight);
        if (getIntent() != null) {
            backToRefresh = getIntent().getBooleanExtra("backToRefresh", false);
            templateList = getIntent().getParcelableArrayListExtra("templateList");
        }
        initView();
    }

    /**
     * Looks up every view, hides the extra section and the delivery-method detail, and attaches
     * the submit, expand, add-region, top-bar and check-box listeners; it must run after
     * setContentView because every lookup here depends on that layout.
     */
    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvBottom = (TextView) findViewById(R.id.tv_way);
        tvAddArea = (TextView) findViewById(R.id.tv_add_area);

        etName = (EditText) findViewById(R.id.et_template_name);
        etFreeShipNum = (EditText) findViewById(R.id.et_free_ship_num);
        etFreeShipAmount = (EditText) findViewById(R.id.et_free_ship_amount);
        etFreeShipBothNum = (EditText) findViewById(R.id.et_free_ship_both_num);
        etFreeShipBothAmount = (EditText) findViewById(R.id.et_free_ship_both_amount);
        etDefaultNum = (EditText) findViewById(R.id.et_default_num);
        etDefaultAmount = (EditText) findViewById(R.id.et_default_amount);
        etDefaultPerNum = (EditText) findViewById(R.id.et_default_per_num);
        etDefaultPerAmount = (EditText) findViewById(R.id.et_default_per_amount);
        etSendTime = (EditText) findViewById(R.id.et_template_send_time);


        linearAddedAreas = (LinearLayout) findViewById(R.id.ll_template_added_area);

        bottomTemplate = (LinearLayout) findViewById(R.id.bottomTemplate);
        bottomTemplate.setVisibility(View.GONE);

        llTemplateShipMethod = (LinearLayout) findViewById(R.id.ll_template_ship_method);
        rgSendMethod = (RadioGroup) findViewById(R.id.rg_template_sm);


        cbFreeShipNum = (CheckBox) findViewById(R.id.cb_free_ship_num);
        cbFreeShipAmount = (CheckBox) findViewById(R.id.cb_free_ship_amount);
        cbFreeShipBoth = (CheckBox) findViewById(R.id.cb_free_ship_both);

        tvBottom.setOnClickListener(this);
        tvAddArea.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        topBar.setTitle("创建运费模版");
        topBar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The right-hand top bar text is made visible and opens TeachMeActivity.
        topBar.getTv_right().setVisibility(View.VISIBLE);
        topBar.getTv_right().setText("教我选择");
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TemplateOfFreightActivity.this,TeachMeActivity.class);
                startActivity(intent);
            }
        });

        // Each listener enables only its own input fields and clears the other two boxes, so at
        // most one free-shipping option is checked at a time.
        cbFreeShipNum.setOnCheckedChangeListener(new onFreeShipNumCheckListener());
        cbFreeShipAmount.setOnCheckedChangeListener(new onFreeShipAmountCheckListener());
        cbFreeShipBoth.setOnCheckedChangeListener(new onFreeShipBothCheckListener());

        llTemplateShipMethod.setVisibility(View.GONE);
        // R.id.rb_ems maps to "9", while R.id.rb_deliver and any other id map to "24".
        rgSendMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                llTemplateShipMethod.setVisibility(View.VISIBLE);
                if (checkedId == R.id.rb_deliver) {
                    //同城配送
                    smId = "24";
                } else if (checkedId == R.id.rb_ems) {
                    //ems
                    smId = "9";
                } else {
                    //同城配送
                    smId = "24";
                }
            }
        });

    }

    //校验输入并提交
    private void ensureSubmit() {
        // Validation stops at the first failing check with its own toast; a logged-out user is
        // sent to the login screen and nothing else is checked.
        if (!AppTools.isLogin()) {
            // 跳转至登录页面
            ActivityJumpManager.toMine_activity_LoginActivity(this);
            return;
        }
        if (AppTools.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入运费模版名称");
            return;
        }

        // Comparison uses the trimmed name and String.equals, so it is case-sensitive: "Local" and
        // "local" count as different names.
        if (templateList != null) {
            for (TemplatesResponse.Body body :
                    templateList) {
                if (body.getTemplateName().equals(etName.getText().toString().trim())) {
                    showToast("已包含有此名称的运费模板，请重新设置");
                    return;
                }
            }
        }
        if (AppTools.isEmpty(etSendTime.getText().toString().trim())) {
            showToast("请输入发货时间");
            return;
        }
        // smId stays empty until rgSendMethod reports a checked button, so this blocks submission
        // before any method is chosen.
        if (AppTools.isEmpty(smId)) {
            showToast("请选择运送方式");
            return;
        }


        // The check boxes are tested in order, and their listeners keep at most one checked. With
        // none checked, both thresholds go out empty. The combined option needs both fields: 3
        // items and 50 give freeShipNum "3" and freeShipAmount "50".
        if (cbFreeShipNum.isChecked()) {
            if (AppTools.isEmpty(etFreeShipNum.getText().toString().trim())) {
                showToast("请在指定条件可包邮模块将条件一填写完整或者取消此处选择");
                freeShipNum = "";
                return;
            } else {
                freeShipNum = etFreeShipNum.getText().toString().trim();
                freeShipAmount = "";
            }
        } else if (cbFreeShipAmount.isChecked()) {
            if (AppTools.isEmpty(etFreeShipAmount.getText().toString().trim())) {
                freeShipAmount = "";
                showToast("请在指定条件可包邮模块将条件二填写完整或者取消此处选择");
                return;
            } else {
                freeShipAmount = etFreeShipAmount.getText().toString().trim();
                freeShipNum = "";
            }
        } else if (cbFreeShipBoth.isChecked()) {
            if (AppTools.isEmpty(etFreeShipBothNum.getText().toString().trim())) {
                freeShipNum = "";
                showToast("请在指定条件可包邮模块将条件三填写完整或者取消此处选择");
                return;
            } else {
                freeShipNum = etFreeShipBothNum.getText().toString().trim();
                if (AppTools.isEmpty(etFreeShipBothAmount.getText().toString().trim())) {
                    freeShipAmount = "";
                    showToast("请在指定条件可包邮模块将条件三填写完整或者取消此处选择");
                    return;
                } else {
                    freeShipAmount = etFreeShipBothAmount.getText().toString().trim();
                }
            }
        } else {
            freeShipAmount = "";
            freeShipNum = "";
        }


        // createFreeShipJson checks the four default fields and leaves freeShipJson open after "["
        // and the default row; a false return means it already showed a toast, so nothing else
        // happens here.
        if (createFreeShipJson()) {
            // The wait dialog opens before the region check, so the incomplete-row branch below
            // must close it again before returning.
            showMBaseWaitDialog();
            if (linearAddedAreas.getChildCount() > 0) {
                // Every area row is inspected before any of them is appended.
                if (hasEdited(linearAddedAreas)) {
                    int areaSize = linearAddedAreas.getChildCount();
                    for (int i = 0; i < areaSize; i++) {
                        View addedView = linearAddedAreas.getChildAt(i);
                        TemplateJson.DefaultCityJson addedJson = createAddedJson(addedView);
                        String areaJson = new Gson().toJson(addedJson);
                        // Each row is written as a comma-prefixed element, so with two rows the
                        // buffer reads [default,row1,row2] once the bracket below closes it.
                        freeShipJson.append(",");
                        freeShipJson.append(areaJson);
                    }
                } else {
                    closeMBaseWaitDialog();
                    showToast("请先填写完整或者删除");
                    return;
                }
            }
            // Appended on every path that reaches doSubmit, giving [default] when no region rows
            // were added.
            freeShipJson.append("]");
            doSubmit();
        }

    }

    //新建一个指定区域运费json
    private TemplateJson.DefaultCityJson createAddedJson(View addedView) {
        // Reads one region row. The choose-city field holds a '#'-joined ID string as its tag, set
        // by showChooseCity. The four fee fields are copied as trimmed text, and is_default "0"
        // tells this row apart from the default row.
        TemplateJson.DefaultCityJson json = new TemplateJson.DefaultCityJson();

        TemplateEditText tvChoose = (TemplateEditText) addedView.findViewById(R.id.tv_chose_city);
        // The tag is null until a region has been picked, which leaves every region ID unset in
        // the JSON.
        String cityInfo = (String) tvChoose.getTag();

        if (!AppTools.isEmpty(cityInfo)) {

            // Each segment is set only when present and non-empty. A tag of "#12#34", built when
            // no district was picked, leaves the district ID unset and gives province "12" and
            // city "34".
            String[] array = cityInfo.split("#");
            //区域ID|省ID|城市ID|地区ID
            if (array.length > 0 && !AppTools.isEmpty(array[0])) {
                //区域ID
                json.setDistrict_id(array[0]);
            }
            if (array.length > 1 && !AppTools.isEmpty(array[1])) {
                //省ID
                json.setProvid(array[1]);
            }
            if (array.length > 2 && !AppTools.isEmpty(array[2])) {
                //城市ID
                json.setCityid(array[2]);
            }
            if (array.length > 3 && !AppTools.isEmpty(array[3])) {
                //地区ID
                json.setAreaid(array[3]);
            }
        }

        EditText etNum = (EditText) addedView.findViewById(R.id.et_add_num);
        json.setDefault_num(etNum.getText().toString().trim());
        EditText etRmb = (EditText) addedView.findViewById(R.id.et_add_price);
        json.setDefault_fee(etRmb.getText().toString().trim());
        EditText etPerNum = (EditText) addedView.findViewById(R.id.et_add_per_num);
        json.setEach_add_num(etPerNum.getText().toString().trim());
        EditText etPerPrice = (EditText) addedView.findViewById(R.id.et_add_per_price);
        json.setEach_add_fee(etPerPrice.getText().toString().trim());
        json.setIs_default("0");

        return json;
    }

    //进行提交操作
    private void doSubmit() {
        // Called only from ensureSubmit, so it relies on freeShipJson, smId and the thresholds
        // having just been filled there. On success it posts true on the "deliver_update_template"
        // tag so a listening template list can reload, then finishes. On failure it shows the
        // server message, or a generic network notice when that message is empty.
        CityExpressTemplateApi.createTemplate(AppTools.getReleaseFunctionUserId(), RoyalApplication.getInstance().getUserStoreBean().getStoreid(), etName.getText().toString().trim(),
                etSendTime.getText().toString().trim(), "1", smId, freeShipNum, freeShipAmount, freeShipJson.toString(),TAG, new BaseMetaCallBack<CreateTemplateResponse>() {
            @Override
            public void onSuccess(CreateTemplateResponse t, int status) {
                closeMBaseWaitDialog();
                showToast("创建成功");
                //通知模板列表刷新
                EventBus.getDefault().post(true, "deliver_update_template");
                finish();
            }

            @Override
            public void onError(int errorCode, String erroMessage, int stauts) {
                closeMBaseWaitDialog();
                if (!AppTools.isEmpty(erroMessage))
                    showToast(erroMessage);
                else
                    showToast("网络异常");
            }
        });
    }

    /**
     * Consumes the back key so the confirmation dialog decides whether to finish, instead of the
     * default immediate finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回
     */
    private void back() {
        // Reached from both the back key and the top bar's left icon, so both paths ask before
        // leaving.
        showBackDialog();
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the activity's window, then drops
     * the references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }

            tipDialog = null;
        }

        if (backDialog != null) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }

            backDialog = null;
        }
    }

    /**
     * Shown when submit is tapped with no free-shipping option chosen; confirming runs the same
     * ensureSubmit path, and cancelling only closes the prompt.
     */
    private void showTipsDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tips = (TextView) rootView.findViewById(R.id.tv_tishi);
        tips.setGravity(Gravity.CENTER);
        tips.setText("不选择包邮条件的话，可能会收取大量的运费哦？");
        tipDialog = DialogUtil.createOkCancleNoTitleDialog(rootView,
                this, "取消", "确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        //创建运费模版
                        ensureSubmit();
                        // Dismissed after ensureSubmit returns, whether validation failed or the
                        // request was started.
                        tipDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
        if (tipDialog != null) {
            tipDialog.show();
        }
    }

    /**
     * Asks whether to discard the edits; confirming finishes the activity without sending
     * anything, and cancelling keeps the form as it is.
     */
    private void showBackDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tips = (TextView) rootView.findViewById(R.id.tv_tishi);
        tips.setGravity(Gravity.CENTER);
        tips.setText("是否放弃本次编辑？");
        backDialog = DialogUtil.createOkCancleNoTitleDialog(rootView,
                this, "取消", "确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        backDialog.dismiss();
                    }
                });
        if (backDialog != null) {
            backDialog.show();
        }
    }


    /**
     * Handles the three views registered in initView; any other id matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_way: {
                //增加运送方式
                if (bottomTemplate != null) {
                    // Toggles the extra section and swaps the trailing arrow to match: up while
                    // open, down while closed.
                    if (bottomTemplate.getVisibility() == View.GONE) {
                        Drawable arrowUp = getResources().getDrawable(R.drawable.arrow_gray_up);
                        tvBottom.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                        bottomTemplate.setVisibility(View.VISIBLE);
                    } else {
                        Drawable arrowDown = getResources().getDrawable(R.drawable.arrow_gray_down);
                        tvBottom.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                        bottomTemplate.setVisibility(View.GONE);
                    }
                }

            }
            break;

            case R.id.tv_submit: {
                // With no free-shipping option checked the user is warned first; otherwise
                // validation starts at once.
                if (!cbFreeShipNum.isChecked() && !cbFreeShipAmount.isChecked() && !cbFreeShipBoth.isChecked()) {
                    showTipsDialog();
                } else {
                    ensureSubmit();
                }

            }

            break;

            case R.id.tv_add_area: {
                createNewArea();
            }
            break;
        }
    }

    //创建统一的运费json
    private boolean createFreeShipJson() {
        // Checks the four default fee fields in order: count, fee, added count, added fee. It
        // stops at the first empty one with its own toast. On success it starts freeShipJson with
        // "[" and the default row marked is_default "1", left open for ensureSubmit to append
        // region rows and the closing bracket.
        if (AppTools.isEmpty(etDefaultNum.getText().toString().trim())) {
            showToast("请输入默认件数");
            return false;
        } else {
            if (checkNumIsZero(etDefaultNum.getText().toString().trim())) {
                showToast("默认件数必须大于0");
                return false;
            }
        }

        if (AppTools.isEmpty(etDefaultAmount.getText().toString().trim())) {
            showToast("请输入默认运费");
            return false;
        } else {
            if (checkNumIsZero(etDefaultAmount.getText().toString().trim())) {
                showToast("默认运费必须大于0");
                return false;
            }
        }

        if (AppTools.isEmpty(etDefaultPerNum.getText().toString().trim())) {
            showToast("请输入默认每次增加的件数");
            return false;
        } else {
            if (checkNumIsZero(etDefaultPerNum.getText().toString().trim())) {
                showToast("默认每次增加的件数必须大于0");
                return false;
            }
        }

        if (AppTools.isEmpty(etDefaultPerAmount.getText().toString().trim())) {
            showToast("请输入默认每次增加的运费价格");
            return false;
        } else {
            if (checkNumIsZero(etDefaultPerAmount.getText().toString().trim())) {
                showToast("默认每次增加的运费价格必须大于0");
                return false;
            }
        }

        //创建统一的运费json
        TemplateJson.DefaultJson json = new TemplateJson.DefaultJson();
        json.setDefault_fee(etDefaultAmount.getText().toString().trim());
        json.setDefault_num(etDefaultNum.getText().toString().trim());
        json.setEach_add_fee(etDefaultPerAmount.getText().toString().trim());
        json.setEach_add_num(etDefaultPerNum.getText().toString().trim());
        json.setIs_default("1");
        String defaultJson = new Gson().toJson(json);
        // A fresh builder each time means a retry after a failed validation never keeps the
        // previous attempt's text.
        freeShipJson = new StringBuilder();
        freeShipJson.append("[");
        freeShipJson.append(defaultJson);
        Logger.t("createFreeShipJson").d("createFreeShipJson统一运费==" + defaultJson);

        return true;
    }

    //运费数字控件填写的数字是否为0，目前不做校验，始终返回false
    private boolean checkNumIsZero(String trim) {
        return false;
    }

    //对已经添加的子模块检查是否填写完整，如果没有填写并未删除，不可以继续添加其他模块
    private boolean hasEdited(ViewGroup areaContainer) {
        // Checks rows in order and fails on the first incomplete one; an empty container passes,
        // which lets createNewArea add the first row and lets ensureSubmit accept zero rows.
        int childs = areaContainer.getChildCount();
        for (int i = 0; i < childs; i++) {
            if (!hasEditedDone((ViewGroup) areaContainer.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks the row depth-first, descending into nested layouts; any EditText or TemplateEditText
     * whose trimmed text is blank marks the row incomplete, while other view types such as images
     * are ignored.
     */
    private boolean hasEditedDone(ViewGroup lastAdded) {
        for (int i = 0; i < lastAdded.getChildCount(); i++) {
            View child = lastAdded.getChildAt(i);
            Logger.t("edit").d(child.toString() + "\n");
            if (child instanceof ViewGroup) {
                boolean result = hasEditedDone((ViewGroup) child);
                if (!result) {//判断是否检查完整
                    return false;
                }
            } else if (child instanceof EditText) {
                if (AppTools.isEmpty(((EditText) child).getText().toString().trim())) {
                    Logger.t("EditText").d("false===" + ((TextView) child).getText().toString().trim());
                    return false;
                }
            } else if (child instanceof TemplateEditText){
                if (AppTools.isEmpty(((TemplateEditText) child).getText().toString().trim())) {
                    Logger.t("TemplateEditText").d("false===" + ((TextView) child).getText().toString().trim());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checking enables the count field and clears the other two boxes. Their listeners then run
     * with false and disable their own fields. Those listeners clear others only when checked, so
     * the chain stops there.
     */
    private class onFreeShipNumCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            etFreeShipNum.setEnabled(isChecked);
            if (isChecked) {
                cbFreeShipAmount.setChecked(false);
                cbFreeShipBoth.setChecked(false);
            }
        }
    }

    /**
     * Same pattern as the count listener, applied to the amount field.
     */
    private class onFreeShipAmountCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            etFreeShipAmount.setEnabled(isChecked);
            if (isChecked) {
                cbFreeShipNum.setChecked(false);
                cbFreeShipBoth.setChecked(false);
            }
        }
    }

    /**
     * Enables or disables both fields of the combined option together.
     */
    private class onFreeShipBothCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            etFreeShipBothNum.setEnabled(isChecked);
            etFreeShipBothAmount.setEnabled(isChecked);
            if (isChecked) {
                cbFreeShipNum.setChecked(false);
                cbFreeShipAmount.setChecked(false);
            }
        }
    }

    //新建地区的view，以及相关控件的逻辑处理
    private void createNewArea() {
        // A new region row is added only when every existing row is complete. The completeness
        // test runs first, so with 10 complete rows the limit message is the one shown.
        if (!hasEdited(linearAddedAreas)) {
            showToast("请先填写完整");
            return;
        }
        if (linearAddedAreas.getChildCount() == 10) {
            showToast("最多只能添加10个地区");
            return;
        }
        View rootView = getLayoutInflater().inflate(R.layout.layout_template_choose_area, null);
        LinearLayout chooseCity = (LinearLayout) rootView.findViewById(R.id.ll_choose_area);
        ImageView delete = (ImageView) rootView.findViewById(R.id.iv_delete_area);
        chooseCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChooseCity(v);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Logger.t("createNewArea").d("delete " + view.toString());
                deleteCity(view);
            }
        });

        // The row's hash code becomes the tag of both the row and its delete icon, which is how
        // deleteCity locates the row to remove.
        rootView.setTag(rootView.hashCode());//设置hashcode用于删除
        delete.setTag(rootView.getTag());
        linearAddedAreas.addView(rootView);
    }

    /**
     * Searches the container for the view whose tag equals the delete icon's tag, which is its own
     * row; if no such row is found, nothing is removed.
     */
    private void deleteCity(View v) {
        View child = linearAddedAreas.findViewWithTag(v.getTag());
        if (child != null)
            linearAddedAreas.removeView(child);
    }

    //选择地区
    private void showChooseCity(final View v) {
        // v is the tapped row's choose-area layout, which holds the tv_chose_city field. On
        // selection, the display text is the names joined with commas, and the tag is the IDs
        // joined with '#', which createAddedJson later splits.
        final CitySelectorDialog citySelectorDialog = new CitySelectorDialog(v.getContext());
        final TextView tvArea = (TextView) v.findViewById(R.id.tv_chose_city);
        citySelectorDialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(DistrictListResponse.Body district, ProvinceListResponse.Body province, CityBean city, AreaBean area) {
                //拼接地区名称和ID
                StringBuilder content = new StringBuilder();
                StringBuilder id = new StringBuilder();
                // Each level is added only when it has a name: district "A" with ID 5 and province
                // "B" with ID 7, with no city, give text "A,B" and tag "5#7".
                if (district != null && !AppTools.isEmpty(district.district_name)) {
                    content.append(district.district_name);
                    id.append(district.district_id);
                }
                if (province != null && !AppTools.isEmpty(province.province)) {
                    content.append(",");
                    content.append(province.province);
                    id.append("#");
                    id.append(province.provid);
                }

                if (city != null && !AppTools.isEmpty(city.getCity())) {
                    content.append(",");
                    content.append(city.getCity());
                    id.append("#");
                    id.append(city.getCityid());
                }

                // When no level had a name, the field keeps its previous text and tag, but the
                // dialog is still dismissed.
                if (!AppTools.isEmpty(content.toString())) {
                    tvArea.setText(content.toString());
                    tvArea.setTag(id.toString());
                }

                citySelectorDialog.dismiss();
            }
        });
        citySelectorDialog.show();
    }
}
