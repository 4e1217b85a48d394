/*
 * Binds a list of photo album categories to rows showing a title, a picture count and a thumbnail,
 * with a manage mode for marking albums. The isCheck map records which list positions are marked;
 * getView reads it to draw each row's delete marker, and a tap on the photo flips both the marker
 * and the map entry. Outside manage mode the same tap opens PhotoDetailsActivity for that album.
 * The caller switches modes with setManage and reads the marked positions through getCheckMap.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.PhotoDetailsActivity;
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_adapter_GalleryAdaptr extends BaseAdapter{
	private List<PhotoAlbumBean> list;
	private Context context;
	private LayoutInflater inflater;
	private boolean manage;
	/**
	 * Keyed by list position, with true meaning marked; the constructor and configCheckMap seed a
	 * false entry for every position of the list.
	 */
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
	
	public Mine_adapter_GalleryAdaptr(Context context,List<PhotoAlbumBean> list){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.setManage(false);
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		}
	}
	public boolean isManage() {
		return manage;
	}
	public void setManage(boolean manage) {
		this.manage = manage;
	}

	/**
	 * Returns the adapter's own map, so the caller sees marks as they change and any change it
	 * makes shows on the next redraw.
	 */
	public Map<Integer, Boolean> getCheckMap(){
		return isCheck;
	}
	
	/**
	 * Replaces every entry with false for the current list size, dropping keys past the end if the
	 * list has shrunk.
	 */
	public void configCheckMap(boolean bool){
		isCheck.clear();
		for (int i = 0; i < list.size(); i++) {
			isCheck.put(i, false);
		} 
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
		ImageView iv_photo,iv_del;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Voder voder;
		if(convertView==null){
			voder = new Voder();
			convertView = inflater.inflate(R.layout.mine_adapter_galleryadaptr, null);
			// tv_title resolves from com.alrevex.api.R, not the app's R.
			voder.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
			voder.tv_pic_number = (TextView) convertView.findViewById(R.id.tv_pic_number);
			voder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_pic);
			voder.iv_del  = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(voder);
		}else{
			voder = (Voder) convertView.getTag();
		}
		// Rows are recycled, so the marker visibility is set on every bind; in manage mode a
		// position with no entry is treated as unmarked and gets an explicit false entry.
		if(!manage){
			voder.iv_del.setVisibility(View.GONE);
		}else{
			if(isCheck.containsKey(position) && isCheck.get(position)){
				voder.iv_del.setVisibility(View.VISIBLE);
				isCheck.put(position, true);
			}else{
				voder.iv_del.setVisibility(View.GONE);
				isCheck.put(position, false);
			}
		}
		voder.tv_title.setText(list.get(position).getCategory_name());//分类名称
		voder.tv_pic_number.setText(list.get(position).getPnums());//图片数量
		ImageLoader.getInstance().displayImage(list.get(position).getPerson_thumb(), voder.iv_photo, ImageLoaderConfig.initDisplayOptions(15));
		// The listener is replaced on every bind, so a recycled row's click always refers to the
		// position it now shows and not the one it was created for.
		voder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(manage){
					// The marker's current visibility serves as the toggle state, and the map is
					// updated with it so the row redraws the same way after scrolling.
					if(voder.iv_del.getVisibility()==View.GONE){
						voder.iv_del.setVisibility(View.VISIBLE);
						isCheck.put(position, true);
					}else{
						voder.iv_del.setVisibility(View.GONE);
						isCheck.put(position, false);

					}
				}else{
					// The album's category id, name, image URL and image id travel to the details
					// screen under the keys picd, title, picurl and pimgid.
					Intent intent = new Intent(context, PhotoDetailsActivity.class);
					Bundle bd = new Bundle();
					bd.putString("picd", list.get(position).getPcid());
					bd.putString("title", list.get(position).getCategory_name());
					bd.putString("picurl", list.get(position).getPerson_img());
					bd.putString("pimgid", list.get(position).getPimgid());
					intent.putExtras(bd);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

}
