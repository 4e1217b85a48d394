package com.normelin.royal.service;

import com.normelin.royal.bean.ShopDynamicDetailBean;

import org.json.JSONException;

/**
 * 动态
 */
public interface ShopDynatailService
{
    /**
     * 加载动态详情
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    public ShopDynamicDetailBean loadDynamicDetail(String data) throws JSONException;
}
