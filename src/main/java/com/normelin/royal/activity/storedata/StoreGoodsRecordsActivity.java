package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.StoreListDataAdapter;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.util.ArrayList;

import okhttp3.Request;

public class StoreGoodsRecordsActivity extends BaseActivity implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	ListView mListView;
	TopView topView;
	PullToRefreshView refreshLayout;
	LinearLayout content;
	RelativeLayout layout_net_error;
	RelativeLayout layout_no_data;

	TextView tvHint;
	TextView tvTips;
	TextView tvReLoad;
	private LoadingDialog loading = null;
	private int pageNum = 1;
	private StoreListDataBean storeListData;
	private StoreListDataAdapter adapter;
	private ArrayList<StoreListDataBean.StoreListBody> bodyList;
	private String storeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_goods_records);
		mListView = (ListView) findViewById(R.id.store_list);
		topView = (TopView) findViewById(R.id.topbar);
		refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_store);
		content = (LinearLayout) findViewById(R.id.content);
		layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
		layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
		tvHint = (TextView) findViewById(R.id.tv_normal);
		tvTips = (TextView) findViewById(R.id.tv_hint);
		tvReLoad = (TextView) findViewById(R.id.tv_reload);
		storeId = getIntent().getStringExtra("store_id");
		setTitle("商品数据");
		loading = new LoadingDialog(this, null);
		initData(storeId, pageNum,0);

		refreshLayout.setOnHeaderRefreshListener(this);
		refreshLayout.setOnFooterRefreshListener(this);

		layout_net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = 1;
				bodyList.clear();
				initData(storeId, pageNum, 0);
			}
		});
		bodyList = new ArrayList<StoreListDataBean.StoreListBody>();
		adapter = new StoreListDataAdapter(this);
		mListView.setAdapter(adapter);
	}

	/**
	 * 从服务端获取数据
	 **/
	private void initData(String store_id,int pageNum,final int isLoadingMore) {

		showLoading();

		ApiManager.getStoreDataList(store_id, pageNum, new OkHttpClientManager.ResultCallback<StoreListDataBean>() {

			@Override
			public void onError(Request request, Exception e) {
				if(StoreGoodsRecordsActivity.this.isFinishing()) return;
				hideLoading(isLoadingMore);
				if(isLoadingMore == 2) StoreGoodsRecordsActivity.this.pageNum--;
				AppTools.showToast(StoreGoodsRecordsActivity.this, getString(R.string.connect_to_the_network_error));
				showErrorData();
			}

			@Override
			public void onResponse(StoreListDataBean storeListData) {
				if(StoreGoodsRecordsActivity.this.isFinishing()) return;
				hideLoading(isLoadingMore);
				setValue(storeListData, isLoadingMore);
			}
		});

	}

	/**
	 * 显示加载Dialog
	 */
	private void showLoading() {
		if (loading != null && !loading.isShowing()) {
			loading.show();
		}
	}

	/**
	 * 隐藏加载Dialog
	 */
	private void hideLoading(int isLoadingMore) {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
		if(isLoadingMore>0){
			refreshLayout.onFooterRefreshComplete();
			refreshLayout.onHeaderRefreshComplete();
		}
	}


	private void setValue(StoreListDataBean data,int isLoadingMore) {
		this.storeListData = data;
		if (this.storeListData == null||storeListData.isDataException()) {
			AppTools.showToast(this, "数据异常");
			if(isLoadingMore == 2) pageNum--;
			showNoData();
		}else{
			if (this.storeListData.isSuccess()) {

				ArrayList<StoreListDataBean.StoreListBody> body = storeListData.body;

				if (body.size() <= 0) {
					if(isLoadingMore == 0) {
						showNoData();
					} else if(isLoadingMore == 2) {
						pageNum--;
					}
				} else {
					layout_no_data.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					layout_net_error.setVisibility(View.GONE);
					if(isLoadingMore == 1){
						bodyList.clear();
					}
					bodyList.addAll(body);
					adapter.setAdapterList(bodyList);
					topBar.setTv_rightVisibility(View.VISIBLE);
				}
			} else {
				if(isLoadingMore == 2) pageNum--;
				showErrorData();
			}
		}
	}

	@Override
	public void mbaseLayoutClick(View view, View layout2,
								 IMBaseLayout targert) {
		pageNum = 1;
		initData(storeId, pageNum, 0);
	}

	/**
	 * 显示无数据界面
	 */
	private void showNoData() {
		layout_no_data.setVisibility(View.VISIBLE);
		tvTips.setText("暂无数据");
		tvHint.setText("您的店铺商品关注度偏低哦");
		content.setVisibility(View.GONE);
		layout_net_error.setVisibility(View.GONE);
	}

	/**
	 * 显示网络异常界面
	 */
	private void showErrorData() {
		layout_no_data.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		layout_net_error.setVisibility(View.VISIBLE);
		tvReLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageNum = 1;
				bodyList.clear();
				initData(storeId, pageNum, 0);
			}
		});

	}

	//下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		initData(storeId, pageNum, 1);
	}

	//上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		initData(storeId, pageNum, 2);
	}
}
