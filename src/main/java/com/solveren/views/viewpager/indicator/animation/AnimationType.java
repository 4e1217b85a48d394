/*
 * Indicator animation styles; stored attribute values are ordinals, so order matters.
 */
package com.solveren.views.viewpager.indicator.animation;

/**
 * 页面指示器的动画效果（序号与属性 BannerViewPager_indicator_animationType 对应）
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP
}
