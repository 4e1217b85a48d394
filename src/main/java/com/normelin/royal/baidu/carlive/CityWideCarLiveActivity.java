/*
 * Shows nearby stores or carpooling entries for a chosen category, both as map markers and as a
 * paged list inside a scroll view. On start, `ItemBeanTask` fetches the categories and keeps those
 * whose parent id is "10". It selects the first one, and that choice starts `LoadInformationTask`,
 * or `CarpoolingListTask` when `cat` is "74". Each list task appends a page of rows to a list
 * shared with an adapter and adds one marker per row through `bMapFrm`. The info window adapter
 * later reads each row's `MapMarkerData` back off the marker to open a detail screen. The fields
 * `cat`, `cartype`, `pageNumber` and `isWheatherRefersh` decide which request runs next and how
 * its completion is shown. The top-right popup leads to three screens, each of which first sends a
 * logged-out user to login.
 */
package com.normelin.royal.baidu.carlive;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.adapter.CityWideStoreAdapter;
import com.normelin.royal.adapter.GridAdapter;
import com.normelin.royal.adapter.carlive.CarpoolingAdapter;
import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.carlive.CarpoolingItemBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerData;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the top bar and the popup entries, and as both the header and
 * footer pull-to-refresh listener.
 */
public class CityWideCarLiveActivity extends BaseMapActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private TopView topbar;
	private LoadingDialog loading;
	private RadioGroup rg_mapAndList;
	private RadioButton baidu_list;

	/**
	 * The grid cell highlighted last; the grid click handler restores its normal icon and black
	 * text before highlighting the new cell.
	 */
	private View preView;
	/**
	 * Index into `itemBeanList` of the highlighted cell, used to find the normal icon to restore;
	 * it starts at 0 to match the first cell.
	 */
	private int preIndex = 0;
	private GridAdapter icoAdapter;
	private List<CityWideItemBean> itemBeanList;
	private CityWideStoreAdapter storeAdapter;
	private List<CityWideStroeBean> storeBeanList;
	private ListViewInScrollView lv_store;
	private ScrollGridView itenGridView;
	private PullToRefreshView mPullToRefreshView;
	private LoadTipView loadView;
	/**
	 * Pages are 1-based; the value is reset to 1 on a category change or header refresh and
	 * incremented by each footer refresh.
	 */
	private int pageNumber = 1;
	private int pageSize = 15;
	private int screenHeight;
	private int screenWidth;
	private View more_layout;
	private PopupWindow window;
	private TextView tv_mycar, tv_fabu, tv_myroute;
	/**
	 * Category id of the selected grid item; it stays empty until `ItemBeanTask` picks the first
	 * one. The value "74" routes to the carpooling adapter and task; every other value routes to
	 * the store ones.
	 */
	private String cat = "";

	private Dialog myDialog;
	private BaseMapFragment bMapFrm;
	private ScrollView mapScrollView;

	private RadioGroup rg_bottom;
	/**
	 * Sent as the `cartype` request parameter; it also chooses the detail screen opened from the
	 * list or the map.
	 */
	private String cartype = "0";// 0车主1乘客
	private List<CarpoolingItemBean> carpoolingItemBeans;
	private CarpoolingAdapter carpoolingAdapter;
	/**
	 * Last code returned by `CheckIsOwnerTask`; it is kept in a field so the dialog's confirm
	 * button can pass it on later.
	 */
	private int state = -1;

	/**
	 * Set to true only by `onFooterRefresh`; a list task that sees it closes the footer animation
	 * instead of the loading dialog, then resets it.
	 */
	private boolean isWheatherRefersh = false;
	/**
	 * Tags stored in each marker's data so the info window knows which kind of row a marker
	 * belongs to.
	 */
	int type_store = 0;
	int type_carpool = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `initView` must run before `initData`, which uses the grid and list views it finds;
		// `initMorePop` runs last because the popup width uses `screenWidth` set in `initData`.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citywidecarlive_activity);
		initView();
		initData();
		initMorePop();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("车生活");
		topbar.getIv_right().setVisibility(View.VISIBLE);
		topbar.getIv_right().setImageResource(R.drawable.top_menu);
		topbar.setRightImgVListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		baidu_list = (RadioButton) findViewById(R.id.baidu_list);
		itenGridView = (ScrollGridView) findViewById(R.id.gv_itemNavigation);
		bMapFrm = (BaseMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frm_basemap);
		// Stores the fragment's map in the inherited `aMap` field.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			// marker对象被点击时回调的接口
			// 返回 true 则表示接口已响应事件，否则返回false
			@Override
			public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
				marker.showInfoWindow();
				// Returning false leaves the event unconsumed, so the map's own marker handling
				// still runs after the info window is shown.
				return false;
			}
		});
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);

		mapScrollView = (ScrollView) findViewById(R.id.mapScrollView);
		bMapFrm.getaMap().setOnMapTouchListener(
				new AMap.OnMapTouchListener() {
					@Override
					public void onTouch(MotionEvent motionEvent) {
						// While a finger is down or moving on the map, the enclosing ScrollView is
						// told not to intercept, so a drag pans the map instead of scrolling the
						// page; `ACTION_UP` hands scrolling back.
						int action = motionEvent.getAction();
						switch (action) {
						case MotionEvent.ACTION_MOVE:
						case MotionEvent.ACTION_DOWN:
							mapScrollView
									.requestDisallowInterceptTouchEvent(true);
							break;
						case MotionEvent.ACTION_UP:
							mapScrollView
									.requestDisallowInterceptTouchEvent(false);
							break;
						default:
							break;
						}
					}
				});
		lv_store = (ListViewInScrollView) findViewById(R.id.lv_store);
		rg_mapAndList = (RadioGroup) findViewById(R.id.rg_mapAndList);
		rg_mapAndList.setOnCheckedChangeListener(new RGChangeListener());

		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		rg_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The list reloads only when the checked button actually changes `cartype`, so
				// checking the same button again does nothing.
				switch (checkedId) {
				case R.id.rb_chezhu:
					if (!cartype.equals("0")) {
						cartype = "0";
						getItemDataAPI();
					}
					break;
				case R.id.rb_chengke:
					if (!cartype.equals("1")) {
						cartype = "1";
						getItemDataAPI();
					}
					break;
				}
			}
		});

		loadView = (LoadTipView) findViewById(R.id.loadView);
	}

	/**
	 * Restarts from page 1 for the current `cat`: it empties both lists and tells the adapters at
	 * once, so the old rows disappear while loading. It also clears the map markers and calls
	 * `initLocation` again.
	 */
	private void getItemDataAPI() {
		pageNumber = 1;
		storeBeanList.clear();
		carpoolingItemBeans.clear();
		storeAdapter.notifyDataSetChanged();
		carpoolingAdapter.notifyDataSetChanged();
		if (bMapFrm.getaMap() != null) {
			bMapFrm.getaMap().clear();
			bMapFrm.initLocation();
		}
		// When offline, only a toast is shown and the lists stay empty until the next refresh.
		if (AppTools.checkNetworkEnable(CityWideCarLiveActivity.this)) {
			if (cat.equals("74")) {
				new CarpoolingListTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
			} else {
				new LoadInformationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
			}
			if (loading != null)
				loading.show();
		} else {
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	private void initData() {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		screenHeight = displaysMetrics.heightPixels;
		screenWidth = displaysMetrics.widthPixels;
		LinearLayout lyt = (LinearLayout) findViewById(R.id.lyt_frm_mapView);
		LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) lyt
				.getLayoutParams();
		// Integer division comes first; for a 1920-pixel-tall screen, 1920 / 13 = 147 and 147 * 8
		// = 1176 pixels.
		mp.height = screenHeight / 13 * 8;
		loading = new LoadingDialog(this, "加载中...");

		// The three lists are created once and handed to their adapters; later code only clears
		// and refills these same instances, so the adapters keep seeing the current rows.
		itemBeanList = new ArrayList<CityWideItemBean>();
		icoAdapter = new GridAdapter(CityWideCarLiveActivity.this, itemBeanList);
		itenGridView.setAdapter(icoAdapter);

		carpoolingItemBeans = new ArrayList<CarpoolingItemBean>();
		carpoolingAdapter = new CarpoolingAdapter(CityWideCarLiveActivity.this,
				carpoolingItemBeans);

		storeBeanList = new ArrayList<CityWideStroeBean>();
		storeAdapter = new CityWideStoreAdapter(CityWideCarLiveActivity.this,
				storeBeanList);

		// `position` is looked up in whichever list matches `cat`, which stays in step with the
		// adapter because the adapter is swapped whenever `cat` changes.
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (cat.equals("74")) {
					CarpoolingItemBean storeBean = carpoolingItemBeans
							.get(position);
					if (storeBean != null) {
						Intent intent;
						// With `cartype` "0" the whole bean goes to `UserDetailActivity`;
						// otherwise only `car_passid` goes to `CarOwnerDetailActivity`.
						if (cartype.equals("0")) {
							intent = new Intent(CityWideCarLiveActivity.this,
									UserDetailActivity.class);
							intent.putExtra("bean", storeBean);
						} else {
							intent = new Intent(CityWideCarLiveActivity.this,
									CarOwnerDetailActivity.class);
							intent.putExtra("car_passid",
									storeBean.getCar_passid());
						}

						startActivity(intent);
					}
				} else {
					CityWideStroeBean storeBean = storeBeanList.get(position);
					if (storeBean != null) {
						ActivityJumpManager.toNewStoreInfoActivity(
								CityWideCarLiveActivity.this,
								storeBean.getStoreUserid(),
								storeBean.getStoreid());
					}

				}
			}
		});
		itenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pageNumber = 1;
				// On the first click nothing has been highlighted yet, so cell 0 is used, matching
				// the initial `preIndex` of 0.
				if (preView == null)
					preView = parent.getChildAt(0);
				ImageView preImageView = (ImageView) preView
						.findViewById(R.id.baidu_item_pic);
				TextView tv = (TextView) preView
						.findViewById(R.id.baidu_item_text);
				tv.setTextColor(Color.BLACK);
				// The previous cell gets its `getIcon` image back, and the clicked cell below gets
				// `getIconDown` with red text.
				ImageLoader.getInstance().displayImage(
						itemBeanList.get(preIndex).getIcon(), preImageView,
						ImageLoaderConfig.initDisplayOptions(6));
				ImageView nowImageView = (ImageView) view
						.findViewById(R.id.baidu_item_pic);
				tv = (TextView) view.findViewById(R.id.baidu_item_text);
				ImageLoader.getInstance().displayImage(
						itemBeanList.get(position).getIconDown(), nowImageView,
						ImageLoaderConfig.initDisplayOptions(6));
				tv.setTextColor(Color.rgb(214, 0, 0));
				preIndex = position;
				preView = view;
				// Old markers and rows are dropped before `cat` changes, so the new category's
				// results are not mixed with the previous ones.
				if (bMapFrm.getaMap() != null) {
					bMapFrm.getaMap().clear();
					bMapFrm.initLocation();
				}
				storeBeanList.clear();
				carpoolingItemBeans.clear();
				cat = itemBeanList.get(preIndex).getCgryid();
				// The bottom role switch appears only for category "74" and only in list mode,
				// matching what `RGChangeListener` does.
				if (cat.equals("74")) {
					lv_store.setAdapter(carpoolingAdapter);
					if (baidu_list.isChecked()) {
						rg_bottom.setVisibility(View.VISIBLE);
					} else
						rg_bottom.setVisibility(View.GONE);
					new CarpoolingListTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
				} else {
					lv_store.setAdapter(storeAdapter);
					rg_bottom.setVisibility(View.GONE);
					new LoadInformationTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
				}
				if (loading != null)
					loading.show();
				loadView.showLoading();
				CityWideItemBean itemBean = itemBeanList.get(position);
				if (itemBean != null)
					baidu_list.setText("附近" + itemBean.getCgryName());
			}
		});
		// The category request drives the first list load from its `onPostExecute`; the loading
		// dialog covers both requests.
		new ItemBeanTask().executeOnExecutor(
				SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
		if (loading != null)
			loading.show();
	}

	@Override
	public void onClick(View v) {
		// The top bar buttons are checked first; the switch below handles the popup entries, and
		// each entry dismisses the popup before acting.
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		}
		if (v.getId() == topbar.getIv_right().getId()) {
			if (window.isShowing()) {
				window.dismiss();
			} else {
				window.showAsDropDown(topbar.getIv_right(), 0, 0);
			}

		}
		switch (v.getId()) {
		case R.id.tv1:
			window.dismiss();
			// A logged-out user is sent to login; a logged-in user triggers the owner check, which
			// decides where to go from its result code.
			if (!AppTools.isLogin()) {
				startActivity(new Intent(CityWideCarLiveActivity.this,
						Mine_activity_LoginActivity.class));
			} else {
				new CheckIsOwnerTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new Void[0]);
				if (loading != null)
					loading.show();
			}
			break;
		case R.id.tv2:
			window.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(CityWideCarLiveActivity.this,
						Mine_activity_LoginActivity.class));
			} else {
				startActivity(new Intent(CityWideCarLiveActivity.this,
						PublishCarpoolingActivity.class));
			}
			break;
		case R.id.tv3:
			window.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(CityWideCarLiveActivity.this,
						Mine_activity_LoginActivity.class));
			} else {
				startActivity(new Intent(CityWideCarLiveActivity.this,
						MyRouteActivity.class));
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the request so the task sends the next page; offline it is
		// rolled back. For example, after pages 1 and 2, a failed pull goes 3 then back to 2, so
		// the next pull asks for 3 again.
		pageNumber++;
		if (AppTools.checkNetworkEnable(CityWideCarLiveActivity.this)) {
			if (cat.equals("74")) {
				new CarpoolingListTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
			} else {
				new LoadInformationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[0]);
			}
			// Setting the flag after starting the task still works because `onPostExecute` runs
			// later on this same main thread.
			isWheatherRefersh = true;
		} else {
			pageNumber--;
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads from page 1, then closes the header animation after a fixed 1000 ms, whether or
		// not the request has finished.
		getItemDataAPI();
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 头部的popwindow
	 */
	private void initMorePop() {
		// The popup's three entries, `tv1` to `tv3`, all route to `onClick` in this class.
		more_layout = LayoutInflater.from(this).inflate(
				R.layout.pop_more_item, null);

		tv_mycar = (TextView) more_layout.findViewById(R.id.tv1);
		tv_fabu = (TextView) more_layout.findViewById(R.id.tv2);
		tv_myroute = (TextView) more_layout.findViewById(R.id.tv3);

		tv_mycar.setOnClickListener(this);
		tv_fabu.setOnClickListener(this);
		tv_myroute.setOnClickListener(this);

		window = new PopupWindow(more_layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());

		window.setFocusable(true);
		// For a 1080-pixel-wide screen the popup is (int)(1080 * 0.4) = 432 pixels wide.
		window.setWidth((int) (screenWidth * 0.4));
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setContentView(more_layout);
	}

	private class ItemBeanTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The category request sends no parameters.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			String url = SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "onecity_cat", false);
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null)
				loading.dismiss();
			// An empty result leaves the grid as it was, and no list request is made.
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(s);
					if (!jsonobject.isNull("data")) {
						JSONArray jsonstr = jsonobject.getJSONArray("data");
						List<CityWideItemBean> itemList = new ArrayList<CityWideItemBean>();
						int a = jsonstr.length();
						for (int i = 0; i < a; i++) {
							CityWideItemBean bean = new CityWideItemBean(
									jsonstr.getJSONObject(i));
							// Only entries whose parent id is "10" reach the grid; the rest are
							// dropped.
							if (bean.getParentCgryId().equals("10")) {
								itemList.add(bean);
							}
						}
						// When no category survives the filter, `cat` keeps its old value, no list
						// loads and the grid is emptied below.
						if (itemList != null && itemList.size() > 0) {
							cat = itemList.get(0).getCgryid();
							baidu_list.setText("附近" + itemList.get(0).getCgryName());
							if (cat.equals("74")) {
								lv_store.setAdapter(carpoolingAdapter);
								if (baidu_list.isChecked()) {
									rg_bottom.setVisibility(View.VISIBLE);
								} else
									rg_bottom.setVisibility(View.GONE);
								new CarpoolingListTask().executeOnExecutor(
										SettingUtil.FULL_TASK_EXECUTOR,
										new String[0]);
							} else {
								lv_store.setAdapter(storeAdapter);
								rg_bottom.setVisibility(View.GONE);
								new LoadInformationTask().executeOnExecutor(
										SettingUtil.FULL_TASK_EXECUTOR,
										new String[0]);
							}
							// The dialog dismissed above is shown again to cover the list request
							// just started.
							if (loading != null)
								loading.show();
						}
						itemBeanList.clear();
						itemBeanList.addAll(itemList);
						icoAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class LoadInformationTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and reads `cat` and `pageNumber` as they are at that
			// moment. The location fields come from `Home`, and `areaid` is sent only when it is
			// non-empty.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("cat_big", "10");
			paramMap.put("cat", cat);
			paramMap.put("longitude", Home.longitude);
			paramMap.put("latitude", Home.latitude);
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			if (!AppTools.isEmptyString(Home.areaid)) {
				paramMap.put("areaid", Home.areaid);
			}
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			String url = SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "onCity_list", false);

			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A footer load closes the footer animation; any other load closes the loading dialog.
			if (isWheatherRefersh) {
				isWheatherRefersh = false;
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				if (loading != null && loading.isShowing())
					loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(s);
					List<CityWideStroeBean> stroeBeans = new ArrayList<CityWideStroeBean>();
					if (!jsonobject.isNull("store")) {
						JSONArray jsonstr = jsonobject.optJSONArray("store");
						if (jsonstr.length() > 0) {
							int b = jsonstr.length();
							for (int k = 0; k < b; k++) {
								final CityWideStroeBean storeBean = new CityWideStroeBean(
										jsonstr.optJSONObject(k));
								stroeBeans.add(storeBean);

								// One thread per row builds the marker data and adds the overlay.
								// Rows go into the list in server order, but markers may be added
								// in any order.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Bundle bundle = new Bundle();
										bundle.putSerializable("storeBean",
												storeBean);
										MapMarkerData data = new MapMarkerData();
										data.setName(storeBean.getStorename());
										data.setAddr(storeBean.getAddress());
										data.setUrl(storeBean.getLogo());
										data.setUserid(storeBean
												.getStoreUserid());
										data.setType(type_store);
										LatLng latLng = new LatLng(storeBean
												.getLatitude(), storeBean
												.getLongitude());
										bMapFrm.addInfosOverlay(addOverlay,storeBean.getPointerimg(), latLng,
												data);
									}
								}).start();
							}
							// New rows are appended, so earlier pages stay in the list during
							// paging.
							storeBeanList.addAll(stroeBeans);
							storeAdapter.notifyDataSetChanged();
						}
					}
					// An empty page 1 shows the empty view; an empty later page only shows a
					// toast, and `pageNumber` stays advanced.
					if (stroeBeans.size() <= 0) {
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据");
						} else
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
					} else {
						loadView.hide();
						// In map mode the list is kept hidden, even though it was refilled.
						if (bMapFrm.getMapView().getVisibility() == View.VISIBLE) {
							lv_store.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CarpoolingListTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Unlike the store request, this one sends `cartype` and no category.
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("cartype", cartype);
			paramMap.put("longitude", Home.longitude);
			paramMap.put("latitude", Home.latitude);
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			if (!AppTools.isEmptyString(Home.areaid)) {
				paramMap.put("areaid", Home.areaid);
			}
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", pageSize);
			String url = SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "carpooling_list", false);

			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isWheatherRefersh) {
				isWheatherRefersh = false;
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				if (loading != null && loading.isShowing())
					loading.dismiss();
			}
			// The label is set from `cartype` before the result is parsed, so it changes even when
			// the request returns nothing.
			if (cartype.equals("0")) {
				baidu_list.setText("附近的乘客");
			} else {
				baidu_list.setText("附近的车主");
			}
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(s);
					List<CarpoolingItemBean> itemBeans = new ArrayList<CarpoolingItemBean>();

					if (!jsonobject.isNull("list")) {
						JSONArray jsonstr = jsonobject.optJSONArray("list");
						if (jsonstr.length() > 0) {
							int b = jsonstr.length();
							for (int k = 0; k < b; k++) {
								final CarpoolingItemBean storeBean = new CarpoolingItemBean(
										jsonstr.optJSONObject(k));
								// The rows of earlier pages come first, so the index matches
								// carpoolingItemBeans once this page is appended.
								final int index = carpoolingItemBeans.size() + k;
								itemBeans.add(storeBean);
								new Thread(new Runnable() {
									@Override
									public void run() {
										Bundle bundle = new Bundle();
										bundle.putSerializable("carpoolingBean",
												storeBean);
										MapMarkerData data = new MapMarkerData();
										data.setName(storeBean.getName());
										data.setAddr(storeBean.getStartaddr());
										data.setUrl(storeBean.getPhoto());
										data.setUserid(storeBean.getCar_passid());
										data.setType(type_carpool);
										// For example, with 15 rows from page 1 already in the
										// list, row k = 3 of page 2 gets index 18; the info window
										// uses that index to fetch the bean.
										data.setIndex(index);
										LatLng latLng = new LatLng(storeBean
												.getSlatitude(), storeBean
												.getSlongitude());
										bMapFrm.addInfosOverlay(addOverlay,storeBean.getPointerimg(), latLng,
												data);
									}
								}).start();
							}
							carpoolingItemBeans.addAll(itemBeans);
							carpoolingAdapter.notifyDataSetChanged();
						}

					}
					if (itemBeans.size() <= 0) {
						// Also runs on an empty page so that a list cleared by a category or role
						// change redraws as empty.
						carpoolingAdapter.notifyDataSetChanged();
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据");
						} else
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
					} else {
						loadView.hide();
						if (bMapFrm.getMapView().getVisibility() == View.VISIBLE) {
							lv_store.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CheckIsOwnerTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// Sends only the logged-in user's id.
			paramMap.put("userid", AppTools.getLoginId());
			String url = SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "iscar_owner", true);
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing())
				loading.dismiss();
			// There is no empty check on the result here; text that does not parse ends in the
			// `JSONException` catch without any message.
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					state = jsonObject.optInt("code");// -1未申请，0资料，1过，2未通过
					// Code 1 opens `MyCarActivity` directly, codes -1 and 2 ask first through a
					// dialog, and code 0 only shows a toast; any other code does nothing.
					if (state == 1) {
						Intent intent = new Intent(CityWideCarLiveActivity.this,
								MyCarActivity.class);
						intent.putExtra("state", state);
						startActivity(intent);
					} else if (state == -1) {

						showCheckOwnerDailog("您的尚未进行车主认证，是否立刻申请认证？");
					} else if (state == 0) {
						AppTools.showToast(CityWideCarLiveActivity.this, "您的认证正在审核中，请耐心等待");
					} else if (state == 2) {
						showCheckOwnerDailog("您申请的车主认证失败，是否重新申请认证？");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showCheckOwnerDailog(String contentStr) {
		// Any earlier dialog is closed first, so at most one owner dialog is showing.
		if (myDialog != null)
			myDialog.dismiss();

		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_tv,
				null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_tishi);
		tv.setText(contentStr);
		myDialog = DialogUtil.createOkCancleDialog2(layout,
				CityWideCarLiveActivity.this, "提示", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CityWideCarLiveActivity.this,
								MyCarActivity.class);
						// `state` is read when the button is pressed, so it carries the code from
						// the latest check.
						intent.putExtra("state", state);
						startActivity(intent);
						myDialog.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});

		myDialog.show();
	}

	// 地图与列表切换
	private class RGChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup groupId, int checkId) {
			// The map and the list are shown one at a time; the bottom role switch follows the
			// list only for category "74".
			switch (checkId) {
			case R.id.baidu_map:
				bMapFrm.getMapView().setVisibility(View.VISIBLE);
				lv_store.setVisibility(View.GONE);
				if (cat.equals("74"))
					rg_bottom.setVisibility(View.GONE);
				break;
			case R.id.baidu_list:
				bMapFrm.getMapView().setVisibility(View.GONE);
				lv_store.setVisibility(View.VISIBLE);
				if (cat.equals("74"))
					rg_bottom.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		// 这个方法需要返回你的view，但是我们可以对自定义的view中的内容进行配置
		@Override
		public View getInfoWindow(final Marker marker) {
			// 创建一个自定义view
			View view = null;
			TextView tv_name, tv_adress;
			ImageView mImageView;
			// 从Marker中取出自己定义的信息
			MapMarkerObject mObj = (MapMarkerObject) marker.getObject();
			MapMarkerData mData0 = null;
			// The loop overwrites `mData0`, so when a marker carries several entries of a known
			// type, the last one wins.
			if (mObj != null && mObj.getMarkerDatas() != null
					&& mObj.getMarkerDatas().size() > 0) {
				List<Serializable> objs = mObj.getMarkerDatas();
				for (int i = 0; i < objs.size(); i++) {
					MapMarkerData data = (MapMarkerData) objs.get(i);
					if (data != null && (data.getType() == type_store
							|| data.getType() == type_carpool))
						mData0 = data;
				}
			}
			// Markers with no store or carpool data get no custom view, and the null view is
			// returned.
			if (mData0 != null) {
				view = LayoutInflater.from(CityWideCarLiveActivity.this)
						.inflate(R.layout.baidu_map_pop_top, null);
				tv_name = (TextView) view.findViewById(R.id.pop_name);
				tv_adress = (TextView) view.findViewById(R.id.pop_adress);
				mImageView = (ImageView) view.findViewById(R.id.pop_pic);
				// Both branches fill the name, address and image the same way, with display
				// options 3.
				if (mData0 != null && mData0.getType() == type_store) {
					tv_name.setText(mData0.getName());
					tv_adress.setText(mData0.getAddr());
					ImageLoader.getInstance()
							.displayImage(
									mData0.getUrl(),
									mImageView,
									ImageLoaderConfig
											.initDisplayOptions(3));
				} else if (mData0 != null && mData0.getType() == type_carpool) {
					tv_name.setText(mData0.getName());
					tv_adress.setText(mData0.getAddr());
					ImageLoader.getInstance()
							.displayImage(
									mData0.getUrl(),
									mImageView,
									ImageLoaderConfig
											.initDisplayOptions(3));
				}
				final MapMarkerData mData1 = mData0;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						marker.hideInfoWindow();
						// A store marker opens the store page only when it has a non-empty user
						// id.
						if (mData1 != null && mData1.getType() == type_store
								&& !AppTools
										.isEmptyString(mData1.getUserid())) {
							ActivityJumpManager
									.toNewStoreInfoActivity(
											CityWideCarLiveActivity.this,
											mData1.getUserid());
						}
						if (mData1 != null && mData1.getType() == type_carpool) {
							int index = 0;
							CarpoolingItemBean bean;
							if (cartype.equals("0")) {
								index = mData1.getIndex();
								// The index was stored when the marker was made; if the list has
								// changed since then and the index is out of range,
								// `UserDetailActivity` starts without a bean.
								if (index >= 0 && index < carpoolingItemBeans.size()) {
									bean = carpoolingItemBeans.get(index);
								} else {
									bean = null;
								}
								Intent intent = new Intent(
										CityWideCarLiveActivity.this,
										UserDetailActivity.class);
								if (bean != null) {
									intent.putExtra("bean", bean);
								}
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										CityWideCarLiveActivity.this,
										CarOwnerDetailActivity.class);
								// For carpool markers the user id field holds the row's
								// `car_passid`, set when the marker was built.
								intent.putExtra("car_passid",
										mData1.getUserid());
								startActivity(intent);
							}

						}
					}
				});
			}

			return view;
		}

		// 这个方法返回null即可
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};
}
