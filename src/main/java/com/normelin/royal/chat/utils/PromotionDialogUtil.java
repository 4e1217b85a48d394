/*
 * Builds two centred promotion dialogs, one shown after joining as a member and one after claiming
 * coupons. Each inflates its layout, wires the image buttons to the listeners passed in, sizes the
 * window as a fraction of the screen, allows dismissal by an outside touch, then shows the dialog
 * and returns it.
 */
package com.normelin.royal.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class PromotionDialogUtil {

    /**
     * 会员系统加入会员的弹窗
     */
    public static Dialog addMemberOkDialog(Context context, View.OnClickListener giftListener, View.OnClickListener closeListener) {
        // Inflated without a parent, so the root's layout size is replaced by the WRAP_CONTENT
        // params given to setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_member_ok, null);
        ImageView ivLookGift = view.findViewById(R.id.iv_look_gift);
        // Neither click closes the dialog here; that is left to the listeners, which receive only
        // the clicked view.
        ivLookGift.setOnClickListener(giftListener);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(closeListener);
        //1.得到Dialog
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //2.得到dialog对应的窗口
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();

        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Dialog 宽度
        wlp.width = (int) (w_screen * 0.8);
        // Dialog 高度
        wlp.height = (int) (h_screen * 0.6);
        // Applies the new width, height and gravity to the window before it is shown.
        dialog.onWindowAttributesChanged(wlp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 领取优惠券成功的弹窗
     */
    public static Dialog receiveCouponsOkDialog(Context context, String tips, View.OnClickListener intoOkListener, View.OnClickListener closeListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_receove_coupons_ok, null);
        ImageView ivIntoStore = view.findViewById(R.id.iv_into_store);
        ivIntoStore.setOnClickListener(intoOkListener);
        TextView tvTipsMsg = view.findViewById(R.id.tv_tipsMsg);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(closeListener);
        // The tips text is shown exactly as passed in.
        tvTipsMsg.setText(tips);
        //1.得到Dialog
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //2.得到dialog对应的窗口
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();

        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Dialog 宽度
        wlp.width = (int) (w_screen * 0.68);
        // Dialog 高度
        wlp.height = (int) (h_screen * 0.4);
        dialog.onWindowAttributesChanged(wlp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
