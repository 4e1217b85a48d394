/*
 * Edits the offline price, discount price, meal box fee, voucher amount and stock of a goods item
 * that has a single specification, reading and writing only the first bean of mSpeciList.
 * setSingleSpeciViewData must run before any edit, because every text watcher and stock button
 * writes straight into mSpeciList.get(0). It keeps the caller's list by reference, adds a default
 * bean when the list is null or empty, and fills the fields. From then on each text change is
 * pushed back into that bean. The first time the offline price field loses focus while holding
 * text, its value is copied into the discount price field.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

/**
 * 商品属性里面, 单规格属性选择
 */
public class TakeAwayGoodsSingleSpeciView extends LinearLayout implements View.OnClickListener {
    //一键填满时的库存值
    private static final int MAX_STOCK = 99999;

    private EditText mEdtOfflinePrice;
    private EditText mEdtWoLianDiscountPrice;
    private EditText mEdtGoodsFoodBoxFee;
    private EditText mEdtGoodsVoucherMoney;
    private EditText mEdtStock;

    //输入判断
    private static final double MAX_UNIT_PRICE = 9999999;
    private static final double MIN_UNIT_PRICE = 0;
    /**
     * The meal box fee field uses this lower cap in place of MAX_UNIT_PRICE; all four money fields
     * share MIN_UNIT_PRICE.
     */
    private static final double MAX_FOOD_BOX_PRICE = 99;

    /**
     * Held by reference from setSingleSpeciViewData, so edits change the caller's beans; only
     * element 0 is ever read or written here.
     */
    private ArrayList<TakeAwaySpecificationBean> mSpeciList;
    //是否是第一次获取焦点(是否触发自动填充 离线价)
    private boolean isFirstRequestFocus = true;


    public TakeAwayGoodsSingleSpeciView(Context context) {
        this(context, null);
    }

    public TakeAwayGoodsSingleSpeciView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TakeAwayGoodsSingleSpeciView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        // Inflated without a parent, so explicit full-width, wrap-content params are given to
        // addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_take_away_goods_release_one_speci_layout, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

        mEdtOfflinePrice = rootView.findViewById(R.id.edt_goods_offline_price);
        mEdtWoLianDiscountPrice = rootView.findViewById(R.id.edt_goods_wolian_discount_price);
        mEdtGoodsFoodBoxFee = rootView.findViewById(R.id.edt_goods_food_box_fee);
        mEdtGoodsVoucherMoney = rootView.findViewById(R.id.edt_goods_voucher_money);
        mEdtStock = rootView.findViewById(R.id.edt_stock);

        rootView.findViewById(R.id.btn_one_speci_fill_stock).setOnClickListener(this);
        rootView.findViewById(R.id.btn_one_speci_clear_stock).setOnClickListener(this);
    }

    /**
     * 初始化输入框监听
     */
    private void initListener() {
        mEdtOfflinePrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtOfflinePrice, MAX_UNIT_PRICE, MIN_UNIT_PRICE,
                true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String result) {
                // Each money watcher passes its result string to one setter on the first bean:
                // offline price, unit price, meal box fare or coupons.
                mSpeciList.get(0).setOfflinePrice(result);
            }
        }));
        /**
         * 离线价格输入框第一次失去焦点时, 将离线价格自动填充到线上价格
         */
        mEdtOfflinePrice.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String offlinePrice = mEdtOfflinePrice.getText().toString().trim();
                if (!hasFocus && !TextUtils.isEmpty(offlinePrice)) {
                    // The flag is cleared only when a copy happens, so leaving the field blank
                    // keeps the autofill armed. After the first copy, later offline price edits no
                    // longer overwrite the discount price.
                    if (isFirstRequestFocus) {
                        isFirstRequestFocus = false;
                        mEdtWoLianDiscountPrice.setText(offlinePrice);
                        // Places the cursor after the copied text.
                        mEdtWoLianDiscountPrice.setSelection(offlinePrice.length());
                    }
                }
            }
        });

        mEdtWoLianDiscountPrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtWoLianDiscountPrice, MAX_UNIT_PRICE, MIN_UNIT_PRICE,
                true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String result) {
                mSpeciList.get(0).setUnitPrice(result);
            }
        }));

        mEdtGoodsFoodBoxFee.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtGoodsFoodBoxFee, MAX_FOOD_BOX_PRICE, MIN_UNIT_PRICE,
                true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String result) {
                mSpeciList.get(0).setMealBoxFare(result);
            }
        }));

        mEdtGoodsVoucherMoney.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtGoodsVoucherMoney, MAX_UNIT_PRICE, MIN_UNIT_PRICE,
                true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String result) {
                mSpeciList.get(0).setCoupons(result);
            }
        }));

        mEdtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String stockValue = s.toString().trim();
                int stock = 0;
                // Empty text is stored as 0 stock. For example, clearing the field sets inventory
                // to 0 while the field stays blank until focus leaves.
                if (!StringUtil.isEmpty(stockValue)) {
                    stock = Integer.parseInt(stockValue);
                }
                mSpeciList.get(0).setInventory(stock);
            }
        });

        //库存输入框失去焦点时, 如果为空则填入 0
        mEdtStock.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String stockStr = mEdtStock.getText().toString().trim();
                    if (stockStr.length() == 0) {
                        // This setText fires the watcher above, which stores 0 again.
                        mEdtStock.setText("0");
                    }
                }
            }
        });
    }

    /**
     * 刷新数据源
     */
    public void setSingleSpeciViewData(ArrayList<TakeAwaySpecificationBean> specificationBeanList) {
        this.mSpeciList = specificationBeanList;
        // A new list is created here instead of adding to the caller's list, so an empty list
        // passed in stays empty for the caller.
        if (this.mSpeciList == null || this.mSpeciList.size() == 0) {
            this.mSpeciList = new ArrayList<>();
            TakeAwaySpecificationBean bean = new TakeAwaySpecificationBean();
            mSpeciList.add(bean);
        }
        refreshData();
    }

    /**
     * 刷新View数据
     */
    private void refreshData() {
        TakeAwaySpecificationBean data = mSpeciList.get(0);
        // Each setText fires that field's watcher, which writes the value back into the same bean.
        mEdtOfflinePrice.setText(data.getOfflinePrice());
        mEdtWoLianDiscountPrice.setText(data.getUnitPrice());
        mEdtGoodsFoodBoxFee.setText(data.getMealBoxFare());
        mEdtGoodsVoucherMoney.setText(data.getCoupons());
        mEdtStock.setText(String.valueOf(data.getInventory()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_one_speci_fill_stock) {
            //填满库存
            mSpeciList.get(0).setInventory(MAX_STOCK);
            mEdtStock.setText(String.valueOf(MAX_STOCK));
        } else if (id == R.id.btn_one_speci_clear_stock) {
            //清除库存
            mSpeciList.get(0).setInventory(0);
            mEdtStock.setText(String.valueOf(0));
        }
    }
}
