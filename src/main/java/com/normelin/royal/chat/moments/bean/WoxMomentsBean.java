/*
 * Response bean whose body holds a list of nested WoxMomentsBean entries.
 */
package com.normelin.royal.chat.moments.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class WoxMomentsBean extends MBaseBean {
	
	public ArrayList<WoxMomentsBean> body ;
	
	
	public static class WoxMomentsBean_body{
		
	}
}
