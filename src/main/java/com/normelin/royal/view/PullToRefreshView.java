/*
 * Wraps one scrolling content view with a pull-down refresh header and a pull-up load footer. The
 * header is added at construction with a negative top margin equal to its height. The footer is
 * appended after inflation. Every pull only changes the header's top margin, which shifts the
 * whole vertical stack. onInterceptTouchEvent takes over a move once the content cannot scroll
 * further that way. onTouchEvent then moves the margin and updates labels. On release it either
 * starts a refresh and calls the listener, or snaps back. onHeaderRefreshComplete or
 * onFooterRefreshComplete must be called to leave the refreshing state.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 LinearLayout。
 * 第一个内容子 View（AdapterView、ScrollView 或任意可滚动 View）滑到顶部时可下拉刷新，滑到底部时可上拉加载。
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * States shared by header and footer: still pulling, pulled far enough that release triggers,
     * and refreshing.
     */
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    /**
     * Direction of the current pull, set by isRefreshViewScroll before onTouchEvent reads it.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    private boolean enablePullTorefresh = true;
    private boolean enablePullLoadMoreDataStatus = true;

    private int mLastMotionY;
    /**
     * When true, onTouchEvent consumes every event without moving anything.
     */
    private boolean mLock;

    private View mHeaderView;
    private View mFooterView;
    private View mContentView;

    /**
     * Measured bar heights set the thresholds. Example: with header 50 and footer 50, a pull up
     * triggers once the margin reaches -100.
     */
    private int mHeaderViewHeight;
    private int mFooterViewHeight;

    private TextView mHeaderTextView;
    private TextView mFooterTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private ProgressBar mFooterProgressBar;

    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    private int mPullState;

    private OnFooterRefreshListener mOnFooterRefreshListener;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        addHeaderView();
    }

    /**
     * Converts dp to pixels, rounded to nearest. Example: 10 dp at density 2.75 is 27.5 + 0.5,
     * giving 28.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds a bar from a hidden spinner and a column of labels; the header bar also gets a hidden
     * last-updated line. It fills the header or footer fields as a side effect.
     */
    private LinearLayout buildBar(boolean header) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int padding = dp(10);
        bar.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        bar.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setTextSize(14);
        text.setTextColor(0xff666666);
        texts.addView(text);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        bar.addView(texts, textParams);
        if (header) {
            mHeaderProgressBar = progressBar;
            mHeaderTextView = text;
            mHeaderTextView.setText("下拉刷新");
            mHeaderUpdateTextView = new TextView(getContext());
            mHeaderUpdateTextView.setTextSize(12);
            mHeaderUpdateTextView.setTextColor(0xff999999);
            mHeaderUpdateTextView.setVisibility(View.GONE);
            texts.addView(mHeaderUpdateTextView);
        } else {
            mFooterProgressBar = progressBar;
            mFooterTextView = text;
            mFooterTextView.setText("上拉加载更多");
        }
        return bar;
    }

    private void addHeaderView() {
        mHeaderView = buildBar(true);
        // The header is measured before it is attached, so its height is known for the negative
        // margin that hides it.
        measureView(mHeaderView);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
        // A margin of minus the height hides the header above the layout; raising it to 0 reveals
        // the header fully.
        params.topMargin = -mHeaderViewHeight;
        addView(mHeaderView, 0, params);
    }

    private void addFooterView() {
        mFooterView = buildBar(false);
        measureView(mFooterView);
        mFooterViewHeight = mFooterView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
        addView(mFooterView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the footer here places it after the inflated children, at the bottom of the
        // stack. A view not inflated from XML gets no footer, and pull-up stays off.
        addFooterView();
        initContentView();
    }

    /**
     * The content view is the first child that is neither bar; with the header at index 0 that is
     * normally the first inflated child.
     */
    private void initContentView() {
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != mHeaderView && view != mFooterView) {
                mContentView = view;
                break;
            }
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A zero parent spec is UNSPECIFIED, so this layout does not constrain the width here.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeightSpec;
        // Only a fixed pixel height is kept; other heights are measured unconstrained to get the
        // natural height.
        if (p.height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Raw screen Y keeps the delta unaffected by this layout moving as the header margin
        // changes.
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastMotionY;
                // Intercepting takes the rest of the gesture away from the content view; later
                // moves arrive in onTouchEvent.
                if (isRefreshViewScroll(deltaY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLock) {
            return true;
        }
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // mLastMotionY is updated after each move, so deltaY is per event and the margin
                // changes step by step.
                int deltaY = y - mLastMotionY;
                if (mPullState == PULL_DOWN_STATE) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == PULL_UP_STATE) {
                    footerPrepareToRefresh(deltaY);
                }
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the margin shows how far the pull got. At 0 or above, the header is
                // fully visible and a refresh starts; below 0 it snaps back.
                int topMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                } else if (mPullState == PULL_UP_STATE) {
                    // A pull up drives the margin more negative. Reaching minus both heights means
                    // the footer is fully shown, for example -100 with two 50-pixel bars.
                    if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewHeight);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** 是否应该由本 View 处理滑动（内容已到顶部下拉，或已到底部上拉） */
    private boolean isRefreshViewScroll(int deltaY) {
        // Retried here in case no content child existed when inflation finished.
        if (mContentView == null) {
            initContentView();
        }
        // No new pull starts while either bar is refreshing. Moves under 5 pixels are ignored so
        // taps and small jitters reach the content.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
            return false;
        }
        if (Math.abs(deltaY) < 5) {
            return false;
        }
        if (deltaY > 0) {
            if (!enablePullTorefresh) {
                return false;
            }
            // A downward drag is taken only when the content is already at its top, and an upward
            // drag only when it is at its bottom.
            if (!canScrollVerticallyCompat(mContentView, -1)) {
                mPullState = PULL_DOWN_STATE;
                return true;
            }
        } else {
            if (!enablePullLoadMoreDataStatus || mFooterView == null) {
                return false;
            }
            if (!canScrollVerticallyCompat(mContentView, 1)) {
                mPullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    /**
     * direction -1 asks whether the content can still scroll toward its top, 1 toward its bottom.
     */
    private boolean canScrollVerticallyCompat(View view, int direction) {
        if (view instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) view;
            int count = adapterView.getCount();
            // An empty list counts as unable to scroll either way, so both pulls are allowed.
            if (count == 0) {
                return false;
            }
            if (direction < 0) {
                View child = adapterView.getChildAt(0);
                if (child == null) {
                    return false;
                }
                // At the top only when the first item is showing and its top is not above the top
                // padding.
                return adapterView.getFirstVisiblePosition() > 0 || child.getTop() < adapterView.getPaddingTop();
            } else {
                View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (last == null) {
                    return false;
                }
                // At the bottom only when the last item is showing and its bottom lies within the
                // bottom padding.
                return adapterView.getLastVisiblePosition() < count - 1
                        || last.getBottom() > adapterView.getHeight() - adapterView.getPaddingBottom();
            }
        }
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            if (direction < 0) {
                return scrollView.getScrollY() > 0;
            }
            View child = scrollView.getChildAt(0);
            // A ScrollView can still scroll down while its child is taller than the visible height
            // plus the scroll. Example: child 1000, height 600, scroll 300 leaves 100.
            return child != null && child.getMeasuredHeight() > scrollView.getHeight() + scrollView.getScrollY();
        }
        return view.canScrollVertically(direction);
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Reaching margin 0 switches to the release label once; between hidden and 0 the pull
        // label returns.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderTextView.setText("松开刷新");
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
            mHeaderTextView.setText("下拉刷新");
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // Uses the same minus-both-heights threshold as the release check to choose the footer
        // label.
        if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight) && mFooterState != RELEASE_TO_REFRESH) {
            mFooterTextView.setText("松开加载");
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
            mFooterTextView.setText("上拉加载更多");
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private int changingHeaderViewTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Finger movement is damped to 30 percent, so a 40-pixel move changes the margin by 12.
        float newTopMargin = params.topMargin + deltaY * 0.3f;
        // A pull cannot reverse past its resting point. Moving down during a pull-up stops once
        // the margin is back at hidden-header level. Moving up during a pull-down stops once the
        // header is fully hidden.
        if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
            return params.topMargin;
        }
        if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
            return params.topMargin;
        }
        // The cast truncates toward zero. From -50, a move of +2 gives -49.4 and becomes -49,
        // while -2 gives -50.6 and stays -50.
        params.topMargin = (int) newTopMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    /** 开始下拉刷新 */
    public void headerRefreshing() {
        // Also callable directly. It shows the header fully and notifies the header listener.
        mHeaderState = REFRESHING;
        setHeaderTopMargin(0);
        mHeaderProgressBar.setVisibility(View.VISIBLE);
        mHeaderTextView.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Moving the header to minus both heights brings the footer fully into view while loading.
        int top = mHeaderViewHeight + mFooterViewHeight;
        setHeaderTopMargin(-top);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        mFooterTextView.setText("正在加载...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        return params.topMargin;
    }

    /** 下拉刷新完成 */
    public void onHeaderRefreshComplete() {
        // Hides the header, resets its label and spinner, and stamps the last-updated line with
        // the current time as MM-dd HH:mm.
        setHeaderTopMargin(-mHeaderViewHeight);
        mHeaderTextView.setText("下拉刷新");
        mHeaderProgressBar.setVisibility(View.GONE);
        mHeaderState = PULL_TO_REFRESH;
        mHeaderUpdateTextView.setText("最近更新:" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        mHeaderUpdateTextView.setVisibility(View.VISIBLE);
    }

    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        onHeaderRefreshComplete();
        // A non-null text replaces the time stamp just written.
        if (lastUpdated != null) {
            mHeaderUpdateTextView.setText(lastUpdated);
        }
    }

    /** 上拉加载完成 */
    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-mHeaderViewHeight);
        // The footer only exists after inflation, so its views can be null here.
        if (mFooterTextView != null) {
            mFooterTextView.setText("上拉加载更多");
            mFooterProgressBar.setVisibility(View.GONE);
        }
        mFooterState = PULL_TO_REFRESH;
    }

    /** 是否可以下拉刷新 */
    public void setEnablePullTorefresh(boolean enable) {
        this.enablePullTorefresh = enable;
    }

    /** 是否可以上拉加载更多 */
    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        this.enablePullLoadMoreDataStatus = enable;
    }

    /**
     * Alias for setEnablePullTorefresh.
     */
    public void setWheatherTopRefresh(boolean wheatherTopRefresh) {
        setEnablePullTorefresh(wheatherTopRefresh);
    }

    /**
     * Alias for setEnablePullLoadMoreDataStatus.
     */
    public void setWheatherbuttomRefresh(boolean wheatherbuttomRefresh) {
        setEnablePullLoadMoreDataStatus(wheatherbuttomRefresh);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}
