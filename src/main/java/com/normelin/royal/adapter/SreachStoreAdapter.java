/*
 * Shows mixed search results, picking a layout by the trimmed getCat value. "新闻" (news) and "视频"
 * (video) rows show the time, the read count taken from getPrice, and the comment count taken from
 * getMeter. "商品" (goods) rows hide the time and show the price with a yuan sign and getMeter as it
 * is. Any other category is treated as a merchant: it uses the round head placeholder, hides the
 * time and clears the price. getCat must not be null, because it is trimmed before comparison.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.SearchBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class SreachStoreAdapter extends BaseAdapter {
	private Context context;
	private List<SearchBean> list;

	public SreachStoreAdapter(Context context, List<SearchBean> list) {
		this.context = context;
		this.list = list;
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
		Voder vodel = null;
		if (convertView == null) {
			vodel = new Voder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sreach_store_item, null);

			vodel.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			vodel.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vodel.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vodel.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vodel.iv_store = (ImageView) convertView
					.findViewById(R.id.iv_store);
			vodel.tv_son_title = (TextView) convertView
					.findViewById(R.id.tv_son_title);
			vodel.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			vodel.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(vodel);
		} else {
			vodel = (Voder) convertView.getTag();
		}
		
		SearchBean item = list.get(position);
		if(item!=null){
			
			//设置图片
			 ImageLoader.getInstance().displayImage(item.getIco(), vodel.iv_icon, ImageLoaderConfig.initDisplayOptions(2));
			//设置标题
			 HtmlUtil.setTextWithHtml(vodel.tv_title,item.getTitle());
		
			 // The time text is set for every row, but it is only visible for news and video.
			 HtmlUtil.setTextWithHtml(vodel.tv_time,item.getOperatime());
			 if(item.getCat().trim().equals("新闻")||item.getCat().trim().equals("视频")){
				 
				 // getPrice and getMeter carry read and comment counts here, e.g. price 120 and
				 // meter 5 show "阅读量 120" and "评论 5".
				 ImageLoader.getInstance().displayImage(item.getLogo(), vodel.iv_store, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
				 vodel.tv_time.setVisibility(View.VISIBLE);
				 vodel.tv_price.setText("阅读量 "+item.getPrice());
				 vodel.tv_distance.setText("评论 "+item.getMeter());
			 }else if(item.getCat().trim().equals("商品")){
				 
				 ImageLoader.getInstance().displayImage(item.getLogo(), vodel.iv_store, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
				 vodel.tv_time.setVisibility(View.GONE);
				 // For goods the same fields mean price and distance, e.g. price 9.9 shows "¥
				 // 9.9".
				 vodel.tv_price.setText("¥ "+item.getPrice());
				 vodel.tv_distance.setText(item.getMeter());
			 }else{//商户
				 
				 // Merchants use a different placeholder image from news, video and goods.
				 ImageLoader.getInstance().displayImage(item.getLogo(), vodel.iv_store, ImageLoaderConfigFactory.getImageOptions(R.drawable.shop_defaultround_head));
				 vodel.tv_time.setVisibility(View.GONE);
				 vodel.tv_distance.setText(item.getMeter());
				 // The price is cleared because a recycled view may still hold text from another
				 // category.
				 vodel.tv_price.setText("");
			 }
			
			
			 // Address and content are set the same way for all categories.
			 vodel.tv_son_title.setText(item.getAddress());
			 vodel.tv_content.setText(item.getContent());
		}

		return convertView;
	}

	class Voder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_price;
		TextView tv_time;
		ImageView iv_store;
		TextView tv_son_title;
		TextView tv_distance;
		TextView tv_content;

	}
}
