/*
 * Binds the eight child views of one list row into the fields of a
 * RedPacketSpecialAdapter.ViewHolder, and clears them again. inject must run before any holder
 * field is read. reset drops the references, so the holder no longer points at the row's views.
 */
package com.normelin.royal.home.citywide;

import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;
import com.alrevex.widget.roundedimageview.RoundedImageView;

public class RedPacketSpecialAdapter$ViewHolder$$ViewInjector
{
  /**
   * Looks up each view by id under source and casts it to the field's type. findRequiredView fails
   * with the quoted field name when an id is missing, so a row layout without any one of these ids
   * breaks row creation.
   */
  public static void inject(ButterKnife.Finder finder, RedPacketSpecialAdapter.ViewHolder target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.special_area_head, "field 'specialAreaHead'");
    target.specialAreaHead = ((RoundedImageView)view);
    view = finder.findRequiredView(source, R.id.special_area_store_name, "field 'specialAreaStoreName'");
    target.specialAreaStoreName = ((TextView)view);
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'ratingbar'");
    target.ratingbar = ((RatingBar)view);
    view = finder.findRequiredView(source, R.id.rating_score, "field 'ratingScore'");
    target.ratingScore = ((TextView)view);
    view = finder.findRequiredView(source, R.id.item_red_packet_date_time, "field 'itemRedPacketDateTime'");
    target.itemRedPacketDateTime = ((TextView)view);
    view = finder.findRequiredView(source, R.id.special_area_num, "field 'specialAreaNum'");
    target.specialAreaNum = ((TextView)view);
    view = finder.findRequiredView(source, R.id.special_area_partner, "field 'specialAreaPartner'");
    target.specialAreaPartner = ((TextView)view);
    view = finder.findRequiredView(source, R.id.special_area_knock, "field 'specialAreaKnock'");
    target.specialAreaKnock = ((RelativeLayout)view);
  }

  /**
   * Nulls every field that inject sets, in the same order.
   */
  public static void reset(RedPacketSpecialAdapter.ViewHolder target)
  {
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
