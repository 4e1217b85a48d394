/*
 * Backs an expandable list in which each group is one order (MineOrderBean) and its children are
 * the goods in that order, taken from the order's getList(). A group row shows the store name, the
 * store logo and the trade state. A child row shows one good. Only the last child of a group also
 * shows the order time, the totals and a bar of action buttons, chosen by the trade state string.
 * Both kinds of row reuse inflated views through holder objects kept in the view tag. Each action
 * button's listener carries its row's group and child position into an Intent as extras.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**我的订单adapter*/
public class Home_page_adapter_MyOrdersAdapter extends BaseExpandableListAdapter {
	/**
	 * Orders shown as groups; each order's getList() supplies that group's children, and a null
	 * goods list counts as zero children in getChildrenCount.
	 */
	private List<MineOrderBean> list;
	private Context context;
	public Home_page_adapter_MyOrdersAdapter(Context context,List<MineOrderBean> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the order first and then its goods list, so a childPosition past that list's
		// size throws IndexOutOfBoundsException from List.get.
		return list.get(groupPosition).getList().get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which agrees with hasStableIds returning false.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// Views are inflated and looked up only when no recycled view is passed in; otherwise the
		// holder comes back from the tag and only the binding below runs.
		if(convertView==null){
			holder=new ChildHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_chil_goods, null);
			holder.iv_goodsThum=(ImageView)convertView.findViewById(R.id.iv_goodsThum);
			holder.tv_goodsName=(TextView)convertView.findViewById(R.id.tv_goodsName);
			holder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
			holder.tv_number=(TextView)convertView.findViewById(R.id.tv_goodsNumber);
			
			holder.layout_showOrderTime=(LinearLayout)convertView.findViewById(R.id.layout_showOrderTime);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_goodsTotalNumber=(TextView)convertView.findViewById(R.id.tv_goodsTotalNumber);
			holder.tv_totalMoney=(TextView)convertView.findViewById(R.id.tv_totleMoney);
			
			holder.layout_orderFunction=(LinearLayout)convertView.findViewById(R.id.layout_showOrderFunction);
			holder.tv_cancleOrder=(TextView)convertView.findViewById(R.id.tv_cancleOrder);
			holder.tv_immediatelyPay=(TextView)convertView.findViewById(R.id.tv_immediatelyPay);
			holder.tv_refundMoney=(TextView)convertView.findViewById(R.id.tv_refundMoney);
			holder.tv_seeLogistics=(TextView)convertView.findViewById(R.id.tv_seeLogistics);
			holder.tv_commentOrder=(TextView)convertView.findViewById(R.id.tv_commentOrder);
			holder.tv_deleteOrder=(TextView)convertView.findViewById(R.id.tv_deleteOrder);
			holder.tv_againComment=(TextView)convertView.findViewById(R.id.tv_againComment);
			// Each of the seven buttons gets its own listener holding the row's group and child
			// position; onClick tells the buttons apart by view id.
			holder.tv_cancleOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_immediatelyPay.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_refundMoney.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_seeLogistics.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_commentOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_deleteOrder.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			holder.tv_againComment.setOnClickListener(new doFunctionClickListener(groupPosition, childPosition));
			// Storing the holder in the tag lets a recycled view skip every findViewById call
			// above.
			convertView.setTag(holder);
		}else{
			holder=(ChildHolder)convertView.getTag();
		}
		// Goods fields are set only when the bean is non-null.
		OrderGoodsBean bean=list.get(groupPosition).getList().get(childPosition);
		if(bean!=null){
			holder.tv_goodsName.setText(bean.getGoodsName());
			// The price is prefixed with the yen/yuan sign U+00A5, so a price of 12.5 is shown as
			// ¥12.5.
			holder.tv_price.setText("\u00a5"+String.valueOf(bean.getPrice()));
			// The quantity is shown after a multiplication sign, so a count of 3 reads ×3.
			holder.tv_number.setText("×"+String.valueOf(bean.getNumber()));
			ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.iv_goodsThum,ImageLoaderConfig.initDisplayOptions(2));
		}
		// Only the last good of an order gets the summary and the action bar; for an order with 3
		// goods, child 2 shows them and children 0 and 1 take the else branch. The else branch has
		// to hide both layouts, because a recycled view may come from a last row where they were
		// visible.
		if(childPosition==getChildrenCount(groupPosition)-1){
			holder.layout_showOrderTime.setVisibility(View.VISIBLE);
			holder.layout_orderFunction.setVisibility(View.VISIBLE);
			MineOrderBean bean1=list.get(groupPosition);
			if(bean1!=null){
				holder.tv_time.setText(bean1.getOrderTime());
				holder.tv_totalMoney.setText("\u00a5"+String.valueOf(bean1.getTotalMoney()));
				// The goods count is wrapped as 共N件, so 4 is shown as 共4件.
				holder.tv_goodsTotalNumber.setText("共"+String.valueOf(bean1.getGoodsNumber())+"件");
				// getTradeState() must be non-null here, since equals is called on it. The buttons
				// shown depend on the state: 未付款 and 未接单 show cancel and pay; 未发货 shows refund;
				// 已发货 shows refund and logistics; 已收货 shows comment and delete; 已评价 shows delete
				// and again-comment; 已关闭 shows delete only. Each branch sets all seven buttons, so
				// a recycled row keeps no button from its earlier state.
				if(bean1.getTradeState().equals("未付款")){
					holder.tv_cancleOrder.setVisibility(View.VISIBLE);
					holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				}else if(bean1.getTradeState().equals("未发货")){
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.VISIBLE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				}else if(bean1.getTradeState().equals("未接单")){
					holder.tv_cancleOrder.setVisibility(View.VISIBLE);
					holder.tv_immediatelyPay.setVisibility(View.VISIBLE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				}else if(bean1.getTradeState().equals("已发货")){
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.VISIBLE);
					holder.tv_seeLogistics.setVisibility(View.VISIBLE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.GONE);
					holder.tv_againComment.setVisibility(View.GONE);
				}else if(bean1.getTradeState().equals("已收货")){
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.VISIBLE);
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					holder.tv_againComment.setVisibility(View.GONE);
				}else if(bean1.getTradeState().equals("已评价")){
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					holder.tv_againComment.setVisibility(View.VISIBLE);
				}else if(bean1.getTradeState().equals("已关闭")){
					holder.tv_cancleOrder.setVisibility(View.GONE);
					holder.tv_immediatelyPay.setVisibility(View.GONE);
					holder.tv_refundMoney.setVisibility(View.GONE);
					holder.tv_seeLogistics.setVisibility(View.GONE);
					holder.tv_commentOrder.setVisibility(View.GONE);
					holder.tv_deleteOrder.setVisibility(View.VISIBLE);
					holder.tv_againComment.setVisibility(View.GONE);
				}
			}
		}else{
			holder.layout_showOrderTime.setVisibility(View.GONE);
			holder.layout_orderFunction.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards against a null goods list by returning 0, so such an order shows as a group with
		// no children.
		return list.get(groupPosition).getList()!=null?list.get(groupPosition).getList().size():0;
	}
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		// One group per order; the list itself must be non-null.
		return list.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if(convertView==null){
			// Group views are inflated once, and the holder is kept in the tag for reuse.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_order_goods_store, null);
			groupHolder=new GroupHolder();
			groupHolder.iv_store_logo=(ImageView)convertView.findViewById(R.id.iv_store_logo);
			groupHolder.tv_storeName=(TextView)convertView.findViewById(R.id.tv_storeName);
			groupHolder.tv_tradingState=(TextView)convertView.findViewById(R.id.tv_tradingState);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(GroupHolder)convertView.getTag();
		}
		MineOrderBean bean=list.get(groupPosition);
		if(bean!=null){
			groupHolder.tv_storeName.setText(bean.getStoreName());
			// The header shows the raw trade state, the same string getChildView matches to choose
			// the action buttons.
			groupHolder.tv_tradingState.setText(bean.getTradeState());
			ImageLoader.getInstance().displayImage(bean.getStoreLog(), groupHolder.iv_store_logo,ImageLoaderConfig.initDisplayOptions(3));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because getGroupId and getChildId return positions, which change when the list
		// changes.
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches the child row's views in three parts: the good's own fields, the order summary
	 * layout, and the action bar with its seven buttons.
	 */
	private class ChildHolder{
		private ImageView iv_goodsThum;
		private TextView tv_goodsName;
		private TextView tv_price;
		private TextView tv_number;
		
		private LinearLayout layout_showOrderTime;
		private TextView tv_time;
		private TextView tv_goodsTotalNumber;
		private TextView tv_totalMoney;
		
		private LinearLayout layout_orderFunction;
		private TextView tv_cancleOrder;
		private TextView tv_immediatelyPay;
		private TextView tv_refundMoney;
		private TextView tv_seeLogistics;
		private TextView tv_commentOrder;
		private TextView tv_deleteOrder;
		private TextView tv_againComment;
	}
	/**
	 * Click handler shared by every action button; it holds the positions given when the row's
	 * view was inflated.
	 */
	private class doFunctionClickListener implements View.OnClickListener{
		private int groupPosition;
		private int childPosition;
		public doFunctionClickListener(int groupPosition,int childPosition){
			this.childPosition=childPosition;
			this.groupPosition=groupPosition;
		}
		@Override
		public void onClick(View v) {
			// Builds an Intent with action home_page_oder_action_receiver and puts the group
			// position under the extra position and the child position under childPosition before
			// switching on the clicked view's id.
			Intent intent=new Intent();
			intent.setAction("home_page_oder_action_receiver");
			intent.putExtra("position", groupPosition);
			intent.putExtra("childPosition", childPosition);
			switch (v.getId()) {
			case R.id.tv_cancleOrder:{
				
			}break;
			case R.id.tv_immediatelyPay:{
				
			}break;
			case R.id.tv_refundMoney:{
				
			}break;
			case R.id.tv_seeLogistics:{
				
			}break;
			case R.id.tv_commentOrder:{
				
			}break;
			case R.id.tv_deleteOrder:{
				
			}break;
			case R.id.tv_againComment:{
				
			}break;
			default:
				break;
			}
		}
	}
	/**
	 * Caches the three views of a group (store) row.
	 */
	private class GroupHolder{
		private ImageView iv_store_logo;
		private TextView tv_storeName;
		private TextView tv_tradingState;
	}

}
