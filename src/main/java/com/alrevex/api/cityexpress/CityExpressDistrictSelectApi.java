/*
 * Fetches the region hierarchy for the same-city express screens. getDistrictList loads all
 * regions with no form fields, and getProvinceByDistrict loads the provinces of one region by its
 * id. Both deliver their results through the callback.
 */
package com.alrevex.api.cityexpress;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.DistrictListResponse;
import com.alrevex.bean.cityexpress.ProvinceListResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

public class CityExpressDistrictSelectApi extends BaseApiImp {
	/**
	 * 获取区域列表
	 */
	public static void getDistrictList(final String cacheSign, final BaseMetaCallBack<DistrictListResponse> callback){
		// An empty HashMapNotNull is passed because this endpoint takes no parameters; neither
		// method in this class returns a status code.
		postResquest(UrlContainer.getDistrictListUrl(), new HashMapNotNull(), callback, cacheSign);
	}

	/**
	 * 根据区域id获取省份列表
	 *
	 * @param district_id
	 * @param cacheSign
	 * @param callback
	 */
	public static void getProvinceByDistrict(String district_id, final String cacheSign,
											 final BaseMetaCallBack<ProvinceListResponse> callback){
		String url = UrlContainer.getProvinceByDistrictUrl();
		
		HashMap<String,String> params = new HashMapNotNull<String, String>();
		// district_id is not checked before sending.
		params.put("district_id",district_id);

		postResquest(url, params, callback, cacheSign);

	}
}
