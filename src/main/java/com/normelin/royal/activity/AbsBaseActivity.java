/*
 * Sets a fixed startup order for subclasses: onCreate inflates the layout id returned by
 * initLayout, then calls initView and then initData, so views are looked up before any data is
 * loaded into them. The class also offers a typed view lookup and navigation helpers that all end
 * in one gotoActivity overload. It has toast helpers that stay silent on empty text, and a timer
 * that hides a view after a delay by sleeping on a worker thread and posting the hide back through
 * a shared Handler.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;

public abstract class AbsBaseActivity extends BaseActivity {

	
	public static final String SHOW_ErrTwo = "SHOW_ErrTwo";
	public static final String FIRST_PWD = "FIRST_PWD";
	public static final String OLD_PWD="OLD_PWD";
	public static final String MSG_CODE = "MSG_CODE";
	
	private Handler handler;
	/**
	 * Lets only one hide timer run at a time: a call made during the delay shows the view again
	 * but starts no thread, so the running timer's hide still applies.
	 */
	private boolean hasRunning;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = initLayout();
		setContentView(layoutId);
		initView();
		initData();
	}

	/** 初始化布局 */
	public abstract int initLayout();

	/** 初始化控件 */
	public abstract void initView();

	/** 加载数据 */
	public abstract void initData();
	
	@SuppressWarnings("unchecked")
	public <T extends View> T fViewById(int viewId) {
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// where the result is assigned.
		return (T)findViewById(viewId);
	}
	
	public void gotoActivity(Class<?> cls) {
		gotoActivity(cls,null);
	}
	
	public void gotoActivity(Class<?> cls,boolean finish) {
		gotoActivity(cls,null,finish);
	}
	
	public void gotoActivity(Class<?> cls,Bundle bundle) {
		gotoActivity(cls, bundle, false);
	}
	
	/**
	 * Every gotoActivity overload ends here; finish runs after startActivity, so the current
	 * screen closes once the next one has been requested.
	 */
	public void gotoActivity(Class<?> cls,Bundle bundle,boolean finish) {
		Intent intent = new Intent(this,cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}
	
	public void showTosat(String msg) {
		// A null or empty message shows no toast.
		boolean show = !TextUtils.isEmpty(msg);
		showTosat(msg,show);
	}
	
	public void showTosat(String msg,boolean show){
		if(show){
			Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 延迟隐藏view
	 * @param view 延时的view
	 * @param delay 延时
	 */
	public void setViewGoneDelay(final View view,final int delay){
		view.setVisibility(View.VISIBLE);
		if(handler == null){
			// Created on first use on the calling thread, normally the UI thread, so the runnable
			// posted from the worker thread runs there.
			handler = new Handler();
		}
		if(!hasRunning){
			hasRunning = true;
			new Thread() {
				public void run() {
					try {
						sleep(delay);
					} catch (Exception e) {
					}
					hasRunning = false;
					// The view is changed through the Handler because the worker thread must not
					// touch views directly.
					handler.post(new Runnable() {
						@Override
						public void run() {
							view.setVisibility(View.GONE);
						}
					});
				};
			}.start();
		}
	}
}
