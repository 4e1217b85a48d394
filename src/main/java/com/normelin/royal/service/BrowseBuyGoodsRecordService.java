/*
 * Declares turning a response string into one browse-and-purchase record bean, possibly throwing
 * JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.OnceGoodsBrowseBean;

import org.json.JSONException;

public interface BrowseBuyGoodsRecordService {

	public OnceGoodsBrowseBean loadRecord(String result) throws JSONException;
}
