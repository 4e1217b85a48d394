/*
 * This screen lets the user adjust an order's item totals and shipping fare, then submit them.
 * onCreate reads the order and store ids from the intent, and the helper loads the order.
 * loadOrderInfoSuccess then fills the views and seeds both totals. After that, mAfterTotalMoney
 * changes only by deltas: item changes arrive through onPriceChange, fare edits through
 * onTextChanged, and the free-post toggle through onCheckedChanged, with mPrePostMoney marking the
 * fare already counted. Confirm sends the fare and goods to the helper, and the submit callbacks
 * either close the screen with RESULT_OK or show the message.
 */
package com.normelin.royal.activity.modifyprice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.ShopModifyOrderPriceAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderBodyBean;

/**
 * Project : RoyalHome
 * Package : com.normelin.royal.activity.modifyprice
 * Description : 商户调价界面
 */

public class ShopModifyPriceActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, ShopModifyPriceCallBack, TextWatcher, CompoundButton.OnCheckedChangeListener, OnPriceChangeListener {
    /**
     * This is compared case-insensitively with the order's smid to choose the fare label text.
     */
    private static final String POST_ID = "24";

    private LinearLayout mLayoutLoading;
    private ImageView mIvLoading;
    private TextView mTvLoading;
    private ListViewInScrollView mListView;
    private ShopModifyOrderPriceAdapter mAdapter;
    private TextView mTvPostTxt;
    private TextView mTvPostMoney;
    private EditText mEdtPostMoney;
    private TextView mTvBeforePrice;
    private TextView mTvAfterPrice;
    private TextView mTvOrderNumber;
    private TextView mTvOrderDate;
    private TextView mTvOrderContact;
    private TextView mTvOrderPhone;

