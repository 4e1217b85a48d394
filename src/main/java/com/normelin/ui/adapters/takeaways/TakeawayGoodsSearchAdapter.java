/*
 * Binds in-store goods search results to list rows, showing the picture, name, description,
 * monthly sales, likes, an optional coloured tag, the lowest price with a struck-through reference
 * price, time-limited discount text and voucher text. For each row, getView calls getMinPrice and
 * then reads the couponsPrice field that call sets, so the two must run in that order. The
 * purchase-limit text subtracts the count that TakeAwayShopCartCache holds for this store and
 * goods id. Clicks pass the goods id to a caller-supplied OnItemClickListener, and notifyData
 * replaces the rows and redraws.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse.BodyBean;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse.GoodsTimeLimitSaleInfoBean;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse.SpeciListBean;

import java.util.ArrayList;
import java.util.List;

public class TakeawayGoodsSearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<BodyBean> dataList;
	/**
	 * Store key passed with the goods id to TakeAwayShopCartCache.getCount to find how many of a
	 * goods are already in the cart.
	 */
	private String mStoreId;

	public TakeawayGoodsSearchAdapter(Context mContext, List<BodyBean> dataList, String mStoreId) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.mStoreId = mStoreId;
	}

	/**
	 * Returns the adapter's own list, not a copy, so outside edits need notifyDataSetChanged
	 * before the rows show them.
	 */
	public List<BodyBean> getDataList() {
		return this.dataList;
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
		// The row position serves as the id, so an id names a different goods after notifyData
		// reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first time a row is built, its child views are looked up once and kept in a
		// ViewHolder stored as the view's tag; recycled rows fetch that holder instead of
		// searching again.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_takeaway_goods_search, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.mTagName = (TextView) convertView.findViewById(R.id.tv_tag_name);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tvGoodName);
			holder.tvGoodDetail = (TextView) convertView.findViewById(R.id.tvGoodDetail);
			holder.tvMonthSale = (TextView) convertView.findViewById(R.id.tvMonthSale);
			holder.tvLike = (TextView) convertView.findViewById(R.id.tvLike);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_price);
			holder.originPriceTextView = (TextView) convertView.findViewById(R.id.tv_original_price);
			holder.discountLimitTimeTextView = (TextView) convertView.findViewById(R.id.tv_discount_limit_time);
			holder.couponsTextView = (TextView) convertView.findViewById(R.id.tv_coupons);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!AppTools.isEmpty(dataList.get(position).getMainPic())) {
			ImageLoader.getInstance().displayImage(dataList.get(position).getMainPic(), holder.ivHead, ImageLoaderConfig.initDisplayOptions(2),
					ImageLoaderConfig.getListner(2));

		} else {
			// A recycled ImageView may still have a load running for its previous row, so the load
			// is cancelled before clearing the image; otherwise that old picture could appear
			// late.
			ImageLoader.getInstance().cancelDisplayTask(holder.ivHead);
			holder.ivHead.setImageDrawable(null);
		}
		if (!AppTools.isEmpty(dataList.get(position).getGoodsName())) {
			holder.tvGoodName.setText(dataList.get(position).getGoodsName());
		} else {
			// Set explicitly because a recycled row would otherwise keep the previous goods' text.
			holder.tvGoodName.setText("");
		}
		if (!AppTools.isEmpty(dataList.get(position).getGoodsDesc())) {
			holder.tvGoodDetail.setText(dataList.get(position).getGoodsDesc());
		} else {
			holder.tvGoodDetail.setText("");
		}

		int sales = dataList.get(position).getMonthSlaesAmount();

		holder.tvMonthSale.setText("月售" + sales + "份");
		holder.tvLike.setText("赞" + dataList.get(position).getLikeAmount());
		// The listener captures this call's position, so a click reports the goods at the position
		// this view was last bound to.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(dataList.get(position).getGoodsid());
				}
			}
		});
		// A tag id of -1 means no tag and hides the label; any other id shows the tag name, and
		// setClassIcon picks the background.
		if (dataList.get(position).getGoodstagid() != -1) {
			holder.mTagName.setVisibility(View.VISIBLE);
			holder.mTagName.setText(dataList.get(position).goodsTagName);
			setClassIcon(dataList.get(position).getGoodstagid(), holder.mTagName);
		} else {
			holder.mTagName.setVisibility(View.GONE);
		}

		SearchGoodsInStoreResponse.GoodsTimeLimitSaleInfoBean timeLimitSaleInfo = dataList.get(position).getGoodsTimeLimitSaleInfo();

		// prices[0] is the shown price and prices[1] the reference price; this call also sets
		// couponsPrice, which is read below.
		double[] prices = getMinPrice(dataList.get(position).getSpeciList(), timeLimitSaleInfo);
		holder.priceTextView.setText("¥" + prices[0]);
		holder.originPriceTextView.setText("¥" + prices[1]);
		// OR-ing the flag keeps the paint's existing flags while adding the strike-through.
		holder.originPriceTextView.getPaint().setFlags(holder.originPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (timeLimitSaleInfo != null) {
			holder.originPriceTextView.setVisibility(View.VISIBLE);
			holder.discountLimitTimeTextView.setVisibility(View.VISIBLE);
			String minDiscountPercent = getMinDiscountPercent(dataList.get(position).getSpeciList(), timeLimitSaleInfo);
			timeLimitSaleInfo.getDiscount();
			String limitTimeText = "";
			// With a limit, the remaining count is limitNum minus the cart count, floored at zero.
			// For example, limit 3 and cart 1 gives "还能优惠购买2份", cart 5 gives 0, and an empty cart
			// gives "每人限购3份".
			if (timeLimitSaleInfo.getLimitNum() > 0) {
				String limitText = "";
				if (TakeAwayShopCartCache.getCount(mStoreId, dataList.get(position).getGoodsid() + "") > 0) {
					limitText = "还能优惠购买";
				} else {
					limitText = "每人限购";
				}
				// remaining purchasable count, never below zero
				limitTimeText = " " + minDiscountPercent + limitText
						+ ((timeLimitSaleInfo.getLimitNum() - TakeAwayShopCartCache.getCount(mStoreId, dataList.get(position).getGoodsid() + "") >= 0) ? (timeLimitSaleInfo
								.getLimitNum() - TakeAwayShopCartCache.getCount(mStoreId, dataList.get(position).getGoodsid() + "")) : 0)
						+ "份";
			} else {
				// Without a limit, only the discount text is shown, and the label is hidden when
				// there is none.
				if (!AppTools.isEmpty(minDiscountPercent)) {
					limitTimeText = String.format(" %s", minDiscountPercent);
				} else {
					holder.discountLimitTimeTextView.setVisibility(View.GONE);
				}
			}

			holder.discountLimitTimeTextView.setText(limitTimeText);
		} else {
			// With no timed sale, the reference price is hidden when it equals the shown price.
			if (prices[0] == prices[1]) {
				holder.originPriceTextView.setVisibility(View.GONE);
			} else {
				holder.originPriceTextView.setVisibility(View.VISIBLE);
			}
			holder.discountLimitTimeTextView.setVisibility(View.GONE);
		}

		if (couponsPrice > 0) {
			holder.couponsTextView.setVisibility(View.VISIBLE);
			String couponsText = " 代金券最高可抵扣" + couponsPrice + "元";
			// The "起" suffix is added only for several specs, because couponsPrice is then the
			// largest voucher among them.
			if (dataList.get(position).getSpeciList() == null || dataList.get(position).getSpeciList().size() <= 1) {
			} else {
				couponsText += "起";
			}
			holder.couponsTextView.setText(couponsText);
		} else {
			holder.couponsTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		ImageView ivHead;
		TextView tvGoodName;
		TextView tvGoodDetail;
		TextView tvMonthSale;
		TextView tvLike;
		TextView tvPrice;
		TextView priceTextView;
		TextView originPriceTextView;
		TextView discountLimitTimeTextView;
		TextView mTagName;
		TextView couponsTextView;
	}

	/**
	 * Each spec's rate is discountPrice divided by unitPrice, shown in tenths with 折. For example,
	 * 17/20 = 0.85 becomes "8.5折 ". Null inputs, or any rate of 1 or more, give an empty string.
	 */
	private String getMinDiscountPercent(List<SpeciListBean> speciList, GoodsTimeLimitSaleInfoBean limitTimeSaleInfo) {
		StringBuilder result = new StringBuilder();
		if (speciList == null || limitTimeSaleInfo == null) {
			return result.toString();
		}
		if (speciList != null && speciList.size() == 1) {
			SpeciListBean speci = speciList.get(0);
			double sourceDiscount = speci.getDiscountPrice() / speci.getUnitPrice();
			if (sourceDiscount >= 1) {
				return "";
			} else {
				result.append(AppTools.round(sourceDiscount * 10, 1)).append("折 ");
			}
		} else {
			// For several specs, the lowest rate is shown, with "起" when the highest is larger. An
			// empty list leaves minRate at 0, which produces "".
			double minRate = 0;
			double maxRate = 0;
			for (int i = 0; i < speciList.size(); i++) {
				double sourceDiscount = speciList.get(i).getDiscountPrice() / speciList.get(i).getUnitPrice();
				if (i == 0) {
					minRate = sourceDiscount;
				}
				if (sourceDiscount < minRate) {
					minRate = sourceDiscount;
				}
				if (sourceDiscount > maxRate) {
					maxRate = sourceDiscount;
				}
			}
			if (minRate > 0) {
				if (minRate >= 1) {
					return "";
				}
				result.append(AppTools.round(minRate * 10, 1)).append("折");
				if (maxRate > minRate) {
					result.append("起 ");
				}
			}
		}
		return result.toString();
	}

	/**
	 * Shared by all rows: getMinPrice resets it and getView reads it straight after, so its value
	 * belongs only to the row being bound.
	 */
	private double couponsPrice = 0;
	private boolean isDiscountPriceAvaiable = false;

	/**
	 * With a timed sale, the pair is discountPrice against unitPrice; otherwise it is unitPrice
	 * against offlinePrice. A null list gives {0, 0}. Double.parseDouble throws if a coupons
	 * string is not a number.
	 */
	private double[] getMinPrice(List<SpeciListBean> speciList, GoodsTimeLimitSaleInfoBean limitTimeSaleInfo) {
		couponsPrice = 0;
		double[] prices = { 0, 0 };
		isDiscountPriceAvaiable = false;
		if (speciList == null) {
			return prices;
		}
		if (speciList != null && speciList.size() == 1) {
			SpeciListBean speciListBean = speciList.get(0);
			couponsPrice = Double.parseDouble(speciListBean.getCoupons());
			if (limitTimeSaleInfo != null) {
				prices[0] = speciListBean.getDiscountPrice();
				prices[1] = speciListBean.getUnitPrice();
				isDiscountPriceAvaiable = true;
			} else {
				prices[0] = speciListBean.getUnitPrice();
				prices[1] = speciListBean.getOfflinePrice();
				isDiscountPriceAvaiable = false;
			}
			return prices;
		} else {
			double minPrice = 0;
			double minOriginPrice = 0;
			boolean first = true;
			// Each column takes its own minimum, so the two prices may come from different specs.
			// For example, specs (10, 12) and (8, 15) give {8, 12}. An empty list leaves {0, 0}.
			for (SpeciListBean speciListBean : speciList) {
				double price = 0;
				double originPrice = 0;
				if (limitTimeSaleInfo != null) {
					price = speciListBean.getDiscountPrice();
					originPrice = speciListBean.getUnitPrice();
					isDiscountPriceAvaiable = true;
				} else {
					price = speciListBean.getUnitPrice();
					originPrice = speciListBean.getOfflinePrice();
				}
				// The first spec seeds both minimums, so the starting zeros cannot win Math.min.
				if (first) {
					first = false;
					minPrice = price;
					minOriginPrice = originPrice;
				}
				minPrice = Math.min(price, minPrice);
				double coponsPriceItem = AppTools.round(Double.parseDouble(speciListBean.getCoupons()), 2);
				// Keeps the largest positive voucher amount, rounded to two decimals; zero or
				// negative amounts never replace it.
				if (coponsPriceItem > 0 && (couponsPrice == 0 || couponsPrice < coponsPriceItem)) {
					couponsPrice = coponsPriceItem;
				}
				minOriginPrice = Math.min(originPrice, minOriginPrice);
			}
			prices[0] = minPrice;
			prices[1] = minOriginPrice;
		}

		return prices;
	}

	/**
	 * Drops a trailing ".0" for whole values, so 8.0 gives "8" and 8.5 stays "8.5".
	 */
	private String formatDiscount(double discount) {
		int _discount = (int) discount;
		if ((_discount - discount) == 0) {
			return String.valueOf(_discount);
		} else {
			return String.valueOf(discount);
		}
	}

	/**
	 * Tag ids 1 to 3 get their own colours; 0 and any other id fall back to the custom tag colour.
	 */
	private void setClassIcon(int classType, TextView mTagName) {
		switch (classType) {
		case 0:
			mTagName.setBackgroundResource(R.color.color_custom_tag);
			break;
		case 1:
			mTagName.setBackgroundResource(R.color.color_new);
			break;
		case 2:
			mTagName.setBackgroundResource(R.color.color_peppery);
			break;
		case 3:
			mTagName.setBackgroundResource(R.color.color_sign);
			break;
		default:
			mTagName.setBackgroundResource(R.color.color_custom_tag);
			break;
		}
	}

	OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(String goodsid);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * The argument is copied before clear(), so passing this adapter's own list from getDataList
	 * does not wipe it. A null argument leaves the rows unchanged and skips the redraw.
	 */
	public void notifyData(List<BodyBean> dataList) {
		if (this.dataList == null) {
			this.dataList = new ArrayList<BodyBean>();
		}
		if (dataList != null) {

			List<BodyBean> items = new ArrayList<BodyBean>(dataList);
			this.dataList.clear();
			this.dataList.addAll(items);
			this.notifyDataSetChanged();
		}
	}
}
