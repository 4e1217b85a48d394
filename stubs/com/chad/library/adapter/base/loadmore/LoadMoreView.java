// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.loadmore.LoadMoreView): the load-more
// row, which shows its loading, failed or end child according to the status.
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, true, false, false);
                break;
            case STATUS_FAIL:
                show(holder, false, true, false);
                break;
            case STATUS_END:
                show(holder, false, false, true);
                break;
            case STATUS_DEFAULT:
            default:
                show(holder, false, false, false);
                break;
        }
    }

    private void show(BaseViewHolder holder, boolean loading, boolean fail, boolean end) {
        // the same id may serve two states (a fail view that is also the end view): showing wins
        setVisible(holder, getLoadingViewId(), false);
        setVisible(holder, getLoadFailViewId(), false);
        if (getLoadEndViewId() != 0) {
            setVisible(holder, getLoadEndViewId(), false);
        }
        if (loading) setVisible(holder, getLoadingViewId(), true);
        if (fail) setVisible(holder, getLoadFailViewId(), true);
        if (end && getLoadEndViewId() != 0) setVisible(holder, getLoadEndViewId(), true);
    }

    private static void setVisible(BaseViewHolder holder, int id, boolean visible) {
        View v = holder.getView(id);
        // A view id that the row lacks is skipped here. The library sets these visibilities
        // through BaseViewHolder.setGone, which throws a NullPointerException when the view is not
        // found.
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    /** the row's view; by default inflated from getLayoutId() */
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
