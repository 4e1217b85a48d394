/*
 * Shows one of four fixed alerts chosen by the type constants, each with its own image, title,
 * subtitle and set of buttons. init inflates the layout, fills it according to the type and routes
 * both buttons through onClick. onClick reports cancel or confirm to the optional callback and
 * then dismisses. showTakeawayNewTipDialog builds and shows the dialog in one call.
 */
package com.normelin.ui.dialogs.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 外卖窗口
 */
public class TakeawayNewTipDialog extends Dialog implements View.OnClickListener {

    TakeawayNewTipCallback takeawayNewTipCallback;
    private TextView tvTitle, tvSubTitle;
    private Button btnCancle, btnConfirm;
    View viewDivider;
    ImageView ivImageTip;

    /**
     * 最低升级
     */
    public static final int TakeawayUpdateType = 0;
    /**
     * 通知音量过低提醒商家将喇叭调到最大
     */
    public static final int TakeawayVoiceLowType = 1;
    /**
     * 新订单的语音提示消失无声音
     */
    public static final int TakeawayVoiceSiclenceType = 2;
    /**
     *打印机断开连接
     */
    public static final int TakeawayPrinterType = 3;

    /**
     * Does nothing for a null context; otherwise the dialog is shown at once and not returned, so
     * callers learn the outcome only through the callback.
     */
    public static void showTakeawayNewTipDialog(Context context, int type, TakeawayNewTipCallback takeawayfirstTipCallBack) {

        if (context == null) {
            return;
        }
        TakeawayNewTipDialog dialog = new TakeawayNewTipDialog(context, type, takeawayfirstTipCallBack);
        dialog.show();
    }


    private void assignViews(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
        btnCancle = (Button) view.findViewById(R.id.btnCancle);
        btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        ivImageTip = (ImageView) view.findViewById(R.id.ivImageTip);
        viewDivider = view.findViewById(R.id.viewDivider);
    }

    public TakeawayNewTipDialog(Context context, int type, TakeawayNewTipCallback takeawayfirstTipCallBack) {
        super(context, R.style.Translucent_NoTitle);
        init(context, type, takeawayfirstTipCallBack);
    }

    public TakeawayNewTipDialog(Context context, int type, int i, TakeawayNewTipCallback takeawayfirstTipCallBack) {
        super(context, R.style.Translucent_NoTitle);
        init(context, i, takeawayfirstTipCallBack);
    }

    /**
     * Stores the callback for onClick to read later; setContentView runs last, after every view
     * has been configured for the type.
     */
    void init(Context context, final int type, TakeawayNewTipCallback takeawayNewTipCallback) {
        this.takeawayNewTipCallback = takeawayNewTipCallback;
        View view = View.inflate(context, R.layout.takeaway_newtip_dialog, null);
        assignViews(view);
        // Any value other than the four constants falls into the default branch and shows the
        // TakeawayUpdateType layout, e.g. type 7 shows the same alert as type 0.
        switch (type) {
            case TakeawayUpdateType:
            default:
                ivImageTip.setImageResource(R.drawable.pop_dprzsj);
                tvTitle.setText(R.string.wolian_takeaway_updateTip);
                tvSubTitle.setText(R.string.wolian_takeaway_update);
                viewDivider.setVisibility(View.VISIBLE);
                btnCancle.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnCancle.setText(R.string.wolian_takeaway_btn_back_personcerter);
                btnConfirm.setText(R.string.wolian_takeaway_btn_iknow);
                break;
            // The two voice types show only the confirm button and hide the divider, so from them
            // the callback can receive only TakeawayConfirm.
            case TakeawayVoiceLowType:
                ivImageTip.setImageResource(R.drawable.pop_sjyltx);
                tvTitle.setText(R.string.wolian_takeaway_voice_low_Tip);
                tvSubTitle.setText(R.string.wolian_takeaway_voice_low);
                viewDivider.setVisibility(View.GONE);
                btnCancle.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText(R.string.wolian_takeaway_btn_iknow);
                break;
            case TakeawayVoiceSiclenceType:
                ivImageTip.setImageResource(R.drawable.pop_sjcyjyzt);
                tvTitle.setText(R.string.wolian_takeaway_voice_slicence_Tip);
                tvSubTitle.setText(R.string.wolian_takeaway_voice_slicence);
                viewDivider.setVisibility(View.GONE);
                btnCancle.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnConfirm.setText(R.string.wolian_takeaway_btn_iknow);
                break;
            // Like TakeawayUpdateType, this type shows both buttons with the divider, here
            // labelled with the ignore and go-to-settings strings.
            case TakeawayPrinterType:
                ivImageTip.setImageResource(R.drawable.pop_dyjwlj);
                tvTitle.setText(R.string.wolian_takeaway_printerTip);
                tvSubTitle.setText(R.string.wolian_takeaway_printer);
                viewDivider.setVisibility(View.VISIBLE);
                btnCancle.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                btnCancle.setText(R.string.wolian_takeaway_btn_ignore);
                btnConfirm.setText(R.string.wolian_takeaway_btn_gosetting);
                break;
        }
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        btnCancle.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog after the callback runs; with a null callback the
        // buttons just close it.
        int id = v.getId();
        if (id == R.id.btnCancle) {
            if (takeawayNewTipCallback != null) {
                takeawayNewTipCallback.TakeawayCancle();
            }
        } else if (id == R.id.btnConfirm) {
            if (takeawayNewTipCallback != null) {
                takeawayNewTipCallback.TakeawayConfirm();
            }
        }
        dismiss();
    }


    /**
     * Implemented by callers to learn which button closed the dialog: TakeawayCancle for btnCancle
     * and TakeawayConfirm for btnConfirm.
     */
    public interface TakeawayNewTipCallback {
        void TakeawayCancle();

        void TakeawayConfirm();
    }
}
