package com.solveren.views.horizontalrefreshlayout;

/**
 * 左右拉刷新的回调（与外卖首页共用同一套横向刷新控件）
 */
public interface RefreshCallBack extends com.normelin.ui.widgets.horizontalrefreshlayout.RefreshCallBack {
}
