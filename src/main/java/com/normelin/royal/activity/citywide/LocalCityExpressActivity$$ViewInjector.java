/*
 * Copies views from a layout into the matching fields of LocalCityExpressActivity and clears them
 * again. inject looks up eight views by id through the given Finder, casts each one to its field's
 * type and assigns it to the target. reset sets the same eight fields back to null, releasing the
 * references inject set.
 */
package com.normelin.royal.activity.citywide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class LocalCityExpressActivity$$ViewInjector {
  /**
   * Binds each injected field by id. findRequiredView fails if the view is missing from the
   * layout. topView's id comes from the com.alrevex resources, not the app's own R.
   */
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.citywide.LocalCityExpressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    // The cast throws a ClassCastException if the view with this id is not an ImageView; the same
    // holds for every later cast against its field's type.
    target.iv_left = (ImageView) view;
    view = finder.findRequiredView(source, com.alrevex.R.id.top, "field 'topView'");
    target.topView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tital, "field 'tv_tital'");
    target.tv_tital = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refersh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_control_display, "field 'tvControlDisplay'");
    target.tvControlDisplay = (TextView) view;
    view = finder.findRequiredView(source, R.id.relative_show_result, "field 'relativeShowResult'");
    target.relativeShowResult = (RelativeLayout) view;
  }

  /**
   * Only writes nulls and does no lookups, so it also runs on a target that was never injected.
   */
  public static void reset(com.normelin.royal.activity.citywide.LocalCityExpressActivity target) {
    target.iv_left = null;
    target.topView = null;
    target.tv_tital = null;
    target.tvRight = null;
    target.mPullToRefreshView = null;
    target.mListView = null;
    target.tvControlDisplay = null;
    target.relativeShowResult = null;
  }
}
