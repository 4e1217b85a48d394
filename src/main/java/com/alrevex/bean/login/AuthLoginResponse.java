/*
 * Authorized-login reply whose body can carry a password, an error code and message, and a full
 * login body taken from UserLoginResponse.
 */
package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

/**
 * Description : 授权登录反馈消息
 */
public class AuthLoginResponse extends BaseMetaResponse {

	public AuthLoginResponBody body;

	public static class AuthLoginResponBody {
		
		public String loginPwd;
		/**
		 * A primitive int, so a reply without this value reads as 0.
		 */
		public int errorCode;
		public String errorMessage;
		
		public UserLoginResponse.UserLoginResponseBody loginVo;
		
	}
}
