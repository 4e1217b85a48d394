/*
 * Shows a confirmation screen for applying to link another store as a branch or head store, then
 * sends the application. onMBaseCreate reads the branch type, the identity-check flag and a
 * StoreInfoBean from the intent, and closes at once if the type or bean is missing. Only then does
 * it build the layout and fill it from the bean. onConfirmationClick sends the request behind a
 * wait dialog: on success it may open MyHeadBranchStoreListActivity, posts a
 * HeadBranchApplySendSuccessEvent and finishes, while a failure keeps the screen open.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;

/**
 * Desc:  确认申请总店/分店
 */
public class AddHeadBranchShopConfirmActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private TextView mTvInfomation;
    private TextView mTvStoreName;
    private TextView mTvStoreAccount;
    private TextView mTvUserName;
    private RoundedImageView mIvStoreLogo;

    private StoreInfoBean mStoreInfoBean;
    private int mBranchType;
    private boolean isFromIdentityCheck;
    private DisplayImageOptions mOptionsAvatar;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // -1 is the missing-value marker checked below; a branch type of 2 selects the branch
        // wording throughout, any other value selects the head-store wording.
        mBranchType = getIntent().getIntExtra("branch_type",-1);
        isFromIdentityCheck = getIntent().getBooleanExtra("isFromIdentityCheck",false);
        mStoreInfoBean = (StoreInfoBean)getIntent().getSerializableExtra("store_info");
        // The check runs before setContentView, so an invalid launch finishes without inflating
        // the layout or filling the views that initView and initData need.
        if(mBranchType == -1 || mStoreInfoBean == null){
            showToast("店铺信息异常");
            finish();
            return;
        }
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
        setContentView(R.layout.add_head_branch_shop_confirm_activity);
        initView();
        initData();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle(mBranchType == 2 ? "确认添加分店" : "确认添加总店");
        mTopView.setLeftImgVListener(this);

        mTvInfomation = (TextView) findViewById(R.id.tv_information);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreAccount = (TextView) findViewById(R.id.tv_store_account);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mIvStoreLogo = (RoundedImageView)findViewById(R.id.iv_store_logo);
    }

    private void initData() {
        mTvInfomation.setText(getResources().getString(mBranchType == 2 ? R.string.add_branch_shop_confirm_specification : R.string.add_head_shop_confirm_specification));
        mTvStoreName.setText(Html.fromHtml(mStoreInfoBean.storename));
        mTvStoreAccount.setText(String.format("账号：%s",mStoreInfoBean.phone));
        // INVISIBLE rather than GONE keeps the row's space when there is no account name; the next
        // line then formats an empty name, so Html.fromHtml never receives null.
        mTvUserName.setVisibility(TextUtils.isEmpty(mStoreInfoBean.account_name) ? View.INVISIBLE : View.VISIBLE);
        mTvUserName.setText(String.format("用户名：%s",Html.fromHtml(TextUtils.isEmpty(mStoreInfoBean.account_name) ? "" : mStoreInfoBean.account_name)));
        ImageLoader.getInstance().displayImage(mStoreInfoBean.logo, mIvStoreLogo, mOptionsAvatar);
    }

    /**
     * Registered only on the top bar's left image, so any click here simply closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
    /**
     * Public with a View parameter, the signature a layout's android:onClick attribute needs;
     * nothing in this class's code registers it.
     */
    public void onConfirmationClick(View v) {
        showMBaseWaitDialog();
        // The other store's id and branch type are sent as strings, after the logged-in store's
        // id.
        BranchAndHeadShopApi.sendStoreBranch(com.normelin.royal.tools.AppTools.getStoreid(),String.valueOf(mStoreInfoBean.storeid),String.valueOf(mBranchType),new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                // Skips dialog and toast work when the response arrives after the activity has
                // started finishing.
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if(response.isSuccess()){
                    showToast(mBranchType == 2 ? "成功发送添加分店申请" : "成功发送加入总店申请");
                    // The list screen is opened, with the same branch type, only when the activity
                    // was launched with isFromIdentityCheck true.
                    if(isFromIdentityCheck){
                        Intent intent = new Intent(AddHeadBranchShopConfirmActivity.this, MyHeadBranchStoreListActivity.class);
                        intent.putExtra("branch_type", mBranchType);
                        startActivity(intent);
                    }
                    EventBus.getDefault().post(new HeadBranchApplySendSuccessEvent());
                    finish();
                }else{
                    // A failed response leaves the screen open with the server's meta message, so
                    // the user can confirm again.
                    showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int errCode, String msg, int id) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }
}
