package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Mine_UploadingAdapter extends BaseAdapter{
	private List<String> list;
	private Context context;
	private LayoutInflater inflater; 
	public Mine_UploadingAdapter(Context context,List<String> list){
		this.context=context;
		this.list=list;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Voder voder=null;
		if(convertView==null){
			voder=new Voder();
			// Inflation and view lookup happen only for new cells; recycled cells get their holder
			// back from the tag.
			convertView=inflater.inflate(R.layout.mine_uploading_gvitem, null);
			voder.iv_del=(ImageView)convertView.findViewById(R.id.iv_del);
			voder.iv_img=(ImageView)convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(voder);
		}else{
			voder=(Voder)convertView.getTag();
		}
		if(position<list.size()-1){
			ImageLoader.getInstance().displayImage("file://"+list.get(position), voder.iv_img,
					ImageLoaderConfig.initDisplayOptions(2));
		}
		if(position==list.size()-1){
			// Any exception thrown while loading the last entry is caught and dropped, and that
			// cell's image view is left as it was.
			try {
				ImageLoader.getInstance().displayImage(list.get(position), voder.iv_img,
						ImageLoaderConfig.initDisplayOptions(2));
			} catch (Exception e) {
				
			}
		}
		return convertView;
	}
	/**
	 * Holds the two image views looked up once for each inflated cell.
	 */
	class Voder{
		ImageView iv_img,iv_del;
	}
}
