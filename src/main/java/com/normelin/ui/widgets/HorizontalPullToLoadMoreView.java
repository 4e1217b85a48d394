/*
 * Makes a horizontal pull-to-load-more container. Each constructor adds a left header view and
 * hides it past the left edge with a negative left margin equal to its measured width. After XML
 * inflation, a right view is appended and the content child is found. onInterceptTouchEvent takes
 * over drags of more than 10 px once the content sits at an edge, and isRefreshViewScroll records
 * which edge in mPullState. In the pull-up state, onTouchEvent moves the header margin by a
 * fraction of each finger step. On release it either starts a load, which calls the listener and
 * resets after 3000 ms, or snaps the header back.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.normelin.royal_home.R;

public class HorizontalPullToLoadMoreView extends LinearLayout {
 
    private static final String CLASS_TAG = "HorizontalPullToLoadMoreView";
 
    /**
     * 上拉
     */
    private static final int PULL_UP_STATE = 0;
    /**
     * 下拉
     */
    private static final int PULL_DOWN_STATE = 1;
 
    /**
     * Content children found by initContentAdapterView; only the adapter, recycler and horizontal
     * scroll views take part in the edge test of isRefreshViewScroll.
     */
    private RecyclerView mRecyclerView;
    private ScrollView mScrollView;
    private AdapterView<?> mAdapterView;
    private HorizontalScrollView mHorizontalScrollView;
 
    private View mHeaderView;
    private View rightView;
 
    /**
     * Measured widths of the header and right view; their sum is the pull distance at which
     * releasing starts a load.
     */
    private int mHeaderViewWidth;
    private int mRightViewWith=0;
 
    /**
     * Both touch handlers set this on down, but only onTouchEvent advances it on move.
     * Interception therefore measures from the down point, while dragging works in per-event
     * steps.
     */
    private int mLastMotionX;
 
    /**
     * Set by isRefreshViewScroll: PULL_DOWN_STATE for a rightward drag at the start edge,
     * PULL_UP_STATE for a leftward drag at the end edge.
     */
    private int mPullState;
 
    //下拉刷新
    private static final int PULL_TO_REFRESH = 2;
    //松开可以刷新
    private static final int RELEASE_TO_REFRESH = 3;
    //刷新中
    private static final int REFRESHING = 4;
 
    /**
     * Holds PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; while REFRESHING no new drag is
     * intercepted.
     */
    private int mFooterState;
    private int mHeaderState;
 
    private LayoutInflater mInflater;
 
    public HorizontalPullToLoadMoreView(Context context) {
        super(context);
        initView();
    }
 
    public HorizontalPullToLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
 
    }
 
    public HorizontalPullToLoadMoreView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
 
    /**
     * The header is measured before layout so its width is known here. A width of 60 gives
     * leftMargin -60; in a horizontal layout, a more negative margin pulls the following children
     * left.
     */
    private void addHeaderView(){
        mHeaderView = mInflater.inflate(R.layout.layout_refresh_left, this, false);
        measureView(mHeaderView);
        mHeaderViewWidth = mHeaderView.getMeasuredWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mHeaderViewWidth, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = -mHeaderViewWidth;
        addView(mHeaderView, params);
    }
 
    /**
     * Called from each constructor, so the header is added before any XML children and sits at
     * index 0.
     */
    private void initView(){
        mInflater = LayoutInflater.from(getContext());
        addHeaderView();
    }
 
    @Override
    protected void onFinishInflate() {
        // The right view is appended after the XML children, so initContentAdapterView, which
        // skips the final child, only looks at the header and the XML content.
        super.onFinishInflate();
        addRightView();
        initContentAdapterView();
    }
 
    //设置滚动
    private int changingHeaderViewTopMargin(int deltaX) {
        // Moves the header's left margin by 30% of the finger step and returns the new margin; for
        // example, margin -60 with step -20 becomes -66. In the pull-up state, a rightward step is
        // ignored once the margin's magnitude is at or below the header width.
        LayoutParams layoutParams = (LayoutParams) mHeaderView
                .getLayoutParams();
        //哪个试图需要滚动，就要注意在返回滚动后的值，而不是自己滚动的值。
        float margin = layoutParams.leftMargin;
        //滑动实际的滑动距大于滚动的距离deltaX,在滑动前就开始判断。
        margin = margin + deltaX*0.3f;
 
        //上拉已经到底了,就不用再进行上拉 刷新就return 正常滑动就return
        if(deltaX>0&&mPullState==PULL_UP_STATE&&Math.abs(layoutParams.leftMargin)<=mHeaderViewWidth){
            return layoutParams.leftMargin;
        }else if(deltaX<0&&mPullState==PULL_DOWN_STATE&&Math.abs(layoutParams.leftMargin)>=mHeaderViewWidth){
            return layoutParams.topMargin;
        }else{
            // The cast truncates toward zero, so margin -60 with step -3 gives -60.9, stored as
            // -60, and the step is lost.
            layoutParams.leftMargin = (int)margin;
            mHeaderView.setLayoutParams(layoutParams);
            Log.i("123","changingHeaderViewTopMargin"+layoutParams.leftMargin);
            invalidate();
            Log.i("123","changingHeaderViewTopMargin---invalidate"+layoutParams.leftMargin);
            return layoutParams.leftMargin;
        }
 
    }
 
    /**
     * Once the margin's magnitude reaches header width plus right width, the state becomes
     * RELEASE_TO_REFRESH; below that it is PULL_TO_REFRESH. With widths 60 and 80 the threshold is
     * 140, which takes about 267 px of leftward drag from -60 at the 0.3 rate.
     */
    private void footerPrepareToRefresh(int deltaX) {
        //滚动距
        int newTopMargin = changingHeaderViewTopMargin(deltaX);
        // 当header view的topMargin>=临界值的时候，说明可以进行刷新了
        if (Math.abs(newTopMargin) >= mHeaderViewWidth+mRightViewWith
                && mFooterState != RELEASE_TO_REFRESH) {
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < mHeaderViewWidth+mRightViewWith) {
            mFooterState = PULL_TO_REFRESH;
            Log.i("123","footerPrepareToRefresh"+deltaX);
        }
    }
 
    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) mHeaderView
                .getLayoutParams();
        return params.leftMargin;
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int action = event.getAction();
        int leftMargin;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative step is a leftward drag; only the pull-up state moves the header,
                // while the pull-down branch only logs.
                int deltaX = x - mLastMotionX;
                if (mPullState == PULL_DOWN_STATE) {//左滑，屏幕内容确保翻到最右边 屏幕固定的布局只是随之移动
                    Log.i("onTouchEvent", " pull down!parent view move!");
                } else if (mPullState == PULL_UP_STATE) {//上拉加载
                    Log.i("123","PULL_UP_STATE"+deltaX);
                    footerPrepareToRefresh(deltaX);
                }
                // Advancing after every move keeps deltaX per event, and
                // changingHeaderViewTopMargin adds the steps up in the margin.
                mLastMotionX = x;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //当松开手指时，目前的leftmargin总是>=-mHeaderViewWith
                leftMargin = getHeaderTopMargin();
                if (mPullState == PULL_DOWN_STATE) {
                    // 下拉状态松手时不做处理
                } else if (mPullState == PULL_UP_STATE) {
                    if (Math.abs(leftMargin) >= mHeaderViewWidth+mRightViewWith) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderViewWidth);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }
 
    /**
     * Used for snap-back, for the loading position and for the reset.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView
                .getLayoutParams();
        params.leftMargin = topMargin;
        mHeaderView.setLayoutParams(params);
        invalidate();
    }
 
    /**
     * Returns the header to its hidden margin and leaves REFRESHING so drags can be intercepted
     * again. footerRefreshing also schedules this call 3000 ms after each load starts.
     */
    public void onLoadMoreComplate() {
        setHeaderTopMargin(-mHeaderViewWidth);
        mFooterState = PULL_TO_REFRESH;
    }
 
 
    /**
     * REFRESHING blocks interception first. The header is then held at minus the right view width
     * and the listener, if set, is called before the reset is scheduled.
     */
    private void footerRefreshing() {
        mFooterState = REFRESHING;
        setHeaderTopMargin(-mRightViewWith);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        // 停留一段时间后恢复初始状态
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("123","onLoadMoreComplate");
                onLoadMoreComplate();
            }
        }, 3000);
    }
 
    private OnLoadMoreListener onLoadMoreListener;
 
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
        this.onLoadMoreListener = loadMoreListener;
    }
 
    /**
     * just for the children list view
     * define the loading model if reach the end of list view
     */
    public interface OnLoadMoreListener {
        void onLoadMore(HorizontalPullToLoadMoreView view);
    }
 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int action = ev.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
 
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastMotionX;
                // Moves of 10 px or less from the down point stay with the children, so taps and
                // small jitter still reach the content.
                if(Math.abs(deltaX)<=10)
                    return false;
                if(isRefreshViewScroll(deltaX)){
                    return true;
                }
        }
        return false;
    }
 
    private boolean isRefreshViewScroll(int deltaX){
        // No new pull can start while a load is running.
        if(mFooterState==REFRESHING){
            return false;
        }
        //对于ListView和GridView
        if(mAdapterView!=null){
            //增加下拉滑动，向左滑动是继续滑动childView，在onTouchEvent中滑动headView；
            //右滑时，判断直到右边了listview就滑动remove View，没右去滑动ListView。右边不在需要左面带动右面
            if(deltaX<0){
                // Adapter views only react to a leftward drag. The last laid-out child must end
                // within this layout's width, and the last visible position must be the final
                // item. An adapter view with no children returns false here.
                View child = mAdapterView.getChildAt(mAdapterView.getChildCount()-1);
                if(child==null){
                    return false;
                }
                if(child.getRight()<=getWidth() &&
                        mAdapterView.getLastVisiblePosition()==(mAdapterView.getCount()-1)){
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        }
        //对于RecyclerView
        if(mRecyclerView!=null){
            if(deltaX>0){
                // A horizontal scroll offset of zero or less means the list is at its start.
                Boolean isTop = mRecyclerView.computeHorizontalScrollOffset()<=0;
                if(isTop){
                    mPullState = PULL_DOWN_STATE;
                    return true;
                }
            }else if(deltaX<0){
                int range = mRecyclerView.computeHorizontalScrollRange();
                // The end is reached when the visible extent plus the offset reaches the range;
                // for example, 400 + 600 >= 1000.
                Boolean isBottom = mRecyclerView.computeHorizontalScrollExtent()+ mRecyclerView.computeHorizontalScrollOffset()>=range;
                if(isBottom){
                    mPullState = PULL_UP_STATE;
                    return true;
                }
            }
        }
        //对于HorizontalScrollView
        if(mHorizontalScrollView!=null){
            // The scroll view's first child ends inside this layout when its width is at most this
            // width plus scrollX; scrollX 0 means the left end.
            View child = mHorizontalScrollView.getChildAt(0);
            if(deltaX>0 && mHorizontalScrollView.getScrollX()==0){
                mPullState = PULL_DOWN_STATE;
                return true;
            }else if(deltaX<0&&child.getMeasuredWidth()<= getWidth() +mHorizontalScrollView.getScrollX()){
                mPullState = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }
 
    private void initContentAdapterView() {
        // 获得布局里的内容子view（不包括最后添加的右侧view）
        int count = getChildCount();
        if(count<3){
            Log.e("CLASS_TAG","222");
        }
        // count - 1 skips the right view appended just before; if several children share a type,
        // the last one wins.
        for (int i = 0; i < count-1; i++) {
            View view = getChildAt(i);
            if(view instanceof AdapterView<?>){
                mAdapterView = (AdapterView<?>) view;
            }
            else if(view instanceof ScrollView){
                mScrollView = (ScrollView) view;
            }
            else if(view instanceof HorizontalScrollView){
                mHorizontalScrollView = (HorizontalScrollView) view;
            }
            else if(view instanceof RecyclerView){
                mRecyclerView = (RecyclerView) view;
            }
        }
        if(mAdapterView==null&&mScrollView==null){
            Log.e("CLASS_TAG","view为空-------------------");
        }
    }
 
    /**
     * Its width adds to the load threshold and also sets the header margin while loading.
     */
    private void addRightView(){
        rightView = mInflater.inflate(R.layout.layout_right_view, this,false);
        measureView(rightView);
        mRightViewWith = rightView.getMeasuredWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRightViewWith, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rightView,params);
    }
 
    /**
     * Measures a detached view so its width is known before layout. A positive layout width is
     * used exactly; otherwise the width is unconstrained. Height comes from getChildMeasureSpec
     * with a parent size of zero, and missing params default to wrap width and match height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
        }
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, p.height);
        int lpWidth = p.width;
        int childWidthSpec;
        if (lpWidth > 0) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(lpWidth, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
 
}
