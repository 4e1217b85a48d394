/*
 * Builds a 60dp-wide, full-height header for a horizontal refresh layout and swaps its label
 * between "view more" and "release to view" as drag callbacks arrive. getView must run before any
 * callback, because it creates the text view that every callback writes to.
 */
package com.normelin.ui.widgets.horizontalrefreshlayout.refreshhead;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.ui.widgets.horizontalrefreshlayout.RefreshHeader;

/**
 * 横向刷新头：竖排文字“查看更多”，拖过刷新距离后变为“释放查看”。
 */
public class NiceRefreshHeader implements RefreshHeader {

	private final Context mContext;
	private TextView mTextView;

	public NiceRefreshHeader(Context context) {
		mContext = context;
	}

	@Override
	public View getView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		// Converts 60dp to pixels using the screen density, so at density 2.0 the width is 120px.
		int width = (int) (60 * mContext.getResources().getDisplayMetrics().density);
		layout.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setMinimumWidth(width);
		mTextView = new TextView(mContext);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTextView.setTextColor(Color.parseColor("#999999"));
		// A width of one em makes the label wrap after each character, so it reads top to bottom.
		mTextView.setEms(1);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setText("查看更多");
		layout.addView(mTextView);
		return layout;
	}

	@Override
	public void onDragging(float dragDistanceDistance, float refreshDistance, View view) {
		// Resets the label only below the threshold; past it, the text is left for
		// onReadyToRelease to set.
		if (dragDistanceDistance < refreshDistance) {
			mTextView.setText("查看更多");
		}
	}

	@Override
	public void onReadyToRelease(View view) {
		mTextView.setText("释放查看");
	}

	@Override
	public void onStart(int dragLimitDistance, View view) {
		mTextView.setText("查看更多");
	}

	@Override
	public void onRefreshing(View view) {
		mTextView.setText("释放查看");
	}
}
