/*
 * Shows one level of a category hierarchy as a paged grid and reports the user's choices to an
 * OnCategoryChangedListener. A caller passes showCategory a map of lists keyed by level. The
 * fragment copies the chosen level's list, splits it into pages of eight and hands those pages to
 * the pager. The pager calls back on a pick or a back press, and a back press climbs one level by
 * calling showCategory again with the saved map.
 */
package com.normelin.royal.activity.citywide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.NewBoutiqueCategoryViewPager;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class NewBoutiqueCategoryFragment extends BaseFragment implements NewBoutiqueCategoryViewPager.OnCategorySelectedListener {
	private static final String tag = NewBoutiqueCategoryFragment.class.getSimpleName();
	@InjectView(R.id.category_viewpager)
	NewBoutiqueCategoryViewPager categoryViewpager;
	@InjectView(R.id.tv_cat_name)
	TextView tv_cat_name;
	@InjectView(R.id.tv_pos_info)
	TextView tv_pos_info;

	/**
	 * Id of the current category; the pager uses it to pick which page to open.
	 */
	private String s_catid = "";
	private String categoryName = "";
	/**
	 * Level on screen, starting at 1; its decimal text, such as "2", is the key into categoryMap.
	 */
	private int selectLevel = 1;
	private List<NewBoutiqueCategoryBean> categoryList = new ArrayList<>();
    private List<List<NewBoutiqueCategoryBean>> pageCategoryList = new ArrayList<List<NewBoutiqueCategoryBean>>();
    private Map<String, List<NewBoutiqueCategoryBean>> categoryMap;
    private OnCategoryChangedListener listener;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_boutique_category, null);
		ButterKnife.inject(this, view);
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
    /**
     * With a null or empty map the previous categoryList is kept, so the grid is redrawn with the
     * old entries under the new name and level. If that list is also empty, nothing is redrawn.
     */
    public void showCategory(String catId, String catName, int level, Map<String, List<NewBoutiqueCategoryBean>> list) {
        s_catid = catId;
        this.categoryName = catName;
        this.selectLevel = level;
        categoryMap = list;
        if (categoryMap != null && categoryMap.size() > 0) {
        	categoryList.clear();
        	categoryList.addAll(categoryMap.get(""+selectLevel));
        }
        if (categoryList.size() > 0) {
        	showCategory();
        }
    }

    public void updateCityInfo(String cityName) {
    	// An empty city name falls back to a fixed label instead of leaving the text blank.
    	if (AppTools.isEmptyString(cityName)) {
    		tv_pos_info.setText("附近");
    	} else {
    		tv_pos_info.setText(cityName);
    	}
    }
    
	private void showCategory() {
        pageCategoryList.clear();
        List<NewBoutiqueCategoryBean> list = new ArrayList<NewBoutiqueCategoryBean>();
        // At the top level, pages hold eight entries each. With ten entries, index 7 closes page
        // one (entries 0 to 7) and index 9, the last, closes page two with two entries, so no
        // empty page is ever added.
        if (selectLevel == 1) {
            int size = categoryList.size();
	        for (int i = 0; i < size; i++) {
	        	list.add(categoryList.get(i));
	        	if (i > 0 && (i + 1) % 8 == 0){
	        		pageCategoryList.add(list);
	                list = new ArrayList<NewBoutiqueCategoryBean>();
	        	} else if (i == size - 1) {
	        		pageCategoryList.add(list);
	        	}
	        }
        } else { // 返回按钮所在的页，返回按钮占用第一行第一个子项
        	// At lower levels every page opens with a back entry, so a page holds one back entry
        	// plus seven categories. With fifteen categories, page one ends at index 6, page two
        	// at index 13, and index 14 gets its own back entry on page three.
        	int count = 0;
        	int size = categoryList.size();
	        for (int i = 0; i < size; i++) {
	        	if (count % 8 == 0) {
	        		// The back entry copies its ids from the first category and uses that
	        		// category's parent id as its own id; the back handler later reads the
	        		// first-level ancestor fields from it.
	        		NewBoutiqueCategoryBean backBean = new NewBoutiqueCategoryBean();
	            	backBean.setParent_id(categoryList.get(0).getParent_id());
	            	backBean.setLevel(categoryList.get(0).getLevel());
	            	backBean.setS_catid(categoryList.get(0).getParent_id());
	                backBean.setFirstparent_id(categoryList.get(0).getFirstparent_id());
	                backBean.setFirstparent_name(categoryList.get(0).getFirstparent_name());
	                backBean.setFirstparent_pid(categoryList.get(0).getFirstparent_pid());
	                backBean.setCat_name("back");
	                list.add(backBean);
	                count ++;
	        	}
	        	
	        	list.add(categoryList.get(i));
	        	
	        	if (count > 0 && (count + 1) % 8 == 0) {
	        		pageCategoryList.add(list);
	                list = new ArrayList<NewBoutiqueCategoryBean>();
	        	} else if (i == size - 1) {
	        		pageCategoryList.add(list);
	        	}
	        	count ++;
	        }
        }
        
        categoryViewpager.setCategorList(pageCategoryList);
        categoryViewpager.setCategorySelectedListener(this);
        categoryViewpager.setCurrentPage(s_catid);
        
        showCateInfo();
	}
	
    private void showCateInfo() {
        tv_cat_name.setText(categoryName);
    }
	
	/**
	 * Forwards a pick unchanged, with bySearch false; the fragment's own level and id stay as they
	 * were.
	 */
	@Override
    public void onCategorySelected(NewBoutiqueCategoryBean categoryBean) {
		if (listener != null) {
			listener.clearSearchText();
			listener.categoryChanged(categoryBean, false);
		}
    }

    /**
     * Moves up one level. The current id becomes the first-level ancestor's id, and the title
     * becomes that ancestor's name, or the app's default title when the name is empty. Both values
     * are written into the bean before it is sent on.
     */
    @Override
    public void onCategoryBackPressed(NewBoutiqueCategoryBean categoryBean) {
    	if (listener != null) {
			listener.clearSearchText();
		}
    	
    	s_catid = categoryBean.getFirstparent_id();

        if(AppTools.isEmptyString(categoryBean.getFirstparent_name())){
        	categoryName = getString(R.string.str_citywide_boutique);
        }else{
        	categoryName = categoryBean.getFirstparent_name();
        }
        
        categoryBean.setCat_name(categoryName);
        categoryBean.setS_catid(s_catid);

        // The level drops before the redraw so that showCategory reads the parent level's list
        // from the saved map. The listener hears about the change only after the grid is rebuilt.
        selectLevel--;
        showCategory(s_catid, categoryName, selectLevel, categoryMap);
        if (listener != null) {
        	listener.categoryChanged(categoryBean, false);
        }
    }
    
    public void setOnCategoryChangedListener(OnCategoryChangedListener listener) {
    	this.listener = listener;
    }
    
    public interface OnCategoryChangedListener {
    	public void categoryChanged(NewBoutiqueCategoryBean categoryBean, boolean bySearch);
    	public void clearSearchText();
    }
}
