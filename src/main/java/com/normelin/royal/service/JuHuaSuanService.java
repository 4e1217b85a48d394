/*
 * Declares parsing of a response string into one JuHuaSuanBean, possibly throwing JSONException.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.JuHuaSuanBean;

import org.json.JSONException;

public interface JuHuaSuanService {
	public JuHuaSuanBean loadJuHuaSuan(String result) throws JSONException;

}
