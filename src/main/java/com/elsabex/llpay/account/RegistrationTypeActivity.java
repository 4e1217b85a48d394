/*
 * Lets the user pick one of four account-opening types and enter a phone number, then opens the
 * matching form screen. Each radio click stores a numeric type code and calls checkSelect so only
 * that button stays checked. Every check change then decides which of the two next buttons is
 * shown. Tapping tv_next needs a non-empty phone, passes type and phone as string extras, and
 * closes this screen.
 */
package com.elsabex.llpay.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.widget.MBaseEditTextView;

/***
 * 开户类型
 */
public class RegistrationTypeActivity extends BaseActivity implements
        View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private TopView topView;

    private MBaseEditTextView etPhoneNumber;

    private RadioButton businesses;
    private RadioButton seller;
    private RadioButton business_circles;
    private RadioButton rb_enterprise;
    private TextView tv_next;
    private TextView tv_next_hui;

    /**
     * Code from the last radio click; 0 until a radio is clicked, and sent as the "type" extra in
     * string form, e.g. 2500 becomes "2500".
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_type);

        initView();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topbar);
        topView.setTitle("开户类型");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationTypeActivity.this.finish();
            }
        });

        etPhoneNumber = (MBaseEditTextView) findViewById(R.id.etPhoneNumber);
        businesses = (RadioButton) findViewById(R.id.rb_businesses);
        seller = (RadioButton) findViewById(R.id.rb_seller);
        business_circles = (RadioButton) findViewById(R.id.rb_business_circles);
        rb_enterprise = (RadioButton) findViewById(R.id.rb_enterprise);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next_hui = (TextView) findViewById(R.id.tv_next_hui);
        // Both next buttons share onClick; onCheckedChanged decides which one is visible.
        tv_next_hui.setOnClickListener(this);

        tv_next.setOnClickListener(this);
        // Radios get a click listener, which sets type, and a check listener, which only toggles
        // the next buttons.
        business_circles.setOnClickListener(this);
        businesses.setOnClickListener(this);
        seller.setOnClickListener(this);
        rb_enterprise.setOnClickListener(this);
        businesses.setOnCheckedChangeListener(this);
        seller.setOnCheckedChangeListener(this);
        business_circles.setOnCheckedChangeListener(this);
        rb_enterprise.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All four are re-read instead of trusting isChecked, because checkSelect changes several
        // buttons in a row and the final state must match whatever ends up checked.
        if (businesses.isChecked() || seller.isChecked() || business_circles.isChecked() || rb_enterprise.isChecked()) {
            tv_next.setEnabled(true);
            tv_next.setVisibility(View.VISIBLE);
            tv_next_hui.setVisibility(View.GONE);
        } else {
            tv_next.setEnabled(false);
            tv_next_hui.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Read and trimmed on every click, radios included, though only the tv_next branch uses
        // it.
        String phone = etPhoneNumber.getMBaseEditText().toString().trim();
        if (view.getId() == R.id.rb_businesses) {
            type = 2401;
            checkSelect(true, false, false, false);
        } else if (view.getId() == R.id.rb_seller) {
            type = 2500;
            checkSelect(false, true, false, false);
        } else if (view.getId() == R.id.rb_business_circles) {
            type = 4;
            checkSelect(false, false, true, false);
        } else if (view.getId() == R.id.rb_enterprise) {
            type = 2;
            checkSelect(false, false, false, true);
        } else if (view.getId() == R.id.tv_next_hui) {
            // Reached while no type is checked: it asks for the phone first and only asks for a
            // type once a phone is entered.
            if (AppTools.isEmpty(etPhoneNumber.getMBaseEditText())) {
                showToast("请输入手机号");
                return;
            }

            showToast("请选择开户类型");

        } else if (view.getId() == R.id.tv_next) {
            if (AppTools.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
                // 2401 and 2500 open the wallet info entry screen, 2 and 4 open
                // CorporateWalletActivity; any other value starts nothing.
                if (type == 2401 || type == 2500) {
                    Intent intent = new Intent(this, LLPayWalletInfoActivityActivity.class); //信息录入页面
                    intent.putExtra("type", "" + type);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                }
                if (type == 2 || type == 4) {
                    Intent intent = new Intent(this, CorporateWalletActivity.class);
                    intent.putExtra("type", "" + type);
                    intent.putExtra("phone", phone);
                    startActivity(intent);

            }
            // Runs for any non-empty phone, so the screen closes even when type matched neither
            // pair.
            finish();
        }

    }

    /**
     * Only the first true flag is honoured and the other three buttons are unchecked; all-false
     * changes nothing. Each setChecked that changes state fires onCheckedChanged.
     */
    private void checkSelect(boolean businessesChecked, boolean sellerChecked, boolean businessCirclesChecked, boolean enterpriseChecked) {
        if (businessesChecked) {
            businesses.setChecked(true);
            seller.setChecked(false);
            business_circles.setChecked(false);
            rb_enterprise.setChecked(false);
        } else if (sellerChecked) {
            businesses.setChecked(false);
            seller.setChecked(true);
            business_circles.setChecked(false);
            rb_enterprise.setChecked(false);
        } else if (businessCirclesChecked) {
            businesses.setChecked(false);
            seller.setChecked(false);
            business_circles.setChecked(true);
            rb_enterprise.setChecked(false);
        } else if (enterpriseChecked) {
            businesses.setChecked(false);
            seller.setChecked(false);
            business_circles.setChecked(false);
            rb_enterprise.setChecked(true);
        }
    }
}
