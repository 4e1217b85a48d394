/*
 * Header for a PtrFrameLayout pull-to-refresh container, whose PtrUIHandler callbacks drive it.
 * Each callback records one of the STATE_ constants in mState. Refresh begin puts an
 * AnimationDrawable behind the cart image and starts it, and refresh complete stops it and
 * restores a static drawable.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.royal_home.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class RefreshHeader extends FrameLayout implements PtrUIHandler {
    public static final int STATE_PREPARE = 0;
    public static final int STATE_BEGIN = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_RESET = -1;
    private ImageView ivHeaderLeft;
    private ImageView ivHeaderCart;
    private ImageView ivHeaderRight;
    /**
     * Holds the last lifecycle callback as a STATE_ value; before any callback it is 0, which
     * equals STATE_PREPARE.
     */
    private int mState;
    private AnimationDrawable animation;

    public RefreshHeader(Context context) {
        super(context);
        initView();
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added explicitly below, so it becomes a single
        // child of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, false);
        ivHeaderLeft = (ImageView) view.findViewById(R.id.ivHeaderLeft);
        ivHeaderCart = (ImageView) view.findViewById(R.id.ivHeaderCart);
        ivHeaderRight = (ImageView) view.findViewById(R.id.ivHeaderRight);
        addView(view);

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mState = STATE_RESET;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mState = STATE_PREPARE;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //开始刷新动画
        mState = STATE_BEGIN;
        ivHeaderCart.setBackgroundResource(R.drawable.ani_take_away_header);
        // The cast needs ani_take_away_header to resolve to an AnimationDrawable. The instance is
        // kept in animation so onUIRefreshComplete can stop that same object.
        animation = (AnimationDrawable) ivHeaderCart.getBackground();
        if(!animation.isRunning()) {
            animation.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        //终止动画
        mState = STATE_FINISH;
        // Relies on onUIRefreshBegin having run first, since that is the only place animation is
        // assigned.
        if(animation.isRunning()){
            animation.stop();
        }
        ivHeaderCart.setBackgroundResource(R.drawable.loadingrunning01);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if(mState == STATE_PREPARE) {
        }
    }
}
