/*
 * Static helpers for UI code: resources and strings through the application context, toasts, and
 * posting work to a shared main-looper Handler. It also converts dp to pixels, formats distances,
 * and animates a view open or closed by height. openWithAnimation and closeWithAnimation both
 * drive the view's layout height through createHeightAnimator and reset it to WRAP_CONTENT when
 * they finish.
 */
package com.normelin.royal.apkupdate.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solveren.core.base.ConsumerApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 与界面相关的工具：全局 Context、资源、主线程 Handler、dp 换算、展开/收起动画
 */
public class UIUtil {

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return ConsumerApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8 px.
        return (int) (dip * density + 0.5f);
    }

    public static void showToastShort(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean post(Runnable runnable) {
        // Handler.post returns false when the runnable could not be queued because the main looper
        // is quitting.
        return sMainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacksFromMainLooper(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    /** 距离（米）：不足1000米显示 xm，否则显示 x.xkm */
    public static String formatLargeMeter(Double meter) {
        if (meter == null) {
            return "";
        }
        double value = meter;
        // Going through Double.toString keeps the decimal text, so HALF_UP rounds the value as
        // written. The branch is chosen before rounding, so 999.6 gives "1000m". A value of 1250
        // gives 1.25, which rounds to "1.3km".
        if (value < 1000) {
            return new BigDecimal(Double.toString(value)).setScale(0, RoundingMode.HALF_UP).toPlainString() + "m";
        }
        return new BigDecimal(Double.toString(value / 1000)).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /** 展开：高度从 startHeight 动画到内容高度 */
    public static void openWithAnimation(final View view, int startHeight) {
        // When the parent has been laid out, the width spec uses the parent's width as an upper
        // bound; otherwise the width is unconstrained. Height is unconstrained, so the measure
        // yields the full content height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0,
                view.getParent() instanceof View && ((View) view.getParent()).getWidth() > 0
                        ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int endHeight = view.getMeasuredHeight();
        // The view is made visible before the animation starts, so the growing height is drawn
        // from startHeight onward.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(view, startHeight, endHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // After the animation the fixed pixel height is replaced by WRAP_CONTENT, so later
                // content changes can still resize the view.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /** 收起：高度动画到 endHeight，结束后隐藏 */
    public static void closeWithAnimation(final View view, int endHeight) {
        // The animation starts from the current laid-out height, so a view that has not been laid
        // out yet starts at 0.
        int startHeight = view.getHeight();
        ValueAnimator animator = createHeightAnimator(view, startHeight, endHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The height is reset after hiding, so a later openWithAnimation does not find the
                // layout params stuck at endHeight.
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    private static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // The animation lasts 200 ms. On each frame the animated value becomes the layout height
        // and the params are reassigned, so the view is laid out again. The view must already have
        // layout params for this to work.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        return animator;
    }
}
