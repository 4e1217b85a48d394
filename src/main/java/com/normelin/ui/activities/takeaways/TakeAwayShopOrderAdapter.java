package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.order.OrdersBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayShopOrderAdapter extends QuickAdapter<OrdersBean>{
	private int orderState;
	ITakeAwayCallbck iTakeAwayCallbck;
	public TakeAwayShopOrderAdapter(Context context, int layoutResId, List<OrdersBean> list,int osid,ITakeAwayCallbck iTakeAwayCallbck) {
		super(context, layoutResId, list);
		this.iTakeAwayCallbck = iTakeAwayCallbck;
		orderState = osid;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final OrdersBean item,final int position) {
		helper.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityJumpManager.toTakeawayOrderDetails(context,item.getOrderid(), 2,item.getName());
			}
		});

		helper.setText(R.id.tvOrderStateName, item.status);
		helper.setText(R.id.tvOrderTime, "下单时间: "+item.catchtimeStr);
		helper.setText(R.id.tvOrderPrice, "总价: ¥"+item.orderTotal);
		//地址
		if(item.orderShipInfo!=null){
			helper.setText(R.id.tvOrderAdress, "配送地址: "+item.orderShipInfo.addr);
		}else {
			helper.setText(R.id.tvOrderAdress, "配送地址: "+item.store_address);
		}
		
		List<OrdersBean.Goods> goodsList = item.goods;
		if(goodsList!=null&&goodsList.size()>0){
			OrdersBean.Goods goodsBean = goodsList.get(0);
			helper.setText(R.id.tvOrderName, goodsBean.gname);
			helper.setImageUrl(R.id.ivStoreImg, goodsBean.goods_thumb, R.drawable.default_shop_logo_over);
		}
		
		
		LinearLayout layoutStateRoot = (LinearLayout)helper.getView(R.id.layoutStateRoot);
		layoutStateRoot.removeAllViews();
		String city_order_no = null;
		if (item.cityOrderInfo != null) {
			city_order_no = item.cityOrderInfo.order_no;
		}
		
		ArrayList<View> views = OrderViewUtil.getTakeAwayShopOrderViews(item.getOsid(), item.takeout_afterState, item.takeout_sorder_no, city_order_no,item.is_review,""+item.getSmid());
		if(views!=null&&views.size()>0){
			for(View view:views){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = AppTools.dip2px(context, 8);
				layoutStateRoot.addView(view,params);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(iTakeAwayCallbck!=null){
							// the button's tag holds the order state code it stands for
							String strState = v.getTag().toString();
							int state;
							try{
								state = Integer.parseInt(strState);
							}catch(Exception e){
								return;
							}
							switch (state) {
							case 111:
								iTakeAwayCallbck.takeAwayProcessingRefunds(position);
								break;
							case 106:
								iTakeAwayCallbck.takeAwayCheckRefund(position);
								break;
							case 108:
								iTakeAwayCallbck.takeAwayComfirmOrder(position);
								break;
							case 110:
								iTakeAwayCallbck.takeAwayComfirmPickUp(position);
								break;
							case 109:
								iTakeAwayCallbck.takeAwayTrack(position);
								break;
							case 113:
								if(iTakeAwayCallbck!=null){
									iTakeAwayCallbck.takeAwayRefundInfo(position);
								}
								break;
							case 116:
								if(iTakeAwayCallbck!=null){
									iTakeAwayCallbck.takeAwayConfirmSent(position);
								}
								break;
							case 117:
								if(iTakeAwayCallbck!=null){
									iTakeAwayCallbck.takeAwayChangeStoreSend(position);
								}
								break;
							}
						}
						
					}
				});
			}
		}
		
		
	}

}
