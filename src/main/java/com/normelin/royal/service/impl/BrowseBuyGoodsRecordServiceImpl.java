/*
 * Builds one record bean from the object under "list" in a successful response, then attaches two
 * lists of BuyGoodsRecordBean read from that object's "gscan_list" and "buy_list" arrays.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.BuyGoodsRecordBean;
import com.normelin.royal.bean.OnceGoodsBrowseBean;
import com.normelin.royal.service.BrowseBuyGoodsRecordService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseBuyGoodsRecordServiceImpl implements BrowseBuyGoodsRecordService {

	@Override
	public OnceGoodsBrowseBean loadRecord(String result) throws JSONException {
		// Stays null, and is returned as null, when SignUtil rejects the response or "list" is
		// missing or JSON null.
		OnceGoodsBrowseBean oneBean = null;
		BuyGoodsRecordBean browseBean;
		if (SignUtil.isSuccessful(result)) {
			JSONObject object = new JSONObject(result);
			if (!object.isNull("list")) {
				JSONObject json = object.getJSONObject("list");
				oneBean = new OnceGoodsBrowseBean(json);
				List<BuyGoodsRecordBean> browseList = new ArrayList<BuyGoodsRecordBean>();
				List<BuyGoodsRecordBean> buyList = new ArrayList<BuyGoodsRecordBean>();

				if (!json.isNull("gscan_list")) {
					JSONArray browseArray = json.getJSONArray("gscan_list");
					int browseCount = browseArray.length();
					for (int i = 0; i < browseCount; i++) {
						// browseBean is reused by both loops, but each pass creates a new bean, so
						// list entries stay distinct.
						browseBean = new BuyGoodsRecordBean(browseArray.getJSONObject(i));
						browseList.add(browseBean);
					}
				}
				// Set even when "gscan_list" is absent, so callers get an empty list rather than
				// none; the same holds for buyList below.
				oneBean.setCanList(browseList);
				if (!json.isNull("buy_list")) {
					JSONArray buyArray = json.getJSONArray("buy_list");
					int buyCount = buyArray.length();
					for (int i = 0; i < buyCount; i++) {
						browseBean = new BuyGoodsRecordBean(buyArray.getJSONObject(i));
						buyList.add(browseBean);
					}
				}

				oneBean.setBuyList(buyList);

			}

		}
		return oneBean;
	}

}
