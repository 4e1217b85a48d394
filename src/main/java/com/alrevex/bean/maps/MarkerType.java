/*
 * Three int constants name map marker colours, numbered one to three.
 */
package com.alrevex.bean.maps;

public class MarkerType {
	/**橙色标志*/
	public static final int TYPE_ORANGE = 1;
	/**蓝色标志*/
	public static final int TYPE_BLUE	= 2;
	/**绿色标志*/
	public static final int TYPE_GREEN  = 3;
}
