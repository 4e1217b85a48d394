/*
 * Response payload carrying a trade number and a list of PayWayBean entries, plus any
 * PayBaseResponse fields.
 */
package com.normelin.royal.chat.bean.redpacket;

import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal.chat.bean.PayBaseResponse;

import java.util.List;

public class PayWayResonse extends PayBaseResponse {

	public String tradeno;

	public List<PayWayBean> payway;
}
