package com.normelin.royal.activity.storedata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.adapter.StoreListDataAdapter;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;
import com.alrevex.mbaselayout.IMBaseLayout;

import java.util.ArrayList;

import okhttp3.Request;

public class StoreDataFragment extends Fragment implements IMBaseLayout.OnMBaseLayoutClick,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private ListView mListView;
	private PullToRefreshView refreshLayout;
	private LinearLayout content;
	private RelativeLayout layout_net_error;
	private RelativeLayout layout_no_data;

	private TextView tvHint;
	private TextView tvTips;
	private TextView tvReLoad;
	private LoadingDialog loading = null;
	private int pageNum = 1;
	private StoreListDataBean storeListData;
	private StoreListDataAdapter adapter;
	private ArrayList<StoreListDataBean.StoreListBody> bodyList;
	private String storeId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store_goods_records,container,false);
		assignViews(view);
		initView();
		initEvent(); 
		return view;
	}

	private void assignViews(View view) {
		mListView = (ListView) view.findViewById(R.id.store_data_list);
		refreshLayout = (PullToRefreshView) view.findViewById(R.id.refresh_store);
		content = (LinearLayout) view.findViewById(R.id.content);
		layout_net_error = (RelativeLayout) view.findViewById(R.id.layout_net_error);
		layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
		tvHint = (TextView) view.findViewById(R.id.tv_normal);
		tvTips = (TextView) view.findViewById(R.id.tv_hint);
		tvReLoad = (TextView) view.findViewById(R.id.tv_reload);
	}

	private void initView() {
		storeId = getArguments().getString("storeId","0");
		loading = new LoadingDialog(getActivity(), null);
		initData(storeId,pageNum,0);
		bodyList = new ArrayList<StoreListDataBean.StoreListBody>();
		adapter = new StoreListDataAdapter(getActivity());
		mListView.setAdapter(adapter);
	}

	private void initEvent(){
		refreshLayout.setOnHeaderRefreshListener(this);
		refreshLayout.setOnFooterRefreshListener(this);
		layout_net_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum = 1;
				initData(storeId, pageNum, 0);
			}
		});
	}

	/**
	 * 从服务端获取数据
	 **/
	private void initData(String store_id,int pageNum,final int isLoadingMore) {
		if(store_id.equals("0")) {
			showNoData();
		}else{
			showLoading();
			ApiManager.getStoreDataList(store_id, pageNum, new OkHttpClientManager.ResultCallback<StoreListDataBean>() {

				@Override
				public void onError(Request request, Exception e) {
					if(isDetached()) return;
					if(isLoadingMore == 2){
						StoreDataFragment.this.pageNum--;
					}
					hideLoading(isLoadingMore);
					if(getActivity()!=null){
						AppTools.showToast(getActivity(), getActivity().getString(R.string.connect_to_the_network_error));
					}
					showErrorData();
				}

				@Override
				public void onResponse(StoreListDataBean storeListData) {
					if(isDetached()) return;
					hideLoading(isLoadingMore);
					setValue(storeListData, isLoadingMore);
				}
			});
		}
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
		if(isLoadingMore>1){
			refreshLayout.onFooterRefreshComplete();
		}else if(isLoadingMore>0){
			refreshLayout.onHeaderRefreshComplete();
		}
	}


	private void setValue(StoreListDataBean data,int isLoadingMore) {
		this.storeListData = data;
		if (this.storeListData == null||storeListData.isDataException()) {
			AppTools.showToast(getActivity(), "数据异常");
			showNoData();
		}else{
			if (this.storeListData.isSuccess()) {

				ArrayList<StoreListDataBean.StoreListBody> body = storeListData.body;
				if (body.size() <= 0) {
					if(isLoadingMore == 0) {
						showNoData();
					}else if(isLoadingMore == 2){
						AppTools.showToast("已经到底了");
					}
				} else {
					if (layout_no_data != null) {
						layout_no_data.setVisibility(View.GONE);
					}
					if (content != null) {
						content.setVisibility(View.VISIBLE);
					}
					if (layout_net_error != null) {
						layout_net_error.setVisibility(View.GONE);
					}

					if(isLoadingMore != 2){
						bodyList.clear();
					}
					bodyList.addAll(body);
					adapter.setAdapterList(bodyList);
				}
			} else {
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
		if (layout_no_data != null) {
			layout_no_data.setVisibility(View.GONE);
		}
		if (content != null) {
			content.setVisibility(View.GONE);
		}
		if (layout_net_error != null) {
			layout_net_error.setVisibility(View.VISIBLE);
		}
		if (tvReLoad != null) {
			tvReLoad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pageNum = 1;
					initData(storeId, pageNum, 0);
				}
			});
		}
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
