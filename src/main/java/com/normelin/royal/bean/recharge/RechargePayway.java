/*
 * Carries a code, a message, a trade number and a list of Payway entries, each an int pwid with a
 * payment string, exposed only through getters and setters.
 */
package com.normelin.royal.bean.recharge;

import java.util.List;

public class RechargePayway
{
	private List<Payway> payway;

	private String tradeno;

	private String message;

	public void setPayway(List<Payway> payway)
	{
		this.payway = payway;
	}

	public List<Payway> getPayway()
	{
		return this.payway;
	}

	public void setTradeno(String tradeno)
	{
		this.tradeno = tradeno;
	}

	public String getTradeno()
	{
		return this.tradeno;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return this.message;
	}

	private String code;

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return this.code;
	}

	/**
	 * Non-static inner class: each Payway instance needs an enclosing RechargePayway to be
	 * created, which any code building these objects must supply.
	 */
	public class Payway
	{
		private int pwid;

		private String payment;

		public void setPwid(int pwid)
		{
			this.pwid = pwid;
		}

		public int getPwid()
		{
			return this.pwid;
		}

		public void setPayment(String payment)
		{
			this.payment = payment;
		}

		public String getPayment()
		{
			return this.payment;
		}

	}

}
