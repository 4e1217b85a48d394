/*
 * Fills item_home_page_goods rows with a goods name, an original price line, a member price line
 * and a thumbnail, setting all three text lines through HtmlUtil.setTextWithHtml. Rows are
 * recycled through a ViewHolder kept in the view tag. On reuse, a row's image is first reset to
 * the no_image placeholder and then the new thumbnail is requested. The public list is held by
 * reference and must not be null, because getCount reads its size.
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
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.hotsale.HomePageGoodsBean;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class HomeHotScaleGoodsAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	
	/**
	 * Public and held by reference; the row count and contents always come from its current state.
	 */
	public List<HomePageGoodsBean> list;
	Context context;
	LoadingDialog loading;

	public HomeHotScaleGoodsAdapter(Context context,
			List<HomePageGoodsBean> list,LoadingDialog loading) {
		this.list = list;
		this.context = context;
		this.loading=loading;
		mInflater = LayoutInflater.from(context);
	}
	private int type=1;
	public void setBroadType(int type) {
		this.type=type;
		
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
		ViewHolder viewHolder = null;
		// The first bind inflates the row and caches its views in the holder; later binds take the
		// holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_home_page_goods, null);

			viewHolder.iv_goodsImg = (ImageView) convertView.findViewById(R.id.iv_goodsPhoto);

			viewHolder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			viewHolder.tv_goodsPrice = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
			viewHolder.tv_goodsVipPrice = (TextView) convertView.findViewById(R.id.tv_goodsVipPrice);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Resetting to the placeholder keeps the previous goods' picture from showing in this
			// row while the new thumbnail loads.
			resetViewHolder(viewHolder);
		}
		
		HomePageGoodsBean bean = list.get(position);
		if (bean != null) {
			
			HtmlUtil.setTextWithHtml(viewHolder.tv_goodsName, bean.getGoodsname());
			// Each price line is a label, the yen sign, the price formatted by
			// AppTools.doubleFormatMoney, a slash and the unit; for example, unit "kg" ends the
			// line with "/kg".
			HtmlUtil.setTextWithHtml(viewHolder.tv_goodsPrice, "原价¥" +String.valueOf( AppTools.doubleFormatMoney(bean.getPrice()))+"/"+bean.getUnit());
			// The second line is built from member_price with the fixed 现价 label.
			HtmlUtil.setTextWithHtml(viewHolder.tv_goodsVipPrice, "现价¥"+String.valueOf( AppTools.doubleFormatMoney(bean.getMember_price()))+"/"+bean.getUnit());
			// The thumbnail uses display options preset 2 and the matching listener from
			// ImageLoaderConfig.
			ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), viewHolder.iv_goodsImg, ImageLoaderConfig.initDisplayOptions(2),ImageLoaderConfig.getListner(2));
		}
		
		return convertView;
	}
	protected void resetViewHolder(ViewHolder viewHolder) {
		viewHolder.iv_goodsImg.setImageResource(R.drawable.no_image);
	}
	private class ViewHolder {
		private ImageView iv_goodsImg;
		private TextView tv_goodsName, tv_goodsPrice, tv_goodsVipPrice;


	}
}
