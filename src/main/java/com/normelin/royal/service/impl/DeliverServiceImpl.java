/*
 * Both methods parse an array of courier objects from a successful response into CourierBean
 * entries, and differ only in the key they read the array from.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.service.DeliverService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverServiceImpl implements DeliverService {

	@Override
	public List<CourierBean> loadCourier(String result) throws JSONException {
		CourierBean bean;
		// Null is returned when SignUtil rejects the response or the key is missing; an empty
		// array gives an empty list instead.
		List<CourierBean> list = null;
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				JSONArray array = object.getJSONArray("list");
				list = new ArrayList<CourierBean>();
				int count = array.length();
				for (int i = 0; i < count; i++) {
					bean = new CourierBean(array.getJSONObject(i));
					list.add(bean);
				}
			}
		}
		return list;
	}

	@Override
	public List<CourierBean> searchDeliver(String result) throws JSONException {
		CourierBean bean;
		List<CourierBean> list = null;
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			// Reads its array under the "lsit" key; otherwise this follows loadCourier, including
			// the null return.
			if (!object.isNull("lsit")) {
				JSONArray array = object.getJSONArray("lsit");
				list = new ArrayList<CourierBean>();
				int count = array.length();
				for (int i = 0; i < count; i++) {
					bean = new CourierBean(array.getJSONObject(i));
					list.add(bean);
				}
			}
		}
		return list;
	}

}
