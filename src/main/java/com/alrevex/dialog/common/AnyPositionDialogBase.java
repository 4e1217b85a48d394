/*
 * Shows a dialog pinned to the screen position of an anchor view, above or below it, and aligned
 * left, right or centered. Construction records the anchor and, when the context is an Activity,
 * reads the screen size and status bar height in init. Subclasses supply dialogView. show measures
 * it, picks the vertical side that has room, sets window gravity and the y offset, and then
 * installs the view as content. topBottomChangeCallback tells subclasses which side was chosen
 * before the dialog appears.
 */
package com.alrevex.dialog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.alrevex.views.R;

import java.lang.reflect.Field;

/**
 * 任意View下方 或者上方展示的自定义dialog
 *
 */
public abstract class AnyPositionDialogBase extends Dialog {
    /**
     * init runs after attachView is stored, so an overriding init can already read the anchor.
     */
    public AnyPositionDialogBase(Context context, int theme, View attachView) {
        super(context, theme);
        this.attachView = attachView;
        init(context);
    }
    public AnyPositionDialogBase(Context context, View attachView) {
        this(context,R.style.mbasebottomdialog_style,attachView);
    }
    /**
     * Filled only by init with an Activity context. Otherwise they stay 0, and a WindowHeight of 0
     * means a below placement never fits when defaultTop is false.
     */
    protected int WindowWidth, WindowHeight, statusBarHeight;
    protected View attachView;
    // 是否默认在attachView上方展示
    private boolean defaultTop = true;
    // 三种默认水平展示的Type
    public final static int H_CENTER = 0;
    public final static int LEFT = 1;
    public final static int RIGHT = 2;
    /**
     * In show, any value other than H_CENTER or LEFT is treated as RIGHT.
     */
    private int defaultHorizontalType = RIGHT;
    // 展示dialog的view
    protected View dialogView;
    protected Context context;
    /**
     * 统一设置下默认的展示位置
     * 
     * @param top 是否再attachView上方展示  
     * @param type 展示在attachView水平方向的方位 目前只有三种
     *            H_CENTER,LEFT,RIGHT;
     */
    public void setDefaultTopHorizontalType(boolean top, int type) {
        defaultTop = top;
        defaultHorizontalType = type;
    }

    protected void init(Context context) {
    	this.context = context;
        if (context instanceof Activity) {
            Activity ac = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowWidth = dm.widthPixels;
            WindowHeight = dm.heightPixels;
            statusBarHeight = getStatusHeight(ac);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top of the window's visible area. When it is 0, the height is instead
        // looked up by reflection from the platform's internal dimension resource.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                int temp = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(
                        temp);
            } catch (Exception e) {
                // Fixed pixel fallback used when the reflection lookup throws.
                statusBarHeight = 72;
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public void show() {
        if (attachView != null) {
            WindowManager.LayoutParams params = null;
            // 获取目标值x,y
            int xy[] = new int[2], top = 0;
            // xy receives the anchor's screen x and y, and y becomes the anchor's bottom edge.
            attachView.getLocationOnScreen(xy);
            int y = xy[1] + attachView.getHeight();
            // 计算出目标top.
            dialogView.measure(0, 0);
            // 获取自身dialog的view大小
            int defaultHeight = dialogView.getMeasuredHeight();
            // change ends true exactly when the dialog is placed above the anchor, in both
            // branches.
            boolean change = false;
            if (defaultTop) {
                // 在attachview上方弹出，上方空间不足时改为下方
                if (xy[1] < defaultHeight + statusBarHeight) {
                    top = y - statusBarHeight;
                } else {
                    top = xy[1] - defaultHeight - statusBarHeight;
                    change = true;
                }
            } else {
                if (y + defaultHeight <= WindowHeight) {
                    top = y - statusBarHeight;
                } else {
                    top = xy[1] - defaultHeight - statusBarHeight;
                    change = true;
                }
            }
            topBottomChangeCallback(change);

            Window dialogWindow = getWindow();
            if (defaultHorizontalType == H_CENTER) {
                // 这里不需要计算了
                dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else if (defaultHorizontalType == LEFT) {
                dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            } else {
                dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
            }
            // Only params.y is set, so horizontal placement comes from gravity alone.
            params = dialogWindow.getAttributes();
            params.y = top;
        }
        // Also runs without an anchor, in which case the window keeps its default gravity and
        // position.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, lp);
        super.show();
    }
    /**
     * 供子类实现：确定上下展示方向后的回调接口
     * @param top 是否在attachview上方展示了
     */
    public void topBottomChangeCallback(boolean top) {

    }

}
