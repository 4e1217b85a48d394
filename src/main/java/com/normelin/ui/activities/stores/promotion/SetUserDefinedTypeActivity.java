/*
 * Lets the user pick which user types a promotion excludes, and hands the chosen type codes back
 * to the calling activity. Type codes arriving as a comma-separated intent extra pre-select
 * matching rows once the list loads from PromotionApi. The adapter keeps each row's checked state
 * on the item itself, and saving reads it back from adapter.getData(). Saving opens a confirmation
 * dialog whose wording depends on the selection, and confirming it finishes with RESULT_OK and the
 * joined codes. In browse mode (isCreate == 2) saving is disabled and back exits without asking.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.UserDefinedTypeResponse;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 设置限定用户
 */

public class SetUserDefinedTypeActivity extends MBaseActivity {

    /**
     * Shown when every row is selected; TIP_SAME_ACCOUNT is shown when the only selected row is
     * the same-account type.
     */
    private final static String TIP_All = "使用同一个设备进行购买的用户，将被视为同一个用户，并且同一个用户在多个设备只能购买限购份数。";
    private final static String TIP_SAME_ACCOUNT = "同一个用户在多个设备只能购买限购份数。";

    private RecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter in initView; loadData later replaces the adapter's
     * data through setNewData.
     */
    private List<UserDefinedTypeResponse.UserDefinedType> userDefinedTypeList = new ArrayList<>();
    private SetUserDefinedTypeAdapter adapter;
    /**
     * Used both to read the pre-selected codes and to return the result, so the caller reads and
     * writes the same extra key.
     */
    private static final String USER_DEFINE_TYPE_TAG = "user_define_type_tag";
    private TopView topView;
    /**
     * Comma-separated type codes such as "1,3"; getStringExtra gives null when the extra is
     * absent, which is why later checks use TextUtils.isEmpty.
     */
    private String singleUserDef = "";//限定用户标签
    /**
     * Defaults to 0 when the extra is missing; only the value 2 changes behaviour here and in the
     * adapter.
     */
    private int isCreate = 0;//2是浏览



    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_defined_type);
        if (null != getIntent()){
            singleUserDef = getIntent().getStringExtra(USER_DEFINE_TYPE_TAG);
            isCreate = getIntent().getIntExtra("isCreate",0);
        }
        // initView must run first because loadData's success callback calls adapter.setNewData,
        // and the adapter is only created in initView.
        initView();
        loadData();
    }


    /**
     * 返回键，浏览状态直接退出，否则弹框确认
     */
    @Override
    public void onBackPressed() {
        // Browse mode cannot change anything, so there is nothing unsaved to confirm.
        if (2 == isCreate){
            finish();
        }else {
            showBackDialog();
        }

    }

    private MBaseSimpleDialog backDialog;
    private void showBackDialog() {
        // Built once and reused on later back presses; "取消" closes it and keeps the page, "确认"
        // finishes without returning a result.
        if (null == backDialog) {
            backDialog = new MBaseSimpleDialog(this,
                    "温馨提示",
                    "没有保存哦，确定退出吗？",
                    "取消", "确认");

            backDialog.setCanceledOnTouchOutsides(false);
            backDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    finish();
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

                }
            });
        }

        // Stops repeated back presses from showing the same dialog twice.
        if (!backDialog.isShowing()) {
            backDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses open dialogs before the activity is destroyed so no dialog window outlives it.
        if (null != backDialog) {
            if (backDialog.isShowing()) {
                backDialog.dismiss();
            }
            backDialog = null;

        }
        if (null != tiDialog) {
            if (tiDialog.isShowing()) {
                tiDialog.dismiss();
            }
            tiDialog = null;

        }
        super.onDestroy();
    }

    /**
     * 拦截返回键，交给 onBackPressed 处理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so only onBackPressed decides whether to finish or ask
        // first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadData() {
        PromotionApi.getSingleUsrDef(new BaseMetaCallBack<UserDefinedTypeResponse>() {
            @Override
            public void onSuccess(UserDefinedTypeResponse model, int id) {
                // This local list shadows the field; selection flags are set on the fetched items
                // before they go to the adapter.
                List<UserDefinedTypeResponse.UserDefinedType> userDefinedTypeList = model.getBody();
                if (!TextUtils.isEmpty(singleUserDef)){
                    String [] singleUserDefArray = singleUserDef.split(",");
                    if (null != singleUserDefArray && singleUserDefArray.length > 0){
                        if (null != userDefinedTypeList){
                            // Example: singleUserDef "1,3" against codes 1, 2 and 3 marks rows 1
                            // and 3; codes with no matching row are ignored, and flags are only
                            // ever set, never cleared.
                            for (int i = 0; i < singleUserDefArray.length; i++){
                                for (UserDefinedTypeResponse.UserDefinedType userType : userDefinedTypeList){
                                    if (singleUserDefArray[i].equals(userType.getCode())){
                                        userType.setSelected(true);
                                    }
                                }

                            }
                        }
                    }
                }
                adapter.setNewData(userDefinedTypeList);
            }

            @Override
            public void onError(int errorCode, String errorMessage, int id) {
                // Falls back to a fixed message when the server gives none.
                ToastUtil.show(TextUtils.isEmpty(errorMessage) ? "用户列表获取失败，请重新获取" : errorMessage);
            }
        }, "getSingleUsrDef");
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("参与限制");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap under each row as a divider.
                outRect.bottom = 2;
            }
        });
        adapter = new SetUserDefinedTypeAdapter(userDefinedTypeList, isCreate);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (2 == isCreate){//浏览状态，保存按钮置灰禁止点击
            // A disabled view does not deliver clicks, so the listener set below never fires in
            // browse mode.
            findViewById(R.id.tvSave).setEnabled(false);
        }
        findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

    }

    /**
     * 提交选择的用户类型：全部选中时提示同一设备的用户视为同一用户；
     * 只选中同一账户一项时提示同一用户在多个设备只能购买限购份数；
     * 其余情况提示所选类型的用户不能享受优惠。
     */
    private void submitData() {
        if (null == adapter) {
            return;
        }
        // An empty list means the load failed or has not finished, so it tells the user and
        // retries the fetch instead of saving.
        if (adapter.getItemCount() <= 0) {
            ToastUtil.show("用户列表获取失败，请重新获取");
            loadData();
            return;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();//选中的用户类型名称
        StringBuilder codeSb = new StringBuilder();//提交给接口的用户类型编码
        int selectedSize = 0;
        boolean showDefineDeviceHint = false;//是否选中了同一账户这一项，做特殊提醒
        List<UserDefinedTypeResponse.UserDefinedType> list = adapter.getData();
        for (UserDefinedTypeResponse.UserDefinedType userDefinedType : list) {
            //遍历列表，将选中项的编码汇总到codeSb，名称汇总到sb2
            if (userDefinedType.isSelected()){
                // Matches on the label text, not the code, to decide whether the same-account tip
                // applies.
                if (userDefinedType.getLabel().contains("同一个我连网账户")){
                    showDefineDeviceHint = true;
                }
                codeSb.append(userDefinedType.getCode());
                codeSb.append(",");

                sb2.append(userDefinedType.getLabel());
                sb2.append("、");
                selectedSize++;
            }
        }

        if (selectedSize <= 0) {
            ToastUtil.show("请先选择用户");
            return;
        }
        String resultStr = codeSb.toString();
        // Drops the trailing comma, e.g. "1,3," becomes "1,3"; this is safe because at least one
        // code was appended.
        resultStr = resultStr.substring(0,resultStr.length()-1);
        // All rows selected takes priority over the single same-account case.
        if (selectedSize == adapter.getData().size()) {
            showTipDialog(TIP_All, resultStr);
        } else if (selectedSize == 1 && showDefineDeviceHint) {
            showTipDialog(TIP_SAME_ACCOUNT, resultStr);
        } else {
            // Example: selected labels A and B build "A、B、", the last "、" is cut off, and the tip
            // names "A、B" as the excluded users.
            showTipDialog(sb.append("在本次活动中使用“" + sb2.toString().substring(0, sb2.toString().length() - 1) + "”的用户将不能享受优惠").toString(), resultStr);
        }

    }

    private MBaseSimpleDialog tiDialog;

    private void showTipDialog(String tip, String resultStr) {
        // A new dialog is built on every save, so its confirm button captures the current
        // resultStr.
        tiDialog = new MBaseSimpleDialog(this,
                "温馨提示",
                tip,
                3,
                "取消", "确认");
        tiDialog.setCanceledOnTouchOutsides(false);
        tiDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // The result goes back to the activity that started this one for a result; the
                // caller reads the codes under USER_DEFINE_TYPE_TAG.
                Intent intent = new Intent(SetUserDefinedTypeActivity.this, CreateTakeAwayFlashSaleActivity.class);
                intent.putExtra(USER_DEFINE_TYPE_TAG, resultStr);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }
        });

        if (!tiDialog.isShowing()) {
            tiDialog.show();
        }
    }


}
