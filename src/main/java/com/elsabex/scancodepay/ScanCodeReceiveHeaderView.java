/*
 * Builds the header for receiving payment by QR code. It inflates a layout, makes the QR image a
 * square half the screen width (at least 160dp), makes the logo one eighth of that side, and
 * forwards taps on the save and amount buttons to a listener. setHeaderData stores a status bean
 * (a default with id "0" when given null) and calls refreshUI, which shows the amount, description
 * and logo and encodes the QR string into the image. The amount button's label doubles as its
 * state: refreshUI sets it from the amount, and the click handler reads it back to choose between
 * clearing and setting.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alrevex.bean.scancodepay.StoreReceiveStatusBean;
import com.alrevex.utils.DensityUtil;
import com.alrevex.utils.StringUtil;

/**
 * 二维码收款头布局
 */

public class ScanCodeReceiveHeaderView extends LinearLayout {


    private Context mContext;

    private TextView mTvSaveQRCode;

    private TextView mTvSettingMoney;

    private ImageView mIvStoreQRCode;

    private ImageView mIvStoreLogo;

    private TextView mTvOrderMoney;

    private TextView mTvOrderDesc;

    private StoreReceiveStatusBean mStatusBean;

    /**
     * Callbacks for the header's buttons; which money callback fires depends on the amount
     * button's current label.
     */
    interface OnScanCodeHeaderListener {

        void onSaveQRCode();

        void onSetMoney();

        void onClearMoney();

    }

    /**
     * Stays null until setOnScanCodeHeaderListener is called; both click handlers then do nothing.
     */
    private OnScanCodeHeaderListener mHeaderListener;


    private int mScreenWidth;

    private final DisplayImageOptions mOptionsImage;//头像加载器


    public ScanCodeReceiveHeaderView(Context context) {
        this(context, null);
    }

    public ScanCodeReceiveHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCodeReceiveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before initView because the QR image size is derived from it.
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mOptionsImage = ImageLoaderConfigFactory.getImageOptions(R.drawable.wolian_icon);
        initView(context);
    }


    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated without a parent, so the addView call below supplies the root's match-parent
        // width and wrap-content height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.scan_code_store_receive_money_qr_code_layou, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvSaveQRCode = (TextView) view.findViewById(R.id.tv_save_qr_code);
        mTvSettingMoney = (TextView) view.findViewById(R.id.tv_set_money);
        mIvStoreQRCode = (ImageView) view.findViewById(R.id.iv_scan_code_store_receive_qr_code);
        mIvStoreLogo = (ImageView) view.findViewById(R.id.iv_scan_code_store_logo);
        mTvOrderMoney = (TextView) view.findViewById(R.id.tv_scan_code_order_money);
        mTvOrderDesc = (TextView) view.findViewById(R.id.tv_scan_code_order_desc);

        ViewGroup.LayoutParams layoutParams = mIvStoreQRCode.getLayoutParams();
        // Half the screen width, rounded to nearest; for example 1080 px gives 540.5, cast to 540.
        int param = (int) (mScreenWidth * 0.5 + 0.5);
        // 最小限制宽度 160dp
        int i = DensityUtil.dp2px(mContext, 160);
        // Takes the larger of half-width and 160dp, e.g. 540 beats 480 at density 3; height is
        // then copied so the QR code stays square.
        layoutParams.width = param > i ? param : i;
        layoutParams.height = layoutParams.width;
        mIvStoreQRCode.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mIvStoreLogo.getLayoutParams();
        // Logo side is one eighth of the QR side, truncated: 540 gives 67.
        layoutParams1.width = (int) (layoutParams.width * 0.125);
        layoutParams1.height = layoutParams1.width;
        mIvStoreLogo.setLayoutParams(layoutParams1);

        mTvSaveQRCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mHeaderListener) {
                    mHeaderListener.onSaveQRCode();
                }
            }
        });

        mTvSettingMoney.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mHeaderListener) {
                    return;
                }
                // The label is set by refreshUI to clear_money only when the amount is above zero,
                // so matching it means an amount is in place and should be cleared.
                if (mContext.getString(R.string.clear_money).equals(mTvSettingMoney.getText())) {
                    mHeaderListener.onClearMoney();
                } else {
                    mHeaderListener.onSetMoney();
                }
            }
        });

    }

    public void setOnScanCodeHeaderListener(OnScanCodeHeaderListener headerListener) {
        this.mHeaderListener = headerListener;
    }

    /**
     * 设置头部布局数据
     */
    public void setHeaderData(StoreReceiveStatusBean headerData) {
        // A null argument is replaced by a fresh bean with id "0" so that refreshUI never reads a
        // null bean.
        this.mStatusBean = headerData;
        if (null == mStatusBean) {
            mStatusBean = new StoreReceiveStatusBean();
            mStatusBean.setId("0");
        }
        refreshUI();
    }

    /**
     * Creates the same default as setHeaderData on first use, so callers never receive null.
     */
    public StoreReceiveStatusBean getHeaderData() {
        if (null == mStatusBean) {
            mStatusBean = new StoreReceiveStatusBean();
            mStatusBean.setId("0");
        }
        return mStatusBean;
    }


    /**
     * Reads mStatusBean directly, so setHeaderData or getHeaderData must have run first.
     */
    public void refreshUI() {
        // An empty amount counts as 0; a non-empty value that is not a number makes parseDouble
        // throw NumberFormatException. For "12.5", money is 12.5 and is passed to moneyFormat with
        // 2.
        double money = StringUtil.isEmpty(mStatusBean.getOrderMoney()) ? 0 : Double.parseDouble(mStatusBean.getOrderMoney());
        mTvOrderMoney.setText(String.format("¥ %s", StringUtil.moneyFormat(money, 2)));

        mTvOrderDesc.setText(mStatusBean.getDescription());
        // Zero or negative amounts hide the amount text and switch the button back to set_money.
        mTvOrderMoney.setVisibility(money > 0 ? View.VISIBLE : View.GONE);
        mTvSettingMoney.setText(money > 0 ? R.string.clear_money : R.string.set_money);
        //没有描述信息时需要隐藏
        mTvOrderDesc.setVisibility(!StringUtil.isEmpty(mStatusBean.getDescription()) ? View.VISIBLE : View.GONE);
        // With an empty URL the logo request is skipped and the logo keeps whatever visibility it
        // had.
        if (!StringUtil.isEmpty(mStatusBean.getHeadImgUrl())) {
            ImageLoader.getInstance().displayImage(mStatusBean.getHeadImgUrl(), mIvStoreLogo, mOptionsImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a completed load makes the logo visible; a failed or cancelled load
                    // leaves its visibility unchanged.
                    mIvStoreLogo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        if (!StringUtil.isEmpty(mStatusBean.getPayCodeUrl())) {
            // Combines the pay URL, raw amount string, description, no-discount flag and store id
            // into the string to encode; with no pay URL the image keeps its previous content.
            String qrCodingString = CreateQrCodeUtils.obtainQRCodeUrl(mStatusBean.getPayCodeUrl(), mStatusBean.getOrderMoney(), mStatusBean.getDescription(), mStatusBean.getNoDiscount(), com.normelin.royal.tools.AppTools.getStoreid());
            // Uses ZXing's highest error correction level, which lets a code with a logo over part
            // of it still be read.
            EncoderTask encoderTask = new EncoderTask(mIvStoreQRCode, ErrorCorrectionLevel.H);
            encoderTask.execute(qrCodingString);
        }

    }

}
