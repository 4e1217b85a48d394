/*
 * Binds a status-timeline step that carries courier info (cityOrderInfo non-null). It shows the
 * same title, description, time, status colour and timeline segments as the common delegate, plus
 * a static map image and a courier avatar. getMap builds the map URL from the courier's
 * user_lng/user_lat, and ImageLoader loads both images with options built once in the constructor.
 * Tapping the map starts TakeAwayAddressLookingActivity with buyer and courier positions, contact
 * details, and the orderType and orderNo given to the constructor.
 */
package com.normelin.ui.fragments.takeaways.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayAddressLookingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.takeaway.TakeawayOrderStatusItemBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.widget.TimeAxisVIew;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

public class OrderStatusMapItemViewDelegate implements ItemViewDelegate<TakeawayOrderStatusItemBean> {

	/**
	 * The list the adapter renders; only its size is read, to detect the last row.
	 */
	public List<TakeawayOrderStatusItemBean> dataList;

	private Context mContext;
	/**
	 * Built once per delegate; each one shows its drawable while loading, for an empty URI and on
	 * failure.
	 */
	private DisplayImageOptions headOption;
	private DisplayImageOptions mapOption;

	/**
	 * Overwritten by the constructor and forwarded unchanged as an extra to the map screen.
	 */
	private int orderType = 1;
	private String orderNo;

	public OrderStatusMapItemViewDelegate(Context context, int orderType, String orderNo,
			  List<TakeawayOrderStatusItemBean> list) {
		this.mContext = context;
		this.dataList = list;
		this.headOption = getImageOptions(R.drawable.courier_default_head);
		this.mapOption = getImageOptions(R.drawable.icon_takeaway_open_back);
		this.orderType = orderType;
		this.orderNo = orderNo;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.takeaway_store_order_status_map_item_layout;
	}

	@Override
	public boolean isForViewType(TakeawayOrderStatusItemBean item, int position) {
		// Exact complement of the common delegate's test, so each item goes to exactly one
		// delegate.
		return item != null && item.cityOrderInfo != null;
	}

	@Override
	public void convert(ViewHolder holder, final TakeawayOrderStatusItemBean item, int position) {
		holder.setText(R.id.tv_order_status, item.title);
		holder.setText(R.id.tv_order_description, item.orderDescription);
		// A zero timestamp blanks the text and hides the view.
		holder.setText(R.id.tv_order_time, item.orderTime == 0 ? "" : TimeUtil.getDateAndMinuteFromMillisecond(item.orderTime));

		holder.setVisible(R.id.tv_order_time, item.orderTime != 0);
		// Unlike the common delegate, the description is never turned into a link; it is only
		// hidden when empty.
		holder.setVisible(R.id.tv_order_description, !StringUtil.isEmpty(item.orderDescription));

		// Same colour rule as the common delegate: 2 dark, 1 red, anything else grey.
		if (item.status == 2) {
			holder.setTextColorRes(R.id.tv_order_status, R.color.color_333333);
		} else if (item.status == 1) {
			holder.setTextColorRes(R.id.tv_order_status, R.color.red);
		} else {
			holder.setTextColorRes(R.id.tv_order_status, R.color.color_999999);
		}

		TimeAxisVIew timeAxisVIew = (TimeAxisVIew) holder.getView(R.id.time_view);
		timeAxisVIew.setStatus(item.status);
		// Line mode 2 for the first row, 1 for the last, 0 otherwise; a single row gets 2.
		if (position == 0) {
			timeAxisVIew.setShowLineStatus(2);
		} else if (position == dataList.size() - 1) {
			timeAxisVIew.setShowLineStatus(1);
		} else {
			timeAxisVIew.setShowLineStatus(0);
		}

		ImageView mapView = (ImageView) holder.getView(R.id.mapView);
		ImageView headView = (ImageView) holder.getView(R.id.ivHead);
		// Always true for items routed here by isForViewType, so both images are requested on
		// every bind.
		if (item.cityOrderInfo != null) {
			// 地图
			String mapUrl = getMap(item.cityOrderInfo.user_lng, item.cityOrderInfo.user_lat);
			// The map is centred on the user_* position; the to_* fields are read only by the
			// click handler.
			ImageLoader.getInstance().displayImage(mapUrl, mapView, mapOption);

			// 头像
			ImageLoader.getInstance().displayImage(item.cityOrderInfo.avatar, headView, headOption);
		}

		// The listener is replaced on every bind and captures the item being bound, so a recycled
		// row opens the order it currently shows.
		holder.setOnClickListener(R.id.mapView, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item.cityOrderInfo != null) {
					TakeawayOrderStatusItemBean.CityOrderInfo info = item.cityOrderInfo;
					Intent intent = new Intent(mContext, TakeAwayAddressLookingActivity.class);
					// Keys must match what TakeAwayAddressLookingActivity reads; the to_* fields
					// become the buyer position and the user_* fields the courier position.
					intent.putExtra("buyerLatitudeKey", info.to_lat);
					intent.putExtra("buyerLongitudeKey", info.to_lng);
					intent.putExtra("deliverLatitudeKey", info.user_lat);
					intent.putExtra("deliverLongitudeKey", info.user_lng);
					intent.putExtra("deliverPhoneKey", info.mobile);
					intent.putExtra("userAddressKey", info.to_addr);
					intent.putExtra("deliverPhotoKey", info.avatar);
					intent.putExtra("OrderTypeKey", orderType);
					intent.putExtra("OrderNoKey", orderNo);
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Memory and disk caching are on, and the one drawable covers loading, empty URI and failure.
	 */
	public  DisplayImageOptions getImageOptions(int defByd) {
		DisplayImageOptions build = new DisplayImageOptions.Builder().showImageOnLoading(defByd)
				.showImageForEmptyUri(defByd).showImageOnFail(defByd).cacheInMemory(true).cacheOnDisk(true).build();
		return build;
	}


	/**
	 * Builds a static-map request with a custom marker and centre at the given point, logs it and
	 * returns it; longitude comes first in each pair.
	 */
	public  String getMapUrl(double lng,double lat) {
		StringBuffer mapurl = new StringBuffer("http://restapi.amap.com/v3/staticmap?zoom=15&size=610*254&key=");
		mapurl.append("YOUR_AMAP_KEY");
		mapurl.append("&markers=-1,http://ico.ooopic.com/ajax/iconpng/?id=158688.png,0:");
		mapurl.append(String.valueOf(lng) + "," + String.valueOf(lat));
		mapurl.append("&location=");
		mapurl.append(String.valueOf(lng) + "," + String.valueOf(lat));
		Logger.d(mapurl.toString());
		return mapurl.toString();
	}


	/**
	 * Builds the request convert uses: zoom 15, 612x250, centred on the point with a text label at
	 * the same point. For example, (120.5, 30.2) gives location=120.5,30.2 and a label ending
	 * :120.5,30.2.
	 */
	public String getMap(double myLng, double myLat) {
		final String url = "http://restapi.amap.com/v3/staticmap?" +
				"location=" + myLng + "," + myLat +
				"&zoom=15" +
				"&size=612*250" +
				"&labels=骑手,2,0,16,0xFFFFFF,0x008000:" + myLng + "," + myLat +//标签
				"&key=" + "YOUR_AMAP_KEY";
		return url;
	}
}
