/*
 * Keeps a money EditText to a non-negative amount with at most two decimals, within a minimum and
 * a maximum. beforeTextChanged saves the trimmed text so that afterTextChanged can put it back
 * when the new text breaks a rule. For the maximum and minimum rules, a toast shows the formatted
 * limit. An optional listener receives every trimmed text before any check. Writing back through
 * setText runs this watcher again on the restored text.
 */
package com.elsabex.store.vip.manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.normelin.royal.tools.AppTools;
import com.alrevex.utils.StringUtil;

import java.text.NumberFormat;

public class MoneyDoubleTextWatcher implements TextWatcher {

    private EditText  mEditText;

    private String    mPerText;

    private double    mMaxValue;

	private int mDefaultMax = 100000000;

    private double mMinValue;

    private IChangeListener  mIChangeListener;

	private boolean canInputZero;

    private NumberFormat     mNumberFormat;

	/**
	 * Accepts either a single 0 or a number with no leading zero, then an optional dot with up to
	 * two digits. "0", "0.", "12.5" and "12.50" pass; "012" and "1.234" fail.
	 */
	private String reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";

    private Toast toast;

    public MoneyDoubleTextWatcher(EditText editText, double maxValue, double minValue, boolean canInputZero, IChangeListener iChangeListener) {
        this.mEditText = editText;
		// Caps the maximum at mDefaultMax, so a maximum of 500000000 becomes 100000000.
		mMaxValue = maxValue > mDefaultMax ? mDefaultMax :maxValue;
        this.mMinValue = minValue;
		this.canInputZero = canInputZero;
        mIChangeListener = iChangeListener;
        mNumberFormat = NumberFormat.getInstance();
        // Without grouping, a limit of 100000 appears in the toast as plain digits with no
        // separators.
        mNumberFormat.setGroupingUsed(false);
    }

    public MoneyDoubleTextWatcher(EditText editText, double maxValue, double minValue, boolean canInputZero) {
        this(editText, maxValue, minValue, canInputZero, null);
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        mPerText = sequence.toString().trim();
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        if (mIChangeListener != null) {
            // Called before validation, so the listener also sees empty and rejected text.
            mIChangeListener.onTextChanged(text);
        }

		if(AppTools.isEmpty(text)){
			return;
		}

		// Not a valid amount with at most two decimals: restore the previous text
		if(!text.matches(reg)){
			mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
			// Moves the cursor to the end of the restored text so typing continues after it.
			mEditText.setSelection(mEditText.getText().toString().length());
			return;
		}

        double value = 0;
		try {
			value = Double.parseDouble(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A bare zero such as "0" is cleared when zero isn't allowed. "0." or "0.5" stay so the
		// user can go on typing decimals.
		if(value == 0 && !text.contains(".") && !canInputZero){
			mEditText.setText("");
			return;
		}

		if (value > mMaxValue) {
			mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
			showToast("\u4e0d\u80fd\u5927\u4e8e" + mNumberFormat.format(mMaxValue) + "\u5143");
			mEditText.setSelection(mEditText.getText().toString().length());
		}

        if (value < mMinValue) {
            // The minimum is enforced only once two decimals are typed, since shorter text may
            // still grow. With a minimum of 1, "0.5" stays but "0.50" is reverted.
            if (text.contains(".") && text.substring(text.indexOf(".")).length() == 3) {
                mEditText.setText(StringUtil.isEmpty(mPerText) ? "" : mPerText);
                showToast("\u4e0d\u80fd\u5c0f\u4e8e" + mNumberFormat.format(mMinValue) + "\u5143");
                mEditText.setSelection(mEditText.getText().toString().length());
            }
        }

    }

    public void showToast(String s){
        if(TextUtils.isEmpty(s)){
            return;
        }
        // Reuses one Toast and only updates its text, so repeated rejections don't build up new
        // toasts.
        if(toast==null){
            toast=Toast.makeText(mEditText.getContext(),s,Toast.LENGTH_SHORT);
        }else{
            toast.setText(s);
        }
        toast.show();
    }

    public interface IChangeListener {
        public void onTextChanged(String text);
    }
}
