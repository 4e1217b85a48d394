/*
 * Shows a store's receipt QR code together with the amount, description, store name and an
 * optional logo, and lets the user save a snapshot of it as an image. instanceFragment puts the
 * bean into the arguments; onMBaseCreateView reads it back, creates the save helper with this
 * fragment as its callback, and calls initView. initView fills the texts, builds the payload URL
 * with CreateQrCodeUtils and hands it to EncoderTask to draw the QR image. Tapping save captures
 * the container as a bitmap and opens a bottom dialog; choosing its item passes that bitmap to the
 * helper, and the outcome comes back through saveQRCodeToNative as a toast.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.StringUtil;

import java.io.File;

/**
 * 显示带有店铺Logo的二维码
 */
public class ScanCodeQRCodeWithImageFragment extends MBaseFragment implements View.OnClickListener, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, ScanCodeStoreReceiveImpl {

    private ImageView mIvScanCodeStoreLogo;
    private ImageView mIvScanCodeStoreReceiveQrCode;
    private LinearLayout mLlQrcodeContainer;
    private TextView mTvScanCodeOrderMoney;
    /**
     * 收款说明
     */
    private TextView mTvScanCodeOrderDesc;
    private TextView mTvStoreName;
    private LinearLayout mLlBottomBtnLayout;
    private Button mBtnSave;
    private QRCodeInfoBean mQRCodeInfoBean;
    private MBaseBottomDialog mSaveQRCodeDialog;
    private ScanCodeStoreReceiveHelper mStoreReceiveHelper;
    /**
     * A snapshot is taken on each save tap and kept until the dialog item hands it to the helper.
     */
    private Bitmap mQRCodeBitmap;

    public ScanCodeQRCodeWithImageFragment() {
    }

    /**
     * Uses the same argument key that onMBaseCreateView reads.
     */
    public static ScanCodeQRCodeWithImageFragment instanceFragment(QRCodeInfoBean qrCodeInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_qr_code_info", qrCodeInfoBean);
        ScanCodeQRCodeWithImageFragment fragment = new ScanCodeQRCodeWithImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.scan_code_qr_code_with_image_fragment_layout);
        mQRCodeInfoBean = (QRCodeInfoBean) getArguments().getSerializable("key_qr_code_info");
        // Passes this fragment as the ScanCodeStoreReceiveImpl that receives the save result.
        mStoreReceiveHelper = new ScanCodeStoreReceiveHelper(getActivity(), this);
        initView();
    }

    private void initView() {
        mLlQrcodeContainer = (LinearLayout) findViewById(R.id.ll_qrcode_container);
        mTvScanCodeOrderMoney = (TextView) findViewById(R.id.tv_scan_code_order_money);
        mTvScanCodeOrderDesc = (TextView) findViewById(R.id.tv_scan_code_order_desc);
        mIvScanCodeStoreReceiveQrCode = (ImageView) findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mLlBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_layout);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mIvScanCodeStoreLogo = (ImageView) findViewById(R.id.iv_scan_code_store_logo);
        // Hidden until the logo finishes loading; it stays hidden when there is no logo URL or the
        // load fails.
        mIvScanCodeStoreLogo.setVisibility(View.GONE);

        // Rows for empty values are hidden; a present amount is shown with a "￥ " prefix, e.g.
        // "25.00" becomes "￥ 25.00".
        mTvScanCodeOrderMoney.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderDesc.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.description) ? View.GONE : View.VISIBLE);

        mTvScanCodeOrderMoney.setText(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? "" : "￥ " + mQRCodeInfoBean.orderMoney);
        mTvScanCodeOrderDesc.setText(StringUtil.isEmpty(mQRCodeInfoBean.description) ? "" : mQRCodeInfoBean.description);
        mTvStoreName.setText(mQRCodeInfoBean.storeName);

        // The store id for the payload comes from AppTools, not from the bean.
        String qrCodeUrl = CreateQrCodeUtils.obtainQRCodeUrl(
                mQRCodeInfoBean.payUrl,
                mQRCodeInfoBean.orderMoney,
                mQRCodeInfoBean.description,
                mQRCodeInfoBean.noDiscount, com.normelin.royal.tools.AppTools.getStoreid()
        );
        // ErrorCorrectionLevel.H is the highest of zxing's four correction levels.
        EncoderTask encoderTask = new EncoderTask(mIvScanCodeStoreReceiveQrCode, ErrorCorrectionLevel.H);
        encoderTask.execute(qrCodeUrl);
        if (!StringUtil.isEmpty(mQRCodeInfoBean.storeLogo)) {
            ImageLoader.getInstance().displayImage(mQRCodeInfoBean.storeLogo, mIvScanCodeStoreLogo, getImageOptions_avatar(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a completed load reveals the logo view.
                    mIvScanCodeStoreLogo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The container's drawing cache is copied with createBitmap, so the snapshot stays valid
        // after the cache is disabled and destroyed below.
        mLlQrcodeContainer.buildDrawingCache();
        mLlQrcodeContainer.setDrawingCacheEnabled(true);
        mQRCodeBitmap = Bitmap.createBitmap(mLlQrcodeContainer.getDrawingCache());
        mLlQrcodeContainer.setDrawingCacheEnabled(false);
        mLlQrcodeContainer.destroyDrawingCache();
        // The dialog is built once, with a single "save to phone" item.
        if (mSaveQRCodeDialog == null) {
            mSaveQRCodeDialog = new MBaseBottomDialog(getActivity());
            mSaveQRCodeDialog.setTitle(getResources().getString(R.string.qr_code_validity_title));
            mSaveQRCodeDialog.addItemView(getResources().getString(R.string.save_to_phone));
            mSaveQRCodeDialog.setMBaseTitleLineColor(R.color.line);
            mSaveQRCodeDialog.setOnMBaseBottomDialogItemOnClick(this);
        }
        mSaveQRCodeDialog.show();
    }

    @Override
    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog mbaseBottomDialog) {
        // The position is not checked because the dialog has only one item.
        mStoreReceiveHelper.saveQRCodeToNative(mQRCodeBitmap);
    }

    @Override
    public void saveQRCodeToNative(boolean isSuccess, File saveDir) {
        // saveDir is used only on success; a failure shows a fixed retry message.
        showToast(isSuccess ? String.format("当前图片已保存到：%s", saveDir.getAbsolutePath()) : "保存失败，请稍后尝试");
    }

}
