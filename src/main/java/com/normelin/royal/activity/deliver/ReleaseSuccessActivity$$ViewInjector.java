/*
 * Binds ReleaseSuccessActivity's two TextViews by id through the ButterKnife finder, which fails
 * if either id is missing. reset sets both fields back to null.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class ReleaseSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReleaseSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetail'");
    target.orderDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.read_delivery, "field 'readDelivery'");
    target.readDelivery = (TextView) view;
  }

  public static void reset(ReleaseSuccessActivity target) {
    target.orderDetail = null;
    target.readDelivery = null;
  }
}
