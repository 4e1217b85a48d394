/*
 * A centered dialog for editing a custom validity value, with a cancel and a confirm button. The
 * constructor inflates the layout, prefills the edit field with the given text and keeps that text
 * as the last confirmed value. The left button restores that value, the right one trims the input,
 * stores it and passes it to the listener, and either button then dismisses; dismiss hides the
 * soft keyboard first.
 */
package com.normelin.ui.widgets.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.widget.MBaseEditTextView;

public class TakeAwayCustomValidityDialog extends Dialog implements View.OnClickListener {
    private View dialogView;
    
    private MBaseEditTextView mEditInput;
    
    private String mPerformText;
    
    private OnConfirmClickListener mConfirmClickListener;
    
    public TakeAwayCustomValidityDialog(Context context, String validityTime) {
        super(context, R.style.ShowSoftInputDialogStyle);
        
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_custom_validity, null);
        dialogView.findViewById(R.id.leftBtn).setOnClickListener(this);
        dialogView.findViewById(R.id.rightBtn).setOnClickListener(this);
        
        mEditInput = dialogView.findViewById(R.id.edit_input_number);
        mEditInput.setFocusable(true);
        
        mPerformText = validityTime;
        // An empty or null value leaves the field as the layout defines it, though mPerformText
        // still keeps the given value.
        if (TextUtils.isEmpty(validityTime) == false) {
            mEditInput.setMBaseEditText(validityTime);
        }
        
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.drawable.touming);
        setContentView(dialogView);
        
        // Touches outside the dialog are ignored, but the back key can still cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
    
    @Override
    public void dismiss() {
		// The keyboard is hidden only when the focused view is a TextView, which includes edit
		// fields, and this happens before super.dismiss while that view and its window token still
		// exist.
		View focusView = getCurrentFocus();
		if (focusView instanceof TextView) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		
		super.dismiss();
	}
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftBtn) {
            // Discards the edit so that showing this same instance again displays the last
            // confirmed value.
            mEditInput.setMBaseEditText(mPerformText);
        } else if (id == R.id.rightBtn) {
            // The trimmed text becomes the value the cancel button restores next time.
            mPerformText = mEditInput.getMBaseEditText().trim();
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onConfirmBtnClick(mPerformText);
            }
        }
        
        dismiss();
    }
    
    /**
     * 确定按钮点击监听器
     * 
     * @param listener
     */
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.mConfirmClickListener = listener;
    }
    
    /**
     * 确定按钮点击事件监听器
     */
    public interface OnConfirmClickListener {
        /**
         * 确认按钮点击事件
         * 
         * @param inputStr
         *            输入的自定义配送信息
         */
        void onConfirmBtnClick(String inputStr);
    }
}
