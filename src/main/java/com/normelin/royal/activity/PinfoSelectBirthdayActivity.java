/*
 * Lets the user pick a birthday on year, month and day wheels, shows the resulting age and stores
 * the date as the single "birthday" value for PersonInfoBaseActivity to save. onCreate parses an
 * optional hyphen-separated birthday from the intent into mYear, a zero-based mMonth and mDay.
 * initView then binds the views, and initDataPick builds the wheel adapters and sets their
 * positions from those fields. Each finished scroll rebuilds the day wheel for the chosen month,
 * formats the date, recomputes the age with calculateDatePoor and replaces the stored value.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.PersonInfoBaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.wheelview.OnWheelScrollListener;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.NumericWheelAdapter;
import com.normelin.royal_home.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *	个人信息，出生日期
 */
public class PinfoSelectBirthdayActivity extends PersonInfoBaseActivity{

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private TextView tv_age;
    /**
     * These defaults stay in place when no birthday is passed or a part of it cannot be parsed.
     */
    private int mYear = 1996;
    /**
     * Zero-based, so 0 is January; initDataPick adds 1 back.
     */
    private int mMonth = 0;
    private int mDay = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinfoselectbirthday);
        setUserId(getIntent().getStringExtra("userid"));
        String birthday = getIntent().getStringExtra("birthday");
        String age = getIntent().getStringExtra("age");
        if(!TextUtils.isEmpty(birthday)) {
            String[] dayString = birthday.split("-");
            // Parts are parsed in order, so a failure on month or day keeps what was already read
            // and the defaults for the rest.
            try {
                if(dayString.length > 0) {
                    mYear = Integer.parseInt(dayString[0]);
                }
                if(dayString.length > 1) {
                    mMonth = Integer.parseInt(dayString[1]) - 1;
                }
                if(dayString.length > 2) {
                    mDay = Integer.parseInt(dayString[2]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView();
        initDataPick();
        // The age text comes from the intent unchanged until the first scroll recomputes it.
        tv_age.setText("年龄        " + age + "岁");
    }

    /**
     *  加载布局
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        setTitle("选择出生日期");
        topBar.getTv_right().setVisibility(View.VISIBLE);
        tv_age = (TextView) findViewById(R.id.tv_age);
        year = (WheelView) findViewById(R.id.year);
        month = (WheelView) findViewById(R.id.month);
        day = (WheelView) findViewById(R.id.day);
        setOnSaveSuccessListener(new OnSaveSuccessListener() {
            @Override
            public void onSuccess(Intent intent) {
                setResult(RESULT_OK);
            }
        });
        // One key, matching the single value the scroll listener stores.
        getKeys().add("birthday");
    }

    /**
     * 初始化时间选择控件
     */
    private void initDataPick() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);    //获取当前年份
        int curYearStart = 1950;
        int curMonth = mMonth + 1;        // 出生月份
        int curDay = mDay;            // 出生日期号码

        // The year wheel covers 1950 through the current year inclusive, so a wheel item is the
        // year minus 1950.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, curYearStart, curYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // The day adapter is built for the starting year and month before the position is set, so
        // the day count already fits that month.
        initDay(mYear, curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        // This reduces to mYear - 1950: a year of 1996 selects item 46.
        year.setCurrentItem(curYear - curYearStart - (curYear - mYear));
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDay - 1);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Inverse of the year mapping: item plus 1950.
            int yearnum = 1950 + year.getCurrentItem();
            int monthnum = month.getCurrentItem() + 1;
            initDay(yearnum, monthnum);
            // Month and day are zero-padded to two digits: month item 2 becomes "03" and day item
            // 11 becomes "12".
            String birthday = (year.getCurrentItem() + 1950) + "-"
                    + ((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-"
                    + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
            if (!AppTools.isEmptyString(birthday)) {
                tv_age.setText("年龄        " + calculateDatePoor(birthday) + "岁");
            }

            // The single value is replaced on every scroll, so it always holds the wheels' current
            // date.
            getValues().clear();
            getValues().add(birthday);
            setChanged(true);
        }
    };

    /**
     * 根据年份与月份计算天数
     */
    private int getDay(int year, int month) {
        // Maps the month number 1 to 12 to its length: 31 for months 1, 3, 5, 7, 8, 10 and 12.
        // February gets 29 when the year divides by 4, as 1996 does, and 28 otherwise (1997 gets
        // 28). Any other month value gets 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 初始化天数 *
     */
    private void initDay(int year, int month) {
        // A new adapter from 1 to the month's length replaces the old one, so switching to
        // February shrinks the wheel to 28 or 29 days.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns the age in whole years as a string, or "0" when the input is empty, lies after today
     * or fails to parse.
     */
    public static final String calculateDatePoor(String birthday) {
        try {
            if(TextUtils.isEmpty(birthday)) {
                return "0";
            }
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date birthdayDate = myFormatter.parse(birthday);
            // Formatting today and parsing it back through the same pattern drops the time of day,
            // so the future check compares dates only.
            Date nowDate = myFormatter.parse(myFormatter.format(new Date()));
            if(birthdayDate.getTime() > nowDate.getTime()) {
                return "0";
            }
            // Whole calendar years between the dates; one less until this year's birthday is reached.
            Calendar birthCal = Calendar.getInstance();
            birthCal.setTime(birthdayDate);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(nowDate);
            long age = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
            // For a birthday in June and a current date in May of the year 24 later, 24 minus 1
            // gives 23. On the birthday itself the day test fails, so the age stays 24.
            if (nowCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
                    || (nowCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                    && nowCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return String.valueOf(age);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "0";
    }
}
