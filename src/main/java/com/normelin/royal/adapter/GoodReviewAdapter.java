/*
 * Binds a list of goods reviews to rows inflated from item_mine_shop_evaluation, keeping a
 * ViewHolder in each row's tag so recycled rows skip the findViewById lookups. For each row,
 * getView works out a display name once and writes the main review line. It then decides whether
 * to show two extra lines for a follow-up comment and a shop reply, and in what order. The list
 * given to the constructor is held by reference, so it must not be null because getCount reads its
 * size.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.AbDateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsReviewBean;
import com.alrevex.utils.TimeUtil;

import java.util.List;

public class GoodReviewAdapter extends BaseAdapter {
private LayoutInflater mInflater;
	
	/**
	 * Held by reference, so later changes the caller makes to this list are what getCount and
	 * getView read.
	 */
	private List<GoodsReviewBean> list;
	
	/**
	 * Caches one row's child views; it is created once per inflated row and stored with setTag.
	 */
	class ViewHolder {
		private ImageView iv_photo;
		private TextView tv_name, tv_content,tv_content1,tv_content2, tv_time,tv_spec;
	}
	
	
	public GoodReviewAdapter(Context context, List<GoodsReviewBean> list) {
		
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem( int position) {
		return list.get(position);
	}

	@Override
	public long getItemId( int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A null convertView means there is no recycled row, so a fresh row is inflated and its
		// views are looked up once; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mine_shop_evaluation, null);
		
			viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			viewHolder.tv_content2 = (TextView) convertView.findViewById(R.id.tv_content2);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GoodsReviewBean bean = list.get(position);
		if (bean != null) {
			// The display name falls back in order: name, then username, then the phone number
			// passed through AppTools.getHidePhone. This value is reused for the main line and for
			// the follow-up labels.
			String name="";
			if(!AppTools.isEmptyString(bean.getName())){
				name=bean.getName();
			}else if(!AppTools.isEmptyString(bean.getUsername())){
				name=bean.getUsername();
			}else{
				name=AppTools.getHidePhone(bean.getPhone());
			}
			viewHolder.tv_name.setText(name);
			// The main line is the display name, a colon and the review text; for example, name
			// "Buyer" and content "Nice" give "Buyer: Nice".
			viewHolder.tv_content.setText(name+": " + bean.getGood_content());
			// Both extra lines are hidden first, so a recycled row does not keep lines from the
			// review it showed earlier; the branches below only reveal what this review has.
			viewHolder.tv_content1.setVisibility(View.GONE);
			viewHolder.tv_content2.setVisibility(View.GONE);
			// Four cases, chosen by which sub-comments exist: both, only the follow-up, only the
			// shop reply, or neither; in each case a sub-comment whose content is null counts as
			// absent.
			if(bean!=null&&bean.getAppenComm()!=null&&bean.getShopkeeperComm()!=null){
				if(bean.getAppenComm().getGood_content()!=null&&bean.getShopkeeperComm().getGood_content()!=null){
					try {
						viewHolder.tv_content1.setVisibility(View.VISIBLE);
						viewHolder.tv_content2.setVisibility(View.VISIBLE);
						// The order of the two lines comes from timestampCompare(shop reply time,
						// follow-up time): true puts the follow-up in tv_content1 and the shop
						// reply in tv_content2, and false swaps them.
						boolean bea=AbDateUtil.timestampCompare(bean.getShopkeeperComm().getCreate_time(),bean.getAppenComm().getCreate_time());
						if(bea){
							viewHolder.tv_content1.setText(name+"[追加评价]: " + bean.getAppenComm().getGood_content());
							viewHolder.tv_content2.setText("店铺回复: " + bean.getShopkeeperComm().getGood_content());
						}else{
							viewHolder.tv_content1.setText("店铺回复: " + bean.getShopkeeperComm().getGood_content());
							viewHolder.tv_content2.setText(name+"[追加评价]: " + bean.getAppenComm().getGood_content());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if(bean.getAppenComm().getGood_content()!=null){
					viewHolder.tv_content1.setVisibility(View.VISIBLE);
					viewHolder.tv_content2.setVisibility(View.GONE);
					viewHolder.tv_content1.setText(name+"[追加评价]: " + bean.getAppenComm().getGood_content());
				}else if(bean.getShopkeeperComm().getGood_content()!=null){
					viewHolder.tv_content1.setVisibility(View.VISIBLE);
					viewHolder.tv_content1.setText("店铺回复: " + bean.getShopkeeperComm().getGood_content());
					viewHolder.tv_content2.setVisibility(View.GONE);
				}else{
					viewHolder.tv_content1.setVisibility(View.GONE);
					viewHolder.tv_content2.setVisibility(View.GONE);
				}
			}else if(bean!=null&&bean.getAppenComm()!=null){
				if(bean.getAppenComm().getGood_content()!=null){
					//附加评语
					viewHolder.tv_content1.setVisibility(View.VISIBLE);
					viewHolder.tv_content2.setVisibility(View.GONE);
					viewHolder.tv_content1.setText(name+"[追加评价]: " + bean.getAppenComm().getGood_content());
				}else{
					viewHolder.tv_content1.setVisibility(View.GONE);
					viewHolder.tv_content2.setVisibility(View.GONE);
				}
			}else if(bean!=null&&bean.getShopkeeperComm()!=null){
				//商家回复
				if(bean.getShopkeeperComm().getGood_content()!=null){
					viewHolder.tv_content1.setVisibility(View.VISIBLE);
					viewHolder.tv_content1.setText("店铺回复: " + bean.getShopkeeperComm().getGood_content());
					viewHolder.tv_content2.setVisibility(View.GONE);
				}else{
					viewHolder.tv_content1.setVisibility(View.GONE);
					viewHolder.tv_content2.setVisibility(View.GONE);
				}
			}else{
				viewHolder.tv_content1.setVisibility(View.GONE);
				viewHolder.tv_content2.setVisibility(View.GONE);
			}
			// The review's own create_time is converted with Long.valueOf and formatted by
			// TimeUtil as a date and minute from a millisecond value.
			viewHolder.tv_time.setText(TimeUtil.getDateAndMinuteFromMillisecond(Long.valueOf(bean.getCreate_time())));
			viewHolder.tv_spec.setText(bean.getSpec());
			// The photo is requested from the shared Universal Image Loader instance with display
			// options preset 7 from ImageLoaderConfig.
			ImageLoader.getInstance().displayImage(
					bean.getPhoto(), viewHolder.iv_photo,
					ImageLoaderConfig.initDisplayOptions(7));
		}
		
		return convertView;
	}

}
