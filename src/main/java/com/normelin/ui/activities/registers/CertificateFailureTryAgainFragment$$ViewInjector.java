/*
 * Binds the views of the certification re-apply fragment's layout to that fragment's fields, and
 * later clears them. inject looks up each view id in the given source through the finder, casts
 * the view to the field's widget type and assigns it. reset sets the same fourteen fields back to
 * null, so the fragment stops referencing those views. It is reached through ButterKnife.inject in
 * the fragment's onCreateView, before init reads any of these fields.
 */
package com.normelin.ui.activities.registers;

import android.view.View;

import butterknife.ButterKnife;

import com.normelin.royal_home.R;

public class CertificateFailureTryAgainFragment$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops binding with an error that
   * carries the quoted field description. Each cast fails if the layout declares a different
   * widget class at that id.
   */
  public static void inject(ButterKnife.Finder finder, final CertificateFailureTryAgainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_certification, "field 'btn_certification'");
    target.btn_certification = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.act_prs_cter_txt_errorinfo, "field 'act_prs_cter_txt_errorinfo'");
    target.act_prs_cter_txt_errorinfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.act_prs_cter_lyt, "field 'act_prs_cter_lyt'");
    target.act_prs_cter_lyt = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_again, "field 'btn_again'");
    target.btn_again = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.lyt_reg_ctf_addr, "field 'lyt_reg_ctf_addr'");
    target.lyt_reg_ctf_addr = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_addr = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lyt_reg_ctf_type, "field 'lyt_reg_ctf_type'");
    target.lyt_reg_ctf_type = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_reg_ctf_type, "field 'txt_reg_ctf_type'");
    target.txt_reg_ctf_type = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_store_name, "field 'et_store_name'");
    target.et_store_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_operator, "field 'et_store_operator'");
    target.et_store_operator = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_idcard, "field 'et_store_idcard'");
    target.et_store_idcard = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_actualname, "field 'et_store_actualname'");
    target.et_store_actualname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_contact, "field 'et_store_contact'");
    target.et_store_contact = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_store_phone, "field 'et_store_phone'");
    target.et_store_phone = (android.widget.EditText) view;
  }

  /**
   * Undoes inject field by field. It changes only the fragment's references and leaves the views
   * themselves alone, so calling it again just reassigns null.
   */
  public static void reset(CertificateFailureTryAgainFragment target) {
    target.btn_certification = null;
    target.act_prs_cter_txt_errorinfo = null;
    target.act_prs_cter_lyt = null;
    target.btn_again = null;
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
  }
}
