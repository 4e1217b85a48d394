/*
 * Response of the mobile verification code check. Only the Meta carries structure; the body is
 * stored as an Object but can be set only from a String.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;

/**
* @Description: 验证手机验证码单独接口 
*/
public class VerifyMobileCodeBean {
	private Meta meta;
	public void setMeta(Meta meta){
		this.meta = meta;
	}
	public Meta getMeta(){
		return this.meta;
	}
	private  Object body;
	public void setBody(String body){
		this.body = body;
	}
	public Object getBody(){
		return this.body;
	}
}
