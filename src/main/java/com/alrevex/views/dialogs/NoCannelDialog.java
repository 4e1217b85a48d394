/*
 * Shows a tip dialog whose only button is OK, and which cannot be closed by Back or an outside
 * tap. The view is inflated once in the constructor and attached with a width of four fifths of
 * the screen at each show.
 */
package com.alrevex.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.utils.StringUtil;
import com.alrevex.views.R;

/**
 * 仅能点击确认的对话框
 */
public class NoCannelDialog extends Dialog {

    private Context context;
    private View dialogView;
    private SureOnClickListener sureOnClickListener;
    private TextView tvContent;
    private Button btnOk;
    /**
     * Set before init so the message is already known when the view is filled; only the
     * two-argument constructor provides it.
     */
    private String tipsMsg;

    public NoCannelDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init();
    }

    public NoCannelDialog(Context context,String tipsMsg) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.tipsMsg =tipsMsg;
        init();
    }

    public void setSureOnClickListener(SureOnClickListener sureOnClickListener) {
        this.sureOnClickListener = sureOnClickListener;
    }

    private void init() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_no_cannel_tips,null);
        tvContent = (TextView) dialogView.findViewById(R.id.tv_tip);
        btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the callback and the dismissal depend on a listener being set. With no
                // listener, the button does nothing and the dialog stays open.
                if(sureOnClickListener != null) {
                    sureOnClickListener.sureOnClick();
                    dismiss();
                }
            }
        });
        // With no message, the layout's own text for the tip stays in place.
        if(!StringUtil.isEmpty(tipsMsg)){
            tvContent.setText(tipsMsg);
        }

    }

    @Override
    public void show() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Content width is 4/5 of the current screen width in pixels, recomputed at each show.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(dialogView,param);
        // Together with the line below, leaves the OK button as the only way out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        super.show();
    }

    public interface SureOnClickListener{
        public void sureOnClick();
    }
}
