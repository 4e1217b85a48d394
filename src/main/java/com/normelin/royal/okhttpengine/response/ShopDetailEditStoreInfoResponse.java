/*
 * Response for submitting store detail edits, which adds only a private num field.
 */
package com.normelin.royal.okhttpengine.response;

/**
 * 
 * 提交店铺详情编辑
 */
public class ShopDetailEditStoreInfoResponse extends BaseResponse {
	private int num;
}
