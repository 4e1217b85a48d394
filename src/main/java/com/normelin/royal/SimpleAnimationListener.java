package com.normelin.royal;

import android.view.animation.Animation;

/**
 * 动画监听的空实现, 子类只重写需要的回调
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
