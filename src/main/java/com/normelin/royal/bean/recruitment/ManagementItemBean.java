/*
 * Holds one row of a recruitment-management list, built from a JSON object, with the work-type
 * code turned into a display label while parsing. Other values are copied as strings, and any key
 * that is absent or JSON null leaves its field null.
 */
package com.normelin.royal.bean.recruitment;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagementItemBean {

	private String re_id;
	/**
	 *  被浏览次数
	 */
	private String views;
	/** 
	 * 简历id
	 */
	private String resumeid;
	/**
	 *  职位名称
	 */
	private String category_small;
	/**
	 *  工作性质 1:全职，2:兼职
	 */
	private String work_type;
	/**
	 *  发布时间
	 */
	private String refreshtime;

	

	public ManagementItemBean() {
	}

	public ManagementItemBean(JSONObject mJsonObject)
			throws JSONException {

		if (!mJsonObject.isNull("re_id")) {
			this.re_id = mJsonObject.getString("re_id");
		}
		if (!mJsonObject.isNull("resumeid")) {
			this.resumeid = mJsonObject.getString("resumeid");
		}
		if (!mJsonObject.isNull("category_small")) {
			this.category_small = mJsonObject.getString("category_small");
		}
		// Code "1" becomes the full-time recruitment label and "2" the part-time one; any other
		// code, such as "3", stores an empty string rather than null, so the raw code is not kept
		// after parsing.
		if (!mJsonObject.isNull("work_type")) {
			String workType = "";
			if (mJsonObject.getString("work_type").equals("1")) {
				workType = "全职招聘";
			} else if (mJsonObject.getString("work_type").equals("2")) {
				workType = "兼职招聘";
			}
			this.work_type = workType;
		}
		
		if (!mJsonObject.isNull("refreshtime")) {
			this.refreshtime = mJsonObject.getString("refreshtime");
		}
		if (!mJsonObject.isNull("views")) {
			this.views = mJsonObject.getString("views");
		}
	}

	public String getRe_id() {
		return re_id;
	}

	public void setRe_id(String re_id) {
		this.re_id = re_id;
	}

	public String getResumeid() {
		return resumeid;
	}

	public void setResumeid(String resumeid) {
		this.resumeid = resumeid;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	/**
	 * Returns the label chosen in the constructor, not the numeric code, unless setWork_type has
	 * stored something else since.
	 */
	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getRefreshtime() {
		return refreshtime;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	

}
