/*
 * Confirmation dialog that shows a message with cancel and confirm buttons, sized to four fifths
 * of the screen width. Both constructors inflate the layout and wire the buttons in init, then
 * copy the title and content into the views. The confirm listener can be passed to the constructor
 * or set later through setConfirmListener.
 */
package com.normelin.ui.dialogs.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

public class TakeawayDispatchingPayDialog extends Dialog {

    String title;
    String content;
    TextView tvTitle, tvContent;
    Button btnCancle, btnConfirm;

    public TakeawayDispatchingPayDialog(Context context, String content) {
        super(context, R.style.custom_dialog);
        this.content = content;
        init(context);
        setTitleContent();
    }

    public TakeawayDispatchingPayDialog(Context context, String title, String content, DialogClickListener dialogClickListener) {
        super(context, R.style.custom_dialog);
        this.title = title;
        this.content = content;
        this.dialogClickListener = dialogClickListener;
        init(context);
        setTitleContent();
    }

    private void init(Context context) {
        View view = View.inflate(context, R.layout.takeaway_dispatching_pay_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.dialog_ensure_text_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnCancle = (Button) view.findViewById(R.id.dialog_ensure_button_cancel);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm = (Button) view.findViewById(R.id.dialog_ensure_button_sure);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm calls the listener, if one is set, and then dismisses; with no listener
                // it behaves like cancel.
                if (dialogClickListener != null) {
                    dialogClickListener.clickOk();
                }
                dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width is four fifths of the display width in pixels, e.g. 1080 gives 864.
        setContentView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTitleContent() {
        // An empty title leaves the layout's own title text in place, while the content is always
        // set.
        if (!StringUtil.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
    }

    public void showDialog() {
        show();
    }

    /**
     * 确定按钮点击事件
     */
    private DialogClickListener dialogClickListener;

    /**
     * Replaces any listener given to the constructor; it is read at click time, so setting it
     * after the dialog is shown still takes effect.
     */
    public void setConfirmListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * 确定按钮点击事件接口
     */
    public interface DialogClickListener {
        void clickOk();
    }

    /**
     * 设置取消确定的文字
     */
    public void setBtnText(String cancleText, String okText) {
        // Each label changes only when its text is non-empty, so an empty string keeps that
        // button's current text.
        if (!StringUtil.isEmpty(cancleText)) {
            btnCancle.setText(cancleText);
        }
        if (!StringUtil.isEmpty(okText)) {
            btnConfirm.setText(okText);
        }
    }

}
