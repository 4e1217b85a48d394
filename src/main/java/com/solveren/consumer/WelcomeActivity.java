/*
 * Splash screen that decides where the app goes at launch. On first use it shows a privacy consent
 * dialog, and only accepting it records consent in the "isFirstUse" preferences and starts routing
 * through checkIntentInto. Routing runs in one of two ways. With no stored token, it waits
 * MIN_STAY_TIME and then opens the guide page (first open) or the main page. With a token, it
 * auto-logs in, keeps the splash up for at least 1800 ms from when the request starts, then opens
 * the main page and starts or stops the chat service depending on the result. The permission
 * callbacks add a MAX_STAY_TIME fallback that jumps to the main page.
 */
package com.solveren.consumer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.util.ExitLoginUtil;
import com.normelin.utils.ToastUtil;
import com.lzy.okgo.request.base.Request;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.login.LoginResponse;
import com.solveren.consumer.login.AppLoadHtmlActivity;
import com.solveren.consumer.main.MainActivity;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.AppLogger;
import com.solveren.utils.PreferenceUtils;
import com.solveren.utils.StatusBarUtil;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SettingSharedPrefer;

import java.util.List;

import org.simple.eventbus.EventBus;

public class WelcomeActivity extends ConsumerActivity {
	/**
	 * Milliseconds the splash stays on token-less routes; the auto-login callbacks use the same
	 * 1800 as a literal.
	 */
	public static final long MIN_STAY_TIME = 1800;
	/**
	 * Fallback delay in milliseconds used only by the two permission callbacks.
	 */
	public static final long MAX_STAY_TIME = 5000;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome_layout);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StatusBarUtil.setTranslucentForImageView(this, 0, null);
		// Both the file and the key are named "isFirstUse"; the default of true means a fresh
		// install or cleared data shows the consent dialog.
		preferences = getSharedPreferences("isFirstUse",
				Activity.MODE_PRIVATE);// 存放数据
		isFirstUse = preferences.getBoolean("isFirstUse", true);
		if (isFirstUse) {
			showDialog();
		} else {
			// On this path routing, auto-login and finishing follow the same steps as after agreeing.
			checkIntentInto();
		}

		boolean initdone = SettingSharedPrefer.getInstance().getBoolean(
				"initdone", false);
	}

	/**
	 * Assigned in onMBaseCreate before showDialog can run, so the agree handler can rely on it
	 * being set; editor is only assigned when the user agrees.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean isFirstUse;

	private void showDialog() {
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_privacy_dialog, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogView)
				.create();

		TextView tv_context = dialogView.findViewById(R.id.tv_context);
		TextView content = dialogView.findViewById(R.id.content);
		final CheckBox readCheckBox = dialogView.findViewById(R.id.rb_read);
		TextView refuse = dialogView.findViewById(R.id.tv_refuse);
		final TextView disAgree = dialogView.findViewById(R.id.tv_agree_hui);
		final TextView tv_agree = dialogView.findViewById(R.id.tv_agree);
		// Each dialog instance starts with the box unchecked and agree disabled, including one
		// reopened from DisagreeDialog.
		readCheckBox.setChecked(false);
		tv_agree.setEnabled(false);
		readCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Once enabled, tv_agree is never disabled again. Unchecking hides it and shows
				// disAgree, which only toasts, so agreeing always requires the box to be checked.
				if (readCheckBox.isChecked()) {
					tv_agree.setEnabled(true);
					tv_agree.setVisibility(View.VISIBLE);
					disAgree.setVisibility(View.GONE);
				} else {
					tv_agree.setVisibility(View.GONE);
					disAgree.setVisibility(View.VISIBLE);

				}
			}
		});
		disAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtil.show("请你阅读隐私协议，并同意！");
			}
		});
		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routing is asynchronous (a delay or a network callback), and commit writes
				// synchronously. So the consent flag is on disk before any routed screen finishes
				// this activity.
				checkIntentInto();
				editor = preferences.edit();
				editor.putBoolean("isFirstUse", false);
				editor.commit();
				dialog.dismiss();
			}
		});

		tv_context.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the policy page in AppLoadHtmlActivity through the "web_url" and "title"
				// extras, leaving the consent dialog open underneath.
				String pageUrl = UrlContainer.getProtocol();
				Intent payIntent = new Intent(WelcomeActivity.this, AppLoadHtmlActivity.class);
				payIntent.putExtra("web_url", pageUrl);
				payIntent.putExtra("title", "我连网隐私政策");
				startActivity(payIntent);
			}
		});

		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pageUrl = UrlContainer.getServiceAgreement();
				Intent payIntent = new Intent(WelcomeActivity.this, AppLoadHtmlActivity.class);
				payIntent.putExtra("web_url", pageUrl);
				payIntent.putExtra("title", "我连网用户服务协议");
				startActivity(payIntent);
			}
		});

		refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Refusing swaps this dialog for the second-chance dialog; nothing is saved.
				DisagreeDialog();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 不同意隐私协议
	 */
	private void DisagreeDialog() {

		// Refusing again finishes the splash without writing "isFirstUse", so the next launch asks
		// again. Agreeing opens a new consent dialog with its checkbox reset.
		final View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_disagree, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogView)
				.create();

		TextView tv_refuse = dialogView.findViewById(R.id.tv_refuse);
		TextView tv_agree = dialogView.findViewById(R.id.tv_agree);

		tv_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				dialog.dismiss();
			}
		});

		tv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void requestPermission() {
		// Asks for seven runtime permissions through the inherited requestPermission; the two
		// overrides below receive the outcome.
		requestPermission(
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.SEND_SMS);
	}

	@Override
	public void requestPermissionSucceed(final List<String> permissions) {
		super.requestPermissionSucceed(permissions);
		// Success does no routing of its own; after 5000 ms it jumps to the main page and starts
		// the chat service, unless the splash is already finishing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					AppLogger.d("界面被销毁，到达最大停留时间");
					return;
				}
				AppLogger.d("到达最大停留时间，自动跳转到主界面");
				MainActivity.intentInto(WelcomeActivity.this);
				startLoginService();
				finish();
			}
		}, MAX_STAY_TIME);
	}

	@Override
	public void requestPermissionFailed(List<String> permissions) {
		super.requestPermissionFailed(permissions);

		// Failure routes normally right away and also schedules the fallback. The fallback returns
		// early if routing has already finished the activity.
		checkIntentInto();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					AppLogger.d("界面被销毁，到达最大停留时间");
					return;
				}
				AppLogger.d("到达最大停留时间，自动跳转到主界面");
				MainActivity.intentInto(WelcomeActivity.this);
				startLoginService();
				finish();
			}
		}, MAX_STAY_TIME);
	}

	private void checkIntentInto() {

		String token = ConsumerApplication.getToken();
		if (TextUtils.isEmpty(token)) {
			// "first_open" lives in PreferenceUtils, separate from the consent flag; it only
			// decides between the guide page and the main page.
			boolean isFirstOpen = PreferenceUtils.getInstance().getBoolean("first_open", true);
			if (isFirstOpen) {

				AppLogger.d("token为空且第一次登录");

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppLogger.d("token为空且第一次登录，跳转到引导页");
						// Written inside the delayed runnable, so the flag is cleared only when
						// the guide page is actually opened.
						PreferenceUtils.getInstance().put("first_open", false);
						GuideActivity.intentInto(WelcomeActivity.this);
						WelcomeActivity.this.finish();
					}
				}, MIN_STAY_TIME);

			} else {
				AppLogger.d("token为空且不是第一次登录");

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						AppLogger.d("token为空且不是第一次登录，跳转到主页面");
						MainActivity.intentInto(WelcomeActivity.this);
						WelcomeActivity.this.finish();
					}
				}, MIN_STAY_TIME);

			}
		} else {

			// A stored token triggers auto-login instead of a fixed delay.
			ApiManager.autoLogin(new BaseCallback<LoginResponse>() {
				@Override
				public void onStart(Request<LoginResponse, ? extends Request> request) {
					super.onStart(request);
					// The field below is set to 0 when the callback object is built, before
					// onStart runs, so declaring it after this method does not matter.
					startTime = System.currentTimeMillis();
				}

				long startTime = 0;

				@Override
				public void onSuccess(final LoginResponse response) {
					// Skips all routing if the splash was closed while the request was in flight.
					if (isFinishing()) {
						AppLogger.d("界面被销毁，接口请求成功");
						return;
					}
					// 保证欢迎页至少停留 1800 毫秒
					final long delayTime;
					// For example, a request taking 500 ms gives 1300, so it waits 1300 ms more;
					// one taking 2500 ms gives -700, so it routes at once.
					long link_time = 1800 - (System.currentTimeMillis() - startTime);
					if (link_time < 0)
						delayTime = 0;
					else
						delayTime = link_time;

					AppLogger.d("接口请求成功，delayTime=" + delayTime);

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// A success without a body is treated as a logout: stored login data
							// is cleared and the chat service is stopped, but the main page still
							// opens.
							if (response.body != null) {
								AppLogger.d("接口请求成功后的逻辑跳转");
								// The new token and userId are stored before MainActivity starts,
								// so the next screen sees them.
								ConsumerApplication.getInstance().setToken(response.body.token);
								ConsumerApplication.getInstance().setUserId(response.body.userId);
								MainActivity.intentInto(WelcomeActivity.this);
								startLoginService();
							} else {
								AppLogger.d("一般不存在这种情况逻辑跳转");
								ConsumerApplication.cleanDataAsLoginOut();
								MainActivity.intentInto(WelcomeActivity.this);
								stopLoginService();
							}
							finish();
						}
					}, delayTime);
				}

				@Override
				public void onError(final int errorCode, String errorMessage) {
					if (isFinishing()) {
						AppLogger.d("界面被销毁，接口请求失败");
						return;
					}
					long delayTime;
					// Same minimum-stay calculation as in onSuccess.
					long link_time = 1800 - (System.currentTimeMillis() - startTime);
					if (link_time < 0)
						delayTime = 0;
					else
						delayTime = link_time;

					AppLogger.d("接口请求失败，delayTime=" + delayTime);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppLogger.d("接口请求失败后的逻辑跳转");

							// Error code 602 clears login data and stops chat. Any other error
							// code keeps the stored token and starts the chat service anyway.
							if (602 != errorCode) {
								MainActivity.intentInto(WelcomeActivity.this);
								startLoginService();
							} else {
								ConsumerApplication.cleanDataAsLoginOut();
								MainActivity.intentInto(WelcomeActivity.this);
								stopLoginService();
							}
							finish();
						}
					}, delayTime);
				}
			});

		}

	}

	/***
	 * 禁用侧滑返回
	 */
	@Override
	public boolean isSupportSwipeBack() {
		// Returning false turns off swipe-back on the splash.
		return false;
	}

	/***
	 * 退出即时通讯
	 */
	private void stopLoginService() {
		// Used when auto-login ends in a logout state.
		ExitLoginUtil exitLoginUtil = new ExitLoginUtil(this);
		exitLoginUtil.exitLogin();
	}

	/***
	 * 启动即时通讯服务
	 */
	private void startLoginService() {
		// The "broadCastCache" broadcast (type 0) and the "bus_request_navigation" event are sent
		// 400 ms after the chat service is started.
		IntentUtil.startChatService(this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent to = new Intent();
				to.setAction("broadCastCache");
				to.putExtra("type", 0);
				sendBroadcast(to);
				EventBus.getDefault().post("", "bus_request_navigation");
			}
		}, 400);

	}

}
