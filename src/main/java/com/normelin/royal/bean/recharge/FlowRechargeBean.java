/*
 * Holds a code and message plus a list of entries, each pairing a string callcharge with a double
 * money value; it is only getters and setters, with no logic.
 */
package com.normelin.royal.bean.recharge;

import java.util.List;

public class FlowRechargeBean
{
	private String code;

	private List<Flowchargelist> flowchargelist;

	public void setFlowchargelist(List<Flowchargelist> flowchargelist)
	{
		this.flowchargelist = flowchargelist;
	}

	public List<Flowchargelist> getFlowchargelist()
	{
		return this.flowchargelist;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return this.code;
	}

	/**
	 * Static nested, so entries can be created without an enclosing FlowRechargeBean; money is a
	 * double, so amounts are binary floating point and need not be exact decimals.
	 */
	public static class Flowchargelist
	{
		private String callcharge;

		private double money;

		public void setCallcharge(String callcharge)
		{
			this.callcharge = callcharge;
		}

		public String getCallcharge()
		{
			return this.callcharge;
		}

		public void setMoney(double money)
		{
			this.money = money;
		}

		public double getMoney()
		{
			return this.money;
		}

	}

	private String message;

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return this.message;
	}

}
