/*
 * Lets the user pick a delivery address by panning a map. A pin follows the camera target, and
 * each time the camera settles the activity searches for points of interest within 1000 m of that
 * target and lists them. The start point is the app's cached location when both coordinates are
 * non-zero; otherwise it is a single AMap location fix. Results load 20 per page: pull-down
 * restarts at page 0 and pull-up asks for the next page. currentPage, searchLatlonPoint and query
 * are shared between the search call and its callback, and picking a row posts the PoiItem on
 * EventBus and closes the screen.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own listener for location fixes, POI results, view clicks and both pull gestures, so
 * all of those callbacks run on this instance and read the same fields.
 */
public class ChooseAddressFromMapActivity extends MBaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener, View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	
	/**
	 * Created lazily by initLocation and reused for every later fix; stopped and released in
	 * onDestroy.
	 */
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	
	private MapView mapView;
	private AMap aMap;
	private Marker locationMarker;
	
	private ListView       listView;
	private SearchPoiResultAdapter   searchResultAdapter;
	private PullToRefreshView pullToRefreshView;
	
	private TextView       tvFindAddress;
	private ImageView      btnLocation;
	
	private TextView       tvSearchText;
	private ImageView      ivCancel;
	
	private PoiSearch            poiSearch;
	private PoiSearch.Query      query;
	/**
	 * poiItems holds only the latest page; resultData accumulates every page since the last reset
	 * and is what the adapter shows.
	 */
	private List<PoiItem>        poiItems;
	private List<PoiItem>        resultData;
	
	/**
	 * Zero-based page of the latest search. Pull-up moves it up, and a page that fails or comes
	 * back empty moves it back by one, so the next pull-up asks for that page again.
	 */
	private int currentPage = 0;
	/**
	 * Centre of the search; it stays null until a marker is shown or the camera settles, and while
	 * it is null doSearchQuery sends nothing.
	 */
	private LatLonPoint          searchLatlonPoint;
	/**
	 * Keyword string passed to every query: two keywords joined by |.
	 */
	private String searchPoiKey= "住宅区|楼宇";
	private TextView tvCity;

	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address_from_map);
		
		mapView = (MapView)findViewById(R.id.map);
		// MapView must receive the saved state before init fetches the map, and the lifecycle
		// overrides below keep forwarding to it.
		mapView.onCreate(savedInstanceState);
		
		init();
		initView();
		// A cached coordinate of exactly 0 counts as unknown, so both must be non-zero for the
		// cached point to be used; otherwise a one-time fix is requested and onLocationChanged
		// places the marker.
		if(ConsumerApplication.getLatelyLocationInfoBean().mLatitude!=0&&
				ConsumerApplication.getLatelyLocationInfoBean().mLongitude!=0){
			LatLng latLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
			showMarker(latLng);
		}else{
			startLocation();
		}
		
		// resultData is created only here; getData checks it for null, and onPoiSearched appends
		// to it.
		resultData =new ArrayList<PoiItem>();
	}
	
	/**
	 * Restarts the list: it drops every loaded page from both the accumulated list and the
	 * adapter, then asks for page 0, which also shows the wait dialog.
	 */
	private void getData(){
		if(resultData!=null){
			resultData.clear();
		}
		if(searchResultAdapter!=null){
			searchResultAdapter.getData().clear();
			searchResultAdapter.notifyDataSetChanged();
		}
		currentPage=0;
		doSearchQuery();
	}
	
	/**
	 * Sets up the client to deliver one fix per startLocation call in battery-saving mode, with
	 * this activity as listener; once the client exists, later calls do nothing.
	 */
	private void initLocation(){
		if(null == mlocationClient){
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption.setOnceLocation(true);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			mlocationClient.setLocationOption(mLocationOption);
		}
	}
	
	/**
	 * Also used by the location button, so each press asks for one fresh fix that moves the marker
	 * and the camera.
	 */
	private void startLocation(){
		if(null == mlocationClient){
			initLocation();
		}
        mlocationClient.startLocation();
	}
	
	/**
	 * Any post under the tag that row taps use closes this screen; the item itself is not read
	 * here.
	 */
	@Subscriber(tag = "shipping_address_selected_data")
	public void setResult(PoiItem item) {
		finish();
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.listview);
		
		tvFindAddress = (TextView)findViewById(R.id.tvFindAddress);
		btnLocation = (ImageView)findViewById(R.id.btnLocation);

		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		
		tvSearchText = (TextView)findViewById(R.id.tvSearchText);
		tvCity = (TextView)findViewById(R.id.tvCity);
		ivCancel = (ImageView)findViewById(R.id.ivCancel);
		
		searchResultAdapter = new SearchPoiResultAdapter(this);
		listView.setAdapter(searchResultAdapter);
		listView.setOnItemClickListener(onItemClickListener);
		
		btnLocation.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		tvSearchText.setOnClickListener(this);
		tvFindAddress.setOnClickListener(this);
		
		// The city label keeps its layout text unless a cached city name is present.
		if(!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mCityName)){
			tvCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mCityName);
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener  = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row position maps straight to the adapter's item, which is posted before the
			// activity finishes.
			EventBus.getDefault().post(searchResultAdapter.getItem(position),"shipping_address_selected_data");
			ChooseAddressFromMapActivity.this.finish();
		}
	};
	
	
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		setUpMap();
		
		// While the map moves, the pin only follows the target. When movement stops, the target
		// becomes the new search centre and the list reloads from page 0.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				searchLatlonPoint = new LatLonPoint(position.target.latitude, position.target.longitude);
				if (locationMarker != null) {
					locationMarker.setPosition(position.target);
				}
				getData();
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
				if (locationMarker != null) {
					locationMarker.setPosition(position.target);
				}
			}
		});
	}
	
	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);

		aMap.setMyLocationType(1);

		
		initLocation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
	}
	
	/**
	 * Places or moves the pin, jumps the camera to zoom 16 on that point and records it as the
	 * search centre; no search is started here.
	 */
	private void showMarker(LatLng latLng) {
		if(locationMarker == null){
			addMarkerInScreenCenter(latLng);
		}else{
			locationMarker.setPosition(latLng);
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,16));
		searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
	}
	
	private void addMarkerInScreenCenter(LatLng locationLatLng) {
		LatLng latLng = locationLatLng;
		// Projects the coordinate to screen pixels first, then fixes the new centre-anchored pin
		// to those pixels instead of to a map coordinate.
		final Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
		locationMarker = aMap.addMarker(new MarkerOptions()
		.anchor(0.5f, 0.5f)
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_orange)));
		locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }
	
	/**
	 * Uses pages of 20, numbered from 0. The wait dialog appears only for a first page. Without a
	 * search point no request is sent and the pull indicators are reset.
	 */
	protected void doSearchQuery() {
		// A new Query object is built for each request, and onPoiSearched compares against it, so
		// a response to an older request is ignored.
		query = new PoiSearch.Query(searchPoiKey, "", "");
		query.setCityLimit(true);
		query.setPageSize(20);
		query.setPageNum(currentPage);

		if(currentPage == 0 && searchLatlonPoint != null) {
			showMBaseWaitDialog();
		}
		if (searchLatlonPoint != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 1000, true));
			poiSearch.searchPOIAsyn();
		} else {
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	}
	
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Both pull indicators and the wait dialog are closed first, whatever the outcome.
		pullToRefreshView.onHeaderRefreshComplete();
		pullToRefreshView.onFooterRefreshComplete();
		closeMBaseWaitDialog();
		// 1000 is the AMap success code
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {
				// A response for a query that is not the current one is dropped without touching
				// currentPage or the list.
				if (result.getQuery().equals(query)) {
					poiItems = result.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						// Pages are appended, so after pages 0 and 1 of 20 each the list holds 40
						// items.
						resultData.addAll(poiItems);
						searchResultAdapter.setData(resultData);
						searchResultAdapter.notifyDataSetChanged();				
					} else {
						// Example: pull-up moves currentPage from 1 to 2 and page 2 is empty, so
						// it goes back to 1 and the next pull-up asks for page 2 again.
						currentPage--;
						Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				currentPage--;
				Toast.makeText(this,  "无搜索结果", Toast.LENGTH_SHORT).show();
			}

		} else {
      		// Any code other than 1000 rolls the page back with no toast.
      		currentPage--;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the city label and the search box open the city picker.
		if (id == R.id.tvCity || id == R.id.tvSearchText) {
			Intent intent=new Intent(this,SelectDeliveryCityActivity.class);
			startActivity(intent);
		} else if (id == R.id.ivCancel) {
			finish();
		} else if (id == R.id.btnLocation) {
			startLocation();
		} else if (id == R.id.tvFindAddress) {
			// Confirms with the first listed result, under a different tag than a row tap; nothing
			// happens while the list is empty.
			if(searchResultAdapter!=null&&searchResultAdapter.getData()!=null&&searchResultAdapter.getData().size()>0){
				EventBus.getDefault().post(searchResultAdapter.getItem(0),"shipping_address_selected_no_data");
				finish();
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// Error code 0 means a usable fix; any other code leaves the map where it is.
			if (aMapLocation.getErrorCode() == 0) {
				showMarker(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the query is built, because doSearchQuery reads currentPage.
		currentPage++;
		doSearchQuery();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData();	
	}
}
