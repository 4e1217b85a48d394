/*
 * Response for the delivery-person edit call. It pairs a Meta with a Body that carries a real
 * name, an idcard number and four image references: upper body, handle_idcard, idcard front and
 * idcard back. Every field is private and reached only through its setter and getter.
 */
package com.normelin.royal.bean.deliver;

import com.alrevex.bean.Meta;

/**
* @Description: 独立配送员信息编辑接口 
*/
public class DeliverEditedBean {
	private Meta meta;
	public void setMeta(Meta meta){
		this.meta = meta;
	}
	public Meta getMeta(){
		return this.meta;
	}
	private  Body body;
	public void setBody(Body body){
		this.body = body;
	}
	public Body getBody(){
		return this.body;
	}
	/**
	 * Static nested, so a parser can create it without an enclosing DeliverEditedBean instance.
	 */
	public static class Body {
		private String real_name;
		public void setReal_name(String real_name){
			this.real_name = real_name;
		}
		public String getReal_name(){
			return this.real_name;
		}
		private String idcard;
		public void setIdcard(String idcard){
			this.idcard = idcard;
		}
		public String getIdcard(){
			return this.idcard;
		}
		private String upper_body_img;
		public void setUpper_body_img(String upper_body_img){
			this.upper_body_img = upper_body_img;
		}
		public String getUpper_body_img(){
			return this.upper_body_img;
		}
		private String handle_idcard_img;
		public void setHandle_idcard_img(String handle_idcard_img){
			this.handle_idcard_img = handle_idcard_img;
		}
		public String getHandle_idcard_img(){
			return this.handle_idcard_img;
		}
		private String idcard_front_img;
		public void setIdcard_front_img(String idcard_front_img){
			this.idcard_front_img = idcard_front_img;
		}
		public String getIdcard_front_img(){
			return this.idcard_front_img;
		}
		private String idcard_back_img;
		public void setIdcard_back_img(String idcard_back_img){
			this.idcard_back_img = idcard_back_img;
		}
		public String getIdcard_back_img(){
			return this.idcard_back_img;
		}
	}
}
