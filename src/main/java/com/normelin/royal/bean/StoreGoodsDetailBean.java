/*
 * Maps a goods detail response onto public fields named like the JSON keys. body holds the goods
 * data, kept as strings even for price and inventory, and a list of groups, each with its own
 * inner list of entries.
 */
package com.normelin.royal.bean;

import com.google.gson.annotations.SerializedName;
import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class StoreGoodsDetailBean extends MBaseBean {
	public GoodsDetailBody body;
	
	
	public class GoodsDetailBody {
		public String gid;
		public String goodsname;
		public String goods_img;
		public String inventory;
		public String is_show;
		public String category_name;
		public String gdiscount;
		public String price;
		public String is_delete;
		
		public ArrayList<GoodsSkimList> goodslist;
	}
	
	public class GoodsSkimList {
		public String orderid;
		public String photo;
		public String date;
		public String catchtime;
		public String order_type;
		
		public ArrayList<GoodsInnerList> list;
		
		public class GoodsInnerList {
			public String photo;
			public String name;
			public String number;
			/**
			 * Binds the JSON key "userid" to the field user_id.
			 */
			@SerializedName("userid")
			public String user_id;
			public String operatime;
		}
	}
}
