/*
 * Pull-to-refresh header for the PtrFrameLayout library that plays a frame animation while a
 * refresh runs. It inflates a layout holding one ImageView and receives PtrUIHandler callbacks.
 * onUIRefreshBegin installs and starts the animation, and onUIRefreshComplete stops it and
 * restores a static frame. The prepare, reset and position-change callbacks do nothing.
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

/**
 * 外卖商家刷新头
 */
public class TakeOutRefreshHeader extends FrameLayout implements PtrUIHandler {

    public TakeOutRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public TakeOutRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeOutRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ImageView ivRunning;
    private AnimationDrawable animation;

    private void initView() {
        // Passing this as the parent with attachToRoot false lets the XML layout params be built
        // for a FrameLayout. The view is then attached explicitly by addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_takeout_header, this, false);
        ivRunning = (ImageView) view.findViewById(R.id.ivRunning);
        addView(view);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {


    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The background is set again on every refresh and then read back, so the
        // AnimationDrawable instance is always the one now on the view. The cast only holds if
        // this drawable resource is an animation list.
        ivRunning.setBackgroundResource(R.drawable.ani_take_out_header);
        animation = (AnimationDrawable) ivRunning.getBackground();
        // The isRunning check stops a repeated begin callback from restarting the frames.
        if (!animation.isRunning()) {
            //启动帧动画
            animation.start();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // animation is null if the refresh completes before any begin callback, so the null check
        // prevents a crash.
        if (animation != null && animation.isRunning()) {
            //停止帧动画
            animation.stop();
        }
        // Replacing the background removes the animated drawable and leaves a single still frame
        // until the next refresh.
        ivRunning.setBackgroundResource(R.drawable.refresh_loading1);
    }
}
