/*
 * Binds the seven views of one nearby-activity list row into a PreferNearActiveAdapter.ViewHolder
 * and clears them again. inject finds each view by id through the ButterKnife finder and casts it
 * to the field's type. reset nulls the same fields. The ViewHolder constructor triggers inject
 * with the row view as the source.
 */
package com.normelin.royal.home.citywide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class PreferNearActiveAdapter$ViewHolder$$ViewInjector {
  /**
   * Missing ids make findRequiredView throw with the quoted field name, and a layout element of
   * another type makes its cast fail.
   */
  public static void inject(ButterKnife.Finder finder, final PreferNearActiveAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prefer_pic, "field 'preferPic'");
    target.preferPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.near_active_title, "field 'nearActiveTitle'");
    target.nearActiveTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.prefer_near_active_sale_price, "field 'preferNearActiveSalePrice'");
    target.preferNearActiveSalePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.prefer_near_active_price, "field 'preferNearActivePrice'");
    target.preferNearActivePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.prefer_near_active_voucher, "field 'preferNearActiveVoucher'");
    target.preferNearActiveVoucher = (TextView) view;
    view = finder.findRequiredView(source, R.id.prefer_near_active_distance, "field 'preferNearActiveDistance'");
    target.preferNearActiveDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.prefer_near_active_rl, "field 'preferNearActiveRl'");
    target.preferNearActiveRl = (RelativeLayout) view;
  }

  public static void reset(PreferNearActiveAdapter.ViewHolder target) {
    target.preferPic = null;
    target.nearActiveTitle = null;
    target.preferNearActiveSalePrice = null;
    target.preferNearActivePrice = null;
    target.preferNearActiveVoucher = null;
    target.preferNearActiveDistance = null;
    target.preferNearActiveRl = null;
  }
}
