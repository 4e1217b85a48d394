/*
 * Builds an advertisement block with one large cell on top and two cells below, stacked vertically
 * at a 360:282 width-to-height shape. The constructor inflates the layout into this view, caches
 * each cell's container, image, title and subtitle, and registers this object as the click
 * listener of the containers. The three list getters and onClick share the slot order 0 top, 1
 * bottom-left, 2 bottom-right, so a tapped cell reaches doAction with the index of its own image
 * and texts.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上1下2模块
 *
 */
public class View0102030101 extends CmsAdvertisementBaseView implements View.OnClickListener {

	private final static int WIDTH_WEIGHT = 360;
	private final static int HEIGHT_WEIGHT = 282;
	private View view;

	private View llTopBig;
	private ImageView ivTopBig;

	private FrameLayout flBottomLeft;
	private ImageView ivBottomLeft;

	private FrameLayout flBottomRight;
	private ImageView ivBottomRight;

	private TextView mTitle1;
	private TextView mSubTitle1;

	private TextView mTitle2;
	private TextView mSubTitle2;

	private TextView mTitle3;
	private TextView mSubTitle3;

	public View0102030101(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Image positions match the doAction indices: 0 top, 1 bottom-left, 2 bottom-right.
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
		viewList.add(mTitle1);
		viewList.add(mTitle2);
		viewList.add(mTitle3);
		return viewList;
	}

	@Override
	protected List<View> getSubTitleTextView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(mSubTitle1);
		viewList.add(mSubTitle2);
		viewList.add(mSubTitle3);
		return viewList;
	}

	@Override
	protected void changeLayoutParams(int width) {
		// Example: width 1080 gives 1080*282/360 = 846. The product overflows int only for widths
		// above about 7.6 million.
		int height = width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
		LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The returned view is this view, because the layout is attached to the root passed in.
		View view = inflater.inflate(R.layout.cms_view0102030101_layout, this);
		setOrientation(LinearLayout.VERTICAL);
		findView(view);
		setOnClickListener();
	}


	private void setOnClickListener() {
		llTopBig.setOnClickListener(this);
		flBottomLeft.setOnClickListener(this);
		flBottomRight.setOnClickListener(this);
	}

	private void findView(View view){
		// Kept as a plain View, so no cast is applied to the top container's widget type.
		llTopBig = view.findViewById(R.id.ll_top_big);
		ivTopBig = (ImageView) view.findViewById(R.id.iv_top_big);

		flBottomLeft = (FrameLayout) view.findViewById(R.id.fl_bottom_left);
		ivBottomLeft = (ImageView) view.findViewById(R.id.iv_bottom_left);


		flBottomRight = (FrameLayout) view.findViewById(R.id.fl_bottom_right);
		ivBottomRight = (ImageView) view.findViewById(R.id.iv_bottom_right);

		// These calls use this view's own findViewById. They find the same children as
		// view.findViewById, because inflate returned this view.
		mTitle1 = (TextView) findViewById(R.id.title1);
		mSubTitle1 = (TextView) findViewById(R.id.subTitle1);

		mTitle2 = (TextView) findViewById(R.id.title2);
		mSubTitle2 = (TextView) findViewById(R.id.subTitle2);

		mTitle3 = (TextView) findViewById(R.id.title3);
		mSubTitle3 = (TextView) findViewById(R.id.subTitle3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_top_big:
				//置顶
				doAction(0);
				break;
			case R.id.fl_bottom_left:
				//底部左边
				doAction(1);
				break;
			case R.id.fl_bottom_right:
				//底部右边
				doAction(2);
				break;
		}
	}

}
