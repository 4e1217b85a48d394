/*
 * Turns each object in the "pic" array of a successful response into a PhotoBean, keeping array
 * order.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.service.PhotoService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoServiceImpl implements PhotoService {

	@Override
	public List<PhotoBean> loadPhoto(String result) throws JSONException {
		PhotoBean bean;
		// Returned empty, not null, when SignUtil rejects the response or "pic" is missing.
		List<PhotoBean> list = new ArrayList<PhotoBean>();
		
		if (SignUtil.isSuccessful(result)) {
			JSONObject json = new JSONObject(result);
			if (!json.isNull("pic")) {
				JSONArray array = json.getJSONArray("pic");
				for (int i = 0; i < array.length(); i++) {
					bean = new PhotoBean(array.getJSONObject(i));
					list.add(bean);
				}
			}
		}
		return list;
	}

}
