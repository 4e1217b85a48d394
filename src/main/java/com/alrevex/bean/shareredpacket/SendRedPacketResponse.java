/*
 * Adds nothing to BaseMetaResponse; only the inherited members carry data.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

public class SendRedPacketResponse extends BaseMetaResponse {

}
