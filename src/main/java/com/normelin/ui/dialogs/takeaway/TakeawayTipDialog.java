/*
 * Shows a titled message with a close icon. showDialog(context, type) maps one of three fare
 * constants to a title and content string pair, then passes them to showDialog(context, title,
 * content), which builds and shows the dialog.
 */
package com.normelin.ui.dialogs.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class TakeawayTipDialog extends Dialog {

    String title;
    String content;
    TextView tvTitle, tvContent;

    /**
     * 平台运费
     */
    public static final int PingtaiFare = 1;
    /**
     *  我联店铺运费
     */
    public static final int WolianShopFare = 2;
    /**
     * 他的店铺运费
     */
    public static final int TongchengShopFare = 3;


    /**
     * @param type 运费标识
     */
    public static void showDialog(Context context, int type) {
        if (context == null) {
            return;
        }
        // Starts with the PingtaiFare strings, so PingtaiFare and any unknown type share them,
        // e.g. type 0 shows the same text as type 1.
        String title = context.getResources().getString(R.string.wolian_takeaway_pingtaifare);
        String content =  context.getResources().getString(R.string.wolian_takeaway_pingtaifareContent);
        switch (type) {
            case PingtaiFare:

                break;
            case WolianShopFare:
                title = context.getResources().getString(R.string.wolian_takeaway_wolian_shopfare);
                content =  context.getResources().getString(R.string.wolian_takeaway_wolian_shopfareContent);
                break;
            case TongchengShopFare:
                title = context.getResources().getString(R.string.wolian_takeaway_tongcheng_shopfare);
                content =  context.getResources().getString(R.string.wolian_takeaway_tongcheng_shopfareContent);
                break;
            default:
                break;
        }
        showDialog(context, title, content);
    }

    public static void showDialog(Context context, String title, String content) {
        if (context == null) {
            return;
        }
        // The dialog is shown and not returned, so callers cannot update or dismiss it later.
        TakeawayTipDialog dialog = new TakeawayTipDialog(context, title, content);
        dialog.show();
    }

    /**
     * The fields must be set before init, because init copies them into the freshly inflated
     * views.
     */
    public TakeawayTipDialog(Context context, String title, String content) {
        super(context, R.style.custom_dialog);
        this.title = title;
        this.content = content;
        init(context);
    }

    /**
     * Only valid after construction, once the views exist; it updates both the fields and the
     * visible text.
     */
    public void setTitleContent(String title, String content) {
        this.title = title;
        this.content = content;
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    void init(Context context) {
        View view = View.inflate(context, R.layout.takeaway_tip_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvTitle.setText(title);
        tvContent.setText(content);
        // The close icon is the only dismiss control wired here.
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }
}
