/*
 * Turns order responses into beans: loadOrderList builds a list of orders, each with its goods,
 * and loadConfirePay builds one order detail with its store information and goods. In both, each
 * goods entry may carry a "spec" array whose elements Gson maps one by one onto Spec objects.
 * Nested values are read as text and reparsed into JSONArray or JSONObject before the beans are
 * built.
 */
package com.normelin.royal.service.impl;

import com.google.gson.Gson;
import com.normelin.royal.bean.MineOrderBean;
import com.normelin.royal.bean.OrderDetailBean;
import com.normelin.royal.bean.OrderGoodsBean;
import com.normelin.royal.bean.StoreInfomationBean;
import com.normelin.royal.service.OrderService;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.shopcart.Spec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServiceImpl implements OrderService {

	@Override
	public List<MineOrderBean> loadOrderList(String result) throws JSONException {
		JSONArray listArray;
		MineOrderBean orderBean;
		Gson gson = new Gson();
		// Empty rather than null when SignUtil rejects the response or "list" is missing; orders
		// without "goods" are still added, just without a goods list.
		List<MineOrderBean> list = new ArrayList<MineOrderBean>();
		if (SignUtil.isSuccessful(result)) {
			JSONObject resultObject = new JSONObject(result);
			if (!resultObject.isNull("list")) {
				String listMsg = resultObject.getString("list");
				listArray = new JSONArray(listMsg);
				for (int i = 0; i < listArray.length(); i++) {
					String orderItem = listArray.get(i).toString();
					JSONObject itemJson = new JSONObject(orderItem);
					orderBean = new MineOrderBean(itemJson);
					if (!itemJson.isNull("goods")) {
						OrderGoodsBean orderGoodsBean;
						String goodsMsg = itemJson.getString("goods");
						JSONArray goodsArray = new JSONArray(goodsMsg);
						List<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
						for (int j = 0; j < goodsArray.length(); j++) {
							JSONObject goodsJson = new JSONObject(goodsArray.get(j).toString());
							orderGoodsBean = new OrderGoodsBean(goodsJson);
							if (!goodsJson.isNull("spec")) {
								JSONArray specArray = goodsJson.optJSONArray("spec");
								List<Spec> specs = new ArrayList<Spec>();
								// When "spec" exists but is not an array, optJSONArray gives null
								// and an empty spec list is set; each element's JSON text from
								// optString is what Gson parses.
								if (specArray != null && specArray.length() > 0) {
									for (int k = 0; k < specArray.length(); k++) {
										Spec spec = gson.fromJson(specArray.optString(k), Spec.class);
										specs.add(spec);
									}
								}
								orderGoodsBean.setSpec(specs);
							}
							goodsList.add(orderGoodsBean);
						}
						// setList is skipped for an empty goods array, so such an order keeps
						// whatever list its constructor gave it.
						if (goodsList != null && goodsList.size() > 0) {
							orderBean.setList(goodsList);
						}
					}
					list.add(orderBean);
				}
			}
		}
		return list;
	}

	@Override
	public OrderDetailBean loadConfirePay(String result) throws JSONException {
		String storeinfo;
		String orders;
		Gson gson = new Gson();
		JSONObject orderJson;
		OrderDetailBean bean = null;
		// Unlike loadOrderList, no SignUtil check is made; the response is parsed directly, and a
		// string that is not a JSON object throws JSONException.
		JSONObject object = new JSONObject(result);
		// Without "orders" the method returns null, and neither store information nor goods are
		// read.
		if (!object.isNull("orders")) {
			orders = object.getString("orders");
			orderJson = new JSONObject(orders);
			bean = new OrderDetailBean(orderJson);
			if (bean != null) {
				if (!object.isNull("storeinfo")) {
					StoreInfomationBean storeInformation;
					storeinfo = object.getString("storeinfo");
					orderJson = new JSONObject(storeinfo);
					storeInformation = new StoreInfomationBean(orderJson);

					bean.setStoreBean(storeInformation);
				}
				if (!object.isNull("goods")) {
					String goods = object.getString("goods");
					JSONArray array = new JSONArray(goods);
					List<OrderGoodsBean> goodsList = new ArrayList<OrderGoodsBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject goodsItemJson = new JSONObject(array.get(i).toString());
						OrderGoodsBean goodsBean = new OrderGoodsBean(goodsItemJson);
						if (!goodsItemJson.isNull("spec")) {
							JSONArray specArray = goodsItemJson.optJSONArray("spec");
							List<Spec> specs = new ArrayList<Spec>();
							if (specArray != null && specArray.length() > 0) {
								for (int j = 0; j < specArray.length(); j++) {
									Spec spec = gson.fromJson(specArray.optString(j), Spec.class);
									specs.add(spec);
								}
							}
							goodsBean.setSpec(specs);
						}
						goodsList.add(goodsBean);
					}
					// As in loadOrderList, an empty goods array leaves setGoodsList uncalled.
					if (goodsList != null && goodsList.size() > 0) {
						bean.setGoodsList(goodsList);
					}
				}
			}

		}
		return bean;
	}

}
