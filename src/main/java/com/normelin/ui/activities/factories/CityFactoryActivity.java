/*
 * Shows factories and goods for a chosen region and category as a map with a list panel below it.
 * searchFactory and searchGoods run together at start-up and whenever the region, category,
 * hot-search pick or search-bar query changes. Both read the shared fields mLocationInfo and
 * mCurrentCategoryId and feed their results to the data view. They update map markers only for the
 * tab that is showing. Region and category arrive as event-bus posts: CityFactoryCategoryActivity,
 * for example, posts the chosen category. List taps and map marker taps keep each other in step,
 * and a double tap or an info-window tap opens a detail screen.
 */
package com.normelin.ui.activities.factories;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.models.storages.caches.CurrentAreaIdCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.FactoryGoodsDetailActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.BaseMapFragment;
import com.normelin.ui.widgets.CityFactoryDataView;
import com.normelin.ui.widgets.FactoryCategoryMemoryView;
import com.normelin.ui.widgets.SearchWithCitySelectTopView;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.CityFactoryGoods;
import com.alrevex.bean.factories.CityFactoryGoodsResponse;
import com.alrevex.bean.factories.FactoryCategoryItem;
import com.alrevex.bean.factories.FactorySearchIndexItem;
import com.alrevex.bean.factories.FactorySearchIndexResponse;
import com.alrevex.bean.factories.categories.IndustryRecommendCategoryResponse;
import com.alrevex.bean.maps.AbstractMapBean;
import com.alrevex.utils.DensityUtil;

import java.util.List;

import org.simple.eventbus.Subscriber;

@SuppressWarnings("deprecation")
public class CityFactoryActivity extends BaseActivity implements View.OnClickListener, CityFactoryDataView.Callback, BaseMapFragment.Callback, com.normelin.ui.widgets.SearchWithCitySelectTopView.Callback, com.normelin.ui.widgets.FactoryCategoryMemoryView.Callback {

	private SearchWithCitySelectTopView mTopView;
	private RelativeLayout mCategoryMoreRelativeLayout;
	private CityFactoryDataView mDataView;
	private FactoryCategoryMemoryView mHotSearchView;
	private LinearLayout mTopLinearLayout;
	private LinearLayout mBottoomLinearLayout;
	private LinearLayout mMapLinearLayout;
	private BaseMapFragment mMapFragment;
	/**
	 * Sent as the page size with factory searches only; searchGoods passes no page size.
	 */
	private final int PAGE_SIZE = 20;
	/**
	 * Passed to the city picker under the extra "factory_title_tag".
	 */
	private final String DEFAULT_TITLE = "工厂企业";

