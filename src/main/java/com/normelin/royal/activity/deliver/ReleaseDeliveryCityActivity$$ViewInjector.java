/*
 * Binds eleven views of ReleaseDeliveryCityActivity to its fields, and clears them again. inject
 * looks up each view by its layout id through the ButterKnife finder and casts it to the field's
 * widget type. The quoted field name is passed along for the finder's error message. reset sets
 * the same eleven fields back to null. inject has to run after the activity's content view is set,
 * because every lookup is required.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class ReleaseDeliveryCityActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids makes the finder fail instead of
   * leaving the field null. The casts expect edit_address and edit_store_address to be TextViews
   * and both ll_ ids to be LinearLayouts.
   */
  public static void inject(ButterKnife.Finder finder, final ReleaseDeliveryCityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_money, "field 'etPayMoney'");
    target.etPayMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_goods, "field 'etGoods'");
    target.etGoods = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_weight, "field 'etGoodsWeight'");
    target.etGoodsWeight = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'etRemark'");
    target.etRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_address, "field 'etBuyer'");
    target.etBuyer = (TextView) view;
    view = finder.findRequiredView(source, R.id.buyer_detail_address, "field 'etBuyerDetail'");
    target.etBuyerDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_store_address, "field 'etseller'");
    target.etseller = (TextView) view;
    view = finder.findRequiredView(source, R.id.seller_detail_address, "field 'etsellerDetail'");
    target.etsellerDetail = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_release, "field 'btnRelease'");
    target.btnRelease = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_store_address, "field 'storeAddress'");
    target.storeAddress = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_address, "field 'buyerAddress'");
    target.buyerAddress = (LinearLayout) view;
  }

  /**
   * After this call, any access to these fields in the activity sees null.
   */
  public static void reset(ReleaseDeliveryCityActivity target) {
    target.etPayMoney = null;
    target.etGoods = null;
    target.etGoodsWeight = null;
    target.etRemark = null;
    target.etBuyer = null;
    target.etBuyerDetail = null;
    target.etseller = null;
    target.etsellerDetail = null;
    target.btnRelease = null;
    target.storeAddress = null;
    target.buyerAddress = null;
  }
}
