/*
 * Shows one takeaway order's details: instanceFragment packs the order response and a display type
 * into the fragment arguments, and onMBaseCreateView reads them back, looks up the views with
 * initView, then fills them with initData. The screen shows the order id, the status text (only
 * when the type is 1), an invoice marker, an optional remark, and a goods list driven by an
 * adapter over a local list. If the response is null, unsuccessful or has no body, only the empty
 * adapter is attached and the views keep their layout defaults.
 */
package com.normelin.ui.activities.takeaways.scanverification;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class VerificationOrderDetailFragment extends MBaseFragment {
	
	private GetTakeawayOrderDetailsResponse orderDetailResponse;
	private TextView tvOrderId;
	private TextView tvOrderState;
	private ListView rvOrderList;
	private TextView tvNeedInvoice;
	private TextView tvMessage;
	
	private VerificationOrderDetailAdapter adapter;
	private List<TakeawyGoodsBean> goodsList;
	/**
	 * Display type: 1 shows the order status text, and any other value blanks it; the default is
	 * overwritten from the arguments, where a missing key reads as 0.
	 */
	private int showType = 1;
	
	
	/**
	 * The two keys written here must match the ones read in onMBaseCreateView.
	 */
	public static VerificationOrderDetailFragment instanceFragment(GetTakeawayOrderDetailsResponse response, int type){
		VerificationOrderDetailFragment fragment = new VerificationOrderDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_verification_bean", response);
		bundle.putInt("key_verification_state", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	
	@Override
	protected void onMBaseCreateView(Bundle mSavedInstanceState) {
		super.onMBaseCreateView(mSavedInstanceState);
		setContentView(R.layout.verification_order_detail_fragment);
		
		// getArguments is null unless the fragment came from instanceFragment, and this line would
		// then throw.
		this.orderDetailResponse = (GetTakeawayOrderDetailsResponse) getArguments().getSerializable("key_verification_bean");
		this.showType = getArguments().getInt("key_verification_state");
		
		
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}
	
	
	/**
	 * @Description 初始化Views
	 */
	private void initView() {
		tvOrderId = (TextView) findViewById(R.id.tv_orderid);
		tvOrderState = (TextView) findViewById(R.id.tv_orderState);
		rvOrderList = (ListView) findViewById(R.id.rv_orderlist);
		tvNeedInvoice =(TextView) findViewById(R.id.tv_needInvoice);
		tvMessage =(TextView) findViewById(R.id.tv_message);
	}

	/**
	 * @Description 初始化数据
	 */
	private void initData() {
		
		// The adapter is attached before the validity check, so the list has an adapter even when
		// there is nothing to show.
		goodsList =new ArrayList<>();
		adapter = new VerificationOrderDetailAdapter(getActivity(), R.layout.verification_order_detail_fragment_item, goodsList);
		rvOrderList.setAdapter(adapter);
		if (orderDetailResponse == null || !orderDetailResponse.isSuccess() || orderDetailResponse.body == null) {
			return;
		}
		if (showType == 1) {
			tvOrderState.setText(orderDetailResponse.body.status);
		}else{
			tvOrderState.setText("");
		}
		tvOrderId.setText(orderDetailResponse.body.orderid);
		// Only an invoice value of 1 shows the marker; 0 or any other value hides it.
		if (orderDetailResponse.body.invoice==1) {
			tvNeedInvoice.setVisibility(View.VISIBLE);	
		}else{
			tvNeedInvoice.setVisibility(View.GONE);
		}
		// The remark view is hidden when StringUtil reports the remark as empty.
		if (!StringUtil.isEmpty(orderDetailResponse.body.remark)) {
			tvMessage.setText(orderDetailResponse.body.remark);
			tvMessage.setVisibility(View.VISIBLE);
		}else{
			tvMessage.setVisibility(View.GONE);
			
		}
		if (orderDetailResponse.body.goods != null) {
			// Goods are appended to the same list the adapter holds, so the adapter must be
			// notified for the ListView to redraw.
			goodsList.addAll(orderDetailResponse.body.goods);
			adapter.notifyDataSetChanged();
		}

		
	}
}
