/*
 * Binds the five view fields of FactoryCategoryFragment from an inflated view tree and clears them
 * again. inject looks up each id through the ButterKnife finder as a required view and casts it to
 * the field's declared type. reset nulls the same five fields so the fragment stops holding those
 * views.
 */
package com.normelin.royal.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

/**
 * View injector for {@link com.normelin.royal.fragment.FactoryCategoryFragment}
 */
public class FactoryCategoryFragment$$ViewInjector {
	/**
	 * Each lookup is required, so a missing id fails through the finder, which uses the quoted
	 * field description. Each cast must match the widget type declared in the layout.
	 */
	public static void inject(ButterKnife.Finder finder, final com.normelin.royal.fragment.FactoryCategoryFragment target, Object source) {
		View view = finder.findRequiredView(source, R.id.category_viewpager, "field 'categoryViewpager'");
		target.categoryViewpager = (CategoryViewPager) view;
		view = finder.findRequiredView(source, R.id.loadView, "field 'loadView'");
		target.loadView = (LoadTipView) view;
		view = finder.findRequiredView(source, R.id.tv_cat_name, "field 'tv_cat_name'");
		target.tv_cat_name = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_pos_info, "field 'tv_pos_info'");
		target.tv_pos_info = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_category, "field 'll_category'");
		target.ll_category = (LinearLayout) view;
	}

	/**
	 * Clears exactly the fields set by inject, so the two methods must stay in step when a binding
	 * is added or removed.
	 */
	public static void reset(com.normelin.royal.fragment.FactoryCategoryFragment target) {
		target.categoryViewpager = null;
		target.loadView = null;
		target.tv_cat_name = null;
		target.tv_pos_info = null;
		target.ll_category = null;
	}
}
