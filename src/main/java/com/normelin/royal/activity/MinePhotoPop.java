/*
 * Drop-down menu with four entries; each one forwards to a MinePhotoPullDwon callback and then
 * closes the popup. The constructor sizes the menu to 40% of the screen width and dims the host
 * window to 80% opacity. The dismiss listener restores full opacity, so the dimming lasts from
 * construction until dismissal, not only while the menu is shown.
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

import com.normelin.royal.interfaces.MinePhotoPullDwon;
import com.normelin.royal_home.R;

/**
 * 图片popu
 *
 */
public class MinePhotoPop extends PopupWindow implements View.OnClickListener {

	private LinearLayout ll_newphoto;
	
	private LinearLayout ll_upload;
	
	private LinearLayout ll_photograph;

	private LinearLayout ll_smallphoto;
	
	private MinePhotoPullDwon pullDwon;
	
	private Context context;
	
	private String cecheStr;
	
	private View preView;
	
	private ListView lv_list;
	
	public MinePhotoPop(final Activity context,final MinePhotoPullDwon pullDwon) {
		this.pullDwon=pullDwon;
		this.context=context;
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		View v = LayoutInflater.from(context).inflate(R.layout.mephoto_pull_down, null);
		ll_newphoto = (LinearLayout) v.findViewById(R.id.ll_newphoto);
		ll_upload=(LinearLayout)v.findViewById(R.id.ll_uploading);
		ll_photograph=(LinearLayout)v.findViewById(R.id.ll_photograph);
		ll_smallphoto=(LinearLayout)v.findViewById(R.id.ll_smallphoto);
		ll_newphoto.setOnClickListener(this);
		ll_upload.setOnClickListener(this);
		ll_smallphoto.setOnClickListener(this);
		ll_photograph.setOnClickListener(this);
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
        lp.alpha = 0.8f;  
        context.getWindow().setAttributes(lp); 
		setContentView(v);
		setWidth((int) (w * 0.4));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With focusable and outside-touchable also set, the background drawable lets a touch
		// outside the popup dismiss it, and dismissing runs the opacity restore below.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
	            lp.alpha = 1f;  
	            context.getWindow().setAttributes(lp);  
			}
		});
	}

	public void showPop(View v) {
		// Shows the menu under the anchor view, shifted 25 pixels down.
		showAsDropDown(v, 0, 25);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_newphoto:
			// Each entry runs its callback before dismissing, so the callback still runs while the
			// host window is dimmed.
			pullDwon.newPhoto();
			dismiss();
			break;
        case R.id.ll_uploading:
        	pullDwon.upLoading();
        	dismiss();
        	break;
        case R.id.ll_photograph:
        	pullDwon.photoGraph();
        	dismiss();
        	break;
        case R.id.ll_smallphoto:
        	pullDwon.viewChange();
        	dismiss();
        	break;
		default:
			break;
		}
	}

}
