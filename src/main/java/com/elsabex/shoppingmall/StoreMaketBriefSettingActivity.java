/*
 * Edits a mall's introduction text in a multi-line field. The field is prefilled from the
 * "StoreMarket_Brief" extra and a live counter shows length against a 1000-character cap. Saving
 * from the title bar sends non-blank text to the server; on success the text is returned to the
 * caller under the same extra key with RESULT_OK and the screen closes.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.response.BaseMetaResponse;

public class StoreMaketBriefSettingActivity extends MBaseActivity {
    private String storeid;
    private EditText et_iduc;
    private TextView et_iduc_count;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_maket_brief_activity);
        if (getIntent()!=null){
            storeid=getIntent().getStringExtra("store_id");
            defaultName=getIntent().getStringExtra("StoreMarket_Brief");
        }
        et_iduc= (EditText) findViewById(R.id.et_iduc);
        // Shows up to 15 lines; longer text scrolls inside the field through the movement method.
        et_iduc.setMaxLines(15);
        et_iduc.setMovementMethod(ScrollingMovementMethod.getInstance());
        et_iduc_count= (TextView) findViewById(R.id.et_iduc_count);
        TextView titleBarMiddleTitle= (TextView) findViewById(com.alrevex.api.R.id.titleBarMiddleTitle);
        titleBarMiddleTitle.setText("商场简介");
        findViewById(com.alrevex.api.R.id.titleBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.titleBarRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String marketInformation=et_iduc.getText().toString();
                if (!StringUtil.isBlank(marketInformation)){
                    initData(marketInformation);
                }else {
                    showToast("请输入商场简介");
                }
            }
        });
        // The counter is set by hand for the prefilled text, for example 120 characters shows
        // "120/1000", because the text watcher is only added afterwards and does not see this
        // setText.
        if (!StringUtil.isBlank(defaultName)){
            et_iduc.setText(defaultName);
            et_iduc.requestFocus();
            int length = defaultName.length();
            setCount(length);
        }else {
            setCount(0);
        }
        et_iduc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Updates the counter after every edit from the full current length.
            @Override
            public void afterTextChanged(Editable s) {
                String contString = s.toString();
                int length = contString.length();
                setCount(length);

            }
        });
        // The filters are set after the prefill, so they only affect later typing; LengthFilter
        // caps input at maxLength characters.
        et_iduc.setFilters(new InputFilter[]{new EmotionInputFilter(),new InputFilter.LengthFilter(maxLength)});
    }
    private String defaultName;
    /**
     * Used both for the input cap and as the denominator in the counter text.
     */
    private final int maxLength=1000;
    public void setCount(int len){
        String dispaly=len+"/"+maxLength;
        et_iduc_count.setText(dispaly);
    }

    private void initData(final String marketInformation){
        // With a blank storeid nothing is sent and no feedback is shown.
        if (!StringUtil.isBlank(storeid)){
            showMBaseWaitDialog();
            StoreMarketApi.updateMarketInformation(storeid, marketInformation, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {
                    closeMBaseWaitDialog();
                    Intent intent=new Intent();
                    // The saved text goes back under the same key it was read from, so the caller
                    // can show it without reloading.
                    intent.putExtra("StoreMarket_Brief",marketInformation);
                    setResult(RESULT_OK,intent);
                    finish();

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    closeMBaseWaitDialog();
                    // A fixed network toast is shown whatever code or message the server returned.
                    showToast("网络异常");

                }
            });
        }

    }
}
