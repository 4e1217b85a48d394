/*
 * A menu row that inflates a title text and a selector icon into itself and keeps them in step
 * with a selected flag. The menuSelected and menuTitle XML attributes are read before the layout
 * is inflated so that initView can apply them. After that, setSelect and setTitle change the state
 * directly.
 */
package com.elsabex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class MenuSelectedTextView extends LinearLayout {

	protected Context mContext;
	private LayoutInflater inflater;
	private TextView tvTitle;
	private ImageView ivSelector;
	private boolean menuSelected = false;
	private String menuTitle;
	
	public MenuSelectedTextView(Context context) {
		super(context);
		mContext = context;
		
		// Without attributes the row starts unselected and setTitle receives null, so the layout's
		// own text stays.
		initView();
	}

	public MenuSelectedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// This must run before initView, whose setSelect and setTitle calls use the values read
		// here.
		initAttrs(attrs);
		initView();
	}

	public MenuSelectedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		initAttrs(attrs);
		initView();
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.MenuSelectedTextView);
		this.menuSelected = a.getBoolean(R.styleable.MenuSelectedTextView_menuSelected, false);
		this.menuTitle = a.getString(R.styleable.MenuSelectedTextView_menuTitle);
		a.recycle();
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.view_item_menu_selector, this,true);
		
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		ivSelector = (ImageView) view.findViewById(R.id.ivSelector);
		
		setSelect(menuSelected);
		setTitle(menuTitle);
	}
	
	public void setSelect(boolean isSelected){
		// The icon is removed from layout (GONE) when unselected. The title's selected state lets
		// state-based colors or drawables follow the same flag.
		ivSelector.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		tvTitle.setSelected(isSelected);
	}
	
	public void setTitle(String title){
		// Null or empty titles are ignored, which keeps the current text rather than clearing it.
		if( ! TextUtils.isEmpty(title))
			tvTitle.setText(title);
	}
}
