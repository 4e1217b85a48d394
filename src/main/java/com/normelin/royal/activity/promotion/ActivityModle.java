/*
 * Holds an award id and name for a selectable entry. The JSON constructor copies awid and awname
 * only when the key is present and not null, and leaves them null otherwise. selected starts false
 * and changes only through setSelected.
 */
package com.normelin.royal.activity.promotion;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityModle {

	private String awid;
	private String awname;
	private boolean selected;

	public ActivityModle() {
	}

	public ActivityModle(JSONObject jsonObject) throws JSONException {
		if (!jsonObject.isNull("awid")) {
			awid = jsonObject.getString("awid");
		}
		if (!jsonObject.isNull("awname")) {
			awname = jsonObject.getString("awname");
		}
	}

	public String getAwid() {
		return awid;
	}

	public void setAwid(String awid) {
		this.awid = awid;
	}

	public String getAwname() {
		return awname;
	}

	public void setAwname(String awname) {
		this.awname = awname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
