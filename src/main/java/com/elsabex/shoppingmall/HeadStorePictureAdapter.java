/*
 * Supplies square image views for a flow layout of store photos, and opens a full-screen pager
 * when one is tapped. The constructor copies the list and sizes each cell so three fit across the
 * screen. getView loads each item's thumbnail and tags the view with its position. The shared
 * click listener reads that tag back and passes every item's full image URL plus the index to
 * ImagePagerActivity.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.utils.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店的照片适配器
 */

public class HeadStorePictureAdapter extends TagAdapter<StoreBranchDetailBean.BodyBean.ShopPicBean> 
{
	/**
	 * Own copy of the data, read by the click listener; later changes to the caller's list are not
	 * seen here.
	 */
	private List<StoreBranchDetailBean.BodyBean.ShopPicBean> mList = new ArrayList<StoreBranchDetailBean.BodyBean.ShopPicBean>();
	
	private int mSinglePicWidth;
	
	private int mPadding;
	
	public HeadStorePictureAdapter(Context context,List<StoreBranchDetailBean.BodyBean.ShopPicBean> datas) 
	{
		super(datas);
		mList.clear();
		mList.addAll(datas);
		//获取宽度
		int wh = context.getResources().getDisplayMetrics().widthPixels;
		// Screen width minus two 8dp margins, split in three: on a 1080px screen where 8dp is 24px
		// this gives (1080 - 48) / 3 = 344px per side.
		mSinglePicWidth = (wh - DensityUtil.dp2px(context, 8.0F) * 2) / 3;
		mPadding = DensityUtil.dp2px(context, 4.0F);
	}

	@Override
	public View getView(FlowLayout parent, int position, StoreBranchDetailBean.BodyBean.ShopPicBean bean) 
	{
		ImageView bgImageView = new ImageView(parent.getContext());
		bgImageView.setLayoutParams(new ViewGroup.MarginLayoutParams(mSinglePicWidth,mSinglePicWidth));
		// The 4dp padding sits inside the square, so the image draws smaller than mSinglePicWidth
		// and neighbouring photos show a gap.
		bgImageView.setPadding(mPadding,mPadding, mPadding, mPadding);
		bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The grid shows storetumb, while the pager gets storeimg for the same items.
		ImageLoader.getInstance().displayImage(bean.storetumb, bgImageView, ImageLoaderConfig.initDisplayOptions(2));
		bgImageView.setTag(position);
		bgImageView.setOnClickListener(mOnClickListener);
		return bgImageView;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag set in getView is the item's index in mList, so the pager opens at the
			// tapped photo.
			int position = (Integer) v.getTag();
			//大图模式
			Intent intent = new Intent(v.getContext(), ImagePagerActivity.class);
    		ArrayList<String> imageUrls = new ArrayList<String>();
    		int imagsSize = mList.size();
    		for (int i = 0; i < imagsSize; i++) 
    		{
    			StoreBranchDetailBean.BodyBean.ShopPicBean shopPicBean = mList.get(i);
    			imageUrls.add(shopPicBean.storeimg);
    		}
    		intent.putExtra("image_urls", imageUrls);
    		intent.putExtra("image_index", position);
    		// NEW_TASK lets startActivity work even when the view's context is not an activity.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		v.getContext().startActivity(intent);
		}
	};

}
