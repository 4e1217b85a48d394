/*
 * Wraps an activity's content inside a LoadingStateView so the screen can switch between content,
 * loading, empty and error states. setContentView installs the loading root layout, finds the
 * state view by id and adds the caller's content into it; the show and setChange methods then
 * forward to that view. Every forwarding method checks that the state view exists and that
 * needLoaingView() is true, so a subclass returning false gets plain content and all state calls
 * do nothing. The back key is routed through finishActivity so subclasses can change what back
 * does.
 */
package com.elsabex;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.normelin.royal_home.R;
import com.alrevex.mbaselayout.LoadingStateView;

public class MBaseLoadingActivity extends MBaseActivity {

    protected LoadingStateView loadingStateView;

    @Override
    public void setContentView(int layoutResID) {
        // needLoaingView() is read here, so its answer must already be fixed before setContentView
        // runs.
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            // The root layout from getLoadingRootView() must contain a LoadingStateView with id
            // loadingStateRootView; otherwise this is null and addContentView below throws.
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);

            LayoutInflater inflaterInstance = LayoutInflater.from(this);
            // Inflated with a null parent, so the layout_ attributes on the content's root are not
            // applied; the state view decides how it is laid out.
            View contentView = inflaterInstance.inflate(layoutResID, null);
            loadingStateView.addContentView(contentView);
        } else {
            setBaseContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (needLoaingView()) {
            setBaseContentView(getLoadingRootView());
            loadingStateView = (LoadingStateView) findViewById(R.id.loadingStateRootView);
            loadingStateView.addContentView(view);
        } else {
            setBaseContentView(view);
        }
    }

    /**
     * A null view, a missing state view or needLoaingView() being false each leave the current
     * empty view unchanged.
     */
    public void setChangeEmptyView(View view) {
        if (this.loadingStateView != null) {
            if (needLoaingView()) {
                if (view != null) {
                    loadingStateView.setViewForState(view, LoadingStateView.EMPTY_VIEW);
                }
            }
        }
    }

    public void setChangeErrorView(View view) {
        if (this.loadingStateView != null) {
            if (needLoaingView()) {
                if (view != null) {
                    loadingStateView.setViewForState(view, LoadingStateView.ERROR_VIEW);
                }
            }
        }
    }

    public void setChangeLoadingView(View view) {
        if (this.loadingStateView != null) {
            if (needLoaingView()) {
                if (view != null) {
                    loadingStateView.setViewForState(view, LoadingStateView.LOADING_VIEW);
                }
            }
        }
    }

    /**
     * Calls the superclass setContentView directly, so the wrapping overrides above can install
     * the root layout without calling themselves recursively.
     */
    public final void setBaseContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public final void setBaseContentView(View view) {
        super.setContentView(view);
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

    public void showErrorState(String error) {
        if (loadingStateView != null) {
            if (needLoaingView()) {
                loadingStateView.showErrorState(error);
            }
        }
    }

    /**
     * Prefers a child with id showEmptyState inside the state view and falls back to the whole
     * empty view, and does the same for showNetErrorState and the error view. Must run after
     * setContentView, since before it loadingStateView is null and nothing is bound.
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
     * A subclass may return another layout here, but it must still hold a LoadingStateView with
     * the loadingStateRootView id.
     */
    public int getLoadingRootView() {
        return R.layout.loading_default_root_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches the superclass, so back handling rests entirely on
        // finishActivity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishActivity() {
        finish();
    }

    /***
     * 是否需要页面状态管理，默认开启 <p/>
     * 子类可重写，可不设置LoadingStateView
     *
     * @return
     */
    public boolean needLoaingView() {
        // Also checked by every state method, so a subclass changing its answer after setup turns
        // those methods into no-ops while the wrapped layout stays.
        return true;
    }
}
