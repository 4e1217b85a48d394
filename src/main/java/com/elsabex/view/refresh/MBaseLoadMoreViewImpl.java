/*
 * A contract for a list with a load-more footer: in-progress load and refresh flags, the listener
 * asked for the next page, and calls that switch the footer's state or hide it.
 */
package com.elsabex.view.refresh;

public interface MBaseLoadMoreViewImpl {
	public boolean isloadMore();
	
	public void setIsloadMore(boolean isloadMore);
	
	public boolean isRefresh();
	
	public void setIsRefresh(boolean isRefresh);
	
	public LoadMoreListener getLoadMoreListener();
	
	public void setLoadMoreListener(LoadMoreListener loadMoreListener);
	
	/**
	 * 准备加载
	 */
	public void showFootViewWhenPrepareLoad();
	
	/**
	 * 加载异常
	 */
	public void showFootViewWhenException();
	
	/**
	 * 已经没有更多可以加载的
	 */
	public void showFootViewWhenNoMore();
	
	/**
	 * 关闭各种情况下的Footview
	 */
	public void closeFootView();
	
	
	public interface LoadMoreListener
	{
		public void loadMore();
	}
}
