/*
 * Binds the sixteen view fields of the city-delivery detail screen to views found in a source, and
 * clears them again. inject runs each lookup through the finder, casts the result to the field's
 * declared type and stores it on the target. reset nulls the same fields so that the activity no
 * longer refers to those views.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class CityExpressDetailActivity$$ViewInjector {
  /**
   * Each lookup requires its view to exist, so the layout set before ButterKnife.inject must hold
   * every id here. Ids are taken from royal_home's R, com.alrevex.R and com.alrevex.api.R,
   * matching the activity's annotations.
   */
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.deliver.CityExpressDetailActivity target, Object source) {
    // One local variable is reused for every lookup. Each cast happens right after its lookup, so
    // if a view has the wrong type, a ClassCastException is thrown at that field and the fields
    // after it stay unset.
    View view;
    // The text argument names the field in the error that the finder reports when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.release_status, "field 'releaseStatus'");
    target.releaseStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_id, "field 'expressId'");
    target.expressId = (TextView) view;
    view = finder.findRequiredView(source, R.id.dispatch_money, "field 'dispatchMoney'");
    target.dispatchMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'");
    target.goodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'goodsWight'");
    target.goodsWight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = (TextView) view;
    view = finder.findRequiredView(source, R.id.store_dispatch, "field 'fromName'");
    target.fromName = (TextView) view;
    view = finder.findRequiredView(source, R.id.start_addresss, "field 'fromAddress'");
    target.fromAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_address, "field 'toAddress'");
    target.toAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit, "field 'tvEdit'");
    target.tvEdit = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'tvDelete'");
    target.tvDelete = (TextView) view;
    // Uses com.alrevex.R, the same class as the activity's annotation and onClick case.
    view = finder.findRequiredView(source, com.alrevex.R.id.end, "field 'tvEnd'");
    target.tvEnd = (TextView) view;
    // content must be a LinearLayout; the detail activity links it to the tip view in intView.
    view = finder.findRequiredView(source, com.alrevex.api.R.id.content, "field 'content'");
    target.content = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'");
    target.llRemark = (LinearLayout) view;
    // tipView is looked up by the no_list_data id, and the view it finds must be a LoadTipView.
    view = finder.findRequiredView(source, R.id.no_list_data, "field 'tipView'");
    target.tipView = (LoadTipView) view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topView'");
    target.topView = (TopView) view;
  }

  /**
   * Nulls every field that inject set, in the same order. The views themselves and their listeners
   * are not touched.
   */
  public static void reset(com.normelin.royal.activity.deliver.CityExpressDetailActivity target) {
    target.releaseStatus = null;
    target.expressId = null;
    target.dispatchMoney = null;
    target.goodsName = null;
    target.goodsWight = null;
    target.tvRemark = null;
    target.fromName = null;
    target.fromAddress = null;
    target.toAddress = null;
    target.tvEdit = null;
    target.tvDelete = null;
    target.tvEnd = null;
    target.content = null;
    target.llRemark = null;
    target.tipView = null;
    target.topView = null;
  }
}
