/*
 * Fills the three view fields of CityWideBoutiqueActivity through the ButterKnife finder, and
 * reset sets them back to null so the activity no longer holds those views.
 */
package com.normelin.royal.activity.citywide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class CityWideBoutiqueActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CityWideBoutiqueActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_frm_category, "field 'll_frm_category'");
    target.ll_frm_category = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_frm_basemap, "field 'll_frm_basemap'");
    target.ll_frm_basemap = (LinearLayout) view;
    // This id comes from the com.alrevex.api R class rather than this app's R, so the inflated
    // layout must contain that library view.
    view = finder.findRequiredView(source, com.alrevex.api.R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = (TextView) view;
  }

  public static void reset(CityWideBoutiqueActivity target) {
    target.ll_frm_category = null;
    target.ll_frm_basemap = null;
    target.tv_cancel = null;
  }
}
