/*
 * A TextWatcher whose three callbacks all do nothing, so a subclass can override only the callback
 * it needs.
 */
package com.elsabex.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需要 afterTextChanged 时使用的 TextWatcher
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
