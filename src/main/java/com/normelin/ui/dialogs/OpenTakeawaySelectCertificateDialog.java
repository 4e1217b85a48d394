/*
 * Shows a list of certificate types built from the given list, lets the user mark one, and reports
 * it through the Callback when confirmed. The constructor inflates one row per entry into the
 * ll_content container. Each row's click listener moves the red check mark to its own icon and
 * stores its entry in mCurrentType, so only the last tapped row counts as selected. The shared
 * onClick handles the two buttons: cancel just dismisses, while confirm needs a selection unless
 * no callback was given.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.takeaway.beans.TakeawayCertType;

import java.util.List;

public class OpenTakeawaySelectCertificateDialog extends Dialog implements View.OnClickListener {

    public interface Callback {

        void onItemClick(TakeawayCertType takeawayCertType);
    }

    private Callback mCallback;
    /**
     * Icon of the currently marked row, kept so the next tap can switch it back to the unselected
     * drawable.
     */
    private ImageView mCurrentImageView;
    private TakeawayCertType mCurrentType;

    public OpenTakeawaySelectCertificateDialog(Context context, final List<TakeawayCertType> list, Callback callback) {
        super(context, R.style.custom_dialog);
        mCallback = callback;

        View view;
        view = View.inflate(context, R.layout.dialog_takeaway_open_select_certificate, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);

        LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        // A null list yields a dialog with buttons but no rows, so confirming with a callback only
        // shows the prompt toast.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final TakeawayCertType item = list.get(i);
                View itemView = View.inflate(context, R.layout.item_dialog_takeaway_select_certificate, null);
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv);
                tvName.setText(item.certTypeName);
                itemView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrentImageView != null) {
                            mCurrentImageView.setImageResource(R.drawable.checkbox_oval_disable);
                        }
                        mCurrentImageView = imageView;
                        imageView.setImageResource(R.drawable.checkbox_red_oval_sel);
                        mCurrentType = item;
                    }
                });
                llContent.addView(itemView);
            }
        }

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if (mCallback == null) {
                    dismiss();
                } else {
                    // With no row tapped yet, the dialog stays open and shows a toast prompt; the
                    // callback fires once, right before dismissing.
                    if (mCurrentType != null) {
                        mCallback.onItemClick(mCurrentType);
                        dismiss();
                    } else {
                        ToastUtil.show("请选择证件资质类型");
                    }
                }
                break;
        }
    }
}