    private ShopModifyPriceHelper mPriceHelper;
    private String mOrderId;
    private String mStoreId;
    private OrderBodyBean mOrderBodyBean;
    /**
     * This is also what confirm submits as the fare, so it is 0 while free post is on.
     */
    private double mPrePostMoney;   //上一次的运费
    private double mAfterTotalMoney;  //改变后的总金额
    private double mBeforeTotalMoney; //改变前的总金额
    private String mInvoiceFare;
    private String mUserId;
    private boolean isFreePost;
    /**
     * This stays true while a load is pending and after one succeeds. Only a failed load clears
     * it, which lets a tap on the loading layout retry, one request at a time.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_modify_price);
        mOrderId = getIntent().getStringExtra("orderId");
        mStoreId = getIntent().getStringExtra("storeId");
        initView();
        initData();
    }

    private void initView() {
        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mTvLoading = (TextView) findViewById(R.id.tv_loading);

        mListView = (ListViewInScrollView) findViewById(R.id.order_list);
        mTvPostTxt = (TextView) findViewById(R.id.tv_shop_modify_price_post_free);
        mEdtPostMoney = (EditText) findViewById(R.id.edt_shop_modify_price_post_money);
        mTvPostMoney = (TextView) findViewById(R.id.tv_shop_modify_price_post_money);
        mTvBeforePrice = (TextView) findViewById(R.id.tv_shop_modify_price_before);
        mTvAfterPrice = (TextView) findViewById(R.id.tv_shop_modify_price_after);
        mTvOrderNumber = (TextView) findViewById(R.id.tv_shop_modify_price_order_number);
        mTvOrderDate = (TextView) findViewById(R.id.tv_shop_modify_price_order_date);
        mTvOrderContact = (TextView) findViewById(R.id.tv_shop_modify_price_order_contact);
        mTvOrderPhone = (TextView) findViewById(R.id.tv_shop_modify_price_order_phone);

        findViewById(R.id.tv_shop_modify_price_confirm).setOnClickListener(this);
        mLayoutLoading.setOnClickListener(this);
        CheckBox checkBox = (CheckBox) findViewById(R.id.cb_shop_modify_price_post_free_toggle);
        checkBox.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mEdtPostMoney.addTextChangedListener(this);
        mEdtPostMoney.setOnFocusChangeListener(this);
    }

    private void initData() {
        // The flag is set before the request so that taps on the loading layout are ignored until
        // the request fails.
        isLoading = true;
        showLoadingStatus(true);
        mPriceHelper = new ShopModifyPriceHelper(this);
        mAdapter = new ShopModifyOrderPriceAdapter(this);
        mListView.setAdapter(mAdapter);
        mPriceHelper.loadOrderInfo(mOrderId, mStoreId);
    }

    // 判断edt获取焦点后,运费为0元的情况
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.edt_shop_modify_price_post_money) {
            String postMoneyStr = mEdtPostMoney.getText().toString().trim();
            // This has the same focus rules as the item amount field: clear a zero on focus, and
            // write "0" into an empty field on blur.
            if (hasFocus && postMoneyStr.length() > 0 && Double.parseDouble(postMoneyStr) == 0) {
                mEdtPostMoney.setText("");
            } else if (!hasFocus && postMoneyStr.length() == 0) {
                mEdtPostMoney.setText("0");
            }
            if (hasFocus) {
                mEdtPostMoney.setSelection(mEdtPostMoney.getText().toString().length());
            }
        }
    }

    // 免邮的checkbox开关监听后做的变化
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.cb_shop_modify_price_post_free_toggle) {
            isFreePost = isChecked;
            String money = mEdtPostMoney.getText().toString();
            // With free post on, the label shows "0.00" whatever the field holds, and the field is
            // disabled so the fare cannot change.
            mTvPostMoney.setText("¥ " + (isChecked ? "0.00" : mPriceHelper.obtainDecimalString(money)));
            mEdtPostMoney.setEnabled(!isChecked);
            // An empty field counts as a fare of 0.
            double mMoney = Double.parseDouble(money.length() == 0 ? "0" : money);
            // This moves the field's fare out of the total or back in. For example, with a total
            // of 115 and a fare of 15, checking the box gives 100 and unchecking gives 115 again.
            mAfterTotalMoney = (isFreePost ? (mAfterTotalMoney - mMoney) : (mAfterTotalMoney + mMoney));
            setAfterPrice();
            // This resets the counted fare to match, so later edits after unchecking apply the
            // right difference.
            mPrePostMoney = isFreePost ? 0 : mMoney;
        }
    }

    // 网络请求成功后的订单信息
    @Override
    public void loadOrderInfoSuccess(OrderBodyBean bean) {
        mOrderBodyBean = bean;
        mUserId = mOrderBodyBean.getSuserid();
        mAdapter.loadData(mOrderBodyBean.getGoods());
        String smid = mOrderBodyBean.getSmid();
        mTvPostTxt.setText(UIUtil.getString(smid.equalsIgnoreCase(POST_ID) ? R.string.free_post : R.string.free_price));
        mTvOrderNumber.setText(mOrderBodyBean.getOrderid());
        mTvOrderDate.setText(bean.getCatchtime());
        mTvOrderContact.setText(UIUtil.getString(R.string.order_contact) + mPriceHelper.hideNameByStar(mOrderBodyBean));
        mTvOrderPhone.setText(mPriceHelper.hidePhoneByStar(mOrderBodyBean));
        mTvPostMoney.setText(mOrderBodyBean.getFare());
        // This setText fires onTextChanged, which adjusts mAfterTotalMoney from stale values and
        // rewrites mTvPostMoney with the "¥ " prefix. The assignments below then reset both the
        // counted fare and the total, so they must stay after this call.
        mEdtPostMoney.setText(mOrderBodyBean.getFare());
        mPrePostMoney = mPriceHelper.StringToDouble(mOrderBodyBean.getFare());
        mInvoiceFare = mOrderBodyBean.getInvoice_fare();
        mBeforeTotalMoney = mPriceHelper.StringToDouble(mOrderBodyBean.getOrder_total());
        // Before any change, the after total equals the server's order total.
        mAfterTotalMoney = mBeforeTotalMoney;
        mTvBeforePrice.setText(mOrderBodyBean.getOrder_total());
        mTvAfterPrice.setText(mOrderBodyBean.getOrder_total());
        mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void loadOrderInfoFailure(String message) {
        // The layout stays visible and switches to the retry image and text, and clearing the flag
        // enables a tap to reload.
        showLoadingStatus(false);
        isLoading = false;
    }

    @Override
    public void submitPriceSuccess(String message) {
        showLoadingDialog(false);
        UIUtil.showToastShort(message);
        // RESULT_OK tells the calling screen that the prices were submitted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void submitPriceFailure(String message) {
        showLoadingDialog(false);
        UIUtil.showToastShort(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_shop_modify_price_confirm) {
            showLoadingDialog(true);
            // This sends the fare currently counted (0 under free post) and the goods list, whose
            // totals onPriceChange has already updated.
            mPriceHelper.submitOrderInfo(mUserId, mOrderId, String.valueOf(mPrePostMoney), mInvoiceFare, mOrderBodyBean.getGoods());
        } else if (id == R.id.layout_loading && !isLoading) {
            isLoading = true;
            showLoadingStatus(true);
            mPriceHelper.loadOrderInfo(mOrderId, mStoreId);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String str = charSequence.toString().trim();
        // This uses the same two-decimal cap as the item view: "5.678" becomes "5.67".
        if (str.contains(".") && str.substring(str.indexOf("."), str.length()).length() > 3) {
            mEdtPostMoney.setText(charSequence.subSequence(0, charSequence.length() - 1));
            mEdtPostMoney.setSelection(charSequence.length() - 1);
            // the truncated text has already been handled by the nested callback
            return;
        }
        // A lone "." would make parseDouble throw, so it is treated as empty, which means a fare
        // of 0.
        if (str.equals(".")) str = "";
        double postMoney = str.length() == 0 ? 0 : Double.parseDouble(str);
        // While free post is on, the field is disabled and the fare stays out of the total, so
        // nothing is applied here.
        if (!isFreePost) {
            mTvPostMoney.setText("¥ " + (str.length() == 0 ? "0.00" : mPriceHelper.obtainDecimalString(str)));
            // Only the difference from the previously counted fare is applied. For example, with a
            // fare of 10 and a total of 110, typing 15 adds 5 to give 115, and 15 becomes the
            // counted fare.
            mAfterTotalMoney += (postMoney - mPrePostMoney);
            mPrePostMoney = postMoney;
            setAfterPrice();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onPriceChange(int index, double price, String after) {
        // The item reports its full signed change from its own base, and the amount the helper
        // returns for that index and change is added to the running total.
        mAfterTotalMoney += mPriceHelper.calculatePrice(index, price);
        // This stores the new formatted item total on the goods bean so that the next submit sends
        // it.
        mOrderBodyBean.getGoods().get(index).setTotal(after);
        setAfterPrice();
    }

    public void setAfterPrice() {
        // The total is shown through the helper's decimal formatting, without the "¥ " prefix used
        // elsewhere.
        mTvAfterPrice.setText(mPriceHelper.obtainDecimalString(mAfterTotalMoney));
    }

    private void showLoadingStatus(boolean isLoading) {
        // This changes only the image and text between loading and retry; showing or hiding the
        // layout is handled elsewhere.
        mIvLoading.setImageResource(isLoading ? R.drawable.loading_animation : R.drawable.no_address_logo);
        mTvLoading.setText(UIUtil.getString(isLoading ? R.string.load_ing2 : R.string.loading_error_click_again));
    }

    @Override
    protected void onDestroy() {
        // The helper is released when the screen closes.
        if (mPriceHelper != null) {
            mPriceHelper.destroy();
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        super.onDestroy();
    }
}
