/*
 * A modal tip dialog with a message, OK and cancel buttons, and a line of text that contains a
 * tappable link. The constructor inflates the view and wires it, but the view is attached only in
 * show. show also sets the width and blocks closing by back press or by touching outside. OK and
 * the link both dismiss first and then call the matching method on the optional listener, while
 * cancel only dismisses.
 */
package com.alrevex.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class DeliverAdvancePayTipDialog extends Dialog {

    private Button okButton, cancelButton;
    private View view;
    private Context context;
    private String tip;
    /**
     * Read when a click happens, not when the handler is wired, so it can be set any time before
     * the user taps.
     */
    private AdvancePayOnClickListener advancePayOnClickListener;

    private TextView tipTextView, tvCityDeliver;

    public DeliverAdvancePayTipDialog(Context context, String tip) {
        super(context, R.style.custom_dialog);
        this.tip = tip;
        this.context = context;
        init();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_deliver_advance_pay_tip, null);

        okButton = (Button) view.findViewById(R.id.btn_ok);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        tvCityDeliver = (TextView) view.findViewById(R.id.tv_cityDeliver);
        tipTextView = (TextView) view.findViewById(R.id.tv_tip);
        tipTextView.setText(tip);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is already dismissing when okClick runs; the link handler below
                // follows the same order.
                dismiss();
                if (advancePayOnClickListener != null) {
                    advancePayOnClickListener.okClick();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        setSpandString();

    }

    @Override
    public void show() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 4/5 of the screen, for example 720 px becomes 576 px. This runs on every show,
        // so the view is reattached each time.
        setContentView(view, new LinearLayout.LayoutParams(width * 4 / 5,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // With both flags off, only the buttons and the link can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        super.show();
    }

    public void setAdvancePayOnClickListener(AdvancePayOnClickListener advancePayOnClickListener) {
        this.advancePayOnClickListener = advancePayOnClickListener;
    }

    public interface AdvancePayOnClickListener {
        public void okClick();

        public void tipsClick();
    }

    private void setSpandString() {
        SpannableString spannableString = new SpannableString("您还可以在同城快递中查看发布失败的订单并支付。");
        // The span runs from index 5 up to but not including 9, so it covers the four characters
        // at indices 5 to 8.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dismiss();
                if (advancePayOnClickListener != null) {
                    advancePayOnClickListener.tipsClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super keeps the default link styling, such as the underline, and then the text
                // colour is overridden with a fixed colour.
                ds.setColor(Color.parseColor("#FB660C"));
            }
        }, 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCityDeliver.setText(spannableString);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tvCityDeliver.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void dialogDismiss() {
        // Dismisses only when the context is an Activity that is not finishing; with any other
        // context this method does nothing.
        if (context != null && (context instanceof Activity)) {
            if (!((Activity) context).isFinishing()) {
                dismiss();
            }
        }
    }
}
