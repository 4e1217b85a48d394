/*
 * Builds a vertical advertisement block with one large cell over two smaller ones, each cell a
 * LinearLayout holding a title, a subtitle and an image. Construction inflates
 * cms_view0102030301_layout into this view, caches the twelve child views, and makes this object
 * the click listener of the three cell containers. The getters and onClick share the slot order 0
 * top, 1 bottom-left, 2 bottom-right, and changeLayoutParams keeps a 360:282 shape.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上1 下2模块
 */
public class View0102030301 extends CmsAdvertisementBaseView implements View.OnClickListener {
	/**
	 * Only the ratio 282/360 of these two values is used, to derive the height from the width.
	 */
	private final static int WIDTH_WEIGHT = 360;
	private final static int HEIGHT_WEIGHT = 282;

	private LinearLayout llTopBig;
	private TextView tvTopBigTitle;
	private TextView tvTopBigContent;
	private ImageView ivTopBig;

	private LinearLayout llBottomLeft;
	private TextView tvBottomLeftTitle;
	private TextView tvBottomLeftContent;
	private ImageView ivBottomLeft;

	private LinearLayout llBottomRight;
	private TextView tvBottomRightTitle;
	private TextView tvBottomRightContent;
	private ImageView ivBottomRight;

	public View0102030301(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The image at index i belongs to the cell whose click calls doAction(i).
	 */
	@Override
	protected List<View> getUrlImageView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(ivTopBig);
		viewList.add(ivBottomLeft);
		viewList.add(ivBottomRight);
		return viewList;
	}

	@Override
	protected List<View> getTitleTextView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(tvTopBigTitle);
		viewList.add(tvBottomLeftTitle);
		viewList.add(tvBottomRightTitle);
		return viewList;
	}

	@Override
	protected List<View> getSubTitleTextView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(tvTopBigContent);
		viewList.add(tvBottomLeftContent);
		viewList.add(tvBottomRightContent);
		return viewList;
	}

	@Override
	protected void changeLayoutParams(int width) {
		// Integer math: width 360 gives exactly 282, while width 500 gives 141000/360 = 391, with
		// the fraction dropped.
		int height = width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
		LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Replaces any earlier layout params with the given width and the derived height.
		setLayoutParams(params);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.cms_view0102030301_layout, this);
		// The children attached by the inflation are stacked from top to bottom.
		setOrientation(LinearLayout.VERTICAL);
		// This must run before setOnClickListener, which dereferences the containers found here.
		findView(view);
		setOnClickListener();
	}

	private void setOnClickListener() {
		llTopBig.setOnClickListener(this);
		llBottomLeft.setOnClickListener(this);
		llBottomRight.setOnClickListener(this);
	}

	/**
	 * view is this view here, since inflate returns the root when it attaches the layout to it.
	 */
	private void findView(View view){
		llTopBig = (LinearLayout) view.findViewById(R.id.ll_top_big);
		tvTopBigTitle = (TextView) view.findViewById(R.id.tv_top_big_title);
		tvTopBigContent = (TextView) view.findViewById(R.id.tv_top_big_content);
		ivTopBig = (ImageView) view.findViewById(R.id.iv_top_big);

		llBottomLeft = (LinearLayout) view.findViewById(R.id.ll_bottom_left);
		tvBottomLeftTitle = (TextView) view.findViewById(R.id.tv_bottom_left_title);
		tvBottomLeftContent = (TextView) view.findViewById(R.id.tv_bottom_left_content);
		ivBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);

		llBottomRight = (LinearLayout) view.findViewById(R.id.ll_bottom_right);
		tvBottomRightTitle = (TextView) view.findViewById(R.id.tv_bottom_right_title);
		tvBottomRightContent = (TextView) view.findViewById(R.id.tv_bottom_right_content);
		ivBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);
	}

	@Override
	public void onClick(View v) {
		// Ids outside the three containers do nothing.
		switch (v.getId()) {
			case R.id.ll_top_big:
				//置顶
				doAction(0);
				break;
			case R.id.ll_bottom_left:
				//底部左边
				doAction(1);
				break;
			case R.id.ll_bottom_right:
				//底部右边
				doAction(2);
				break;
		}
	}
}
