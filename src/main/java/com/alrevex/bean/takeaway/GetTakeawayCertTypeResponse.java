package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.beans.TakeawayCertType;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取证件类型
 * 
 */
public class GetTakeawayCertTypeResponse extends BaseMetaResponse {

	// 证件类型
	public List<TakeawayCertType> body;

}
