/*
 * Binds the certification fragment's layout views to its fields and clears them again. inject
 * looks up each required view by id in the source, casts it to the field's widget type and assigns
 * it. It also wires the agreement text's click to the fragment's no-argument onClick. reset nulls
 * the same fourteen fields. The fragment calls ButterKnife.inject in onCreateView before it
 * touches any field, and ButterKnife.reset in onDestroyView.
 */
package com.normelin.ui.activities.registers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class Register_Store_CertificateFragment$$ViewInjector {
  /**
   * The text passed with each id names the field, or the field and method, for the finder's
   * message when a required view is missing. A view of another widget class would throw
   * ClassCastException at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final Register_Store_CertificateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_certification, "field 'btn_certification'");
    target.btn_certification = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_again, "field 'btn_again'");
    target.btn_again = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = (TextView) view;
    // The listener ignores the clicked view and calls target.onClick() with no arguments. This is
    // not the fragment's onClick(View) overload, which handles its other buttons.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lyt_reg_ctf_addr, "field 'lyt_reg_ctf_addr'");
    target.lyt_reg_ctf_addr = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_addr = (TextView) view;
    view = finder.findRequiredView(source, R.id.lyt_reg_ctf_type, "field 'lyt_reg_ctf_type'");
    target.lyt_reg_ctf_type = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_reg_ctf_type, "field 'txt_reg_ctf_type'");
    target.txt_reg_ctf_type = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_store_name, "field 'et_store_name'");
    target.et_store_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_operator, "field 'et_store_operator'");
    target.et_store_operator = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_idcard, "field 'et_store_idcard'");
    target.et_store_idcard = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_actualname, "field 'et_store_actualname'");
    target.et_store_actualname = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_contact, "field 'et_store_contact'");
    target.et_store_contact = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_phone, "field 'et_store_phone'");
    target.et_store_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.lyt_reg_ctf_aftertotal, "field 'lyt_reg_ctf_aftertotal'");
    target.lyt_reg_ctf_aftertotal = (LinearLayout) view;
  }

  /**
   * Runs after the fragment's view is destroyed, so no old widgets stay referenced. Every field
   * read after this is null until inject runs again.
   */
  public static void reset(Register_Store_CertificateFragment target) {
    target.btn_certification = null;
    target.btn_again = null;
    target.tvAgreement = null;
    target.lyt_reg_ctf_addr = null;
    target.tv_addr = null;
    target.lyt_reg_ctf_type = null;
    target.txt_reg_ctf_type = null;
    target.et_store_name = null;
    target.et_store_operator = null;
    target.et_store_idcard = null;
    target.et_store_actualname = null;
    target.et_store_contact = null;
    target.et_store_phone = null;
    target.lyt_reg_ctf_aftertotal = null;
  }
}
