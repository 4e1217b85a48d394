/*
 * Callback fired whenever row selection may have changed, so the owner can recount selected rows.
 */
package com.normelin.royal.goods;

public interface IselectCallBack {
	public void selectNum();
}
