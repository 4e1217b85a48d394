/*
 * Shows an AddressSelector's view as the whole content of a dialog placed at the bottom of its
 * window. The dialog is stretched to full width, with its height taken from Constants.scrrenWidth.
 * Every constructor calls init, and the selector's close icon dismisses the dialog.
 */
package com.elsabex.view.cityselector;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;

public class CitySelectorDialog extends Dialog {
    private AddressSelector addressSelector;
    public CitySelectorDialog(Context context) {
        // Defaults to the bottom_city_selector_dialog style.
        super(context,R.style.bottom_city_selector_dialog);
        init(context);
    }

    public CitySelectorDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CitySelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }



    /**
     * Creating the selector here starts its district request at once. Its view becomes the content
     * before the window attributes are changed.
     */
    private void init(final Context context){
        addressSelector = new AddressSelector(context);
        addressSelector.setOnCloseListener(new AddressSelector.onCloseListener() {
            @Override
            public void closeDialog() {
                CitySelectorDialog.this.dismiss();
            }
        });

        setContentView(addressSelector.getView());
        Window window = getWindow();
        //设置布局位置
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = Constants.scrrenWidth;
        window.setAttributes(attributes);

        //设置重心
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Only forwards the listener; this dialog adds no dismissal of its own when an address is
     * chosen.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener){
        addressSelector.setOnAddressSelectedListener(onAddressSelectedListener);
    }
}
