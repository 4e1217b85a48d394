package com.alrevex.bean.hotsale;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GetHeadlineResponse extends BaseMetaResponse {
	/**
	 * No default, so body is null until it is assigned.
	 */
	public GetHeadlineResponseBody body;


	
	public static class GetHeadlineResponseBodyDefaultImgs {
		public ArrayList<String> goods;//	array	默认商品头图
		public ArrayList<String> promotions;//	array	默认活动头图
	}
	
	public static class GetHeadlineResponseBodyContact {
		public String phone;//:	string	联系电话
		public String msg;//:	string	按钮内容
	}
	
	public static class GetHeadlineResponseBodyPromotions {
		public String promid;//:	string	iOS端不需要promid，android需要
		/**
		 * The JSON key prom_img maps to promImg.
		 */
		@SerializedName("prom_img")
		public String promImg;//:	img	活动封面图片
		public String title;//	string	标题
		public String operatime;//:	string	时间
		public String url;//:	string	活动跳转地址，这里要确定你是APP内访问，还是微信内访问，如果在APP内就给前缀加上 application 这个参数;
		public String storeid;//:	string	商家ID
	}
	
	public static class GetHeadlineResponseBodyGoods {
		public String gid;//:	string	商品ID
		@SerializedName("goods_thumb")
		public String goodsThumb;//:	img	商品封面图片（列表图专用）
		@SerializedName("goods_img")
		public String goodsImg;//:	img	商品封面图片（详情头图专用）
	}
	
	public static class GetHeadlineResponseBody{
		@SerializedName("default_imgs")
		public GetHeadlineResponseBodyDefaultImgs defaultImgs;//:	array	默认图片
		public GetHeadlineResponseBodyContact contact;//:	array	联系信息
		/**
		 * goods and promotions start as empty lists, while defaultImgs and contact have no default
		 * and stay null until set.
		 */
		public ArrayList<GetHeadlineResponseBodyGoods> goods = new ArrayList<>();//:	array	商品
		public ArrayList<GetHeadlineResponseBodyPromotions> promotions = new ArrayList<>();//:	array	活动
	}


}
