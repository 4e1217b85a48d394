/*
 * Shows a collapsible footer that is either hidden or shows a loading panel or an error panel with
 * a message. It inflates its own layout into itself, finds both panels, then collapses it by
 * setting zero height and GONE. setState moves between these states, and the cached field lp
 * carries the collapsed-or-shown height between calls. Callers can attach a click listener to the
 * error text and adjust the inner layout's bottom margin.
 */
package com.elsabex.shoppingmall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class FooterView extends LinearLayout {
	/**
	 * Callers pass one of these four values to setState; any other value matches no case and
	 * changes nothing.
	 */
	public static final int STATE_LOADING = 1; // 加载
	public static final int STATE_FAIL = 2; // 加载失败
	public static final int STATE_EMPTY = 3; // 暂时没有数据
	public static final int STATE_SUCCESS = 4; // 成功加载
	

	/**
	 * Holds the inner layout's params as last set by hide or show. setState reads its height,
	 * where 0 means collapsed, so init must run hide before any loading, fail or empty state is
	 * set.
	 */
	private LayoutParams lp;
	private Context context;
	private RelativeLayout rl_more_loading;
	private RelativeLayout rl_more_error;
	private TextView loading_error_txt;
	private View mLayout;

	public FooterView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FooterView(Context context, AttributeSet as) {
		super(context, as);
		this.context = context;
		init();
	}

	public void setFailClickListener(View.OnClickListener lis) {
		loading_error_txt.setOnClickListener(lis);
	}

	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Negative margins are ignored. The margin is set on the inflated child's params, not on this
	 * view's own params.
	 */
	public void setBottomMargin(int bm) {
		if (bm < 0)
			return;
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		lp.bottomMargin = bm;
		mLayout.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mLayout.getLayoutParams();
		return lp.bottomMargin;
	}

	private void init() {
		// The layout is inflated with no parent, so explicit MATCH_PARENT by WRAP_CONTENT params
		// are applied before adding it.
		mLayout = LayoutInflater.from(context).inflate(R.layout.layout_footerview, null);
		mLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(mLayout);

		rl_more_error = (RelativeLayout) mLayout.findViewById(R.id.rl_more_error);
		rl_more_loading = (RelativeLayout) mLayout.findViewById(R.id.rl_more_loading);
		loading_error_txt = (TextView) mLayout.findViewById(R.id.loading_error_txt);

		// Sets lp before setState can read it. Without this, a loading, fail or empty call would
		// dereference a null lp.
		hide();

		setState(STATE_SUCCESS);
	}

	private void hide() {
		lp = (LayoutParams) mLayout.getLayoutParams();
		lp.height = 0;
		mLayout.setLayoutParams(lp);
		mLayout.setVisibility(View.GONE);
	}

	private void show() {
		lp = (LayoutParams) mLayout.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mLayout.setLayoutParams(lp);
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置当前的显示的状态，加载中，还是加载失败，还是暂时没有数据，还是加载成功
	 * 
	 * @param state
	 */
	public void setState(int state) {
		switch (state) {
			case STATE_SUCCESS:
				// Success collapses the whole footer rather than showing a panel.
				hide();
				break;
			case STATE_LOADING:
				// show runs only when collapsed; a footer already shown keeps its params and just
				// swaps panels.
				if (lp.height == 0) {
					show();
				}
				rl_more_error.setVisibility(View.GONE);
				rl_more_loading.setVisibility(View.VISIBLE);
				break;
			case STATE_FAIL:
				if (lp.height == 0) {
					show();
				}
				rl_more_loading.setVisibility(View.GONE);
				rl_more_error.setVisibility(View.VISIBLE);
				// Fail and empty both show the error panel and differ only in the message
				// resource.
				loading_error_txt.setText(R.string.MBaseLayout_Internet_Exception);
				break;
			case STATE_EMPTY:
				if (lp.height == 0) {
					show();
				}
				rl_more_loading.setVisibility(View.GONE);
				rl_more_error.setVisibility(View.VISIBLE);
				loading_error_txt.setText(R.string.MBaseLayout_no_data);
				break;
		}

	}

}
