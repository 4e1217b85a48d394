/*
 * Shows category lists as swipeable pages. Each inner list becomes one four-column GridView page
 * inside a WrapContentHeightViewPager, with a row of dot indicators below that tracks the selected
 * page. setCategorList rebuilds the pages and dots together, and a page change updates current and
 * the dots. A grid item click resolves the bean through the current page's adapter and passes it
 * to the registered listener. setCurrentPage jumps to the page that holds a given category id.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.adapter.citywide.BoutiqueCategoryAdapter;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精品分类ViewPager
 */
public class BoutiqueCategoryViewPager extends LinearLayout implements AdapterView.OnItemClickListener {
	private Context context;
	private List<View> viewList; //viewpager的所有页
	/**
	 * Each inner list is one page, so index i here matches index i in viewList and in
	 * categoryAdaptersList.
	 */
	private List<List<BoutiqueCategoryBean>> categoryList;
	private List<BoutiqueCategoryAdapter> categoryAdaptersList =new ArrayList<BoutiqueCategoryAdapter>();
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	
    private LinearLayout layout_point;
	private WrapContentHeightViewPager vp_category;
	
	/**
	 * Half of this value, 4, is the grid column count, and a page with more than 4 items counts as
	 * two rows.
	 */
	public static final int PAGE_ITEM_SIZE = 8;  //每页显示items
	/**
	 * Index of the selected page. onItemClick uses it to pick which page's adapter resolves a
	 * clicked position.
	 */
	private int current = 0;  //当前页

    private OnCategorySelectedListener mListener;  //分类选择监听
	
	public BoutiqueCategoryViewPager(Context context) {
		super(context);
		init(context);
	}
	
	public BoutiqueCategoryViewPager(Context context, AttributeSet attrs) {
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
	 * 设置分类数据
	 */
	public void setCategorList(List<List<BoutiqueCategoryBean>> list){
        // A null list is stored as an empty list, and an empty list clears the previous pages and
        // dots.
        categoryList = list == null ? new ArrayList<List<BoutiqueCategoryBean>>() : list;
        if (categoryList ==null || categoryList.size()==0){
        	viewList = new ArrayList<View>();
        	categoryAdaptersList.clear();
        	current = 0;
        	// Setting an adapter over the empty list removes any old pages from the pager.
        	vp_category.setAdapter(new ViewPagerAdapter(viewList));
        	drawPoint();
        	return;
        }
        drawViewPager();
        drawPoint();
    }
	
	/**
	 * 绘制viewpager页面
	 */
	private void drawViewPager(){
		// Fresh lists are built on each call, so repeated calls replace the old pages instead of
		// appending to them.
		viewList = new ArrayList<View>();
		categoryAdaptersList.clear();
		int count = categoryList.size();
		// Becomes 2 once any inner list holds more than PAGE_ITEM_SIZE / 2 items, and never drops
		// back to 1 for later pages.
		int page = 1;  //pages
		for (int i = 0; i < count; i++) {
			GridView gridView = new GridView(context);
			BoutiqueCategoryAdapter categoryAdapter = new BoutiqueCategoryAdapter(context, categoryList.get(i));
			if (categoryList.get(i) != null && categoryList.get(i).size() > PAGE_ITEM_SIZE / 2) {
				page = 2;
			}
			categoryAdaptersList.add(categoryAdapter);
			gridView.setAdapter(categoryAdapter);
			// Every grid shares this view as its click listener, so onItemClick relies on current
			// to know which page was tapped.
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(PAGE_ITEM_SIZE / 2);
			gridView.setBackgroundColor(0);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setSelector(new ColorDrawable(0));
			gridView.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			viewList.add(gridView);
		}		
		vp_category.setAdapter(new ViewPagerAdapter(viewList));  
		// Pager height in dp is 160 for two rows and 80 for one. For example, lists of sizes 3 and
		// 6 give 160 dp because 6 > 4, while lists of sizes 4 and 2 give 80 dp.
		page = 2 == page ? 160 : 80;
		vp_category.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(page)));
		// Resets to the first page so that the pager matches the first dot, which drawPoint marks
		// as selected.
		current = 0;
		vp_category.setCurrentItem(current);
		vp_category.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				current = pos;
				draw_Point(pos);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 绘制页面index
	 */
	private void drawPoint() {
		pointViews.clear();
		layout_point.removeAllViews();  //先清除layout里有的点
		// With one page or none, no dots are drawn and pointViews stays empty, so draw_Point then
		// has nothing to update.
		if(viewList.size() <= 1){  //如果只有一页，则不设置点
			return;
		}
		for (int i = 0; i < viewList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.dot_nosel);
			LayoutParams params = new LayoutParams(
					new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			// The margins and the dot size are raw pixels, not dp.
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
	
	/**
	 * 描绘点
	 */
	private void draw_Point(int index) {
		// Marks only the dot at index as selected. An index outside the dot list leaves every dot
		// unselected.
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_sel);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.dot_nosel);
			}
		}
	}
	
	 /**
     * 根据dp单位转为px
     *
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 160
        // dp at density 2.0 gives 320.5, which is cast to 320.
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 设置当前页面
     * @param catId 分类ID
     */
    public void setCurrentPage(String catId){
    	// A null or empty id leaves the current page unchanged.
    	if (AppTools.isEmptyString(catId)){
    		return;
    	}
   	    // Compares catId with each non-null bean's s_catid on every page and sets current to the
   	    // index of a page that holds a match. When nothing matches, current keeps its value and
   	    // the pager is set back to it.
   	    int categoryCnt = categoryList.size();  //categoryList的size值为viewpager的页数
   	    for (int i = 0; i < categoryCnt; i++){
	        List<BoutiqueCategoryBean> tempList = categoryList.get(i);
		    int cnt = tempList.size();
		    for (int j = 0; j < cnt; j++){
		        if (tempList.get(j) == null){
		        	continue;
		        }
			    if (catId.equals(tempList.get(j).getS_catid())){
				    current = i;
				    break;
			    }
		    }
	    }
	    vp_category.setCurrentItem(current);
    }

    /**
     * 当前的分类信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is counted within the tapped grid, so the bean is taken from the adapter of the
        // page at current.
        BoutiqueCategoryBean bestCategoryBean = (BoutiqueCategoryBean) categoryAdaptersList.get(current).getItem(position);
        if (mListener != null){
            mListener.onCategorySelected(bestCategoryBean);
        }
    }

    /**
     * Callback that receives the bean of a tapped category.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(BoutiqueCategoryBean bestCatBean);
    }

    public void setCategorySelectedListener(OnCategorySelectedListener listener){
        // While no listener is set, item clicks do nothing beyond the lookup.
        mListener = listener;
    }
}
