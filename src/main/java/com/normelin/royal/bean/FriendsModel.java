/*
 * Friend entry that can be built from a server JSON object or rebuilt from an Android Parcel, and
 * that carries list-selection state. The JSON constructor fills only the id, name, photo and sex;
 * sortLetters, phone and noFname come from setters. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, otherwise values land in the wrong fields when the
 * object is passed between components.
 */
package com.normelin.royal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsModel implements Parcelable{
	private String other_userid;
	/**
	 * imgSrc, name and noFname start as empty strings rather than null, so a JSON object missing
	 * those keys still yields non-null values.
	 */
	private String imgSrc = "";
	private String name = "";
	private String sortLetters;
	private String phone;
	private String noFname = "";
	private int sex;

	/**
	 * Selection flags default to not selected and selectable; neither is read from JSON.
	 */
	private boolean wheatherSelect = false;
	private boolean wheatherCanSelect = true;
	
	public FriendsModel() {
		super();
	}

	/**
	 * Reads must follow exactly the order of writeToParcel.
	 */
	protected FriendsModel(Parcel in) {
		other_userid = in.readString();
		imgSrc = in.readString();
		name = in.readString();
		sortLetters = in.readString();
		phone = in.readString();
		noFname = in.readString();
		// Booleans travel as single bytes, and any nonzero byte reads back as true.
		wheatherSelect = in.readByte() != 0;
		wheatherCanSelect = in.readByte() != 0;
		sex = in.readInt();
	}

	/**
	 * Copies only keys that are present and not null: "fname" goes to name and "photo" to imgSrc.
	 * A sex value that cannot be read as an int makes getInt throw JSONException.
	 */
	public FriendsModel(JSONObject json) throws JSONException {
		if (!json.isNull("other_userid")) {
			other_userid = json.getString("other_userid");
		}
		if (!json.isNull("fname")) {
			name = json.getString("fname");
		}
		if (!json.isNull("photo")) {
			imgSrc = json.getString("photo");
		}
		if(!json.isNull("sex")){
			sex=json.getInt("sex");
		}
	}

	public String getOther_userid() {
		return other_userid;
	}

	public void setOther_userid(String other_userid) {
		this.other_userid = other_userid;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isWheatherSelect() {
		return wheatherSelect;
	}

	public void setWheatherSelect(boolean wheatherSelect) {
		this.wheatherSelect = wheatherSelect;
	}

	public boolean isWheatherCanSelect() {
		return wheatherCanSelect;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setWheatherCanSelect(boolean wheatherCanSelect) {
		this.wheatherCanSelect = wheatherCanSelect;
	}

	public String getNoFname() {
		return noFname;
	}

	public void setNoFname(String noFname) {
		this.noFname = noFname;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(other_userid);
		dest.writeString(imgSrc);
		dest.writeString(name);
		dest.writeString(sortLetters);
		dest.writeString(phone);
		dest.writeString(noFname);
		dest.writeByte((byte) (wheatherSelect ? 1 : 0));
		dest.writeByte((byte) (wheatherCanSelect ? 1 : 0));
		dest.writeInt(sex);
	}

	@Override
	public int describeContents() {
		// Returning 0 reports that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * The Android framework uses this to recreate single instances and arrays when unparceling.
	 */
	public static final Creator<FriendsModel> CREATOR = new Creator<FriendsModel>() {
		@Override
		public FriendsModel createFromParcel(Parcel in) {
			return new FriendsModel(in);
		}

		@Override
		public FriendsModel[] newArray(int size) {
			return new FriendsModel[size];
		}
	};
}
