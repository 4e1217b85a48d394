/*
 * Lists hot categories of type HotCategoryBean.Body as item_classification_more rows showing only
 * the category name. The list from the constructor is changed in place by reloadData, clearAll and
 * addData, and each of these notifies the view. A click passes the item object, not its position,
 * to the ItemOnclickInterface.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal_home.R;
import com.alrevex.bean.homes.HotCategoryBean;

import java.util.List;

public class MoreClassificationAdapter extends BaseAdapter{

	private Context context;
	/**
	 * This is the caller's list, shared and not copied.
	 */
	List<HotCategoryBean.Body> dataList;
	public MoreClassificationAdapter(Context context,List<HotCategoryBean.Body> dataList){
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
		return position;
	}

	/**
	 * isReLoad true replaces the contents and false appends. Nothing runs when the list is null.
	 */
	public void reloadData(List<HotCategoryBean.Body> data,boolean isReLoad){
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
	 * All of data is appended, duplicates included, unless every element is already present by
	 * equals. Empty data appends nothing.
	 */
	public void addData(List<HotCategoryBean.Body> data){
		if(dataList!=null){
			if(!dataList.containsAll(data)){
				dataList.addAll(data);
			}
			notifyDataSetChanged();
		}
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_more, parent, false);
		}
		TextView tv_className=BaseViewHolder.get(convertView, R.id.tv_className);
		// A reused row keeps its old text, so an empty name must clear it.
		if(!TextUtils.isEmpty(dataList.get(position).getG_catgryname())){
			tv_className.setText(dataList.get(position).getG_catgryname());
		}else{
			tv_className.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemOnclickInterface!=null){
					// The item is looked up at click time, so the listener gets whatever is at
					// this index then, not necessarily the item that was bound.
					itemOnclickInterface.onClick(dataList.get(position));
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
		public void onClick(HotCategoryBean.Body body);
	}

}
