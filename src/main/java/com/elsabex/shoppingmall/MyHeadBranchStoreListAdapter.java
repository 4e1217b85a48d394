/*
 * A RecyclerView adapter that holds one growing list of StoreInfoBean rows for the store list
 * activity. The activity fills it page by page through addData and reads the same list object
 * through getCurrentDataAll. Clicking a row stores its position in mClickPosition and opens the
 * branch or head detail screen with the row's store id. deleteStore tries that stored position
 * first and falls back to searching by store id.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyHeadBranchStoreListAdapter extends RecyclerView.Adapter<MyHeadBranchStoreListAdapter.ViewHolder>{
	private DisplayImageOptions mOptionsAvatar;

	private ArrayList<StoreInfoBean> mStoresBeanList = new ArrayList<StoreInfoBean>();
	
	/**
	 * Starts at 0 and is set on each row click. It is only a hint for deleteStore, which checks
	 * the range and the id before trusting it.
	 */
	private int mClickPosition;
	/**1:总店，2：分店*/
	private int mBranchType;

	public MyHeadBranchStoreListAdapter(int branchType) {
		mBranchType=branchType;
		mOptionsAvatar = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
	}
	
	/**
	 * 获取当前adapter 的所有数据
	 * @return datas
	 */
	public ArrayList<StoreInfoBean> getCurrentDataAll() {
		// Returns the list field itself, not a copy, so callers see later changes and any change
		// they make affects the adapter.
		return mStoresBeanList;
	}

	/**
	 * @Title: addData
	 * @Description: 添加数据，isAdd 为 false 时先清空原数据
	 * @param data
	 * @param isAdd
	 * @return void
	 */
	public void addData(List<StoreInfoBean> data, boolean isAdd) {
		// With isAdd false the old rows are cleared first. A full notifyDataSetChanged then
		// redraws every row.
		if (!isAdd) {
			mStoresBeanList.clear();
		}
		this.mStoresBeanList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * @Title: deleteStore
	 * @Description: 按店铺id删除列表项，优先检查最近点击的位置
	 * @param objectId
	 * @return void
	 */
	public void deleteStore(int objectId) {
		// The fast path needs the clicked position to be in range and to hold the same store id.
		// For example, if the list was reloaded after clicking row 3 and row 3 now holds another
		// store, the loop searches instead. An id that is not found leaves the list unchanged.
		if (mClickPosition < 0 || mClickPosition >= mStoresBeanList.size()
				|| mStoresBeanList.get(mClickPosition).storeid != objectId) {
			for (int i = 0; i < mStoresBeanList.size(); i++) {
				if (objectId == mStoresBeanList.get(i).storeid) {
					// Only the first row with a matching id is removed.
					this.notifyItemRemoved(i); // 刷新被删除的地方
					mStoresBeanList.remove(i);
					return;
				}
			}
			return;
		} else {
			this.notifyItemRemoved(mClickPosition);
		}
		mStoresBeanList.remove(mClickPosition);
	}
	
	/**
	 * 创建item视图
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_head_branch_store_list_item_layout, null));
	}

	/**
	 * 显示item数据
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder,
			int position) {
		// 改变背景
		Drawable selectDrawable =SelectorFactory.newShapeSelector()
				.setPressedBgColor(Color.parseColor("#ffdddddd"))
				.create();
		holder.itemView.setBackgroundDrawable(selectDrawable);
		StoreInfoBean itemData=mStoresBeanList.get(position);
		// The store name is parsed as HTML, so markup in it is rendered instead of shown as text.
		holder.mTvName.setText(Html.fromHtml(itemData.storename));
		// The score shown is twice the star value, for example 4.5 stars gives 9. It is formatted
		// through StringUtil.moneyFormat with 1 as its second argument and followed by the points
		// suffix.
		holder.mTvStar.setText(String.format("%s分",StringUtil.moneyFormat( itemData.star*2, 1)));
		holder.mRatingBar.setRating(itemData.star);
		ImageLoader.getInstance().displayImage(itemData.logo,holder.mIvLogo,mOptionsAvatar);
	}

	@Override
	public int getItemCount() {
		return mStoresBeanList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private RoundedImageView mIvLogo;
		private TextView mTvName;
		private TextView mTvStar;
		private RatingBar mRatingBar;

		public ViewHolder(View itemView) {
			super(itemView);
			mIvLogo = (RoundedImageView) itemView.findViewById(R.id.iv_store_logo);
			mTvName = (TextView) itemView.findViewById(R.id.tv_store_name);
			mTvStar = (TextView) itemView.findViewById(R.id.tv_store_star);
			mRatingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A holder that has no adapter position, such as one being removed, ignores
					// the click, so mClickPosition is never set to NO_POSITION.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					}
					mClickPosition = getAdapterPosition();
					StoreInfoBean mStoreInfoBean=mStoresBeanList.get(mClickPosition);
					// Type 2 opens the branch detail screen, and any other type opens the head
					// detail screen. Both receive the type and the store id.
					Intent mIntent = new Intent(v.getContext(), mBranchType == 2 ? BranchStoreDetailActivity.class
							: HeadStoreDetailActivity.class);
					mIntent.putExtra("branch_type", mBranchType);
					mIntent.putExtra("branch_store_id", mStoreInfoBean.storeid);
					v.getContext().startActivity(mIntent);
				}
			});
		}
		
	}
}
