/*
 * Carries two untyped public values with no checks.
 */
package com.normelin.royal.map.bean;

public class OverlayInfo {
	
	public Object obj1;

	public Object obj2;
}
