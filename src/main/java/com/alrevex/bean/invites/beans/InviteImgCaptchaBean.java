/*
 * Plain result holder for an image captcha request: a status and the captcha image field.
 */
package com.alrevex.bean.invites.beans;

public class InviteImgCaptchaBean {

	public int	status;
	/** 验证码图片地址 */
	public String captcha;

}
