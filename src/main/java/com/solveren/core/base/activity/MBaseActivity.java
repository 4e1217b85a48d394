/*
 * Base activity that, on Android 8.0 only, stops translucent or floating screens from fixing an
 * orientation, sets up HideUtil and a cached ConsumerApplication in onCreate, and owns one wait
 * dialog for its lifetime. The orientation work reaches hidden framework members by reflection and
 * falls back to doing nothing when they can't be reached. The snackbar helpers pass this activity
 * to SnackbarUtil.
 */
package com.solveren.core.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.solveren.core.base.ConsumerApplication;
import com.solveren.dialog.MBaseWaitDialog;
import com.solveren.utils.HideUtil;
import com.solveren.views.SnackbarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MBaseActivity extends BaseActivity {

	protected ConsumerApplication mConsumerApplication;
	public static void intentInto(Context context) {

	}

	public static void intentInto(Context context, String json) {

	}

	private void initApplication(){
		// Fetched once and cached; later calls keep the first instance.
		if (mConsumerApplication == null) {
			mConsumerApplication = ConsumerApplication.getInstance();
		}
	}

	private MBaseWaitDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 1.Android 8.0上透明或浮动的界面不固定屏幕方向
		 */
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			// Only on API 26 with a translucent or floating theme is the declared orientation
			// cleared; result is false when reflection failed.
			if (isTranslucentOrFloating()) {
				boolean result = fixOrientation();
				Log.i("8888888888", "onCreate fixOrientation when Oreo, result = " + result);
			}
		}

		//2.HideUtil初始化
		HideUtil.init(this);

		// 3.ConsumerApplication初始化
		initApplication();
		// Created after super.onCreate, so the dialog gets a live activity context.
		dialog = new MBaseWaitDialog(this);
	}

	/**
	 * 通过反射把界面的屏幕方向改为未指定
	 * @return
	 */
	private boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(this);
			// This writes the private ActivityInfo held by
			// Activity, and returns false if the reflective access fails.
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isTranslucentOrFloating() {
		boolean result = false;
		try {
			// Reads the hidden Window attribute array by reflection; a missing class, field or
			// method lands in the catch, and the method answers false.
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
					.getField("Window")
					.get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			// The method is static, so the receiver is null; the TypedArray holds this activity
			// theme's window attributes.
			result = (Boolean) m.invoke(null, ta);
			ta.recycle();
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		//Android 8.0上透明或浮动的界面不设置屏幕方向
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			// On API 26 a translucent or floating activity drops the request entirely instead of
			// passing it on.
			if (isTranslucentOrFloating()) {
				Log.i("8888888888", "avoid calling setRequestedOrientation when Oreo.");
				return;
			}
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy, so the dialog window does not outlive its activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public void showSnackbarOnHead(String str) {
		SnackbarUtil.showSnackbarOnHead(this, str);
	}

	public void showSnackbarOnTitle(String anchorTitle) {
		SnackbarUtil.showSnackbarOnTitle(this, anchorTitle);
	}

	public void showSnackbarOnFoot(String totalLength) {
		SnackbarUtil.showSnackbarOnFoot(this, totalLength);
	}

	public void showSnackbarOnMiddle(String str) {
		SnackbarUtil.showSnackbarOnMiddle(this, str);
	}

	public void showWaitDialog() {
		showWaitDialog(null);
	}

	public void showWaitDialog(String msg) {
		if (isFinishing()) {
			return;
		}

		// Skipped when already showing, so repeated calls give one dialog; the isFinishing check
		// avoids showing on a closing activity.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show(msg);
		}
	}

	public void hideWaitDialog() {
		if (isFinishing()) {
			return;
		}

		// Once the activity is finishing this returns early, and onDestroy dismisses the dialog
		// instead.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
