/*
 * Callbacks for a refresh triggered from the right or left edge.
 */
package com.normelin.ui.widgets.horizontalrefreshlayout;

public interface RefreshCallBack {

	void onRightRefreshing();

	/**
	 * 监听刷新
	 */
	void onLeftRefreshing();

}
