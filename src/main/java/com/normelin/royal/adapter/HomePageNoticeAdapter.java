/*
 * Binds store notice beans to list rows through the BaseAdapter contract. getCount and getItem
 * read the list passed to the constructor. getView inflates a notice row only when no recycled
 * view is offered, and caches the row's child views in a ViewHolder kept as the view's tag. When a
 * view is reused, its image is cleared before the new notice's image URL goes to the shared
 * Universal Image Loader instance. This keeps a reused row from showing the previous notice's
 * picture while the new one loads.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.StoreNoticBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageNoticeAdapter extends BaseAdapter {
	/**
	 * Held by reference and never copied. Changes the caller makes to this list show up after
	 * notifyDataSetChanged.
	 */
	public List<StoreNoticBean> list;
	Context context;
	private LayoutInflater mInflater = null;

	public HomePageNoticeAdapter(Context context, List<StoreNoticBean> list) {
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
		// The position doubles as the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_store_notice, null);
			holder.tv_datime=(TextView) convertView.findViewById(R.id.tv_datime);
			holder.iv_show_notice_img=(ImageView) convertView.findViewById(R.id.iv_show_notice_img);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			// tv_showMore is looked up and cached, but getView never sets anything on it.
			holder.tv_showMore=(TextView) convertView.findViewById(R.id.tv_showMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The reset runs only for reused views, because a freshly inflated row has no earlier
			// image.
			resetViewHolder(holder);
		}
		// A null bean skips all binding, and the row is returned as it came.
		StoreNoticBean data = list.get(position);
		if (data != null) {
			holder.tv_datime.setText(data.getDatime());
			holder.tv_title.setText(data.getTitle());
			holder.tv_content.setText(data.getContent());
			DisplayImageOptions options = ImageLoaderConfig
					.initDisplayOptions(2);
			ImageLoader.getInstance().displayImage(
					data.getNoticeimg(), holder.iv_show_notice_img,
					options);
		}
		return convertView;
	}

	/**
	 * Protected so that a subclass can clear more state on reuse. Here it only drops the bitmap
	 * shown by the image view.
	 */
	protected void resetViewHolder(ViewHolder holder) {
		holder.iv_show_notice_img.setImageBitmap(null);
	}

	private class ViewHolder {
		private TextView tv_datime;
		private ImageView iv_show_notice_img;
		private TextView tv_title,tv_content;
		private TextView tv_showMore;
	}

}
