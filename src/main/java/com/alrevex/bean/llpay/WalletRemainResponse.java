/*
 * Wallet balance result on top of LLBaseResponse; every amount and the password flag are held as
 * strings, so callers must parse them before they do arithmetic.
 */
package com.alrevex.bean.llpay;

public class WalletRemainResponse extends LLBaseResponse {

	private String remain;
	private String frozeremain;
	private String totalremain;

	/**
	 * 没有支付密码表示0，已经设置过表示1
	 */
	private String isshow;

	/**
	 * 可用余额，＝总余额－冻结余额
	 */
	public String getRemain() {
		// Returned as stored; the total-minus-frozen relation in the Javadoc is neither computed
		// nor checked here.
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	/**
	 * 冻结金额
	 */
	public String getFrozeremain() {
		return frozeremain;
	}

	public void setFrozeremain(String frozeremain) {
		this.frozeremain = frozeremain;
	}

	/**
	 * 总余额
	 */
	public String getTotalremain() {
		return totalremain;
	}

	public void setTotalremain(String totalremain) {
		this.totalremain = totalremain;
	}

	/**
	 * The flag is text, so test it against "0" or "1", not against ints.
	 */
	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

}
