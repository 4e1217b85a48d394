/*
 * Tip screen that shows a store's name, account phone and logo from a detail bean passed in the
 * intent. On confirmation it forwards both store ids to ConfirmSettlementAmountActivity. It closes
 * itself when the settlement-success event arrives, so the whole flow unwinds after settling.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;

import org.simple.eventbus.Subscriber;

public class DeleteLianyingShopTipActivity extends MBaseActivity implements View.OnClickListener {
    private ImageView ivStoreLogo;
    private TextView tvStoreName;
    private TextView tvStoreAccount;
    private TextView tvUserName;
    private TextView tvCommentQuestion;
    private Button btnSendConfirmation;
    private String storeid;
    private String other_storeid;
    /**
     * Intent key under which callers pass the serializable StoreMarketDetailBean.BodyBean.
     */
    public final static String StoreMarketDetailBeanKey = "StoreMarketDetailBeanKey";
    private StoreMarketDetailBean.BodyBean bodyBean;

    private void assignViews() {
        findViewById(R.id.btnBarBack).setOnClickListener(this);
        ivStoreLogo = (ImageView) findViewById(R.id.iv_store_logo);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreAccount = (TextView) findViewById(R.id.tv_store_account);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvCommentQuestion = (TextView) findViewById(R.id.tvCommentQuestion);
        btnSendConfirmation = (Button) findViewById(R.id.btn_send_confirmation);

        tvCommentQuestion.setOnClickListener(this);
        btnSendConfirmation.setOnClickListener(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
            other_storeid = getIntent().getStringExtra("Other_STORE_ID");
            // All three extras may be absent; without the bean the header views keep their layout
            // defaults.
            bodyBean = (StoreMarketDetailBean.BodyBean) getIntent().getSerializableExtra(StoreMarketDetailBeanKey);
        }
        setContentView(R.layout.deletelianying_shoptip_activity);
        assignViews();
        if (bodyBean != null) {
            tvStoreName.setText(bodyBean.storename);
            tvStoreAccount.setText("账号: " + bodyBean.contacter_phone);
            getImageLoader().displayImage(bodyBean.logo, ivStoreLogo, getImageOptions(R.drawable.default_shop_logo_over));
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnBarBack) {
            finish();
        } else if (vid == R.id.btn_send_confirmation) {
            Bundle bundle = new Bundle();
            // The two extra keys this screen reads are passed on unchanged, so the next screen
            // receives store_id and Other_STORE_ID exactly as given here.
            bundle.putString("store_id", storeid);
            bundle.putString("Other_STORE_ID", other_storeid);
            intentInto(ConfirmSettlementAmountActivity.class, bundle);
        } else if (vid == R.id.tvCommentQuestion) {

        }
    }

    /**
     * Finishes on the settlement-success event, unless already finishing, so the user is not
     * returned here after settling.
     */
    @Subscriber(tag = "tag_account_settlement_success")
    public void onAccountSettlementSuccess(MBaseEvent event) {
        if (isFinishing()) {
            return;
        }
        finish();
    }
}
