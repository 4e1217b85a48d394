/*
 * Declares seventeen order actions that a list of orders can call back to its host. Every method
 * takes the same two ints, an order type and a position, so the implementer can locate the order
 * the action applies to. No method returns a value, so any result must be shown by the implementer
 * itself.
 */
package com.normelin.royal.activity.mine;

public interface OrderCallback {

	public void cancleOrder(int orderType, int position);

	public void replyComment(int orderType, int position);

	public void deleteOrder(int orderType, int position);

	public void reminderdelivery(int orderType, int position);

	public void noLogistics(int orderType, int position);

	public void seeLogistics(int orderType, int position);

	public void commentOrder(int orderType, int position);

	public void receiptGoods(int orderType, int position);

	public void deliverGoods(int orderType, int position);

	public void deliverCity(int orderType, int position);

	public void toPay(int orderType, int position);

	public void trackingSeelogistics(int orderType, int position);

	public void scanCheckCode(int orderType, int position);

	public void revisedPrice(int orderType, int position);

	public void delay(int orderType, int position);
	
	public void againComment(int orderType, int position);
	
	public void lookEwmCode(int ordertype, int position);
}
