/*
 * Builds confirm-style dialogs through a fluent Builder that collects texts, listeners and
 * styling, then assembles the view in create(). Each text left null or empty hides its view, so
 * the same layout yields title-only, tip-only, or one-button variants. Both buttons run their
 * optional listener and then always dismiss. The dialog is not cancelable unless
 * setCancelable(true) is called, because the boolean field starts false. Every create() call
 * produces a new dialog with its own inflated view.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

/**
 * ok cancel dialog builder
 */
public class OkCancelTipDialog extends Dialog {
    public OkCancelTipDialog(Context context) {
        super(context);
    }

    public OkCancelTipDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable and reusable: fields persist across create() calls, so a second dialog built from
     * the same Builder inherits earlier settings.
     */
    public static class  Builder {
        private Context context;
        private String title;
        private String tip;
        private String okString;
        private String cancelString;
        private android.view.View.OnClickListener okClickListener;
        private android.view.View.OnClickListener cancelClickListener;
        private boolean cancelable;
        /**
         * 0 means keep the layout's default button text colour; any nonzero ARGB value is applied
         * to both buttons.
         */
        private int btnColor;
        /**
         * false left-aligns the tip text while still centring it vertically; true centres it both
         * ways.
         */
        private boolean contentShowInCenter;

        public Builder(Context context) {
            this.context = context;
            contentShowInCenter = false;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setOkString(String okString) {
            this.okString = okString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setOkClickListener(android.view.View.OnClickListener okClickListener) {
            this.okClickListener = okClickListener;
            return this;
        }

        public Builder setCancelClickListener(android.view.View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBtnColor(int color) {
            btnColor = color;
            return this;
        }

        public Builder setContentCenter(boolean center) {
            contentShowInCenter = center;
            return this;
        }

        public OkCancelTipDialog create() {
            // Declared final so the button click handlers below can dismiss this instance.
            final OkCancelTipDialog dialog = new OkCancelTipDialog(context, R.style.custom_dialog);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel_tip,null);
            TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
            Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            if (TextUtils.isEmpty(tip)) {
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setText(tip);
                if (contentShowInCenter) {
                    tvTip.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                } else {
                    tvTip.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
            // Leaving okString unset hides the OK button, so a cancel-only dialog needs just
            // setCancelString.
            if (TextUtils.isEmpty(okString)) {
                btnOk.setVisibility(View.GONE);
            } else {
                btnOk.setText(okString);
            }
            if (TextUtils.isEmpty(cancelString)) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setText(cancelString);
            }
            if (btnColor != 0) {
                btnOk.setTextColor(btnColor);
                btnCancel.setTextColor(btnColor);
            }

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before dismissal, so it still sees the dialog as showing.
                    if (okClickListener != null) {
                        okClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });
            // Applies to both Back and outside taps; with the default false, only the buttons
            // close the dialog.
            dialog.setCancelable(cancelable);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Dialog width is four fifths of the screen, for example 864 px on a 1080 px display.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(dialogView, param);
            return dialog;
        }
    }

}
