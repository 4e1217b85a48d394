/*
 * Editable row for one takeaway item specification, covering name, offline price, discount price,
 * meal box fee, voucher amount and stock. Each field writes straight back into the
 * TakeAwaySpecificationBean given to refreshData, so the bean always reflects what is typed.
 * refreshData has to run before any text changes, because every watcher writes into that bean and
 * it stays null until then. Removing the row is left to whoever registers
 * setOnDeleteClickListener.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.utils.StringUtil;

public class TakeAwaySpeciCompileItemView extends RelativeLayout implements View.OnClickListener {
    private EditText mEdtSpecificationName;
    private EditText mEdtOfflinePrice;
    private EditText mEdtWoLianDiscountPrice;
    private EditText mEdtFoodBoxFee;
    private EditText mEdtVoucherMoney;
    private EditText mEdtStock;
    private Button mBtnFillStock;
    private Button mBtnClearStock;
    private TextView mTvDeleteSpecification;
    private OnClickListener mOnClickListener;
    private TakeAwaySpecificationBean mSpecificationBean;
    /**
     * The price fields accept 0 to 9999999, the meal box fee 0 to 99, and the fill-stock button
     * sets 99999.
     */
    private static final double MAX_UNIT_PRICE = 9999999;
    private static final double MIN_UNIT_PRICE = 0;

    private static final double MAX_FOOD_BOX_PRICE = 99;

    private static final int MAX_STOCK = 99999;

    public TakeAwaySpeciCompileItemView(Context context) {
        this(context, null);
    }

    public TakeAwaySpeciCompileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwaySpeciCompileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.take_away_specification_compile_item_layout, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEdtSpecificationName = (EditText) view.findViewById(R.id.edt_specification_name);
        // Names pass through EmotionInputFilter and are capped at 20 characters; the stored name
        // is trimmed.
        mEdtSpecificationName.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)});
        mEdtSpecificationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString().trim();
                mSpecificationBean.setSpeciName(name);
            }
        });

        mEdtOfflinePrice = (EditText) view.findViewById(R.id.edt_shop_offline_price);
        mEdtOfflinePrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtOfflinePrice, MAX_UNIT_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String price) {
                // An empty offline price is stored as "", not null.
                mSpecificationBean.setOfflinePrice(StringUtil.isEmpty(price) ? "" : price);
            }
        }));

        mEdtWoLianDiscountPrice = (EditText) view.findViewById(R.id.edt_wolian_discount_price);
        mEdtWoLianDiscountPrice.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtWoLianDiscountPrice,
                MAX_UNIT_PRICE, MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String price) {
                mSpecificationBean.setUnitPrice(StringUtil.isEmpty(price) ? "" : price);
            }
        }));

        mEdtFoodBoxFee = (EditText) view.findViewById(R.id.edt_food_box_fee);
        mEdtFoodBoxFee.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtFoodBoxFee, MAX_FOOD_BOX_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String price) {

                // Unlike the two price fields, the meal box fee and voucher amount are stored as
                // the watcher reports them, with no empty-to-"" mapping.
                mSpecificationBean.setMealBoxFare(price);
            }
        }));

        mEdtVoucherMoney = (EditText) view.findViewById(R.id.edt_voucher_money);
        mEdtVoucherMoney.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtVoucherMoney, MAX_UNIT_PRICE,
                MIN_UNIT_PRICE, true, new MoneyDoubleTextWatcher.IChangeListener() {
            @Override
            public void onTextChanged(String price) {

                mSpecificationBean.setCoupons(price);
            }
        }));

        mEdtStock = (EditText) view.findViewById(R.id.stock_input_view);
        mEdtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // An empty stock field is stored as inventory 0.
                int stock = StringUtil.isEmpty(str) ? 0 : Integer.parseInt(str);
                mSpecificationBean.setInventory(stock);
            }
        });
        mEdtStock.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the stock field empty writes "0" back into it, which the watcher above
                // also stores as 0.
                if (!hasFocus && mEdtStock.getText().toString().trim().length() == 0) {
                    mEdtStock.setText("0");
                }
            }
        });

        mBtnFillStock = (Button) view.findViewById(R.id.btn_fill_stock);
        mBtnClearStock = (Button) view.findViewById(R.id.btn_clear_stock);
        mTvDeleteSpecification = (TextView) view.findViewById(R.id.tv_delete_specification);

        mBtnFillStock.setOnClickListener(this);
        mBtnClearStock.setOnClickListener(this);
        mTvDeleteSpecification.setOnClickListener(this);
    }

    public void setOnDeleteClickListener(OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    public void refreshData(TakeAwaySpecificationBean takeAwaySpecificationBean) {
        mSpecificationBean = takeAwaySpecificationBean;
        // A null bean is replaced by a fresh one, so the watchers always have a target. The
        // setText calls below fire those watchers, which write the displayed values back into the
        // same bean.
        if (null == mSpecificationBean) {
            mSpecificationBean = new TakeAwaySpecificationBean();
        }
        mEdtSpecificationName.setText(mSpecificationBean.getSpeciName());
        mEdtOfflinePrice.setText(mSpecificationBean.getOfflinePrice());
        mEdtWoLianDiscountPrice.setText(mSpecificationBean.getUnitPrice());
        mEdtFoodBoxFee.setText(mSpecificationBean.getMealBoxFare());
        mEdtVoucherMoney.setText(mSpecificationBean.getCoupons());
        mEdtStock.setText(String.valueOf(mSpecificationBean.getInventory()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_fill_stock) {
            // The bean is set directly and again through the stock watcher when the text changes,
            // so both end at 99999.
            mSpecificationBean.setInventory(MAX_STOCK);
            mEdtStock.setText(String.valueOf(MAX_STOCK));

        } else if (id == R.id.btn_clear_stock) {
            // Only the text is set here; the stock watcher turns "0" into inventory 0.
            mEdtStock.setText("0");

        } else if (id == R.id.tv_delete_specification) {
            if (null != mOnClickListener) {
                // The clicked delete view is passed on, and nothing happens if no listener is
                // registered.
                mOnClickListener.onClick(v);
            }
        }
    }
}
