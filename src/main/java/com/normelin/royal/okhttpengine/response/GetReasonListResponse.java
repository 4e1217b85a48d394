/*
 * Response listing refund reasons as RecordListBean entries, starting with an empty list.
 */
package com.normelin.royal.okhttpengine.response;

import com.normelin.royal.activity.mine.RecordListBean;

import java.util.ArrayList;
import java.util.List;

public class GetReasonListResponse extends BaseResponse {

	public List<RecordListBean> body = new ArrayList<RecordListBean>();
}
