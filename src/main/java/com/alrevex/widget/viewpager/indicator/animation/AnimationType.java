/*
 * Lists the indicator transitions. Ordinals are the stored values, so order matters.
 */
package com.alrevex.widget.viewpager.indicator.animation;

/**
 * 指示器切换动画类型（按 ordinal 保存在属性中）
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP
}
