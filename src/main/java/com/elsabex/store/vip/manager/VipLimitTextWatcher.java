/*
 * Keeps a numeric EditText within [minNum, maxNum]. beforeTextChanged saves the text before each
 * edit. afterTextChanged parses the new value, and when it is out of range it puts the saved text
 * back with a toast. The lower bound applies only when needMinLimint is set.
 */
package com.elsabex.store.vip.manager;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * description:只能输入数字，并限定了输入的最大值和最小值
 */
public class VipLimitTextWatcher implements TextWatcher {
    private int minNum;
    private int maxNum;
    private EditText mEditText;
    private boolean needMinLimint = false;
    /**
     * Snapshot of the text before the current edit; an out-of-range edit restores it.
     */
    private String preText = "";
    private Context context;

    /**
     * 限定输入的最小值和最大值
     */
    public VipLimitTextWatcher(Context mcontext, EditText mEditText, int minnum, int maxnum, boolean minlimit) {
        this.mEditText = mEditText;
        this.minNum = minnum;
        this.maxNum = maxnum;
        this.context = mcontext;
        this.needMinLimint = minlimit;
        //设置只能输入数字
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The snapshot is kept only for a non-null sequence; otherwise the previous snapshot
        // stays.
        if (s != null) {
            this.preText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        // Empty or unparsable input counts as 0, while digits too long for an int count as over
        // the maximum. With needMinLimint set and minNum 1, clearing the field therefore reverts it.
        int tempNum = 0;
        boolean tooLarge = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                tempNum = Integer.parseInt(str);
            } catch (Exception e) {
                e.printStackTrace();
                tooLarge = TextUtils.isDigitsOnly(str);
            }
        }
        // For example, with maxNum 100, typing a 0 after "100" gives 1000, so "100" comes back
        // with a toast. The setText calls this watcher again, and the restored value passes.
        if (tooLarge || tempNum > maxNum) {
            Toast.makeText(context, "不能超过" + maxNum, Toast.LENGTH_SHORT).show();
            mEditText.setText(preText);
            // setText moves the cursor to the start, so it is put back at the end.
            mEditText.setSelection(mEditText.getText().toString().length());
        } else if (minNum > tempNum && needMinLimint) {
            mEditText.setText(preText);
            mEditText.setSelection(mEditText.getText().toString().length());
            Toast.makeText(context, "不能小于" + minNum, Toast.LENGTH_SHORT).show();
        }
    }
}
