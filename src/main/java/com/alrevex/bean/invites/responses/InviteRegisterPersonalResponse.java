/*
 * Response wrapper whose body carries the personal registration status and user id, next to the
 * fields inherited from BaseMetaResponse.
 */
package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteRegisterPersonalBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * 邀请个人注册接口
 */
public class InviteRegisterPersonalResponse extends BaseMetaResponse {

    public InviteRegisterPersonalBean body;
}
