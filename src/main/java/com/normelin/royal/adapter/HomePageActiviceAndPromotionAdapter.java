/*
 * Lists activity and promotion entries, each row showing a date text, a title, content text and a
 * promotion image. Row views are cached in a ViewHolder kept in the row's tag. When a row is
 * reused its image is cleared before the new one is requested, so the old picture does not stay on
 * screen. The public list is held by reference and must not be null, because getCount reads its
 * size.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.HomePageActiveAndPromotionBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageActiviceAndPromotionAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	
	/**
	 * Public and held by reference, so getCount and getView always read its current state.
	 */
	public List<HomePageActiveAndPromotionBean> list;
	Context context;

	public HomePageActiviceAndPromotionAdapter(Context context,
			List<HomePageActiveAndPromotionBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem( int position) {
		return list.get(position);
	}

	@Override
	public long getItemId( int position) {
		return position;
	}

	@Override
	public View getView( int position,  View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its views cached only when there is no recycled row to reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_store_activice_promotion, null);

			viewHolder.tv_datime = (TextView) convertView.findViewById(R.id.tv_datime);
			viewHolder.iv_show_prom_img = (ImageView) convertView.findViewById(R.id.iv_show_prom_img);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_showMore = (TextView) convertView.findViewById(R.id.tv_showMore);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// The previous entry's image is cleared before rebinding, because the image load that
			// follows may finish later.
			resetViewHolder(viewHolder);
		}
		
		HomePageActiveAndPromotionBean bean = list.get(position);
		if (bean != null) {
			viewHolder.tv_datime.setText(bean.getDatime());
			viewHolder.tv_title.setText(bean.getTitle());
			viewHolder.tv_content.setText(bean.getContent());
			// Uses display options preset 2 from ImageLoaderConfig, with no listener.
			ImageLoader.getInstance().displayImage(bean.getProm_img(), viewHolder.iv_show_prom_img,ImageLoaderConfig.initDisplayOptions(2));
			
		}
		
		return convertView;
	}
	protected void resetViewHolder(ViewHolder viewHolder) {
		// A null bitmap leaves the view empty rather than showing a placeholder while the new
		// image loads.
		viewHolder.iv_show_prom_img.setImageBitmap(null);
	}
	private class ViewHolder {
		private TextView tv_datime, tv_title, tv_content;
		private ImageView iv_show_prom_img;
		private TextView tv_showMore;

	}
}
