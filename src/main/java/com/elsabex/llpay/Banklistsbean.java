/*
 * Pairs a bank's id with its display name in two public fields.
 */
package com.elsabex.llpay;

public class Banklistsbean {

	public String id;
	public String bankName;

	public Banklistsbean(String id, String bankName) {
		super();
		this.id = id;
		this.bankName = bankName;
	}
}
