/*
 * A DialogFragment confirmation dialog with a title and up to two buttons. It is set up with
 * chained setters before it is shown, and onCreateDialog applies that setup when the dialog is
 * built. The sure button reports payConfirm and the cancel button reports payFail, and either tap
 * then dismisses. setOnlyOneBtn turns it into a single acknowledge button that still reports
 * payFail.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * @Description: PayDialogManager
 */

public class PayManagerDialog extends DialogFragment implements View.OnClickListener{


    private TextView payTitle;

    private String title;
    private String confirmMsg;
    private String cancleMsg;
    /**
     * Both flags default to false, so if setTitle is never called, both buttons start out blank
     * and disabled.
     */
    private boolean showConfirm;
    private boolean showCancle;
    /**
     * Set by setOnlyOneBtn; it hides the sure button when the dialog is built.
     */
    private boolean hide;
    private Button dialog_ensure_button_cancel;
    private Button dialog_ensure_button_sure;

    public interface PayManagerCallBack{
        void payConfirm();
        void payFail();
    }
    private PayManagerCallBack listener;
    /**
     * Fallback labels for the two buttons and for the single-button mode.
     */
    public static final String defaultConfirmMsg = "确认";
    public static final String defaultCancleMsg = "取消";
    public static final String defaultMsg = "我知道了";
    /**
     * Without a listener, a tap only dismisses.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_ensure_button_cancel){
            if(listener != null){
                listener.payFail();
            }
        }else if(v.getId() == R.id.dialog_ensure_button_sure){
            if(listener != null){
                listener.payConfirm();
            }
        }
        dismiss();
    }


    public PayManagerDialog setPayListener(PayManagerCallBack listener){
        this.listener=listener;
        return this;
    }
    public PayManagerDialog setTitle(String title){
        // The one-argument form shows both buttons with the default labels.
        return  setTitle(title,null,null,true,true);
    }
    /**
     * A null or empty label falls back to the default when that button is shown.
     */
    public PayManagerDialog setTitle(String title,String confirmMsg,String cancleMsg,boolean showConfirm,boolean showCancle){
        this.title=title;
        this.confirmMsg=confirmMsg;
        this.cancleMsg=cancleMsg;
        this.showConfirm=showConfirm;
        this.showCancle=showCancle;
        return this;
    }

    /**
     * With this set and showCancle true, only the cancel button remains, labelled with defaultMsg,
     * and it reports payFail.
     */
    public PayManagerDialog setOnlyOneBtn(){
        hide=true;
        return  this;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.hardTransDialog);
        // 设置Content前设定
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_paymanager, null);
        payTitle = (TextView) layout.findViewById(R.id.payTitle);
        dialog_ensure_button_cancel = (Button) layout.findViewById(R.id.dialog_ensure_button_cancel);
        dialog_ensure_button_sure = (Button) layout.findViewById(R.id.dialog_ensure_button_sure);
        dialog_ensure_button_cancel.setOnClickListener(this);
        dialog_ensure_button_sure.setOnClickListener(this);
        dialog.setContentView(layout);
        if (payTitle != null)
            payTitle.setText(title);
        if (dialog_ensure_button_cancel != null) {
            // A button turned off is blanked and disabled but stays visible.
            if (showCancle) {
                dialog_ensure_button_cancel.setEnabled(true);
                dialog_ensure_button_cancel.setText(TextUtils.isEmpty(cancleMsg) ? defaultCancleMsg : cancleMsg);
            }else{
                dialog_ensure_button_cancel.setText("");
                dialog_ensure_button_cancel.setEnabled(false);
            }
        }
        if (dialog_ensure_button_cancel != null) {
            if (showConfirm) {
                // Same rule for the sure button: custom label if present, otherwise the default.
                dialog_ensure_button_sure.setEnabled(true);
                dialog_ensure_button_sure.setText(TextUtils.isEmpty(confirmMsg) ? defaultConfirmMsg : confirmMsg);
            }else{
                dialog_ensure_button_sure.setText("");
                dialog_ensure_button_sure.setEnabled(false);
            }
        }
        // This runs last, so it overrides the cancel label set above.
        if(hide){
            dialog_ensure_button_sure.setVisibility(View.GONE);
            dialog_ensure_button_cancel.setText(defaultMsg);
        }

        return dialog;
    }
}
