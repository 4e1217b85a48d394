/*
 * Builds a horizontal input row in code: a single-line EditText that takes the spare width,
 * followed by a text button that stays hidden until an OnEditRightBtnClickListener is set. A tap
 * on the button is routed by whether the field is empty. A tap on the field is forwarded both to
 * the row's own click listener and to an OnEditTextViewClickListener. The hint, text, watcher,
 * focus-listener and password setters pass straight through to the inner EditText.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入框控件：左边输入框，右边按钮（设置了 OnEditRightBtnClickListener 后显示）。
 * 有输入内容时点击右边按钮回调 rightBtnEditClickListener，没有内容时回调 rightBtnNormalClickListener。
 */
public class MBaseEditTextView extends LinearLayout {

    private EditText mEditText;
    private TextView mRightBtn;
    private OnEditRightBtnClickListener mOnEditRightBtnClickListener;
    private OnEditTextViewClickListener mOnEditTextViewClickListener;
    /**
     * Copy of the listener given to setOnClickListener, kept so taps on the inner EditText can be
     * forwarded to it.
     */
    private OnClickListener mOnClickListener;

    public MBaseEditTextView(Context context) {
        this(context, null);
    }

    public MBaseEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setTextColor(Color.parseColor("#333333"));
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        // Passing MBaseEditTextView.this rather than v means the row's listener sees a tap on the
        // field as a tap on the row itself.
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(MBaseEditTextView.this);
                }
                if (mOnEditTextViewClickListener != null) {
                    mOnEditTextViewClickListener.editTextViewClickListener(v);
                }
            }
        });
        // Width 0 with weight 1 lets the field take all the width left after the wrap-content
        // button.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRightBtn = new TextView(context);
        mRightBtn.setText("搜索");
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightBtn.setTextColor(Color.parseColor("#333333"));
        mRightBtn.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mRightBtn.setPadding(padding, 0, padding, 0);
        // Hidden by default; setOnEditRightBtnClickListener shows it once a listener exists.
        mRightBtn.setVisibility(GONE);
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditRightBtnClickListener == null) {
                    return;
                }
                // Only zero-length text takes the "normal" branch; text made of spaces counts as
                // content.
                if (TextUtils.isEmpty(getMBaseEditText())) {
                    mOnEditRightBtnClickListener.rightBtnNormalClickListener(v);
                } else {
                    mOnEditRightBtnClickListener.rightBtnEditClickListener(v);
                }
            }
        });
        // MATCH_PARENT height gives the button the row's full height, so its centred label lines
        // up with the field.
        addView(mRightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public String getMBaseEditText() {
        return mEditText.getText().toString();
    }

    public void setMBaseEditText(String text) {
        mEditText.setText(text);
        // Puts the cursor after the new text instead of at the start.
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setEditHint(String hint) {
        mEditText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    /**
     * 显示或隐藏密码
     */
    public void showPassWord(boolean show) {
        if (show) {
            // Only the transformation changes here; any password input type set by an earlier call
            // with false stays in place.
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mEditText.setSelection(mEditText.getText().length());
    }

    /**
     * true：输入框只能点击不能编辑；false：恢复可编辑
     */
    public void setEditClickble(boolean clickable) {
        // A non-focusable EditText receives every tap as a click, so the click listeners fire on
        // the first tap instead of that tap only focusing the field.
        mEditText.setFocusable(!clickable);
        mEditText.setFocusableInTouchMode(!clickable);
        mEditText.setCursorVisible(!clickable);
        if (clickable) {
            // Drops any focus the field already holds, which would otherwise leave the cursor and
            // keyboard aimed at it.
            mEditText.clearFocus();
        }
    }

    public void setOnEditRightBtnClickListener(OnEditRightBtnClickListener listener) {
        mOnEditRightBtnClickListener = listener;
        // A null listener hides the button again.
        mRightBtn.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setOnEditTextViewClickListener(OnEditTextViewClickListener listener) {
        mOnEditTextViewClickListener = listener;
    }

    /**
     * 点击整个控件或其中的输入框都会回调
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        // Registering with the superclass as well lets taps on the row outside the field reach the
        // same listener.
        super.setOnClickListener(listener);
    }

    /**
     * 焦点在输入框上，监听设置给输入框
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The superclass is not given the listener, so focus changes of the row itself are not
        // reported.
        mEditText.setOnFocusChangeListener(listener);
    }

    public interface OnEditRightBtnClickListener {
        /**
         * 有输入内容时点击右边按钮
         */
        void rightBtnEditClickListener(View v);

        /**
         * 没有输入内容时点击右边按钮
         */
        void rightBtnNormalClickListener(View v);
    }

    public interface OnEditTextViewClickListener {
        void editTextViewClickListener(View view);
    }
}
