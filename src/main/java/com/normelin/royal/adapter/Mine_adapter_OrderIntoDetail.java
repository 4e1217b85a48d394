/*
 * Binds a list of order goods to rows of the item_order_goods_detail layout, showing name, spec
 * text, quantity, price and a thumbnail, plus one refund-state button per row. The button's look,
 * text and click target depend on the row's service status together with the adapter-wide osid,
 * is_returngoods and detailtype values. Clicks start either ApplyRefundActivity or
 * RefundMessageActivity for result with request code 99, so the context must be a BaseActivity.
 * The setters only affect rows bound after they are called.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.ApplyRefundActivity;
import com.normelin.royal.activity.mine.RefundMessageActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.order.OrdersBean.Goods;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class Mine_adapter_OrderIntoDetail extends BaseAdapter {

	private Context context;
	private List<Goods> list;
	/**
	 * Order id passed as the "orderid" extra when a refund is applied for.
	 */
	private String orderId;
	/**
	 * Value 1 enables the apply-refund button and is forwarded in every launched intent; value 2
	 * forces the button hidden when no after-sale status matches.
	 */
	private int detailtype;
	/**
	 * Starts at -1, so the apply-refund branch stays off until setOsid gives it 3 or 4.
	 */
	private int osid = -1;
	private String storeid = "";
	/**
	 * Must be 1, along with the osid and status checks, before the apply-refund button appears.
	 */
	private int is_returngoods = 0;

	public List<Goods> getList() {
		return list;
	}

	public void setList(List<Goods> list) {
		this.list = list;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public Mine_adapter_OrderIntoDetail(Context context, List<Goods> list, String orderId, int detailtype) {
		super();
		this.context = context;
		this.list = list;
		this.orderId = orderId;
		this.detailtype = detailtype;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	/**
	 * 设置订单类型，条件判断用
	 * 
	 * @param osid
	 */
	public void setOsid(int osid) {
		this.osid = osid;
	}
	
	public void setIs_returngoods(int is_returngoods) {
		this.is_returngoods = is_returngoods;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row index, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();

			// Inflating with a null parent means the root layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods_detail, null);
			holdView.iv_goodsThum = (ImageView) convertView.findViewById(R.id.iv_goodsThum);
			holdView.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
			holdView.tv_price = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
			holdView.tv_param = (TextView) convertView.findViewById(R.id.tv_goodsParam);
			holdView.tv_number = (TextView) convertView.findViewById(R.id.tv_goodsNumber);
			holdView.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
			// Only the thumbnail is cleared on reuse; every other view is overwritten below, and
			// the refund button is reset only by the branches that touch it.
			resetViewHolder(holdView);
		}

		final Goods bean = list.get(position);
		if (bean != null) {
			HtmlUtil.setTextWithHtml(holdView.tv_goodsName, bean.getGname());
			HtmlUtil.setTextWithHtml(holdView.tv_param, bean.getSpecstring());
			// For example, 2 items are shown as "×2".
			holdView.tv_number.setText("×" + bean.getNums());
			holdView.tv_price.setText("¥" + bean.getGdiscount());
			ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holdView.iv_goodsThum,
					ImageLoaderConfig.initDisplayOptions(2));
			// 添加退款/部分退款按钮
			boolean isShowRefundBtnA = false; // 判断是否会显示退款按钮
			// The service status must be non-null, since equals is called on it here and in every
			// branch below. For example, osid 3, status "0", is_returngoods 1 and detailtype 1
			// give a visible "退款" button. The final else then leaves it shown because
			// isShowRefundBtnA is true.
			if ((osid == 3 || osid == 4) && bean.getService_status().equals("0") && is_returngoods == 1) {
				if (detailtype == 1) {
					holdView.tv_refund.setBackgroundResource(R.drawable.btn_white_frame);
					holdView.tv_refund.setTextColor(context.getResources().getColor(R.color.order_text_color));
					holdView.tv_refund.setVisibility(View.VISIBLE);
					holdView.tv_refund.setText("退款");
					// The click forwards osid as "refundtype", and it also passes the row's ogid,
					// total and maximum refundable amount so the refund page can limit the amount.
					holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 跳转到申请退款页
							Intent intent = new Intent(context, ApplyRefundActivity.class);
							intent.putExtra("orderid", orderId);
							intent.putExtra("detailtype", detailtype);
							intent.putExtra("refundtype", osid);
							intent.putExtra("storeid", storeid);
							intent.putExtra("ogid", bean.getOgid());
							intent.putExtra("totalPrice", bean.getTotal());
							intent.putExtra("maxprice", bean.getMax_re_total());
							((BaseActivity) context).startActivityForResult(intent, 99);
						}
					});
					isShowRefundBtnA = true;
				}else {
					holdView.tv_refund.setVisibility(View.GONE);
				}
			} 
			// Statuses "1" and "3" render identically as an in-progress refund, and "2" and "4"
			// use the same click target. Each of them opens the refund detail page for the row's
			// sale order number and ogid.
			if (bean.getService_status().equals("1")) {
				holdView.tv_refund.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
				holdView.tv_refund.setTextColor(context.getResources().getColor(R.color.color_red));
				holdView.tv_refund.setVisibility(View.VISIBLE);
				holdView.tv_refund.setText("退款中");
				if (detailtype == 1) {
					holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
						}
					});
				} else {
					holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
						}
					});
				}
			} else if (bean.getService_status().equals("2")) {
				holdView.tv_refund.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
				holdView.tv_refund.setTextColor(context.getResources().getColor(R.color.color_red));
				holdView.tv_refund.setVisibility(View.VISIBLE);
				holdView.tv_refund.setText("退款成功");
				holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
					}
				});
			} else if (bean.getService_status().equals("3")) {
				// Same red in-progress style and text as status "1".
				holdView.tv_refund.setBackgroundResource(R.drawable.app_btn_redstroke_whitesolid_arc_selector);
				holdView.tv_refund.setTextColor(context.getResources().getColor(R.color.color_red));
				holdView.tv_refund.setVisibility(View.VISIBLE);
				holdView.tv_refund.setText("退款中");
				if (detailtype == 1) {
					holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
						}
					});
				} else {
					holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
						}
					});
				}
			} else if (bean.getService_status().equals("4")) {
				// Uses the neutral frame style, like the apply button, instead of red.
				holdView.tv_refund.setBackgroundResource(R.drawable.btn_white_frame);
				holdView.tv_refund.setTextColor(context.getResources().getColor(R.color.order_text_color));
				holdView.tv_refund.setVisibility(View.VISIBLE);
				holdView.tv_refund.setText("售后已撤销");
				holdView.tv_refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toRefundMessageActivity(bean.getSale_order_number(), detailtype, storeid,bean.getOgid());
					}
				});
			} else {
				// 根据详情类型和退款条件隐藏退款按钮
				if (detailtype == 2 || !isShowRefundBtnA) {
					// With detailtype 1 and the apply button shown, this is skipped so the "退款"
					// button stays visible. Any other unmatched status hides it.
					holdView.tv_refund.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Shared launcher for every after-sale status button; it forwards the row's sale order number
	 * and ogid with the adapter's detailtype and storeid.
	 */
	private void toRefundMessageActivity(String saleOrderNumber, int detailType, String storeId,String ogid) {
		Intent intent = new Intent(context, RefundMessageActivity.class);
		intent.putExtra("sale_order_number", saleOrderNumber);
		intent.putExtra("detailtype", detailType);
		intent.putExtra("storeid", storeId);
		intent.putExtra("ogid", ogid);
		((BaseActivity) context).startActivityForResult(intent,99);
	}

	protected void resetViewHolder(HoldView view) {
		// Stops a recycled row from briefly showing the previous item's thumbnail while the new
		// image loads.
		view.iv_goodsThum.setImageBitmap(null);
	}

	/**
	 * View holder stored as the row's tag, so findViewById runs only when a row is first inflated.
	 */
	class HoldView {
		ImageView iv_goodsThum;
		TextView tv_goodsName;
		TextView tv_price;
		TextView tv_param;
		TextView tv_number;
		TextView tv_refund;
	}

}
