/*
 * Binds the six widget fields of ActiveRedPacketGiveMoneyActivity to views found by id in a given
 * source, and clears them again. inject looks up each view through the Finder, casts it to the
 * field's widget type and stores it on the target. reset sets the same six fields back to null so
 * the views are no longer referenced.
 */
package com.elsabex.shareredpacket;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class ActiveRedPacketGiveMoneyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActiveRedPacketGiveMoneyActivity target, Object source) {
    View view;
    // The third argument names the field and is used in the Finder's failure message when the id
    // is absent. Note that tv_product_price is bound from R.id.product_price, not from an id
    // matching its own name.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_payType, "field 'tv_payType'");
    target.tv_payType = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_price, "field 'tv_product_price'");
    target.tv_product_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_passContent, "field 'et_passContent'");
    target.et_passContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_password_input, "field 'll_password_input'");
    target.ll_password_input = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay'");
    target.btn_pay = (Button) view;
  }

  public static void reset(ActiveRedPacketGiveMoneyActivity target) {
    target.iv_back = null;
    target.tv_payType = null;
    target.tv_product_price = null;
    target.et_passContent = null;
    target.ll_password_input = null;
    target.btn_pay = null;
  }
}
