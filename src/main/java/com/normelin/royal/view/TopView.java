/*
 * A title bar that inflates the topview layout and exposes its children through setters for click
 * listeners, text, color, visibility and background. The children are the title text, the left and
 * right images and texts, and the search, share and collect icons. Only the constructor that takes
 * an AttributeSet inflates the layout and looks up these views; the single-argument constructor
 * leaves every view field null.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class TopView extends RelativeLayout {
	private RelativeLayout mLayoutView;
	private TextView tv_tital;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_right;
	private TextView tv_left;
	private ImageView iv_search;
	private ImageView iv_share;
	private ImageView iv_collect;

	public TopView(Context context) {
		// No layout is inflated here, so methods that call a child view throw
		// NullPointerException; only setIv_rightVisibility and setTv_rightVisibility check for
		// null.
		super(context);
	}

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes the layout's views children of this view, so the lookups below
		// find them.
		LayoutInflater.from(context).inflate(R.layout.topview, this, true);
		this.tv_tital = (TextView) this.findViewById(R.id.tv_tital);
		this.iv_left = (ImageView) this.findViewById(R.id.iv_left);
		this.iv_right = (ImageView) this.findViewById(R.id.iv_right);
		this.iv_search = (ImageView) this.findViewById(R.id.iv_search);
		this.iv_collect = (ImageView) this.findViewById(R.id.iv_collect);
		this.iv_share = (ImageView) this.findViewById(R.id.iv_share);
		this.tv_right = (TextView) this.findViewById(R.id.tv_right);
		this.tv_left = (TextView) this.findViewById(R.id.tv_left);
		mLayoutView = (RelativeLayout) this.findViewById(R.id.layout_view);
	}

	public void setTitle(String tital) {
		this.tv_tital.setText(tital);
	}

	public void setTitleColor(int color) {
		this.tv_tital.setTextColor(color);
	}

	public void setLeftImgVListener(OnClickListener onClickListener) {
		this.iv_left.setOnClickListener(onClickListener);
	}

	public void setRightImgVListener(OnClickListener onClickListener) {
		this.iv_right.setOnClickListener(onClickListener);
	}

	public void setRightTxtVListener(OnClickListener onClickListener) {
		this.tv_right.setOnClickListener(onClickListener);
	}

	public void setSearchImgVListener(OnClickListener onClickListener) {
		this.iv_search.setOnClickListener(onClickListener);
	}

	public void setShareImgVListener(OnClickListener onClickListener) {
		this.iv_share.setOnClickListener(onClickListener);
	}

	public void setCollectImgVListener(OnClickListener onClickListener) {
		this.iv_collect.setOnClickListener(onClickListener);
	}

	public TextView getTv_tital() {
		return tv_tital;
	}

	/**
	 * Replaces only the field: the inflated title stays in the layout, and later setTitle and
	 * setTitleColor calls go to the given view instead.
	 */
	public void setTv_tital(TextView tv_tital) {
		this.tv_tital = tv_tital;
	}

	public ImageView getIv_left() {
		return iv_left;
	}

	public void setIv_left(ImageView iv_left) {
		this.iv_left = iv_left;
	}

	public ImageView getIv_right() {
		return iv_right;
	}

	public ImageView getIv_search() {
		return iv_search;
	}

	public ImageView getIv_share() {
		return iv_share;
	}

	public ImageView getIv_collect() {
		return iv_collect;
	}

	public void setIv_right(ImageView iv_right) {
		this.iv_right = iv_right;
	}

	public TextView getTv_right() {
		return tv_right;
	}

	public void setTv_right(TextView tv_right) {
		this.tv_right = tv_right;
	}

	public TextView getTv_left() {
		return tv_left;
	}

	public void setTv_left(TextView tv_left) {
		// The given view is made visible at once; the inflated left text is left unchanged.
		this.tv_left = tv_left;
		tv_left.setVisibility(View.VISIBLE);
	}

	public void setIv_rightVisibility(int visibility) {
		// Returns quietly for a view built with the one-argument constructor, where this field is
		// null.
		if (iv_right == null) {
			return;
		}
		this.iv_right.setVisibility(visibility);
	}

	public void setTv_rightVisibility(int visibility) {
		if (tv_right == null) {
			return;
		}
		this.tv_right.setVisibility(visibility);
	}

	/**
	 * 设置背景资源
	 *
	 * @param color
	 */
	public void setBackgroundView(int color) {
		// The value goes to setBackgroundResource, so it must be a resource id, such as a drawable
		// or color resource, and not a raw color value.
		this.mLayoutView.setBackgroundResource(color);
	}

}
