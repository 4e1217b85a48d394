/*
 * Drives a category sidebar list. Each FoodCategory becomes a row that shows its name, a highlight
 * when selected, a dashed divider, an icon and a badge with the cart count for the current store.
 * The selected row is held in mCurrentPosition, which getView and every ViewHolder read. Taps,
 * choosePosition (by category id) and refreshScroll (following another list's visible range)
 * change it, and each change calls notifyDataSetChanged to redraw. Taps also report the chosen
 * category id through Callback.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal_home.R;
import com.elsabex.view.roundview.RoundTextView;
import com.alrevex.bean.takeaway.body.FoodCategory;
import com.alrevex.widget.DashedDividerView;

import java.util.List;

public class TakeAwayFoodsTypeAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Index into mCategoryList of the highlighted row. It becomes -1 when choosePosition gets an
	 * unknown id, and then no row is highlighted.
	 */
	private int mCurrentPosition = 0;
	private List<FoodCategory> mCategoryList;
	private Callback mCallback;
	
	/**
	 * Read only when a row binds, for the badge count. setStoreId does not redraw, so a new id
	 * shows after the next notifyDataSetChanged.
	 */
	private String  mStoreId;
	
	public TakeAwayFoodsTypeAdapter(Context context, Callback callback){
		this.mContext = context;
		this.mCallback = callback;
	}
	
	public void setData(List<FoodCategory> categoryList){
		this.mCategoryList = categoryList;
		notifyDataSetChanged();
	}
	public void setStoreId(String id){
		this.mStoreId = id;
	}
	
	/**
	 * Keeps the highlight inside the visible id range. For example, if the visible ids map to
	 * positions 4..7 and position 2 is selected, the selection moves to 4. A selection already
	 * inside the range stays put.
	 */
	public void refreshScroll(int firstId, int vLastId){
		
		int firstPosition = getPosition(firstId);
		int lastPosition = getPosition(vLastId);
		if(mCurrentPosition<firstPosition || mCurrentPosition>lastPosition){
			this.mCurrentPosition = firstPosition;
			// A firstId that is not in the list maps to -1, which is clamped so the top row is
			// selected instead.
			if(mCurrentPosition<0)
				mCurrentPosition = 0;
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Selects by category id. The early return skips a redraw when the row is already selected.
	 */
	public void choosePosition(int id){
		
		int pos = getPosition(id);
		if(mCurrentPosition == pos)
			return;
		
		mCurrentPosition = getPosition(id);
		notifyDataSetChanged();
	}
	
	/**
	 * Linear scan that returns the first row whose id matches. A null list or no match gives -1.
	 */
	private int getPosition(int id){

		if(mCategoryList==null)
			return -1;
		
		for(int i=0; i<mCategoryList.size();i++){
			FoodCategory category = mCategoryList.get(i);
			if(category.getCategoryId() == id)
				return i;
		}
		
		return -1;
	}
	
	
	@Override
	public int getCount()
	{
		// A null list yields zero rows, so getView never runs before setData.
		return mCategoryList==null?0:mCategoryList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_take_away_food_type, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The divider is hidden on the selected row, the row just above it and the final row. With
		// selection at 3 in six rows, rows 2, 3 and 5 have no divider.
		boolean isLast = position == mCurrentPosition || 
				position == mCurrentPosition-1  || 
				position == mCategoryList.size()-1;
	
		holder.init(mCategoryList.get(position), position, !isLast);
		
		return convertView;
	}
	
	class ViewHolder implements View.OnClickListener{
		
		LinearLayout containerRelativeLayout;//需要控制改变背景的布局
		View indicatorView;
		TextView typeTextView;
		DashedDividerView dashedDividerView;
		ImageView iconImageView;
		RoundTextView rtvTypeGoodsNum;
		
		int pos;
		
		public ViewHolder(View v){
			
			containerRelativeLayout = (LinearLayout) v.findViewById(R.id.rl_container);
			indicatorView = v.findViewById(R.id.view_indicator);
			typeTextView = (TextView) v.findViewById(R.id.tv_type);
			dashedDividerView = (DashedDividerView) v.findViewById(R.id.dashedDividerView);
			iconImageView = (ImageView) v.findViewById(R.id.iv_food_type_icon);
			rtvTypeGoodsNum = (RoundTextView) v.findViewById(R.id.rtv_takeaway_food_type_goods_num);
			
			containerRelativeLayout.setOnClickListener(this);
		}
		
		public void init(FoodCategory category, int position, boolean dashedVisiable){
			pos = position;
			
			typeTextView.setText(category.getCategoryName());
			
			//判断当前选中
			if(position == mCurrentPosition){
				containerRelativeLayout.setBackgroundColor(Color.WHITE);
				indicatorView.setVisibility(View.VISIBLE);
				typeTextView.setTextColor(Color.parseColor("#333333"));
			}else{
				containerRelativeLayout.setBackgroundColor(0xfff8f8f8);
				indicatorView.setVisibility(View.GONE);
				typeTextView.setTextColor(Color.parseColor("#666666"));
			}
			
			dashedDividerView.setVisibility(dashedVisiable?View.VISIBLE:View.INVISIBLE);
			
			//设置图标
			setClassIcon(category.getCategoryId(), iconImageView);
			
			//获取当前分类数量
			String storeId = mStoreId;
			// The count is looked up by store id and by the category id as a string. For example,
			// 150 shows " 99+ " and 0 hides the badge.
			int number = TakeAwayShopCartCache.getStoreCategoryCount(storeId, category.getCategoryId()+"");
			if(number>99){
				rtvTypeGoodsNum.setText(" 99+ ");
			}else{
				rtvTypeGoodsNum.setText(""+number);
			}
			if(number == 0){
				rtvTypeGoodsNum.setVisibility(View.GONE);
			}else{
				rtvTypeGoodsNum.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v)
		{
			// The highlight is updated and redrawn before the callback, so the listener sees the
			// new selection already applied.
			mCurrentPosition = pos;
			notifyDataSetChanged();
			if(mCallback!=null){
				mCallback.onCategoryChoose(mCategoryList.get(pos).getCategoryId());
			}
			
		}

		
	}
	
	/**
	 * Ids -4 through -1 get fixed drawables. Any other id clears the background with resource 0,
	 * so a recycled row drops its old icon.
	 */
	private void setClassIcon(int classId,ImageView view) {
		switch (classId) {
		case -4:
			view.setBackgroundResource(R.drawable.order_icon_bought);
			break;
		case -3:
			view.setBackgroundResource(R.drawable.takeaway_voucher_icon);
			break;
		case -2:
			view.setBackgroundResource(R.drawable.takeaway_discount_icon);
			break;
		case -1:
			view.setBackgroundResource(R.drawable.takeaway_hot_icon);
			break;
		default:
			view.setBackgroundResource(0);
			break;
		}
	}
	
	public interface Callback{
		void onCategoryChoose(int categoryId);
	}

}
