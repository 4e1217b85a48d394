/*
 * Binds each view field of CourierToExpressDetailActivity to the view with its id, and clears
 * those fields again. inject looks up each view through finder, casts it to the field's type and
 * stores it on the target. reset sets the same thirteen fields to null, so the two methods must
 * stay in step when a field is added or removed.
 */
package com.normelin.royal.activity.deliver;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

public class CourierToExpressDetailActivity$$ViewInjector
{
  /**
   * finder resolves ids inside source. findRequiredView gets the quoted field name, which it uses
   * to report an id it cannot find.
   */
  public static void inject(ButterKnife.Finder finder, final CourierToExpressDetailActivity target, Object source)
  {
    target.expressId = ((TextView)finder.findRequiredView(source, R.id.express_id, "field 'expressId'"));
    target.dispatchMoney = ((TextView)finder.findRequiredView(source, R.id.dispatch_money, "field 'dispatchMoney'"));
    target.goodsName = ((TextView)finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'"));
    target.goodsWight = ((TextView)finder.findRequiredView(source, R.id.tv_weight, "field 'goodsWight'"));
    target.tvRemark = ((TextView)finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"));
    target.fromName = ((TextView)finder.findRequiredView(source, R.id.store_dispatch, "field 'fromName'"));
    target.fromAddress = ((TextView)finder.findRequiredView(source, R.id.start_addresss, "field 'fromAddress'"));
    target.toAddress = ((TextView)finder.findRequiredView(source, R.id.end_address, "field 'toAddress'"));
    target.llWoXin = ((LinearLayout)finder.findRequiredView(source, R.id.ll_wo_xin, "field 'llWoXin'"));
    target.llPhone = ((LinearLayout)finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'"));
    // content is the only id taken from com.alrevex.api.R; the imported R is
    // com.normelin.royal_home.R.
    target.content = ((LinearLayout)finder.findRequiredView(source, com.alrevex.api.R.id.content, "field 'content'"));
    target.llRemark = ((LinearLayout)finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'"));
    // tipView and content must both be bound here, because the activity's initView passes content
    // to tipView right after injection.
    target.tipView = ((LoadTipView)finder.findRequiredView(source, R.id.no_list_data, "field 'tipView'"));
  }
  
  /**
   * Nulls every field that inject assigned, so after this the activity holds none of the bound
   * views.
   */
  public static void reset(CourierToExpressDetailActivity target)
  {
    target.expressId = null;
    target.dispatchMoney = null;
    target.goodsName = null;
    target.goodsWight = null;
    target.tvRemark = null;
    target.fromName = null;
    target.fromAddress = null;
    target.toAddress = null;
    target.llWoXin = null;
    target.llPhone = null;
    target.content = null;
    target.llRemark = null;
    target.tipView = null;
  }
}
