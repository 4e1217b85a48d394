/*
 * Event carrying the chosen category ids and a comma-separated goods id string. The constructor
 * splits that string into mGoodsIdsList, so "12,34" becomes ["12", "34"]. A null or empty string
 * leaves the list empty but never null.
 */
package com.normelin.royal.goods;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsCategoryChooseEvent {

	public List<String> mGoodsClassIdsList;
	public String mGoodsId;
	public List<String> mGoodsIdsList;

	public GoodsCategoryChooseEvent(List<String> mGoodsClassIdsList,String mGoodsId){
		this.mGoodsClassIdsList = mGoodsClassIdsList;
		this.mGoodsId = mGoodsId;
		this.mGoodsIdsList = new ArrayList<String>();
		if(!TextUtils.isEmpty(mGoodsId)) {
			String[] s = mGoodsId.split(",");
			mGoodsIdsList.addAll(Arrays.asList(s));
		}
	}
}
