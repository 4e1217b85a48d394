/*
 * Shows a list of factory search results with logo, name, distance and a star rating, and tracks
 * one selected row. Callers fill the backing list through refreshData or appendData, and getView
 * binds each row through a reused ViewHolder. That holder reads the shared mCurrentSelectItem to
 * shade the selected row. A tap compares the row's item with that selection by reference, stores
 * it when it differs, reports the tap through Callback and then redraws the list so the shading
 * moves to the new row.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alrevex.bean.factories.FactorySearchIndexItem;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class FactoryCityAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;
	/**
	 * Never reassigned, so getData returns this live list rather than a copy; refreshData replaces
	 * its contents and appendData adds to them.
	 */
	private List<FactorySearchIndexItem> mItemList = new ArrayList<FactorySearchIndexItem>();
	/**
	 * Compared by reference (==) with each row's item, both for shading and for click handling;
	 * setCurrentSelectItem only stores it, so the list shows the change after the next redraw.
	 */
	private FactorySearchIndexItem mCurrentSelectItem;
	private Callback mCallback;

	public interface Callback {
		/**
		 * isUnselected is true when the tapped item is already the current selection; in that case
		 * the adapter leaves the selection as it is.
		 */
		void onFactoryClick(FactorySearchIndexItem item, boolean isUnselected);
	}

	public FactoryCityAdapter(Context context, Callback callback) {
		mContext = context;
		mCallback = callback;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Null or empty input leaves an empty list, and the view is refreshed in both cases.
	 */
	public void refreshData(List<FactorySearchIndexItem> data) {
		mItemList.clear();
		if (data != null && data.size() > 0) {
			mItemList.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Matches by reference, not equals, so an equal but distinct object gives -1.
	 */
	public int getPosition(FactorySearchIndexItem item) {
		for (int i=0; i<mItemList.size(); i++) {
			if (item == mItemList.get(i)) {
				return i;
			}
		}
		return -1;
	}
	
	public void setCurrentSelectItem(FactorySearchIndexItem item) {
		mCurrentSelectItem = item;
	}

	/**
	 * Null or empty input does nothing, not even a redraw.
	 */
	public void appendData(List<FactorySearchIndexItem> data) {
		if (data != null && data.size() > 0) {
			mItemList.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public List<FactorySearchIndexItem> getData() {
		return mItemList;
	}

	@Override
	public int getCount() {
		return mItemList == null ? 0 : mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_factory_category, null);
			holder.initViews(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.setData(mItemList.get(position));
		return view;
	}

	class ViewHolder {
		FactorySearchIndexItem data;
		ImageView logoImageView; // 图标
		TextView factoryNameTextView; // 商家名
		TextView distanceTextView; // 距离
		RatingBar ratingBar; // 星星
		RelativeLayout contentRL;

		void initViews(View view) {
			factoryNameTextView = (TextView) view.findViewById(R.id.tv_factory_name);
			distanceTextView = (TextView) view.findViewById(R.id.tv_distance);
			logoImageView = (ImageView) view.findViewById(R.id.iv_logo);
			ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
			contentRL = (RelativeLayout) view.findViewById(R.id.rl_content);
			// The listener reads the holder's data field at tap time, so after recycling it acts
			// on whatever item setData bound last.
			contentRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (data == mCurrentSelectItem) {
						mCallback.onFactoryClick(data, true);
					} else {
						// The selection is stored before the callback runs, so the callback
						// already sees the new item as current; the redraw afterwards clears the
						// old row's shading.
						mCurrentSelectItem = data;
						mCallback.onFactoryClick(data, false);
						notifyDataSetChanged();
					 }
				}
			});
		}

		void setData(FactorySearchIndexItem data) {
			this.data = data;
			factoryNameTextView.setText(data.getFactory_name());
			distanceTextView.setText(formatMeter(data.getMeter()));
			ImageLoader.getInstance().displayImage(data.getLogo(), logoImageView,
					initDisplayOptions(R.drawable.no_image));
			// A missing or non-numeric rating counts as 10; halving maps it onto the bar, so the
			// default becomes 5 and "7" gives 3.5.
			double hprate = 10.0;
			if (NumberUtil.isNumber(data.getHprate())) {
				hprate = Double.parseDouble(data.getHprate());
			}
			ratingBar.setRating((float) hprate / 2);
			// 0x10000000 is a translucent black ARGB overlay; 0 clears it, which matters because a
			// recycled row may still carry the shade.
			contentRL.setBackgroundColor(mCurrentSelectItem == this.data ? 0x10000000 : 0);
		}
	}

	/**
	 * Numbers are truncated to whole meters. From 1000 up they are shown in kilometers with one
	 * truncated decimal, e.g. 1580 gives 1 and (15 % 10) = 5, so "1.5公里". Non-numeric strings are
	 * shown unchanged with the meter unit appended.
	 */
	private String formatMeter(String meterStr) {
		if (NumberUtil.isNumber(meterStr)) {
			int meter = (int) Double.parseDouble(meterStr);
			if (meter < 1000) {
				return meter + "米";
			} else {
				return meter / 1000 + "." + (meter / 100) % 10 + "公里";
			}
		} else {
			return meterStr + "米";
		}
	}

	/**
	 * Uses the same drawable as stub, empty-URI and failure image, stretches it to the view and
	 * rounds corners with radius 5. RGB_565 drops alpha and halves memory per pixel compared with
	 * ARGB_8888. A new options object is built for every bound row.
	 */
	private DisplayImageOptions initDisplayOptions(int resId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(resId);
		builder.showImageForEmptyUri(resId);
		builder.showImageOnFail(resId);
		builder.displayer(new RoundedBitmapDisplayer(5));
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

}
