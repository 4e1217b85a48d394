/*
 * Shows a feed of goods groups whose rows come in two kinds: a grid when the group holds more than
 * one good, or a single card for the first good otherwise. getItemViewType picks the kind and
 * getViewTypeCount tells the list there are two, so recycled views keep the holder type getView
 * expects. Grid rows get a new inner GoodsGridAdapter on each bind, and its clicks reach
 * onclickGridItemInterface as (row, item). Card clicks reach onclickImgItemInterface with the row
 * alone. reloadData, clearAll and addData change the list in place and then notify the list view.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.home_index.NewGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewGoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's own list rather than a copy, so the mutators below change the caller's
	 * list too.
	 */
	List<NewGoodsBean.Body> dataList;
	public OnclickGridItemInterface onclickGridItemInterface;
	public OnclickImgItemInterface onclickImgItemInterface;

	public NewGoodsAdapter(Context context, List<NewGoodsBean.Body> dataList) {
		this.context = context;
		this.dataList = dataList;
	}


	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, or the casts of getTag in getView
		// could meet the other holder type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Two or more goods give type 0; one or none give type 1, and getView handles the empty
		// case there.
		if (dataList != null)
			if (dataList.get(position).getGoods().size() > 1) {
				return 0;//多张图片类型
			} else {
				return 1;//单个类型
			}
		return 0;
	}

	/**
	 * With isClear the contents are replaced by data; otherwise data is appended. Nothing happens
	 * while dataList is null.
	 */
	public void reloadData(List<NewGoodsBean.Body> data, boolean isClear) {
		if (dataList != null) {
			if (isClear)
				dataList.clear();
			dataList.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clearAll() {
		if (dataList != null) {
			dataList.clear();
			notifyDataSetChanged();
		}
	}

	public void addData(List<NewGoodsBean.Body> data) {
		if (dataList != null) {
			// The whole batch is appended unless every item is already present, so a batch with
			// one new item is added in full. An empty batch adds nothing, but the adapter still
			// notifies.
			if (!dataList.containsAll(data))
				dataList.addAll(data);
			notifyDataSetChanged();
		}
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for this type is filled; the other stays null.
		int type = getItemViewType(position);
		GridViewHolder gridViewHolder = null;
		ImgViewHolder imgViewHolder = null;
		if (convertView == null) {
			//二个类型
			if (type == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_new_goods_grid, parent, false);
				gridViewHolder = new NewGoodsAdapter.GridViewHolder();
				gridViewHolder.gv_new = (ScrollGridView) convertView.findViewById(R.id.gv_new);
				gridViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(gridViewHolder);
			} else if (type == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_index_new_shop_boutique, parent, false);
				imgViewHolder = new ImgViewHolder();
				imgViewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
				imgViewHolder.tv_date_single = (TextView) convertView.findViewById(R.id.tv_date_single);
				imgViewHolder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
				imgViewHolder.tv_current_price = (TextView) convertView.findViewById(R.id.tv_current_price);
				imgViewHolder.tv_price = (PriceTextView) convertView.findViewById(R.id.tv_price);
				imgViewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				convertView.setTag(imgViewHolder);
			}
		} else {
			// Relies on the list passing back only views of the same type, which the two view
			// types ensure.
			if (type == 0) {
				gridViewHolder = (GridViewHolder) convertView.getTag();
			} else {
				imgViewHolder = (ImgViewHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			// The callback below captures this row's position, so the listener gets both the feed
			// row and the index inside the grid.
			GoodsGridAdapter adapter = new GoodsGridAdapter(context, dataList.get(position).getGoods());
			adapter.setItemOnclickInterface(new GoodsGridAdapter.ItemOnclickInterface() {
				@Override
				public void onClick(int pos) {
					if (onclickGridItemInterface != null) {
						onclickGridItemInterface.onClick(position, pos);
					}
				}
			});
			gridViewHolder.gv_new.setAdapter(adapter);
			if (!TextUtils.isEmpty(dataList.get(position).getDatime())) {
				gridViewHolder.tv_date.setText(dataList.get(position).getDatime());
			}
		} else {
			// Type 1 also covers rows with no goods, and those are cleared.
			if(dataList.get(position).getGoods().size()!=0) {

				ViewGroup.LayoutParams lp = imgViewHolder.iv_shop.getLayoutParams();
				// The image is as wide as the screen width held in Constants, and its height
				// wraps, capped at that same width.
				lp.width = Constants.scrrenWidth;
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				imgViewHolder.iv_shop.setLayoutParams(lp);
				imgViewHolder.iv_shop.setMaxHeight(Constants.scrrenWidth);
				imgViewHolder.iv_shop.setMaxWidth(Constants.scrrenWidth);

				if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getGoods_img())) {
					String path = dataList.get(position).getGoods().get(0).getGoods_img();
					//只保留到".jpg"为止的路径，去掉其后的尺寸后缀
					if (path.contains(".jpg")) {
						// Cuts at the first ".jpg"; for example, "p/a.jpg_300" becomes "p/a.jpg".
						int index = path.indexOf(".jpg");
						path = path.substring(0, index + ".jpg".length());
					}
					// Display options and listener both come from ImageLoaderConfig with the
					// argument 2.
					ImageLoader.getInstance().displayImage(path, imgViewHolder.iv_shop, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
				}

				if (!TextUtils.isEmpty(dataList.get(position).getDatime())) {
					imgViewHolder.tv_date_single.setText(dataList.get(position).getDatime());
				} else {
					imgViewHolder.tv_date_single.setText("");
				}
				if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getGoodsname())) {
					imgViewHolder.tv_goodsname.setText(dataList.get(position).getGoods().get(0).getGoodsname());
				} else {
					imgViewHolder.tv_goodsname.setText("");
				}
				if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getMin_price())) {
					// The min price is shown as the server sends it, so "12" shows as "¥12".
					String gd = dataList.get(position).getGoods().get(0).getMin_price();
					// The sign takes span 0 to 1 at 14 dip and the digits take 1 to the end at 18
					// dip, both converted to pixels by StringUtil.dip2px.
					SpannableString ss = new SpannableString("¥" + gd);
					AbsoluteSizeSpan spanBig = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));
					AbsoluteSizeSpan spanSmall = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));
					ss.setSpan(spanBig, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(spanSmall, 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					imgViewHolder.tv_current_price.setText(ss);
				} else {
					imgViewHolder.tv_current_price.setText("");
				}
				if (dataList.get(position).getGoods().size() > 0 && !TextUtils.isEmpty(dataList.get(position).getGoods().get(0).getPrice())) {
					imgViewHolder.tv_price.setText(dataList.get(position).getGoods().get(0).getPrice());
				} else {
					imgViewHolder.tv_price.setText("");
				}

				// Set again on each bind so a recycled view reports the current row.
				imgViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onclickImgItemInterface != null) {
							onclickImgItemInterface.onClick(position);
						}
					}
				});
			} else {
				// An empty row cancels any pending load so a late image from an earlier row cannot
				// fill this view. It also clears every field and the click listener.
				ImageLoader.getInstance().cancelDisplayTask(imgViewHolder.iv_shop);
				imgViewHolder.iv_shop.setImageDrawable(null);
				imgViewHolder.tv_date_single.setText("");
				imgViewHolder.tv_goodsname.setText("");
				imgViewHolder.tv_current_price.setText("");
				imgViewHolder.tv_price.setText("");
				imgViewHolder.ll_item.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Either argument may be null; each callback is checked before use.
	 */
	public void setItemOnclickInterface(OnclickGridItemInterface itemOnclickInterface, OnclickImgItemInterface onclickImgItemInterface) {
		this.onclickGridItemInterface = itemOnclickInterface;
		this.onclickImgItemInterface = onclickImgItemInterface;
	}

	/**
	 * groupPosition is the feed row and itemPosition the index within its inner grid.
	 */
	public interface OnclickGridItemInterface {
		void onClick(int groupPosition, int itemPosition);

	}

	public interface OnclickImgItemInterface {
		void onClick(int itemPosition);
	}

	static class GridViewHolder {
		ScrollGridView gv_new;
		TextView tv_date;
	}

	static class ImgViewHolder {
		ImageView iv_shop;
		LinearLayout ll_item;
		TextView tv_date_single;
		TextView tv_goodsname;
		TextView tv_current_price;
		PriceTextView tv_price;
	}

}
