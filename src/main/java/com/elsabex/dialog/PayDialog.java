/*
 * A single shared helper that shows a bottom-anchored payment-password dialog with a custom
 * keyboard and reports to a callback supplied on each show. showPayDialog stores the activity and
 * callback, closes any earlier dialog, and builds the layout around a KeyboardPayUtil. A completed
 * password is passed to the callback and the input is cleared, but the dialog stays open until
 * dismissDilog is called. Close and back report payCancel; forgot-password opens the recovery
 * screen without any callback.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardPayUtil;
import com.normelin.royal_home.R;

/**
 * @Description: PayDialog
 */

public class PayDialog implements View.OnClickListener {
    /**
     * payfinish receives the entered password; payCancel is sent on close or back.
     */
    public interface PayFinishCallBack {
        void payfinish(String payPWD); // 输入完毕后的回调

        void payCancel();
    }

    /**
     * One instance serves the whole process and keeps the last activity and callback until the
     * next show.
     */
    private static PayDialog payDialog;

    private KeyboardPayUtil keyboardPayUtil;

    private Dialog dialog;
    private PayFinishCallBack listener;
    private Activity context;

    private PayDialog() {

    }

    /**
     * Created on first call; every later call returns the same instance.
     */
    public static PayDialog getIntance() {
        if (payDialog == null) {
            synchronized (PayDialog.class) {
                if (payDialog == null) {
                    payDialog = new PayDialog();
                }
            }
        }
        return payDialog;
    }


    /**
     * Close reports payCancel, and forgot-password starts the recovery screen. Every click,
     * including either of these, then clears the input and dismisses.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.closePay) {
            if (null != listener) {
                listener.payCancel();
            }
        } else if (vId == R.id.payforgetPwd) {

            if (null != context) {
                context.startActivity(new Intent(context, WalletFindPwdActivity.class));
            }

        }

        if (keyboardPayUtil != null)
            keyboardPayUtil.clearPwdEdittext();

        dismissDilog();
    }

    /**
     * Only the first back event (repeat count 0) reports payCancel, so holding back does not
     * repeat it. Returning false leaves the normal back handling to the dialog.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 按返回键操作
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (null != listener) {
                    listener.payCancel();
                }
            }
            return false;
        }

    };

    public void showPayDialog(final Activity context, final PayFinishCallBack listener) {
        this.listener = listener;
        this.context = context;
        // Any earlier dialog is closed before the new one is built, so the field refers to a
        // single dialog.
        dismissDilog();
        View layout = View.inflate(context, R.layout.dialog_paypop, null);
        layout.findViewById(R.id.closePay).setOnClickListener(this);
        layout.findViewById(R.id.payforgetPwd).setOnClickListener(this);
        final EditText editText = (EditText) layout.findViewById(R.id.update_paypwd_edittext_fore);
        final ViewGroup layout_real_edittext = layout.findViewById(R.id.update_paypwd_real_edittext_linear);
        final KeyboardView keyboardView = layout.findViewById(R.id.dial_layout_keyboard_view);
        keyboardPayUtil = new KeyboardPayUtil(context, keyboardView, editText, layout_real_edittext);
        keyboardPayUtil.setOnPwdChangeListener(new KeyboardPayUtil.IOnPwdChangeListener() {

            @Override
            public void onFinish(String pwd) {
                if (null != listener) {
                    listener.payfinish(pwd);
                }
                keyboardPayUtil.clearPwdEdittext();
            }
        });

        layout.findViewById(R.id.closePay).setOnClickListener(this);
        layout.findViewById(R.id.payforgetPwd).setOnClickListener(this);
        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        // The dialog fills the screen width, wraps its height, and uses the payment slide
        // animation.
        w.setWindowAnimations(R.style.main_menu_animstyle_pay);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        int y = context.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = y;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setOnKeyListener(keylistener);
        // Touching outside does not close it; only close, forgot-password or back do.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();


    }

    /**
     * The dialog is only dismissed while the activity is not finishing. Otherwise the reference is
     * kept until a later call.
     */
    public void dismissDilog() {
        if (null != dialog && null != context && !context.isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
