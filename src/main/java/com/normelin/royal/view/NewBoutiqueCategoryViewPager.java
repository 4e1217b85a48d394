/*
 * Shows category items as swipeable pages, each page a four-column GridView, with a row of dots
 * marking the current page. setCategorList takes one inner list per page; drawViewPager rebuilds
 * the pages and their adapters, and drawPoint redraws the dots. Page changes update current and
 * the dot highlight. current is shared state: onItemClick reads the adapter of the current page,
 * and setCurrentPage moves it to the page holding a given category id. A tapped item whose
 * cat_name is "back" is reported as a back press, and any other item as a selection.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.adapter.citywide.NewBoutiqueCategoryAdapter;
import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class NewBoutiqueCategoryViewPager extends LinearLayout implements AdapterView.OnItemClickListener {
	public static final int PAGE_ITEM_SIZE = 8;
	private Context context;
	private WrapContentHeightViewPager vp_category;
	private LinearLayout layout_point;
	private List<View> viewList;
	/**
	 * One adapter per page, in page order, so index current selects the adapter of the visible
	 * page.
	 */
	private List<NewBoutiqueCategoryAdapter> categoryAdaptersList = new ArrayList<NewBoutiqueCategoryAdapter>();
	private List<List<NewBoutiqueCategoryBean>> categoryList;
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	/**
	 * Index of the page shown; reset to 0 whenever the pages are rebuilt.
	 */
	private int current = 0;

	private OnCategorySelectedListener mListener;

	public NewBoutiqueCategoryViewPager(Context context) {
		super(context);
		init(context);
	}

	public NewBoutiqueCategoryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.category_viewpager, this, true);
		vp_category = (WrapContentHeightViewPager) findViewById(R.id.vp_category);
		layout_point = (LinearLayout) findViewById(R.id.layout_point);

	}

	/**
	 * A null list is stored as an empty list, and an empty list clears the pages and dots already
	 * shown.
	 */
	public void setCategorList(List<List<NewBoutiqueCategoryBean>> clist) {
		this.categoryList = clist == null ? new ArrayList<List<NewBoutiqueCategoryBean>>() : clist;
		// For an empty list, an empty adapter replaces the old pages, and drawPoint then removes
		// every dot because viewList has no entries.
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
		int size = categoryList.size();
		GridView g_category = null;
		NewBoutiqueCategoryAdapter adapter;
		// lines is shared across pages: once any page has more than four items, the pager gets the
		// two-row height for every page.
		int lines = 1;
		for (int i = 0; i < size; i++) {
			g_category = new GridView(context);
			adapter = new NewBoutiqueCategoryAdapter(context, categoryList.get(i));
			if (categoryList.get(i) != null && categoryList.get(i).size() > 4) {
				lines = 2;
			}
			categoryAdaptersList.add(adapter);
			g_category.setAdapter(adapter);
			g_category.setOnItemClickListener(this);
			g_category.setNumColumns(4);
			g_category.setBackgroundColor(0);
			g_category.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			g_category.setCacheColorHint(Color.TRANSPARENT);
			g_category.setSelector(new ColorDrawable(Color.TRANSPARENT));
			g_category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			g_category.setGravity(Gravity.CENTER);
			viewList.add(g_category);
		}
		vp_category.setAdapter(new ViewPagerAdapter(viewList));
		// Height is 80 dp per row, so one row gives 80 and two rows give 160. At density 2.0,
		// dip2px(160) returns (int) 320.5 = 320 pixels.
		int hal = 80;
		if (lines == 2) {
			hal = 80 * 2;
		}
		vp_category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(hal)));
		current = 0;
		vp_category.setCurrentItem(current);
		vp_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				draw_Point(position);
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
		ImageView imageView = null;
		LinearLayout.LayoutParams params;
		// A single page gets no dots; otherwise there is one 18-pixel dot per page, with the first
		// one selected.
		if (viewList.size() > 1) {
			for (int i = 0; i < viewList.size(); i++) {
				imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.dot_nosel);
				params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				params.leftMargin = 10;
				params.rightMargin = 10;
				params.width = 18;
				params.height = 18;
				layout_point.addView(imageView, params);
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.dot_sel);
				}
				pointViews.add(imageView);
			}
		}
	}

	private void draw_Point(int index) {
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_sel);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_nosel);
			}
		}
	}

	public int dip2px(float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 25 dp at density 1.5 is
		// 37.5, plus 0.5 gives 38.
		return (int) (dipValue * scale + 0.5f);
	}

	public void setCurrentPage(String cat) {
		if (AppTools.isEmptyString(cat)) {
			return;
		}
		// Items are matched by s_catid, skipping "back" entries. The break leaves only the inner
		// loop, so scanning goes on and the last page holding a match becomes current. With no
		// match, current keeps its previous value.
		int size = categoryList.size();
		for (int i = 0; i < size; i++) {
			List<NewBoutiqueCategoryBean> list = categoryList.get(i);
			int b = list.size();
			for (int j = 0; j < b; j++) {
				if (list.get(j) != null && cat.equals(list.get(j).getS_catid())
						&& !list.get(j).getCat_name().equals("back")) {
					current = i;
					break;
				}

			}
		}
		vp_category.setCurrentItem(current);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is picked by current, not by parent, so the position is read from the page
		// that onPageSelected or setCurrentPage last recorded.
		NewBoutiqueCategoryAdapter categorySetAdapter = categoryAdaptersList.get(current);
		NewBoutiqueCategoryBean itemBean = (NewBoutiqueCategoryBean) categorySetAdapter.getItem(position);
		if (itemBean.getCat_name().equals("back")) {
			if (mListener != null) {
				mListener.onCategoryBackPressed(itemBean);
			}
		} else {
			if (mListener != null) {
				mListener.onCategorySelected(itemBean);
			}
		}
	}

	public void setCategorySelectedListener(OnCategorySelectedListener l) {
		mListener = l;
	}

	public interface OnCategorySelectedListener {
		public void onCategorySelected(NewBoutiqueCategoryBean b);

		public void onCategoryBackPressed(NewBoutiqueCategoryBean b);
	}
}
