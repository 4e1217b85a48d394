/*
 * A drop-down menu with three entries that forwards each tap to a Mine_Son_Pull_Down callback
 * (editPhoto, uploading or manage) and then dismisses itself. The constructor inflates the layout,
 * sizes the popup to 40% of the screen width and lowers the host window's alpha to 0.8. The
 * dismiss listener sets the alpha back to 1. showPop anchors the menu 25 px below the given view.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normelin.royal.interfaces.Mine_Son_Pull_Down;
import com.normelin.royal_home.R;

public class MineSonPhotoPop extends PopupWindow implements android.view.View.OnClickListener {
	
	
	private Context context;
	private String cecheStr;
	private ListView lv_list;
	private View preView;
	
	private LinearLayout ll_edj;
	private LinearLayout ll_upload;
	private LinearLayout ll_manage;
	/**
	 * Receives the menu choice; every handled tap calls exactly one of its methods before
	 * dismissing.
	 */
	private Mine_Son_Pull_Down pullDwon; 
	@SuppressWarnings("deprecation")
	public MineSonPhotoPop(final Activity context,Mine_Son_Pull_Down pullDwon) {
		this.context=context;
		this.pullDwon=pullDwon;
		@SuppressWarnings("deprecation")
		int heigh=context.getWindowManager().getDefaultDisplay().getHeight();
		int w=context.getWindowManager().getDefaultDisplay().getWidth();
		
		LayoutInflater inflater=LayoutInflater.from(context);
		View root=inflater.inflate(R.layout.mine_son_photo_pull_down, null);
		ll_edj=(LinearLayout)root.findViewById(R.id.ll_a);
		ll_upload=(LinearLayout)root.findViewById(R.id.ll_b);
		ll_manage=(LinearLayout)root.findViewById(R.id.ll_c);
		ll_edj.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		ll_manage.setOnClickListener(this);
		
		//窗体后方背景色
		WindowManager.LayoutParams params=context.getWindow().getAttributes();
		// The window dims as soon as the popup is constructed, not when it is shown, so build it
		// right before calling showPop.
		params.alpha=0.8f;
		context.getWindow().setAttributes(params);
		
		this.setContentView(root);
		// Example: on a 1080 px wide screen the popup is 432 px wide.
		this.setWidth((int)(w*0.4));
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		
		this.setOnDismissListener(new OnDismissListener(){

			@Override
			public void onDismiss() {
				// Every way of closing the popup, including an outside touch and the menu taps
				// below, passes through here and restores full opacity.
				WindowManager.LayoutParams params=context.getWindow().getAttributes();
				params.alpha=1f;
				context.getWindow().setAttributes(params);
				
			}
		});
		
	}
	
	public void showPop(View v){
		// Horizontal offset 0, vertical offset 25 px below the anchor view.
		this.showAsDropDown(v, 0, 25);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_a:
			pullDwon.editPhoto();
			this.dismiss();
			break;
		case R.id.ll_b:
			pullDwon.uploading();
			this.dismiss();
			break;
		case R.id.ll_c:
			pullDwon.manage();
			this.dismiss();
			break;

		default:
			break;
		}
	}
}
