/*
 * Hosts a filter panel above an area that closes it: a FrameLayout for the panel content and a
 * plain view below it that fills the remaining height. onMeasure caps the panel at 60 percent of
 * the screen height and gives the rest of this view's height to the lower view, and onLayout
 * stacks them in that order. Taps that reach either child call the registered
 * FilterViewCloseListener if one is set, so the owner decides how to dismiss.
 */
package com.alrevex.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevex.views.R;

public class FilterContentView extends LinearLayout {


    private View closeView;
    private FilterViewCloseListener closeListener;
    private FrameLayout filterView_content;
    private Context context;

    public FilterContentView(Context context) {
        super(context);
        initView(context);
    }


    public FilterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setVisibility(LinearLayout.VERTICAL);
        filterView_content = new FrameLayout(context);
        filterView_content.setId(R.id.filterView_content);
        closeView = new TextView(context);
        closeView.setBackgroundResource(R.color.filter_content_outside);

        filterView_content.setBackgroundResource(R.color.filter_content_outside);
        // Touches inside the frame that no added filter view consumes reach this listener and
        // close as well.
        filterView_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.closeFilterView();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.closeFilterView();
                }
            }
        });

        this.addView(filterView_content);
        this.addView(closeView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();

        int screenHeight = getScreenHeight(context);
        // Example: a 2000px screen gives a cap of 1200px; if this view measured 1800px the panel
        // gets 1200px and the lower view 600px, while a measured 900px gives the panel all 900px
        // and the lower view 0.
        int filterContentMaxHeight = (int) (screenHeight * 0.6);
        int finalContentHeight = filterContentMaxHeight > measuredHeight ? measuredHeight : filterContentMaxHeight;

        int filterViewContentWidth = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int filterViewContentHeight = MeasureSpec.makeMeasureSpec(finalContentHeight, MeasureSpec.EXACTLY);
        filterView_content.measure(filterViewContentWidth, filterViewContentHeight);

        // The lower view's height is what the panel leaves of this view's own measured height, so
        // the two fill it exactly.
        int contMeasuredHeight = filterView_content.getMeasuredHeight();
        int colseViewContentWidth = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int colseViewContentHeight = MeasureSpec.makeMeasureSpec(measuredHeight - contMeasuredHeight, MeasureSpec.EXACTLY);
        closeView.measure(colseViewContentWidth, colseViewContentHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The children are then placed by hand, overriding the positions the super call gave them:
        // the panel at the top and the lower view from the panel's bottom down to this view's
        // bottom.
        super.onLayout(changed, l, t, r, b);
        filterView_content.layout(0, 0, filterView_content.getMeasuredWidth(), filterView_content.getMeasuredHeight());
        closeView.layout(0, filterView_content.getMeasuredHeight(), r - l, b - t);
    }

    public void addFilterView(View v) {

        // Filter views fill the frame's width and wrap their height; the frame's own height still
        // comes from onMeasure.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        filterView_content.addView(v, lp);
    }

    public FilterViewCloseListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(FilterViewCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 当点击contentView外边区域时的监听
     */
    public interface FilterViewCloseListener {
        public void closeFilterView();
    }
}
