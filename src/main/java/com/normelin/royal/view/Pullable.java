package com.normelin.royal.view;

/**
 * 向上或向下滚动的列表视图接口
 * 
 * 
 */
public interface Pullable {
	/**
	 * 判断是否可以向下滚动
	 * 
	 * @return true，可以向下滚动
	 * @return false，不可以向下滚动
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以向上滚动
	 * 
	 * @return true，可以向上滚动
	 * @return false，不可以向上滚动
	 */
	public boolean canPullUp();
}
