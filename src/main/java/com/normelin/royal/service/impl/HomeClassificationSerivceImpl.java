/*
 * Parses classification responses three ways: a default bean holding left-side entries and
 * carousel images, a flat list of every child entry under a top-level array, and a list of parent
 * entries each carrying its own children. Each method first asks SignUtil whether the response
 * succeeded, and otherwise returns its empty result without parsing. The methods share no state.
 */
package com.normelin.royal.service.impl;

import com.normelin.royal.bean.CarouselImageBean;
import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;
import com.normelin.royal.service.HomeClassificationService;
import com.normelin.royal.util.SignUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页非热卖列表
 *
 */
public class HomeClassificationSerivceImpl implements HomeClassificationService {

	@Override
	public FenLeiDefaultBean loadLeftClassification(String result) throws JSONException {
		JSONObject json;
		String content, left;

		JSONObject object = null;
		FenLeiLeftClassificationBean bean;
		CarouselImageBean imageBean;
		List<FenLeiLeftClassificationBean> list = new ArrayList<FenLeiLeftClassificationBean>();
		List<CarouselImageBean> carouseList = new ArrayList<CarouselImageBean>();

		int count;
		// Returned even for a rejected response; setLeftList and setCarouseList are each called
		// only when their key is present, so absent keys leave the bean as its constructor made
		// it.
		FenLeiDefaultBean defaultBean = new FenLeiDefaultBean();
		if (SignUtil.isSuccessful(result)) {

			object = new JSONObject(result);
			if (!object.isNull("content")) {
				// The array is taken as text and reparsed, and each element is turned back into
				// text and parsed into its own JSONObject before the bean is built.
				content = object.getString("content");
				JSONArray array = new JSONArray(content);
				count = array.length();
				for (int i = 0; i < count; i++) {
					left = array.get(i).toString();
					json = new JSONObject(left);
					bean = new FenLeiLeftClassificationBean(json);
					list.add(bean);
				}
				defaultBean.setLeftList(list);
			}
			if (!object.isNull("proming")) {
				JSONArray carouseArray = object.getJSONArray("proming");
				int carouselCount = carouseArray.length();
				for (int j = 0; j < carouselCount; j++) {
					imageBean = new CarouselImageBean(carouseArray.getJSONObject(j));
					carouseList.add(imageBean);
				}
				defaultBean.setCarouseList(carouseList);
			}

		}
		return defaultBean;

	}

	@Override
	public List<FenLeiRightClassificationBean> loadRightClassification(String result) throws JSONException {
		String son;
		JSONArray array;
		String sonMsg;
		FenLeiRightClassificationBean bean;
		JSONObject object;

		List<FenLeiRightClassificationBean> list = new ArrayList<FenLeiRightClassificationBean>();
		if (SignUtil.isSuccessful(result)) {
			// The whole response is parsed as an array here, so it must be a JSON array; each
			// element is cast to JSONObject, and an element that is not an object throws
			// ClassCastException.
			JSONArray lists = new JSONArray(result);
			for (int j = 0; j < lists.length(); j++) {
				object = (JSONObject) lists.get(j);
				if (!object.isNull("son")) {
					sonMsg = object.getString("son");

					array = new JSONArray(sonMsg);
					// Children of all parents are flattened in order into one list and the
					// parents' own fields are dropped: parents with son [a, b] and [c] give [a, b,
					// c].
					for (int i = 0; i < array.length(); i++) {
						son = array.get(i).toString();
						JSONObject json;
						json = new JSONObject(son);
						bean = new FenLeiRightClassificationBean(json);
						list.add(bean);
					}
				}

			}

		}
		return list;
	}

	@Override
	public List<ClassificationAllBean> loadClassificationFather(String result) throws JSONException {
		JSONArray array;
		ClassificationAllBean bean;
		JSONObject json;
		ClassificationAllBean sonBean;
		JSONObject sonJson;
		JSONObject jsonBean;
		List<ClassificationAllBean> list = new ArrayList<ClassificationAllBean>();
		if (SignUtil.isSuccessful(result)) {
			json = new JSONObject(result);
			if (!json.isNull("list")) {
				array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					jsonBean = array.getJSONObject(i);

					bean = new ClassificationAllBean(jsonBean);

					JSONArray sonArray;
					int sonCount;
					List<ClassificationAllBean> sonList = new ArrayList<ClassificationAllBean>();
					if (!jsonBean.isNull("son")) {
						sonArray = jsonBean.getJSONArray("son");
						sonCount = sonArray.length();
						for (int j = 0; j < sonCount; j++) {
							sonJson = sonArray.getJSONObject(j);
							sonBean = new ClassificationAllBean(sonJson);
							sonList.add(sonBean);
						}

					}

					// Every parent gets a son list, empty when "son" is missing; children use the
					// same bean type, but their own "son" arrays are not read, so nesting stops at
					// two levels.
					bean.setSonList(sonList);
					list.add(bean);
				}

			}
		}
		return list;
	}

}
