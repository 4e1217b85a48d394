/*
 * Lists nearby stores or supermarkets. Each row shows a logo, the shop name, a star rating with
 * its score, a distance and an authentication tag. Entries flagged as coming from Amap, or as big
 * stores or markets, have the rating hidden. The logo is loaded from its URL, or set from a local
 * resource id when the URL is empty. formatMeter gives distances in 米 or 公里, and getOptions builds
 * the image options used for the logo.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 附近门店或超市适配器
 */
public class CityWideStoreAdapter extends BaseAdapter {


	/**
	 * <strong>数据源</strong>
	 */
	private List<CityWideStroeBean> list;
	/**
	 * <strong>上下文</strong>
	 */
	Context context;
	private LayoutInflater mInflater = null;
	
	/**
	 * 构造
	 * @param context <strong>上下文</strong>
	 * @param list <strong>数据源</strong>
	 */
	public CityWideStoreAdapter(Context context, List<CityWideStroeBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_city_wide_store, null);
			
			holder.iv_storeLogo = (ImageView) view.findViewById(R.id.iv_storeLogo);
			holder.tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
			holder.rb_storeRatingbar = (RatingBar) view.findViewById(R.id.rb_storeRatingbar);
			holder.tv_storePrate = (TextView) view.findViewById(R.id.tv_storePrate);
			holder.tv_storeDistance = (TextView) view.findViewById(R.id.tv_storeDistance);
			holder.tv_Authentication = (TextView) view.findViewById(R.id.tv_Authentication);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CityWideStroeBean bean = list.get(position);
		
		if (null != bean) {

			holder.tv_shopName.setText(bean.getStorename());

			// Distance text is cleared when null, so a recycled row does not keep the previous
			// store's distance.
			if(null != bean && null != bean.getAllDataDistance()){
				holder.tv_storeDistance.setText(""+formatMeter(bean.getAllDataDistance()));
			}else{
				holder.tv_storeDistance.setText("");
			}
			// Amap entries hide both rating views; the else branch first makes them visible so a
			// reused row does not stay hidden.
			if(bean.isFromAmap()){
				holder.rb_storeRatingbar.setVisibility(View.GONE);
				holder.tv_storePrate.setVisibility(View.GONE);
			}else{
				holder.rb_storeRatingbar.setVisibility(View.VISIBLE);
				holder.tv_storePrate.setVisibility(View.VISIBLE);

				// The score is halved for the stars, e.g. 9 gives 4.5 stars and the text "9分".
				holder.rb_storeRatingbar.setRating((float) bean.getHprate() / 2);
				holder.tv_storePrate.setText(bean.getHprate() + "分");
				
				// These two lines override the VISIBLE set just above, so big stores and markets
				// never show a rating.
				holder.tv_storePrate.setVisibility(bean.isBigStoreMaket() ? View.GONE : View.VISIBLE);
				holder.rb_storeRatingbar.setVisibility(bean.isBigStoreMaket() ? View.GONE : View.VISIBLE);

			}
			
			// An empty logo URL shows the record's own drawable resource instead of starting an
			// image load.
			if(!TextUtils.isEmpty(bean.getLogo())){
				ImageLoader.getInstance().displayImage(
					bean.getLogo(),
					holder.iv_storeLogo,
					getOptions(R.drawable.default_shop_logo_over));

			}else{
				holder.iv_storeLogo.setImageResource(bean.getResourceId());
			}

		}
		
		// Checked rows get a light grey tint (black at alpha 0x10), and other rows are reset to
		// white.
		if(bean.isChecked()){
			view.setBackgroundColor(Color.parseColor("#10000000"));
		}else{
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		
		// The authentication tag shows only for big stores or markets and is hidden on every other
		// row.
		holder.tv_Authentication.setVisibility(bean.isBigStoreMaket() ? View.VISIBLE : View.GONE);

		return view;
	}
	
	/**
	 * 2500 → "2.5公里"; 300.7 → "300米", since the cast to int truncates; 0.1 or less → "0米".
	 */
	private String formatMeter(double distance){
		 
		String meter = "0米";
		
		if(distance >= 1000.00){
			DecimalFormat df = new DecimalFormat("#.0");
			meter = df.format(distance / 1000) + "公里";
		}else if(distance > 0.1){
			meter = (int)distance+"米";
		}
		
		return meter; 
	}
	
	/**
	 * Uses one drawable for the loading, empty-URI and failed states and caches in memory and on
	 * disk; a new options object is built on each call.
	 */
	public DisplayImageOptions getOptions(int deafault) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(deafault) // resource or drawable
				.showImageForEmptyUri(deafault) // resource or drawable
				.showImageOnFail(deafault) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).build();
		return options;
	}

	private class ViewHolder {
		/**
		 * <strong> 门店或超市logo</strong>
		 */
		private ImageView iv_storeLogo;
		/**
		 * <strong>商铺名字</strong>
		 */
		private TextView tv_shopName;
		
		/**
		 * <strong>商铺评分星星</strong>
		 */
		private RatingBar rb_storeRatingbar;
		
		/**
		 * <strong>商铺评分数字</strong>
		 */
		private TextView tv_storePrate;
		
		/**
		 * <strong>商铺距离多远</strong>
		 */
		private TextView tv_storeDistance;
		
		/**
		 * <strong>商铺地址</strong>
		 */
		private TextView tv_storeAddress;
		
		/**
		 * <strong>商铺认证</strong>
		 */
		private TextView tv_Authentication;
	}
}
