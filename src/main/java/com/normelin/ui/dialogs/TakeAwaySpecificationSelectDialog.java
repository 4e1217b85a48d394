/*
 * Shows one takeaway product's specifications and lets the user add it to or remove it from the
 * cart. The constructor inflates and sizes the dialog and wires close, add, plus and minus; at
 * first only the single add button is visible. setData fills in the name and prices and adds a
 * TakeawaySpecificationsItemView. That view reports a choice back through onSpecificationSelect,
 * which stores it, updates the price and coupon text from the matching spec bean and refreshes the
 * cart area. Add and minus forward the chosen spec to the Callback with a reduction flag.
 * refreshCartView then reads the count from TakeAwayShopCartCache to switch between the add button
 * and the counter. setData must run before taps, and a spec must be chosen before add or minus do
 * anything.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.TakeawaySpecificationsItemView;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwaySpecificationSelectDialog extends Dialog implements TakeawaySpecificationsItemView.Callback, View.OnClickListener {
	private TakeawaySpecificationListBean mSpecificationBean;
	/**
	 * Item views created by setData are appended here; nothing in this class reads the list back.
	 */
	private List<TakeawaySpecificationsItemView> mSpecificationsItemViewList = new ArrayList<>();
	private TextView mPriceTextView;
	private TextView mOrigPriceTextView;
	private TextView mTvCouponsDesc;
	private Callback mCallback;
	private TextView mTvGoodsName;
	private LinearLayout mContainerLinearLayout;
	/**
	 * Null until the item view reports a selection; while null, add and minus only show a toast.
	 */
	private TakeawaySpecificationsItemView mCurrentSelectedItemView;
	private LinearLayout mLlAddCart;
	private LinearLayout mLlAddCartMore;
	private ImageView mIvAddCartMoreAdd;
	private ImageView mIvAddCartMoreSub;
	private TextView mTvCartCount;

	public TakeAwaySpecificationSelectDialog(Context context, int themeResId) {
		super(context, themeResId);
		// Content is set first so that the findViewById calls below find the views.
		setContentView(R.layout.dialog_takeaway_select_specifications);
		setLocation();
		mTvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
		mPriceTextView = (TextView) findViewById(R.id.tv_price);
		mOrigPriceTextView = (TextView) findViewById(R.id.tv_original_price);
		mTvCouponsDesc = (TextView) findViewById(R.id.tv_coupons_desc);
		mContainerLinearLayout = (LinearLayout) findViewById(R.id.ll_container);

		findViewById(R.id.iv_close).setOnClickListener(this);

		mLlAddCart = (LinearLayout)findViewById(R.id.ll_buy);
		mLlAddCart.setOnClickListener(this);
		mLlAddCart.setVisibility(View.VISIBLE);

		mLlAddCartMore = (LinearLayout)findViewById(R.id.ll_buy_more);
		// The plus/minus counter stays hidden until refreshCartView finds a positive cart count.
		mLlAddCartMore.setVisibility(View.GONE);
		mIvAddCartMoreAdd = (ImageView)findViewById(R.id.iv_buy_count_add);
		mIvAddCartMoreAdd.setOnClickListener(this);
		mIvAddCartMoreSub = (ImageView)findViewById(R.id.iv_buy_count_sub);
		mIvAddCartMoreSub.setOnClickListener(this);
		mTvCartCount = (TextView)findViewById(R.id.tv_buy_count);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_close) {
			//关闭
			dismiss();
		} else if (id == R.id.ll_buy || id == R.id.iv_buy_count_add) {
			//加入购物车
			if (mCallback != null) {
				if (mCurrentSelectedItemView == null) {
					ToastUtil.showShort(getContext(), "请选择规格");
					return ;
				}

				// Any exception from the callback or from refreshing the view is printed and
				// swallowed; if the callback throws, the count shown is not refreshed.
				try {
					// The first add and the plus button share this branch, so both pass
					// isReduction = false.
					mCallback.onSpecificationSelect(false, mCurrentSelectedItemView.getSelectSpecId(), mCurrentSelectedItemView.getSelectSpecName());
					refreshCartView();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.iv_buy_count_sub) {
			//购物车减
			if (mCallback != null) {
				if (mCurrentSelectedItemView == null) {
					ToastUtil.showShort(getContext(), "请选择规格");
					return ;
				}

				try {
					// Minus passes isReduction = true with the same selected spec id and name.
					mCallback.onSpecificationSelect(true, mCurrentSelectedItemView.getSelectSpecId(), mCurrentSelectedItemView.getSelectSpecName());
					refreshCartView();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setLocation() {
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Sized to 90% of the display width and 70% of its height, for example 1080×1920 gives
		// 972×1344.
		wlp.width = (int) (((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.9);
		wlp.height = (int) (((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.7);
		wlp.alpha = 1f;
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		setCanceledOnTouchOutside(false);
	}

	public void setData(String productName, TakeawaySpecificationListBean item, Callback callback) {
		mSpecificationBean = item;
		mCallback = callback;

		if (!StringUtil.isEmpty(productName)) {
			mTvGoodsName.setText(productName);
		}

		mPriceTextView.setText("¥" + StringUtil.moneyFormat(item.price));
		// The original price stays hidden when it is 0 or not above the current price; for
		// example, price 12 with origPrice 15 shows it.
		if (item.origPrice == 0 || item.price >= item.origPrice) {
			mOrigPriceTextView.setVisibility(View.GONE);
		} else {
			mOrigPriceTextView.setText("¥" + StringUtil.moneyFormat(item.origPrice));
		}

		// The coupon text stays hidden until a spec with a positive coupon is selected.
		mTvCouponsDesc.setVisibility(View.GONE);

		TakeawaySpecificationsItemView itemView = new TakeawaySpecificationsItemView(getContext());
		itemView.setCallback(this);
		itemView.setData(item);
		mSpecificationsItemViewList.add(itemView);
		// Each call appends one more item view to the container and to the list.
		mContainerLinearLayout.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onSpecificationSelect(TakeawaySpecificationsItemView itemView) {
		// The selection is stored before the null checks, so add and minus work even when no spec
		// list is present.
		mCurrentSelectedItemView = itemView;

		if (mSpecificationBean == null || mSpecificationBean.specifacationList == null) {
			return ;
		}

		for (TakeAwaySpecificationItemBean specificationItemBean : mSpecificationBean.specifacationList) {
			// The selected id is a string and is parsed to int to compare with goodsspeciid.
			if (specificationItemBean.goodsspeciid == StringUtil.parseIntValue(itemView.getSelectSpecId())) {
				// The discount price replaces the unit price only when the bean marks it usable.
				if (specificationItemBean.isDiscountPriceUsable) {
					mPriceTextView.setText("¥" + StringUtil.moneyFormat(specificationItemBean.discountPrice));
				} else {
					mPriceTextView.setText("¥" + StringUtil.moneyFormat(specificationItemBean.unitPrice));
				}

				if (specificationItemBean.coupons > 0) {
					mTvCouponsDesc.setVisibility(View.VISIBLE);
					mTvCouponsDesc.setText(String.format(RoyalApplication.getInstance().getString(R.string.goods_coupons_desc), StringUtil.moneyFormat(specificationItemBean.coupons)));
				} else {
					mTvCouponsDesc.setVisibility(View.GONE);
				}

				// Only the first matching spec updates the view. If no spec matches, the price,
				// coupon and cart area stay as they were.
				refreshCartView();
				return ;
			}
		}
	}

	public void refreshCartView() {
		//购物车信息
		int cnt = TakeAwayShopCartCache.getCount(mSpecificationBean.storeId, mSpecificationBean.goodsId, mCurrentSelectedItemView.getSelectSpecId());
		mTvCartCount.setText(cnt + "");
		// A count of 0 or less shows the single add button; a count of 2, for example, shows the
		// counter reading "2".
		if (cnt <= 0) {
			mLlAddCart.setVisibility(View.VISIBLE);
			mLlAddCartMore.setVisibility(View.GONE);
		} else {
			mLlAddCart.setVisibility(View.GONE);
			mLlAddCartMore.setVisibility(View.VISIBLE);
		}
	}

	public interface Callback {
		/**
		 * isReduction is true for the minus button and false for add.
		 */
		void onSpecificationSelect(boolean isReduction, String selectSpecId, String selectSpecName);
	}
}
