/*
 * Builds the self-pickup management screen. It inflates the layout, then looks up two switches, a
 * timeout-setting view and three time text views. Tapping the time-setting row opens
 * TakeSelfTimeSettingActivity. setContentView has to run before initView, because every
 * findViewById in initView reads from that layout.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayTakeSelfTimeOutSettingView;
import com.elsabex.MBaseActivity;
import com.alrevex.switchbutton.SwitchButton;

/**
 * 自提管理
 */
public class TakeItSelfActivity extends MBaseActivity implements View.OnClickListener {

    private SwitchButton mSwitchOverdueRefund;
    private SwitchButton mSwitchIsOpenTakeSelf;//自提开关
    private TextView mTvWorkingTime;
    private TextView mTvStartTime, mTvEndTime;
    private TakeAwayTakeSelfTimeOutSettingView mTakeAwayTakeSelfTimeOutSettingView;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_self);
        initView();
    }

    private void initView() {
        setTitle("自提管理");
        mSwitchOverdueRefund= (SwitchButton) findViewById(R.id.switch_overdue_refund);
        mSwitchIsOpenTakeSelf= (SwitchButton) findViewById(R.id.switch_take_self_is_open);
        mTakeAwayTakeSelfTimeOutSettingView = (TakeAwayTakeSelfTimeOutSettingView) findViewById(R.id.TTV_take_self_timeout_setting);
        // Only this row is registered with the activity as listener, so onClick only ever sees
        // this view id.
        findViewById(R.id.layout_take_self_time_setting).setOnClickListener(this);

        mTvStartTime = (TextView) findViewById(R.id.tv_take_self_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_take_self_end_time);
        mTvWorkingTime = (TextView) findViewById(R.id.tv_take_self_start_working_day);
    }


    @Override
    public void onClick(View v) {

        mSwitchOverdueRefund.isChecked();
        mSwitchIsOpenTakeSelf.isChecked();
        mTakeAwayTakeSelfTimeOutSettingView.getTimeoutSetting();
        // Other ids fall through without action. A new clickable view needs both a
        // setOnClickListener(this) in initView and a case here.
        switch (v.getId()) {
            case R.id.layout_take_self_time_setting:
                // intentInto comes from MBaseActivity and is passed only the target class.
                intentInto(TakeSelfTimeSettingActivity.class);
                break;

        }
    }
}
