/*
 * One no-argument callback, so implementers receive no data from the caller.
 */
package com.normelin.royal.interfaces;

public interface ITakeawayRefreshShopCartView {
	public void refreshShopCartView();
}
