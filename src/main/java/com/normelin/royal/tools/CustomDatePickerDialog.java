/*
 * A date picker dialog that opens on today's date, refuses dates after the moment it was built,
 * and writes the chosen date into a TextView as year-month-day, with month and day padded to two
 * digits. The two static showDataDialog helpers build the dialog and its listener, and the
 * constructor sets the maximum. Below Honeycomb, setMaxDate stores that limit in fields that
 * onDateChanged uses to push the picker back.
 */
package com.normelin.royal.tools;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog {
    public  interface OnDateSelectedListener {
        void onDateSelected(String date);
    }
  /**
   * Same as the two-argument overload, but the formatted text is also passed to
   * onDateSelectedListener when it is not null.
   */
  public  static   void showDataDialog(final Context context, final TextView btn, final OnDateSelectedListener onDateSelectedListener ){
      Calendar calendar=Calendar.getInstance();
      int  year=calendar.get(Calendar.YEAR);
      int  month=calendar.get(Calendar.MONTH);
      int  day=calendar.get(Calendar.DAY_OF_MONTH);
      new CustomDatePickerDialog(context,year,month,day,btn, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker dp, int year, int month,
                                int day) {

              // DatePicker months start at zero, hence month+1. Month index 2 and day 5 become
              // '03' and '05' after getStr.
              btn.setText(year+"-"+getStr(month+1)+"-"+getStr(day));
              if (onDateSelectedListener != null) {
                  onDateSelectedListener.onDateSelected(year+"-"+getStr(month+1)+"-"+getStr(day));
              }
              }
      }).show();

  }
    public static void showDataDialog(final Context context,final TextView btn){
        Calendar calendar=Calendar.getInstance();
        int  year=calendar.get(Calendar.YEAR);
        int  month=calendar.get(Calendar.MONTH);
        int  day=calendar.get(Calendar.DAY_OF_MONTH);
        new CustomDatePickerDialog(context,year,month,day,btn, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month,
                                  int day) {

                btn.setText(year+"-"+getStr(month+1)+"-"+getStr(day));
            }


        }).show();
    }
    /**
     * Adds a leading zero only for values 0 through 9, so 7 becomes '07' and 12 stays '12'.
     */
    private static String getStr(int i) {
            if(i<=9 && i>=0){
                return  "0"+i;
            }else{
                return ""+i;
            }

    }

    TextView btn;

    public CustomDatePickerDialog(Context context, int year, int monthOfYear,
                                  int dayOfMonth, TextView btn, OnDateSetListener listener) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.btn = btn;
        try {
            // Any exception thrown while setting the maximum is caught and ignored, so the dialog
            // still opens, just without a limit.
            setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * Filled only below Honeycomb. On newer platforms the DatePicker enforces the limit itself,
     * and these fields stay 0.
     */
    int maxYear, maxMonth, maxDay;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setMaxDate(long maxDate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getDatePicker().setMaxDate(maxDate);
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(maxDate);
            maxYear = c.get(Calendar.YEAR);
            maxMonth = c.get(Calendar.MONTH);
            maxDay = c.get(Calendar.DAY_OF_MONTH);
        }

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.onDateChanged(view, year, monthOfYear, dayOfMonth);
        } else {
            // Clamp the picked date to the stored maximum on old platforms
            if (year > maxYear) {
                view.updateDate(maxYear, maxMonth, maxDay);
            }
            // The checks look at the year, then the month within the maximum year, then the day
            // within the maximum month. A date is reset only when it falls after the maximum, for
            // example a later day in the same month.
            if (monthOfYear > maxMonth && year == maxYear) {
                view.updateDate(maxYear, maxMonth, maxDay);
            }
            if (dayOfMonth > maxDay && year == maxYear && monthOfYear == maxMonth) {
                view.updateDate(maxYear, maxMonth, maxDay);
            }

        }

    }

}
