/*
 * Province id and name, plus an index letter derived from the name's pinyin.
 */
package com.alrevex.bean.areas;

import com.alrevex.utils.CharacterParser;

public class ProvinceItem {

	public ProvinceItem() {

	}
	
	public String provinceId;
	public String provinceName;
	
	// 首字母
	public String upperCase = "";
	
	/**
	 * 初始化得到首字母,通过拼音
	 */
	public void initUpperCase(){
		// A null name leaves upperCase at ""; 重庆市 is fixed to "C" without calling CharacterParser.
		if(provinceName == null ) return;
		if("重庆市".equals(provinceName)){
			upperCase = "C";
		}else {
			String selling = CharacterParser.getSelling(provinceName).substring(0, 1).toUpperCase();
			// Anything but A–Z as the first pinyin character is grouped under "#".
			if(selling.matches("[A-Z]")){
				upperCase = selling.toUpperCase();
			} else {
				upperCase = "#";
			}
		}
	}
}
