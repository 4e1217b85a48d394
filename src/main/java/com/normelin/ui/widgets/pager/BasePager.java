/*
 * Base for Activity-bound pages: the constructor stores the Activity and builds the root view
 * through initViews, which runs before subclass fields are assigned.
 */
package com.normelin.ui.widgets.pager;

import android.app.Activity;
import android.view.View;

public abstract class BasePager {
	public Activity mContext;//上下文
	public View mRootView;//当前页面的布局
	public BasePager(Activity actiivty) {
		mContext = actiivty;
		mRootView = initViews();//初始化布局
	}
	//由各个子类去初始化布局
	public abstract View initViews();
	
	//初始化数据
	public void initData() {
	}
}
