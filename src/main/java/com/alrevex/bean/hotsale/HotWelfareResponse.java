/*
 * Response whose body lists per-store welfare entries. The entry fields are private with no
 * accessors, so code outside the nested class can reach them only through reflection, as a JSON
 * mapper does.
 */
package com.alrevex.bean.hotsale;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class HotWelfareResponse extends BaseMetaResponse {

	public ArrayList<HotwelfareHResponseBody> body;//array	返回数据

	public static class HotwelfareHResponseBody {

		private String authorized;//：是否已认证0未认证1认证'
		private String userid;
		private String hprate;//门店广告值
		private String logo;//门店logo
		private String shortname;//门店名称
		private String storename;//门店全称
		private String storeid;//门店ID
		private String redpacketurl;//点击跳转链接

	}
}
