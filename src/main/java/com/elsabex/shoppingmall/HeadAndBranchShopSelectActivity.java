/*
 * Lets a store choose between head-store and branch-store mode and submit that choice. The radio
 * group's selection sets mBranchType and recolors both buttons, and opening the screen checks the
 * head option first. onNextClick sends the chosen type with the current store id to the server. On
 * success it records the type in the application, opens AddHeadBranchShopActivity with the type
 * and finishes. The underlined info text opens a web page, using the URL passed in the intent or
 * DEFAULTURL when that is empty.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.response.BaseMetaResponse;

/**
 * des: 总店与分店模式选择页面
 */
public class HeadAndBranchShopSelectActivity extends MBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private TopView mTopView;
    private RadioGroup mRadioGroup;
    private TextView mTvModeInformation;
    private RadioButton mRbHead;
    private RadioButton mRbBranch;
    /**
     * 2 when the head option is checked and 1 otherwise. It is written only by onCheckedChanged
     * and read by onNextClick and the recoloring.
     */
    private int mBranchType;
    private static final String DEFAULTURL = "https://mall.example/app/masterBranch";
    private String mBranchUrl;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.single_to_head_branch_shop_select_activity);
        // May be null or empty; onClick falls back to DEFAULTURL in either case.
        mBranchUrl = getIntent().getStringExtra("branch_url");
        initView();
    }

    /**
     * Description : 视图初始化方法
     * param :
     * return :
     */
    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        mTopView.setTitle("总店与分店");
        mTopView.setLeftImgVListener(this);

        mTvModeInformation = (TextView) findViewById(R.id.tv_head_branch_shop_mode_information);
        mTvModeInformation.setText(Html.fromHtml("<u>什么是总店与分店模式?</u>"));
        mTvModeInformation.setOnClickListener(this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_mode_choose);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRbHead = (RadioButton) findViewById(R.id.rb_head_shop_mode);
        mRbBranch = (RadioButton) findViewById(R.id.rb_branch_shop_mode);
        // 总店模式默认选中
        mRadioGroup.check(R.id.rb_head_shop_mode);
    }

    /**
     * Shows a wait dialog, then sends the store id and the type as a string, for example "2" for
     * head mode. Each callback closes the dialog.
     */
    public void onNextClick(View view) {
        showMBaseWaitDialog();
        BranchAndHeadShopApi.setStoreBranchType(com.normelin.royal.tools.AppTools.getStoreid(), String.valueOf(mBranchType), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int ext) {
                // Nothing is done once the activity is finishing, so views and dialogs of a
                // closing screen are not touched.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (baseMetaResponse.isSuccess()) {
                    // The mode is saved app-wide and forwarded only after the server reports
                    // success; otherwise the server's message is shown and the user stays here.
                    RoyalApplication.getInstance().setBranchType(mBranchType);
                    Intent intent = new Intent(HeadAndBranchShopSelectActivity.this, AddHeadBranchShopActivity.class);
                    intent.putExtra("branchType", mBranchType);
                    intent.putExtra("isFromIdentityCheck", true);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(baseMetaResponse.meta.msg);
                }

            }

            @Override
            public void onError(int errorCode, String msg, int ext) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_head_branch_shop_mode_information) {
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            // An empty or null extra falls back to DEFAULTURL.
            intent.putExtra("web_url", TextUtils.isEmpty(mBranchUrl) ? DEFAULTURL : mBranchUrl);
            intent.putExtra("title", "总店与分店");
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the head button counts as branch mode (1).
        if (checkedId == R.id.rb_head_shop_mode) {
            mBranchType = 2;
        } else {
            mBranchType = 1;
        }
        // The checked option gets color_333333 and the other gets color_999999; e.g. choosing
        // branch sets mBranchType 1, dimming head and darkening branch.
        mRbHead.setTextColor(getResources().getColor(mBranchType == 2 ? R.color.color_333333 : R.color.color_999999));
        mRbBranch.setTextColor(getResources().getColor(mBranchType == 1 ? R.color.color_333333 : R.color.color_999999));
    }
}
