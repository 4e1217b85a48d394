package com.normelin.royal.service;

import com.alrevex.bean.CustomPeopleBean;

import java.util.List;

import org.json.JSONException;

/**
 * 店铺详情服务
 *
 */
public interface CustormService {
	/**
	 * 加载顾客列表
	 */
	public List<CustomPeopleBean> loadListCustorm(String result) throws JSONException;

}
