/*
 * Holds the full detail of one job posting, parsed from a JSON object in the second constructor.
 * String fields start as empty strings, so a key that is missing or JSON null leaves "" rather
 * than null. Work type and sex codes are turned into display labels, and the description has its
 * "##$$" markers turned into line breaks by chageStr. The list of other jobs is not read from the
 * JSON; it stays null until setOtherJobItemBeans is called.
 */
package com.normelin.royal.bean.recruitment;

import com.normelin.royal.bean.OtherJobItemBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentDetailBean {

	private String re_id = "";
	/**
	 *  用户id
	 */
	private String userid = "";
	/**
	 * 招聘信息id
	 */
	private String wcsid = "";
	/**
	 *  职位名称
	 */
	private String category_small = "";
	/**
	 *  工作性质 1:全职，2:兼职
	 */
	private String work_type = "";
	/**
	 *  薪水
	 */
	private String salary = "";
	/**
	 *  发布时间
	 */
	private String releasetime = "";
	/**
	 *  浏览次数
	 */
	private String views = "";
	/**
	 *  工作地点
	 */
	private String address = "";
	/**
	 * 工作年限
	 */
	private String exp = "";
	/**
	 * 学历
	 */
	private String edu = "";
	/**
	 * 性别要求
	 */
	private String sex = "";
	/**
	 *  招聘人数
	 */
	private String hiring = "";
	/**
	 *  公司名称
	 */
	private String storename = "";
	/**
	 * 相关信息
	 */
	private String information = "";
	/**
	 *  职位描述
	 */
	private String content = "";
	/**
	 *  固话号码
	 */
	private String telephone = "";
	/**
	 * 是否是厂商的一个标记
	 */
	private String is_factory = "";

	/**
	 * Null after either constructor; only the setter fills it, so readers must check for null.
	 */
	private List<OtherJobItemBean> otherJobItemBeans;

	/**
	 * Leaves every string field at its empty default and the job list null.
	 */
	public RecruitmentDetailBean() {
	}

	/**
	 * Each block reads only its own key, so the order of the blocks does not affect the result; a
	 * getString failure throws JSONException and skips every block after it.
	 */
	public RecruitmentDetailBean(JSONObject mJsonObject)
			throws JSONException {

		if (!mJsonObject.isNull("re_id")) {
			this.re_id = mJsonObject.getString("re_id");
		}
		if (!mJsonObject.isNull("userid")) {
			this.userid = mJsonObject.getString("userid");
		}

		if (!mJsonObject.isNull("wcsid")) {
			this.wcsid = mJsonObject.getString("wcsid");
		}

		if (!mJsonObject.isNull("category_small")) {
			this.category_small = mJsonObject.getString("category_small");
		}
		// "1" maps to the full-time label and "2" to the part-time one; unlike ManagementItemBean
		// these labels have no recruitment suffix, and an unknown code overwrites the empty
		// default with another empty string.
		if (!mJsonObject.isNull("work_type")) {
			String workType = "";
			if (mJsonObject.getString("work_type").equals("1")) {
				workType = "全职";
			} else if (mJsonObject.getString("work_type").equals("2")) {
				workType = "兼职";
			}
			this.work_type = workType;
		}
		if (!mJsonObject.isNull("salary")) {
			this.salary = mJsonObject.getString("salary");
		}
		if (!mJsonObject.isNull("releasetime")) {
			this.releasetime = mJsonObject.getString("releasetime");
		}
		if (!mJsonObject.isNull("views")) {
			this.views = mJsonObject.getString("views");
		}
		if (!mJsonObject.isNull("address")) {
			this.address = mJsonObject.getString("address");
		}
		if (!mJsonObject.isNull("exp")) {
			this.exp = mJsonObject.getString("exp");
		}
		if (!mJsonObject.isNull("edu")) {
			this.edu = mJsonObject.getString("edu");
		}
		// Here "0" means no sex requirement, "1" male and "2" female; these codes do not match
		// ResumeDetailBean, where "0" is male. Any other value, such as "9", stores "".
		if (!mJsonObject.isNull("sex")) {
			String sexStrs = "";
			if (mJsonObject.getString("sex").equals("0")) {
				sexStrs = "男女不限";
			} else if (mJsonObject.getString("sex").equals("1")) {
				sexStrs = "男";
			} else if (mJsonObject.getString("sex").equals("2")) {
				sexStrs = "女";
			}
			this.sex = sexStrs;
		}
		if (!mJsonObject.isNull("hiring")) {
			this.hiring = mJsonObject.getString("hiring");
		}
		if (!mJsonObject.isNull("storename")) {
			this.storename = mJsonObject.getString("storename");
		}
		if (!mJsonObject.isNull("information")) {
			this.information = mJsonObject.getString("information");
		}
		// Only the description goes through chageStr; information and the other text fields keep
		// any "##$$" markers exactly as received.
		if (!mJsonObject.isNull("content")) {
			this.content = chageStr(mJsonObject.getString("content"));
		}
		if (!mJsonObject.isNull("telephone")) {
			this.telephone = mJsonObject.getString("telephone");
		}
		if (!mJsonObject.isNull("is_factory")) {
			this.is_factory = mJsonObject.getString("is_factory");
		}
	}

	/**
	 * Replaces every literal occurrence of "##$$" with a newline, so "Duties##$$Hours" becomes
	 * "Duties\nHours"; String.replace treats the pattern as plain text, so "$" needs no escaping.
	 * The argument must be non-null.
	 */
	private String chageStr(String str) {
		return str.replace("##$$", "\n");
	}

	public String getRe_id() {
		return re_id;
	}

	public void setRe_id(String re_id) {
		this.re_id = re_id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWcsid() {
		return wcsid;
	}

	public void setWcsid(String wcsid) {
		this.wcsid = wcsid;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getReleasetime() {
		return releasetime;
	}

	public void setReleasetime(String releasetime) {
		this.releasetime = releasetime;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getEdu() {
		return edu;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHiring() {
		return hiring;
	}

	public void setHiring(String hiring) {
		this.hiring = hiring;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getIs_factory() {
		return is_factory;
	}

	public void setIs_factory(String is_factory) {
		this.is_factory = is_factory;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it affect this bean.
	 */
	public List<OtherJobItemBean> getOtherJobItemBeans() {
		return otherJobItemBeans;
	}

	public void setOtherJobItemBeans(List<OtherJobItemBean> otherJobItemBeans) {
		this.otherJobItemBeans = otherJobItemBeans;
	}

}
