/*
 * Binds each view field of CourierToStoreDeliveryActivity to the view with its id, and clears
 * those fields again. inject casts each found view to the field's type and assigns it. reset nulls
 * the same thirteen fields, so both methods change together.
 */
package com.normelin.royal.activity.deliver;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

public class CourierToStoreDeliveryActivity$$ViewInjector
{
  /**
   * finder searches source for each id. The quoted field name is what findRequiredView reports
   * when a required view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final CourierToStoreDeliveryActivity target, Object source)
  {
    target.mStoreName = ((TextView)finder.findRequiredView(source, R.id.tv_store_name, "field 'mStoreName'"));
    target.mStoreDistance = ((TextView)finder.findRequiredView(source, R.id.tv_store_distance, "field 'mStoreDistance'"));
    target.tvReLoad = ((TextView)finder.findRequiredView(source, R.id.tv_reload, "field 'tvReLoad'"));
    // tvTips is bound to tv_hint and tvHint to tv_normal. A rename must follow these ids rather
    // than the field names.
    target.tvTips = ((TextView)finder.findRequiredView(source, R.id.tv_hint, "field 'tvTips'"));
    target.tvHint = ((TextView)finder.findRequiredView(source, R.id.tv_normal, "field 'tvHint'"));
    target.mRlStore = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_store, "field 'mRlStore'"));
    target.layoutNoData = ((RelativeLayout)finder.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData'"));
    target.layoutNetError = ((RelativeLayout)finder.findRequiredView(source, R.id.layout_net_error, "field 'layoutNetError'"));
    target.mWoContacts = ((LinearLayout)finder.findRequiredView(source, R.id.ll_wo_xin, "field 'mWoContacts'"));
    target.mPhoneContacts = ((LinearLayout)finder.findRequiredView(source, R.id.ll_phone, "field 'mPhoneContacts'"));
    // llContent is the only id taken from com.alrevex.api.R; the imported R is
    // com.normelin.royal_home.R.
    target.llContent = ((LinearLayout)finder.findRequiredView(source, com.alrevex.api.R.id.content, "field 'llContent'"));
    target.mListView = ((ListView)finder.findRequiredView(source, R.id.express_list, "field 'mListView'"));
    target.mRefreshView = ((PullToRefreshView)finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mRefreshView'"));
  }
  
  /**
   * Undoes inject field by field, leaving the activity holding none of the bound views.
   */
  public static void reset(CourierToStoreDeliveryActivity target)
  {
    target.mStoreName = null;
    target.mStoreDistance = null;
    target.tvReLoad = null;
    target.tvTips = null;
    target.tvHint = null;
    target.mRlStore = null;
    target.layoutNoData = null;
    target.layoutNetError = null;
    target.mWoContacts = null;
    target.mPhoneContacts = null;
    target.llContent = null;
    target.mListView = null;
    target.mRefreshView = null;
  }
}
