/*
 * Represents one photo-album record built from JSON. Every JSON-backed field, including counts
 * such as pnums and pclicks, is stored as raw text. A key that is missing or null leaves its field
 * null. wheatherSelected is separate in-memory state: it is never read from JSON, starts false and
 * changes only through its setter. Callers can also build an empty instance and fill it with
 * setters.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumBean {
	
	private String pimgid;   //图片id
	private String person_thumb;//	缩略图
	private String person_img;//	大图图片
	private String userid;//	用户id
	private String pcid;//	分类id
	private String operatime;//	创建时间
	private String category_name;//	分类名字
	private String pnums;//	照片数量
	/**
	 * Stored as unparsed text like pnums, so callers that need a number must parse it themselves.
	 */
	private String pclicks;
	
	/**
	 * Not part of the JSON payload; it defaults to false and is toggled only through
	 * setWheatherSelected.
	 */
	private boolean wheatherSelected;
	
	public PhotoAlbumBean(){
		
	}
	
	/**
	 * Each key is read only when present and non-null, so one record can carry just some of these
	 * fields without throwing.
	 */
	public PhotoAlbumBean(JSONObject object) throws JSONException{
		
		if(!object.isNull("pimgid")){
			this.pimgid =object.getString("pimgid");
		}
		
		if(!object.isNull("person_thumb")){
			this.person_thumb =object.getString("person_thumb");
		}
		
		if(!object.isNull("person_img")){
			this.person_img =object.getString("person_img");
		}
		if(!object.isNull("userid")){
			this.userid =object.getString("userid");
		}
		if(!object.isNull("pcid")){
			this.pcid =object.getString("pcid");
		}
		if(!object.isNull("operatime")){
			this.operatime =object.getString("operatime");
		}
		if(!object.isNull("category_name")){
			this.category_name =object.getString("category_name");
		}
		if(!object.isNull("pnums")){
			this.pnums =object.getString("pnums");
		}
		if(!object.isNull("pclicks")){
			this.pclicks =object.getString("pclicks");
		}
	}

	public String getPimgid() {
		return pimgid;
	}

	public void setPimgid(String pimgid) {
		this.pimgid = pimgid;
	}

	public String getPerson_thumb() {
		return person_thumb;
	}

	public void setPerson_thumb(String person_thumb) {
		this.person_thumb = person_thumb;
	}

	public String getPerson_img() {
		return person_img;
	}

	public void setPerson_img(String person_img) {
		this.person_img = person_img;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getPnums() {
		return pnums;
	}

	public void setPnums(String pnums) {
		this.pnums = pnums;
	}

	public String getPclicks() {
		return pclicks;
	}

	public void setPclicks(String pclicks) {
		this.pclicks = pclicks;
	}

	public boolean isWheatherSelected() {
		return wheatherSelected;
	}

	public void setWheatherSelected(boolean wheatherSelected) {
		this.wheatherSelected = wheatherSelected;
	}


}
