/*
 * Edits a company phone number, starting from the "afterPhone" extra if one is given. On save it
 * rejects blank input and returns the trimmed number as "nowPhone" with result code 1.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class FactoryPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private TopView topbar;
    private Button btn_save;

    private String afterPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_phone);
        // Read before initView and initData because initData puts it into the text field.
        afterPhone = getIntent().getStringExtra("afterPhone");
        initView();
        initData();
    }

    private void initView() {
        topbar = (TopView)findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("企业电话");
        topbar.getIv_right().setVisibility(View.GONE);

        btn_save = (Button) findViewById(R.id.btn_save);
        et_phone = (EditText) findViewById(R.id.et_phone);

        btn_save.setOnClickListener(this);
    }

    private void initData() {

        if(!AppTools.isEmptyString(afterPhone)) {
           et_phone.setText(afterPhone);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == topbar.getIv_left().getId()){
            finish();
        } else {
            switch (view.getId()) {
                case R.id.btn_save:
                    // Input made only of spaces counts as empty because it is trimmed first.
                    if(AppTools.isEmptyString(et_phone.getText().toString().trim())) {
                        AppTools.showToast(getApplicationContext(), "请填写电话号码！");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("nowPhone", et_phone.getText().toString().trim());
                    // Uses the same result code 1 as the main-product screen. The back icon
                    // finishes without a result.
                    setResult(1, intent);
                    finish();
                    break;
            }
        }
    }
}
