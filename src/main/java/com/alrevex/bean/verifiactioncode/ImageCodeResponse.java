/*
 * Response carrying an image verification code in body. It holds a numeric start_code and the
 * image encoded as a base64 string.
 */
package com.alrevex.bean.verifiactioncode;

import com.alrevex.response.BaseMetaResponse;

/**
 * 图片验证码
 */
public class ImageCodeResponse extends BaseMetaResponse{
	public ImageCodeBodyBean body;
    public class ImageCodeBodyBean {
    	// 图片验证码
    	public int start_code;
    	// base64格式的流
    	public String imagescode;
    }
}
