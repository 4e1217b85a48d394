/*
 * Shows a do-not-disturb switch whose only effect is to show or hide the time range section;
 * nothing on this screen reads or saves a stored setting.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingDisturbModeActivity extends ChatBaseActivity implements View.OnClickListener {

	SwitchButton toggleBtnNewsNotify;
	RelativeLayout rlBeginTime;
	RelativeLayout rlEndTime;
	LinearLayout llTimeSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_disturb_mode);
		toggleBtnNewsNotify = (SwitchButton) findViewById(R.id.toggle_btn_news_notify);
		rlBeginTime = (RelativeLayout) findViewById(R.id.rl_begin_time);
		rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
		llTimeSetting = (LinearLayout) findViewById(R.id.ll_time_setting);

		rlBeginTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		// The time section itself receives clicks as well as the two time rows, and all three are
		// routed to the same onClick.
		llTimeSetting.setOnClickListener(this);

		initView();
		initData();
	}

	private void initView() {
		// Because initData sets nothing, the time section starts with whatever visibility the
		// layout gives it and changes only when the switch is toggled.
		toggleBtnNewsNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// GONE rather than INVISIBLE, so the hidden section also gives up its space in the
				// layout.
				if (isChecked) {
					llTimeSetting.setVisibility(View.VISIBLE);
				} else {
					llTimeSetting.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		// Clicks on the time settings have no action.
	}
}
