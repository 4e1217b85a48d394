/*
 * Builds an advertisement block with two stacked cells on the left and one large cell on the
 * right. The constructor inflates the layout into this view, caches each cell's container, image
 * and two text views, and then makes this object the click listener of the three containers. The
 * list getters and onClick share one slot order: 0 upper-left, 1 lower-left, 2 right.
 * changeLayoutParams keeps a 360:210 shape.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.widget.CmsAdvertisementBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左2右1模块
 */
public class View0102020501 extends CmsAdvertisementBaseView implements View.OnClickListener {
	/**
	 * Width-to-height ratio used by changeLayoutParams; only the quotient of the two values
	 * matters.
	 */
	private final static int WIDTH_WEIGHT = 360;
	private final static int HEIGHT_WEIGHT = 210;

	private RelativeLayout flLeftTop;
	private ImageView ivLeftUp;
	private TextView tvLeftUpTitle;
	private TextView tvLeftUpContent;

	private RelativeLayout flLeftBottom;
	private ImageView ivLeftDown;
	private TextView tvLeftDownTitle;
	private TextView tvLeftDownContent;

	private LinearLayout llRightBig;
	private ImageView ivRightBig;
	private TextView tvRightTitle;
	private TextView tvRightContent;

	public View0102020501(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Images in slot order; the image at index i belongs to the cell whose click calls
	 * doAction(i).
	 */
	@Override
	protected List<View> getUrlImageView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(ivLeftUp);
		viewList.add(ivLeftDown);
		viewList.add(ivRightBig);
		return viewList;
	}

	@Override
	protected List<View> getTitleTextView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(tvLeftUpTitle);
		viewList.add(tvLeftDownTitle);
		viewList.add(tvRightTitle);
		return viewList;
	}

	@Override
	protected List<View> getSubTitleTextView() {
		List<View> viewList = new ArrayList<View>();
		viewList.add(tvLeftUpContent);
		viewList.add(tvLeftDownContent);
		viewList.add(tvRightContent);
		return viewList;
	}

	@Override
	protected void changeLayoutParams(int width) {
		// Multiplying before dividing keeps integer precision: width 720 gives 720*210/360 = 420.
		// The division truncates toward zero, so width 100 gives 58.
		int height = width*HEIGHT_WEIGHT/WIDTH_WEIGHT;
		LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root the inflated children are attached to this view, and the returned
		// view is this view itself.
		View view = inflater.inflate(R.layout.cms_view0102020501_layout, this);
		setOrientation(LinearLayout.HORIZONTAL);
		// The lookups and the listener registration must come after inflation, because the ids
		// exist only once the layout is attached.
		findView(view);
		setOnClickListener();
	}

	private void setOnClickListener() {
		flLeftTop.setOnClickListener(this);
		flLeftBottom.setOnClickListener(this);
		llRightBig.setOnClickListener(this);
	}

	private void findView(View view){
		flLeftTop = (RelativeLayout) view.findViewById(R.id.fl_left_top);
		ivLeftUp = (ImageView) view.findViewById(R.id.iv_left_up);
		tvLeftUpTitle = (TextView) view.findViewById(R.id.tv_left_up_title);
		tvLeftUpContent = (TextView) view.findViewById(R.id.tv_left_up_content);

		flLeftBottom = (RelativeLayout) view.findViewById(R.id.fl_left_bottom);
		ivLeftDown = (ImageView) view.findViewById(R.id.iv_left_down);
		tvLeftDownTitle = (TextView) view.findViewById(R.id.tv_left_down_title);
		tvLeftDownContent = (TextView) view.findViewById(R.id.tv_left_down_content);

		llRightBig = (LinearLayout) view.findViewById(R.id.ll_right_big);
		ivRightBig = (ImageView) view.findViewById(R.id.iv_right_big);
		tvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
		tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here fall through and trigger no action.
		switch (v.getId()) {
			case R.id.ll_right_big :
				doAction(2);
				break;
			case R.id.fl_left_bottom :
				doAction(1);
				break;
			case R.id.fl_left_top :
				doAction(0);
				break;
		}
	}
}
