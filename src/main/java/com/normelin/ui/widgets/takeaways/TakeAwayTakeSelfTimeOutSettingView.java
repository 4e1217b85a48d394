/*
 * Lets the user choose how long a self-pickup order waits before timing out, held in minutes.
 * Choices come from a radio group of fixed presets plus a custom day count entered in a dialog.
 * Radio checks update the selected value through onCheckedChanged, while setValidityOption turns a
 * minute value into a checked preset or, for other positive values, a stored custom value with its
 * own label. Callers read the result with getTimeoutSetting and call onDestroyView to dismiss the
 * dialog and drop the context.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

/**
 * 描述订单自提超时设置
 */
public class TakeAwayTakeSelfTimeOutSettingView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    private RadioGroup mRgValidity;
    private TextView mTvValidityCustom;
    private RadioButton mRbValidityCustomDay;
    private TextView mTvValidityCustomSetting;
    private TakeAwayCustomValidityDialog mValidityDialog;

    /**
     * Minutes returned by getTimeoutSetting; 0 is the value tied to the one-day button.
     */
    private int mSelectedValidityMin;
    /**
     * Custom minutes stored by setCustomValidity; 0 means none, which gates the label click and
     * the custom radio's behaviour.
     */
    private int mCustomValidityMin;

    public TakeAwayTakeSelfTimeOutSettingView(Context context) {
        this(context, null);
    }

    public TakeAwayTakeSelfTimeOutSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayTakeSelfTimeOutSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_take_self_timeout_setting, this);
        initView();
        initListener();
    }

    private void initView() {
        mRgValidity = (RadioGroup) findViewById(R.id.rg_validity);
        mRbValidityCustomDay = (RadioButton) findViewById(R.id.rb_validity_custom_day);
        mTvValidityCustom = (TextView) findViewById(R.id.tv_validity_custom);
        mTvValidityCustomSetting = (TextView) findViewById(R.id.tv_validity_custom_setting);
    }

    private void initListener() {
        mRgValidity.setOnCheckedChangeListener(this);
        mTvValidityCustomSetting.setOnClickListener(this);
        mTvValidityCustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no custom value the label click does nothing; otherwise there is no break, so
            // it falls through to open the same dialog as the setting link.
            case R.id.tv_validity_custom:
                // 尚未设置自定义有效期时不弹窗
                if (mCustomValidityMin == 0) {
                    break;
                }
            case R.id.tv_validity_custom_setting:
                //自定义单独设置显示 和 弹窗弹出时机
                if (mContext != null) {
                    if (mValidityDialog == null) {
                        // The dialog is built only once, so its prefilled day count comes from the
                        // custom value at first opening, e.g. 14400 minutes gives "10", or empty
                        // if none is stored.
                        String defaultValue = mCustomValidityMin > 0 ? String.valueOf(mCustomValidityMin / 60 / 24) : "";
                        mValidityDialog = new TakeAwayCustomValidityDialog(mContext, defaultValue);
                        mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                            @Override
                            public void onConfirmBtnClick(String inputString) {
                                // Days become minutes through setValidityOption, so "3" gives 4320
                                // and checks the three-day preset, "10" gives 14400 and becomes
                                // custom, and empty gives 0, the one-day button.
                                int days = StringUtil.isEmpty(inputString) ? 0 : Integer.parseInt(inputString);
                                int minutes = days * 60 * 24;
                                setValidityOption(minutes);
                            }
                        });
                    }
                    mValidityDialog.show();
                }
                break;
        }

    }

    /**
     * Stores minutes as both the custom and selected value; with 14400 the label reads 10 days
     * followed by a hint in parentheses.
     */
    private void setCustomValidity(int minutes) {
        mCustomValidityMin = minutes;
        mSelectedValidityMin = minutes;
        if (minutes > 0) {
            int day = minutes / 60 / 24;
            String txt = day + "天    (点击设置)";
            SpannableString span = new SpannableString(txt);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.alrevex.api.R.color.color_999999));
            // Colour and size spans run from the opening parenthesis to the end, so only the hint
            // is styled.
            span.setSpan(colorSpan, txt.indexOf("("), txt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_13));
            span.setSpan(sizeSpan, txt.indexOf("("), txt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvValidityCustom.setText(span);
        } else {
            mTvValidityCustom.setText("自定义有效期");
        }
        mTvValidityCustom.setEnabled(minutes > 0);
        // The custom minutes are stored before this check, so the callback it fires keeps the
        // selection at the custom value.
        mRbValidityCustomDay.setChecked(minutes > 0);
        mTvValidityCustomSetting.setVisibility(minutes > 0 ? GONE : VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_validity_one_day:
                mSelectedValidityMin = 0;
                break;
            case R.id.rb_validity_three_day:
                mSelectedValidityMin = 60 * 24 * 3;
                break;
            case R.id.rb_validity_seven_day:
                mSelectedValidityMin = 60 * 24 * 7;
                break;
            case R.id.rb_validity_thirty_day:
                mSelectedValidityMin = 60 * 24 * 30;
                break;
            case R.id.rb_validity_custom_day:
                if (mCustomValidityMin > 0) {
                    //显示上次的选项
                    mSelectedValidityMin = mCustomValidityMin;
                } else {
                    // With no custom value, checks the preset matching the previous selection
                    // instead, so the custom button is not left checked without a value.
                    setValidityOption(mSelectedValidityMin);
                }
                break;
            default:
                break;
        }
        Log.e("Test", "onCheckedChanged 选中的: " + mSelectedValidityMin);
    }

    /**
     * 根据值选中相应对应的单选框
     */
    public void setValidityOption(int selectedValidityMin) {
        //先清空 再选中对应的
        mRgValidity.clearCheck();
        // clearCheck fires onCheckedChanged with no id, which falls to the default case; clearing
        // first also lets the following check fire its callback even when that button was already
        // checked.
        mSelectedValidityMin = selectedValidityMin;

        switch (mSelectedValidityMin) {
            case 0:
                mRgValidity.check(R.id.rb_validity_one_day);
                break;
            case 60 * 24 * 3:
                mRgValidity.check(R.id.rb_validity_three_day);
                break;
            case 60 * 24 * 7:
                mRgValidity.check(R.id.rb_validity_seven_day);
                break;
            case 60 * 24 * 30:
                mRgValidity.check(R.id.rb_validity_thirty_day);
                break;
            default:
                // Negative values leave the group cleared while still being kept as the selection.
                if (mSelectedValidityMin > 0) {
                    setCustomValidity(mSelectedValidityMin);
                }
                break;
        }
    }

    /**
     * 分钟为单位
     */
    public int getTimeoutSetting() {
        return mSelectedValidityMin;
    }

    /**
     * After this, the dialog path in onClick needs a context, so clicks on the label or setting
     * link do nothing.
     */
    public void onDestroyView() {
        mContext = null;
        if (mValidityDialog != null) {
            mValidityDialog.dismiss();
        }
        mValidityDialog = null;
    }

}
