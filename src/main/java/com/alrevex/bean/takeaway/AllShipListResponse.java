package com.alrevex.bean.takeaway;

import com.alrevex.bean.goods.SendWayBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取物流信息
 */
public class AllShipListResponse extends BaseMetaResponse {

	//物流信息
	public List<SendWayBean> body;
	
}
