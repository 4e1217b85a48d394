/*
 * Shows the second-level categories under the first-level id passed as "gcryid", in a two-column
 * grid. onMBaseCreate reads that id, sets up the grid and an adapter over an empty list, then
 * posts action "kinds" with the id to homenav.php. The response's groups are flattened into one
 * list, each item tagged with its group's id and name, and tapping an item opens
 * KindsFindGoodsActivity with that item's id and name.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.normelin.royal.adapter.HotSaleSecondClassificationAdapter;
import com.normelin.royal.bean.HotSaleClassificationBean;
import com.normelin.royal.bean.HotSaleClassificationResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.core.host.UrlContainer;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 *
 * 热销大类二级分类
 */
public class HotSaleSecondClassification extends MBaseActivity {

	private RecyclerView mRecyclerV;

	private HotSaleSecondClassificationAdapter adapter;
	/**
	 * Shared with the adapter; filled only by requestInfo's response.
	 */
	private List<HotSaleClassificationBean> list;

	/**
	 * First-level id from the starting Intent, sent to the server as "one_gcryid".
	 */
	private String gcryid = "";

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.hotsale_second_classification);
		gcryid = getIntent().getStringExtra("gcryid");

		initView();
		initData();

		//请求数据
		requestInfo();
	}

	private void initView() {

		mRecyclerV = (RecyclerView) findViewById(R.id.mRecyclerV);

		// Two cells per row.
		mRecyclerV.setLayoutManager(new GridLayoutManager(this,2));

	}

	private void initData() {

		setTitle("类别目录");

		list = new ArrayList<>();

		adapter = new HotSaleSecondClassificationAdapter(this,R.layout.hotsale_second_classification_item,list);

		mRecyclerV.setAdapter(adapter);

		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

				// Position indexes the same list the adapter shows, so it maps straight to the
				// tapped item.
				HotSaleClassificationBean bean = list.get(position);
				if (null != bean) {

					Intent intent = new Intent(HotSaleSecondClassification.this, KindsFindGoodsActivity.class);
					intent.putExtra("gcryid", bean.getGcryid());
					intent.putExtra("title", bean.getG_catgryname());
					startActivity(intent);

				}

			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

	}

	private void requestInfo() {

		showMBaseWaitDialog();

		String requestUrl = UrlContainer.getBaseHost().getServerUrl() + "homenav.php";

		Map<String, String> paramert = new HashMap<>();
		// Asks homenav.php for the "kinds" listing of the given first-level id.
		paramert.put("action", "kinds");

		paramert.put("one_gcryid",gcryid);//一级分类id

		OkHttpClientManager.postAsyn(requestUrl, new OkHttpClientManager.ResultCallback<List<HotSaleClassificationResponse>>() {


			@Override
			public void onError(Request request, Exception e) {
				closeMBaseWaitDialog();
			}

			@Override
			public void onResponse(List<HotSaleClassificationResponse> bean) {

				// A late response after the screen began finishing is dropped.
				if(isFinishing()) return;

				closeMBaseWaitDialog();

				if (null != bean && bean.size() > 0) {

					for (HotSaleClassificationResponse hotsaleCommonBeanSon : bean) {

						// Groups with a null or empty list add nothing.
						if (null != hotsaleCommonBeanSon.getList() && hotsaleCommonBeanSon.getList().size() > 0) {

							for (HotSaleClassificationBean hotSaleClassificationBean : hotsaleCommonBeanSon.getList()) {

								//给每一项添加所属分组的id和名字
								hotSaleClassificationBean.setGroupId(hotsaleCommonBeanSon.getGcryid());
								hotSaleClassificationBean.setGroupName(hotsaleCommonBeanSon.getG_catgryname());

								list.add(hotSaleClassificationBean);

							}

						}


					}

					// One notify after all groups are merged refreshes the grid once.
					adapter.notifyDataSetChanged();

				}


			}

		}, paramert);

	}

}
