/*
 * Binds Goods items to item_index_search rows, showing an image, a name and a price. The list
 * given to the constructor is kept and changed in place by reloadData, clearAll and addData, and
 * each of these notifies the view. Row clicks reach the ItemOnclickInterface as the position.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexSearchGoodsAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This is the caller's own list, so the caller's edits apply after the next notify.
	 */
	List<Goods> dataList;
	public IndexSearchGoodsAdapter(Context context,List<Goods> dataList){
		this.context=context;
		this.dataList=dataList;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are indexes and shift when items are inserted or removed.
		return position;
	}

	/**
	 * isReLoad true replaces the contents and false appends. With [a] and [b], the result is [b]
	 * or [a,b].
	 */
	public void reloadData(List<Goods> data,boolean isReLoad){
		if(dataList!=null){
			if(isReLoad){
				dataList.clear();
			}
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	public void clearAll(){
		if(dataList!=null){
			dataList.clear();	
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Data is appended only if some element is not already in the list by equals, and then all of
	 * it is appended, duplicates included. Empty data appends nothing but still notifies.
	 */
	public void addData(List<Goods> data){
		if(dataList!=null){
			if(!dataList.containsAll(data)){
				dataList.addAll(data);
			}
			notifyDataSetChanged();
		}
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old image and text, so each branch below sets or clears its
		// field.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_index_search, parent, false);
		}
		ImageView iv_icon=BaseViewHolder.get(convertView, R.id.iv_icon);
		TextView tv_info=BaseViewHolder.get(convertView, R.id.tv_info);
		TextView tv_price=BaseViewHolder.get(convertView, R.id.tv_price);
		if(!TextUtils.isEmpty(dataList.get(position).getGoods_img())){
			// Unlike the recommend list, no loading listener is passed here.
			ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_img(), iv_icon, ImageLoaderConfig.initDisplayOptions(2));
		}else{
			// This cancels a pending load from the row's previous item so it cannot overwrite the
			// cleared view.
			ImageLoader.getInstance().cancelDisplayTask(iv_icon);
			iv_icon.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(dataList.get(position).getGoodsname())){
			tv_info.setText(dataList.get(position).getGoodsname());
		}else{
			tv_info.setText("");
		}
		if(!TextUtils.isEmpty(dataList.get(position).getMin_price())){
			// The min price is split into two sizes: the ¥ sign (index 0 to 1) at 14dp and the
			// digits from index 1 to the end at 18dp. For "99.00", "¥99.00" gets spans [0,1) and
			// [1,6).
			SpannableString styledText = new SpannableString("¥"+dataList.get(position).getMin_price());  
			AbsoluteSizeSpan littleSizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));  
			AbsoluteSizeSpan biggerSizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));  
			styledText.setSpan(littleSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			styledText.setSpan(biggerSizeSpan, 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tv_price.setText(styledText);
		}else if(!TextUtils.isEmpty(dataList.get(position).getPrice())){
			// Without a min price the regular price shows, as a plain ¥ string.
			tv_price.setText("¥"+dataList.get(position).getPrice());
		}else{
			tv_price.setText("");
		}		
		// The listener is set on each bind so the captured position stays current for reused rows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemOnclickInterface!=null){
					itemOnclickInterface.onClick(position);
				}
			}
		});
		return convertView;
	}
	
	public ItemOnclickInterface itemOnclickInterface;
	public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface){
		this.itemOnclickInterface=itemOnclickInterface;
	}
	public interface ItemOnclickInterface{
		public void onClick(int position);
	}

}
