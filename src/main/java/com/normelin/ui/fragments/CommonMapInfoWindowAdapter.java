/*
 * Builds the custom info window for markers whose object is an AbstractMapBean, showing its title
 * and content in a box 70% of the screen wide. The window has two click targets: pop_pic opens a
 * screen through ActivityJumpManager with the bean's coordinates, and the content area hands the
 * bean to the Callback.
 */
package com.normelin.ui.fragments;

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

/**
 * 地图infowindow生成类
 */
public class CommonMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
	private LayoutInflater mLayoutInflater;
	private Activity mContext;
	private Callback mCallback;

	public interface Callback{
		void onMapInfoWindowClick(AbstractMapBean bean);
	}

	public CommonMapInfoWindowAdapter(Activity context, Callback callback) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mCallback = callback;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		if(marker.getObject() != null && marker.getObject() instanceof AbstractMapBean){
			return getWindowView(((AbstractMapBean)marker.getObject()));
		}
		// Returning null for markers without a bean leaves the map to use its own window.
		return null;
	}

	private View getWindowView(final AbstractMapBean mapBean) {
		final View infoWindow = mLayoutInflater.inflate(R.layout.item_map_window, null);
		TextView popName = (TextView) infoWindow.findViewById(R.id.pop_name);
		TextView popAdress = (TextView) infoWindow.findViewById(R.id.pop_adress);
		TextView popPic = (TextView) infoWindow.findViewById(R.id.pop_pic);
		RelativeLayout rlContent = (RelativeLayout) infoWindow.findViewById(R.id.rl_content);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1080-pixel-wide screen this gives 756 pixels; the cast drops any fraction.
		layoutParams.width = (int) (dm.widthPixels* 0.7);
		layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		rlContent.setLayoutParams(layoutParams);

		popName.setText(mapBean.getMapTitle());
		popAdress.setText(mapBean.getMapContent());

		popPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each window captures its own bean, so clicks act on the marker the window was
				// built for.
				ActivityJumpManager.toBNInitActivity(mContext,
						mapBean.getMapLongitude(), mapBean.getMapLatitude());
			}
		});
		rlContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is called without a null check, so the constructor needs a non-null
				// Callback.
				mCallback.onMapInfoWindowClick(mapBean);
			}
		});
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		
		return null;
	}

}
