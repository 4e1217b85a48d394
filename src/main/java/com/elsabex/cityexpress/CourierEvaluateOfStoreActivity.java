/*
 * Lets the user rate a courier for one order. On create it reads the store id and order number
 * from the intent, binds the rating bar and anonymity checkbox to fields, and fetches the
 * courier's avatar, name and sign time for the header. The release button posts the score and the
 * anonymity flag for that store and order. A successful post broadcasts a boolean on the EventBus
 * under "tag_city_express_update", then closes the screen. Nothing is sent until the rating bar
 * has changed at least once.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverUserEvalInfoResponse;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import org.simple.eventbus.EventBus;

/**
 * @ClassName: 快递员评价
 * @Description: 快递员评价
 */

public class CourierEvaluateOfStoreActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Passed as the request tag when fetching the courier's evaluation info.
     */
    private String tag = CourierEvaluateOfStoreActivity.class.getSimpleName();
    private String userId;
    private String orderNo;

    /**
     * Sent to the server as the anonymity flag, exactly as stored; only the checkbox listener
     * changes it.
     */
    private String isAnonymou = "0"; // 0 非匿名  1 匿名
    /**
     * Last value reported by the rating bar, sent as String.valueOf(score), so 4.5 becomes "4.5".
     */
    private float score;


    CheckBox cbAnonymity;
    Button btnRelease;
    RatingBar ratingBar;

    RoundedImageView ivRoundImg;
    TextView courierName;
    TextView courierDispatchInfo;

    private DisplayImageOptions mOptionsAvatar;
    /**
     * Set by the first rating change and never reset; the release handler refuses to submit while
     * it is false.
     */
    private boolean isCheckScore;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_evaluate_of_store);

        // The extra keys must match the ones written by the static launcher below; userId ends up
        // holding the store id.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("store_id");
            orderNo = getIntent().getStringExtra("OrderNo");
        }
        // initView must run first, because initData attaches listeners to the views that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * Static launcher that returns silently on a null context; it writes the same extra keys that
     * onMBaseCreate reads.
     */
    public static void gotoExpressTrackActivity(Context context, String storeId, String orderNo) {
        if (context == null) return;
        Intent intent = new Intent(context, CourierEvaluateOfStoreActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("OrderNo", orderNo);
        context.startActivity(intent);
    }

    private void initView() {
        cbAnonymity = (CheckBox) findViewById(R.id.cb_anonymity);
        btnRelease = (Button) findViewById(R.id.btn_release);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        courierDispatchInfo = (TextView) findViewById(R.id.courier_dispatch_info);
        courierName = (TextView) findViewById(R.id.courier_name);
        ivRoundImg = (RoundedImageView) findViewById(R.id.iv_round_img);
        // The options must exist before setValue passes them to the image loader, which happens
        // when the fetch started in initData succeeds.
        initImageConfig();
    }


    private void initImageConfig() {
        // The same default head image is shown while loading, for an empty URI and on failure;
        // results are cached in memory and on disk.
        mOptionsAvatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.courier_default_head)
                .showImageForEmptyUri(R.drawable.courier_default_head).showImageOnFail(R.drawable.courier_default_head).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void initData() {
        setTitle("快递员评价");
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is ignored, so any rating change marks the score as chosen, including a
                // change back to 0.
                isCheckScore = true;
                score = rating;
            }
        });

        cbAnonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {//checkBox选中了
                    // 匿名
                    isAnonymou = "1";
                } else {
                    // 不匿名
                    isAnonymou = "0";
                }
            }
        });

        // Both callbacks below close this wait dialog.
        showMBaseWaitDialog();
        CityExpressCourierApi.getDeliverUserEvalInfo(orderNo, tag, new BaseMetaCallBack<DeliverUserEvalInfoResponse>() {
            @Override
            public void onSuccess(DeliverUserEvalInfoResponse response, int resultCode) {
                closeMBaseWaitDialog();
                if (response.isSuccess()) {
                    // The header is filled only when a body is present; otherwise the views keep
                    // their layout contents.
                    if (response.body != null) {
                        setValue(response.body);
                    }
                } else {
                    // The toast shows meta.desc when available, falling back to the generic
                    // network-error string.
                    if (response != null && response.meta != null) {
                        AppTools.showToast(CourierEvaluateOfStoreActivity.this, response.meta.desc);
                    } else {
                        AppTools.showToast(CourierEvaluateOfStoreActivity.this, getString(R.string.connect_to_the_network_error));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int resultCode) {
                closeMBaseWaitDialog();
                AppTools.showToast(CourierEvaluateOfStoreActivity.this, errorMsg);
            }
        });
        // The button is wired while the fetch is still running, so it can be pressed before the
        // header loads; submitting does not use the fetched data.
        btnRelease.setOnClickListener(this);
    }

    private void setValue(DeliverUserEvalInfoResponse.BodyBean response) {
        // An empty avatar URL skips the loader, leaving the image view as laid out.
        if (!TextUtils.isEmpty(response.avatar)) {
            ImageLoader.getInstance().displayImage(response.avatar, ivRoundImg, mOptionsAvatar);
        }

        // The name is rendered through HtmlUtil, while the sign time is shown as plain text.
        HtmlUtil.setTextWithHtml(courierName, response.realName);
        courierDispatchInfo.setText(response.signTime);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_release:
                // Without a rating change the user gets a prompt toast and no request is made.
                if (!isCheckScore) {
                    AppTools.showToast(this, getString(R.string.evaluate_of_score));
                    return;
                }

                showMBaseWaitDialog();
                CityExpressCourierApi.setDeliverUserEval(userId, orderNo, String.valueOf(score), isAnonymou, "CourierEvaluateOfStoreActivity",
                        new BaseMetaCallBack<BaseMetaResponse>() {

                            @Override
                            public void onSuccess(BaseMetaResponse response, int resultCode) {
                                closeMBaseWaitDialog();
                                if (response.isSuccess()) {
                                    AppTools.showToast(CourierEvaluateOfStoreActivity.this, response.meta.desc);
                                    // The event is posted before finish() so that subscribers to
                                    // this tag can refresh city-express data.
                                    EventBus.getDefault().post(true, "tag_city_express_update");
                                    finish();
                                } else {
                                    if (response != null && response.meta != null) {
                                        AppTools.showToast(CourierEvaluateOfStoreActivity.this, response.meta.desc);
                                    } else {
                                        AppTools.showToast(CourierEvaluateOfStoreActivity.this, getString(R.string.connect_to_the_network_error));
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg, int resultCode) {
                                closeMBaseWaitDialog();
                                AppTools.showToast(CourierEvaluateOfStoreActivity.this, errorMsg);
                            }
                        });
                break;
        }

    }
}
