/*
 * Lets the user choose how a takeaway listing is delivered: 24-hour delivery or a custom start and
 * end time picked in an HourMinStartAndEndSelectDialog. Radio checks go to onCheckedChanged and
 * taps on the two time labels go to onClick; both can open the dialog. The dialog's callback
 * stores the four hour and minute fields, formats the labels and updates mCurrentTimeType.
 * setDistributionSendTime restores saved state, and getSendStartEndTime turns the state into two
 * HH:mm strings, or returns null after a toast. Every path reads or sets mCurrentTimeType, and it
 * is set before each check call so the listener that call triggers does not reopen the dialog.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.HourMinStartAndEndSelectDialog;
import com.alrevex.utils.StringUtil;

/**
 * 外卖发布选择配送时间的 view
 */
public class TakeAwayDistributionSendTimeView extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private Context mContext;
    private RadioGroup mRgDistributionTime;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    // 配送时间类型: 1 为 24 小时配送, 0 为自定义配送, -1 为未选择
    private int mCurrentTimeType = -1;
    /**
     * The last chosen or restored times, all 0 until set; they seed the dialog's initial values
     * and decide in getSendStartEndTime whether a custom range exists.
     */
    private int mStartHour;
    private int mStartMin;
    private int mEndHour;
    private int mEndMin;

    public TakeAwayDistributionSendTimeView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionSendTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionSendTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_send_time, this);
        mRgDistributionTime = (RadioGroup) findViewById(R.id.rg_distribution_time);
        mTvStartTime = (TextView) findViewById(R.id.tvStartTime);
        mTvEndTime = (TextView) findViewById(R.id.tvEndTime);
        mRgDistributionTime.setOnCheckedChangeListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports checkedId -1, which matches neither branch, so the caller sets the
        // type itself.
        if (checkedId == R.id.rb_24_hour) {
            mCurrentTimeType = 1;
        }else if (checkedId == R.id.rb_custom_time) {
            // Opens the dialog only when switching into custom mode. The dialog callback and
            // setDistributionSendTime set the type to 0 before checking rb_custom_time, so their
            // own check does not reopen it.
            if (mCurrentTimeType != 0) {
                chooseDistributionTime();
            }
            mCurrentTimeType = 0;
        }
    }

    //选择配送时间
    private void chooseDistributionTime() {
        HourMinStartAndEndSelectDialog distributionTimeDialog = new HourMinStartAndEndSelectDialog(mContext,
                mStartHour, mStartMin, mEndHour, mEndMin, new HourMinStartAndEndSelectDialog.OnHourMinSelectListener() {
            @Override
            public void onHourMinSelected(int startHour, int startMin, int endHour, int endMin) {
                mStartHour = startHour;
                mStartMin = startMin;
                mEndMin = endMin;
                mEndHour = endHour;
                mTvStartTime.setText(String.format("%02d:%02d", mStartHour, mStartMin));
                mTvEndTime.setText(String.format("%02d:%02d", mEndHour, mEndMin));
                //如果都是 0, 取消自定义配送时间
                if (mStartHour + mStartMin + mEndHour + mEndMin == 0) {
                    mRgDistributionTime.clearCheck();
                    mCurrentTimeType = -1;
                }else {
                    // The type is set before check so the onCheckedChanged call it triggers sees 0
                    // and does not open a second dialog.
                    mCurrentTimeType = 0;
                    mRgDistributionTime.check(R.id.rb_custom_time);
                }
            }
        });
        distributionTimeDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvStartTime || id == R.id.tvEndTime) {
            // Tapping a time label opens the dialog in the custom and unselected states, but not
            // while 24-hour delivery is chosen.
            if (mCurrentTimeType != 1) {
                chooseDistributionTime();
            }
        }
    }

    /**
     * 根据自定义时间或者24小时配送时间，设置页面显示文案
     * @param is24Hour  true:24小时配送, false:自定义时间
     * @param mSendStartTime 自定义开始时间, 格式 HH:mm
     * @param mSendEndTime 自定义结束时间, 格式 HH:mm
     */
    public void setDistributionSendTime(boolean is24Hour,String mSendStartTime,String mSendEndTime) {
        if (is24Hour) {
            // This check fires onCheckedChanged, which sets the type to 1.
            mRgDistributionTime.check(R.id.rb_24_hour);
        }else { //自定义时间
            // Set first so the check below skips the dialog.
            mCurrentTimeType = 0;
            mRgDistributionTime.check(R.id.rb_custom_time);
            //设置自定义时间值
            mTvStartTime.setText(StringUtil.isEmpty(mSendStartTime) ? "" : mSendStartTime);
            mTvEndTime.setText(StringUtil.isEmpty(mSendEndTime) ? "" : mSendEndTime);
            try {
                //获取自定义时间值
                if (mSendStartTime.contains(":")) {
                    String[] startTime = mSendStartTime.split(":");
                    mStartHour = Integer.parseInt(startTime[0]);
                    mStartMin = Integer.parseInt(startTime[1]);
                }
                if (mSendEndTime.contains(":")) {
                    String[] endTime = mSendEndTime.split(":");
                    mEndHour = Integer.parseInt(endTime[0]);
                    mEndMin = Integer.parseInt(endTime[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //配送时间类型: 1 为 24 小时配送, 0 为自定义配送, -1 为未选择
    public int getSendTimeType() {
        return mCurrentTimeType;
    }

    /**
     * @return 配送开始时间和结束时间 String[2]
     */
    public String[] getSendStartEndTime() {
        String[] res = new String[2];
        String sendStartTime = mTvStartTime.getText().toString();
        String sendEndTime = mTvEndTime.getText().toString();
        // Any nonzero field counts, so a 00:00 to 00:00 range counts as no time.
        boolean hasStartEndTime = mStartHour > 0 || mStartMin > 0 || mEndHour > 0 || mEndMin > 0;
        boolean isCustomTheTimeSelected = (mCurrentTimeType == 0 && hasStartEndTime);

        // Returns null after a toast unless 24-hour delivery is chosen or custom mode has a
        // nonzero range, so callers must handle null.
        if (!isCustomTheTimeSelected && mCurrentTimeType != 1) {
            AppTools.showToast("请选择配送时间");
            return null;
        }
        //如果是 24 小时配送,自动设置起始时间
        res[0] = isCustomTheTimeSelected ? sendStartTime : "00:00";
        res[1] = isCustomTheTimeSelected ? sendEndTime : "23:59";
        return res;
    }
}
