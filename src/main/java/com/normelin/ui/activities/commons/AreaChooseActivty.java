/*
 * Lets the user pick a province, city, district or the whole country. The list is filled when
 * AreaDataLoadManager posts its data event. Both the province adapter and the header view call
 * back into this activity. Each pick is built into a SelectCityInfo and passed to selectData,
 * which updates the shared recent-selection list. selectData then returns the pick either on the
 * caller's event tag or through setResult. A search launched from the header returns through
 * onActivityResult and is passed back to the header view.
 */
package com.normelin.ui.activities.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.models.managers.AreaDataLoadManager;
import com.normelin.models.storages.caches.RecentAreaCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CityListSearchBean;
import com.normelin.royal.activity.SearchCityListActivity;
import com.normelin.royal.view.SideBar;
import com.normelin.royal.view.SideBar.OnTouchingLetterChangedListener;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.cities.ProvinceAdapter;
import com.normelin.ui.widgets.AreaChooseHeaderView;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.AreaItem;
import com.alrevex.bean.areas.CityItem;
import com.alrevex.bean.areas.ProvinceItem;
import com.alrevex.bean.areas.SelectCityInfo;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 省市区选择页面
 *
 */
public class AreaChooseActivty extends BaseActivity implements OnClickListener, ProvinceAdapter.Callback, AreaChooseHeaderView.Callback {
	/** 选择类型 - 省 */
	public static final int TYPE_PROVINCE_ONLY = 1;
	/** 选择类型 - 市 */
	public static final int TYPE_CITY_ONLY = 2;
	/** 选择类型 - 区 */
	public static final int TYPE_AREA_ONLY = 3;
	/** 选择类型 - 省以及省以下的地点 */
	public static final int TYPE_PROVINCE_LEAST = 4;
	/** 选择类型 - 市以及市以下的地点 */
	public static final int TYPE_CITY_LEAST = 5;
	
	/** 选择类型KEY */
	public static final String KEY_TYPE = "select_type";
	/** 事件KEY */
	public static final String KEY_EVENT_TAG = "event_tag";
	/** 当前选择KEY */
	public static final String KEY_CURRENT_SELECT = "current_area";
	/** 是否能够选择全国 */
	public static final String KEY_ALL_COUNTRY = "all_country";
	
	// 从搜索列表返回数据
	public static final int REQUESS_CODE_SEARCH = 1;

	// 选择类型
	private int mSelectType;
	// eventTag: 是否使用事件代替返回: 如果eventTag不为null则使用事件的方式推送所选择的值
	private String mEventTag;
	// 初始选择数据
	private String mCurrentSelectArea;
	// 是否能够选择全国
	private boolean mAllCountry;

	private ListView mListView;

	private SideBar mSideBar;
	private TextView mSelectTextView;
	private AreaChooseHeaderView mHeaderView;
	
