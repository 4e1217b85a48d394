/*
 * Binds one list row per store on an order confirmation screen: store header, goods thumbnails,
 * shipping choice, invoice option, seller message, discount choice and the store's payable total.
 * getView fills a recycled ViewHolder from a StoreInfo, then getMoney posts one promotion request
 * per goods item. Each reply goes through setMoney, which stores that goods price in the shared
 * moneyShop map and recomputes the store total if the row still shows that store. Coupon, voucher
 * and shipping clicks go to an IStoreCouponListener, invoice toggles call the hosting activity,
 * and text typed into the two EditTexts is written into the StoreInfo tagged on each field.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.ShopCardConfirmationActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.ShopCardSendWayDialog2;
import com.normelin.ui.dialogs.WoLianCustomerSelDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.php.ConfirmCartOrderResponse;
import com.alrevex.bean.shopcart.GoodBuyNumBean;
import com.alrevex.widget.LinearListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

public class ShopCardOrderAdapter extends BaseAdapter
{
	private Context context;
	public List<ConfirmCartOrderResponse.StoreInfo> mList;
	private IStoreCouponListener mIStoreCouponListener;
	/**
	 * Fixed two-decimal pattern with at least one integer digit; the totals shown below are built
	 * with String.format instead.
	 */
	private DecimalFormat df = new DecimalFormat("##########0.00");
	/**
	 * Scratch total for one goods item; setMoney resets it to zero on every call, so it never
	 * carries over between items.
	 */
	private double moneyAll = 0;
	/**
	 * Scratch counts for setMoney: number is the promotional quantity from the reply and num is
	 * the quantity bought.
	 */
	private int number = 0, num = 0;
	ShopCardConfirmationActivity activity;
	/**
	 * Price per goodsId after promotions, filled by setMoney as replies arrive and read back to
	 * build each store's total.
	 */
	HashMap<String, Double> moneyShop = new HashMap<>();
	private double cpromPrice;
	private double cprice;
	/**
	 * Voucher radio state per storeId; StoreInfo itself only records whether the store coupon is
	 * used, so this map restores the voucher radio on rebind, and a missing key reads as
	 * unchecked.
	 */
	private HashMap<String, Boolean> voucherSelected = new HashMap<>();

	public ShopCardOrderAdapter(Context context)
	{
		this.context = context;
		this.mList = new ArrayList<>();
		// The context must be the confirmation activity; any other Context throws
		// ClassCastException here.
		this.activity = (ShopCardConfirmationActivity) context;
	}

	/**
	 * Keeps the same list instance; a null or empty argument leaves the adapter empty and still
	 * refreshes the view.
	 */
	public void clearAndData(List<ConfirmCartOrderResponse.StoreInfo> list)
	{
		mList.clear();
		if (list != null && list.size() > 0)
		{
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<ConfirmCartOrderResponse.StoreInfo> getDataList()
	{
		if (mList == null)
		{
			mList = new ArrayList<>();
		}
		return mList;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public ConfirmCartOrderResponse.StoreInfo getItem(int i)
	{
		// A negative index returns null, but an index past the end still throws from List.get.
		if (i < 0)
			return null;
		return mList != null ? mList.get(i) : null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Expects an Integer position stored under the tv_store_coupon tag key; a missing tag
			// throws NullPointerException on unboxing.
			int position = (Integer) v.getTag(R.id.tv_store_coupon);
			if (mIStoreCouponListener != null)
			{
				mIStoreCouponListener.onStoreCouponItem(position);
			}
		}
	};

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{

		final ViewHolder holder;
		if (view == null)
		{
			// The two text watchers are attached only once per inflated row; they find the current
			// StoreInfo through the EditText tags, so they follow the row when it is recycled.
			view = LayoutInflater.from(context).inflate(R.layout.item_confirmation_order_shop_card, null);
			holder = new ViewHolder(view);
			// TODO 留言存放
			holder.et_giveSellerMessage.addTextChangedListener(new MyTextWatcher(holder, 0));
			// TODO 发票抬头存放
			holder.et_invoiceTitle.addTextChangedListener(new MyTextWatcher(holder, 1));
			view.setTag(holder);
		} else
		{
			holder = (ViewHolder) view.getTag();
		}
		final ViewHolder viewHolder = holder;

		final ConfirmCartOrderResponse.StoreInfo storeInfo = mList.get(position);
		if (storeInfo != null)
		{
			holder.tvStoreName.setText(storeInfo.storeName);
			ImageLoader.getInstance().displayImage(storeInfo.logo, holder.ivStoreLogo, ImageLoaderConfig.initDisplayOptions(2));
			holder.ivCallPhone.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					List<Map<String, Object>> telList = new ArrayList<Map<String, Object>>();
					// Each phone number becomes a one-entry map under the key "num", the shape the
					// call dialog receives.
					for (String phone : storeInfo.getPhone())
					{
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("num", phone);
						telList.add(item);
					}
					DialogUtil.showCallDailog(context, telList);
				}
			});
			holder.ivMessage.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// With more than one customer contact a picker dialog opens; with one or none
					// the chat goes straight to the store's user id.
					if (storeInfo.getCustomList() != null && storeInfo.getCustomList().size() > 1)
					{
						WoLianCustomerSelDialog dialog = new WoLianCustomerSelDialog(context, storeInfo.getCustomList(), null);
						dialog.show();
					} else
					{
						ChatToolsNew.toWoXin(context, storeInfo.storeUserId, 1);
					}
				}
			});
			holder.tv_sendWay.setText(storeInfo.shippingExplain);

			// TODO 发票的加载
			if (storeInfo.isShowInvoice())
			{
				holder.cb_fapiaoYes.setVisibility(View.VISIBLE);

				// The rate is a fraction turned into a whole percent by truncation, e.g. 0.065 *
				// 100 = 6.5 shows as 6.
				int point = (int) (storeInfo.invoiceRate * 100);
				holder.tv_invoiceTag.setText("(该店铺提供发票，需要额外支付" + point + "%的税率)");
				// The listener is set before setChecked below, so when a recycled row changes
				// state it fires for this store, writes back the same value and asks the activity
				// to recalculate, rather than touching the previous store.
				holder.cb_fapiaoYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton checkView, boolean isCheck)
					{
						storeInfo.setSelectedInvoiceTag(isCheck);
						viewHolder.ll_invoiceInfo.setVisibility(isCheck ? View.VISIBLE : View.GONE);
						notifyDataSetChanged();
						// 刷新
						activity.calculationMoney();
					}
				});
				holder.cb_fapiaoYes.setChecked(storeInfo.isSelectInvoiceTag());

			} else
			{
				holder.cb_fapiaoYes.setVisibility(View.GONE);
				// The listener is cleared first so that unchecking a row reused from an invoice
				// store does not change that other store's selection.
				holder.cb_fapiaoYes.setOnCheckedChangeListener(null);
				holder.cb_fapiaoYes.setChecked(false);
				holder.ll_invoiceInfo.setVisibility(View.GONE);
				holder.tv_invoiceTag.setText("(该店铺不提供发票)");
			}

			// TODO 单个商品或者多个商品
			holder.moreGoodsLayout.setVisibility(View.VISIBLE);
			// A fresh thumbnail adapter is built on every bind from this store's goods list.
			QuickAdapter<ConfirmCartOrderResponse.Goods> adapter = new QuickAdapter<ConfirmCartOrderResponse.Goods>(context, R.layout.item_image_layout, storeInfo.goodsList)
			{
				@Override
				protected void convert(BaseAdapterHelper helper, ConfirmCartOrderResponse.Goods item, int position)
				{
					ImageView imageView = helper.getView(R.id.confirm_goods_img);
					ImageLoader.getInstance().displayImage(item.thumb, imageView, ImageLoaderConfig.initDisplayOptions(8));
				}
			};
			holder.linearListView.setAdapter(adapter);
			holder.moreGoodsLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reads the list at click time by position instead of using the captured
					// storeInfo.
					ActivityJumpManager.toGoodsListActivity(context, mList.get(position).goodsList);

				}
			});
			// TODO 信息内容，组成代码：共商品件数。。。。

			holder.totalGoodsNumber.setText("共" + storeInfo.goodsNum() + "件");

			// TODO 商品总件数
			holder.tvAcountNumber.setText(storeInfo.goodsNum() + "");

			// A new click handler per bind carries this row's position and the shipping label it
			// will update.
			holder.layout_sendWay.setOnClickListener(new AddAndReduceClick(holder.tv_sendWay, position));

			// TODO 留言的填入，如果修改留言的时候，填入了新的留言修改东西话等请求的时候需要传入修改过的留言的值
			holder.et_giveSellerMessage.clearFocus();
			holder.et_giveSellerMessage.setTag(storeInfo);
			String remarkText = !TextUtils.isEmpty(storeInfo.remark) ? storeInfo.remark : "";
			holder.et_giveSellerMessage.setText(remarkText);

			// TODO 如果修改发票抬头的时候，填入了新的发票抬头修改东西话等请求的时候需要传入修改过的发票抬头
			holder.et_invoiceTitle.clearFocus();
			holder.et_invoiceTitle.setTag(storeInfo);
			String titleText = !TextUtils.isEmpty(storeInfo.invoiceTitle) ? storeInfo.invoiceTitle : "";
			holder.et_invoiceTitle.setText(titleText);

			holder.tv_coupon.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// Choosing a store coupon also marks the coupon as the discount type and
					// clears the voucher choice before the listener picks the coupon.
					storeInfo.storeCouponIsUsed = true;
					viewHolder.radioBtnCoupon.setChecked(true);
					viewHolder.radioBtnVoucher.setChecked(false);
					voucherSelected.put(storeInfo.storeId, false);

					if (mIStoreCouponListener != null)
					{
						mIStoreCouponListener.onStoreCouponItem(position);
					}
				}
			});

			// TODO 使用优惠券还是使用代金券
			holder.radioBtnCoupon.setChecked(storeInfo.storeCouponIsUsed);
			// Boolean.TRUE.equals treats a store with no map entry as voucher not chosen.
			holder.radioBtnVoucher.setChecked(Boolean.TRUE.equals(voucherSelected.get(storeInfo.storeId)));
			holder.radioBtnCoupon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The radios are switched first and rolled back only if the listener rejects
					// the change; without a listener the radios change but no rebind happens.
					viewHolder.radioBtnCoupon.setChecked(true);
					viewHolder.radioBtnVoucher.setChecked(false);
					storeInfo.storeCouponIsUsed = true;
					voucherSelected.put(storeInfo.storeId, false);
					if (mIStoreCouponListener != null)
					{
						boolean writeSelect = mIStoreCouponListener.selectDiscountType(false, storeInfo);
						if (!writeSelect)
						{
							// On rejection only the radio is unchecked; storeCouponIsUsed stays
							// true and the rebind below sets the coupon radio from it again.
							viewHolder.radioBtnCoupon.setChecked(false);
						}
						notifyDataSetChanged();
					}
				}
			});

			holder.radioBtnVoucher.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					storeInfo.storeCouponIsUsed = false;
					viewHolder.radioBtnCoupon.setChecked(false);
					viewHolder.radioBtnVoucher.setChecked(true);
					voucherSelected.put(storeInfo.storeId, true);
					if (mIStoreCouponListener != null)
					{
						boolean writeSelect = mIStoreCouponListener.selectDiscountType(true, storeInfo);
						if (!writeSelect)
						{
							viewHolder.radioBtnVoucher.setChecked(false);
							// A rejected voucher also resets the map, so the rebind below shows
							// the voucher radio unchecked.
							voucherSelected.put(storeInfo.storeId, false);
						}
						notifyDataSetChanged();
					}
				}
			});

			// TODO 店铺优惠的显示
			holder.tv_coupon.setEnabled(true);
			// An empty coupon name shows the prompt text instead.
			String couponText = TextUtils.isEmpty(storeInfo.shopCouponName) ? "请选择店铺优惠" : storeInfo.shopCouponName;

			holder.tv_coupon.setText(couponText);
			holder.tv_coupon.setTextColor(context.getResources().getColor(R.color.textcolor));
		}
		// TODO 金钱问题

		getMoney(holder, storeInfo);

		return view;
	}

	/**
	 * 获取每个店铺的金额，所有店铺的金额以及优惠信息
	 *
	 * @param holder
	 */
	private void getMoney(final ViewHolder holder, ConfirmCartOrderResponse.StoreInfo storeInfo)
	{
		String storeid = storeInfo.storeId;

		List<ConfirmCartOrderResponse.Goods> goodsList = storeInfo.goodsList;
		// Every bind posts one request per goods item, and each reply updates the holder given
		// here while it still shows this store. A null goodsList throws.
		for (int i = 0; i < goodsList.size(); i++)
		{
			ConfirmCartOrderResponse.Goods goods = goodsList.get(i);
			promotionGoodBuyNum(storeid, goods, storeInfo, holder);
		}

	}

	/**
	 * 店铺中的每个商品特殊促销判断
	 *
	 * @param storeId
	 * @param goods
	 * @param storeInfo
	 * @param holder
	 */
	private void promotionGoodBuyNum(final String storeId, final ConfirmCartOrderResponse.Goods goods, final ConfirmCartOrderResponse.StoreInfo storeInfo, final ViewHolder holder)
	{
		HashMap<String, String> bodyPsonMap = new HashMap<String, String>();
		// 用户ID
		bodyPsonMap.put("userid", AppTools.getLoginId());
		// 店铺ID
		bodyPsonMap.put("storeid", storeId);
		// 商品ID
		bodyPsonMap.put("goodsid", goods.goodsId);
		// 买数
		bodyPsonMap.put("num", String.valueOf(goods.number));
		// 规格值ID
		bodyPsonMap.put("com_specivalue_id", "");
		// 版本code
		bodyPsonMap.put("ver", Constants_Register.VersionCode + "");
		// 设备类型
		bodyPsonMap.put("dvt", "2");
		// 生成校验key
		Util.generateKey(bodyPsonMap);
		// Posted asynchronously; both paths end in setMoney, and an error falls back to the goods
		// unit price with no promotion.
		OkHttpClientManager.postAsyn(ConstantsShopping.promotionGoodBuyNum, new OkHttpClientManager.ResultCallback<GoodBuyNumBean>()
		{
			@Override
			public void onError(Request request, Exception error)
			{
				setMoney(storeInfo, goods, null, holder);
			}

			@Override
			public void onResponse(GoodBuyNumBean response)
			{
				// A null response leaves the price map and the row unchanged.
				if (response != null)
				{
					// For any meta code other than 200 or 201, as on error, no body is passed and
					// setMoney counts the goods at its unit price.
					GoodBuyNumBean.BodyBean bodyBean = null;
					if (response.getMeta().getCode() == 200)
					{
						// 业务有数据返回的情况
						bodyBean = response.getBody();
					} else if (response.getMeta().getCode() == 201)
					{
						// 业务无数据返回的情况
						bodyBean = response.getBody();
					}

					setMoney(storeInfo, goods, bodyBean, holder);
				}
			}
		}, bodyPsonMap);
	}

	/**
	 * Goods price = promo price * promo count + normal price * (bought - promo count). Example:
	 * bought 5, promo 2 at 8.00, price 10.00 gives 16 + 30 = 46.00. When the promo count is at
	 * least the quantity bought, e.g. bought 2 with promo 3, only 3 * 8 = 24 is counted. Without a
	 * body the promo count is 0 and the unit price is used.
	 */
	private void setMoney(ConfirmCartOrderResponse.StoreInfo storeInfo, ConfirmCartOrderResponse.Goods goods, GoodBuyNumBean.BodyBean bodyBean, final ViewHolder holder)
	{

		moneyAll = 0.0;
		num = goods.number;
		number = bodyBean != null ? bodyBean.getPromNumber() : 0;
		cpromPrice = bodyBean != null ? bodyBean.getPromPrice() : 0;// 商品促销价格
		cprice = bodyBean != null ? bodyBean.getPrice() : goods.unitPrice;// 商品正常售价
		// 计算方式为：促销价*促销数量+正常价*(购买数量-促销数量)
		moneyAll = moneyAll + (cpromPrice * number);

		if (num - number > 0)
		{
			// 计算正常购买的金额
			int normalPriceNumber = num - number;
			moneyAll = moneyAll + cprice * normalPriceNumber;
		}
		// moneyShop is keyed by goodsId across all stores. The shop total below only sums this
		// store's goods that already have a stored price, so it grows as replies arrive.
		moneyShop.put(goods.goodsId, moneyAll);
		// A recycled row now showing another store is not updated.
		if (holder.et_giveSellerMessage.getTag() != storeInfo)
		{
			return;
		}

		// TODO 起始金额
		double goodAllMoney = 0.00;
		// Store total = stored goods prices + invoice amount if chosen + shipping. Example: goods
		// 46.00, invoice 2.00 chosen, shipping 5.00 gives 53.00.
		for (ConfirmCartOrderResponse.Goods mgoods : storeInfo.goodsList)
		{
			if (mgoods != null && moneyShop.get(mgoods.goodsId) != null)
			{
				goodAllMoney += moneyShop.get(mgoods.goodsId);
			}
		}
		if (storeInfo.isSelectInvoiceTag())
		{
			goodAllMoney += storeInfo.invoiceTotalMoney;
		}
		// TODO 获取该店铺的发票金额
		holder.tv_fapiaoMoney.setText("¥" + String.format("%.2f", storeInfo.invoiceTotalMoney));
		// TODO 获取运费
		goodAllMoney += storeInfo.shipAmount;
		holder.radioBtnVoucher.setText("代金券可抵扣 ¥ " + String.format("%.2f", storeInfo.maxPointsFare));

		// The deduction follows the radio states, not the StoreInfo fields: voucher subtracts
		// maxPointsFare, e.g. 53.00 - 10.00 = 43.00, coupon subtracts shopCouponMoney, and with
		// neither the full total is shown.
		if (holder.radioBtnVoucher.isChecked())
		{
			String format = String.format("%.2f", (goodAllMoney - storeInfo.maxPointsFare));
			holder.tv_acountMoney.setText(format);
		} else if (holder.radioBtnCoupon.isChecked())
		{
			// 减去优惠金额
			holder.tv_acountMoney.setText(String.format("%.2f", goodAllMoney - storeInfo.shopCouponMoney));
		} else
		{
			holder.tv_acountMoney.setText(String.format("%.2f", goodAllMoney));
		}
		Log.d("==goodAllMoney===", goodAllMoney + "  商品总价: " + goodAllMoney);
	}

	/**
	 * 运送方式
	 */
	private class AddAndReduceClick implements View.OnClickListener
	{

		TextView tvSendWay;

		int position = 0;

		public AddAndReduceClick(TextView tv_sendWay, int position)
		{
			this.tvSendWay = tv_sendWay;
			this.position = position;
		}

		/**
		 * The store is looked up by position at click time; a missing store or an empty goods list
		 * does nothing. With exactly one goods item its shipping list goes to a dialog; with more
		 * than one the listener handles the choice.
		 */
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.layout_sendWay)
			{
				ConfirmCartOrderResponse.StoreInfo storeInfo = getItem(position);
				if (storeInfo == null)
				{
					return;
				}
				List<ConfirmCartOrderResponse.Goods> goodsList = storeInfo.goodsList;
				if (goodsList == null || goodsList.size() <= 0)
				{
					return;
				}
				if (goodsList.size() == 1)
				{
					// 一个商品
					ShopCardSendWayDialog2 dialog = new ShopCardSendWayDialog2(context);
					dialog.setDisplay(goodsList.get(0).shippingList);

					dialog.setOnSelectShippingListener(new ShopCardSendWayDialog2.OnSelectShippingListener()
					{
						@Override
						public void onShippingListener(ConfirmCartOrderResponse.Shipping shipping)
						{
							// The label is updated right away and the same text is passed to the
							// listener.
							String text = shipping.shippingName + " ¥" + shipping.fare;
							tvSendWay.setText(text);
							// 更新UI
							if (mIStoreCouponListener != null)
							{
								mIStoreCouponListener.singleGoodSelectSendWay(shipping, position, text);
							}
						}
					});
				} else
				{
					// 多个商品
					if (mIStoreCouponListener != null)
					{
						mIStoreCouponListener.multiGoodsSelectSendWay(position);
					}
				}
			}
		}
	}

	/**
	 * Caches the row's view lookups; tv_coupon is bound to the tv_store_coupon id.
	 */
	class ViewHolder
	{
		ImageView ivStoreLogo;
		TextView tvStoreName;
		ImageView ivCallPhone;
		ImageView ivMessage;
		private TextView tv_sendWay;
		private LinearLayout moreGoodsLayout;
		// 是否需要发票start

		private TextView tv_invoiceTag;// 发票说明文字
		private CheckBox cb_fapiaoYes;
		private LinearLayout ll_invoiceInfo;// 发票信息
		private EditText et_invoiceTitle;// 输入发票抬头
		private TextView tv_fapiaoMoney;// 发票金额
		// 是否需要发票end
		private RelativeLayout layout_sendWay;
		private EditText et_giveSellerMessage;
		private TextView tv_acountMoney;
		private TextView tv_coupon;
		private TextView totalGoodsNumber;
		private LinearListView linearListView;
		private TextView tvAcountNumber;
		private RadioButton radioBtnCoupon;
		private RadioButton radioBtnVoucher;

		public ViewHolder(View v)
		{
			ivStoreLogo = (ImageView) v.findViewById(R.id.iv_storeLogo);
			tvStoreName = (TextView) v.findViewById(R.id.tv_storeName);
			ivCallPhone = (ImageView) v.findViewById(R.id.iv_callPhone);
			ivMessage = (ImageView) v.findViewById(R.id.iv_message);
			tv_sendWay = (TextView) v.findViewById(R.id.tv_sendWay);
			moreGoodsLayout = (LinearLayout) v.findViewById(R.id.more_goods_layout);
			// 是否需要发票start

			tv_invoiceTag = (TextView) v.findViewById(R.id.tv_invoiceTag);
			cb_fapiaoYes = (CheckBox) v.findViewById(R.id.cb_fapiaoYes);
			ll_invoiceInfo = (LinearLayout) v.findViewById(R.id.ll_invoiceInfo);
			et_invoiceTitle = (EditText) v.findViewById(R.id.et_invoiceTitle);
			tv_fapiaoMoney = (TextView) v.findViewById(R.id.tv_fapiaoMoney);
			// 是否需要发票end
			layout_sendWay = (RelativeLayout) v.findViewById(R.id.layout_sendWay);
			et_giveSellerMessage = (EditText) v.findViewById(R.id.et_giveSellerMessage);
			tv_acountMoney = (TextView) v.findViewById(R.id.tv_acountMoney);
			tv_coupon = (TextView) v.findViewById(R.id.tv_store_coupon);
			totalGoodsNumber = (TextView) v.findViewById(R.id.tv_goods_total_number);
			linearListView = (LinearListView) v.findViewById(R.id.lin_list_view);
			tvAcountNumber = (TextView) v.findViewById(R.id.tv_acountNumber);

			radioBtnCoupon = (RadioButton) v.findViewById(R.id.radioBtn_coupon);
			radioBtnVoucher = (RadioButton) v.findViewById(R.id.radioBtn_voucher);
		}
	}

	public void setIStoreCouponListener(IStoreCouponListener listener)
	{
		this.mIStoreCouponListener = listener;
	}

	/**
	 * Callbacks through which the hosting screen handles each store row's discount and shipping
	 * choices; the adapter only updates the row's views.
	 */
	public interface IStoreCouponListener
	{

		/**
		 * Called with the row position when the store coupon text is clicked.
		 */
		void onStoreCouponItem(int position);

		/**
		 * Gets the shipping option picked for a store with a single goods item, its row position
		 * and the label shown.
		 */
		void singleGoodSelectSendWay(ConfirmCartOrderResponse.Shipping shipping, int position, String text);

		/**
		 * Called for stores with more than one goods item; choosing their shipping is left to the
		 * listener.
		 */
		void multiGoodsSelectSendWay(int position);

		/**
		 * 切换优惠方式,返回是否选择成功
		 * 
		 * @param isSelectVoucher
		 * @param storeInfo
		 */
		boolean selectDiscountType(boolean isSelectVoucher, ConfirmCartOrderResponse.StoreInfo storeInfo);
	}

	// TODO 监听EDittxt的事件
	class MyTextWatcher implements TextWatcher
	{
		/**
		 * Holds the StoreInfo last read from the field tag; it is set again on every edit.
		 */
		private ConfirmCartOrderResponse.StoreInfo storeinfo;
		private int type = 0;// 0:给商家留言的信息，1:发票抬头的信息

		ViewHolder holder = null;

		/**
		 * One watcher per field per inflated row; type selects which EditText's tag and which
		 * StoreInfo field are used.
		 */
		public MyTextWatcher(final ViewHolder holder, int type)
		{
			this.holder = holder; 
			this.type = type;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (type == 1)
			{
				// Invoice titles are capped at 100 characters; the setText call re-enters this
				// watcher, but the second pass is exactly 100 long, so it stops, and the cursor is
				// moved to the end.
				String text = s.toString();
				if (text.length() > 100)
				{
					text = text.substring(0, 100);
					holder.et_invoiceTitle.setText(text);
					holder.et_invoiceTitle.setSelection(text.length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The tag is read at edit time, so the text goes to whichever store the row currently
			// shows; it is trimmed, and an empty field stores an empty string.
			Object tag = null;
			if (type == 0)
			{
				tag = holder.et_giveSellerMessage.getTag();

			} else
			{
				tag = holder.et_invoiceTitle.getTag();
			}
			if (tag != null && tag instanceof ConfirmCartOrderResponse.StoreInfo)
			{
				storeinfo = (ConfirmCartOrderResponse.StoreInfo) tag;
				if (type == 0)
				{
					storeinfo.remark = s.toString().trim();

				} else if (type == 1)
				{
					storeinfo.invoiceTitle = s.toString().trim();
				}

			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

	}

}
