/*
 * Locks the screen to portrait and turns the lifecycle into hook methods. onCreate calls
 * onMBaseRestoreInstanceState only when restoring, then onMBaseCreate, then onMBaseBundleCreate
 * with the extras. The extras are the intent's on a fresh start or a new intent, and the saved
 * copy after recreation. The bundle is saved again in onSaveInstanceState. One wait dialog is
 * reused, and it is dismissed on destroy.
 */
package com.alrevex.core.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.alrevex.dialog.common.MBaseWaitDialog;

/**
 * Activity基础
 */

public class MBaseActivity extends ConfigActivity {
	public static final String MBASEBUNDLE = "mbasebundle";
	/**
	 * Keeps the launch extras across recreation; it is null when the intent carried none.
	 */
	private Bundle mbaseBundle = null;// bundle
	private MBaseWaitDialog dialog;

	@Override
	@Deprecated
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (savedInstanceState != null) {
			onMBaseRestoreInstanceState(savedInstanceState);
		}
		// Runs before onMBaseBundleCreate, so the bundle hook can use views created here.
		onMBaseCreate(savedInstanceState);
		// 获取Bundle内容
		getMBaseBundle(savedInstanceState);
	}


	/**
	 * startActivity时在目标Activity 如果没有创建的话依然会执行onCreate方法 如果LaunchMode为
	 * "singleTop"时同时会收到onNewIntent方法对象
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored first, so getMBaseBundle reads its extras and not those of the
		// launch intent.
		setIntent(intent);// 设置新Intent
		getMBaseBundle(null);
	}

	public void intentInto(Class<?> c) {
		intentInto(c, null);
	}

	public void intentInto(Class<?> c, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, c);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	// 获取Bundle内容
	private void getMBaseBundle(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent != null) {
				mbaseBundle = intent.getExtras();
			}
		} else {
			// After recreation the saved copy is used in place of the current intent.
			mbaseBundle = savedInstanceState.getBundle(MBASEBUNDLE);
		}
		// The hook always gets a non-null bundle; an empty one stands for no extras.
		if (mbaseBundle == null) {
			onMBaseBundleCreate(new Bundle());
		} else {
			onMBaseBundleCreate(mbaseBundle);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// May store null; after restore that gives null again, and the hook then gets an empty
		// bundle.
		outState.putBundle(MBASEBUNDLE, mbaseBundle);
		super.onSaveInstanceState(outState);
	}

	/**
	 * @category Activity恢复保存时保留的状态
	 */
	public void onMBaseRestoreInstanceState(Bundle savedInstanceState) {

	}

	/**
	 * @category Activity创建时执行
	 */
	protected void onMBaseCreate(Bundle savedInstanceState) {

	}

	/**
	 * @category Activity获取传递bundle
	 */
	protected void onMBaseBundleCreate(Bundle bundle) {

	}

	public void showMBaseWaitDialog() {
		if (dialog == null) {
			dialog = new MBaseWaitDialog(this);
		} else if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog.show();
	}

	public void showMBaseWaitDialog(String msg) {
		if (dialog == null) {
			dialog = new MBaseWaitDialog(this);
		} else if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog.show(msg);
	}

	public void closeMBaseWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is closed and dropped, so it does not outlive the activity's window.
		closeMBaseWaitDialog();
		dialog = null;
	}
}
