/*
 * Response payload with a payment id, a params string and a send time, plus any PayBaseResponse
 * fields.
 */
package com.normelin.royal.chat.bean.redpacket;

import com.normelin.royal.chat.bean.PayBaseResponse;

public class SendRedPacketResponse extends PayBaseResponse {
	public String payment_id;
	public String params;
	public String sendtime;
}
