/*
 * Shows a centered progress dialog with a transparent window background and an optional message,
 * using a layout inflated once in the constructor. Both show methods reapply the gravity,
 * background and content view before displaying. Touching outside does not close the dialog, but
 * the back key cancels it.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrevex.views.R;

public class MBaseWaitDialog extends Dialog {
    private View dialogView;

    private Context context;

    public MBaseWaitDialog(Context context) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        init();
    }

    private TextView wait_tv;

    private void init() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbasewaitdialog_layout_old, null);
        wait_tv = (TextView) dialogView.findViewById(R.id.wait_tv);
    }


    /**
     * A null or empty message clears and hides the text view, so the message area takes no space.
     */
    public void show(CharSequence messageStr) {
        if (TextUtils.isEmpty(messageStr)) {
            wait_tv.setText("");
            wait_tv.setVisibility(View.GONE);
        } else {
            wait_tv.setText(messageStr);
            wait_tv.setVisibility(View.VISIBLE);
        }
        Window window = MBaseWaitDialog.this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        super.show();
    }

    /**
     * Leaves the message text as the last show(CharSequence) call set it, or as the layout defines
     * it if that was never called.
     */
    @Override
    public void show() {
        Window window = MBaseWaitDialog.this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        super.show();
    }

}
