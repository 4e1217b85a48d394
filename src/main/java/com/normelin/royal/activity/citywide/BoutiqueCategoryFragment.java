/*
 * Shows a paged grid of product categories for one of two catalogues and reports the user's pick
 * to a host listener. The host calls showCategory with a category id, name and type. The first
 * call fetches the list from the server, and later calls redraw from the cached categoryList. The
 * response is parsed into beans, split into pages of eight and handed to the category view pager,
 * which calls back onCategorySelected. Loading, failure and retry go through the load tip view,
 * whose retry reuses the stored type.
 */
package com.normelin.royal.activity.citywide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.BoutiqueCategoryViewPager;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 精品类目fragment
 * 
 */
public class BoutiqueCategoryFragment extends BaseFragment implements BoutiqueCategoryViewPager.OnCategorySelectedListener{

	private static final String tag = BoutiqueCategoryFragment.class.getSimpleName();
	
	BoutiqueCategoryViewPager categoryViewpager;
	LoadTipView loadView;

	TextView tv_cat_name;
	TextView tv_pos_info;
	
	LinearLayout ll_category;

	//当前的类目id
	private String s_catid = "";
	//当前类目的名称
	private String categoryName = "";
	//当前的类型   0精品   1同城
	private int type = 0;
	
	/**
	 * Cleared at the start of each load and filled only from a response with code 200 and a body.
	 */
	private List<BoutiqueCategoryBean> categoryList = new ArrayList<BoutiqueCategoryBean>(); 
	/**
	 * categoryList split into pages of at most eight, rebuilt by showCategory() on every call and
	 * passed to the view pager.
	 */
	private List<List<BoutiqueCategoryBean>> pageCategoryList = new ArrayList<List<BoutiqueCategoryBean>>();
	/**
	 * Host callback set through setOnCategoryChangedListener; selections are dropped while it is
	 * null.
	 */
	private OnCategoryChangedListener listener; 
	
	private void initView(View v){
		
		categoryViewpager = (BoutiqueCategoryViewPager) v.findViewById(R.id.category_viewpager);
		loadView = (LoadTipView) v.findViewById(R.id.loadView);
		tv_cat_name = (TextView) v.findViewById(R.id.tv_cat_name);
		tv_pos_info = (TextView) v.findViewById(R.id.tv_pos_info);
		ll_category = (LinearLayout) v.findViewById(R.id.ll_category);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_boutique_category, null);
		initView(v);
		EventBus.getDefault().register(this);
		// initView must run first, since this needs the bound loadView and ll_category.
		loadView.setRelevanceView(ll_category);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 初始化类目   再加载数据
	 * @param s_catid 类目id
	 * @param type 当前是精品还是同城   0精品   1同城
	 */
	public void showCategory(String s_catid,String categoryName,int type){
		// Stored before branching, so the redraw, the load and any later retry all use these
		// values.
		this.s_catid = s_catid;
		this.type = type;
		this.categoryName = categoryName;
		// Categories are fetched only once; after a successful load, later calls just redraw the
		// cached list for the new id, whatever type is given.
		if(categoryList.size() > 0){
			showCategory();
		}else{
			loadCategoryData(type);
		}
	}
	
	/**
	 * 显示所在的城市
	 */
	public void updateCityInfo(String cityId){
		// An empty id shows the fixed nearby label; any other value is shown as it is.
		if(AppTools.isEmptyString(cityId)){
			tv_pos_info.setText("附近");
		}else{
			tv_pos_info.setText(cityId);
		}
	}
	
	private void showCategory(){
		if(loadView.isVisible()){
			loadView.hide();
		}
		// Pages are rebuilt from scratch so repeated calls don't pile up stale pages.
		this.pageCategoryList.clear();
		
		// 每页8个类目
		List<BoutiqueCategoryBean> templist = new ArrayList<BoutiqueCategoryBean>();
		int num = this.categoryList.size();
		for(int i = 0 ; i < num; i ++){
			templist.add(this.categoryList.get(i));
			// A page closes after every eighth item, and the else branch adds the last partial
			// page. With 10 items, i = 7 gives (7+1)%8 == 0 and closes a page of 8, then i = 9 is
			// the last index and adds a page of 2. With exactly 8 items the close at i = 7 covers
			// the end, so no empty page follows; with no items no page is made.
			if(i > 0 && (i+1)% 8 == 0){
				this.pageCategoryList.add(templist);
				templist = new ArrayList<BoutiqueCategoryBean>();
			}else{
				if(i == num - 1){
					this.pageCategoryList.add(templist);
				}
			}
		}
		
		categoryViewpager.setCategorList(this.pageCategoryList);
		categoryViewpager.setCategorySelectedListener(this);
		categoryViewpager.setCurrentPage(s_catid);
		
		showCateInfo();
		
	}
	
