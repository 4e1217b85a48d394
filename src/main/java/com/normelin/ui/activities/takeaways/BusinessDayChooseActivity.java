/*
 * Lets the user pick the weekdays for one opening-time entry in a list of entries, then hands the
 * updated list back to the caller. The entry's days travel as a comma-separated string of digits 1
 * to 7 ("1" is Monday, "7" is Sunday), held in dateTimeSet and edited as boxes are ticked. On
 * start, the days held by the other entries are greyed out and made unclickable, then the entry's
 * own days are ticked. The change listeners are attached only after that, so the initial ticks do
 * not add to dateTimeSet a second time. Confirming writes the string into the entry at dayPosition
 * and returns the whole list with RESULT_OK.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;

public class BusinessDayChooseActivity extends MBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra keys: the entry's day string, the serialized entry list, the index of the entry
     * being edited, and a flag put in the result when the list is returned.
     */
    public static final String DateTimeSetKey = "DateTimeSetKey";
    public static final String WeekDayDataKey = "WeekDayDataKey";
    public static final String WeekDayDataPositionKey = "WeekDayDataPositionKey";
    public static final String DaysChangedKey = "DaysChangedKey";

    /**
     * All opening-time entries, received from and returned to the caller; only the entry at
     * dayPosition is edited, the others only block their days.
     */
    private ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean> weekDayData;
    /**
     * Index of the edited entry in weekDayData, 0 when the extra is absent. Confirm calls
     * weekDayData.get(dayPosition), so it must be below the list size whenever the list is
     * non-empty.
     */
    private int dayPosition;

    private ImageButton mTitleBarBack;
    private TextView mTitleBarMiddleTitle;
    private TextView mTitleBarRight;
    private CheckBox mCbMonday;
    private CheckBox mCbTuesday;
    private CheckBox mCbWednesday;
    private CheckBox mCbThursday;
    private CheckBox mCbFriday;
    private CheckBox mCbSaturday;
    private CheckBox mCbSunday;
    private TextView mTvMonday;
    private TextView mTvTuesday;
    private TextView mTvWednesday;
    private TextView mTvThursday;
    private TextView mTvFriday;
    private TextView mTvSaturday;
    private TextView mTvSunday;

    /**
     * Days of the edited entry as comma-separated digits. Strings built by setDateMsg begin with a
     * comma (starting from "" and ticking Monday gives ",1"), and onClick strips that one leading
     * comma before saving.
     */
    private String dateTimeSet = "";

    /**
     * Passes the entry's days, the week-day list and the edited entry's position, and starts the
     * screen for a result, so confirm returns the updated list to the caller under requestCode.
     */
    public static void goToBusinessDayChoose(Activity context, String dateTimeSet, ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean> weekDayData, int position, int requestCode) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessDayChooseActivity.class);
        // Only a non-empty day string is put, so when the entry has no days the receiving screen
        // keeps its "" default.
        if (!StringUtil.isEmpty(dateTimeSet)) {
            intent.putExtra(DateTimeSetKey, dateTimeSet);
        }
        intent.putExtra(WeekDayDataKey, weekDayData);
        intent.putExtra(WeekDayDataPositionKey, position);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_day_business);
        if (getIntent() != null) {
            if (getIntent().hasExtra(DateTimeSetKey)) {
                dateTimeSet = getIntent().getStringExtra(DateTimeSetKey);
            }
            if (getIntent().hasExtra(WeekDayDataKey)) {
                // Unchecked cast: the caller must put an ArrayList of OpenTimeBean under this key.
                weekDayData = (ArrayList<StoreTimeInfoResponse.BodyBean.OpenTimeBean>) getIntent().getSerializableExtra(WeekDayDataKey);
            }
            if (getIntent().hasExtra(WeekDayDataPositionKey)) {
                dayPosition = getIntent().getIntExtra(WeekDayDataPositionKey, 0);
            }
        }
        initView();
    }

    private void initView() {

        mTitleBarBack = findViewById(R.id.titleBarBack);
        mTitleBarMiddleTitle = findViewById(R.id.titleBarMiddleTitle);
        mTitleBarRight = findViewById(R.id.titleBarRight);

        mCbMonday = findViewById(R.id.cb_monday);
        mCbTuesday = findViewById(R.id.cb_tuesday);
        mCbWednesday = findViewById(R.id.cb_wednesday);
        mCbThursday = findViewById(R.id.cb_thursday);
        mCbFriday = findViewById(R.id.cb_friday);
        mCbSaturday = findViewById(R.id.cb_saturday);
        mCbSunday = findViewById(R.id.cb_sunday);
        mTvMonday = findViewById(R.id.tv_monday);
        mTvTuesday = findViewById(R.id.tv_tuesday);
        mTvWednesday = findViewById(R.id.tv_wednesday);
        mTvThursday = findViewById(R.id.tv_thursday);
        mTvFriday = findViewById(R.id.tv_friday);
        mTvSaturday = findViewById(R.id.tv_saturday);
        mTvSunday = findViewById(R.id.tv_sunday);

        // Every entry except the one being edited has its days locked, before setDayOfWeek ticks
        // the edited entry's own days.
        if (weekDayData != null && weekDayData.size() > 0) {
            for (int i = 0; i < weekDayData.size(); i++) {
                if (i != dayPosition) {
                    checkDateOption(weekDayData.get(i).openDayOfWeek);
                }
            }
        }
        // This runs before the listeners below are registered, so the setChecked calls it makes do
        // not reach onCheckedChanged and do not append to dateTimeSet.
        setDayOfWeek();
        mTitleBarBack.setOnClickListener(this);
        mTitleBarRight.setOnClickListener(this);
        mCbMonday.setOnCheckedChangeListener(this);
        mCbTuesday.setOnCheckedChangeListener(this);
        mCbWednesday.setOnCheckedChangeListener(this);
        mCbThursday.setOnCheckedChangeListener(this);
        mCbFriday.setOnCheckedChangeListener(this);
        mCbSaturday.setOnCheckedChangeListener(this);
        mCbSunday.setOnCheckedChangeListener(this);
    }

    /**
     * Ticks the boxes for the days in dateTimeSet. A string split into more than six parts ticks
     * all seven boxes at once, and a string without a comma is taken as a single day. Example:
     * "1,3" splits into "1" and "3" and ticks Monday and Wednesday; ",1,3" also yields an empty
     * first part, which changes nothing.
     */
    private void setDayOfWeek() {
        if (!StringUtil.isEmpty(dateTimeSet)) {
            if (dateTimeSet.contains(",")) {
                String[] mTimes = dateTimeSet.split(",");
                if (mTimes.length > 6) {
                    setAllDays(false);
                } else {
                    for (int i = 0; i < mTimes.length; i++) {
                        setSingleDateTime(mTimes[i], false);
                    }
                }
            } else {
                setSingleDateTime(dateTimeSet, false);
            }
        }
    }

    /**
     * Same parsing as setDayOfWeek, but for another entry's day string: each listed day is greyed
     * and made unclickable instead of ticked, so the user cannot tick a day that entry already
     * holds.
     */
    private void checkDateOption(String dateTimeSet) {
        if (!StringUtil.isEmpty(dateTimeSet)) {
            if (dateTimeSet.contains(",")) {
                String[] mTimes = dateTimeSet.split(",");
                if (mTimes.length > 6) {
                    setAllDays(true);
                } else {
                    for (int i = 0; i < mTimes.length; i++) {
                        setSingleDateTime(mTimes[i], true);
                    }
                }
            } else {
                setSingleDateTime(dateTimeSet, true);
            }
        }
    }

    /**
     * Maps one digit to its day's label and box, "1" for Monday through "7" for Sunday; any other
     * string, such as the empty part left by a leading comma, changes nothing. With isEnable true
     * the label turns grey and the box stops taking clicks; with false the box is ticked.
     */
    private void setSingleDateTime(String date, boolean isEnable) {
        if (date.equals("1")) {
            if (isEnable) {
                mTvMonday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbMonday.setClickable(false);
            } else {
                mCbMonday.setChecked(true);
            }

        } else if (date.equals("2")) {
            if (isEnable) {

                mTvTuesday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbTuesday.setClickable(false);
            } else {
                mCbTuesday.setChecked(true);

            }
        } else if (date.equals("3")) {
            if (isEnable) {

                mTvWednesday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbWednesday.setClickable(false);
            } else {
                mCbWednesday.setChecked(true);
            }
        } else if (date.equals("4")) {
            if (isEnable) {
                mTvThursday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbThursday.setClickable(false);
            } else {
                mCbThursday.setChecked(true);

            }
        } else if (date.equals("5")) {
            if (isEnable) {
                mTvFriday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbFriday.setClickable(false);
            } else {
                mCbFriday.setChecked(true);

            }
        } else if (date.equals("6")) {
            if (isEnable) {

                mTvSaturday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbSaturday.setClickable(false);
            } else {
                mCbSaturday.setChecked(true);

            }
        } else if (date.equals("7")) {
            if (isEnable) {

                mTvSunday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
                mCbSunday.setClickable(false);
            } else {
                mCbSunday.setChecked(true);

            }
        }
    }

    /**
     * Whole-week form of setSingleDateTime: true greys and locks every day, false ticks every box.
     */
    private void setAllDays(boolean isEnable) {
        if (isEnable) {
            mTvMonday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvTuesday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvWednesday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvThursday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvFriday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvSaturday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mTvSunday.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            mCbMonday.setClickable(false);
            mCbTuesday.setClickable(false);
            mCbWednesday.setClickable(false);
            mCbThursday.setClickable(false);
            mCbFriday.setClickable(false);
            mCbSaturday.setClickable(false);
            mCbSunday.setClickable(false);
        } else {
            mCbMonday.setChecked(true);
            mCbTuesday.setChecked(true);
            mCbWednesday.setChecked(true);
            mCbThursday.setChecked(true);
            mCbFriday.setChecked(true);
            mCbSaturday.setChecked(true);
            mCbSunday.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back closes without calling setResult, so the caller gets no data back.
        if (v.getId() == R.id.titleBarBack) {
            finish();
        } else if (v.getId() == R.id.titleBarRight) {
            Intent intent = new Intent();
            // With a null or empty list RESULT_OK is still sent, but with neither WeekDayDataKey
            // nor DaysChangedKey.
            if (weekDayData != null && weekDayData.size() > 0) {
                StoreTimeInfoResponse.BodyBean.OpenTimeBean openTimeBean = weekDayData.get(dayPosition);
                if (dateTimeSet != null) {
                    // Removing the first character turns ",1,3" into "1,3"; a string received from
                    // the caller without a leading comma is stored unchanged, and "" leaves the
                    // entry with no days.
                    if (dateTimeSet.startsWith(",")) {
                        openTimeBean.openDayOfWeek = dateTimeSet.substring(1, dateTimeSet.length());
                    } else {
                        openTimeBean.openDayOfWeek = dateTimeSet;
                    }
                }
                // Removing and re-inserting the same object at dayPosition keeps its place; the
                // entry itself was already updated above.
                weekDayData.remove(dayPosition);
                weekDayData.add(dayPosition, openTimeBean);
                intent.putExtra(WeekDayDataKey, weekDayData);
                intent.putExtra(DaysChangedKey, true);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also finishes without a result, and super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box maps to its day digit, the same numbering setSingleDateTime reads: ticking
        // appends the digit, unticking removes it. Only changes made after initView registers the
        // listeners reach this method.
        switch (buttonView.getId()) {
            case R.id.cb_monday:
                if (isChecked) {
                    setDateMsg("1");
                } else {
                    deleteMsg("1");
                }
                break;
            case R.id.cb_tuesday:
                if (isChecked) {
                    setDateMsg("2");
                } else {
                    deleteMsg("2");
                }
                break;
            case R.id.cb_wednesday:
                if (isChecked) {
                    setDateMsg("3");
                } else {
                    deleteMsg("3");
                }
                break;
            case R.id.cb_thursday:
                if (isChecked) {
                    setDateMsg("4");
                } else {
                    deleteMsg("4");
                }
                break;
            case R.id.cb_friday:
                if (isChecked) {
                    setDateMsg("5");
                } else {
                    deleteMsg("5");
                }
                break;
            case R.id.cb_saturday:
                if (isChecked) {
                    setDateMsg("6");
                } else {
                    deleteMsg("6");
                }
                break;
            case R.id.cb_sunday:
                if (isChecked) {
                    setDateMsg("7");
                } else {
                    deleteMsg("7");
                }
                break;


        }
    }


    /**
     * Removes one day digit together with a neighbouring comma. If the digit is the last part, the
     * comma before it goes: ",1,3" minus "3" gives ",1". Otherwise the comma after it goes: ",1,3"
     * minus "1" gives ",3". With no comma in the string only the digit is removed, so "5" minus
     * "5" gives "". String.replace removes every match of the pattern, not just the first.
     */
    private void deleteMsg(String msg) {
        String deleteMsg = null;
        if (dateTimeSet.contains(",")) {
            String[] mTimes = dateTimeSet.split(",");
            if (mTimes.length > 0) {
                if (mTimes[mTimes.length - 1].equals(msg)) {
                    deleteMsg = "," + msg;
                    dateTimeSet = dateTimeSet.replace(deleteMsg, "");
                } else {
                    deleteMsg = msg + ",";
                    dateTimeSet = dateTimeSet.replace(deleteMsg, "");
                }
            }
        } else {
            if (dateTimeSet.contains(msg)) {
                dateTimeSet = dateTimeSet.replace(msg, "");
            }
        }

    }


    /**
     * Appends a comma and the digit with no duplicate check or sorting, so ticking Wednesday then
     * Monday from "" gives ",3,1".
     */
    private void setDateMsg(String msg) {
        dateTimeSet = dateTimeSet + "," + msg;
    }
}
