/*
 * Declares parsing of a response string into one distribution content bean.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.DistributionContentBean;

import org.json.JSONException;

public interface DistributionService {

	public DistributionContentBean loadDistribution(String result) throws JSONException;
}