	/**
	 * 显示当前的类目信息
	 */
	private void showCateInfo(){
		tv_cat_name.setText(categoryName);
	}
	
	private void setLoadAgain(boolean isAgain){
		
		// Only true installs a retry callback, which reloads with the type field current at click
		// time; false only passes the flag on.
		if(isAgain){
			loadView.setLoadViewCallback(new LoadTipView.LoadViewCallback() {
				
				@Override
				public void loadAgain() {
					loadCategoryData(type);
				}
			});  
		}
		loadView.setCanLoadAgain(isAgain);
	}
	
	private void showNetworkFailed(){
		setLoadAgain(true);
		loadView.showNetworkNo();
	}
	
	/**
	 * 加载类目数据
	 * @param type 0为精品  1为同城  type
	 */
	private void loadCategoryData(int type){
		
		String mark = "";
		// Any type other than 0 or 1 leaves mark empty, so the request goes to the bare
		// v2/index.php path.
		if( type == 0){
			mark = "/Distributor/distributor/showFineproductsList";
		}else if( type == 1){
			mark = "/Home/Onecity/showCitygamIco";
		}
		
        Map<String, String> param = new HashMap<String, String>();
        param.put("ver", Constants_Register.VersionCode + "");
        param.put("dvt", "2");
		Util.generateKey(param);
        loadView.showLoading();
        // The old list is emptied before the request, so after a failure the next showCategory
        // call loads again instead of redrawing.
        this.categoryList.clear();
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php"+ mark, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                showNetworkFailed();
            }

            @Override
            public void onResponse(String response) {
            	Gson gson = new Gson();
				try {
					JSONObject json = new JSONObject(response);
					ResponMetaBean respons = gson.fromJson(json.optString("meta"), ResponMetaBean.class);

                    // A null meta does nothing and leaves the loading view shown; a non-200 code
                    // only shows the server's message in a toast.
                    if (respons != null) {
                        if (respons.getCode() == 200) {
                            response = AppTools.removeUtf8_BOM(response);
        					JSONObject jsObj = new JSONObject(response);

        					// A null body also leaves the loading view up. A body without cat_icon
        					// makes jsArr null, and the call on it throws into the catch below.
        					if (!jsObj.isNull("body")) {
        						JSONObject datainvo = jsObj.optJSONObject("body");
        						JSONArray jsArr = datainvo.optJSONArray("cat_icon");
        						for (int i = 0; i < jsArr.length(); i++) {
        							BoutiqueCategoryBean category = gson.fromJson(jsArr.getString(i),
        									BoutiqueCategoryBean.class);
        							categoryList.add(category);
        						}
        						
        						loadView.hide();
        						showCategory();
        					}
                        }else{
                        	AppTools.showToast(getActivity(), respons.getDesc());
                        }
                    }
                } catch (Exception e) {
                	// Any parse error, including a bad bean, is shown as a network failure with
                	// retry enabled.
                	showNetworkFailed();
                }
            	
            }
        }, param);
		
		
	}

	@Override
	public void onCategorySelected(BoutiqueCategoryBean bean) {
		// The search text is cleared before the change is reported; this fragment passes true for
		// every change it reports.
		if(listener!= null){
			listener.clearSearchText();
			listener.categoryChanged(bean,true);
		}
	}
	
	public void setOnCategoryChangedListener(OnCategoryChangedListener listener){
		this.listener = listener;
	}
	
	/**
	 * 分类选中事件
	 *
	 */
	public interface OnCategoryChangedListener{
		public void categoryChanged(BoutiqueCategoryBean bean,boolean flag);
		public void clearSearchText();
	}
}
