/*
 * Shows the current shop's membership in a mall, built from a store-info bean passed in the
 * launching Intent, and lets the user refresh it, open the account statement, the common-questions
 * web page, the mall QR code or the mall home page, or ask to leave the mall. The bean is kept in
 * mStoreInfoBean and read by every display and navigation method; its settleType is copied once
 * into mSettleType at creation, and that copy decides which views show, the mode label and the
 * leave-dialog text. Creation binds the views, starts the next-month settlement request and then
 * fills the current-month fields through refreshUI. Network callbacks skip UI work once the
 * activity is finishing, and requests tagged with this activity are cancelled in onDestroy.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.NextSettleResponse;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.NavigationBarUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 我的入驻-商场
 */
public class MyStationedMallActivity extends MBaseActivity implements View.OnClickListener {

    //资金结算
    private final int SETTLE_TYPE_FUND = 1;

    //商场信息
    private StoreMarketTypeBean.BodyBean mStoreInfoBean;

    /**
     * Set only in onMBaseCreate from the bean; 0 gives the leasing label and a leave flow that can
     * unbind, while SETTLE_TYPE_FUND (1) shows the statement and fund-pool views.
     */
    private int mSettleType;

    private RoundedImageView mMallLogo;  //商城Logo
    private TextView mMallName;  //商城Name
    private TextView mMallAddress;  //商城Address
    private TextView mFloor;  //楼层
    private TextView mSettlementMode;  //结算模式
    private TextView mCurrentSettlementRate;  //当前结算费率
    private TextView mNextSettlementRate;  //下月结算费率
    private TextView mCurrentSettlementDate;  //当前结算日期
    private TextView mNextSettlementDate;  //下月结算日期

    private View mPoolStoreInfoView;  //入驻资金池信息View

    private View mAccountStatement;  //对账单

