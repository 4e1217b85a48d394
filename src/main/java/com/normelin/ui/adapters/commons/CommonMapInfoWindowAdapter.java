/*
 * Builds custom info windows for AMap markers whose attached object is an AbstractMapBean.
 * getInfoWindow checks the marker's object and hands it to getWindowView. That method inflates a
 * window 70% of the screen wide and fills it with the bean's title and content. It then wires two
 * click targets: the pop_pic view starts navigation through ActivityJumpManager using the bean's
 * longitude and latitude, and the content area passes the bean to the Callback given at
 * construction. getInfoContents always returns null, so any window this adapter supplies comes
 * from getInfoWindow.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.alrevex.bean.maps.AbstractMapBean;

public class CommonMapInfoWindowAdapter implements AMap.InfoWindowAdapter {

  private LayoutInflater mLayoutInflater;
  /**
   * Kept as an Activity rather than a plain Context because getWindowView reads display metrics
   * through getWindowManager and passes it to ActivityJumpManager.
   */
  private Activity mContext;
  private Callback mCallback;

  public CommonMapInfoWindowAdapter(Activity context, Callback callback) {
    this.mContext = context;
    this.mLayoutInflater = LayoutInflater.from(mContext);
    this.mCallback = callback;
  }

  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  @Override
  public View getInfoWindow(Marker marker) {
    // Markers carrying no object or some other type get null, so no custom window is built for
    // them.
    if (marker.getObject() == null || !(marker.getObject() instanceof AbstractMapBean)) return null;

    AbstractMapBean mapBean = (AbstractMapBean) marker.getObject();
    return getWindowView(mapBean);
  }

  private View getWindowView(final AbstractMapBean mapBean) {
    // A fresh view is inflated without a parent on every call, so no view is reused between
    // markers.
    View infoWindow = mLayoutInflater.inflate(R.layout.item_map_window, null);
    final TextView name = (TextView) infoWindow.findViewById(R.id.pop_name);
    final TextView adress = (TextView) infoWindow.findViewById(R.id.pop_adress);
    final TextView pick = (TextView) infoWindow.findViewById(R.id.pop_pic);
    RelativeLayout rl_content = (RelativeLayout) infoWindow.findViewById(R.id.rl_content);
    // The cast requires rl_content to sit inside a LinearLayout in item_map_window; any other
    // parent would throw ClassCastException here.
    LinearLayout.LayoutParams sl_params = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
    DisplayMetrics dm = new DisplayMetrics();
    mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // For example, a display 1080 pixels wide gives a content width of 756 pixels.
    sl_params.width = (int) (dm.widthPixels * 0.7);
    sl_params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    rl_content.setLayoutParams(sl_params);
    name.setText(mapBean.getMapTitle());
    adress.setText(mapBean.getMapContent());
    pick.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //进行导航跳转
        ActivityJumpManager.toBNInitActivity(mContext, mapBean.getMapLongitude(), mapBean.getMapLatitude());
      }
    });

    rl_content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // mCallback is not checked for null here, so a constructor argument of null would crash on
        // the first tap of the content area.
        mCallback.onMapInfoWindowClick(mapBean);
      }
    });
    return infoWindow;
  }

  public interface Callback {
    public void onMapInfoWindowClick(AbstractMapBean mapBean);
  }
}
