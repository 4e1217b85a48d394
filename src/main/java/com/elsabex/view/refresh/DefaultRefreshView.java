/*
 * A pull-to-refresh layout that installs its own handler when constructed, with a resistance of
 * 2.0. The handler hands two decisions to optional listeners: whether a pull may start, falling
 * back to the library's check that the content can be pulled down, and what runs when a refresh
 * begins. The layout also tracks each touch gesture, and once the gesture turns out to be mainly
 * horizontal, its remaining events skip the pull-to-refresh dispatch. This keeps sideways swipes
 * inside the content from starting a pull.
 */
package com.elsabex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class DefaultRefreshView extends PtrClassicFrameLayout {

    public DefaultRefreshView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so every instance has the default handler before any listener is
     * set.
     */
    public DefaultRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // the following are default settings
        setResistance(2.0f);


        setPtrHandler(new MBasePtrHandler());			//设置默认的刷新处理类

    }

    /**
     * Subclasses cannot override this. A caller that installs another handler bypasses both
     * listeners below.
     */
    @Override
    public final void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
    }


    /***************************************************************
     * 自定义的刷新处理类 start\
     ***************************************************************/
    class MBasePtrHandler implements PtrHandler
    {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                         View header) {		//检查是否可以进行刷新的接口
            // When set, the listener's answer replaces the library check entirely, even if the
            // content is scrolled.
            if (onMBaseCheckCanDoRefreshListener != null)
            {
                return onMBaseCheckCanDoRefreshListener.mbaseCheckCanDoRefresh();		//通过回调检查是否可以刷新
            }
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame)
        {
            // With no listener set, a started refresh does nothing here.
            if (onMBaseRefreshBeginListener != null)
            {
                onMBaseRefreshBeginListener.mbaseRefreshBegin();		//开始刷新回调
            }
        }

    }


    /***************************************************************
     * 自定义的刷新处理类 end\
     ***************************************************************/

    /***************************************************************
     * 自定义接口 start
     ***************************************************************/

    /**
     * 检查是否可以进行刷新的接口,返回是否可以刷新的标识
     */
    public interface OnMBaseCheckCanDoRefreshListener
    {
        public boolean mbaseCheckCanDoRefresh();
    }

    /**
     * 刷新开始回调的接口
     */
    public interface OnMBaseRefreshBeginListener
    {
        public void mbaseRefreshBegin();
    }



    /***************************************************************
     * 自定义接口 end
     ***************************************************************/

    private OnMBaseCheckCanDoRefreshListener onMBaseCheckCanDoRefreshListener;			//自定义接口的实现代理类
    /**
     * Both listeners are read on every handler call, so setting or clearing them takes effect on
     * the next pull. A null check listener restores the library's default test.
     */
    private OnMBaseRefreshBeginListener onMBaseRefreshBeginListener;

    public OnMBaseCheckCanDoRefreshListener getOnMBaseCheckCanDoRefreshListener() {
        return onMBaseCheckCanDoRefreshListener;
    }

    public void setOnMBaseCheckCanDoRefreshListener(
            OnMBaseCheckCanDoRefreshListener onMBaseCheckCanDoRefreshListener) {
        this.onMBaseCheckCanDoRefreshListener = onMBaseCheckCanDoRefreshListener;
    }

    public OnMBaseRefreshBeginListener getOnMBaseRefreshBeginListener() {
        return onMBaseRefreshBeginListener;
    }

    public void setOnMBaseRefreshBeginListener(
            OnMBaseRefreshBeginListener onMBaseRefreshBeginListener) {
        this.onMBaseRefreshBeginListener = onMBaseRefreshBeginListener;
    }



    /**********************************************
     * 处理滑动冲突
     **********************************************/
    private float xDistance, yDistance, xLast, yLast;
    /**
     * At most one of these locks is set per gesture, and the first axis to lead keeps it until the
     * gesture ends.
     */
    private boolean xbool = false;//表示是不是本view需要处理触摸事件
    private boolean ybool = false;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            // A new gesture resets the accumulated distances and both locks.
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                xbool = false;
                ybool = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // The distances add up absolute movement, not net displacement. Moves of (+10, +2)
                // and then (+10, -2) give x 20 and y 4, which locks horizontal.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // Equal distances lock nothing. Once vertical is locked, a later horizontal lead
                // does not switch to horizontal.
                if (xDistance > yDistance)
                {
                    if (ybool == false)
                        xbool = true;//如果是横向 xbool  true；
                }
                else if (xDistance < yDistance)
                {
                    if (xbool == false)
                        ybool = true;
                }
                break;
            // Cancel and up both clear the state, so the next gesture starts unlocked.
            case MotionEvent.ACTION_CANCEL:
                xbool = false;
                ybool = false;
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                xbool = false;
                ybool = false;
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
        }
        // Only a locked horizontal gesture goes through dispatchTouchEventSupper. Moves before the
        // lock, and vertical gestures, take the layout's own dispatch.
        if (xbool)//横向滑动时直接分发，不触发下拉刷新
            return dispatchTouchEventSupper(ev);
        else
            return super.dispatchTouchEvent(ev);
    }

}
