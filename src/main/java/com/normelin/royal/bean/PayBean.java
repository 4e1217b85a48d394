/*
 * Holds payment data filled only through setters: randkey2, a trade number and a list of PayWay
 * entries, each pairing a pwid with payment text.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

public class PayBean implements Serializable {
	private String randkey2;
	private String tradeno;
	private List<PayWay> payway;
	
	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getRandkey2() {
		return randkey2;
	}

	public void setRandkey2(String randkey2) {
		this.randkey2 = randkey2;
	}

	public List<PayWay> getPayway() {
		return payway;
	}

	public void setPayway(List<PayWay> payway) {
		this.payway = payway;
	}

	/**
	 * PayWay is a non-static inner class, so each instance needs an enclosing PayBean (bean.new
	 * PayWay()). Serializing a PayWay also writes that PayBean.
	 */
	public class PayWay implements Serializable {
		private String pwid;
		private String payment;

		public String getPwid() {
			return pwid;
		}

		public void setPwid(String pwid) {
			this.pwid = pwid;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}
	}
}
