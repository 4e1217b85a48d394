/*
 * Holds order constants: integer codes for the two same-city delivery modes, and the action
 * strings for order-related broadcasts.
 */
package com.normelin.royal.util;

public class OrderUtil {

	/**同城的订单**/
	public final static int CityWide_nearExpress = 1;//同城的叫 "就近快递"
	public final static int CityWide_mineSendExpress = 2;//自己的叫 "自己配送"
	
	/**订单通用信息**/
	public final static String HOME_PAGE_ACTION_RECEIVER = "home_page_oder_action_receiver";
	
	/**订单列表广播Action**/
	public final static String ORDER_ACTION_RECEIVER = "order_action_receiver";
}
