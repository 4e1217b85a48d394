/*
 * Shows the pickup voucher for one order. onCreate reads the order id and the takeaway flag from
 * the launching intent, then initView wires the views and initData asks OrderApi for the
 * deliver-code detail. On success, setData fills the store and code fields and renders a QR code
 * from a URL built out of the response. The url and storePhone fields are only set by setData, and
 * they gate the QR tap, which opens TakeAwayLookQRCodeActivity with the image bounds, and the
 * phone tap. Tapping the store block opens one of two order detail screens, chosen by the takeaway
 * flag.
 */
package com.normelin.ui.activities.takeaways.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.DeliverCodeDetailResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

/**
 * 查看凭证二维码
 */
public class LookingCouponCodeActivity extends BaseActivity {

    private LinearLayout mLayoutStoreInfo;
    private LinearLayout mContentLayout;
    private TextView mStoreNameView;
    private TextView mDeliverCode;
    private TextView mTvStoreAddress;
    private TextView mTvStorePhone;
    private TextView mTvOrderExpiryDate;
    private TextView mTvStoreConfig;
    private ImageView mQrCodeImageView;
    /**
     * Wraps mContentLayout and switches it between the loading, error and content states. It is
     * created in initView and then used by initData, showLoadFailed and setData.
     */
    private MBaseLayoutContainer layoutContainer;

    /**
     * Read from the "orderId" extra and passed unchanged to the request and to both detail
     * screens.
     */
    private String orderId;
    /**
     * Stays null until setData succeeds, so a phone tap before the data arrives does nothing.
     */
    private String storePhone;
    private String url;

    /**
     * Intent key for the takeaway flag. When the extra is absent the flag is false, and the store
     * block opens OrderIntoOrderDetailActivity.
     */
    public static final String IS_TAKEAWAY = "is_takeaway";

    private boolean isTakeAway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looking_coupon_code);
        orderId = getIntent().getStringExtra("orderId");
        isTakeAway = getIntent().getBooleanExtra(IS_TAKEAWAY, false);
        // initView must run first because it creates layoutContainer, which initData uses straight
        // away.
        initView();

        initData();
    }

    private void initView() {
        setTitle("查看券码");
        mLayoutStoreInfo = (LinearLayout) findViewById(R.id.layout_store_info);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mStoreNameView = (TextView) findViewById(R.id.store_name_view);
        mDeliverCode = (TextView) findViewById(R.id.tv_recommend_code);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        mTvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
        mTvOrderExpiryDate = (TextView) findViewById(R.id.tv_order_expiry_date);
        mTvStoreConfig = (TextView) findViewById(R.id.tv_store_config);
        mQrCodeImageView = (ImageView) findViewById(R.id.qr_code_image_view);
        mQrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // url is null until setData succeeds, and TextUtils.isEmpty treats null as empty,
                // so a tap on the image before the voucher loads is ignored.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(LookingCouponCodeActivity.this,
                            TakeAwayLookQRCodeActivity.class);
                    // The image's screen position and size are passed on so the next screen can
                    // start from the same bounds. For example, an image at (40, 300) sized 500 by
                    // 500 gives left=40, top=300, width=500, height=500.
                    int[] location = new int[2];
                    mQrCodeImageView.getLocationOnScreen(location);
                    intent.putExtra("left", location[0]).putExtra("top", location[1])
                            .putExtra("width", mQrCodeImageView.getWidth())
                            .putExtra("height", mQrCodeImageView.getHeight())
                            .putExtra("url", url);
                    startActivity(intent);
                    // Passing zero for both animations turns off the default window transition, so
                    // only the next screen's own handling of the bounds is seen.
                    overridePendingTransition(0, 0);
                }
            }
        });

        layoutContainer = new MBaseLayoutContainer(mContentLayout);

        mLayoutStoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass the same order id and the value 1. Only the target screen
                // differs.
                if (isTakeAway) {
                    ActivityJumpManager.toTakeawayOrderDetails(LookingCouponCodeActivity.this, orderId, 1, "订单详情");
                } else {
                    startActivity(new Intent(LookingCouponCodeActivity.this, OrderIntoOrderDetailActivity.class)
                            .putExtra("orderId", orderId)
                            .putExtra("type", 1));
                }
            }
        });

        mTvStorePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone comes from receptTelephone in setData, so this skips the tap until the
                // data has loaded or when AppTools.isEmpty reports it empty.
                if (!AppTools.isEmpty(storePhone)) {
                    AppTools.toPhone(LookingCouponCodeActivity.this, storePhone);
                }
            }
        });
    }

    //获取自提单提货凭证
    private void initData() {
        // setData's showContentView, setData's error view or onError leaves this loading state. A
        // null response or body shows the error view with a retry.
        layoutContainer.showLoadingViewProgress();
        OrderApi.viewDeliverCodeDetail(orderId, new BaseMetaCallBack<DeliverCodeDetailResponse>() {
            @Override
            public void onSuccess(DeliverCodeDetailResponse response, int statusCode) {
                // setData itself handles a null response or body by showing the error view.
                setData(response);
            }

            @Override
            public void onError(int status, String msg, int code) {
                // A failure both swaps in the error view with a retry and shows the same message
                // as a toast.
                showLoadFailed(msg);
                AppTools.showToast(LookingCouponCodeActivity.this, msg);
            }
        });
    }

    private void showLoadFailed(String msg) {
        layoutContainer.showOtherExceptionView(msg, "重新加载");
        // Retry calls initData again, which shows the loading state and sends a new request. The
        // listener is replaced on every failure.
        layoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View view1, IMBaseLayout imBaseLayout) {
                initData();
            }
        });
    }

    /**
     * Fills the voucher from a successful response and only then leaves the loading state. Any
     * missing part sends the screen to the error view instead.
     */
    private void setData(DeliverCodeDetailResponse response) {
        if (null == response || null == response.body) {
            showLoadFailed("加载失败");
            return;
        }
        // Kept so the phone tap can dial the same number that is shown in mTvStorePhone.
        storePhone = response.body.receptTelephone;
        // The QR payload is SCAN_VERIFICATION followed by three query pairs. For example, delivery
        // code 8842 and store 15 give SCAN_VERIFICATION + "pick_code=8842&storeid=15&userid=" plus
        // the user id. It is then encoded into the image at ErrorCorrectionLevel.H, the highest of
        // the four QR error correction levels.
        url = QRCodeUrlConfigManager.SCAN_VERIFICATION
                + "pick_code=" + response.body.deliveryCode
                + "&storeid=" + response.body.storeid
                + "&userid=" + AppTools.getReleaseFunctionUserId();
        //类型二维码
        new EncoderTask(mQrCodeImageView, ErrorCorrectionLevel.H).execute(url);

        mStoreNameView.setText("自提订单提货凭证 (" + response.body.storeName + ")");
        mDeliverCode.setText("提货码：" + response.body.deliveryCode);
        mTvStoreAddress.setText("提货地址：" + response.body.receptAddress);
        mTvStorePhone.setText("联系电话：" + response.body.receptTelephone);
        mTvOrderExpiryDate.setText("有效期至：" + response.body.expireDateStr);
        // The returnable flag chooses between the two refund-on-expiry texts.
        mTvStoreConfig.setText(response.body.returnable ? "支持过期退款" : "不支持过期退款");
        // This runs last, after every field is filled, so the loading view is replaced by complete
        // content.
        layoutContainer.showContentView();
    }
}
