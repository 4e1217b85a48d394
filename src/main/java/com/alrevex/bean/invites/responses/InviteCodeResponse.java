/*
 * Carries an InviteCodeBean as the body of a BaseMetaResponse, next to the inherited fields.
 */
package com.alrevex.bean.invites.responses;

import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.response.BaseMetaResponse;

public class InviteCodeResponse extends BaseMetaResponse {

	public InviteCodeBean	body;
}
