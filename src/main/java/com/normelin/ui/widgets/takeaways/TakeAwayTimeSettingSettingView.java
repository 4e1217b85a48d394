/*
 * Shows a start time and an end time on four scroll wheels, each as an hour from 0 to 23 and a
 * minute from 0 to 59. The constructor inflates the layout and sets up the wheels, and all of them
 * start at 0 because the time fields still hold their default values. initData then moves the
 * wheels to the values the caller passes in, and getTime reads the wheel positions back into the
 * fields and passes them to a listener. The wheel item index is used directly as the hour or
 * minute, which works because every adapter starts at 0.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.Calendar;

public class TakeAwayTimeSettingSettingView extends LinearLayout implements View.OnClickListener
{
    private Context mContext;

    private WheelView mWheelViewStartHour;
    private NumericWheelAdapter mStartHourAdapter;

    private WheelView mWheelViewStartMin;
    private NumericWheelAdapter mStartMinAdapter;

    private WheelView mWheelViewEndHour;
    private NumericWheelAdapter mEndHourAdapter;

    private WheelView mWheelViewEndMin;
    private NumericWheelAdapter mEndMinAdapter;

    /**
     * Last loaded or read time values, written by initData and getTime; initView reads them only
     * while they are still the default 0.
     */
    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;

    public TakeAwayTimeSettingSettingView(Context context)
    {
        this(context, null);
    }

    public TakeAwayTimeSettingSettingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TakeAwayTimeSettingSettingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initData(int startHour, int startMin, int endHour, int endMin)
    {
        // Input out of range falls back to the current clock. For example, initData(25, 30, 18,
        // -1) at 14:07 gives a start hour of 14, a start minute of 30, an end hour of 18 and an
        // end minute of 7.
        mStartHour = startHour > 23 || startHour < 0 ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : startHour;
        mStartMin = startMin > 59 || startMin < 0 ? Calendar.getInstance().get(Calendar.MINUTE) : startMin;

        mEndHour = endHour > 23 || endHour < 0 ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : endHour;
        mEndMin = endMin > 59 || endMin < 0 ? Calendar.getInstance().get(Calendar.MINUTE) : endMin;

        // The index equals the value because the adapters begin at 0, so a value of 18 selects the
        // item shown as 18.
        mWheelViewStartHour.setCurrentItem(mStartHour);
        mWheelViewStartMin.setCurrentItem(mStartMin);
        mWheelViewEndHour.setCurrentItem(mEndHour);
        mWheelViewEndMin.setCurrentItem(mEndMin);
    }
    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_time_setting, this);

        mWheelViewStartHour = (WheelView) view.findViewById(R.id.wheel_view_start_hour);
        mWheelViewStartMin = (WheelView) view.findViewById(R.id.wheel_view_start_min);
        mWheelViewEndHour = (WheelView) view.findViewById(R.id.wheel_view_end_hour);
        mWheelViewEndMin = (WheelView) view.findViewById(R.id.wheel_view_end_min);

        mWheelViewStartHour.setVisibleItems(7);
        mWheelViewStartMin.setVisibleItems(7);
        mWheelViewEndHour.setVisibleItems(7);
        mWheelViewEndMin.setVisibleItems(7);

        // Hour adapters span 0 to 23 and minute adapters span 0 to 59, printed with two digits, so
        // 5 shows as 05, followed by the unit label.
        mStartHourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        mStartHourAdapter.setLabel("时");
        mWheelViewStartHour.setViewAdapter(mStartHourAdapter);
        mWheelViewStartHour.setCyclic(false);
        mWheelViewStartHour.setCurrentItem(mStartHour);

        mStartMinAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        mStartMinAdapter.setLabel("分");
        mWheelViewStartMin.setViewAdapter(mStartMinAdapter);
        mWheelViewStartMin.setCyclic(false);
        mWheelViewStartMin.setCurrentItem(mStartMin);

        mEndHourAdapter = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        mEndHourAdapter.setLabel("时");
        mWheelViewEndHour.setViewAdapter(mEndHourAdapter);
        mWheelViewEndHour.setCyclic(false);
        mWheelViewEndHour.setCurrentItem(mEndHour);

        mEndMinAdapter = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        mEndMinAdapter.setLabel("分");
        mWheelViewEndMin.setViewAdapter(mEndMinAdapter);
        mWheelViewEndMin.setCyclic(false);
        mWheelViewEndMin.setCurrentItem(mEndMin);
    }

    public void getTime(OnHourMinSelectListener listener)
    {
        // Reads the current wheel positions rather than the values given to initData, so the
        // user's scrolling is picked up; the fields are updated even when the listener is null.
        mStartHour = mWheelViewStartHour.getCurrentItem();
        mStartMin = mWheelViewStartMin.getCurrentItem();
        mEndHour = mWheelViewEndHour.getCurrentItem();
        mEndMin = mWheelViewEndMin.getCurrentItem();

        if (listener != null)
        {
            listener.onHourMinSelected(mStartHour, mStartMin, mEndHour, mEndMin);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * 释放资源
     */
    public void onDestroyView()
    {
        mContext = null;
    }

    /**
     * Receives the four values from getTime, each within 0 to 23 or 0 to 59; nothing here checks
     * that the end comes after the start.
     */
    public interface OnHourMinSelectListener
    {
        void onHourMinSelected(int startHour, int startMin, int endHour, int endMin);
    }
}
