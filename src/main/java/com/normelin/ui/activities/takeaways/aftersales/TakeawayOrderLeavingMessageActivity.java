/*
 * Screen where the user writes a message, with optional uploaded images, for a refund order and
 * submits it. The order number and message direction come from the launching Intent; the direction
 * picks the label and is passed on to the request. Submission waits until the upload fragment
 * reports that all images are uploaded. It then sends the object keys joined with "|-|" and the
 * trimmed text through ApiManager.leaveWords. On success it posts two EventBus refresh events and
 * closes, and onDestroy cancels requests tied to this activity.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayLeavingMessageUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.ToastUtil;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class TakeawayOrderLeavingMessageActivity extends MBaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvLeavingMessageLabel;
    private EditText mEtLeavingMessage;
    private TextView mTvLeavingMessageNumber;
    private TextView mBtnSubmit;
    private TakeawayLeavingMessageUploadFragment mFragmentUploadBanner;

    /**
     * Read from the "sale_order_number" extra; it is null if the launching Intent lacks that
     * extra.
     */
    private String mRefundOrderNo;
    /** 留言类型（1：給卖家留言; 其他：給买家留言） */
    private int mDetailType = 1;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_order_leaving_message_activity);
        Intent intent = getIntent();
        mRefundOrderNo = intent.getStringExtra("sale_order_number");
        // Defaults to 1, the seller-message label, when the extra is absent.
        mDetailType = intent.getIntExtra("detailtype", 1);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLeavingMessageLabel = (TextView) findViewById(R.id.tv_leaving_message_label);
        mEtLeavingMessage = (EditText) findViewById(R.id.et_leaving_message);
        mTvLeavingMessageNumber = (TextView) findViewById(R.id.tv_leaving_message_number);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);

        mFragmentUploadBanner = (TakeawayLeavingMessageUploadFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_upload_banner);
        // The counter shows the raw length over 250, before trimming, e.g. 12 typed characters
        // show 12/250.
        mEtLeavingMessage.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mTvLeavingMessageNumber.setText(s.length() + "/250");
            }
        });

        if (mDetailType == 1) {
            mTvLeavingMessageLabel.setText("给卖家留言");
        } else {
            mTvLeavingMessageLabel.setText("给买家留言");
        }


        mBtnSubmit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                leavingMessage();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void leavingMessage() {
        // Returns without a message while any image is still uploading, so nothing is sent.
        if (!mFragmentUploadBanner.isAllUploaded()) {
            return;
        }

        String objectKeys = mFragmentUploadBanner.getObjectKeys("|-|");
        // Trimmed, so input made only of whitespace is sent as an empty string.
        String leavingMessage = mEtLeavingMessage.getText().toString().trim();
        // The activity passed as the last argument is the same object that onDestroy hands to
        // ApiManager.cancel.
        int paramsCode = ApiManager.leaveWords(mRefundOrderNo, objectKeys, leavingMessage,
                mDetailType, new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog is shown before the request and hidden in both
                        // onSuccess and onError.
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        showToast(response.meta.msg);
                        showLoadingDialog(false);
                        // 刷新 退款留言状态
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_refund_message_refresh"),
                                "tag_takeaway_refund_message_refresh");
                        // A second event refreshes order status; subscribers must match these
                        // exact keys and tags to receive them.
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"),
                                "tag_takeaway_order_status_refresh");
                        // Finishing only after success leaves the text and images in place for
                        // another try after onError.
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message, int id) {
                        showToast(message);
                        showLoadingDialog(false);
                    }
                }, this);
        // A verification code other than success is shown as a short toast with the text that
        // ParamVerifyCodeContainer maps it to.
        if (paramsCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            ToastUtil.showShort(this, ParamVerifyCodeContainer.getErrorMsg(paramsCode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests that were given this activity in leaveWords.
        ApiManager.cancel(this);
    }
}
