/*
 * Binds the views of ApplyWithDataActivity's layout to its fields and click handlers: inject looks
 * up each id through the ButterKnife Finder, casts it to the field's widget type and assigns it,
 * then attaches listeners so the back arrow calls back() and the submit view calls submit(). reset
 * sets the five view fields back to null; the click listeners stay attached to the views.
 */
package com.normelin.royal.activity.deliver;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class ApplyWithDataActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ApplyWithDataActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a layout
    // without any of these views breaks inject instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_contactName, "field 'et_contactName'");
    target.et_contactName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contactId, "field 'et_contactId'");
    target.et_contactId = (EditText) view;
    view = finder.findRequiredView(source, R.id.txt_errorinfo, "field 'txt_errorinfo'");
    target.txt_errorinfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tital, "field 'tv_tital'");
    target.tv_tital = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_deliver_reason, "field 'll_deliver_reason'");
    target.ll_deliver_reason = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_left, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_selectSuccess, "method 'submit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
  }
  public static void reset(ApplyWithDataActivity target) {
    target.et_contactName = null;
    target.et_contactId = null;
    target.txt_errorinfo = null;
    target.tv_tital = null;
    target.ll_deliver_reason = null;
  }
}