    /**
     * Created on first use in showMoreOptions and then reused, so its items and click listener are
     * set up only once.
     */
    private MBaseRightDialog mMoreOptionsDialog;  //更多选项
    /**
     * Built once in confirmQuitMail, so its message and buttons are fixed from mSettleType at the
     * time of the first tap.
     */
    private MBaseSimpleDialog mConfirmDialog;  //确认Dialog

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // The bean is required: without the "mall_store_info" extra the activity closes before any
        // layout is set, and the methods below read mStoreInfoBean without a null check.
        mStoreInfoBean = (StoreMarketTypeBean.BodyBean) getIntent().getSerializableExtra("mall_store_info");
        if (mStoreInfoBean == null) {
            finish();
            return;
        }
        mSettleType = mStoreInfoBean.settleType;
        // The transparent status bar is set before inflating, but the top bar can only be adjusted
        // after setContentView, because the view does not exist before that.
        boolean isSetNavigation = NavigationBarUtil.supportTranparent();
        if (isSetNavigation) {
            NavigationBarUtil.setStatusBarTranparent(this);
        }
        setContentView(R.layout.activity_my_stationed_mall);
        if (isSetNavigation) {
            NavigationBarUtil.setTopHeight(findViewById(R.id.top_bar_view));
        }
        // Views must be bound before refreshUI writes to them and before the next-settle callback
        // can arrive.
        initView();
        requestNextSettleInfo();
        refreshUI();
    }

    private void initView() {
        mMallLogo = (RoundedImageView) findViewById(R.id.riv_mall_logo);
        mMallName = (TextView) findViewById(R.id.tv_mall_name);
        mMallAddress = (TextView) findViewById(R.id.tv_mall_address);
        mFloor = (TextView) findViewById(R.id.tv_store_floor);
        mSettlementMode = (TextView) findViewById(R.id.tv_settlement_mode);
        mCurrentSettlementRate = (TextView) findViewById(R.id.tv_current_month_settlement_rate);
        mNextSettlementRate = (TextView) findViewById(R.id.tv_next_month_settlement_rate);
        mCurrentSettlementDate = (TextView) findViewById(R.id.tv_current_month_settlement_date);
        mNextSettlementDate = (TextView) findViewById(R.id.tv_next_month_settlement_date);
        mPoolStoreInfoView = findViewById(R.id.ll_pool_mode_store_info);
        mAccountStatement = findViewById(R.id.rl_account_statement);
        mAccountStatement.setOnClickListener(this);


        //设置点击事件
        findViewById(R.id.iv_top_back).setOnClickListener(this);
        findViewById(R.id.iv_top_more).setOnClickListener(this);
        findViewById(R.id.iv_top_refresh).setOnClickListener(this);
        findViewById(R.id.tv_common_question).setOnClickListener(this);
        findViewById(R.id.iv_store_qr_code).setOnClickListener(this);
        findViewById(R.id.ll_mall_info_layout).setOnClickListener(this);

        // Both views depend on the same test, so type 1 shows them and type 0 hides both.
        mAccountStatement.setVisibility(mSettleType == SETTLE_TYPE_FUND ? View.VISIBLE : View.GONE);
        mPoolStoreInfoView.setVisibility(mSettleType == SETTLE_TYPE_FUND ? View.VISIBLE : View.GONE);
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // The logo loads only when a URL is present; otherwise the image view is left unchanged
        // and no request is made.
        if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo)) {
            ImageLoader.getInstance().displayImage(mStoreInfoBean.marketLogo, mMallLogo, getImageOptions(R.drawable.default_business_head));
        }
        mMallName.setText(StringUtil.isEmpty(mStoreInfoBean.marketName) ? "" : mStoreInfoBean.marketName);
        mMallAddress.setText(StringUtil.isEmpty(mStoreInfoBean.areaAddr) ? "" : mStoreInfoBean.areaAddr);
        mFloor.setText(StringUtil.isEmpty(mStoreInfoBean.floorName) ? "" : mStoreInfoBean.floorName);
        // Only 0 maps to the leasing label; 1 and any other value get the second label.
        mSettlementMode.setText(mSettleType == 0 ? "租赁" : "联营");
        // The rate goes through StringUtil.moneyFormatStr with 1 as its second argument and gets a
        // "%" suffix; the day is wrapped in a monthly template, so settleDay "15" becomes "每月15号".
        // Empty fields show as empty text.
        mCurrentSettlementRate.setText(StringUtil.isEmpty(mStoreInfoBean.settlePoints) ? "" : StringUtil.moneyFormatStr(mStoreInfoBean.settlePoints, 1) + "%");
        mCurrentSettlementDate.setText(!StringUtil.isEmpty(mStoreInfoBean.settleDay) ? String.format("每月%s号", mStoreInfoBean.settleDay) : "");
    }

    /**
     * 请求商城信息
     */
    private void requestMallData() {
        // The wait dialog is closed in both callbacks, but only while the activity is not
        // finishing.
        showMBaseWaitDialog();
        // The query uses the app's own store id rather than the bean's ownStoreid; a non-null body
        // replaces the whole bean before the screen is redrawn.
        StoreMarketApi.getStoreMarketType(com.normelin.royal.tools.AppTools.getStoreid(), new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean response, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    if (response.body != null) {
                        mStoreInfoBean = response.body;
                        refreshUI();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast(errMsg);
                }
            }
        });
    }

    /**
     * 请求下月结算信息
     */
    private void requestNextSettleInfo() {
        // Only the next-month rate and date are written here, using the same formatting as
        // refreshUI; no wait dialog is shown for this request.
        BaseMetaCallBack<NextSettleResponse> params = new BaseMetaCallBack<NextSettleResponse>() {

            @Override
            public void onSuccess(NextSettleResponse response, int id) {
                if (isFinishing()) {
                    return;
                }
                if (response.body == null) {
                    return;
                }
                NextSettleResponse.BodyBean body = response.body;
                mNextSettlementRate.setText(StringUtil.isEmpty(body.nextSettlePoints) ? "" : StringUtil.moneyFormatStr(body.nextSettlePoints, 1) + "%");
                mNextSettlementDate.setText(!StringUtil.isEmpty(body.nextSettleDay) ? String.format("每月%s号", body.nextSettleDay) : "");
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                if (!isFinishing()) {
                    showToast(errMsg);
                }
            }
        };
        // getNextSettle returns a parameter check code right away; any code other than success is
        // turned into a message and shown as a toast.
        int err = StoreMarketApi.getNextSettle(mStoreInfoBean.ownStoreid, com.normelin.royal.tools.AppTools.getStoreid(), params, this);
        if(err != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS){
            showToast(ParamVerifyCodeContainer.getErrorMsg(err));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.iv_top_back){
            finish();
        }else if(viewId == R.id.iv_top_more){
            showMoreOptions();
        }else if(viewId == R.id.iv_top_refresh){
            // The two requests run independently and may finish in either order, since one
            // rewrites the current-month fields and the other the next-month fields.
            requestMallData();
            requestNextSettleInfo();
        }else if(viewId == R.id.rl_account_statement){  //对账单
            Intent intent = new Intent(this, MallAccountStatementActivity.class);
            // The same ownStoreid is passed under both the store and the mall key, with account
            // type 2.
            intent.putExtra("key_store_id", mStoreInfoBean.ownStoreid);
            intent.putExtra("account_type", 2);
            intent.putExtra("key_mall_id", mStoreInfoBean.ownStoreid);
            startActivity(intent);
        }else if(viewId == R.id.tv_common_question){
            Intent intent = new Intent(this, CommonWebviewActivity.class);
            intent.putExtra("web_url", UrlContainer.getMallCommonProblemStoreUrl());
            intent.putExtra("title", "常见问题");
            startActivity(intent);
        }else if(viewId == R.id.iv_store_qr_code){
            // Each extra is added only when its field is non-empty, so the QR screen sees a
            // missing key rather than an empty string.
            Bundle bundle = new Bundle();
            if (!StringUtil.isEmpty(mStoreInfoBean.marketLogo)) {
                bundle.putString("key_bundle_data_1", mStoreInfoBean.marketLogo);
            }
            if (!StringUtil.isEmpty(mStoreInfoBean.marketName)) {
                bundle.putString("key_bundle_data_2", mStoreInfoBean.marketName);
            }
            if (!StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
                bundle.putString("key_store_id", mStoreInfoBean.ownStoreid);
            }
            intentInto(MallQRCodeShareActivity.class, bundle);
        }else if(viewId == R.id.ll_mall_info_layout){
            toMarketIndexActivity();
        }
    }

    /**
     * 展示更多选项
     */
    private void showMoreOptions() {
        if (mMoreOptionsDialog == null) {
            mMoreOptionsDialog = new MBaseRightDialog(this);
            // The order in which items are added sets the positions handled below: 0 leaves the
            // mall and 1 opens the mall home page.
            mMoreOptionsDialog.addItemView("退出商场", R.drawable.icon_mall_quit);
            mMoreOptionsDialog.addItemView("商场首页", R.drawable.icon_mall_home);
            mMoreOptionsDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                @Override
                public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:
                            confirmQuitMail();
                            break;
                        case 1:
                            toMarketIndexActivity();
                            break;
                    }
                }
            });
        }
        // This guard stops a second show call when the button is tapped while the dialog is
        // already open.
        if (!mMoreOptionsDialog.isShowing()) {
            mMoreOptionsDialog.show();
        }
    }

    /**
     * 前往商城首页
     */
    private void toMarketIndexActivity(){
        // With no ownStoreid the tap does nothing, both here and from the more-options menu.
        if (!StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
            Intent intent = new Intent(MyStationedMallActivity.this, StoreMaketIndexActivity.class);
            intent.putExtra("store_id", mStoreInfoBean.ownStoreid);
            startActivity(intent);
        }
    }

    /**
     * 确认退出商场
     */
    private void confirmQuitMail(){
        if (mConfirmDialog == null) {
            // Type 0 gets a confirmation with a cancel button; any other type gets a notice that
            // leaving must be done by the mall, with an empty left label.
            String content = mSettleType == 0 ? "确定退出商场吗？点击确定后，系统会发消息通知商场，商场同意后解除绑定关系。" : "联营结算模式的店铺涉及资金结算，无法主动申请退出商场。如想退出商场，请联系商场操作。";
            mConfirmDialog = new MBaseSimpleDialog(this, "温馨提示", content, mSettleType == 0 ? "取消" : "", "确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                    // Only type 0 sends the unbind request; for other types the right button does
                    // nothing here.
                    if (mSettleType == 0) {
                        unbindStoreMarket();
                    }
                }

                @Override
                public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    /**
     * 解绑商场
     */
    private void unbindStoreMarket() {
        // Returns before the wait dialog is shown, so a missing ownStoreid leaves no dialog open.
        if (mStoreInfoBean == null || StringUtil.isEmpty(mStoreInfoBean.ownStoreid)) {
            return;
        }
        showMBaseWaitDialog();
        BaseMetaCallBack<UnbindStoreMarketBean> params = new BaseMetaCallBack<UnbindStoreMarketBean>() {
            @Override
            public void onSuccess(UnbindStoreMarketBean response, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    // Success only shows the server message from response.meta; the bean and the
                    // screen are left as they were.
                    showToast(response.meta.msg);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int id) {
                if (!isFinishing()) {
                    closeMBaseWaitDialog();
                    showToast(errMsg);
                }
            }
        };
        StoreMarketApi.unbindStoreMarket(com.normelin.royal.tools.AppTools.getStoreid(), mStoreInfoBean.ownStoreid, params, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity before the base teardown runs.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
