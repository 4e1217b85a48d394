/*
 * Small two-action dialog for a floor. It stores the floor id and name, shows edit and delete
 * entries, and reports the chosen action through IEditDelCallBack before dismissing itself.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 只支持编辑, 删除 Dialog
 */
public class EditDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept only to hand back to the callback; the dialog never displays them.
     */
    String floorid, floorName;
    IEditDelCallBack editDelCallBack;

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_edit) {
            if (editDelCallBack != null) {
                editDelCallBack.dialogEdit(floorid, floorName);
            }
        } else if (vid == R.id.tv_delete) {
            if (editDelCallBack != null) {
                editDelCallBack.dialogDelete(floorid);
            }
        }
        // Any click dismisses the dialog, even when no callback was supplied.
        dismiss();
    }

    public static void showEditDelDialog(Context context, String floorid, String floorName, IEditDelCallBack editDelCallBack) {
        // A null context shows nothing, and no callback ever fires.
        if (context == null) return;
        EditDialog dialog = new EditDialog(context, floorid, floorName, editDelCallBack);
        dialog.show();
    }

    public EditDialog(Context context, String floorid, String floorName, IEditDelCallBack editDelCallBack) {
        super(context, R.style.Translucent_NoTitle);
        init(context, floorid, floorName, editDelCallBack);
    }

    private void init(Context context, String floorid, String floorName, IEditDelCallBack editDelCallBack) {
        View view = View.inflate(context, R.layout.store_edit_floor_dialog, null);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);

        this.floorid = floorid;
        this.editDelCallBack = editDelCallBack;
        this.floorName = floorName;

        // Width is fixed at 200dp, converted to pixels for the screen density; height wraps the
        // content.
        setContentView(view, new ViewGroup.LayoutParams(AppTools.dip2px(context, 200), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface IEditDelCallBack {
        void dialogDelete(String floorid);
        /**
         * Edit receives both the id and the name; delete receives only the id.
         */
        void dialogEdit(String floorid, String floorname);
    }
}
