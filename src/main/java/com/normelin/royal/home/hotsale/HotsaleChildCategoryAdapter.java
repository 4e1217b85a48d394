/*
 * Shows second-level hot categories as icon-and-name rows, painting the row at selectPosition red
 * and all others gray. The list is held by reference and can be filled through getAdapterList,
 * replaced by setAdapterList or emptied by clear. None of these, nor setSelectPosition, refreshes
 * the view, so the caller must trigger a redraw before a change shows.
 */
package com.normelin.royal.home.hotsale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.hotsale.HotCategoryResponse;
import com.alrevex.bean.hotsale.HotCategoryResponse.HotCategoryResponseBodySubCategory;

import java.util.ArrayList;

public class HotsaleChildCategoryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HotCategoryResponseBodySubCategory> adapterList;
	private DisplayImageOptions options = null;
	/**
	 * -1 matches no position, so no row is highlighted until one is chosen.
	 */
	private int selectPosition = -1;
	public HotsaleChildCategoryAdapter(Context context) {
		super();
		this.context = context;
		adapterList = new ArrayList<HotCategoryResponse.HotCategoryResponseBodySubCategory>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public ArrayList<HotCategoryResponseBodySubCategory> getAdapterList() {
		return adapterList;
	}
	
	public void setAdapterList(
			ArrayList<HotCategoryResponseBodySubCategory> adapterList) {
		this.adapterList = adapterList;
	}
	
	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the category bean.
		return position;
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
					R.layout.hotsale_child_category_item_layout, parent, false);
			holder.item_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.item_good = (TextView) convertView
					.findViewById(R.id.item_good);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotCategoryResponseBodySubCategory bean = adapterList.get(position);
		holder.item_good.setText(bean.gCatgryname);
		ImageLoader.getInstance().displayImage(bean.icon, holder.item_icon, options);
		// Both branches set a color because a recycled row keeps the color from its previous
		// position. With selectPosition 2, only row 2 turns red.
		if(position==selectPosition){
			holder.item_good.setTextColor(context.getResources().getColor(R.color.color_red));
		}else{
			holder.item_good.setTextColor(context.getResources().getColor(R.color.color_666666));
		}
		return convertView;
	}

	/**
	 * Empties the shared list in place, so anyone holding it through getAdapterList sees it empty
	 * too.
	 */
	public void clear() {
		adapterList.clear();
	}

	public class ViewHolder {
		ImageView item_icon;
		TextView item_good;
	}

}
