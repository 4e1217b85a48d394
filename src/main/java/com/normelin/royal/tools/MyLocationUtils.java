/*
 * Lazily created shared holder for one AddressBean that callers set and read; it starts as null.
 */
package com.normelin.royal.tools;

import com.alrevex.bean.areas.AddressBean;

public class MyLocationUtils {
	private static MyLocationUtils instance;

	public static MyLocationUtils getInstance() {
		if (instance == null) {
			instance = new MyLocationUtils();
		}
		return instance;
	}

	public AddressBean mAddressBean;

	public AddressBean getmAddressBean() {
		return mAddressBean;
	}

	public void setmAddressBean(AddressBean mAddressBean) {
		this.mAddressBean = mAddressBean;
	}

}
