/*
 * Sets FindpwPhoneFragment's tv_accounttype and et_findpw_account from views found in source
 * during inject, casting them to TextView and EditText, and nulls both fields in reset.
 */
package com.normelin.royal.findpw;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class FindpwPhoneFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.normelin.royal.findpw.FindpwPhoneFragment target, Object source) {
    View view;
    // The quoted field name is what the finder reports when the view is absent.
    view = finder.findRequiredView(source, R.id.tv_accounttype, "field 'tv_accounttype'");
    target.tv_accounttype = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_findpw_account, "field 'et_findpw_account'");
    target.et_findpw_account = (EditText) view;
  }

  public static void reset(com.normelin.royal.findpw.FindpwPhoneFragment target) {
    target.tv_accounttype = null;
    target.et_findpw_account = null;
  }
}
