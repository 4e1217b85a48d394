/*
 * Lets the user pick one of five chat text sizes on a slider, previewing each choice live on the
 * title and three sample texts and saving it under the "wxtheme" preference. initSizeModel
 * restores the saved choice when the screen opens. onSelect then saves every new position at once.
 * On exit, myFinish compares the starting value with the last pick and reopens the chat screen
 * only when they differ.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.view.SlideSelectView;

/**
 * 字体大小设置
 */
public class ChatTextSizeSettingActivity extends ChatBaseActivity implements SlideSelectView.onSelectListener {

	public static final String TITLE_TAG = "字体大小";

	private TextView text1;
	private TextView text2;
	private TextView text3;
	private SlideSelectView slideSelectView;
	private TextView tvTitle;
	private ImageView iv_left;
	/**
	 * Style name read from the "wxtheme" preference when the screen opens; myFinish compares it
	 * with newTheme.
	 */
	private String oldTheme;// 原来的皮肤
	/**
	 * Last style name picked on the slider; it stays null if the slider was never moved, and then
	 * myFinish just closes.
	 */
	private String newTheme;// 刚选择的皮肤

	private void initView() {
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(TITLE_TAG);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		slideSelectView = (SlideSelectView) findViewById(R.id.slideSelectView);
		// onSelect reacts only to positions 0 to 4, so any label past the fifth would change
		// nothing.
		String[] selects = getResources().getStringArray(R.array.wxchat_textSize_level_array);
		slideSelectView.setString(selects);
		slideSelectView.setOnSelectListener(this);
		// Must run after every view above is looked up, because it writes to all of them.
		initSizeModel();
	}

	private void initSizeModel() {
		// A missing preference counts as normal. Each name maps to a slider position and a title
		// size 4 sp above the sample size, e.g. large gives position 2, title 20 sp and samples 16
		// sp. An unknown name leaves the slider and sizes as the layout set them.
		oldTheme = PreferenceUtils.getPrefString(this, "wxtheme", "WXTheme_textSize_normal");
		if (oldTheme.equals("WXTheme_textSize_small")) {
			slideSelectView.setSelectPosition(0);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		} else if (oldTheme.equals("WXTheme_textSize_normal")) {
			slideSelectView.setSelectPosition(1);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else if (oldTheme.equals("WXTheme_textSize_large")) {
			slideSelectView.setSelectPosition(2);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (oldTheme.equals("WXTheme_textSize_larger")) {
			slideSelectView.setSelectPosition(3);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (oldTheme.equals("WXTheme_textSize_largest")) {
			slideSelectView.setSelectPosition(4);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView, so the layout always inflates with the normal-size style; the
		// preview sizes are then set in code by initSizeModel.
		setTheme(R.style.WXTheme_textSize_normal);
		setContentView(R.layout.chattextsizesetting_act_layout);
		initView();

	}

	@Override
	public void onSelect(int position) {
		// Each pick is written to the preference at once, so backing out does not undo it. The
		// sizes match initSizeModel's table, e.g. position 4 stores largest with title 24 sp and
		// samples 20 sp.
		if (position == 0) {
			PreferenceUtils.setPrefString(this, "wxtheme", "WXTheme_textSize_small");
			newTheme = "WXTheme_textSize_small";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (position == 1) {
			PreferenceUtils.setPrefString(this, "wxtheme", "WXTheme_textSize_normal");
			newTheme = "WXTheme_textSize_normal";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else if (position == 2) {
			PreferenceUtils.setPrefString(this, "wxtheme", "WXTheme_textSize_large");
			newTheme = "WXTheme_textSize_large";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else if (position == 3) {
			PreferenceUtils.setPrefString(this, "wxtheme", "WXTheme_textSize_larger");
			newTheme = "WXTheme_textSize_larger";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} else if (position == 4) {
			PreferenceUtils.setPrefString(this, "wxtheme", "WXTheme_textSize_largest");
			newTheme = "WXTheme_textSize_largest";
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

	}

	@Override
	public void onBackPressed() {
		myFinish();
	}

	private void myFinish() {
		// Closes plainly if nothing was picked, or if the last pick equals the start, e.g. normal
		// to small and back to normal.
		if (oldTheme == null || newTheme == null || oldTheme.equals(newTheme)) {
			this.finish();
		} else {// 皮肤改变后需要重新启动聊天
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above WoXinActivity, this one
			// included, when WoXinActivity is already in the task.
			Intent i = new Intent();
			i.setClass(this, WoXinActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
		}

	}
}
