/*
 * Holds a user's question-and-answer statistics, read from one JSON object by the second
 * constructor or filled through setters after the empty one. Each value is kept as the string the
 * JSON gives, with no numeric parsing, and the getters hand it back unchanged.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MineQuestAndAnswerBean implements Serializable {
	/**
	 * Fixed so Java serialization keeps accepting earlier serialized forms of this class while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -9210402852529113615L;
	/**
	 * 被赞次数
	 */
	private String praise_num;
	/**
	 * 被收藏次数
	 */
	private String collection_num;
	private String my_collection;
	/**
	 * 提问数量
	 */
	private String que_num;
	/**
	 * 回答数量
	 */
	private String ans_num;
	/**
	 * 积分
	 */
	private String jf;
	/**
	 * 采纳数量
	 */
	private String adopt_num;

	public MineQuestAndAnswerBean() {

	}

	/**
	 * Copies each of the seven keys only when it is present and not JSON null; an absent or null
	 * key leaves that field null, so callers must null-check before display or parsing. If
	 * getString cannot return a key's value as a string it throws JSONException, which stops the
	 * copying partway and propagates to the caller.
	 */
	public MineQuestAndAnswerBean(JSONObject mObject) throws JSONException {
		if (!mObject.isNull("praise_num")) {
			this.praise_num = mObject.getString("praise_num");
		}
		if (!mObject.isNull("collection_num")) {
			this.collection_num = mObject.getString("collection_num");
		}
		if (!mObject.isNull("my_collection")) {
			this.my_collection = mObject.getString("my_collection");
		}
		if (!mObject.isNull("que_num")) {
			this.que_num = mObject.getString("que_num");
		}
		if (!mObject.isNull("ans_num")) {
			this.ans_num = mObject.getString("ans_num");
		}
		if (!mObject.isNull("jf")) {
			this.jf = mObject.getString("jf");
		}
		if (!mObject.isNull("adopt_num")) {
			this.adopt_num = mObject.getString("adopt_num");
		}

	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getCollection_num() {
		return collection_num;
	}

	public void setCollection_num(String collection_num) {
		this.collection_num = collection_num;
	}

	public String getMy_collection() {
		return my_collection;
	}

	public void setMy_collection(String my_collection) {
		this.my_collection = my_collection;
	}

	public String getQue_num() {
		return que_num;
	}

	public void setQue_num(String que_num) {
		this.que_num = que_num;
	}

	public String getAns_num() {
		return ans_num;
	}

	public void setAns_num(String ans_num) {
		this.ans_num = ans_num;
	}

	public String getJf() {
		return jf;
	}

	public void setJf(String jf) {
		this.jf = jf;
	}

	public String getAdopt_num() {
		return adopt_num;
	}

	public void setAdopt_num(String adopt_num) {
		this.adopt_num = adopt_num;
	}

}
