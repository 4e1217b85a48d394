/*
 * A single shared helper that shows a full-screen red-packet payment-password dialog with the
 * amount, the user's avatar and a custom keyboard. setMoney stores an amount that is read on each
 * later show. showPayDialog stores the activity and callback, closes any earlier dialog, and wires
 * the buttons and a KeyboardUtil. A completed password is passed to payfinish, the input is
 * cleared, and the dialog closes. Close, forgot password and more-types clicks all close it too,
 * and only more-types reports to the callback.
 */
package com.elsabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.util.KeyboardUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;

/**
 * @Description: PayDialog
 */

public class PayHongBaoDialog implements View.OnClickListener {
    /**
     * payfinish receives the password; selectMore means the user asked for other payment types.
     */
    public interface PayFinishCallBack {
        void payfinish(String payPWD); // 输入完毕后的回调

        void selectMore();
    }

    /**
     * One instance for the whole process, so the activity, callback and amount carry over between
     * shows.
     */
    private static PayHongBaoDialog payDialog;

    private KeyboardUtil keyboardPayUtil;

    private Dialog dialog;
    private PayFinishCallBack listener;
    private Context context;
    /**
     * Stays set across shows until setMoney is called again.
     */
    private String money;

    private PayHongBaoDialog() {

    }

    public static PayHongBaoDialog getIntance() {
        if (payDialog == null) {
            synchronized (PayHongBaoDialog.class) {
                if (payDialog == null) {
                    payDialog = new PayHongBaoDialog();
                }
            }
        }
        return payDialog;
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Close has no extra action; every click clears the password and dismisses.
        // selectMoreType also reports selectMore to the listener.
        if (vId == R.id.closePay) {
        } else if (vId == R.id.payforgetPwd) {
            // Forgot-password opens the recovery screen and sends no callback.
            if (null != context) {
                context.startActivity(new Intent(context, WalletFindPwdActivity.class));
            }

        } else if (vId == R.id.selectMoreType) {
            if (null != listener) {
                listener.selectMore();
            }
        }

        if (keyboardPayUtil != null)
            keyboardPayUtil.clearPwdEdittext();

        dismissDilog();
    }


    public void showPayDialog(Activity context, final PayFinishCallBack listener) {
        this.listener = listener;
        this.context = context;
        // Closes any earlier dialog before building the new one.
        dismissDilog();
        View layout = View.inflate(context, R.layout.dialog_paypop_hongbao, null);
        layout.findViewById(R.id.closePay).setOnClickListener(this);
        layout.findViewById(R.id.selectMoreType).setOnClickListener(this);
        TextView hongbaoMoney = (TextView) layout.findViewById(R.id.hongbaoMoney);
        // A null or empty amount leaves the layout's default text; for example "8.88" is shown as
        // ¥8.88.
        if (!TextUtils.isEmpty(money)) {
            hongbaoMoney.setText("¥" + money);
        }
        final EditText editText = (EditText) layout.findViewById(R.id.update_paypwd_edittext_fore);
        ViewGroup layout_real_edittext = layout.findViewById(R.id.update_paypwd_real_edittext_linear);
        ImageView userIcon = (ImageView) layout.findViewById(R.id.dialog_user_icon);
        // One placeholder is used for loading, missing and failed avatars, with memory and disk
        // caching.
        DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_circle_image_load_def)
                .showImageForEmptyUri(R.drawable.app_circle_image_load_def)
                .showImageOnFail(R.drawable.app_circle_image_load_def)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(ConsumerApplication.getUserPhoto(), userIcon, headOptions);
        // This keyboard helper gets the keyboard's container layout rather than a KeyboardView.
        keyboardPayUtil = new KeyboardUtil(context, layout.findViewById(R.id.dial_layout_keyboard_linear), editText, layout_real_edittext);
        keyboardPayUtil.setOnPwdChangeListener(new KeyboardUtil.IOnPwdChangeListener() {

            @Override
            public void onFinish(String pwd) {
                if (null != listener) {
                    listener.payfinish(pwd);
                }
                keyboardPayUtil.clearPwdEdittext();
                dismissDilog();
            }

            @Override
            public void notFinish() {

            }
        });

        layout.findViewById(R.id.closePay).setOnClickListener(this);
        layout.findViewById(R.id.payforgetPwd).setOnClickListener(this);
        dialog = new Dialog(context, R.style.Translucent_NoTitle);
        // Content and window are both full screen.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = context.getWindowManager().getDefaultDisplay().getHeight();
        int y = context.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = y;


        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        // A touch outside the dialog window closes it without notifying the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }

    /**
     * Chainable. Call it before showPayDialog so the amount is shown.
     */
    public PayHongBaoDialog setMoney(String money) {
        this.money = money;
        return this;
    }

    /**
     * Works whenever a dialog exists, whatever the activity state; repeat calls do nothing.
     */
    public void dismissDilog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
