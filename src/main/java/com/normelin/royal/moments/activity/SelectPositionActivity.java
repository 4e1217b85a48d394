/*
 * Lists points of interest near the last known location so the user can pick one, then posts the
 * choice on the event bus and closes. onCreate reads the launch extras and starts an asynchronous
 * search. Its callback, onPoiSearched, appends to the poiItems list that the inner adapter
 * renders. Two fixed rows come before the results: row 0 hides the location and row 1 shows only
 * the first item's city.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SelectPositionActivity extends ChatBaseActivity implements PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener {

	private static final String POSITION = "position";
	private static final String POI_ITEM = "poi_item";
	private ChatTopView mTopView;
	private LinearLayout mSearchLayout;
	private ListView mPositionLV;

	private PoiAdapter poiAdapter;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private String poiStr;
	private int currentPage = 0;
	private List<PoiItem> poiItems;

	/**
	 * An empty or null position leaves the extra unset, which onPoiSearched later treats as a
	 * request to check row 0.
	 */
	public static Intent obtainIntent(Context context, String position) {
		Intent intent = new Intent(context, SelectPositionActivity.class);
		if (!TextUtils.isEmpty(position)) {
			intent.putExtra(POSITION, position);
		}
		return intent;
	}

	/**
	 * When read back in onCreate, this item becomes the first list entry and the checked row.
	 */
	public static Intent obtainIntent(Context context, PoiItem selectPoiItem) {
		Intent intent = new Intent(context, SelectPositionActivity.class);
		intent.putExtra(POI_ITEM, selectPoiItem);
		return intent;
	}

	private PoiItem mSelectPoiItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moments_select_position_layout);
		poiStr = getIntent().getStringExtra(POSITION);
		mSelectPoiItem = (PoiItem) getIntent().getParcelableExtra(POI_ITEM);
		mTopView = (ChatTopView) findViewById(R.id.topbar);
		mSearchLayout = (LinearLayout) findViewById(R.id.ll_sshy);
		mPositionLV = (ListView) findViewById(R.id.listview);
		startSearchQuery(currentPage);
		poiItems = new ArrayList<PoiItem>();
		// Putting the passed item first makes row 1 show its city and row 2 show the item itself,
		// hence selecting row 2.
		if (mSelectPoiItem != null) {
			poiItems.add(mSelectPoiItem);
			poiAdapter = new PoiAdapter(this, poiItems);
			poiAdapter.setSelectPosition(2);
		} else {
			poiAdapter = new PoiAdapter(this, poiItems);
		}
		mPositionLV.setAdapter(poiAdapter);
		mPositionLV.setOnItemClickListener(this);
	}

	/**
	 * Row 0 hides the location, row 1 shows the city of list index 0, and each row n from 2 upward
	 * shows list index n minus 2.
	 */
	class PoiAdapter extends BaseAdapter {

		private Context context;

		private List<PoiItem> poiItemList;

		/**
		 * -1 means no row shows the check mark.
		 */
		private int selectPosition = -1;

		public int getSelectPosition() {
			return selectPosition;
		}

		public void setSelectPosition(int selectPosition) {
			this.selectPosition = selectPosition;
		}

		public PoiAdapter(Context context, List<PoiItem> poiItemList) {
			super();
			this.context = context;
			this.poiItemList = poiItemList;
		}

		@Override
		public int getCount() {
			// With 30 items the list has 32 rows; with none it has only row 0, so row 1 never
			// reads from an empty list.
			int len = poiItemList != null ? poiItemList.size() : 0;
			if (len > 0) {
				len += 2;
			} else {
				// 只显示“不显示位置”一项
				len += 1;
			}
			return len;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public PoiItem getItem(int position) {
			// Rows 0 and 1 are not items and return null; for example, row 5 returns list index 3.
			if (position >= 2) {
				return poiItemList.get(position - 2);
			}
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.moments_select_position_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mTitleTV = (TextView) convertView.findViewById(R.id.tv_position_title);
				viewHolder.mSnipperTV = (TextView) convertView.findViewById(R.id.tv_position_snippet);
				viewHolder.mCheckIV = (ImageView) convertView.findViewById(R.id.check);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every branch sets the snippet's visibility and the check icon is set on each bind,
			// because a recycled view may still carry another row's state.
			if (position == 0) {
				viewHolder.mTitleTV.setText("不显示位置");
				viewHolder.mSnipperTV.setVisibility(View.GONE);
			} else if (position == 1) {
				PoiItem item = poiItemList.get(0);
				viewHolder.mTitleTV.setText(item.getCityName());
				viewHolder.mSnipperTV.setVisibility(View.GONE);
			} else {
				PoiItem item = getItem(position);
				viewHolder.mTitleTV.setText(item.getTitle());
				viewHolder.mSnipperTV.setVisibility(View.VISIBLE);
				viewHolder.mSnipperTV.setText(item.getSnippet());
			}

			if (this.selectPosition == position) {
				viewHolder.mCheckIV.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mCheckIV.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {

			TextView mTitleTV;
			TextView mSnipperTV;
			ImageView mCheckIV;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each branch posts to the same event tag with a different key: row 1 sends the first
		// item's city name and rows from 2 send the chosen PoiItem; the activity finishes after
		// posting in every case.
		if (position == 0) {
			// Not Show Poi
			EventBus.getDefault().post(new MBaseEvent("key_select_poi_not_show"), "mbase_event_tag_select_poi");
		} else if (position == 1) {
			// show city only
			EventBus.getDefault().post(new MBaseEvent("key_select_poi_show_city", poiItems.get(0).getCityName()), "mbase_event_tag_select_poi");
		} else {
			// select Poi
			EventBus.getDefault().post(new MBaseEvent("key_select_poi", poiAdapter.getItem(position)), "mbase_event_tag_select_poi");
		}
		finish();
	}

	/**
	 * Uses an empty keyword, type and city with 30 items per page, limited to a 5000 meter radius
	 * around the last stored location. The query is kept in a field so onPoiSearched can drop
	 * results from an older query.
	 */
	public void startSearchQuery(final int currentPage) {
		// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query = new PoiSearch.Query("", "", "");
		// 设置每页最多返回多少条poiitem
		query.setPageSize(30);
		// 设置查询页码
		query.setPageNum(currentPage);

		LatLonPoint lp = new LatLonPoint(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rcode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Only result code 1000 is handled; any other code ends without feedback.
		if (rcode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Compares against the latest query in the field, so results from a superseded
				// search are ignored.
				if (result.getQuery().equals(query)) {// 是否是同一条
					List<PoiItem> poiItems1 = result.getPois(); // 取得当前页的poiitem数据
					List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems1 != null && poiItems1.size() > 0) {
						// Skips results equal to the passed item so it is not listed twice; the
						// checked row stays at 2 as set in onCreate.
						if (mSelectPoiItem != null) {
							for (PoiItem item : poiItems1) {
								if (!mSelectPoiItem.equals(item)) {
									poiItems.add(item);
								}
							}
						} else {
							// For example, a position string equal to the first result's city
							// checks row 1, an empty one checks row 0, and any other value checks
							// nothing.
							if (TextUtils.isEmpty(poiStr)) {
								poiAdapter.setSelectPosition(0);
							} else if (poiStr.equals(poiItems1.get(0).getCityName())) {
								poiAdapter.setSelectPosition(1);
							} else {
								// 不显示选中
								poiAdapter.setSelectPosition(-1);
							}

							poiItems.addAll(poiItems1);
						}
						poiAdapter.notifyDataSetChanged();
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						AppTools.showToast(this, "无结果");
					}
				}
			} else {
				AppTools.showToast(this, "无结果");
			}
		}

	}

	/**
	 * Puts each city's name, city code and ad code on one line of a single toast message.
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode() + "城市编码:" + cities.get(i).getAdCode() + "\n";
		}
		AppTools.showToast(this, infomation);

	}

}
