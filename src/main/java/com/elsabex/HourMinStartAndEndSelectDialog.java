/*
 * Shows a dialog along the bottom of the screen with four wheels for picking a start time and an
 * end time, each as hour and minute. The constructor settles the four starting values, initView
 * builds the wheels from them, and onClick reads the wheels back and hands all four numbers to an
 * OnHourMinSelectListener. Start and end are reported as picked, with no comparison between them.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.util.Calendar;

/**
 * 开始、结束时分选择的Dialog
 */
public class HourMinStartAndEndSelectDialog extends Dialog implements View.OnClickListener {
    private OnHourMinSelectListener mSelectListener;
    private WheelView               mWheelViewStartHour;
    private WheelView               mWheelViewStartMin;
    private WheelView               mWheelViewEndHour;
    private WheelView               mWheelViewEndMin;
    private NumericWheelAdapter     mStartHourAdapter;
    private NumericWheelAdapter     mStartMinAdapter;
    private NumericWheelAdapter     mEndHourAdapter;
    private NumericWheelAdapter     mEndMinAdapter;
    /**
     * These hold the values shown on first display and, after a confirm with a listener set, the
     * last values confirmed. Hours stay within 0–23 and minutes within 0–59.
     */
    private int                     mStartHour, mStartMin, mEndHour, mEndMin;

    /**
     * Passes 0 for every value, so the dialog opens at 00:00 to 00:00 rather than at the current
     * time.
     */
    public HourMinStartAndEndSelectDialog(Context context, OnHourMinSelectListener selectListener) {
        this(context, 0, 0, 0, 0, selectListener);
    }

    public HourMinStartAndEndSelectDialog(Context context, int currStartHour, int currStartMinute, int currEndHour, int currEndMinute, OnHourMinSelectListener selectListener) {
        super(context, R.style.Translucent_NoTitle);
        this.mSelectListener = selectListener;
        // A value outside its range is replaced by the current clock value, read separately for
        // each field. For example, a start hour of 24 or -1 becomes the current hour, while 0 is
        // kept.
        this.mStartHour = currStartHour > 23 || currStartHour < 0 ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : currStartHour;
        this.mStartMin = currStartMinute > 59 || currStartMinute < 0 ? Calendar.getInstance().get(Calendar.MINUTE) : currStartMinute;
        this.mEndHour = currEndHour > 23 || currEndHour < 0 ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : currEndHour;
        this.mEndMin = currEndMinute > 59 || currEndMinute < 0 ? Calendar.getInstance().get(Calendar.MINUTE) : currEndMinute;
        this.initView(context);
    }

    private void initView(Context context) {
        // The view is inflated without a parent, so its width and height come from the
        // LayoutParams given to setContentView below.
        View rooView = LayoutInflater.from(context).inflate(R.layout.layout_hour_min_start_and_end_select_dialog, null);
        rooView.findViewById(R.id.cancle).setOnClickListener(this);
        rooView.findViewById(R.id.confirm).setOnClickListener(this);
        mWheelViewStartHour = (WheelView) rooView.findViewById(R.id.wheel_view_start_hour);
        mWheelViewStartMin = (WheelView) rooView.findViewById(R.id.wheel_view_start_min);
        mWheelViewEndHour = (WheelView) rooView.findViewById(R.id.wheel_view_end_hour);
        mWheelViewEndMin = (WheelView) rooView.findViewById(R.id.wheel_view_end_min);
        mWheelViewStartHour.setVisibleItems(7);
        mWheelViewStartMin.setVisibleItems(7);
        mWheelViewEndHour.setVisibleItems(7);
        mWheelViewEndMin.setVisibleItems(7);
        final Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        setContentView(rooView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 设置窗口的大小
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // The hour adapter starts at 0, so a wheel index equals the hour itself. That is why the
        // stored hour goes straight to setCurrentItem and getCurrentItem needs no conversion.
        // Minutes follow the same rule with 0–59.
        mStartHourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        mStartHourAdapter.setLabel("时");
        mWheelViewStartHour.setViewAdapter(mStartHourAdapter);
        mWheelViewStartHour.setCyclic(false);
        mWheelViewStartHour.setCurrentItem(mStartHour);

        mStartMinAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        mStartMinAdapter.setLabel("分");
        mWheelViewStartMin.setViewAdapter(mStartMinAdapter);
        mWheelViewStartMin.setCyclic(false);
        mWheelViewStartMin.setCurrentItem(mStartMin);

        mEndHourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        mEndHourAdapter.setLabel("时");
        mWheelViewEndHour.setViewAdapter(mEndHourAdapter);
        mWheelViewEndHour.setCyclic(false);
        mWheelViewEndHour.setCurrentItem(mEndHour);

        mEndMinAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        mEndMinAdapter.setLabel("分");
        mWheelViewEndMin.setViewAdapter(mEndMinAdapter);
        mWheelViewEndMin.setCyclic(false);
        mWheelViewEndMin.setCurrentItem(mEndMin);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses and leaves the stored values untouched.
        switch (v.getId()) {
            case R.id.cancle:
                dismiss();
                break;

            case R.id.confirm:
                // The wheels are read only when a listener exists. Without one, confirm just
                // closes the dialog and the fields keep their earlier values.
                if (null != mSelectListener) {
                    mStartHour = mWheelViewStartHour.getCurrentItem();
                    mStartMin = mWheelViewStartMin.getCurrentItem();
                    mEndHour = mWheelViewEndHour.getCurrentItem();
                    mEndMin = mWheelViewEndMin.getCurrentItem();
                    mSelectListener.onHourMinSelected(mStartHour, mStartMin, mEndHour, mEndMin);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Receives the confirmed start and end as plain numbers, hours 0–23 and minutes 0–59. It is
     * called once per confirm, before the dialog is dismissed.
     */
    public interface OnHourMinSelectListener {
        void onHourMinSelected(int startHour, int startMin, int endHour, int endMin);
    }
}
