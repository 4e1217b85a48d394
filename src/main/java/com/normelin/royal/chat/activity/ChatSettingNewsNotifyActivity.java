/*
 * Edits the message notification switches held in the shared ChatSettings instance: a master
 * notify switch plus notification bar, sound and vibrate switches. Each listener writes its switch
 * straight to ChatSettings, and the master switch also shows or hides the detail section.
 * Listeners are attached in initView before initData loads the stored values, so loading can run
 * them and bring the detail section's visibility in line with the stored master value.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingNewsNotifyActivity extends ChatBaseActivity {

	SwitchButton toggleBtnNewsNotify;
	SwitchButton toggleBtnSoundNotify;
	LinearLayout llSoundDetail;
	SwitchButton toggleBtnVibrate;
	LinearLayout llNewsNotifyDetail;
	SwitchButton toggleBtnNotificationBar;

	private ChatSettings mSettings = ChatSettings.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting_newsnotify);
		toggleBtnNewsNotify = (SwitchButton) findViewById(R.id.toggle_btn_news_notify);

		toggleBtnSoundNotify = (SwitchButton) findViewById(R.id.toggle_btn_sound_notify);
		llSoundDetail = (LinearLayout) findViewById(R.id.ll_sound_detail);
		toggleBtnVibrate = (SwitchButton) findViewById(R.id.toggle_btn_vibrate);
		llNewsNotifyDetail = (LinearLayout) findViewById(R.id.ll_news_notify_detail);
		toggleBtnNotificationBar = (SwitchButton) findViewById(R.id.toggle_btn_notification_bar);
		initView();
		initData();
	}

	private void initView() {
		toggleBtnNewsNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llNewsNotifyDetail.setVisibility(View.VISIBLE);
				} else {
					llNewsNotifyDetail.setVisibility(View.GONE);
				}
				// Saved whether on or off; the detail switches keep their own stored values while
				// hidden, so turning notify back on shows them as they were.
				mSettings.setNewsNotify(isChecked);
			}
		});
		toggleBtnNotificationBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setNotificationBarNotify(isChecked);
			}
		});
		toggleBtnSoundNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setSoundNotify(isChecked);
			}
		});
		toggleBtnVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setVibrateNotify(isChecked);
			}
		});
		// Setting a listener makes the sound row clickable, so it consumes taps even though the
		// handler is empty.
		llSoundDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Loads the stored values into the switches.
	 */
	private void initData() {
		// Each value comes from the getter paired with the setter its listener calls, so every
		// switch shows what was last saved.
		toggleBtnNewsNotify.setChecked(mSettings.getNewsNotify());
		toggleBtnNotificationBar.setChecked(mSettings.getNotificationBarNotify());
		toggleBtnSoundNotify.setChecked(mSettings.getSoundNotify());
		toggleBtnVibrate.setChecked(mSettings.getVibrateNotify());
	}
}
