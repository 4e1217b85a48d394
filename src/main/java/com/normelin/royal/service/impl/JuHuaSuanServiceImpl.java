/*
 * Builds one bean from a successful response by reading three independent arrays: "goods" into
 * JuHuaSuanGoodsBean entries, "promotion" into carousel images and "category" into navigation
 * entries.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.HotSaleGoodsNavigationBean;
import com.normelin.royal.bean.JuHuaSuanBean;
import com.normelin.royal.bean.JuHuaSuanGoodsBean;
import com.normelin.royal.service.JuHuaSuanService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuHuaSuanServiceImpl implements JuHuaSuanService {

	@Override
	public JuHuaSuanBean loadJuHuaSuan(String result) throws JSONException {
		JSONArray carouseArray;
		CarouselImageBean imageBean;
		JuHuaSuanGoodsBean goodsBean;
		JSONArray goodsArray;
		// Created up front and never reassigned, so the method never returns null; a rejected
		// response gives a bean with no lists set.
		JuHuaSuanBean bean = new JuHuaSuanBean();
		JSONObject json;
		if (SignUtil.isSuccessful(result)) {
			json = new JSONObject(result);
			// Each list is built and set only when its key is present and not JSON null; a missing
			// key leaves that setter uncalled, while an empty array sets an empty list.
			if (!json.isNull("goods")) {
				List<JuHuaSuanGoodsBean> goodsList = new ArrayList<JuHuaSuanGoodsBean>();
				goodsArray = json.getJSONArray("goods");
				for (int i = 0; i < goodsArray.length(); i++) {
					goodsBean = new JuHuaSuanGoodsBean(goodsArray.getJSONObject(i));
					goodsList.add(goodsBean);
				}
				if (bean != null) {
					bean.setGoodsList(goodsList);
				}
			}

			if (!json.isNull("promotion")) {
				List<CarouselImageBean> carouselList = new ArrayList<CarouselImageBean>();

				carouseArray = json.getJSONArray("promotion");
				// Array order is kept, so carousel images appear in the order the response lists
				// them.
				for (int k = 0; k < carouseArray.length(); k++) {
					imageBean = new CarouselImageBean(carouseArray.getJSONObject(k));
					carouselList.add(imageBean);
				}
				if (bean != null) {
					bean.setCarouselList(carouselList);
				}
			}
			if (!json.isNull("category")) {
				List<HotSaleGoodsNavigationBean> navigationList = new ArrayList<HotSaleGoodsNavigationBean>();

				JSONArray navigationArray;
				HotSaleGoodsNavigationBean navvgationBean;
				navigationArray = json.getJSONArray("category");
				for (int j = 0; j < navigationArray.length(); j++) {
					navvgationBean = new HotSaleGoodsNavigationBean(navigationArray.getJSONObject(j));
					navigationList.add(navvgationBean);
				}
				if (bean != null) {
					bean.setNavigationList(navigationList);
				}
			}
		}
		return bean;
	}

}
