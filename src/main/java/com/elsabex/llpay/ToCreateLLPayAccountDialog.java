/*
 * Shows a dialog that asks the user to open a funds account, with a create button and a close
 * button. The static factory builds the dialog and shows it before returning it. The create button
 * notifies the caller's listener and then dismisses, while close only dismisses.
 */
package com.elsabex.llpay;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 开通资金帐号
 */
public class ToCreateLLPayAccountDialog extends Dialog {

    private ImageButton btnCloseDialog;

    private TextView tvTip;

    private TextView tvCreate;


    /**
     * May be null, in which case the create button only dismisses.
     */
    private IToCreateLLPayAccountListener iToCreateLLPayAccountListener;

    public static Dialog showCreateLLPayAccountDialog(Context context, String tips, IToCreateLLPayAccountListener iToCreateLLPayAccountListener) {
        // A null context yields null and no dialog.
        if (context == null) {
            return null;
        } else {

            ToCreateLLPayAccountDialog backlogCustomDialog = new ToCreateLLPayAccountDialog(context, tips, iToCreateLLPayAccountListener);

            backlogCustomDialog.show();
            return backlogCustomDialog;
        }
    }

    /**
     * @param context 上下文
     * @param tips    提示语
     */
    private ToCreateLLPayAccountDialog(Context context, String tips, IToCreateLLPayAccountListener iToCreateLLPayAccountListener) {
        // Fixes the theme to Translucent_NoTitle.
        this(context, tips, R.style.Translucent_NoTitle, iToCreateLLPayAccountListener);
    }

    private ToCreateLLPayAccountDialog(Context context, String tips, int theme, IToCreateLLPayAccountListener iToCreateLLPayAccountListener) {
        super(context, theme);
        this.iToCreateLLPayAccountListener = iToCreateLLPayAccountListener;
        // Content is built here, before the factory calls show.
        initDialog(context, tips);

    }

    private void initDialog(Context context, String tips) {
        View contentView = View.inflate(context, R.layout.llpay_to_create_account_dialog, null);

        tvCreate = (TextView)contentView.findViewById(R.id.tvCreate);
        tvTip = (TextView)contentView.findViewById(R.id.tvTip);
        btnCloseDialog = (ImageButton)contentView.findViewById(R.id.btnCloseDialog);

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before the dialog is dismissed.
                if (iToCreateLLPayAccountListener != null) {
                    iToCreateLLPayAccountListener.gotoCreateLLPayAccount();
                }
                dismiss();
            }
        });


        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Null or empty tips keep the layout's own text.
        if (!TextUtils.isEmpty(tips)) {
            tvTip.setText(tips);
        }

        // Full width, with the height wrapping the content.
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Implemented by callers to react to the create button.
     */
    public interface IToCreateLLPayAccountListener {
        void gotoCreateLLPayAccount();
    }

}
