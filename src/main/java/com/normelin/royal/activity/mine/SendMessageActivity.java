/*
 * A screen that sends either a message or a refund refusal for an after-sale order, depending on
 * the "isrefuserefund" extra. onCreate reads the order number, detail type, store id and apply
 * type, and sets the title and hint to match. onClick requires non-empty text and finished image
 * uploads, joins the uploaded object keys, and calls refuseRefund or leaveWords. Both build a
 * signed request, post it asynchronously and pass a code-200 check to onSendResult. onSendResult
 * either returns the order number and type with RESULT_OK and finishes, or shows a failure toast.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.HttpRequestUtil;
import com.normelin.royal.okhttpengine.IHttpRequestSuccess;
import com.normelin.royal.okhttpengine.request.LeaveWordsRequest;
import com.normelin.royal.okhttpengine.request.RefuseRefundRequest;
import com.normelin.royal.okhttpengine.response.LeaveWordsResponse;
import com.normelin.royal.okhttpengine.response.RefuseRefundResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.ApplyRefundUploadBannerFragment;

import net.sourceforge.simcpux.Util;

/**
 * 售后协商: 给售后单留言(文字和图片); isrefuserefund 为 true 时是商家拒绝退款/退货并填写拒绝说明.
 * 成功后把售后单号返回给协商记录页面刷新.
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_message;
    private ApplyRefundUploadBannerFragment mUploadFragment;

    private String sale_order_number;
    private int detailtype;
    private String storeid;
    private boolean isRefuseRefund;
    private int apply_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // The upload fragment is looked up by id in the layout; onClick allows for it being null.
        mUploadFragment = (ApplyRefundUploadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);

        Intent intent = getIntent();
        sale_order_number = intent.getStringExtra("sale_order_number");
        // A missing detailtype or apply_type defaults to 1, and a missing isrefuserefund selects
        // the message flow.
        detailtype = intent.getIntExtra("detailtype", 1);
        storeid = intent.getStringExtra("storeid");
        isRefuseRefund = intent.getBooleanExtra("isrefuserefund", false);
        apply_type = intent.getIntExtra("apply_type", 1);

        setTitle(isRefuseRefund ? "拒绝退款" : "留言");
        et_message = (EditText) findViewById(R.id.et_message);
        et_message.setHint(isRefuseRefund ? "请填写拒绝原因" : "请输入留言内容");
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // The text is trimmed, so input made only of spaces counts as empty.
            String content = et_message.getText().toString().trim();
            if (AppTools.isEmptyString(content)) {
                showToast(isRefuseRefund ? "请填写拒绝原因" : "请输入留言内容");
                return;
            }
            // 图片上传中时不提交
            if (mUploadFragment != null && !mUploadFragment.isAllUploaded()) {
                showToast("图片上传中，请稍候");
                return;
            }
            // Image keys are joined with "|-|". Without the fragment, an empty string is sent.
            String imgs = mUploadFragment == null ? "" : mUploadFragment.getObjectKeys("|-|");
            if (isRefuseRefund) {
                refuseRefund(content, imgs);
            } else {
                leaveWords(content, imgs);
            }
        }
    }

    private void refuseRefund(String explain, String imgs) {
        RefuseRefundRequest request = new RefuseRefundRequest();
        request.explain = explain;
        request.imgs = imgs;
        request.sorder_no = sale_order_number;
        request.storeid = storeid;
        request.apply_type = apply_type;
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        // The key is derived from the request's fields set above, so every field must be filled
        // before this line. A field changed afterwards would no longer match the key.
        request.key = Util.generateKeyClass(Util.classToMap(request));
        HttpRequestUtil.postAsyn(this, Constants_Register.refuseApply, request, new IHttpRequestSuccess() {
            @Override
            public void onResponse(String data) {
                RefuseRefundResponse result = new Gson().fromJson(data, RefuseRefundResponse.class);
                // A null response, a missing meta or any code other than 200 counts as failure.
                onSendResult(result != null && result.meta != null && result.meta.code == 200);
            }
        });
    }

    private void leaveWords(String content, String imgs) {
        LeaveWordsRequest request = new LeaveWordsRequest();
        // The message request sends detailtype as its type and carries no store id or apply type,
        // unlike refuseRefund.
        request.type = detailtype;
        request.content = content;
        request.imgs = imgs;
        request.sorder_no = sale_order_number;
        request.ver = Constants_Register.VersionCode + "";
        request.dvt = "2";
        request.key = Util.generateKeyClass(Util.classToMap(request));
        HttpRequestUtil.postAsyn(this, Constants_Register.leaveWords, request, new IHttpRequestSuccess() {
            @Override
            public void onResponse(String data) {
                LeaveWordsResponse result = new Gson().fromJson(data, LeaveWordsResponse.class);
                onSendResult(result != null && result.meta != null && result.meta.code == 200);
            }
        });
    }

    private void onSendResult(boolean success) {
        // The network callback may arrive after the screen has started finishing; in that case no
        // toast is shown and no result is set.
        if (isFinishing()) {
            return;
        }
        if (!success) {
            showToast("提交失败，请稍后重试");
            return;
        }
        // A result is set only on success. After a failure the screen stays open with the text and
        // images, so the user can submit again.
        Intent intent = new Intent();
        intent.putExtra("sale_order_number", sale_order_number);
        intent.putExtra("detailtype", detailtype);
        setResult(RESULT_OK, intent);
        finish();
    }
}
