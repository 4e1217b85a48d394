/*
 * Shows comments, each with sender name, content, time and photo, and a nested ListViewInListView
 * of child comments when the bean has any. Actions are reported by broadcasting the
 * "comment_operation_broad" action: type 1 with the comment position and childPosition when a
 * child comment is tapped, and type 2 with the position when tv_comment_logo is tapped. The nested
 * list gets a new ShopDynaiChildAdapter on each bind.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.ListViewInListView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopDynaicAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Public, so callers can change the list and then call notifyDataSetChanged.
	 */
	public List<ShopDynatailCommentBean> list;
	Context context;

	public ShopDynaicAdapter(Context context,
			List<ShopDynatailCommentBean> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewhoder;
		if (convertView == null) {
			viewhoder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shop_dynamic_comment,
					null);

			viewhoder.iv_comment_img = (ImageView) convertView
					.findViewById(R.id.iv_comment_img);
			viewhoder.tv_comment_name = (TextView) convertView
					.findViewById(R.id.tv_comment_name);
			viewhoder.tv_comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			viewhoder.tv_comment_time = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			viewhoder.tv_comment_logo = (TextView) convertView
					.findViewById(R.id.tv_comment_logo);

			viewhoder.lv_child_comment = (ListViewInListView) convertView
					.findViewById(R.id.lv_child_comment);

			convertView.setTag(viewhoder);
		} else {
			 viewhoder = (ViewHolder) convertView.getTag(); 
			 // Clears the old photo from a recycled row so it does not show while the new image
			 // loads.
			 resetViewHolder(viewhoder); 
		}

		ShopDynatailCommentBean bean = list.get(position);
    	if(bean != null)
    	{
			// Hidden first so a recycled row whose new comment has no children does not keep the
			// previous child list.
			viewhoder.lv_child_comment.setVisibility(View.GONE);
			viewhoder.tv_comment_name.setText(bean.getSendername());
			viewhoder.tv_comment_content.setText(bean.getContent());
			viewhoder.tv_comment_time.setText(bean.getOperatime());
			
			ImageLoader.getInstance().displayImage(bean.getPhoto(), viewhoder.iv_comment_img, ImageLoaderConfig.initDisplayOptions(4));
			
			
			if(bean.getChildCommentList() != null && bean.getChildCommentList().size() > 0){
				viewhoder.lv_child_comment.setVisibility(View.VISIBLE);
				// A fresh child adapter is built on every bind and replaces the one left by any
				// earlier comment in this view.
				ShopDynaiChildAdapter adapter = new ShopDynaiChildAdapter(context, bean.getChildCommentList());
				viewhoder.lv_child_comment.setAdapter(adapter);
				viewhoder.lv_child_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position2, long id) {
						// For a tap on the first child of comment 3, the intent carries position
						// 3, childPosition 0 and type 1.
						Intent  intent= new Intent();
						intent.setAction("comment_operation_broad");
						//传递参数
						intent.putExtra("position", position);
						intent.putExtra("childPosition", position2);
						intent.putExtra("type", 1);
						context.sendBroadcast(intent);
						
					}
				});
			}
			
			
			
			// Set on every bind so the click reports this row's position, not that of the comment
			// the view showed before.
			viewhoder.tv_comment_logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 Intent  intent= new Intent();
					intent.setAction("comment_operation_broad");
					//传递参数
					intent.putExtra("position", position);

					intent.putExtra("type", 2);
					context.sendBroadcast(intent);
				}
			});
    	}
		

		return convertView;
	}

	private class ViewHolder {

		private ImageView iv_comment_img;
		private TextView tv_comment_name;
		private TextView tv_comment_content;
		private TextView tv_comment_time;
		private TextView tv_comment_logo;
		
		
		private ListViewInListView lv_child_comment;

	}
	
	
	/**
	 * Called only when a view is reused; only the photo is reset here.
	 */
	protected void resetViewHolder(ViewHolder holder) {
		holder.iv_comment_img.setImageBitmap(null); 
	 
	}//end resetViewHolder

}
