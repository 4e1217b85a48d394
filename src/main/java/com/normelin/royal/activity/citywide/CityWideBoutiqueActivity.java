/*
 * Runs a paged POST search for stores and shows the results twice: as green markers on a map and
 * as a list sorted by distance. The search can be narrowed by city, category and keyword. Each new
 * search starts in clear(), which resets the page, increments requestSeq and empties the map, the
 * markers and the list. loadListData() then posts the filters, and onResponse drops any reply
 * whose sequence number no longer matches before handing the rest to parseResult(). parseResult()
 * adds markers and appends rows through addToStoreList(). changeMode() switches between the map
 * view and the category fragment, and the category and region fields are shared state that every
 * later request reads.
 */
package com.normelin.royal.activity.citywide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adapter.CityWideStoreAdapter;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.NewBoutiqueCategoryBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class CityWideBoutiqueActivity extends BaseMapActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	
	private String tag = CityWideBoutiqueActivity.class.getSimpleName();
	/**
	 * Sent as pagesize on every request, so each footer pull asks for the next 30 rows.
	 */
	private static final int PAGE_SIZE = 30;
	/**
	 * 模式为地图模式
	 */
	private static final int MODE_MAP_DISPLAY = 0;
	/**
	 * 模式为分类选择界面
	 */
	private static final int MODE_CATEGORY_SELECT = 1;
	
	/**
	 * One handler serves the city picker, the title and the cancel view, and initView registers it
	 * on each of them.
	 */
	private View.OnClickListener viewOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_selectCity://选择城市
				// Sets the shared Home.selectCityPage to 2 before opening the city list, and
				// passes the current trimmed city text only when it is not empty.
				Home.selectCityPage = 2;
				Intent intent = new Intent(CityWideBoutiqueActivity.this, CityListActivity.class);
				String nowSelectArea = tv_selectCity.getText().toString().trim();
				if (!TextUtils.isEmpty(nowSelectArea)) {
					intent.putExtra("nowSelectArea", nowSelectArea);
				}
				startActivityForResult(intent, 0);
				break;
			case com.alrevex.api.R.id.tv_title:
				finish();
				break;
			case com.alrevex.api.R.id.tv_cancel:
				// Returns from the category screen to the map; the missing break falls into
				// default, which does nothing more.
				changeMode(MODE_MAP_DISPLAY);
			default:
				break;
			}
		}
	};
	/**地图*/
	private BaseMapFragment bMapFrm;
	/**门店列表*/
	private ListView mListview;
	@InjectView(R.id.ll_frm_category)
	LinearLayout ll_frm_category;
	@InjectView(R.id.ll_frm_basemap)
	LinearLayout ll_frm_basemap;
	@InjectView(com.alrevex.api.R.id.tv_cancel)
	TextView tv_cancel;
	/**列表适配器，门店结果*/
	private CityWideStoreAdapter storeAdapter;
	/**门店结果list*/
	private List<CityWideStroeBean> storeBeanList;
	/**标题栏*/
	private TextView tv_title;
	/**选择城市*/
	private TextView tv_selectCity;
	/**地图上当前当前选中marker*/
	private Marker currentMaker;
	/**控制隐藏列表*/
	private TextView tvControlDisplay;
	/**标题栏*/
	private LinearLayout llTitle;
	
	/**加载转盘*/
	private LoadingDialog loading;
	
	/**下拉刷新控件*/
	private PullToRefreshView mPullToRefreshView;
	TranslateAnimation mShowAction;
	TranslateAnimation mHiddenAction;
	/**listview的显示结果*/
	private RelativeLayout relativeShowResult;
	/**
	 * Location of the last GPS-triggered reload; gpsUpdated measures each new fix against it.
	 */
	private LatLng oldGps;
	private LinearLayout llListviewContainer;
	/**当前显示的listview是隐藏还是显示状态true:显示  false:隐藏*/
	private boolean currentListviewIsVisible = true;
	private String storeid;
	private String storeUserid;
	private String title = "";
	/**
	 * One-based page sent with each request: clear and a header refresh set it to 1, a footer
	 * refresh increments it, and a failed later page decrements it.
	 */
	private int pageNumber = 1;
	/**每次clear后递增，用于丢弃旧请求的结果*/
	private int requestSeq = 0;
	/**
	 * Region ids sent with each request only when non-empty; initView seeds them from the current
	 * location and select() replaces them with the picked city.
	 */
	private String cityId,provid,areaid;

	private int mMode = MODE_MAP_DISPLAY;
 
	/**分类搜索条*/
	private CategorySearchBar searchbar;
 
	private SelectCityInfo info;
	/**
	 * Becomes true once select() runs. From then on alignmentBean rewrites a bean's meter text
	 * only when info carries a latLng.
	 */
	private boolean isKeywordSearch = false;

	/**分类搜索结果界面*/
	private NewBoutiqueCategoryFragment frm_category;
	/**某一级分类内的所有分类*/
	private List<NewBoutiqueCategoryBean> categoryList;
	/**所有分类，key=level,value=该级下的分类列表*/
	private Map<String,List<NewBoutiqueCategoryBean>> categoryMap;
	/**搜索分类对应的分类id*/
	private String s_catid = "";
	/**
	 * Category ancestry ids sent unconditionally on every request. categoryChanged replaces empty
	 * values with "0", while onClear sets them to empty strings.
	 */
	private String parent_id = "0";
	private String firstparent_id = "0";
	private String firstparent_pid = "0";
	private String keyword = "";
	private int selectLevel = 1;//最后一级分类所处的级数
	
	/**全屏标志位*/
	private boolean isFullScreen = false;

	/**
	 * City name from the last select(). While it is empty or equals Home.nowLocationName, GPS
	 * moves may reload the results.
	 */
	private String selectedName = "";
	/** onCreate里面请求数据*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citywide_new_boutique);
		// Injection must come before initView, because changeMode uses the injected tv_cancel,
		// ll_frm_basemap and ll_frm_category.
		ButterKnife.inject(this);
		// This extra is the default category name; onClear reads it again to restore the search
		// bar.
		title = getIntent().getStringExtra("title");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		initView();
        initData();
	}
	
	/**
	 * Hides the title, the result bar and the list to show only the map. Leaving full screen
	 * brings the list back only if the user had not hidden it with tvControlDisplay.
	 */
	private void fullScreen(boolean isFullScreen){
		if(isFullScreen){
			llTitle.setVisibility(View.GONE);
			relativeShowResult.setVisibility(View.GONE);
			llListviewContainer.setVisibility(View.GONE);
		}else{
			llTitle.setVisibility(View.VISIBLE);
			relativeShowResult.setVisibility(View.VISIBLE);
			if(currentListviewIsVisible)llListviewContainer.setVisibility(View.VISIBLE);
			else llListviewContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Wires up the views, listeners and both fragments, then enters map mode. llListviewContainer
	 * is found near the end, so changeMode must not run before that lookup.
	 */
	private void initView(){
		
		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		tv_title.setOnClickListener(viewOnClick);
		
		searchbar = (CategorySearchBar) findViewById(R.id.category_searchbar);
		searchbar.setDefaultCategory(title);
		searchbar.setCategoryName(title);
		searchbar.setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {

			@Override
			public void onSearch(String search) {
				// A keyword search keeps the current category and restarts the search from page 1.
				keyword = search;
				changeMode(MODE_MAP_DISPLAY);
				clear();
				loadListData(s_catid, keyword);
			}

			@Override
			public void onCategoryClick() {
				if(mMode == MODE_MAP_DISPLAY){
					changeMode(MODE_CATEGORY_SELECT);
				}
			}

			@Override
			public void onClear() {
				// Resets every filter and reloads the results; if the category screen is open, it
				// is redrawn for level 1.
				s_catid = "";
				parent_id = "";
				firstparent_id = "";
				firstparent_pid = "";
				keyword = "";
				selectLevel = 1;
				
				title = getIntent().getStringExtra("title");
				clear();
				loadListData(s_catid, keyword);
				searchbar.setCategoryName(title);
				
				if(mMode == MODE_CATEGORY_SELECT){
					frm_category.showCategory(s_catid, title, selectLevel, categoryMap);
				}
			}

			@Override
			public void onEditTextGainFocus() {
				if(mMode == MODE_MAP_DISPLAY){
					changeMode(MODE_CATEGORY_SELECT);
				}
			}
		});
		
		tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
		tv_selectCity.setOnClickListener(viewOnClick);
		tv_selectCity.setText(Home.nowLocationNameInsteadofTown);
		
		ProviceCityServiceImpl proviceCityService = new ProviceCityServiceImpl();
		// The lookup yields province, city and area ids in that order. Each id falls back to the
		// matching Home value when it is empty or "0"; for example {"12","0",""} keeps provid "12"
		// and takes cityId and areaid from Home.
		String[] id = proviceCityService.getProvinceIAndCityIdAndAreaId(
				Home.nowLocationName, proviceCityService.getCityId(Home.city));
		if (TextUtils.isEmpty(id[0])||"0".equals(id[0])) {
			provid = Home.provid;
		}else{
			provid = id[0];
		}
		
		if (TextUtils.isEmpty(id[1])||"0".equals(id[1])) {
			cityId = Home.cityId;
		}else{
			cityId = id[1];
		}
		
		if (TextUtils.isEmpty(id[2])||"0".equals(id[2])) {
			areaid = Home.areaid;
		}else{
			areaid = id[2];
		}
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		tvControlDisplay = (TextView) findViewById(R.id.tv_control_display);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		relativeShowResult = (RelativeLayout) findViewById(R.id.relative_show_result);
		mListview = (ListView) findViewById(R.id.mlistview);
		
	    // The adapter shares this list instance, so it is only ever cleared and appended in place,
	    // never reassigned.
	    storeBeanList = new ArrayList<CityWideStroeBean>();
	    storeAdapter = new CityWideStoreAdapter(this, storeBeanList);
	    mListview.setAdapter(storeAdapter);
	    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Checks the tapped row, then either centres the map on that row's marker or opens
				// the store page.
				clearListCheckedStatus();
				
				CityWideStroeBean storeBean = storeBeanList.get(position);
				storeBean.setChecked(true);
				
				if (currentMaker!=null) {
					MapMarkerObject object = (MapMarkerObject) currentMaker.getObject();
					if (object==null) {
						showInfowindow(storeBean);
						storeAdapter.notifyDataSetChanged();
						if(mMode == MODE_CATEGORY_SELECT){
							changeMode(MODE_MAP_DISPLAY);
						}
					}else if (currentMaker.getPosition()!=null) {
						// sameObject stays true unless the marker's first data item is a store
						// bean whose id or name differs from the row's.
						boolean sameObject = true;
						if (object.getMarkerDatas()!=null && object.getMarkerDatas().size() > 0) {
							Serializable ss = object.getMarkerDatas().get(0);
							if(ss instanceof CityWideStroeBean){
								CityWideStroeBean bean = (CityWideStroeBean) ss;
								if (bean.getStoreid() != storeBean.getStoreid() || !StringUtil.equals(bean.getStorename(), storeBean.getStorename())) {
									sameObject = false;
								}
							}
						}
						
						// If the row's marker is at the same position, already shows its window
						// and holds the same store, the tap opens the store page instead of
						// re-centring the map.
						if (AppTools.equalPosition(currentMaker.getPosition().latitude, storeBean.getLatitude(), 
								currentMaker.getPosition().longitude, storeBean.getLongitude())
								&& currentMaker.isInfoWindowShown()
								&& sameObject) {
							if (storeBean!=null) {
								ActivityJumpManager.toNewStoreInfoActivity(CityWideBoutiqueActivity.this, storeBean.getStoreUserid(), storeBean.getStoreid());
							}
						}else {
							showInfowindow(storeBean);
							storeAdapter.notifyDataSetChanged();
							if(mMode == MODE_CATEGORY_SELECT){
								changeMode(MODE_MAP_DISPLAY);
							}
						}
					}
				}else {
					// With no current marker, the row's marker is opened, the list is refreshed
					// and the screen returns to map mode.
					showInfowindow(storeBean);
					storeAdapter.notifyDataSetChanged();
					if(mMode == MODE_CATEGORY_SELECT){
						changeMode(MODE_MAP_DISPLAY);
					}
				}
			}
		});
	    
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		// aMap is assigned here, and initListener and moveCamara rely on this assignment.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Remembers the tapped marker so later list taps and map taps compare against it,
				// then checks and scrolls to the matching row.
				currentMaker = marker;
				marker.showInfoWindow();
				setSelectByMark();
				return true;
			}
		});		
		oldGps = new LatLng(Home.latitude, Home.longitude);
		
		frm_category = (NewBoutiqueCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.frm_category);
		categoryMap = new HashMap<String,List<NewBoutiqueCategoryBean>>();
		categoryList = new ArrayList<NewBoutiqueCategoryBean>();
		if(!Home.nowLocationName.equals(selectedName)){
			frm_category.updateCityInfo(selectedName);//更新搜索时定位的中心位置
		}else{
			frm_category.updateCityInfo(null);
		}
		frm_category.setOnCategoryChangedListener(new NewBoutiqueCategoryFragment.OnCategoryChangedListener() {
			
			@Override
			public void categoryChanged(NewBoutiqueCategoryBean categoryBean,boolean jump) {
				// Copies the chosen category's ids, replaces empty ancestry ids with "0", clears
				// the keyword and search text, then restarts from page 1.
				s_catid = categoryBean.getS_catid();
				parent_id = categoryBean.getParent_id();
				firstparent_id = categoryBean.getFirstparent_id();
				firstparent_pid = categoryBean.getFirstparent_pid();
				
				if(AppTools.isEmptyString(parent_id)){
					parent_id = "0";
				}
				if(AppTools.isEmptyString(firstparent_id)){
					firstparent_id = "0";
				}
				if(AppTools.isEmptyString(firstparent_pid)){
					firstparent_pid = "0";
				}
				
				title = categoryBean.getCat_name();
				keyword = "";
				searchbar.setCategoryName(title);
				searchbar.setText("");
				clear();
				loadListData(s_catid,keyword);
			}

			@Override
			public void clearSearchText() {
				searchbar.setText("");
			}
		});
		
		tv_cancel.setOnClickListener(viewOnClick);
		
		initShwoAction();
		initHiddenAction();
		
		tvControlDisplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visibility and currentListviewIsVisible change together, so fullScreen and
				// changeMode can restore the user's choice.
				if(llListviewContainer.getVisibility() == View.GONE){
					tvControlDisplay.setText("隐藏列表");
					llListviewContainer.startAnimation(mShowAction);
					llListviewContainer.setVisibility(View.VISIBLE);
					currentListviewIsVisible = true;
				}else{
					tvControlDisplay.setText("显示列表");
					llListviewContainer.startAnimation(mHiddenAction);
					llListviewContainer.setVisibility(View.GONE);
					currentListviewIsVisible = false;
				}	
			}
		});
		
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
		llListviewContainer = (LinearLayout) findViewById(R.id.ll_listview_container);
		loading = new LoadingDialog(this, "加载中...");
 
		initListener();
		// Called last because it needs llListviewContainer, which is looked up just above.
		changeMode(MODE_MAP_DISPLAY);
		mListview.setFastScrollEnabled(true);
	}
	
	/**
	 * Fits the camera to the box spanned by all listed stores with 10 px padding, and does nothing
	 * for an empty list. For example, stores at (30.1,120.2) and (30.3,120.0) give corners
	 * (30.1,120.0) and (30.3,120.2).
	 */
	private void moveCamara(){
		if(storeBeanList == null || storeBeanList.size() == 0){
			return;
		}
		List<Double> longtitudes = new ArrayList<Double>();
		List<Double> latitudes = new ArrayList<Double>();
		for (CityWideStroeBean c : storeBeanList){
			longtitudes.add(c.getLongitude());
			latitudes.add(c.getLatitude());
		}
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(new LatLng(Collections.min(latitudes), Collections.min(longtitudes)));
		builder.include(new LatLng(Collections.max(latitudes), Collections.max(longtitudes)));
		
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
	}
	
	/**
	 * Opens the window of the first marker whose data holds the bean's store id and records that
	 * marker as current, then pans to currentMaker. If no marker matches, the pan goes to the
	 * previously selected marker, if there is one.
	 */
	private void showInfowindow(CityWideStroeBean bean){
		for (Marker m : markers) {
			MapMarkerObject mobj = (MapMarkerObject) m.getObject();
			CityWideStroeBean c = (CityWideStroeBean) mobj.getMarkerDatas().get(0);
			if(bean != null && c != null && StringUtil.equals(bean.getStoreid(),c.getStoreid())){
				m.showInfoWindow();
				currentMaker = m;
				bMapFrm.setCurrentMaker(currentMaker);
				break;
			}
		}
		if(currentMaker!=null)
		if (currentMaker.getPosition() != null) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentMaker.getPosition().latitude, currentMaker.getPosition().longitude)));
		}
	}
	
	/**
	 * 清除列表中的选中状态
	 */
	private void clearListCheckedStatus(){
		for(CityWideStroeBean bean:storeBeanList){
			bean.setChecked(false);
		}
	}
	
	/**
	 * Checks and scrolls to the first row at currentMaker's position; when several rows share a
	 * position, only the first is checked.
	 */
	private void setSelectByMark(){
		clearListCheckedStatus();
		for (int i = 0; i < storeBeanList.size(); i++) {
			if(currentMaker.getPosition() != null && AppTools.equalPosition(currentMaker.getPosition().latitude, storeBeanList.get(i).getLatitude(), 
					currentMaker.getPosition().longitude, storeBeanList.get(i).getLongitude())){
				mListview.smoothScrollToPosition(i);
				storeBeanList.get(i).setChecked(true);
				storeAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	private void initListener(){
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A map tap first closes an open info window; only a tap with no open window
				// toggles full screen.
				if(currentMaker!=null && currentMaker.isInfoWindowShown()){
					currentMaker.hideInfoWindow();
				}else{
					isFullScreen = !isFullScreen;
					fullScreen(isFullScreen);
				}
			}
		});
	}
	
    /**
     * Builds a custom window from each marker's first data item, and saves that bean's ids in
     * storeid and storeUserid for intent().
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter(){

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
			final Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
			final CityWideStroeBean stroeBean = (CityWideStroeBean) mapMarkerBean;
			if(stroeBean != null){
				storeUserid = stroeBean.getStoreUserid();
				storeid = stroeBean.getStoreid();
			}
			
			View view = LayoutInflater.from(CityWideBoutiqueActivity.this).inflate(R.layout.map_item, null);
			
			TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
			TextView tv_adress = (TextView) view.findViewById(R.id.pop_adress);
			TextView mImageView = (TextView) view.findViewById(R.id.pop_pic);

	        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_adress.getLayoutParams();
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	   
	        // The name and address views share these params at 65% of the screen width; for
	        // example, a 1080 px screen gives 702 px.
	        params.width = (int) (AppTools.getScreenWidth(CityWideBoutiqueActivity.this)*0.65);
	        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	        tv_adress.setLayoutParams(params);
	        tv_name.setLayoutParams(params);
			
	        tv_name.setText(stroeBean.getStorename());
			tv_adress.setText(stroeBean.getAddress());
			
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityJumpManager.toBNInitActivity(CityWideBoutiqueActivity.this, stroeBean.getLongitude(), stroeBean.getLatitude());
				}
			});
			
			view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent();
				}
			});
			
			view.findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent();
				}
			});
			
			return view;
		}
		
		// Uses the ids saved by the most recent getInfoWindow call, so it opens the store whose
		// window was built last. An empty storeid does nothing.
		private void intent(){
			if (!AppTools.isEmptyString(storeid)) {
				ActivityJumpManager.toNewStoreInfoActivity(CityWideBoutiqueActivity.this, storeUserid, storeid);
			}
		}
    };
    
	private void initShwoAction(){
		// Slides the list from one full height below its place up into position over 500 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(500);
	}
	
	private void initHiddenAction(){
		// The reverse of the show animation: the list slides down by its own height over 500 ms.
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
	}
	
	/**
	 * The first load has no category or keyword, and clear runs first so the page and the sequence
	 * number start fresh.
	 */
	private void initData() {
		clear();
		loadListData("","");
	}
	/**
	 * 选择城市
	 * @param info
	 */
	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void select(SelectCityInfo info){
		this.info = info;
		isKeywordSearch = true;
		clear();
		selectedName = info.selectName;
		if(!Home.nowLocationName.equals(selectedName)){
			frm_category.updateCityInfo(selectedName);
		}else{
			frm_category.updateCityInfo(null);
		}
		tv_selectCity.setText(Home.areaName);
		pageNumber = 1;
		provid = info.provid;
		cityId = info.cityid;
		areaid = info.areaid;
		loadListData(s_catid,keyword);
	}
	
	
	/**
	 * Converts each bean's meter text to metres in allDataDistance, then sorts the list in place,
	 * nearest first. "KM" is tested before "M", and "千米" before "米", because the longer unit
	 * contains the shorter one: "1.5KM" gives 1500.0 and "800米" gives 800.0. Null or unparsable
	 * text becomes 0.0 and sorts first. A null or empty list returns null.
	 */
	private List<CityWideStroeBean> meterSort(List<CityWideStroeBean> list) {
		if (list!=null && list.size()>=1) {
			for (CityWideStroeBean bean : list) {
				String meter = bean.getMeter();
				try {
					if (meter.contains("KM")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("KM", ""))*1000);
					}else if (meter.contains("km")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("km", ""))*1000);
					}else if (meter.contains("M")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("M", "")));
					}else if (meter.contains("m")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("m", "")));
					}else if (meter.contains("千米")||meter.contains("公里")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("千米", "").replace("公里", ""))*1000);
					}else if (meter.contains("米")) {
						bean.setAllDataDistance(Double.parseDouble(meter.replace("米", "")));
					}else {
						bean.setAllDataDistance(Double.parseDouble(meter));
					}
				} catch (Exception e) {
					e.printStackTrace();
					bean.setAllDataDistance(0.0);
				}
			}

			Collections.sort(list, new Comparator<CityWideStroeBean>() {
				@Override
				public int compare(CityWideStroeBean lhs, CityWideStroeBean rhs) {
					// Equal distances compare as 0, and Collections.sort is stable, so such stores
					// keep their arrival order.
					int i = 0;
					try {
						Double meter1 = lhs.getAllDataDistance();
						Double meter2 = rhs.getAllDataDistance();
						if (meter1 > meter2) {
							i = 1;
						}else if (meter1 < meter2) {
							i = -1;
						}
					} catch (Exception e) {
						i = 0;
					}
					return i;
				}
			});

		}else {
			list = null;
		}
		
		return list;
	}
	
	/**
	 * Appends a page and then re-sorts the whole list, so rows from earlier pages can move. It
	 * then refreshes the adapter and refits the camera.
	 */
	private void addToStoreList( List<CityWideStroeBean> list) {
		synchronized (CityWideBoutiqueActivity.class) {
			storeBeanList.addAll(list);
			meterSort(storeBeanList);
			storeAdapter.notifyDataSetChanged();
			moveCamara();
		}
	}
	/**
	 * 请求数据 
	 * @param s_catid 新平台精品馆的分类
	 */
	private void loadListData(String s_catid,String keyword) {

		// The coordinates are always sent. Region, category and keyword are sent only when
		// non-empty, and the three ancestry ids are sent as they are.
		Map<String, String> paramMap = new HashMap<String, String>(); 
		paramMap.put("longitude", Home.longitude+"");
		paramMap.put("latitude", Home.latitude+"");
		if (!AppTools.isEmptyString(provid)) {
			paramMap.put("provinceid", provid);
		}
		if (!AppTools.isEmptyString(cityId)) {
			paramMap.put("cityid", cityId);
		}
		if (!AppTools.isEmptyString(areaid)) {
			paramMap.put("areaid", areaid);
		}
		if (!AppTools.isEmptyString(s_catid)) {
			paramMap.put("s_catid", s_catid);
		}
		if (!TextUtils.isEmpty(keyword)) {
			paramMap.put("keyword", keyword);
		}
		
		paramMap.put("parent_id", parent_id);
		paramMap.put("firstparent_id", firstparent_id);
		paramMap.put("firstparent_pid", firstparent_pid);
		paramMap.put("page", pageNumber+"");
		paramMap.put("pagesize", PAGE_SIZE+"");
		// The loading dialog is shown only for page 1, and both callbacks dismiss it.
		if (pageNumber == 1) {
			loading.show();
		}
		
		// generateKey receives the finished map, so it must run after every parameter has been
		// added.
		Util.generateKey(paramMap);
		// seq captures requestSeq at send time; if clear() runs before the reply arrives, the
		// reply no longer matches.
		final int seq = requestSeq;
		OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Distributor/distributor/newseachFineproductsList", new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				// Only a failure of the current search on a later page steps the page back, so the
				// next footer pull retries it: page 3 failing leaves 2, and the next pull asks for
				// 3 again.
				if (seq == requestSeq && pageNumber > 1) {
					pageNumber--;
				}
				mPullToRefreshView.onFooterRefreshComplete();
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				// A stale reply returns before touching the dialog or footer state.
				if (seq != requestSeq) {
					return;
				}
				loading.dismiss();
				mPullToRefreshView.onFooterRefreshComplete();
				parseResult(response);
			}
		},paramMap);
	}
	
	/**
	 * Starts a new search. It resets to page 1 and takes a new sequence number so in-flight
	 * replies are dropped. It wipes the map, the marker list and the store list, and runs
	 * bMapFrm.initLocation() again after the map clear.
	 */
	private void clear(){
		pageNumber = 1;
		requestSeq++;
		if (bMapFrm.getaMap()!=null) {
			bMapFrm.getaMap().clear();
			markers.clear();
			bMapFrm.initLocation();
		}
		if (storeBeanList!=null) {
			storeBeanList.clear();
			storeAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 解析数据
	 * @param response
	 */
	private void parseResult(String response) {
		// Reads body.cat_icon as the category list of one level and opens the category screen when
		// that level is not 1; a missing or empty list returns to map mode. Then meta.code 200
		// adds stores, 202 on a later page reports that no more shops exist, and any other code
		// shows meta's desc. Any exception, including a missing body, shows the network error
		// toast.
		Gson gson = new Gson();
		try {
		JSONObject object = new JSONObject(response);
		JSONObject jsonObject = object.optJSONObject("body");
		List<NewBoutiqueCategoryBean> categoryList = gson.fromJson(jsonObject.optString("cat_icon"), new TypeToken<ArrayList<NewBoutiqueCategoryBean>>(){}.getType());
		if(categoryList != null && categoryList.size() > 0){
			selectLevel = categoryList.get(0).getLevel();
			// The list is keyed by its level as text; for example, level 2 is stored under "2" and
			// replaces any earlier level-2 list.
			categoryMap.put(categoryList.get(0).getLevel() + "", categoryList);
			if(selectLevel != 1){
				changeMode(MODE_CATEGORY_SELECT);
			}
		}else{
			changeMode(MODE_MAP_DISPLAY);
		}
		
		ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
		if (responMetaBean!=null) {
			if (responMetaBean.getCode()==200) {
				try {
					JSONArray jsonArray = jsonObject.optJSONArray("list");
					if (jsonArray.length()>0) {
						List<CityWideStroeBean>list = new ArrayList<CityWideStroeBean>();
						for (int k = 0; k < jsonArray.length(); k++) {
							// Each kept store gets its distance text and a green marker before the
							// whole page is appended.
							CityWideStroeBean storeBean = new CityWideStroeBean(jsonArray.getJSONObject(k));
							if (alignmentBean(storeBean)) {
								list.add(storeBean);
								Bundle bundle = new Bundle();
								bundle.putSerializable("storeBean", storeBean);
								LatLng latLng = new LatLng(storeBean
										.getLatitude(), storeBean
										.getLongitude());
								bMapFrm.addInfosOverlay(addOverlay,"green", latLng,storeBean);
							}
						}
						addToStoreList(list);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (responMetaBean.getCode() == 202) {
				if (pageNumber != 1) {
					showToast("没有更多店铺");
				}
			}else {
				showToast(responMetaBean.getDesc());
			}
		}else {
			showToast("网络异常");
		}
		
		}catch (Exception e) {
			showToast("网络异常");
		}
	}
	/**
	 * Always returns true, so every parsed store is kept and only its meter text is rewritten.
	 * Before a city is picked, the text is the straight-line distance from Home's coordinates:
	 * 1234.5 m gives "1234.5米", which meterSort reads back as 1234.5.
	 */
	private boolean alignmentBean(CityWideStroeBean bean){
		if (!isKeywordSearch) {
			float distance = AMapUtils.calculateLineDistance(
					new LatLng(bean.getLatitude(),
							bean.getLongitude()),new LatLng(Home.latitude, Home.longitude));
			bean.setMeter(distance+"米");
		}else {
			if (info!=null) {
				if (info.latLng!=null) {
					AMapUtils.calculateLineDistance(
							new LatLng(bean.getLatitude(),
									bean.getLongitude()),new LatLng(info.latLng.latitude, info.latLng.longitude));
					float storedistance = AMapUtils.calculateLineDistance(
							new LatLng(bean.getLatitude(),
									bean.getLongitude()),new LatLng(Home.latitude, Home.longitude));
					bean.setMeter(storedistance+"米");
				}
			}
		}
		return true;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads page 1 with the current filters.
		pageNumber = 1;
		loadListData(s_catid,keyword);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page with the same filters; onError steps the page back if the request
		// fails.
		pageNumber ++;
		loadListData(s_catid,keyword);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	/**
	 * 显示或隐藏分类搜索结果
	 * @param mode
	 */
	private void changeMode(int mode){
		mMode = mode;
		if(mMode == MODE_CATEGORY_SELECT){
			//显示
			searchbar.setEditMode();
			tv_cancel.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			tv_selectCity.setVisibility(View.GONE);
			ll_frm_basemap.setVisibility(View.GONE);
			ll_frm_category.setVisibility(View.VISIBLE);
			llListviewContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT,1f));
			relativeShowResult.setVisibility(View.GONE);
			frm_category.showCategory(s_catid, title, selectLevel, categoryMap);
			if(!currentListviewIsVisible){
				llListviewContainer.setVisibility(View.VISIBLE);
			}
		}else{
			//隐藏
			searchbar.setNormalMode();
			tv_cancel.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_selectCity.setVisibility(View.VISIBLE);
			ll_frm_basemap.setVisibility(View.VISIBLE);
			ll_frm_category.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) llListviewContainer.getLayoutParams();
			lp2.height = 0;
			lp2.weight = 4.8f;
			llListviewContainer.setLayoutParams(lp2);
			relativeShowResult.setVisibility(View.VISIBLE);
			if(!currentListviewIsVisible){
				llListviewContainer.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void gpsUpdated() {
		super.gpsUpdated();
		// Acts only while no other city is picked. A move of more than 500 m from oldGps restarts
		// the search and resets the city label; a 300 m move leaves the results and oldGps
		// unchanged.
		if(AppTools.isEmptyString(selectedName) || Home.nowLocationName.equals(selectedName)){
			LatLng newGps = new LatLng(Home.latitude, Home.longitude);
			if (oldGps!=null && AMapUtils.calculateLineDistance(oldGps,newGps)>500.0f) {
				oldGps = newGps;
				clear();
				loadListData(s_catid, keyword);
				if(tv_selectCity != null){
					tv_selectCity.setText(Home.nowLocationNameInsteadofTown);
				}
			}
		}
	}

}
