/*
 * Builds a one-line row in code: a left label pinned to the start, an arrow icon pinned to the
 * end, and a right-aligned value text filling the gap between them. The constructor first creates
 * and positions these children in initView. Then setAttrs reads the trv_ attributes and applies
 * them through the public setters, which can also be called later to change colors, texts,
 * visibility and background. Missing attributes fall back to black text, visible views and a
 * default selector background.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.util.DensityUtils;
import com.alrevex.utils.HtmlUtil;

/**
 * 使用示例
 * <com.elsabex.view.TextRippleView
 * android:id="@+id/TextRippleView"
 * android:layout_width="fill_parent"
 * android:layout_height="wrap_content"
 * app:trv_rightTv_text="10000000000"
 * app:trv_rightTv_color="@color/a2"
 * 
 * app:trv_leftTv_text="手机"
 * app:trv_leftTv_color="@color/b9"
 * 
 * app:trv_show_arrowsView="true"
 * app:trv_show_rightTv="true"
 * app:trv_bg="@drawable/app_bg_normal_deep_selector"
 * />
 */
public class TextRippleView extends RelativeLayout{
	
	/**
	 * Default for resource-id lookups; a setter that sees this value uses its fallback instead of
	 * a resource.
	 */
	private static final int UNDEFINED = -1;
	
	/**
	 * These start as dp/sp values until initView converts them in place to pixels. For example, 14
	 * dp at density 2 becomes 28 px; from then on they are pixel sizes.
	 */
	private int DP_NORMAL = 14;
	private int DP_BIG = 16;
	private float TAB_SIZE = 14;
	private Context context;
	private TextView leftTv;
	private TextView rightTv;
	private ImageView arrowsView;
	

