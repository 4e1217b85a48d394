/*
 * Shows a paged list of red packet entries for the area, city and province ids passed in the
 * starting intent. Once the content view is set and the views are bound, initView wires up the top
 * bar, pull-to-refresh and adapter, and then page 1 is requested. Pulling the header reloads page
 * 1 and replaces the rows. Pulling the footer asks for the next page and appends it. Tapping an
 * entry opens the store's info screen with the entry's user id.
 */
package com.normelin.royal.home.citywide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.store.StoreInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.appcitywide.AppCityWideApi;
import com.alrevex.bean.homes.CityWideRedPacketBean;
import com.alrevex.bean.homes.CityWideRedPacketResponse;

import java.util.List;

/**
 * 红包专区
 */
public class RedPacketSpecialAreaActivity extends MBaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	@InjectView(R.id.topbar)
	TopView topbar;
	@InjectView(R.id.red_packet_special_lv)
	ListView redPacketSpecialLv;
	@InjectView(R.id.pull_to_refresh)
	PullToRefreshView pullToRefresh;
	private RedPacketSpecialAdapter redPacketSpecialAdapter;
	/**
	 * The last page requested, starting at 1. A footer pull raises it before its request, and a
	 * failed load may lower it back.
	 */
	private int mCurrentPage = 1;
	private int PAGE_SIZE = 10;
	private String areaid;
	private String cityid;
	private String provid;

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.special_area_red_packet);
		// Must follow setContentView so the ids can be found, and initView relies on the fields
		// bound here.
		ButterKnife.inject(this);
		initView();
		initData(mCurrentPage, PAGE_SIZE);
	}

	private void initView() {
		// Read before the first initData call, which sends these ids with every request.
		areaid = getIntent().getStringExtra("area_id");
		cityid = getIntent().getStringExtra("city_id");
		provid = getIntent().getStringExtra("prov_id");
		topbar.setTitle("红包专区");
		topbar.setLeftImgVListener(this);
		pullToRefresh.setOnFooterRefreshListener(this);
		pullToRefresh.setOnHeaderRefreshListener(this);
		redPacketSpecialAdapter = new RedPacketSpecialAdapter(this);
		redPacketSpecialLv.setAdapter(redPacketSpecialAdapter);

		redPacketSpecialAdapter
				.setOnRedPackSpecialclickListener(new RedPacketSpecialAdapter.OnRedPackSpecialclickListener() {
					@Override
					public void onActivityRedPacketItemClick(View v,
							CityWideRedPacketBean cityWideRedPacketBean) {
						int storeuserid = cityWideRedPacketBean.getUserid();
						if (!AppTools.isEmptyString(String.valueOf(storeuserid))) {
							Intent intent = new Intent(
									RedPacketSpecialAreaActivity.this,
									StoreInfoActivity.class);
							intent.putExtra("storeUserId", ""
									+ storeuserid);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * The page argument, not mCurrentPage, decides between append and replace and which indicator
	 * to stop, since mCurrentPage may change before the reply arrives.
	 */
	private void initData(final int page, int page_size) {
		AppCityWideApi.getRedPacketSpecialHotAreaCode(page, page_size, areaid,
				cityid, provid,
				new BaseMetaCallBack<CityWideRedPacketResponse>() {
					@Override
					public void onSuccess(CityWideRedPacketResponse response,
							int id) {
						if (response != null && response.body != null) {
							List<CityWideRedPacketBean> bodyList = response.body;
							if (bodyList.size() == 0) {
								if (page > 1) {
									AppTools.showToast("暂无更多红包活动");
									pullToRefresh.onFooterRefreshComplete();
								} else {
									AppTools.showToast("暂无红包活动");
									pullToRefresh.onHeaderRefreshComplete();
								}
							} else {
								if (page > 1) {
									redPacketSpecialAdapter
											.loadMoreData(bodyList);
									pullToRefresh.onFooterRefreshComplete();
								} else {
									redPacketSpecialAdapter.refreshData(bodyList);
									pullToRefresh.onHeaderRefreshComplete();
								}
							}
						} else if (page > 1) {
							pullToRefresh.onFooterRefreshComplete();
						} else {
							pullToRefresh.onHeaderRefreshComplete();
						}
					}

					@Override
					public void onError(int code, @Nullable String message,
							int id) {
						if (page > 1) {
							// Rolls back only if no other pull has changed the counter in the
							// meantime. If page 3 fails while mCurrentPage is still 3, it returns
							// to 2, so the next footer pull asks for 3 again. If a header pull has
							// already reset it to 1, it is left alone.
							if (mCurrentPage == page) {
								mCurrentPage--;
							}
							pullToRefresh.onFooterRefreshComplete();
						} else {
							pullToRefresh.onHeaderRefreshComplete();
						}
					}
				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mCurrentPage++;
		initData(mCurrentPage, PAGE_SIZE);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mCurrentPage = 1;
		initData(mCurrentPage, PAGE_SIZE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topbar.getIv_left().getId()) {
			finish();
		}
	}
}
