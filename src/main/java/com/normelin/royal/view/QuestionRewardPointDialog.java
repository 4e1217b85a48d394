/*
 * Dialog that lets the user enter reward points, capped by the balance passed in, for an
 * App_activity_SaidQuestion screen. The constructor records the screen width. setDisplay must then
 * be called to inflate the layout, bind the views, size the window and show it. Confirming a valid
 * amount writes it into the activity's bonus_points and reward label before dismissing.
 */
package com.normelin.royal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.yingyong.App_activity_SaidQuestion;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class QuestionRewardPointDialog extends Dialog implements View.OnClickListener {

	private TextView canle, ok;
	private EditText et_inputPoint;
	private TextView tv_point;
	private int screeWith = 400;
	private String point="0";
	private String inputPoint="";
	App_activity_SaidQuestion activity;
	
	public QuestionRewardPointDialog(Context context, int theme) {
		super(context, theme);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Measured here because setLocation later sizes the dialog to 80% of it, e.g. 1080 px wide
		// gives 864 px.
		screeWith = wm.getDefaultDisplay().getWidth();
	}


	public void setDisplay(final Context context, String point) {
		// requestWindowFeature has to come before setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_dialog_reward_point);
		// The context must be an App_activity_SaidQuestion, since the cast fails otherwise and
		// onClick writes its result into that activity.
		activity=(App_activity_SaidQuestion) context;
		this.point = point;
		initView();
		setLocation();
		show();
	}

	public void setLocation() {
		Window window = getWindow();
		android.view.WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = (int) (screeWith * 0.8);
		wl.alpha = 1f;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		setCanceledOnTouchOutside(false);
	}
	

	public void initView() {
		canle = (TextView) findViewById(R.id.cancle);
		ok = (TextView) findViewById(R.id.ok);
		tv_point=(TextView) findViewById(R.id.tv_point);
		tv_point.setText("你当前有"+point+"积分");
		et_inputPoint=(EditText) findViewById(R.id.et_inputPoint);
		AppTools.setPricePoint(et_inputPoint);
		canle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			this.dismiss();
			break;
		case R.id.ok:
			inputPoint=et_inputPoint.getText().toString().trim();
			if(AppTools.isEmptyString(inputPoint)){
				AppTools.showToast(getContext(), "请填写奖励积分！");
				break;
			}
			// Both strings are compared as doubles: with a balance of "50", "60" is refused and
			// "50" accepted. If either the input or the balance fails to parse, the invalid-points
			// toast is shown.
			try {
				if(Double.parseDouble(inputPoint)>Double.parseDouble(point)){
					AppTools.showToast(getContext(), "您的积分不够！");
					break;
				}
			} catch (Exception e) {
				AppTools.showToast(getContext(), "请输入正确的积分！");
				break;
			}
			activity.bonus_points=inputPoint;
			activity.tv_rewardNumber.setText("奖励："+activity.bonus_points+"积分");
			this.dismiss();
			break;
		}
	}
}
