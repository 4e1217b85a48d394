/*
 * Entry screen for a linked-store deduction rate and a monthly settlement day, leading to
 * AddStoreMarketConfirmActivity. A TextWatcher limits the rate field to numbers from 0 to 100 with
 * at most one decimal. It reverts any edit that breaks this and enables Next only for a non-zero
 * value, while the date dialog updates currentDay. Next passes the rate, the day, the store id and
 * the incoming StoreInfoBean onward, and this screen closes when that flow posts its confirm
 * event.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.IDateSelectCallback;
import com.elsabex.MBaseActivity;
import com.elsabex.SelectDateDialog;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.Subscriber;

public class EditLianyingPointActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton btnBarBack;
    private ImageView ivQuestion;
    private EditText editPonit;
    private TextView tvSettlementDate;
    private Button btnNext;
    private String storeid;
    StoreInfoBean storeInfoBean;

    /**
     * Settlement day of the month, 2 until the user picks another; it is sent as a String on Next.
     */
    int currentDay = 2;

    /**
     * Accepts 0 or an integer without a leading zero, optionally followed by a point and at most
     * one digit: 12, 0.5 and 12. pass, while 012 and 12.55 fail.
     */
    private String regular = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$";

    private void assignViews() {
        btnBarBack = (ImageButton) findViewById(R.id.btnBarBack);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion);
        editPonit = (EditText) findViewById(R.id.editPonit);
        tvSettlementDate = (TextView) findViewById(R.id.tvSettlementDate);
        btnNext = (Button) findViewById(R.id.btnNext);
        editPonit.requestFocus();
        btnBarBack.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvSettlementDate.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setEnabled(false);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("StoreMarket_Info");
        }
        setContentView(R.layout.edit_lianyingpoint_activity);
        assignViews();

        tvSettlementDate.setText("每月" + currentDay + "号");

        editPonit.addTextChangedListener(new TextWatcher() {
            // Text before the current edit, used to undo an edit that breaks the rules.
            String mPerText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPerText = s.toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString().trim();
                // An emptied field just disables Next.
                if (StringUtil.isEmpty(result)) {
                    btnNext.setEnabled(false);
                    return;
                }
                // Invalid input is replaced with the previous text and the cursor moved to its
                // end; setText runs this watcher again with that text.
                if (!result.matches(regular)) {
                    editPonit.setText(mPerText);
                    editPonit.setSelection(editPonit.getText().toString().length());
                    return;
                }
                boolean enabledBtn = true;
                if (!StringUtil.isEmpty(result)) {
                    final float per = Float.parseFloat(result);
                    // Values above 100 are undone the same way: typing 0 after 100 gives 1000,
                    // which reverts to 100. A value of 0, including 0.0, keeps Next disabled and
                    // grey.
                    if (per > 100f) {
                        editPonit.setText(mPerText);
                        editPonit.setSelection(editPonit.getText().toString().length());
                        return;
                    } else if (per == 0) {
                        enabledBtn = false;
                    }
                }
                btnNext.setEnabled(enabledBtn);
                btnNext.setTextColor(getResources().getColor(enabledBtn ? R.color.white : R.color.color_999999));
            }
        });
        editPonit.setMaxEms(5);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnBarBack) {
            finish();
        } else if (vid == R.id.ivQuestion) {
            StoreUtil.gotoLianyingTip(EditLianyingPointActivity.this);
        } else if (vid == R.id.tvSettlementDate) {
            // currentDay is passed into the dialog, and only the day from the callback is kept.
            SelectDateDialog.showAmPmHourMinDialog(this, currentDay, new IDateSelectCallback() {
                @Override
                public void dateSelect(int year, int month, int day, int hour, int minute, int second, long ts) {
                    currentDay = day;
                    tvSettlementDate.setText(" 每月" + day + "号");
                }
            });
        } else if (vid == R.id.btnNext) {
            final String point = editPonit.getText().toString();
            // Rechecks for a zero rate at submit time: 0.0 parses to 0 and shows the range hint
            // instead of continuing.
            if (StringUtil.isEmpty(point) || (!StringUtil.isEmpty(point) && Float.parseFloat(point) == 0)) {
                showToast("联营扣点率为0.1%-100%");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeid);
            bundle.putBoolean("IsLianyingFlag", true);
            bundle.putString("LianyingPoint", point);
            bundle.putString("SettlementDate", currentDay + "");
            bundle.putSerializable("StoreMarket_Info", storeInfoBean);
            intentInto(AddStoreMarketConfirmActivity.class, bundle);
        }
    }

    /**
     * Closes when the confirm screen posts AddStoreConfirmOkCallback_tag, so the user is not
     * returned to this form.
     */
    @Subscriber(tag = "AddStoreConfirmOkCallback_tag")
    public void AddStoreConfirmOkCallback(String data) {
        finish();
    }
}
