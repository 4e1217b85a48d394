/*
 * Self-pickup order page. newInstance packs the order status and a query flag into the fragment
 * arguments. onMBaseCreateView reads them back into fields, falling back to 0 and false when no
 * arguments were set.
 */
package com.normelin.ui.fragments.takeaways;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elsabex.MBaseFragment;

/**
 * 
 * 文件名：TakeCareYourselfOrderFragment.java
 * 功能：自取  订单页
 */
public class TakeCareYourselfOrderFragment extends MBaseFragment {
	
	/**
	 * Use this instead of the constructor so the values survive fragment recreation through the
	 * arguments bundle.
	 */
	public static Fragment newInstance(int orderStatus,boolean isOrderQuery){
		TakeCareYourselfOrderFragment fragment = new TakeCareYourselfOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(orderStateIdKey, orderStatus);
		bundle.putBoolean(isOrderQuryKey, isOrderQuery);
		fragment.setArguments(bundle);
		return fragment;
	}
	private static final String orderStateIdKey = "orderStateIdKey";
	private static final String isOrderQuryKey = "isOrderQuryKey";
	private int orderStateId;
	private boolean isQuery;
	
	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		if(getArguments() != null){
			orderStateId = getArguments().getInt(orderStateIdKey, 0);
			isQuery = getArguments().getBoolean(isOrderQuryKey, false);
		}
	}
	

}
