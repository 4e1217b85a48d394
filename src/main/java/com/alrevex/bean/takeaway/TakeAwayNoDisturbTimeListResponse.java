/*
 * Carries a list of do-not-disturb periods, each with an id and start and end values, as the body
 * of a BaseMetaResponse response.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeAwayNoDisturbTimeListResponse extends BaseMetaResponse {
	private List<NoDisturbTimeBean>  body;

	public List<NoDisturbTimeBean> getBody() {
		return body;
	}

	public void setBody(List<NoDisturbTimeBean> body) {
		this.body = body;
	}

	/**
	 * Start and end are kept as text, so any comparison of hours needs parsing first, and nothing
	 * here checks that start comes before end.
	 */
	public static class NoDisturbTimeBean {
		/**
		 * 勿扰时间结束时间（点）
		 */
		private String dndTimeEnd;
		/**
		 * 勿扰时间开始时间（点）
		 */
		private String dndTimeStart;
		/**
		 * id
		 */
		private String id;

		public String getDndTimeEnd() {
			return dndTimeEnd;
		}

		public void setDndTimeEnd(String dndTimeEnd) {
			this.dndTimeEnd = dndTimeEnd;
		}

		public String getDndTimeStart() {
			return dndTimeStart;
		}

		public void setDndTimeStart(String dndTimeStart) {
			this.dndTimeStart = dndTimeStart;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
