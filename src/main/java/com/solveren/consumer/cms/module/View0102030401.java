/*
 * Builds a vertical advertisement block of one large cell above two smaller ones, each cell a
 * LinearLayout with a title, a subtitle and an image, inflated from cms_view0102030401_layout. The
 * constructor inflates the layout, caches the child views, and then makes this object the click
 * listener of each container. The image, title and subtitle lists and onClick use one slot order,
 * 0 top, 1 bottom-left, 2 bottom-right, and changeLayoutParams derives the height from the width
 * at 282:360.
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
public class View0102030401 extends CmsAdvertisementBaseView implements View.OnClickListener {
	/**
	 * Height-to-width ratio 282:360. WIDTH_WEIGHT is the divisor, so it must stay non-zero.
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

	public View0102030401(Context context) {
		super(context);
		initView(context);
	}

	@Override
	protected List<View> getUrlImageView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(ivTopBig);
		viewList.add(ivBottomLeft);
		viewList.add(ivBottomRight);
		return viewList;
	}

	/**
	 * Titles are ordered like the images, so position i holds the title of the cell tapped for
	 * doAction(i).
	 */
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
		// Example: width 1440 gives 406080/360 = 1128. For positive widths the result is rounded
		// down.
		int height = width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
		LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because the layout is attached to this view, inflate returns this view, and the later
		// lookups search its new children.
		View view = inflater.inflate(R.layout.cms_view0102030401_layout, this);
		setOrientation(LinearLayout.VERTICAL);
		findView(view);
		// Runs after findView; reversing the two calls would call setOnClickListener on null
		// fields.
		setOnClickListener();
	}

	private void setOnClickListener() {
		llTopBig.setOnClickListener(this);
		llBottomLeft.setOnClickListener(this);
		llBottomRight.setOnClickListener(this);
	}

	/**
	 * A wrong widget type for any id throws ClassCastException during construction, and a missing
	 * id leaves the field null.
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
		// There is no default branch, so clicks from any other id are ignored.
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
