/*
 * Response wrapper whose body carries the factory registration status and id, next to the fields
 * inherited from BaseMetaResponse.
 */
package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteRegisterFactoryBean;
import com.alrevex.response.BaseMetaResponse;

/**
 * 邀请工厂注册接口
 */
public class InviteRegisterFactoryResponse extends BaseMetaResponse {

    public InviteRegisterFactoryBean body;
}
