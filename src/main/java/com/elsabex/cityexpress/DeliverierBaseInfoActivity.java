/*
 * Shows the courier's profile for one waybill. On creation the activity binds its views and reads
 * the store id and order number from the launching intent. It then requests the courier's data and
 * fills the views from the response body. The order number is required: without it a toast is
 * shown and nothing after that step runs. A wait dialog covers the request and is closed in both
 * the success and the error callback.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.DeliveryUserIndexStoreResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class DeliverierBaseInfoActivity extends MBaseActivity {
    /**
     * Simple class name, handed to the API call as its tag argument along with the store id and
     * order number.
     */
    private String tag = DeliverierBaseInfoActivity.class.getSimpleName();
    private String storeId;//商家Id
    private String orderNo;//运单号
    /**
     * Built in initImageConfig before requestData runs, so setValue always finds it set when
     * loading the avatar.
     */
    private DisplayImageOptions mOptionsAvatar;

    TopView topbar;
    TextView tvDispatchOfMeNum;
    TextView tvAllDispatchNum;
    TextView tvTimeLength;
    TextView mCourierPhone;
    TextView mCourierName;
    RoundedImageView ivRoundImg;
    RatingBar mRatingBar;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_deliverier_base_info);

        tvDispatchOfMeNum = (TextView) findViewById(R.id.tv_dispatch_of_me_num);
        tvAllDispatchNum = (TextView) findViewById(R.id.tv_all_dispatch_num);
        tvTimeLength = (TextView) findViewById(R.id.tv_time_length);
        mCourierPhone = (TextView) findViewById(R.id.deliverier_phone);
        mCourierName = (TextView) findViewById(R.id.deliverier_name);
        ivRoundImg = (RoundedImageView) findViewById(R.id.iv_round_img);
        mRatingBar = (RatingBar) findViewById(R.id.rating_bar);

        topbar=(TopView)findViewById(R.id.topbar);
        // Runs after every view is bound, because initData sets the title and listener on topbar.
        initData();
    }

    private void initData() {
        topbar.setTitle("快递员主页");
        // Both extras stay null when there is no intent; the checks below then handle that.
        if(null!=getIntent()){
            storeId=getIntent().getStringExtra("storeId");
            orderNo=getIntent().getStringExtra("orderNo");
        }
        // A missing or empty store id becomes an empty string, so the request still gets a
        // non-null value and proceeds.
        if(TextUtils.isEmpty(storeId)){
            storeId="";
        }
        // This early return skips the back-button listener, the image options and the request, so
        // the screen shows only the title and the toast.
        if(TextUtils.isEmpty(orderNo)){
            AppTools.showToast(DeliverierBaseInfoActivity.this,getString(R.string.express_error));
            return;
        }

        topbar.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initImageConfig();
        requestData();
    }

    private void initImageConfig() {
        // The same default head drawable covers three cases: while loading, for an empty URI and
        // on failure. Loaded avatars are cached both in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.courier_default_head).showImageForEmptyUri(R.drawable.courier_default_head)
                .showImageOnFail(R.drawable.courier_default_head).cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    private void requestData() {
        showMBaseWaitDialog();
        // Both callbacks close the wait dialog opened above. Views are filled only when the
        // response succeeds and carries a body. Otherwise the server's meta.desc is shown, or the
        // network-error string when meta is missing.
        CityExpressStoreApi.lookDeliverierInfo(storeId, orderNo, tag, new BaseMetaCallBack<DeliveryUserIndexStoreResponse>() {
            @Override
            public void onSuccess(DeliveryUserIndexStoreResponse resp, int status) {
                closeMBaseWaitDialog();
                if (resp.isSuccess()) {
                    if (resp.body != null) {
                        setValue(resp.body);
                    }
                } else {
                    if (resp != null && resp.meta != null) {
                        AppTools.showToast(DeliverierBaseInfoActivity.this, resp.meta.desc);
                    } else {
                        AppTools.showToast(DeliverierBaseInfoActivity.this, getString(R.string.connect_to_the_network_error));
                    }
                }
            }

            @Override
            public void onError(int code, String exception, int status) {
                closeMBaseWaitDialog();
                // The error text from the callback is shown as is.
                AppTools.showToast(DeliverierBaseInfoActivity.this,exception);
            }
        });
    }

    /**
     * Called only with a non-null body.
     */
    private void setValue(final DeliveryUserIndexStoreResponse.BodyBean body) {
        // A failure here is only printed; a null or non-numeric score leaves just the rating
        // unset. Views set before it keep their values. Later ones, including the phone click
        // listener, stay unset.
        try {
            // An empty avatar URL skips the loader, so the view keeps whatever the layout gives
            // it.
            if(!TextUtils.isEmpty(body.avatar)){
                ImageLoader.getInstance().displayImage(body.avatar, ivRoundImg, mOptionsAvatar);
            }
            try {
                mRatingBar.setRating(Float.parseFloat(body.score));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the other text fields, the name goes through HtmlUtil rather than plain
            // setText.
            HtmlUtil.setTextWithHtml(mCourierName, body.realName);
            mCourierPhone.setText(body.mobile);
            tvTimeLength.setText(body.timeCount);
            tvAllDispatchNum.setText(body.orderCount);
            tvDispatchOfMeNum.setText(body.fmCount);

            mCourierPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the mobile number held by the final body captured here, not the text
                    // currently in the view.
                    AppTools.toPhone(DeliverierBaseInfoActivity.this, body.mobile);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
