/*
 * Maps a response whose body is a list of date groups, each holding goods entries whose totals are
 * kept as strings.
 */
package com.normelin.royal.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class StoreListDataBean  extends MBaseBean{
	public ArrayList<StoreListBody> body;
	
	public class StoreListBody {
		public String date;
		public ArrayList<Goods> goodsList;
		
		public class Goods {
			public String gid;
			public String goodsname;
			public String goods_img;
			public String total_scan;
			public String total_shop;
		}
	}
}
