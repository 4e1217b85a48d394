/*
 * Fragment counterpart of the loading wrapper: setContentView installs the loading root layout,
 * takes its LoadingStateView and adds the inflated layout into it. The show methods and
 * setLoadAgainListener forward to that view only when it exists and needLoaingView() is true, so
 * before setContentView, or in a subclass returning false, they do nothing.
 */
package com.elsabex;

import android.view.LayoutInflater;
import android.view.View;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingFragment extends MBaseFragment {

    protected LoadingStateView loadingStateView;

    @Override
    public void setContentView(int layoutResID) {
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            // findViewById is called here on the layout installed just before; the root must
            // contain a LoadingStateView with id loadingStateRootView, or the next call on this
            // field throws.
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

            // Inflated from the application context, so themed attributes in the content resolve
            // against the application's theme, not the hosting activity's; the null parent also
            // drops the content root's layout_ attributes.
            LayoutInflater inflaterInstance = LayoutInflater.from(RoyalApplication.getInstance());
            View contentView = inflaterInstance.inflate(layoutResID, null);
            loadingStateView.addContentView(contentView);
        } else {
            setBaseContentView(layoutResID);
        }
    }

    public final void setBaseContentView(int layoutResID) {
        // Calls the superclass setContentView so the override above can install the root layout
        // without calling itself.
        super.setContentView(layoutResID);
    }

    public void showContentState() {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showContentState();
            }
        }
    }

    public void showLoaingState() {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showLoaingState();
            }
        }
    }

    public void showLoaingTransparentState() {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showLoaingTransparentState();
            }
        }
    }

    public void showEmptyState() {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showEmptyState();
            }
        }
    }

    public void showErrorState() {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showErrorState();
            }
        }
    }

    /**
     * Binds click listeners once, using the showEmptyState and showNetErrorState children when
     * present and otherwise the whole empty and error views; calling it before setContentView
     * binds nothing because loadingStateView is still null.
     */
    public void setLoadAgainListener(final IloadingAgainListener loadAgain) {
        if (loadAgain != null && this.loadingStateView != null && needLoaingView()) {
            if (loadingStateView.findViewById(R.id.showEmptyState) != null) {
                loadingStateView.findViewById(R.id.showEmptyState).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadAgain.loadAgain();
                    }
                });
            } else if (loadingStateView.getView(LoadingStateView.EMPTY_VIEW) != null) {
                loadingStateView.getView(LoadingStateView.EMPTY_VIEW).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadAgain.loadAgain();
                    }
                });
            }
            if (loadingStateView.findViewById(R.id.showNetErrorState) != null) {
                loadingStateView.findViewById(R.id.showNetErrorState).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadAgain.loadAgain();
                    }
                });
            } else if (loadingStateView.getView(LoadingStateView.ERROR_VIEW) != null) {
                loadingStateView.getView(LoadingStateView.ERROR_VIEW).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadAgain.loadAgain();
                    }
                });
            }
        }
    }

    /**
     * Overridable, but any replacement layout must keep the loadingStateRootView id that
     * setContentView looks up.
     */
    public int getLoadingRootView() {
        return R.layout.loading_default_root_layout;
    }

    /***
     * 是否需要页面状态管理，默认开启 <p/>
     * 子类可重写，可不设置LoadingStateView
     *
     * @return
     */
    public boolean needLoaingView() {
        // Returning false in a subclass keeps the plain layout and makes every state method in
        // this class a no-op.
        return true;
    }
}
