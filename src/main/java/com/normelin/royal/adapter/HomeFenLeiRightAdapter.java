/*
 * Shows right-hand subcategories as rows of a name and an icon loaded asynchronously through
 * Universal Image Loader. When a row view is reused, its old bitmap is cleared before the new icon
 * is requested. That way the previous category's picture does not show while the new one loads.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.FenLeiRightClassificationBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFenLeiRightAdapter extends BaseAdapter {
	private List<FenLeiRightClassificationBean> list;
	private LayoutInflater mInflater;

	public HomeFenLeiRightAdapter(Context context, List<FenLeiRightClassificationBean> list)
	{
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{

		return list.size();
	}

	@Override
	public Object getItem(int position)
	{

		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_classification_style, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_classificaiotn = (ImageView) convertView.findViewById(R.id.iv_class_img);
			viewHolder.tv_className = (TextView) convertView.findViewById(R.id.tv_className);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) convertView.getTag();
			// The reset is needed only on reuse, because a freshly inflated view holds no image
			// from an earlier row.
			resetViewHolder(viewHolder);
		}
		FenLeiRightClassificationBean bean = list.get(position);
		// A null bean skips binding. A reused row then shows the old name with a blank image,
		// since the bitmap was already cleared.
		if (bean != null)
		{
			// Writes each icon URL to standard output on every bind.
			System.out.println("分类小图标=="+bean.getSymbol_pic());
			viewHolder.tv_className.setText(bean.getG_catgryname());
			ImageLoader.getInstance().displayImage(bean.getSymbol_pic(), viewHolder.iv_classificaiotn, ImageLoaderConfig.initDisplayOptions(2));
		}
		
		return convertView;
	}
	/**
	 * Clears only the image. The name text is overwritten in getView whenever the bean is
	 * non-null.
	 */
	protected void resetViewHolder(ViewHolder viewHolder)
	{
		viewHolder.iv_classificaiotn.setImageBitmap(null);
	}
	private class ViewHolder
	{
		private ImageView iv_classificaiotn;
		private TextView tv_className;
	}
}
