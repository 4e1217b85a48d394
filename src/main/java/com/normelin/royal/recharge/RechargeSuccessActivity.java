/*
 * Shows the outcome of a top-up. It reads the code, msg and recharge_type extras, titles the
 * screen by type, and shows a success image when code is "0" and a failure image otherwise, along
 * with msg. The back arrow, the done button and the back and home keys all end in onBackPressed.
 * That method returns RESULT_OK and finishes the screen whatever the outcome.
 */
package com.normelin.royal.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

/**
 * 充值结果页面
 */
public class RechargeSuccessActivity extends BaseActivity {

    TextView tv_recharge_success, tv_tital, tv_recharge_success_done;
    ImageView img_recharge_success;
    ImageView iv_left;

    /**
     * These defaults apply only if getIntent returns null. Otherwise a missing extra leaves null,
     * which gives the data title and the failure image.
     */
    private String type = "mobile";
    private String msg = "";
    private String code = "";

    public void done() {
        onBackPressed();
    }

    public void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        img_recharge_success = (ImageView) findViewById(R.id.img_recharge_success);
        tv_recharge_success = (TextView) findViewById(R.id.tv_recharge_success);
        tv_recharge_success_done = (TextView) findViewById(R.id.tv_recharge_success_done);

        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                back();

            }
        });

        tv_recharge_success_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                done();

            }
        });
        // Bound before initView, which sets its text.
        tv_tital = (TextView) findViewById(R.id.tv_tital);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            msg = getIntent().getStringExtra("msg");
            type = getIntent().getStringExtra("recharge_type");
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown still runs after the activity has been told to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK for both success and failure, so the result code alone does
        // not tell them apart.
        setResult(Activity.RESULT_OK);
        finish();

    }

    private void initView() {
        if ("mobile".equals(type)) {
            tv_tital.setText("手机充值");
        } else {
            tv_tital.setText("流量充值");
        }
        if ("0".equals(code)) {
            img_recharge_success.setBackgroundResource(R.drawable.recharge_success);
        } else {
            img_recharge_success.setBackgroundResource(R.drawable.recharge_failure);
        }
        tv_recharge_success.setText(msg);

    }

}
