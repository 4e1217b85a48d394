/*
 * Parsed reply to a group member query, with the JSON key "dataList" mapped onto list.
 */
package com.normelin.royal.chat.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGroupUserInfosResponse {
	public String message;

	private String status;

	@SerializedName("dataList")
	public List<ChatGroupUserBean> list;

	/**
	 * True only when status is exactly "success", with case counting. A null status gives false
	 * instead of an exception, because equals is called on the constant.
	 */
	public boolean isSuccess(){
		return "success".equals(status);
	}
}
