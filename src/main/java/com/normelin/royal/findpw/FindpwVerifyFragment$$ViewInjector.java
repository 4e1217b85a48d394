/*
 * Binds six views from the find-password verify layout to the fragment's fields, and later clears
 * them. inject looks each view up by id in the given source through the finder, then casts it to
 * the widget type of its field. reset nulls the same six fields, so the fragment stops holding
 * widgets from a hierarchy that has gone away.
 */
package com.normelin.royal.findpw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class FindpwVerifyFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so an id missing from the source stops the injection, and
   * the quoted field name identifies which binding failed.
   */
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.findpw.FindpwVerifyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_findpw_phone3, "field 'et_findpw_phone3'");
    target.et_findpw_phone3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_findpw_getcode, "field 'tv_findpw_getcode'");
    target.tv_findpw_getcode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_findpw_ok, "field 'tv_findpw_ok'");
    target.tv_findpw_ok = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_password, "field 'iv_password'");
    target.iv_password = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_findpw_setpw, "field 'et_findpw_setpw'");
    target.et_findpw_setpw = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_findpw_verification_code, "field 'et_findpw_verification_code'");
    target.et_findpw_verification_code = (EditText) view;
  }

  public static void reset(com.normelin.royal.findpw.FindpwVerifyFragment target) {
    target.et_findpw_phone3 = null;
    target.tv_findpw_getcode = null;
    target.tv_findpw_ok = null;
    target.iv_password = null;
    target.et_findpw_setpw = null;
    target.et_findpw_verification_code = null;
  }
}
