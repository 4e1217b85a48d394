/*
 * Declares parsing of response strings into either a list of orders or a single order detail bean.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderDetailBean;

import java.util.List;

import org.json.JSONException;

public interface OrderService {
	/**
	 * 加载用户和店主的订单列表
	 */
	public List<MineOrderBean> loadOrderList(String result) throws JSONException;

	public OrderDetailBean loadConfirePay(String result) throws JSONException;
}
