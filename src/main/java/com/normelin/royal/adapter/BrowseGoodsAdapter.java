/*
 * Binds a list of BrowseBean records to rows that show a thumbnail, a name and a time, and reuses
 * row views through a holder kept in each view's tag. getView inflates a row only when no recycled
 * view is passed in. For a recycled view it takes the holder from the tag and clears its image
 * first. It then fills both texts and starts an image load through the shared ImageLoader.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.BrowseBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 浏览过的宝贝的adapter
 */
public class BrowseGoodsAdapter extends BaseAdapter{
	Context context ;
	/**
	 * The list is public and getCount and getView read it directly, so outside changes need a
	 * notifyDataSetChanged call to show. A null list makes getCount throw.
	 */
	public List<BrowseBean> list;
	private LayoutInflater mInflater = null;

	
	public BrowseGoodsAdapter(Context context ,List<BrowseBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_browse_goods, null);
			holder.iv_goodsImg = (ImageView) view.findViewById(R.id.iv_goodsImg);
			holder.tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
			holder.tv_browseTime = (TextView) view.findViewById(R.id.tv_browseTime);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// Clearing the bitmap stops a recycled row from showing the previous item's picture
			// while the new one loads.
			resetViewHolder(holder);
		}
		BrowseBean item = list.get(position);
		// For a null entry the texts keep whatever the recycled row last showed; only the image
		// has been cleared.
		if (item != null) {
			holder.tv_goodsName.setText(item.getGoodsname());
			holder.tv_browseTime.setText(item.getOperatime());
			System.out.println("图片地址="+item.getGoods_thumb());
			ImageLoader.getInstance().displayImage(item.getGoods_thumb(), holder.iv_goodsImg,
					ImageLoaderConfig.initDisplayOptions(2));
		}
		return view;
	}

	/**
	 * 
	 * @Title: resetViewHolder
	 * @Description: 重置一些需要重置的状态
	 * @param holder
	 */
	protected void resetViewHolder(ViewHolder holder) {
		holder.iv_goodsImg.setImageBitmap(null);

	}
	
	private class ViewHolder {
		private ImageView iv_goodsImg;
		private TextView tv_goodsName;
		private TextView tv_browseTime;
	}
	

}
