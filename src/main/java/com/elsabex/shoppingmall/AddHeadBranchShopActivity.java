/*
 * Lets a store look up another store by phone number or user name, either to add it as a branch
 * (branchType 2) or to apply to join it as head store (any other value). Spaces are stripped from
 * the input as the user types, and the cleaned text is kept in mInputContent. Next is enabled once
 * the length passes 4, and input longer than 20 is rolled back. Next may check the phone format,
 * then queries the store info and opens AddHeadBranchShopConfirmActivity with the result. A
 * HeadBranchApplySendSuccessEvent closes this screen, and back returns to
 * MyHeadBranchStoreListActivity when the screen was opened from identity check.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.Subscriber;

/**
 * 添加分店和 申请加入总店的界面
 *
 */

public class AddHeadBranchShopActivity extends MBaseActivity implements View.OnClickListener, TextWatcher {

    private TopView mTopView;
    private Button mBtnNext;
    private MBaseEditTextView mEdtInput;
    private TextView mTvSpecification;

    private int mBranchType;//当mBranchType==2 表示是要添加分店，否则是申请加入总店
    private String mPerInputTxt;//记录用户修改前的输入内容，用来还原编辑框的内容用的

    /**
     * 用户输入的手机号或用户名（已去除空格）
     */
    private String mInputContent;

    //从身份认证界面到添加总店分店界面的一个标志
    private boolean isFromIdentityCheck;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // A missing extra yields -1, and the screen then finishes before any layout is set; the
        // return keeps initView from running on views that do not exist.
        mBranchType = getIntent().getIntExtra("branchType", -1);
        isFromIdentityCheck = getIntent().getBooleanExtra("isFromIdentityCheck", false);
        if (mBranchType == -1) {
            finish();
            return;
        }
        setContentView(R.layout.add_head_branch_shop_activity);
        initView();
    }

    private void initView() {
        this.mTopView = (TopView) findViewById(R.id.top_view);
        this.mTopView.setTitle(mBranchType == 2 ? "添加分店" : "申请加入总店");
        this.mTopView.setLeftImgVListener(this);

        mTvSpecification = (TextView) findViewById(R.id.tv_add_specification);
        this.mTvSpecification.setText(getResources().getString(mBranchType == 2 ? R.string.add_branch_shop_specification : R.string.add_head_shop_specification));

        this.mBtnNext = (Button) findViewById(R.id.btn_next);
        this.mEdtInput = (MBaseEditTextView) findViewById(R.id.mbase_edt_input_phone_or_username);
        mEdtInput.addTextChangedListener(this);
    }

    public void onNextClick(View view) {
        // Only all-digit input is checked as a phone number: it must be 11 digits starting with 1.
        // Any other input is sent as a user name with no further local check.
        if (NumberUtil.isNumber(mInputContent)) {
            if (mInputContent.length() != 11 || !mInputContent.matches("^1\\d{10}$")) {
                showToast("请输入11位手机号或5-20字符的用户名");
                return;
            }
        }
        showMBaseWaitDialog();
        // Sends the logged-in store id, the branch type as a string and the space-free input.
        BranchAndHeadShopApi.getBranchStoreInfo(com.normelin.royal.tools.AppTools.getStoreid(), String.valueOf(mBranchType), mInputContent, new BaseMetaCallBack<AddStoreInfoBean>() {
            @Override
            public void onSuccess(AddStoreInfoBean addStoreInfoBean, int type) {
                // When the screen is finishing, the wait dialog is not closed and nothing else
                // happens.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                // Success needs both isSuccess and a non-null body; otherwise the server's
                // meta.msg is shown.
                if (addStoreInfoBean.isSuccess() && addStoreInfoBean.body != null) {
                    Intent intent = new Intent(AddHeadBranchShopActivity.this, AddHeadBranchShopConfirmActivity.class);
                    intent.putExtra("store_info", addStoreInfoBean.body);
                    intent.putExtra("branch_type", mBranchType);
                    intent.putExtra("isFromIdentityCheck", isFromIdentityCheck);
                    startActivity(intent);
                } else {
                    showToast(addStoreInfoBean.meta.msg);
                }
            }

            @Override
            public void onError(int statusCode, String message, int type) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back from the identity-check flow first opens the store list with the same branch type.
        // The screen finishes in every case.
        if (isFromIdentityCheck) {
            Intent intent = new Intent(this, MyHeadBranchStoreListActivity.class);
            intent.putExtra("branch_type", mBranchType);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, int start, int count, int after) {
        // The trimmed pre-edit text is saved so afterTextChanged can restore it when the input
        // grows too long.
        mPerInputTxt = charSequence.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String input = charSequence.toString();
        // Any typed or pasted space is removed by writing the text back without spaces; text that
        // already has no spaces is never rewritten.
        if (input.length() > 0 && input.contains(" ")) {
            mEdtInput.setMBaseEditText(input.replace(" ", ""));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        mInputContent = editable.toString().replace(" ", "");
        // The length comes from StringUtil.countLength, not from String.length.
        int length = StringUtil.countLength(mInputContent);
        // Next needs more than 4 units, so 5 is the minimum; while Next is disabled its text is
        // shown in the gray colour.
        mBtnNext.setEnabled(length > 4);
        mBtnNext.setTextColor(getResources().getColor(length > 4 ? R.color.white : R.color.color_999999));
        // Past 20 units, the field is reset to the text saved in beforeTextChanged.
        if (length > 20) {
            mEdtInput.setMBaseEditText(mPerInputTxt);
        }
    }

    /**
     * Subscribed with no tag, so any posted HeadBranchApplySendSuccessEvent closes this screen
     * unless it is already finishing.
     */
    @Subscriber
    public void onHeadBranchApplySendSuccessEvent(HeadBranchApplySendSuccessEvent result) {
        if (isFinishing()) {
            return;
        }
        finish();
    }

}
