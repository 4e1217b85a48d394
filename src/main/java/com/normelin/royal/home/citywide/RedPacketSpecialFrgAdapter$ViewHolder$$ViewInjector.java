/*
 * Binds each view field of the red packet list row holder to the view with the matching layout id,
 * and clears those fields again. inject looks up each of the eight ids through the ButterKnife
 * finder and casts the result to the field's type. The field name string goes into the error
 * ButterKnife raises when an id is missing from the row layout. reset nulls the same eight fields,
 * so a holder is only usable between inject and reset.
 */
package com.normelin.royal.home.citywide;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class RedPacketSpecialFrgAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is followed straight away by a cast to the holder field's type, so the view with
   * that id in the row layout must be of that type or a subclass, or the cast throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final RedPacketSpecialFrgAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.special_area_head, "field 'specialAreaHead'");
    target.specialAreaHead = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.special_area_store_name, "field 'specialAreaStoreName'");
    target.specialAreaStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.rating_score, "field 'ratingScore'");
    target.ratingScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_red_packet_date_time, "field 'itemRedPacketDateTime'");
    target.itemRedPacketDateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_area_num, "field 'specialAreaNum'");
    target.specialAreaNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_area_partner, "field 'specialAreaPartner'");
    target.specialAreaPartner = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_area_knock, "field 'specialAreaKnock'");
    target.specialAreaKnock = (RelativeLayout) view;
  }

  /**
   * Nulls every field that inject set, dropping the holder's references to the row's views.
   */
  public static void reset(RedPacketSpecialFrgAdapter.ViewHolder target) {
    target.specialAreaHead = null;
    target.specialAreaStoreName = null;
    target.ratingbar = null;
    target.ratingScore = null;
    target.itemRedPacketDateTime = null;
    target.specialAreaNum = null;
    target.specialAreaPartner = null;
    target.specialAreaKnock = null;
  }
}
