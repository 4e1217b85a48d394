/*
 * Binds the fragment's tv_remain and tv_pay fields to their views: inject looks up each id as a
 * required view in the given source and casts it, and reset sets both fields back to null.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class Register_Store_OpenFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Register_Store_OpenFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'tv_remain'");
    target.tv_remain = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay'");
    target.tv_pay = (TextView) view;
  }

  public static void reset(Register_Store_OpenFragment target) {
    target.tv_remain = null;
    target.tv_pay = null;
  }
}
