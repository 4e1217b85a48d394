/*
 * Shows the store's invoice tax rate and a single after-sales promise checkbox, then returns the
 * checkbox state. The "promise" extra sets the initial state: "1" checks it, any other non-empty
 * value unchecks it, and a missing or empty extra leaves the layout default. Tapping save returns
 * "return_promise" as "1" or "0" with result code 14 and closes the screen.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;

public class ReleaseGoodsSaleServiceActivity extends BaseActivity {

    private String tag = ReleaseGoodsSaleServiceActivity.class.getSimpleName();
    private TextView tvRate;
    TextView tvSave;
    private CheckBox isPromise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_goods_sale_service);
        Intent mIntent = getIntent();
        initView();
        initData();
    }

    private void initView() {
        setTitle("售后保障服务");
        isPromise = (CheckBox) findViewById(R.id.cb_is_promise);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("return_promise", isPromise.isChecked() ? "1" : "0");
                // Result code 14 identifies this screen's result to the caller; the promise value
                // is always present as "1" or "0".
                setResult(14, intent);
                finish();
            }
        });

        tvRate = (TextView) findViewById(R.id.tv_rate);
    }

    private void initData() {
        // With no store bean, or an empty rate, the rate view keeps whatever text the layout gives
        // it.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            String rate =  RoyalApplication.getInstance().getUserStoreBean().getInvoice_rate();
            if(!TextUtils.isEmpty(rate)){
                // A stored rate of "6" is shown as "税率6%".
                tvRate.setText("税率"+rate+"%");
            }
        }
        String promise = getIntent().getStringExtra("promise");
        if (!TextUtils.isEmpty(promise)) {
            if ("1".equals(promise)) {
                isPromise.setChecked(true);
            } else {
                isPromise.setChecked(false);
            }
        }
    }

}
