/*
 * Builds a distribution content bean from the object under "list" and fills its order list from
 * that object's "order" array.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.DistributionContentBean;
import com.normelin.royal.bean.DistributionOrderBean;
import com.normelin.royal.service.DistributionService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionServiceImpl implements DistributionService {

	@Override
	public DistributionContentBean loadDistribution(String result) throws JSONException {
		DistributionOrderBean orderBean;
		// Returned as null when SignUtil rejects the response or "list" is missing.
		DistributionContentBean bean = null;
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				JSONObject json = object.getJSONObject("list");
				bean = new DistributionContentBean(json);
				List<DistributionOrderBean> list = new ArrayList<DistributionOrderBean>();
				if (!json.isNull("order")) {
					JSONArray array = json.getJSONArray("order");
					int count = array.length();
					for (int i = 0; i < count; i++) {
						orderBean = new DistributionOrderBean(array.getJSONObject(i));
						list.add(orderBean);
					}

				}

				// Always set once the bean exists; an absent "order" array leaves it empty rather
				// than null.
				bean.setOrderList(list);
			}
		}

		return bean;
	}

}
