/*
 * Turns each object in the "list" array of a successful response into a CustomPeopleBean, keeping
 * array order.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.service.CustormService;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.CustomPeopleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustormServiceImpl implements CustormService {

	/**
	 * 加载顾客列表
	 */
	@Override
	public List<CustomPeopleBean> loadListCustorm(String result) throws JSONException {
		CustomPeopleBean bean;
		// Created before any checks, so a rejected response or a missing "list" yields an empty
		// list, never null.
		List<CustomPeopleBean> list = new ArrayList<CustomPeopleBean>();
		if (SignUtil.isSuccessful(result)) {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("list")) {
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					bean = new CustomPeopleBean(array.getJSONObject(i));
					list.add(bean);
				}
			}
		}
		return list;
	}

}
