/*
 * Binds Goods items to item_shop_boutique rows for an AdapterView, showing a square thumbnail, the
 * name, the min price and the regular price. The adapter keeps the list passed to its constructor
 * and changes it in place through reloadData, clearAll and addData; each of these calls
 * notifyDataSetChanged so the view rebuilds from getView. Row clicks go to the
 * ItemOnclickInterface set through setItemOnclickInterface as the row position, and are ignored
 * while none is set.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexRecommendGoodsAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This is the caller's list object, so changes the caller makes to it show up here after the
	 * next notify.
	 */
	List<Goods> dataList;
	public IndexRecommendGoodsAdapter(Context context,List<Goods> dataList){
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
		// The id is the index, so an item's id changes when items before it are added or removed.
		return position;
	}

	/**
	 * With isReLoad true the contents are replaced; with false the data is appended. For example,
	 * [a,b] plus [c] gives [c] or [a,b,c]. Nothing happens, not even a notify, when the list is
	 * null.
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
	 * Appends only when the list does not already hold every element of data, compared by equals.
	 * With [a,b] and data [b,c], all of it is appended, giving [a,b,b,c]. With data [a] nothing
	 * changes. Empty data counts as already contained.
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
		// A row is inflated only when there is no recycled one, so every field below must be set
		// on every call.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_boutique, parent, false);
		}
		ImageView iv_shop=BaseViewHolder.get(convertView, R.id.iv_shop);
		// Two columns split the screen width minus dp_6. With a width of 1080px and dp_6 at 18px,
		// this gives (1080-18)/2 = 531px. The image is 531 by 531.
		int itemWidth= (int) ((Constants.scrrenWidth-context.getResources().getDimension(R.dimen.dp_6))/2f);
		LinearLayout.LayoutParams itemPagerParams =new LinearLayout.LayoutParams(itemWidth, itemWidth);
		iv_shop.setLayoutParams(itemPagerParams);
		TextView tv_goodsname=BaseViewHolder.get(convertView, R.id.tv_goodsname);
		TextView tv_current_price=BaseViewHolder.get(convertView, R.id.tv_current_price);
		PriceTextView tv_price=BaseViewHolder.get(convertView, R.id.tv_price);
		if(!TextUtils.isEmpty(dataList.get(position).getGoods_thumb())){
			ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_thumb(), iv_shop, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
		}else{
			// Cancelling stops a load started for the row's previous item from landing in the
			// reused view later.
			ImageLoader.getInstance().cancelDisplayTask(iv_shop);
			iv_shop.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(dataList.get(position).getGoodsname())){
			tv_goodsname.setText(dataList.get(position).getGoodsname());
		}else{
			tv_goodsname.setText("");
		}
		if(!TextUtils.isEmpty(dataList.get(position).getMin_price())){
			tv_current_price.setText("¥"+dataList.get(position).getMin_price());
		}else{
			tv_current_price.setText("");
		}
		if(!TextUtils.isEmpty(dataList.get(position).getPrice())){
			tv_price.setText("¥"+dataList.get(position).getPrice());
		}else{
			tv_price.setText("");
		}		
		// The listener is set again on every bind so the captured position matches the row's
		// current item.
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
	
	/**
	 * Public and null until set; clicks are dropped while it is null.
	 */
	public ItemOnclickInterface itemOnclickInterface;
	public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface){
		this.itemOnclickInterface=itemOnclickInterface;
	}
	public interface ItemOnclickInterface{
		public void onClick(int position);
	}

}
