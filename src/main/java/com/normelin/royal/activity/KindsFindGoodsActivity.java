/*
 * Paged list of goods for one category id, gcryid, passed in the intent together with the screen
 * title. Every load goes through getFindGoods, which posts the category, the user's location,
 * optional region ids and pageNum, then appends the returned goods to the shared list. Pulling
 * down, and retrying from the error or empty view, resets to page 1 and clears the list. Pulling
 * up asks for the next page. Tapping a row opens GoodsDetailsActivity for that row's gid.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.adapter.KindsFindGoodsAdapter;
import com.normelin.royal.bean.KindsFindGoodsBean;
import com.normelin.royal.bean.KindsFindGoodsResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class KindsFindGoodsActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private ListView lvFindsGoods;
	private List<KindsFindGoodsBean> list;
	private KindsFindGoodsAdapter adapter;
	private String gcryid;
	private String title;
	/**
	 * The page is 1-based and sent with each request; it is reset to 1 whenever the list is
	 * rebuilt.
	 */
	private int pageNum = 1;
	private MBaseLayoutContainer mBaseLayoutContainer;
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);

		setContentView(R.layout.activity_kinds_find_goods);
		gcryid = getIntent().getStringExtra("gcryid");
		title = getIntent().getStringExtra("title");
		initView();
		initData();
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refersh);
		lvFindsGoods = (ListView) findViewById(R.id.lv_findsGoods);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		setTitle(title);

		mBaseLayoutContainer = new MBaseLayoutContainer(lvFindsGoods);
		mBaseLayoutContainer.setOnMBaseLayoutClick(this);
	}

	private void initData() {
		list = new ArrayList<KindsFindGoodsBean>();
		adapter = new KindsFindGoodsAdapter(KindsFindGoodsActivity.this, R.layout.kinds_find_goods_item, list);
		lvFindsGoods.setAdapter(adapter);
		lvFindsGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KindsFindGoodsBean kindsFindGoodsBean = list.get(position);
				if (kindsFindGoodsBean != null) {
					Intent intent = new Intent(KindsFindGoodsActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("GoodsId", kindsFindGoodsBean.getGid());
					startActivity(intent);
				}
			}
		});
		getFindGoods();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the request leaves the list empty while it loads; the response then
		// appends page 1.
		pageNum = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getFindGoods();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the request is sent; an error rolls it back.
		pageNum++;
		getFindGoods();
	}

	private void getFindGoods() {

		showMBaseWaitDialog();
		String url = UrlContainer.getBaseHost().getServerUrl() + "newHomenav.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "kindsfindgoods");
		params.put("latitude", ConsumerApplication.getLatelyLocationInfoBean().mLatitude + "");
		params.put("longitude", ConsumerApplication.getLatelyLocationInfoBean().mLongitude + "");
		params.put("thr_gcryid", gcryid);
		// Province, city and area ids are added only when non-empty and not "0", so an unset id is
		// left out rather than sent as "0".
		if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mProvinceId)
				&& !ConsumerApplication.getLatelyLocationInfoBean().mProvinceId.equals("0")) {
			params.put("provide", ConsumerApplication.getLatelyLocationInfoBean().mProvinceId + "");
		}
		if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mCityId)
				&& !ConsumerApplication.getLatelyLocationInfoBean().mCityId.equals("0")) {
			params.put("cityid", ConsumerApplication.getLatelyLocationInfoBean().mCityId + "");
		}
		if (!AppTools.isEmptyString(ConsumerApplication.getLatelyLocationInfoBean().mAreaId)
				&& !ConsumerApplication.getLatelyLocationInfoBean().mAreaId.equals("0")) {
			params.put("areaid", ConsumerApplication.getLatelyLocationInfoBean().mAreaId + "");
		}
		params.put("page", pageNum + "");

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<KindsFindGoodsResponse>() {

			@Override
			public void onError(Request request, Exception e) {
				// Undoes the footer's increment: a failed load of page 3 puts pageNum back at 2,
				// so the next pull retries page 3. Page 1 is never decremented.
				if (pageNum > 1) {
					pageNum--;
				}
				mBaseLayoutContainer.showInternetExceptionView();
				closeMBaseWaitDialog();
				// Both refresh indicators are stopped, since either pull may have started this
				// request.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}

			@Override
			public void onResponse(KindsFindGoodsResponse response) {
				closeMBaseWaitDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (response != null) {
					// Successful pages are appended. A failed result on page 1 shows the empty
					// view; on later pages it leaves the list and pageNum as they are.
					if (response.isSuccess()) {
						list.addAll(response.getGoodsList());
						adapter.notifyDataSetChanged();
					} else if (pageNum == 1) {
						mBaseLayoutContainer.showEmptyView(getResources().getString(R.string.classification_have_no_goods));
					}

				}
			}
		}, params);
	}

	@Override
	public void mbaseLayoutClick(View view, View clickedView, IMBaseLayout layout) {
		// A retry from the error or empty view restarts from page 1 with a cleared list.
		pageNum = 1;
		list.clear();
		adapter.notifyDataSetChanged();
		getFindGoods();
	}
}
