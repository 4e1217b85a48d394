/*
 * Holds a reply code and message; only code "0" succeeds.
 */
package com.normelin.royal.chat.bean;

public class PayBaseResponse {
	public String code="";
	public String message;

	public boolean isSuccess()
	{
		if("0".equals(code))
		{
			return true;
		}else{
			return false;
		}
	}
}
