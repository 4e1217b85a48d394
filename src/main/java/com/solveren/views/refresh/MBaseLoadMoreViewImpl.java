/*
 * Contract for a load-more list view: its loading and refresh flags, its listener, and the calls
 * that set the footer's prompt, error, no-more and closed states.
 */
package com.solveren.views.refresh;

public interface MBaseLoadMoreViewImpl {
    public boolean isloadMore();
    public void setIsloadMore(boolean isloadMore);
    public boolean isRefresh();
    public void setIsRefresh(boolean isRefresh);
    public LoadMoreListener getLoadMoreListener();
    public void setLoadMoreListener(LoadMoreListener listener);
    public void showFootViewWhenPrepareLoad();
    public void showFootViewWhenException();
    public void showFootViewWhenNoMore();
    public void closeFootView();
    interface LoadMoreListener{
        public void loadMore();
    }
}
