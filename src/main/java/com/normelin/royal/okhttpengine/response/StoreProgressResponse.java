/*
 * Extends BaseResponse with one body field, deserialized as the register package's
 * StoreProgressBean.
 */
package com.normelin.royal.okhttpengine.response;

import com.normelin.royal.register.StoreProgressBean;

/**
 * 登录后进度中心响应（审核进度、重新提交用的是同一个网络请求接口）
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class StoreProgressResponse extends BaseResponse {
    public StoreProgressBean body;
}
