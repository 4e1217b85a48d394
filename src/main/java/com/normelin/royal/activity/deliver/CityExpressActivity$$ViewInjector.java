/*
 * Binds the activity's views from the given source. Each required view is looked up by id through
 * the finder, cast to its field type and stored on the target. The right-hand text view also gets
 * a click listener that calls addExpress. reset clears the same four fields so the activity no
 * longer holds the views.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CityExpressActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CityExpressActivity target, Object source) {
    View view;
    // The description string names the field and method, and ButterKnife reports it when the view
    // is missing.
    view = finder.findRequiredView(source, R.id.pull_refersh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'addExpress'");
    target.tv_right = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addExpress();
        }
      });
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_list, "field 'express_list'");
    target.express_list = (ListView) view;
  }
  public static void reset(CityExpressActivity target) {
    target.mPullToRefreshView = null;
    target.tv_right = null;
    target.emptyView = null;
    target.express_list = null;
  }
}
