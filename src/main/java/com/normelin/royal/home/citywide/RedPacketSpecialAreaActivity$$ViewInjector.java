/*
 * Binds the activity's top bar, list and pull-to-refresh container by id, and nulls those three
 * fields in reset.
 */
package com.normelin.royal.home.citywide;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class RedPacketSpecialAreaActivity$$ViewInjector
{
  /**
   * Each findRequiredView call fails with the quoted field name if its id is absent from the
   * content view.
   */
  public static void inject(ButterKnife.Finder finder, RedPacketSpecialAreaActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = ((TopView)view);
    view = finder.findRequiredView(source, R.id.red_packet_special_lv, "field 'redPacketSpecialLv'");
    target.redPacketSpecialLv = ((ListView)view);
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = ((PullToRefreshView)view);
  }

  public static void reset(RedPacketSpecialAreaActivity target)
  {
    target.topbar = null;
    target.redPacketSpecialLv = null;
    target.pullToRefresh = null;
  }
}
