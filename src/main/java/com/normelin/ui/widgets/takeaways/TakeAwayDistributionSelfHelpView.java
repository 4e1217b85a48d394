/*
 * Edits a self-pickup validity setting. A checkbox turns the option on, which shows and enables a
 * radio group of preset and custom periods plus an overdue-refund switch. The chosen period is
 * kept in minutes in mSelectedValidityMin, and the one-day button maps to 0. Custom periods are
 * entered in days through TakeAwayCustomValidityDialog and converted to minutes. setValidityOption
 * is the central entry: it checks the box, clears the group, then checks the matching preset or
 * sends other positive values to setCustomValidity. getSelectedValidityMin returns -1 while the
 * box is off. onDestroyView drops the context and the dialog.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;

public class TakeAwayDistributionSelfHelpView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private Context mContext;
    private TextView mTvSelfHelpTitle;
    private CheckBox mCheckBoxSelfHelp;
    private TextView mTvValidityDesc;
    private RadioGroup mRgValidity;
    private RadioButton mRbValidityOneDay;
    private RadioButton mRbValidityThreeDay;
    private RadioButton mRbValiditySevenDay;
    private RadioButton mRbValidityThirtyDay;
    private RadioButton mRbValidityCustomDay;
    private TextView mTvValidityCustom;
    private TextView mTvValidityCustomSetting;
    private SwitchButton mSwitchOverdueRefund;
    private EditText mFocusEdit;
    private LinearLayout mLlContentOptionView;
    /**
     * Resource ids come from XML attributes and are -1 when an attribute is absent. initView
     * applies them only when they are not -1.
     */
    private int mValidityResourceId;

    private int mTitleResourceId;

    private TakeAwayCustomValidityDialog mValidityDialog;
    private int mSelectedValidityMin;//有效期（分钟）
    /**
     * The last custom period in minutes. 0 means none is set, which keeps the custom button
     * unchecked and the settings link visible.
     */
    private int mCustomValidityMin;

    public TakeAwayDistributionSelfHelpView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSelfHelpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSelfHelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The attributes are read before inflating because initView uses these ids right after.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.TakeAwayDistributionSelfHelpView);
        mTitleResourceId = array.getResourceId(R.styleable.TakeAwayDistributionSelfHelpView_validity_title, -1);
        mValidityResourceId = array.getResourceId(R.styleable.TakeAwayDistributionSelfHelpView_validity_desc, -1);
        array.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_self_help, this);
        initView();
        initListener();
        // Everything starts disabled; the options become usable only once the checkbox is checked.
        resetEnable(false);
    }

    private void initView() {
        mLlContentOptionView = findViewById(R.id.ll_content_option_view);
        mTvSelfHelpTitle = findViewById(R.id.tv_self_help_title);
        mCheckBoxSelfHelp = findViewById(R.id.check_box_self_help);
        mTvValidityDesc = findViewById(R.id.tv_validity_desc);
        mRgValidity = findViewById(R.id.rg_validity);
        mRbValidityOneDay = findViewById(R.id.rb_validity_one_day);
        mRbValidityThreeDay = findViewById(R.id.rb_validity_three_day);
        mRbValiditySevenDay = findViewById(R.id.rb_validity_seven_day);
        mRbValidityThirtyDay = findViewById(R.id.rb_validity_thirty_day);
        mRbValidityCustomDay = findViewById(R.id.rb_validity_custom_day);
        mTvValidityCustom = findViewById(R.id.tv_validity_custom);
        mTvValidityCustomSetting = findViewById(R.id.tv_validity_custom_setting);
        mSwitchOverdueRefund = findViewById(R.id.switch_overdue_refund);
        mFocusEdit = findViewById(R.id.edit_focus);

        if (mTitleResourceId != -1) {
            mTvSelfHelpTitle.setText(getResources().getText(mTitleResourceId));
        }
        if (mValidityResourceId != -1) {
            String desc = getResources().getText(mValidityResourceId).toString();
            // Text from the first "(" to the end is drawn at 90% size, so only the bracketed part
            // shrinks.
            if (desc.contains("(")) {
                SpannableString spannableString = new SpannableString(desc);
                int index = desc.indexOf("(");
                spannableString.setSpan(new RelativeSizeSpan(0.9f), index, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvValidityDesc.setText(spannableString);
            } else {
                mTvValidityDesc.setText(desc);
            }
        }
    }

    private void initListener() {
        mCheckBoxSelfHelp.setOnCheckedChangeListener(this);
        mRgValidity.setOnCheckedChangeListener(this);
        mTvValidityCustomSetting.setOnClickListener(this);
        mTvValidityCustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_validity_custom_setting || v.getId() == R.id.tv_validity_custom) {
            mFocusEdit.requestFocus();

            if (mContext == null) {
                return;
            }
            // The dialog is built once and reused, so its prefilled day count comes from
            // mCustomValidityMin at that first build. For example, 4320 minutes prefills "3".
            if (mValidityDialog == null) {
                String custom = mCustomValidityMin > 0 ? String.valueOf(mCustomValidityMin / 24 / 60) : "";
                mValidityDialog = new TakeAwayCustomValidityDialog(mContext, custom);
                mValidityDialog.setOnConfirmClickListener(new TakeAwayCustomValidityDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmBtnClick(String custom) {
                        // Blank input becomes 0 days. Days become minutes: 2 days gives 2880,
                        // which matches no preset and goes to setCustomValidity. 3 days gives 4320
                        // and selects the three-day button instead.
                        int d = StringUtil.isEmpty(custom) ? 0 : Integer.parseInt(custom);

                        setValidityOption(d * 24 * 60);
                    }
                });
            }
            mValidityDialog.show();
        }
    }

    // 定义自定义日期的显示
    private void setCustomValidity(int dealtTime) {
        mCustomValidityMin = dealtTime;

        // A custom value also becomes the current selection, so getSelectedValidityMin returns it.
        mSelectedValidityMin = mCustomValidityMin;

        if (mCustomValidityMin > 0) {
            String str = "天    (点击设置)";
            // Only whole days are shown. 2880 gives "2" plus the suffix, and integer division
            // drops any leftover minutes.
            String customTimeStr = mCustomValidityMin / 24 / 60 + str;
            SpannableString spannableStringCustomTime = new SpannableString(customTimeStr);
            int indexStr = customTimeStr.indexOf("(");
            // Grey color and a 13dp size apply from "(" to the end, so only the hint part is
            // styled.
            spannableStringCustomTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_999999)), indexStr, customTimeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIUtil.dip2px(13));
            int indexAbsoluteSizeSpan = customTimeStr.indexOf("(");
            spannableStringCustomTime.setSpan(absoluteSizeSpan, indexAbsoluteSizeSpan, customTimeStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvValidityCustom.setText(spannableStringCustomTime);
        } else {
            mTvValidityCustom.setText("自定义有效期");
        }
        mTvValidityCustom.setEnabled(mCustomValidityMin > 0);
        // Checking the custom button fires the group listener. With mCustomValidityMin above 0,
        // that listener copies the custom value into the selection.
        mRbValidityCustomDay.setChecked(mCustomValidityMin > 0);
        mTvValidityCustomSetting.setVisibility(mCustomValidityMin > 0 ? View.GONE : View.VISIBLE);
    }

    // 定义选中的做相应的显示
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking reapplies the last selection through setValidityOption, whose setChecked(true)
        // does nothing on an already checked box, so there is no loop. Unchecking resets the
        // selection to 0 and clears the group.
        mLlContentOptionView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        resetEnable(isChecked);
        if (isChecked) {
            setValidityOption(mSelectedValidityMin);
        } else {
            mSelectedValidityMin = 0;
            mRgValidity.clearCheck();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Presets are stored in minutes; seven days is 60*24*7 = 10080. The -1 reported by
        // clearCheck matches no branch and leaves the value as it is.
        if (checkedId == R.id.rb_validity_one_day) {
            mSelectedValidityMin = 0;
        } else if (checkedId == R.id.rb_validity_three_day) {
            mSelectedValidityMin = 60 * 24 * 3;
        } else if (checkedId == R.id.rb_validity_seven_day) {
            mSelectedValidityMin = 60 * 24 * 7;
        } else if (checkedId == R.id.rb_validity_thirty_day) {
            mSelectedValidityMin = 60 * 24 * 30;
        } else if (checkedId == R.id.rb_validity_custom_day) {
            // Choosing custom before any custom value exists calls setValidityOption with the
            // current selection. That clears the group and rechecks the button for that value, so
            // the custom button does not stay checked.
            if (mCustomValidityMin > 0) {
                mSelectedValidityMin = mCustomValidityMin;
            } else {
                setValidityOption(mSelectedValidityMin);
            }
        }
    }

    /**
     * description：设置各选项的使能状态
     *
     * @param enabled 使能状态
     */
    private void resetEnable(boolean enabled) {
        mRgValidity.setEnabled(enabled);
        mRbValidityOneDay.setEnabled(enabled);
        mRbValidityThreeDay.setEnabled(enabled);
        mRbValiditySevenDay.setEnabled(enabled);
        mRbValidityThirtyDay.setEnabled(enabled);
        mRbValidityCustomDay.setEnabled(enabled);
        mTvValidityCustom.setEnabled(enabled);
        mTvValidityCustomSetting.setEnabled(enabled);
        mSwitchOverdueRefund.setEnabled(enabled);

    }

    /**
     * description：标题和副标题
     *
     * @param title    title
     * @param validity validity
     */
    public void setTitleAndValidityDesc(String title, String validity) {
        if (!StringUtil.isEmpty(title)) {
            mTvSelfHelpTitle.setText(title);
        }
        if (!StringUtil.isEmpty(validity)) {
            if (validity.contains("(")) {
                SpannableString spannableString = new SpannableString(validity);
                int index = validity.indexOf("(");
                spannableString.setSpan(new RelativeSizeSpan(0.9f), index, validity.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvValidityDesc.setText(spannableString);
            } else {
                mTvValidityDesc.setText(validity);
            }
        }
    }

    /**
     * description：设置是否可用
     */
    public void setAvailable(boolean enable) {
        // Disabling also hides the checkbox. resetEnable then sets every option to the same state,
        // whatever the checkbox holds.
        mCheckBoxSelfHelp.setEnabled(enable);
        mCheckBoxSelfHelp.setVisibility(enable ? View.VISIBLE : View.GONE);
        resetEnable(enable);
    }

    /**
     * description：设置有效期-此处有效期的时间传参是 分钟数
     */
    public void setValidityOption(int selectValidity) {
        // If the box was unchecked, this fires onCheckedChanged, which calls setValidityOption
        // again with the old value. The clear and the assignment below then overwrite that nested
        // result.
        mCheckBoxSelfHelp.setChecked(true);
        mRgValidity.clearCheck();
        mSelectedValidityMin = selectValidity;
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
            // A negative value checks no button, so the group stays cleared while the negative
            // value is stored.
            default:
                if (mSelectedValidityMin > 0) {
                    setCustomValidity(mSelectedValidityMin);
                }
                break;
        }
    }


    /**
     * description：过期退款
     *
     * @param selectOverdueRefund 选择过期退款方式
     */
    public void setOverdueRefund(boolean selectOverdueRefund) {
        mSwitchOverdueRefund.setChecked(selectOverdueRefund);
    }

    /**
     * description：获取是否过期退款
     *
     * @return boolean
     */
    public boolean getOverdueRefund() {
        return mSwitchOverdueRefund.isChecked();
    }

    /**
     * description：获取有效期
     *
     * @return validity
     */
    public int getSelectedValidityMin() {
        // -1 means the option is off; 0 is a real selection, the one-day button.
        return mCheckBoxSelfHelp.isChecked() ? mSelectedValidityMin : -1;
    }

    public void onDestroyView() {
        // With mContext cleared, onClick returns before it can build a new dialog.
        mContext = null;
        if (mValidityDialog != null) {
            mValidityDialog.dismiss();
        }
        mValidityDialog = null;
    }

}