	/**
	 * While null, both searches send null province, city and area ids; clearLocationInfo sets it
	 * back to null and shows "全国".
	 */
	private SelectCityInfo mLocationInfo;
	private String mCurrentCategoryId;//当前选择的品类
	/**
	 * Both timestamps act as request tokens: a callback whose captured time is older than the
	 * current field value belongs to a superseded search and is dropped.
	 */
	private long mFactorySearchTime;//最后一次工厂搜索时间戳
	private long mGoodsSearchTime;//最后一次商品搜索时间戳

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_factory);
		getViews();
		setViews();
		// At start-up mLocationInfo and mCurrentCategoryId are still null, so these first searches
		// carry no region or category filter.
		searchFactory(false);
		searchGoods(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mTopView.showKeyBord(false);
	}

	private void getViews() {
		mTopView = (SearchWithCitySelectTopView) findViewById(R.id.search_topview);
		mCategoryMoreRelativeLayout = (RelativeLayout) findViewById(R.id.rl_category_more);
		mDataView = (CityFactoryDataView) findViewById(R.id.factory_data_view);
		mHotSearchView = (FactoryCategoryMemoryView) findViewById(R.id.hot_search_view);
		mTopLinearLayout = (LinearLayout) findViewById(R.id.ll_top);
		mBottoomLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		mMapLinearLayout = (LinearLayout) findViewById(R.id.ll_map);
		mMapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
	}

	private void setViews() {
		mDataView.setCallback(this);
		mMapFragment.setCallback(this);
		mTopView.setCallback(this);
		mHotSearchView.setCallback(this);
		mCategoryMoreRelativeLayout.setOnClickListener(this);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_category_more:
			startActivity(new Intent(this, CityFactoryCategoryActivity.class));
			break;
		}
	}

	private void selectCity() {
		Home.selectCityPage = 2;
		Intent intent = new Intent(this, CityListActivity.class);
		// The trimmed city text is passed as "nowSelectArea" only when it is not blank.
		String nowSelectArea = mTopView.getCityText().trim();
		if (!TextUtils.isEmpty(nowSelectArea)) {
			intent.putExtra("nowSelectArea", nowSelectArea);
		}
		intent.putExtra("factory_title_tag", DEFAULT_TITLE);
		startActivity(intent);
	}

	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	public void select(SelectCityInfo info) {
		mLocationInfo = info;
		mTopView.setCityText(info.getAreaName());
		searchFactory(false);
		searchGoods(false);
	}

	@Subscriber(tag = "tags_factory_category_select")
	public void selectCategory(FactoryCategoryItem item) {
		mCurrentCategoryId = item.getId();
		mHotSearchView.addToMemory(item);
		searchFactory(false);
		searchGoods(false);
	}

	/**
	 * append false requests page one and replaces the list; append true requests the next page and
	 * adds it to the list.
	 */
	private void searchFactory(final boolean append) {
		mFactorySearchTime = System.currentTimeMillis();
		// A later call overwrites mFactorySearchTime, so an older callback fails the check below.
		// Example: searches stamped 1000 and 1500 are both in flight; the first response sees 1500
		// > 1000 and returns without touching the views. Two searches started in the same
		// millisecond get equal stamps, and both callbacks would then pass.
		final long currentSearchTime = mFactorySearchTime;
		String provid = mLocationInfo == null ? null : mLocationInfo.provid;
		String cityId = mLocationInfo == null ? null : mLocationInfo.cityid;
		String areaId = mLocationInfo == null ? null : mLocationInfo.areaid;
		// Example: getFactoryPageSize() returns 2, so append requests page 3; a fresh search
		// always requests page 1.
		int pageNum = append ? mDataView.getFactoryPageSize() + 1 : 1;
		String keyword = mTopView.getText().trim();
		// Longitude and latitude come from the static Home fields and are sent as strings, as are
		// the page number and page size.
		FactoryApi.searchFactory(mCurrentCategoryId, provid, cityId, areaId, "" + Home.longitude, "" + Home.latitude, "" + pageNum, "" + PAGE_SIZE, keyword, new BaseMetaCallBack<FactorySearchIndexResponse>() {

			@Override
			public void onSuccess(FactorySearchIndexResponse response, int id) {
				if (isFinishing()||mFactorySearchTime>currentSearchTime) {//如果页面已经结束了
					return;
				}
				// A missing body is passed to the data view as a null list.
				List<FactorySearchIndexItem> factoryList = response.body == null ? null : response.body.factory;
				if (!append) {
					mDataView.refreshFactoryData(factoryList);
				} else {
					mDataView.appendFactoryData(factoryList);
				}
				// Markers change only while the data view reports the factory tab (1). An appended
				// page adds markers to the existing ones, and the zoom uses the whole loaded list.
				if(mDataView.getCurrrentItemType()==1){
					if(!append){
						mMapFragment.clearMarkers();
					}
					mMapFragment.addMarkerList(factoryList);
					mMapFragment.zoomMap(mDataView.getFactoryList());
				}
			}

			@Override
			public void onError(int errorCode, @Nullable String errorMessage, int id) {
				if (isFinishing()||mFactorySearchTime>currentSearchTime) {
					return;
				}
				// Code 202 is handled like an empty result: a fresh search clears the list and its
				// markers, and an append passes null. Any other code leaves the list as it is and
				// calls enableFactoryFooterRefresh(true).
				if (errorCode == 202) {
					if (!append) {
						mDataView.refreshFactoryData(null);
					} else {
						mDataView.appendFactoryData(null);
					}
					if(!append&&mDataView.getCurrrentItemType()==1){
						mMapFragment.clearMarkers();
					}
				} else {
					mDataView.enableFactoryFooterRefresh(true);
				}
				// The toast depends on the activity's own tab field, not the data view's.
				if(mCurrrentItemType==1){
					ToastUtil.show(errorMessage);
				}
			}

		});
	}

	private void searchGoods(final boolean append) {
		mGoodsSearchTime = System.currentTimeMillis();
		final long currentSearchTime = mGoodsSearchTime;
		String provid = mLocationInfo == null ? null : mLocationInfo.provid;
		String cityId = mLocationInfo == null ? null : mLocationInfo.cityid;
		String areaId = mLocationInfo == null ? null : mLocationInfo.areaid;
		int pageNum = append ? mDataView.getGoodsPageSize() + 1 : 1;
		String keyword = mTopView.getText().trim();
		// The cached current area id is sent in addition to the selected region ids.
		String cur_areaid = CurrentAreaIdCache.getAreaId();
		FactoryApi.searchGoods(mCurrentCategoryId, provid, cityId, areaId, "" + Home.longitude, "" + Home.latitude, "" + pageNum, keyword, cur_areaid, new BaseMetaCallBack<CityFactoryGoodsResponse>() {

			@Override
			public void onSuccess(CityFactoryGoodsResponse response, int id) {
				if (isFinishing()||mGoodsSearchTime>currentSearchTime) {
					return;
				}
				// A null body counts as an empty page. On a fresh search with the goods tab active
				// it also clears the map markers.
				if (response.body != null) {
					if (append) {
						mDataView.appendGoodsData(response.body.goods);
					} else {
						mDataView.refreshGoodsData(response.body.goods);
					}
					// Markers change only while the data view reports the goods tab (2).
					if(mDataView.getCurrrentItemType()==2){
						if(!append){
							mMapFragment.clearMarkers();
						}
						mMapFragment.addMarkerList(response.body.goods);
						mMapFragment.zoomMap(mDataView.getGoodsList());
					}
				} else {
					if(append){
						mDataView.appendGoodsData(null);
					}else{
						if(mDataView.getCurrrentItemType()==2){
							mMapFragment.clearMarkers();
						}
						mDataView.refreshGoodsData(null);
					}
				}
				
			}

			@Override
			public void onError(int errorCode, @Nullable String errorMessage, int id) {
				if (isFinishing()||mGoodsSearchTime>currentSearchTime) {//如果页面已经结束了
					return;
				}
				if (errorCode == 202) {
					if (append) {
						mDataView.appendGoodsData(null);
					} else {
						mDataView.refreshGoodsData(null);
					}
					if(!append&&mDataView.getCurrrentItemType()==2){
						mMapFragment.clearMarkers();
					}
				} else {
					// Non-202 errors leave the goods list unchanged and re-enable its footer
					// refresh.
					mDataView.enableGoodsFooterRefresh(true);
				}
				if(mCurrrentItemType==2){
					ToastUtil.show(errorMessage);
				}
			}

		});
	}

	@Override
	public void onMapClick() {
		// Tapping the map toggles the panels. Hiding them sets the map's bottom margin to 0 so the
		// map reaches the bottom. Showing them restores a 290dp margin, the same height
		// dataListHalfScreen gives the bottom panel.
		if (mTopLinearLayout.getVisibility() == View.VISIBLE) {
			mTopLinearLayout.setVisibility(View.GONE);
			mBottoomLinearLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMapLinearLayout.getLayoutParams();
			params.bottomMargin=0;
			mMapLinearLayout.setLayoutParams(params);
		} else {
			mTopLinearLayout.setVisibility(View.VISIBLE);
			mBottoomLinearLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMapLinearLayout.getLayoutParams();
			params.bottomMargin=DensityUtil.dp2px(this, 290);
			mMapLinearLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onMapMarkerClick(AbstractMapBean item) {
		// Selects the tapped marker's item in the list; marker types other than these two are
		// ignored.
		if (item instanceof FactorySearchIndexItem) {
			FactorySearchIndexItem temp = (FactorySearchIndexItem) item;
			mDataView.setCurrentFactoryItem(temp);
		} else if (item instanceof CityFactoryGoods) {
			CityFactoryGoods temp = (CityFactoryGoods) item;
			mDataView.setCurrentGoodsItem(temp);
		}
	}

	@Override
	public void onMapInfoWindowClick(AbstractMapBean item) {
		// Both kinds open the owning factory's store page; "wolian" is true only when the type
		// string equals "1".
		if (item instanceof FactorySearchIndexItem) {
			FactorySearchIndexItem temp = (FactorySearchIndexItem) item;
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("factoryId", temp.getFactory_id());
			intent.putExtra("wolian", "1".equals(temp.getType()));
			startActivity(intent);
		} else if (item instanceof CityFactoryGoods) {
			CityFactoryGoods temp = (CityFactoryGoods) item;
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("factoryId", temp.factoryid);
			intent.putExtra("wolian", "1".equals(temp.type));
			startActivity(intent);
		}
	}

	@Override
	public void onFactoryClick(FactorySearchIndexItem item, boolean doubleClick) {
		// A single tap opens the item's info window on the map; a double tap opens the store page.
		if (doubleClick) {
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("factoryId", item.getFactory_id());
			intent.putExtra("wolian", "1".equals(item.getType()));
			startActivity(intent);
		} else {
			mMapFragment.showMarkerInfoWindow(item);
		}
	}

	@Override
	public void onFactoryFooterRefresh() {
		searchFactory(true);
	}

	private void clearLocationInfo() {
		mLocationInfo = null;
		mTopView.setCityText("全国");
	}

	private void clearCategoryInfo() {
		mCurrentCategoryId = null;
		mHotSearchView.clearSelect();
	}

	@Override
	public void onSearchBarSearch() {
		// Resets the region to nationwide and clears the category, so the new searches filter by
		// keyword alone.
		clearLocationInfo();
		clearCategoryInfo();
		searchFactory(false);
		searchGoods(false);
	}

	@Override
	public void onGoodsFooterRefresh() {
		searchGoods(true);
	}

	@Override
	public void onGoodsClick(CityFactoryGoods item, boolean doubleClick) {
		if (doubleClick) {
			// The order of checks decides the screen. For a non-enterprise user, an s_goods_id
			// that is non-empty and not "0" opens goods details. Failing that, a
			// distributor_userid that is non-empty and not "0" starts a FactoryGoodsAutoPullUtil
			// request. Enterprise users and every other case open the factory goods detail by gid.
			if (!isEnterPriseUser(RoyalApplication.getInstance()) && !TextUtils.isEmpty(item.s_goods_id) && !"0".equals(item.s_goods_id)) {
				Intent mIntent = new Intent(this, GoodsDetailsActivity.class);
				mIntent.putExtra("GoodsId", item.s_goods_id);
				startActivity(mIntent);
			} else if (!isEnterPriseUser(RoyalApplication.getInstance()) && !TextUtils.isEmpty(item.distributor_userid) && !"0".equals(item.distributor_userid)) {
				FactoryGoodsAutoPullUtil mPullUtil = new FactoryGoodsAutoPullUtil(this, mBaseLoadingDialog);
				mPullUtil.initRequest(item.gid, item.erp_goods_id, item.distributor_userid);
			} else {
				Intent intent = new Intent(this, FactoryGoodsDetailActivity.class);
				intent.putExtra("factory_goods_id", item.gid);
				startActivity(intent);
			}
		} else {
			mMapFragment.showMarkerInfoWindow(item);
		}
	}

	@Override
	public void onSearchBarBack() {
		finish();
	}

	@Override
	public void onSearchBarCitySelect() {
		selectCity();
	}

	@Override
	public void onMemoryHotSearchSelect(String categoryId) {
		mCurrentCategoryId = categoryId;
		// Clears the keyword so the new searches filter by the chosen category and the kept region
		// only.
		mTopView.setText("");
		searchFactory(false);
		searchGoods(false);
	}

	@Override
	public void onRecommendCategoryRequest() {
		FactoryApi.getRecommendCategory(new BaseMetaCallBack<IndustryRecommendCategoryResponse>() {

			@Override
			public void onSuccess(IndustryRecommendCategoryResponse response, int id) {
				if (isFinishing()) {
					return;
				}
				// A null body leaves the current recommendations in place, and errors are ignored.
				if (response.body != null) {
					mHotSearchView.refreshRecommendData(response.body);
				}
			}

			@Override
			public void onError(int errorCode, @Nullable String errorMessage, int id) {
			}

		});
	}

	/**
	 * 1 means the factory tab and 2 the goods tab; only the tab callbacks below change it, and the
	 * onError toasts read it.
	 */
	private int mCurrrentItemType = 1;//默认是工厂类型

	@Override
	public void onGoodsTabSelect() {
		// Switching tabs rebuilds the markers from the list the data view already holds; no new
		// request is sent.
		mCurrrentItemType = 2;
		mMapFragment.clearMarkers();
		mMapFragment.addMarkerList(mDataView.getGoodsList());
		mMapFragment.zoomMap(mDataView.getGoodsList());
	}

	@Override
	public void onFactoryTabSelect() {
		mCurrrentItemType = 1;
		mMapFragment.clearMarkers();
		mMapFragment.addMarkerList(mDataView.getFactoryList());
		mMapFragment.zoomMap(mDataView.getFactoryList());
	}

	@Override
	public void dataListFullScreen() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottoomLinearLayout.getLayoutParams();
		// The list fills the screen.
		params.height=RelativeLayout.LayoutParams.MATCH_PARENT;
		mBottoomLinearLayout.setLayoutParams(params);
	}

	@Override
	public void dataListHalfScreen() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottoomLinearLayout.getLayoutParams();
		// Back to a 290dp panel, the same value onMapClick uses for the map's bottom margin.
		params.height=DensityUtil.dp2px(this, 290);
		mBottoomLinearLayout.setLayoutParams(params);
	}
}
