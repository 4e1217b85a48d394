/*
 * Shows category items as swipeable pages of four-column grids with page dots below, and forwards
 * item taps to a listener. setCategorList takes one inner list per page; drawViewPager builds a
 * GridView and CategoryAdapter for each, and drawPoint redraws the dots. A page-change listener
 * keeps current and the highlighted dot in step with the swiped page, and onItemClick reads the
 * tapped item from the adapter at index current. setCurrentPage moves to the page holding a given
 * category id.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.adapter.citywide.CategoryAdapter;
import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewPager extends LinearLayout implements AdapterView.OnItemClickListener {
	public static final int PAGE_ITEM_SIZE = 8;//如果大于4就两行，如果小于4 ，就一行

	private Context context;

	private WrapContentHeightViewPager vp_category;

	private LinearLayout layout_point;

	private List<List<CityWideItemBean2>> categoryList;

	private List<View> viewList;

	/**
	 * One adapter per page in page order, so index current finds the adapter of the visible grid;
	 * cleared and refilled on every rebuild.
	 */
	private List<CategoryAdapter> categoryAdaptersList = new ArrayList<CategoryAdapter>();

	private OnCategorySelectedListener mListener;

	/**
	 * One dot per page, filled by drawPoint and recoloured by draw_Point; stays empty when there
	 * is at most one page.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	/**
	 * Index of the page on screen: reset to 0 on each rebuild, then updated by onPageSelected and
	 * setCurrentPage.
	 */
	private int current = 0;

	public CategoryViewPager(Context context) {
		super(context);
		init(context);
	}

	public CategoryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.category_viewpager, this, true);
		vp_category = (WrapContentHeightViewPager) findViewById(R.id.vp_category);
		layout_point = (LinearLayout) findViewById(R.id.layout_point);
	}

	public void setCategorList(List<List<CityWideItemBean2>> categoryList) {
		this.categoryList = categoryList == null ? new ArrayList<List<CityWideItemBean2>>() : categoryList;
		// A null list is stored as an empty list, and an empty list clears the pages and dots from
		// the previous call.
		if (categoryList == null || categoryList.size() == 0) {
			viewList = new ArrayList<View>();
			categoryAdaptersList.clear();
			current = 0;
			vp_category.setAdapter(new ViewPagerAdapter(viewList));
			drawPoint();
			return;
		}
		drawViewPager();
		drawPoint();
	}

	private void drawViewPager() {
		viewList = new ArrayList<View>();
		categoryAdaptersList.clear();
		// Becomes 2 when any page has more than four items, which is more than one row of four
		// columns, and never drops back to 1 within one build.
		int hFlag = 1;
		int size = categoryList.size();
		for (int i = 0; i < size; i++) {
			GridView gridView = new GridView(context);
			CategoryAdapter adapter = new CategoryAdapter(context, categoryList.get(i));
			if (categoryList.get(i) != null && categoryList.get(i).size() > 4) {
				hFlag = 2;
			}
			categoryAdaptersList.add(adapter);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(4);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			viewList.add(gridView);
		}
		vp_category.setAdapter(new ViewPagerAdapter(viewList));
		// The pager height follows the tallest page: 160dp for two rows, 80dp for one. At density
		// 2.0, dip2px(160) gives 320 pixels.
		int hPx = hFlag == 2 ? 160 : 80;
		vp_category.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(hPx)));
		current = 0;
		vp_category.setCurrentItem(current);
		vp_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				current = i;
				draw_Point(i);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void drawPoint() {
		pointViews.clear();
		layout_point.removeAllViews();
		if (viewList.size() <= 1) {
			return;
		}
		for (int i = 0; i < viewList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.dot_nosel);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			// These margins and sizes are raw pixels, not dp, so each dot is 18 by 18 pixels with
			// 10 pixels on each side.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 18;
			layoutParams.height = 18;
			layout_point.addView(imageView, layoutParams);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.dot_sel);
			}
			pointViews.add(imageView);
		}
	}

	/**
	 * Highlights only the dot at index; an index outside the dot list leaves every dot unselected.
	 */
	private void draw_Point(int index) {
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_sel);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_nosel);
			}
		}
	}

	public int dip2px(float dpValue) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		final float scale = displayMetrics.density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 13dp at density 1.5 is 19.5,
		// plus 0.5 gives 20.0, so 20 pixels.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * An empty id changes nothing. The break leaves only the inner loop, so the last group holding
	 * the id wins; if no group matches, current keeps its previous value.
	 */
	public void setCurrentPage(String cateId) {
		if(AppTools.isEmptyString(cateId)) {
			return;
		}
		int groupIdx = categoryList.size();
		for (int i = 0; i < groupIdx; i++) {
    		List<CityWideItemBean2> tempList = categoryList.get(i);
    		int size = tempList.size();
			for (int j = 0; j < size; j++) {
				if(tempList.get(j) != null && cateId.equals(tempList.get(j).getS_cgryid())) {
					current = i;
					break;
				}
			}
    	}
		vp_category.setCurrentItem(current);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is relative to the tapped grid, but the adapter is chosen by current rather
		// than by parent.
		CityWideItemBean2 categoryItem = (CityWideItemBean2) categoryAdaptersList.get(current).getItem(position);
		// An item named exactly "back" reports a back press instead of a selection; with no
		// listener set the tap is dropped.
		if (categoryItem.getS_cat_name().equals("back")) {
			if (mListener != null) {
				mListener.onCategoryBackPressed();
			}
		} else {
			if (mListener != null) {
				mListener.onCategorySelected(categoryItem);
			}
		}
	}

	public void setCategorySelectedListener(OnCategorySelectedListener mListener) {
		this.mListener = mListener;
	}

	public interface OnCategorySelectedListener {
		void onCategoryBackPressed();

		void onCategorySelected(CityWideItemBean2 selected);
	}

}
