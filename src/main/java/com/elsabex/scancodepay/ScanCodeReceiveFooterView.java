/*
 * Footer row that inflates its own layout and shows a voucher hint whose width is set to the full
 * screen width. The one- and two-argument constructors both chain to the three-argument one, which
 * does all setup, and setVoucherHint replaces the hint text.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class ScanCodeReceiveFooterView extends LinearLayout {

	private TextView mTvVoucherHint;
	
	public ScanCodeReceiveFooterView(Context context) {
		this(context, null);
	}
	
	public ScanCodeReceiveFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScanCodeReceiveFooterView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// Display metrics supply the screen width used to size the hint below.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// Inflating with this as root attaches the layout's children directly to this
		// LinearLayout, so the findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.scan_code_receive_footer_view_layout, this);
		
		mTvVoucherHint = (TextView) findViewById(R.id.tv_voucher_hint);
		
		ViewGroup.LayoutParams layoutParams = mTvVoucherHint.getLayoutParams();
		// Width in pixels equals the screen width, e.g. 1080 on a 1080-pixel-wide display,
		// whatever the parent's width is.
		layoutParams.width = dm.widthPixels;
		mTvVoucherHint.setLayoutParams(layoutParams);
	}

	public void setVoucherHint(String cs)
	{
		mTvVoucherHint.setText(cs);
	}
}
