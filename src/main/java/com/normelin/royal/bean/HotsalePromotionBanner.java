/*
 * Describes a promotions response whose body carries a fixed contact, the flash-sale goods and the
 * advertisements, all as public fields with no accessors.
 */
package com.normelin.royal.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class HotsalePromotionBanner extends MBaseBean {
	
	public PromotionBody body;
	
	/**
	 * PromotionBody and the classes nested in it are non-static inner classes, so each instance
	 * needs an enclosing instance to be created and keeps a reference to it.
	 */
	public class PromotionBody {
		//运营商固定的联系方式
		public ContactBean contact;
		//抢购区的所有商品
		public ArrayList<Goods> goods;
		//所有的广告
		public ArrayList<Promotions> promotions;
			
		public class ContactBean{
			//电话号码
			public String phone;
			public String msg;
		}
		
		public class Promotions {
			public String promid;
			//广告有可能是一张大图，有可能直接是链接地址
			public String prom_img;
			public String storeid;
			public String title;
			public String url;
			public String operatime;
		}
		
		public class Goods {
			public String gid;
			//有可能是一张大图
			public String goods_img;
			//有可能是一个小图
			public String goods_thumb;
		}
	}

}
