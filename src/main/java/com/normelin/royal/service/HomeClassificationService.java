/*
 * Declares three parsers of classification responses: one fills a default bean for the left side,
 * one returns a flat list for the right side, and one returns parent entries with their children.
 */
package com.normelin.royal.service;

import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal.bean.FenLeiDefaultBean;
import com.normelin.royal.bean.FenLeiRightClassificationBean;

import java.util.List;

import org.json.JSONException;

/**
 * 服务
 * 
 *
 */
public interface HomeClassificationService {

	public FenLeiDefaultBean loadLeftClassification(String result) throws JSONException;

	public List<FenLeiRightClassificationBean> loadRightClassification(String result) throws JSONException;

	public List<ClassificationAllBean> loadClassificationFather(String result) throws JSONException;

}
