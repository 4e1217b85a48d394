package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 视频上层的布局容器：可把页面的布局放到视频之上
 */
public class JjVideoRelativeLayout extends RelativeLayout {

    public JjVideoRelativeLayout(Context context) {
        super(context);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把指定的布局放到最上层
     */
    public void setJjToFront(View view) {
        if (view != null) {
            view.bringToFront();
            view.requestLayout();
            view.invalidate();
        }
    }
}
