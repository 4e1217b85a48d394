package com.alrevex.api.person;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.areas.PCAIdResponse;
import com.alrevex.bean.areas.ShippingAddressResponse;
import com.alrevex.bean.areas.ShippingCitiesResponse;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.bean.llpay.MultiOrderPayBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * Static request builders for shipping-address endpoints. The tag argument is handed unchanged to
 * postResquest together with the callback.
 */
public class ShipAddressApi extends BaseApiImp {

	/**
	 * 
	 * @param tag
	 * @param addressType
	 *            1自提地址 2配送地址
	 * @param storeid
	 * @param callBack
	 */
	public static void getShippingAddressList(String tag, String addressType,String deliveryDistance,
							String storeid,String latitude, String longitude,
			BaseMetaCallBack<ShippingAddressResponse> callBack) {
		String url = UrlContainer.getShippingAddressList();
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("addressType", addressType);
		// addressType must not be null, since equals is called on it. Only type "2" (delivery
		// address) adds storeid and coordinates. Any other value, such as "1" for a pickup
		// address, posts addressType alone.
		if(addressType.equals("2")){
			// deliveryDistance is optional and is omitted when empty, while storeid, latitude and
			// longitude are always added for type "2".
			if(!StringUtil.isEmpty(deliveryDistance)){
				map.put("deliveryDistance", deliveryDistance);
			}
			map.put("storeid", storeid);
			map.put("latitude", latitude);
			map.put("longitude", longitude);
		}
		postResquest(url, map, callBack, tag);
	}

	/**
	 * 删除地址
	 * 
	 * @param tag
	 * @param sid
	 * @param userId
	 * @param callBack
	 */
	public static void deleteShippingAddress(String tag, String sid,
			String userId, BaseMetaCallBack<DeliverBasicResponse> callBack){
		String url = UrlContainer.deleteShippingAddressUrl();
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("sid", sid);
		// These address endpoints use the key "userId", whereas the cart and order calls post
		// "userid".
		map.put("userId", userId);
		postResquest(url, map, callBack, tag);
	}

	/**
	 * 订单到付款
	 */
	public static void getMultiOrderPay(String userId,String orderIds,
										BaseMetaCallBack<MultiOrderPayBean> callBack){
		HashMap<String, String> map = new HashMap<String, String>();
		String url = UrlContainer.getMultiOrderPay();
		map.put("userId", userId);
		// orderIds is passed in the tag position of postResquest and is never put in the form map,
		// so userId is the only posted field.
		postResquest(url, map, callBack,orderIds);
	}
	/**
	 * 设置默认收货地址
	 * 
	 * @param tag
	 * @param sid
	 * @param userId
	 * @param callBack
	 */
	public static void operateDefaultShippingAddress(String tag, String sid,
			String userId, BaseMetaCallBack<DeliverBasicResponse> callBack) {
		String url = UrlContainer.operateDefaultShippingAddressUrl();
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("sid", sid);
		map.put("userId", userId);
		postResquest(url, map, callBack, tag);
	}

	/**
	 * 获取送货城市列表
	 * 
	 * @param tag
	 * @param callBack
	 */
	public static void getCityList(String tag,
			BaseMetaCallBack<ShippingCitiesResponse> callBack) {
		// The city list request carries no parameters, only an empty map.
		postResquest(UrlContainer.getShippingAllCitys(), new HashMapNotNull(),
				callBack, tag);
	}

	/**
	 * 新增配送地址
	 * 
	 * @param tag
	 *            TAG
	 * @param address
	 *            收货地址
	 * @param floor_gate
	 *            收货楼层
	 * @param provid
	 *            省份ID
	 * @param areaid
	 *            地区ID
	 * @param cityid
	 *            城市ID
	 * @param consignee
	 *            收货人
	 * @param consignee_sex
	 *            性别
	 * @param postCode
	 *            邮政编码
	 * @param tel
	 *            联系电话
	 * @param callBack
	 */
	public static void addShippingAddress(String tag, String address,
			String floor_gate, String provid, String areaid, String cityid,
			String consignee, String consignee_sex, String postCode,

			String tel, BaseMetaCallBack<DeliverBasicResponse> callBack) {
		String url = UrlContainer.addShippingAddress();
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("address", address);
		map.put("floor_gate", floor_gate);
		map.put("provid", provid);
		map.put("areaid", areaid);
		map.put("cityid", cityid);
		map.put("consignee", consignee);
		map.put("consignee_sex", consignee_sex);
		// The add endpoint takes "postCode", while updateShippingAddress posts "postcode". The key
		// spelling differs between the two calls and must match each endpoint.
		map.put("postCode", postCode);
		map.put("tel", tel);
		postResquest(url, map, callBack, tag);
	}

	/**
	 * 编辑保存配送地址
	 * 
	 * @param tag
	 * @param sid
	 *            地址id
	 * 
	 * @param address
	 *            收货地址
	 * @param floor_gate
	 *            收货楼层
	 * @param provid
	 *            省份ID
	 * @param areaid
	 *            地区ID
	 * @param cityid
	 *            城市ID
	 * @param consignee
	 *            收货人
	 * @param consignee_sex
	 *            性别
	 * @param ison
	 *            是否为默认地址
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param pca
	 *            amap_id
	 * @param postcode
	 *            邮政编码
	 * @param tel
	 *            联系电话
	 * @param callBack
	 */
	public static void updateShippingAddress(String tag, String sid,
			String address, String floor_gate, String provid, String areaid,
			String cityid, String consignee, String consignee_sex,

			boolean ison, String latitude, String longitude, String pca,
			String postcode,

			String tel, BaseMetaCallBack<DeliverBasicResponse> callBack) {
		String url = UrlContainer.updateShippingAddressUrl();
		HashMap<String, String> map = new HashMapNotNull<>();
		map.put("address", address);
		map.put("floor_gate", floor_gate);
		map.put("provid", provid);
		map.put("areaid", areaid);
		map.put("cityid", cityid);
		map.put("consignee", consignee);
		map.put("consignee_sex", consignee_sex);
		// The boolean is sent as the text "true" or "false".
		map.put("ison", ison + "");
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("pca", pca);
		map.put("postcode", postcode);
		map.put("tel", tel);
		// sid selects which stored address is overwritten. The other fields carry its new values.
		map.put("sid", sid);
		postResquest(url, map, callBack, tag);
	}
	
	/**
	 * 获取城市对应的ID
	 */
	public static void getPCAId(String tag,String amap_name_pro, String amap_name_city,String amap_name_area,BaseMetaCallBack<PCAIdResponse> callBack){
		String url = UrlContainer.getPCAIdUrl();
		HashMap<String, String> map = new HashMapNotNull<>();
		// The three names are posted as given, and the matching ids come back in PCAIdResponse.
		map.put("amap_name_pro", amap_name_pro);
		map.put("amap_name_city", amap_name_city);
		map.put("amap_name_area", amap_name_area);
		postResquest(url, map, callBack, tag);
	}
	

}
