/*
 * Shows a minimal QR card with the amount, description and QR code built from the bean in the
 * fragment's arguments. Tapping save snapshots the card container into a bitmap and opens a bottom
 * dialog with a single save-to-phone item. Picking that item hands the stored bitmap to
 * ScanCodeStoreReceiveHelper, which was given this fragment as its callback and reports back
 * through saveQRCodeToNative, where a toast shows the result.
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
import com.alrevex.bean.scancodepay.QRCodeInfoBean;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.StringUtil;

import java.io.File;

/**
 * 保存二维码样式
 */

public class ScanCodeSimpleQRCodeFragment extends MBaseFragment implements View.OnClickListener, MBaseBottomDialog.OnMBaseBottomDialogItemOnClick, ScanCodeStoreReceiveImpl {

    private TextView mTvScanCodeOrderMoney;

    private TextView mTvScanCodeOrderDesc;

    private ImageView mIvScanCodeStoreReceiveQrCode;

    private LinearLayout mLlQrcodeContainer;


    private LinearLayout mLlBottomBtnLayout;

    private Button mBtnSave;

    private QRCodeInfoBean mQRCodeInfoBean;


    /**
     * Captured on each save tap and reused when a dialog item is chosen, so the saved image
     * matches the card as it looked when save was tapped.
     */
    private Bitmap mQRCodeBitmap;

    private ScanCodeStoreReceiveHelper mStoreReceiveHelper;


    /**
     * Built on the first tap and then reused for later taps.
     */
    private MBaseBottomDialog mSaveQRCodeDialog;

    /**
     * The argument key must match the one read in onMBaseCreateView.
     */
    public static ScanCodeSimpleQRCodeFragment instanceFragment(QRCodeInfoBean mQRCodeInfoBean) {
        ScanCodeSimpleQRCodeFragment fragment = new ScanCodeSimpleQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_qr_code_info", mQRCodeInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.scan_code_simple_qr_code_fragment_layout);

        mQRCodeInfoBean = (QRCodeInfoBean) getArguments().getSerializable("key_qr_code_info");

        // Passes this fragment as the receiver, so save results arrive in saveQRCodeToNative.
        mStoreReceiveHelper = new ScanCodeStoreReceiveHelper(getActivity(), this);

        initView();
    }


    private void initView() {
        mLlQrcodeContainer = (LinearLayout) findViewById(R.id.ll_qrcode_container);

        mIvScanCodeStoreReceiveQrCode = (ImageView) findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mTvScanCodeOrderMoney = (TextView) findViewById(R.id.tv_scan_code_order_money);
        mTvScanCodeOrderDesc = (TextView) findViewById(R.id.tv_scan_code_order_desc);

        mLlBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_layout);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        // The amount is shown as stored with a "￥ " prefix and is not reformatted, e.g. "8" shows
        // as "￥ 8"; empty values hide the field.
        mTvScanCodeOrderMoney.setVisibility(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? View.GONE : View.VISIBLE);
        mTvScanCodeOrderDesc.setVisibility(!StringUtil.isEmpty(mQRCodeInfoBean.description) ? View.VISIBLE : View.GONE);

        mTvScanCodeOrderMoney.setText(StringUtil.isEmpty(mQRCodeInfoBean.orderMoney) ? "" : "￥ " + mQRCodeInfoBean.orderMoney);
        mTvScanCodeOrderDesc.setText(StringUtil.isEmpty(mQRCodeInfoBean.description) ? ("") : mQRCodeInfoBean.description);

        // Built from the same inputs, in the same order, as the header's QR string, so both encode
        // the same content for the same data.
        String codingString = CreateQrCodeUtils.obtainQRCodeUrl(mQRCodeInfoBean.payUrl, mQRCodeInfoBean.orderMoney, mQRCodeInfoBean.description, mQRCodeInfoBean.noDiscount, com.normelin.royal.tools.AppTools.getStoreid());

        EncoderTask encoderTask = new EncoderTask(mIvScanCodeStoreReceiveQrCode, ErrorCorrectionLevel.H);
        encoderTask.execute(codingString);

        // Only the save button uses this listener, which is why onClick does not check the view
        // id.
        mBtnSave.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // The cache is built and enabled before being read, and the copy is taken before it is
        // disabled and destroyed, so the snapshot outlives the cache.
        mLlQrcodeContainer.buildDrawingCache();

        mLlQrcodeContainer.setDrawingCacheEnabled(true);

        mQRCodeBitmap = Bitmap.createBitmap(mLlQrcodeContainer.getDrawingCache());

        mLlQrcodeContainer.setDrawingCacheEnabled(false);

        mLlQrcodeContainer.destroyDrawingCache();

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
    public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View itemView, int position, long id, Dialog dialog) {
        // Position is ignored because the dialog has one item, so any item tap saves the last
        // captured bitmap.
        mStoreReceiveHelper.saveQRCodeToNative(mQRCodeBitmap);
    }

    @Override
    public void saveQRCodeToNative(boolean isSuccess, File file) {

        // The file path is used only on success, so on failure file is never read.
        showToast(isSuccess ? String.format("当前图片已保存到：%s", file.getAbsolutePath()) : "保存失败，请稍后尝试");

    }

}
