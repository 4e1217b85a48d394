/*
 * A view for one goods item that lets the user raise or lower that item's total. The radio group
 * picks the direction and the edit field holds the amount. Both feed calculatePrice, which applies
 * the amount to the base total loaded by initData, shows the result with two decimals, and reports
 * the signed amount and the new total to the listener. The focus handling clears a zero amount
 * when the field gains focus and writes "0" into an empty field when it loses focus.
 * setOnPriceChangeListener must be called before the user edits anything, because calculatePrice
 * notifies the listener without checking it.
 */
package com.normelin.royal.activity.modifyprice;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shops.OrderBodyBean;

import java.text.DecimalFormat;

/**
 * Project : RoyalHome
 * Package : com.normelin.royal.activity.modifyprice
 * Description : 需要调价的商品Item视图
 */

public class OrderModifyPriceItemView extends LinearLayout implements View.OnFocusChangeListener {
    /**
     * These are the only two values changeType takes, and they are only compared with each other,
     * so all that matters is that they differ.
     */
    private final int SUBTRACTION = 100;
    private final int ADDITION = 101;

    private int mIndex;
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTvAfterPrice;
    private TextView mTvBeforePrice;
    private TextView mTvCount;
    private EditText mEdtChangeMoney;
    private RadioGroup mRadioGroup;
    private int changeType = SUBTRACTION;
    /**
     * This is the base total parsed from the bean in initData, and edits never change it. Each
     * recalculation applies the whole entered amount to this base instead of stacking it on the
     * previous result.
     */
    private double mAfterPrice;
    private OnPriceChangeListener mPriceChangeListener;

    /**
     * Switching direction recomputes right away, so the same amount is applied again the other
     * way. For example, a base of 100 with 30 entered shows 70 under subtraction and 130 under
     * addition.
     */
    private RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.rb_subtraction) {
                changeType = SUBTRACTION;
            } else if (i == R.id.rb_addition) {
                changeType = ADDITION;
            }
            calculatePrice();
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String str = charSequence.toString().trim();
            // This caps the amount at two decimal places by dropping the last character. For
            // example, "12.345" gives ".345", which is longer than 3, so the field becomes "12.34"
            // with the cursor at its end.
            if (str.contains(".") && str.substring(str.indexOf("."), str.length()).length() > 3) {
                mEdtChangeMoney.setText(charSequence.subSequence(0, charSequence.length() - 1));
                mEdtChangeMoney.setSelection(charSequence.length() - 1);
            }
            // This runs on every change, including the nested change made by setText above and the
            // clearing in calculatePrice.
            calculatePrice();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    public OrderModifyPriceItemView(Context context) {
        super(context);
        init(context);
    }

    public OrderModifyPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderModifyPriceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_modify_order_price, this, true);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_modify_price_item_icon);
        mTvName = (TextView) view.findViewById(R.id.tv_modify_price_item_name);
        mTvDesc = (TextView) view.findViewById(R.id.tv_modify_price_item_desc);
        mTvAfterPrice = (TextView) view.findViewById(R.id.tv_modify_price_item_after_price);
        mTvBeforePrice = (TextView) view.findViewById(R.id.tv_modify_price_item_before_price);
        mTvCount = (TextView) view.findViewById(R.id.tv_modify_price_item_count);

        mEdtChangeMoney = (EditText) view.findViewById(R.id.edt_modify_price_item_change_money);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRadioGroup.setOnCheckedChangeListener(mChangeListener);
        mEdtChangeMoney.addTextChangedListener(mTextWatcher);
        mEdtChangeMoney.setOnFocusChangeListener(this);
    }

    /**
     * This must run before any edit so that mIndex and mAfterPrice are set. It leaves the edit
     * field and radio group untouched and does not recalculate.
     */
    public void initData(int index, OrderBodyBean.GoodsBean bean) {
        mIndex = index;
        ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), mIvIcon, ImageLoaderConfig.initDisplayOptions(2));
        mTvName.setText(bean.getGname());
        mTvDesc.setText(bean.getSpecstring());
        mTvBeforePrice.setText("¥ " + bean.getGdiscount());
        mTvCount.setText("x " + bean.getNums());
        mAfterPrice = StringToDouble(bean.getTotal());
        mTvAfterPrice.setText("¥ " + bean.getTotal());
    }

    private void calculatePrice() {
        String changeStr = mEdtChangeMoney.getText().toString().trim();
        double changeMoney;
        try {
            // Empty or non-numeric text, such as "" or ".", counts as 0, which makes afterPrice
            // equal to the base.
            changeMoney = Double.parseDouble(changeStr);
        } catch (Exception e) {
            changeMoney = 0;
            e.printStackTrace();
        }
        double afterPrice = changeType == SUBTRACTION ? (mAfterPrice - changeMoney) : (mAfterPrice + changeMoney);
        // A non-zero amount that would bring the total to 0 or below is rejected. For example, a
        // base of 100 minus 120 gives -20, so the field is cleared and a toast is shown. The
        // clearing fires the text watcher again, which reports a change of 0 and restores the base
        // price.
        if (afterPrice <= 0 && changeMoney != 0) {
            mEdtChangeMoney.setText("");
            UIUtil.showToastShort(UIUtil.getString(R.string.error_price));
            return;
        }
        // The "#0.00" pattern keeps at least one integer digit and exactly two decimals, so 70
        // becomes "70.00" and 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String price = decimalFormat.format(afterPrice);
        mTvAfterPrice.setText("¥ " + price);
        // The amount is signed by direction, so subtracting 30 sends -30.0, along with the
        // formatted new total.
        mPriceChangeListener.onPriceChange(mIndex, changeType == SUBTRACTION ? -changeMoney : changeMoney, price);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.edt_modify_price_item_change_money) {
            String changeStr = mEdtChangeMoney.getText().toString().trim();
            // On gaining focus, a zero amount such as "0" or "0.00" is cleared so typing does not
            // append to it. On losing focus, an empty field is set back to "0", which recalculates
            // with no change.
            if (hasFocus && changeStr.length() > 0 && StringToDouble(changeStr) == 0) {
                mEdtChangeMoney.setText("");
            } else if (!hasFocus && changeStr.length() == 0) {
                mEdtChangeMoney.setText("0");
                mEdtChangeMoney.clearFocus();
            }
            if (hasFocus) {
                // This places the cursor after any remaining text.
                mEdtChangeMoney.setSelection(mEdtChangeMoney.getText().toString().length());
            }
        }
    }

    public void setOnPriceChangeListener(OnPriceChangeListener listener) {
        mPriceChangeListener = listener;
    }

    /**
     * Null, empty or non-numeric input returns 0 instead of throwing, because every exception is
     * caught.
     */
    public double StringToDouble(String str) {
        double d = 0;
        try {
            d = Double.parseDouble(str);
        } catch (Exception e) {
            d = 0;
            e.printStackTrace();
        }
        return d;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on the item takes focus from the amount field, so the focus rules above
        // run and an empty field is reset to "0".
        mEdtChangeMoney.clearFocus();
        return super.onTouchEvent(event);
    }
}