	/**
	 * Null until the province data event arrives; the side bar listener checks for this.
	 */
	private ProvinceAdapter mProvinceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_city_choose);

		// Defaults apply when extras are missing: TYPE_PROVINCE_LEAST, and whole country allowed.
		// A missing event tag means the result goes through setResult.
		mSelectType = getIntent().getIntExtra(KEY_TYPE, TYPE_PROVINCE_LEAST);
		mEventTag = getIntent().getStringExtra(KEY_EVENT_TAG);
		mCurrentSelectArea = getIntent().getStringExtra(KEY_CURRENT_SELECT);
		mAllCountry = getIntent().getBooleanExtra(KEY_ALL_COUNTRY, true);
		
		// getViews must run first, because setViews uses the list and side bar it finds.
		getViews();
		setViews();
		
		initData();
	}

	private void getViews() {
		mListView = (ListView) findViewById(R.id.listview);
		mSideBar = (SideBar) findViewById(R.id.sidebar);
		mSelectTextView = (TextView) findViewById(R.id.tv_sidebar_select);
	}

	private void setViews() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		
		mHeaderView = new AreaChooseHeaderView(this, mSelectType, mCurrentSelectArea);
		mHeaderView.setCallback(this);

		// The header and footer are added here, before setProvinceData sets the adapter, since
		// older Android ListViews reject headers added after setAdapter.
		mListView.addHeaderView(mHeaderView);
		mListView.addFooterView(getLayoutInflater().inflate(R.layout.common_footer, null));

		mSideBar.setTextView(mSelectTextView);
		mSideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters touched before the data has loaded are ignored.
				if (mProvinceAdapter != null) {
					int position = mProvinceAdapter.getPosition(s.substring(0, 1));
					// The range check drops letters that have no entry, for which getPosition
					// gives a value outside the list.
					if (position >= 0 && position < mProvinceAdapter.getCount()) {
						mListView.setSelection(position);
					}
				}
			}
		});
	}

	private void initData() {
		// Constructing the manager starts the load; both subscriber methods below hide this
		// spinner.
		showLoadingDialog(true);
		// 加载结果通过事件返回
		new AreaDataLoadManager();
	}
	
	/**
	 * 获得数据成功
	 */
	@Subscriber(tag = "tags_area_province_data_success")
	public void onDataSuccess(List<ProvinceItem> list) {
		showLoadingDialog(false);
		// Each data event builds a new adapter with the current type and initial selection.
		setProvinceData(list);
	}
	
	/**
	 * 获得数据失败
	 */
	@Subscriber(tag = "tags_area_province_data_error")
	public void onDataError(String error) {
		showLoadingDialog(false);
		// On failure the list stays empty, while the header remains usable.
		ToastUtil.show("省市区数据初始化失败");
	}
	

	/**
	 * 设置省数据
	 */
	private void setProvinceData(List<ProvinceItem> list) {
		// 为listview填充数据
		mProvinceAdapter = new ProvinceAdapter(AreaChooseActivty.this, list, mSelectType, mCurrentSelectArea, this);
		mListView.setAdapter(mProvinceAdapter);
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}
	}

	@Override
	public void onProvinceSelect(ProvinceItem provinceData) {
		// "0" marks a level that was not chosen: a province pick sends cityid and areaid as "0",
		// with cityName and areaName unset.
		SelectCityInfo info = new SelectCityInfo();
		info.provid = provinceData.provinceId;
		info.provName = provinceData.provinceName;
		info.cityid = "0";
		info.areaid = "0";
		info.selectName = provinceData.provinceName;
		
		selectData(info);
	}

	@Override
	public void onCitySelect(CityItem cityData) {
		SelectCityInfo info = new SelectCityInfo();
		info.provid = cityData.provinceId;
		info.provName = cityData.provinceName;
		info.cityid = cityData.cityId;
		info.cityName = cityData.cityName;
		info.areaid = "0";
		info.selectName = cityData.cityName;
		
		selectData(info);
	}

	@Override
	public void onAreaSelect(AreaItem areaData) {
		SelectCityInfo info = new SelectCityInfo();
		info.provid = areaData.provinceId;
		info.provName = areaData.provinceName;
		info.cityid = areaData.cityId;
		info.cityName = areaData.cityName;
		info.areaid = areaData.areaId;
		info.areaName = areaData.areaName;
		info.selectName = areaData.areaName;
		
		selectData(info);
	}

	@Override
	public void onAreaHeaderSearch() {
		// 搜索地点操作
		startActivityForResult(new Intent(this, SearchCityListActivity.class), REQUESS_CODE_SEARCH);
	}

	/**
	 * Header picks reuse the list handlers, so both routes produce the same SelectCityInfo.
	 */
	@Override
	public void onAreaHeaderProvinceSelect(ProvinceItem provinceData) {
		onProvinceSelect(provinceData);
	}

	@Override
	public void onAreaHeaderCitySelect(CityItem cityData) {
		onCitySelect(cityData);
	}

	@Override
	public void onAreaHeaderAreaSelect(AreaItem areaData) {
		onAreaSelect(areaData);
	}

	@Override
	public void onAreaHeaderAllCountrySelect() {
		// Refused when the caller passed false for KEY_ALL_COUNTRY.
		if (!mAllCountry) {
			ToastUtil.show("亲，不能选择全国哦");
			return;
		}
		
		// The whole-country pick sets all three ids to "0" and has no province name.
		SelectCityInfo info = new SelectCityInfo();
		info.provid = "0";
		info.cityid = "0";
		info.areaid = "0";
		info.selectName = "全国";
		
		selectData(info);
	}
	
	/**
	 * 数据选择完毕
	 */
	private void selectData(SelectCityInfo info) {
		// The recent list is not updated for whole-country picks, or when the shared list is null.
		if (info.selectName != null && !info.selectName.equals("全国") && ConsumerApplication.selectCityList != null) {
			
			RecentAreaCache.setLastSelect(info.selectName);
			
			// Any entry with the same name is removed, then the pick goes to the front, so names
			// never repeat and the newest comes first: [A, B, C] with B picked becomes [B, A, C].
			for (int i = 0; i < ConsumerApplication.selectCityList.size(); i++) {
				if (info.selectName.equals(ConsumerApplication.selectCityList.get(i).selectName)) {
					ConsumerApplication.selectCityList.remove(i);
					break;
				}
			}
			ConsumerApplication.selectCityList.add(0, info);
		}
		
		// A non-null tag sends the pick as an event; otherwise it is returned under the "data"
		// extra.
		if (mEventTag != null) {
			EventBus.getDefault().post(info, mEventTag);
		} else {
			Intent intent = new Intent();
			intent.putExtra("data", info);
			setResult(RESULT_OK, intent);
		}
		// The activity closes after either delivery route.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled searches are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESS_CODE_SEARCH:
				if (data != null) {
					Serializable s = data.getExtras().getSerializable("searchbean");
					if (s != null) {
						CityListSearchBean bean = (CityListSearchBean) s;
						handleSearchResult(bean);
					}
				}
				break;
			}
		}
	}

	/**
	 * 处理搜索的返回结果
	 */
	private void handleSearchResult(CityListSearchBean bean) {
		if (bean == null) {
			return;
		}
		
		// Types 1, 2 and 3 select a province, city or district in the header; any other type is
		// ignored.
		if (bean.type == 1) {
			// 选择省份
			mHeaderView.selectProvice(bean.name);
		} else if (bean.type == 2) {
			// 选择市
			mHeaderView.selectCity(bean.name);
		} else if (bean.type == 3) {
			// 选择区
			mHeaderView.selectArea(bean.name, bean.cityId);
		} 
	}
	
}
