/*
 * Picks a delivery distance from eight buttons, 1 to 8 km, spread over three RadioGroups. One
 * instance listens to all three groups. After any change it checks the same id in every group, so
 * only one button stays selected across them. Each selection is converted to meters (km × 1000)
 * and passed to the registered listener. setCurrentRange maps a meter value back to a button when
 * showing saved data. Because programmatic checks also fire onCheckedChanged, setting a range
 * notifies the listener too. One selection can reach the listener several times with the same
 * value.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.normelin.royal_home.R;

public class TakeAwayDistributionRangeOptionsView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRgRangeOptionsLeft;
    private RadioGroup mRgRangeOptionsMiddle;
    private RadioGroup mRgRangeOptionsRight;

    private int mDistributionRange;

    private OnDistributionRangeChangeListener mRangeChangeListener;

    /**
     * Ordered by ascending km, so index i is (i+1) km; setCurrentRange depends on this order.
     */
    private int[] ids = new int[]{R.id.rb_1_km, R.id.rb_2_km, R.id.rb_3_km, R.id.rb_4_km, R.id.rb_5_km, R.id.rb_6_km, R.id.rb_7_km, R.id.rb_8_km};

    public TakeAwayDistributionRangeOptionsView(Context context) {
        this(context, null);
    }

    public TakeAwayDistributionRangeOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeAwayDistributionRangeOptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_take_away_distribution_range_options, null);
        // Clears any existing children so the inflated layout, added with MATCH_PARENT width and
        // WRAP_CONTENT height, is the only content.
        removeAllViews();
        addView(contentView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRgRangeOptionsLeft = contentView.findViewById(R.id.rg_range_options_left);
        mRgRangeOptionsMiddle = contentView.findViewById(R.id.rg_range_options_middle);
        mRgRangeOptionsRight = contentView.findViewById(R.id.rg_range_options_right);

        mRgRangeOptionsLeft.setOnCheckedChangeListener(this);
        mRgRangeOptionsMiddle.setOnCheckedChangeListener(this);
        mRgRangeOptionsRight.setOnCheckedChangeListener(this);
    }

    /**
     * description：设置监听事件
     */
    public void setDistributionRangeChangeListener(OnDistributionRangeChangeListener listener) {
        this.mRangeChangeListener = listener;
    }

    /**
     * description：回显的时候可以赋值用
     */
    public void setCurrentRange(int range) {
        // Integer division floors the meters. For example, 2500 gives 2 - 1 = 1, which selects
        // rb_2_km. 0 gives -1 and 9000 gives 8; both fail the bounds check and change nothing.
        int i = (range / 1000 - 1);
        if (i >= 0 && i < ids.length) {
            mRgRangeOptionsRight.check(ids[i]);
            mRgRangeOptionsMiddle.check(ids[i]);
            mRgRangeOptionsLeft.check(ids[i]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the eight buttons leaves mDistributionRange unchanged, so the
        // listener gets the previous value, which starts at 0.
        if (checkedId == R.id.rb_1_km) {
            mDistributionRange = 1;
        } else if (checkedId == R.id.rb_4_km) {
            mDistributionRange = 4;
        } else if (checkedId == R.id.rb_7_km) {
            mDistributionRange = 7;
        } else if (checkedId == R.id.rb_2_km) {
            mDistributionRange = 2;
        } else if (checkedId == R.id.rb_5_km) {
            mDistributionRange = 5;
        } else if (checkedId == R.id.rb_8_km) {
            mDistributionRange = 8;
        } else if (checkedId == R.id.rb_3_km) {
            mDistributionRange = 3;
        } else if (checkedId == R.id.rb_6_km) {
            mDistributionRange = 6;
        }
        if (mRangeChangeListener != null) {
            mRangeChangeListener.onDistributionRange(mDistributionRange * 1000);
        }

        // A group that lacks checkedId drops its own checked button. Checking an id a group
        // already holds does nothing in RadioGroup, so these calls do not recurse without end.
        mRgRangeOptionsRight.check(checkedId);
        mRgRangeOptionsMiddle.check(checkedId);
        mRgRangeOptionsLeft.check(checkedId);

    }

    public interface OnDistributionRangeChangeListener {
        /**
         * The value is in meters: the chosen km times 1000.
         */
        void onDistributionRange(int distributionMeters);
    }
}
