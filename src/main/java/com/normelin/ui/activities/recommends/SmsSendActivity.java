/*
 * Collects a phone number and opens the device's SMS app addressed to it, with a message body
 * taken from the "content" Intent extra. The number is typed into an EditText or filled in from
 * CommunicationRecordActivity, which is started for a result and returns a "phone" extra. The top
 * bar's right text button checks that the number is not empty. It then starts an ACTION_SENDTO
 * intent with an smsto: URI and the body under "sms_body", and closes this screen.
 */
package com.normelin.ui.activities.recommends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.utils.StringUtil;

/**
 * 短信发送终端
 */
public class SmsSendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the contact screen's result back to the case handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SMS = 111;
    private EditText mTelEditText;
    /**
     * Message body from the caller; a null value is sent as an empty body.
     */
    private  String mContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_send);
       mContent= getIntent().getStringExtra("content");
        initTopView();
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_contact) {
            startActivityForResult(
                    new Intent(SmsSendActivity.this,
                            CommunicationRecordActivity.class), REQUEST_CODE_SMS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored, so the number field keeps its current text.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_SMS:
                String phone = data.getStringExtra("phone");
                // An empty or missing phone leaves whatever number the user already typed.
                if (!StringUtil.isEmpty(phone)) {
                    mTelEditText.setText(phone);
                }
                break;
        }

    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("发送短信");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.getTv_right().setText("确定");
        topView.setTv_rightVisibility(View.VISIBLE);
        topView.setRightTxtVListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mTelEditText is assigned in initViews, which onCreate calls right after this
                // listener is set; the field is read only when the button is clicked.
                String phone = mTelEditText.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                // When no app can handle the intent, startActivity throws
                // ActivityNotFoundException; the catch shows a toast and skips finish, so the user
                // stays on this screen.
                try {
                    Uri smsToUri = Uri.parse("smsto:" + phone);
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    sendIntent.putExtra("sms_body", mContent == null ? "" : mContent);  // 发送内容
                    startActivity(sendIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("无法打开短信应用");
                }
            }
        });
    }

    private void initViews() {
        findViewById(R.id.iv_contact).setOnClickListener(this);
        mTelEditText = (EditText) findViewById(R.id.et_telephone);
    }
}
