/*
 * Stacks a content view and three state views (loading, empty and error) as full-size children of
 * one RelativeLayout and shows one of them at a time by toggling visibility; transparent loading
 * is the exception and keeps the content visible too. init inflates the three state views from XML
 * attributes or built-in layouts and records the starting state. The content view is supplied
 * later through addContentView or setViewForState. setView applies the current state when the view
 * is attached and again on every state change.
 */
package com.alrevex.mbaselayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class LoadingStateView extends RelativeLayout {

    /**
     * State codes used by mViewState, setViewState and getView, and the values read from the
     * state_viewState attribute.
     */
    public static final int CONTENT_VIEW = 0;
    public static final int ERROR_VIEW = 1;
    public static final int EMPTY_VIEW = 2;
    public static final int LOADING_VIEW = 3;

    private int mViewState = CONTENT_VIEW;
    private View mContentView, mErrorView, mEmptyView, mLoadingView;
    private LayoutInflater mInflater;
    /**
     * When true, the loading state keeps the content visible beneath the loading view instead of
     * hiding it.
     */
    private boolean needLoadingTransparent = false;
    /**
     * Looked up once in init inside the empty and error layouts; they stay null if those ids are
     * missing, and they keep pointing at the init-time views even after setViewForState replaces a
     * state view.
     */
    TextView tv_EmptyTip, tv_loadingTip;

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingStateView(Context context) {
        this(context, null);
    }


    private void init(AttributeSet attrs) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        mInflater = LayoutInflater.from(getContext());

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingStateView);

        // getResourceId returns -1 when the attribute is absent, which selects the built-in layout
        // in the else branch.
        int loadingView = typedArray.getResourceId(R.styleable.LoadingStateView_state_loadingView, -1);

        if (loadingView > -1) {
            // Added in the order loading, empty, error, so when more than one is visible the later
            // ones draw above the earlier ones.
            mLoadingView = mInflater.inflate(loadingView, this, false);
            addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mLoadingView = mInflater.inflate(R.layout.loading_state_layout, this, false);
            addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        int emptyView = typedArray.getResourceId(R.styleable.LoadingStateView_state_emptyView, -1);
        if (emptyView > -1) {
            mEmptyView = mInflater.inflate(emptyView, this, false);
            addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mEmptyView = mInflater.inflate(R.layout.loading_empty_state_layout, this, false);
            addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        int errorView = typedArray.getResourceId(R.styleable.LoadingStateView_state_errorView, -1);
        if (errorView > -1) {
            mErrorView = mInflater.inflate(errorView, this, false);
            addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mErrorView = mInflater.inflate(R.layout.loading_error_state_layout, this, false);
            addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mEmptyView != null) {
            tv_EmptyTip = (TextView) mEmptyView.findViewById(R.id.tv_EmptyTip);
        }

        if (mErrorView != null) {
            tv_loadingTip = (TextView) mErrorView.findViewById(R.id.tv_loadingTip);
        }

        // Only records the starting state; visibility is applied in onAttachedToWindow, after a
        // content view may have been added.
        mViewState = typedArray.getInt(R.styleable.LoadingStateView_state_viewState, CONTENT_VIEW);
        typedArray.recycle();
    }

    public void addContentView(View contentView) {
        // Removes the previous content view so that at most one content child exists.
        if (mContentView != null) removeView(mContentView);
        mContentView = contentView;
        // Index 0 puts the content beneath the state views in drawing order, so a transparent
        // loading view overlays it.
        addView(mContentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Applies the state recorded in init or set before attachment, which also covers a content
        // view added after construction.
        setView();
    }

    public View getView(int state) {
        // Returns null for an unknown state, and for CONTENT_VIEW until a content view has been
        // added.
        switch (state) {

            case CONTENT_VIEW:
                return mContentView;

            case ERROR_VIEW:
                return mErrorView;

            case EMPTY_VIEW:
                return mEmptyView;

            case LOADING_VIEW:
                return mLoadingView;

            default:
                return null;
        }
    }

    /**
     * 获取当前view状态
     */
    public int getViewState() {
        return mViewState;
    }


    //设置当前view状态
    public void setViewState(int styleable) {
        // Does nothing when the state is unchanged; for example, calling showLoaingState while
        // already in LOADING_VIEW with transparency on clears the flag, but the content stays
        // visible until the next state change.
        if (styleable != mViewState) {
            mViewState = styleable;
            setView();
        }
    }

    private void setView() {
        // Each branch shows its own view and hides the others, skipping null views; any unknown
        // state code falls to default and shows the content.
        switch (mViewState) {
            case ERROR_VIEW:
                if (mErrorView != null)
                    mErrorView.setVisibility(View.VISIBLE);
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
                if (mContentView != null)
                    mContentView.setVisibility(View.GONE);
                if (mEmptyView != null)
                    mEmptyView.setVisibility(View.GONE);
                break;

            case CONTENT_VIEW:
            default:
                if (mContentView != null)
                    mContentView.setVisibility(View.VISIBLE);
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
                if (mErrorView != null)
                    mErrorView.setVisibility(View.GONE);
                if (mEmptyView != null)
                    mEmptyView.setVisibility(View.GONE);
                break;

            case EMPTY_VIEW:
                if (mEmptyView != null)
                    mEmptyView.setVisibility(View.VISIBLE);
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.GONE);
                if (mErrorView != null)
                    mErrorView.setVisibility(View.GONE);
                if (mContentView != null)
                    mContentView.setVisibility(View.GONE);
                break;

            case LOADING_VIEW:
                if (mLoadingView != null)
                    mLoadingView.setVisibility(View.VISIBLE);
                if (needLoadingTransparent) {
                    //如果需要透明 loading
                    if (mContentView != null)
                        mContentView.setVisibility(View.VISIBLE);
                } else {
                    //不需要,就隐藏
                    if (mContentView != null)
                        mContentView.setVisibility(View.GONE);
                }
                if (mErrorView != null)
                    mErrorView.setVisibility(View.GONE);
                if (mEmptyView != null)
                    mEmptyView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置某种状态的View
     *
     * @param view
     * @param styleable
     * @param setCurrent 设置后只否显示当前
     */
    public void setViewForState(View view, int styleable, boolean setCurrent) {
        // An unknown styleable matches no case, so the view is not added; with setCurrent true the
        // state still changes, and setView then shows the content as it does for any unknown code.
        switch (styleable) {
            case CONTENT_VIEW:
                if (mContentView != null)
                    removeView(mContentView);
                mContentView = view;
                // Content goes to index 0 to stay beneath the state views, while replacement state
                // views are appended on top.
                addView(mContentView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;

            case ERROR_VIEW:
                if (mErrorView != null)
                    removeView(mErrorView);
                mErrorView = view;
                addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;

            case EMPTY_VIEW:
                if (mEmptyView != null)
                    removeView(mEmptyView);
                mEmptyView = view;
                addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;

            case LOADING_VIEW:
                if (mLoadingView != null)
                    removeView(mLoadingView);
                mLoadingView = view;
                addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
        // setViewState refreshes visibility only if styleable differs from the current state;
        // otherwise the newly added view keeps the visibility it was created with.
        if (setCurrent) {
            setViewState(styleable);
        }
    }

    public void setViewForState(View view, int styleable) {
        setViewForState(view, styleable, false);
    }


    /**
     * 设置某种状态的View
     *
     * @param layoutResId
     * @param styleable
     * @param setCurrent  设置后只否显示当前
     */
    public void setViewForState(int layoutResId, int styleable, boolean setCurrent) {
        // Creates the inflater only if it is missing; init normally sets it already.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        View view = mInflater.inflate(layoutResId, this, false);
        setViewForState(view, styleable, setCurrent);
    }

    /**
     * 设置某种状态的View
     *
     * @param layoutResId
     * @param styleable
     */
    public void setViewForState(int layoutResId, int styleable) {
        setViewForState(layoutResId, styleable, false);
    }


    /**
     * 设置加载时是否透明显示内容
     *
     * @param needLoadingTransparent
     */
    public void setLoadingTransparent(boolean needLoadingTransparent) {
        this.needLoadingTransparent = needLoadingTransparent;
    }

    /**
     * 加载成功，显示内容
     */
    public void showContentState() {
        setViewState(CONTENT_VIEW);
    }

    //显示加载
    public void showLoaingState() {
        // Clears transparency before switching, so the content is hidden while loading.
        setLoadingTransparent(false);
        setViewState(LOADING_VIEW);
    }

    /**
     * 显示加载
     */
    public void showLoaingTransparentState() {
        setLoadingTransparent(true);
        setViewState(LOADING_VIEW);
    }

    //加载空的状态,表示没有更多的数据
    public void showEmptyState() {
        // Sets the default tip text and then switches to the empty state; without the tip view
        // only the state changes.
        if (tv_EmptyTip != null)
            tv_EmptyTip.setText("没有更多数据");
        setViewState(EMPTY_VIEW);
    }

    //显示空的(提示配置)
    public void showEmptyState(String msg) {
        if (tv_EmptyTip != null)
            tv_EmptyTip.setText(msg);
        setViewState(EMPTY_VIEW);
    }

    public void showErrorState() {
        // Sets the default error tip text and then switches to the error state; without the tip
        // view only the state changes.
        if (tv_loadingTip != null)
            tv_loadingTip.setText("网络异常,重新加载");
        setViewState(ERROR_VIEW);
    }

    //显示异常(提示配置)
    public void showErrorState(String msg) {
        if (tv_loadingTip != null)
            tv_loadingTip.setText(msg);
        setViewState(ERROR_VIEW);
    }

}
