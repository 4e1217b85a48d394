/*
 * Binds store update items through BaseQuickAdapter into item_home_page_store_state rows. Each row
 * gets a title, content, time, and praise and review counts, plus an image strip whose height is
 * derived from the constructor's imageHeight and which holds up to three thumbnails. The heart
 * icon is registered as a child click, so taps on it reach the item-child-click listener set on
 * the adapter.
 */
package com.normelin.royal.adapter.home_index;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.StoreDynamicBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexStatusAdapter extends BaseQuickAdapter<StoreDynamicBean,BaseViewHolder>{
	/**
	 * Fixed at construction; the image strip height is derived from it on every bind.
	 */
	private int imageHeight = 0;
	
	public IndexStatusAdapter(int imageHeight ,List<StoreDynamicBean> list){
		super(R.layout.item_home_page_store_state,list);
		this.imageHeight = imageHeight;
	}

	@Override
	protected void convert(BaseViewHolder helper, StoreDynamicBean item) {
		helper.setText(R.id.tv_dynamicTiel, item.getTitle());
		helper.setText(R.id.tv_dynimaic_content, item.getContent());
		helper.setText(R.id.tv_data, item.getOperatime());
		// Counts are turned into strings because an int given to setText would be taken as a
		// string resource id.
		helper.setText(R.id.tv_heart_num, String.valueOf(item.getPraisenum()));
		helper.setText(R.id.tv_comment_num, String.valueOf(item.getReivewnum()));
		//设置图的高
		LinearLayout img = helper.getView(R.id.layout_showImg);
		// This assumes layout_showImg sits inside a LinearLayout. Its existing params are changed
		// in place.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)img.getLayoutParams();
		// Integer division, so 900 gives 300 and 100 gives 33.
		layoutParams.height = imageHeight/3;	//设置为imageHeight的1/3
		//设置动态图
		helper.setVisible(R.id.iv_one_img, false);
		helper.setVisible(R.id.iv_two_img, false);
		helper.setVisible(R.id.iv_three_img, false);
		if (item.getGoods_thumb() != null && item.getGoods_thumb().size() > 0) {
			// Only indexes 0 to 2 map to a slot. With five thumbnails the first three show and the
			// rest are skipped. With one, only iv_one_img is visible.
			for(int i = 0; i < item.getGoods_thumb().size(); i++){
				if(i == 0){
					helper.setVisible(R.id.iv_one_img, true);
					ImageView imageView = helper.getView(R.id.iv_one_img);
					ImageLoader.getInstance().displayImage(item.getGoods_thumb().get(i), imageView, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
				}
				if(i == 1){
					helper.setVisible(R.id.iv_two_img, true);
					ImageView imageView = helper.getView(R.id.iv_two_img);
					ImageLoader.getInstance().displayImage(item.getGoods_thumb().get(i), imageView, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
				}
				if(i == 2){
					helper.setVisible(R.id.iv_three_img, true);
					ImageView imageView = helper.getView(R.id.iv_three_img);
					ImageLoader.getInstance().displayImage(item.getGoods_thumb().get(i), imageView, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
				}
			}
		}
		helper.addOnClickListener(R.id.iv_heart);
	}

}
