/*
 * Binds hot-sale goods into a grid of at most six cells. Each cell shows a square thumbnail, the
 * goods name, the member price and a struck-through list price. The list is held by reference and
 * exposed through getAdapterList, so callers fill or replace it and then have the grid call
 * getCount and getView again. Thumbnails load through the shared ImageLoader, which uses a
 * placeholder drawable while loading, for an empty URI and on failure, and caches images in memory
 * and on disk.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.utils.DensityUtil;

import java.util.ArrayList;

public class HomeHotsaleGoodAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<HomePageGoodsBean> adapterList;
	private DisplayImageOptions options = null;
	public HomeHotsaleGoodAdapter(Context context) {
		super();
		this.context = context;
		adapterList = new ArrayList<HomePageGoodsBean>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}
	public ArrayList<HomePageGoodsBean> getAdapterList() {
		return adapterList;
	}

	public void setAdapterList(ArrayList<HomePageGoodsBean> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		// Caps the row count at six even when more goods are held: a list of 10 shows 6 cells, and
		// a list of 4 shows 4.
		return adapterList.size() <= 6 ? adapterList.size() : 6;
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotsale_good_item_layout, parent, false);
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.item_good = (TextView) convertView
					.findViewById(R.id.item_good);
			holder.item_sale_price = (TextView) convertView
					.findViewById(R.id.item_sale_price);
			holder.item_old_price = (TextView) convertView
					.findViewById(R.id.item_old_price);
			// The strike-through flag is added once, at inflation, because the paint keeps it when
			// the view is recycled for another row.
			holder.item_old_price.getPaint().setFlags(holder.item_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Three 5dp gaps are taken from the screen width and the rest is halved into two square
		// cells. At a 1080px width and density 3, splite is 45 and wid is (1080-45)/2 = 517 after
		// integer division.
		int splite = DensityUtil.dp2px(context, 5) * 3;
		int wid = (ScreenUtils.getScreenWidth(context) - splite) /2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, wid);
		holder.item_image.setLayoutParams(params);
		HomePageGoodsBean bean = adapterList.get(position);
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.item_image, options);
		holder.item_good.setText(bean.getGoodsname());
		holder.item_sale_price.setText("¥" + bean.getMember_price());
		holder.item_old_price.setText("¥" + bean.getPrice());
		return convertView;
	}

	public static class ViewHolder {
		ImageView item_image;
		TextView item_good;
		TextView item_sale_price;
		TextView item_old_price;
	}
	
}
