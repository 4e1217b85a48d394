/*
 * Holds one store post built from a JSON object: title, content, time, post id, praise count and
 * review count. The two counts arrive as strings and are parsed to int, and any failure gives 0,
 * as does a missing or null key. goods_thumb is not read from JSON and stays null until
 * setGoods_thumb is called.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDynamicBean implements Serializable {
	
	private static final long serialVersionUID = -6730962380074917860L;

	/**广播标题*/
	private String title;
	
	/**广播内容*/
	private String content;
	
	private String operatime;
	
	/**动态ID*/
	private String sdynamicid;
	
	/**点赞数*/
	private int praisenum;
	
	/**评论数量*/
	private int reivewnum;
	
	/**商品图片列表*/
	private List<String> goods_thumb;
	
	public StoreDynamicBean(){
		
	}
	
	/**
	 * String fields stay null when their key is missing or JSON null, unlike the "" defaults in
	 * ShopDynatailCommentBean.
	 */
	public StoreDynamicBean(JSONObject object) throws JSONException{
		
		if(!object.isNull("title")){
			this.title=object.getString("title");
		}
		if(!object.isNull("content")){
			this.content=object.getString("content");
		}
		if(!object.isNull("operatime")){
			this.operatime=object.getString("operatime");
		}
		if(!object.isNull("sdynamicid")){
			this.sdynamicid=object.getString("sdynamicid");
		}
		if(!object.isNull("praisenum")){
			try{
				// Parses the text form of the count, so "12" gives 12, while "12.5" or "" throws
				// inside the try and the catch sets 0.
				this.praisenum=Integer.parseInt(object.getString("praisenum"));
			}
			catch(Exception ex){
				this.praisenum=0;
			}
			
		}
		if(!object.isNull("reivewnum")){
			try{
				// Same rule as praisenum; catching Exception also covers a JSONException from
				// getString, so a bad value never stops the object being built.
				this.reivewnum=Integer.parseInt(object.getString("reivewnum"));
			}
			catch(Exception ex){
				this.reivewnum=0;
			}
		}
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getSdynamicid() {
		return sdynamicid;
	}

	public void setSdynamicid(String sdynamicid) {
		this.sdynamicid = sdynamicid;
	}

	public int getPraisenum() {
		return praisenum;
	}

	public void setPraisenum(int praisenum) {
		this.praisenum = praisenum;
	}

	public int getReivewnum() {
		return reivewnum;
	}

	public void setReivewnum(int reivewnum) {
		this.reivewnum = reivewnum;
	}

	public List<String> getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(List<String> goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	
	
}
