/*
 * Lets a logged-in user close their account after entering their password again. Typing in the
 * password field swaps the hint text for a confirm button, and confirm opens a dialog. The
 * dialog's confirm calls offApi, which sends the login id, the phone, an MD5 hash of the password
 * and the strs intent extra to ApiManager.offAccount. A reply with code 200 logs the user out,
 * clears stored login data and returns to the main tab screen.
 */
package com.normelin.royal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.setting.AccountSafeSettingActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.Md5Util;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.response.BaseMetaResponse;

public class SafetyMonitoringActivity extends BaseActivity implements View.OnClickListener
{
	private TopView topbar;
	private TextView tv_confirm;
	private EditText mEtPwd;
	private TextView tv_shallow_cancellation;
	private String mPhone;
	private String userid;
	private String pwd;
	/**
	 * Overwritten in initView by the "strs" extra, which is null when the launching intent lacks
	 * it; the value is passed to offAccount unchanged.
	 */
	private String strs = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_monitoring);

		initView();
	}


	private void initView() {
		mPhone = ConsumerApplication.getUserPhone();
		userid = AppTools.getLoginId();
		strs = getIntent().getStringExtra("strs");
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("安全监测");
		tv_confirm = (TextView)findViewById(R.id.tv_confirm);
		tv_shallow_cancellation = (TextView)findViewById(R.id.tv_shallow_cancellation);
		// The anonymous listener set further down replaces this one, since a View keeps a single
		// click listener, so onClick(View) only serves the top bar's back icon.
		tv_confirm.setOnClickListener(this);

		mEtPwd = (EditText) findViewById(R.id.edt_pwd);
		mEtPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including one that empties the field, reveals the confirm button, and
				// nothing here hides it again.
				pwd = mEtPwd.getText().toString();
				tv_confirm.setVisibility(View.VISIBLE);
				tv_shallow_cancellation.setVisibility(View.GONE);
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only opens the confirmation dialog; the request itself is sent from the dialog's
				// confirm button.
				pwd = mEtPwd.getText().toString();
				offDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()){
			finish();
		}
	}
	private void offApi() {
		// Reads the field again so the hash matches the text at the moment the dialog is
		// confirmed.
		pwd = mEtPwd.getText().toString();
		ApiManager.offAccount(userid,mPhone, Md5Util.getInstance().getMD5String(pwd), strs, new BaseMetaCallBack<BaseMetaResponse>() {
			@Override
			public void onSuccess(BaseMetaResponse response, int flag) {
				// Only code 200 acts; any other code on the success path shows nothing.
				if (response.meta.code == 200){
					ToastUtil.show(response.meta.msg);
					// Logout runs before the jump to the main tab, and the stored login data is
					// cleared after this screen has been told to finish.
					new ExitLoginUtil(SafetyMonitoringActivity.this).exitLogin();
					ActivityJumpManager.toMainTabActivity(getBaseContext());
					finish();
					ConsumerApplication.cleanDataAsLoginOut();
					finish();
				}
			}

			@Override
			public void onError(int errorStateCode, String msg, int flag) {
				ToastUtil.show(msg);
			}
		},this);

	}
	/**
	 * Cancel opens the account safety settings screen and closes this one. Confirm runs the logout
	 * steps from the API callback once the close request succeeds.
	 */
	private void offDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.off_account_dialog, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(contentView)
				.create();
		TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(SafetyMonitoringActivity.this,AccountSafeSettingActivity.class);
				startActivity(intent);
				finish();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes at once while the result arrives later through the offApi
				// callback, so a failure only shows as a toast.
				offApi();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