	public TextRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// initView must run first because setAttrs calls setters that use the child views.
		initView();
		setAttrs(context,attrs, defStyleAttr);
	}
	
	public TextRippleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView(){
		DP_NORMAL = DensityUtils.dp2px(context , DP_NORMAL);
		DP_BIG = DensityUtils.dp2px(context,DP_BIG);
		TAB_SIZE = DensityUtils.sp2px(context,TAB_SIZE);

		setPadding(DP_BIG, DP_BIG, DP_BIG, DP_BIG);
		setGravity(Gravity.CENTER_VERTICAL);

		leftTv = new TextView(context);
		rightTv  = new TextView(context);
		arrowsView = new ImageView(context);

		//左Text View
		leftTv.setId(R.id.TextRippleView_leftTv);
		leftTv.getPaint().setTextSize(TAB_SIZE);
		LayoutParams LTV_Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LTV_Params.addRule(CENTER_VERTICAL, TRUE);
		LTV_Params.addRule(ALIGN_PARENT_LEFT, TRUE);
		LTV_Params.rightMargin = DP_NORMAL;
		addView(leftTv, LTV_Params);


		//箭头View
		arrowsView.setId(R.id.TextRippleView_arrowsView);
		arrowsView.setImageResource(R.drawable.mbase_arrows_right);
		LayoutParams AV_Params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		AV_Params.addRule(CENTER_VERTICAL, TRUE);
		AV_Params.addRule(ALIGN_PARENT_RIGHT, TRUE);
		AV_Params.leftMargin = DP_NORMAL;
		addView(arrowsView,AV_Params);

		//右Text View
		rightTv.setId(R.id.TextRippleView_rightTv);
		rightTv.getPaint().setTextSize(TAB_SIZE);
		rightTv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		// The value text matches the parent width but is bounded by RIGHT_OF the left label and
		// LEFT_OF the arrow, so it fills only the gap between them. Its right gravity pushes the
		// value against the arrow, and these rules resolve against the ids set on the siblings
		// above.
		LayoutParams RTV_Params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		RTV_Params.addRule(CENTER_VERTICAL, TRUE);
		RTV_Params.addRule(RIGHT_OF, R.id.TextRippleView_leftTv);
		RTV_Params.addRule(LEFT_OF, arrowsView.getId());
		addView(rightTv,RTV_Params);
	}

	private void setAttrs(Context context,AttributeSet attrs,
			int defStyleAttr){
		// Passing defStyleAttr lets a theme style supply defaults. The TypedArray is recycled only
		// after all values have been applied.
		TypedArray a =  context.obtainStyledAttributes(attrs, R.styleable.TextRippleView, defStyleAttr, 0);

		int leftColor = a.getResourceId(R.styleable.TextRippleView_trv_leftTv_color, UNDEFINED);
		int rightColor = a.getResourceId(R.styleable.TextRippleView_trv_rightTv_color, UNDEFINED);
		String leftText = a.getString(R.styleable.TextRippleView_trv_leftTv_text);
		String rightText = a.getString(R.styleable.TextRippleView_trv_rightTv_text);
		String rightTextHint = a.getString(R.styleable.TextRippleView_trv_rightTv_hint);
		// Both views are shown unless the layout sets these flags to false.
		boolean isShowRightTv = a.getBoolean(R.styleable.TextRippleView_trv_show_rightTv, true);
		boolean isShowArrowsView = a.getBoolean(R.styleable.TextRippleView_trv_show_arrowsView, true);
		int bg = a.getResourceId(R.styleable.TextRippleView_trv_bg, UNDEFINED);

		set_leftTv_color(leftColor);
		set_rightTv_color(rightColor);

		set_leftTv_text(leftText);
		set_rightTv_text(rightText);
		set_rightTv_hint(rightTextHint);

		set_show_rightTv(isShowRightTv);
		set_show_arrowsView(isShowArrowsView);

		set_bg(bg);
		a.recycle();
	}

	public void set_bg(int bg) {
		// Without a trv_bg attribute the default selector drawable is used, so a row built from
		// XML always gets a background.
		if (UNDEFINED == bg) {
			this.setBackgroundResource(R.drawable.app_bg_normal_deep_selector);
		}else {
			setBackgroundResource(bg);
		}
	}

	public void set_show_arrowsView(boolean isShowArrowsView) {
		if (isShowArrowsView) {
			arrowsView.setVisibility(View.VISIBLE);
		}else {
			arrowsView.setVisibility(View.GONE);
		}
	}

	public void set_show_rightTv(boolean isShowRightTv) {
		if (isShowRightTv) {
			rightTv.setVisibility(View.VISIBLE);
		}else {
			rightTv.setVisibility(View.GONE);
		}
	}

	public void set_rightTv_hint(String rightTvHint) {
		// A null hint leaves any existing hint in place.
		if (rightTvHint != null) {
			rightTv.setHint(rightTvHint);
		}
	}

	/**
	 * Unlike the other text setters, this one does not skip null; every value goes to HtmlUtil.
	 */
	public void set_rightTv_text(String rightTvText) {
		//支持HTML显示
		HtmlUtil.setTextWithHtml(rightTv, rightTvText);
	}

	public void set_leftTv_color(int leftColor) {
		// -1 means no color resource and gives black; any other value is looked up as a color
		// resource id.
		if (UNDEFINED == leftColor) {
			leftTv.setTextColor(Color.BLACK);
		}else {
			leftTv.setTextColor(getResources().getColor(leftColor));
		}
	}

	public void set_rightTv_color(int rightColor) {
		if (UNDEFINED == rightColor) {
			rightTv.setTextColor(Color.BLACK);
		}else {
			rightTv.setTextColor(getResources().getColor(rightColor));
		}
	}

	public void set_leftTv_text(String leftText) {
		if (leftText != null) {
			leftTv.setText(leftText);
		}
	}
	
	/**
	 * Returns the value text trimmed, so "  42 " gives "42", or an empty string if the view is
	 * absent.
	 */
	public String get_rightTv_text () {
		if (rightTv == null) return "";
		return rightTv.getText().toString().trim();
	}

}
