/*
 * Captures what another app passes in a share Intent (MIME type, subject, plain and HTML text, and
 * one stream Uri) and makes it Parcelable so it can be placed in a Bundle or Intent. The Intent
 * constructor reads the standard extras and logs each one; the Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.normelin.royal.shares.beans;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ShareBean implements Parcelable {
	private static final String TAG = "ShareBean";
	private String type;
	private String subject;
	private String text;
	private String htmlText;
	private Uri uri;

	public ShareBean(Intent intent) {
		type = intent.getType();
		subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
		text = intent.getStringExtra(Intent.EXTRA_TEXT);
		htmlText = intent.getStringExtra(Intent.EXTRA_HTML_TEXT);
		// Any extra the sender left out stays null here.
		uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

		Log.e(TAG, "type : " + type);
		Log.e(TAG, "suject : " + subject);
		Log.e(TAG, "text : " + text);
		Log.e(TAG, "htmlText : " + htmlText);
		Log.e(TAG, "uri : " + (uri == null ? null : uri.toString()));
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them: type, subject, text,
	 * htmlText, then uri; reordering either side shifts every value into the wrong field.
	 */
	public ShareBean(Parcel in) {
		type = in.readString();
		subject = in.readString();
		text = in.readString();
		htmlText = in.readString();
		// Uri's class loader is passed so the parcelled Uri can be unmarshalled.
		uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
	}

	public String getType() {
		return type;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(type);
		out.writeString(subject);
		out.writeString(text);
		out.writeString(htmlText);
		out.writeParcelable(uri, flags);
	}

	/**
	 * Parcelable requires this static CREATOR field to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
		public ShareBean createFromParcel(Parcel in) {
			return new ShareBean(in);
		}

		public ShareBean[] newArray(int size) {
			return new ShareBean[size];
		}
	};
}
