/*
 * Shows people for the chosen category, keyword and region, both as map markers and as a list
 * sorted by distance, and keeps the selection in the list and on the map in step. Every change of
 * query goes through clear(), which resets to page 1, bumps requestGeneration and empties the
 * markers and the list. Then s_catid picks a loader: "8" or "11" use loadListData, any other value
 * uses loadListData2. Each loader posts asynchronously and, if its generation still matches,
 * passes the JSON to parseResult, which adds one marker per person and appends the people to
 * peopleList. changeMode swaps between the map view and the category picker.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.adapter.CityWideAppointmentPeopleAdapter;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.bean.citywide.SocialListBean;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.CategorySearchBar;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class CityWideSocialActivity extends BaseMapActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private String tag = CityWideSocialActivity.class.getSimpleName();

	/**
	 * mMode holds one of these two values, and changeMode switches the layout to match it.
	 */
	private static final int MODE_MAP_DISPLAY = 0;

	private static final int MODE_CATEGORY_SELECT = 1;

	private BaseMapFragment bMapFrm;
	@InjectView(R.id.ll_frm_category)
	LinearLayout ll_frm_category;
	@InjectView(R.id.ll_frm_basemap)
	LinearLayout ll_frm_basemap;
	private BoutiqueCategoryFragment frm_category;

	private TextView tv_title, tv_selectCity;
	@InjectView(com.alrevex.api.R.id.tv_cancel)
	TextView tv_cancel;

	private CategorySearchBar searchbar;

	/**
	 * Empty means no category. "8" and "11" route to loadListData and any other value routes to
	 * loadListData2, which sends "106" as its type when this is empty.
	 */
	private String s_catid = "";// 分类id

	private String keyword = "";

	private String title = "";

	private ListView mListview;
	private PullToRefreshView mPullToRefreshView;

	private TextView tvControlDisplay;

	/**
	 * The show/hide choice made with tvControlDisplay. fullScreen and changeMode restore the list
	 * container from this flag instead of always showing it.
	 */
	private boolean currentListviewIsVisible = true;

	private List<SocialListBean> peopleList;

	private CityWideAppointmentPeopleAdapter peopleAdapter;

	/**
	 * 1-based page sent with each request. Footer refresh adds one, while clear and header refresh
	 * reset it to 1. A failed later page steps back one, so the next footer pull asks for the same
	 * page again.
	 */
	private int pageNumber = 1;

	/**
	 * Sent as "pagesize" by loadListData and as "pageSize" by loadListData2.
	 */
	private int pageSize = 30;

	/**
	 * Bumped by clear() so that responses to an earlier query are ignored.
	 */
	private int requestGeneration = 0;

	private SelectCityInfo info;

	/**
	 * Region ids added to every load request. Empty ones are left out of the parameters. initView
	 * seeds them and select() overwrites them.
	 */
	public static String provid;

	public static String cityId;

	public static String areaid;

	private LinearLayout llListviewContainer;
	private RelativeLayout relativeShowResult;

	private boolean isKeywordSearch = false;

	private int mMode = MODE_MAP_DISPLAY;

	/**
	 * 全屏切换标记
	 */
	private boolean isFullScreen = false;

	/**
	 * The marker whose info window was last opened from a marker tap or a list tap. List clicks
	 * compare the tapped row against it to choose between opening a profile and moving the window.
	 */
	private Marker currentMaker;

	private LinearLayout llTitle;

	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citywide_boutique);
		ButterKnife.inject(this);
		// Kept as the default category label, and onClear reads the same extra again to restore
		// it.
		title = getIntent().getStringExtra("title");
		isKeywordSearch = false;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// initView must run first, because clear() in initData uses bMapFrm, markers and
		// peopleAdapter set up there.
		initView();
		initData();
	}

	/**
	 * When true, hides the title, the result bar and the list. When false, brings back the title
	 * and the result bar, and shows the list only if the user had left it visible.
	 */
	private void fullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			llTitle.setVisibility(View.GONE);
			relativeShowResult.setVisibility(View.GONE);
			llListviewContainer.setVisibility(View.GONE);
		} else {
			llTitle.setVisibility(View.VISIBLE);
			relativeShowResult.setVisibility(View.VISIBLE);
			if (currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.VISIBLE);
			} else {
				llListviewContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_selectCity:// 选择地理位置
				Home.selectCityPage = 2;

				Intent intent = new Intent(CityWideSocialActivity.this,
						CityListActivity.class);
				// The current label is passed on only when it has text.
				String nowSelectArea = tv_selectCity.getText().toString()
						.trim();// 刚打开是用自己的详细位置
				if (!TextUtils.isEmpty(nowSelectArea)) {
					intent.putExtra("nowSelectArea", nowSelectArea);
				}
				startActivityForResult(intent, 0);
				break;
			case com.alrevex.api.R.id.tv_title:
				finish();
				break;
			case com.alrevex.api.R.id.tv_cancel:
				changeMode(MODE_MAP_DISPLAY);
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		tv_title = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
		tv_title.setOnClickListener(viewOnClick);

		searchbar = (CategorySearchBar) findViewById(R.id.category_searchbar);
		searchbar.setDefaultCategory(title);
		searchbar.setCategoryName(title);
		// Every search-bar action that changes the query clears the old results before loading, so
		// earlier in-flight responses are discarded by their generation.
		searchbar
				.setSearchBarClickListener(new CategorySearchBar.OnSearchBarClickListener() {
					@Override
					public void onSearch(String search) {
						keyword = search;

						changeMode(MODE_MAP_DISPLAY);

						clear();
						// A search returns to the map view first, then reloads page 1 with the new
						// keyword under the current category.
						if (s_catid.equals("8") || s_catid.equals("11")) {
							loadListData(s_catid, search);
						} else {
							loadListData2(s_catid, search);
						}
					}

					@Override
					public void onEditTextGainFocus() {
						if (mMode == MODE_MAP_DISPLAY) {
							changeMode(MODE_CATEGORY_SELECT);
						}
					}

					@Override
					public void onCategoryClick() {
						if (mMode == MODE_MAP_DISPLAY) {
							changeMode(MODE_CATEGORY_SELECT);
						}
					}

					// Resets the category and keyword and restores the launch title. Because
					// s_catid was just emptied, the branch below always takes loadListData2.
					@Override
					public void onClear() {
						s_catid = "";
						keyword = "";
						title = getIntent().getStringExtra("title");

						clear();
						if (s_catid.equals("8") || s_catid.equals("11")) {
							loadListData(s_catid, keyword);
						} else {
							loadListData2(s_catid, keyword);
						}

						searchbar.setCategoryName(title);

						// Keeps an open category picker in step with the cleared selection.
						if (mMode == MODE_CATEGORY_SELECT) {
							frm_category.showCategory(s_catid, title, 1);
						}
					}
				});

		tv_selectCity = (TextView) findViewById(R.id.tv_selectCity);
		tv_selectCity.setOnClickListener(viewOnClick);
		tv_selectCity.setText(Home.nowLocationName);

		ProviceCityServiceImpl proviceCityService = new ProviceCityServiceImpl();
		// Returns province, city and area ids at indexes 0 to 2. Any entry that is empty or "0"
		// falls back to Home's value. Example: {"5","0",""} gives provid "5", while cityId and
		// areaid come from Home.
		String[] id = proviceCityService.getProvinceIAndCityIdAndAreaId(
				Home.nowLocationName, proviceCityService.getCityId(Home.city));

		if (!TextUtils.isEmpty(id[0]) && !"0".equals(id[0])) {
			provid = id[0];
		} else {

			provid = Home.provid;
		}
		if (!TextUtils.isEmpty(id[1]) && !"0".equals(id[1])) {
			cityId = id[1];
		} else {
			cityId = Home.cityId;
		}
		if (!TextUtils.isEmpty(id[2]) && !"0".equals(id[2])) {
			areaid = id[2];
		} else {
			areaid = Home.areaid;
		}

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
		mPullToRefreshView.setEnablePullTorefresh(false);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		tvControlDisplay = (TextView) findViewById(R.id.tv_control_display);

		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		llTitle.setOnClickListener(viewOnClick);

		relativeShowResult = (RelativeLayout) findViewById(R.id.relative_show_result);
		mListview = (ListView) findViewById(R.id.mlistview);

		peopleList = new ArrayList<>();
		peopleAdapter = new CityWideAppointmentPeopleAdapter(this, peopleList);
		mListview.setAdapter(peopleAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the tapped row ends up checked, and the adapter redraws the flag.
				clearListCheckedStatus();
				SocialListBean socialListBean = peopleList.get(position);
				socialListBean.setChecked(true);
				// With no marker selected yet, or with a marker that carries no data object, the
				// tap just opens the matching info window and leaves the picker.
				if (currentMaker != null) {
					MapMarkerObject object = (MapMarkerObject) currentMaker
							.getObject();
					if (object == null) {
						showInfowindow(socialListBean);
						peopleAdapter.notifyDataSetChanged();
						if (mMode == MODE_CATEGORY_SELECT) {
							changeMode(MODE_MAP_DISPLAY);
						}
					} else {
						if (object.getMarkerDatas().get(0) instanceof SocialListBean) {
							SocialListBean s = (SocialListBean) object
									.getMarkerDatas().get(0);
							// Tapping the same person again, at the marker's position and while
							// the window is still open, opens their profile. Any other tap moves
							// the window to the tapped person.
							if (s.getUserid().equals(socialListBean.getUserid())
									&& AppTools.equalPosition(currentMaker.getPosition().latitude,
											socialListBean.getLatitude(), currentMaker.getPosition().longitude, socialListBean.getLongitude())
									&& currentMaker.isInfoWindowShown()) {
								if (socialListBean != null) {
									Intent intent = new Intent(
											CityWideSocialActivity.this,
											PeopleInformationActivity.class);
									intent.putExtra("userid",
											socialListBean.getUserid());
									startActivity(intent);
								}
							} else {
								showInfowindow(socialListBean);
								peopleAdapter.notifyDataSetChanged();
								if (mMode == MODE_CATEGORY_SELECT) {
									changeMode(MODE_MAP_DISPLAY);
								}
							}
						}

					}
				} else {
					showInfowindow(socialListBean);
					peopleAdapter.notifyDataSetChanged();
					if (mMode == MODE_CATEGORY_SELECT) {
						changeMode(MODE_MAP_DISPLAY);
					}
				}

			}
		});

		bMapFrm = (BaseMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frm_basemap);
		// aMap is assigned here. initListener, moveCamara and showInfowindow all rely on it.
		aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
		bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true reports the click as handled. The window is shown here and the
				// matching row is selected.
				currentMaker = marker;
				marker.showInfoWindow();
				setSelectByMark();
				return true;
			}
		});

		// Baseline for the 500 m check in gpsUpdated.
		oldGps = new LatLng(Home.latitude, Home.longitude);

		frm_category = (BoutiqueCategoryFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frm_category);
		// A selected name equal to the current location is passed as null instead.
		if (!Home.nowLocationName.equals(selectedName)) {
			frm_category.updateCityInfo(selectedName);
		} else {
			frm_category.updateCityInfo(null);
		}
		frm_category
				.setOnCategoryChangedListener(new BoutiqueCategoryFragment.OnCategoryChangedListener() {
					@Override
					public void categoryChanged(BoutiqueCategoryBean categoryBean, boolean jump) {
						if (jump) {
							changeMode(MODE_MAP_DISPLAY);
						}
						s_catid = categoryBean.getS_catid();
						title = categoryBean.getCat_name();
						keyword = "";

						searchbar.setCategoryName(title);
						searchbar.setText("");
						clear();
						if (s_catid.equals("8") || s_catid.equals("11")) {
							loadListData(s_catid, keyword);
						} else {
							loadListData2(s_catid, keyword);
						}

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
				// Toggles the list with a slide animation and records the choice, so that later
				// layout switches respect it.
				if (llListviewContainer.getVisibility() == View.GONE) {
					tvControlDisplay.setText("隐藏列表");
					llListviewContainer.startAnimation(mShowAction);
					llListviewContainer.setVisibility(View.VISIBLE);
					currentListviewIsVisible = true;
				} else {
					tvControlDisplay.setText("显示列表");
					llListviewContainer.startAnimation(mHiddenAction);
					llListviewContainer.setVisibility(View.GONE);
					currentListviewIsVisible = false;
				}

			}
		});
		// Info windows use mySelfInfoWindow, which builds the whole window view.
		bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
		// Must be assigned before changeMode below, which reads this container's layout params.
		llListviewContainer = (LinearLayout) findViewById(R.id.ll_listview_container);

		loading = new LoadingDialog(this, "加载中...");
		
		initListener();
		// Starts in map mode, which sets the list's weighted height.
		changeMode(MODE_MAP_DISPLAY);

		// 滚动快
		mListview.setFastScrollEnabled(true);
	}

	/**
	 * 移动镜头以显示所有点
	 */
	private void moveCamara() {
		// Guards the empty case, because Collections.min and max throw on an empty list.
		if (peopleList == null || peopleList.size() == 0) {
			return;
		}
		List<Double> longtitudes = new ArrayList<Double>();
		List<Double> latitudes = new ArrayList<Double>();

		for (SocialListBean c : peopleList) {
			longtitudes.add(c.getLongitude());
			latitudes.add(c.getLatitude());
		}

		// The bounds span the minimum and maximum corners. For example, people at (30.1,120.2) and
		// (30.3,120.0) give corners (30.1,120.0) and (30.3,120.2), framed with 10 px padding.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(new LatLng(Collections.min(latitudes), Collections
				.min(longtitudes)));// 坐标最低线
		builder.include(new LatLng(Collections.max(latitudes), Collections
				.max(longtitudes)));// 坐标最高线
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
				builder.build(), 10));
	}

	TranslateAnimation mShowAction;
	TranslateAnimation mHiddenAction;

	private LatLng oldGps;

	private String selectedName = "";

	private void showInfowindow(SocialListBean bean) {
		// Each marker is cast to a MapMarkerObject whose first data item is a SocialListBean. The
		// first marker whose person matches by latitude and username becomes current.
		for (Marker m : markers) {
			MapMarkerObject mobj = (MapMarkerObject) m.getObject();
			SocialListBean c = (SocialListBean) mobj.getMarkerDatas().get(0);

			if ((bean != null && bean.getLatitude() == m.getPosition().latitude && bean
					.getUsername().equals(c.getUsername()))
					|| (c != null && c.getLatitude() == bean.getLatitude() && bean
							.getUsername().equals(c.getUsername()))) {// 确定点击的marker是那个
				m.showInfoWindow();
				currentMaker = m;
				bMapFrm.setCurrentMaker(currentMaker);
				break;// 只触发一次infowindow，退出
			}
		}
		// Centres the camera on currentMaker. If no marker matched, this keeps the value it had
		// before.
		if (currentMaker != null) {
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
					currentMaker.getPosition().latitude, currentMaker
							.getPosition().longitude)));
		}
	}

	private void clearListCheckedStatus() {
		for (SocialListBean bean : peopleList) {
			bean.setChecked(false);
		}
	}

	/**
	 * Checks and scrolls to the first list row at the selected marker's position.
	 */
	private void setSelectByMark() {
		clearListCheckedStatus();
		for (int i = 0; i < peopleList.size(); i++) {
			if (AppTools.equalPosition(currentMaker.getPosition().latitude, peopleList.get(i).getLatitude(),currentMaker.getPosition().longitude, peopleList.get(i).getLongitude())) {
				mListview.smoothScrollToPosition(i);
				peopleList.get(i).setChecked(true);
				peopleAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void initListener() {
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				// A tap on the map first closes an open info window. Only a tap with no window
				// open toggles full screen.
				if (currentMaker != null && currentMaker.isInfoWindowShown()) {
					currentMaker.hideInfoWindow();
				} else {
					isFullScreen = !isFullScreen;
					fullScreen(isFullScreen);
				}
			}
		});
	}

	private void initShwoAction() {
		// Slides up from one own-height below into place over 500 ms. mHiddenAction does the
		// reverse.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		mShowAction.setDuration(500);
	}

	private void initHiddenAction() {
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
	}

	/**
	 * s_catid is still empty on the first load, so loadListData2 runs with no category and no
	 * keyword.
	 */
	private void initData() {
		clear();
		if (s_catid.equals("8") || s_catid.equals("11")) {
			loadListData("", "");
		} else {
			loadListData2("", "");
		}
	}

	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {

		@Override
		public View getInfoWindow(Marker marker) {
			MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
			Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
			final SocialListBean bean = (SocialListBean) mapMarkerBean;
			View view = LayoutInflater.from(CityWideSocialActivity.this)
					.inflate(R.layout.map_item2, null);
			TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
			ImageView mImageView = (ImageView) view.findViewById(R.id.pop_pic);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_name
					.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			params.width =  (int) (AppTools.getScreenWidth(CityWideSocialActivity.this)*0.65);
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			tv_name.setLayoutParams(params);

			tv_name.setText(bean.getUsername());
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent(bean);
				}
			});
			tv_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent(bean);
				}
			});
			view.findViewById(R.id.iv_arrow).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent(bean);
						}
					});
			return view;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}

		// Does nothing when the bean has no user id.
		private void intent(SocialListBean bean) {
			if (!AppTools.isEmptyString(bean.getUserid())) {
				Intent intent = new Intent(CityWideSocialActivity.this,
						PeopleInformationActivity.class);
				intent.putExtra("userid", bean.getUserid());
				startActivity(intent);
			}
		}
	};

	/**
	 * Receives the city chosen on the city list through the event bus under this tag. It clears
	 * before storing the new region ids, so replies for the old region are dropped, then reloads
	 * with the current category and keyword.
	 */
	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void select(SelectCityInfo info) {
		this.info = info;

		isKeywordSearch = true;
		clear();

		selectedName = info.selectName;
		provid = info.provid;
		cityId = info.cityid;
		areaid = info.areaid;

		if (!Home.nowLocationName.equals(selectedName)) {
			frm_category.updateCityInfo(selectedName);
		} else {
			frm_category.updateCityInfo(null);
		}
		tv_selectCity.setText(info.selectName);
		pageNumber = 1;
		if (s_catid.equals("8") || s_catid.equals("11")) {
			loadListData(s_catid, keyword);
		} else {
			loadListData2(s_catid, keyword);
		}
	}

	/**
	 * 从小到大
	 * 
	 * @param list
	 * @return
	 */
	private List<SocialListBean> meterSort(List<SocialListBean> list) {
		// Parses each bean's meter text into meters, sorts in place and returns the same list, or
		// null when it is empty. "KM"/"km" are tested before "M"/"m", and "千米" before "米", because
		// the longer unit contains the shorter one. Examples: "1.5KM" gives 1500.0, "800m" gives
		// 800.0, and text that does not parse gives 0.0.
		if (list == null || list.size() < 1) {
			return null;
		}
		for (SocialListBean bean : list) {
			String meter = bean.getMeter();
			try {
				if (meter.contains("KM")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"KM", "")) * 1000);
				} else if (meter.contains("km")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"km", "")) * 1000);
				} else if (meter.contains("M")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"M", "")));
				} else if (meter.contains("m")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"m", "")));
				} else if (meter.contains("千米") || meter.contains("公里")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"千米", "").replace("公里", "")) * 1000);
				} else if (meter.contains("米")) {
					bean.setAllDataDistance(Double.parseDouble(meter.replace(
							"米", "")));
				} else {
					bean.setAllDataDistance(0.0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				bean.setAllDataDistance(0.0);
			}
		}
		// Uses SocialListBean's own ordering, after allDataDistance has been filled in for every
		// bean.
		Collections.sort(list);
		return list;
	}

	/**
	 * Shows a no-data toast on page 1 and a no-more toast on later pages.
	 */
	private void addToStoreList(List<SocialListBean> list) {
		if (list == null || list.size() == 0) {
			if (pageNumber == 1) {
				AppTools.showToast(getApplicationContext(), "暂无数据");
			} else {
				AppTools.showToast(getApplicationContext(), "没有更多数据");
			}
			return;
		}
		// Appends the new page, re-sorts the whole list so that later pages merge by distance,
		// then redraws and refits the camera.
		synchronized (CityWideSocialActivity.class) {
			peopleList.addAll(list);
			meterSort(peopleList);

			peopleAdapter.notifyDataSetChanged();
			moveCamara();
		}

	}

	/**
	 * 从同城社交接口加载列表
	 * 
	 * @param s_catid
	 * @param keyword
	 */
	private void loadListData(String s_catid, String keyword) {
		// The call to Util.generateKey happens after all the parameters are in the map.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", AppTools.getLoginId());
		paramMap.put("longitude", Home.longitude + "");
		paramMap.put("latitude", Home.latitude + "");
		if (!AppTools.isEmptyString(provid)) {
			paramMap.put("provid", provid);
		}
		if (!AppTools.isEmptyString(cityId)) {
			paramMap.put("cityid", cityId);
		}
		if (!AppTools.isEmptyString(areaid)) {
			paramMap.put("areaid", areaid);
		}
		if (!TextUtils.isEmpty(keyword)) {
			paramMap.put("keyword", keyword);
		}
		paramMap.put("s_cgryid", s_catid);
		paramMap.put("page", pageNumber + "");
		paramMap.put("pagesize", pageSize + "");
		if (pageNumber == 1) {
			loading.show();
		}
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		Util.generateKey(paramMap);
		// Captures the generation at send time. If clear() runs before the reply arrives, the
		// numbers differ and both callbacks return early.
		final int generation = requestGeneration;
		OkHttpClientManager.postAsyn(Constants.indexPhpUrl
				+ "/Home/Onecity/checkCitySociality",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if (generation != requestGeneration) {
							return;
						}
						// Undoes the footer's increment. For example, if page 3 fails, pageNumber
						// goes back to 2.
						if (pageNumber > 1) {
							pageNumber--;
						}
						// For the current query, both callbacks end the header and footer refresh
						// states and dismiss the dialog, so the pull view does not stay busy on failure.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						loading.dismiss();
					}

					@Override
					public void onResponse(String response) {
						if (generation != requestGeneration) {
							return;
						}
						loading.dismiss();
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						parseResult(response);
					}
				}, paramMap);
	}

	/**
	 * 从搜索接口加载列表
	 * 
	 * @param s_catid
	 * @param keyword
	 */
	private void loadListData2(String s_catid, String keyword) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userid", AppTools.getLoginId());
		// Unlike loadListData, this endpoint takes the category as "type", the keyword as "name",
		// and also sends an imei.
		if (AppTools.isEmptyString(s_catid)) {
			paramMap.put("type", "106");
		} else {
			paramMap.put("type", s_catid);
		}
		paramMap.put("longitude", Home.longitude + "");
		paramMap.put("latitude", Home.latitude + "");
		if (!AppTools.isEmptyString(provid)) {
			paramMap.put("provid", provid);
		}
		if (!AppTools.isEmptyString(cityId)) {
			paramMap.put("cityid", cityId);
		}
		if (!AppTools.isEmptyString(areaid)) {
			paramMap.put("areaid", areaid);
		}
		if (!TextUtils.isEmpty(keyword)) {
			paramMap.put("name", keyword);
		}
		paramMap.put("page", pageNumber + "");
		paramMap.put("pageSize", pageSize + "");
		paramMap.put("ver", Constants_Register.VersionCode + "");
		paramMap.put("dvt", "2");
		paramMap.put("imei", Constants_Register.IMEI);

		if (pageNumber == 1) {
			loading.show();
		}

		final int generation = requestGeneration;
		OkHttpClientManager.postAsyn(Constants.SearchUrl
				+ "/searcher/sns/search.do", new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				if (generation != requestGeneration) {
					return;
				}
				if (pageNumber > 1) {
					pageNumber--;
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				loading.dismiss();
			}

			@Override
			public void onResponse(String response) {
				if (generation != requestGeneration) {
					return;
				}
				loading.dismiss();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				parseResult(response);
			}
		}, paramMap);
	}

	/**
	 * Incrementing requestGeneration makes every request still in flight ignore its reply. The map
	 * overlays and the markers list are emptied together, then location is initialised again on
	 * the cleared map.
	 */
	private void clear() {
		pageNumber = 1;
		requestGeneration++;
		if (bMapFrm.getaMap() != null) {
			bMapFrm.getaMap().clear();
			markers.clear();
			bMapFrm.initLocation();
		}

		if (peopleList != null) {
			peopleList.clear();
			peopleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Expects "meta" with a code and a description, and, for code 200, a "body" whose "people"
	 * array holds the SocialListBean items. Any parse failure ends in a toast and changes nothing.
	 */
	private void parseResult(String response) {
		Gson gson = new Gson();
		try {
			JSONObject object = new JSONObject(response);
			ResponMetaBean responMetaBean = gson.fromJson(
					object.optString("meta"), ResponMetaBean.class);
			if (responMetaBean != null) {
				if (responMetaBean.getCode() == 200) {
					try {
						JSONObject object2 = new JSONObject(
								object.optString("body"));
						List<SocialListBean> resultList = gson.fromJson(
								object2.optString("people"),
								new TypeToken<ArrayList<SocialListBean>>() {
								}.getType());
						if (resultList != null && resultList.size() > 0) {
							List<SocialListBean> list = new ArrayList<SocialListBean>();
							int b = resultList.size();
							for (int k = 0; k < b; k++) {
								SocialListBean peopleBean = resultList.get(k);
								list.add(peopleBean);

								Bundle bundle = new Bundle();
								bundle.putSerializable("storeBean", peopleBean);

								LatLng latLng = new LatLng(
										peopleBean.getLatitude(),
										peopleBean.getLongitude());
								// Adds one map marker per person before the list is updated.
								bMapFrm.addInfosOverlay(addOverlay, "", latLng,
										peopleBean);
							}
							addToStoreList(list);

						} else {
							if (pageNumber == 1) {
								AppTools.showToast(getApplicationContext(),
										"暂无数据");
							} else {
								AppTools.showToast(getApplicationContext(),
										"没有更多数据");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppTools.showToast(getApplicationContext(), "网络异常");
					}
				} else {
					// A non-200 code shows the server's description text.
					AppTools.showToast(getApplicationContext(),
							responMetaBean.getDesc());
				}
			} else {
				AppTools.showToast(getApplicationContext(), "网络异常");
			}
		} catch (Exception e) {
			AppTools.showToast(getApplicationContext(), "网络异常");
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets to page 1 without calling clear(), so requestGeneration stays the same.
		pageNumber = 1;
		if (s_catid.equals("8") || s_catid.equals("11")) {
			loadListData(s_catid, keyword);
		} else {
			loadListData2(s_catid, keyword);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page under the current category and keyword.
		pageNumber++;
		if (s_catid.equals("8") || s_catid.equals("11")) {
			loadListData(s_catid, keyword);
		} else {
			loadListData2(s_catid, keyword);
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Category mode hides the map and shows the picker, and lets the list container fill the
	 * space. Map mode restores a zero height with weight 4.8, so the list shares the parent with
	 * its weighted siblings. A list the user has hidden is shown in the picker and hidden again on
	 * return.
	 */
	private void changeMode(int mode) {
		mMode = mode;
		if (mMode == MODE_CATEGORY_SELECT) {
			searchbar.setEditMode();
			tv_cancel.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			tv_selectCity.setVisibility(View.GONE);
			ll_frm_basemap.setVisibility(View.GONE);
			ll_frm_category.setVisibility(View.VISIBLE);
			
			llListviewContainer
					.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			
			relativeShowResult.setVisibility(View.GONE);
			frm_category.showCategory(s_catid, title, 1);
			/**
			 * 列表显示切换
			 * 
			 */
			if (!currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.VISIBLE);
			}

		} else {
			searchbar.setNormalMode();
			tv_cancel.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			tv_selectCity.setVisibility(View.VISIBLE);
			ll_frm_basemap.setVisibility(View.VISIBLE);
			ll_frm_category.setVisibility(View.GONE);

			 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
			 llListviewContainer.getLayoutParams();
			 params.height = 0;
			 params.weight = 4.8f;
			 llListviewContainer.setLayoutParams(params);
			
			relativeShowResult.setVisibility(View.VISIBLE);
			/**
			 * 列表显示切换
			 * 
			 */
			if (!currentListviewIsVisible) {
				llListviewContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void gpsUpdated() {
		super.gpsUpdated();
		// Follows GPS only while no city is chosen, or while the chosen city is the current
		// location.
		if (AppTools.isEmptyString(selectedName)
				|| Home.nowLocationName.equals(selectedName)) {
			LatLng newGps = new LatLng(Home.latitude, Home.longitude);

			/**
			 * >500m做刷新
			 */
			if (oldGps != null) {
				// oldGps moves only when a reload happens, so small moves add up. For example, two
				// 300 m steps in a straight line reach 600 m from the baseline and trigger a
				// reload.
				if (AMapUtils.calculateLineDistance(oldGps, newGps) > 500) {
					oldGps = newGps;

					clear();
					if (s_catid.equals("8") || s_catid.equals("11")) {
						loadListData(s_catid, keyword);
					} else {
						loadListData2(s_catid, keyword);
					}
					if (tv_selectCity != null) {
						tv_selectCity.setText(Home.nowLocationName);
					}
				}
			}
		}
	}
}
