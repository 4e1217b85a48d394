/*
 * Lists goods offered by nearby factories, each with a goods image, an HTML-formatted description,
 * the factory name and logo, and a distance from the device's last known location. Callers load
 * goods through refreshData or appendData, and getView binds each row through a reused ViewHolder.
 * The holder shades the row whose item is mCurrentGoods. A tap compares the row's item with
 * mCurrentGoods by reference and reports it through Callback; on a new selection the tap also
 * stores the item and redraws.
 */
package com.normelin.ui.adapters.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.util.Gps;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城有货 适配器
 */
public class FactoryCityGoodsAdapter extends BaseAdapter {

	public interface Callback {
		/**
		 * isUnselected is true when the tapped goods item is already selected; the adapter then
		 * keeps mCurrentGoods unchanged.
		 */
		void onFactoryCityGoodsClick(CityFactoryGoods data, boolean isUnselected);
	}

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Callback mCallback;

	/**
	 * Never reassigned, so getGoodsList hands out this live list, and changes made to it show
	 * after the next notifyDataSetChanged.
	 */
	private List<CityFactoryGoods> mGoodsList = new ArrayList<CityFactoryGoods>();
	/**
	 * Compared by reference in both the click handler and setData; setCurrentSelectItem stores it
	 * without redrawing.
	 */
	private CityFactoryGoods mCurrentGoods;

	public FactoryCityGoodsAdapter(Context context, Callback callback) {
		mContext = context;
		mCallback = callback;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Null or empty input clears the list, and the redraw runs either way, unlike appendData.
	 */
	public void refreshData(List<CityFactoryGoods> data) {
		mGoodsList.clear();
		if (data != null && data.size() > 0) {
			mGoodsList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void appendData(List<CityFactoryGoods> data) {
		if (data != null && data.size() > 0) {
			mGoodsList.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void setCurrentSelectItem(CityFactoryGoods goods) {
		mCurrentGoods = goods;
	}

	public List<CityFactoryGoods> getGoodsList() {
		return mGoodsList;
	}
	
	/**
	 * Uses reference comparison, so only the exact object from the list is found; otherwise -1.
	 */
	public int getPosition(CityFactoryGoods data) {
		for (int i=0; i<mGoodsList.size(); i++) {
			if (data == mGoodsList.get(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mGoodsList == null ? 0 : mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View itemView;
		// The holder is kept in the view tag, so recycled rows skip inflation and view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			itemView = mLayoutInflater.inflate(R.layout.item_factory_category_goods, null);
			holder.init(itemView);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (ViewHolder) itemView.getTag();
		}
		holder.setData(mGoodsList.get(position));
		return itemView;
	}

	/**
	 * Shows the placeholder drawable for an empty URI or a failed load and caches in memory and on
	 * disk; one instance serves every row and both images in it.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true)
			.cacheOnDisk(true).build();

	class ViewHolder {
		ImageView goodsImageView;
		ImageView factoryImageView;
		TextView nameTextView;
		TextView describeTextView;
		TextView factoryNameTextView;
		TextView distanceTextView;
		LinearLayout contentLL;

		CityFactoryGoods data;

		public void init(View itemView) {
			goodsImageView = (ImageView) itemView.findViewById(R.id.iv_goods_img);
			factoryImageView = (ImageView) itemView.findViewById(R.id.iv_factory_img);
			nameTextView = (TextView) itemView.findViewById(R.id.tv_goods_name);
			describeTextView = (TextView) itemView.findViewById(R.id.tv_goods_describe);
			factoryNameTextView = (TextView) itemView.findViewById(R.id.tv_factory_name);
			distanceTextView = (TextView) itemView.findViewById(R.id.tv_distance);
			contentLL = (LinearLayout) itemView.findViewById(R.id.ll_content);

			// The whole row takes the click while only contentLL is shaded; data is read at tap
			// time, so a recycled row acts on its current item.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (data == mCurrentGoods) {
						mCallback.onFactoryCityGoodsClick(data, true);
					} else {
						// Stores the new selection before the callback, then redraws so the
						// previous row loses its shading.
						mCurrentGoods = data;
						mCallback.onFactoryCityGoodsClick(data, false);
						notifyDataSetChanged();
					}
				}
			});
		}

		public void setData(CityFactoryGoods data) {
			this.data = data;
			nameTextView.setText(data.goodsname);
			HtmlUtil.setTextWithHtml(describeTextView, data.goods_desc);
			factoryNameTextView.setText(data.factory_name);
			ImageLoader.getInstance().displayImage(data.main_pic, goodsImageView, imageOptions);
			ImageLoader.getInstance().displayImage(data.logo, factoryImageView, imageOptions);

			// Reset to 0 when the row is not selected, because a recycled view may still carry the
			// selected shade.
			contentLL.setBackgroundColor(mCurrentGoods == data ? 0x10000000 : 0);

			// Reads the application's most recent location on every bind, so distances change on
			// the next redraw after a new fix; the result is handled as meters.
			double distance = Gps.Distance(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
					ConsumerApplication.getLatelyLocationInfoBean().mLongitude, data.getMapLatitude(),
					data.getMapLongitude());
			// Below 1000 the value is truncated to whole meters. Otherwise it is converted to
			// kilometers and passed to NumberUtil.round with one decimal, e.g. 2460 becomes 2.46
			// before rounding.
			if (distance < 1000) {
				distanceTextView.setText((int) distance + "米");
			} else {
				distanceTextView.setText(NumberUtil.round(distance / 1000, 1) + "公里");
			}
		}
	}

}
