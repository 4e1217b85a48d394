/*
 * Draws a vertical timeline step on top of the normal TextView rendering: a 1dp bar split at
 * mid-height into an upper and a lower half, with a status icon centred over it. The status field
 * picks the bar colors and the icon, while showLineStatus picks which halves are drawn, so the
 * first and last steps of a timeline can leave out the bar's outer end. Both setters post an
 * invalidate, so they can be called from any thread and the next onDraw picks up the new values.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrevex.utils.DensityUtil;
import com.alrevex.views.R;

public class TimeAxisVIew extends TextView{

    // 0: not started, 1: in progress, 2: finished
    private int status = 0;
    // 0: both line halves, 1: upper half only, 2: lower half only
    private int showLineStatus = 0;

    public TimeAxisVIew(Context context) {
        super(context);
    }

    public TimeAxisVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeAxisVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeAxisVIew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setStatus(int status) {
        this.status = status;
        postInvalidate();
    }

    public void setShowLineStatus(int showLineStatus) {
        this.showLineStatus = showLineStatus;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // X of the 1dp bar, centred in the width. For example, width 100px
        // with 1dp = 3px gives 48.
        int left = (width - DensityUtil.dp2px(getContext(), 1f)) / 2;

        int colorA = Color.parseColor("#aaaaaa");
        // The upper half takes the highlight color once the step is in progress or finished, so
        // the bar leading into an active step is already marked.
        int colorB = (status == 1 || status == 2) ? Color.parseColor("#e63030") : colorA;

        Paint paint = new Paint();
        paint.setColor(colorB);
        paint.setStyle(Paint.Style.FILL);
        if (showLineStatus == 0 || showLineStatus == 1)
            canvas.drawRect(left, 0,
                    left + DensityUtil.dp2px(getContext(), 1f), height / 2, paint);

        int colorC = Color.parseColor("#aaaaaa");
        // The lower half is highlighted only when finished, so an in-progress step shows a
        // highlighted upper half over a base-colored lower half.
        int colorD = status == 2 ? Color.parseColor("#e63030") : colorC;
        paint.setColor(colorD);
        if (showLineStatus == 0 || showLineStatus == 2)
            canvas.drawRect(left, height / 2,
                    left + DensityUtil.dp2px(getContext(), 1f), height, paint);

        // The not-started icon is the default, so any status value other than 1 or 2 falls back to
        // it.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_order_status_unfinish); //返回一个bitmap对象
        if (status == 1) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_order_status_doing);
        } else if (status == 2) {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_order_status_finish);
        }
        int iWidth = icon.getWidth();
        int iHeight = icon.getHeight();
        int iLeft = (width - iWidth) / 2;
        // Centres the icon on both axes, in the same view coordinates as the bar.
        int iTop = (height - iHeight) / 2;
        canvas.drawBitmap(icon, iLeft, iTop, new Paint());

    }

}
