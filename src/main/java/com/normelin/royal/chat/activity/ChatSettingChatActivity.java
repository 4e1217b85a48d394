/*
 * Lets the user edit chat options held in the shared ChatSettings instance: the earphone and
 * enter-to-send switches and the voice playback mode. initView attaches listeners that write each
 * change straight to ChatSettings, then initData sets the widgets from the stored values. Because
 * the listeners are attached first, loading the values can run them, which only writes those same
 * values back.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal_home.R;
import com.alrevex.switchbutton.SwitchButton;

public class ChatSettingChatActivity extends ChatBaseActivity implements View.OnClickListener {

	SwitchButton toggleBtnEarphone;
	SwitchButton toggleBtnEnterSend;
	RelativeLayout rlFontSize;
	RelativeLayout rlChatBg;
	LinearLayout rootLayout;
	RadioButton rbAuto;
	RadioButton rbSpeaker;
	RadioButton rbEarphone;
	RadioGroup rgGroup;

	/**
	 * Same instance the other settings screens get from getInstance, so a value saved here is what
	 * ChatSettings returns elsewhere.
	 */
	private ChatSettings mSettings = ChatSettings.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_setting_chat);
		toggleBtnEarphone = (SwitchButton) findViewById(R.id.toggle_btn_earphone);
		toggleBtnEnterSend = (SwitchButton) findViewById(R.id.toggle_btn_enter_send);
		rlFontSize = (RelativeLayout) findViewById(R.id.rl_font_size);
		rlChatBg = (RelativeLayout) findViewById(R.id.rl_chat_bg);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		rbAuto = (RadioButton) findViewById(R.id.rb_auto);
		rbSpeaker = (RadioButton) findViewById(R.id.rb_speaker);
		rbEarphone = (RadioButton) findViewById(R.id.rb_earphone);
		rgGroup = (RadioGroup) findViewById(R.id.rg_group);

		rlChatBg.setOnClickListener(this);
		rlFontSize.setOnClickListener(this);

		initView();
		initData();
	}

	private void initView() {
		// Each switch saves on every toggle, with no separate save step, so leaving the screen
		// keeps whatever was last written.
		toggleBtnEarphone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setUseEarphone(isChecked);
			}
		});
		toggleBtnEnterSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mSettings.setEnterKeySend(isChecked);
			}
		});

		// Voice modes: 0 = speaker, 1 = earphone, 2 = auto
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to one ChatSettings constant; an id outside these three
				// leaves the stored mode unchanged.
				if(checkedId == R.id.rb_auto){
					mSettings.setVoiceMode(ChatSettings.VOICE_MODE_AUTO);
				}else if(checkedId == R.id.rb_speaker){
					mSettings.setVoiceMode(ChatSettings.VOICE_MODE_SPEAKER);
				}else if(checkedId == R.id.rb_earphone){
					mSettings.setVoiceMode(ChatSettings.VOICE_MODE_EARPHONE);
				}
			}
		});
	}

	private void initData() {
		toggleBtnEarphone.setChecked(mSettings.getUseEarphone());
		toggleBtnEnterSend.setChecked(mSettings.getEnterKeySend());
		// A stored mode that matches none of the three constants leaves every radio button as the
		// layout set it.
		int mode = mSettings.getVoiceMode();
		if(mode == ChatSettings.VOICE_MODE_SPEAKER){
			rbSpeaker.setChecked(true);
		}else if(mode == ChatSettings.VOICE_MODE_EARPHONE){
			rbEarphone.setChecked(true);
		}else if(mode == ChatSettings.VOICE_MODE_AUTO){
			rbAuto.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the background row acts; any other clicked view falls through and does nothing.
		if (v.getId() == R.id.rl_chat_bg) {
			ChatBgSelectMenuActivity.startIntent(this, true, null, false);
		}
	}
}
