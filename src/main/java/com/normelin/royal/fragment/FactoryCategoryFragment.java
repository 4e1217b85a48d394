/*
 * Shows a paged grid of factory categories and reports the user's choice to a listener.
 * onCreateView injects the views and registers with EventBus. onActivityCreated then asks for the
 * top level through loadFactoryCategory(null), which copies the static parentBeanList into the
 * static categoryList. handleCategoryList then splits that list into pages for CategoryViewPager.
 * Taps come back through onCategorySelected and onCategoryBackPressed, which update the title and
 * notify OnCategoryChangedListener. Both lists are static, so every instance of the fragment
 * shares them.
 */
package com.normelin.royal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.CategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 工厂企业的CategoryFragment
 */
public class FactoryCategoryFragment extends BaseFragment implements CategoryViewPager.OnCategorySelectedListener {
	private static final String tag = FactoryCategoryFragment.class.getSimpleName();
	@InjectView(R.id.category_viewpager)
	CategoryViewPager categoryViewpager;
	@InjectView(R.id.loadView)
	LoadTipView loadView;
	@InjectView(R.id.tv_cat_name)
	TextView tv_cat_name;
	@InjectView(R.id.tv_pos_info)
	TextView tv_pos_info;
	@InjectView(R.id.ll_category)
	LinearLayout ll_category;

	/**
	 * Pages handed to the view pager. Each page holds eight cells: eight categories, or a back
	 * cell plus seven categories.
	 */
	private List<List<CityWideItemBean2>> pageCategoryList = new ArrayList<>();
	/**
	 * Static cache of the top-level categories, shared across instances and read when returning to
	 * the top level.
	 */
	private static List<CityWideItemBean2> parentBeanList = new ArrayList<>();
	private CityWideItemBean2 thirdCatBean;
	private OnCategoryChangedListener listener;
	private static List<CityWideItemBean2> categoryList = new ArrayList<>();
	/**
	 * Null while the top level is shown, otherwise the id last passed to loadFactoryCategory.
	 */
	private String currentParentCategoryId = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, null);
		ButterKnife.inject(this, view);
		EventBus.getDefault().register(this);

		loadView.setRelevanceView(ll_category);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadFactoryCategory(null);
	}

	/**
	 * Falls back to a fixed nearby label when AppTools reports the text empty.
	 */
	public void updateCityInfo(String city_info) {
		if (AppTools.isEmptyString(city_info))
			tv_pos_info.setText("附近");
		else
			tv_pos_info.setText(city_info);
	}

	public void showCategory() {
		if (loadView.isVisible()) {
			loadView.hide();
		}
	}

	private void showCateInfo() {
		tv_cat_name.setText(" 我去");
	}

	private void showNetworkFailed() {
		loadView.showNetworkNo();
	}

	/**
	 * 根据传入的商品分类的父类id来加载分类详情
	 * 
	 * @param parent_id
	 */
	public void loadFactoryCategory(String parent_id) {
		// Null, empty and "0" all count as the top level.
		if (TextUtils.isEmpty(parent_id) || "0".equals(parent_id)) {
			currentParentCategoryId = null;
			// Only redraws when the cache holds entries; with an empty cache the pager keeps what
			// it had.
			if (parentBeanList.size() > 0) {// 返回主类时，直接利用parentBeanList
				categoryList.clear();
				categoryList.addAll(parentBeanList);
				handleCategoryList(categoryList, parent_id);
			}
		} else {
			// A child id is only recorded here; no list is built for it in this method.
			currentParentCategoryId = parent_id;
		}
	}

	/**
	 * 适配数据，并显示在category area上
	 * 
	 * @param beanList
	 *            分类列表
	 * @param parentId
	 *            父类分类id
	 */
	private void handleCategoryList(List<CityWideItemBean2> beanList, String parentId) {

		// The back cell takes one slot, so itemCount drops to 7 and each page still has eight
		// cells.
		boolean hasBack = (!TextUtils.isEmpty(parentId) && !"0".equals(parentId));
		int itemCount = (hasBack ? 7 : 8);
		pageCategoryList.clear();

		List<CityWideItemBean2> pageList = new ArrayList<>();
		if (hasBack) {
			CityWideItemBean2 bean = new CityWideItemBean2();
			bean.setS_cat_name("back");
			pageList.add(bean);
		}

		// Reads the categoryList field; the only caller passes that same list.
		int size = categoryList.size();
		for (int i = 0; i < size; i++) {
			pageList.add(categoryList.get(i));
			// Example without back, 10 items: at i=7, 8%8==0 closes a page of 8; at i=9 the last
			// item closes a page of 2. An exact multiple closes its last page here, and the fresh
			// page is dropped.
			if (i > 0 && (i + 1) % itemCount == 0) {
				pageCategoryList.add(pageList);
				pageList = new ArrayList<>();
				if (hasBack) {
					CityWideItemBean2 bean = new CityWideItemBean2();
					bean.setS_cat_name("back");
					pageList.add(bean);
				}
			} else if (i == size - 1) {
				pageCategoryList.add(pageList);
			}
		}
		categoryViewpager.setCategorList(pageCategoryList);
		categoryViewpager.setCategorySelectedListener(this);
	}

	@Override
	public void onCategorySelected(CityWideItemBean2 bean) {
		if (listener != null)
			listener.clearSearchText();
		String name = bean.getS_cat_name();
		tv_cat_name.setText(name);
		String parentId = bean.getS_catid();
		bean.getS_cgryids();
		if (TextUtils.isEmpty(parentId) || "0".equals(parentId)) {
			loadFactoryCategory(bean.getS_cgryid());
			if (listener != null)
				listener.categoryChanged(name, bean.getS_cgryid(), false);
		} else {
			if (listener != null)
				listener.categoryChanged(name, bean.getS_cgryid(), true);
		}
	}

	@Override
	public void onCategoryBackPressed() {
		if (listener != null)
			listener.categoryChanged("工厂企业", "", false);
		loadFactoryCategory(null);
	}

	public void setOnCategoryChangedListener(OnCategoryChangedListener l) {
		this.listener = l;
	}

	/**
	 * Callback for the fragment's host. cat_id is the chosen s_cgryid, or empty after going back.
	 */
	public interface OnCategoryChangedListener {
		void categoryChanged(String tag, String cat_id, boolean has_sub);

		void clearSearchText();
	}
}
