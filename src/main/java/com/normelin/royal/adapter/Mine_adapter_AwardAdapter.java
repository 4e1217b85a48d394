/*
 * Shows AwardDetailBean rows in two layouts. Beans of type 1 show a prize level, and beans of type
 * 0 show a user name and phone. getItemViewType maps the bean's type to one of the two constants.
 * getViewTypeCount declares two kinds, so ListView only recycles a view into a row of the same
 * kind. getView then inflates or reuses the holder for that kind and binds the bean's fields to
 * it.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.AwardDetailBean;
import com.normelin.royal_home.R;

import java.util.List;

public class Mine_adapter_AwardAdapter extends BaseAdapter{
	/**
	 * These constants serve as both bean type values and view type ids, so they must stay within 0
	 * to getViewTypeCount()-1.
	 */
	final int SHOW_AWARD = 1;
	final int	SHOW_NAME = 0;
	private List<AwardDetailBean> list;
	private Context context;
	public Mine_adapter_AwardAdapter(Context context,List<AwardDetailBean> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getItemViewType(int position) {
		AwardDetailBean bean = list.get(position);
		if (bean.getType() == SHOW_AWARD) {
			return SHOW_AWARD;
		}
		if (bean.getType() == SHOW_NAME) {
			return SHOW_NAME;
		}
		// Any other bean type falls through to BaseAdapter's default of 0, so that row is drawn
		// with the name-and-phone layout.
		return super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return, here 0 and 1.
		return 2;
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
		int type = getItemViewType(position);
		ViewHolderShowName mViewHolderShowName = null;
		ViewHolderAward mViewHolderAward = null;
		// A new view is inflated with the layout and holder for its kind; the holder goes into the
		// tag so that later reuse skips the lookups.
		if(convertView == null){
			switch (type) {
			case SHOW_NAME:{
				mViewHolderShowName = new ViewHolderShowName();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_award_detail_secound, null);
				mViewHolderShowName.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				// This id comes from com.alrevex.api.R, so item_award_detail_secound must contain
				// a view with that id.
				mViewHolderShowName.tv_phone = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_phone);
				convertView.setTag(mViewHolderShowName);
			}break;
			case SHOW_AWARD:{
				mViewHolderAward = new ViewHolderAward();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_award_detail_first, null);
				mViewHolderAward.tv_awarld = (TextView) convertView.findViewById(R.id.tv_award);
				convertView.setTag(mViewHolderAward);
			}break;

			default:
				break;
			}
			
		}else{
			// ListView hands back only views of the same view type, so the cast to the holder for
			// this kind matches what was tagged at inflation.
			switch (type) {
			case SHOW_NAME:{
				mViewHolderShowName=(ViewHolderShowName)convertView.getTag();
			}break;
			case SHOW_AWARD:{
				mViewHolderAward=(ViewHolderAward)convertView.getTag();
			}break;

			default:
				break;
			}
		}
		AwardDetailBean bean=list.get(position);
		// Binds either the name and phone or the prize level, using the holder that was filled for
		// this row's kind.
		switch (type) {
		case SHOW_NAME:{
			mViewHolderShowName.tv_name.setText(bean.getUserName());
			mViewHolderShowName.tv_phone.setText(bean.getPhone());
		}break;
		case SHOW_AWARD:{
			mViewHolderAward.tv_awarld.setText(bean.getPrize_level());
		}break;

		default:
			break;
		}
		return convertView;
	}
	/**
	 * Holder for name rows, with two text views.
	 */
	private class ViewHolderShowName{
		TextView tv_name,tv_phone;
	}
	/**
	 * Holder for award rows, with one text view.
	 */
	private class ViewHolderAward{
		TextView tv_awarld;
	}
}
