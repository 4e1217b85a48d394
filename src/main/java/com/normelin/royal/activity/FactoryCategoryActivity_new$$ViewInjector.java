/*
 * Binds three views of FactoryCategoryActivity_new by id. inject looks each one up through the
 * ButterKnife finder as a required view and casts it into the matching target field. reset sets
 * the same three fields back to null.
 */
package com.normelin.royal.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class FactoryCategoryActivity_new$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.FactoryCategoryActivity_new target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_frm_category, "field 'll_frm_category'");
    target.ll_frm_category = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_frm_basemap, "field 'll_frm_basemap'");
    target.ll_frm_basemap = (LinearLayout) view;
    // Unlike the other two ids, the tv_cancel id comes from the com.alrevex.api R class.
    view = finder.findRequiredView(source, com.alrevex.api.R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = (TextView) view;
  }

  public static void reset(com.normelin.royal.activity.FactoryCategoryActivity_new target) {
    target.ll_frm_category = null;
    target.ll_frm_basemap = null;
    target.tv_cancel = null;
  }
}
