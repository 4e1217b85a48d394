/*
 * Declares a version check that needs no input and yields a version response.
 */
package com.normelin.royal.service;

import com.normelin.royal.response.CheckVersionResponse;

import org.json.JSONException;

public interface CheckService {
	public CheckVersionResponse checkVersion() throws JSONException;

}
