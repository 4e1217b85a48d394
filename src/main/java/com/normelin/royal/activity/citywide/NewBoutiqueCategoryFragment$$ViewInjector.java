/*
 * Binds the three views of NewBoutiqueCategoryFragment from an inflated layout. inject looks up
 * each id in source through the finder and casts the view into the matching field, and reset sets
 * the same fields back to null.
 */
package com.normelin.royal.activity.citywide;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.NewBoutiqueCategoryViewPager;
import com.normelin.royal_home.R;

public class NewBoutiqueCategoryFragment$$ViewInjector {
    /**
     * findRequiredView rejects an id that is not found and reports it by the quoted field name;
     * each cast assumes the layout declares that view type.
     */
    public static void inject(final ButterKnife.Finder finder, final com.normelin.royal.activity.citywide.NewBoutiqueCategoryFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.category_viewpager, "field 'categoryViewpager'");
        target.categoryViewpager = (NewBoutiqueCategoryViewPager) view;
        view = finder.findRequiredView(source, R.id.tv_cat_name, "field 'tv_cat_name'");
        target.tv_cat_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pos_info, "field 'tv_pos_info'");
        target.tv_pos_info = (TextView) view;
    }

    public static void reset(com.normelin.royal.activity.citywide.NewBoutiqueCategoryFragment target) {
        target.categoryViewpager = null;
        target.tv_cat_name = null;
        target.tv_pos_info = null;
    }
}
