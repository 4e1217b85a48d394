/*
 * Declares parsing of a response string into a list of photo beans.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.PhotoBean;

import java.util.List;

import org.json.JSONException;

public interface PhotoService {

	public List<PhotoBean> loadPhoto(String result) throws JSONException;
}
