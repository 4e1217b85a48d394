package com.normelin.royal.surfview.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 转盘旋转的回调
 */
public interface RotateListener {

    /** 旋转中 */
    void rotating(ValueAnimator valueAnimator);

    /** 旋转结束, position 为停下的格子, des 为该格子的文字 */
    void rotateEnd(int position, String des);

    /** 点击"开始"按钮, 旋转前 */
    void rotateBefore(ImageView goBtn);
}
