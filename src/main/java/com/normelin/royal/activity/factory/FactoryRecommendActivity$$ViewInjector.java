/*
 * Binds five views of the referrer screen to the matching fields of the target, and nulls the same
 * fields in reset. findRequiredView looks up each id in the source, and its description string
 * names the field if the id is missing. A view of another type fails at the cast.
 */
package com.normelin.royal.activity.factory;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class FactoryRecommendActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.factory.FactoryRecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.factory_et, "field 'factoryEt'");
    target.factoryEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.factory_iv_clear, "field 'factoryIvClear'");
    target.factoryIvClear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.factory_recommend_add, "field 'factoryRecommendAdd'");
    target.factoryRecommendAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_area, "field 'editArea'");
    target.editArea = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nothing, "field 'nothing'");
    target.nothing = (TextView) view;
  }

  /**
   * Must list the same fields as inject; a field left out here keeps its view after reset.
   */
  public static void reset(com.normelin.royal.activity.factory.FactoryRecommendActivity target) {
    target.factoryEt = null;
    target.factoryIvClear = null;
    target.factoryRecommendAdd = null;
    target.editArea = null;
    target.nothing = null;
  }
}
