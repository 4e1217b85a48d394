/*
 * Declares two parsers that turn a response string into a courier list, one for loading and one
 * for searching.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.CourierBean;

import java.util.List;

import org.json.JSONException;

public interface DeliverService {
	public List<CourierBean> loadCourier(String result) throws JSONException;

	public List<CourierBean> searchDeliver(String result) throws JSONException;
}
