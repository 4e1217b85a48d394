/*
 * Binds the five views of the order search screen and routes clicks on the clear icon to the
 * activity. inject finds each id, casts the view and stores it on the target; the clear icon also
 * gets a listener that calls clearSearch. reset nulls the five fields but leaves that listener on
 * its view.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CityExpressSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.deliver.CityExpressSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refersh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.express_list, "field 'express_list'");
    target.express_list = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_box, "field 'et_box'");
    target.et_box = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clearSearch'");
    target.iv_clear = (ImageView) view;
    // The listener captures the final target, so clicks reach clearSearch on that activity
    // instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clearSearch();
        }
      });
    // Looked up and cast in one step, without the shared local variable.
    target.emptyView = (TextView) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  public static void reset(com.normelin.royal.activity.deliver.CityExpressSearchActivity target) {
    target.mPullToRefreshView = null;
    target.express_list = null;
    target.et_box = null;
    target.iv_clear = null;
    target.emptyView = null;
  }
}
