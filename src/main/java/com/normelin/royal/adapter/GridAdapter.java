/*
 * Binds CityWideItemBean entries to grid cells, each showing a category name and an icon loaded
 * through Universal Image Loader. The cell at position 0 is highlighted with the bean's alternate
 * "down" icon and red text. Every other cell uses its normal icon and the text colours the cell
 * had when it was inflated.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private List<CityWideItemBean> list;

	private Context context;

	public GridAdapter(Context context, List<CityWideItemBean> data)
	{
		this.context = context;
		this.list = data;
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

		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.baidumap_item_btn, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.baidu_item_text);
			// The layout's own colours are captured once at inflate time. A recycled cell that
			// last showed position 0 can then be restored from red by the reset below.
			holder.defaultTextColors = holder.textView.getTextColors();
			holder.imageView = (ImageView) convertView.findViewById(R.id.baidu_item_pic);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		CityWideItemBean bean = list.get(position);
		// A null entry skips all binding, so the cell keeps whatever text and image a recycled
		// view last held.
		if (bean != null)
		{
			String picurl = bean.getIcon();
			// Only the first cell is special. For example, position 0 loads getIconDown() in red
			// text, while position 3 loads getIcon() in the default colours.
			if(position == 0){
				picurl = bean.getIconDown();
				holder.textView.setTextColor(Color.rgb(214, 0, 0));
			} else {
				holder.textView.setTextColor(holder.defaultTextColors);
			}
			holder.textView.setText(bean.getCgryName());
			ImageLoader.getInstance().displayImage(picurl, holder.imageView, ImageLoaderConfig.initDisplayOptions(6));
		}

		return convertView;
	}

	private class ViewHolder
	{

		TextView textView;

		ColorStateList defaultTextColors;

		ImageView imageView;
	}
}
