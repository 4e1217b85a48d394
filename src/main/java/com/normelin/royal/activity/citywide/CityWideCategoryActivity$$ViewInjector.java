/*
 * Wires CityWideCategoryActivity's seven view fields to their layout ids and clears them again.
 * inject looks up each id in the given source and casts it to the field's type. reset sets the
 * same seven fields back to null.
 */
package com.normelin.royal.activity.citywide;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CityWideCategoryActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView. The quoted text names the field, so a missing id
   * can be reported against that field. Each view is cast to the field's declared type.
   */
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.activity.citywide.CityWideCategoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_viewpager, "field 'categoryViewpager'");
    target.categoryViewpager = (CategoryViewPager) view;
    view = finder.findRequiredView(source, R.id.pull_refersh, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = (PullToRefreshView) view;
    view = finder.findRequiredView(source, R.id.mlistview, "field 'mListview'");
    target.mListview = (ListView) view;
    view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
    target.loadView = (LoadTipView) view;
    view = finder.findRequiredView(source, R.id.tv_nearnum, "field 'tv_nearnum'");
    target.tv_nearnum = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_searchbar, "field 'searchBar'");
    target.searchBar = (CategorySearchBar) view;
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle'");
    target.tv_cancle = (TextView) view;
  }

  /**
   * Clears exactly the fields inject set, so the activity no longer holds the views.
   */
  public static void reset(com.normelin.royal.activity.citywide.CityWideCategoryActivity target) {
    target.categoryViewpager = null;
    target.mPullToRefreshView = null;
    target.mListview = null;
    target.loadView = null;
    target.tv_nearnum = null;
    target.searchBar = null;
    target.tv_cancle = null;
  }
}
