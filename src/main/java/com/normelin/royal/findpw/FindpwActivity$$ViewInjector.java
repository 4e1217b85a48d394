/*
 * Sets FindpwActivity's topbar field to the view found under R.id.topbar in source during inject,
 * and clears it to null in reset; the cast assumes that view is a TopView.
 */
package com.normelin.royal.findpw;

import android.view.View;

import butterknife.ButterKnife;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class FindpwActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.findpw.FindpwActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (TopView) view;
  }

  public static void reset(com.normelin.royal.findpw.FindpwActivity target) {
    target.topbar = null;
  }
}
