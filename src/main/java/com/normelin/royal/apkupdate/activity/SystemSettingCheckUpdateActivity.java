/*
 * Shows the installed version, fetches update info through AppUpdateManager, and lets the user
 * download and install a newer APK. A two-state status field (prepare or downloading) drives the
 * button label, the button's enabled flag and the progress bar, all through refreshSubmit. If
 * shared preferences flag a forced download as running, the screen restores the cached update JSON
 * instead of querying, and then polls the stored download percentage. Pressing submit hashes any
 * existing APK off the main thread. A matching MD5 opens the package installer; otherwise the file
 * is deleted, a download is started and its progress is polled.
 */
package com.normelin.royal.apkupdate.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.bean.AppUpdateBean;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.interf.AppUpdateCheckCallBack;
import com.normelin.royal.apkupdate.manager.AppUpdateManager;
import com.normelin.royal.apkupdate.util.PackageManagerUtil;
import com.normelin.royal.apkupdate.util.SignUtil;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.io.File;
import java.util.concurrent.Executors;

public class SystemSettingCheckUpdateActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Idle state: the button reads "update now" and the progress bar is hidden.
	 */
	private final int APK_DOWN_LOAD_PREPARE = 101;
	/**
	 * Downloading state: the button is disabled and its label shows the percentage.
	 */
	private final int APK_DOWN_LOAD_ING = 102;

	private TextView mTvCurrVersionName;
	private TextView mTvNewVersionName;

	private TextView mTvUpdateContent;

	private ProgressBar mDownLoadProgress;
	private TextView mTvCheckSubmit;
	private String mDownLoadUrl;

	/**
	 * Server version code. It stays 0 until a response with code 200 arrives, and onClick treats 0
	 * as a failed check.
	 */
	private int mNewVersion;

	private int mCurrentStatus = APK_DOWN_LOAD_PREPARE;

	/**
	 * Expected package MD5, compared case-insensitively with the hash of the file on disk.
	 */
	private String mMD5Value;

	/**
	 * Last polled percentage, read as 0–100 from shared preferences by the runnable.
	 */
	private int mProgress;

	// Polls the stored download percentage once a second until it reaches 100
	private Runnable mRunnable = new Runnable() {
		public void run() {
			SystemSettingCheckUpdateActivity.this.mProgress = AlrevexSharedPrefer
					.getInstance()
					.getInt("key_update_download_precent", 0);
			// At 100 the state returns to prepare, so the button is re-enabled and the next press
			// can verify and install the file. Below 100 the runnable reschedules itself one
			// second later.
			if (SystemSettingCheckUpdateActivity.this.mProgress == 100) {
				SystemSettingCheckUpdateActivity.this.mCurrentStatus = APK_DOWN_LOAD_PREPARE;
				UIUtil.removeCallbacksFromMainLooper(this);
			} else {
				UIUtil.postDelayed(this, 1000L);
			}
			// Runs on every tick, including the final one, so the label and the bar reflect the
			// latest value.
			SystemSettingCheckUpdateActivity.this.refreshSubmit();
		}
	};

	private LoadingDialog mLoading;

	/**
	 * Meta code of the last update response. downLoadApk only proceeds when it is 200.
	 */
	private int mCode;
	/**
	 * Update level taken from the server response. A value of "2" makes the app exit after the
	 * installer is launched.
	 */
	private String update_level;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting_check_update);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending polls so the runnable no longer updates views of a destroyed activity.
		if (mRunnable != null)
			UIUtil.removeCallbacksFromMainLooper(mRunnable);
		mRunnable = null;
	}

	private void initView() {
		this.mTvCurrVersionName = ((TextView) findViewById(R.id.tv_current_app_version_name));
		this.mTvNewVersionName = ((TextView) findViewById(R.id.tv_new_app_version_name));
		this.mTvUpdateContent = ((TextView) findViewById(R.id.tv_app_update_content));
		this.mDownLoadProgress = ((ProgressBar) findViewById(R.id.pb_app_down_load_progress));
		// Matches the 0–100 scale of the stored download percentage.
		this.mDownLoadProgress.setMax(100);
		this.mTvCheckSubmit = ((TextView) findViewById(R.id.tv_update_submit));
		this.mTvCheckSubmit.setOnClickListener(this);
	}

	private void initData() {
		// The dialog stays up until checkUpdate's callback or the forced-download branch dismisses
		// it.
		this.mLoading = new LoadingDialog(this, null);
		this.mLoading.show();
		setTitle(UIUtil.getString(R.string.app_check_update));
		this.mTvCurrVersionName
				.setText(UIUtil
						.getString(R.string.app_check_update_current_version_name)
						+ PackageManagerUtil.getPackageVersionName(UIUtil
								.getContext()));
		// When a forced download is already flagged, the screen resumes showing it instead of
		// waiting on a fresh check.
		boolean isForceUpdating = AlrevexSharedPrefer.getInstance().getBoolean(
				"key_update_forcing_downloading", false);
		if (!isForceUpdating) {
			this.mCurrentStatus = APK_DOWN_LOAD_PREPARE;
			refreshSubmit();
			checkUpdate();
		} else {
			this.mCurrentStatus = APK_DOWN_LOAD_ING;
			refreshSubmit();
			String jsonResult = AlrevexSharedPrefer.getInstance().getString(
					"key_app_update_content", "");
			// If the cached response is empty, or its code isn't 200, a fresh check fills the
			// fields instead.
			if ((jsonResult != null) && (jsonResult.length() > 0)) {
				AppUpdateBean appUpdateBean = new Gson()
						.fromJson(jsonResult, AppUpdateBean.class);
				this.mCode = appUpdateBean.getMeta().getCode();
				if (this.mCode == 200) {
					this.mDownLoadUrl = appUpdateBean.getBody().getUrl();
					this.mMD5Value = appUpdateBean.getBody().getPackage_md5();
					this.mNewVersion = appUpdateBean.getBody().getVersion();
					String version_name = appUpdateBean.getBody()
							.getVersion_name();
					this.mTvNewVersionName
							.setText(UIUtil
									.getString(R.string.app_check_update_new_version_name)
									+ version_name);
					this.mTvUpdateContent.setText(appUpdateBean.getBody()
							.getDetail_text());
				} else {
					checkUpdate();
				}
			} else {
				checkUpdate();
			}
			// Polling starts in this branch even when it fell back to checkUpdate, because a
			// download is flagged as running.
			refreshProgress();
			this.mLoading.dismiss();
		}
	}

	private void checkUpdate() {
		// The callback fills the same fields as the cached path and also sets update_level. For
		// any code other than 200 the fields keep their defaults.
		AppUpdateManager.getInstance().checkAppIsNeedUpdate(
				new AppUpdateCheckCallBack() {
					public void onCompleted(int code,
							boolean isNeedForceUpdateApk,
							AppUpdateBean appUpdateBean) {
						SystemSettingCheckUpdateActivity.this.mCode = code;
						if (code == 200) {
							SystemSettingCheckUpdateActivity.this.mDownLoadUrl = appUpdateBean
									.getBody().getUrl();
							SystemSettingCheckUpdateActivity.this.mMD5Value = appUpdateBean
									.getBody().getPackage_md5();
							SystemSettingCheckUpdateActivity.this.mNewVersion = appUpdateBean
									.getBody().getVersion();
							String version_name = appUpdateBean.getBody()
									.getVersion_name();
							SystemSettingCheckUpdateActivity.this.mTvNewVersionName
									.setText(UIUtil
											.getString(R.string.app_check_update_new_version_name)
											+ version_name);
							SystemSettingCheckUpdateActivity.this.mTvUpdateContent
									.setText(appUpdateBean.getBody()
											.getDetail_text());
							SystemSettingCheckUpdateActivity.this.update_level = appUpdateBean
									.getBody().getUpdate_level();
						}
						SystemSettingCheckUpdateActivity.this.mLoading
								.dismiss();
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_submit:
			// Example: server version 12 against installed code 11 starts the download flow. A
			// version of 0 (no successful check) shows the check-error toast; any other value that
			// isn't greater shows the already-latest toast.
			boolean show = this.mNewVersion > PackageManagerUtil
					.getPackageVersionCode(UIUtil.getContext());
			if (show) {
				Const.isClickDownLoad = true;
				downLoadApk();
			} else {
				Toast.makeText(
						this,
						this.mNewVersion == 0 ? "检测异常"
								: "亲~已经是最新版本！", 
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void downLoadApk() {
		// Does nothing while downloading or when the last check did not return 200.
		if ((this.mCode == 200) && (this.mCurrentStatus == APK_DOWN_LOAD_PREPARE)) {
			// The button is disabled until the hash task decides, so repeated presses can't start
			// parallel tasks.
			this.mTvCheckSubmit.setEnabled(false);
			MD5EncodeFileTask task = new MD5EncodeFileTask();
			// The hash runs on a new cached pool. doInBackground ignores the string argument.
			task.executeOnExecutor(Executors.newCachedThreadPool(),
					new String[] { "" });
		}
	}

	private void refreshProgress() {
		// Runs the poller once right away; after that it reschedules itself.
		UIUtil.post(this.mRunnable);
	}

	private void refreshSubmit() {
		this.mDownLoadProgress
				.setVisibility(this.mCurrentStatus != APK_DOWN_LOAD_PREPARE ? View.VISIBLE : View.GONE);
		this.mTvCheckSubmit.setEnabled(this.mCurrentStatus != APK_DOWN_LOAD_ING);
		this.mDownLoadProgress.setProgress(this.mProgress);
		switch (this.mCurrentStatus) {
		case APK_DOWN_LOAD_PREPARE:
			this.mTvCheckSubmit.setText(UIUtil
					.getString(R.string.app_update_now));
			break;
		case APK_DOWN_LOAD_ING:
			this.mTvCheckSubmit.setText(UIUtil
					.getString(R.string.app_update_ing) + this.mProgress + "%");
		}
	}

	/**
	 * Hashes the APK at Const.APKPATH in the background. On the main thread it then either
	 * installs that file or starts a new download.
	 */
	private class MD5EncodeFileTask extends AsyncTask<String, Void, String> {
		private MD5EncodeFileTask() {
		}

		protected String doInBackground(String... params) {
			// An empty result means the file is missing, which sends onPostExecute straight to
			// downloading.
			String md5Vaule = "";
			File downloadFile = new File(Const.APKPATH);
			if (downloadFile.exists()) {
				md5Vaule = SignUtil.md5EncodeFile(downloadFile);
			}
			return md5Vaule;
		}

		protected void onPostExecute(String md5Vaule) {
			if ((md5Vaule != null) && (md5Vaule.length() > 0)) {
				if (md5Vaule
						.equalsIgnoreCase(SystemSettingCheckUpdateActivity.this.mMD5Value)) {
					// Clears the forced flag and the percentage so that reopening the screen
					// starts in the prepare state.
					AlrevexSharedPrefer.getInstance().setBoolean(
							"key_update_forcing_downloading", false);
					AlrevexSharedPrefer.getInstance().setInt(
							"key_update_download_precent", 0);
					Intent intentForInstall = new Intent("android.intent.action.VIEW");
					intentForInstall.setDataAndType(Uri.parse("file://"
							+ Const.APKPATH),
							"application/vnd.android.package-archive");
					intentForInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SystemSettingCheckUpdateActivity.this.startActivity(intentForInstall);
					SystemSettingCheckUpdateActivity.this.mTvCheckSubmit.setEnabled(true);
					// Level "2" exits the app once the installer has been started.
					if ("2".equals(update_level)) {
						RoyalApplication.getInstance().exit();
					}
					return;
				} else {
					// A mismatched hash means the file on disk is not the expected package, so it
					// is deleted before downloading again.
					new File(Const.APKPATH).delete();
				}

			}
			// Reached when there is no file, when the hash is empty, or after a mismatched file is
			// deleted. It requests the download of mDownLoadUrl with the expected MD5.
			AppUpdateManager.getInstance()
					.startDownloadApk(
							SystemSettingCheckUpdateActivity.this.mDownLoadUrl,
							SystemSettingCheckUpdateActivity.this.mMD5Value,
							false, false);
			// Switching to downloading before polling makes refreshSubmit show the bar and disable
			// the button.
			SystemSettingCheckUpdateActivity.this.mCurrentStatus = APK_DOWN_LOAD_ING;
			SystemSettingCheckUpdateActivity.this.refreshProgress();
			super.onPostExecute(md5Vaule);
		}
	}
}
