/*
 * Trade-query form with start and end date pickers and four number fields for the price range and
 * trade-count range. getSetData packs the two chosen timestamps and the four field values into a
 * VipDealQueryBean, passing -1 or -1.0 to VipUtil as the value for each number field. Reset puts
 * every field back to its hint text and grey color. The chosen start year becomes the earliest
 * year the end-date picker offers.
 */
package com.elsabex.store.vip.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.VipConditionBean;

public class VipDealQueryFragment extends VipBaseQueryFrament<VipConditionBean.VipDealQueryBean> implements View.OnClickListener {
    private TextView startTime, endTime;
    /**
     * 0 means no start date has been chosen; the end date uses the same rule.
     */
    private long mStartTime = 0;//查询开始时间(时间戳)

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.vip_dealquery_fragment);
        assignViews();
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
    }

    public static VipDealQueryFragment getInstance() {
        return new VipDealQueryFragment();
    }

    private long mEndTime = 0;//查询结束时间(时间戳)

    @Override
    public void reset() {
        mStartTime = 0;
        mEndTime = 0;
        // Views exist only after onMBaseCreateView, and the host may call reset before that. Only
        // startTime is checked because assignViews sets all six views together.
        if (startTime != null) {
            startTime.setText(R.string.vip_selectTime);
            endTime.setText(R.string.vip_selectTime);
            lowestPrice.setText("");
            highestPrice.setText("");
            lowestDealTimes.setText("");
            highestDealTimes.setText("");
            startTime.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            endTime.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            lowestPrice.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            highestPrice.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            lowestDealTimes.setTextColor(getResources().getColor(R.color.colorCCCCCC));
            highestDealTimes.setTextColor(getResources().getColor(R.color.colorCCCCCC));
        }
    }

    private EditText lowestPrice, highestPrice, lowestDealTimes, highestDealTimes;

    private void assignViews() {
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        lowestPrice = (EditText) findViewById(R.id.lowestPrice);
        highestPrice = (EditText) findViewById(R.id.highestPrice);
        lowestDealTimes = (EditText) findViewById(R.id.lowestDealTimes);
        highestDealTimes = (EditText) findViewById(R.id.highestDealTimes);
    }

    @Override
    public VipConditionBean.VipDealQueryBean getSetData() {
        // The timestamps are passed as stored, so an unchosen date arrives as 0.
        return new VipConditionBean.VipDealQueryBean(mStartTime, mEndTime, VipUtil.getEditDoubleNum(lowestPrice, -1.0), VipUtil.getEditDoubleNum(highestPrice, -1.0), VipUtil.getEditNum(lowestDealTimes, -1), VipUtil.getEditNum(highestDealTimes, -1));
    }

    /**
     * Starts at 1950 and becomes the chosen start year; reset does not restore it.
     */
    private int minYear = 1950;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.startTime) {
            DialogUtil.getIntance().showDateDialog(getActivity(), false, 1950, new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int year, int month, int day, long longTime) {
                    // Month and day are joined as the dialog reports them, without zero padding.
                    startTime.setText(year + "-" + month + "-" + day);
                    startTime.setTextColor(getResources().getColor(R.color.color6e6e6e));
                    mStartTime = longTime;
                    // The new lower year bound affects only later openings of the end-date picker;
                    // an end date already chosen is not checked again.
                    minYear = year;
                }
            });
        } else if (id == R.id.endTime) {
            DialogUtil.getIntance().showDateDialog(getActivity(), true, minYear, new DialogUtil.IDataListener() {
                @Override
                public void dateConfirm(int year, int month, int day, long longTime) {
                    // An end earlier than the start is rejected and the previous end date stays.
                    // With no start chosen (0), any end date is accepted.
                    if (mStartTime > longTime) {
                        showToast("结束日期不能小于开始日期");
                    } else {
                        endTime.setText(year + "-" + month + "-" + day);
                        endTime.setTextColor(getResources().getColor(R.color.color6e6e6e));
                        mEndTime = longTime;
                    }
                }
            });
        }
    }
}
