/*
 * Shows a translucent, untitled prompt with an add image and a close button. Tapping the add image
 * dismisses the dialog and then notifies the optional Callback, while the close button or a touch
 * outside only dismisses it.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.normelin.royal_home.R;

public class AddToMemberDialog extends Dialog {
    public AddToMemberDialog(Context context, final Callback callback) {
        super(context, R.style.Translucent_NoTitle);
        View mView = View.inflate(context, R.layout.dlg_add_assciator, null);
        setContentView(mView);
        ImageView addImageView = (ImageView) mView.findViewById(R.id.dlg_add_assciator);
        Button closeButton = (Button) mView.findViewById(R.id.close_add_assciator);

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so whatever the callback opens runs with
                // this dialog already closing.
                AddToMemberDialog.this.dismiss();
                if (callback != null) {
                    callback.onAddClick();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToMemberDialog.this.dismiss();
            }
        });

        onWindowAttributesChanged(getWindow().getAttributes());
        setCanceledOnTouchOutside(true);
    }

    /**
     * Implemented by the caller to react to the add tap; it may be passed as null.
     */
    public interface Callback {
        void onAddClick();
    }
}
