/*
 * Shows a city-wide travel screen with a category grid, a map and a list. Depending on the
 * selected category, it lists either travel posts or stores. At start, ItemBeanTask loads the
 * categories, keeps those whose parent id is "11", and selects the first one. It then starts
 * LoadInformationTask (category "77") or TravelListTask (any other). Each reload resets pageNumber
 * to 1, clears both lists and the map, and raises markerGeneration; a footer pull instead raises
 * the page and sets isWheatherRefersh. Per-item threads add map markers only while their task's
 * captured generation still matches, so markers from a superseded load are dropped.
 */
package com.normelin.royal.baidu.travel;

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
import com.normelin.royal.adapter.travel.TravelAdapter;
import com.normelin.royal.baidu.carlive.MyCarActivity;
import com.normelin.royal.bean.CityWideItemBean;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.travel.TravelItemBean;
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
 * aMap and addOverlay are not declared in this class and are inherited from BaseMapActivity. The
 * View.OnClickListener serves the top bar icons and the two popup menu entries.
 */
public class CityWideTravelActivity extends BaseMapActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private TopView topbar;
	private ScrollGridView itenGridView;
	private ListViewInScrollView lv_store;
	private RadioGroup rg_mapAndList;
	private RadioButton baidu_list;
	private List<CityWideItemBean> itemBeanList;
	private GridAdapter icoAdapter;
	private List<CityWideStroeBean> storeBeanList;
	private CityWideStoreAdapter storeAdapter;
	private List<TravelItemBean> travelItemBeans;
	private TravelAdapter travelAdapter;
	private LinearLayout lyt_frm_mapView;
	private BaseMapFragment bMapFrm;
	private PullToRefreshView mPullToRefreshView;
	private View more_layout;// 右上角菜单弹出布局
	private TextView tv_mycar, tv_fabu, tv_myroute;
	private PopupWindow window;
	/**
	 * Grid cell currently drawn as selected; null until the first grid click, which then falls
	 * back to child 0 to match the category that ItemBeanTask selects by default.
	 */
	private View preView;

	private LoadingDialog loading;
	/**
	 * Index into itemBeanList of the highlighted category. It starts at 0 because ItemBeanTask
	 * always selects the first filtered category, and TravelListTask reads this index to pick the
	 * marker pointer image.
	 */
	private int preIndex = 0;
	private RadioGroup rg_bottom;// 底部按钮
	private int screenHeight;
	private int screenWidth;
	private ScrollView mapScrollView;
	private LoadTipView loadView;
	/**
	 * One-based page number sent with a fixed pageSize of 15. Every reload resets it to 1, and
	 * only a successful footer pull advances it.
	 */
	private int pageNumber = 1;

	private String cat = "";// 当前选中的二级类别 id
	// 由二级类别 cat 得出的订单类型
	private int order_type = 0;
	/**
	 * Stays -1 until category "76" is first selected, which sets it to 0; only the bottom radio
	 * group changes it afterwards.
	 */
	private int drive_type = -1;// 0 车主， 1司机
	/**
	 * Written from the code field returned by CheckIsOwnerTask, and passed on to MyCarActivity.
	 */
	private int state = -1;// -1 未认证，2认证失败，1已认证，0审核中

	/**
	 * True while a load-more request is in flight. The list tasks' onPostExecute read it to end
	 * the footer animation instead of dismissing the loading dialog, then reset it.
	 */
	private boolean isWheatherRefersh = false;
	// Raised each time the map markers are cleared for a reload.
	private volatile int markerGeneration = 0;
	private Dialog myDialog;

	/**
	 * initView must run first because initData attaches adapters to views it finds. initMorePop
	 * runs last because the popup width depends on screenWidth from initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citywidetravel_activity);
		initView();
		initData();
		initMorePop();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(this);
		topbar.setTitle("出行");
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

		// Stores the fragment's map in the inherited aMap field before the listeners below are
		// attached.
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		// Returning false leaves the map's own marker handling in place after the info window is
		// requested.
		bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.showInfoWindow();
				return false;
			}
		});
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
		mapScrollView = (ScrollView) findViewById(R.id.mapScrollView);
		// While a finger is down or moving on the map, the outer ScrollView is told not to
		// intercept, so panning is not taken over by vertical scrolling. Interception is handed
		// back on ACTION_UP.
		bMapFrm.getaMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {


			@Override
			public void onTouch(MotionEvent motionEvent) {
				int action = motionEvent.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					mapScrollView.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					mapScrollView.requestDisallowInterceptTouchEvent(false);
					break;
				}
			}

		});
		lv_store = (ListViewInScrollView) findViewById(R.id.lv_store);
		rg_mapAndList = (RadioGroup) findViewById(R.id.rg_mapAndList);
		rg_mapAndList.setOnCheckedChangeListener(new RGChangeListener());

		rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
		// Each branch reloads only when drive_type actually changes. Re-checking the active button
		// triggers no request, and the adapter is updated before the reload so rows render for the
		// new mode.
		rg_bottom
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_chezhu: // 车主
							if (drive_type != 0) {
								drive_type = 0;
								travelAdapter.setDrive_type(drive_type);
								// 切换车主和司机，重新开始加载
								getItemDataAPI();
							}
							break;
						case R.id.rb_siji: // 司机
							if (drive_type != 1) {
								drive_type = 1;
								travelAdapter.setDrive_type(drive_type);
								// 切换车主和司机，重新开始加载
								getItemDataAPI();
							}
							break;

						default:
							break;
						}
					}
				});

		loadView = (LoadTipView) findViewById(R.id.loadView);
	}

	/**
	 * Full reload for the current cat. Bumping markerGeneration before clearing the map stops
	 * marker threads of the previous load from adding markers after the clear, and initLocation is
	 * run again after clear. The lists are cleared before the network check, so when offline they
	 * stay empty and only a toast is shown.
	 */
	private void getItemDataAPI() {
		pageNumber = 1;
		storeBeanList.clear();
		travelItemBeans.clear();
		markerGeneration++;
		if (bMapFrm.getaMap() != null) {
			bMapFrm.getaMap().clear();
			bMapFrm.initLocation();
		}
		if (AppTools.checkNetworkEnable(this)) {
			// Category "77" is served by the store endpoint; every other category goes through the
			// travel list endpoint.
			if (cat.equals("77")) {
				new LoadInformationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR);
			} else {
				new TravelListTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR);
			}
			if (loading != null) {
				loading.show();
			}
		} else {
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}
	}

	/**
	 * Measures the screen, sizes the map, creates the adapters and list click handlers, then
	 * starts the category request that bootstraps the first load.
	 */
	private void initData() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		lyt_frm_mapView = (LinearLayout) findViewById(R.id.lyt_frm_mapView);
		LinearLayout.LayoutParams fourNavigationParams = (android.widget.LinearLayout.LayoutParams) lyt_frm_mapView
				.getLayoutParams();
		// Integer division happens first. For example, a height of 1920 gives 1920 / 13 = 147, and
		// 147 * 8 = 1176 pixels for the map container, about 61% of the screen.
		fourNavigationParams.height = screenHeight / 13 * 8;
		loading = new LoadingDialog(this, "加载中...");
		itemBeanList = new ArrayList<CityWideItemBean>();
		icoAdapter = new GridAdapter(this, itemBeanList);
		itenGridView.setAdapter(icoAdapter);
		travelItemBeans = new ArrayList<TravelItemBean>();
		// travelAdapter is attached first; storeAdapter is only swapped onto lv_store when
		// category "77" is selected.
		travelAdapter = new TravelAdapter(this, travelItemBeans);

		lv_store.setAdapter(travelAdapter);

		storeBeanList = new ArrayList<CityWideStroeBean>();
		storeAdapter = new CityWideStoreAdapter(this, storeBeanList);

		itenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				pageNumber = 1;
				// The first click has no remembered view, so the cell at child 0 is assumed to be
				// the highlighted one.
				if (preView == null)
					preView = adapterView.getChildAt(0);
				ImageView baidu_item_pic = (ImageView) preView
						.findViewById(R.id.baidu_item_pic);
				TextView baidu_item_text = (TextView) preView
						.findViewById(R.id.baidu_item_text);
				// The old cell is restored to its normal icon and black text before the new cell
				// gets its pressed icon (getIconDown) and red text.
				baidu_item_text.setTextColor(Color.BLACK);
				ImageLoader.getInstance().displayImage(
						itemBeanList.get(preIndex).getIcon(), baidu_item_pic,
						ImageLoaderConfig.initDisplayOptions(6));

				baidu_item_pic = (ImageView) view
						.findViewById(R.id.baidu_item_pic);
				baidu_item_text = (TextView) view
						.findViewById(R.id.baidu_item_text);
				ImageLoader.getInstance().displayImage(
						itemBeanList.get(position).getIconDown(),
						baidu_item_pic, ImageLoaderConfig.initDisplayOptions(6));
				baidu_item_text.setTextColor(Color.rgb(214, 0, 0));
				preIndex = position;
				preView = view;
				// Same reset as getItemDataAPI, done inline because this path also swaps adapters
				// and toggles the bottom bar before starting the task.
				if (bMapFrm.getaMap() != null) {
					bMapFrm.getaMap().clear();
					bMapFrm.initLocation();
				}

				storeBeanList.clear();
				travelItemBeans.clear();
				markerGeneration++;

				cat = itemBeanList.get(preIndex).getCgryid();
				if (cat.equals("77")) {
					lv_store.setAdapter(storeAdapter);
					rg_bottom.setVisibility(View.GONE);
					new LoadInformationTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR);
				} else {
					lv_store.setAdapter(travelAdapter);

					// For "76", drive_type defaults to 0 on first use, and the owner/driver bar is
					// shown only when the list tab is active.
					if (cat.equals("76")) {
						if (drive_type == -1) {
							drive_type = 0;
						}
						travelAdapter.setDrive_type(drive_type);
						if (baidu_list.isChecked()) {
							rg_bottom.setVisibility(View.VISIBLE);
						} else {
							rg_bottom.setVisibility(View.GONE);
						}
					} else {
						// Other travel categories pass -1 to the adapter, which is the same value
						// drive_type holds before "76" is chosen.
						travelAdapter.setDrive_type(-1);
						rg_bottom.setVisibility(View.GONE);
					}
					new TravelListTask().executeOnExecutor(
							SettingUtil.FULL_TASK_EXECUTOR);
				}
				if (loading != null) {
					loading.show();
				}
				loadView.showLoading();
				CityWideItemBean itemBean = itemBeanList.get(position);
				if (itemBean != null) {
					// The list tab label becomes the prefix plus the category name; for "76",
					// TravelListTask later overrides it with a driver or owner label.
					baidu_list.setText("附近" + itemBean.getCgryName());
				}

			}
		});

		// The position indexes whichever list matches cat. Store rows open the store screen with
		// user id and store id. Travel rows open DriverDetailActivity with drivingid when
		// order_type is 4 and drive_type is 0, and CarOwnerDetailActivity2 with otid otherwise.
		lv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (cat.equals("77")) {
					CityWideStroeBean storeBean = storeBeanList.get(position);
					if (storeBean != null) {
						ActivityJumpManager.toNewStoreInfoActivity(CityWideTravelActivity.this,
								storeBean.getStoreUserid(), storeBean.getStoreid());
					}
				} else {
					TravelItemBean itemBean = travelItemBeans.get(position);
					if (itemBean != null) {
						Intent intent;
						if (order_type == 4 && drive_type == 0) {
							intent = new Intent(
									CityWideTravelActivity.this,
									DriverDetailActivity.class);
							intent.putExtra("drivingid",
									itemBean.getDrivingid());
						} else {
							intent = new Intent(
									CityWideTravelActivity.this,
									CarOwnerDetailActivity2.class);
							intent.putExtra("otid", itemBean.getOtid());
						}
						startActivity(intent);
					}
				}
			}
		});

		new ItemBeanTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
		if (loading != null) {
			loading.show();
		}
	}

	/**
	 * The left icon closes the screen and the right icon toggles the popup. tv1 checks owner
	 * certification and tv2 opens publishing, and both send logged-out users to the login screen
	 * first.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) {
			this.finish();
		}
		if (v.getId() == topbar.getIv_right().getId()) {
			if (window.isShowing())
				window.dismiss();
			else {
				window.showAsDropDown(topbar.getIv_right(), 0, 0);
			}
		}
		switch (v.getId()) {
		case R.id.tv1:
			window.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(this, Mine_activity_LoginActivity.class));
			} else {
				new CheckIsOwnerTask()
						.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				if (loading != null) {
					loading.show();
				}
			}
			break;
		case R.id.tv2:
			window.dismiss();
			if (!AppTools.isLogin()) {
				startActivity(new Intent(this, Mine_activity_LoginActivity.class));
			} else {
				startActivity(new Intent(this, PublishTravelActivity.class));
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The page advances only when online. The flag is set after the task starts, which works
	 * because onPostExecute runs on the main thread after this method returns. Offline, the footer
	 * is closed at once and the page stays the same.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (AppTools.checkNetworkEnable(this)) {
			pageNumber++;
			if (cat.equals("77")) {
				new LoadInformationTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR);
			} else {
				new TravelListTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR);
			}
			isWheatherRefersh = true;
		} else {
			mPullToRefreshView.onFooterRefreshComplete();
			AppTools.showToast(getApplicationContext(),
					getString(R.string.connect_to_the_network));
		}

	}

	/**
	 * Reloads from page 1. The header spinner is closed after a fixed 1000 ms, whether or not the
	 * request has finished; the loading dialog covers the rest.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getItemDataAPI();
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	// 加载出行列表数据
	private class TravelListTask extends AsyncTask<String, Void, String> {

		/**
		 * Captured on the main thread at construction, so it records the generation current when
		 * this load was started.
		 */
		private final int generation = markerGeneration;

		/**
		 * Derives order_type from cat before sending it. For example, cat "51" sends order_type 2
		 * with the current drive_type, location ids and page. areaid is included only when it is
		 * non-empty.
		 */
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			if (cat.equals("50")) {
				order_type = 1;
			} else if (cat.equals("51")) {
				order_type = 2;
			} else if (cat.equals("52")) {
				order_type = 3;
			} else if (cat.equals("53")) {
				order_type = 0;
			} else if (cat.equals("76")) {
				order_type = 4;
			}
			paramMap.put("order_type", order_type);
			paramMap.put("drive_type", drive_type);
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			if (!AppTools.isEmptyString(Home.areaid)) {
				paramMap.put("areaid", Home.areaid);
			}
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", 15);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"newHomenav.php", "ordertaxi_list", false);
		}

		/**
		 * A footer request ends the footer animation, while any other request dismisses the
		 * loading dialog. When the result is empty, nothing else changes.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isWheatherRefersh) {
				isWheatherRefersh = false;
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			// For the owner/driver category, the list tab label follows drive_type: 0 shows the
			// drivers label, any other value the owners label.
			if (order_type == 4) {
				if (drive_type == 0) {
					baidu_list.setText("附近的司机");
				} else {
					baidu_list.setText("附近的车主");
				}
			}
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				try {
					final JSONObject jsonobject = new JSONObject(s);
					List<TravelItemBean> itemBeens = new ArrayList<TravelItemBean>();
					if (!jsonobject.isNull("info")) {
						JSONArray jsonstr = jsonobject.getJSONArray("info");
						if (jsonstr.length() > 0) {
							// Computed once before the loop: the driver flag, and the pointer
							// image of the highlighted category shared by all markers of this
							// page.
							final boolean isDriver = order_type == 4 && drive_type == 0;
							final String pointerImg = itemBeanList.get(preIndex).getPointerimg();
							int count = jsonstr.length();
							for (int index = 0; index < count; index++) {
								final TravelItemBean storeBean = new TravelItemBean(
										jsonstr.optJSONObject(index));
								itemBeens.add(storeBean);
								// One thread per row builds the marker data. Driver rows use
								// drivingid and the current coordinates; other rows use otid and
								// the start coordinates (getSlatitude and getSlongitude).
								new Thread(new Runnable() {
									@Override
									public void run() {
										Bundle bundle = new Bundle();
										bundle.putSerializable(
												"travelItemBean", storeBean);
										MapMarkerData mData = new MapMarkerData();
										mData.setName(storeBean.getName());
										mData.setAddr(storeBean.getStartaddr());
										mData.setUrl(storeBean.getPhoto());
										mData.setType(type_travel);
										LatLng latLng ;
										if (isDriver) {
											mData.setUserid(storeBean.getDrivingid());
											latLng = new LatLng(storeBean.getLatitude(), storeBean.getLongitude());
										} else {
											mData.setUserid(storeBean.getOtid());
											latLng = new LatLng(storeBean.getSlatitude(), storeBean.getSlongitude());
										}
										// If a reload happened after this task was created, the
										// marker is skipped. For example, a task from generation 3
										// returns here once a category tap has raised
										// markerGeneration to 4.
										if (generation != markerGeneration) {
											return;
										}
										bMapFrm.addInfosOverlay(addOverlay, pointerImg, latLng, mData);

									}
								}).start();
							}
							travelItemBeans.addAll(itemBeens);
							travelAdapter.notifyDataSetChanged();
						}
					}
					// Also reached when "info" is missing or empty. Page 1 shows the empty view;
					// later pages only toast that there is nothing more.
					if (itemBeens.size() <= 0) {
						travelAdapter.notifyDataSetChanged();
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
						}
					} else {
						loadView.hide();
						// In map mode the list is kept hidden after new rows arrive, so only the
						// markers show.
						if (lyt_frm_mapView.getVisibility() == View.VISIBLE) {
							lv_store.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Switches between map and list. The owner/driver bar is shown only in list mode, and only for
	 * category "76".
	 */
	private class RGChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.baidu_map:
				lyt_frm_mapView.setVisibility(View.VISIBLE);
				lv_store.setVisibility(View.GONE);
				if (cat.equals("76")) {
					rg_bottom.setVisibility(View.GONE);
				}
				break;
			case R.id.baidu_list:
				lyt_frm_mapView.setVisibility(View.GONE);
				lv_store.setVisibility(View.VISIBLE);
				if (cat.equals("76")) {
					rg_bottom.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}

	}

	// 加载商户列表数据
	private class LoadInformationTask extends AsyncTask<String, Void, String> {

		/**
		 * Same generation capture as TravelListTask, used by the marker threads below.
		 */
		private final int generation = markerGeneration;

		/**
		 * Always sends cat_big "11" with the selected cat, along with coordinates and region ids
		 * from Home, for a page of 15 stores.
		 */
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("cat_big", "11");
			paramMap.put("cat", cat);
			paramMap.put("longitude", Home.longitude);
			paramMap.put("latitude", Home.latitude);
			paramMap.put("provid", Home.provid);
			paramMap.put("cityid", Home.cityId);
			if (!AppTools.isEmptyString(Home.areaid)) {
				paramMap.put("areaid", Home.areaid);
			}
			paramMap.put("page", pageNumber);
			paramMap.put("pageSize", 15);
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "onCity_list", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (isWheatherRefersh) {
				isWheatherRefersh = false;
				mPullToRefreshView.onFooterRefreshComplete();
			} else {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				try {
					final JSONObject jsonobject = new JSONObject(s);
					List<CityWideStroeBean> itemBeens = new ArrayList<CityWideStroeBean>();
					if (!jsonobject.isNull("store")) {
						JSONArray jsonstr = jsonobject.optJSONArray("store");
						if (jsonstr.length() > 0) {
							int count = jsonstr.length();
							for (int index = 0; index < count; index++) {
								final CityWideStroeBean storeBean = new CityWideStroeBean(
										jsonstr.optJSONObject(index));
								itemBeens.add(storeBean);
									// Unlike travel markers, each store marker uses its own
									// pointer image from the store row.
									new Thread(new Runnable() {

										@Override
										public void run() {
											Bundle bundle = new Bundle();
											bundle.putSerializable("storeBean",
													storeBean);
											MapMarkerData mData = new MapMarkerData();
											mData.setName(storeBean
													.getStorename());
											mData.setAddr(storeBean
													.getAddress());
											mData.setUrl(storeBean.getLogo());
											mData.setUserid(storeBean
													.getStoreid());
											mData.setType(type_store);

											LatLng latLng = new LatLng(
													storeBean.getLatitude(),
													storeBean.getLongitude());
											if (generation != markerGeneration) {
												return;
											}
											bMapFrm.addInfosOverlay(
													addOverlay,
													storeBean.getPointerimg(),
													latLng, mData);

										}
									}).start();
							}
							storeBeanList.addAll(itemBeens);
							storeAdapter.notifyDataSetChanged();
						}
					}
					// Same empty handling as the travel list, but the list visibility is not
					// changed in map mode.
					if (itemBeens.size() <= 0) {
						storeAdapter.notifyDataSetChanged();
						if (pageNumber == 1) {
							AppTools.showToast(getApplicationContext(), "抱歉没有数据");
							loadView.showEmpty("暂无数据");
						} else {
							AppTools.showToast(getApplicationContext(), "抱歉没有更多数据");
						}
					} else {
						loadView.hide();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 加载出行分类数据
	private class ItemBeanTask extends AsyncTask<String, Void, String> {

		/**
		 * Sends no parameters; the full category tree comes back and is filtered in onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "onecity_cat", false);
		}

		/**
		 * Keeps only the categories whose parent id is "11" and makes the first one current, using
		 * the same branching as a grid click. The grid list is replaced after the task starts;
		 * this is fine because that task's onPostExecute, which reads itemBeanList.get(preIndex),
		 * runs later on this same main thread. With no matching categories, nothing loads and the
		 * grid is emptied.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			if (!AppTools.isEmptyString(result)) {
				String s = AppTools.removeUtf8_BOM(result);
				try {
					JSONObject jsonobject = new JSONObject(s);
					if (!jsonobject.isNull("data")) {
						JSONArray jsonstr = jsonobject.getJSONArray("data");
						List<CityWideItemBean> itemBeenList = new ArrayList<CityWideItemBean>();
						int count = jsonstr.length();
						for (int i = 0; i < count; i++) {
							CityWideItemBean itemBean = new CityWideItemBean(
									jsonstr.getJSONObject(i));
							if (itemBean.getParentCgryId().equals("11")) {
								itemBeenList.add(itemBean);
							}
						}
						if (itemBeenList == null || itemBeenList.size() <= 0) {
						} else {
							cat = itemBeenList.get(0).getCgryid();
							baidu_list.setText("附近"
									+ itemBeenList.get(0).getCgryName());
							if (cat.equals("77")) {
								lv_store.setAdapter(storeAdapter);
								rg_bottom.setVisibility(View.GONE);
								new LoadInformationTask()
										.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
							} else {
								lv_store.setAdapter(travelAdapter);
								if (cat.equals("76")) {
									if (drive_type == -1) {
										drive_type = 0;
									}
									travelAdapter.setDrive_type(drive_type);
									if (baidu_list.isChecked()) {
										rg_bottom.setVisibility(View.VISIBLE);
									} else {
										rg_bottom.setVisibility(View.GONE);
									}
								} else {
									travelAdapter.setDrive_type(-1);
									rg_bottom.setVisibility(View.GONE);
								}
								new TravelListTask()
										.executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

							}
							if (loading != null) {
								loading.show();
							}
						}
						itemBeanList.clear();
						itemBeanList.addAll(itemBeenList);
						icoAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Builds the top-right menu with two active entries; the third is hidden. The width is 40% of
	 * the screen, for example 432 pixels on a 1080-pixel-wide display. A background drawable is
	 * set so that outside touches can dismiss the popup.
	 */
	private void initMorePop() {
		more_layout = LayoutInflater.from(this).inflate(R.layout.pop_more_item,
				null);
		tv_mycar = (TextView) more_layout.findViewById(R.id.tv1);
		tv_fabu = (TextView) more_layout.findViewById(R.id.tv2);
		tv_fabu.setText("我要发布");
		tv_myroute = (TextView) more_layout.findViewById(R.id.tv3);
		tv_myroute.setVisibility(View.GONE);
		tv_mycar.setOnClickListener(this);
		tv_fabu.setOnClickListener(this);
		window = new PopupWindow(more_layout,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setWidth((int) (screenWidth * 0.4));
		window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setContentView(more_layout);
	}

	// 自定义覆盖物的InfoWindow
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

		// Scans the marker's data list and keeps the last store or travel entry. It returns null
		// when none is attached; otherwise it inflates a view showing name, address and image. A
		// tap on that view hides the window and opens the store screen or a travel detail screen,
		// using order_type and drive_type as they are at tap time.
		@Override
		public View getInfoWindow(Marker marker) {
			MapMarkerObject mObj = (MapMarkerObject) marker.getObject();
			MapMarkerData mData = null;
			if (mObj != null && mObj.getMarkerDatas() != null
					&& mObj.getMarkerDatas().size() > 0) {
				List<Serializable> objs = mObj.getMarkerDatas();

				// 取最后一个商铺或出行类型的标记数据
				for (int i = 0; i < objs.size(); i++) {
					MapMarkerData data = (MapMarkerData) objs.get(i);
					if (data != null
							&& (data.getType() == type_store || data
									.getType() == type_travel))
						mData = data;
				}
			}
			if (mData == null) {
				return null;
			}

			View popView = LayoutInflater.from(CityWideTravelActivity.this)
					.inflate(R.layout.baidu_map_pop_top, null);
			TextView tv_name = (TextView) popView.findViewById(R.id.pop_name);
			TextView tv_adress = (TextView) popView
					.findViewById(R.id.pop_adress);
			ImageView mImageView = (ImageView) popView
					.findViewById(R.id.pop_pic);
			final MapMarkerData mData1 = mData;
			if (mData1 != null && mData1.getType() == type_store) {
				tv_name.setText(mData1.getName());
				tv_adress.setText(mData1.getAddr());
				ImageLoader.getInstance().displayImage(mData1.getUrl(),
						mImageView, ImageLoaderConfig.initDisplayOptions(3));
			} else if (mData1 != null && mData1.getType() == type_travel) {
				tv_name.setText(mData1.getName());
				tv_adress.setText(mData1.getAddr());
				ImageLoader.getInstance().displayImage(mData1.getUrl(),
						mImageView, ImageLoaderConfig.initDisplayOptions(3));
			}
			popView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					marker.hideInfoWindow();
					if (mData1 != null && mData1.getType() == type_store
							&& !AppTools.isEmptyString(mData1.getUserid())) {
						ActivityJumpManager.toNewStoreInfoActivity(
								CityWideTravelActivity.this,
								mData1.getUserid());
					} else if (mData1 != null && mData1.getType() == type_travel
							&& mData1.getUserid() != null) {
						Intent intent;
						if (order_type == 4 && drive_type == 0) {
							intent = new Intent(
									CityWideTravelActivity.this,
									DriverDetailActivity.class);
							intent.putExtra("drivingid", mData1.getUserid());
						} else {
							intent = new Intent(
									CityWideTravelActivity.this,
									CarOwnerDetailActivity2.class);
							intent.putExtra("otid", mData1.getUserid());
						}
						startActivity(intent);
					}

				}
			});

			return popView;
		}

		// Only getInfoWindow supplies custom content.
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};

	// 查询当前用户的车主认证状态
	private class CheckIsOwnerTask extends AsyncTask<Void, Void, String> {

		/**
		 * Sends the logged-in user id; the final argument is true here, unlike the list requests.
		 */
		@Override
		protected String doInBackground(Void... param) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			paramMap.put("userid", AppTools.getLoginId());
			return SendPost.sendPostRequest(paramMap, ignoreSignParams,
					"oneCity.php", "iscar_owner", true);
		}

		/**
		 * The code field drives the outcome. 1 opens MyCarActivity directly; -1 and 2 show a
		 * dialog that can open it; 0 shows a pending toast. Any other code is stored but nothing
		 * else happens.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null) {
				loading.dismiss();
			}
			String s = AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					state = jsonObject.optInt("code");
					if (state == 1) {
						Intent intent = new Intent(CityWideTravelActivity.this,
								MyCarActivity.class);
						intent.putExtra("state", state);
						startActivity(intent); // 已认证
					} else if (state == -1) { // 未认证
						showCheckOwnerDailog("您的尚未进行车主认证，是否立刻申请认证？");
					} else if (state == 0) { // 认证审核中
						AppTools.showToast(CityWideTravelActivity.this,
								"您的认证正在审核中，请耐心等待");
					} else if (state == 2) { // 认证失败
						showCheckOwnerDailog("您申请的车主认证失败，是否重新申请认证？");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Any previous dialog is dismissed first, so only one is on screen. The confirm button opens
	 * MyCarActivity with the current state and closes the dialog; cancel only closes it.
	 */
	private void showCheckOwnerDailog(String contentStr) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
		tv.setText(contentStr);
		myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								CityWideTravelActivity.this,
								MyCarActivity.class);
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

	// 地图标记类型：商铺、出行
	int type_store = 0;
	/**
	 * Type values stored in MapMarkerData.setType. getInfoWindow compares against them to pick the
	 * data and the tap target.
	 */
	int type_travel = 1;

}
