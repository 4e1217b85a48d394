/*
 * Pairs the fields inherited from BaseMetaResponse with an InviteImgCaptchaBean body that holds
 * the status and captcha image.
 */
package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteImgCaptchaBean;
import com.alrevex.response.BaseMetaResponse;

public class InviteImgCaptchaResponse extends BaseMetaResponse {

	public InviteImgCaptchaBean	body;
}
