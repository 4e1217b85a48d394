/*
 * Holds one résumé's detail, parsed from a JSON object in the second constructor or set field by
 * field. String fields default to "", except sex and age, which default to "-" and keep it when
 * those keys are absent or JSON null. The sex code becomes a label, and the three free-text
 * sections pass through chageStr to turn "##$$" markers into line breaks. Every other value is
 * kept as the string received.
 */
package com.normelin.royal.bean.recruitment;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailBean {

	/**
	 *  姓名
	 *  
	 */
	private String name = "";
	/**
	 *  性别
	 */
	private String sex = "-";
	/**
	 *  年龄
	 */
	private String age = "-";
	/**
	 *  头像
	 *  
	 */
	private String photo = "";
	/**
	 *  毕业院校
	 */
	private String graduate = "";
	/**
	 *  联系方式
	 */
	private String phone = "";
	/**
	 * 简历id
	 */
	private String wcsid = "";
	/**
	 *  应聘职位
	 */
	private String category_small = "";
	/**
	 * 用户id
	 */
	private String userid = "";
	/**
	 * 工作经验
	 */
	private String exp = "";
	/**
	 * 最高等级
	 */
	private String edu = "";
	/**
	 * 省id
	 */
	private String provid = "";
	/**
	 * 市id
	 */
	private String cityid = "";
	/**
	 * 区id
	 */
	private String areaid = "";
	/**
	 * 期望薪水
	 */
	private String salary = "";
	/**
	 * 被浏览次数
	 */
	private String views = "";
	/**
	 * 工作经历
	 */
	private String work_exp = "";
	/**
	 * 教育背景
	 */
	private String edu_exp = "";
	/**
	 *  自我评价
	 */
	private String self_eva = "";
	/**
	 *  期望工作地点
	 */
	private String hopearea = "";

	/**
	 * Leaves all fields at their defaults, so sex and age read "-" until set.
	 */
	public ResumeDetailBean() {
	}

	/**
	 * Each key is copied only when present and non-null, so a partial JSON object keeps the
	 * defaults for the rest; a JSONException from getString propagates and leaves the bean partly
	 * filled.
	 */
	public ResumeDetailBean(JSONObject mJsonObject)
			throws JSONException {

		if (!mJsonObject.isNull("userid")) {
			this.userid = mJsonObject.getString("userid");
		}

		if (!mJsonObject.isNull("name")) {
			this.name = mJsonObject.getString("name");
		}
		// "0" becomes the male label and "1" the female one; any other value, including "2" or "",
		// becomes the unknown label, so once the key exists sex is never left at "-". These codes
		// differ from RecruitmentDetailBean, where "1" is male.
		if (!mJsonObject.isNull("sex")) {
			String sexStrs = "";
			if (mJsonObject.getString("sex").equals("0")) {
				sexStrs = "男";
			} else if (mJsonObject.getString("sex").equals("1")) {
				sexStrs = "女";
			} else {
				sexStrs = "未知";
			}
			this.sex = sexStrs;
		}
		// Age is copied as text with no range or number check, so a value like "abc" is stored as
		// it is.
		if (!mJsonObject.isNull("age")) {
			this.age = mJsonObject.getString("age");
		}
		if (!mJsonObject.isNull("photo")) {
			this.photo = mJsonObject.getString("photo");
		}
		if (!mJsonObject.isNull("graduate")) {
			this.graduate = mJsonObject.getString("graduate");
		}
		if (!mJsonObject.isNull("phone")) {
			this.phone = mJsonObject.getString("phone");
		}
		if (!mJsonObject.isNull("wcsid")) {
			this.wcsid = mJsonObject.getString("wcsid");
		}
		if (!mJsonObject.isNull("category_small")) {
			this.category_small = mJsonObject.getString("category_small");
		}
		if (!mJsonObject.isNull("salary")) {
			this.salary = mJsonObject.getString("salary");
		}
		if (!mJsonObject.isNull("exp")) {
			this.exp = mJsonObject.getString("exp");
		}
		if (!mJsonObject.isNull("edu")) {
			this.edu = mJsonObject.getString("edu");
		}
		// The three region ids are kept as separate strings; nothing here checks that the city
		// belongs to the province or the area to the city.
		if (!mJsonObject.isNull("provid")) {
			this.provid = mJsonObject.getString("provid");
		}
		if (!mJsonObject.isNull("cityid")) {
			this.cityid = mJsonObject.getString("cityid");
		}
		if (!mJsonObject.isNull("areaid")) {
			this.areaid = mJsonObject.getString("areaid");
		}
		if (!mJsonObject.isNull("salary")) {
			this.salary = mJsonObject.getString("salary");
		}
		if (!mJsonObject.isNull("views")) {
			this.views = mJsonObject.getString("views");
		}
		// Work history, education history and self-evaluation may carry "##$$" markers; chageStr
		// turns each into a newline, so "a##$$b" becomes "a\nb".
		if (!mJsonObject.isNull("work_exp")) {
			this.work_exp = chageStr(mJsonObject.getString("work_exp"));
		}
		if (!mJsonObject.isNull("edu_exp")) {
			this.edu_exp = chageStr(mJsonObject.getString("edu_exp"));
		}
		if (!mJsonObject.isNull("self_eva")) {
			this.self_eva = chageStr(mJsonObject.getString("self_eva"));
		}
		if (!mJsonObject.isNull("hopearea")) {
			this.hopearea = mJsonObject.getString("hopearea");
		}
	}

	/**
	 * Same conversion as in RecruitmentDetailBean, a plain-text replace of every "##$$" with "\n";
	 * a null argument would throw, but each caller passes only a value whose key passed the isNull
	 * check.
	 */
	private String chageStr(String str) {
		return str.replace("##$$", "\n");
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns the label chosen during parsing, "-" if the key never arrived, or whatever setSex
	 * last stored.
	 */
	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setGraduate(String graduate) {
		this.graduate = graduate;
	}

	public String getGraduate() {
		return graduate;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setWcsid(String wcsid) {
		this.wcsid = wcsid;
	}

	public String getWcsid() {
		return wcsid;
	}

	public void setCategory_small(String category_small) {
		this.category_small = category_small;
	}

	public String getCategory_small() {
		return category_small;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public String getEdu() {
		return edu;
	}

	public void setProvid(String provid) {
		this.provid = provid;
	}

	public String getProvid() {
		return provid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary() {
		return salary;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getViews() {
		return views;
	}

	public void setWork_exp(String work_exp) {
		this.work_exp = work_exp;
	}

	public String getWork_exp() {
		return work_exp;
	}

	public void setEdu_exp(String edu_exp) {
		this.edu_exp = edu_exp;
	}

	public String getEdu_exp() {
		return edu_exp;
	}

	public void setSelf_eva(String self_eva) {
		this.self_eva = self_eva;
	}

	public String getSelf_eva() {
		return self_eva;
	}

	public void setHopearea(String hopearea) {
		this.hopearea = hopearea;
	}

	public String getHopearea() {
		return hopearea;
	}
}
