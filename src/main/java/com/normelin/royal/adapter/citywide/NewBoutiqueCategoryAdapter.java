/*
 * Backs a grid of category cells with a name and an icon from the caller's list, highlighting the
 * position set through setSeclectPosition. An entry named "back" is drawn as a fixed close image
 * with empty text instead of a loaded icon.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精品网货——分类列表适配器
 */
public class NewBoutiqueCategoryAdapter extends BaseAdapter {

	private Context context;
	
	private List<NewBoutiqueCategoryBean> list;
	
	/**
	 * -1 matches no position, so no cell is highlighted until a position is set.
	 */
	private int seclectPosition=-1;//选中颜色区别

	public NewBoutiqueCategoryAdapter (Context context,List<NewBoutiqueCategoryBean> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setSeclectPosition(int seclectPosition) {
		this.seclectPosition = seclectPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates the cell once and keeps its views in a holder tag, so recycled cells skip the
		// lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_citywide_grid,null);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.baidu_item_text);
			holder.imageView = (ImageView) view.findViewById(R.id.baidu_item_pic);
			
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		NewBoutiqueCategoryBean bean = list.get(position);
		if (bean != null) {
			// Comparing from the literal side means a null name falls to the normal branch instead
			// of throwing.
			if ("back".equals(bean.getCat_name())){
				holder.imageView.setImageResource(R.drawable.close01);
				// Clearing the text matters because a recycled cell may still hold an earlier
				// category name.
				holder.textView.setText("");
			}else {
				String picurl = bean.getIcon();
				holder.textView.setText(bean.getCat_name());
				// The icon is fetched by the shared image loader into this cell's image view.
				ImageLoader.getInstance().displayImage(picurl, holder.imageView,ImageLoaderConfig.initDisplayOptions(6));
			}
			
		}
		
		// Both branches set the background so that a recycled cell does not carry over a stale
		// highlight.
		if (seclectPosition==position) {
			view.setBackgroundResource(R.color.seclect_yellow_bg);
		}else {
			view.setBackgroundResource(R.color.transparent);
		}
		return view;
	}

	private class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
