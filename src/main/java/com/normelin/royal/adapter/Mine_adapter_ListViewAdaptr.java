/*
 * Binds photo album entries to read-only list rows showing the category name, picture count, click
 * count and a thumbnail. A single set of image loader options, built once for the adapter, is used
 * for every thumbnail. The rows have no listeners and the adapter keeps no selection state.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_adapter_ListViewAdaptr extends BaseAdapter{
	private List<PhotoAlbumBean> list;
	private LayoutInflater inflater;
	/**
	 * Shared by all rows; pic_load appears while loading, when the URI is empty and when loading
	 * fails, and images are cached both in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
													.showStubImage(R.drawable.pic_load)          //加载图片时的图片
													.showImageForEmptyUri(R.drawable.pic_load)  //没有图片资源时的图片
													.showImageOnFail(R.drawable.pic_load)      //加载失败时的图片
													.cacheInMemory()                           //启用内存缓存
													.cacheOnDisc()                             //启用外存缓存
													.build();
	
	public Mine_adapter_ListViewAdaptr(Context context,List<PhotoAlbumBean> list){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Yields the list size; an empty list gives 0.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	class Voder{
		TextView tv_title,tv_pic_number,tv_person_number;
		ImageView iv_photo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their Voder in the view tag, so the view lookups only run when a new
		// row is inflated.
		Voder voder;
		if(convertView==null){
			voder = new Voder();
			convertView = inflater.inflate(R.layout.mine_photo_list_item, null);
			// tv_title comes from com.alrevex.api.R, not the app's R.
			voder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
			voder.tv_person_number = (TextView) convertView.findViewById(R.id.tv_person_number);
			voder.tv_pic_number = (TextView) convertView.findViewById(R.id.tv_pic_number);
			voder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(voder);
		}else{
			voder = (Voder) convertView.getTag();
		}
		voder.tv_title.setText(list.get(position).getCategory_name());
		voder.tv_pic_number.setText(list.get(position).getPnums());
		voder.tv_person_number.setText(list.get(position).getPclicks());
		ImageLoader.getInstance().displayImage(list.get(position).getPerson_thumb(), voder.iv_photo, options);
		return convertView;
	}

}
