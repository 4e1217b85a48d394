/*
 * Shows a shop's two license photos, taken from the intent extras "businessimg" and "certImg",
 * each in its own image view paired with an empty-text view. showImage decides for each photo
 * whether to load it or show the not-uploaded text. Only a photo that is loaded gets a tap
 * handler, which opens the full image in a dialog.
 */
package com.normelin.royal.shopdetail.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 店铺证照: 营业执照(businessimg)和许可证(certImg), 点击查看大图; 没有的证照显示"暂未上传"
 */
public class ShopPermitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_permit);
        setTitle("店铺证照");
        showImage(getIntent().getStringExtra("businessimg"), (ImageView) findViewById(R.id.iv_business_license),
                (TextView) findViewById(R.id.tv_business_license_empty));
        showImage(getIntent().getStringExtra("certImg"), (ImageView) findViewById(R.id.iv_cert_img),
                (TextView) findViewById(R.id.tv_cert_img_empty));
    }

    private void showImage(final String url, ImageView imageView, TextView emptyView) {
        // TextUtils.isEmpty catches both null, when the extra was never set, and an empty string.
        // Such a photo gets no click listener, so tapping it does nothing.
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂未上传");
            return;
        }
        emptyView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
        // The final url is captured here, so the dialog shows the same address that was loaded
        // into this view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createNoTitleOnlyImageDialog(ShopPermitActivity.this, url).show();
            }
        });
    }
}
