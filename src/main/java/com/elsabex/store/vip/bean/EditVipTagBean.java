/*
 * Data holder for a list of labels: the body wraps the list, and each label carries an id, a name
 * and a flag for whether the user has that label. Both nested types are static, so they can be
 * built without an outer EditVipTagBean instance.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class EditVipTagBean extends MBaseBean {
	private EditVipTagBeanBody body;

	public EditVipTagBeanBody getBody() {
		return body;
	}

	public void setBody(EditVipTagBeanBody body) {
		this.body = body;
	}

	public static class EditVipTagBeanBody {
		/**
		 * Starts as an empty list, so getLabels does not return null unless setLabels has been
		 * given null.
		 */
		private ArrayList<EditVipTagBeanBodyLabels> labels = new ArrayList<EditVipTagBean.EditVipTagBeanBodyLabels>();

		public ArrayList<EditVipTagBeanBodyLabels> getLabels() {
			return labels;
		}

		public void setLabels(ArrayList<EditVipTagBeanBodyLabels> labels) {
			this.labels = labels;
		}
	}

	public static class EditVipTagBeanBodyLabels {
		private String label_id;
		private String label_name;
		/**
		 * A primitive boolean, so a label whose flag was never set reads as false.
		 */
		private boolean user_has_label;

		public String getLabel_id() {
			return label_id;
		}

		public void setLabel_id(String label_id) {
			this.label_id = label_id;
		}

		public String getLabel_name() {
			return label_name;
		}

		public void setLabel_name(String label_name) {
			this.label_name = label_name;
		}

		public boolean isUser_has_label() {
			return user_has_label;
		}

		public void setUser_has_label(boolean user_has_label) {
			this.user_has_label = user_has_label;
		}

	}
}
