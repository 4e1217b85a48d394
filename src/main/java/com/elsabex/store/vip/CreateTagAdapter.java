/*
 * Grid adapter for the create screen that shows each selected member's avatar and name, plus one
 * trailing cell for adding members. It owns a separate list that the activity refills from its
 * model. getView chooses which of two layers to show by position and stores the position on the
 * delete icon for the activity's delete handler.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CreateTagAdapter extends BaseAdapter {

	/**
	 * Its own list, not the model's; the activity copies into it and removes from it in step with
	 * the model.
	 */
	private ArrayList<GridViewVipBean> adapterList;
	private Context context;
	private DisplayImageOptions options = null;
	
	public CreateTagAdapter(Context context) {
		super();
		this.context = context;
		this.adapterList = new ArrayList<GridViewVipBean>();
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
	}
	
	
	public ArrayList<GridViewVipBean> getAdapterList() {
		return adapterList;
	}
	/**
	 * Replaces the reference; the activity only works through getAdapterList, so a list set here
	 * is the one it later clears and refills.
	 */
	public void setAdapterList(ArrayList<GridViewVipBean> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		// One more than the member count for the trailing add cell: 3 members give 4 cells, with
		// positions 0 to 2 for members and 3 for the add cell, while an empty list still shows 1
		// cell.
		return adapterList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Nothing is looked up by item or id; deletion works from the position stored in the view
		// tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		final ViewHolder holder;
		// Child views are looked up once per inflated cell, and recycled cells reuse the holder
		// kept in the view tag.
		if(convertView==null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.createtag_item_layout, parent, false);
			holder.lay_normal = (FrameLayout) view.findViewById(R.id.lay_normal);
			holder.lay_last = (FrameLayout) view.findViewById(R.id.lay_last);
			holder.user_icon = (ImageView) view.findViewById(R.id.user_icon);
			holder.vip_del = (ImageView) view.findViewById(R.id.vip_del);
			holder.vip_add = (ImageView) view.findViewById(R.id.vip_add);
			holder.user_name = (TextView) view.findViewById(R.id.user_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// Both branches set both layers because a recycled view may last have shown the other kind
		// of cell.
		if(position == getCount()-1)//最后一个
		{
			holder.lay_normal.setVisibility(View.GONE);
			holder.lay_last.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lay_normal.setVisibility(View.VISIBLE);
			holder.lay_last.setVisibility(View.GONE);
		}
		
		// Every cell gets its position as a tag, the add cell included, and the activity's delete
		// handler reads that value.
		holder.vip_del.setTag(position);
		// Only member cells bind data, which keeps adapterList.get within 0 to size minus 1.
		if(position < getCount()-1)
		{
			GridViewVipBean bean = adapterList.get(position);
			// Loads the avatar through the shared ImageLoader, using the placeholder options built
			// in the constructor.
			ImageLoader.getInstance().displayImage(bean.getUser_icon(), holder.user_icon, options);
			holder.user_name.setText(bean.getUser_name());
		}
		return view;
	}
	
	
	public static class ViewHolder {
		FrameLayout lay_normal;
		FrameLayout lay_last;
		ImageView user_icon;
		ImageView vip_del;
		ImageView vip_add;
		TextView user_name;
	}


}
