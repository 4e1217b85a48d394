/*
 * Binds a list of discounted goods to grid cells, each showing a square thumbnail, the name, a
 * member price and a struck-through original price. The constructor builds one set of image
 * options that every cell reuses. getView follows the holder pattern, so the view lookups and the
 * strike-through flag run only when a cell is first inflated.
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

public class HotsaleGoodAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared by every displayImage call. Loading, an empty URI and a failure all show the same
	 * placeholder, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options=null;
	private ArrayList<HomePageGoodsBean> adapterList;

	public HotsaleGoodAdapter(Context context){
		this.context=context;
		adapterList=new ArrayList<HomePageGoodsBean>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public ArrayList<HomePageGoodsBean> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replaces the backing list by reference, and getCount and getView read whatever list is set
	 * here, so the adapter needs notifyDataSetChanged afterwards for the grid to redraw.
	 */
	public void setAdapterList(ArrayList<HomePageGoodsBean> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.hotsale_good_item_layout, parent,false);
			holder.item_image=(ImageView)convertView.findViewById(R.id.item_image);
			holder.item_good=(TextView)convertView.findViewById(R.id.item_good);
			holder.item_sale_price=(TextView)convertView.findViewById(R.id.item_sale_price);
			holder.item_old_price=(TextView)convertView.findViewById(R.id.item_old_price);
			// Set once on the new view's paint, so recycled views keep the flag without reapplying
			// it.
			holder.item_old_price.getPaint().setFlags(holder.item_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Three 5dp gaps are subtracted from the screen width and the rest is split into two
		// columns. For example, if dp2px gives 15 and the screen is 1080 px wide, itemWidth is
		// (1080 - 45) / 2 = 517 with integer division.
		int marginWidth= DensityUtil.dp2px(context, 5)*3;
		int itemWidth=(ScreenUtils.getScreenWidth(context)-marginWidth)/2;
		// Equal width and height keep every thumbnail square whatever the image's own shape.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(itemWidth, itemWidth);
		holder.item_image.setLayoutParams(params);
		HomePageGoodsBean item=adapterList.get(position);
		ImageLoader.getInstance().displayImage(item.getGoods_thumb(), holder.item_image, options);
		holder.item_good.setText(item.getGoodsname());
		holder.item_sale_price.setText("¥" +item.getMember_price());
		holder.item_old_price.setText("¥" +item.getPrice());
		return convertView;
	}

	public static class ViewHolder {
		ImageView item_image;
		TextView item_good;
		TextView item_sale_price;
		TextView item_old_price;

	}
}
