/*
 * Shows a dialog along the bottom of the screen with an hour wheel and a minute wheel, and reports
 * the chosen time on today's date through IDateSelectCallback. The static show methods set the
 * class-wide five-minute flag from the calling screen's class and open the dialog. assignViews
 * captures the date and the starting time and sets up the wheels. onClick turns the wheel
 * positions back into hour and minute, builds a timestamp and closes the dialog.
 */
package com.elsabex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.AddBusinessHoursActivity;

import java.util.Calendar;
import java.util.TimeZone;

public class MBaseAmPmDateDialog extends Dialog implements View.OnClickListener {
    /**
     * 在店家编辑营业时间 只有此界面分钟滚轮是 5分钟
     */
    private static boolean isShow5MinuteItem = false;
    NumericWheelAdapter hourAdapter, minAdapter;
    /**
     * The date fields are read once in assignViews, so a later confirm reports the date on which
     * the dialog was built, not the date of the click.
     */
    int norYear, norMonth, norDay, norHour, norMin;
    int norSec = 0;
    Context context;
    private WheelView wheelViewHour, wheelViewMin;
    private IDateSelectCallback iDateSelectCallback;
    int currentHour = -1, currentMinute = -1;

    public static void showAmPmHourMinDialog(Context context, int hour, int min, IDateSelectCallback iDateSelectCallback) {
        if (context == null) {
            return;
        }
        // The flag is static and is set on every open, so only this screen uses 5-minute steps.
        isShow5MinuteItem = context.getClass().equals(AddBusinessHoursActivity.class);
        MBaseAmPmDateDialog dialog = new MBaseAmPmDateDialog(context, hour, min, iDateSelectCallback);
        dialog.show();
    }

    /**
     * Passes -1 for both values, which assignViews treats as out of range and replaces with the
     * current hour and minute.
     */
    public static void showAmPmHourMinDialog(Context context, IDateSelectCallback iDateSelectCallback) {
        if (context == null) {
            return;
        }
        isShow5MinuteItem = context.getClass().equals(AddBusinessHoursActivity.class);
        MBaseAmPmDateDialog dialog = new MBaseAmPmDateDialog(context, -1, -1, iDateSelectCallback);
        dialog.show();
    }

    /**
     * @param hour
     *            当前小时
     * @param min
     *            当前分钟
     */

    public MBaseAmPmDateDialog(Context context, int hour, int min, IDateSelectCallback iDateSelectCallback) {
        // A direct constructor call does not touch isShow5MinuteItem, so the minute wheel uses
        // whatever value the last showAmPmHourMinDialog call left.
        super(context, R.style.Translucent_NoTitle);
        this.iDateSelectCallback = iDateSelectCallback;
        this.currentHour = hour;
        this.currentMinute = min;
        assignViews(context);
    }

    private void assignViews(Context context) {
        this.context = context;

        View rooView = View.inflate(context, R.layout.wheel_date_hourmin_dialog, null);

        Calendar mCalendar = Calendar.getInstance();
        norYear = mCalendar.get(Calendar.YEAR);
        norMonth = mCalendar.get(Calendar.MONTH);
        norDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        norHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        norMin = mCalendar.get(Calendar.MINUTE);

        // Only 0–23 for the hour and 0–59 for the minute override the clock. For example, hour 24
        // falls back to the current hour.
        if (currentHour < 24 && currentHour >= 0) {
            norHour = currentHour;

        }
        if (currentMinute < 60 && currentMinute >= 0) {
            norMin = currentMinute;
        }

        rooView.findViewById(R.id.cancle).setOnClickListener(this);
        rooView.findViewById(R.id.confirm).setOnClickListener(this);

        wheelViewHour = (WheelView) rooView.findViewById(R.id.wheelViewHour);

        wheelViewMin = (WheelView) rooView.findViewById(R.id.wheelViewMin);

        wheelViewHour.setVisibleItems(7);

        wheelViewMin.setVisibleItems(7);

        final Window window = getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);

        window.setGravity(Gravity.BOTTOM);

        setContentView(rooView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);

        hourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        hourAdapter.setLabel("时");
        wheelViewHour.setViewAdapter(hourAdapter);
        wheelViewHour.setCyclic(false);
        wheelViewHour.setCurrentItem(norHour);

        minAdapter = new NumericWheelAdapter(context, 0, 59, "%02d");
        minAdapter.setLabel("分");
        // In five-minute mode the wheel index is the minute divided by 5, rounded down. For
        // example, 37 becomes index 7, and confirm turns 7 back into 35.
        if (isShow5MinuteItem) {
            minAdapter.setIsShow5MinuteItem(isShow5MinuteItem);
            norMin = norMin / 5;
        }
        wheelViewMin.setViewAdapter(minAdapter);
        wheelViewMin.setCyclic(false);
        wheelViewMin.setCurrentItem(norMin);
    }

    @Override
    public void onClick(View v) {
        // Every path, including cancel and a missing callback, reaches the dismiss call after the
        // switch.
        switch (v.getId()) {
            case R.id.cancle:
                break;
            case R.id.confirm:
                if (iDateSelectCallback == null) {
                    break;
                }
                // Any exception thrown here, including one from the callback, is caught and the
                // dialog still closes.
                try {

                    norHour = wheelViewHour.getCurrentItem();
                    norMin = wheelViewMin.getCurrentItem();
                    if (isShow5MinuteItem) {
                        norMin = norMin * 5;
                    }
                    // The timestamp is built in GMT+8 whatever the device zone is. It uses the
                    // stored date, the chosen hour and minute, and zero seconds and milliseconds.
                    Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                    mCalendar.set(norYear, norMonth, norDay, norHour, norMin, norSec);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    // Calendar months are 0-based, so October is stored as 9 and reported as 10.
                    // The timestamp uses the unadjusted value.
                    iDateSelectCallback.dateSelect(norYear, norMonth + 1, norDay, norHour, norMin, norSec, mCalendar.getTimeInMillis());

                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        dismiss();
    }
}
