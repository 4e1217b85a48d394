/*
 * Binds the store registration activity's views and releases them again. inject looks up five
 * views by id through the finder, casts each to its field's type and stores it on the target.
 * reset sets the same five fields back to null. inject needs the target's layout to be in place,
 * because every lookup is required.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class Mine_activity_Register_StoreActivity$$ViewInjector {
    /**
     * Each findRequiredView call gives a text such as field 'topbar' to describe the view if its
     * id is absent from the source. The cast that follows fails if the layout declares a different
     * view type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_info_write, "field 'tv_info_write'");
        target.tv_info_write = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.tv_store_open, "field 'tv_store_open'");
        target.tv_store_open = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.tv_store_certification, "field 'tv_store_certification'");
        target.tv_store_certification = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.lyt_reg_base_selhead, "field 'lyt_reg_base_selhead'");
        target.lyt_reg_base_selhead = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = (TopView) view;
    }

    public static void reset(com.normelin.ui.activities.registers.Mine_activity_Register_StoreActivity target) {
        target.tv_info_write = null;
        target.tv_store_open = null;
        target.tv_store_certification = null;
        target.lyt_reg_base_selhead = null;
        target.topbar = null;
    }
}
