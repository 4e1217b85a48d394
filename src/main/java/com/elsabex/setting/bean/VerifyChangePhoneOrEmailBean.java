/*
 * Holds a server response whose body carries one nonce string.
 */
package com.elsabex.setting.bean;

import com.elsabex.MBaseBean;

public class VerifyChangePhoneOrEmailBean extends MBaseBean {
	public Body body;

	public class Body {
		public String nonce;
	}
}
