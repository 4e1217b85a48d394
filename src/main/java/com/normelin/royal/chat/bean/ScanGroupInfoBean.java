/*
 * Extends MBaseBean with a public body of group info, all kept as strings.
 */
package com.normelin.royal.chat.bean;

import com.elsabex.MBaseBean;

public class ScanGroupInfoBean extends MBaseBean {
	
	public ScanGroupInfoBeanBody body;
	
	/**
	 * A static nested class, so it can be created without an outer instance.
	 */
	public static class ScanGroupInfoBeanBody {
		public String gchatid;
		public String name;
		public String ico;
		public String num;
		public String total;
	}
}
