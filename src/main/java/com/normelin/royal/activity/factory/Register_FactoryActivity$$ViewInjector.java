/*
 * Binds and unbinds the view fields of Register_FactoryActivity: inject looks up four views in the
 * source by resource id and casts them into the target's fields, and reset sets those same fields
 * back to null.
 */
package com.normelin.royal.activity.factory;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class Register_FactoryActivity$$ViewInjector {
    /**
     * Each lookup passes a description naming its field, so a missing view is reported against
     * that field; the casts assume the layout declares three RadioButtons and a TopView under
     * these ids.
     */
    public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.factory.Register_FactoryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_info_write, "field 'tv_info_write'");
        target.tv_info_write = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.tv_factory_open, "field 'tv_factory_open'");
        target.tv_factory_open = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.tv_factory_certification, "field 'tv_factory_certification'");
        target.tv_factory_certification = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = (TopView) view;
    }

    public static void reset(com.normelin.royal.activity.factory.Register_FactoryActivity target) {
        target.tv_info_write = null;
        target.tv_factory_open = null;
        target.tv_factory_certification = null;
        target.topbar = null;
    }
}
