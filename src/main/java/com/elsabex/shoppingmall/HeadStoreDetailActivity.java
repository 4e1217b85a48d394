/*
 * Shows a linked head store's details and offers actions on it. Creation needs the branch_type and
 * branch_store_id extras, else the screen finishes. requestData fetches the detail, fills the
 * views when the body is present and the type is 1, and shows a tap-to-retry panel on error. The
 * loaded body is kept in mHeadDetailBean, and the call, message, share, navigation, store and
 * product-list handlers read it. The top-right unbind text opens a confirm dialog that sends an
 * unbind request and finishes on success.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayShopDetailActivity;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.BranchAndHeadShopApi;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HeadStoreDetailActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;
    private View mLoadingErrorView;
    private View mLayoutContentView;
    private RoundedImageView mIvStoreLogo;
    private TextView mTvStoreName;
    private TextView mTvStoreCerfication;
    private RatingBar mRatingBar;
    private TextView mTvStoreAddress;
    private TextView mTvStoreContacter;
    private TextView mTvContactPhone;
    private TextView mTvMerchantName;
    private TextView mTvStoreDesc;
    private TagFlowLayout mStorePicContainer;
    private TextView mTvErrorTxt;
    /**
     * Built on the first unbind tap and reused afterwards.
     */
    private MBaseSimpleDialog mUnbindStoreDialog;
    private int mBranchType;
    private int mHeadStoreId;
    private DisplayImageOptions mOptionsAvatar;
    private String mCollectId;
    private HeadStorePictureAdapter mStorePicAdapter;
    /**
     * Null until a detail load succeeds with branch type 1; several handlers check for null before
     * reading it.
     */
    private StoreBranchDetailBean.BodyBean mHeadDetailBean;
    /**
     * Set when the logo image finishes loading.
     */
    private Bitmap mLogoBitmap;
    private TextView tvMemberNum;
    private TextView tvSaleNum;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mBranchType = getIntent().getIntExtra("branch_type", -1);
        mHeadStoreId = getIntent().getIntExtra("branch_store_id", -1);
        // -1 marks a missing extra. Either one missing finishes the screen before any layout or
        // request.
        if (mBranchType == -1 || mHeadStoreId == -1) {
            finish();
            return;
        }

        setContentView(R.layout.head_store_detail_activity);
        mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
        initView();
        requestData();
    }

    /**
     * Description : 初始化视图
     * param :
     * return :
     */
    private void initView() {
        mLoadingErrorView = findViewById(R.id.layout_net_error);
        mLayoutContentView = findViewById(R.id.layout_content_view);
        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("总店详情");
        mTopView.setLeftImgVListener(this);
        mTopView.getTv_right().setText("解绑总店");
        mTopView.getTv_right().setTextColor(getResources().getColor(R.color.color_ff3c29));
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);

        mIvStoreLogo = (RoundedImageView) findViewById(R.id.iv_head_store_logo);
        mTvStoreName = (TextView) findViewById(R.id.tv_head_store_name);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        mTvStoreCerfication = (TextView) findViewById(R.id.tv_head_store_has_certification);
        mRatingBar = (RatingBar) findViewById(R.id.head_store_rating_bar);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_head_store_address);
        mTvStoreContacter = (TextView) findViewById(R.id.tv_head_store_contacter);
        mTvContactPhone = (TextView) findViewById(R.id.tv_head_store_contact_phone);
        mTvMerchantName = (TextView) findViewById(R.id.tv_head_store_merchant_name);
        mTvStoreDesc = (TextView) findViewById(R.id.tv_head_store_description);
        tvSaleNum = (TextView) findViewById(R.id.tvSaleNum);
        mStorePicContainer = (TagFlowLayout) findViewById(R.id.head_store_pic_container);
        mTvErrorTxt = (TextView) findViewById(R.id.tv_loadingTip);
        // Tapping the error text repeats the full request, including the wait dialog.
        mTvErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
        findViewById(R.id.rlOnSale).setOnClickListener(this);
        findViewById(R.id.ivStore).setOnClickListener(this);
        findViewById(R.id.tvCall).setOnClickListener(this);
        findViewById(R.id.tvMessage).setOnClickListener(this);
    }

    /**
     * Description : 请求数据
     * param :
     * return :
     */
    private void requestData() {
        showMBaseWaitDialog();
        // The ids are sent as strings.
        BranchAndHeadShopApi.getStoreBranchDetail(String.valueOf(mHeadStoreId), String.valueOf(mBranchType), 1, 20,2, new BaseMetaCallBack<StoreBranchDetailBean>() {
            @Override
            public void onSuccess(StoreBranchDetailBean storeBranchDetailBean, int ext) {
                if (isFinishing()) return;
                // Only branch type 1 is rendered; a null body or another type just shows a toast.
                if (storeBranchDetailBean.body != null && mBranchType == 1
                ) {
                    mHeadDetailBean = storeBranchDetailBean.body;
                    refreshUI(storeBranchDetailBean.body);
                } else {
                    showToast("没有更多数据");
                }
                // Runs for both outcomes of a successful call, so a retry after an error hides the
                // error panel again.
                mLoadingErrorView.setVisibility(View.GONE);
                mLayoutContentView.setVisibility(View.VISIBLE);
                closeMBaseWaitDialog();
            }

            @Override
            public void onError(int errorCode, String msg, int ext) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(msg);
                mLoadingErrorView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the content's space in the layout while the error panel is
                // shown.
                mLayoutContentView.setVisibility(View.INVISIBLE);
                mTvErrorTxt.setText("点击重试");
            }
        });
    }

    /**
     * Description : 刷新视图
     * param :
     * return :
     */
    private void refreshUI(StoreBranchDetailBean.BodyBean bodyBean) {
        ImageLoader.getInstance().displayImage(bodyBean.logo, mIvStoreLogo,
                mOptionsAvatar, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mLogoBitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
        mTvStoreName.setText(Html.fromHtml(bodyBean.storename));
        // Only authorized == 2 shows the certified label; every other value shows the uncertified
        // one.
        mTvStoreCerfication.setText(bodyBean.authorized == 2 ? "已认证" : "未认证");
        // The rating is halved in float math, e.g. hprate 9 gives 4.5 stars.
        mRatingBar.setRating(bodyBean.hprate / 2.0F);
        // Null text fields are replaced with "" before Html.fromHtml, here and on the lines below.
        mTvStoreAddress.setText(Html.fromHtml(bodyBean.address == null ? "" : bodyBean.address));
        tvMemberNum.setText(Html.fromHtml(bodyBean.memberCount + ""));
        mTvStoreContacter.setText(Html.fromHtml(bodyBean.contacter == null ? "" : bodyBean.contacter));
        mTvContactPhone.setText(bodyBean.contacter_phone == null ? "" : bodyBean.contacter_phone);
        mTvMerchantName.setText(Html.fromHtml(bodyBean.merchant_name == null ? "" : bodyBean.merchant_name));
        mTvStoreDesc.setText(Html.fromHtml(bodyBean.information == null ? "" : bodyBean.information));
        tvSaleNum.setText(bodyBean.saleNum+"");

        // A new adapter is built on each refresh, replacing the previous picture list.
        mStorePicAdapter = new HeadStorePictureAdapter(HeadStoreDetailActivity.this, bodyBean.shopPic);
        mStorePicContainer.setAdapter(mStorePicAdapter);
    }

    /**
     * Description : 解绑总店弹窗
     * param :
     * return :
     */
    public void onUnbindHeadStore() {
        // The first call builds and shows the dialog; later calls show it if hidden and dismiss it
        // if showing.
        if (mUnbindStoreDialog == null) {
            initUnbindStoreDialog();
        } else {
            if (!mUnbindStoreDialog.isShowing()) {
                mUnbindStoreDialog.show();
            } else {
                mUnbindStoreDialog.dismiss();
            }
        }
    }

    /**
     * Description : 解绑总店
     * param :
     * return :
     */
    private void requestUnbindStore() {
        showMBaseWaitDialog();
        // Sends the current store id and the head store id. On success it toasts that the request
        // was sent and closes the screen.
        BranchAndHeadShopApi.unbindStoreBranch(com.normelin.royal.tools.AppTools.getStoreid(),String.valueOf(mHeadStoreId), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int ext) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast("解绑申请发送成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String msg, int ext) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Description : 解绑总店弹窗初始化
     * param :
     * return :
     */
    private void initUnbindStoreDialog() {
        // No title. The message says the head store must agree before the binding is removed.
        mUnbindStoreDialog = new MBaseSimpleDialog(this, "", "确定和总店解除绑定关系吗？点击确定后，系统会发消息通知总店，总店同意后方可解除绑定关系。",
                "取消", "确定");
        mUnbindStoreDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                requestUnbindStore();
            }
        });
        mUnbindStoreDialog.show();
    }

    /**
     * Description : 总店转发
     * param :
     * return :
     */
    public void onStoreBusinessCardClick(View view) {
        shareHeadStore();
    }

    /**
     * Description : 百度地图导航 跳转到总店地址
     * param :
     * return :
     */
    public void onHeadStoreAddressClick(View v) {
        Intent intent = new Intent(HeadStoreDetailActivity.this, BNInitActivity.class);
        // Passes the head store's longitude and latitude from the loaded detail to the navigation
        // screen.
        intent.putExtra("needToGoLongitude", mHeadDetailBean.longitude);
        intent.putExtra("needToGoLatitude", mHeadDetailBean.latitude);
        startActivity(intent);
    }

    /**
     * Description : 拨打总店电话
     * param :
     * return :
     */
    public void onContactPhoneClick() {
        // An empty storeid is treated as the user's own store, so no dialer opens.
        if (mHeadDetailBean != null && "".equals(mHeadDetailBean.storeid)) {
            showToast("这是您自己的店铺");
            return;
        }
        if (mHeadDetailBean != null && !TextUtils.isEmpty(mHeadDetailBean.contacter_phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Uri uri = Uri.parse("tel:" + mHeadDetailBean.contacter_phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        } else {
            showToast("没有联系方式");
        }
    }

    /**
     * Description : 联系总店
     * param :
     * return :
     */
    public void onContactByMessage() {
        // Without loaded detail, storename stays null and the blank check below stops with a
        // toast.
        String cid = "";
        String storename = null;
        if (mHeadDetailBean != null) {
            cid = mHeadDetailBean.store_list.userid;
            storename = mHeadDetailBean.store_list.name;
        }

        if (StringUtil.isBlank(storename)) {
            showToast("店铺不存在");
            return;
        }
        // Opens chat with the head store's user id from store_list.
        ChatToolsNew.outSideToWoXin(this, cid);

    }


    /**
     * Description : 分享当前店铺
     * param :
     * return :
     */
    private void shareHeadStore() {

        // Returns silently when the detail, its store id or its store name is missing.
        if (mHeadDetailBean == null || mHeadDetailBean.storeid == null || mHeadDetailBean.storename == null
                || ((mHeadDetailBean.userid + "") == null)) {
            return;
        }
        // A null description is sent as "".
        HeadStoreDetailHelper.shareHeadStore(HeadStoreDetailActivity.this, mHeadDetailBean.storeid,
                mHeadDetailBean.storename, mHeadDetailBean.userid + "", mHeadDetailBean.logo,
                mHeadDetailBean.information == null ? "" : mHeadDetailBean.information);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvMessage) {
            onContactByMessage();
        } else if (id == R.id.tvCall) {
            onContactPhoneClick();
        } else if (id == R.id.ivStore && mHeadDetailBean != null) {
            // store_type 0 opens the store-info screen by the store owner's user id; any other
            // type opens the takeaway detail by store id.
            if (mHeadDetailBean.store_type == 0) {
                ActivityJumpManager.toNewStoreInfoActivity(HeadStoreDetailActivity.this, "" + mHeadDetailBean.store_list.userid);
            } else {
                Intent intent = new Intent();
                intent.setClass(HeadStoreDetailActivity.this, TakeAwayShopDetailActivity.class);
                intent.putExtra("key_store_id", mHeadDetailBean.storeid);
                startActivity(intent);
            }
        } else if (id == R.id.rlOnSale && mHeadDetailBean != null) {
            Bundle bundle = new Bundle();
            // The product list gets the store name as currently displayed (trimmed), the head
            // store id and the store type.
            bundle.putString("store_name", mTvStoreName.getText().toString().trim());
            bundle.putString("rel_store_id", "" + mHeadStoreId);
            bundle.putInt("rel_store_type", mHeadDetailBean.store_type);
            intentInto(HeadStoreProductListActivity.class, bundle);
        } else if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            onUnbindHeadStore();
        }
    }
}
