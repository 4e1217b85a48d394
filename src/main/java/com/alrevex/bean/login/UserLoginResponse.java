package com.alrevex.bean.login;

import com.alrevex.response.BaseMetaResponse;

public class UserLoginResponse extends BaseMetaResponse {

	public UserLoginResponseBody body;

	public static class UserLoginResponseBody {

		/** 用户身份标示（店铺、工厂） */
		public String userType;

		/**
		 * A plain string with no default, null until filled in.
		 */
		public String	token;

		public FactoryBean ent;

		public UserStoreBean partner;

		public UserInfoBean user;
		
		public CustomBean customer;

	}
}
