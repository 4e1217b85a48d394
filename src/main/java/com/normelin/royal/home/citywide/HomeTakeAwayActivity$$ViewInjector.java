/*
 * Binds the take-away activity's layout views into its fields and clears them again. inject looks
 * up each of ten views by resource id through the ButterKnife finder and casts it to the field's
 * type. reset sets the same ten fields to null so the activity stops referring to them. inject
 * needs the layout to be in place already, which HomeTakeAwayActivity.onMBaseCreate ensures by
 * calling setContentView before ButterKnife.inject(this).
 */
package com.normelin.royal.home.citywide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.view.stick.HeaderViewPager;

public class HomeTakeAwayActivity$$ViewInjector {
  /**
   * source is the object the finder searches for views. findRequiredView throws with the quoted
   * field description when an id is absent, and a cast fails if the element at that id has another
   * type, so layout and field types must agree.
   */
  public static void inject(ButterKnife.Finder finder, final HomeTakeAwayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (TopView) view;
    view = finder.findRequiredView(source, R.id.city_wide_advertise_view, "field 'mAdvertiseView'");
    target.mAdvertiseView = (CityWideCarouselAdvertiseView) view;
    view = finder.findRequiredView(source, R.id.city_wide_special_area_view, "field 'mSpecialAreaView'");
    target.mSpecialAreaView = (CityWideSpecialAreaView) view;
    view = finder.findRequiredView(source, R.id.rb_city_wide_near_benefits, "field 'rbCityWideNearBenefits'");
    target.rbCityWideNearBenefits = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_city_wide_near_activity, "field 'rbCityWideNearActivity'");
    target.rbCityWideNearActivity = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_city_wide_near_store, "field 'rbCityWideNearStore'");
    target.rbCityWideNearStore = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rg_city_wide_near_options, "field 'mRgOptions'");
    target.mRgOptions = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.layout_line_container, "field 'lineContainer'");
    target.lineContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vp_city_wide, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.head_view_pager, "field 'mHeaderViewPager'");
    target.mHeaderViewPager = (HeaderViewPager) view;
  }

  /**
   * This nulls exactly the fields inject filled. A field added to inject must also be cleared
   * here.
   */
  public static void reset(HomeTakeAwayActivity target) {
    target.topbar = null;
    target.mAdvertiseView = null;
    target.mSpecialAreaView = null;
    target.rbCityWideNearBenefits = null;
    target.rbCityWideNearActivity = null;
    target.rbCityWideNearStore = null;
    target.mRgOptions = null;
    target.lineContainer = null;
    target.mViewPager = null;
    target.mHeaderViewPager = null;
  }
}
