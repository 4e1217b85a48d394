/*
 * Drives a category sidebar built from GetAllTkotClassBean items. It uses the same row binding as
 * the scrolling variant: name, highlight, divider, icon and a cart-count badge looked up with
 * mStoreId. The selected row lives in mCurrentPosition and changes through taps or choosePosition,
 * each followed by notifyDataSetChanged. getLastPosition and getNestPosition give the neighbouring
 * rows for stepping the selection. The callback receives both the class id and the row index.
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
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.widget.DashedDividerView;

import java.util.List;

public class TakeAwayFoodsTypeNoScrolAdapter extends BaseAdapter
{
	private Context mContext;
	private int mCurrentPosition = 0;
	private List<GetAllTkotClassResponse.GetAllTkotClassBean> mCategoryList;
	private Callback mCallback;
	private String mStoreId;

	public TakeAwayFoodsTypeNoScrolAdapter(Context context, Callback callback){
		this.mContext = context;
		this.mCallback = callback;
	}

	public void setStoreId(String storeId){
		this.mStoreId = storeId;
	}

	public void setData(List<GetAllTkotClassResponse.GetAllTkotClassBean> categoryList){
		this.mCategoryList = categoryList;
		notifyDataSetChanged();
	}

	/**
	 * Returns the list reference passed to setData, or null before it is called.
	 */
	public List<GetAllTkotClassResponse.GetAllTkotClassBean> getCategoryList(){
		return mCategoryList;
	}

	/**
	 * An id that is not found gives -1, which leaves no row highlighted. Choosing the row that is
	 * already selected returns without a redraw.
	 */
	public void choosePosition(int id){
		int position = getPosition(id);
		if(mCurrentPosition == position)
			return;

		mCurrentPosition = getPosition(id);
		notifyDataSetChanged();
	}

	public int getCurrentPosition(){
		return mCurrentPosition;
	}

	/**
	 * Previous row, held at 0. For example, selection 3 gives 2, and selection 0 gives 0.
	 */
	public int getLastPosition(){
		return mCurrentPosition > 0 ? mCurrentPosition - 1 : 0;
	}

	public int getNestPosition(){
		// Next row, held at the last index. With five rows, selection 2 gives 3 and selection 4
		// gives 4. A null list gives 0, but an empty list gives -1.
		return mCategoryList == null ? 0 : (mCategoryList.size() > mCurrentPosition + 1 ? mCurrentPosition + 1 : mCategoryList.size() - 1);
	}

	private int getPosition(int id){

		if(mCategoryList==null)
			return -1;

		for(int i=0; i<mCategoryList.size();i++){
			GetAllTkotClassResponse.GetAllTkotClassBean category = mCategoryList.get(i);
			// Rows are matched by class id, and the first match wins.
			if(category.getClassid() == id)
				return i;
		}

		return -1;
	}


	@Override
	public int getCount()
	{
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
			convertView = View.inflate(mContext, R.layout.item_take_away_food_type_no_scrol, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The divider is hidden next to the selection and on the final row. With selection at 0 in
		// four rows, rows 0 and 3 show none, and -1 matches nothing.
		boolean isLast = position == mCurrentPosition || 
				position == mCurrentPosition-1  || 
				position == mCategoryList.size()-1;
	
		holder.init(mCategoryList.get(position), position, !isLast);
		
		return convertView;
	}
	
	class ViewHolder implements View.OnClickListener {
		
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
			rtvTypeGoodsNum = (RoundTextView) v.findViewById(R.id.rtv_takeaway_food_type_goods_no_scroll_num);
			
			containerRelativeLayout.setOnClickListener(this);
		}
		
		public void init(GetAllTkotClassResponse.GetAllTkotClassBean category, int position, boolean dashedVisiable){
			pos = position;

			typeTextView.setText(category.getClassName());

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
			setClassIcon(category.getClassid(), iconImageView);
			
			//获取当前分类数量
			String storeId = mStoreId;
			// More than 99 items shows " 99+ ". A count of 0 hides the badge, and any other count
			// shows the number.
			int number = TakeAwayShopCartCache.getStoreCategoryCount(storeId, category.getClassid()+"");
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
			// The selection is stored and redrawn before the callback fires, so getCurrentPosition
			// already returns the tapped row inside the listener.
			mCurrentPosition = pos;
			notifyDataSetChanged();
			if(mCallback!=null){
				// Sends the class id together with the row index, so the listener can work with
				// either one.
				mCallback.onCategoryChoose(mCategoryList.get(pos).getClassid(), mCurrentPosition);
			}
			
		}

		
	}
	
	/**
	 * Ids -3 through -1 get fixed drawables. Other ids clear the background with resource 0, so a
	 * recycled view drops its old icon.
	 */
	private void setClassIcon(int classId,ImageView view) {
		switch (classId) {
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
		void onCategoryChoose(int categoryId, int pos);
	}

}
