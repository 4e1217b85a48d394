/*
 * Holds one string constant naming the update-validation endpoint.
 */
package com.normelin.royal.apkupdate.common;

public class URLConstant {
	public static final String APP_UPDATE_INFO = "http://192.168.1.104:8080/app_update_component/app/update/validate.ctrl";
}
