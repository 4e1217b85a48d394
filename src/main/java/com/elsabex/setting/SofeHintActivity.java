/*
 * Shows a fixed hint screen. Every exit from it runs tologin, which opens the login screen and
 * closes this one: the top bar's left icon, the re-login handler and the back key.
 */
package com.elsabex.setting;

import android.os.Bundle;
import android.view.View;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class SofeHintActivity extends MBaseActivity {
	public final static String TITLE_TAG = "安全提示";

	public SofeHintActivity() {
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.setting_soft_hint_act_layout);
		setTitle(TITLE_TAG);
		topBar.setLeftImgVListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tologin();
			}
		});
	}
	/**
	 * Starts the login screen before finish(), so the user lands there rather than on the previous
	 * screen.
	 */
	private void tologin() {
		ActivityJumpManager.toMine_activity_LoginActivity(this);  
		finish(); 
	}

	/**
	 * The public View parameter fits an XML onClick binding.
	 */
	public void reLoginOnClick(View view) {
		tologin(); 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		tologin();
	}

}
