/*
 * Edits delivery fees through a compound view: the inflated layout supplies a title, a user fare
 * field and a courier fare row, and each field gets its own MoneyDoubleTextWatcher.
 * setDistributionChoice stores the delivery type code, which then decides the title text, whether
 * the courier row shows and which getters actually read input. Call it before the getters, because
 * mDistributionType stays 0 until then. setDistributionFee fills both fields when showing saved
 * data. The two getters validate as they read, marking a blank field with a red background and a
 * toast.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.manager.MoneyDoubleTextWatcher;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionFareView extends LinearLayout {

    private TextView mTvDistributionFareTitle;
    private EditText mEdtUserOutFare;
    private LinearLayout mLlCitywideDistributionCourierFare;
    private EditText mEdtCourierInFare;

    /**
     * Set only by setDistributionChoice. Until then it is 0, which getDistributionSendFare handles
     * like any code other than 1004.
     */
    private int mDistributionType;

    public TakeAwayDistributionFareView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionFareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionFareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_fare, this);

        mTvDistributionFareTitle = findViewById(R.id.tv_distribution_fare_title);
        mEdtUserOutFare = findViewById(R.id.edt_user_out_fare);
        mEdtUserOutFare.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtUserOutFare, 999.99, 0, true));
        mLlCitywideDistributionCourierFare = findViewById(R.id.ll_citywide_distribution_courier_fare);
        mEdtCourierInFare = findViewById(R.id.edt_courier_in_fare);
        mEdtCourierInFare.addTextChangedListener(new MoneyDoubleTextWatcher(mEdtCourierInFare, 999.99, 0, true));
    }

    /**
     * description：设置配送方式
     */
    public void setDistributionChoice(int dispatchChoice) {
        mDistributionType = dispatchChoice;

        // Only code 1001 gets the city-wide title. Every other code, 1004 included, gets the
        // merchant-delivery title.
        String tvDistributionFareTitle = mDistributionType == 1001 ? "配送费用(同城配送)" : "配送费用(商家配送)";
        mTvDistributionFareTitle.setText(tvDistributionFareTitle);

        // GONE removes the courier row's space entirely for every code but 1001.
        mLlCitywideDistributionCourierFare.setVisibility(mDistributionType == 1001 ? View.VISIBLE : View.GONE);

    }

    /**
     * description：数据回显
     */
    public void setDistributionFee(String userOutFare, String courierInFare) {
        // An empty value is shown as "0" rather than as a blank field, for both fields.
        mEdtUserOutFare.setText(StringUtil.isEmpty(userOutFare) ? "0" : userOutFare);
        mEdtCourierInFare.setText(StringUtil.isEmpty(courierInFare) ? "0" : courierInFare);
    }


    /**
     * description：获取填写的配送费用
     */
    public String getDistributionSendFare() {
        // An empty return has two causes: code 1004, where the field is not checked, and a blank
        // field, which also shows a toast and turns the background red.
        String distributionFare = mEdtUserOutFare.getText().toString().trim();
        int takeAwayDistributionTypeNotDelivery = 1004;
        // For every code but 1004, including the default 0, the fare is required.
        if (mDistributionType != takeAwayDistributionTypeNotDelivery) {
            if (StringUtil.isEmpty(distributionFare)) {
                AppTools.showToast("请填写配送费用");
                mEdtUserOutFare.setBackgroundResource(R.drawable.app_btn_white_arc_red_selector);
                return "";
            } else {
                // Restoring the normal background clears any red marking left by an earlier failed
                // read.
                mEdtUserOutFare.setBackgroundResource(R.drawable.app_btn_white_arc_selector);
                return distributionFare;
            }
        }
        return "";
    }

    /**
     * description：获取填写的给快递员费用（同城配送）
     */
    public String getDistributionCourierFare() {
        // Only code 1001 requires the courier fare. Other codes return "" without reading the
        // field or changing its background.
        String courierFare = mEdtCourierInFare.getText().toString().trim();
        //1001 同城配送
        int takeAwayDistributionTypeCitywideDistribution = 1001;
        if (mDistributionType == takeAwayDistributionTypeCitywideDistribution) {
            if (StringUtil.isEmpty(courierFare)) {
                AppTools.showToast("请填写给快递员费用");
                mEdtCourierInFare.setBackgroundResource(R.drawable.app_btn_white_arc_red_selector);
                return "";
            } else {
                mEdtCourierInFare.setBackgroundResource(R.drawable.app_btn_white_arc_selector);
                return courierFare;
            }
        }
        return "";
    }
}
